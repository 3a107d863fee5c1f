/* Stand-in for the jPCT-AE engine (not served by any registry): callbacks around an object's drawing (nothing is drawn here). */
package com.threed.jpct;

public interface IRenderHook {

	void beforeRendering(int pass);

	void afterRendering(int pass);

	void setCurrentObject3D(Object3D obj);

	void setCurrentShader(GLSLShader shader);

	void setTransparency(float transparency);

	void onDispose();

	boolean repeatRendering();
}
