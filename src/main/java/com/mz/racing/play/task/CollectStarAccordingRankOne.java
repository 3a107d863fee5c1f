/*
 * Variant of the rank task where only first place counts: it gives three stars and every other
 * rank gives none. The target is fixed at three stars, and the class uses its own target image and
 * a fixed failure text instead of showing the rank.
 */
package com.mz.racing.play.task;

import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarAccordingRankOne extends CollectStarAccordingRank {
    @Override
    public void init(XmlPullParser parser) {
        super.init(parser);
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
        // The rank is still stored in mOldCount, although this class's failure text does not use
        // it.
        mOldCount = ((ComScore)GameInterface.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.SCORE)).ranking;
        if(mOldCount == 1){
            mResult = LevelManager.EStar.EThree;
        }else{
            mResult = LevelManager.EStar.EInvalid;
        }
    }

    @Override
    public LevelManager.EStar getTarget() {
        return LevelManager.EStar.EThree;
    }

    @Override
    protected String getFailedDescription() {
        return GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_10);
    }

    @Override
    public int getTargetId() {
        return R.drawable.race_target_18;
    }
}
