/*
 * Sends commands from the menus and HUD into the race. entryGame prepares player and resource
 * state, then starts the race activity with the game data. The pause, resume and restart methods
 * post Message codes to JpctlUtils.mainThreadHandler. The remaining methods hand a message code
 * and a payload to the GameHandler that GameFactory returns for a fixed name. The receiving
 * handlers decide what each code means.
 */
package com.mz.racing.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.mz.jpctl.components.GameHandler;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.framework.GameFactory;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.activity.RaceActivityWithNewProcess;
import com.mz.racing.config.Console;
import com.mz.racing.play.RaceManager;
import com.mz.racing.play.data.GameData;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class Handler3D
{
	public static void entryGame(Activity act,GameData data)
	{
		PlayerInfo.Info info = PlayerInfo.getInstance(); 
		// The car record is looked up by the player's current CAR_ID. Its rent state is reset only
		// when Util reports that car as rented.
		PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().getCarInfo(info.CAR_ID);
		//清空状态,重新开始
		if(Util.isCarRentState(info.CAR_ID))
			carInfo.setRentState(false);
		Init.save(act.getApplicationContext());
		
		GameFactory.setFogColor(RaceManager.getRaceFogColor(act.getApplicationContext()));	
		Intent intent = null;
		//根据配置决定是否在新进程中启动游戏
		if(Console.getInstance().canRunGameInNewProcess())
		{
		    intent = new Intent(act.getApplicationContext(), RaceActivityWithNewProcess.class);
		    WLog.d("在新进程中启动游戏！");
		}
		else
		{
		    intent = new Intent(act.getApplicationContext(), RaceActivity.class);
		    WLog.d("在老进程中启动游戏！");
		}
		/**
		 * 释放车库下的资源
		 */
		Util.releaseGarage(act);
		
		//清空所有资源，重新流开始
		Res.clear();
		
		// The receiving activity must read the same "gameData" key. This putExtra call compiles
		// with GameData only because GameData is Serializable or Parcelable.
		intent.putExtra("gameData", data);//传输游戏数据
		// If the race activity already exists in the task, CLEAR_TOP finishes the activities above
		// it instead of stacking a second instance on them.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		act.startActivity(intent);	
	}
	

	
		/**
	 * 暂停并弹出操作菜单
	 */
	public static void pauseGameWithMenu()
	{
		if(JpctlUtils.mainThreadHandler != null)
		{
			// All three pause methods use code 3400. arg1 is 1 here to request the menu and 0 in
			// the other two, and only the guide pause also sets arg2 to 3.
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 1;
			JpctlUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 暂停不弹出操作菜单
	 */
	public static void pauseGameWithoutMenu()
	{
		if(JpctlUtils.mainThreadHandler != null)
		{
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 0;
			JpctlUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 因玩家引导暂停
	 */
	public static void pauseGameByPlayerGuide()
	{
		if(JpctlUtils.mainThreadHandler != null)
		{
			Message msg = Message.obtain();
			msg.what = 3400;
			msg.arg1 = 0;
			msg.arg2 = 3;
			JpctlUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 重新开始游戏
	 */
	public static void restartGame()
	{
		// Expects JpctlUtils.mainThreadHandler to be set already when this is called.
		JpctlUtils.mainThreadHandler.sendEmptyMessage(3402);
	}
	
	/**
	 * 恢复游戏
	 */
	public static void resumeGame()
	{
		if(JpctlUtils.mainThreadHandler != null)
		{
			Message msg = Message.obtain();
			msg.what = 3401;
			JpctlUtils.mainThreadHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 发送HANDLE 消息
	 * @param msgID
	 * @param msgData
	 */
	public static void sendMessage(int msgID, Object msgData)
	{
		//得到游戏线程
		GameHandler gameHandler = GameFactory.getGameHandler("Moto_V11");
		
		//发送消息
		gameHandler.sendMessage(msgID,msgData);
	}
	
	/**
	 * An Object[] argument selects this overload. A single object, or an int boxed as in
	 * switchOperationMode, goes to the other overload.
	 */
	public static void sendMessage(int msgID, Object[] msgDatas)
	{
		//得到游戏线程
		GameHandler gameHandler = GameFactory.getGameHandler("Moto_V11");
		
		//发送消息
		gameHandler.sendMessage(msgID,msgDatas);
	}
	
	public static void startRace()
	{
		//得到游戏线程
		GameHandler gameHandler = GameFactory.getGameHandler("Moto_V11");
		gameHandler.sendMessage(3501,null);
	}
	
	public static void preStartRace()
	{
		//得到游戏线程
		GameHandler gameHandler = GameFactory.getGameHandler("Moto_V11");
		gameHandler.sendMessage(3504,null);
	}
	
	public static void switchOperationMode(int mode)
	{
		//得到游戏线程
		GameHandler gameHandler = GameFactory.getGameHandler("Moto_V11");
		gameHandler.sendMessage(3500,mode);
	}
	
	public static void useItem(ItemUsageInfo itemUsageInfo)
	{
		//得到游戏线程
		GameHandler gameHandler = GameFactory.getGameHandler("Moto_V11");

		gameHandler.sendMessage(4000, itemUsageInfo);
	}
}
