/*
 * Tracks one gun's firing state together with the bullet settings and race data supplied to it.
 * startShoot and stopShoot set the state to PREPARE or CEASE_FIRE, reset returns it to NONE, and
 * isShoot reports firing for PREPARE or SHOOTING.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.shoot.BulletLevelInfo;

/**
 * 不同车枪口部件 能指定不同类型的枪弹
 * 枪 不需要唯一性（多枪同时射出）
 * 
 */
public class ComGun extends Component {


	protected BulletLevelInfo mBulletInfo;

	protected SHOOT_STAT mShootStat = SHOOT_STAT.NONE;
	protected RaceData mRaceData;
	
	@Override
	public ComponentType getType() {
		return ComponentType.GUN ;
	}

	public void onUpdate(long delta) {
	}

	    @Override
	    public void reset() {
	        super.reset();
	        mShootStat = SHOOT_STAT.NONE;
	    }
	    
	    public void startShoot() {
	    	mShootStat = SHOOT_STAT.PREPARE;
	    }
	    
	    public void stopShoot() {
	    	mShootStat = SHOOT_STAT.CEASE_FIRE;
	    }	    
	    
		public void setRaceData(RaceData raceData) {
			mRaceData = raceData;
		}
		
		public void setBulletInfo( BulletLevelInfo mBulletInfo ) {
			this.mBulletInfo = mBulletInfo;
		}
		
		public boolean isShoot() {
			return (mShootStat==SHOOT_STAT.PREPARE||mShootStat==SHOOT_STAT.SHOOTING);
		}
	    
	public static enum SHOOT_STAT
	{
		NONE,
		PREPARE,
		SHOOTING,
		CEASE_FIRE ,
	}
}
