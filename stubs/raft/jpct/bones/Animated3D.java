/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): a skinned object; animating keeps the rest pose, since placeholder models carry no keyframes. */
package raft.jpct.bones;

import com.threed.jpct.Object3D;

public class Animated3D extends Object3D {

	private final Skeleton mSkeleton;
	private final SkinClipSequence mSkinClips;
	private final PoseClipSequence mPoseClips;
	/** The pose the object is shown in. */
	public final SkeletonPose currentPose;

	Animated3D(Object3D shape, Skeleton skeleton, SkinClipSequence skinClips, PoseClipSequence poseClips) {
		super(shape, true);
		mSkeleton = skeleton;
		mSkinClips = skinClips;
		mPoseClips = poseClips;
		currentPose = new SkeletonPose(skeleton);
	}

	/** A copy sharing the skeleton and clips, with its own pose. */
	public Animated3D(Animated3D src, boolean reuseMesh) {
		this(src, src.mSkeleton, src.mSkinClips, src.mPoseClips);
	}

	@Override
	public Object3D cloneObject() {
		return new Animated3D(this, true);
	}

	public Skeleton getSkeleton() {
		return mSkeleton;
	}

	public SkeletonPose getSkeletonPose() {
		return currentPose;
	}

	public SkinClipSequence getSkinClipSequence() {
		return mSkinClips;
	}

	public PoseClipSequence getPoseClipSequence() {
		return mPoseClips;
	}

	/** Sets the mesh to point index (0..1) of clip (1-based; 0 is the whole sequence). */
	public void animateSkin(float index, int clip) {
	}

	/** Sets the pose to point index (0..1) of clip (1-based; 0 is the whole sequence). */
	public void animatePose(float index, int clip) {
	}

	public void applyAnimation() {
	}

	public void setAutoApplyAnimation(boolean auto) {
	}
}
