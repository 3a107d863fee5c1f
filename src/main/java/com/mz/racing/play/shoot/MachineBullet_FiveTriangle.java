/*
 * Fires five bullets from one point in a flat fan around the shooter's heading: straight ahead, at
 * DELTA either side, and at DELTA_BIG either side.
 */
package com.mz.racing.play.shoot;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FiveTriangle extends MachineBulletBase{

	@Override
	protected void initData() {
		this.BULLET_NUM=5;
	}

	@Override
	protected void setStartPos() {
		float space=mWidth;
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
		// atan2 of the z axis's x and z gives the heading in the ground plane, and rebuilding each
		// direction as (sin, 0, cos) keeps it flat and of unit length; heading 0 gives (0,0,1) for
		// the middle bullet.
		float angle=(float)Math.atan2(Util.msGlobalVec_4.x, Util.msGlobalVec_4.z);
		mVectorDir[0].set(MathUtils.sin(angle+DELTA_BIG),0,MathUtils.cos(angle+DELTA_BIG));
		mVectorDir[1].set(MathUtils.sin(angle+DELTA),0,MathUtils.cos(angle+DELTA));
		mVectorDir[2].set(MathUtils.sin(angle),0,MathUtils.cos(angle));
		mVectorDir[3].set(MathUtils.sin(angle-DELTA),0,MathUtils.cos(angle-DELTA));
		mVectorDir[4].set(MathUtils.sin(angle-DELTA_BIG),0,MathUtils.cos(angle-DELTA_BIG));
		
	}

}
