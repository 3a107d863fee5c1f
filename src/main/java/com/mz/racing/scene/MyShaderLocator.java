/*
 * Supplies jPCT shader source from the app's assets under the "shader" folder. A requested ".src"
 * name is mapped to ".frag" when it contains "Fragment" and to ".vert" otherwise, and the whole
 * file is read as text.
 */
package com.mz.racing.scene;

import android.content.res.AssetManager;

import com.threed.jpct.Loader;
import com.threed.jpct.ShaderLocator;

import java.io.IOException;
import java.io.InputStream;

public class MyShaderLocator extends ShaderLocator {
	
	private AssetManager mAssertManager;
	
	public MyShaderLocator(AssetManager assertManager) {
		mAssertManager = assertManager;
	}

	@Override
	public String getShaderCode(String fileName) throws IOException {
		
		if (fileName.contains("Fragment")) {
			fileName = fileName.replace(".src", ".frag");
		} else {
			fileName = fileName.replace(".src", ".vert");
		}
		// The name is appended directly to the folder prefix, so "/xFragment.src" becomes the
		// asset "shader/xFragment.frag".
		InputStream is = mAssertManager.open("shader" + fileName, AssetManager.ACCESS_BUFFER);
		String s = Loader.loadTextFile(is);
        is.close();
        return s;
	}

}
