/* Stand-in for the jPCT-AE engine (not served by any registry): the type of the GL renderer behind a FrameBuffer (there is none in the stand-in). */
package com.threed.jpct;

public abstract class GLRenderer {

	public abstract GLSLShader getDefaultShader();
}
