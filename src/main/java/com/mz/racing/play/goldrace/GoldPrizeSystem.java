/*
 * Pays out gold pickups in the gold race and keeps the total payout near a prize cap. Two race
 * messages drive it: 4104 carries the picked gold Object3D, whose user object holds an Integer
 * value, and 4105 doubles the cap. Every 5000 ms of enabled updates, updatePrizeRate estimates how
 * many more golds will be picked before the race ends and sets mGoldValue so the remaining prize
 * is spread over them. calcPrize then credits that value to the player's ComPrize instead of each
 * gold's own value.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComPrize;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;

public class GoldPrizeSystem extends RaceGameSystem implements Race.MessageListener {

    private ComPrize mPlayerPrize;
    private Race mRace;

    /**
     * A running total of pickups over the whole race. It is never reset, so the rate below is a
     * race-long average.
     */
    private int mGoldCount;//拾取的金币个数
    private int mUpdateCount;//系统更新的次數
    private int mGoldValue;//自定义怪物车随机产生的金币单个的额度
    private long mTime;
    private static final long UPDATE_TIME = 5000;//5s

    private int mBigGoldValue;
    /**
     * The cap on ordinary gold payout; big golds are kept out of it.
     */
    private int mPrizeLimit = 200000;

    public GoldPrizeSystem(Race race) {
        super(race.getGameContext());
        mUpdateCount = 0;
        mTime = 0;
        mBigGoldValue = 0;
        mPlayerPrize = (ComPrize) race.getRaceData().playerCar.getComponent(Component.ComponentType.PRIZE);
        // The cap is three times the largest prize of the current races, falling back to 150000
        // when that product is zero or negative.
        mPrizeLimit = (int) (Util.getMaxPrizeOfCurrentRaces() * 3);
        WLog.d("prize limit: " + mPrizeLimit);
        if (mPrizeLimit <= 0) {
            mPrizeLimit = 150000;
        }
        race.registerMessageListener(4104, this);
        race.registerMessageListener(4105, this);
        mRace = race;
    }

    @Override
    public void handleMessage(int msgId, Object[] msgData) {
        switch (msgId) {
            case 4104: {
                Object3D gold3d = (Object3D) msgData[0];
                int goldValue = (Integer) gold3d.getUserObject();
                calcPrize(goldValue);
                increaceGoldCount();
                break;
            }
            case 4105: {
                // Each 4105 message doubles the current cap, so two messages turn 150000 into
                // 600000.
                mPrizeLimit += mPrizeLimit;
                break;
            }
            default: {
                // Any id other than the two registered ones throws.
                throw new RuntimeException("错误的消息ID: " + msgId);
            }
        }
    }


    @Override
    public void update(long delta) {
        if (isEnable()) {
            mTime += delta;
            if (mTime >= UPDATE_TIME) {
                mUpdateCount++;
                updatePrizeRate();
                // The timer restarts at zero rather than subtracting 5000, so any time past 5000
                // in the triggering frame is dropped.
                mTime = 0;
            }
        }
    }

    private void calcPrize(int goldValue) {
        // Until the first rate update, mGoldValue is 0 and each gold pays its own value. Values of
        // 200000 or more always pay in full and are also summed into mBigGoldValue, so they do not
        // use up the cap.
        if (mGoldValue == 0 || goldValue >= 200000) {
            if (goldValue >= 200000) {
                mBigGoldValue += goldValue;
            }
            mPlayerPrize.prize += goldValue;
        } else {
            mPlayerPrize.prize += mGoldValue;
        }
    }

    private void increaceGoldCount() {
        mGoldCount++;
    }

    private void updatePrizeRate() {
        WLog.d("prize limit: " + mPrizeLimit);
        // Integer division happens before the float conversion, so 7 golds over 2 periods gives
        // 3.0. mUpdateCount is at least 1 here because update increments it first.
        float curGoldNumPer5s = mGoldCount / mUpdateCount;
        WLog.d("gold num per 5 s: " + curGoldNumPer5s);
        long leftTime = mRace.getRaceContext().getRaceLeftTime();
        WLog.d("race left time: " + leftTime);
        long alreadyPrize = mPlayerPrize.prize - mBigGoldValue;
        float leftPrize = mPrizeLimit - alreadyPrize;
        WLog.d("race left prize: " + leftPrize);
        // For example, a rate of 3 per period with 30000 ms left gives 3 × 6 = 18 expected golds.
        // With 90000 of prize left, each gold is then worth 5000.
        float leftGoldNum = curGoldNumPer5s * ((float) leftTime / UPDATE_TIME);
        WLog.d("race left gold num: " + leftGoldNum);
        mGoldValue = (int) (leftPrize / leftGoldNum);
        // When the result is not positive, or at most one more gold is expected (which includes a
        // rate of zero), each gold pays 888.
        if (mGoldValue <= 0 || leftGoldNum <= 1) {
            mGoldValue = 888;
        }
        WLog.d("race gold value: " + mGoldValue);
    }

}
