/*
 * Fires one or two homing arrows from the owner's car and moves them every frame until each one
 * hits or runs out of flight time. use() picks the nearest target and, when the double-arrow skill
 * is active, a second target near the first. It builds each arrow with createCrossbow, which
 * leaves the new arrow's model and move components in mModel3D and mMove for use() to position.
 * Each arrow is then recorded in mCrossbows. update() moves every recorded arrow and applies
 * damage and a slowing buff on a hit; destroyCrossbow then drops destroyed arrows in that same
 * call. mCooledTime is reset to 0 when firing, and it also times the sideways spread of twin
 * arrows fired without a target.
 */
package com.mz.racing.play.item;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.CarSpecialAttrbuteSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.PlayerMovementSystem;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.ai.AIWipeout;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.play.item.data.ItemAttributeProjectile;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class Crossbow extends WeaponBase
{	
	/**标识动画结束状态*/
	public static boolean ANIMATION_FINISHED = false;
	/**
	 * Scratch matrix reused for each arrow: it takes the shooter's rotation, its translation row
	 * is replaced by the launch point, and it is then copied into the arrow's translation matrix.
	 */
	private Matrix msTmpMtx_0 = new Matrix();
	/**
	 * Cached buff reused by getBuffData so that non-player hits do not allocate a new buff each
	 * time.
	 */
	private AcceleratorData mAcceData;
	private final String CROSSBOW_MODEL_NAME = "crossbow";
	/**
	 * An arrow is destroyed unhit once its airTime, summed from the update deltas, reaches this
	 * value.
	 */
	private final long MAX_FLY_TIME = 4000;
	/**
	 * Up vector passed to setOrientation together with the shooter's heading.
	 */
	SimpleVector mDirVector = SimpleVector.create(0, 1,0);
	/**
	 * Live arrows: use() appends to it, update() moves and flags them, and destroyCrossbow removes
	 * the flagged ones.
	 */
	List<CrossbowInfo> mCrossbows = new ArrayList<CrossbowInfo>();
	/**
	 * mMove and mModel3D hold the components of the arrow createCrossbow made most recently; use()
	 * reads them right after that call, while update() works only through each CrossbowInfo.
	 */
	private ComMove mMove;
	private ComModel3D mModel3D;
	/**
	 * Shared scratch vector: use() writes the up offset into it, and moveStep holds the corrected
	 * per-frame displacement in it.
	 */
	private SimpleVector mTmpDeltaPos = SimpleVector.create();
	private SimpleVector mTmpRevDeltaPos = SimpleVector.create();
	private SimpleVector mTmpToRotate = SimpleVector.create();
	private SimpleVector mTmpGravity = SimpleVector.create();
	private Race mRace;
	/**
	 * Last usage info; its shooter is passed to isHited when an arrow hits.
	 */
	private ItemUsageInfo minfo;
	private ComEffect mPlayerEffect;
	/**屏幕震动持续时间*/
	private final float mShakeDuration = 500.0f;
	/**屏幕震动范围*/
	private final float mShakeRange = 4.0f;
	
	/**玩家发射第二支箭时是否需要在动画播放到指定位置时偏移*/
	private boolean needOffsetForSndArrow = false;
	/**动画播放到第一个箭开始偏移的时间*/
	private float mOffsetStartTime = 500f;
	/**动画播放到第一个箭停止偏移的时间*/
	private float mOffsetStopTime = 1000f;
	/**
	 * Per-arrow scratch positions in update: the arrow's position before arrive() and the target's
	 * center.
	 */
	private SimpleVector mTmpStartPos = SimpleVector.create();
	private SimpleVector mTmpDestPos = SimpleVector.create();
	private AIWipeout mAIWipeout=null;
	@Override
	protected BuffData getBuffData(long duration) 
	{
		// The first call creates the buff; later calls only change its duration, so every
		// non-player hit shares this one object.
		if (mAcceData == null)
		{
			mAcceData = new AcceleratorData(147, duration, -1.0f);
			mAcceData.mFlag |= 8;
		}
		else 
		{
			mAcceData.mDuration = duration;
		}
		return mAcceData;
	}

	/**
	 * The owner is expected to have an EFFECT component, because shakeScreen writes to it without
	 * a null check.
	 */
	public Crossbow(GameEntity owner) 
	{
		super(owner);
		mItemType = EItemType.ECROSSBOW;
		mAttackRange = 500;
		mCooldown = 1500;
		mDuration = 5 * 1000;
		mPlayerEffect = (ComEffect) owner.getComponent(Component.ComponentType.EFFECT);
	}
	
	private void shakeScreen()
	{
		//屏幕震动
		mPlayerEffect.showLandingCameraShakeEffect = true;
		mPlayerEffect.landingShakeRange = mShakeRange;
		mPlayerEffect.landingShakeDuration = mShakeDuration;
	}
	protected GameEntity createCrossbow(ItemUsageInfo info)
	{
		
		
		// The arrow entity takes its name from the crossbow item definition and shares the
		// shooter's game context.
		final GameEntity crossbow = GameEntity.create(GameInterface.getItemDefine(EItemType.ECROSSBOW).getName(), info.who.getGameContext());
		Object3D obj = Res.object3d.get(CROSSBOW_MODEL_NAME);
		//克隆模型
		obj = Util3D.clone(obj, true, true);
		ComModel3D model3d = new ComModel3D();
		model3d.init(obj);
		model3d.getObject3d().scale(5);
		crossbow.addComponent(model3d);
		ComMove move = new ComMove();
		ItemAttributeProjectile attr = (ItemAttributeProjectile) Item.getInstance().getAttribute(40);
		move.init(attr.acc, attr.maxSpeed, 10,0);
		crossbow.addComponent(move);
		
		ComWayPoint whoWp = (ComWayPoint) info.who.getComponent(Component.ComponentType.WAYPOINT);
		if(whoWp != null)
		{
			// The arrow copies the shooter's waypoint data so collision checks follow the same
			// track; an untargeted arrow gets a random lateral offset in [-0.5, 0.5).
			ComWayPoint wayPoint = whoWp.clone();
			//有目标时不需要偏移
			if(info.toWho == null )
 	{
				wayPoint.setXOffset(MathUtils.random.nextFloat() - 0.5f);
			}
			crossbow.addComponent(wayPoint);
		}
		else
		{
			Debug.assertNotNull(whoWp);
		}
		// Callers read these two fields right after this returns, so the next call overwrites
		// them.
		mModel3D = model3d;
		mMove = move;
		return crossbow;
	}
	
	protected void destroyCrossbow()
	{
		// The index steps back after each removal so the element that shifts into slot i is still
		// checked: with [A destroyed, B], removing A moves B to index 0, and i-- brings the loop
		// back to 0.
		for (int i = 0; i < mCrossbows.size(); i++)
		{
			CrossbowInfo cb = mCrossbows.get(i);
			if (cb.isDestoryed()==true)
			{
				// The trail stops looping, and the model is taken out of the world before the
				// record is dropped.
				mCrossbows.get(i).destoryParticle();
				cb.getOwner().getGameContext().getWorld().removeObject(cb.getModel().getObject3d());
				mCrossbows.remove(i);
				i--;
			}
		}
	}
	@Override
	public void use(ItemUsageInfo info, Race race) 
	{
		super.use(info, race);
		if(!canUse()) return;
		mRace = race;
		minfo=info;
		// Firing is refused while mCooledTime lies strictly between 0 and getCooldown().
		if (mCooledTime != 0 && mCooledTime < getCooldown())
		{
			return;
		}
		
		if (info.who.isPlayer())
		{
			SoundPlayer.getSingleton().playSound(R.raw.voice_use_crossbow);
		}
				
		//boss战扩大攻击范围
		if(GameInterface.getInstance().getRace().getRaceData().env.raceType == Race.RaceType.BOSS_FIGHT)
		{
			// The wider boss-fight range is never reset here, so it also applies to later uses.
			mAttackRange = 1000f;
			}
		
		// The target is stored back into info.toWho before any arrow is built, because
		// createCrossbow checks it to decide whether to add a random lateral offset.
		info.toWho = getNearestCar(info, race, 1,true);
		
		if (info.toWho != null && info.toWho.isPlayer())
		{
			// The player movement system is looked up only the first time the player is targeted,
			// and then kept for the warning.
			if(mPlayerMovementSystem_v1 == null)
			{
				RaceGameSystem sys = SystemManager.getInstance()
						.getSystem(ESystemType.EPlayerMovement);
				if(sys instanceof PlayerMovementSystem)
				{
					sys = (PlayerMovementSystem_v1) sys;
					mPlayerMovementSystem_v1 = (PlayerMovementSystem_v1) sys;
				}
			}
			mPlayerMovementSystem_v1.showUnderAttackWaring();
		}
		shakeScreen();
		
		//重新计算冷却时间
		mCooledTime = 0;
		
		ComAnimationController ct = (ComAnimationController) info.who.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
		if(ct != null)
		{
			ct.setNextHigherPriorityState(ComAnimationController.EMotoState.ESHOOT);
		}
		//射一支箭
		int numArrows=1;
		// Slot 0 holds the nearest target, which may be null; slot 1 is filled only by the
		// double-arrow search below.
		final GameEntity []targets=new GameEntity[2];
		targets[0]=info.toWho;
		
		// Cleared on every use so that a previous untargeted twin volley's spread does not carry
		// over.
		needOffsetForSndArrow = false;
				
		//玩家技能二次箭头技能
		if(info.who.isPlayer()
				//这里需要判断箭术群射的技能效果是否生效
				&& CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.DOUBLE_ARROW)
				//如果是金矿模式就不发二次箭
				&& race.getRaceData().env.raceType != Race.RaceType.GOLD
				&& race.getRaceData().npcCars!=null)
		{
			// With a target, the second arrow aims at the NPC closest to the first target within
			// range, compared by squared distance: at range 500, a candidate at squared distance
			// 90000 is accepted because it is below 250000. Without a target, both arrows fly
			// untargeted and spread apart.
			numArrows=2;
			if (targets[0] != null)
			{	
				//查找离目标最近的一个
				GameEntity candidate=null;
				ComModel3D targetModel=(ComModel3D)targets[0].getComponent(Component.ComponentType.MODEL3D);
				// The target center sits in global scratch vector 0 while candidates use vector 1,
				// so the comparison never overwrites it.
				SimpleVector targetPos=targetModel.position(Util.msGlobalVec_0);
				//位置加上模型中心偏移
				targetPos.add(targetModel.getCenter(Util.msGlobalVec_5));
				float disSq=0;
				for (GameEntity npc:race.getRaceData().npcCars)
				{
					if ((npc != null) && (npc != targets[0]))
		{
						ComModel3D candidateModel=(ComModel3D)npc.getComponent(Component.ComponentType.MODEL3D);
						float candidateDisSq=MyMath.distanceSquare(targetPos, candidateModel.position(Util.msGlobalVec_1));
						if (candidateDisSq<mAttackRange*mAttackRange)
			{
							if (candidate==null)
			{
								candidate=npc;
								disSq=candidateDisSq;
							}
							else if (disSq>candidateDisSq)
			{
								candidate=npc;
								disSq=candidateDisSq;
	}
						}
					}
				}
				// This stays null when no other NPC is in range, and the second arrow then flies
				// untargeted.
				targets[1]=candidate;
			}
			else
	{
				needOffsetForSndArrow = true;
			}
		}
			
		for(int i=0;i<numArrows;i++)
		{
			GameEntity crossBow = createCrossbow(info);
		
			SimpleVector crossbowPos = mModel3D.position(Util.msGlobalVec_0);
			ComModel3D whoModel3d = (ComModel3D) info.who.getComponent(Component.ComponentType.MODEL3D);
			
			ComModel3D model = (ComModel3D) info.who.getComponent(Component.ComponentType.MODEL3D);
			//发射者车身
			final Object3D crossbow3d = model.getExtraObject3d("_body_");
			msTmpMtx_0.setTo(model.getObject3d().getRotationMatrix());
			SimpleVector dstPos = null;
			//箭头的位置
			if (crossbow3d == null)
			{
				dstPos = model.getObject3d().getTransformedCenter(Util.msGlobalVec_0);
			}
			else
			{
				dstPos = crossbow3d.getTransformedCenter(Util.msGlobalVec_0);
			}
			// Row 3 of the matrix is overwritten with the launch point while the rotation rows
			// from the shooter are kept.
			msTmpMtx_0.setRow(3, dstPos.x, dstPos.y, dstPos.z, 1);
			
			SimpleVector trans = dstPos.calcSub(crossbowPos);
			
			// The arrow stays hidden while its transform and orientation are rewritten, and is
			// shown again once they are set.
			mModel3D.getObject3d().setVisibility(false);
			if(needOffsetForSndArrow && i == 1)
			{
				model.upSide(mTmpDeltaPos);
				mTmpDeltaPos.scalarMul(3f);
				trans.add(mTmpDeltaPos);
			}
			mModel3D.getObject3d().getTranslationMatrix().setTo(msTmpMtx_0);
			mModel3D.setOrientation(whoModel3d.heading(Util.msGlobalVec_1), mDirVector);
			mModel3D.getObject3d().setVisibility(true);
			
			//将箭的速度设置为发射者的速度
			ComMove whoMove = (ComMove) info.who.getComponent(Component.ComponentType.MOVE);
			// The arrow starts at the shooter's current real speed, then accelerates from there.
			mMove.setSpeed(whoMove.getRealSpeed());
			crossBow.getGameContext().getWorld().addObject(mModel3D.getObject3d());
			CrossbowInfo crossbowInfo = new CrossbowInfo();
			crossbowInfo.setEntity(crossBow);
			crossbowInfo.setModel(mModel3D);
			crossbowInfo.setMove(mMove);
			crossbowInfo.setOwner(this.mOwner);
			crossbowInfo.setTarget(targets[i]);
			crossbowInfo.setWayPoint((ComWayPoint)mModel3D.getComponent(Component.ComponentType.WAYPOINT));
			crossbowInfo.setWho(whoModel3d);
			// The trail particle loops until destoryParticle stops it.
			Particle pt=ParticleSystem.getInstance().addParticle(crossbowInfo.getModel().getObject3d(), "nitrogen_arrow");
			crossbowInfo.addParticle(pt);
			mCrossbows.add(crossbowInfo);	
		}
		afterUsed(info);
		ANIMATION_FINISHED = false;
	}
	/**
	 * The model has already been moved this frame. This method undoes that move, lets the
	 * waypoint's collision check correct the displacement, and then applies the corrected one.
	 * Example: moving from (0,0,0) to (10,0,0) gives delta (10,0,0); the model is moved back by
	 * (-10,0,0), then moved by whatever checkCollision leaves in mTmpDeltaPos.
	 */
	private void moveStep(ComModel3D mModel,SimpleVector fromPos,long delta,ComWayPoint wayPoint)
		{
		//退回到移动前的位置，做碰撞检测后再按修正后的位移移动
		SimpleVector toPos = mModel.position(Util.msGlobalVec_0);
			
		mTmpDeltaPos.set(toPos);
		mTmpDeltaPos.sub(fromPos);
		mTmpRevDeltaPos.set(mTmpDeltaPos);
		mTmpRevDeltaPos.scalarMul(-1);
		mModel.translate(mTmpRevDeltaPos);
	
		if(wayPoint.getWayPoints()!=null)
		{
			wayPoint.checkCollision(delta, mTmpToRotate, mTmpDeltaPos,mTmpGravity);
	}	

		mModel.translate(mTmpDeltaPos);
	}
	@Override
	public void update(long delta) 
	{
		super.update(delta);
		if(mAIWipeout != null)
{
			mAIWipeout.update(delta);
}
		
		//玩家不可被再次攻击
		boolean cannotUse = CarSpecialAttrbuteSystem.getInstance().onCheckCondition("not_reattacked");
		if(cannotUse && mTarget != null && mTarget.isPlayer()){
			return;
	}
		
		if(mCrossbows.size()>0)
	{
			//需要偏移
			if(needOffsetForSndArrow && mCooledTime > mOffsetStartTime)
			{
				if(mCooledTime < mOffsetStopTime)
				{
					for(int i = 0; i < mCrossbows.size(); i++)
	{
						Object3D object3d = mCrossbows.get(i).getModel().getObject3d();
						SimpleVector trans = object3d.getXAxis(Util.msGlobalVec_0);
						if(i ==  0)
						{
							trans.scalarMul(5f * (mCooledTime - mOffsetStartTime)/(mOffsetStopTime - mOffsetStartTime));
	}
						else
						{
							trans.scalarMul(-5f * (mCooledTime - mOffsetStartTime)/(mOffsetStopTime - mOffsetStartTime));
						}
						object3d.translate(trans);
			}
		}
				else
				{
					//已偏移结束
					needOffsetForSndArrow = false;
				}
					
			}			
			for(int i=0;i<mCrossbows.size();i++)
			{
				ComModel3D model = mCrossbows.get(i).getModel();
				ComMove move = mCrossbows.get(i).getMove();
				GameEntity target = mCrossbows.get(i).getTarget();
				ComWayPoint wayPoint = mCrossbows.get(i).getWayPoint();
				// Arrows that time out are only flagged here; destroyCrossbow removes them after
				// the loop.
				if (mCrossbows.get(i).getAirTime() >= MAX_FLY_TIME)
				{
					mCrossbows.get(i).setAirTime(0);
					mCrossbows.get(i).setDestoryed(true);
				}
				else
				{
					//移动
					if(wayPoint.getWayPoints() != null)
	{
						wayPoint.update(delta);
	}
					
					
					// An untargeted arrow accelerates straight along its heading, while a targeted
					// arrow steers each frame toward the target's model center.
					if (target == null)
					{
						move.accelerate(delta);
						move.forward(delta);
					}
	else
	{
							model.position(mTmpStartPos);
							ComModel3D targetModel = (ComModel3D) target.getComponent(Component.ComponentType.MODEL3D);
							targetModel.position(mTmpDestPos);
							mTmpDestPos.add(targetModel.getCenter(Util.msGlobalVec_6));
							move.arrive(mTmpDestPos, delta);
							// In boss fights the arrow skips collision correction and keeps the
							// position arrive() gave it.
							if(GameInterface.getInstance().getRace().getRaceData().env.raceType !=Race.RaceType.BOSS_FIGHT)//boss战不进行碰撞检测
							{
								moveStep(model, mTmpStartPos, delta, wayPoint);
						}

							// A hit means the arrow is within squared distance 600 of the target
							// center.
							if (isHitted(model,mTmpDestPos ))
						{
							if(mCrossbows.get(i).owner.isPlayer())
	{
								CharacterSkillSystem.getInstance().onHitOther(mItemType,mCrossbows.get(i).target);
	}
								
							else if(mCrossbows.get(i).target.isPlayer())
		{
								CharacterSkillSystem.getInstance().onHitted(mItemType,mCrossbows.get(i).owner);
	}
							// With the INVERSE skill effect active, the hit and its buff go to the
							// shooter instead of the target.
							if(CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.INVERSE))
		{
								target = mCrossbows.get(i).owner;
							}
							target.onHitted(mCrossbows.get(i).owner);
							
							target.onHitted(mCrossbows.get(i).owner, mLoseHP);
					
							ComBuff buff = (ComBuff) target.getComponent(ComBuff.sGetType());
							if (buff != null) {
								if(target.isPlayer()){
									
									
									// A player target gets a 1000 slow at -0.5, shortened by the
									// returned percent: 0.2 gives 1000 - 200 = 800. Non-player
									// targets get the shared cached buff for mDuration.
									float durTimePercent = CarSpecialAttrbuteSystem.getInstance().onAddPercent("negative_time_reduce");
									long durationTime = 1*1000;
									durationTime = (long) (durationTime - durationTime * durTimePercent);
									CarSpecialAttrbuteSystem.getInstance().onSkillUse("max_speed_add");
									CarSpecialAttrbuteSystem.getInstance().onSkillUse("not_reattacked");
									AcceleratorData acceData = new AcceleratorData(147, durationTime,  -1f * 0.5f);
									acceData.mFlag |= 8;
									buff.addBuff(acceData);
								} else {
									
									buff.addBuff(getBuffData(mDuration));
								}		
					}	
					// Non-player targets get an explosion particle and a sound; if the target is
					// one of the civilians, its collision listener is also called with null.
					if(!target.isPlayer())

				{
								// 添加弩击中粒子
								ParticleSystem particleSystem = ParticleSystem.getInstance();
								particleSystem.addParticle(targetModel.getObject3d(), "crossbow_explode");
								Util.randomExploreVoice();
								RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
								if (raceData.getCivilians() != null) {
									for (int j = 0; j < raceData.getCivilians().length; j++) {
										if (target == raceData.getCivilians()[j]) {
											target.getCollisionListener().collision(null);
											break;
					}
				}
			}
						}
						 // The arrow is flagged but stays in the list until destroyCrossbow runs
						 // after the loop, which keeps the loop indices valid.
						 mCrossbows.get(i).setAirTime(0);
							mCrossbows.get(i).setDestoryed(true);
							isHited(minfo.who);
							isPlayerHited(target);	
						}
					}
					// airTime grows every frame, including the frame in which it was reset to 0.
					mCrossbows.get(i).setAirTime(mCrossbows.get(i).getAirTime() + delta);
				}
			}
			destroyCrossbow();
		}
		handleCooldown(40);			
	}
	
	/**
	 * A squared-distance threshold of 600 means a radius of about 24.5 units.
	 */
	protected boolean isHitted(ComModel3D gameObject, SimpleVector pos)
	{
		//距离的平方小于阈值即为命中
		return MyMath.distanceSquare(gameObject.position(Util.msGlobalVec_2), pos) < 600.0f;
	}
	/**
	 * Per-arrow record that holds its entity, components, target, shooter, air time, destroyed
	 * flag and trail particle.
	 */
	class CrossbowInfo
	{
		long airTime;
		GameEntity entity;
		GameEntity target;
		ComMove move;
		GameEntity owner;
		ComModel3D model;
		ComModel3D who;
		ComWayPoint wayPoint;
		boolean destoryed;
		Particle particle;
		public long getAirTime()
		{
			return airTime;
		}
		public void setAirTime(long airTime)
		{
			this.airTime = airTime;
		}
		public GameEntity getEntity()
		{
			return entity;
		}
		public void setEntity(GameEntity entity)
		{
			this.entity = entity;
		}
		public GameEntity getTarget()
		{
			return target;
		}
		public void setTarget(GameEntity target)
		{
			this.target = target;
		}
		public ComMove getMove()
		{
			return move;
		}
		public void setMove(ComMove move)
		{
			this.move = move;
		}
		public GameEntity getOwner()
		{
			return owner;
		}
		public void setOwner(GameEntity owner)
		{
			this.owner = owner;
		}
		public ComModel3D getModel()
		{
			return model;
		}
		public void setModel(ComModel3D model)
		{
			this.model = model;
		}
		public ComWayPoint getWayPoint() {
			return wayPoint;
		}
		public void setWayPoint(ComWayPoint wayPoint) {
			this.wayPoint = wayPoint;
		}
		public boolean isDestoryed()
		{
			return destoryed;
		}
		public void setDestoryed(boolean destoryed)
		{
			this.destoryed = destoryed;
		}		
		public Particle getParticle()
		{
			return particle;
		}
		/**
		 * The trail is set to loop so it lasts for the whole flight.
		 */
		public void addParticle(Particle particle)
		{
			this.particle = particle;
			this.particle.setLoop(true);
		}
		
		public void destoryParticle()
		{
		     particle.setLoop(false);
		     particle=null;
		}
		public ComModel3D getWho()
		{
			return who;
		}
		public void setWho(ComModel3D who) 
		{
			this.who = who;
		}
	}
}
