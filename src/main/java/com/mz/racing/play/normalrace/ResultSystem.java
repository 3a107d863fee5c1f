/*
 * Handles the end of a race. While the race is in START, the subclass's isFinishing test decides
 * when to begin slowing down. During FINISHING, the player's maximum speed is ramped down linearly
 * over FINISHING_TIME milliseconds, and then a finish message is posted. onFinished stops audio
 * and shows the 2D result view. The ramp is based on mFinishSpeed, captured when slowing starts,
 * and reset must clear mFinishingTime between races.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.audio.AmbientPlayer;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.util.Handler2D;
import com.mz.racing.util.Handler3D;

/**
 * Normal比赛的结算系统，主要处理比赛结束时的显示内容<br>
 */
public abstract class ResultSystem extends RaceGameSystem {

    /**
     * Length of the slow-down ramp in milliseconds, compared against the summed update deltas.
     */
    public static final long FINISHING_TIME = 3000l;
    
    protected Race mRace; 
    public ComMove mPlayerMove;
    protected ComScore mPlayerScore;
    
    private float mFinishSpeed;
    private long mFinishingTime;
    private int mObtainedFragmentID = -1;
    
    public ResultSystem(Race race) {
        super(race.getGameContext());
        
        mRace = race;
        mPlayerMove = (ComMove) race.getRaceData().playerCar.getComponent(
                Component.ComponentType.MOVE);
        mPlayerScore = (ComScore) race.getRaceData().playerCar.getComponent(
                Component.ComponentType.SCORE);
        GameInterface.resetPickedObjects();
    }
    
    @Override
    public void reset() {
        super.reset();
        JpctlUtils.mainCamera.enable();
        // Clearing the elapsed time lets the next race ramp down from the full captured speed
        // again.
        mFinishingTime = 0;
        mObtainedFragmentID = -1;
    }

    @Override
    public void update(long delta) {
        switch(mRace.getCurrentState()) {
        case START:
            if (isFinishing(delta)) {
                // 开始减速
                mFinishSpeed = mPlayerMove.getMaxSpeed();
                Handler3D.sendMessage(3502, null);
            }
            break;
        case FINISHING:
            if (isFinished(delta)) {
                Handler3D.sendMessage(3503, null);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected final boolean canUpdate(Race.State state) {
        // Limits updates to the two states that update handles.
        return state == Race.State.START 
                || state == Race.State.FINISHING;
    }

    protected final boolean isFinished(long delta) {
        mFinishingTime += delta;
        // The fraction of the captured speed that remains; for example, after 1500 ms it is (3000
        // - 1500) / 3000 = 0.5. Once elapsed time reaches 3000 ms the fraction is zero or below
        // and the method returns true.
        float multi = ((float)(FINISHING_TIME - mFinishingTime)) / FINISHING_TIME;
        mPlayerMove.setMaxSpeed(mFinishSpeed * multi);
        return mFinishingTime >= FINISHING_TIME;
    }
    
    @Override
    protected void onFinishing() {
    }

    @Override
    protected void onFinished() {
        JpctlUtils.mainThreadHandler.sendEmptyMessage(
                3412);
        Handler3D.sendMessage(4300, null);
        
        // 显示结算页面
        showFinishView();
    }
    
    /**
     * 判断比赛是否正在进行减速状态<br>
     * <b>注意</b>：该函数在update()中需要被频繁调用
     */
    protected abstract boolean isFinishing(long delta);
    
    /**
     * 显示比赛结算页面<br>
     */
    private void showFinishView() {
        AudioPlayer.getSingleton().stop();
        AmbientPlayer.getSingleton().stop();
        /** 显示2D界面 */
        Handler2D.showRaceFinishView();
    }

}
