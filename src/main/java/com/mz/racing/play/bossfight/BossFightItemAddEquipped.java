/*
 * Spawns a pickup ahead of the player and, when the player's car reaches it, plays a collect
 * sound, hides it and shows the player a randomly chosen aircraft item through a view message.
 * init first runs the base setup, then flips each clone and picks mType from the player's equipped
 * items, throwing if none of the three kinds is equipped. It then gives every clone a looping
 * light effect. update re-places the clones at mItemPos each frame and spins them. It hides them
 * either on pickup or once the player has passed them by more than 50 units along z.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

/** 
* 拾取飞行器
*/
public class BossFightItemAddEquipped extends BossFightItemBase{
	
	public PICKABLE_ITEM_TYPE mType;
	
	@Override
	protected void onCreate(Race race) {
		super.onCreate(race);
		// Set before init runs, because the base init applies mScale to each clone as it is
		// created.
		mScale = 1.8f;//这里的物品有点太大了
	}
	
	@Override
	public void setCollisionRadius() {
		// mCollisionRadius is compared against a squared distance, so 1000 gives a pickup range of
		// about 31.6 units (the square root of 1000).
		mCollisionRadius = 1000;
	}
	
	@Override
	public void update(long elapsedTime) {
		//显示的情况下才更新
		if(mVisibility == true){
			SimpleVector tmp = BossAiBase.msTmpVec_0;
			for (Object3D object3d : mObject3ds) {
				//更新位置
				object3d.getTranslationMatrix().setIdentity();
				object3d.translate(mItemPos);
				// Translation is reset every frame but rotation builds up: at 0.005 rad per ms, a
				// 16 ms frame adds 0.08 rad, about one full turn every 1257 ms.
				object3d.rotateY(0.005f * elapsedTime);
				mPlayerObject3d.getTransformedCenter(tmp);
				
				if(MyMath.distanceSquare(mItemPos, tmp) < mCollisionRadius){
					//隐藏物品
					object3d.setVisibility(false);
					SoundPlayer.getSingleton().playSound(R.raw.voice_collect_item);
					
					//拾取物品
					mVisibility = false;
					//判断是否要将他添加到持有的容器中
					boolean b = addToEquippedItem(mType);
					if(b == false){
						GameInterface.addPickedObjects(mType,mNumber);
					}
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
	protected void init(String object3dID, int count) {
		super.init(object3dID, count);//这里的item在自己的自转轴上进行逆时针转换
		for (Object3D object3d : mObject3ds) {
			// Half turn about each clone's own Y axis, so the model faces the opposite way.
			object3d.rotateAxis(object3d.getYAxis(Util.msGlobalVec_0), (float) Math.PI);//旋转180度
		}
		//判断该物品类型是否已经装备有，不然需要就不要了
		if(mPlayerData.getEquipItemInfo().hasSelectedItem(EItemType.ETHUNDER)){
			mType = PICKABLE_ITEM_TYPE.Thunder;
		}else if(mPlayerData.getEquipItemInfo().hasSelectedItem(EItemType.EMICRO_AIR_VEHICLE)){
			mType = PICKABLE_ITEM_TYPE.Micro_Air_Vehicle;	
		}else if(mPlayerData.getEquipItemInfo().hasSelectedItem(EItemType.EDEFENSE)){
			mType = PICKABLE_ITEM_TYPE.Defense;	
		}else{
			throw new RuntimeException("错误的道具类型: ");
		}
		
		// mType here is always one of three non-gold values, so every clone gets the looping
		// particle.
		if(PICKABLE_ITEM_TYPE.Gold != mType){
			for (Object3D object3d : mObject3ds) {
				//添加粒子效果
				ParticleSystem.getInstance().addParticle(object3d, "pick_item_light").setLoop(true);
			}
		}
	}

	protected boolean addToEquippedItem(PICKABLE_ITEM_TYPE type) {
		boolean addSuccessed = true;
		//随机选择一个
		type = PICKABLE_ITEM_TYPE.Thunder;

		// The incoming type is overwritten: MathUtils.random(2) returns 0, 1 or 2 inclusive, each
		// mapped to one of the three aircraft types.
		int r = MathUtils.random(2);
		switch (r) {
		case 0:type = PICKABLE_ITEM_TYPE.Thunder;break;
		case 1:type = PICKABLE_ITEM_TYPE.Micro_Air_Vehicle;break;
		case 2:type = PICKABLE_ITEM_TYPE.Defense;break;
		default:break;
		}
		Message msg = Message.obtain();
		// Message 15 carries the chosen type's ordinal in arg1 and the item count in arg2 for the
		// view handler to display.
		msg.what = 15;//只是显示一下，告诉玩家获得了哪个飞行器
		msg.arg1 = type.ordinal();
		msg.arg2 = mNumber;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		return addSuccessed;
	}

}
