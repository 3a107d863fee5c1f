/*
 * Manages a pair of boss missiles that fly along z from a shoot point for about two seconds. The
 * constructor clones both models into the world and hides them; OnInit places them and starts the
 * flight. OnUpdate moves and redraws them and tests each against all cars through isHitAnyCar.
 * reset hides both and ends the flight, either on a hit or once the time runs out.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class RobotOneBullet
{
    private String OBJECT_NAME = "boss_missile";
    private final int NUM = 2;

    private final float SPEED_Z = 100.0f;
    /**
     * Hit radius passed to isHitAnyCar.
     */
    private final float COLLISION_RADUS = 400.0f;

    private long mCurrentTime;
    private long mFlyTime =  2000;
    private boolean mAction = false;

    private SimpleVector[] mBulletPoss = new SimpleVector[NUM];
    private Object3D[] mShootObject3ds = new Object3D[NUM];

    private BossAiBase mBossAiBase;
    private BossSkillBase mBossSkillBase;

    public RobotOneBullet(World world, BossAiBase bossAiBase, BossSkillBase bossSkillBase)
    {
	for (int i = 0; i < NUM; i++) 
	{
            mShootObject3ds[i] = Util3D.clone(Res.object3d.get(OBJECT_NAME), true, true);
	    mShootObject3ds[i].setTransparency(-1);
	    world.addObject(mShootObject3ds[i]);
	    mShootObject3ds[i].setVisibility(false);
            mBulletPoss[i] = new SimpleVector();          
        }

        mBossAiBase = bossAiBase;
        mBossSkillBase = bossSkillBase;
    }

    public void OnInit(SimpleVector shootPos)
    {
	for (int i = 0; i < NUM; i++) 
	{
            Util.msGlobalVec_7.set(shootPos);
	    // Places the two missiles at x - 10 and x + 10, with y fixed at 10.
	    Util.msGlobalVec_7.x += ((i * 20) -10);
	    mBulletPoss[i].set(Util.msGlobalVec_7);
	    mBulletPoss[i].y = 10;
	}     
	mAction = true;
	mCurrentTime = 0;
    }

    public void OnUpdate(long delta)
    {
	if (mAction)    
	{
	    // Runs while elapsed time is at most 2000 ms; the first update past that calls reset
	    // instead.
	    if(mCurrentTime <= mFlyTime)
	    {
		mCurrentTime += delta;
			
		SimpleVector playerPos = mBossAiBase.getCachedPlayerPos();
	        for (int i = 0; i < NUM; i++) 
	        {
                    SimpleVector tempVec = mBulletPoss[i];		    
                    // At 100 units per second, a 16 ms frame adds 1.6 to z.
                    tempVec.z += SPEED_Z * delta * 0.001f;
		    // A hit on the first missile resets the pair, so the loop stops before the second
		    // missile is redrawn.
		    if (!mAction)
			break;
		    // The transform is rebuilt each frame: move to the position, then turn half a circle
		    // about the model's own y axis.
		    mShootObject3ds[i].clearRotation();
		    mShootObject3ds[i].clearTranslation();
		    mShootObject3ds[i].translate(mBulletPoss[i]);
                    mShootObject3ds[i].setVisibility(true);	
		    mShootObject3ds[i].rotateAxis(mShootObject3ds[i].getYAxis(Util.msGlobalVec_8), (float) Math.PI);

		    checkCollision(mBulletPoss[i], playerPos);	
	        }
	     }
	     else
	     {
		 reset();
	     }
	}
    }
	
    public void reset()
    { 	
	for (int i = 0; i < NUM; i++) 
	    mShootObject3ds[i].setVisibility(false); 	

	mCurrentTime = 0;
	mAction = false;
    }

    private void checkCollision(SimpleVector bulletPos, SimpleVector playerPos)
    {

	if(mAction){
	    	GameEntity hitComp = mBossSkillBase.isHitAnyCar(bulletPos, COLLISION_RADUS);
	    	if (hitComp != null) 
		{
		    // Any car within the radius triggers an explosion and ends both missiles at once.
		    ParticleSystem.getInstance().addParticle(null, "explode").setFollow(true);
	            reset();
		}
	}
    }

    public boolean getShootAction()
    {
	// True when no flight is active, i.e. the missiles can be launched again.
	return !mAction;
    }
}
