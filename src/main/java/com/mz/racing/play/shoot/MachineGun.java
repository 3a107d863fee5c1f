/*
 * Gun component that keeps a pool of bullet objects and fires them on a fixed interval. When
 * attached to an entity, it reads fly and interval times from mBulletInfo, sizes the pool from
 * them and builds each bullet by reflection from the configured class name. onUpdate then drives
 * the shoot state: each elapsed interval fires the first bullet that can shoot, and while shooting
 * every pooled bullet is advanced each frame. reset and destroy pass through to all pooled
 * bullets, and destroy also drops the list.
 */
package com.mz.racing.play.shoot;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComGun;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class MachineGun extends ComGun {

    /**
     * Pool size; every loop in this class runs to this count rather than to mBullets.size().
     */
    protected int mBulletNum ;
    protected long mFlyTime;
    /**
     * Both times share units with the deltaTime passed to onUpdate, since they are compared with
     * its running sum.
     */
    protected long mIntervalTime;

    protected String mBulletObjectName = "shoot";
    protected ComModel3D mShooterComModel3D;
    protected Object3D mShooterObj;

    //计时器
    protected long mIntervalCurrent;

    protected ArrayList<BulletBase> mBullets= new ArrayList<BulletBase>();

    protected boolean mIsPlayer; //要么player，要么ai

    protected int mLoseHP = 1;

    protected static SimpleVector mTempVector_1 = new SimpleVector();
    protected static SimpleVector mTempVector_2 = new SimpleVector();
    protected static SimpleVector mTempVector_3 = new SimpleVector();

    @Override
    protected void onAddedToGameEntity(GameEntity gameEntity) {
        super.onAddedToGameEntity(gameEntity);
        mIsPlayer = gameEntity.isPlayer();

        mFlyTime = mBulletInfo.getFlyTime();
        mIntervalTime = mBulletInfo.getInvertalTime();
        // Enough bullets for all that can be in flight at once, plus two spare: a fly time of 1000
        // and an interval of 150 give 6 + 2 = 8. An interval of zero makes this long division
        // throw ArithmeticException.
        mBulletNum = (int) (mFlyTime / mIntervalTime) + 2 ;//给个冗余

        mShooterComModel3D = (ComModel3D) gameEntity.getComponent(Component.ComponentType.MODEL3D);
        mShooterObj =  mShooterComModel3D.getObject3d();
        mBulletNum = (int) (mFlyTime / mIntervalTime) + 2;
            Class clss;
            for(int i=0; i<mBulletNum; ++i){
                try {
                    //用到反射
                    clss = Class.forName("com.mz.racing.play.shoot." + mBulletInfo.getBulletName());
                    if(null == clss){
                        throw new RuntimeException("com.mz.racing.play.shoot." + mBulletInfo.getBulletName());
                    }
                    // newInstance needs an accessible no-argument constructor; unknown names and
                    // construction failures are rethrown as RuntimeException naming the class, so
                    // a bad config stops setup at once.
                    BulletBase machineBullet = (BulletBase) clss.newInstance();
                    // Each bullet is bound to this world, the owning entity, the shooter's model
                    // and the bullet info, then reset before it joins the pool.
                    machineBullet.onInit(mRaceData, getGameContext().getWorld(), mGameEntity, mShooterObj, mBulletInfo);
                    machineBullet.reset();
                    mBullets.add(machineBullet);
                } catch (ClassNotFoundException e){
                    throw new RuntimeException(e.toString() + "com.mz.racing.play.shoot." + mBulletInfo.getBulletName());
                } catch (InstantiationException e){
                    throw new RuntimeException(e.toString() + "com.mz.racing.play.shoot." + mBulletInfo.getBulletName());
                } catch (IllegalAccessException e){
                    throw new RuntimeException(e.toString() + "com.mz.racing.play.shoot." + mBulletInfo.getBulletName());
                }
            }
    }

    @Override
    public void onUpdate(long deltaTime) {
        super.onUpdate(deltaTime);

        if(mShootStat != ComGun.SHOOT_STAT.NONE){
            switch (mShootStat){
                case PREPARE:{
                    // PREPARE lasts a single update; firing starts from the next one.
                    mShootStat = ComGun.SHOOT_STAT.SHOOTING;
                    break;
                }
                case SHOOTING:{
                    // Subtracting the interval instead of zeroing keeps the overshoot, so the
                    // average rate holds: an interval of 100 and a timer of 130 leave 30. At most
                    // one bullet fires per update, even if deltaTime spans several intervals.
                    mIntervalCurrent += deltaTime;
                    if(mIntervalCurrent > mIntervalTime){
                        mIntervalCurrent -= mIntervalTime;
                        //发射子弹
                        //把第一个没用的子弹发射出去
                        for(int i=0; i<mBulletNum; ++i){
                            BulletBase machineBullet;
                            machineBullet = mBullets.get(i);
                            // If no pooled bullet can shoot, this tick fires nothing and plays no
                            // sound.
                            if(machineBullet.canShoot()){
								if(mIsPlayer) {
									// Only the player's gun plays a sound, and it is always taken
									// from the first bullet model.
									SoundPlayer.getSingleton().playSound(((BulletLevelInfo.BulletModel) mBulletInfo.getBulletModels().get(0)).getBulletSound());
								}
                                machineBullet.readyToShoot();
                                break;
                            }
                        }
                    }

                    // Every pooled bullet is advanced on each SHOOTING update, whether or not one
                    // fired this time.
                    for(int i=0; i<mBulletNum; ++i){
                        mBullets.get(i).update(deltaTime);
                    }

                    break;
                }
                case CEASE_FIRE:{
                    // Bullets get one last update before the state drops to NONE; after that this
                    // method moves no bullets until the state changes again.
                    for(int i=0; i<mBulletNum; ++i){
                        mBullets.get(i).update(deltaTime);
                    }
                    mShootStat = ComGun.SHOOT_STAT.NONE;
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        World world = getGameContext().getWorld();

        for(int i=0; i<mBulletNum; ++i){
            mBullets.get(i).destroy(world);
        }
        mBullets.clear();
        // With the list set to null, destroy has to be the last call; a later reset, or an update
        // in a shooting state, would throw NullPointerException.
        mBullets = null;
    }

    @Override
    public void reset() {
        super.reset();
        for(int i=0; i<mBulletNum; ++i){
            mBullets.get(i).reset();
        }
    }
}
