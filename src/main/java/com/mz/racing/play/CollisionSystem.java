/*
 * Reacts to collisions between the player car and the race's AI entities: NPC racers, civilians
 * and an optional police car. The constructor registers one listener per entity, and each listener
 * remembers that entity's index and kind so its callback is routed to the matching handler. NPC
 * and police handlers share one cooldown: it is set to INTERNAL_COOL_DOWN after a handled hit and
 * counted down in update, and further callbacks are ignored until it reaches 0. The player
 * movement system must be looked up in onPreStart before any NPC collision arrives, because the
 * NPC handler uses it without a check. When the player is invincible, the hit entity explodes and
 * is driven by an AIWipeout, which update also advances.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.entity.SimpleCollisionEvent;
import com.mz.jpctl.entity.SimpleCollisionListener;
import com.mz.jpctl.math.MyMath;
import com.mz.racing.play.ai.AIWipeout;
import com.mz.racing.play.buff.ExtraSpeedBuffData;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.buff.StagnationData;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.MicroAirVehicle;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class CollisionSystem extends RaceGameSystem {
	private enum AICollisionOwnerType {
		AI_NPC,
		AI_CIVILIAN,
		AI_POLICE,
	}
	
	/**
	 * The callback is dispatched only by the stored index and kind. Police always uses index 0.
	 */
	private class AISimpleCollisionListener implements SimpleCollisionListener {
		private int mIndex;
		private AICollisionOwnerType mOwnerType;
		
		AISimpleCollisionListener(int index, AICollisionOwnerType type) {
			mIndex = index;
			mOwnerType = type;
		}
		
		@Override
		public void collision(SimpleCollisionEvent paramCollisionEvent) {
			if(AICollisionOwnerType.AI_NPC == mOwnerType) {
				doNPCCollision(mIndex);
			} else if(AICollisionOwnerType.AI_CIVILIAN == mOwnerType) {
				doCivilianCollision(mIndex);
			} else if(AICollisionOwnerType.AI_POLICE == mOwnerType) {
				doPoliceCollision();
			}
		}
	}
	
	private PlayerMovementSystem_v1 mPlayerMovSys;
	
	/**
	 * Shared cooldown length, in the same units as deltaTime. It is also passed as the duration
	 * argument of the extra speed buff.
	 */
	private static final long INTERNAL_COOL_DOWN = 500;
	private GameEntity[] mNpcs;
	private Race mRace;
	private long mCurrentCoolDown;
	
	private GameEntity [] mCivilians;
	private ComModel3D[] mCivModels;
	private ComEffect[] mCivEffects;
	
	private AIWipeout mAIWipeout;
	private GameEntity mPoliceCar;
	
	private ComMove mPlayerMove;
	private ComModel3D mPlayerModel;
	private ComCollision mPlayerCollision;
	
	/**
	 * These vectors are reused on every NPC collision, so their values only hold within a single
	 * doNPCCollision call.
	 */
	private SimpleVector npcPos = SimpleVector.create();
	private SimpleVector npcZAxis = SimpleVector.create();
	private SimpleVector playerPos = SimpleVector.create();
	
	/**
	 * Taken from the player's micro air vehicle weapon. It stays 0 when the player has no such
	 * weapon or no weapon component.
	 */
	private long mStagnateTime;
	
	public CollisionSystem(Race race) {
		super(race.getGameContext());
		mNpcs = race.getRaceData().npcCars;
		mRace = race;
		initNpc();
		
		mCivilians = race.getRaceData().getCivilians();
		initCivilian();
		
		GameEntity player = race.getRaceData().playerCar;
		mPlayerModel = (ComModel3D) player.getComponent(ComponentType.MODEL3D);
		mPlayerMove = (ComMove) player.getComponent(ComponentType.MOVE);
		mPlayerCollision = (ComCollision) player.getComponent(ComponentType.COLLISION);
		
		mPoliceCar = race.getRaceData().policeCar;
		initPolice();
		
		// Civilian components are cached under the same index that the civilian listeners carry,
		// so doCivilianCollision can look them up directly.
		if (mCivilians != null) {
			mCivModels = new ComModel3D[mCivilians.length];
			mCivEffects = new ComEffect[mCivilians.length];
			for (int i = 0; i < mCivilians.length; i++) {
				mCivModels[i] = (ComModel3D)mCivilians[i].getComponent(ComponentType.MODEL3D);
				mCivEffects[i] = (ComEffect)mCivilians[i].getComponent(ComponentType.EFFECT);
			}
		}
		
		ComWeapons comWeapons = (ComWeapons) player.getComponent(ComponentType.WEAPON);
		if (comWeapons != null) {
			MicroAirVehicle mav = (MicroAirVehicle) comWeapons.getWeapon(EItemType.EMICRO_AIR_VEHICLE);
			if (mav != null) {
				mStagnateTime = mav.getStagnateTime();
			} else {
				mStagnateTime = 0;
			}
		}
	}
	
	private void setPlayerMovmentSystem() {
		RaceGameSystem raceGameSystem = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		Debug.assertNotNull(raceGameSystem);
		
		// If the registered movement system is some other type, mPlayerMovSys stays null and
		// onStart skips it.
		if(raceGameSystem instanceof PlayerMovementSystem_v1) {
			mPlayerMovSys = (PlayerMovementSystem_v1)raceGameSystem;
		}
	}

	@Override
	public void update(long deltaTime) {
		if (mCurrentCoolDown > 0) {
			// Clamped at 0, so a long frame cannot leave a negative remainder.
			mCurrentCoolDown = Math.max(0, mCurrentCoolDown - deltaTime);
		}
		
		if (mAIWipeout != null) {
			mAIWipeout.update(deltaTime);
		}
	}
	
	private void initNpc() {
		if (mNpcs == null) {
			return;
		}
		
		for (int i = 0; i < mNpcs.length; i++) {
			mNpcs[i].setCollisionListener(new 
										  AISimpleCollisionListener(i, AICollisionOwnerType.AI_NPC));
		}
	}
	
	private void initCivilian() {
		if (mCivilians == null) {
			return;
		}
		
		for (int i = 0; i < mCivilians.length; i++) {
			mCivilians[i].setCollisionListener(new 
											   AISimpleCollisionListener(i, AICollisionOwnerType.AI_CIVILIAN));
		}
	}
	
	private void initPolice() {
		if (mPoliceCar == null)
			return;
		
		mPoliceCar.setCollisionListener(new
										AISimpleCollisionListener(0, AICollisionOwnerType.AI_POLICE));
	}
	
	private void doCivilianCollision(int index) {
		// Only raises the crash effect flag. Civilian hits start no cooldown and do not affect the
		// player.
		mCivEffects[index].showCrashEffect = true;
	}
	
	private void doPoliceCollision() {
		// The cooldown is set after any police hit handled here, even when the player is not
		// invincible and nothing else happens.
		if (mCurrentCoolDown <= 0) {
			ComBuff comBuff = (ComBuff)mPlayerMove.getComponent(ComponentType.BUFF);
			
			if (comBuff.hasBuff(EBuffType.EINVINCIBILITY)) {
				ComModel3D comModel3d = (ComModel3D)mPoliceCar.getComponent(ComponentType.MODEL3D);
				ParticleSystem particleSystem = ParticleSystem.getInstance();
				particleSystem.addParticle(comModel3d.getObject3d(), "explode");
				
				ComScore comScore = (ComScore)mPlayerModel.getComponent(ComponentType.SCORE);
				comScore.onTriggerDestroy();
				
				
				// The wipeout is built on first use, for the entity hit at that moment, and is
				// afterwards only reset and restarted.
				if (mAIWipeout == null) {
					mAIWipeout = new AIWipeout(mRace, mPoliceCar);
				}
				
				mAIWipeout.onReset();
				mAIWipeout.beginState();
			}

			mCurrentCoolDown = INTERNAL_COOL_DOWN;
		}
	}
	
	private void doNPCCollision(int index) {
		if (mCurrentCoolDown <= 0) {
			//为了适用其他类型的关卡, 这里加上判断
			if(mRace.getRaceData().env.raceType == Race.RaceType.BOSS_FIGHT) {
				return;
			} else {
				if(mPlayerMovSys.isAIMoving()) return;
				if(mPlayerMovSys.isCousinClawUniqueSkill()) return;
			}
			
			GameEntity npcGe = mNpcs[index];
			ComModel3D comModel3d = (ComModel3D)npcGe.getComponent(ComponentType.MODEL3D);
			ComMove comMove = (ComMove)npcGe.getComponent(ComponentType.MOVE);
			
			Object3D npcObj = comModel3d.getObject3d();
			
			// An NPC currently held by the claw skill is not treated as a collision.
			if (mPlayerMovSys.getAttackByClaw() == npcObj) {
				return;
			}
			
			npcObj.getTransformedCenter(npcPos);
			mPlayerModel.getObject3d().getTransformedCenter(playerPos);
			// Unit direction from the NPC's centre to the player's centre.
			SimpleVector dis = playerPos.calcSub(npcPos).normalize();
			
			SimpleVector up = mPlayerModel.getObject3d().getYAxis(Util.msGlobalVec_0);
			SimpleVector left = mPlayerModel.getObject3d().getXAxis(Util.msGlobalVec_1);
			// right is the player's left axis negated. These Util vectors are shared scratch
			// space, so any earlier contents are overwritten.
			SimpleVector right = Util.msGlobalVec_2;
			right.set(left);
			right.scalarMul(-1);
			
			npcObj.getZAxis(npcZAxis);
			// For unit vectors, a value above 0.8 means the player lies within about 37 degrees
			// ahead of the NPC's facing, and below -0.8 within that cone behind it.
			float dis_dot = npcZAxis.calcDot(dis);
			
			SimpleVector cross = Util.msGlobalVec_3;
			// The sign of (NPC forward × direction) · player up tells which side the player is on.
			// It decides whether the NPC is turned, with factor 0.3, toward the player's right
			// axis or left axis while keeping the player's up.
			npcZAxis.calcCross(dis, cross);
			float dis_cross_dot_y = cross.calcDot(up);

			float lerpFactor = 0.3f;
			if (dis_cross_dot_y > 0) {
				MyMath.lerp(npcZAxis, right, lerpFactor, right);
				npcObj.setOrientation(right, up);
			} else {
				MyMath.lerp(npcZAxis, left, lerpFactor, left);
				npcObj.setOrientation(left, up);
			}
			
			ComBuff comPlayerBuff = (ComBuff)mPlayerMove.getComponent(ComponentType.BUFF);
			boolean hasInvincible = comPlayerBuff.hasBuff(EBuffType.EINVINCIBILITY);
			boolean hasDefensive = comPlayerBuff.hasBuff(EBuffType.EDEFENSIVE_ALL);
			
			// With the all-round defensive buff only the steering above applies. The cooldown is
			// not set, so the next callback is handled again.
			if (!hasDefensive) {
				if (hasInvincible) {
					ComBuff comNpcBuff = (ComBuff)npcGe.getComponent(ComponentType.BUFF);
					// The NPC stalls for mStagnateTime, which is 0 when there is no micro air
					// vehicle.
					comNpcBuff.addBuff(new StagnationData(0, mStagnateTime));

					ParticleSystem particleSystem = ParticleSystem.getInstance();
					particleSystem.addParticle(npcObj, "explode");
					
					ComScore comScore = (ComScore)mPlayerModel.getComponent(ComponentType.SCORE);

					if (comScore != null) {
						comScore.onTriggerDestroy();
					}
					
					
					if (mAIWipeout == null) {
						mAIWipeout = new AIWipeout(mRace, npcGe);
					}
					
					mAIWipeout.onReset();
					mAIWipeout.beginState();
				} else { 
					// Not Invincible;
				
					if (dis_dot > 0.8f) {
						// The player is ahead of the NPC, so the NPC ran into the player's rear
						// and keeps a quarter of its speed; for example, 40 becomes 10.
						comMove.setCurrentSpeed(comMove.getCurrentSpeed() * 0.25f);
					} else if (dis_dot < -0.8f) {
						ComBuff comNpcBuff = (ComBuff)comMove.getComponent(ComponentType.BUFF);
						// The player is behind the NPC, and the buff is built from the gap in real
						// speed. For example, player 60 and NPC 45 give 15; the gap is negative if
						// the NPC is faster.
						float deltaSpeed = mPlayerMove.getRealSpeed() - comMove.getRealSpeed();
						comNpcBuff.addBuff(new ExtraSpeedBuffData(0, INTERNAL_COOL_DOWN, deltaSpeed, 0));
					}
					
					// Set for every hit without invincibility, side-on hits included, not only for
					// the two cases above.
					mPlayerCollision.collisionWithNpc = true;
				}
				
				System.out.println("Log.AICollision with Player : ");
				mCurrentCoolDown = INTERNAL_COOL_DOWN;
			}
		}
	}

	@Override
	protected void onStart() {
		if(null != mPlayerMovSys) {
			// Turns on player collision handling when the race starts, provided the movement
			// system was found.
			mPlayerMovSys.SetPlayerCollisionState(true);
		}
	}

	@Override
	protected void onPreStart() {
		/// 获取player movement system
		setPlayerMovmentSystem();
	}
	
	@Override
	public void reset() {
		if(null != mAIWipeout) {
			// Dropping the wipeout makes the next invincible hit build a new one for the entity
			// hit then.
			mAIWipeout = null;
		}
	}
}
