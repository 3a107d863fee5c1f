/*
 * Implements a homing robot weapon. use() picks the nearest car as target, or the boss in a boss
 * fight, builds a robot entity through createMAV and queues it as an AirVehicle record. Each
 * update() first places a spawning robot beside its launcher. After that it either chases the
 * target with arrive plus ground correction, or wanders toward waypoints with a random side
 * offset. A hit within 20 units applies score, skill hooks, a wipeout animation and a slowing
 * buff, and destroyMAV removes flagged records at the end of the frame. The mModel, mMove and
 * mWayPoint fields hold the components of the robot most recently built by createMAV.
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
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.character.attribute.CharacterAttriSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.play.item.data.ItemAttributeProjectile;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MicroAirVehicle extends WeaponBase {
	/**
	 * Per-robot record that ties the robot entity to its components, its launcher, its target and
	 * the elapsed flight time that selects its phase in update.
	 */
	class AirVehicle {
		/**
		 * Milliseconds in flight. A value of zero or less means the spawning phase, and it is
		 * reset to 0 when the robot is flagged destroyed.
		 */
		long airTime;
		GameEntity entity;
		GameEntity target; //目标敌人
		ComMove move;
		GameEntity owner;
		ComModel3D model;
		ComWayPoint wayPoint;
		ComModel3D who; // 自己的拥有者
		
		/**
		 * Side of the launcher the robot spawns on. A NONE value is replaced by the waypoint's car
		 * road side; LEFT and any other value choose the offset sign in update.
		 */
		ComWayPoint.RoadSide fromLeftOrRight; // 微型飞行器初始左右方向
		
		/**
		 * Set on a hit or a timeout; destroyMAV removes every record with this flag.
		 */
		boolean destoryed;
		Particle particle;
		
		public long getAirTime() {
			return airTime;
		}
		public void setAirTime(long airTime) {
			this.airTime = airTime;
		}
		public GameEntity getEntity() {
			return entity;
		}
		public void setEntity(GameEntity entity) {
			this.entity = entity;
		}
		public GameEntity getTarget() {
			return target;
		}
		public void setTarget(GameEntity target) {
			this.target = target;
		}
		public ComMove getMove() {
			return move;
		}
		public void setMove(ComMove move) {
			this.move = move;
		}
		public GameEntity getOwner() {
			return owner;
		}
		public void setOwner(GameEntity owner) {
			this.owner = owner;
		}
		public ComModel3D getModel() {
			return model;
		}
		public void setModel(ComModel3D model) {
			this.model = model;
		}
		public ComWayPoint getWayPoint() {
			return wayPoint;
		}
		public void setWayPoint(ComWayPoint wayPoint) {
			this.wayPoint = wayPoint;
		}
		public boolean isDestoryed() {
			return destoryed;
		}
		public void setDestoryed(boolean destoryed) {
			this.destoryed = destoryed;
		}
		
		public Particle getParticle() {
			return particle;
		}
		public void addParticle(Particle particle) {
			this.particle = particle;
			this.particle.setLoop(true);
		}
		
		/**
		 * Requires a particle set through addParticle; it stops looping before the reference is
		 * dropped.
		 */
		public void destoryParticle() {
			particle.setLoop(false);
			particle = null;
		}
		public ComModel3D getWho() {
			return who;
		}
		public void setWho(ComModel3D who) {
			this.who = who;
		}
		public ComWayPoint.RoadSide getFromLeftOrRight() {
			return fromLeftOrRight;
		}
		public void setFromLeftOrRight(ComWayPoint.RoadSide fromLeftOrRight) {
			this.fromLeftOrRight = fromLeftOrRight;
		}
	}
	
	static final int MAX_ENTITY_NUMBER = 2;
	/**
	 * Lifetime in ms. A robot that has not hit anything by then is flagged destroyed, which is
	 * about 250 frames at 16 ms each.
	 */
	static final long MAX_FLY_TIME = 4000;
	
	private static final String ROBOT_MODEL_NAME = "robot";
	
	protected ComModel3D mModel;
	protected ComMove mMove;
	private ComWayPoint mWayPoint;
	/**
	 * Base length in ms of the buff applied on a hit. For a player target it shrinks by the
	 * negative_time_reduce percent, so 0.25 turns 1000 into 750.
	 */
	private long mStagnateTime = 1000;
	
	protected float mRange = 0.0f; // 距目标多远
	protected List<AirVehicle> mAirVehicles = new ArrayList<AirVehicle>();
	protected long mFlyingTime = 0;
	
	/**
	 * When true, robots without a target follow waypoints through moveNoTarget. Otherwise they use
	 * forward plus moveStep.
	 */
	private boolean ROBOT_NO_TARGET_USE_RANDOM_POS = true; // no target时机器人往随机目标去
	
	/**
	 * Scratch vectors reused every frame instead of allocating; each call overwrites their
	 * contents.
	 */
	private SimpleVector mTmpDeltaPos = SimpleVector.create();
	private SimpleVector mTmpRevDeltaPos = SimpleVector.create();
	private SimpleVector mTmpToRotate = SimpleVector.create();
	private SimpleVector mTmpGravity = SimpleVector.create();
	private SimpleVector mTmpVec_0 = SimpleVector.create();
	private SimpleVector mTmpVec_1 = SimpleVector.create();
	private SimpleVector mWaypointTemp = SimpleVector.create();
	private SimpleVector mZAxisTemp = SimpleVector.create();
	private SimpleVector mGravity = SimpleVector.create();
	private SimpleVector mTmpVec_2 = SimpleVector.create();
	private SimpleVector mAjdustDir = SimpleVector.create();
	
	/**
	 * Wipeout animations started by the player's hits. They are updated every frame until
	 * isShowingFinished, then dropped.
	 */
	private List<AIWipeoutForMicro> mAIWipeoutList = new ArrayList<AIWipeoutForMicro>();
	/**
	 * Fixed world up vector used when aligning a robot to its launcher's heading.
	 */
	private SimpleVector mRobotUpVect = SimpleVector.create(0.0f, 1.0f, 0.0f);
	
	public MicroAirVehicle(GameEntity owner) {
		super(owner);
		mItemType = EItemType.EMICRO_AIR_VEHICLE;
		mAttackRange = 1000.0f;
		mCooldown = 8000;
	}
	
	@Override
	protected BuffData getBuffData(long duration) {
		// Buff given to a hit target, built with a -0.8 factor and with flag bit 8 set; update
		// supplies the duration.
		AcceleratorData acce = new AcceleratorData(200, duration, -0.8f);
		acce.mFlag |= 8;
		return acce;
	}
	
	/**
	 * Rolls the model back to fromPos and runs the waypoint ground collision on that displacement,
	 * or only zeroes its y when there are no waypoints. It then reapplies the corrected move. Boss
	 * fights skip this, so the raw move stands.
	 */
	private void moveStep(ComModel3D mModel, SimpleVector fromPos, long delta, ComWayPoint wayPoint) {
		// 限制碰撞
		if (GameInterface.getInstance().getRace().getRaceData().env.raceType != Race.RaceType.BOSS_FIGHT) {
			// Displacement is the current position minus fromPos: position (10,2,30) and fromPos
			// (10,0,20) give (0,2,10), and the model is translated back by (0,-2,-10).
			mModel.position(mTmpDeltaPos);
			mTmpDeltaPos.sub(fromPos);
			mTmpRevDeltaPos.set(mTmpDeltaPos);
			mTmpRevDeltaPos.scalarMul(-1);
			mModel.translate(mTmpRevDeltaPos);
			if (wayPoint.getWayPoints() != null) { // 有路点时和地面碰撞
				wayPoint.checkCollision(delta, mTmpToRotate, mTmpDeltaPos, mTmpGravity);
			} else { // 没路点时也需要把y重置0
				mTmpDeltaPos.y = 0;
			}
			mModel.translate(mTmpDeltaPos);
		}
	}
	
	// 无攻击目标时,朝带随机偏移的路点移动
	private void moveNoTarget(ComModel3D model, ComWayPoint wayPoint, ComMove move, long delta) {
		// 计算下次目标位置
		if (wayPoint == null || wayPoint.getWayPoints() == null) { // 如果没有路点，就直线移动
			// Speed is per second and delta is in ms, so 300 units/s over 16 ms moves 4.8 units
			// along world z.
			float distance = move.getRealSpeed() * delta * 0.001f;
			mTmpVec_0.set(0, 0, distance);
			model.translate(mTmpVec_0);
			move.setMovingStep(mTmpVec_0);
			return;
		}
		
		final float TWEEN_TIME = 200000.0f; // 插值时间
		// Aim point is the next waypoint, plus 100 along its direction, plus its X axis times
		// width times xOffset. An xOffset in [-0.5,0.5] keeps the aim within the road width.
		WayPoint nextWp = wayPoint.getNextWaypoint();
		mTmpVec_0.set(nextWp.getDirection());
		mTmpVec_0.scalarMul(100);
		mTmpVec_0.add(nextWp.getWayPoint());
		nextWp.getMatrix().getXAxis(mTmpVec_1);
		mTmpVec_1.scalarMul(nextWp.getWidth() * wayPoint.getXOffset());
		mTmpVec_0.add(mTmpVec_1);
		// 调整方向
		SimpleVector robotPos = model.position(Util.msGlobalVec_0);
		mWaypointTemp.set(mTmpVec_0);
		mWaypointTemp.sub(robotPos);
		mWaypointTemp.normalize(mWaypointTemp);
		
		model.getObject3d().getZAxis(mZAxisTemp);
		// Turn time shrinks as speed grows. At speed 1000 the interpolation is 200 ms, so a 20 ms
		// frame turns the heading 0.1 of the way toward the aim point.
		float interpolation = TWEEN_TIME/move.getCurrentSpeed();
		float lerpRatio = MathUtils.clamp(delta/interpolation, 0, 1);
		MyMath.lerp(mZAxisTemp, mWaypointTemp, lerpRatio, mTmpVec_2);
		mAjdustDir.set(mTmpVec_2.x, mTmpVec_2.y, mTmpVec_2.z);
		SimpleVector mUp = model.getObject3d().getYAxis(Util.msGlobalVec_1);
		model.getObject3d().setOrientation(mAjdustDir, mUp);
		
		// The step follows the freshly turned heading and is capped at 180 units per frame.
		model.heading(mTmpVec_0);
		float distance = move.getRealSpeed() * delta * 0.001f;
		if (distance >= 180) distance = 180; // 限制单帧移动距离
		mTmpVec_0.scalarMul(distance);
		wayPoint.checkCollision(delta, mTmpVec_1, mTmpVec_0, mTmpVec_2);// 和地面碰撞
		// mGravity persists across frames, so the fall speeds up while airborne until ground
		// contact zeroes it.
		if (wayPoint.isCollideWithGround()) { // 和地面碰撞时，重力设置0
			mGravity.set(0, 0, 0);// 重力恒为0
		} else {
			float gravityValue = mMove.Gravity * delta * 0.001f;
			mTmpVec_2.scalarMul(-gravityValue);
			mGravity.add(mTmpVec_2);// 重力加速移动
		}
		mTmpVec_0.add(mGravity);
		model.translate(mTmpVec_0);
		move.setMovingStep(mTmpVec_0);
	}
	
	@Override
	public void update(long delta) {
		super.update(delta);
		if (mAirVehicles.size() >= 0) {
			AirVehicle airVehicle;
			for (int index = 0; index < mAirVehicles.size(); index++) {
				airVehicle = mAirVehicles.get(index);
				ComModel3D model = airVehicle.getModel();
				ComMove move = airVehicle.getMove();
				GameEntity target = airVehicle.getTarget();
				GameEntity owner = airVehicle.getOwner();
				ComWayPoint wayPoint = airVehicle.getWayPoint();
				// Each robot's waypoint is its own clone from createMAV and must advance every
				// frame so the next waypoint stays current.
				if (wayPoint != null) {
					wayPoint.update(delta);
				}
				long airTime = airVehicle.getAirTime();
				float distanceX = 25f;
				float initTime = 0;
				// Spawn phase. airTime advances by delta here, so for a positive delta this runs
				// for a single frame.
				if (airTime <= initTime) { // 处于出生状态处理
					ComModel3D who = airVehicle.getWho();
					float x = distanceX;
					SimpleVector xPos = who.getObject3d().getXAxis(Util.msGlobalVec_0);
					ComWayPoint.RoadSide ret = airVehicle.getFromLeftOrRight();
					// A NONE side only records the car's road side and leaves the offset unscaled.
					// LEFT offsets +25 along the launcher's X axis, and any other value offsets
					// -25.
					if (ret == ComWayPoint.RoadSide.NONE) { // 等于空表示第一次获取。
						airVehicle.setFromLeftOrRight(wayPoint.getCarRoadSide()); // 微型飞行器初始左右方向
					} else if (ret == ComWayPoint.RoadSide.LEFT) { // 是左边
						xPos.scalarMul(x);
					} else { // 是右边
						xPos.scalarMul(-x);
					}
					
					SimpleVector pos = who.position(Util.msGlobalVec_1);
					pos.add(xPos);
					// Moves the robot from its current position onto the launcher position plus
					// the side offset.
					SimpleVector endPos = pos.calcSub(model.position(Util.msGlobalVec_2));
					model.translate(endPos);
					model.setOrientation(who.heading(Util.msGlobalVec_3), mRobotUpVect);
					airVehicle.setAirTime(airTime + delta);
					// 强制贴地
					if (mWayPoint != null) {
						mWayPoint.forceOnGround(true);
					}
					//记录move，计算每次移动的距离
					model.heading(mTmpVec_0);
					float distance = move.getRealSpeed() * delta * 0.001f;
					if (distance >= 180) distance = 180; // 限制单帧移动距离
					mTmpVec_0.scalarMul(distance);
					if (wayPoint != null) {
						wayPoint.checkCollision(delta, mTmpToRotate, mTmpDeltaPos, mTmpGravity);// 和地面碰撞
						if (wayPoint.isCollideWithGround()) { // 和地面碰撞时，重力设置0
							mGravity.set(0, 0, 0);// 重力恒为0
						} else {
							float gravityValue = mMove.Gravity * delta * 0.001f;
							mTmpVec_2.scalarMul(-gravityValue);
							mGravity.add(mTmpVec_2);// 重力加速移动
						}
					} else {
						mGravity.set(0, 0, 0);// 重力恒为0
					}
					mTmpVec_0.add(mGravity);
					model.translate(mTmpVec_0);
				} else {
					// 强制贴地
					if (mWayPoint != null) {
						mWayPoint.forceOnGround(true);
					}
					// No target: the robot wanders and is flagged destroyed once it outlives
					// MAX_FLY_TIME.
					if (target == null) {
						// 随机运动
						//记录move，计算每次移动的距离
						move.accelerate(delta);
						SimpleVector fromPos = model.position(Util.msGlobalVec_0);
						if (ROBOT_NO_TARGET_USE_RANDOM_POS) {
							moveNoTarget(model, wayPoint, move, delta);
						} else {
							move.forward(delta);
							moveStep(model, fromPos, delta, airVehicle.getWayPoint());
						}
						
						airVehicle.setAirTime(airVehicle.getAirTime() + delta);
						if (airVehicle.getAirTime() > MAX_FLY_TIME) {
							airVehicle.setAirTime(0);
							airVehicle.setDestoryed(true);
						}
					} else {// 锁定某一个敌人
						// 追求目标
						airVehicle.setAirTime(airVehicle.getAirTime() + delta);
						ComModel3D comTarget3d = (ComModel3D) target.getComponent(Component.ComponentType.MODEL3D);
						SimpleVector desPos = comTarget3d.position(Util.msGlobalVec_4);
						SimpleVector fromPos = model.position(Util.msGlobalVec_5);
						// arrive steers toward the target's current position, then moveStep
						// ground-corrects the result when a waypoint exists.
						move.arrive(desPos, delta);
						if (airVehicle.getWayPoint() != null) {
							moveStep(model, fromPos, delta, airVehicle.getWayPoint());
						}
						if (isHitted(model, desPos)) {
							// Hit by a player-launched robot: a skill hook is queued on the game
							// view, the score and sound fire, and a wipeout animation starts on
							// the target.
							if (owner.isPlayer()) {
								// 自己玩家击中其他情况
								owner.getGameContext().getGameView().post(new Runnable() {

									@Override
									public void run() {
										CharacterAttriSystem.getInstance().onSkillUse("hit");
									}
								});
								isHited(owner);

								Util.randomExploreVoice();

								AIWipeoutForMicro aWipeout = new AIWipeoutForMicro(
										GameInterface.getInstance().getRace(), target);
								aWipeout.onReset();
								aWipeout.beginState();
								mAIWipeoutList.add(aWipeout);
								// 技能处理
								CharacterSkillSystem.getInstance().onHitOther(EItemType.EMICRO_AIR_VEHICLE, target);
							} else if (target.isPlayer()) {
								// 玩家被击中，触发技能效果
								CharacterSkillSystem.getInstance().onHitted(EItemType.EMICRO_AIR_VEHICLE, owner);
								// With INVERSE active, target becomes the launcher, so the damage
								// below and the buff go back to it.
								if (CharacterSkillSystem.getInstance().hasEffect(CharacterSkillSystem.SkillEffect.INVERSE)) {
									// 反弹技能：攻击转到发射者身上
									target = owner;
								}
								target.onHitted(owner);
								target.onHitted(owner, mLoseHP);
								isPlayerHited(target);
							}
							RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
							// A boss target takes damage here and receives no buff; any other
							// target gets the slowing buff when it has a ComBuff.
							if (raceData.env.raceType == Race.RaceType.BOSS_FIGHT && target == raceData.bossCar) {
								target.onHitted(owner);
								target.onHitted(owner, mLoseHP);
							} else {
								// 赋予buff
								ComBuff buff = (ComBuff) target.getComponent(ComBuff.sGetType());
								long durationTime = mStagnateTime;
								if (target.isPlayer()) {
									// 加入negative_time_reduce逻辑.
									float durTimePercent = CarSpecialAttrbuteSystem.getInstance().onAddPercent("negative_time_reduce");
									durationTime -= durationTime * durTimePercent;
									CarSpecialAttrbuteSystem.getInstance().onSkillUse("max_speed_add");
									CarSpecialAttrbuteSystem.getInstance().onSkillUse("not_reattacked");
								}
								if (buff != null) {
									buff.addBuff(getBuffData(durationTime));
								}
							}

							// Explosion plays at the robot. Once flagged, the robot is removed in
							// this frame's destroyMAV.
							ParticleSystem.getInstance().addParticle(model.getObject3d(), "explode");
							airVehicle.setAirTime(0);
							airVehicle.setDestoryed(true);
						}
						// 超过最大飞行时间
						if (airVehicle.getAirTime() > MAX_FLY_TIME) {
							airVehicle.setAirTime(0);
							airVehicle.setDestoryed(true);
						}
					}
					
					// Attaches the robot particle effect while the record holds no particle.
					if (airVehicle.getParticle() == null) {
						ParticleSystem mParticleSystem = ParticleSystem.getInstance();
						mParticleSystem.addParticle(model.getObject3d(), "robot");
					}
				}
			}
			
			// Removes flagged robots and clears the shared current-robot fields each frame.
			destroyMAV();
			if (!mAIWipeoutList.isEmpty()) {
				// The iterator allows removal of finished wipeouts during the walk.
				Iterator<AIWipeoutForMicro> e = mAIWipeoutList.iterator();
				while (e.hasNext()) {
					AIWipeoutForMicro element = e.next();
					if (element.isShowingFinished()) {
						e.remove();
					} else {
						element.update(delta);
					}
				}
			}
		}
		handleCooldown(22);
	}

	@Override
	public void isHited(GameEntity playerEntity) {
		if (playerEntity != null && playerEntity.isPlayer()) {
			ComScore playerScore = (ComScore)playerEntity.getComponent(Component.ComponentType.SCORE);
			if (playerScore != null) {
				playerScore.onTriggerDestroy();
			}
		}
	}
	
	@Override
	/**
	 * 寻找道具的使用地点
	 */
	public void use(ItemUsageInfo info, Race race) {
		if (canUse()) {
			if (info.who.isPlayer()) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_use_microair);
			}

			// getNearestCar gets a true last argument only when the race has civilians.
			if (race.getRaceData().getCivilians() != null) {
				info.toWho = getNearestCar(info, race, 1, true);
			} else {
				info.toWho = getNearestCar(info, race, 1, false);
			}
			// Launch is blocked only when not_reattacked holds and the chosen target is the
			// player.
			boolean cannotAttack = CarSpecialAttrbuteSystem.getInstance().onCheckCondition("not_reattacked");
			if (!cannotAttack || info.toWho == null || !info.toWho.isPlayer()) {
				if (info.toWho != null && info.toWho.isPlayer()) {
					// 针对玩家才显示受攻击警告
					if (mPlayerMovementSystem_v1 == null) {
						RaceGameSystem system = SystemManager.getInstance()
								.getSystem(ESystemType.EPlayerMovement);
						if (system instanceof PlayerMovementSystem) {
							mPlayerMovementSystem_v1 = (PlayerMovementSystem_v1) system;
						}
					}
					mPlayerMovementSystem_v1.showUnderAttackWaring();
				}
				// createMAV assigns mModel, mMove and mWayPoint, which the following lines use, so
				// it must run first.
				GameEntity gameEntity = createMAV(info);
				// 设定微型飞行器出生位置
				SimpleVector center = mModel.position(Util.msGlobalVec_0);
				ComModel3D srcModel = ((ComModel3D) info.who.getComponent(Component.ComponentType.MODEL3D));
				// trans is the launcher's position minus the robot's, which puts the robot on the
				// launcher.
				SimpleVector trans = srcModel.position(Util.msGlobalVec_1).calcSub(center);
				mModel.getObject3d().translate(trans);
				ComMove srcMove = (ComMove) info.who.getComponent(Component.ComponentType.MOVE);
				// 设定机器人速度与释放者一样
				mMove.setSpeed(srcMove.getCurrentSpeed());
				// 设定机器人方向与释放者一样
				mModel.setOrientation(srcModel.heading(Util.msGlobalVec_2), mRobotUpVect);
				
				gameEntity.getGameContext().getWorld().addObject(mModel.getObject3d());
				// A null target means wandering, except in boss fights, where the boss is chosen.
				mTarget = info.toWho;
				
				// 没有目标且为boss战时，机器人就找boss。
				if (mTarget == null) {
					RaceData raceData = GameInterface.getInstance().getRace().getRaceData();
					if (raceData.env.raceType == Race.RaceType.BOSS_FIGHT) {
						mTarget = raceData.bossCar;
					}
				}
				AirVehicle airVehicle = new AirVehicle();
				airVehicle.setEntity(gameEntity);
				airVehicle.setModel(mModel);
				airVehicle.setMove(mMove);
				airVehicle.setOwner(mOwner);
				airVehicle.setTarget(mTarget);
				airVehicle.setWayPoint(mWayPoint);
				// 以下是针对机器人出生位置设定的
				airVehicle.setWho(srcModel);
				mAirVehicles.add(airVehicle);
				afterUsed(info);
			}
		}
	}
	
	/**
	 * 使用道具：创建微型飞行器
	 */
	protected GameEntity createMAV(ItemUsageInfo info) {
		// Builds a robot entity with its own model, move and waypoint components, and stores the
		// model and move in the shared fields for use().
		GameEntity gameEntity = GameEntity.create(GameInterface.getItemDefine(EItemType.EMICRO_AIR_VEHICLE).getName(),
				info.who.getGameContext());
		
		ComModel3D model = new ComModel3D();
		Object3D obj = Res.object3d.get(ROBOT_MODEL_NAME);
		// Cloning gives each robot its own Object3D, which is added to and later removed from the
		// world independently.
		Object3D itemObj  = Util3D.clone(obj, true, true);
		model.init(itemObj);
		model.getObject3d().scale(2f);
		gameEntity.addComponent(model);

		ComMove move = new ComMove();
		ItemAttributeProjectile attri = (ItemAttributeProjectile)Item.getInstance().getAttribute(1);
		// Acceleration and max speed come from projectile attribute 1.
		move.init(attri.acc, attri.maxSpeed, 10, 0);
		gameEntity.addComponent(move);
		
		// 获取当前的路点信息
		ComWayPoint whoWp = (ComWayPoint)info.who.getComponent(Component.ComponentType.WAYPOINT);
		if (whoWp != null) {
			// A clone lets the robot follow the road without disturbing the launcher's waypoint
			// state.
			mWayPoint = whoWp.clone();
			// 攻击无目标敌人时，处理，随机x轴范围
			if (info.toWho == null && ROBOT_NO_TARGET_USE_RANDOM_POS) {
				// nextFloat is in [0,1), so the offset is in [-0.5,0.5). moveNoTarget multiplies
				// it by the waypoint width.
				mWayPoint.setXOffset(MathUtils.random.nextFloat() - 0.5f); // 取值范围-0.5 ~ 0.5
			}
			// 强制贴地
			mWayPoint.forceOnGround(true);
			gameEntity.addComponent(mWayPoint);
		} else {
			// Without a launcher waypoint, the assertion reports it and mWayPoint keeps its
			// previous value.
			Debug.assertNotNull(whoWp);
		}
		
		mMove = move;
		mModel = model;
		return gameEntity;
	}
	
	/**
	 * Clears the shared fields, then drops destroyed robots from the world and the list.
	 */
	protected void destroyMAV() {
		mTarget = null;
		mMove = null;
		mModel = null;

		for (int i = 0; i < mAirVehicles.size(); i++) {
			AirVehicle airVehicle = mAirVehicles.get(i);
			if (airVehicle.isDestoryed()) {
				airVehicle.getOwner().getGameContext().getWorld().removeObject(airVehicle.getModel().getObject3d());
				mAirVehicles.remove(i);
				// Steps back after removal so the shifted next record is not skipped: removing
				// index 1 of 3 brings i back to 0, and the next pass checks the old index 2.
				i--;
			}
		}
	}
	
	/**
	 * 是否距离足够近
	 */
	protected boolean isHitted(ComModel3D gameObject, SimpleVector pos) {
		// Squared distance under 400 means within 20 units. Height is ignored when there are no
		// waypoints.
		gameObject.position(mTmpVec_0);
		mTmpVec_1.set(pos);
		
		if (mWayPoint.getWayPoints() == null) {
			mTmpVec_0.y = 0;
			mTmpVec_1.y = 0;
		}
		return (MyMath.distanceSquare(mTmpVec_0, mTmpVec_1) < 400);
	}
	
	public long getStagnateTime() {
		return mStagnateTime;
	}


	public void setStagnateTime(long stagnateTime) {
		mStagnateTime = stagnateTime;
	}
}
