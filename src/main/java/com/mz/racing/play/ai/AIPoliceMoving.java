/*
 * Runs one police car that appears behind the player after a cooldown, chases the player and tries
 * to hold them in a suppression zone until they are arrested, escape, or the car is destroyed.
 * update drives a state machine. FREEZE hides the car and arms a 5000 ms cooldown before WAIT.
 * WAIT spawns the car once the cooldown ends and setEvaluationForActive(true) has been called.
 * CHASE adjusts speed and lateral offset every frame and runs the suppression timers. DESTROY
 * plays the wipeout, and FAILED reports the result and returns to FREEZE. Player components are
 * fetched once in the constructor, and UI changes go out as handler messages.
 */
package com.mz.racing.play.ai;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComPoliceMoving;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.PoliceAttribute;
import com.mz.racing.report.MyEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

/**
 * 警车逻辑。
 * 注意：目前只有一辆警车。
 *
 */
public class AIPoliceMoving extends AIMoving {

	/**
	 * FAILED and FREEZE each last exactly one update before moving on, so a finished chase takes
	 * two frames to reach WAIT.
	 */
	private enum ActionState{
		WAIT,
		CHASE,
		DESTROY,
		FAILED,
		FREEZE;
	}
	
	protected static final String ESCAPE_FAILED	= "被警察抓住";	//比赛失败原因：和警察碰撞
	
	private ActionState		mState;
	private ComMove			mPlayerMove;
	private ComWayPoint 	mPlayerWayPoint;
	private ComScore 		mPlayerScore;
	private ComModel3D 		mPlayerModel;
	private ComBuff			mPlayerComBuff;
	private PoliceAttribute mPoliceAttri;
	private ComPoliceMoving mPoliceMove;
	/**
	 * Debounced flag: it turns true only after the raw area test has held for more than
	 * STATE_CHANGE_DELAY_TIME ms, and turns false after more than 50 ms outside.
	 */
	private boolean 		mInSuppressState;				//是否在压制范围中
	/**
	 * Raw result of the previous frame's area test; a change resets mStateChangeDelayTime.
	 */
	private boolean 		mPrevSuppssingAreaState;		//上一次帧时是否在压制范围中
	private boolean 		mFailedOnce;					//是否失败过一次（没能第一时间被抓）
	private long 			mCurrentSuppressingTime;		//当前被压制的时间
	private long 			mCurrentEscapeTime;				//当前逃脱成功的时间
	/**
	 * Milliseconds the raw area test has disagreed with mInSuppressState; restarts at 0 whenever
	 * the raw test flips.
	 */
	private long 			mStateChangeDelayTime;			//状态切换的延迟时间		
	private final long		STATE_CHANGE_DELAY_TIME		= 100;	//状态切换的默认延迟时间
	/**
	 * Set to 5000 by FREEZE and counted down only in WAIT; it may go below zero by up to one
	 * frame's delta.
	 */
	private long			mCoolDown = 0;		//延迟时间
	/**
	 * Loaded from the attribute duration on each spawn and reduced every CHASE frame; once below
	 * zero the chase is abandoned.
	 */
	private long 			mActiveTime; 			//警车剩余的追击时间
	private boolean 		mEscapeMode;			//玩家出现逃避模式（即：玩家撞车过一次）
	private boolean 		mCanActive;				//是否能激活觉醒
	private boolean 		mGameOver;
	
	protected AIWipeout 	mWipeOut;
	
	/**
	 * 
	 * @param attri
	 * @param policeEscapeMode 是否是逃避模式（即：玩家撞车过一次）
	 */
	public AIPoliceMoving(Race race, GameEntity []aiEntity, PoliceAttribute attri, boolean policeEscapeMode)
	{
		// Only entity 0 is used; its move component must be a ComPoliceMoving or the cast below
		// throws.
		super(aiEntity);
	
		mEscapeMode = policeEscapeMode;
		mPoliceAttri = attri;
		//获取玩家信息
		mPlayerWayPoint = (ComWayPoint) race.getRaceData().playerCar.getComponent(Component.ComponentType.WAYPOINT);
		mPlayerMove = (ComMove) race.getRaceData().playerCar.getComponent(Component.ComponentType.MOVE);
		mPlayerModel = (ComModel3D) race.getRaceData().playerCar.getComponent(Component.ComponentType.MODEL3D);
		mPlayerComBuff = (ComBuff) race.getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
		mPlayerScore = (ComScore) race.getRaceData().playerCar.getComponent(Component.ComponentType.SCORE);		
		mMovingType = AIMovingType.AIMoving_Police;
		// Starting in FREEZE makes the first update hide the car and start the cooldown.
		mState = ActionState.FREEZE;
		
		mWipeOut = new AIWipeout(race, aiEntity[0]);
		mPoliceMove = (ComPoliceMoving)mMoves[0];
		mWayPointXOffset = new float[1];
		mWayPointXOffset[0] = 0;
		
		// just hide for initial state.
		setVisibility(false);
	}
	
	/**
	 * 是否正在等待激活警车
	 * @return
	 */
	public boolean waitingForActive()
	{
		return mState == ActionState.WAIT;
	}
	
	/**
	 * 
	 * @param state
	 */
	public void setEvaluationForActive(boolean state)
	{
		mCanActive = state; 
	}
	
	public void update(long delta)
	{
		super.update(delta);
		
		switch (mState) 
		{
		case WAIT: // 目前是创建完状态
		{
			if( mCoolDown > 0 )
			{
				mCoolDown -= delta;
			} 
			else
			{
				// If activation is never allowed, the car stays in WAIT indefinitely after the
				// cooldown.
				if(mCanActive) {
					ZLog.d("ZZH","Police coming!!!!!!!!!!!");
					// start to chase
					setStartPosition();
					// Shared static flag: set true on spawn and cleared on destruction or give-up.
					AIPoliceManager.mHasPolice = true;
					
					ReportHelper.onEvent(GameInterface.getInstance().getRaceActivity(), 
							new MyEvent.EventPoliceCar("警车出现", "警车出现"));
				}
			}
		}
		break;
		case CHASE: // 主角一次生命之内，警车都处于这个状态
		{
			// 检查是否命中了
			if( mPoliceMove.getHealth() <= 0 )
			{
				mWipeOut.beginState();
				mState = ActionState.DESTROY;
				AIPoliceManager.mHasPolice = false;
			}
			else
			{
				chaseAndTrySuppressPlayer(delta);
			}
				
		}
		break;
		case DESTROY:
		{
			mWipeOut.update(delta);
			
			// Passing false skips hiding here; the next FREEZE frame hides and resets the car.
			if( mWipeOut.isShowingFinished() )
			{
				// summarize and give up chasing.
				giveUpChasing(false);
			}
		}
		break;
		// 失败后进入FREEZE，再由FREEZE进入WAIT
		case FAILED:
		{
			ReportHelper.onEvent(GameInterface.getInstance().getRaceActivity(), 
					new MyEvent.EventPoliceCar("结果", "成功"));
			
			notifyUIForAppear(false);
			mState = ActionState.FREEZE;
			
			// Cleared so the next spawn needs a fresh setEvaluationForActive(true).
			mCanActive = false;
		}
		break;
		case FREEZE:
		{
			// now finish one round of chasing.
			hideImmediatly();
			
			// goto WAIT state
			mState =  ActionState.WAIT;
			mCoolDown = 5000;
		}
		break;
		default:
			throw new RuntimeException("Wrong police moving state："+mState.toString());
		}
	}

	/**
	 * 重置
	 */
	public void onReset() {
		super.onReset();
		
		for (int i = 0; i < mAiNum; ++i) {
			// [-0.45, 0.45]  1--右， -1：左，0：中间
			mWayPoints[i].setXOffset((MathUtils.random() * 0.9f) - 0.45f);
		}
		
		// Goes straight to WAIT without touching mCoolDown, so a spawn can come as soon as
		// activation is allowed.
		mState = ActionState.WAIT;
		mInSuppressState = false;
		mPrevSuppssingAreaState = false;
		mFailedOnce = false;
		mCurrentSuppressingTime = 0;
		mCurrentEscapeTime = 0;
		mStateChangeDelayTime = 0;
		mActiveTime = 0;
		mCanActive = false;
		mWipeOut.onReset();
		// Restores full health for the next chase.
		mPoliceMove.setHealth(mPoliceAttri.getHealth());
		setVisibility(false);
		
		mGameOver = false;
	}

	/**
	 * 追赶并压制玩家
	 */
	private void chaseAndTrySuppressPlayer(long deltaTime)
	{
		boolean suppressingState = false;
		// While the player is invincible, or accelerating after one escape, the cap is 95% of the
		// cop's own speed each frame, so it decays (100, 95, 90.25…). suppressingState stays
		// false, so the player counts as out of range.
		if( (mFailedOnce && mPlayerComBuff.hasBuff(IComBuff.EBuffType.EACCELERATOR)) 
			|| mPlayerComBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY) ) //主角加速（已失败过一次）或无敌时，降低警车速度
		{
			mPoliceMove.setMaxSpeed(mPoliceMove.getCurrentSpeed() * 0.95f);
		}
		else 
		{
			if( isInSuppressingArea()) //在压制范围内
			{
				// With less than 5000 ms of chase left, the cop drops 2% of max speed per frame
				// instead of blocking.
				suppressingState = true;
				// can it suppress?
				if( mActiveTime < 5000 )
				{
					ZLog.d("ZZH","Not much time left for cop.");				//时间不多了
					// in this case, just slow down and let player go away.
					mPoliceMove.setMaxSpeed(mPoliceMove.getMaxSpeed() * 0.98f);
				}
				
				else if ( isAheadOfPlayer() ) 
				{
					//len-圆距离半径时，length最小，值最大，压制率最大
					float lengthSQ = MyMath.distanceSquare( mModels[0].position(Util.msGlobalVec_0), mPlayerModel.position(Util.msGlobalVec_1) );
					// Squared distance over squared radius: radius 100 at distance 50 gives 0.25,
					// so the branch below sets 97.5% of the player's speed.
					float lenRate = lengthSQ / (mPoliceAttri.getSuppressRadius() * mPoliceAttri.getSuppressRadius()); 
					
					// Within 80 units the cop matches the player's speed and weaves beside them
					// instead of using lenRate.
					if (MyMath.distanceSquare( mModels[0].position(Util.msGlobalVec_0), mPlayerModel.position(Util.msGlobalVec_1) )<80*80f) {
						//当距离小于80,开始忽左忽右
		
						mPoliceMove.setMaxSpeed(mPlayerMove.getCurrentSpeed());
						float lenOffset = MathUtils.random();
						if (mPlayerWayPoint.getCurrentXOffset()<0) {
							// The target lies 0.13–0.18 to the side opposite the player's offset.
							// Example: player at -0.3 with random 0.5 gives 0.155, so the target
							// is -0.145, then clamped to ±0.4.
							lenOffset=0.13f+lenOffset*0.05f;
						} else {
							lenOffset = -0.13f-lenOffset*0.05f;
						}
						mWayPointXOffset[0] = lenOffset+mPlayerWayPoint.getCurrentXOffset();
						mWayPointXOffset[0] = MathUtils.clamp(mWayPointXOffset[0], -0.4f, 0.4f);
						mWayPoints[0].setXOffset(mWayPointXOffset[0]);
					} else
					{	
						//调整速度：压制率=距离平方/半径平方
						//压制率=0时，速度和玩家相同；压制率=1时，速度比玩家低10%
						mPoliceMove.setMaxSpeed(mPlayerMove.getCurrentSpeed() * (1.0f-lenRate*0.1f));
					}
				}
				else 
				{
					// In the area but not ahead: 1.1–1.2× player speed after a first escape, a
					// steady 1.2× before it.
					if( mFailedOnce )
					{
						// at present, also slow down with faster speed and wait for player.
						// at beginning of chasing, just faster than player.
						mPoliceMove.setMaxSpeed(mPlayerMove.getCurrentSpeed() * (1.2f-MathUtils.random()*0.1f));
					}
					else
					{
						// just accelerate as max as possible.
						mPoliceMove.setMaxSpeed(mPlayerMove.getCurrentSpeed() * 1.2f);
					}
					
				}
			}
			else 
			{
				// or it is chasing behind player? 
				if( isChaseBehindPlayer() ) //在玩家后面
				{
					// Before any escape, speed is set directly, not only capped, to 1.7× the
					// player's modified original max speed, so the cop catches up at once.
					if( !mFailedOnce )
					{
						// just accelerate as max as possible.
						mPoliceMove.setCurrentSpeed( mPlayerMove.getOriginMaxSpeedModified() * 1.7f );
						mPoliceMove.setMaxSpeed(mPlayerMove.getOriginMaxSpeedModified() * 1.7f );
					}
					else
					{
						// just keep a distance with player
						mPoliceMove.setMaxSpeed( mPlayerMove.getOriginMaxSpeedModified() * 1.2f );
					}
				}
				else
				{
					// refind position to nearby player.
					ZLog.d("ZZH","Reselect pos for police");
					// Respawns behind the player, which also restarts mActiveTime, clears
					// mFailedOnce and resets every timer.
					setStartPosition();
				}
			}
		}
		
		// update suppressing state
		updateSuppresingState(suppressingState, deltaTime);
		
		//追击时间用完，警车失败
		if( mActiveTime < 0 ) // give out chasing
		{
			// mActiveTime is checked before it is reduced, so the chase ends on the frame after
			// the budget drops below zero.
			giveUpChasing(true);
		}
		else
			mActiveTime -= deltaTime;
	}
	
	/**
	 * 更新压制范围
	 * @param suppressingState
	 * @param deltaTime
	 */
	private void updateSuppresingState(boolean suppressingState, long deltaTime)
	{
		// Any flip of the raw test restarts the debounce count, so only continuous time counts.
		if( mPrevSuppssingAreaState != suppressingState )
		{
			mPrevSuppssingAreaState = suppressingState;
			mStateChangeDelayTime = 0;
		}
		
		if( suppressingState )
		{
			if( mInSuppressState ) 
			{
				//在范围内时间递增，超过一定死亡
				mCurrentSuppressingTime += deltaTime;
				// Confirmed suppression longer than the attribute duration arrests the player;
				// mGameOver makes gameOver run once.
				if( mCurrentSuppressingTime > mPoliceAttri.getSuppressDuration() )
				{
					// lose!
					ZLog.d("ZZH","You are arrest!");
					if( !mGameOver )
					{
						mGameOver = true;
						gameOver();
					}
				}
					
			}
			else
			{
				// Entering needs more than 100 ms of continuous raw suppression.
				mStateChangeDelayTime += deltaTime;
				
				if( mStateChangeDelayTime > STATE_CHANGE_DELAY_TIME )
				{
					notifyUIForSuppressing();
					mInSuppressState = true;
					mStateChangeDelayTime = 0;
				}
				
				// Both timers stay at zero until suppression is confirmed, so escape time left
				// over from earlier is cleared only then.
				mCurrentSuppressingTime = 0;
				mCurrentEscapeTime = 0;
			}
		}
		else
		{
			if( mInSuppressState)
			{
				mStateChangeDelayTime += deltaTime;
				// Leaving needs more than 50 ms of continuous raw non-suppression.
				if( mStateChangeDelayTime > 50 )
				{
					notifyUIForEscapeOut(); 
					mInSuppressState = false;
					ZLog.d("ZZH","Out of range.Chasing again! ");
					// The first confirmed escape enables the escape timer below and switches the
					// chase to the gentler post-failure speeds.
					if( !mFailedOnce )
					{
						// try to escape out of range, just one chance
						mFailedOnce = true;
					}
				}
			}
			
			// The escape timer only grows on frames outside the area; exceeding the escape
			// duration ends the chase in the player's favour.
			if( mFailedOnce )
			{
				// can player escape out of range in the duration ?
				mCurrentEscapeTime += deltaTime;
				if( mCurrentEscapeTime > mPoliceAttri.getEscapeDuration() )
				{
					// win!!
					ZLog.d("ZZH","Give up, he runs so fast");
					giveUpChasing(true);
				}
			}
		}
	}
	
	/**
	 * 是否在玩家后面
	 * @return
	 */
	private boolean isChaseBehindPlayer()
	{
		return isAfterPlayerOnWaypoint();
	}
	
	/**
	 * 是否在玩家前面
	 * @return
	 */
	private boolean isAheadOfPlayer()
	{
		// Shared scratch vectors msGlobalVec_0 to _2 are overwritten here, so callers' values in
		// them do not survive.
		SimpleVector playerPos = Util.msGlobalVec_0;
		SimpleVector playerDir = Util.msGlobalVec_1;
		
		mPlayerModel.position(playerPos);
		playerDir.set(mPlayerWayPoint.getDir());
		// Moves the reference point half a car length along the player's waypoint direction, to
		// the front of the player's car.
		playerDir.scalarMul(mPlayerModel.lengthZ / 2); // get out of playerCar for some length.
		playerPos.add(playerDir);
		
		// now get angle 
		SimpleVector dis = mModels[0].position(Util.msGlobalVec_2).calcSub( playerPos);
		
		float angle = dis.calcAngleFast( mPlayerWayPoint.getDir() );
		
		// The angle is in radians; a cop within it counts as ahead only if its next waypoint index
		// is not behind the player's.
		if( angle <= 1.8849556670552816 ) // 约108度
		{
			// player should not go through this waypoint
			return mPlayerWayPoint.getNextIndex() <= mWayPoints[0].getNextIndex();
		}
		
		return false;
	}
	
	/**
	 * 追赶状态下:警车是否在玩家后面
	 * @return
	 */
	private boolean isAfterPlayerOnWaypoint()
	{
		// Defaults to behind; false only when the cop's next index is larger and
		// ComWayPoint.isAheadOrClose(playerWPIdx, copWPIdx, 10) fails.
		boolean result = true;

		int playerWPIdx = mPlayerWayPoint.getNextIndex();
		int copWPIdx = mWayPoints[0].getNextIndex();
		
		int distance = copWPIdx - playerWPIdx;
		
		if (distance>0) {
			/*****如果警车在玩家前10个路点内,玩家追赶警车***/
			if( ComWayPoint.isAheadOrClose( playerWPIdx, copWPIdx, 10 ) )
			{
				ZLog.d("ZZH","Player isAheadOrClose of police");
			}
			else {
				result=false;
			}
		}
		
		return result;
	}

	/**
	 * 是否在压制范围内
	 * @return
	 */
	private boolean isInSuppressingArea()
	{
		boolean result = false;

		// compute distance
		float distance = MyMath.distanceSquare( mModels[0].position(Util.msGlobalVec_0), mPlayerModel.position(Util.msGlobalVec_1) );
		// Comparing squared values avoids a square root.
		if( distance < mPoliceAttri.getSuppressRadius() * mPoliceAttri.getSuppressRadius() ) //在这个半径距离内
		{
			// compute angle
			SimpleVector js = mModels[0].position(Util.msGlobalVec_0).calcSub( mPlayerModel.position(Util.msGlobalVec_1));
			float angle = js.calcAngleFast( mPlayerWayPoint.getNextWaypoint().getDirection() );
			// Angles over π/2 from the next waypoint's direction mean the cop is behind the
			// player, so the zone is the front half of the circle.
			if( angle > Math.PI / 2 )
			{
				result = false;
			}
			else
				result = true;
		}
		
		return result;
	}

	/**
	 * 击败计入激活状态
	 */
	private void setStartPosition()
	{
		// move to nearby player first.
		mPoliceMove.setMoveable(true);
		// Each spawn restarts the full chase budget.
		mActiveTime =  mPoliceAttri.getDuration();
		// go backward nearby player.
		int idx = ComWayPoint.findWaypoint(mPlayerWayPoint.getNextIndex(), ComWayPoint.DistanceType.BACKWARD_NEAR);
		
		ZLog.d("ZZH","CreatePolice - PlayerWayPt:" + mPlayerWayPoint.getNextIndex() + ";Set PoliceWayPt:" + idx);
		
		// Places the cop at the waypoint found backward and near the player's next waypoint.
		mWayPoints[0].setToTheWayPointPos( 0, idx);
		
		// These resets make every spawn, including respawns from CHASE, start a fresh chase.
		mState = ActionState.CHASE;
		mFailedOnce = false;
		mCurrentSuppressingTime = 0;
		mStateChangeDelayTime = 0;
		mInSuppressState = false;
		mPrevSuppssingAreaState = false;
		mCurrentEscapeTime = 0;
		
		notifyUIForAppear(true);
		setVisibility(true);
	}
	
	/**
	 * 放弃追击
	 * @param hideImmedialty
	 */
	private void giveUpChasing( boolean hideImmedialty )
	{
		ZLog.d("ZZH","Give up chasing!");
		AIPoliceManager.mHasPolice = false;
		mState = ActionState.FAILED;
		// Counts one escaped cop on every call, whether the chase timed out, the player escaped or
		// the car was destroyed.
		mPlayerScore.addEscapeCop();
		if( hideImmedialty )
		{
			hideImmediatly();
		}
	}
	
	/**
	 * 出现
	 * @param state
	 */
	private void notifyUIForAppear( boolean state )
	{
		// Message.obtain takes a pooled message; arg1 is 1 for appear and 0 for disappear.
		Message msg = Message.obtain();
		msg.what = 20;
		msg.arg1 = state ? 1 : 0;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
	}
	
	/**
	 * 正在追击
	 */
	private void notifyUIForSuppressing()
	{
		Message msg = Message.obtain();
		msg.what = 21;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
	}
	
	/**
	 * 正在逃逸
	 */
	private void notifyUIForEscapeOut()
	{
		Message msg = Message.obtain();
		msg.what = 22;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
	}

	/**
	 * 开始上赛道时调用，不显示出警车
	 * 但是对象已经在赛道上了
	 */
	public void onStart() 
	{ 
		super.onStart();
		
		mState = ActionState.WAIT;
		mWipeOut.onReset();
		mPoliceMove.setHealth(mPoliceAttri.getHealth());
		
		mGameOver = false;
	}
	
	/**
	 * 开始上赛道前调用，
	 * 进行游戏前几个准备操作(即：游戏正在准布置)
	 */
	public void onPreStart() {
		super.onPreStart();
		// FREEZE makes the first update hide the car and arm the 5000 ms cooldown.
		mState = ActionState.FREEZE;
		mWipeOut.onReset();
		mPoliceMove.setHealth(mPoliceAttri.getHealth());
	}

	/**
	 * 挂掉时用，立即隐藏警车
	 */
	private void hideImmediatly()
	{
		// just hide the cop car.
		// now finish one round of chasing.
		Debug.assertTrue(mWipeOut.isShowingFinished());
		// Hiding requires the wipeout to be finished, checked here and in setVisibility.
		setVisibility(false);
		
		mPoliceMove.setMoveable(false);
		
		SimpleVector pos = Util.msGlobalVec_5;
		pos.set(0, -1000, 0);
		// Shifts the model 1000 units along negative Y and stops it moving, so it stays out of
		// play until the next spawn.
		mModels[0].translate(pos);
		
		// reset police health
		mPoliceMove.setHealth(mPoliceAttri.getHealth());
	}
	
	/**
	 * 设置警车和轮胎显隐
	 * @param state
	 */
	private void setVisibility( boolean state)
	{
		if( !state )
			Debug.assertTrue(mWipeOut.isShowingFinished());
		mModels[0].getObject3d().setVisibility(state); // body 
		
		// rider is already included in body, its visibility is not set here.
		mModels[0].getExtraObject3d("copRider");
		
		//Tires
		CarAttribute.Tire []tires = mPoliceAttri.getTires();
		for( int i = 0; i < tires.length; ++i )
		{
			// Each tire is a separate extra object named by the attribute, so it needs its own
			// visibility call.
			mModels[0].getExtraObject3d(tires[i].tireName).setVisibility(state);
		}
	}

	/**
	 * Reached once per race through the mGameOver guard; the failure reason is recorded before
	 * sound stops and the UI is told.
	 */
	private void gameOver() 
	{
		ReportHelper.onEvent(GameInterface.getInstance().getRaceActivity(), 
				new MyEvent.EventPoliceCar("结果", "被抓"));

		SystemManager.getInstance().getTaskSystem().setFailedReason(ESCAPE_FAILED);
		
		// now shutdown all music
		SoundPlayer.getSingleton().stopAllSound();

		// notify the UI.
		Handler3D.sendMessage(3505, null);
	}
	
	/**
	 * 离开赛道时，调用，做一些收尾工作
	 */
	protected void onQuit() {
		if( mState == ActionState.CHASE)
		{
		}
	}

}
