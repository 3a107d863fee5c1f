/*
 * A collectible item placed in the race scene: each frame it spins about the Y axis and disappears
 * when the player's or an NPC car's position comes within a fixed radius, and it reappears after
 * 30 seconds hidden. A player pickup credits the item through GameInterface, except for three
 * equipment types, and plays a particle effect and a sound. Items marked Gold also change the
 * scale and suppress the UI message and the glow. onCreate must run before update, because update
 * reads the player position from the stored GameObjectSystem.
 */
package com.mz.racing.play.gameobject;

import android.os.Message;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.doublebuffer.DBuffIndicator;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.resource.SceneNode;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.data.PlayerData;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class PickUpObject extends GameObject{

	private PlayerData	mPlayerData;
	private GameObjectSystem mGameObjectSystem;
	
	/**
	 * Radians per unit of deltaTime; with millisecond frames a 16 ms step turns the item by 0.08
	 * rad.
	 */
	private static final float rotateSpeed = 0.005f;// 角速度
 	
	private Object3D 	mObj3d;
	private boolean		mNpcCanPick;
	private boolean		mPlayerCanPick;
	private SimpleVector mPos;
	private int			mNumber;	//pickables堆放物品数量
	private RaceData  mRaceData;
	private NormalRace mRace;
	private ComModel3D mComModel;
	private boolean mVisibility;
	private RandomCreateObjects.PICKABLE_ITEM_TYPE mType;
	
	private float mBoundingBoxLength;
	/**
	 * Seconds the item has been hidden, accumulated only while invisible and cleared on respawn.
	 */
	private float mTotelTime;
	
	public PickUpObject(Race race, SceneNode.NodeModel node)
	{
		try {
			// A race that is not a NormalRace makes the cast throw, leaving mRace null so that
			// update returns at once.
			mRace = (NormalRace) race;
		} catch (Exception e) {
			mRace =null;
		}
		if(mRace == null) return ;
		mVisibility = true;
		mRaceData = mRace.getRaceData();
		mObj3d = node.mObj3d;
		mNpcCanPick = node.mNpcCanPick;
		mPlayerCanPick = node.mPlayerCanPick;
		mPos = SimpleVector.create(node.mPosition);
		mNumber = node.mArg1;
		// mArg0 selects the item type by enum ordinal; with no matching ordinal mType stays null.
		for (RandomCreateObjects.PICKABLE_ITEM_TYPE theItem : RandomCreateObjects.PICKABLE_ITEM_TYPE.values())
		{
			if(theItem.ordinal() == node.mArg0)
			{
				mType = theItem;
				break;
			}
		}
		
		if(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold == mType){
			mObj3d.setScale(5.0f);
		}else {
			mObj3d.setScale(1.4f);
		}
		
		mPlayerData  = RuntimeGameInfo.getInstance().getPlayerData();
	}

	@Override
	public void update(long deltaTime) {
		if(mRace==null) return ;
	 // deltaTime is treated as milliseconds, as the 0.001 factor on the next line converts it to
	 // seconds.
	 float rotation = rotateSpeed * deltaTime;
    if(!mVisibility)	mTotelTime +=deltaTime*0.001f;//经过的绝对时间
	
	mObj3d.rotationMatrix.getMatrix(DBuffIndicator.getIndex(Thread.currentThread().getId()));
	
	float cosValue,sinValue;
	 // The exact ±pi and ±pi/2 angles use Matrix's precomputed constants. Other angles reuse the
	 // sin and cos cached in the next buffer's matrix, recomputed only when the angle differs from
	 // lastRot, so a steady frame time costs no trig calls.
	 if(rotation == 3.141593f)
	 {
		 cosValue = Matrix.cpi;
		 sinValue = Matrix.spi;
	  }
	 else if(rotation == -3.141593f)
	 {
		 cosValue = Matrix.mcpi;
		 sinValue = Matrix.mspi;
	  }
	 else if(rotation == 1.570796f)
	 {
		  cosValue = Matrix.cpih;
		  sinValue = Matrix.spih;
		}
	 else if(rotation == -1.570796f)
	 {
		 cosValue = Matrix.mcpih;
		 sinValue = Matrix.mspih;
	  }
	 else
	 {
	if(rotation !=  mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].lastRot){
		mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].lastRot= rotation;
		mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].lastSin = (float)Math.sin(rotation);
		mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].lastCos = (float)Math.cos(rotation);
    }	
	 cosValue = mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].lastCos;
	 sinValue = mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].lastSin;
	 }
	 // The old X and Z columns are copied first because each new entry needs both old values of
	 // its row.
	 float mat0= mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat0[0];
	 float mat2= mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat0[2];
	 float mat4= mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat1[0];
	 float mat6= mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat1[2];
	 
	 float mat8= mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat2[0];
	 float mat10= mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat2[2];
	 float mat12= mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat3[0];
	 float mat14= mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat3[2];
	 
	 // 绕Y轴旋转
	 mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat0[0] =  cosValue * mat0 + sinValue *mat2;
     mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat0[2] = -sinValue * mat0 + cosValue * mat2;

     mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat1[0] = cosValue * mat4 + sinValue * mat6;
     mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat1[2] = -sinValue * mat4 + cosValue * mat6;
     									
     mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat2[0] = cosValue * mat8 + sinValue * mat10;
     mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat2[2] = -sinValue * mat8 + cosValue * mat10;
     								  
     mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat3[0] = cosValue * mat12 + sinValue * mat14;
     mObj3d.rotationMatrix.mat[DBuffIndicator.nextIdx].mat3[2] = -sinValue * mat12 + cosValue * mat14;
	  
	  if(mPlayerCanPick&&mVisibility) {
		  //计算是否在包围盒内 若在内则为pick 隐藏该物品
		  float x = mPos.x - mGameObjectSystem.mPlayerPos.x;
		  float y = mPos.y - mGameObjectSystem.mPlayerPos.y;
		  float z = mPos.z - mGameObjectSystem.mPlayerPos.z;
		  // Squared distance is compared with a squared radius to avoid a square root; at 30 units
		  // away, 900 <= 1225 counts as a pickup.
		  float length = x*x+y*y+z*z;
		  // The radius is computed once and then cached in the field.
		  if(mBoundingBoxLength == 0.0f) {
			  mBoundingBoxLength = getBoundingBoxLength();
		  }
		  if(length <= mBoundingBoxLength) {//来捡这件东东
			  mVisibility = false;
			  mObj3d.setVisibility(false);
			  // Micro_Air_Vehicle, Thunder and Defense return true and so skip addPickedObjects;
			  // every other type adds mNumber items.
			  if(!addToEquippedItem(mType)){
				  GameInterface.addPickedObjects(mType, mNumber);
			  }
			  // Non-gold items also post a UI message and play the item sound; gold only spawns
			  // the particle and plays the gold sound.
			  if(mType != RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold){
				  notifyUI(mType.ordinal(), mNumber);//玩家捡到物品ui提示

				  //添加金色烟子
					ParticleSystem.getInstance().addParticle(mGameObjectSystem.
									getCachedPlayerModel().getObject3d(), "gold");
					//声音 -----  音效
					SoundPlayer.getSingleton().playSound(R.raw.voice_collect_item);
			  }else {
				    ParticleSystem.getInstance().addParticle(mGameObjectSystem.
							getCachedPlayerModel().getObject3d(), "gold");
					SoundPlayer.getSingleton().playSound(R.raw.voice_collect_gold);
			  }
		  } 
	  }
	  
	  
	  // An NPC within the same radius hides the item without crediting anyone; all three
	  // coordinates are read through the shared Util vector.
	  if(mNpcCanPick&&mVisibility) {
          //循环和各个NPC 做比较 需要从mRaceData中获取数据
			for(int i=0;i<mRaceData.npcCars.length;i++) {
				mComModel = (ComModel3D) mRaceData.
										npcCars[i].getComponent(Component.ComponentType.MODEL3D);
							 float x = mPos.x - mComModel.position(Util.msGlobalVec_0).x;
							  float y = mPos.y - mComModel.position(Util.msGlobalVec_0).y;
							  float z = mPos.z - mComModel.position(Util.msGlobalVec_0).z;
							  float length = x*x+y*y+z*z;
							  if(length <= getBoundingBoxLength()) {
								  //消失
								 mVisibility = false;
								 mObj3d.setVisibility(false);
							  }
							 mComModel =null;
		     }
	  }
	  
	  // After 30 accumulated seconds hidden, the item shows again and the timer restarts from
	  // zero.
	  if(!mVisibility){
		  if(mTotelTime>=30){
			  mObj3d.setVisibility(true);
			  mVisibility = true;
			  mTotelTime =0;
		  }
	  }

	}

	//玩家捡到物品ui提示
	private void notifyUI(int itemType, int num) {
		// Message code 15 carries the item ordinal in arg1 and the count in arg2 to the game
		// view's handler.
		Message msg = Message.obtain();
		msg.what = 15;
		msg.arg1 = itemType;
		msg.arg2 = num;
		GameViewManager.getInstance().mHandler.sendMessage(
								msg);
	}
	//特殊无敌装备 
	private boolean addToEquippedItem(RandomCreateObjects.PICKABLE_ITEM_TYPE pickedItem) {
		// Only these three cases return true; any other type falls through to false.
		switch (pickedItem) {
		case Micro_Air_Vehicle:
		case Thunder:
		case Defense:
			return true;
		}
		return false;
	}

	@Override
	public void onReset(GameObjectSystem gameObjSystem) {
		  // Restores visibility; the hidden-time counter is left as it is.
		  mObj3d.setVisibility(true); 
		  mVisibility = true;
	}

	@Override
	public void onCreate(GameObjectSystem gameObjSystem) {
		// Stores the system whose player position and cached player model update reads.
		mGameObjectSystem = gameObjSystem;
	}
	
	//计算玩家可触碰的范围(距离的平方)
	private float getBoundingBoxLength() {
		// The reach is 27.5 + 7.5 = 35 units, returned squared as 1225 to match the squared
		// distances in update.
		float length = 27.5f + 7.5f;
		length *=length;
		return length;
	}

	@Override
	public void onStart(GameObjectSystem gameObjSystem) {
		super.onStart(gameObjSystem);

		// Only non-gold items get a looping light particle attached to their own object.
		if(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold != mType){
			ParticleSystem.getInstance().addParticle(mObj3d, "pick_item_light").setLoop(true);
		}
	}


}
