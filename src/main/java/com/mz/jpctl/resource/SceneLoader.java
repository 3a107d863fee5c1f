/*
 * Builds a Scene3D from a resource group by acting as the group loader's listener during
 * Res.group.load. Textures are counted and periodically pre-warmed, and models are added to the
 * world or registered for auto reset and auto remove. For headers with version 1 or higher, models
 * are instead cloned per scene node after loading and placed from node data.
 */
package com.mz.jpctl.resource;

import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.scene.Scene3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;

import java.util.Map;

public class SceneLoader implements ResourceGroupLoadListener {
	/**
	 * Shared static scratch vector reused by every setPosAndRot call for axis extraction.
	 */
	private static SimpleVector mTmpVec_0 = SimpleVector.create();
	
	private Scene3D mScene3d;
	private int mVersion;
	/**
	 * Counts textures since the last pre-warm and is reset to 0 after each load.
	 */
	private int mTexturesLoadedCount = 0;// preWarm()
	
	public SceneLoader() {

	}
	
	/*Life Cycle*/
	public void load(Scene3D scene3d, String file) {
		WLog.d("load scene: file: " + file);
		
		mScene3d = scene3d;
		// The listener must be in place before load so that header, texture and model events reach
		// onLoaded; the scene reference is needed by those callbacks and is dropped afterwards.
		Res.group.setListener(this);
		Res.group.load(file);
		Res.group.setListener(null);
		onLoadFinished();
		mScene3d = null;
		mTexturesLoadedCount = 0;
	}
	
	// resType: 1 = texture, 2 = Object3D, 3 = Animated3D, 4 = Object3D group, 5 = group header
	@Override public void onLoaded(int resType, Object resource, Map<String,Object> attributes) {
		switch(resType) {
		case 1:
			String name = (String)attributes.get("name");
			boolean autoRemove = (Boolean) attributes.get("autoRemove");
			if (autoRemove ) {
				mScene3d.registerTextureAutoRemove(name);
			}
		    mTexturesLoadedCount++;
		    
		    //每加载指定数量的纹理后预加载一次
		    if (mTexturesLoadedCount == Config3D.texturesPreWarmLimit) {
		    	mTexturesLoadedCount = 0;
		    	TextureManager.getInstance().preWarm(mScene3d.getGameContext().getFrameBuffer());
		    }
			break;
		case 2:
		case 3:
			Object3D obj = (Object3D) resource;
			// Version 0 adds each model straight to the world with collision off; for version 1 or
			// higher the loaded model only serves as a template for onLoadFinished.
			if (mVersion == 0) {
				obj.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
				mScene3d.getGameContext().getWorld().addObject(obj);
			}//否则(即version>=1),不加入,由onLoadFinished()加入
			
			boolean autoReset = (Boolean) attributes.get("autoReset");
			if (autoReset) {
				mScene3d.registerModelAutoReset(obj);
			}
			
			autoRemove = (Boolean) attributes.get("autoRemove");
			if (autoRemove) {
				mScene3d.registerModelAutoRemove(obj);
			}
			break;
		case 4:
			final Object3D[] objs = (Object3D[]) resource;
			Debug.assertNotNull(objs);
			// Groups are added to the world whatever the version.
			mScene3d.getGameContext().getWorld().addObjects(objs);
			
			autoRemove = (Boolean) attributes.get("autoRemove");
			if (autoRemove) {
				 mScene3d.registerModelAutoRemove(objs);
			}
			break;
		case 5:
			// The key is missing when the header had no attributes, so the previous mVersion is
			// kept.
			if (attributes.containsKey("version")) {//在loadHeader()中设定
				mVersion = (Integer) attributes.get("version");
			}
			break;
		}
	}
	
	public void onLoadFinished() {
		if (mVersion >= 1) {
			SceneNode sceneNode = Res.group.getSceneNode();
			if (sceneNode != null) {
				for (int i=0; i < sceneNode.mNodeRoot.mModels.size(); i++) {
					SceneNode.NodeModel model = sceneNode.mNodeRoot.mModels.get(i);
					if (model != null) {
						
						Object3D res = null;
						// Type 2 looks in Res.object3d and type 3 in Res.animated3d; other types
						// or unknown names are skipped.
						if (model.mType == 2) {
							res = Res.object3d.get(model.mName);
							
						} else if (model.mType == 3) {
							res = Res.animated3d.get(model.mName);
						}

						if (res != null) {
							// Each node gets its own clone with separate transforms, while
							// compiled mesh and texture data stay shared with the cached template.
							Object3D instance = res.cloneObject();
							instance.shareCompiledData(res);
							instance.shareTextureData(res);
							
							model.mObj3d = instance;
							setPosAndRot(model);
							
							mScene3d.getGameContext().getWorld().addObject(instance);
						}
					}
				}
			}
		}
	}
	
	public static void setPosAndRot(SceneNode.NodeModel model) { 
		// The pivot is set to the local origin so that the following rotations turn the object
		// about its own origin.
		model.mObj3d.setRotationPivot(SimpleVector.create());
		
		PrefabShader shader = ShaderManager.getInstance().getShader(model.mShaderType, true);
		if (shader != null) {
			model.mObj3d.setShader(shader.getShader());
		}
		
		// Rotation order matters: Y first, then about the object's current X axis, then its
		// current Z axis, each axis read after the previous rotation.
		model.mObj3d.rotateY((model.mRotation.y));// rotation
		model.mObj3d.rotateAxis(model.mObj3d.getRotationMatrix().getXAxis(mTmpVec_0), (model.mRotation.x));
		model.mObj3d.rotateAxis(model.mObj3d.getRotationMatrix().getZAxis(mTmpVec_0), (model.mRotation.z));
		// Scale is uniform and taken from the x component only.
		model.mObj3d.setScale(model.mScale.x);
		model.mObj3d.setOrigin(model.mPosition);// set Translation
		model.mObj3d.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		//可拾取的物体不启用LazyTransformations
		if (Res.GAMEOBJECT_TYPE.PICKUP_OBJECT != model.mLogicType) {
			model.mObj3d.enableLazyTransformations();
		}
	}
}
