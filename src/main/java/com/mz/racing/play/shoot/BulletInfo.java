/*
 * One gun entry from bullet.xml: its gun_name, which BulletManager matches against bullet names,
 * and its level settings in file order.
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class BulletInfo {
	private ArrayList<BulletLevelInfo> mLevelInfos = new ArrayList<BulletLevelInfo>();
	private String mGunName;
	public BulletInfo() {
	}

	public void addLevelInfo(BulletLevelInfo info) {
		mLevelInfos.add(info);
	}

	public ArrayList<BulletLevelInfo> getLevelInfos() {
		return mLevelInfos;
	}
	public String getGunName() {
		return mGunName;
	}

	public void setGunName(String mGunName) {
		this.mGunName = mGunName;
	}
	

}
