/*
 * Rose's active skill. A click picks targets by race type, spends all energy and plays a lead-in
 * particle. After one second of update time the skill starts, puts looping explosions on each
 * target and tints the screen, then runs five seconds of effects before cleaning up. Normal-type
 * races freeze the NPC cars with a stagnation buff. Boss fights and gold races either hit the boss
 * or big car in play for 30 HP each second, or drive wipeout AIs on the civilian cars. mTargets is
 * filled by onClicked and emptied by startParticle, while mClick and mTriggered order the lead-in
 * and active phases.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.components.GameRenderer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.AIWipeout;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightAiWipeout;
import com.mz.racing.play.buff.StagnationData;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.goldrace.GoldRaceAiBase;
import com.mz.racing.play.goldrace.GoldRaceAiWipeout;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.res.cn.R;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.World;

import java.util.ArrayList;

/**罗斯:
 * 点击技能后在目标身上释放爆炸粒子;普通赛中使NPC停滞,
 * Boss战/金币赛中持续攻击Boss或大车,否则清除平民车
 */
public class RoseSkill_3 extends SkillBase
{
	/**
	 * onInit caches the race and its entity references, so onInit must run before onClicked. The
	 * boss car and big car are null-checked wherever they are used.
	 */
	protected Race mRace;
	
	protected GameEntity mBossCarEntity;
	protected GameEntity[] mNpcsEntity;
	/**
	 * Cars chosen on the current click. specialByRaceType fills the list and the end of
	 * startParticle clears it.
	 */
	protected ArrayList<GameEntity> mTargets;
	
	protected GameEntity mBigcarEntity;
	protected GameEntity[] mCiviliansEntity;
	
	protected AIWipeout mAiWipeout;
	/**
	 * One wipeout AI slot per civilian index: 12 slots for boss fights and 20 for gold races. An
	 * empty slot is filled on click. Slots are emptied on reset, or when an activation ends with
	 * no boss or big car in play.
	 */
	protected BossFightAiWipeout[] mAllAiWipeouts;
	protected GoldRaceAiWipeout[] mGoldRaceAllAiWipeouts;

	/**
	 * Set by the init methods and true only for normal-type races. In those races targets get a
	 * stagnation buff and keep their particles for the whole effect.
	 */
	protected boolean mAddStagnationBuff;
	
	final protected long PARTICLE_TIME = 1000;
	public final long DURATION_TIME = 5 * 1000;
	
	/**
	 * mClick marks the skill as running from click to end. mTriggered marks that the one-second
	 * lead-in has passed and startSkill has run.
	 */
	protected boolean mClick = false;
	protected boolean mTriggered = false;
	
	protected long mDurationTime;
	protected long mParticleShowTime;
	
	/**
	 * Time gathered toward the 400 ms surrounding explosions. It keeps its remainder from one
	 * activation to the next.
	 */
	protected long mShowExplodeTime;
	
	protected Particle[] mParticles;
	
	public RoseSkill_3() {
		mAllAiWipeouts = new BossFightAiWipeout[12];
		mGoldRaceAllAiWipeouts = new GoldRaceAiWipeout[20];
	}
	
	public void onInit()
	{
		mTargets = new ArrayList<GameEntity>();
		
		mRace = CharacterSkillSystem.getInstance().getRace();
		
		mBossCarEntity = mRace.getRaceData().bossCar;
		mNpcsEntity = mRace.getRaceData().npcCars;
		
		mBigcarEntity = mRace.getRaceData().bigCar;
		mCiviliansEntity = mRace.getRaceData().getCivilians();
	}
	
	public void onClicked()
	{
		// Fills mTargets for the current race type. With no targets the click is ignored and no
		// energy is spent.
		specialByRaceType(0);
		if (mTargets.isEmpty() == true)
		{
			return;
		}

		mClick = true;
		// Restarts the one-second lead-in that update measures before it calls startSkill.
		mParticleShowTime = 0;
		
		ParticleSystem particleSystem = ParticleSystem.getInstance();
		particleSystem.addParticle(null, "rose_skill3");
		
		CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
		// All energy is spent on a successful click. mTriggered is cleared so that update calls
		// startSkill once the lead-in ends.
		skillSystem.setEnergyPoint(0);
		mTriggered = false;
	}
	
	
	private void startSkill()
	{
		mTriggered = true;
		// Resets all three phase timers, so the five-second duration and the attack intervals
		// count from activation.
		mDurationTime = 0;
		mAttackBossTime = 0;
		mAttackCivilianTime = 0;
		
		// Uses the targets collected at click time; startParticle clears the list afterwards.
		startParticle();
		
		// Posts message code 12 with the activation text, then code 28 with arg1 1, to the game
		// view handler.
		Message message = Message.obtain();
		message.what = 12;
		message.obj = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_msg_obj_3);
		GameViewManager.getInstance().mHandler.sendMessage(message);
				
		Message msg = Message.obtain();
		msg.what = 28;
		msg.arg1 = 1;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		
		setBlueOrNormal(true);
	}
	
	protected void startParticle()
	{
		if (mTargets.size() > 0)
		{
			//每个目标一个粒子,最后一格留给全屏粒子
			mParticles = new Particle[mTargets.size() + 1];
	
			ParticleSystem particleSystem = ParticleSystem.getInstance();
			
			//粒子
			for (int i = 0; i < mTargets.size(); i++)
			{
				// A null target leaves a null particle slot, which stopParticles skips.
				if (mTargets.get(i) == null)
				{
					continue;			
				}

				if(mAddStagnationBuff == true){
					ComBuff buff = (ComBuff)mTargets.get(i).getComponent(ComBuff.sGetType());
					// Freezes the car for 5000 ms, the same length as DURATION_TIME.
					buff.addBuff(new StagnationData(0,5000L));
				}
				
				ComModel3D model3d = (ComModel3D)mTargets.get(i).getComponent(Component.ComponentType.MODEL3D); 
				mParticles[i] = particleSystem.addParticle(model3d.getObject3d(), "explode_more_roseskill");
				// Looping particles stay until stopParticles switches looping off.
				mParticles[i].setLoop(true);
			}
			
			//从天而降的粒子
			mParticles[mParticles.length - 1] = particleSystem.addParticle(null, "dropfromclouds");
			mParticles[mParticles.length - 1].setLoop(true);
		}
		
		mTargets.clear();
	}
	
	public void update(long deltaTime)
	{
		// Nothing runs between activations, including the surrounding explosions.
		if (mClick == false)
		{
			return;
		}
		
		mParticleShowTime += deltaTime;
		// Example: with 16 ms frames the lead-in ends on the 63rd frame, at 1008 ms. That same
		// frame starts the skill and also adds its delta to the duration and attack timers.
		if (mParticleShowTime >= PARTICLE_TIME)
		{
			if (mTriggered == false)
			{
				startSkill();
			}

			if (mTriggered == true)
			{
				mDurationTime += deltaTime;
				mAttackBossTime += deltaTime;
				mAttackCivilianTime += deltaTime;
				//技能效果结束
				if (mDurationTime >= DURATION_TIME)
				{
					mClick = false;
					mTriggered = false;
					
					stopParticles();
					resetAiWipipout();
					resetGoldRaceAiWipipout();
					setBlueOrNormal(false);
				}
				else 
				{
					// Both attack methods run in every race type. Each checks its own boss or big
					// car and its own wipeout array, and they share mAttackBossTime and
					// mAttackCivilianTime.
					calcSkillAttack(deltaTime);
					calcSkillAttack_GoldRace(deltaTime);
				}
			}
		}
		
		mShowExplodeTime += deltaTime;
		// Subtracting 400 instead of zeroing keeps the leftover time, so a total of 416 ms leaves
		// 16 ms toward the next burst.
		if (mShowExplodeTime >= 400){
			mShowExplodeTime -=400;
			ParticleSystem particleSystem = ParticleSystem.getInstance();
			particleSystem.addParticle(null, "explode_around");
		}
	}
	
	public void specialByRaceType(long deltaTime)
	{
		// Chooses the targets and the stagnation flag. mType comes from SkillBase, and BOSS_FIGHT,
		// GOLD or a normal-type race selects one of the three init methods.
		switch (mType)
		{
		case NORMAL:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
			initNormalRaceGameEntity();
			break;
		case GOLD:
			initGoldRaceGameEntity();
			break;
		case BOSS_FIGHT:
			initBossFightGameEntity();
			break;
		default:
			break;
		}		
	}
	
	protected void initGoldRaceGameEntity(){
		// While the big car is in play it is the only target. Otherwise every civilian becomes a
		// target and wipeout AIs are created.
		if (isInvincible_Bigcar() == true){
			if (mBigcarEntity != null){
				mTargets.add(mBigcarEntity);
			}
		}
		else {
			if (mCiviliansEntity != null){
				for (int i=0;i< mCiviliansEntity.length; i++){
					mTargets.add(mCiviliansEntity[i]);
				}
				
				
				// Each empty slot gets a new wipeout AI bound to civilian i, which is reset and
				// put into its first state. Slots already filled since the last reset are kept.
				for (int i=0;i< 20; i++){
					if(mGoldRaceAllAiWipeouts[i] == null){
						mGoldRaceAllAiWipeouts[i] = new GoldRaceAiWipeout(mRace,mCiviliansEntity[i]);
						mGoldRaceAllAiWipeouts[i].onReset();
						mGoldRaceAllAiWipeouts[i].beginState();
					}
				}
			}
		}
		
		mAddStagnationBuff = false;
	}
	
	protected void initBossFightGameEntity()
	{
		// While the boss is in play only the boss is targeted. Otherwise the civilians are
		// targeted and get up to 12 wipeout AIs, the same as the gold race path.
		if (isInvincible() == true)
		{
			if (mBossCarEntity != null)
			{
				mTargets.add(mBossCarEntity);
			}
		}
		else
		{
			if (mCiviliansEntity != null)
			{
				for (int i = 0; i<mCiviliansEntity.length; i++){
					mTargets.add(mCiviliansEntity[i]);
				}
				
				for(int i=0; i<12; i++){
					if(mAllAiWipeouts[i] == null){
						mAllAiWipeouts[i] = new BossFightAiWipeout(mRace,mCiviliansEntity[i]);
						mAllAiWipeouts[i].onReset();
						mAllAiWipeouts[i].beginState();
					}
				}
			}
		}
		
		mAddStagnationBuff = false;
	}
	
	protected void initNormalRaceGameEntity(){
		for (int i = 0; i < mNpcsEntity.length; i++)
		{
			mTargets.add(mNpcsEntity[i]);
		}
		// NPC targets get the stagnation buff in startParticle, and the attack methods do not stop
		// their particles early.
		mAddStagnationBuff = true;
	}
	
	/**
	 * Settings for the attack phase: one 30 HP hit on a boss or big car every 1000 ms, and
	 * civilian wipeout begins after 1500 ms.
	 */
	protected long mAttackBossTime;
	protected final long BOSS_ATTACK_ONCE_TIME = 1000;
	protected final int BOSS_ATTACK_ONCE_HP = 30;
	protected long mAttackCivilianTime;
	protected final long CIVILIAN_ATTACK_TIME = 1500;

	protected void calcSkillAttack(long deltaTime)
	{
		if (isInvincible() == true)
		{
			// Example: with 16 ms frames the boss is hit on frames 63, 126, 189 and 252. The
			// duration ends on frame 313, so one activation deals four hits.
			if (mBossCarEntity != null && mAttackBossTime >= BOSS_ATTACK_ONCE_TIME){
				mAttackBossTime = 0;
				BossAiBase bossAi = (BossAiBase)mBossCarEntity.getComponent(Component.ComponentType.AI);
				bossAi.onHit(null,BOSS_ATTACK_ONCE_HP);
			}
		}
		else
		{
			// mAttackCivilianTime is not reset here, so after 1500 ms the wipeout AIs are updated
			// on every remaining frame.
			if (mAttackCivilianTime >= CIVILIAN_ATTACK_TIME){
				for(int i=0; i<12; i++){
					if(mAllAiWipeouts[i]!=null){
						mAllAiWipeouts[i].update(deltaTime);
					}
				}
				
				// Outside normal-type races, the target particles are dropped once the civilian
				// phase begins.
				if (mAddStagnationBuff == false)
				{
					stopParticles();
				}
			}
		}
	}
	
	protected void calcSkillAttack_GoldRace(long deltaTime){
		// Follows the same scheme as calcSkillAttack, using the big car and the 20 gold race
		// slots. The big car's AI receives the hit together with its own entity.
		if (isInvincible_Bigcar() == true){
			if (mBigcarEntity != null && mAttackBossTime >= BOSS_ATTACK_ONCE_TIME){
				mAttackBossTime = 0;
				GoldRaceAiBase bigCarAiBase = (GoldRaceAiBase)mBigcarEntity.getComponent(Component.ComponentType.AI);
				bigCarAiBase.onHit(mBigcarEntity, BOSS_ATTACK_ONCE_HP);
			}
		}
		else {
			if(mAttackCivilianTime >= CIVILIAN_ATTACK_TIME){
				for (int i=0; i<20;i++){
					if (mGoldRaceAllAiWipeouts[i] != null){
						mGoldRaceAllAiWipeouts[i].update(deltaTime);
					}
				}
				
				if (mAddStagnationBuff == false)
				{
					stopParticles();
				}
			}
		}
	}
	
	public void onReset()
	{
		// Returns the skill to idle. Wipeout slots are emptied so the next click recreates them,
		// shading goes back to normal and the looping particles are released.
		super.onReset();
		mClick = false;
		mParticleShowTime = 0;
		
		for(int i=0; i<12; i++){
			mAllAiWipeouts[i] = null;
		}
		
		for(int i=0; i<20; i++){
			mGoldRaceAllAiWipeouts[i] = null;
		}
		setBlueOrNormal(false);
		
		stopParticles();
	}
	
	protected void stopParticles()
	{
		// Null when no activation has made particles, or after an earlier stop, so a repeated call
		// does nothing.
		if (mParticles == null)
		{
			return;
		}
		
		for (int i = 0; i < mParticles.length; i++)
		{
			if (mParticles[i] == null)
			{
				continue;
			}
			
			// Looping is switched off on each live particle, then every reference is dropped.
			mParticles[i].setLoop(false);
			mParticles[i] = null;
		}
		
		mParticles = null;
	}
	
	protected boolean isInvincible()
	{
		// Returns the boss AI's getIsStartPlay flag, or false when there is no boss car. Callers
		// take true as attack the boss and false as handle the civilians.
		if (mBossCarEntity == null)
		{
			return false;
		}
		
		BossAiBase bossAi = (BossAiBase)mBossCarEntity.getComponent(Component.ComponentType.AI);
		return bossAi.getIsStartPlay();
	}
	
	protected boolean isInvincible_Bigcar(){
		if (mBigcarEntity == null)
		{
			return false;
		}
		
		GoldRaceAiBase bigcarAi = (GoldRaceAiBase)mBigcarEntity.getComponent(Component.ComponentType.AI);
		return bigcarAi.getIsStartPlay();
	}
	
	protected void resetAiWipipout(){
		// Slots are kept while the boss is in play, so only civilian-phase wipeout AIs are
		// discarded at the end of an activation.
		if(isInvincible() == false && mCiviliansEntity != null){
			for(int i=0; i<12; i++){
				mAllAiWipeouts[i] = null;
			}
		}
		
		return;
	}
	protected void resetGoldRaceAiWipipout(){
		if (isInvincible_Bigcar() == false && mCiviliansEntity != null){
			for (int i=0;i<20;i++){
				mGoldRaceAllAiWipeouts[i] = null;
			}
		}
		
	}
	
	
	/**
	 * 设置蓝色还是正常色
	 * 
	 * @param isBlue 是否设置为蓝色
	 */
	protected void setBlueOrNormal(final boolean isBlue)
	{
		// Value 3 turns the tint on and 0 restores normal shading. The write is deferred to the
		// renderer's next beforeRender call instead of touching the shader here.
		final int redMode = isBlue ? 3 : 0;
		GameRenderer renderer = GameInterface.getInstance().getRace().getGameContext().getGameRenderer();
		renderer.addRenderListener(new GameRenderer.RenderListener()
		{
			@Override
			public void beforeRender(World world, FrameBuffer buffer)
			{
				GLSLShader shader = renderer.getDefaultShader();
				shader.setUniform("grayMode", redMode);
			}
			
			@Override
			public boolean isRunOnce()
			{
				// Marks the listener as run-once, so it applies the uniform a single time.
				return true;
			}
		});
	}
}
