/* Stand-in for the jPCT-AE engine (not served by any registry): finds shader sources by name, by default in a zip file kept as a raw resource. */
package com.threed.jpct;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ShaderLocator {

	private Resources mResources;
	private int mZipId;

	protected ShaderLocator() {
	}

	public ShaderLocator(Resources res, int zipId) {
		mResources = res;
		mZipId = zipId;
	}

	public String getShaderCode(String name) throws IOException {
		ZipInputStream zip = new ZipInputStream(mResources.openRawResource(mZipId));
		try {
			for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
				if (e.getName().equals(name)) {
					return Loader.loadTextFile(zip);
				}
			}
		} finally {
			zip.close();
		}
		throw new IOException("No shader " + name);
	}
}
