/*
 * Bullet choices for one car id, one CarBulletLevelInfo per car level in file order, filled by
 * BulletManager from carBullet.xml.
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class CarBulletInfo {

	private ArrayList<CarBulletLevelInfo> mCarLevelBulletInfos;
	private int mCarId;
	public CarBulletInfo(){
		mCarLevelBulletInfos = new ArrayList<CarBulletInfo.CarBulletLevelInfo>();
	}
	public void addCarLevelBulletInfos(CarBulletLevelInfo bulletInfo){
		mCarLevelBulletInfos.add(bulletInfo);
	}
	public ArrayList<CarBulletInfo.CarBulletLevelInfo> getCarLevelBulletInfos(){
		return mCarLevelBulletInfos;
	}
	public int getCarId() {
		return mCarId;
	}

	public void setCarId(int mCarId) {
		this.mCarId = mCarId;
	}
	/**
	 * Returns the entry whose car level matches. When none matches, the loop ends on the last
	 * entry and returns it; null comes back only for an empty list. For example, with levels 0 and
	 * 1 stored, asking for 2 returns the level 1 entry.
	 */
	public CarBulletLevelInfo getCarBullet(int carLevel){
		CarBulletLevelInfo bulletInfo=null;
		for(int i=0;i<mCarLevelBulletInfos.size();i++){
			bulletInfo=mCarLevelBulletInfos.get(i);
			if(carLevel==bulletInfo.getCarLevel())
				break;
		}
		return bulletInfo;
	}

	/**
	 * Maps a car level to a bullet name, matched against gun_name in bullet.xml, and to an index
	 * into that bullet's levels.
	 */
	public class CarBulletLevelInfo{
		private int mCarLevel;
		private String mBulletName;
		private int mBulletLevel;
		public CarBulletLevelInfo(){
			
		}
		public int getCarLevel() {
			return mCarLevel;
		}

		public String getBulletName() {
			return mBulletName;
		}

		public int getBulletLevel() {
			return mBulletLevel;
		}

		public void setCarLevel(int mCarLevel) {
			this.mCarLevel = mCarLevel;
		}

		public void setBulletName(String mBulletName) {
			this.mBulletName = mBulletName;
		}

		public void setBulletLevel(int mBulletLevel) {
			this.mBulletLevel = mBulletLevel;
		}

	}
}
