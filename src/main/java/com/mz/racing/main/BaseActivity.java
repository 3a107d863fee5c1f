/*
 * Base activity that forwards each lifecycle callback to ActivityShare after the framework's own
 * handling. It adds background-music and advertisement bookkeeping on focus, pause and resume.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.os.Bundle;

import com.mz.advertisement.AdRules;
import com.mz.advertisement.Advertisement;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.racing.view2d.init2d.Init;

public abstract class BaseActivity extends Activity
{
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		
		// On gaining focus, music starts from the 2D track if the audio player has never been
		// created; otherwise the existing player restarts. DontPauseBGMusic is then cleared.
		if (hasFocus)
		{
			if (!AudioPlayer.getSingleton().hasCreated())
				ActivityShare.playBGMusic2D();
			else
				AudioPlayer.getSingleton().start();
			
			Init.DontPauseBGMusic = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		ActivityShare.onCreate(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		ActivityShare.onDestroy(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		
		ActivityShare.onPause(this);
		
		if (!Init.DontPauseBGMusic)
			AudioPlayer.getSingleton().pause();
		
		// The race-entry flag is false while paused and set back to true in onResume. Ad tips and
		// rules are saved on every pause, not only on destroy.
		AdRules.mAdRulesInfo.mIsEntryRace = false;
		
		Advertisement.saveAdTipsInfo(this);
		
		AdRules.saveAdRulesInfo(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		ActivityShare.onResume(this);
		
		AdRules.mAdRulesInfo.mIsEntryRace = true;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
		ActivityShare.onStop(this);
	}
}
