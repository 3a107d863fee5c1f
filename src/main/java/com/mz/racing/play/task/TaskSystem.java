/*
 * Selects the level's star task, drives it during a race and reports each mission's start and its
 * result to every configured reporting SDK. onPreStart, or onStart when no task is held yet,
 * fetches the task from the current map model, initialises it with the race and activates it.
 * update forwards each frame delta to the task, and canUpdate accepts only the START and FINISHING
 * race states. onFinishing records reward success in PlayerInfo. onFinished either lets the task
 * settle its stars or grants three stars when there is no task, then reports the outcome.
 * getGameResult combines the game-over flag with the task result, and createTask maps a configured
 * task name to a star-task instance.
 */
package com.mz.racing.play.task;

import com.mz.jpctl.debug.ZLog;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.report.MyEvent;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;

public class TaskSystem extends RaceGameSystem{
	
	/**
	 * The level's star task. When the map model supplies none, the level is treated as a plain
	 * three-star pass.
	 */
	protected CollectStarTask mCurrentStarTask;
	/**
	 * Set true by onFinishing and cleared by reset.
	 */
	protected boolean isFinished;
	
	protected Race mRace;	
	/**
	 * When true, getGameResult returns EInvalid whatever the task reports.
	 */
	protected boolean mGameOver;
	/**
	 * Optional failure text. When it is null, a failure report falls back to the task's start
	 * description.
	 */
	protected String mFailedReason;
	
	public TaskSystem(Race Race){
		super(Race.getGameContext());
		mRace = Race;
		mGameOver = false;
		// Captured once at construction and used as the mission key in every report call.
		mLevelName = ReportHelper.getCurrentRaceName();
	}
	
	public CollectStarTask getCurrentStarTask() {
		return mCurrentStarTask;
	}
	

	@Override
	public void reset() {
		super.reset();
		// The held star task is kept, so a later onStart will not fetch or re-initialise it.
		isFinished = false;
		mGameOver = false;
		mFailedReason = null;
	}
	
	@Override
	protected boolean canUpdate(Race.State state) {
		if(Race.State.START == state || Race.State.FINISHING == state){
			return true;
		}
		return false;
	}
	
	@Override
	protected void onFinishing() {
		super.onFinishing();
		isFinished = true;
		// Success means the task produced a valid star result. With no task, the level always
		// counts as a success.
		if(mCurrentStarTask != null){
			PlayerInfo.getInstance().mRewardMapSuccess = (mCurrentStarTask.getTaskResult() != LevelManager.EStar.EInvalid);
		}else{
			PlayerInfo.getInstance().mRewardMapSuccess = true;
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
		// The task is fetched only if none is held. When the map model supplies no task,
		// onPreStart runs again on each onStart and resends the begin report.
		if(mCurrentStarTask == null){
			onPreStart();
		}
	}	
	
	
	@Override
	protected void onPreStart() {
		// Replaces any held task. initTask must run before active so the task is bound to this
		// race when it starts.
		mCurrentStarTask = 	GameInterface.getInstance().getCurrentMapModel().getStarTask();
		if(mCurrentStarTask != null){
			mCurrentStarTask.initTask(mRace);
			mCurrentStarTask.active();
		}
		
		ZLog.d("Report", mLevelName + " begin.");		
		// Iterates REPORT_SDK by index so that each configured SDK receives the begin event for
		// this level.
		for( int i = 0; i< MarketConfig.REPORT_SDK.size(); ++i)
		{
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i))
			.mission
			.onBegin(mLevelName);
		}
		
	}
	
	@Override
	public void update(long delta) {
		// With no task there is nothing to advance.
		if(mCurrentStarTask != null){
			mCurrentStarTask.update(delta);
		}
	}
	public void onPlayerHitted() {
		if(mCurrentStarTask != null){
			mCurrentStarTask.onPlayerHitted();
		}
	}
	
	@Override
	protected void onFinished() {
		// With a task, finish settles the stars. Without one, the map save is raised to 3 stars
		// and the map is marked as passed. The result is reported in either case.
		if(mCurrentStarTask != null){
			mCurrentStarTask.finish();			
		}else{
			GameInterface.getInstance().getCurrentMapModelSave().updateMaxStar(3);
			GameInterface.getInstance().getCurrentMapModel().onGoThrough();
		}
		reportRaceResult();
		
	}

	@Override
	public void onDestroy() {
		if(mCurrentStarTask != null){
			mCurrentStarTask.onDestroy();
		}
	}

	@Override
	public ESystemType getType() {
		return sGetType();
	}
	
	public static ESystemType sGetType(){
		return ESystemType.ETaskSystem;
	}
	
	protected void reportRaceResult(){
		// The race counts as completed when there is no task or the task reports completion.
		if(mCurrentStarTask == null || mCurrentStarTask.isCompleted()){
			ZLog.d("XZhJ", mLevelName + " completed.");
			for( int i = 0; i< MarketConfig.REPORT_SDK.size(); ++i)
			{
				Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i))
				.mission
				.onCompleted(mLevelName);
			}
			// An extra random-enemy event is sent only in challenge mode, with a different label
			// in each branch.
			if(Util.isChallengeRandomEnemies())
				ReportHelper.onEvent(getGameContext().getContext(), new MyEvent.EventRandomEnemy("完成"));
		}else{
			for( int i = 0; i< MarketConfig.REPORT_SDK.size(); ++i)
			{
				// This branch is reached only with a non-null task that did not complete, so
				// getDescStart can serve as the fallback reason.
				Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i))
				.mission
				.onFailed(mLevelName, mFailedReason != null ? mFailedReason : mCurrentStarTask.getDescStart());
			}
			if(Util.isChallengeRandomEnemies())
				ReportHelper.onEvent(getGameContext().getContext(), new MyEvent.EventRandomEnemy("失败"));
		}
	}
	
	/**
	 * Matches the name exactly: it is case-sensitive and not trimmed, and each call returns a new
	 * instance. For example, "timeToFinish" gives a CollectStarTimeLimitToFinish, while "
	 * timeToFinish" with a leading space throws. A null or empty name also throws.
	 */
	public static ITask createTask(String str){
		if(str == null || str.equals("")){
			throw new RuntimeException("当前关卡Task名字为空");
		}
		
		CollectStarTask starTask;
		
		if(str.equals("timeToDestroy")){
			starTask = new CollectStarAccordingDestroyInLimitTime();
		}else if(str.equals("timeToDestroyGoldCarrier")){
			starTask = new CollectStarByKillGoldCarrier();
		}else if(str.equals("timeToFinish")){
			starTask = new CollectStarTimeLimitToFinish();
		}else if(str.equals("timeToKill")){
			starTask = new CollectStarTimeLimitToKill();
		}else if(str.equals("timeInCombo")){
			starTask = new CollectStarTimeLimitInCombo();
		}else if(str.equals("timeToComboAccrued")){
			starTask = new CollectStarTimeLimitToComboAccrued();
		}else if(str.equals("timeToGetCoin")){
			starTask = new CollectStarTimeLimitToGetCoin();
		}else if(str.equals("timeToSurvive")){
			starTask = new CollectStarTimeLimitToSurvive();
		}else if(str.equals("timeToFly")){
			starTask = new CollectStarTimeLimitToFly();
		}else if(str.equals("byRanking")){
			starTask = new CollectStarAccordingRank();
		}else if(str.equals("byRankingOne")){
			starTask = new CollectStarAccordingRankOne();
		}else if(str.equals("byEliminate")){
			starTask = new CollectStarEliminateRace();
		}else if(str.equals("beingHit")){
			starTask = new CollectStarAccordingPlayerBeHitted();
		}else if(str.equals("alwaysThree")){
			starTask = new CollectStarAlwaysThreeStar();
		}else if(str.equals("escapeCop")){
			starTask = new CollectStarByEscapeCop();
		}else if(str.equals("avoidCollisions")){
			starTask = new CollectStarWithLessCollisions();
		}else if(str.equals("breakShield")){
			starTask = new CollectStarInBreakShield();
		}else if(str.equals("killBoss")){
			starTask = new CollectStarKillBoss();
		}else{
			throw new RuntimeException("未找到合适Task(确认名字首尾不包含空格):" + str);
		}
		return starTask;
	}
	
	public void setFailedReason(String failedReason){
		mFailedReason = failedReason;
		}
	
	public void setGameOver(boolean gameOver) {
		mGameOver = gameOver;
	}
	
	public boolean isGameOver() {
		return mGameOver;
	}
	
	/**
	 * Examples: with the game-over flag set, the result is EInvalid. With no game over and no
	 * task, it is EThree. Otherwise the task's own result is returned.
	 */
	public LevelManager.EStar getGameResult() {
		LevelManager.EStar result = LevelManager.EStar.EInvalid;
		if(!mGameOver){
			if(mCurrentStarTask!=null){
				result = mCurrentStarTask.getTaskResult();
			}else{
				result = LevelManager.EStar.EThree;
			}
		}
		return result;
	}
	protected String mLevelName;
}
