/*
 * Fades a surface from one fixed RGB to another over time and keeps the alpha of texture times
 * vertex color. update keeps the time uniform at 0 for the first two seconds, ramps it linearly to
 * 1 over the next two, then stops updating. reset restarts the sequence from zero.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

public class NitrogenShader extends PrefabShader {

	public NitrogenShader() {
		mShader = new GLSLShader(vert, frag);
	}
	
	@Override
	public void update(long transient_time) {
		if (mUpdate)
		{
			mTime += transient_time * 0.001f;
			float tmp = 0;
			// Clamping to mStopChangeTime and clearing mUpdate freezes the last value; later calls
			// do nothing until reset.
			if (mTime > mStopChangeTime)
			{
				mTime = mStopChangeTime;
				mUpdate = false;
			}
			if (mTime > mStartColorTime)
			{
				// At 3 s, tmp is (3 - 2) * 0.5 = 0.5. At the 4 s cap it reaches exactly 1, which
				// gives the fragment stage's end color.
				tmp = (float) ((mTime - mStartColorTime) * mProportion);
			}
			
			mShader.setUniform("time", tmp);
		}
	}

	@Override
	public String getVert() {
		return vert;
	}

	// 颜色随时间渐变
	public String vert = ""
			+ "uniform mat4 modelViewProjectionMatrix; "
			+ "uniform mat4 textureMatrix;" + "uniform vec4 additionalColor;"
			+ "uniform vec4 ambientColor;" + "attribute vec4 position; "
			+ "attribute vec2 texture0;" + "varying vec2 texCoord;"
			+ "varying vec4 vertexColor; " + "void main() {  "
			+ "texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;  "
			+ "vertexColor = ambientColor + additionalColor;  "
			+ "gl_Position = modelViewProjectionMatrix * position; " + "}";

	@Override
	public String getFrag() {
		return frag;
	}

	public String frag = ""
			+ "precision mediump float;"
			+ "uniform sampler2D textureUnit0;"
			+ "uniform float time;" + "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;" + "void main() {  "
			+ "gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  vec4 light;  "
			+ "light = vec4(1, 0, 0, 1);"
			+ "  gl_FragColor = vec4((0.7098 - 0.952) * time +0.952,   "
			+ "(0.05098 - 0.435) * time + 0.435,   "
			+ "(0.0549 - 0.208) * time + 0.208,   gl_FragColor.a);" + "}";

	public float mTime = 0;
	
	private boolean mUpdate = true;
	private float mStartColorTime = 2;
	private float mProportion = 0.5f;
	private float mStopChangeTime = 4;

	public void reset() {
		mTime = 0;
		mShader.setUniform("time", 0);
		mUpdate = true;
	}
}
