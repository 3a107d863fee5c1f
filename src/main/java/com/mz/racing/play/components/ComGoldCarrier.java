/*
 * Makes an entity burst into 30 gold pieces when hit; the pieces arc under gravity and then home
 * in on the player car. Attaching to an entity clones the gold models into the world and registers
 * hit, update and reset listeners. onHit sets each piece's start position and random velocity, and
 * onUpdate moves every piece each frame until all are hidden. In gold races, hits drain a
 * hit-point pool and gold is released only when the pool is empty; in other races, only hits from
 * the player count. While a burst is in flight, further hits are ignored.
 */
package com.mz.racing.play.components;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.Race;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/**
 * 金币携带者（被打中 可以将携带的多少不定的金币发射出来）
 * 
 * 用于场景中  或 金币赛车模式的玩家和电脑
 * 
 */
public class ComGoldCarrier extends Component {

	/**
	 * Scratch vectors shared by every instance; onHit and onUpdate overwrite them freely, so their
	 * contents are only meaningful within a single call.
	 */
	protected static SimpleVector msTmpVec_0 = SimpleVector.create();
	protected static SimpleVector msTmpVec_1 = SimpleVector.create();
	protected static SimpleVector msTmpVec_2 = SimpleVector.create();
	protected static SimpleVector msTmpVec_3 = SimpleVector.create();
	
	
	protected int NUM_GOLD_MAXIMUM = 30; // 链接 金币 数量 最大值
	protected long FLY_TIME_FREE = 1000; //  自由 飞行时间
	protected long FLY_TIME_TO_PLAYER = 1000; //  向 玩家 飞行时间
	/**
	 * Per-piece start offset in ms: piece i starts with i * 15 ms already elapsed, so piece 29
	 * begins at 435 ms and is collected that much earlier, which spreads the pickups out.
	 */
	protected long FLY_TIME_OFFSET = 15;
	/**
	 * Total lifetime of a piece, 2000 ms with the defaults: the first 1000 ms are free flight and
	 * the last 1000 ms also pull it toward the player.
	 */
	protected long FLY_TIME = FLY_TIME_FREE + FLY_TIME_TO_PLAYER;
	/**
	 * Applied along the owner's up direction at the moment of the hit; with a 200 upward launch
	 * component and -200 gravity, a piece stops rising after roughly one second.
	 */
	protected float GRAVITY = -200; // 重力加速度
	protected float GOLD_BOOST_SPEED = 200; // 金币 初速度

	protected boolean mbEnable = true;
	
	protected SimpleEventListener mOnHitListener = null;
	protected SimpleEventListener mOnUpdateListener = null;
	protected SimpleEventListener mOnResetListener = null;

	/**
	 * Pooled gold models created once in init and reused for every burst; visibility marks which
	 * pieces are still in flight.
	 */
	protected Object3D[] mGoldObjs = new Object3D[NUM_GOLD_MAXIMUM]; // 链接 金币
	protected SimpleVector[] mGoldSpeeds = new SimpleVector[NUM_GOLD_MAXIMUM];
	protected SimpleVector mGravity = SimpleVector.create(); // 重力
	protected int mGoldAmount = 10; // 金币数目
	protected int mGoldCount = 0; // 当前轮回 金币 数目
	/**
	 * True from a qualifying hit until the last piece is hidden; while it is set, further hits are
	 * ignored and onUpdate does its work.
	 */
	protected boolean mTriggered = false; // 是否等待被处理
	protected ComMove mOwnerMove = null;
	protected ComModel3D mOwnerModel = null;
	protected ComModel3D mPlayerModel = null;
	protected long[] mCurrentFlyTimes = new long[NUM_GOLD_MAXIMUM];

	protected Race.RaceType mRaceType = Race.RaceType.NORMAL;
	protected ComMove mPlayerMove = null;
	
	protected float mTotalHp = 100;
	protected float mHp = 0;
	
	/** 金币飞向玩家时每秒缩小的比例 */
	protected float mFlayScale;

	public ComGoldCarrier() {
	}

	/**
	 * Only this constructor sets the shrink rate; with the no-argument constructor mFlayScale
	 * stays 0, so pieces keep their size while homing.
	 */
	public ComGoldCarrier(Race.RaceType type) {
		mRaceType = type;
		mFlayScale = 0.2f;
	}

	public ComponentType getType() {
		return ComponentType.GOLD_CARRIER;
	}
	
	public void setFullHp(float hp) {
		mTotalHp = hp;
	}

	/**
	 * Needs the owner's MOVE and MODEL3D components and the game world, so it runs from
	 * onAddedToGameEntity; all pieces start hidden and hit points start full.
	 */
	public void init() {
		mOwnerMove = (ComMove) mGameEntity.getComponent(ComponentType.MOVE);
		
		mOwnerModel = (ComModel3D) mGameEntity.getComponent(ComponentType.MODEL3D);
		
		Object3D goldObj = Res.object3d.get("gold");
		Debug.assertNotNull( goldObj );
		

		for (int i = 0; i < mGoldObjs.length; i++) {
			mGoldObjs[i] = Util3D.clone(goldObj, true, true);
			mGoldObjs[i].setScale( getGoldScale() );
			getGameContext().getWorld().addObject(mGoldObjs[i]);
			mGoldObjs[i].setVisibility(false);
			mGoldSpeeds[i] = SimpleVector.create();
		}
		
		mHp = mTotalHp;
	}

	protected float getGoldScale() {
		return 2;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);

		init();
		
		// Gold races react to the damage-carrying event so that hit points can be drained; other
		// races route both event forms to the one-argument onHit and ignore the damage.
		if( mRaceType==Race.RaceType.GOLD ) {
			
			mOnHitListener = new SimpleEventListener(this) {
				public void onTriggered(Object data, float hp) {
					super.onTriggered(data, hp);
					onHit((GameEntity)data, hp);
				}
			};
		} else {
			
			mOnHitListener = new SimpleEventListener(this) {
				public void onTriggered(Object data) {
					onHit((GameEntity) data);
				};
				public void onTriggered(Object data, float hp) {
					super.onTriggered(data, hp);
					onTriggered(data);
				};
			};
		}

		mOnUpdateListener = new SimpleEventListener(this) {
			public void onTriggered(Object data) {
				onUpdate((Long) data);
			};
		};
		
		mOnResetListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				((ComGoldCarrier)mOwner).reset();
			}
		};

		entity.getOnHitListener().add(mOnHitListener);
		entity.getOnUpdateListener().add(mOnUpdateListener);
		entity.getOnResetListener().add(mOnResetListener);
	}

	/**
	 * Unregisters the three listeners before removing the pooled models from the world and
	 * clearing the arrays.
	 */
	@Override
	public void destroy() {
		if ( mGameEntity != null ) {
			mGameEntity.getOnHitListener().remove(mOnHitListener);
			mGameEntity.getOnUpdateListener().remove(mOnUpdateListener);
			mGameEntity.getOnResetListener().remove(mOnResetListener);
		}

		for (int i = 0; i < mGoldObjs.length; i++) {
			getGameContext().getWorld().removeObject(mGoldObjs[i]);
			mGoldObjs[i] = null;
			mGoldSpeeds[i] = null;
		}
	}
	
	/**
	 * Subtracts the damage and releases gold only once hit points reach zero or below. For
	 * example, with 100 total and hits of 40, gold is released on the third hit (100, 60, 20,
	 * -20). Hit points stay spent until reset.
	 */
	protected void onHit(GameEntity other, float hp) {
		
		mHp -= hp;
		
		if ( mHp > 0 ) return;
		
		onHit(other);
	}

	public void onHit(GameEntity other) {		

		if (mbEnable == false)
			return;

		if (mTriggered)
			return;
		
		if ( !other.isPlayer() && mRaceType!=Race.RaceType.GOLD ) // 非玩家 且 非金币赛 不执行后续逻辑
			return;
		
		// Counted only after every guard passes, so ignored hits do not add to the task tally.
		GameInterface.getInstance().getRace().getRaceContext().mTaskInfo.mHitGoldCarrierCounts += 1;

		// The player's components are looked up on the first qualifying hit and cached; onUpdate
		// relies on mPlayerModel having been set here before mTriggered becomes true.
		if (mPlayerModel == null) {
			GameEntity player = GameInterface.getInstance().getRace().getRaceData().playerCar;
			mPlayerModel = (ComModel3D) player.getComponent(ComponentType.MODEL3D);
			mPlayerMove = (ComMove) player.getComponent(ComponentType.MOVE);
		}

		mGoldCount = NUM_GOLD_MAXIMUM;
		mTriggered = true;

		// The last speed slot temporarily holds the owner's position. The loop reads it as each
		// piece's start point before overwriting it, and on the final iteration both happen in the
		// same pass, so the translate must stay ahead of the set.
		mOwnerModel.position(mGoldSpeeds[NUM_GOLD_MAXIMUM - 1]); // 临时 用作自身位置

		setDirToTmp0(); // 自身前方方向

        msTmpVec_3.set( msTmpVec_0 ); // front
		
		mOwnerModel.upSide(msTmpVec_1);  // up

		mGravity.set(msTmpVec_1);
		mGravity.scalarMul(GRAVITY);
		
		msTmpVec_2.set(msTmpVec_0); // 默认填写 自身前方方向
		
		// Forward carry velocity along the owner's heading: the player's speed in gold races, and
		// the owner's own speed otherwise.
		if( mRaceType==Race.RaceType.GOLD ) // 金币赛，使用玩家速度
			msTmpVec_0.scalarMul( mPlayerMove.getRealSpeed() ); 
		else  // 一般赛，使用自身速度
			msTmpVec_0.scalarMul( getOwnerSpeed() ); 
			
		
		// Turns msTmpVec_2 into a sideways axis perpendicular to both the front and up directions.
		MyMath.cross(msTmpVec_2, msTmpVec_1, msTmpVec_2);

		SimpleVector localTmpVec = Util.msGlobalVec_5;
		for (int i = 0; i < mGoldCount; i++) {

			mGoldObjs[i].clearTranslation();
			mGoldObjs[i].translate(mGoldSpeeds[NUM_GOLD_MAXIMUM - 1]);

			mGoldObjs[i].setVisibility(true);

			// Launch velocity is (side * r1 + front * r2 + up) * 200 plus the forward carry, with
			// r1 and r2 in [-0.5, 0.5). For example, r1 = 0.2 and r2 = -0.1 give side 40, front
			// -20 and up 200 units per second before the carry is added.
			mGoldSpeeds[i].set(msTmpVec_2);
			mGoldSpeeds[i].scalarMul(MathUtils.random() - 0.5f);

			localTmpVec.set(msTmpVec_3);
			localTmpVec.scalarMul(MathUtils.random() - 0.5f);
			
			mGoldSpeeds[i].add(localTmpVec);

			mGoldSpeeds[i].add(msTmpVec_1);
			
			mGoldSpeeds[i].scalarMul(GOLD_BOOST_SPEED);
			
			mGoldSpeeds[i].add(msTmpVec_0);

			mCurrentFlyTimes[i] = i * FLY_TIME_OFFSET;
		}
	}

	/**
	 * Advances each visible piece by delta milliseconds and collects it, with a particle effect
	 * and a sound, once its flight time reaches FLY_TIME.
	 */
	protected void onUpdate(long delta) {

		if (mTriggered == false) 
			return;

		boolean stillHasGoldVisible = false;
		
		// Homing target: the player's position raised by 15 on y and shifted by 10 on z.
		mPlayerModel.position(msTmpVec_1);
		msTmpVec_1.y += 15;
		msTmpVec_1.z += 10;

		for (int i = 0; i < mGoldCount; i++) {

			if (mGoldObjs[i].getVisibility() == false)
				continue;

			// On collection the scale is restored, so the pooled piece starts the next burst at
			// full size.
			if (mCurrentFlyTimes[i] >= FLY_TIME) {
							
				mGoldObjs[i].setVisibility(false);
				mGoldObjs[i].setScale( getGoldScale() );
				ParticleSystem.getInstance().addParticle( mPlayerModel.getObject3d(), "gold" );
				
				SoundPlayer.getSingleton().playSound(R.raw.voice_collect_gold);

			} else {
				mCurrentFlyTimes[i] += delta;

				stillHasGoldVisible = true;

				float deltaTimeInSecond = delta * 0.001f;
				
				

				// 金币 物理 (在最大限度 高抛物线 自由下落)
				msTmpVec_2.set(mGravity);
				// Gravity updates the velocity first, and the new velocity then moves the piece.
				msTmpVec_2.scalarMul(deltaTimeInSecond);
				mGoldSpeeds[i].add(msTmpVec_2);

				msTmpVec_0.set(mGoldSpeeds[i]);
				msTmpVec_0.scalarMul(deltaTimeInSecond);

				// Spins the piece about its Y axis by 12.5664 radians per second.
				mGoldObjs[i].rotateY(12.5664f * deltaTimeInSecond);

				mGoldObjs[i].translate(msTmpVec_0);
				mGoldObjs[i].getTranslation(msTmpVec_2);

				if (mCurrentFlyTimes[i] >= FLY_TIME_FREE) {// 向玩家 飞行
					// The homing weight is the cubed fraction of the second phase. At 1500 ms it
					// is 0.5^3 = 0.125, so the piece moves an eighth of the remaining gap that
					// frame, approaching the full gap near 2000 ms.
					float percentage = (float) (mCurrentFlyTimes[i] - FLY_TIME_FREE) / FLY_TIME_TO_PLAYER;
					percentage *= percentage * percentage;

					msTmpVec_0.set(msTmpVec_1);
					msTmpVec_0.sub(msTmpVec_2);
					msTmpVec_0.scalarMul(percentage);
					mGoldObjs[i].translate(msTmpVec_0);

					// Shrinks linearly, for example from scale 2 at 0.2 per second to about 1.8 by
					// collection.
					mGoldObjs[i].setScale(mGoldObjs[i].getScale() - mFlayScale * deltaTimeInSecond );
				}
			}
		}

		// The burst ends only when no piece was still flying this frame, which reopens the carrier
		// to hits.
		if (stillHasGoldVisible == false) {
			mTriggered = false;
		}

	}

	/**
	 * Fills msTmpVec_0 with the owner's heading; subclasses can override it to choose another
	 * launch front.
	 */
	protected void setDirToTmp0() {
		mOwnerModel.heading(msTmpVec_0);
	}
	
	protected float getOwnerSpeed() {
		return mOwnerMove.getRealSpeed();
	}
	
	/**
	 * Restores hit points only; a burst already in flight keeps running.
	 */
	@Override
	public void reset() {
		mHp = mTotalHp;
	}
	
	public void setEnable( boolean enable ) {
		mbEnable = enable;
	}
	
	public void setTriggered( boolean triggered ) {
		mTriggered = triggered;
	}
}
