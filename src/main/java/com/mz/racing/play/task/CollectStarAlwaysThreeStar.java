/*
 * Star task that grants three stars with no condition: init sets the result to EThree and ignores
 * the attributes, and getTaskResult just returns that value.
 */
package com.mz.racing.play.task;

import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.res.cn.R;

import org.xmlpull.v1.XmlPullParser;

public class CollectStarAlwaysThreeStar extends CollectStarTask {

    @Override
    public void init(XmlPullParser parser) {
        mName = "alwaysThree";
        mDescStart = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_11);
        mResult = LevelManager.EStar.EThree;
    }

    @Override
    public int getTargetId() {
        return R.drawable.race_target_04;
    }

    @Override
    public LevelManager.EStar getTaskResult() {
        return mResult;
    }
}
