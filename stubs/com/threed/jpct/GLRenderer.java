/* Stand-in for the jPCT-AE engine (not served by any registry): the GL renderer behind a FrameBuffer; its default shader program takes uniforms that go nowhere. */
package com.threed.jpct;

public class GLRenderer {

	private final GLSLShader mDefaultShader = new GLSLShader(null, null);

	public GLSLShader getDefaultShader() {
		return mDefaultShader;
	}
}
