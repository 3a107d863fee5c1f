/*
 * Runs a boss missile barrage as a three-state machine on mStatus. In TARGETING, a marker object
 * trails the player and blinks until TARGET_TIME passes. In FIRING, missiles are placed at a
 * launcher bone's world position and released one at a time. Each missile is steered toward the
 * marker plus its own random offset, and it explodes on reaching the ground or getting near that
 * point. COOL_DOWN waits mCoolDownTime and then resets. onInit must run before use or onUpdate,
 * since both dereference the pooled objects it creates, and the scratch vectors borrowed from
 * BossAiBase and Util hold valid values only within one call.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class BossSkill_Explosive extends BossSkillLaunchBase {
	protected static final float GRAVITY = 100f;
	protected static final float MISSILE_ACC = 300f;
	protected static final float MISSILE_SPEED = 100f;
	
	/**
	 * These are instance fields rather than constants, so a subclass can change them before
	 * super.onInit sizes every array from them; changing them later leaves the arrays at the old
	 * size.
	 */
	protected int NUM_MISSILES = 4;
	protected int NUM_LAUNCHERS = 4;
	
	protected static final int SOUND_MISSILE_OFFSET = 500;
	protected static final float MISSILE_SCALE = 2f;
	protected static final int LAUNCHER_TIME_OFFSET = 50;
	
	/**
	 * These scratch vectors are shared by every instance and are only written and read inside
	 * updateMissileDir.
	 */
	protected static SimpleVector msTmpVec_0 = new SimpleVector();
	protected static SimpleVector msTmpVec_1 = new SimpleVector();
	
	protected String[] LAUNCHER_NAMES;
	protected Object3D mMissiles[];
	protected SimpleVector[] mMissileSpeeds;
	protected SimpleVector[] mMissileOffsets;
	protected int mNextSoundPlayTime;
	protected int mNextLaunchId;
	protected int mLauncherId;
	protected long mNextLaunchTime;
	protected int mTmpCurrentTime;
	protected Object3D mTarget;
	protected long TARGET_TIME = 5000;
	/**
	 * These are static, so an assignment in any subclass's onInit changes the offset range for
	 * every instance initialised after it.
	 */
	protected static float HIT_POINT_OFFSET_X = 5f;
	protected static float HIT_POINT_OFFSET_Z = 5f;
	/**
	 * This is added to the marker's z each update to form mTargetPos, the point the missiles steer
	 * toward.
	 */
	protected static float FORWARD_PLAYER = 100f;
	/**
	 * onInit overwrites this with half the marker's width.
	 */
	protected float HIT_RADIUS = 130f;
	protected String mTargetObjName = "boss_missile_tishi";
	protected BossSkeleton[] mLauncherSkeletons;
	protected Matrix[] mLauncherMtx;
	protected SimpleVector mTargetPos = new SimpleVector();;
	/**
	 * This stays false until the first missile explodes, and until then checkCollision does
	 * nothing.
	 */
	protected boolean mCanHurt = false;
	
	@Override
	public void onInit(RaceData data) {
		super.onInit(data);
		
		mMissiles = new Object3D[NUM_MISSILES];
		mMissileSpeeds = new SimpleVector[NUM_MISSILES];
		mMissileOffsets = new SimpleVector[NUM_MISSILES];
		mLauncherSkeletons = new BossSkeleton[NUM_LAUNCHERS];
		mLauncherMtx = new Matrix[NUM_LAUNCHERS];
		LAUNCHER_NAMES = new String[NUM_LAUNCHERS];
		
		// init must run after LAUNCHER_NAMES is allocated and before the launcher loop below reads
		// the names.
		init();
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		
		int i = 0;
		for(;i<NUM_MISSILES;i++){
			Object3D missile = Util3D.clone(Res.object3d.get("boss_missile"),true, true);
			missile.setVisibility(false);
			missile.setOrigin(SimpleVector.ORIGIN);
			missile.setScale(MISSILE_SCALE);
			world.addObject(missile);
			mMissiles[i] = missile;
			mMissileSpeeds[i] = SimpleVector.create();
			// Each component is drawn uniformly from [-offset, offset]; for example, a random
			// value of 0.75 gives (1.5 - 1) * 5 = 2.5 on x.
			mMissileOffsets[i] = SimpleVector.create((MathUtils.random()*2f-1f)*HIT_POINT_OFFSET_X,0,(MathUtils.random()*2f-1f)*HIT_POINT_OFFSET_Z);
		}
		
		mTarget = Util3D.clone(Res.object3d.get(mTargetObjName), true, true);
		mTarget.setVisibility(false);
		mTarget.setOrigin(SimpleVector.create(0,0.1f,0));
		mTarget.setTransparency(256);
		world.addObject(mTarget);
		
		for (i=0;i<NUM_LAUNCHERS; i++) {
			mLauncherSkeletons[i] = new BossSkeleton();
			getSkeleton(mLauncherSkeletons[i], mBossAi.getBossModel().getObject3d(), LAUNCHER_NAMES[i]);
			mLauncherMtx[i] = new Matrix();
		}
		
		// The hit radius is half the marker's scaled x extent, so a marker 260 units wide at scale
		// 1 gives 130.
		HIT_RADIUS = getWidth(mTarget)*0.5f;
	}
	
	protected void init() {
		LAUNCHER_NAMES[0] = "feidan_01_jt";
		LAUNCHER_NAMES[1] = "feidan_02_jt";
		LAUNCHER_NAMES[2] = "feidan_03_jt";
		LAUNCHER_NAMES[3] = "feidan_04_jt";
	}
	
	@Override
	public void onReset() {
		super.onReset();
		mCanHurt = false;
		mNextLaunchId = 0;
		mNextLaunchTime = 0;
		mNextSoundPlayTime = 0;
		mTmpCurrentTime = 0;
		
		for (Object3D missile : mMissiles) {
			if(missile != null){
				missile.setVisibility(false);
			}
		}
		if(mTarget != null){
			mTarget.setVisibility(false);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EMAGAZINE_DOWN;
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		if(world != null){
			for (Object3D missile : mMissiles) {
				if(missile != null){
					world.removeObject(missile);
				}
			}
			if(mTarget != null){
				world.removeObject(mTarget);
				mTarget = null;
			}
		}
	}

	@Override
	public void use() {
		super.use();
		mCanHurt = false;
		mTarget.setVisibility(true);
		mTmpCurrentTime = 0;
		// A zero-length update positions the marker for the current state at once, without
		// advancing any timer.
		onUpdate(0);
	}
	
	@Override
	public void onUpdate(long deltaTimeInMilSecond) {
		SimpleVector tmpVec_0 = BossAiBase.msTmpVec_0;
		SimpleVector tmpVec_1 = BossAiBase.msTmpVec_1;
		Matrix tmpMtx_0 = BossAiBase.msTmpMtx_0;
		
		// The aim point is recomputed every frame from where the marker was left by the previous
		// frame.
		mTarget.getTranslation(mTargetPos);
		mTargetPos.z += FORWARD_PLAYER;
		if(mStatus == STATUS.TARGETING){
			updateTargeting(deltaTimeInMilSecond);
		}else if(mStatus == STATUS.FIRING){
			mNextSoundPlayTime += deltaTimeInMilSecond;
			if(mNextSoundPlayTime>SOUND_MISSILE_OFFSET){
				mNextSoundPlayTime = 0;
			}
			
			mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EMAGAZINE_RECOIL;
			
			// While firing, the marker no longer follows the player; it only advances in z by the
			// boss's travel.
			SimpleVector pos = setTargetPos(false, deltaTimeInMilSecond);
			checkCollision(pos, deltaTimeInMilSecond);
			
			float deltaTimeInSecond = deltaTimeInMilSecond*0.001f;
			boolean stillHasMissileFlying = false;
			// mNextLaunchTime counts down first, and a frame that finds it at zero releases
			// missile mNextLaunchId, so releases are at least LAUNCHER_TIME_OFFSET ms apart; an id
			// of 0 means every missile has been released.
			if(mNextLaunchTime>0L){
				mNextLaunchTime = Math.max(0l, mNextLaunchTime-deltaTimeInMilSecond);
			}else if(mNextLaunchId>0 && mNextLaunchId<mMissiles.length){
				mMissiles[mNextLaunchId].setVisibility(true);
				mMissiles[mNextLaunchId].clearTranslation();
				SoundPlayer.getSingleton().playSound(R.raw.voice_use_microair);
				int launcherId = getLauncherId(mNextLaunchId);
				mBossAi.getBossModel().getObject3d().getWorldTransformation(tmpMtx_0);
				// The launcher's world matrix is the bone's global matrix times the boss's world
				// transform, and its translation becomes the missile's start point.
				mLauncherMtx[launcherId].setTo(mLauncherSkeletons[launcherId].mBossSkeleton.getGlobal(mLauncherSkeletons[launcherId].mBossSkeletonId));
				mLauncherMtx[launcherId].matMul(tmpMtx_0);
				mMissiles[mNextLaunchId].translate(mLauncherMtx[launcherId].getTranslation(Util.msGlobalVec_1));
				mNextLaunchId++;
				// After the last missile, the id wraps to 0 with no timer set, and this ends the
				// release phase.
				if(mNextLaunchId>=mMissiles.length){
					mNextLaunchId = 0;
				}else{
					mNextLaunchTime = LAUNCHER_TIME_OFFSET;
				}
			}else{
				mNextLaunchId = 0;
			}
			for(int i = 0; i < NUM_MISSILES; i++){
				if(mMissiles[i].getVisibility()){
					stillHasMissileFlying = true;
					// Each flying missile first gets the player's z travel for this frame, then
					// velocity times elapsed seconds.
					mMissiles[i].translate(0,0,mBossAi.getPlayerMoveDistanceZ());
					tmpVec_0.set(mMissileSpeeds[i]);
					tmpVec_0.scalarMul(deltaTimeInSecond);
					mMissiles[i].translate(tmpVec_0);
					
					updateMissileDir(i, deltaTimeInMilSecond);
					
					Particle smoke = ParticleSystem.getInstance().addParticle(mMissiles[i], "yanwu");
					float deltaZ = 0f;
					// The guard avoids dividing by zero seconds, as happens on the call from use.
					// For example, 2 units of player travel in 0.02 s with a smoke duration of 0.5
					// pushes the smoke back by 2 * 0.5 / 0.02 = 50.
					if(deltaTimeInMilSecond>0){
						deltaZ = mBossAi.getPlayerMoveDistanceZ()*smoke.getDuration()/deltaTimeInSecond;
					}
					tmpVec_0.set(0,0,-deltaZ);
					smoke.addPosTo(tmpVec_0);
					
					mMissiles[i].getTranslation(tmpVec_0);
					tmpVec_1.set(mTargetPos);
					tmpVec_1.add(mMissileOffsets[i]);
					// A missile explodes at or below y = 0, or within 10 units of its aim point (a
					// squared distance of 100), and it is then dropped to y = 0 so the explosion
					// appears on the ground.
					if(tmpVec_0.y<=0 || MyMath.distanceSquare(tmpVec_0, tmpVec_1)<100){
						mCanHurt = true;
						mMissiles[i].setVisibility(false);
						mMissiles[i].translate(0, -tmpVec_0.y, 0);
						ParticleSystem.getInstance().addParticle(mMissiles[i], "explode");
						if(i % 3 == 0){
							//只有每第三枚导弹播放爆炸声音
							Util.randomExploreVoice();
						}
					}
				}
			}
			
			
			// The skill cools down only once no missile is visible and no release is pending.
			if(!stillHasMissileFlying && mNextLaunchId == 0){
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		}else if(mStatus == STATUS.COOL_DOWN){
			mTime += deltaTimeInMilSecond;
			if(mTime > mCoolDownTime){
				onReset();
			}
		}
	}
	
	protected void updateTargeting(long deltaTimeInMilSecond){
		mBossAi.mCurrentAnimState = BossAiBase.EAnimState.EIDLE;
		SimpleVector tmpVec_0 = BossAiBase.msTmpVec_0;
		Matrix tmpMtx_0 = BossAiBase.msTmpMtx_0;
		
		setTargetPos(true, deltaTimeInMilSecond);
		// After TARGET_TIME (5000 ms by default) of blinking, the whole volley is armed in one
		// frame.
		if(mTime >= TARGET_TIME){
			mStatus = STATUS.FIRING;
			mTarget.setVisibility(true);
			mTime = 0;
			mTmpCurrentTime = 0;
			
			mBossAi.getBossModel().getObject3d().getWorldTransformation(tmpMtx_0);
			int i = 0;
			for ( ; i<NUM_LAUNCHERS; i++) {
				mLauncherMtx[i].setTo(mLauncherSkeletons[i].mBossSkeleton.getGlobal(mLauncherSkeletons[i].mBossSkeletonId));
				mLauncherMtx[i].matMul(tmpMtx_0);
			}
			
			tmpVec_0.set(0,0,-1);
			// The base getLauncherId ignores its argument, so the whole volley comes from this one
			// randomly chosen launcher.
			mLauncherId = MathUtils.random(0, NUM_LAUNCHERS-1);
			for (i=0; i<NUM_MISSILES; i++) {
				mMissiles[i].clearTranslation();
				// The initial velocity is the random sideways and vertical part from
				// setMissilSpeeds plus (0, 0, -1), times 100; for example, (0.6, -0.2, 0) becomes
				// (60, -20, -100).
				mMissiles[i].translate(mLauncherMtx[getLauncherId(i)].getTranslation(Util.msGlobalVec_0));
				setMissilSpeeds(i);
				mMissileSpeeds[i].add(tmpVec_0);
				mMissileSpeeds[i].scalarMul(100f);
				updateMissileDir(i, deltaTimeInMilSecond);
			}
			
			// Missile 0 flies at once, and the FIRING branch releases the rest starting from id 1.
			mMissiles[0].setVisibility(true);
			mNextLaunchId = 1;
			
		}else{
			
			mTime += deltaTimeInMilSecond;
			mTmpCurrentTime += deltaTimeInMilSecond;
			// Subtracting 300 instead of zeroing keeps the leftover time, so the marker toggles
			// visibility every 300 ms on average, whatever the frame length.
			if(mTmpCurrentTime>300){
				mTmpCurrentTime -=300;
				boolean bVisiable = mTarget.getVisibility();
				mTarget.setVisibility(!bVisiable);
			}
		}
	}
	
	protected void setMissilSpeeds(int i){
		// x falls in [-1.5, 1.5) and y in [-0.5, 0.5).
		mMissileSpeeds[i].set((MathUtils.random()-0.5f)*3f, MathUtils.random()-0.5f, 0);
		//给按顺序放着的导弹设置个乱序的朝向
	}
	
	protected void updateMissileDir(int missileId, long deltaTimeInMilSecond){
		float deltaTimeInSecond = deltaTimeInMilSecond*0.001f;
		
		msTmpVec_0.set(mTargetPos);
		msTmpVec_0.add(mMissileOffsets[missileId]);
		msTmpVec_0.sub(mMissiles[missileId].getTranslation(msTmpVec_1));
		// The steering reduces the velocity to a unit direction and blends it 10% toward the unit
		// direction to the aim point. It then rescales the result by the old speed plus
		// MISSILE_ACC times the seconds elapsed, so at 100 units per second a 20 ms frame gives
		// 106.
		msTmpVec_0.normalize(msTmpVec_0);
		float currentSpeed = mMissileSpeeds[missileId].length();
		mMissileSpeeds[missileId].scalarMul(1.0f/currentSpeed);
		MyMath.lerp(mMissileSpeeds[missileId], msTmpVec_0, 0.1f, mMissileSpeeds[missileId]);
		currentSpeed += deltaTimeInSecond*MISSILE_ACC;
		mMissileSpeeds[missileId].scalarMul(currentSpeed);
		
		msTmpVec_0.set(mMissileSpeeds[missileId]);
		msTmpVec_1.set(0, 1, 0);
		// The missile's nose is pointed along its velocity, with world y as up.
		mMissiles[missileId].setOrientation(msTmpVec_0, msTmpVec_1);
		mMissiles[missileId].setScale(MISSILE_SCALE);
	}
	protected SimpleVector setTargetPos(boolean follow, long deltaTimeInMilSecond){
		mTarget.getTranslation(BossAiBase.msTmpVec_0);
		mTarget.clearTranslation();
		// Following moves the marker's x and y toward a point 20 units past the player by 2 *
		// seconds of the remaining gap, so a 50-unit gap over 100 ms closes by 10; z is then
		// pinned 10 units past the player.
		if(follow){
			SimpleVector distance = Util.msGlobalVec_5;
			distance.set(mBossAi.getCachedPlayerPos());
			distance.z += 20f;
			distance.sub(BossAiBase.msTmpVec_0);
			distance.scalarMul(deltaTimeInMilSecond*2f*0.001f);
			BossAiBase.msTmpVec_0.add(distance);
			BossAiBase.msTmpVec_0.z = mBossAi.getCachedPlayerPos().z + 10f;
		}else{
			BossAiBase.msTmpVec_0.z += mBossAi.getBossMoveDistanceZ();
		}
		mTarget.translate(BossAiBase.msTmpVec_0);
		// The return value is a shared static vector, so callers must use it before anything else
		// writes BossAiBase.msTmpVec_0.
		return BossAiBase.msTmpVec_0;
	}
	
	protected int getLauncherId(int missileId){
		return mLauncherId;
	}
	
	
	protected float getWidth(Object3D object3d){
		// jPCT bounding boxes are ordered minX, maxX, minY, maxY, minZ, maxZ, so this width is the
		// x extent and getLength below is the z extent.
		float[] aabb = object3d.getMesh().getBoundingBox();
		float width = aabb[1] - aabb[0];
		return width*object3d.getScale();
	}
	protected float getLength(Object3D object3d){
		float[] aabb = object3d.getMesh().getBoundingBox();
		float length = aabb[5] - aabb[4];
		return length*object3d.getScale();
	}
	
	protected void checkCollision(SimpleVector bombPos, long deltaTimeInMilSecond){
		if(!mCanHurt){
			return;
		}
		// The squared radius is passed, so the hit test can compare against squared distances.
		isHitAnyCar(bombPos, HIT_RADIUS*HIT_RADIUS);
	}

}
