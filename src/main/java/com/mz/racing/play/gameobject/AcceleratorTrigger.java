/*
 * Applies a speed buff to the player while the player is inside a circular zone. Each frame,
 * `update` compares the squared distance from the player's cached position to the zone centre
 * against 1000, a radius of about 31.6 units. A zone configured to decelerate adds a
 * negative-percentage buff. Otherwise it adds a 2 s, 0.5 acceleration buff. `onCreate` must run
 * before `update`, because the player's position and model come from the `GameObjectSystem` it
 * stores. When the race is not a `NormalRace`, the failed cast leaves `mRace` null and the trigger
 * does nothing.
 */
package com.mz.racing.play.gameobject;

import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.SceneNode;
import com.mz.racing.play.CarSpecialAttrbuteSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.normalrace.NormalRace;
import com.threed.jpct.SimpleVector;

/** 加速区域触发器 */
public class AcceleratorTrigger extends GameObject {
	/**距离的平方*/
	private float mDistance;	
	/**
	 * Compared against a squared distance, so it acts as the squared radius.
	 */
	private float mBoundBoxLength;
	
	private GameObjectSystem mGameObjectSystem;
	private NormalRace mRace;
	private AcceleratorData mAcceData;
	
	private boolean mIsDecelerate = false;
	/**是否允许加速*/
	private boolean mPlayerCanAccelerate;
	/**是否允许减速*/
	private boolean mPlayerCanDecelerate;
	/**减速百分比*/
	private float mDeceleratePercent = 0;

	private SimpleVector mPos;
	
	public AcceleratorTrigger(Race mRace, SceneNode.NodeModel nodeModel) {
		mBoundBoxLength = getBoundboxlength();
		try{
			// A race of another type throws `ClassCastException` here. It is caught, and `mRace`
			// stays null, which turns `update` into a no-op.
			this.mRace = (NormalRace) mRace;
		}catch (Exception e) {
			this.mRace = null;
		}
		
		if(this.mRace != null){
			this.mRace.getRaceData();
			mPlayerCanAccelerate = nodeModel.mPlayerCanAccelerate;
			mIsDecelerate = nodeModel.mIsDecelerate;
			mPlayerCanDecelerate = nodeModel.mPlayerCanDecelerate;
			mDeceleratePercent = nodeModel.mDeceleratePercent;
			mPos = SimpleVector.create(nodeModel.mPosition);
		}
	}
	
	@Override
	public void onReset(GameObjectSystem gameObjSystem) {
		
	}

	@Override
	public void update(long delta) {
		if(mRace == null) return;
		if(mIsDecelerate == true){
			if(mPlayerCanDecelerate == true){
				// Runs every frame the player is inside, so a new slow-down buff object is added
				// on each of those frames.
				mDistance = MyMath.distanceSquare(this.mGameObjectSystem.getCachedPlayerPos(), mPos);
				if(mDistance<=mBoundBoxLength){
					//减速
					//1.1取得ComBuff
					ComBuff comBuff =(ComBuff) this.mGameObjectSystem.getCachedPlayerModel().getComponent(ComBuff.sGetType());
					long duringTime = 3000;
					//Buff: 负面状态生效时间减少
					float perc = CarSpecialAttrbuteSystem.getInstance().onAddPercent("negative_time_reduce");
					if(perc != 0){
						// Example: perc 0.2 gives 3000 − 600 = 2400 ms.
						duringTime = (long) (duringTime - duringTime * perc);
					}
					AcceleratorData data = new AcceleratorData(
							149, duringTime
							, -mDeceleratePercent);
					data.setReleaseByPickup(true);
					comBuff.addBuff(data);
				}
			}
		}else{
			if(mPlayerCanAccelerate == true){
				mDistance = MyMath.distanceSquare(this.mGameObjectSystem.getCachedPlayerPos(), mPos);
				if(mDistance<=mBoundBoxLength){
					//2.1取得ComBuff
					ComBuff comBuff =(ComBuff) this.mGameObjectSystem.getCachedPlayerModel().getComponent(ComBuff.sGetType());
					// Skill bonuses fire only when no accelerator buff with id 149 is already
					// present, not on every frame spent inside the zone.
					if(comBuff.hasBuff(IComBuff.EBuffType.EACCELERATOR, 149) == false){
						//Buff: 加速效果时增加装备加成
						CarSpecialAttrbuteSystem.getInstance().onSkillUse("eqiup_count_add");
						//Buff: 加速效果时增加性格加成
						CarSpecialAttrbuteSystem.getInstance().onSkillUse("person_level_add");
					}
					//2.2加Buff
					if(mAcceData == null){//默认2秒, 加速系数0.5f 
						mAcceData = new AcceleratorData(149, 
								2000,
								0.5f);
					}
					mAcceData.setReleaseByPickup(true);
					comBuff.addBuff(mAcceData);
				}
			}
		}
	}
	
	@Override
	public void onCreate(GameObjectSystem gameObjSystem) {
		mGameObjectSystem = gameObjSystem;
	}	
	
	private float getBoundboxlength() {
		return 1000f;
	}
}
