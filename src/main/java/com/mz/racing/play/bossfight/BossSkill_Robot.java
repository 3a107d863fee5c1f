/*
 * Launches a robot bomb from the boss's "bomb_jt" bone and steers it through a timed state machine
 * driven by onUpdate. use() records the bone's world position, and TARGETING drops the robot from
 * there until it reaches mFloorOffset while matching the boss's Z movement. LAUNCHING then chases
 * the player's X for LAUNCH_TIME ms, and FIRING holds for FIRING_TIME ms, with both testing for a
 * hit. A hit or the end of FIRING leads to COOL_DOWN, which calls onReset after mCoolDownTime. The
 * class shares scratch vectors from BossAiBase and Util with other code, so their values are only
 * valid within a single call.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import raft.jpct.bones.SkeletonPose;

public class BossSkill_Robot extends BossSkillLaunchBase{

	/** 追踪时间*/
	protected final long LAUNCH_TIME = 1000;
	/** 到最低点后爆炸持续的时间 */
	protected final long FIRING_TIME = 1000;
	
	protected float mFloorOffset;
	
	protected final float SCALE = 4;
	protected final float SPEED_DOWN = 300; 
	protected final float SPEED_HORIZONTAL = 250;
	/** 机器人模型 */
	protected Object3D mRobotObject3d; 
	
	protected Object3D mBossWithSkeleton;
	/** 出发点坐标*/
	protected SimpleVector mRobotStartVector = new SimpleVector();
	
	
	/** 骨骼名字 */
	protected static final String SKELETON_NAME = "bomb_jt";
	protected BossSkeleton mBossSkeleton;
	/** 碰撞距离的平方 */
	protected float mHitRadius;
	
	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		
		mRobotObject3d = Util3D.clone(Res.object3d.get("robot"), true, true);
		mRobotObject3d.setTexture("robot");
		mRobotObject3d.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADDITIVE);
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		world.addObject(mRobotObject3d);
		
		mRobotObject3d.setVisibility(false);
		mRobotObject3d.setScale(SCALE);
		// Turns the model half a turn about its own Y axis.
		mRobotObject3d.rotateAxis(mRobotObject3d.getYAxis(Util.msGlobalVec_0), (float)Math.PI);
		
		// This must run after setScale, because it reads the object's scale; it also sets
		// mFloorOffset.
		mHitRadius = setCollisionRadius();
		
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME);
		
		onReset();
	} 

	@Override
	public void onReset() {
		super.onReset();
		mRobotObject3d.setVisibility(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void use() {
		super.use();
		mRobotStartVector.set(getSkeletonPos());
	}
	
	protected SimpleVector getSkeletonPos(){
		// Takes the bone's global matrix in model space, multiplies it by the boss's world
		// transform, and reads the world-space translation.
		final Matrix tmpMtx = BossAiBase.msTmpMtx_0;
		SkeletonPose skeletonReference = mBossSkeleton.mBossSkeleton;
		int skeletonReferenceId = mBossSkeleton.mBossSkeletonId;
		// The matrix is cloned so that multiplying it leaves the skeleton pose's own matrix
		// unchanged.
		Matrix skeletonMtx = skeletonReference.getGlobal(skeletonReferenceId).cloneMatrix();
		mBossWithSkeleton.getWorldTransformation(tmpMtx);
		skeletonMtx.matMul(tmpMtx);
		
		// The result lives in the shared Util.msGlobalVec_0, so callers must copy it before that
		// vector is reused, as use() does with set().
		return skeletonMtx.getTranslation(Util.msGlobalVec_0);
	}

	@Override
	public void onUpdate(long extraTime) {
		if(mStatus == STATUS.NONE){
			return;
		}
		
		final SimpleVector robotPos = BossAiBase.msTmpVec_0;
		final SimpleVector playerPos = BossAiBase.msTmpVec_1;
		
		if(mStatus == STATUS.TARGETING){//拉直冲刺
			mRobotObject3d.setVisibility(true);
			mRobotObject3d.setScale(SCALE);
				
			mTime += extraTime;
			
			// The robot drops at SPEED_DOWN units per second; for example, a 16 ms frame lowers it
			// by 300*16*0.001 = 4.8.
			mRobotStartVector.y-= (SPEED_DOWN) * extraTime * 0.001f;
			if(mRobotStartVector.y < mFloorOffset){
				mRobotStartVector.y = mFloorOffset;
				mStatus = STATUS.LAUNCHING;
				mTime = 0;
			}
			// Adds the boss's Z movement for this frame so the robot keeps pace with the boss
			// while falling.
			mRobotStartVector.z += mBossAi.getBossMoveDistanceZ();
			
			mRobotObject3d.clearTranslation();
			mRobotObject3d.translate(mRobotStartVector);
			
		}else if(mStatus == STATUS.LAUNCHING){//追车到最低点
			if(mTime < LAUNCH_TIME){
				mTime += extraTime;
				//追人
				mRobotObject3d.getTranslation(robotPos);
				playerPos.set(mBossAi.getCachedPlayerPos());
				
				// The step is capped at SPEED_HORIZONTAL units per second, so a 16 ms frame gives
				// 4. If the gap is smaller than the step, the robot moves exactly the gap instead.
				// For example, with the robot at x 10 and the player at x 12, it moves by 2 and
				// does not overshoot.
				float distanceX = SPEED_HORIZONTAL * extraTime * 0.001f;
				
				if(robotPos.x > playerPos.x){
					float dis = robotPos.x - playerPos.x;
					if(dis > distanceX){
						distanceX *= -1;
					}else{
						distanceX = playerPos.x - robotPos.x;
					}
				}else{
					float dis = playerPos.x - robotPos.x;
					if(dis > distanceX){
						distanceX *= 1;
					}else{
						distanceX = playerPos.x - robotPos.x;
					}
				}
				
				// Z advances by a fixed 5 units per frame, regardless of extraTime.
				mRobotObject3d.translate(distanceX, 0, 5);
			}else{
				mStatus = STATUS.FIRING;
				mTime = 0;
			}
			
			checkCollision(robotPos, playerPos);
		}else if(mStatus == STATUS.FIRING){//最低点引爆
			checkCollision(robotPos, playerPos);
			if(mTime < FIRING_TIME){
				mTime += extraTime;
			}else {
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		}else if(mStatus == STATUS.COOL_DOWN){
			mTime += extraTime;
			if(mTime > mCoolDownTime){
				onReset();
			}
		}
	}

	private void checkCollision(SimpleVector playerPos, SimpleVector robotCenter) {
		playerPos.set(mBossAi.getCachedPlayerPos());
		robotCenter.set(mRobotObject3d.getTransformedCenter(Util.msGlobalVec_0));
		
		// mHitRadius is a squared distance.
		GameEntity playerEntity = isHitAnyCar(robotCenter, mHitRadius); 
		if(playerEntity != null){
			ComModel3D comModel3D = (ComModel3D) playerEntity.getComponent(Component.ComponentType.MODEL3D);
			ParticleSystem.getInstance().addParticle(comModel3D.getObject3d(), "explode").setFollow(true);
			mRobotObject3d.setVisibility(false);
			mStatus =  STATUS.COOL_DOWN;
			mTime = 0;
		}
	}
	
	/**
	 * 相撞时，大圆碰撞，半径为subBoxCarA的对角线长度和subBoxCarB的对角线长度的一半之和（注意，这里的半径一定要正确，否则在贴着车时会产生空气墙的现象）
	 * @return 半径的平方
	 */
	protected float setCollisionRadius() {
		Object3D robotObject3d = mRobotObject3d;
		final float[] subBoxCarA = robotObject3d.getMesh().getBoundingBox();
		float lengthX = subBoxCarA[1] - subBoxCarA[0];
		float lengthY = subBoxCarA[3] - subBoxCarA[2];
		float lengthZ = subBoxCarA[5] - subBoxCarA[4];
		//求底面对角线长度
		float robotDiag = (float) Math.sqrt(lengthX * lengthX + lengthZ * lengthZ);
		if(robotObject3d.getScale() > 1){
			robotDiag *= robotObject3d.getScale();
			lengthY *= robotObject3d.getScale();
		}
		
		// Half the scaled height becomes the lowest Y that the robot's position reaches during its
		// drop.
		mFloorOffset = lengthY * 0.5f;
		
		
		//求玩家车的底面对角线长度
		ComModel3D comModelB = (ComModel3D) mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		float playerCarWidth = comModelB.widthX;
		float playerCarLength = comModelB.lengthZ;
		float playerDiag = (float) Math.sqrt(playerCarWidth * playerCarWidth + playerCarLength * playerCarLength);
		if(comModelB.getObject3d().getScale() > 1){
			playerDiag *= comModelB.getObject3d().getScale();
		}
		
		//碰撞半径
		float collisionRadius = (robotDiag + playerDiag) * 0.5f;
		return collisionRadius * collisionRadius; 
	}
}
