/*
 * Runs a boss charge attack as a state machine in onUpdate. use() shows a warning marker and a
 * particle, and during TARGETING the marker follows the boss's x for WARN_TIME ms. LAUNCHING then
 * drives the boss toward the camera's z, FIRING pulls it back to 800 units past the camera, and
 * COOL_DOWN waits for mCoolDownTime before onReset. While the boss moves, checkCollision hits the
 * player at most once per use, pushes them sideways and tilts the motorcycle, and playerTurn then
 * eases the tilt over 500 ms. onInit must run before use(), since it builds the marker and the
 * skeleton reference.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.BossWarningShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class BossSkill_Collision extends BossSkillLaunchBase {
	
	public enum ETurnState{
		ELEFT,ERIGHT,ENONE
	}
	
	private static final long serialVersionUID = 1L;

	
	protected final String SKELETON_CHONGZHUANG_NAME ="chongzhuang_jt";
	
	protected final String FIRE = "boss_fire";
	protected final String LIEHEN = "boss_lieheng";
	
	
	protected final String WARN = "boss_collisionwarn";
	/**
	 * Length of the TARGETING phase in milliseconds (2800).
	 */
	protected final long WARN_TIME = 2000 + 800;
	protected final float SPEED_X = 100;
	/**
	 * Speeds are in units per second, scaled by delta in ms times 0.001; for example, 1200 over a
	 * 16 ms frame gives a step of 19.2 units.
	 */
	protected final float SPEED_Z_FORWARD = 1200;
	protected final float SPEED_Z_BACK = 600;
	
	
	//about time
	protected long mWarningChangeTime = 100;

	
	//component
	protected Object3D mObjectWarning;
	protected BossWarningShader mWarningShader;
	
	protected final float mAllFireY = 0.2f;
	protected final float mAllLiehenY = 0.1f;
	
	
	//breaking
	protected float mBreakCenter;
	
	
	//bossposition
	protected float mBossXPosition;
	protected float mBossZPosition;
	protected float mBossZTranslateSpeed;
	
	//boss
	protected Object3D mBossWithSkeleton;
	protected BossSkeleton mBosschongzhuang;
	
	//player
	protected float dis_collision;
	/**
	 * Set on first contact so onHitted, the smoke and the sound fire only once per charge; cleared
	 * in use() and onReset().
	 */
	protected boolean mHitPlayer;
	
	protected float mTempCurrent;
	protected float mAngleCurrent;
	protected float mMaxRotateAngle;
	
	
	protected ETurnState eTurnState;

	//particle
	protected Particle mParticleBianse;
	
	@Override
	public void onInit( RaceData data) {
		super.onInit(data);
		
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		
		//warn
		mObjectWarning = buildObject3D(WARN, world);
		mWarningShader = (BossWarningShader) ShaderManager.getInstance().getShader(Res.SHADER_TYPE.BOSS_WARNING,true);
		mObjectWarning.setShader(mWarningShader.getShader());
		
		
		//get boss
		mBossWithSkeleton  = mBossAi.getBossModel().getObject3d();
		mBosschongzhuang = new BossSkeleton();
		getSkeleton(mBosschongzhuang, mBossWithSkeleton, SKELETON_CHONGZHUANG_NAME);
		
		//dis_collision
		dis_collision = (mBossAi.mBossModel.widthX + mBossAi.mPlayerModel.widthX) / 2;
	}

	@Override
	public void use() {
		super.use();
		mHitPlayer = false;
		mTempCurrent = 0.f;
		mAngleCurrent = 0.f;
		// 1.5π/10 is about 0.471 rad, the per-frame tilt applied to the motorcycle on contact.
		mMaxRotateAngle = (float) (Math.PI * 1.5f / 10);
		eTurnState = ETurnState.ENONE;
		//particle
		showParticle();
		//warning
		mObjectWarning.setVisibility(true);
		mWarningShader.startWarning();
	}
	
	@Override
	public void onUpdate(long delta) {
		super.onUpdate(delta);
		
		if(mStatus == STATUS.NONE){
    		return;
    	}else if(mStatus == STATUS.TARGETING){
    		mTime += delta;
    		// Inside the warning window the marker tracks the boss's current x at the camera's z,
    		// so the player sees the lane the charge will take.
    		if(mTime < WARN_TIME){
    			setBreakCenter();
    			SimpleVector pos = BossAiBase.msTmpVec_0;
    			pos.x = mBreakCenter;
    			pos.y = mAllFireY;
    			pos.z = mBossAi.getCachedCameraPos().z;
    			mObjectWarning.clearTranslation();
    			mObjectWarning.translate(pos);
    		}else{
    			stopParticle();
    			mWarningShader.stopWarning();
    			mObjectWarning.setVisibility(false);
    			mTime = 0;
    			mTempCurrent = 0;
    			// The charge starts from the boss's cached z. mTime is zeroed here, so COOL_DOWN
    			// later counts from zero.
    			mStatus = STATUS.LAUNCHING;
    			mBossZPosition = mBossAi.getCachedBossPos().z;
    			setBreakCenter();
    		}
    	}else if(mStatus == STATUS.LAUNCHING){
    		setBossZTranslate(delta);
    		checkCollision(delta);
    	}else if(mStatus == STATUS.FIRING){
    		setBossZBackTranslate(delta);
    		checkCollision(delta);
    	}else if(mStatus == STATUS.COOL_DOWN){
    		mTime += delta;
			if(mTime > mCoolDownTime){
				onReset();
			}
		}
	}

	@Override
	public void onReset() {
		super.onReset();
		mAngleCurrent = 0.f;
		mHitPlayer = false;
		mTempCurrent = 0.f;
		
		//warning
		mObjectWarning.setVisibility(false);
		mMaxRotateAngle = (float) (Math.PI * 1.5f / 10);
		eTurnState = ETurnState.ENONE;
		stopParticle();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		
		world.removeObject(mObjectWarning);
		mObjectWarning = null;
	}
	
	protected void setBossZTranslate(long delta){
		ComModel3D boss = mBossAi.mBossModel;
		
		float deltaDis = SPEED_Z_FORWARD * delta * 0.001f;

		// The boss's own z movement for this frame is added first, so the charge step is applied
		// on top of the boss's regular motion.
		mBossZPosition += mBossAi.getBossMoveDistanceZ();
		
		// The charge moves toward smaller z. Once the boss reaches or passes the camera's z, it is
		// clamped there and the retreat begins.
		if(mBossZPosition > mBossAi.mCachedCameraPos.z){
			mBossZPosition -= deltaDis;			
		}else{
			mBossZPosition = mBossAi.mCachedCameraPos.z;
			mStatus = STATUS.FIRING;
		}
		
		// Only z is replaced; x and y come from the current position. clearTranslation followed by
		// translate makes the result an absolute placement.
		BossAiBase.msTmpVec_0.set(boss.position(Util.msGlobalVec_0));
		BossAiBase.msTmpVec_0.z = mBossZPosition;
		boss.clearTranslation();
		boss.translate(BossAiBase.msTmpVec_0);
	}
	
	protected void setBossZBackTranslate(long delta){
		ComModel3D boss = mBossAi.mBossModel;
		
		float deltaDis = SPEED_Z_BACK * delta * 0.001f;
		mBossZPosition += mBossAi.getBossMoveDistanceZ();
			
		// The retreat ends clamped at camera z + 800, which switches the skill to COOL_DOWN.
		if(mBossZPosition < mBossAi.mCachedCameraPos.z + 800){
			mBossZPosition += deltaDis;
		}else{
			mBossZPosition = mBossAi.mCachedCameraPos.z + 800;
			mStatus = STATUS.COOL_DOWN;
		}
		
		BossAiBase.msTmpVec_0.set(boss.position(Util.msGlobalVec_0));
		BossAiBase.msTmpVec_0.z = mBossZPosition;
		boss.clearTranslation();
		boss.translate(BossAiBase.msTmpVec_0);
	}
	
	protected Object3D buildObject3D(String name, World world){
		Object3D object3d = Util3D.clone(Res.object3d.get(name), true,true);
		// The clone stays hidden until use() shows it.
		object3d.setTransparency(256);
		object3d.setVisibility(false);
		object3d.setScale(1.f);
		world.addObject(object3d);
		return object3d;
	}
	
	protected void setBreakCenter(){
		mBreakCenter = mBossAi.mBossModel.position(Util.msGlobalVec_0).x;
	}
	
	//check collision
	protected void checkCollision(long delta){
		SimpleVector playerVect = mBossAi.mPlayerModel.position(Util.msGlobalVec_0);
		SimpleVector bossVect = mBossAi.mBossModel.position(Util.msGlobalVec_1);
		float widthHalf = mBossAi.mBossModel.widthX / 2;
		float dis = MyMath.distanceSquare(playerVect, bossVect);
		Object3D moto = mBossAi.mPlayerModel.getObject3d();
		
		// Contact needs both the radial distance and the player's x to lie within the boss's
		// half-width of its x.
		if(dis < dis_collision * dis_collision && playerVect.x < bossVect.x + widthHalf && playerVect.x > bossVect.x - widthHalf){
			//on collision
			if (!mHitPlayer) {
    			mRaceData.playerCar.onHitted(mBoss);
    			mHitPlayer=true;
    			ParticleSystem.getInstance().addParticle(null, "player_yanwu"); 
				Util.playerCollisionVoice(R.raw.voice_collision_break);
			}	

			SimpleVector vect = BossAiBase.msTmpVec_0;
			// When the boss is right of x = 0, the player is pulled 7% of the way toward a point
			// 200 units left of the boss each frame. For example, boss x 300 and player x 250 give
			// transDis −150, a move of −10.5, and a negative tilt.
			if(bossVect.x > 0){
				float transDis = bossVect.x - 200 - playerVect.x;
				vect.set(transDis * 0.07f, 0, 0);
				mBossAi.mPlayerModel.translate(vect);
				moto.rotateAxis(moto.getZAxis(Util.msGlobalVec_2), (float)(- mMaxRotateAngle));
				eTurnState = ETurnState.ERIGHT;
			}else if(bossVect.x < 0){
				float transDis = bossVect.x + 200 - playerVect.x;
				vect.set(transDis * 0.07f, 0, 0);
				mBossAi.mPlayerModel.translate(vect);
				moto.rotateAxis(moto.getZAxis(Util.msGlobalVec_3), (float)(mMaxRotateAngle));
				eTurnState = ETurnState.ELEFT;
			}
		}else{
			//turn  
			playerTurn(delta);
		} 
	}
	
	protected void playerTurn(long delta){
		if(mHitPlayer){
			mAngleCurrent += delta;
			// The per-frame rotation shrinks linearly over 500 ms from the full angle to zero; at
			// 250 ms, percent is 0.5. With ENONE the angle stays 0.
			if(mAngleCurrent < 500){
				float angle = 0;
				if(eTurnState == ETurnState.ELEFT){
					angle = mMaxRotateAngle;
				}else if(eTurnState == ETurnState.ERIGHT){
					angle = -mMaxRotateAngle;
				}
				float percent = 1 - mAngleCurrent / 500.f;
				Object3D moto = mBossAi.mPlayerModel.getObject3d();
				moto.rotateAxis(moto.getZAxis(Util.msGlobalVec_0), angle * percent);
			}
		}
	}
	
	
	//show particle
	protected void showParticle(){
		mParticleBianse = ParticleSystem.getInstance().addParticle(mBossWithSkeleton, "boss_collision");  
		// Binds the particle to the charge joint found in onInit, so it follows that bone of the
		// boss.
		mParticleBianse.setSkeletonReference(mBosschongzhuang.mBossSkeleton, mBosschongzhuang.mBossSkeletonId);
	}
	
	private void stopParticle(){
		// Only the reference is dropped here; the particle is not removed from ParticleSystem in
		// this method.
		mParticleBianse = null;
	}
	
}
