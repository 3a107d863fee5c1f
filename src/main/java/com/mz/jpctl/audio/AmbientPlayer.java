/*
 * Plays one music resource at a time through a single MediaPlayer. The MediaPlayer is held by a
 * process-wide instance, and createSingleton must build that instance before getSingleton is
 * called. Each play call releases the previous player, creates a new one from the resource id,
 * sets looping and starts it at volume 0.8 on both channels. The enable flag gates only play and
 * start. Pause, stop and destory still act while disabled, so disabling does not silence a track
 * that is already playing.
 */
package com.mz.jpctl.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.mz.jpctl.debug.WLog;

public class AmbientPlayer {
    /**
     * Set by the first createSingleton call only; later calls with another Context keep the first
     * instance and its Context.
     */
    private static AmbientPlayer mInstance;

    private boolean mEnable = true;
    private MediaPlayer mPlayer;
    private Context mContext;

    private AmbientPlayer(Context context) {
        mContext = context;
    }

    public boolean hasCreated() {
        return (mPlayer != null);
    }

    public static void createSingleton(Context context) {
        if (mInstance == null) {

            mInstance = new AmbientPlayer(context);
        }
    }

    /**
     * Stops the player if it is running, then releases and clears it. Afterwards hasCreated
     * returns false and the next play builds a fresh player.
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

    public static AmbientPlayer getSingleton() {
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
     * MediaPlayer.create returns null when the resource cannot be prepared; in that case nothing
     * plays and hasCreated stays false.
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
            setMediaPlayerVolume(0.8f,0.8f);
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
