/*
 * Launch-style skill base with a status machine. use moves from NONE to TARGETING and clears
 * mTime, canStart allows use only in NONE, and onReset returns to NONE. Subclasses advance the
 * later states. getSkeleton finds a named bone on an animated boss model.
 */
package com.mz.racing.play.bossfight;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;
import raft.jpct.bones.SkeletonPose;

public class BossSkillLaunchBase extends BossSkillBase {

	protected enum STATUS {

		NONE, TARGETING, LAUNCHING, FIRING,
		COOL_DOWN,
	}

	protected boolean mIsUseSkill = false;

	/**
	 * Any status other than NONE counts as in progress and blocks canStart.
	 */
	protected STATUS mStatus = STATUS.NONE;
	protected long mTime;

	@Override
	public boolean canStart() {
		return !isInProgress();
	}

	@Override
	public boolean isInProgress() {
		return mStatus != STATUS.NONE;
	}

	@Override
	public boolean isUseSkill() {
		return mIsUseSkill;
	}

	@Override
	public void onReset() {
		super.onReset();
		mStatus = STATUS.NONE;
		mTime = 0;
		mIsUseSkill = false;
	}

	@Override
	public void use() {
		super.use();
		mStatus = STATUS.TARGETING;
		mTime = 0;
	}
/**
 * boss的骨骼动画
 * */
	protected class BossSkeleton {
		public SkeletonPose mBossSkeleton;
		public int mBossSkeletonId;
	}

	/**
	 * model3d must be an Animated3D. If several joints share the name the last one wins, and if
	 * none match bossSkeleton is left unchanged.
	 */
	protected void getSkeleton(BossSkeleton bossSkeleton, Object model3d,String boneName) {
		Skeleton skeleton = ((Animated3D) model3d).getSkeleton();
		for (int i = 0; i < skeleton.getNumberOfJoints(); i++) {
			Joint joint = skeleton.getJoint(i);
			if (joint.getName().equals(boneName)) {
				bossSkeleton.mBossSkeleton = ((Animated3D) model3d).getSkeletonPose();
				bossSkeleton.mBossSkeletonId = joint.getIndex();
			}
		}

	}
}
