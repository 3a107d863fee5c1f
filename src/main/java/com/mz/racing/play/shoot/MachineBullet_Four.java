/*
 * Fires four parallel bullets in a row 0.6 widths apart, with the inner two pushed forward 0.7
 * bullet lengths.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Four extends MachineBulletBase{
	
	protected float mLengh;
	@Override
	protected void onInit(RaceData root, World world, GameEntity shooterEntity, Object3D shooterObject,
			BulletLevelInfo levelInfo) {
		super.onInit(root, world, shooterEntity, shooterObject, levelInfo);
		// mLengh needs the clones that super.onInit creates.
		mLengh=getLengh(mBulletObject3ds[0]);
	}
	
	@Override
	protected void initData() {
		this.BULLET_NUM=4;
	}
	
	@Override
	protected void setStartPos(){
		float space=mWidth*0.6f;
		for(int i=0;i<BULLET_NUM;i++){
			mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
			// The x offsets are -1.5, -0.5, 0.5 and 1.5 spaces, centred on the shooter.
			mStartPos[i].x+=i*space-(BULLET_NUM-1)*0.5f*space;
			mStartPos[i].y=20;
			mBulletObject3ds[i].setVisibility(true);
		}
		for(int i=0;i<BULLET_NUM;i++){
			if(i==1||i==2){		//2,3号子弹错开一段距离
				Util.msGlobalVec_7.set(mVectorDir[i]);
				Util.msGlobalVec_7.scalarMul(mLengh*0.7f);
				mStartPos[i].add(Util.msGlobalVec_7);
			}
		}
	}
}
