/*
 * Draws the boss shield with a sweeping stripe pattern. While the effect uniform is 1, pixels
 * inside a few bands of texture x that move with time keep their textured color, and all other
 * pixels turn black; while it is 0, the texture is drawn unchanged. update advances time in
 * seconds and wraps it from above 1.0 back to 0, so one sweep lasts about a second. startEffect
 * and stopEffect toggle the effect, and the constructor starts with it off.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

public class BossShieldShader extends PrefabShader {

	public BossShieldShader() {
		mShader = new GLSLShader(vert, frag);
		stopEffect();
	}
	
	@Override
	public void update(long transient_time) {
		// Elapsed time arrives in milliseconds and the 0.001 factor makes it seconds, so 16 ms
		// adds 0.016.
		mCurrent += transient_time * 0.001f;
		if (mCurrent > 1.0f)
		{
			mCurrent = 0.0f;
		}
		mShader.setUniform("time", mCurrent);
	}

	@Override
	public String getVert() {
		return vert;
	}
	
	//Boss护盾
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
	 * Each band is an x range offset from time. At time 0.2 the first band covers x from 0.3 to
	 * 0.7. delta adds a sine ripple of up to ±0.01 along y, so the band edges wave.
	 */
	public String frag = "" 
			+ "precision mediump float;"
			+ "uniform sampler2D textureUnit0;"
			+ "uniform float time;"
			+ "uniform int effect;"
			+ "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;"
			+ "void main() {  "
			+ "gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  vec4 light;  "
			+ "float delta = sin(texCoord.y * 40.0) * 0.01;"
			+ "\t "
			+ "if (effect == 1) {"
			+ "  if (texCoord.x > time + 0.1 + delta && texCoord.x < time + 0.5 + delta) {"
			+ "\t \tlight = vec4(1.0, 1.0, 1.0, 1);"
			+ "  \tgl_FragColor = gl_FragColor * light;"
			+ "  } else "
			+ "  if (texCoord.x > time + 0.6 + delta && texCoord.x < time + 1.0 + delta) {"
			+ "\t \tlight = vec4(1.0, 1.0, 1.0, 1);"
			+ "  \tgl_FragColor = gl_FragColor * light;"
			+ "  } else "
			+ "  if (texCoord.x > time + 1.1 + delta && texCoord.x < time + 1.4 + delta) {"
			+ "\t \tlight = vec4(1.0, 1.0, 1.0, 1);"
			+ "  \tgl_FragColor = gl_FragColor * light;"
			+ "  } else "
			+ "  if (texCoord.x > time - 0.4 + delta && texCoord.x < time + delta) {"
			+ "\t \tlight = vec4(1.0, 1.0, 1.0, 1);"
			+ "  \tgl_FragColor = gl_FragColor * light;"
			+ "  } else "
			+ "  if (texCoord.x > time - 0.9 + delta && texCoord.x < time - 0.5 + delta) {"
			+ "\t \tlight = vec4(1.0, 1.0, 1.0, 1);"
			+ "  \tgl_FragColor = gl_FragColor * light;"
			+ "  } else "
			+ "\t "
			+ "{"
			+ "\t\tgl_FragColor = vec4(0.0, 0.0, 0.0, 1);"
			+ "}"
			+ "  }"
			+ "  }";

	protected float mCurrent;

	public void startEffect() {
		mShader.setUniform("effect", 1);
	}

	public void stopEffect() {
		mShader.setUniform("effect", 0);
	}
}
