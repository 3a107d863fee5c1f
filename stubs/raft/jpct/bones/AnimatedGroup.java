/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): the skinned objects of one model file, children of a common root. */
package raft.jpct.bones;

import com.threed.jpct.Object3D;

import java.util.Arrays;
import java.util.Iterator;

public class AnimatedGroup implements Iterable<Animated3D> {

	private final Object3D mRoot = Object3D.createDummyObj();
	private final Animated3D[] mObjects;

	AnimatedGroup(Animated3D... objects) {
		mObjects = objects;
		for (Animated3D obj : objects) {
			mRoot.addChild(obj);
		}
	}

	public Object3D getRoot() {
		return mRoot;
	}

	public Animated3D get(int index) {
		return mObjects[index];
	}

	@Override
	public Iterator<Animated3D> iterator() {
		return Arrays.asList(mObjects).iterator();
	}

	public SkinClipSequence getSkinClipSequence() {
		return mObjects[0].getSkinClipSequence();
	}

	public PoseClipSequence getPoseClipSequence() {
		return mObjects[0].getPoseClipSequence();
	}

	public void animateSkin(float index, int clip) {
		for (Animated3D obj : mObjects) {
			obj.animateSkin(index, clip);
		}
	}

	public void animatePose(float index, int clip) {
		for (Animated3D obj : mObjects) {
			obj.animatePose(index, clip);
		}
	}

	public void applyAnimation() {
		for (Animated3D obj : mObjects) {
			obj.applyAnimation();
		}
	}

	public void setAutoApplyAnimation(boolean auto) {
		for (Animated3D obj : mObjects) {
			obj.setAutoApplyAnimation(auto);
		}
	}
}
