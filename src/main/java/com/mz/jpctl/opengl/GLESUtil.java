/*
 * OpenGL ES helpers. getVersionFromPackageManager finds the device's major ES version from the
 * system feature list, then from the device configuration, and otherwise returns 1. The print
 * methods log through WLog. Their GLES20 queries need a GL context current on the calling thread.
 */
package com.mz.jpctl.opengl;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.opengl.GLES20;

import com.mz.jpctl.debug.WLog;

/**
 * OpenGL ES 工具
 */
public final class GLESUtil {

	/**
	 * 设备支持的OpenGL ES主版本号(1, 2, 3...)，取自系统声明的特性；没有声明时按1.x处理
	 */
	public static int getVersionFromPackageManager(Context context) {
		FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
		if (features != null) {
			for (FeatureInfo feature : features) {
				// name为空的那一项声明OpenGL ES版本
				if (feature.name == null) {
					if (feature.reqGlEsVersion != FeatureInfo.GL_ES_VERSION_UNDEFINED) {
						return getMajorVersion(feature.reqGlEsVersion);
					}
					// Only the first entry without a name is consulted; if its version is
					// undefined, the search stops and the activity manager is asked instead.
					break;
				}
			}
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null && am.getDeviceConfigurationInfo() != null
				&& am.getDeviceConfigurationInfo().reqGlEsVersion != 0) {
			// A reqGlEsVersion of 0 counts as unknown and falls through to 1.
			return getMajorVersion(am.getDeviceConfigurationInfo().reqGlEsVersion);
		}
		return 1;
	}

	public static void printGLVersion(Context context) {
		WLog.d("OpenGL ES version of device: " + getVersionFromPackageManager(context));
		WLog.d("GL_VERSION: " + GLES20.glGetString(GLES20.GL_VERSION));
		WLog.d("GL_RENDERER: " + GLES20.glGetString(GLES20.GL_RENDERER));
	}

	public static void printGLEnabled(Context context) {
		WLog.d("GL_BLEND enabled: " + GLES20.glIsEnabled(GLES20.GL_BLEND));
		WLog.d("GL_CULL_FACE enabled: " + GLES20.glIsEnabled(GLES20.GL_CULL_FACE));
		WLog.d("GL_DEPTH_TEST enabled: " + GLES20.glIsEnabled(GLES20.GL_DEPTH_TEST));
		WLog.d("GL_DITHER enabled: " + GLES20.glIsEnabled(GLES20.GL_DITHER));
	}

	/**
	 * 高16位是主版本号，例如0x20000为2.0
	 */
	private static int getMajorVersion(int glEsVersion) {
		// The mask keeps the upper half and the shift moves it down; for example 0x30001 masks to
		// 0x30000 and shifts to 3.
		return (glEsVersion & 0xffff0000) >> 16;
	}
}
