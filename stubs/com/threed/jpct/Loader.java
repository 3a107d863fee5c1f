/*
 * Stand-in for the jPCT-AE engine (not served by any registry): reads text and placeholder
 * models. A placeholder model file is UTF-8 text whose first non-empty line is
 * "box <sizeX> <sizeY> <sizeZ>"; it becomes one axis-aligned box centred at the origin.
 */
package com.threed.jpct;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Loader {

	private Loader() {
	}

	/** Reads the whole stream as UTF-8 text; the stream stays open. */
	public static String loadTextFile(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n = in.read(buf); n > 0; n = in.read(buf)) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static Object3D loadSerializedObject(InputStream in) {
		return new Object3D(readBox(loadTextFile(in), 1f));
	}

	/** The model as one object; mtl (materials) is not read. */
	public static Object3D[] loadOBJ(InputStream in, InputStream mtl, float scale) {
		// Unlike jPCT's loader, which parses OBJ geometry, this throws on a real OBJ file, because
		// only the box line is read.
		return new Object3D[] { new Object3D(readBox(loadTextFile(in), scale)) };
	}

	private static Mesh readBox(String text, float scale) {
		for (String line : text.split("\n")) {
			String[] f = line.trim().split("\\s+");
			if (f[0].length() == 0) {
				continue;
			}
			if (!f[0].equals("box") || f.length < 4) {
				break;
			}
			return new Mesh(Float.parseFloat(f[1]) * scale, Float.parseFloat(f[2]) * scale,
					Float.parseFloat(f[3]) * scale);
		}
		throw new RuntimeException("Not a placeholder model (first line must be \"box <x> <y> <z>\")");
	}
}
