/*
 * Reads three strictly falling escape counts from the "count" attribute, with index 0 for three
 * stars and index 2 for one. update copies the player's escape count into mOldCount and its
 * display string each frame. getTaskResult turns that count into stars until the task is finished.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * 根据逃离警察的数量来收集星星
 * EscapeCop
 */

public class CollectStarByEscapeCop extends CollectStarTask {

    protected int[] mCount = new int[3];

    @Override
    public int getTargetId() {
        return R.drawable.race_target_11;
    }

    @Override
    public void init(XmlPullParser parser) {
        mName = "escapeCop";
        mDescStart = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_12);
        mDescEnd = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_7);
        mShowLap = false;
        for(int i = 0; i<parser.getAttributeCount(); ++i){
            if(parser.getAttributeName(i).equals("name")){
                continue;
            }

            final String attr_name = parser.getAttributeName(i);
            final String attr_value = parser.getAttributeValue(i);


            String[] vec_value = attr_value.split(",");
            // Any value without exactly three comma-separated parts is rejected, because split
            // returns at least one element.
            if(vec_value.length > 0 && vec_value.length != 3){
                throw new RuntimeException("Task配置错误," + getName() + "的" +parser.getAttributeName(i) + "参数需要3个值。");
            }
            if(attr_name.equals("count")) {
                mCount[0] = Integer.parseInt(vec_value[0]);
                mCount[1] = Integer.parseInt(vec_value[1]);
                mCount[2] = Integer.parseInt(vec_value[2]);

                // Counts must fall strictly: 5,3,1 passes, while 5,3,3 throws.
                if(mCount[0] <= mCount[1] ||
                        mCount[0] <= mCount[2] ||
                        mCount[1] <= mCount[2]) {
                    throw new RuntimeException("Task " + getName() + " 的被追击次数应该递减。");
                }
            }else{
                throw new RuntimeException("Task" + getName() + "的无效参数" + parser.getAttributeName(i));
            }

        }

        // The displayed target is the three-star escape count.
        mCurTarget = "/" + mCount[0];
    }

    @Override
    public LevelManager.EStar getTaskResult() {

        if(!mFinish){
            updateTaskResult();
        }

        return mResult;
    }

    @Override
    protected void updateTaskResult() {
        // Tiers are tested from the highest down: with 5,3,1, four escapes give ETwo. A count
        // below mCount[2] leaves mResult as it was.
        if(mOldCount >= mCount[0]){
            mResult = LevelManager.EStar.EThree;
        }else if(mOldCount >= mCount[1]){
            mResult = LevelManager.EStar.ETwo;
        }else if(mOldCount >= mCount[2]){
            mResult = LevelManager.EStar.EOne;
        }
    }

    @Override
    protected String getFailedDescription() {
        // Shows the escapes against the one-star count, for example escapeCop:0/1.
        return mName + ":" + mOldCount + "/" + mCount[2];
    }

    @Override
    public void update(long deltaTime) {
        super.update(deltaTime);

        //逃离警察的数量
        if(mOldCount != mPlayerScore.getEscapeCopCount()) {
            mOldCount = mPlayerScore.getEscapeCopCount();
            mCurResult = "" + mOldCount;
        }
    }

}
