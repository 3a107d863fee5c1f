/*
 * Loads a skeletal model group from a file stream, prepares its objects for rendering, and returns
 * the group's first object. The one-argument load returns an object that is not registered. The
 * two-argument load first rejects a name the ResourceLoader registry already holds, then stores
 * the result under that name so unload can remove it. Each path and load type comes from
 * Res.getLoadInfo.
 */
package com.mz.jpctl.resource;

import android.content.Context;

import com.mz.jpctl.debug.WLog;

import java.io.IOException;
import java.io.InputStream;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;
import raft.jpct.bones.BonesIO;

public class Animated3DLoader extends ResourceLoader<Animated3D> {

	public Animated3DLoader(Context context) {
		super(context);
	}

	public Animated3D load(String loadFile) {
		Res.LoadInfo li = Res.getLoadInfo(loadFile);
		return load(li.loadFile, li.loadType);
	}

	/**
	 * Read failures and class-resolution failures during deserializing become unchecked
	 * RuntimeExceptions, so callers need no catch.
	 */
	private static AnimatedGroup loadBones(InputStream is) {
		try {
			AnimatedGroup bones = BonesIO.loadGroup(is);

			for (Animated3D object : bones) {
				object.build();// 生成新的渲染列表
				object.strip();// 清除SKinClass
				bones.getRoot().removeChild(object);//去掉多余的根对象
			}
			return bones;
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException("can't open the bones file: assets/"
					+ e.getMessage());
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException("Class not found!");
		}
	}

	public Animated3D load(String name, String loadFile) {
		Res.LoadInfo li = Res.getLoadInfo(loadFile);
		return load(name, li.loadFile, li.loadType);
	}

	@Override
	public void unload(String name) {
		WLog.d("unload animated3D: " + name);
		remove(name);
	}

	@Override
	protected String getResType() {
		return "AnimatedObject3D";
	}

	@SuppressWarnings("resource")
	private Animated3D load(String loadFile, Res.LoadType loadType) {
		WLog.d("load animated3D: " + " file: " + loadFile);
		InputStream is = Res.loadFile(mContext, loadFile, loadType);
		// Only element 0 of the loaded group is returned, and the other objects are not kept.
		Animated3D ret = loadBones(is).get(0);

		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}

		return ret;
	}

	private Animated3D load(String name, String loadFile, Res.LoadType loadType) {
		WLog.d("load animated3D: " + name + ", file: " + loadFile);
		// A duplicate name throws before any file is opened, so an existing entry is never
		// replaced.
		if (contain(name)) {
			throw new RuntimeException("已经加载了同名的Animated3D: " + name);
		}
		Animated3D ret = load(loadFile, loadType);
		add(name, ret);
		return ret;
	}
}
