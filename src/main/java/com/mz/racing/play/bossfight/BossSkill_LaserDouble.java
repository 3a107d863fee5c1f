/*
 * Drives two independent BossSkill_Laser instances, one per bone, as one skill: each lifecycle
 * call is forwarded to both children, and the skill counts as running while either child is. The
 * mLasers list of child skills hides the inherited laser pool, so this object never builds its own
 * beams or particles.
 */
package com.mz.racing.play.bossfight;

import com.mz.racing.play.RaceData;

import java.util.ArrayList;

/** 双激光 */
public class BossSkill_LaserDouble extends BossSkill_Laser {

    ArrayList<BossSkill_Laser> mLasers;
    private ThreeBoss mthreeBoss;
    
    
    
    public BossSkill_LaserDouble() {
    }


    @Override
    public void onInit(RaceData data) {
        mLasers = new ArrayList<BossSkill_Laser>();
        mBossJuneng = "boss_queen_juneng";
        mBossJunengCircle = "boss_queen_juneng_circle";
        mRandomSide = false;
        // Uses the first two configured bone names, so a non-empty list needs at least two
        // entries; otherwise the default left and right joints are used.
        if (mSkillBoneNames.size() != 0) {
            mLasers.add(addLaser(data, mSkillBoneNames.get(0)));
            mLasers.add(addLaser(data, mSkillBoneNames.get(1)));
        } else {
            mLasers.add(addLaser(data, SKELETON_NAME_LEFT));
            mLasers.add(addLaser(data, SKELETON_NAME_RIGHT));
        }
    }

    private BossSkill_Laser addLaser(RaceData data, String skeletonName) {
        BossSkill_Laser laser = new BossSkill_Laser();
        laser.mBossJuneng = mBossJuneng;
        laser.mBossJunengCircle = mBossJunengCircle;
        // Particle names and color are copied before onInit because each child's meshes read them
        // when built; setSkeletonName comes after onInit because it needs the boss AI that onInit
        // binds.
        laser.mLaserColor = mLaserColor;
        laser.onInit(data);
        laser.setSkeletonName(skeletonName);
        laser.mFireTime = mFireTime;
        laser.mCoolDownTime = mCoolDownTime;
        laser.mRandomSide = false;
        mthreeBoss = (ThreeBoss) laser.mBossAi;
        return laser;
    }

    @Override
    public void onUpdate(long deltaTime) {
        for (int i = 0; i < mLasers.size(); i++) {
            // The band is recomputed every frame because the joint moves with the boss animation.
            mLasers.get(i).setCollisionLeftRight();
            mLasers.get(i).onUpdate(deltaTime);
        }
    }

    @Override
    public void onReset() {
        for (int i = 0; i < mLasers.size(); i++) {
            mLasers.get(i).onReset();
        }
    }

    @Override
    public void use() {
        mthreeBoss.mCurrentAnimStates=ThreeBoss.EAnimStats.ESHENGBO;
        for (int i = 0; i < mLasers.size(); i++) {
            mLasers.get(i).use();
        }
    }

    @Override
    public void onDestroy() {
        for (int i = 0; i < mLasers.size(); i++) {
            mLasers.get(i).onDestroy();
        }
        mLasers.clear();
    }

    @Override
    public boolean canStart() {
        // A new cast can start only when neither child is still in progress.
        return !isInProgress();
    }

    @Override
    public boolean isInProgress() {
        boolean isInProgress = false;
        for (int i = 0; i < mLasers.size(); i++) {
            if (mLasers.get(i).isInProgress()) {
                isInProgress = true;
            }
        }
        return isInProgress;
    }
}
