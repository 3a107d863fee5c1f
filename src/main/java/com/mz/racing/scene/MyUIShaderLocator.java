/*
 * Supplies jPCT shader source for UI rendering from the "shaderUi" asset folder. Names containing
 * "Fragment" map ".src" to ".frag", and others to ".vert", before the file is read as text.
 */
package com.mz.racing.scene;

import android.content.res.AssetManager;

import com.threed.jpct.Loader;
import com.threed.jpct.ShaderLocator;

import java.io.IOException;
import java.io.InputStream;

public class MyUIShaderLocator extends ShaderLocator {
	
	private AssetManager mAssertManager;
	
	public MyUIShaderLocator(AssetManager assertManager) {
		mAssertManager = assertManager;
	}

	@Override
	public String getShaderCode(String fileName) throws IOException {
		
		if (fileName.contains("Fragment")) {
			fileName = fileName.replace(".src", ".frag");
		} else {
			fileName = fileName.replace(".src", ".vert");
		}
		// The folder prefix is joined with no separator, so "/a.src" is opened as
		// "shaderUi/a.vert".
		InputStream is = mAssertManager.open("shaderUi" + fileName, AssetManager.ACCESS_BUFFER);
		String s = Loader.loadTextFile(is);
        is.close();
        return s;
	}

}
