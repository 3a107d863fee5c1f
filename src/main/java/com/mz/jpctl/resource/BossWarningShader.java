/*
 * Overlays moving red warning lines on a textured surface. While the warning uniform is 1, pixels
 * in four thin bands of texture y turn red at 0.8 alpha, and other pixels keep the textured color.
 * update advances time in seconds and sends it to the shader. startWarning turns the bands on and
 * restarts time at zero, stopWarning turns them off, and the constructor starts with them off.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

public class BossWarningShader extends PrefabShader {
	public BossWarningShader() {
		mShader = new GLSLShader(vert, frag);
		stopWarning();
	}

	@Override
	public String getVert() {
		return vert;
	}
	
	//Boss预警
	public String vert = ""
			+ "uniform mat4 modelViewProjectionMatrix; " 
			+ "uniform mat4 textureMatrix;"
			+ "uniform vec4 additionalColor;" 
			+ "uniform vec4 ambientColor;"
			+ "attribute vec4 position; " 
			+ "attribute vec2 texture0;" 
			+ "varying vec2 texCoord;"
			+ "varying vec4 vertexColor; " 
			+ "void main() {  "
			+ "texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;  "
			+ "vertexColor = ambientColor + additionalColor;  "
			+ "gl_Position = modelViewProjectionMatrix * position; "
			+ "}";

	@Override
	public String getFrag() {
		return frag;
	}

	/**
	 * The bands sit 0.32 apart at and below time, each 0.02 wide, and shift toward larger y by up
	 * to 0.1 at mid x through the sine term. At time 0.5 and x = 0.5, the first band spans y from
	 * 0.6 to 0.62.
	 */
	public String frag = "" 
			+ "precision mediump float;"
			+ "uniform sampler2D textureUnit0;"
			+ "uniform float time;"
			+ "uniform int warning;"
			+ "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;"
			+ "void main() {  "
			+ "gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  vec4 light;  "
			+ "if(warning == 1) {"
			+ "    if(texCoord.y > time + sin(texCoord.x * 3.1415) * 0.1 + 0.00 && texCoord.y < time + sin(texCoord.x * 3.1415) * 0.1 + 0.02 ) {"
			+ "      gl_FragColor = vec4(1.0, 0.0, 0.0, 0.8);"
			+ "    }"
			+ "    else if(texCoord.y > time + sin(texCoord.x * 3.1415) * 0.1 - 0.32 && texCoord.y < time + sin(texCoord.x * 3.1415) * 0.1 - 0.30 ) {"
			+ "      gl_FragColor = vec4(1.0, 0.0, 0.0, 0.8);"
			+ "    }"
			+ "    else if(texCoord.y > time + sin(texCoord.x * 3.1415) * 0.1 - 0.64 && texCoord.y < time + sin(texCoord.x * 3.1415) * 0.1 - 0.62 ) {"
			+ "      gl_FragColor = vec4(1.0, 0.0, 0.0, 0.8);"
			+ "    }"
			+ "    else if(texCoord.y > time + sin(texCoord.x * 3.1415) * 0.1 - 0.96 && texCoord.y < time + sin(texCoord.x * 3.1415) * 0.1 - 0.94 ) {"
			+ "      gl_FragColor = vec4(1.0, 0.0, 0.0, 0.8);"
			+ "    }"
			+ "  }"
			+ "}";
	
	protected float mCurrentTime;

	@Override
	public void update(long transient_time) {
		float update_time = transient_time * 0.001f;
		mCurrentTime += update_time;// 从上往下的
		// Dropping back by 0.32, exactly the band spacing, moves each band onto the spot the next
		// band held. After the first pass the loop therefore repeats without a visible jump.
		if (mCurrentTime >= 0.96f)
		{
			mCurrentTime = 0.64f;
		}
		mShader.setUniform("time", mCurrentTime);
	}
	
	public void startWarning() {
		mShader.setUniform("warning", 1);
		mCurrentTime = 0.0f;
	}

	public void stopWarning()
	{
		mShader.setUniform("warning", 0);
	}
}
