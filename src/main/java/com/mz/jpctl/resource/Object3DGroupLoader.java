/*
 * Loads Wavefront OBJ models as arrays of jPCT Object3D and can keep them under a name in the base
 * resource loader. The public load methods first pass the path through Res.getLoadInfo, which
 * picks assets or SD storage from Config3D and builds the final path. The named variant refuses a
 * name that contain already reports, loads the array, then adds it under that name so unload can
 * remove it later. Each object in the array is built, stripped and mesh-compressed before the
 * array is returned.
 */
package com.mz.jpctl.resource;

import android.content.Context;

import com.mz.jpctl.debug.WLog;
import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.IOException;
import java.io.InputStream;

public class Object3DGroupLoader extends ResourceLoader<Object3D[]> {	
	public Object3DGroupLoader(Context context){
		super(context);
	}
	
	private static Object3D[] loadObjGroup(InputStream stream) {
		// No material stream is passed and the scale is 1, so the objects keep the file's own
		// units and get no MTL materials.
		Object3D[] objs = Loader.loadOBJ(stream, null, 1);
		for (Object3D obj : objs) {
			obj.setFixedPointMode(false);
			obj.build();
			obj.strip();
			obj.getMesh().compress();
		}
		
		return objs;
	}
	
	public Object3D[] load(String file){
		Res.LoadInfo info = Res.getLoadInfo(file);
		return load(info.loadFile, info.loadType);
	}
	
	public Object3D[] load(String name, String file){
		Res.LoadInfo info = Res.getLoadInfo(file);
		return load(name, info.loadFile, info.loadType);
	}
	
	public void unload(String name) {
		WLog.d("unload object3d group: " + name);
		this.remove(name);
	}	
	
	@Override
	protected String getResType() {
		return "Object3DGroup";
	}
	
	private Object3D[] load(String file, Res.LoadType loadType) {
		WLog.d("load object3d group: " + "file: " + file);
		InputStream modelIs = Res.loadFile(mContext, file, loadType);
		Object3D[] ret = loadObjGroup(modelIs);
		try {
			modelIs.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		
		return ret;
	}
	
	private Object3D[] load(String name, String file, Res.LoadType loadType) {
		WLog.d("load object3d group: " + name);
		// Checked before any file is opened, so a duplicate name fails fast and leaves the
		// registered array untouched.
		if (contain(name)) {
			throw new RuntimeException("已经有一个同名的Object3D group被加载： " + name);
		}
		
		Object3D[] ret = load(file, loadType);	

		
		this.add(name, ret);
		
		return ret;
	}
}
