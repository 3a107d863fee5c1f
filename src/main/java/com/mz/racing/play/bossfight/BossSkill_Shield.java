/*
 * Three "ball" shells spin around the boss while its shield HP is active. use() sets the boss's
 * shield HP and flag and enters TARGETING. In that state the shells grow to full size over
 * SHOW_SHIELD ms, the boss animation switches after SHIELD_DURATION_TIME, and a particle effect is
 * spawned once after 4000 ms. If the shield HP drops to 0 first, the break is counted and
 * LAUNCHING fades the shells out while the boss plays a stun animation until 5000 ms. If
 * BEATED_TIME passes instead, FIRING expands the shells from scale 1 to 10 and can hit the player
 * once. COOL_DOWN calls onReset after mCoolDownTime. setShield writes the boss position into
 * Util.msGlobalVec_9, and checkCollision reads it back, so setShield must run first.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class BossSkill_Shield extends BossSkillLaunchBase{
	/** 盾牌个数 */
	protected final int SHIELD_NUM = 3;
	/**盾牌的hp*/
	protected final float SHIELD_HP = 150;
	/** 盾牌当前的hp */
	protected float mHP;
	
	/**
	 * Milliseconds the shield lasts in TARGETING before it bursts into FIRING.
	 */
	protected final int BEATED_TIME = 5000;
	
	/** 盾牌持续时间 */
	protected final float SHIELD_DURATION_TIME = 3000;//在用完持续时间之前盾牌被爆了就不爆炸了，时间到了一定会爆炸
	/** 盾牌爆炸扩散的时间 */
	protected final float SHIELD_EXPLOSIVE_TIME = 800;
	protected final float SHIFANG_ANIM_TIME = 2000;
	/** 盾牌消失时间 */
	protected final float SHIELD_DISAPPEAR_TIME = 500;
	/** 提前出盾牌的时间 */
	protected final long SHOW_SHIELD = 1000;
	
	/** 盾牌缩放尺寸 */
	protected final float SHIELD_SCALE = 1;
	/** 盾牌爆炸后的缩放尺寸 */
	protected final float SHIELD_SCALE_BURST = 10;
	protected final float SHIELD_SCALE_DISAPPEAR = 2;
	protected ComEffect mPlayerEffect;
	
	/** 盾牌3d对象 */
	protected Object3D[] mShields = new Object3D[SHIELD_NUM];

	/** Mesh 宽 */
	protected float mShieldWidth;
	
	protected float mAngle;
	/**出现盾牌时撞到车受到伤害*/
	protected boolean mHurt;
	
	/**放大粒子对象*/
	protected Particle mParticle;
	
	private ThreeBoss mThreeBoss;
	
	private BossSkeleton mBossSkeletonleft;
	private BossSkeleton mBossSkeletonRight;
	
	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		for(int i = 0; i < SHIELD_NUM; i ++){
			mShields[i] = cloneObject(world,"ball", "ball1");
		}
		
		// Unscaled X extent of the shell mesh; it is multiplied by the current scale ratio to get
		// the hit radius.
		mShieldWidth = getWidth(mShields[0]);
		mPlayerEffect = (ComEffect) raceData.playerCar.getComponent(Component.ComponentType.EFFECT);
		
		// The boss AI must be a ThreeBoss, or this cast throws ClassCastException.
		mThreeBoss = (ThreeBoss) mBossAi;
		
		mBossSkeletonleft = new BossSkeleton();
		mBossSkeletonRight = new BossSkeleton();
		Object3D boss =  mBossAi.getBossModel().getObject3d();
		
		getSkeleton(mBossSkeletonRight, boss, "right_hand_jt");
		
		getSkeleton(mBossSkeletonleft, boss, "left_hand_jt");
		
	}
	
	protected float getWidth(Object3D object3d){
		float[] subBoxCarA = object3d.getMesh().getBoundingBox();
		float lengthX = subBoxCarA[1] - subBoxCarA[0];
		return lengthX;
	}
	
	private Object3D cloneObject(World world, String obj, String tex){
		Object3D obj3d = Util3D.clone(Res.object3d.get(obj), true, true);
		obj3d.setTexture(tex);
		
		obj3d.setVisibility(false);
		obj3d.setTransparency(256);
		obj3d.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADDITIVE);
		world.addObject(obj3d);
		return obj3d;
	}

	@Override
	public void onReset() {
		super.onReset();
		if(mParticle != null){
			mParticle = null;
		}
		mBossAi.setHasSkillShield(false);
		mBossAi.loseHPByAlways(0);
		
		mPlayerEffect.showShakeStrong = 0;
		
	}

	@Override
	public void use() {
		super.use();
		mHurt = false;
		mStatus = STATUS.TARGETING;
		mBossAi.setShieldFullHp(SHIELD_HP);
		mBossAi.setHasSkillShield(true);
		mBossAi.loseHPByAlways(0);
		
		mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EHUDUN;
		mIsUseSkill = true;
	}

	@Override
	public void onUpdate(long extraTime) {
		if(mStatus == STATUS.NONE){
			return;
		}
		// The clock advances before the state is checked, so every state's timing includes the
		// current frame.
		mTime+= extraTime;
		if(mStatus == STATUS.TARGETING){
			//盾牌没放爆
			mHP = mBossAi.getShieldHp();
			if(mTime <= BEATED_TIME){
				float ratio = 1;
				if(mTime < SHOW_SHIELD){
					// The shell grows linearly while appearing; for example, at 500 ms the ratio
					// is 0.5.
					ratio = (mTime * 1f/SHOW_SHIELD)*SHIELD_SCALE;
				}
				setShield(ratio,extraTime);
				
				if(mTime > SHIELD_DURATION_TIME){
					//转动画赶紧结束
					mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EHUDUNSHIFANG;
					
					// The null check means the particle is spawned only once per use.
					if(mTime > 4000&&mParticle == null){
						//喷粒子
						showParticle();
					}

				}
				
				// The negated comparison treats 0, negative values and NaN all as a broken shield.
				if(!(mHP > 0)){
					
					ComScore score = (ComScore) mRaceData.playerCar.getComponent(Component.ComponentType.SCORE);
					if(score != null){
						score.addBreakBossShieldCount();
					}
					
					mBossAi.setHasSkillShield(false);
					mBossAi.loseHPByAlways(0);
					mStatus = STATUS.LAUNCHING;
					mTime = 0;
					
					if(mParticle != null){
						mParticle.setDelete();
						mParticle = null;
					}

				}
			}else {//时间到了
				mBossAi.setHasSkillShield(false);
				mBossAi.loseHPByAlways(0); 
				mTime = 0;
				mStatus = STATUS.FIRING;//有可撞车危险
				
				if(mParticle != null){
					mParticle = null;
				}
			}
		}else if(mStatus == STATUS.LAUNCHING){
			if(mTime < 5000){
				if(mTime < SHIELD_DISAPPEAR_TIME){
					// For example, at 250 ms the ratio is 1.5 and alpha is 255 - (int)127.5 = 128.
					float ratio = SHIELD_SCALE + (mTime * 1f/SHIELD_DISAPPEAR_TIME);
					int alpha = 255 -(int)(255 * mTime / SHIELD_DISAPPEAR_TIME);
					shieldDisappear(ratio,extraTime, alpha);
				}
				mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.ETANHUAN;
			}else{
				startCoolDown();
				mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EIDIN;
				mThreeBoss.mLastAnimAnimStats = ThreeBoss.EAnimStats.NONE;
			}
		}else if(mStatus  == STATUS.FIRING){
			if(mTime < SHIELD_EXPLOSIVE_TIME){
				// Scale grows from 1 to 10 over SHIELD_EXPLOSIVE_TIME; for example, at 400 ms it
				// is 1 + 0.5*9 = 5.5.
				float ratio = SHIELD_SCALE + (mTime * 1f/SHIELD_EXPLOSIVE_TIME)*(SHIELD_SCALE_BURST - SHIELD_SCALE);
				setShield(ratio,extraTime);
				// This runs after setShield, which has just written this frame's boss position
				// into msGlobalVec_9.
				checkCollision(ratio);
			}else{
				mThreeBoss.mCurrentAnimStates = ThreeBoss.EAnimStats.EIDIN;
				startCoolDown();
				mPlayerEffect.showShakeStrong = 0;
			}
		}else if(mStatus  == STATUS.COOL_DOWN){
			mIsUseSkill = false;
			if(mTime > mCoolDownTime){
				onReset();
			}
		}
	}
	protected void startCoolDown(){
		mStatus = STATUS.COOL_DOWN;
		mTime = 0;
		for(int i = 0; i < SHIELD_NUM; i ++){
			mShields[i].setVisibility(false);
		}
		

	}
	
	protected void checkCollision(float ratio){
		// mHurt, cleared in use(), limits the burst to one hit on the player per use.
		if(mHurt){
			return;
		}
		// The hit radius is half the scaled shell width; for example, a width of 2 at ratio 5.5
		// gives 5.5, compared squared as 30.25.
		float disance = mShieldWidth * ratio *0.5f;
		float distanceSqrt = disance * disance;
		// boss位置由setShield写入
		SimpleVector sourVec = Util.msGlobalVec_9;
		SimpleVector destVec = Util.msGlobalVec_8;
		mBossAi.mPlayerModel.position(destVec);
		float distancerTmp = MyMath.distanceSquare(destVec, sourVec);
        if(distancerTmp < distanceSqrt){  
        	mHurt = true;
        	mRaceData.playerCar.onHitted(mBoss);
        	
			mPlayerEffect.showShakeStrong = 2;
        }
	}
	
	protected void shieldDisappear(float ratio,long extraTime, int alpha){
		setShield(ratio, extraTime);
		
		// Alpha is applied after setShield because setShield resets transparency to 255.
		for(int i = 0; i <SHIELD_NUM; i ++){
			Object3D shield_i = mShields[i];
			shield_i.setTransparency(alpha);
			
		}
	}

	/**
	 * Centers each shell on the boss position plus its model center. The spin angle advances at
	 * 0.7π radians per second and accumulates across calls, with each shell rotating about a
	 * different local axis. A scale offset of 0.01 per shell index keeps the three shells from
	 * coinciding.
	 */
	private void setShield(float ratio, long extraTime){
		SimpleVector vec = Util.msGlobalVec_9;
		mBossAi.mBossModel.position(vec);
        vec.add(mBossAi.mBossModel.getCenter(Util.msGlobalVec_5));
        mAngle += extraTime*0.001f* (float)Math.PI * 0.7f;
		for(int i = 0; i <SHIELD_NUM; i ++){
			Object3D shield_i = mShields[i];
			shield_i.clearRotation();
			shield_i.clearTranslation();
			shield_i.setScale(ratio+0.01f*i);
			shield_i.setVisibility(true);
			shield_i.setTransparency(255);
			shield_i.translate(vec);
		}
        
        mShields[0].rotateAxis(mShields[0].getXAxis(Util.msGlobalVec_5), mAngle);
	    mShields[1].rotateAxis(mShields[1].getYAxis(Util.msGlobalVec_5), mAngle);
	    mShields[2].rotateAxis(mShields[2].getZAxis(Util.msGlobalVec_5), mAngle);
	}
	
	protected void showParticle(){
		mParticle= ParticleSystem.getInstance().addParticle(mBossAi.getBossModel().getObject3d(), "boss_queen_juneng_blue");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		for(int i = 0; i < SHIELD_NUM; i ++){
			world.removeObject(mShields[i]);
		}
		// Once the shells are removed from the world, the array is dropped, so no other method may
		// run after onDestroy.
		mShields = null;
	}

	

}
