/*
 * Holds the state and lifecycle of one bullet. onInit copies flight time, speed, HP loss and
 * models from a BulletLevelInfo and finds the shooter's score component. readyToShoot and reset
 * switch mActive, and canShoot is true only while the bullet is inactive. Subclasses fill in
 * update and destroy, and use cloneObject to add hidden bullet meshes to a world.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.util.Util3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.io.Serializable;
import java.util.ArrayList;

public class BulletBase implements Serializable{
	
		protected RaceData mRaceData;
		protected GameEntity mShooter;
		protected Object3D mShooterObj;
		protected ComScore mShooterScore;
		protected float mLoseHP;
		protected long mFlyTime;
		protected long mBulletSpeed;
		/**
		 * Cleared to 0 by reset and read through getmCurrent.
		 */
		protected long mCurrent;
		protected BulletLevelInfo mBulletInfo;
		protected ArrayList<BulletLevelInfo.BulletModel> mBulletModels;
		protected boolean mActive;
		protected void onInit(RaceData raceData,World mWorld,GameEntity shooter,Object3D shooterObj, BulletLevelInfo bulletLevelInfo){
			mRaceData=raceData;
			mShooter=shooter;
			mShooterObj=shooterObj;
			// The shooter may have no score component, so onHit checks for null before using it.
			mShooterScore=(ComScore)shooter.getComponent(Component.ComponentType.SCORE);
			mBulletInfo=bulletLevelInfo;
			mFlyTime=bulletLevelInfo.getFlyTime();
			mBulletSpeed=bulletLevelInfo.getSpeed();
			mLoseHP=bulletLevelInfo.getLoseHP();
			mBulletModels=bulletLevelInfo.getBulletModels();
		}
		protected boolean canShoot() {
			return !mActive;
		}
		/**
		 * Puts the bullet back in the idle state, so canShoot lets it be fired again.
		 */
		protected void reset(){
			mCurrent=0;
			mActive=false;
		}
		protected void readyToShoot(){
			mActive=true;
		}
    /**
     * 每次update都需要判断下位置信息即方向
     * @param delta
     */
    protected void update(long delta) {
	}
    protected void destroy(World gun3dWorld) {
	}
    protected Object3D cloneObject(World mGun3dWorld,
			String obString, String texture) {
		// Copies the named mesh from Res.object3d and starts it hidden with additive blending, so
		// it shows only once it is made visible.
		Object3D o = Util3D.clone(Res.object3d.get(obString),true,false);
		if(texture!=null)
			o.setTexture(texture);
		o.setVisibility(false);
		o.setTransparency(255);//从0到255（完全不透明）
		o.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
		mGun3dWorld.addObject(o);
		return o;
	}
    
	public long getmCurrent() {
		return mCurrent;
	}
    protected void  onHit(){
    	if(mShooterScore!=null)
    		mShooterScore.onHitTrigger();
    }
}
