/*
 * Keeps one process-wide light-map rectangle in static fields and writes it to a shader as the
 * four-float lightmapParam uniform. initLightMapRect enables it and clear disables it.
 * setLightMapUniform does nothing while it is disabled or when the shader is null.
 */
package com.mz.jpctl.resource;

import com.mz.jpctl.debug.ZLog;
import com.threed.jpct.GLSLShader;

public class LightMapShaderConfig {

	private static float LTX;
	private static float LTY;
	private static boolean ENABLE;
	private static float WIDTH_RECIPROCAL;
	private static float HEIGHT_RECIPROCAL;

	public static void initLightMapRect(float ltx, float lty, float width_recip,
			float height_recip) {
		LTX = ltx;
		LTY = lty;
		WIDTH_RECIPROCAL = width_recip;
		HEIGHT_RECIPROCAL = height_recip;
		ENABLE = true;
	}

	public static void setLightMapUniform(GLSLShader shader) {
		if (shader == null || !ENABLE)
			return;

		// The order matches DefaultShader's use: the x and y offsets, then the reciprocal width
		// and height.
		float[] lightmapParam = new float[] { LTX, LTY, WIDTH_RECIPROCAL,
				HEIGHT_RECIPROCAL };
		ZLog.d("XZhJ", "Log.setLightMapUniform.x:" + LTX);
		shader.setUniform("lightmapParam", lightmapParam);
	}

	public static void clear() {
		ENABLE = false;
	}

	public static boolean isEnable() {
		return ENABLE;
	}

}
