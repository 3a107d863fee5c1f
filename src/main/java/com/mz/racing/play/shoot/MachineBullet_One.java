/*
 * Fires a single bullet from the shooter at height 20 along the shooter's z axis, the same as the
 * base layout.
 */
package com.mz.racing.play.shoot;

import com.mz.racing.view2d.util.Util;

public class MachineBullet_One extends MachineBulletBase{

	@Override
	protected void initData() {
		this.BULLET_NUM=1;
	}

	@Override
	protected void setStartPos(){
		for(int i=0;i<BULLET_NUM;i++){
			mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
			mStartPos[i].y=20;
			mBulletObject3ds[i].setVisibility(true);
		}
	}

	@Override
	protected void setDir() {
		//先求出旋转弧度
		mShooterObj.getZAxis(Util.msGlobalVec_4);	
		float angle=(float)Math.asin(Util.msGlobalVec_4.x);
		// The direction is the shooter's z axis unchanged, so it can keep a y component.
		for(int i=0;i<BULLET_NUM;i++)
			mShooterObj.getZAxis(mVectorDir[i]);
	}
}
