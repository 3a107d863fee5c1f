/* Stand-in for the jPCT-AE engine (not served by any registry): the scene's object list, its camera and ray queries against the objects' boxes; rendering does nothing. */
package com.threed.jpct;

import java.util.ArrayList;

public class World {

	private final ArrayList<Object3D> mObjects = new ArrayList<Object3D>();
	private final Camera mCamera = new Camera();
	private GLSLShader mGlobalShader;

	/** The thread the engine treats as the render thread (only rendering cares, so nothing here). */
	public static void setDefaultThread(Thread thread) {
	}

	public void addObject(Object3D obj) {
		if (!mObjects.contains(obj)) {
			mObjects.add(obj);
		}
		obj.myWorld = this;
	}

	public void addObjects(Object3D[] objs) {
		for (Object3D obj : objs) {
			addObject(obj);
		}
	}

	public void removeObject(Object3D obj) {
		if (mObjects.remove(obj)) {
			obj.myWorld = null;
		}
	}

	public void removeAll() {
		for (Object3D obj : mObjects) {
			obj.myWorld = null;
		}
		mObjects.clear();
	}

	ArrayList<Object3D> getObjectList() {
		return mObjects;
	}

	public Object3D getObjectByName(String name) {
		for (Object3D obj : mObjects) {
			if (obj.getName().equals(name)) {
				return obj;
			}
		}
		return null;
	}

	public Camera getCamera() {
		return mCamera;
	}

	public void setCameraTo(Camera camera) {
		mCamera.setPosition(camera.getPosition());
		mCamera.setBack(camera.getBack());
		mCamera.setFOV(camera.getFOV());
	}

	/** Copies each object's written buffer slot into the other, once both threads are known. */
	public void initThreadData() {
		for (Object3D obj : mObjects) {
			obj.initDBuffData(false);
		}
	}

	/**
	 * Casts a ray (dir normalised) against the boxes of the visible COLLISION_CHECK_OTHERS objects.
	 * Returns { Float distance, Object3D } of the nearest hit, or { COLLISION_NONE, null }.
	 */
	public Object[] calcMinDistanceAndObject3D(SimpleVector orig, SimpleVector dir, float ignoreIfLarger) {
		float best = Object3D.COLLISION_NONE;
		Object3D hit = null;
		float[] o = { orig.x, orig.y, orig.z };
		float[] d = { dir.x, dir.y, dir.z };
		for (Object3D obj : mObjects) {
			if (!obj.isCollisionTarget()) {
				continue;
			}
			float[] box = obj.getWorldBox();
			float near = 0;
			float far = Float.MAX_VALUE;
			for (int a = 0; a < 3 && near <= far; a++) {
				if (d[a] == 0) {
					if (o[a] < box[2 * a] || o[a] > box[2 * a + 1]) {
						near = Float.MAX_VALUE;
					}
				} else {
					float t1 = (box[2 * a] - o[a]) / d[a];
					float t2 = (box[2 * a + 1] - o[a]) / d[a];
					near = Math.max(near, Math.min(t1, t2));
					far = Math.min(far, Math.max(t1, t2));
				}
			}
			if (near <= far && near <= ignoreIfLarger && near < best) {
				best = near;
				hit = obj;
			}
		}
		return new Object[] { best, hit };
	}

	/** Notes which objects were visible for Object3D.wasVisible(). */
	public void renderScene(FrameBuffer buffer) {
		for (Object3D obj : mObjects) {
			obj.setWasVisible(obj.getVisibility());
		}
	}

	public void draw(FrameBuffer buffer) {
	}

	public void updateObjectlist() {
	}

	public void compileAllObjects() {
	}

	public void setGlobalShader(GLSLShader shader) {
		mGlobalShader = shader;
	}

	public GLSLShader getGlobalShader() {
		return mGlobalShader;
	}

	public void setAmbientLight(int r, int g, int b) {
	}

	public void setFogging(int fogging) {
	}

	public void setFogParameters(float start, float distance, float r, float g, float b) {
	}

	public void addPolyline(Polyline line) {
	}

	public void removePolyline(Polyline line) {
	}

	public void dispose() {
		removeAll();
	}
}
