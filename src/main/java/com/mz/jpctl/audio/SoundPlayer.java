/*
 * Plays short effects through a SoundPool on the music stream. addSound loads a resource and
 * records its pool sample id in mSoundMap. playSound looks that id up, starts a stream and records
 * the newest stream id per resource in mSoundStreamIDMap, so stopSound and stopAllSound can stop
 * it. Playback is gated by mEnableSound and isFinishedLoad. The load listener sets isFinishedLoad
 * when a sample finishes loading, and SetLoading clears it. destroy must be the last call, since
 * it nulls the pool and both maps.
 */
package com.mz.jpctl.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundPlayer {
    private static SoundPlayer mSoundPlayer;

    private float mVolume = 0.6f;
    private boolean mEnableSound = true;
    private Context mContext;
    // 存放资源对应的id
    private HashMap<Integer, Integer> mSoundMap;
    // 存放播放过的音效的流id
    private ConcurrentHashMap<Integer, Integer> mSoundStreamIDMap;
    private SoundPool mSoundPool;
    /**
     * Written from the SoundPool load callback: it turns true after the first completed load, not
     * after every added sound, and the status argument is not checked.
     */
    public boolean isFinishedLoad;


    @SuppressLint("UseSparseArrays")
    public SoundPlayer(Context context) {
        mContext = context;
        // At most five streams play at once, all on STREAM_MUSIC.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 100);
        mSoundMap = new HashMap<Integer, Integer>(10);
        mSoundStreamIDMap = new ConcurrentHashMap<Integer, Integer>(10);
        
    	isFinishedLoad = false;
    	
    	SoundPool.OnLoadCompleteListener  onLoadListener = new SoundPool.OnLoadCompleteListener() {
			
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				isFinishedLoad = true;
			}
		};
		mSoundPool.setOnLoadCompleteListener(onLoadListener);
    }

    public static void createSingleton(Context context) {
        if (mSoundPlayer == null) {
            mSoundPlayer = new SoundPlayer(context);
        }
    }

    public static SoundPlayer getSingleton() {
        if (mSoundPlayer == null) {
            throw new RuntimeException("should call SoundPlayer.createSingleton(Context) first!");
        }  
        return mSoundPlayer;
    }

    public boolean hasSound(int resId) {
        return mSoundMap.containsKey(resId);
    }
    
    /**
     * Call before adding a new batch so playSound stays silent until the pool next reports a
     * finished load.
     */
    public void SetLoading() {
    	
    	isFinishedLoad = false;
    }
    
    /**
     * Duplicate resIds throw so each resource maps to one sample, and a pool id of 0 means the
     * load failed. Loading is asynchronous, so the sample becomes playable only once the listener
     * fires.
     */
    public void addSound(int resId) {
        if (mSoundMap.containsKey(resId)) {
            throw new RuntimeException("该音频已经添加，resId: " + resId);
        }
        // 第三个参数表示优先级
        int id = mSoundPool.load(mContext, resId, 1);
        if (id == 0) {
            throw new RuntimeException("load sound res error, resId: " + resId);
        }
        mSoundMap.put(resId, id);
    }

    public void destroy() {
        mSoundPool.release();
        mSoundPool = null;
        mSoundMap = null;
        mSoundStreamIDMap = null;
    }

    public void disableSound() {
        mEnableSound = false;
    }

    public void enableSound() {
        mEnableSound = true;
    }

    // 设置音量大小
    public void setVolume(float volume) {
        mVolume = volume;
    }

    public float getVolume() {
        return mVolume;
    }

    public void pauseAllSound() {
        mSoundPool.autoPause();
    }

    /**
     * This and the two other short overloads default the priority to 1 and looping to off.
     */
    public void playSound(int resId) {
	if (isFinishedLoad) {
		playSound(resId, 1, false);
	}
        
    }
    
    public void playSound(int resId, int priority) {
	if (isFinishedLoad) {
		playSound(resId, priority, false);
	}
        
    }

    public void playSound(int resId, boolean loopFlag) {
	if (isFinishedLoad) {
		playSound(resId, 1, loopFlag);
	}
        
    }

    /**
     * The effect volume is scaled by the music stream volume as a 0..1 fraction of its maximum
     * index. A loop of -1 repeats forever. Only the latest stream per resId is kept, so stopSound
     * cannot stop earlier overlapping plays.
     */
    public void playSound(int resId, int priority, boolean loopFlag) {
        if (mEnableSound && isFinishedLoad) {
            Integer soundId = getSoundId(resId);
            if (soundId != null) {
                AudioManager mgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
                // Example: mVolume 0.6 with the stream at index 10 of 15 gives 0.6 × 10/15 = 0.4
                // per channel. The float cast keeps the division from truncating to 0 below the
                // maximum.
                float streamVolume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC)
                        / (float) mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                // 第6个参数是播放速度，1表示原始速度
                
                int loop = 0;
                if (loopFlag){
                    loop = -1;
                }
                int streamId = mSoundPool.play(soundId, mVolume * streamVolume, mVolume * streamVolume, priority, loop, 1);
                // 记录streamId
                mSoundStreamIDMap.put(resId, streamId);
            }
        } else {
            // Also logged when sound is enabled but no load has finished yet.
            Log.d("audio", "try to play sound but sound is disable");
        }
    }

    /**
     * Throws if resId was never added; the mapping is removed from mSoundMap afterwards.
     */
    public void removeSound(int resId) {
        mSoundPool.unload(getSoundId(resId));
        mSoundMap.remove(resId);
    }

    public void resumeAllSound() {
        mSoundPool.autoResume();
    }

    /**
     * Stops the latest recorded stream of each resource; the entries stay in the map after
     * stopping.
     */
    public void stopAllSound() {
        Iterator<Map.Entry<Integer, Integer>> it = mSoundStreamIDMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) it.next();
            mSoundPool.stop(entry.getValue());
        }
    }

    /**
     * A resource that was never played has no entry, so nothing happens.
     */
    public void stopSound(int resId) {
        Integer id = mSoundStreamIDMap.get(resId);
        if (id != null) {
            mSoundPool.stop(id);
        }
    }

    /**
     * Throws instead of returning null for a resId never passed to addSound, so playSound and
     * removeSound raise rather than skip unknown resources.
     */
    private int getSoundId(int resId) {
        if (!mSoundMap.containsKey(resId)) {
            throw new RuntimeException("未找到resId " + resId + "所对应的sound id");
        }
        return mSoundMap.get(resId);
    }
}
