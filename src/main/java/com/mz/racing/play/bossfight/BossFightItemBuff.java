/*
 * Speed-boost pickup. showItem places it at the road center 1000 units ahead of the player's
 * translation and 1 unit up. update hands the player an accelerator buff through the player's
 * ComBuff when the car comes within 50 units. init replaces the base setup without calling it: it
 * clones at a fixed scale and caches the player's buff component. init therefore needs onCreate to
 * have run first.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BossFightItemBuff extends BossFightItemBase {
	
	//鼓舞范围
	protected static final float SPEED_BUFF_RADIUS = 50;

	//buff组件
	protected ComBuff mBuff;
	
	@Override
	protected void onCreate(Race race) {
		super.onCreate(race);
		
		
	}
	
	/**
	 * 重写随机显示物品
	 */
	@Override
	protected void showItem(){
		mVisibility = true;
		SimpleVector playerPos = Util.msGlobalVec_0;
		// Uses the translation rather than the transformed center, matching the
		// getTranslation/translate pair used for mItemPos in this class.
		mPlayerObject3d.getTranslation(playerPos);
		playerPos.x = 0;//出现在四条路中的中间位置
		SimpleVector offset = Util.msGlobalVec_1;
		//先确定矩形，前后各1公里，左右一个全程，这里就中心到四条道路
		offset.set(0,0,1000);//计算z轴
		offset.x = (float)(-137.5 + 550 * Math.random());//x轴
		offset.x *= 0.5f;//减小了
		// offset.y is 0 right after set, so the item sits exactly 1 unit above the player's
		// height.
		offset.y += 1;
		playerPos.add(offset);
		for (Object3D object3d : mObject3ds) {
			//显示物品
			object3d.setVisibility(true);
			//更新位置
			object3d.getTranslationMatrix().setIdentity();
			object3d.translate(playerPos);//位置正好是那里
			object3d.getTranslation(mItemPos);
		}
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
				
				// Within SPEED_BUFF_RADIUS (squared 2500); each clone that passes this check in
				// the same frame adds its own buff.
				if(MyMath.distanceSquare(mItemPos, tmp) < mCollisionRadius){
					//隐藏物品
					object3d.setVisibility(false);
					//拾取物品
					mVisibility = false;
					
					//给飞机加上速度鼓舞
					addSpeedBuff();
				}
				//超出去也要消失
				if((tmp.z - mItemPos.z) > SPEED_BUFF_RADIUS){
					object3d.setVisibility(false);
					mVisibility = false;
					continue;
				}
			}
		}
	}

	@Override
	protected void init(String object3dID,int count) {
		for (int i = 0; i < count; i++) {
			Object3D mObject3d = Util3D.clone(Res.object3d.get(object3dID),true,true);
			mObject3d.setVisibility(false);
			mVisibility = false;
			// A fixed scale of 3 ignores mScale, and no transparency is set, unlike the base init.
			mObject3d.scale(3f);
			mRace.getGameContext().getWorld().addObject(mObject3d);
			mObject3ds.add(mObject3d);
		}
		setCollisionRadius();
		
		//获得 玩家组件
		GameEntity playerCar = mRace.getRaceData().playerCar;
		mBuff = (ComBuff) playerCar.getComponent(Component.ComponentType.BUFF);
	}
	
	@Override
	protected void setCollisionRadius() {
		// 50 × 50 = 2500, because update compares squared distances.
		mCollisionRadius = SPEED_BUFF_RADIUS * SPEED_BUFF_RADIUS;
	}
	
	private void addSpeedBuff(){
		//添加高速buff
		//5秒时间
		AcceleratorData buff = new AcceleratorData(155, 5000L,(float)MathUtils.random.nextFloat());
		//不需要持续时间，因为要被拾取释放
		buff.setReleaseByPickup(true);
		mBuff.addBuff(buff);
	}
}
