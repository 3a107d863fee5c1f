/* Stand-in for the jPCT-AE engine (not served by any registry): a shader program; nothing is compiled and uniforms go nowhere. */
package com.threed.jpct;

public class GLSLShader {

	public GLSLShader(String vertexSource, String fragmentSource) {
	}

	/** Where the engine's own shaders would be read from; the stand-in compiles none. */
	public static void setShaderLocator(ShaderLocator locator) {
	}

	public void setUniform(String name, int value) {
	}

	public void setUniform(String name, float value) {
	}

	public void setUniform(String name, float[] values) {
	}

	public void setUniform(String name, SimpleVector value) {
	}
}
