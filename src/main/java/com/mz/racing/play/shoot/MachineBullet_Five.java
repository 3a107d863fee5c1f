/*
 * Fires five parallel bullets in a row 0.6 bullet widths apart in x, with the inner ones pushed
 * forward so the volley forms a wedge with its tip at the centre.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Five extends MachineBulletBase{

	protected float mLengh;
	@Override
	protected void onInit(RaceData root, World world, GameEntity shooterEntity, Object3D shooterObject,
			BulletLevelInfo levelInfo) {
		super.onInit(root, world, shooterEntity, shooterObject, levelInfo);
		// setStartPos needs mLengh, the z extent of a clone, which exists only after super.onInit.
		mLengh=getLengh(mBulletObject3ds[0]);
	}
	
	@Override
	protected void initData() {
		this.BULLET_NUM=5;
	}

	@Override
	protected void setStartPos() {
		float space=mWidth*0.6f;
		for(int i=0;i<BULLET_NUM;i++){
			mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
			// With a width of 10 the x offsets are -12, -6, 0, 6 and 12.
			mStartPos[i].x+=i*space-(BULLET_NUM-1)*0.5f*space;
			mStartPos[i].y=20;
			mBulletObject3ds[i].setVisibility(true);
		}
		for(int i=0;i<BULLET_NUM;i++){
			// offset runs 0, 1, 2, 1, 0, so the centre bullet leads by 1.4 bullet lengths.
			int offset=2-Math.abs(2-i);
			Util.msGlobalVec_7.set(mVectorDir[i]);
			Util.msGlobalVec_7.scalarMul(mLengh*0.7f*offset);
			mStartPos[i].add(Util.msGlobalVec_7);
		}
	}

}
