/*
 * Star task scored on how many destroys the player makes within a race-time limit. init reads
 * three-value "count" and "time" attributes, where index 0 is the three-star tier (most destroys,
 * shortest time) and index 2 is the one-star tier. update rechecks the tiers each frame and can
 * only raise the result, and getTaskResult returns whatever update last stored.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarAccordingDestroyInLimitTime extends CollectStarTimeLimited {

    protected int[] mDestroyed = new int[3];

    @Override
    public int getTargetId() {
        return R.drawable.race_target_02;
    }

    @Override
    public void init(XmlPullParser parser) {

        mName = "timeToDestroy";
        mShowLap = false;

        // Attributes may come in any order; only "name" is skipped, and any attribute other than
        // "count" or "time" throws.
        for(int i = 0; i<parser.getAttributeCount(); ++i){
            if(parser.getAttributeName(i).equals("name")){
                continue;
            }

            final String attr_name = parser.getAttributeName(i);
            final String attr_value = parser.getAttributeValue(i);


            // split always yields at least one element, so any value without exactly three parts
            // is rejected.
            String[] vec_value = attr_value.split(",");
            if(vec_value.length > 0 && vec_value.length != 3){
                throw new RuntimeException("Task配置错误," + getName() + "的" +parser.getAttributeName(i) + "参数需要3个值。");
            }
            if(attr_name.equals("count")) {

                mDestroyed[0] = Integer.parseInt(vec_value[0]);
                mDestroyed[1] = Integer.parseInt(vec_value[1]);
                mDestroyed[2] = Integer.parseInt(vec_value[2]);

                // Counts must not rise from tier 0 to tier 2; equal values are allowed, so 10,6,6
                // passes and 6,10,3 throws.
                if(mDestroyed[0] < mDestroyed[1] ||
                        mDestroyed[0] < mDestroyed[2] ||
                        mDestroyed[1] < mDestroyed[2]) {
                    throw new RuntimeException("Task " + getName() + " 的摧毁数量应该递减。");
                }
            }else if(attr_name.equals("time")) {
                //time
                mTimes[0] = Integer.parseInt(vec_value[0]) * 1000;
                // Times are given in seconds and stored times 1000, so mRaceTime is compared in
                // milliseconds; they must not fall from tier 0 to tier 2.
                mTimes[1] = Integer.parseInt(vec_value[1]) * 1000;
                mTimes[2] = Integer.parseInt(vec_value[2]) * 1000;

                if (mTimes[0] > mTimes[1] || mTimes[0] > mTimes[2] || mTimes[1] > mTimes[2])
                    throw new RuntimeException("Task" + getName() + "的时间应该递增。");
            }else{
                throw new RuntimeException("Task" + getName() + "的无效参数" + parser.getAttributeName(i));
            }

        }

        mDescStart = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_4);
        mDescEnd = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_5);

        // The displayed target is the three-star destroy count.
        mCurTarget = "/" + mDestroyed[0];
    }

    @Override
    public LevelManager.EStar getTaskResult() {
        return mResult;
    }
    @Override
    public void update(long deltaTime) {

        final int destroys = mPlayerScore.getTotalDestroys(); //player destroy
        // Tiers are checked weakest first, so a stronger match overwrites a weaker one in the same
        // frame, and the later branches only test tiers above the current result, so an earned
        // star is never lost. With counts 10,6,3 and times 60,90,120 s, 7 destroys at 80 s give
        // ETwo; reaching 10 only at 100 s misses the 60 s limit, so the result stays ETwo.
        if(LevelManager.EStar.EInvalid == mResult){
            if(mTaskInfo.mRaceTime <= mTimes[2] && destroys >= mDestroyed[2]){
                mResult = LevelManager.EStar.EOne;
            }
            if(mTaskInfo.mRaceTime <= mTimes[1] && destroys >= mDestroyed[1]){
                mResult = LevelManager.EStar.ETwo;
            }
            if (mTaskInfo.mRaceTime <= mTimes[0] && destroys >= mDestroyed[0]) {
                mResult = LevelManager.EStar.EThree;
            }
        }else if(mResult == LevelManager.EStar.EOne){
            if(mTaskInfo.mRaceTime <= mTimes[1] && destroys >= mDestroyed[1]){
                mResult = LevelManager.EStar.ETwo;
            }
            if (mTaskInfo.mRaceTime <= mTimes[0] && destroys >= mDestroyed[0]) {
                mResult = LevelManager.EStar.EThree;
            }
        }else if(mResult == LevelManager.EStar.ETwo){
            if (mTaskInfo.mRaceTime <= mTimes[0] && destroys >= mDestroyed[0]) {
                mResult = LevelManager.EStar.EThree;
            }
        }


        updateStrings();
    }

    protected void updateStrings(){
        // The result string is rebuilt only when the destroy count changes.
        if(mOldCount != mPlayerScore.getTotalDestroys()) {
            mOldCount = mPlayerScore.getTotalDestroys();
            mCurResult =  mOldCount + "";
        }
    }
}
