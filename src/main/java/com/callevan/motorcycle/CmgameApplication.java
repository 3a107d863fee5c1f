/*
 * Application class for the game process; after the base setup it hands itself to
 * NotifyApplication.init once per process, and startedApp starts false here.
 */
package com.callevan.motorcycle;

import android.app.Application;

import com.mz.notify.NotifyApplication;

/**
 * The game's Application; startedApp tells that the launcher activity has been created in this
 * process.
 */
public class CmgameApplication extends Application
{
    public static boolean startedApp = false;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs after super.onCreate, so the notify module receives a fully initialized
        // Application.
        NotifyApplication.init(this);
    }
}
