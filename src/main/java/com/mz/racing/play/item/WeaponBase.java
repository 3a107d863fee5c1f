/*
 * Base for racing items and weapons: it runs a per-item cooldown, applies buffs to targets,
 * handles consumption and reporting after use, and picks targets by range. A use goes through
 * canUse, then the buff is applied to the target, then afterUsed, which calls onUse to start the
 * cooldown. update then accumulates frame time until the cooldown elapses. handleCooldown posts
 * progress to the UI handler for the player's items. getNearestCar and isInAttackRange share the
 * range rule used for targeting. Boss fights narrow that rule to a forward cone.
 */
package com.mz.racing.play.item;

import android.os.Message;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.CarSpecialAttrbuteSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerMovementSystem;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.bossfight.BossFightData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.report.ReportEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public abstract class WeaponBase implements IWeapon {
	
	protected PlayerMovementSystem_v1 mPlayerMovementSystem_v1;
	protected boolean    mLocked;
	
	/**
	 * Fractional cooldown reduction, for example 0.2 for 20%, taken only for the player's items;
	 * for other owners it stays 0.
	 */
	protected float    mCooldownPercent;
	/**
	 * True while the reduction could not yet be read because the special-attribute system was
	 * missing; getCooldown retries it lazily.
	 */
	protected boolean  mCooldownPercentDirty = true;
	/**
	 * Milliseconds elapsed in the current cooldown.
	 */
	protected long     mCooledTime;
	/**
	 * Last mCooledTime sent to the UI; -1 forces the first report.
	 */
	protected long     mCooledLastTime = -1;

	protected long     mCooldown;
	protected boolean  mStart = false;
	protected boolean  mEnd = false;
	protected ArrayList<GameEntity> mTargetsList = new ArrayList<GameEntity>();
	protected GameEntity mTarget;
	protected GameEntity mOwner;
	protected EItemType  mItemType;
	protected float           mAttackRange;		// 攻击半径(或作用半径)
	protected int             mLoseHP;			// 命中时对车造成的伤害
	protected long            mDuration;		//限时道具的持续时间
	
	/**
	 * Used by WeaponPassiveBase; it leaves the owner unset, mCooldownPercentDirty true and mLoseHP
	 * at 0.
	 */
	protected WeaponBase(){
		 
	 }
	 
	 public WeaponBase(GameEntity owner){
		 mOwner = owner;
		 mLoseHP = 70;
		 // When the system exists the flag is cleared even for non-player owners, so their
		 // reduction stays 0.
		 if(CarSpecialAttrbuteSystem.getInstance() != null){ 
			 if(mOwner.isPlayer()){
				mCooldownPercent = CarSpecialAttrbuteSystem.getInstance().onAddPercent("cooldown_time_reduce");
			 }
			 mCooldownPercentDirty = false;
		 }else{
			 mCooldownPercentDirty = true;
		 }
		 
		 RaceGameSystem s = SystemManager.getInstance()
					.getSystem(ESystemType.EPlayerMovement);
		 if (s instanceof PlayerMovementSystem) {
			 mPlayerMovementSystem_v1  = (PlayerMovementSystem_v1)s;
		 }
	 }
	
	/**
	 * Effective cooldown after the player's reduction, for example 10000 ms with 0.2 gives 8000
	 * ms.
	 */
	public long getCooldown(){
		if(mCooldownPercentDirty && CarSpecialAttrbuteSystem.getInstance() != null){
			 if(mOwner.isPlayer()){
				mCooldownPercent = CarSpecialAttrbuteSystem.getInstance().onAddPercent("cooldown_time_reduce");
			 }
			mCooldownPercentDirty = false;
		 }
		return (long)(mCooldown*(1.f - mCooldownPercent));
	}
	
	/**
	 * Cooldown runs only while mStart is set; once elapsed time reaches getCooldown the item
	 * becomes usable again and the counter restarts from 0.
	 */
	public void update(long delta){
		if(mStart){
			mCooledTime += delta;
			if(getCooldown() <= mCooledTime){
				mCooledTime = 0;
				mStart = false;
			}
		}
	}
	public boolean isStartUsing(){
		return mStart;
	}
	
	/**
	 * Usable only during a running race (state START) and when not cooling down.
	 */
	public final boolean canUse(){
		if(GameInterface.getInstance().getRace() != null
			&& GameInterface.getInstance().getRace().getCurrentState() == Race.State.START
			&& !mStart){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 使用. 
	 * @param：GameEntity 道具的使用者。 GameEntity 道具使用的目标。ItemListener 道具使用完毕后回调
	 */
	public void use(GameEntity src,GameEntity dst,ItemUsageInfo.ItemListener listener){
		
	}
	
	/**
	 * info.toWho must be non-null and carry a ComBuff; the buff comes from getBuffData, which
	 * subclasses supply.
	 */
	public void use(ItemUsageInfo info){

		if(canUse()){
			//添加buff到目标
			ComBuff buffEntity = (ComBuff) info.toWho.getComponent(ComBuff.sGetType());
			BuffData buff = getBuffData(mDuration);
			buffEntity.addBuff(buff);
			afterUsed(info);
		}
	}
	
	@Override
	public void onUse() {
		mStart = true;
	}
	
	
	@Override
	public void  destroy() {
	}
	
	public final void setOwner(GameEntity owner){
		mOwner = owner;
	}
	/**
	 * 带碰撞的道具被击中时调用。 
	 */
	protected void onHitted(){
	}
	
	protected void addBuff(GameEntity owner,BuffData buff) {
		ComBuff buffCom = (ComBuff) owner.getComponent(ComBuff.sGetType());
		buffCom.addBuff(buff);
	}
	
	/**
	 * Weapons used by the player are only reported (when more than one weapon exists); other items
	 * lose mConsume from stock and the UI gets message 10 with the usage id. The deduction is
	 * skipped only when both first-boss-challenge flags are set. Every path ends in onUse, which
	 * starts the cooldown.
	 */
	protected void afterUsed(ItemUsageInfo info){
		if(info.who != null
				&&info.who.isPlayer()){
				if(ItemManager.isWeapon(info.getType())){ 
					if(ItemManager.getWeaponNumber()>1){
						ItemDefine def = GameInterface.getItemDefine(getType());
						ReportEvent event = new ReportEvent("使用武器","武器分布",def.getName());
						ReportHelper.onEvent(GameInterface.getInstance().getRaceActivity(), event);
					}
				}else{ 
					//首次挑战Boss时不扣除道具。
					if(!GameInterface.getInstance().isFirstChallgeBoss() || !PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS){
						if(info.mConsume != 0){
							GameInterface.addItemNumber(info.getType() , 0-info.mConsume,0);
							Message msg = GameViewManager.getInstance().mHandler.obtainMessage();
							msg.what=10;
							msg.arg1 = info.mID;
							GameViewManager.getInstance().mHandler.sendMessage(msg);
						}
					}
				}						
		 }
		onUse();
	}
	
	protected  BuffData getBuffData(long duration){
		return null;
	}
	
	public  long getDuring(){
		return 0;
	}
	public  void setDuring(long t){}
	
	/**
	 * Credits a hit to the owner's score, only for the player.
	 */
	protected void isHited(GameEntity owner){
		if(owner == null){
			return;
		}
		if(owner.isPlayer()){
			ComScore score = (ComScore) owner.getComponent(Component.ComponentType.SCORE);
			if(score != null)
				score.onHitTarget();
		}
	}
	
	/**
	 * For the player, sets the camera-shake flag and posts message 24 to the UI handler.
	 */
	protected void isPlayerHited(GameEntity owner
			){
		if(owner == null){
			return;
		}
		
		if(owner.isPlayer()){
			Message msg = Message.obtain();
			msg.what = 24;
			ComEffect ce = (ComEffect) owner.getComponent(Component.ComponentType.EFFECT);
			ce.showCameraShakeEffect = true;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
		}
	}

	@Override
	public final float getAttackRange() {
		return mAttackRange;
	}

	public final EItemType getType() {
		Debug.assertTrue(mItemType != EItemType.ENONE);
		return mItemType;
	}

	/**
	 * In the base, this only fills a missing target with the boss car during the boss stage.
	 */
	@Override
	public void use(ItemUsageInfo info, Race race) {
		if(info.toWho == null){
			info.toWho = checkForBossFight(race);
		}
	}
	
	@Override
	public void enable(){
		
	}
	
	@Override
	public void disable(){
		
	}
	
	
	@Override
	public void onAdd(){
		
	}
	
	@Override
	public void onRemove(){
		
	}
	
	/**
	 * Resetting mCooledLastTime to -1 makes the next handleCooldown report again, even when
	 * mCooledTime is 0.
	 */
	@Override
	public void onReset(){
		mCooledTime = 0;
		mCooledLastTime = -1;
		mStart = false;
	}
	
	
	
	@Override
	public void onRestart(){
		onAdd();
	}
	
	/**
	 * Posts message 14 with the item in arg1 and the elapsed percentage in arg2, and only when
	 * mCooledTime has changed since the last post. For example, 2000 of 8000 ms gives 25. An
	 * elapsed time of 0 means the item is ready and is sent as 100.
	 */
	public void handleCooldown(int item){
		// 冷却时间 EItem
		if (mOwner.isPlayer()) {
			if(mCooledLastTime != mCooledTime){
				mCooledLastTime = mCooledTime;
				Message msg = Message.obtain();
				msg.what = 14;
				msg.arg1 = item;
				int percent = (int) ((mCooledTime * 100L) / getCooldown());
				if(mCooledTime == 0){
					msg.arg2 = 100;
				}else{
					msg.arg2 = percent;
				}
				GameViewManager.getInstance().mHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Boss战阶段返回Boss车，否则返回null。
	 */
	protected GameEntity checkForBossFight(Race race){
		GameEntity target = null;
		if(race.getRaceData().env.raceType == Race.RaceType.BOSS_FIGHT){
			BossFightData bossFightData = (BossFightData)(race.getRaceData());
			if(bossFightData.getCurrentStage() == BossFightData.FIGHT_STAGES.BOSS_FIGHT){
				target = race.getRaceData().bossCar;
			}
		}
		return target;
	}
	
	/**
	 * The player is never treated as deactivated; AI cars ask their ComAI.
	 */
	private boolean isDeactive(GameEntity car){
		if(!car.isPlayer()){
			ComAI comAI = (ComAI)car.getComponent(Component.ComponentType.AI);
			return comAI.isDeactivate();
		}
		
		return false;
		
	}
	
	/**
	 * 获取攻击范围内的最近的敌方车辆
	 * @param：ItemUsageInfo info 车辆信息
	 * @return GameEntity 敌方车辆
	 */
	protected GameEntity getNearestCar(ItemUsageInfo info,Race race,int rank, boolean getCivilianCars){
		// An explicit info.toWho is returned unchanged. Otherwise the police car, big car and boss
		// car are checked in that order, and the first in range wins. If none is in range, the
		// nearest eligible NPC is chosen, then a civilian if allowed.
		GameEntity target = null;
		
		if(info.toWho == null){
			ComModel3D model = (ComModel3D)info.who.getComponent(Component.ComponentType.MODEL3D);
			// Each candidate uses its own scratch vector (_1, _2, _3), so pos in msGlobalVec_0 is
			// not overwritten during the search.
			SimpleVector pos = model.position(Util.msGlobalVec_0);
			
			if(info.who != mOwner){
				Debug.assertTrue(false);
			}
				
			 //遍历所有车辆。
			 //获得自身排名
			int sortRanking = 0;
			ComScore comScore = (ComScore)info.who.getComponent(Component.ComponentType.SCORE);
			if(comScore != null)
				sortRanking = comScore.ranking;

			// Rank filtering applies only to NORMAL races.
			boolean checkRank = false;
			if(race.getType() == Race.RaceType.NORMAL){
				checkRank = true;
			}
			 
			//检测警察
			if(race.getRaceData().policeCar != null){
				ComModel3D cm = (ComModel3D) race.getRaceData().policeCar.getComponent(Component.ComponentType.MODEL3D);
				target = (isInAttackRange(pos,cm.position(Util.msGlobalVec_1)) > 0.f?
								race.getRaceData().policeCar:null);
			}
			
			//检测大车
			if(target == null && race.getRaceData().bigCar != null){
				ComModel3D cm = (ComModel3D) race.getRaceData().bigCar.getComponent(Component.ComponentType.MODEL3D);
				target = (isInAttackRange(pos,cm.position(Util.msGlobalVec_1)) > 0.f?
								race.getRaceData().bigCar:null);
			}

			//检测bossCar
			if(target == null && race.getRaceData().bossCar != null){
				ComModel3D cm = (ComModel3D) race.getRaceData().bossCar.getComponent(Component.ComponentType.MODEL3D);
				target = (isInAttackRange(pos,cm.position(Util.msGlobalVec_1)) > 0.f?
								race.getRaceData().bossCar:null);
			}
			
			if(target != null){
				return target;
			}
			
			//检测NPC车
			GameEntity[] cars = race.getRaceData().npcCars;
			// Starts near Float.MAX_VALUE so the first in-range car always becomes the best so
			// far.
			float project = 3.4E38F;
			for(int i = 0 ; i < race.getRaceData().npcNum ; ++i){

				if(cars[i] != info.who && !isDeactive(cars[i])){
					if(checkRank){
						//只选取排名差等于rank的车
						comScore = (ComScore)cars[i].getComponent(Component.ComponentType.SCORE);	
						// Keeps only cars whose ranking is exactly rank places ahead, for example
						// own ranking 3 with rank 1 allows only the car ranked 2.
						if(sortRanking - comScore.ranking != rank)
							continue;
					}
					ComModel3D cm = (ComModel3D) cars[i].getComponent(Component.ComponentType.MODEL3D);
					SimpleVector tPos = cm.position(Util.msGlobalVec_2);
					float tmpProject = isInAttackRange(pos
							,tPos);
					if(tmpProject >= 0 
						&& tmpProject < project){
						project = tmpProject;
						target = cars[i];
					}
				}
			}
			
			//检测民用车
			if(getCivilianCars){
				if(target == null){
					cars = race.getRaceData().getCivilians();
					if(cars != null){
						for(int i = 0 ; i < cars.length ; ++i){
							if(cars[i] != null && cars[i] != info.who){
								ComModel3D cm = (ComModel3D) cars[i].getComponent(Component.ComponentType.MODEL3D);
								if(cm.getObject3d().getVisibility()){	
									SimpleVector tPos = cm.position(Util.msGlobalVec_3);
									float tmpProject = isInAttackRange(pos
											,tPos);
									// In GOLD races a civilian must also be more than 50 units
									// ahead on z.
									if(GameInterface.getInstance().getRaceEnv().raceType == Race.RaceType.GOLD){
										float length = tPos.z-pos.z;
										if(tmpProject >= 0 
												&& tmpProject < project && length > 50){
												project = tmpProject;
												target = cars[i];
										}
									}else{
										if(tmpProject >= 0 
											&& tmpProject < project){
											project = tmpProject;
											target = cars[i];
										}
									}
								}
							}
						}
					}
				}
			}
			
			
		}else{
			target = info.toWho;
		}
		
		return target;
	}
	
	/**
	 * Returns the squared distance when p2 is in range and -1 otherwise, so callers compare
	 * results directly; it needs a current race. For example, a range of 10 gives a limit of 100,
	 * and a squared distance of 34 returns 34.
	 */
	protected float isInAttackRange(SimpleVector p1,SimpleVector p2){
		float length = 0.f;
		
		RaceData rd = GameInterface.getInstance().getRace().getRaceData();
		
		length = MyMath.distanceSquare(p1,p2);
		float squareRange = mAttackRange*mAttackRange;
		
		if(rd.env.raceType == Race.RaceType.BOSS_FIGHT){
			//boss战中。
			boolean result = false;
			
			// In boss fights the target must also be ahead on z and within 45 degrees of straight
			// ahead: dx 3 and dz 5 give a tangent of 0.6, which passes.
			if(p2.z > p1.z){
				
				float orgX = Math.abs(p2.x-p1.x);
				float orgZ = Math.abs(p2.z-p1.z);
				float tanX = orgX/orgZ;

				if(tanX < 1.f){
					if(length < squareRange){
						result = true;
					}
				}
			}
			
			if(!result){
				//不在范围内。
				length = -1.f;
			}
				
		}else{
			if(length < squareRange){

			}else{
				length = -1.f;
			}
		}
		return length;
	}
}
