/*
 * Plays one audio resource at a time through a single MediaPlayer owned by a process-wide
 * instance. createSingleton must run before getSingleton, which otherwise throws. play releases
 * any current player, creates another from the resource id, applies looping and starts it at
 * volume 0.4 per channel. While disabled, play and start do nothing, but pause, stop and destory
 * keep working on the current player.
 */
package com.mz.jpctl.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.mz.jpctl.debug.WLog;

public class AudioPlayer {
    /**
     * Only the first createSingleton call assigns this, so the Context passed then is the one
     * every later player is created from.
     */
    private static AudioPlayer mInstance;

    private boolean mEnable = true;
    private MediaPlayer mPlayer;
    private Context mContext;

    private AudioPlayer(Context context) {
        mContext = context;
    }

    public boolean hasCreated() {
        return (mPlayer != null);
    }

    public static void createSingleton(Context context) {
        if (mInstance == null) {

            mInstance = new AudioPlayer(context);
        }
    }

    /**
     * Releasing and nulling the player lets hasCreated report false and makes the next play create
     * a new player.
     */
    public void destory() {
        if (mPlayer != null) {
            WLog.d("switch music");
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void disable() {
        mEnable = false;
    }

    public void enable() {
        mEnable = true;
    }

    public static AudioPlayer getSingleton() {
        if (mInstance == null) {
            throw new RuntimeException("Should call AudioPlayer.createSingleton first!");
        } else {
            return mInstance;
        }
    }

    public boolean isEnable() {
        return mEnable;
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void play(int resId) {
        play(resId, false);
    }

    /**
     * When the resource cannot be prepared, MediaPlayer.create yields null, so the old player is
     * already released and no sound follows.
     */
    public void play(int resId, boolean loop) {
        if (mEnable) {
            destory();
            mPlayer = MediaPlayer.create(mContext, resId);
            if (mPlayer != null) {
                mPlayer.setLooping(loop);
                start();
            }
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void start() {
        if (mPlayer != null && mEnable) {
		if (!mPlayer.isPlaying()) {
            setMediaPlayerVolume(0.4f,0.4f);
            mPlayer.start();
		}
        }
    }

    public void stop() {
        if (isPlaying()) {
            mPlayer.stop();
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }
    
    public void setMediaPlayerVolume(float left, float right) {
	mPlayer.setVolume(left, right);
    }
}
