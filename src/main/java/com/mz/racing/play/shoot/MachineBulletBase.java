/*
 * Fires a volley of BULLET_NUM cloned machine-gun bullets from the shooter and flies each in a
 * straight line until it hits something or the fly time runs out. onInit sizes the per-bullet
 * arrays after initData picks the count. readyToShoot aims and places the volley through the
 * overridable setDir and setStartPos. update then moves each live bullet and tests hits against
 * the boss, the big car or civilians, depending on race type. Subclasses change only the count,
 * the start points and the directions. Scratch vectors from MachineGun and Util are shared, so
 * each holds its value only until its next use.
 */
package com.mz.racing.play.shoot;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.Race.RaceType;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class MachineBulletBase extends BulletBase{
	/**
	 * Number of bullets per volley; it is set only in initData, and every per-bullet array is
	 * sized from it.
	 */
	protected int BULLET_NUM;
	protected static final float DELTA=0.06283186F;	//每一枚子弹之间的角度
	/**
	 * DELTA_BIG is twice DELTA, DELTA_MIDDLE one and a half times, and DELTA_SMALL half;
	 * subclasses add these to or subtract them from the heading in radians.
	 */
	protected static final float DELTA_BIG=0.12566371F;
	protected static final float DELTA_MIDDLE=0.09424778F;
	protected static final float DELTA_SMALL=0.03141593F;
	protected Object3D[] mBulletObject3ds;
	protected SimpleVector[] mStartPos;			//起始点
	protected SimpleVector[] mVectorDir;			//方向向量
	protected SimpleVector mVectorUp=SimpleVector.create(0,1,0);	//方向向量的up向量
	protected String mParticleName;
	protected Object3D mBigcar;
	protected GameEntity mBossEntity;
	protected BossAiBase mBossAi;
	protected Object3D mBoss;
	protected ComModel3D mBossModel3d;
	protected float mWidth;
	protected final float mAngleX=DELTA_BIG;
	/**
	 * tan(mAngleX); used as the y component of a horizontal unit direction so that an air shot
	 * climbs at mAngleX.
	 */
	protected final float mAngleXTan=MathUtils.sin(mAngleX)/MathUtils.cos(mAngleX);
	/**
	 * Set by readyToShoot in a boss fight from whether the boss is in the air; it tilts both the
	 * path and the model.
	 */
	protected boolean mShootAir=false;
	/**
	 * Built once with the same indices as mRaceData.getCivilians(), so the hit checks read a
	 * position here and notify the entity at the same index.
	 */
	protected ComModel3D[] mCivilians;	//平民
	
	@Override
	protected void onInit(RaceData root, World world, GameEntity shooterEntity,
			Object3D shooterObject, BulletLevelInfo levelInfo) {
		super.onInit(root, world, shooterEntity, shooterObject, levelInfo);
		// initData must run before the arrays are created, since subclasses set BULLET_NUM there;
		// every bullet is a clone of the first bullet model.
		initData();
		mBulletObject3ds=new Object3D[BULLET_NUM];
		mVectorDir=new SimpleVector[BULLET_NUM];
		mStartPos=new SimpleVector[BULLET_NUM];
		for(int i=0;i<BULLET_NUM;i++){
			mBulletObject3ds[i]=cloneObject(world, mBulletModels.get(0).getObject(), mBulletModels.get(0).getTexture());
			mStartPos[i]=new SimpleVector();
			mVectorDir[i]=new SimpleVector();
		}
		mParticleName=mBulletModels.get(0).getParticleName();
		// The x extent of the first clone's bounding box; subclasses use it to space the start
		// points.
		mWidth=getWidth(mBulletObject3ds[0]);
		// readyToShoot repeats these lookups while mBossAi is still null or mCivilians is still
		// null.
		setHited();
		setCivilian();
	}

	protected void setCivilian(){
		GameEntity[] civilians=mRaceData.getCivilians();
		// Only the first call that finds civilians builds the array; later calls keep it.
		if(mCivilians==null&&civilians!=null){
			mCivilians=new ComModel3D[civilians.length];
			for(int i=0;i<civilians.length;i++){
				ComModel3D model3d=(ComModel3D)civilians[i].getComponent(ComponentType.MODEL3D);
				mCivilians[i]=model3d;
			}
		}
	}
	
	protected void initData(){
		this.BULLET_NUM=1;
	}
	
	protected void setHited(){
		if(mRaceData.env.raceType==RaceType.BOSS_FIGHT){
			mBossEntity=mRaceData.bossCar;
			if(mBossEntity!=null){
				mBossAi=(BossAiBase)mBossEntity.getComponent(ComponentType.AI);
				mBoss=((ComModel3D)mBossEntity.getComponent(ComponentType.MODEL3D)).getObject3d();
				mBossModel3d=(ComModel3D)mBossEntity.getComponent(ComponentType.MODEL3D);
			}
		}
	}

	@Override
	protected void update(long time) {
		super.update(time);
		if(mActive){
			mCurrent+=time;
			// mCurrent totals the time since readyToShoot zeroed it; past mFlyTime the whole
			// volley is reset.
			if(mCurrent<mFlyTime){
				SimpleVector vectorTemp1=MachineGun.mTempVector_1;
				SimpleVector vectorTemp2=MachineGun.mTempVector_2;
				SimpleVector vectorTemp3=MachineGun.mTempVector_3;
				// target is the boss position (raised by its center for air shots) in a boss
				// fight, the player car 200 ahead in z in a gold race, and otherwise null; it
				// lives in vectorTemp2, which the loop below never overwrites.
				SimpleVector target=null;
				if(mRaceData.env.raceType==RaceType.BOSS_FIGHT&&mBoss!=null){
					target=mBossModel3d.position(vectorTemp2);
					if(mShootAir)
						target.add(mBossModel3d.getCenter(Util.msGlobalVec_8));
				}else if(mRaceData.env.raceType==RaceType.GOLD){
					Object3D playerCar=((ComModel3D)mRaceData.playerCar.getComponent(ComponentType.MODEL3D)).getObject3d();
					target=playerCar.getTranslation(vectorTemp2);
					target.z+=200;
				}
				boolean stillFly=false;
				for(int i=0;i<BULLET_NUM;i++){
					// A bullet still flies while it is visible and not fully transparent; a boss
					// hit zeroes transparency, and other hits hide it.
					if(mBulletObject3ds[i].getVisibility()&&mBulletObject3ds[i].getTransparency()!=0){
						stillFly=true;
						vectorTemp1.set(mVectorDir[i]);
						// Position is recomputed from the start point, not stepped: with
						// mBulletSpeed 1000 and mCurrent 500 the bullet sits 500 units along its
						// direction from mStartPos.
						vectorTemp1.scalarMul(mBulletSpeed*(mCurrent*0.001f));
						vectorTemp3.set(vectorTemp1);
						vectorTemp3.add(mStartPos[i]);
						// Rotation and translation are cleared first because translate adds to the
						// current translation, so the absolute position would otherwise pile up
						// each frame.
						mBulletObject3ds[i].clearRotation();
						mBulletObject3ds[i].getTranslationMatrix().setIdentity();
						mBulletObject3ds[i].translate(vectorTemp3);
						mBulletObject3ds[i].setOrientation(mVectorDir[i], mVectorUp);
						if(mShootAir&&mRaceData.env.raceType==RaceType.BOSS_FIGHT){
							// Tilts the model about its own x axis so that it points along the
							// climbing path set in readyToShoot.
							mBulletObject3ds[i].rotateAxis(mBulletObject3ds[i].getXAxis(Util.msGlobalVec_6), mAngleX);
						}
						if(!mRaceData.isPaused()){	//运行时才进行碰撞检测
							if(mRaceData.env.raceType==RaceType.GOLD){
								// The big car is tested first, and if it hides the bullet the
								// civilian check skips that bullet.
								checkBigcarCollision(mBulletObject3ds[i], vectorTemp3);
								checkCivilianOfGoldRaceCollision(mBulletObject3ds[i], vectorTemp3);
							}else if(mRaceData.env.raceType==RaceType.BOSS_FIGHT){
								checkCollision(mBulletObject3ds[i],vectorTemp3, target);
								checkCivilianCollision(mBulletObject3ds[i], vectorTemp3);
							}
						}
					}
				}
				// Once every bullet has hit, the volley resets early instead of waiting out
				// mFlyTime.
				if(!stillFly){
					reset();
				}
			}else{
				reset();
			}
		}
	}
	
	protected void checkCollision(Object3D bullet,SimpleVector bulletPossition,SimpleVector enemyPosition){
		// A hit means the boss is visible and the bullet is within 100 units of the target
		// (squared distance under 10000).
		if(mBoss.getVisibility()&&MyMath.distanceSquare(bulletPossition, enemyPosition)<10000){
			bullet.setTransparency(0);
			SimpleVector temp=Util.msGlobalVec_4;
			mBoss.getTransformedCenter(temp);
			temp.sub(bulletPossition);
			// temp becomes the bullet position minus the boss center, then shifted up 5 and back
			// 30 in z, to serve as the particle offset; for example, center (0,10,100) and bullet
			// (20,20,60) give (20,15,-70).
			temp.scalarMul(-1);
			Particle particle=ParticleSystem.getInstance().addParticle(mBoss,mParticleName);
			temp.y+=5;
			temp.z-=30;
			particle.addOffset(temp);
			mBossAi.loseHPByAlways(mLoseHP);
			onHit();
		}
	}
	
	/**检测是否碰到大车(金钱赛中使用)*/
	protected void checkBigcarCollision(Object3D bullet,SimpleVector bulletPossition){
		if(mRaceData.bigCar!=null){
			SimpleVector bigCarPosition =((ComModel3D)mRaceData.bigCar.getComponent(ComponentType.MODEL3D)).position(Util.msGlobalVec_7);
			if(MyMath.distanceSquare(bulletPossition, bigCarPosition)<10000){
				bullet.setVisibility(false);
				mRaceData.bigCar.onHitted(mRaceData.bigCar,mLoseHP);
				onHit();
			}
		}
	}
	
	/**检测是否击中平民车（boss战中使用）*/
	protected void checkCivilianCollision(Object3D bullet,SimpleVector bulletPossition){
		if(mCivilians!=null){
			GameEntity[] civilians=mRaceData.getCivilians();
			// Both arrays share indices, and the break means one bullet damages at most one
			// civilian per frame.
			for(int i=0;i<mCivilians.length;i++){
				SimpleVector civilianPosition=mCivilians[i].position(Util.msGlobalVec_6);
				if(MyMath.distanceSquare(bulletPossition, civilianPosition)<10000){
					bullet.setVisibility(false);
					civilians[i].getCollisionListener().collision(null);
					civilians[i].onHitted(civilians[i]);
					onHit();
					break;
				}
			}
		}
	}
	
	/**检测是否击中平民车（金钱赛中使用）*/
	protected void checkCivilianOfGoldRaceCollision(Object3D bullet,SimpleVector bulletPossition){
		if(mCivilians!=null){
			GameEntity[] civilians=mRaceData.getCivilians();
			for(int i=0;i<mCivilians.length;i++){
				// Skips the remaining civilians once the big car check has already hidden this
				// bullet.
				if(bullet.getVisibility()){		//此颗子弹已经被消失了，就跳出去
					SimpleVector civilianPosition=mCivilians[i].position(Util.msGlobalVec_7);
					if(MyMath.distanceSquare(bulletPossition, civilianPosition)<10000){
						bullet.setVisibility(false);
						civilians[i].getCollisionListener().collision(null);
						civilians[i].onHitted(civilians[i],mLoseHP);
						onHit();
						break;
					}
				}
			}
		}
	}
	
	@Override
	protected void reset() {
		super.reset();
		// Hiding every clone stops update from counting any of them as still flying.
		for(int i=0;i<BULLET_NUM;i++){
			mBulletObject3ds[i].setVisibility(false);
		}
	}
	
	@Override
	protected void readyToShoot() {
		super.readyToShoot();
		// Retries the boss lookup, so a boss created after onInit is still found.
		if(mBossAi==null)
			setHited();
		// In a boss fight this reads mBossAi, so it needs a boss entity with an AI component.
		if(mRaceData.env.raceType==RaceType.BOSS_FIGHT)
			mShootAir=mBossAi.isInAir();
		setCivilian();
		// setDir must run before setStartPos, because some subclasses push their start points
		// forward along mVectorDir.
		setDir();
		setStartPos();
		if(mShootAir&&mRaceData.env.raceType==RaceType.BOSS_FIGHT){
			for(int i=0;i<BULLET_NUM;i++){
				// Replacing y with tan(mAngleX) makes a horizontal unit direction climb at
				// mAngleX; the flight distance scales this whole vector.
				mVectorDir[i].y=mAngleXTan;
			}
		}
		for(int i=0;i<BULLET_NUM;i++){
			// Restores the opacity that boss hits zeroed, so update treats every bullet as flying
			// again.
			mBulletObject3ds[i].setTransparency(255);
		}
		mCurrent=0;
	}
	
	protected void setStartPos(){
		for(int i=0;i<BULLET_NUM;i++){
			mStartPos[i].set(mShooterObj.getTranslation(Util.msGlobalVec_9));
			// Start height is fixed at 20 whatever the shooter's height, and showing the clone
			// arms it for update.
			mStartPos[i].y=20;
			mBulletObject3ds[i].setVisibility(true);
		}
	}
	
	protected void setDir(){
		//先求出旋转弧度
		mShooterObj.getZAxis(Util.msGlobalVec_4);	
		float angle=(float)Math.asin(Util.msGlobalVec_4.x);
		// Every bullet takes the shooter's z axis, so all the paths are parallel.
		for(int i=0;i<BULLET_NUM;i++)
			mShooterObj.getZAxis(mVectorDir[i]);
	}
	
	@Override
	protected void destroy(World world) {
		super.destroy(world);
		// The null check lets destroy run more than once without failing.
		if(mBulletObject3ds!=null){
			for(int i=0;i<BULLET_NUM;i++){
				world.removeObject(mBulletObject3ds[i]);
			}
			mBulletObject3ds=null;
		}
		mStartPos=null;
		mVectorDir=null;
		mVectorUp=null;
		mBoss=null;
		mBossAi=null;
		mBossEntity=null;
		mBigcar=null;
	}
	
	protected float getWidth(Object3D object3d){
		float[] bounds=object3d.getMesh().getBoundingBox();
		// jPCT bounding boxes are ordered min x, max x, min y, max y, min z, max z, so this is the
		// x extent.
		float width=bounds[1]-bounds[0];
		return width;
	}
	protected float getLengh(Object3D object3d){
		float[] bounds=object3d.getMesh().getBoundingBox();
		// Index 5 minus index 4 gives the z extent.
		float Lengh=bounds[5]-bounds[4];
		return Lengh;
	}
}
