/*
 * Speed-up item buff: onStart raises the max speed by a rate read from item attribute 4 and jumps
 * the entity to that speed, and onStop brings the max back to the origin value. With a race
 * context it also records task statistics, the most consecutive speed-up uses and the longest
 * accumulated speed-up time, keeping only the largest values. On stop it clears the continue-use
 * task flag.
 */
package com.mz.racing.play.buff;

import android.util.Log;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.RaceContext;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.play.item.data.ItemAttributeBuffSpeedUp;

public class BuffSpeed extends Buff {
	
	private float mSpeedUpRate = 0.0f;
	private RaceContext mRaceContext = null;
	/**
	 * Sum of every duration added to this buff; onStop does not reset it.
	 */
	private long mMaxContinueTime = 0;
	/**
	 * Consecutive-use counter: 1 at start, +1 per re-add, 0 at stop.
	 */
	private int flag;
	private BuffSpeed(long continueTime, RaceContext raceContext) {
		super(continueTime);
		// May be null, in which case no task statistics are written.
		mRaceContext = raceContext;//传入值不为空  记录任务数值
		ItemAttributeBuffSpeedUp attri = (ItemAttributeBuffSpeedUp) Item.getInstance().getAttribute(4);
		this.mSpeedUpRate = attri.speedUpRate;
	}
	
	@Override
	public BuffType getType() {
		return BuffType.SPEED;
	}

	@Override
    public void reAdded(Buff anotherBuffer) {
	    // The base extends the time, and the same amount is added to the running total.
	    super.reAdded(anotherBuffer);//每添加一个（持续）加速道具 记录增加的
	    mMaxContinueTime += anotherBuffer.getDuration();//记录最大连续加速时间
	    flag++; //记录最大连续加速次数
	    // The count is written only from re-adds, so a single use never records 1 in the task
	    // info.
	    recordMaxContinueUseItem();//记录最大连续加速次数
	    recordMaxItemContinueTime();//记录最大连续加速时间
    }

	@Override
	protected void onStart(GameEntity who) {
	    flag = 1;//最大连续使用加速道具的次数  第一次加速时开始为1 
	    mMaxContinueTime += getDuration();//初始添加加速时间 同时记录时间
	    recordMaxItemContinueTime();
	    ComMove move = (ComMove) who.getComponent(Component.ComponentType.MOVE);
        float finalMaxSpeed = 0.0f;
        
        // The raise starts from the larger of current and origin max: rate 1.5 with max 120 and
        // origin 100 gives 180.
        if (move.getMaxSpeed() > move.getOriginMaxSpeed()) {
            finalMaxSpeed = move.getMaxSpeed();
        } else {
            finalMaxSpeed = move.getOriginMaxSpeed();
        }
        
        move.setMaxSpeed(mSpeedUpRate * finalMaxSpeed);
        // Speed jumps straight to the new max.
        move.setSpeed(move.getMaxSpeed());
		if(who.isPlayer()){
	        ComEffect effect = (ComEffect) who.getComponent(Component.ComponentType.EFFECT);
	        effect.showSpeedUpEffect = 1;
		}
	}

	@Override
	protected void onStop(GameEntity who) {
	    flag = 0;//添加结束 加速标志位设为0
	    ComMove move = (ComMove) who.getComponent(Component.ComponentType.MOVE);
	    // Lowers only a max above origin, so a max already below origin is left as is.
	    if (move.getMaxSpeed() > move.getOriginMaxSpeed()) {
	        move.setMaxSpeed(move.getOriginMaxSpeed());
	    }
	    WLog.d("buffspeed on stop");
	    if(mRaceContext!=null){
	        // Any stop clears the continue-use flag.
	        mRaceContext.mTaskInfo.mContinueUseSpeedIsTrue = false;	        
	        android.util.Log.i("stop", "整个比赛是否一直在加速 任务失败了！！！！");
	    }	    
	}
	private void recordMaxContinueUseItem(){
	    if(mRaceContext != null){
            android.util.Log.i("msg", "recordMaxContinueUseItem");
            // Keeps the highest count seen so far.
            if(mRaceContext.mTaskInfo.mContinueSpeedCounts < flag){               
               
                mRaceContext.mTaskInfo.mContinueSpeedCounts = flag;
            }
            android.util.Log.i("msg", "连续加速的次数" + mRaceContext.mTaskInfo.mContinueSpeedCounts);
        }
	      
	  }
	private void recordMaxItemContinueTime(){
	    if(mRaceContext != null){  
            if( mRaceContext.mTaskInfo.mSpeedMaxContinueTime < mMaxContinueTime){              
              mRaceContext.mTaskInfo.mSpeedMaxContinueTime = mMaxContinueTime; 
            }
        }
	}
	

	

}
