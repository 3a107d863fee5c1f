/*
 * Holds a GLSLShader; the source getters return null and update does nothing unless overridden.
 */
package com.mz.jpctl.resource;

import com.threed.jpct.GLSLShader;

public class PrefabShader {
	protected GLSLShader mShader;
	
	public String getVert() {
		return null;
	}

	public String getFrag() {
		return null;
	}

	public GLSLShader getShader() {
		return mShader;
	}
	
	public void update(long delta) {		
	}
}
