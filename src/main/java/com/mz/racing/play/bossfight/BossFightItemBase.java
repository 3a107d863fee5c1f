/*
 * Common base for boss-fight pickups, holding race, boss and player references, the clones of one
 * 3D model and their shared spawn position. The required call order is onCreate to capture the
 * references, then init to clone count hidden, scaled models into the world and set the radius,
 * then showItem to place them ahead of the player. Subclasses override update to compare the
 * squared player distance with mCollisionRadius. onReset only hides the clones. onDestroy removes
 * them from the world and nulls the list, so no other method may run after it.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.PlayerData;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public abstract class BossFightItemBase {
	//一般的碰撞区域半径
	protected static final float COLLISION_RADIUS = 20;
	
	protected Race mRace;
	protected GameEntity mBoss;
	protected GameEntity mPlayerEntity;
	protected Object3D mPlayerObject3d;
	//随机数用来控制出现频率
	protected float mProbability; 

	protected PlayerData mPlayerData;
	//默认的缩放，然后子类来设置
	protected float mScale = 3;
	/**
	 * All clones share the single mVisibility flag and the single mItemPos, so they are shown, hit
	 * and hidden together.
	 */
	protected ArrayList<Object3D> mObject3ds = new ArrayList<Object3D>();
	//物品是否显示
	protected boolean mVisibility;
	//物品出现的位置，子类计算然后保存
	protected SimpleVector mItemPos = new SimpleVector();
	//收集半径
	protected float mCollisionRadius = COLLISION_RADIUS;
	//一次出现多个，需要知道出现几个，根据数量进行显示与移除
	protected int mNumber = 1;
	
	protected void onCreate(Race race){
		mRace = race;
		mBoss = race.getRaceData().bossCar;
		mPlayerData = RuntimeGameInfo.getInstance().getPlayerData();
		//不变
		mPlayerEntity = mRace.getRaceData().playerCar;
		// The player model whose transformed center subclasses read on every update for collision
		// checks.
		mPlayerObject3d = ((ComModel3D)(mPlayerEntity.getComponent(Component.ComponentType.MODEL3D))).getObject3d();
	}
	
	public void update(long elapsedTime){
		//隐藏的情况下就不用更新了
	}
	
	protected void onReset(){
		for (Object3D object3d : mObject3ds) {
			object3d.setVisibility(false);
		}
	}
	
	protected void onDestroy(){
		for (Object3D object3d : mObject3ds) {
			object3d.setVisibility(false);
			mRace.getGameContext().getWorld().removeObject(object3d);
		}
		mObject3ds.clear();
		// After this point the list is null, so init, showItem, update or onReset would throw if
		// called.
		mObject3ds = null;
	}
	
	public ArrayList<Object3D> getObject3d() {
		return mObject3ds;
	}
	/**
	 * 设置Object3D资源ID，初始化多个一样的资源 <br>
	 * @param object3dID 资源ID
	 * @param count 数量
	 */
	protected void init(String object3dID,int count){
		for (int i = 0; i < count; i++) {
			Object3D mObject3d = Util3D.clone(Res.object3d.get(object3dID),true,true);
			mObject3d.setVisibility(false);
			mVisibility = false;
			mObject3d.scale(mScale);
			mObject3d.setTransparency(256);
			mRace.getGameContext().getWorld().addObject(mObject3d);
			mObject3ds.add(mObject3d);
		}
		// Called after the loop so subclass overrides see the finished clone list.
		setCollisionRadius();
	}
	
	/**
	 * 设置碰撞半径<br>
	 * 不同的道具可能有不一样的半径，由子类来定义 <br>
	 */
	protected void setCollisionRadius(){
		//方圆范围20米，随便写，这个是一个范围，不是用距离比较，方便比较就直接用距离的平方了
		mCollisionRadius = 400;
	}
	
	/**
	 * 随机显示物品
	 */
	protected void showItem(){
		mVisibility = true;
		// A shared static scratch vector; its value must not be relied on across calls that also
		// use it.
		SimpleVector playerPos = Util.msGlobalVec_3;
		mPlayerObject3d.getTransformedCenter(playerPos);
		// Zeroing x places the item relative to the road center rather than the player's lane.
		playerPos.x = 0;//出现在四条路中的中间位置
		SimpleVector offset = Util.msGlobalVec_4;
		//先确定矩形，前后各1公里，左右一个全程，这里就中心到四条道路
		offset.set(0,0,1000);//计算z轴
		// Math.random() in [0,1) gives x in [-137.5, 412.5), halved to [-68.75, 206.25); for
		// example, 0.5 gives (−137.5 + 275) × 0.5 = 68.75, and z lies 1000 ahead.
		offset.x = (float)(-137.5 + 550 * Math.random());//x轴
		offset.x *= 0.5f;//减小了
		playerPos.add(offset);
		for (Object3D object3d : mObject3ds) {
			//显示物品
			object3d.setVisibility(true);
			//更新位置
			object3d.getTranslationMatrix().setIdentity();
			object3d.translate(playerPos);//位置正好是那里
			// Every clone gets the same position, so mItemPos ends as that shared center, which
			// update then uses for collision.
			object3d.getTransformedCenter(mItemPos);
		}
	}
}
