/*
 * Uses the same four-way fan as the triangle layout, but spreads the start points along x one
 * bullet width apart, from -1.5 to 1.5 widths.
 */
package com.mz.racing.play.shoot;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.view2d.util.Util;

public class MachineBullet_FourTriangleInverse extends MachineBulletBase{

	@Override
	protected void initData() {
		this.BULLET_NUM=4;
	}

	@Override
	protected void setStartPos() {
		float space=mWidth;
		for(int i=0;i<BULLET_NUM;i++){
			mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
			// With a width of 10 the starts sit at x offsets -15, -5, 5 and 15.
			mStartPos[i].x+=i*space-(BULLET_NUM-1)*0.5f*space;
			mStartPos[i].y=20;
			mBulletObject3ds[i].setVisibility(true);
		}
	}

	@Override
	protected void setDir() {
		//先求出旋转弧度
		mShooterObj.getZAxis(Util.msGlobalVec_4);	
		// Index 0 starts furthest toward negative x yet takes the largest positive angle, so for a
		// heading along +z the outer paths converge ahead of the shooter.
		float angle=(float)Math.atan2(Util.msGlobalVec_4.x, Util.msGlobalVec_4.z);
		mVectorDir[0].set(MathUtils.sin(angle+DELTA_MIDDLE),0,MathUtils.cos(angle+DELTA_MIDDLE));
		mVectorDir[1].set(MathUtils.sin(angle+DELTA_SMALL),0,MathUtils.cos(angle+DELTA_SMALL));
		mVectorDir[2].set(MathUtils.sin(angle-DELTA_SMALL),0,MathUtils.cos(angle-DELTA_SMALL));
		mVectorDir[3].set(MathUtils.sin(angle-DELTA_MIDDLE),0,MathUtils.cos(angle-DELTA_MIDDLE));
	}

}
