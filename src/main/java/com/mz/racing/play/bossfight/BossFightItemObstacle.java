/*
 * Obstacle that costs the player health. It uses the base clone setup, flips each clone a half
 * turn and places itself with the base showItem. update hides it and reports a hit on the player
 * with the boss as the source when the car comes within the base radius of 20 units (squared 400).
 * It also hides once the player is more than 50 units past it along z.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.math.MyMath;
import com.mz.racing.play.Race;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/** 
* 障碍物，接触到就会减血
*/
public class BossFightItemObstacle extends BossFightItemBase {

	@Override
	protected void onCreate(Race race) {
		super.onCreate(race);
	}
	
	@Override
	public void update(long elapsedTime) {
		//隐藏的情况下就不用更新了,有显示的情况下就需要了
		if(mVisibility == true){
			SimpleVector tmp = BossAiBase.msTmpVec_0;
			for (Object3D object3d : mObject3ds) {
				//更新位置
				object3d.getTranslationMatrix().setIdentity();
				object3d.translate(mItemPos);
				
				mPlayerObject3d.getTransformedCenter(tmp);
				
				// The base setCollisionRadius gives 400, so contact means within 20 units of the
				// item's center.
				if(MyMath.distanceSquare(mItemPos, tmp) < mCollisionRadius){
					//隐藏物品
					object3d.setVisibility(false);
					//拾取物品
					mVisibility = false;
					//减少血量
					reduceBlood();
				}
				//超出去也要消失
				if((tmp.z - mItemPos.z) > 50){
					object3d.setVisibility(false);
					mVisibility = false;
					continue;
				}
			}
		}
	}

	@Override
	protected void init(String object3dID,int count) {
		super.init(object3dID, count);
		for (Object3D object3d : mObject3ds) {
			object3d.rotateAxis(object3d.getYAxis(Util.msGlobalVec_0), (float) Math.PI);//旋转180度
		}
	}
	
	/**
	 * 这里使用大魔王作为碰撞来源，改变一下玩家的血量
	 */
	private void reduceBlood() {
		//只是封装这个方法
		mPlayerEntity.onHitted(mBoss);
	}
}
