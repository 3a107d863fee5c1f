/*
 * Fires three parallel bullets one width apart in x, with the middle one pushed a full bullet
 * length ahead along its direction.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class MachineBullet_Three extends MachineBulletBase{
	
	protected float mLengh;
	@Override
	protected void onInit(RaceData root, World world, GameEntity shooterEntity, Object3D shooterObject,
			BulletLevelInfo levelInfo) {
		super.onInit(root, world, shooterEntity, shooterObject, levelInfo);
		mLengh=getLengh(mBulletObject3ds[0]);
	}
	
	@Override
	protected void initData() {
		this.BULLET_NUM=3;
	}

	@Override
	protected void setStartPos() {
		float space=mWidth;
		for(int i=0;i<BULLET_NUM;i++){
			mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
			// i*space-space gives offsets of -1, 0 and +1 widths, which centres the row on the
			// shooter.
			mStartPos[i].x+=i*space-space;	//这里注意要减去一个space的长度
			mStartPos[i].y=20;
			mBulletObject3ds[i].setVisibility(true);
		}
		// Reads mVectorDir[1], so setDir must already have run.
		Util.msGlobalVec_7.set(mVectorDir[1]);
		Util.msGlobalVec_7.scalarMul(mLengh);
		mStartPos[1].add(Util.msGlobalVec_7);	//为了使效果更加明显，可使第2粒子沿着前进方向多微移一段距离
	}

}
