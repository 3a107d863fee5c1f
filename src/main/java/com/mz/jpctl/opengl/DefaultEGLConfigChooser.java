/*
 * EGL config chooser for GLSurfaceView. The constructor turns Config3D.COLOR_FORMAT into channel
 * bit counts. chooseConfig asks EGL for matching configs, with multisampling first when
 * Config3D.MSAA is on and then without it. choose keeps the first config whose color sizes match
 * exactly. The attribute list is rebuilt for each attempt from the stored sizes and the GLES
 * version flag.
 */
package com.mz.jpctl.opengl;

import android.opengl.GLSurfaceView;

import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.debug.WLog;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * 按Config3D.COLOR_FORMAT选择颜色位数、16位深度缓冲；Config3D.MSAA时先尝试多重采样，
 * 没有可用配置时退回不采样的配置。
 */
public class DefaultEGLConfigChooser implements GLSurfaceView.EGLConfigChooser {
	// EGL14.EGL_OPENGL_ES_BIT, EGL14.EGL_OPENGL_ES2_BIT
	private static final int EGL_OPENGL_ES_BIT = 1;
	private static final int EGL_OPENGL_ES2_BIT = 4;
	private static final int DEPTH_SIZE = 16;
	private static final int MSAA_SAMPLES = 2;

	private final boolean mGLES20;
	private final int mRed;
	private final int mGreen;
	private final int mBlue;
	private final int mAlpha;

	public DefaultEGLConfigChooser(boolean gles20) {
		mGLES20 = gles20;
		switch (Config3D.COLOR_FORMAT) {
		case Config3D.COLOR_FORMT_RGBA5551:
			mRed = 5; mGreen = 5; mBlue = 5; mAlpha = 1;
			break;
		case Config3D.COLOR_FORMT_RGB888:
			mRed = 8; mGreen = 8; mBlue = 8; mAlpha = 0;
			break;
		case Config3D.COLOR_FORMT_RGBA8888:
			mRed = 8; mGreen = 8; mBlue = 8; mAlpha = 8;
			break;
		default:
			// Any other format value falls back to 5/6/5 bits with no alpha.
			mRed = 5; mGreen = 6; mBlue = 5; mAlpha = 0;
			break;
		}
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		EGLConfig config = null;
		// With MSAA on but no multisample config available, the second attempt falls back to a
		// single-sample config without any error.
		if (Config3D.MSAA) {
			config = choose(egl, display, true);
		}
		if (config == null) {
			config = choose(egl, display, false);
		}
		// Thrown only when both attempts return nothing.
		if (config == null) {
			throw new IllegalArgumentException("no EGL config for color format " + Config3D.COLOR_FORMAT);
		}
		return config;
	}

	/**
	 * EGL会把位数更多的配置排在前面，所以优先返回颜色位数恰好相等的配置
	 */
	private EGLConfig choose(EGL10 egl, EGLDisplay display, boolean multisample) {
		int[] attribs = buildAttribs(multisample);
		int[] num = new int[1];
		// The first call, with a null array, only counts the matches. A false return or a zero
		// count ends this attempt with null.
		if (!egl.eglChooseConfig(display, attribs, null, 0, num) || num[0] <= 0) {
			return null;
		}
		EGLConfig[] configs = new EGLConfig[num[0]];
		egl.eglChooseConfig(display, attribs, configs, num[0], num);
		for (EGLConfig config : configs) {
			// EGL treats the requested sizes as minimums, so deeper configs can be returned. For
			// example, a 5/6/5 request may list an 8/8/8 config, which is skipped if a 5/6/5 one
			// appears later.
			if (getAttrib(egl, display, config, EGL10.EGL_RED_SIZE) == mRed
					&& getAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreen
					&& getAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlue
					&& getAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlpha) {
				WLog.d("EGL config chosen, multisample: " + multisample);
				return config;
			}
		}
		// With no exact match the first returned config is used, so it may carry more color bits
		// than requested.
		return configs[0];
	}

	private int[] buildAttribs(boolean multisample) {
		int[] attribs = new int[] {
				EGL10.EGL_RED_SIZE, mRed,
				EGL10.EGL_GREEN_SIZE, mGreen,
				EGL10.EGL_BLUE_SIZE, mBlue,
				EGL10.EGL_ALPHA_SIZE, mAlpha,
				EGL10.EGL_DEPTH_SIZE, DEPTH_SIZE,
				EGL10.EGL_RENDERABLE_TYPE, mGLES20 ? EGL_OPENGL_ES2_BIT : EGL_OPENGL_ES_BIT,
				EGL10.EGL_SAMPLE_BUFFERS, multisample ? 1 : 0,
				EGL10.EGL_SAMPLES, multisample ? MSAA_SAMPLES : 0,
				EGL10.EGL_NONE };
		return attribs;
	}

	private static int getAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib) {
		int[] value = new int[1];
		// A failed query reads as 0, which can only match a requested size of 0, such as alpha in
		// the 5/6/5 or 8/8/8 formats.
		return egl.eglGetConfigAttrib(display, config, attrib, value) ? value[0] : 0;
	}
}
