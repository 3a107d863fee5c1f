/*
 * Star task scored on the player's finishing rank: first place gives three stars, second gives
 * two, third gives one, and any other rank gives none. The rank is read from the player car's
 * score component each time the result is requested, until the task is finished. init ignores the
 * parser's attributes.
 */
package com.mz.racing.play.task;

import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarAccordingRank extends CollectStarTask {

    @Override
    public int getTargetId() {
        return R.drawable.race_target_01;
    }

    @Override
    public void init(XmlPullParser parser) {
        mName = "byRanking";
        mDescStart = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_8);
        mDescEnd = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_9);
        mCurTarget = "1";
    }

    @Override
    public LevelManager.EStar getTaskResult() {
        if(!mFinish){
            updateTaskResult();
        }
        return mResult;
    }

    @Override
    protected String getFailedDescription() {
        return mName + ":" + mOldCount;
    }

    @Override
    protected void updateTaskResult() {
        // The rank is kept in mOldCount so that the failure text can show it.
        mOldCount = ((ComScore)GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.SCORE)).ranking;
        if(mOldCount == 1){
            mResult = LevelManager.EStar.EThree;
        }else if(mOldCount == 2){
            mResult = LevelManager.EStar.ETwo;
        }else if(mOldCount == 3){
            mResult = LevelManager.EStar.EOne;
        }else{
            mResult = LevelManager.EStar.EInvalid;
        }
    }
}
