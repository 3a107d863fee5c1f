/*
 * Tints a textured surface with three colors in turn. update advances a time uniform through 0 to
 * 1. The fragment stage multiplies the textured color by one of three tints, chosen by which third
 * of that range time falls in.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

public class NeonShader extends PrefabShader {

	public NeonShader() {
		mShader = new GLSLShader(vert, frag);
	}

	@Override
	public String getVert() {
		return vert;
	}

	// 发光效果(三色循环)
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

	public String frag = ""
			+ "precision mediump float;"
			+ "uniform sampler2D textureUnit0;"
			+ "uniform float time;" + "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;" + "void main() {  "
			+ "gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  vec4 light;  " + "if(time < 0.33) {"
			+ "    light = vec4(0.2, 0.5, 0.8, 1);" + "  } "
			+ "else if(time < 0.67) {" + "    light = vec4(0.5, 0.8, 0.2, 1);"
			+ "  } " + "else {" + "    light = vec4(0.8, 0.2, 0.5, 1);"
			+ "  }" + "  gl_FragColor = gl_FragColor * light;" + "}";

	public float mTime = 0;

	@Override
	public void update(long transient_time) {
		// Dividing elapsed milliseconds by 3000 makes one cycle last three seconds, about one
		// second per color. Subtracting 1 instead of zeroing keeps the overshoot, so 0.99 plus
		// 0.02 gives 0.01.
		mTime += transient_time / 3000.0;
		if (mTime > 1) {
			mTime -= 1;
		}
		mShader.setUniform("time", mTime);
	}
}
