/*
 * Keeps two gold regions laid end to end along z ahead of the player and leapfrogs them. Once the
 * player's z passes the start of the second region, the first region is moved two region lengths
 * forward, regenerated, and becomes the next region. Item use queues big gold through counters,
 * and each leapfrog consumes one. onCreate depends on query 120 answering with the coin collision
 * listener before the regions are built.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.SimpleVector;

/**
 * 生成金币区域, 并在玩家驶过时轮换到前方
 */
public class GoldGenSystem extends RaceGameSystem implements Race.QueryListener {
    private static final float FIRST_REGION_OFFSET_Z = 200;
    private static final float PLAYER_OFFSET_X = 35;
    /** 两个金币区间的距离 */
    private static final float REGION_INTER = 2500;
    private int mBigGoldToGen;
    private CollisionListener mGoldcollisionListener;
    private int mHalfValueCount;
    private SimpleVector mStart = SimpleVector.create();
    private GoldRegion[] mGoldRegions = new GoldRegion[2];
    private Race mRace;
    private GoldRaceData mRaceData;
    private ComModel3D mPlayerModel;

    public GoldGenSystem(GoldRace race) {
        super(race.getGameContext());
        mRace = race;
        mRaceData = race.getRaceData();
        mPlayerModel = (ComModel3D) mRaceData.playerCar
                .getComponent(Component.ComponentType.MODEL3D);
        // Captures the player's start position once; the first region is laid out relative to it.
        mPlayerModel.position(mStart);
        mStart.x += 5;
        race.registerQueryListener(122, this);
    }

    /**
     * 在下个区域生成大金币
     * 
     * @param halfValue
     *            下个区域的大金币是否是半价
     */
    public void genBigGoldInNextRegion(boolean halfValue) {
        // These are counters rather than flags, so several items used before the next leapfrog
        // each produce a big gold in successive regions.
        if (halfValue)
            mHalfValueCount++;
        mBigGoldToGen++;
    }

    public GoldRegion getCurrentGoldRegion() {
        return mGoldRegions[0];
    }

    public GoldRegion getNextGoldRegion() {
        return mGoldRegions[1];
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGoldcollisionListener = (CollisionListener) mRace.query(
                120, null);
        Debug.assertNotNull(mGoldcollisionListener);
        createStartGoldRegion();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int i = 0; i < mGoldRegions.length; i++) {
            mGoldRegions[i].destroy();
        }
    }

    @Override
    public Object onQuery(int queryId, Object[] data) {
        switch (queryId) {
        case 122:
            return this;
        default:
            throw new RuntimeException("错误的查询ID: " + queryId);
        }
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    public void update(long delta) {
        genGold(delta);
    }

    private void createStartGoldRegion() {
        mGoldRegions[0] = new GoldRegion(getGameContext(),
                mGoldcollisionListener, 550, REGION_INTER);
        // Places the first region 200 ahead of the player in z and 40 to the side in x (5 added to
        // mStart plus PLAYER_OFFSET_X of 35).
        mGoldRegions[0].translate(mStart.x + PLAYER_OFFSET_X, 0, mStart.z + FIRST_REGION_OFFSET_Z);
        mGoldRegions[0].setBigGoldGenChance(0);
        mGoldRegions[0].gen();

        mGoldRegions[1] = new GoldRegion(getGameContext(),
                mGoldcollisionListener, 550, REGION_INTER);
        SimpleVector pos = mGoldRegions[0].getTranslation();
        mGoldRegions[1].translate(pos.x, pos.y, pos.z + REGION_INTER);

        if (GoldRace.GIVE_BIG_GOLD) {
            WLog.d("gen big gold in start region");
            // This one-shot static flag grants a big gold in the second starting region. It is
            // cleared so that later races start without it.
            mGoldRegions[1].setBigGoldGenChance(100);
            mGoldRegions[1].setBigGoldValue(1000000);
            GoldRace.GIVE_BIG_GOLD = false;
        } else {
            WLog.d("dont gen big gold in start region");
            mGoldRegions[1].setBigGoldGenChance(0);
        }
        mGoldRegions[1].gen();
        // Chance goes back to 0 after gen, so when this region is regenerated later it has no big
        // gold unless one was queued.
        mGoldRegions[1].setBigGoldGenChance(0);
    }

    private void drawNextGoldRegion() {
        GoldRegion region = mGoldRegions[1];
        // Swaps the pair: the old next region becomes current, and the region just passed jumps
        // 2*REGION_INTER = 5000 in z. Example: regions at z 0 and 2500; when the player passes
        // 2500, the region at 0 moves to 5000, directly after the new current region.
        mGoldRegions[1] = mGoldRegions[0];
        mGoldRegions[0] = region;
        mGoldRegions[1].translate(0, 0, REGION_INTER + REGION_INTER);
        mGoldRegions[1].resetAllGolds();
        if (mBigGoldToGen > 0) {
            mGoldRegions[1].setBigGoldGenChance(100);
            mGoldRegions[1].setBigGoldValue(1000000);
            // A half-value request sets this single big gold to 200000. The half-value count only
            // goes down when a big gold is actually generated.
            if (mHalfValueCount > 0) {
                mGoldRegions[1]
                        .setBigGoldValue(200000);
                mHalfValueCount--;
            }
            mBigGoldToGen--;
        }

        mGoldRegions[1].gen();

        // Restores the defaults so the next regeneration is plain unless another big gold is
        // queued.
        mGoldRegions[1].setBigGoldGenChance(0);
        mGoldRegions[1].setBigGoldValue(1000000);
    }

    private void genGold(long delta) {
        if (needDrawNextGoldRegin(delta)) {
            drawNextGoldRegion();
        }
    }

    private boolean needDrawNextGoldRegin(long delta) {
        GoldRegion region = mGoldRegions[1];
        // True once the player's z is beyond the start of the next region, which means the player
        // has entered it.
        return mPlayerModel.position(Util.msGlobalVec_0).z - region.getTranslation().z > 0;
    }
}
