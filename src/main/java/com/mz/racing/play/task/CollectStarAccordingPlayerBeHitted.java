/*
 * Star task scored on how often the player is hit, where fewer hits earn more stars. init reads a
 * three-value "count" attribute of strictly rising hit limits. update keeps the displayed hit
 * count current. Each time the result is requested, it is recomputed from the race's hit counter
 * until the task is finished.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarAccordingPlayerBeHitted extends CollectStarTask {

    protected int[] mHitted = new int[3];

    @Override
    public int getTargetId() {
        return R.drawable.race_target_12;
    }

    @Override
    public void init(XmlPullParser parser) {
        mName = "beingHit";
        mTargetAndStarSame = true;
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
                mHitted[0] = Integer.parseInt(vec_value[0]);
                mHitted[1] = Integer.parseInt(vec_value[1]);
                mHitted[2] = Integer.parseInt(vec_value[2]);
                // Limits must rise strictly: 2,5,8 passes, while 2,2,8 and 5,2,8 throw.
                if(mHitted[0] >= mHitted[1] || mHitted[0] >= mHitted[2] || mHitted[1] >= mHitted[2]){
                    throw new RuntimeException("Task" + getName() + "的被攻击次数应该递增。");
                }
            }else{
                throw new RuntimeException("Task" + getName() + "的无效参数" + parser.getAttributeName(i));
            }

        }

        mDescStart = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_6);
        mDescEnd = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_7);

        // The displayed target is the largest limit, the hit count at which no star is left.
        mCurTarget = "/"+mHitted[2];
    }

    @Override
    public void update(long deltaTime) {
        super.update(deltaTime);

        //被攻击的次数
        if(mOldCount != mTaskInfo.mBeHittedCounts){
            mOldCount = mTaskInfo.mBeHittedCounts;
            mCurResult =  mOldCount + "";
        }
    }

    @Override
    public LevelManager.EStar getTaskResult() {

        // Once the task is marked finished, the last computed result is returned unchanged.
        if(!mFinish){
            updateTaskResult();
        }

        return mResult;
    }

    @Override
    protected String getFailedDescription() {
        // Shows the hits taken against the highest limit, for example beingHit:9/8.
        return mName + ":" + mOldCount +"/" + mHitted[2];
    }

    @Override
    protected void updateTaskResult() {
        // The count is read from the running race's context through GameInterface, not from this
        // task's own mTaskInfo field.
        int count = GameInterface.getInstance().getRace().getRaceContext().mTaskInfo.mBeHittedCounts;
        mResult = LevelManager.EStar.EInvalid;
        for(int i=0; i<mHitted.length; ++i){
            // The first limit the hit count is under picks the star; this relies on EStar's
            // declared order matching index 0 to 2. Reaching every limit gives no star.
            if(count < mHitted[i]){
                // With limits 2,5,8, three hits fail the first test, pass at index 1 and take
                // values()[1].
                mResult = LevelManager.EStar.values()[i];
                break;
            }
        }
    }
}
