/*
 * AI for boss-fight escort NPCs. Attaching it registers update, hit and reset listeners on the
 * entity, and destroy removes them. Each update lazily caches the components it needs and stops
 * once the boss is killed. While the race is not paused, the NPC drifts sideways to random
 * targets, leans into the move, slides back after a hit and fires a crossbow or cobweb on a timer.
 * Finally it sets z from the player's or the boss camera's position plus the distance and
 * knockback offsets, and derives its speed from that z change.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class BossFightNpcComponent extends ComAI {
	//左右移动最大比例
	protected static final float MOVE_DISTANCE = 0.3f;
	//移动旋转的角度 
	protected static final float MOVE_ROTATION_MAX = 0.4f;
	//移动一次的间隔时间
	protected static final long MOVE_FREQUENCY = 5000;
	//击飞时间
	protected static final long KNOCK_DOWN_TIME = 5000;
	//击飞距离
	protected static final float KNOCK_DOWN_DISTANCE =-300;
	//射击频率
	protected static final long ATTACK_TIME = 5000;

	//boss
	protected BossAiBase mBossAi;
	//本机移动组件
	protected ComMove mNpcMove;
	//本机武器组件
	protected ComWeapons mNpcWeapons;

	//玩家模型组件
	protected ComModel3D mPlayerModel;
	//玩家数据
	protected BossFightData mRaceData;
	//本机模型
	protected ComModel3D mNpcModel;
	//左右的偏移距离
	protected float mXOffset;
	//队长到赛车的距离
	protected float mDistanceOffset;
	//旋转的角度
	protected float mRotation;
	//下次要到达的偏移
	protected float mNextXOffset;
	//击飞状态
	protected float mKnockDownDistance;
	//监听器
	protected SimpleEventListener mOnHitListener = null;
	protected SimpleEventListener mOnUpdateListener = null;
	protected SimpleEventListener mOnResetListener = null;
	//枪
	protected MachineGun mGun;
	//计数器
	protected long mMoveTime = 0;
	protected long mAttackTime = 0;
	protected long mKnockDownTime = 0;
	
	public BossFightNpcComponent() {
	}
	
	@Override
	public void destroy() {
		super.destroy();
		// Guards against a component that was never attached to an entity.
		if(mGameEntity != null){
			mGameEntity.getOnHitListener().remove(mOnHitListener);
			mGameEntity.getOnUpdateListener().remove(mOnUpdateListener);
			mGameEntity.getOnResetListener().remove(mOnResetListener);
		}
	}

	public void setDistance(float distance) {
		mDistanceOffset = distance;
	}
	
	public void setXOffset(float offset){
		mXOffset = offset;
		// Setting both keeps the NPC from drifting at the start.
		mNextXOffset = offset;
	}
	
	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		
		mOnUpdateListener = new SimpleEventListener(this){
			@Override
			public void onTriggered(Object msg) {
				((BossFightNpcComponent)mOwner).onUpdate((Long)msg);
			}
		};
		
		mOnHitListener = new SimpleEventListener(this){
			@Override
			public void onTriggered(Object msg) {
				((BossFightNpcComponent)mOwner).onHit((GameEntity)msg);
			}
		};
		
		mOnResetListener = new SimpleEventListener(this){
			@Override
			public void onTriggered(Object msg) {
				((BossFightNpcComponent)mOwner).reset();
			}
		};
		
		entity.getOnUpdateListener().add(mOnUpdateListener);
		entity.getOnHitListener().add(mOnHitListener);
		entity.getOnResetListener().add(mOnResetListener);
		
		// A random start phase in [0, 2500) ms keeps NPCs from moving or firing on the same frame.
		mMoveTime = (long)(MathUtils.random() * MOVE_FREQUENCY * 0.5f);
		mAttackTime = (long)(MathUtils.random()  * ATTACK_TIME * 0.5f);
	}
	
	protected void onUpdate(long elapsedTime){
		//延后调用
		if(mNpcModel == null)
			mNpcModel = (ComModel3D) mGameEntity.getComponent(Component.ComponentType.MODEL3D);
		if(mNpcMove == null)
			mNpcMove = (ComMove) mGameEntity.getComponent(Component.ComponentType.MOVE);
		if(mNpcWeapons == null)
			mNpcWeapons = (ComWeapons) mGameEntity.getComponent(Component.ComponentType.WEAPON);
		if(mRaceData == null)
			mRaceData =  (BossFightData) GameInterface.getInstance().getRace().getRaceData();
		if(mPlayerModel == null)
			mPlayerModel = (ComModel3D) ((mRaceData.playerCar).getComponent(Component.ComponentType.MODEL3D));
		if(mBossAi == null)
			mBossAi = (BossAiBase) ((mRaceData.bossCar).getComponent(Component.ComponentType.AI));
		if(mGun == null)
			mGun = (MachineGun) mGameEntity.getComponent(Component.ComponentType.GUN);
		
		// Once the boss is killed, the NPC no longer moves, repositions or updates its gun.
		if(mBossAi.isKilled())
			return;
		
		SimpleVector newPos = BossAiBase.msTmpVec_0;
		
		SimpleVector pos = BossAiBase.msTmpVec_1;
		mNpcModel.getObject3d().getTranslation(pos);
		
		final float halfRW = 275;
		//暂停的时候就不更新
		if(mRaceData.isPaused() == false){
		
			//有时有必要左右移动下
			if(mMoveTime >= MOVE_FREQUENCY){
				
				// Example: an offset of 250 plus 82.5 gives 332.5, which is clamped to the half
				// width of 275.
				mNextXOffset = mXOffset + (MathUtils.randomBoolean() ? MOVE_DISTANCE : -MOVE_DISTANCE) * halfRW;
				//防止左右移动太多
				mNextXOffset = Math.max(-halfRW,Math.min(halfRW, mNextXOffset));
				mMoveTime = (long)(MathUtils.random() * MOVE_FREQUENCY * 0.5f);
			}

			// The rotation is cleared every frame, so rotateZ applies mRotation as an absolute
			// lean, not a cumulative one.
			mNpcModel.clearRotation();
			//判断是否到达目标,允许10米的误差，本来就不准点
			if(Math.abs(mXOffset - mNextXOffset) < 10){
				//如果到达目标点就归零
				mMoveTime += elapsedTime;
				mRotation = MathUtils.lerp(mRotation, 0, 0.05f);
			}else{
				//选择向左还是向右
				if(mNextXOffset - mXOffset > 0){
					mRotation = MathUtils.lerp(mRotation, MOVE_ROTATION_MAX, 0.05f);
				}else{
					mRotation = MathUtils.lerp(mRotation, -MOVE_ROTATION_MAX, 0.05f);
				}
				//更新X轴坐标
				mXOffset = MathUtils.lerp(mXOffset,mNextXOffset,0.05f);
			}
			
			mNpcModel.rotateZ(mRotation);
			
			//判断击飞时间内就向后移动
			if(mKnockDownTime > 0){
				// Snaps to the target once within 0.01, so the lerp does not keep creeping.
				if(Math.abs(mKnockDownDistance - KNOCK_DOWN_DISTANCE) < 0.01f){
					//防止小数运算精度丢失后无原地晃动
					mKnockDownDistance = KNOCK_DOWN_DISTANCE;
				}else{
					mKnockDownDistance = MathUtils.lerp(mKnockDownDistance, KNOCK_DOWN_DISTANCE, 0.05f);
				}
				
				mKnockDownTime -= elapsedTime;
				// Clamped so that isKnockedDown turns false and the offset eases back to 0.
				if(mKnockDownTime < 0){
					mKnockDownTime = 0;
				}
			}else{
				//归零
				if( Math.abs(mKnockDownDistance) < 0.01f){
					mKnockDownDistance = 0;
				}else{
					//归到0
					mKnockDownDistance = MathUtils.lerp(mKnockDownDistance, 0, 0.05f);
				}
			}
			
			//击飞不能打人
			if(isKnockedDown() == false){
				//每隔一段时间放一枪
				if(mAttackTime >= ATTACK_TIME){
					//判断有没有十字弓
					ItemUsageInfo itemInfo = new ItemUsageInfo();
					//判断有十字弓的情况下就使用十字弓，不然就使用蜘蛛网
					if(this.mNpcWeapons.getWeapon(EItemType.ECROSSBOW) != null ){
						itemInfo.mID = 40;
					}else if(this.mNpcWeapons.getWeapon(EItemType.ECOBWEB) != null ){
						itemInfo.mID = 42;
					}
					itemInfo.who = mGameEntity;
					this.mNpcWeapons.useItem(itemInfo, GameInterface.getInstance().getRace());
					//重置
					mAttackTime = 0;
				}else{
					//递增
					mAttackTime += elapsedTime;
				}
			}
		}
		//根据是否采用boss的摄像放位置
		if(mRaceData.mBossStageCameraTime){
			// In the boss-stage camera mode, z follows the player model; otherwise it follows the
			// boss AI's cached camera position.
			newPos.set(mXOffset,0,((ComModel3D) mPlayerModel.getComponent(Component.ComponentType.MODEL3D)).position(Util.msGlobalVec_9).z + mDistanceOffset + mKnockDownDistance);
		}else{
			newPos.set(mXOffset,0,mBossAi.getCachedCameraPos().z + mDistanceOffset + mKnockDownDistance);
		}
		mNpcModel.clearTranslation();
		mNpcModel.translate(newPos);
		
		// Speed in units per second from this frame's z change: moving 5 units in 16 ms gives
		// 312.5.
		mNpcMove.setCurrentSpeed((newPos.z - pos.z) * 1000 / elapsedTime);
		
		//控制枪
		if(mGun != null){
			mGun.onUpdate(elapsedTime);
		}
		
		
	}
	
	/**
	 * 判断是否在击飞状态
	 */
	public boolean isKnockedDown(){
		return mKnockDownTime > 0;
	}
	
	protected void onHit(GameEntity attacker){
		//击飞
		mKnockDownTime = KNOCK_DOWN_TIME;
	}
	
	@Override
	public void reset() {
		// Re-randomizes the timer phases as on attach; mXOffset and mNextXOffset keep their
		// current values.
		super.reset();
		//一些数据也是要clear掉
		mKnockDownTime = 0;
		mKnockDownDistance = 0;
		mRotation = 0;
		mMoveTime = (long)(MathUtils.random() * MOVE_FREQUENCY * 0.5f);
		mAttackTime = (long)(MathUtils.random()  * ATTACK_TIME * 0.5f);
	}
}
