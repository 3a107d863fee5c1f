/*
 * Loads serialized jPCT objects and can cache them by name in the base resource loader. Public
 * load resolves the path with Res.getLoadInfo, reads the stream, builds the object and closes the
 * stream, turning a close failure into a RuntimeException. The named path throws on a duplicate
 * name, sets the object's own name and registers it. loadFromCache returns the registered object
 * if there is one, and otherwise falls through to the named load.
 */
package com.mz.jpctl.resource;

import android.content.Context;

import com.mz.jpctl.debug.WLog;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.IOException;
import java.io.InputStream;

public class Object3DLoader extends ResourceLoader<Object3D> {

	public Object3DLoader(Context context) {
		super(context);
	}

	private static Object3D loadSer(InputStream stream) {
		Object3D obj = Loader.loadSerializedObject(stream);

		obj.setFixedPointMode(false);
		obj.build();
		return obj;
	}

	public Object3D load(String file) {
		Res.LoadInfo info = Res.getLoadInfo(file);
		return load(info.loadFile, info.loadType);
	}

	public Object3D load(String name, String file) {
		Res.LoadInfo info = Res.getLoadInfo(file);
		return load(name, info.loadFile, info.loadType);
	}
	
	/**
	 * Unlike load(name, file), which throws on a repeated name, this returns the object already
	 * registered under that name.
	 */
	public Object3D loadFromCache(String name, String file) {
		if (this.contain(name)) {
			return this.get(name);
		} else {
			return load(name, file);
		}
	}

	public void unload(String name) {
		WLog.d("unload object3d: " + name);
		this.remove(name);
	}

	@Override
	public void unloadAll() {
		mMap.clear();
	}

	@Override
	protected String getResType() {
		return "Object3D";
	}

	private Object3D load(String file, Res.LoadType loadType) {
		WLog.d("load object3d: " + "file: " + file);
		InputStream modelIs = Res.loadFile(mContext, file, loadType);
		Object3D ret = loadSer(modelIs);
		try {
			modelIs.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return ret;
	}

	private Object3D load(String name, String file, Res.LoadType loadType) {
		WLog.d("load object3d: " + name);
		if (contain(name)) {
			throw new RuntimeException("已经有一个同名的Object3D被加载： " + name);
		}

		Object3D ret = load(file, loadType);
		// The object's name is set to the registry key, so the two match for any object loaded
		// through this path.
		ret.setName(name);
		this.add(name, ret);

		return ret;
	}
}
