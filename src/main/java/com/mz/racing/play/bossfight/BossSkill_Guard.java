/*
 * Runs a boss skill that summons two robot minions from the boss's arm bones. use() shows them at
 * the bones and starts TARGETING: they drop to a hover height, then in LAUNCHING they follow the
 * boss and fire pooled bullets at intervals. In FIRING they rush at the player and explode on
 * hitting a car, then COOL_DOWN waits and calls onReset. mStatus and mTime carry the state between
 * onUpdate calls. onInit must run before use, because it creates the robots, bone lookups and
 * bullets. Scratch vectors and the matrix are shared statics from BossAiBase and Util, so their
 * values do not last past a call.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import raft.jpct.bones.SkeletonPose;

/**
 * 召唤小弟 
 */
public class BossSkill_Guard extends BossSkillLaunchBase {
	/**
	 * Same object as mBossAi, cast in onInit; it supplies the boss's X movement and takes the
	 * animation state.
	 */
	private ThreeBoss                  mThreeBoss;
	
	/**
	 * Milliseconds spent in the current phase; each phase change sets it back to 0.
	 */
	private long                       mTime;
	/**
	 * Milliseconds gathered toward the next volley; SHOOT_LAUCH_TIME is taken off it after each
	 * volley.
	 */
	private long                       mlauchCurrentTime;
	
	private Object3D                   mBossWithSkeleton;
	private BossSkeleton[]             mBossSkeleton;                
	/**
	 * Index i pairs robot i with bone i: 0 is the left arm, 1 the right.
	 */
	private String[]                   mLatchBoneName = new String[2];
	private Object3D[]                 mRobot;
	private SimpleVector[]             mStartPosOfRobot;
	
	/**
	 * Bullets made once in onInit and reused whenever getShootAction reports one free.
	 */
	private ArrayList<RobotOneBullet>  mRobotShoots = new ArrayList<RobotOneBullet>();
	private static final int           NUM_OF_SHOOT = 4;
	private static final int           NUM_OF_ROBOT = 2;
	private static final float         SCAL_OF_ROBOT = 5.0f;
	
	/** 扫射的时间间隔 **/
	private long                       SHOOT_LAUCH_TIME = 2000;
	
	/**
	 * Speeds are units per second, scaled by deltaTime * 0.001; at 16 ms a frame, 80 moves 1.28
	 * units.
	 */
	private static final int           SPEED_DIR_OF_ROBOT = 80;  
	private static final int           SPEED_HORIZONTAL = 120;
	/** 机器人在相机内停留的时间 **/
	private static final long          FIGHT_OF_ROBOT_TIME = 5000;
	
	/** 机器人召唤后的下降速度 **/
	private static final long          DOWN_OF_ROBOT_TIME = 300;
	
	/** 机器人冲向玩家的时间 **/
	private static final long          LAUNCH_TIME = 2000;
	
	/** 机器人下降后的悬浮高度 **/
    private float                      mHighOfset;
    
    /** 碰撞范围的平方 **/
    private float                      mHitRange;
	
    /**
     * Holds the looping smoke so stopYanwuParticle can end it; mAddParticle keeps it from starting
     * again every frame.
     */
    private ArrayList<Particle>        mParticles = new ArrayList<Particle>();
    private boolean                    mAddParticle = false;
    
	@Override
	public void onInit(RaceData racedata) {
		super.onInit(racedata);
		
		mThreeBoss = (ThreeBoss)mBossAi;
		mRobot = new Object3D[NUM_OF_ROBOT];
		World mWorld = GameInterface.getInstance().getRace().getGameContext().getWorld();
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		
		mBossSkeleton = new BossSkeleton[NUM_OF_ROBOT];
		mStartPosOfRobot = new SimpleVector[NUM_OF_ROBOT];
		
		mLatchBoneName[0] = "left_arm_jt";
		mLatchBoneName[1] = "right_arm_jt";
		for(int i = 0; i < NUM_OF_ROBOT; i++) {
			// Each robot is its own clone, added to the world but hidden until use.
			mRobot[i] = Util3D.clone(Res.object3d.get("robot"), true, true);
			mRobot[i].setTexture("boss_xiaodi");
			mRobot[i].setScale(SCAL_OF_ROBOT);
			mWorld.addObject(mRobot[i]);
			mRobot[i].setTransparencyMode(1);
			// Turns the robot half a turn (pi radians) about its own Y axis.
			mRobot[i].rotateAxis(mRobot[i].getYAxis(Util.msGlobalVec_0), 3.1415927f);
			mRobot[i].setVisibility(false);
			
			mBossSkeleton[i] = new BossSkeleton();
			mStartPosOfRobot[i] = new SimpleVector();
			// Stores the bone's pose and id, which setStartPosOfRobot reads later.
			getSkeleton(mBossSkeleton[i],mBossWithSkeleton,mLatchBoneName[i]);
		}
		
		for (int i = 0; i < NUM_OF_SHOOT; i++) {
			RobotOneBullet roib = new RobotOneBullet(mWorld,mBossAi,this);
			mRobotShoots.add(roib);
		}
		
		// Must come after the robots exist, since it reads mRobot[0]'s mesh and scale; it also
		// sets mHighOfset.
		mHitRange = setCollisionRadius();
	}
	
	@Override
	public void onReset() {
		super.onReset();
		
    	// The null checks let this run after onDestroy has cleared the robots.
    	for (int i = 0; i < NUM_OF_ROBOT; i++) {
    		if(mRobot[i] != null) {
    			mRobot[i].setVisibility(false);
    		}
    		if(mStartPosOfRobot[i] != null) {
    			mStartPosOfRobot[i].set(SimpleVector.ORIGIN);
    		}
		}
    	
    	for (int i = 0; i < NUM_OF_SHOOT; i++) {
    			mRobotShoots.get(i).reset();
    	}
		
	}
	
	@Override
	public void use() {
		super.use();
		// The robots appear at the arm bones and start to descend on the next update.
		mStatus = STATUS.TARGETING;
		for(int i = 0;i < NUM_OF_ROBOT; i++) {
			mRobot[i].setVisibility(true);
			setStartPosOfRobot(i);
		}
		mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EXIAODI;
		mIsUseSkill = true;

	}
	

	/**
	 * The bone's global matrix is cloned so the pose is left as is, then multiplied by the boss's
	 * world transform; its translation is the bone's world position.
	 */
	private void setStartPosOfRobot(int index) {
		Matrix tmpMtx = BossAiBase.msTmpMtx_0;
		SkeletonPose skeletonReference = mBossSkeleton[index].mBossSkeleton;
		int skeletonReferenceId = mBossSkeleton[index].mBossSkeletonId;
		Matrix skeletonMtx = skeletonReference.getGlobal(skeletonReferenceId).cloneMatrix();
		mBossWithSkeleton.getWorldTransformation(tmpMtx);
	    skeletonMtx.matMul(tmpMtx);
		mStartPosOfRobot[index].set(skeletonMtx.getTranslation(Util.msGlobalVec_0));
	}

	@Override
	public void onUpdate(long deltaTime) {
		if(mStatus == STATUS.NONE) return;
		
		for(int i = 0; i < NUM_OF_ROBOT; i++) {
			// Scale is set again every frame while the skill is active.
			mRobot[i].setScale(SCAL_OF_ROBOT);
		}
		
		Matrix msTmpMtx = BossAiBase.msTmpMtx_0;
		SimpleVector robotPos = BossAiBase.msTmpVec_0;
		SimpleVector playerPos = BossAiBase.msTmpVec_1;
		
		if ( mStatus == STATUS.TARGETING ) {
			for (int i = 0; i < NUM_OF_ROBOT; i++) {
				// Drops y and z each at 300 units per second; a 20 ms frame moves 6 units.
				mStartPosOfRobot[i].y -= DOWN_OF_ROBOT_TIME * deltaTime * 0.001f;
				mStartPosOfRobot[i].z -= DOWN_OF_ROBOT_TIME * deltaTime * 0.001f;
				
				// Either robot reaching half its scaled height starts LAUNCHING; the loop still
				// moves the other robot this frame.
				if( mStartPosOfRobot[i].y < mHighOfset) {
					mStartPosOfRobot[i].y = mHighOfset;
					mStatus = STATUS.LAUNCHING;
					mTime = 0;
				}
				
				/**机器人要跟着Boss移动*/
				mStartPosOfRobot[i].z += mBossAi.getBossMoveDistanceZ();
				mStartPosOfRobot[i].x += mThreeBoss.getBossMoveOfX();
				
				// Clearing first makes the translate set an absolute position.
				mRobot[i].clearTranslation();
				mRobot[i].translate(mStartPosOfRobot[i]);
			}
		} else if ( mStatus == STATUS.LAUNCHING ){
			mTime += deltaTime;
			// For the first 5000 ms the robots follow the boss and shoot.
			if (mTime <= FIGHT_OF_ROBOT_TIME) {
				mlauchCurrentTime += deltaTime;
				// 机器人瞄准发射子弹
				for (int i = 0; i < NUM_OF_ROBOT; i++) {
					/**机器人要跟着Boss移动*/
					mStartPosOfRobot[i].z += mBossAi.getBossMoveDistanceZ();
					mStartPosOfRobot[i].x += mThreeBoss.getBossMoveOfX();
					mRobot[i].clearTranslation();
					mRobot[i].translate(mStartPosOfRobot[i]);
			
					// Once the interval is passed, each robot takes the first free bullet; if none
					// is free, that robot skips its shot.
					if(mlauchCurrentTime > SHOOT_LAUCH_TIME) {
						for (int j = 0; j < NUM_OF_SHOOT; j++) {
							RobotOneBullet roib = mRobotShoots.get(j);
							if(roib.getShootAction()) {
								SimpleVector pos = mRobot[i].getTranslation(Util.msGlobalVec_8);
								roib.OnInit(pos);
								break;
							}
						}
						// 计数按最多的数来算的
						if(i == 1) {
							// Run only after robot 1, so both fire in the same frame; at 2010 ms
							// both fire and 10 ms carry over.
							mlauchCurrentTime -= SHOOT_LAUCH_TIME;
						}
					}
				}

				// Every pooled bullet is updated each frame of this phase.
				for (int i = 0; i < NUM_OF_SHOOT; i++) {
					mRobotShoots.get(i).OnUpdate(deltaTime);
				}
				
				// Smoke starts once, 3 s into LAUNCHING.
				if (mTime > 3*1000 && !mAddParticle) {
					startYanwuParticle();
				}
				
			} else {
				 mStatus = STATUS.FIRING;
				 mTime = 0;
			}
			
		} else if ( mStatus == STATUS.FIRING ) {
			mTime += deltaTime;
			for (int i = 0; i < NUM_OF_ROBOT; i++) {
				// For 2000 ms each robot moves toward -z at 80 per second and steps its x toward
				// the player's at up to 120 per second.
				if ( mTime <= LAUNCH_TIME ) {
					mRobot[i].getTranslation(robotPos );
					playerPos.set( mBossAi.getCachedPlayerPos() );
					float dx = SPEED_HORIZONTAL * deltaTime * 0.001f;
					float dz = -SPEED_DIR_OF_ROBOT * deltaTime * 0.001f;
					if ( robotPos.x > playerPos.x) {
						// Farther than one step: move a full step left; a 25 ms frame with the
						// robot 10 units right gives dx = -3. Closer than that, dx lands it on the
						// player's x.
						if ( robotPos.x - playerPos.x > dx ) {
							dx *= -1;
						} else {
							dx = playerPos.x - robotPos.x;
						}
					} else {
						if ( playerPos.x - robotPos.x > dx ) {
							dx *= 1;
						} else {
							dx = robotPos.x - playerPos.x;
						}
						
					}
					mRobot[i].translate(dx, 0, dz);					
				}
				else {
					// Time is up: hide the robot, stop the smoke and enter COOL_DOWN.
					mStatus = STATUS.COOL_DOWN;
					mRobot[i].setVisibility(false);
					stopYanwuParticle();
				}
				// Reuses robotPos and playerPos as scratch, overwriting both.
				checkCollision(robotPos, playerPos, mRobot[i]);
			}
			if ( mTime > LAUNCH_TIME ) {
				// Restarting mTime means COOL_DOWN counts from 0.
				mTime = 0;
			}
			
			
		} else if ( mStatus == STATUS.COOL_DOWN ) {
			mIsUseSkill = false;
			// Once mCoolDownTime has passed, onReset readies the skill again.
			if( mTime < mCoolDownTime ){
	            mTime += deltaTime;
	        }
	        else{
	            onReset();
	        }
	    }
	}

	/**
	 * Tests the robot's transformed center against every car using the squared radius; a hit puts
	 * an explosion on the car that follows it, hides the robot, ends the smoke and starts
	 * COOL_DOWN with the clock at 0.
	 */
	private void checkCollision(SimpleVector robotPos, SimpleVector playerPos, Object3D robotObject3d) {	
	 // 检查是否和playerCar 碰撞
	  	robotPos.set( mBossAi.getCachedPlayerPos() );
	    playerPos.set(robotObject3d.getTransformedCenter(Util.msGlobalVec_0));
	    GameEntity car = isHitAnyCar(playerPos,mHitRange);
	    if ( car != null ){
			ComModel3D car_model = (ComModel3D)car.getComponent(Component.ComponentType.MODEL3D);
			Particle explodeEffect_0 = ParticleSystem.getInstance().addParticle(car_model.getObject3d(), "explode");
			explodeEffect_0.setFollow(true);
			robotObject3d.setVisibility(false);
			mStatus = STATUS.COOL_DOWN;
			mTime = 0;
			stopYanwuParticle();
		} 
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the robots from the world and clears them, so onReset's null checks skip them
		// later.
		World mWorld = GameInterface.getInstance().getRace().getGameContext().getWorld();
		for (int i = 0; i < NUM_OF_ROBOT; i++) {
    		if(mRobot[i] != null) {
    			mWorld.removeObject(mRobot[i]);
    			mRobot[i] = null;
    		}
		}		
	}
	

	/**
	 * 设置机器人碰撞半径，游戏开始设置好了就可以了
	 */
	protected float setCollisionRadius() {
		// Both robots share the mesh and scale, so robot 0 serves for both.
		Object3D object3d = mRobot[0];
		//获得机器人包围盒的水平对角线长度
		float[] box = object3d.getMesh().getBoundingBox();
		// The jPCT bounding box is minX, maxX, minY, maxY, minZ, maxZ; r1 is the box's horizontal
		// diagonal.
		float widthX = box[1] - box[0];
		float height = box[3] - box[2];
		float lengthZ = box[5] - box[4];
		float r1 = (float)Math.sqrt(widthX * widthX + lengthZ * lengthZ);
		// Scale is applied only above 1.
		if(object3d.getScale() > 1) {
			r1 = r1*object3d.getScale();
			height = height*object3d.getScale();
		}
		// The robots hover at half their scaled height.
		mHighOfset = (float) (height * 0.5 );
		
		ComModel3D comModel3d = (ComModel3D)mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		widthX = comModel3d.widthX;
		lengthZ = comModel3d.lengthZ;
    	float r2 = (float)Math.sqrt(widthX * widthX + lengthZ * lengthZ);
    	if(comModel3d.getObject3d().getScale() > 1) {
    		r2 = r2*comModel3d.getObject3d().getScale();
    	}
		// Averages the two diagonals and squares the result for squared-distance checks; r1 = 6
		// and r2 = 4 give 25.
		float r = (r1 + r2) * 0.5f;
		return r*r;
	}
	
	/** 开始烟雾粒子特效 **/
	private void startYanwuParticle() {
		mAddParticle = true;
		Particle particle;
		// Returns 0 or 1, so both robots get smoke from the same side.
		int r = MathUtils.random(1);
		for(int i = 0; i < NUM_OF_ROBOT; i++) {
			if(r == 1) {
				particle = ParticleSystem.getInstance().addParticle(mRobot[i], "boss_explode_yanwu_right");
			} else{
				particle = ParticleSystem.getInstance().addParticle(mRobot[i], "boss_explode_yanwu_left");
			}
			// Loops until stopYanwuParticle ends it.
			particle.setLoop(true);
			mParticles.add(particle);
		}
	}
	
	/** 结束烟雾粒子特效 **/
	private void stopYanwuParticle() {
		mAddParticle = false;
		for (int i = 0; i < mParticles.size(); i++) {
			// With looping off, each effect finishes its run; clearing the flag lets the next use
			// start smoke again.
			mParticles.get(i).setLoop(false);
		}
		mParticles.clear();
	}
}
