/*
 * Fires the same three-way fan as the triangle layout, but from start points one width apart in x.
 */
package com.mz.racing.play.shoot;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_ThreeTriangleInverse extends MachineBulletBase{

	@Override
	protected void initData() {
		this.BULLET_NUM=3;
	}

	@Override
	protected void setStartPos() {
		float space=mWidth;
		for(int i=0;i<BULLET_NUM;i++){
			mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
			// Offsets are -1, 0 and +1 widths; the bullet at -1 takes the +DELTA direction, so for
			// a heading along +z the outer paths cross ahead of the shooter.
			mStartPos[i].x+=i*space-space;
			mStartPos[i].y=20;
			mBulletObject3ds[i].setVisibility(true);
		}
	}

	@Override
	protected void setDir() {
		//先求出旋转弧度
		mShooterObj.getZAxis(Util.msGlobalVec_4);	
		float angle=(float)Math.atan2(Util.msGlobalVec_4.x, Util.msGlobalVec_4.z);
		mVectorDir[0].set(MathUtils.sin(angle+DELTA),0,MathUtils.cos(angle+DELTA));
		mVectorDir[1].set(MathUtils.sin(angle),0,MathUtils.cos(angle));
		mVectorDir[2].set(MathUtils.sin(angle-DELTA),0,MathUtils.cos(angle-DELTA));
	}

}
