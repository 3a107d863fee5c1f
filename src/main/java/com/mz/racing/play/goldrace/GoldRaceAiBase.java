/*
 * An AI component for the boss car of the gold race. It tracks hit points, holds the boss at a set
 * z distance in front of the camera, and drops gold as it takes damage. When added to an entity it
 * registers update, hit and reset listeners. The first update calls onInit, which reads the race
 * data, caches the player, boss and npc models and takes an animation channel from the pool. Each
 * update places the boss relative to the camera: it approaches from 1500 on first appearance and
 * surges forward for 5000 ms after each drop. onHit lowers HP, reports it to the UI handler as
 * message 13, flashes the boss shader and triggers a drop at each fifth of full HP lost. destroy
 * removes the listeners and returns the channel.
 */
package com.mz.racing.play.goldrace;

import android.os.Message;

import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.animation.AnimeChannelPool;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.jpctl.resource.GoldAiHitedShader;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ComGoldCarrier;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GoldRaceAiBase extends Component implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public static final float DISTANCE_TO_CAMERA = 500;//boss车距摄像机的常规距离
	public static final float DISTANCE_TO_CAMERA_FIRST_APPEAR = 1500;//boss首次出现距离
	
	/**
	 * Static scratch objects shared by every instance. Their contents are overwritten on each use
	 * and must be read before the next call that writes them.
	 */
	public static Matrix msTmpMtx_0 = new Matrix();
	public static SimpleVector msTmpVec_0 = SimpleVector.create();
	public static SimpleVector msTmpVec_1 = SimpleVector.create();
	
	protected RaceData mRaceData;
	
	protected ComModel3D mBigCarModel;
	protected ComScore mPlayerScore;
	protected ComModel3D[] mNpcModels;
	protected ComModel3D mPlayerModel;
	protected GoldAiHitedShader mBigcarShader;
		
	protected SimpleEventListener mOnHitListener = null;//受到攻击事件
	protected SimpleEventListener mOnUpdateListener = null;//更新事件
	protected SimpleEventListener mOnResetListener = null;//重设事件

	protected float mFullHp = 100;// 总血量
	protected float mHp = 100; // 当前血量
	protected float mMaxSpeed = 0;
	protected float mNormalSpeed = 0;
	
	protected float mBigcarMoveDistanceZ;
	protected float mPlayerMoveDistanceZ;
	/**
	 * These caches are refreshed in onUpdate and read by other code through the getters below.
	 * Each getter returns the live vector, not a copy.
	 */
	protected SimpleVector mCachedPlayerPos = SimpleVector.create();//缓存的玩家车位置
	protected SimpleVector mCachedBigcarPos = SimpleVector.create();//缓存的boss车位置
	protected SimpleVector mCachedCameraPos = SimpleVector.create();//缓存的摄像机位置
	
	protected float mDistanceToCamera = DISTANCE_TO_CAMERA;//距摄像机的距离
	
	protected boolean mStartPlay = false;
	/**
	 * Set by setStartPlay and consumed on the next update, so visibility is changed in the update
	 * pass rather than at call time.
	 */
	protected boolean mBigcarVisibilityDirty;
	/**
	 * True while the boss is on its first-appearance approach from 1500 in front of the camera.
	 */
	protected boolean mBigcarFirstAppear = false;

	/**
	 * Stays -1 until onInit takes a channel from the pool.
	 */
	protected int mChannelIndex = -1;
	protected AnimeChannel mChannel;
	
	protected int mGoldNum = 0;
	protected int mGoldNumFinal = 0;

	/**
	 * Counts down the remaining HP thresholds. With 5 steps, drops happen at 4/5, 3/5, 2/5 and 1/5
	 * of full HP.
	 */
	private int mDropGoldLastTimes = 4;
	private static final int DROP_GOLD_TIMES = 5;
	
	/**
	 * The boss's distance in front of the camera during a post-drop surge, advanced by each
	 * update.
	 */
	private float mCurrentDistance;
	protected boolean mCanBigcarSpeedup = false;
	protected long mBigcarSpeedupTime = 0;
	private static final long BIGCAR_SPEEDUP_TIME = 5000;
	
	protected float mPercent;//播放到百分之几
	
	/**
	 * Accumulated time in the first-appearance approach. Zero means the boss is still parked at
	 * the starting distance.
	 */
	protected long mBigcarFirstAppearSpeeddownTime = 0;//boss出现减速持续时间
	
	/**
	 * Signed offset added to the 1500 start distance during the first-appearance approach.
	 */
	protected float mCurDistance2 = 0;
	
	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}
	@Override
	public void destroy() {
		// Listeners are removed only if the component was attached to an entity.
		if(mGameEntity != null){
			mGameEntity.getOnHitListener().remove(mOnHitListener);
			mGameEntity.getOnUpdateListener().remove(mOnUpdateListener);
			mGameEntity.getOnResetListener().remove(mOnResetListener);
		}
		// Before the first update onInit has not run, so there is no channel to hand back.
		if(mChannel != null){
			AnimeChannelPool.releaseAnimeChannel(mChannelIndex);
			// The channel is cleared after its index is handed back to the pool.
			mChannel.clear();
		}
		mBigcarShader = null;
	}

	public ComModel3D getBigCarModel(){
		return mBigCarModel;
	}
	
	public ComModel3D getPlayerModel(){
		return mPlayerModel;
	}
	
	public ComModel3D[] getNpcModels(){
		return mNpcModels;
	}
	
	/**
	 * 设置最大血量参数
	 */
	public void setFullHp(float hp){
		mFullHp = hp;
	}
	
	/**
	 * 得到最大血量
	 * @return
	 */
	public float getFullHp(){
		return mFullHp;
	}

	/**
	 * 设置血量参数
	 * @param hp
	 */
	public void setHp(float hp){
		mHp = hp;
	}

	/**
	 * 得到当前血量
	 * @return
	 */
	public float getHp(){
		return mHp;
	}
	
	/**
	 * 设置最大速度
	 * @param maxSpeed
	 */
	public void setMaxSpeed(float maxSpeed){
		mMaxSpeed = maxSpeed;
	}

	/**
	 * 得到最大速度
	 * @return
	 */
	public float getMaxSpeed(){
		return mMaxSpeed;
	}
	
	/**
	 * 设置正常速度
	 * @param normalSpeed
	 */
	public void setNormalSpeed(float normalSpeed){
		mNormalSpeed = normalSpeed;
	}
	
	/**
	 * 得到正常速度
	 * @return
	 */
	public float getNormalSpeed(){
		return mNormalSpeed;
	}
	
	/**
	 * 是否死亡
	 */
	public boolean isKilled(){
		// Zero or negative HP counts as dead.
		return mHp <= 0;
	}
	
	/**
	 * 设置距摄像机的距离
	 * @param distance
	 */
	public void setDistanceToCamera(float distance){
		mDistanceToCamera = distance;
	}
	
	/**
	 * 得到距摄像机的距离
	 * @return
	 */
	public float getDistanceToCamera(){
		return mDistanceToCamera;
	}

	/**
	 * 得到玩家车Z轴的移动距离
	 */
	public float getPlayerMoveDistanceZ(){
		return mPlayerMoveDistanceZ;
	}

	/**
	 * 得到boss车Z轴的移动距离
	 * @return
	 */
	public float getBigcarMoveDistanceZ(){
		return mBigcarMoveDistanceZ;
	}
	
	/**
	 * 得到缓存的玩家车位置
	 * @return
	 */
	public SimpleVector getCachedPlayerPos(){
		return mCachedPlayerPos;
	}

	/**
	 * 得到缓存的boss车位置
	 * @return
	 */
	public SimpleVector getCachedBossPos(){
		return mCachedBigcarPos;
	}

	/**
	 * 得到缓存的摄像机位置
	 * @return
	 */
	public SimpleVector getCachedCameraPos(){
		return mCachedCameraPos;
	}
	
	public void setStartPlay(boolean startPlay){
		mStartPlay = startPlay;
		// Marking visibility dirty also restarts the first-appearance approach on the next update,
		// even when startPlay is false.
		mBigcarVisibilityDirty = true;
	}

	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		
		// The update event's data must be a Long frame delta and the hit event's data a
		// GameEntity, or these casts fail.
		mOnUpdateListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				onUpdate((Long) data);
			}
		};

		mOnHitListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data, float hp) {
				onHit((GameEntity) data, hp);
			}
		};


		mOnResetListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				reset();
			}
		};

		entity.getOnUpdateListener().add(mOnUpdateListener);
		entity.getOnHitListener().add(mOnHitListener);
		entity.getOnResetListener().add(mOnResetListener);
	}

	@Override
	public void reset() {
		// Restores HP, camera distance, surge state and the drop counter, hides the boss, and
		// tells the UI handler the full HP through message 13. It uses mBigCarModel, which onInit
		// sets.
		mHp = mFullHp;
		mDistanceToCamera = DISTANCE_TO_CAMERA;
		mCanBigcarSpeedup = false;
		mBigcarSpeedupTime = 0;
		mDropGoldLastTimes = 4;
		mBigcarFirstAppearSpeeddownTime = 0;
		mCurDistance2 = 0;
		mBigCarModel.getObject3d().setVisibility(false);

		Message msg = Message.obtain();
		msg.what = 13;
		// arg2 carries the HP truncated to an int, the same format onHit sends.
		msg.arg2 = (int)mFullHp;
        GameViewManager.getInstance().mHandler.sendMessage(msg);
	}

	public boolean isInvincible() {
		// Always false here, so nothing is excluded from damage by this check.
		return false;
	}
	
	protected void onInit() {
		// Reads the current race from GameInterface, so the race data must already exist when the
		// first update arrives.
		mRaceData = GameInterface.getInstance().getRace().getRaceData(); 
		mPlayerModel = (ComModel3D) mRaceData.playerCar.getComponent(ComponentType.MODEL3D);
		mBigCarModel = (ComModel3D) mRaceData.bigCar.getComponent(ComponentType.MODEL3D);

		if (mRaceData.npcCars != null) {
			mNpcModels = new ComModel3D[mRaceData.npcCars.length];
			for (int i = 0; i < mRaceData.npcCars.length; i++) {
				mNpcModels[i] = (ComModel3D) mRaceData.npcCars[i].getComponent(ComponentType.MODEL3D);
			}
		} else {
			mNpcModels = null;
		}
		
		mChannelIndex = AnimeChannelPool.applyAnimeChannel();
		mChannel = mRaceData.bigCar.getGameContext().getSceneManager().getCurrentScene().getAnimationController().getAnimeChannel(mChannelIndex);
		mHp = mFullHp;
	}

	protected void onUpdate(long delta) {
		// Initialises lazily on the first update, because mRaceData stays null until onInit has
		// run.
		if (mRaceData == null) {
			this.onInit();
		}

		//死亡时不进行逻辑更新
		if (isKilled()) {
			// A dead boss gets no positioning or animation at all.
			return;
		}

		if(mBigcarVisibilityDirty){
			// Applies the start-play visibility to the main object and to every extra object
			// attached to the model.
			mBigCarModel.getObject3d().setVisibility(mStartPlay);

			HashMap<String, Object3D> objMap = mBigCarModel.getExtraObject3ds();
			Iterator<Map.Entry<String, Object3D>> it = objMap.entrySet().iterator();
		    while(it.hasNext()){
		    	Map.Entry<String, Object3D> entry = it.next();
		    	entry.getValue().setVisibility(mStartPlay);
		    }
			mBigcarFirstAppear = true;
			mBigcarVisibilityDirty = false;
		}
		
		if (mBigCarModel != null) {
			Object3D goldOnHead = mBigCarModel.getExtraObject3d("goldFlag");
			if (goldOnHead != null) {
				// Spins the gold flag by 0.005 rad per millisecond, so a 16 ms frame turns it by
				// 0.08 rad.
				goldOnHead.rotateY(0.005f * delta);
			}
		}

		JpctlUtils.mainCamera.followMode.getCamera().getPosition(mCachedCameraPos);
		
		// boss车加速
		if (mCanBigcarSpeedup) {
			mBigcarSpeedupTime += delta;	
			float movement;
			if (mBigcarSpeedupTime > BIGCAR_SPEEDUP_TIME) {
				movement = delta * 0.001f * (mNormalSpeed - mMaxSpeed);
			} else {
				movement = delta * 0.001f * mMaxSpeed;
			}		
			
			mCurrentDistance += movement;
			
			// During the surge the boss sits at the camera's z plus mCurrentDistance, which
			// dropGold sets to the normal camera distance.
			float dis = mCurrentDistance + mCachedCameraPos.z;
			msTmpVec_0.set(0, 0, dis);
			mBigCarModel.clearTranslation();
			mBigCarModel.translate(msTmpVec_0);
			
			if (mBigcarSpeedupTime > BIGCAR_SPEEDUP_TIME) {
				float finalDis = msTmpVec_0.z - mCachedCameraPos.z;
				// The surge ends once the pull-back brings the boss within mDistanceToCamera of
				// the camera.
				if (finalDis <= mDistanceToCamera) {	
					mCanBigcarSpeedup = false;
				}
			}
			
			//减速完毕后再执行后边在摄像机后退时的操作
			if (mCanBigcarSpeedup) {
				// While surging, the normal camera-following placement below is skipped.
				return;
			}
		}
		
		//摄像机后退时的一些操作
		if (mBigCarModel != null && mBigCarModel.getObject3d().getVisibility()) {
			SimpleVector playerPos = mPlayerModel.position(Util.msGlobalVec_0);
			// The player's z movement since the last visible frame. The first measurement is taken
			// against the initial zero vector.
			mPlayerMoveDistanceZ = playerPos.z - mCachedPlayerPos.z;
			mCachedPlayerPos.set(playerPos);
		
			if (!mBigcarFirstAppear) {
				// In normal play the boss is kept exactly mDistanceToCamera ahead of the camera.
				// msTmpVec_0 is then reused to hold the previous cached boss position, so the
				// boss's z movement this frame is the new cache minus the old one.
				float dis = mDistanceToCamera + mCachedCameraPos.z;
				msTmpVec_0.set(0, 0, dis);
				//保证boss车距离摄影机之间总是预定的距离
				mBigCarModel.clearTranslation();
				mBigCarModel.translate(msTmpVec_0);
				
				SimpleVector bigCarPos = msTmpVec_0;
				bigCarPos.set(mCachedBigcarPos);
				mCachedBigcarPos.set(mBigCarModel.position(Util.msGlobalVec_1));
				mBigcarMoveDistanceZ = mCachedBigcarPos.z - bigCarPos.z;	
			}else {		
				// On the first frame of an appearance, the boss is parked 1500 ahead of the
				// camera.
				if (mBigcarFirstAppearSpeeddownTime == 0) {			
					float distance = DISTANCE_TO_CAMERA_FIRST_APPEAR + mCachedCameraPos.z;
					msTmpVec_0.set(0, 0, distance);
					mBigCarModel.clearTranslation();
					mBigCarModel.translate(msTmpVec_0);			
				}else {
					// After the first frame, the offset grows by mNormalSpeed minus mMaxSpeed per
					// second. When the normal speed is lower this is negative, so the boss closes
					// in on the camera.
					float movement = delta * 0.001f * (mNormalSpeed - mMaxSpeed);
				
					mCurDistance2 += movement;
					
					float dis = mCurDistance2 + mCachedCameraPos.z + DISTANCE_TO_CAMERA_FIRST_APPEAR;
					msTmpVec_0.set(0, 0, dis);
					//减速过程，boss车远离摄像机 反而会 接近摄像机
					mBigCarModel.clearTranslation();
					mBigCarModel.translate(msTmpVec_0);
					
					SimpleVector bigcarPosition = mBigCarModel.position(Util.msGlobalVec_9);
					
					float disParam = bigcarPosition.z - mCachedCameraPos.z;
					
					// The approach ends when the boss is within 500 of the camera, handing over to
					// normal camera following.
					if (disParam <= DISTANCE_TO_CAMERA) {					
						mBigcarFirstAppear = false;
					}				
				}
				
				// The approach timer advances only while the approach is still running and resets
				// to zero afterwards, so the next appearance starts again from 1500.
				if (mBigcarFirstAppear) {
					mBigcarFirstAppearSpeeddownTime += delta;
				}else {
					mBigcarFirstAppearSpeeddownTime = 0;
				}		
			}
		}		
		
		if (!mStartPlay) {
			return;
		}
	}

	public void onHit(GameEntity other, float hp) {
		// Damage is applied only while HP is positive, so hits on a dead boss are ignored.
		if (!isInvincible() && mHp > 0) {
			mHp -= hp;

			Message msg = Message.obtain();
			msg.what = 13;
			msg.arg2 = (int)mHp;
	        GameViewManager.getInstance().mHandler.sendMessage(msg);

	      	if (isKilled()) {
	      		// Killed: hide the boss and award the final gold. Otherwise, flash the boss shader
	      		// found in mShaderMap under the bigCar entity and check for a drop.
	      		bigCarDestory();
	      	}else {

				GoldRaceData raceData = (GoldRaceData) GameInterface.getInstance().getRace().getRaceData();
				mBigcarShader = (GoldAiHitedShader) raceData.mShaderMap.get(raceData.bigCar);
				mBigcarShader.startTwinkle(125, 500);

				dropGold(mHp);
			}

		}

	}

	protected void dropGold(float curHp) {
		// The threshold is fullHp × remaining / 5. With full 100 and 4 remaining it is 80, so a
		// hit down to 75 drops gold and lowers the next threshold to 60. A single hit that crosses
		// several thresholds causes only one drop.
		float curBlood = (mFullHp * mDropGoldLastTimes) / DROP_GOLD_TIMES;
		if (curHp <= curBlood) {
			// Each drop starts a new surge from the normal camera distance and adds mGoldNum to
			// the picked gold.
			mCurrentDistance = mDistanceToCamera;
			mDropGoldLastTimes -= 1;

			GameInterface.addPickedObjects(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold, mGoldNum);

			mBigcarSpeedupTime = 0;
			mCanBigcarSpeedup = true;
			
			//generator 触发一次 掉落一次
			ComGoldCarrier goldCarrier = (ComGoldCarrier) mGameEntity.getComponent(ComponentType.GOLD_CARRIER);
			// The gold carrier is re-armed on every drop: its triggered flag is cleared, it is
			// enabled, and it is then hit by the player car, giving one drop per threshold.
			goldCarrier.setTriggered(false);
			goldCarrier.setEnable(true);
			goldCarrier.onHit(mRaceData.playerCar);
		}
	}

	protected void bigCarDestory() {
		// Death hides only the main boss object and adds mGoldNumFinal to the picked gold.
		mBigCarModel.getObject3d().setVisibility(false);
		
		GameInterface.addPickedObjects(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold, mGoldNumFinal);
	}

	protected void onKilled() {
		

	}
	protected void playAnimation() {

	}

	public int getGoldNum(){
		return mGoldNum;
	}
	
	public void setGoldNum(int gold){
		mGoldNum = gold;
	}
	
	public int getGoldNumFinal(){
		return mGoldNumFinal;
	}
	
	public void setGoldNumFinal(int gold){
		mGoldNumFinal = gold;
	}
	
	public boolean getIsStartPlay(){
		return mStartPlay;
	}
}
