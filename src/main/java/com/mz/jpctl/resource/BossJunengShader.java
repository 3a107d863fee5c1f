/*
 * Draws the boss charge-up effect as one flat color. The vertex stage passes through texture
 * coordinates and ambient plus additional color. The fragment stage ignores the sampled RGB and
 * writes (0.0, 0.3529, 1.0) with the alpha of texture times vertex color. update is empty, so the
 * look stays the same over time.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

public class BossJunengShader extends PrefabShader {

	/**
	 * Field initializers run before this body, so vert and frag already hold their source when the
	 * program is built.
	 */
	public BossJunengShader() {
		mShader = new GLSLShader(vert, frag);
	}

	@Override
	public String getVert() {
		return vert;
	}

	// Boss的聚能效果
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
			+ "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;"
			+ "void main() {  "
			+ "gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  vec4 light;  "
			+ "light = vec4(1, 0, 0, 1);"
			+ "  gl_FragColor = vec4(0.0,   0.3529,   1.0,   gl_FragColor.a);"
			+ "}";

	public float mTime = 0;

	@Override
	public void update(long transient_time) {
	}
}
