/*
 * Paints the boss laser in one flat color chosen at run time and keeps the alpha of texture times
 * vertex color. The fragment stage ignores the sampled RGB and outputs the r, g and b uniforms.
 * Each changeColor method picks a preset 0–255 triple, and setColor scales it to the shader's 0–1
 * range.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

public class BossLaserShader extends PrefabShader {

	@Override
	public String getVert() {
		return vert;
	}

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

	// Boss的激光效果
	public String frag = ""
			+ "precision mediump float;"
			+ "uniform sampler2D textureUnit0;"
			+ "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;"
			+ "uniform float r;"
			+ "uniform float g;"
			+ "uniform float b;"
			+ "void main() {  "
			+ "gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  gl_FragColor = vec4(r, g, b, gl_FragColor.a);"
			+ "}";

	public float mTime = 0;

	public BossLaserShader() {
		mShader = new GLSLShader(vert, frag);
	}
	
	public void changeColorPink(){
		setColor(242, 233, 237);//粉色
	}
	
	public void changeColorRed(){
		setColor(247, 26, 16);//红色
	}
	
	public void changeColorCyan(){
		setColor(16, 233, 247);//青色
	}
	
	public void changeColorOrange(){
		setColor(247, 157, 16);
	}

	/**
	 * Each channel is divided by 255 in float, so 242 becomes about 0.949. This class sets no
	 * color until one of the change methods runs.
	 */
	private void setColor(int r, int g, int b) {
		mShader.setUniform("r", r * 1.0f / 255);
		mShader.setUniform("g", g * 1.0f / 255);
		mShader.setUniform("b", b * 1.0f / 255);
	}
}
