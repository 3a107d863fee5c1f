/*
 * Approximates one directional light per vertex and tints the result with a palette chosen by
 * time. The vertex stage starts from a fifth of the ambient color plus the additional color. Where
 * the normal faces against lightdirection, it adds dirLightColor scaled by that facing, and alpha
 * comes from the alpha uniform. The fragment stage multiplies the textured color by one of four
 * tints chosen by the time uniform. Below alpha 0.8, it instead writes a fixed blue at that alpha.
 * This class sets none of these uniforms.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

public class FakeLightShader extends PrefabShader {

	public FakeLightShader() {
		mShader = new GLSLShader(vert, frag);
	}

	@Override
	public String getVert() {
		return vert;
	}

	/**
	 * The lighting test uses the normal and direction as given, not their eye-space forms. A
	 * normal (0, 1, 0) against direction (0, -1, 0) gives a dot of -1 and adds the full light
	 * color.
	 */
	public String vert = ""
			+ "uniform mat4 modelViewProjectionMatrix; "
			+ "uniform mat4 modelViewMatrix;" + "uniform mat4 textureMatrix;"
			+ "uniform vec4 additionalColor;" + "uniform vec4 ambientColor;"
			// 灯光方向
			+ "uniform vec3 lightdirection;" 
			// 灯光颜色
			+ "uniform vec3 dirLightColor;"
			// 透明度
			+ "uniform float alpha;"
			+ "attribute vec4 position; " + "attribute vec3 normal;"
			+ "attribute vec2 texture0;" + "varying vec2 texCoord;"
			+ "varying vec4 vertexColor; " + "void main() {"
			// 材质的颜色
			+ "  vertexColor = ambientColor*0.2 + additionalColor;"
			+ "  vec4 vertexPos = modelViewMatrix * position;"
			+ "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;"
			// 模架视图变化后的法向量（归一化
			+ "  vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;"
			// 灯光方向
			+ "  vec4 lightDirV4 = vec4(lightdirection, 1.0);"
			// 灯光颜色
			+ "  vec4 lightColorV4 = vec4(dirLightColor, 1.0);"
			+ "  lightDirV4 = modelViewMatrix * lightDirV4;"
			// 灯光方向与视线方向点积
			+ "  float lightangle = dot(lightDirV4.xyz,normalize(vertexPos).xyz);"
			// 灯光方向与法向点积，判断是否受到光照
			+ "  float angle = dot(normal,lightdirection);"
			+ "  if (angle < 0.0) {"
			+ "    vertexColor += lightColorV4 * -angle;"
			+ "  }"
			+ "  vertexColor.a = alpha;"
			+ "  gl_Position =  modelViewProjectionMatrix * position;"
			+ "}";

	@Override
	public String getFrag() {
		return frag;
	}

	public String frag = ""
			+ "precision mediump float;"
			+ "precision mediump float;"
			+ "uniform sampler2D textureUnit0;"
			+ "uniform float time;" + "varying vec2 texCoord;"
			+ "varying vec4 vertexColor;" + "void main() {  "
			+ "gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
			+ "  vec4 light;  " + "if(time < 0.02){"
			+ "    light =vec4(1,1,1,1);" + "  }else if(time < 0.33){"
			+ "    light = vec4(0.2, 0.5, 0.8, 1);" + "  }"
			+ "else if(time < 0.67){" + "    light = vec4(0.5, 0.8, 0.2, 1);"
			+ "  } " + "else{" + "    light = vec4(0.8, 0.2, 0.5, 1);"
			+ "  }" + "  gl_FragColor = gl_FragColor * light;"
			+ "  if (vertexColor.a < 0.8)"
			// Alpha低于0.8时为亮蓝色发光效果
			+ "    gl_FragColor = vec4(0.133, 0.5098, 0.9255, vertexColor.a);"
			+ "}";
}
