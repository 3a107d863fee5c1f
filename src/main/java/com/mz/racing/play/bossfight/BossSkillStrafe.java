/*
 * Runs a boss strafe attack as a timed state machine driven by onUpdate. use aims along the
 * flattened boss-to-player direction and shows a ground warning marker. TARGETING moves that
 * marker for 2000 ms, and FIRING keeps moving it while looping sound and particles play and checks
 * whether the player car is inside the marked strip. COOL_DOWN then waits out mCoolDownTime before
 * onReset hides everything. onInit must run before use, since it creates the cloned effect objects
 * and the skeleton reference the other methods rely on.
 */
package com.mz.racing.play.bossfight;

import android.app.Activity;
import android.os.Message;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.resource.BossWarningShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class BossSkillStrafe extends BossSkillLaunchBase
{
	protected static final float DELTY_GUID_SKILL = 600;
	protected static final String SKELETON_NAME = "jiqiangtexiao_jt";
	protected float mShootRange;
	protected float mTrackSpeed;
	protected float mTmpCurrentTime;
	protected float mAimXOffset;
	protected float mWarningWidthX;
	protected float mWarningLengthZ;
	/**
	 * Either 1 or -1: the x side to which the marker is shifted by half of ATTACK_LINE_RANGE.
	 */
	protected int mTrackDir ;
	
	protected float ATTACK_LINE_RANGE ;
	protected final long TARGET_TIME = 2000;
	/**
	 * Sums the time argument of every updateWarningEffect call and is never reset here, so the
	 * guide can fire at most once per instance while the flag stays set.
	 */
	private long mGuidTime;
	protected final float DAMAGE_RADIUS = 60.0f;
	protected SimpleVector mShootDir = new SimpleVector(); 
	protected SimpleVector mTargetPos = new SimpleVector();
	protected SimpleVector mTempPos = new SimpleVector();
	protected final String WARN = "boss_strafewarn";
	protected Object3D mTargetPosEffect;	
	protected Object3D mTargetWarningEffect;
	protected BossWarningShader mWarningShader;
	protected Object3D mBossWithSkeleton;
	protected BossSkeleton mBossSkeleton;
	protected ArrayList<Particle> mParticles = new ArrayList<Particle>();
	
	@Override
	public void onInit(RaceData raceData) 
	{
		super.onInit(raceData);
		mShootRange = 750.0f;		
		ATTACK_LINE_RANGE = 137.5f;
		// Derived from the fire time set up by the base onInit, so the super call must come first.
		mTrackSpeed = ATTACK_LINE_RANGE / mFireTime;
		
		mTargetPosEffect = Res.object3d.get("huohua01");
		// Works on a clone so that visibility, texture and translation changes stay off the shared
		// resource object.
		mTargetPosEffect =Util3D.clone(mTargetPosEffect, true, true);
		mTargetPosEffect.setVisibility(false);
		mTargetPosEffect.setTexture("huohua01");
		mTargetPosEffect.setTransparency(256);
		GameInterface.getInstance().getRace().getGameContext().getWorld().addObject(mTargetPosEffect);
		
		mTargetWarningEffect = Res.object3d.get(WARN);
		
		mTargetWarningEffect = Util3D.clone(mTargetWarningEffect, true, true);
		mTargetWarningEffect.setVisibility(false);
		// The origin is kept apart from the translation, so this 0.1 y offset survives the
		// clearTranslation calls made on every update and reset.
		mTargetWarningEffect.setOrigin(SimpleVector.create(0.0f, .1f, 0.0f));
		mTargetWarningEffect.setTransparency(256);
		GameInterface.getInstance().getRace().getGameContext().getWorld().addObject(mTargetWarningEffect);
		
		mWarningShader = (BossWarningShader) ShaderManager.getInstance().getShader(Res.SHADER_TYPE.BOSS_WARNING ,true);
		mTargetWarningEffect.setShader(mWarningShader.getShader());
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME);
		
		float[] box =mTargetWarningEffect.getMesh().getBoundingBox();
		// The mesh's x extent, which sets both the width of the hit strip and the x clamp in
		// checkTargetXPosition.
		mWarningWidthX = box[1]-box[0];
	}
	
	
	@Override
	public void use()
	{
		mTargetWarningEffect.setVisibility(true);
		mWarningShader.startWarning();
		mTmpCurrentTime = 0;
		// Runs before the marker is moved, so it compares against the x left from the last cast,
		// or 0 after onReset.
		findTheStartPoint();
		super.use();
	}
	
	protected void startParticle()
	{
		Particle particle = ParticleSystem.getInstance().addParticle(mBossWithSkeleton, "boss_strafe_fire");
		
		particle.setSkeletonReference(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
		particle.setLoop(true);
		mParticles.add(particle);
		
		particle = ParticleSystem.getInstance().addParticle(mTargetWarningEffect, "boss_strafe_fire_ground");
		particle.setLoop(true);
		mParticles.add(particle);
	}
	
	protected void stopParticle()
	{
		for(int i = 0; i < mParticles.size(); i++)
		{
			mParticles.get(i).setLoop(false);
		}
		mParticles.clear();
	}
	
	private void updateWarningEffect(long currentTime)
	{
		int alpha = (int)(((float)currentTime/(float)TARGET_TIME)*512);
		mGuidTime += currentTime;
		// show the boss skill guide once, then persist that it was shown
		if(mGuidTime >= DELTY_GUID_SKILL && PlayerInfo.getInstance().mGuidBossSkill)
		{
			Activity a = GameInterface.getInstance().getRaceActivity();
			// The flag is cleared before the message is sent, so later frames skip this block even
			// if saving is not possible.
			PlayerInfo.getInstance().mGuidBossSkill = false;
			Message msg = Message.obtain();
			msg.what = 101;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
			if(a != null)
			{
				Init.save(a);
			}
		}
		// Target = boss position + mShootDir * 750, then shifted 68.75 in x toward mTrackDir; with
		// the boss at x 0 aiming straight ahead and mTrackDir 1, x becomes 68.75 before clamping.
		mTargetPos.set(mShootDir);
		mTargetPos.scalarMul(mShootRange);
		mBossAi.getBossModel().position(mTempPos);
		mTargetPos.add(mTempPos);
		if(mTrackDir > 0)
		{
			mTargetPos.x += ATTACK_LINE_RANGE/2;
		}
		else 
		{
			mTargetPos.x -= ATTACK_LINE_RANGE/2;
		}
		checkTargetXPosition();
		// Depth is tied to the camera rather than to the aim, so the marker stays at a fixed
		// distance from the view.
		mTargetPos.z = mBossAi.getCachedCameraPos().z + 50;
		mTargetWarningEffect.clearTranslation();
		mTargetWarningEffect.translate(mTargetPos);
		
	}
	
	private void findTheStartPoint()
	{
		SimpleVector dirToPlayer = mBossAi.getCachedPlayerPos().calcSub(mBossAi.getCachedBossPos());
		// Flattening before normalizing keeps the shot horizontal whatever the height difference
		// is.
		dirToPlayer.y = 0;
		mShootDir.set(dirToPlayer.normalize(dirToPlayer));
		mAimXOffset = mBossAi.getCachedPlayerPos().x;
		// Example: with the previous target at x 0 and the player at x -30, 0 - (-30) = 30 > 0
		// gives 1; a tie gives -1.
		if(mTargetPos.x - mAimXOffset > 0)
		{
			mTrackDir = 1;
		}
		else 
		{
			mTrackDir = -1;
		}
	}
	
	
	@Override
	public void onUpdate(long currentTime)
	{
		switch(mStatus)
		{
			case NONE:
				break;
			case TARGETING:
				// The argument is a frame delta that is added to mTime, so each phase lasts until
				// the summed deltas reach its limit.
				if(mTime < TARGET_TIME)
				{
					mTime += currentTime;
					updateWarningEffect(mTime);
					
					break;
				}
				mTime = 0;
				mTmpCurrentTime = 0;
				mStatus = STATUS.FIRING;
				SoundPlayer.getSingleton().playSound(R.raw.voice_bossskill_strafe, true);				
				startParticle();
				break;
			case FIRING:
				mBossAi.mCurrentAnimState = BossAiBase.EAnimState.ESTRAFE;				
				// The end check comes before the update, so the last firing frame may overshoot
				// mFireTime by one delta.
				if(mTime > mFireTime)
				{
					mStatus = STATUS.COOL_DOWN;
					mTargetWarningEffect.setVisibility(false);
					stopParticle();
					SoundPlayer.getSingleton().stopSound(R.raw.voice_bossskill_strafe);
					break;
				}
				// The marker is placed before checking for a hit, so the hit test uses this
				// frame's position.
				updateWarningEffect(mTime);
				mTime += currentTime;
				checkStrafeHitPlayer();
				break;
			case COOL_DOWN:
				
				if(mTime < mCoolDownTime)
				{
					mTime += currentTime;
					break;
				}				
				onReset();
				break;
			default:
				throw new RuntimeException("Error status of boss skill - Strafe.");
		}
	}
	
	@Override 
	public void onReset()
	{
		super.onReset();
		mTmpCurrentTime = 0;
		// Resetting to the origin makes the next findTheStartPoint choose a side relative to x 0.
		mTargetPos.set(SimpleVector.ORIGIN);
		mTargetPosEffect.clearTranslation();
		mTargetPosEffect.setVisibility(false);
		mTargetWarningEffect.clearTranslation();
		mTargetWarningEffect.setVisibility(false);
		stopParticle();
		SoundPlayer.getSingleton().stopSound(R.raw.voice_bossskill_strafe);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		if(world != null)
		{
			if (mTargetPosEffect != null)
			{
				world.removeObject(mTargetPosEffect);
				mTargetPosEffect = null;
			}
			
			if(mTargetWarningEffect != null)
			{
				world.removeObject(mTargetWarningEffect);
				mTargetWarningEffect = null;
			}
		}
		
		// Must run while mParticles is still non-null, because the list is dropped just below.
		stopParticle();
		SoundPlayer.getSingleton().stopSound(R.raw.voice_bossskill_strafe);
		
		mParticles = null;
	}
	
	protected void checkStrafeHitPlayer()
	{
		SimpleVector PlayerPos = mBossAi.mPlayerModel.position(Util.msGlobalVec_1);
		float xPos = mTargetWarningEffect.getTranslation(Util.msGlobalVec_2).x;
		float zPos = mTargetWarningEffect.getTranslation(Util.msGlobalVec_3).z;
		float wRight = (float) (xPos + mWarningWidthX*.5);
		float wLeft = (float) (xPos - mWarningWidthX*.5);
		// Example: with the marker at x 0 and a width of 150, a hit needs -75 < x < 75 and a z
		// less than the marker's z + 200.
		float wFront = zPos + 200f;
		if (PlayerPos.x>wLeft && PlayerPos.x<wRight && PlayerPos.z<wFront)
		{
			mRaceData.playerCar.onHitted(mBoss);
		}
	}
	
	protected void checkTargetXPosition()
	{
		// Keeps the whole marker inside a band 550 wide; with a width of 150, half is 200, so x
		// 260 becomes 200 and x -260 becomes -200.
		float half = (float) ((550f-mWarningWidthX)*.5);
		if(mTargetPos.x>half)
		{
			mTargetPos.x = half;
		}
		if(mTargetPos.x<-half)
		{
			mTargetPos.x = -half;
		}
	}
}
