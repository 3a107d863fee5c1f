/*
 * Settings for one level of a bullet. BulletManager fills them from a level element in bullet.xml,
 * and BulletBase.onInit reads them: flight time, interval, speed, HP loss, category name and the
 * models to draw.
 */
package com.mz.racing.play.shoot;

import java.util.ArrayList;

public class BulletLevelInfo {

	private long mFlyTime;
	private long mInvertalTime;
	private long mSpeed;
	private int mLevel;
	private String mBulletName;
	private float mLoseHP;
	/**
	 * Holds one model per level_model element. When the level has none, it holds a single default
	 * model built from the bullet-wide object, texture, sound and particle.
	 */
	private ArrayList<BulletModel> mBulletModels=new ArrayList<BulletModel>();
	public BulletLevelInfo(){
	}
	public ArrayList<BulletModel> getBulletModels() {
		return mBulletModels;
	}
	public void addBulletModels(BulletModel bulletModel) {
		mBulletModels.add(bulletModel);
	}
	public float getLoseHP() {
		return mLoseHP;
	}
	public long getFlyTime() {
		return mFlyTime;
	}
	public long getInvertalTime() {
		return mInvertalTime;
	}
	public long getSpeed() {
		return mSpeed;
	}
	public int getLevel() {
		return mLevel;
	}
	public void setLoseHP(float loseHP) {
		this.mLoseHP = loseHP;
	}
	public void setFlyTime(long flyTime) {
		this.mFlyTime = flyTime;
	}
	public void setInvertalTime(long invertalTime) {
		this.mInvertalTime = invertalTime;
	}
	public void setSpeed(long speed) {
		this.mSpeed = speed;
	}
	public void setLevel(int level) {
		this.mLevel = level;
	}
	public void setBulletName(String name) {
		mBulletName = name;
	}
	public String getBulletName() {
		return mBulletName;
	}

	/**
	 * Inner non-static class, so each instance is created through a BulletLevelInfo, as in
	 * tempBulletLevelInfo.new BulletModel().
	 */
	public class BulletModel{
		private String mObject;
		private String mTexture;
		private String mParticleName;
		/**
		 * Android raw resource id looked up by name; it stays -1 until a bullet_sound tag has been
		 * read.
		 */
		private int mBulletSound;
		public String getObject() {
			return mObject;
		}
		public String getTexture() {
			return mTexture;
		}
		public void setObject(String object) {
			this.mObject = object;
		}
		public void setTexture(String texture) {
			this.mTexture = texture;
		}
		public void setParticleName(String particleName) {
			this.mParticleName = particleName;
		}
		public String getParticleName() {
			return mParticleName;
		}
		public int getBulletSound() {
			return mBulletSound;
		}
		public void setBulletSound(int bulletSound) {
			this.mBulletSound = bulletSound;
		}
	}
}
