/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): one matrix per joint; placeholder models carry no keyframes, so every joint stays in its rest pose (identity). */
package raft.jpct.bones;

import com.threed.jpct.Matrix;

public class SkeletonPose {

	/** Each joint's transformation in object space, by joint index. */
	public final Matrix[] globals;

	SkeletonPose(Skeleton skeleton) {
		globals = new Matrix[skeleton.getNumberOfJoints()];
		for (int i = 0; i < globals.length; i++) {
			globals[i] = new Matrix();
		}
	}

	public Matrix getGlobal(int jointIndex) {
		return globals[jointIndex];
	}
}
