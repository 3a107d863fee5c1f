/*
 * Collects analytics values (current screen name, race name, a player level, accumulated play
 * time) and sends fixed-name events to each report SDK listed in MarketConfig.REPORT_SDK. Play
 * time is banked across playBegin/playPause pairs, and the screen name is set by setActivityName
 * and translated on read. Every report method builds one event map with Event.create, adds extra
 * keys with put, and passes the same map to Report.getSingleton for each configured SDK type,
 * using the application context.
 */
package com.mz.racing.report;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.AndroidUtils;
import com.mz.baseutils.DeviceInfo;
import com.mz.baseutils.StringUtil;
import com.mz.fee.Fee;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Event;
import com.mz.report.Report;

import java.util.Map;

public class ReportHelper {

	public static boolean isNewPlayer = false;
	
  /**
   * Nanoseconds banked by playPause; playingStartTime is the System.nanoTime stamp of the running
   * span, or 0 while paused.
   */
  private static long playingTime = 0;
  private static long playingStartTime = 0;

  public static boolean isFirstRace = false;

  public static void onEvent( Context cxt, ReportEvent e )
  {
    e.onEvent( cxt );
  }

  private static String whichActivity = "none";

  public static String getCurrentActivityName()
  {
    // The translated name is stored back, so later calls see it already converted; the translated
    // values match no branch, so converting again leaves them unchanged.
    whichActivity = convertActivityName( whichActivity );
    return whichActivity;
  }

  public static String getCurrentRaceName()
  {
    RaceDescriptor raceDesc = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor();
    return getRaceName( raceDesc );
  }

  public static int getPlayerLV()
  {
    return getPlayerLvNormal();
  }

  /**
   * 返回单位:秒
   */
  public static float getPlayingTime()
  {
    float time = playingTime;
    // Adds the running span when play is active. Example: 2e9 ns banked plus 1e9 ns since
    // playBegin gives 3e9 / 1e9 = 3.0 seconds.
    if ( playingStartTime > 0 )
      time += (float)( System.nanoTime() - playingStartTime );

    return time / 1000000000f;
  }

  public static void playBegin()
  {
    // Pair each call with playPause; a second playBegin replaces the stamp, and the span before it
    // is not added to the total.
    playingStartTime = System.nanoTime();
  }

  public static void playPause()
  {
    // Adds the span since the last playBegin to the banked total and clears the start stamp, so
    // getPlayingTime counts only the banked total until the next playBegin.
    if ( playingStartTime > 0 )
      playingTime += System.nanoTime() - playingStartTime;
    playingStartTime = 0;
  }
  
  /**
   * 设备内存上限
   */
  public static void reportMemoryLimit(Context context){
	  ActivityManager myManager = (ActivityManager) context
				.getSystemService(context.ACTIVITY_SERVICE);
		// getMemoryClass is the per-app heap limit in megabytes, sent as a string under "分布".
		int memSize = myManager.getMemoryClass();
		String eventID = "APP内存上限";
		Map<String, Object> map = Event.create("分布", "" + memSize);
		for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
			Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(context.getApplicationContext(), eventID, map);
		}
  }
  
  /**
   * 新改imsi
   */
  public static void reportNewIMSI(Context context){
	  String IMSI = DeviceInfo.getNewIMSI(context);
	  // Nothing is sent when the IMSI is blank.
	  if(!StringUtil.IsBlank(IMSI)){
		  String eventID = "NewIMSI";
		  Map<String, Object> map = Event.create("imsi", IMSI);
		  for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
			  Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(context.getApplicationContext(), eventID, map);
		  }
	  }
  }
  
  /**
   * 签名
   */
  public static String reportSignedMD5(Context context){
	  String apk_sign = AndroidUtils.getSignInfoMD5(context);
	  String eventID = "SignedMD5";
	  Map<String, Object> map = Event.create("md5", apk_sign);
	  for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
		Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(context.getApplicationContext(), eventID, map);
	  }
	  // The signature is returned so the caller can compare it after it has been reported.
	  return apk_sign;
  }
  
  /**
   * 错误签名
   */
  public static void reportWrongMD5(Context context){
	  String apk_sign = AndroidUtils.getSignInfoMD5(context);
	  String eventID = "WrongMD5";
	  Map<String, Object> map = Event.create("md5", apk_sign);
	  // The event carries the actual signature under "md5" plus a fixed expected value and a fixed
	  // marker string.
	  map.put("real_md5", "f24e5fab1eef5ba8066856f7b6403e8f");
	  map.put("wrong_md5", "wrong_md5");
	  for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
		Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(context.getApplicationContext(), eventID, map);
	  }
  }
  
  /**
   * 计费成功
   * @param desc 商品描述
   * @param price 商品价格
   * @param num 商品数目
   * @param sdk 平台名称
   * @param totalPrice 总金额
   * @param positon 计费点
   */
  public static void reportPaySuccess(Context context ,String desc,double price,int num,String sdk, double totalPrice,Fee.PositionType positon){
	  String eventID = "PaySuccess";
	  String imsi = DeviceInfo.getNewIMSI(context);
	  // Prices are divided by 100 before sending. Example: price 600 with sdk "X" gives a desc
	  // that starts "6.0-X-", followed by the description, IMSI and position joined with hyphens.
	  Map<String, Object> map = Event.create("desc", price/100 + "-" + "" + sdk + "-" + desc +"-"+ imsi+ "-" + positon.toString());
	  map.put("price", price/100);
	  map.put("num", num);
	  map.put("sdk", sdk);
	  map.put("imsi", imsi);
	  map.put("total", totalPrice/100);
	  for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
		  Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(context.getApplicationContext(), eventID, map);
	  }
  }
  
  /**
   * 获取在线参数
   * @param isOnLine 是否需要在线提个数
   */
  public static void reportGetOnline(Context context ,String title,String downloadUrl,int fidMask,int typefaceIndex, float textAlpha,boolean isOnLine,boolean debugMode){
	  String eventID = "在线参数";
	  Map<String, Object> map = Event.create("title", title);
	  map.put("dl_url", downloadUrl);
	  // Parameter names differ from event keys: fidMask goes out as force_num and typefaceIndex as
	  // change_num.
	  map.put("force_num", fidMask);
	  map.put("change_num", typefaceIndex);
	  map.put("set_alpha", textAlpha);
	  map.put("need_online", isOnLine);
	  map.put("um_debug", debugMode);
	  for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
		  Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(context.getApplicationContext(), eventID, map);
	  }
  }
  
  /**
   * 每日信息
   */
  public static void reportGetDayInfo(Context context ,int fee_num,int info_num,boolean need_sd){
	  String eventID = "每日登陆";
	  Map<String, Object> map = Event.create("fee_num", fee_num + "");
	  map.put("info_num", info_num);
	  map.put("has_sd", need_sd);
	  for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
		  Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(context.getApplicationContext(), eventID, map);
	  }
  }
  
  public static void reportLoadAd(Context context ){
	  // No event is sent when no ad SDK is configured.
	  if(Advertisement.getSingleton().getType() == AdSdkFactory.AdSdkType.NONE){
		  return;
	  }
	  String eventID = "Load advertisement";
	  Map<String, Object> map = Event.create("Ad SDK", Advertisement.getSingleton().getType().toString());
	  map.put("Ad ID",Advertisement.getSingleton().getSdkId() );
	  for(int i = 0; i < MarketConfig.REPORT_SDK.size(); i++) {
		  Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).event.onEvent(context.getApplicationContext(), eventID, map);
	  }
  }
  
  public static void setActivityName( Activity newActivity)
  {
    // The greedy regex removes everything up to the last dot, so "com.mz.racing.MainActivity"
    // becomes "MainActivity", the form convertActivityName matches.
    whichActivity = newActivity.getClass().getName().replaceAll( ".*\\.", "" );
  }

  public static void setActivityName( String newActivity )
  {
    whichActivity = newActivity;
  }

  private static String convertActivityName( String activiy )
  {
    if ( activiy.equals( "MainActivity" ) )
    {
      activiy = "主菜单";
    }
    else if ( activiy.equals( "RaceActivity" ) )
    {
      activiy = "比赛中";
    }
    else if ( activiy.equals( "SelectCar" ) )
    {
      activiy = "选车";
    }
    else if ( activiy.equals( "SelectMap" ) )
    {
      activiy = "选赛道";
    }
    else if ( activiy.equals( "TasksAndTools" ) )
    {
      activiy = "选装备";
    }
    
    return activiy;
  }

  private static int getPlayerLvNormal()
  {
    int level = 1;
    //get the highest car id the player owns
    int carID = 0;
    // Checks car IDs from 7 down to 1 and keeps the first one owned; if none is owned, carID stays
    // 0.
    if ( PlayerInfo.getInstance().isCarOwned( 7 ) )
      carID = 7;
    else if ( PlayerInfo.getInstance().isCarOwned( 6 ) )
      carID = 6;
    else if ( PlayerInfo.getInstance().isCarOwned( 5 ) )
      carID = 5;
    else if ( PlayerInfo.getInstance().isCarOwned( 4 ) )
      carID = 4;
    else if ( PlayerInfo.getInstance().isCarOwned( 3 ) )
      carID = 3;
    else if ( PlayerInfo.getInstance().isCarOwned( 2 ) )
      carID = 2;
    else if ( PlayerInfo.getInstance().isCarOwned( 1 ) )
      carID = 1;
    
    int i;
    // Adds getStrengLevel(i, true) for each car below carID, then getStrengLevel(i, false) for
    // each car up to and including carID. Example: carID 2 gives 1 + true-levels of cars 0 and 1 +
    // false-levels of cars 0, 1 and 2.
    for ( i = 0; i < carID; i++ )
    {
      level += Util.getStrengLevel( i, true );
    }
    for ( i = 0; i <= carID; i++ )
    {
      level += Util.getStrengLevel( i, false );
    }
    
    return level;
  }

  private static int getPlayerLvWhenRacing()
  {

    int addLV = 0;
    if ( Util.checkStreng( PlayerInfo.getInstance().CAR_ID ) )
    {
      addLV = 1;
    }
    else
    {
      addLV = 0;
    }

    int lv = 1;
    // Maps the current car to a base level (0→1, 1→5, 2→3, 3→7); any other ID keeps 1. With
    // checkStreng true, car 3 yields 8.
    switch ( PlayerInfo.getInstance().CAR_ID )
    {
      case 0:
      {
        lv = 1;
        break;
      }
      case 1:
      {
        lv = 5;
        break;
      }
      case 2:
      {
        lv = 3;
        break;
      }
      case 3:
      {
        lv = 7;
        break;
      }
    }
    lv += addLV;

    return lv;
  }

  private static String getRaceName( RaceDescriptor rcDesc )
  {
    String des = rcDesc.toString();

    return des;
  }
}
