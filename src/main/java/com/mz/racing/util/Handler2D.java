/*
 * Forwards HUD updates from any thread onto the Android main thread. Each static method lazily
 * builds one ParamRunnable subclass, kept in its own static field, copies its arguments into that
 * runnable's public fields, and posts it to JpctlUtils.mainThreadHandler. When the main thread
 * runs it, the runnable reads those fields and calls the matching GameViewManager method, but only
 * if GameViewManager.isOk(). Because each method reuses its runnable, calling it again before the
 * queued run happens overwrites the fields, so every queued run of that runnable shows the newest
 * values.
 */
package com.mz.racing.util;

import android.content.Context;
import android.widget.Toast;

import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.view2d.game.GameViewManager;

public class Handler2D
{
	/**
	 * Each field holds the single reused runnable for the method with the matching name; it starts
	 * null and is created on that method's first call. The fields are read and written without any
	 * locking.
	 */
	protected static ParamRunnable msShowOrHideRankRunnable = null;
	protected static ParamRunnable msShowRaceFinishViewRunnable = null;
	protected static ParamRunnable msShowTaskSuccessRunnable = null;
	protected static ParamRunnable msShowToastRunnable = null;
	protected static ParamRunnable msUpdateCountDownRunnable = null;
	protected static ParamRunnable msUpdateCurrentCircleRunnable = null;
	protected static ParamRunnable msUpdateEliminatedRunnable = null;
	protected static ParamRunnable msUpdateItemNumRunnable = null;
	protected static ParamRunnable msUpdateFlashTimeoutRunnable = null;
	// Separate instance for the float overload so both overloads keep their own run()
	protected static ParamRunnable msUpdateFlashTimeoutNewRunnable = null;
	protected static ParamRunnable msUpdateProgressRunnable = null;
	protected static ParamRunnable msUpdateRankingRunnable = null;
	protected static ParamRunnable msUpdateFragmentRunnable = null;
	protected static ParamRunnable msUpdateRankingTotalRunnable = null;
	protected static ParamRunnable msUpdateSpeedRunnable = null;
	protected static ParamRunnable msUpdateTimeRunnable = null;
	protected static ParamRunnable msUpdateTotalCircleRunnable = null;
	protected static ParamRunnable msUpdateGoldNumRunnable = null;
	protected static ParamRunnable msUpdatePoliceCursorRunnable = null;
	
	/**
	 * A plain value carrier whose fields are named by type and slot. Each subclass reads only the
	 * slots its method fills, so a slot that method never sets keeps whatever an earlier call left
	 * there. The base run() does nothing, and every subclass here overrides it.
	 */
	public static class ParamRunnable implements Runnable
	{
		public boolean mBoolean_0;
		public boolean mBoolean_1;
		public Context mContext_0;
		public float mFloat_0;
		/**
		 * Only the float overload of updateFlashTimeout uses this slot; updateProgress uses
		 * mFloat_0 instead.
		 */
		public float mFloat_3;
		public int mInt_0;
		public int mInt_1;
		public long mLong_0;
		public String mString_0;
		
		@Override
        public void run() {}
	}
	
	public static void showOrHideRank(int type, boolean flag)
	{
		// The first call creates the runnable and later calls reuse it.
		if (null == msShowOrHideRankRunnable)
			msShowOrHideRankRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					// If the view manager is not ready when the post runs, the update is dropped
					// and not retried.
					if (GameViewManager.isOk())
						GameViewManager.getInstance().showOrHideRank(mInt_0, mBoolean_0);
				}
			};
				
		msShowOrHideRankRunnable.mInt_0 = type;
		msShowOrHideRankRunnable.mBoolean_0 = flag;
		JpctlUtils.mainThreadHandler.post(msShowOrHideRankRunnable);
	}
	
	/**
	 * There are no arguments, so only the runnable itself is posted.
	 */
	public static void showRaceFinishView()
	{
		if (null == msShowRaceFinishViewRunnable)
			msShowRaceFinishViewRunnable =new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().showFinish();
				}
			};
			
		JpctlUtils.mainThreadHandler.post(msShowRaceFinishViewRunnable);
	}
	
	public static void showTaskSuccess(String text)
	{
		if (null == msShowTaskSuccessRunnable)
			msShowTaskSuccessRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().showTaskSuccess(mString_0);
				}
			};
				
		msShowTaskSuccessRunnable.mString_0 = text;
		JpctlUtils.mainThreadHandler.post(msShowTaskSuccessRunnable);
	}
	
	/**
	 * Unlike the other runnables, this one needs no GameViewManager; it builds the toast from the
	 * context, text and duration stored here. flag is passed as Toast's duration, for example
	 * Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
	 */
	public static void showToast(Context ctx, String text, int flag)
	{
		if (null == msShowToastRunnable)
			msShowToastRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					Toast.makeText(mContext_0, mString_0, mInt_0).show();
				}
			};
				
		// The context stays referenced by the static runnable until the next call replaces it.
		msShowToastRunnable.mContext_0 = ctx;
		msShowToastRunnable.mString_0= text;
		msShowToastRunnable.mInt_0 = flag;
		JpctlUtils.mainThreadHandler.post(msShowToastRunnable);
	}
	
	public static void updateCountDown(int count)
	{
		if(null == msUpdateCountDownRunnable)
			msUpdateCountDownRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if(GameViewManager.isOk())
						GameViewManager.getInstance().updateCountdown(mInt_0);
				}
			};
				
		msUpdateCountDownRunnable.mInt_0 = count;
		JpctlUtils.mainThreadHandler.post(msUpdateCountDownRunnable);
	}
	
	public static void updateCurrentCircle(int curRound)
	{
		if (null == msUpdateCurrentCircleRunnable)
			msUpdateCurrentCircleRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if(GameViewManager.isOk())
						GameViewManager.getInstance().updateCurrentRound(mInt_0 + 1);
				}
			};
				
		msUpdateCurrentCircleRunnable.mInt_0 = curRound;
		JpctlUtils.mainThreadHandler.post(msUpdateCurrentCircleRunnable);
	}
	
	public static void updateEliminated(int number)
	{
		if (null == msUpdateEliminatedRunnable)
			msUpdateEliminatedRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateEliminated(mInt_0);
				}
			};
				
		msUpdateEliminatedRunnable.mInt_0 = number;
		// This update waits 200 ms instead of being posted at once; another call within that
		// window overwrites mInt_0, so the run shows the last number set.
		JpctlUtils.mainThreadHandler.postDelayed(msUpdateEliminatedRunnable,200);
	}
	
	public static void updateItemNum(int number)
	{
		if (null == msUpdateItemNumRunnable)
			msUpdateItemNumRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateItemNum(mInt_0);
				}
			};
				
		msUpdateItemNumRunnable.mInt_0 = number;
		JpctlUtils.mainThreadHandler.post(msUpdateItemNumRunnable);
	}
	
	/**
	 * flag goes to mBoolean_0 and isRed to mBoolean_1. The float overload calls
	 * GameViewManager.updateFlashTimeout_New instead.
	 */
	public static void updateFlashTimeout(boolean flag, boolean isRed)
	{
		if (null == msUpdateFlashTimeoutRunnable)
			msUpdateFlashTimeoutRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if(GameViewManager.isOk())
						GameViewManager.getInstance().updateFlashTimeout(mBoolean_0, mBoolean_1);
				}
			};
				
		msUpdateFlashTimeoutRunnable.mBoolean_0 = flag;
		msUpdateFlashTimeoutRunnable.mBoolean_1 = isRed;
		JpctlUtils.mainThreadHandler.post(msUpdateFlashTimeoutRunnable);
	}
	
	public static void updateFlashTimeout(boolean isShow, float ratio)
	{
		if(null == msUpdateFlashTimeoutNewRunnable)
			msUpdateFlashTimeoutNewRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if(GameViewManager.isOk())
						GameViewManager.getInstance().updateFlashTimeout_New(mBoolean_0, mFloat_3);
				}
			};
				
		msUpdateFlashTimeoutNewRunnable.mBoolean_0 = isShow;
		msUpdateFlashTimeoutNewRunnable.mFloat_3 = ratio;
		JpctlUtils.mainThreadHandler.post(msUpdateFlashTimeoutNewRunnable);
	}
	
	/**
	 * progress travels in mFloat_0 and type in mInt_0, and both reach
	 * GameViewManager.updateProgress in that order.
	 */
	public static void updateProgress(float progress, int type)
	{
		if (null == msUpdateProgressRunnable)
			msUpdateProgressRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateProgress(mFloat_0, mInt_0);
				}
			};
				
		msUpdateProgressRunnable.mFloat_0 = progress;
		msUpdateProgressRunnable.mInt_0 = type;
		JpctlUtils.mainThreadHandler.post(msUpdateProgressRunnable);
	}
	
	/**
	 * Both values are sent so the view receives the old and the new ranking together, for example
	 * preRanking 3 and curRanking 2 arrive as mInt_0 = 3 and mInt_1 = 2.
	 */
	public static void updateRanking(int preRanking, int curRanking)
	{
		if (null == msUpdateRankingRunnable)
			msUpdateRankingRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateRanking(mInt_0, mInt_1);
				}
			};
				
		msUpdateRankingRunnable.mInt_0 = preRanking;
		msUpdateRankingRunnable.mInt_1 = curRanking;
		JpctlUtils.mainThreadHandler.post(msUpdateRankingRunnable);
	}
	
	public static void updateFragment(int flag)
	{
		if (null == msUpdateFragmentRunnable)
			msUpdateFragmentRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateFragment(mInt_0);
				}
			};
				
		msUpdateFragmentRunnable.mInt_0 = flag;
		JpctlUtils.mainThreadHandler.post(msUpdateFragmentRunnable);	
	}
	
	public static void updateRankingTotal(int total)
	{
		if (null == msUpdateRankingTotalRunnable)
			msUpdateRankingTotalRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateRankingTotal(mInt_0);
				}
			};
				
		msUpdateRankingTotalRunnable.mInt_0 = total;
		JpctlUtils.mainThreadHandler.post(msUpdateRankingTotalRunnable);
	}
	
	public static void updateSpeed(int speed)
	{
		if (null == msUpdateSpeedRunnable)
			msUpdateSpeedRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateSpeed(mInt_0);
				}
			};
				
		msUpdateSpeedRunnable.mInt_0 = speed;
		JpctlUtils.mainThreadHandler.post(msUpdateSpeedRunnable);
	}
	
	/**
	 * time travels in mLong_0 and flag in mInt_0; no unit conversion happens on the way.
	 */
	public static void updateTime(long time, int flag)
	{
		if (null == msUpdateTimeRunnable)
			msUpdateTimeRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateTime(mLong_0, mInt_0);
				}
			};
				
		msUpdateTimeRunnable.mLong_0 = time;
		msUpdateTimeRunnable.mInt_0 = flag;
		JpctlUtils.mainThreadHandler.post(msUpdateTimeRunnable);
	}
	
	/**
	 * Unlike updateCurrentCircle, the count is passed on without adding 1.
	 */
	public static void updateTotalCircle(int count)
	{
		if (null == msUpdateTotalCircleRunnable)
			msUpdateTotalCircleRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updateTotalRounds(mInt_0);
				}
			};
			
		msUpdateTotalCircleRunnable.mInt_0 = count;
		JpctlUtils.mainThreadHandler.post(msUpdateTotalCircleRunnable);
	}
	
	public static void updateGoldNum(int num)
	{
		if (null == msUpdateGoldNumRunnable)
			msUpdateGoldNumRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if(GameViewManager.isOk())
						GameViewManager.getInstance().updateGoldNum(mInt_0);
				}
			};
				
		msUpdateGoldNumRunnable.mInt_0 = num;
		JpctlUtils.mainThreadHandler.post(msUpdateGoldNumRunnable);
	}
	
	/**
	 * totalTime is forwarded unchanged through mLong_0.
	 */
	public static void updatePoliceCursor(long totalTime)
	{
		if (null == msUpdatePoliceCursorRunnable)
			msUpdatePoliceCursorRunnable = new ParamRunnable() {
				@Override
				public void run()
				{
					if (GameViewManager.isOk())
						GameViewManager.getInstance().updatePoliceCursor(mLong_0);
				}
			};
				
		msUpdatePoliceCursorRunnable.mLong_0 = totalTime;
		JpctlUtils.mainThreadHandler.post(msUpdatePoliceCursorRunnable);
	}
}
