/*
 * Static hub for resource loading. init builds the shared loaders only on its first call after
 * startup or after clear. getLoadInfo reads Config3D to choose assets or SD storage and adds the
 * SD directory to the path. Loaders pass that result to loadFile, which opens the stream; the
 * caller must close it. The enums name load sources, game object kinds and shader kinds.
 */
package com.mz.jpctl.resource;

import android.content.Context;
import android.content.res.AssetManager;

import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.debug.WLog;

import java.io.FileInputStream;
import java.io.InputStream;

public class Res {
	public static final String TEXTURE_DEFENSE = "__defense__";
	public static final String TEXTURE_BLACK = "__black__";	
	public static final String TEXTURE_MISSILE = "__missiletexture__";
	public static final String TEXTURE_BIG_ITEM = "__bigitem__";
	
	private static boolean mInited = false;

	public static TextureLoader texture;
	public static Object3DLoader object3d;
	public static Object3DGroupLoader object3dGroup;
	public static Animated3DLoader animated3d;
	public static SceneLoader scene;
	public static ResourceGroupLoader group;

	static public void init(Context context) {
		if (!mInited) {
			texture = new TextureLoader(context);
			object3d = new Object3DLoader(context);
			object3dGroup = new Object3DGroupLoader(context);
			animated3d  = new Animated3DLoader(context);
			scene = new SceneLoader();
			group = new ResourceGroupLoader(context);
			mInited = true;
		}
	}
	
	/**
	 * Only nulls the references and the flag, so the next init builds fresh loaders with the
	 * context it is given.
	 */
	static public void clear() {
		mInited = false;
		texture = null;
		object3d = null;
		object3dGroup = null;
		animated3d = null;
		scene = null;
		group = null;
	}
	
	static public InputStream loadFile(Context context, String file,
			LoadType loadType) {
		InputStream is = null;
		WLog.d("load file: " + file + ", load type: " + loadType);
		try {
			switch (loadType) {
			case ASSETS: {
				AssetManager as = context.getResources().getAssets();
				is = as.open(file);
				break;
			}
			
			case SD: {
				FileInputStream  fs =  new FileInputStream (file);
				is = fs;
				break;
			}
			default:
				break;
			}
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}

		return is;
	}
	
	public static LoadInfo getLoadInfo(String file) {
		LoadType loadType = Config3D.loadType;
		String loadFile = file;
		if (loadType == LoadType.SD) {
			// This is plain concatenation, so the directory needs its own trailing separator. With
			// sdDir "a/" and file "b.ser" the path is "a/b.ser"; with sdDir "a" it would be
			// "ab.ser".
			loadFile = Config3D.sdDir + file;
		}

		LoadInfo loadInfo = new LoadInfo();
		loadInfo.loadType = loadType;
		loadInfo.loadFile = loadFile;
		
		return loadInfo;
	}
	
	public static class LoadInfo {
		public LoadType loadType = LoadType.ASSETS;
		public String loadFile = null;
	}

	public static enum LoadType {
		ASSETS, SD,
	}
	
	public static enum GAMEOBJECT_TYPE {
		NONE,
		LAP_COUNTER,
		PREGAME_CAMERA,
		SLOW_TIME_CAMERA,
		PICKUP_OBJECT,
		SCENE_TRIGGER,
		ACCELERATOR_TRIGGER,
		FOLLOW_FRONT_CAMERA,
	}
	
	public static enum SHADER_TYPE {
		NONE,
		NEON,
		FAKE_LIGHT_SHADER,
		NITROGEN,
		PLAYER,
		
		BOSS_JUNENG,
		BOSS_HITED,
		BOSS_SHIELD,
		BOSS_WARNING,
		BOSS_LASER,
		
		DEFAULT,
		GOLD_AI_HITTED
	}
}
