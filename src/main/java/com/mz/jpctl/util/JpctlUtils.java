/*
 * Process-wide static holders for the main-thread Handler, a shared AnimationManager and the main
 * camera. init sets the handler and creates the manager only if none exists, and clearAll nulls
 * all three so a later init builds a fresh manager.
 */
package com.mz.jpctl.util;

import android.os.Handler;

import com.mz.jpctl.animation.AnimationManager;
import com.mz.jpctl.camera.CameraController;

public final class JpctlUtils {
    public static void init(Handler mainThreadHandler) {
        JpctlUtils.mainThreadHandler = mainThreadHandler;
        if (null == animationManager) {
            animationManager = new AnimationManager();
        }
    }

    public static void clearAll() {
        animationManager = null;
        mainThreadHandler = null;
        mainCamera = null;
    }

    public static AnimationManager   animationManager   = null;

    public static Handler            mainThreadHandler  = null;

    public static CameraController   mainCamera         = null;

}
