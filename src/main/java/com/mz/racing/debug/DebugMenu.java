/*
 * Builds a "调试" (debug) submenu of cheat and diagnostic actions and runs the chosen one.
 * initAniMenu adds the items with ids counting up from Menu.FIRST in listing order, and handleMenu
 * dispatches on those ids by number. That means the add order and the case numbers 1 to 33 must
 * stay in step. Each action shows a toast and changes state through GameInterface, Util,
 * PlayerInfo, Console or MemProfilingWindow, or starts an activity.
 */
package com.mz.racing.debug;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import com.mz.racing.activity.MenuCamera;
import com.mz.racing.activity.SecretActivity;
import com.mz.racing.config.Console;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class DebugMenu {

	/**
	 * Menu.FIRST is 1, so the first item added gets id 1, matching case 1 in handleMenu.
	 */
	private static final int MENU_START = Menu.FIRST;

	public boolean onCreateOptionMenu(Menu menu) {
		SubMenu aniMenu = menu.addSubMenu("调试");
		initAniMenu(aniMenu);
		// Returning true lets the options menu be shown.
		return true;
	}

	/**
	 * Returns true whether or not the id was handled, so every selection is treated as consumed.
	 */
	public boolean onOptionsItemSelected(MenuItem item, Context context) {
		int id = item.getItemId();
		// 其他功能菜单处理
		if (handleMenu(id, context)) {
			return true;
		}
		return true;
	}

	/**
	 * Returns false for ids outside 1 to 33, and for case 2 when the level maps are not loaded
	 * yet; every other case returns true.
	 */
	private boolean handleMenu(int id, Context context) {
		switch (id) {
		case 1:
			// Adds 1,000,000 gold with "DEBUG" passed as the second argument.
			GameInterface.addGold(1000000, "DEBUG");
			showToast("获得100万金币！", context);
			break;
		case 2:
			// A null map list stops the unlock before Util.unlockAllMap runs, and the toast tells
			// the user to open map selection first.
			if(LevelManager.getInstance().getAllLevelMaps() == null) {
				showToast("解锁地图失败，请先进入选地图界面！", context);
				return false;
			}
			Util.unlockAllMap();
			showToast("解锁所有标准赛地图！", context);
			break;
		case 3:
			showToast("得到100个奖杯！", context);
			PlayerInfo.getInstance().setCup(
					PlayerInfo.getInstance().getCup() + 100);
			break;
		case 4:
			showToast("得到所有碎片！", context);
			// Adds ten of each of the three fragment types, then saves through Init.save right
			// away; the other cases do not call Init.save here.
			GameInterface.addItemNumber(EItemType.ECLAW_FRAGMENT, 10, 0);
			GameInterface.addItemNumber(EItemType.EBOW_FRAGMENT, 10, 0);
			GameInterface.addItemNumber(EItemType.EWEB_FRAGMENT, 10, 0);
			Init.save(context);
			break;
		case 5:
			showToast("车辆和人物已解锁！", context);
			Util.gainAllCars(context);
			Util.gainAllCharacters(context);
			break;
		case 6:
			showToast("解锁所有武器", context);
			Util.unlockAllWeapons();
			break;
		case 7:// 进入隐藏菜单界面
			// Despite its menu label, item 7 opens SecretActivity.
			Intent i = new Intent(context, SecretActivity.class);
			context.startActivity(i);
			break;
		case 8:
			showToast("C,D车改装卡 +1", context);
			Util.addFreeUpgradeCard();
			break;
		case 9:
			showToast("A,B车租借卡 +1", context);
			Util.addRentCard();
			break;
		case 10:
			showToast("开启路点显示！", context);
			Console.getInstance().setShowWaypoints(true);
			break;
		case 11:
			showToast("关闭路点显示！", context);
			Console.getInstance().setShowWaypoints(false);
			break;
		case 12:
			showToast("开启触屏暂停！", context);
			Console.getInstance().setTouchPause(true);
			break;
		case 13:
			showToast("关闭触屏暂停！", context);
			Console.getInstance().setTouchPause(false);
			break;
		case 14:
			showToast("采用npc视角！", context);
			Console.getInstance().setNpcCameraView(true);
			break;
		case 15:
			showToast("采用玩家视角！", context);
			Console.getInstance().setNpcCameraView(false);
			break;
		case 16:
			showToast("开启赛道信息显示！", context);
			Console.getInstance().setShowRaceInfo(true);
			break;
		case 17:
			showToast("关闭赛道信息显示！", context);
			Console.getInstance().setShowRaceInfo(false);
			break;
		case 18:
			showToast("开启付费！", context);
			Console.getInstance().setFee(true);
			break;
		case 19:
			showToast("关闭付费！", context);
			Console.getInstance().setFee(false);
			break;

		case 20:
			showToast("所有赛道设置为1圈！", context);
			Console.getInstance().setAllRaceToCircle_1(true);
			break;
		case 21:
			showToast("显示透明墙！", context);
			Console.getInstance().setShowCollisionWall(true);
			break;
		case 22:
			showToast("开启内存调试窗口！", context);
			// 打开内存调试窗口
			MemProfilingWindow.enable(context, MemProfilingWindow.class);
			break;
		case 23:
			showToast("关闭内存调试窗口！", context);
			// 禁止内存调试窗口
			MemProfilingWindow.disable(context, MemProfilingWindow.class);
			break;
		case 24:
			showToast("开启普通赛新手提示！", context);
			// Setting mGuideProgress back to 0 restarts the normal-race beginner hints, as the
			// toast says.
			PlayerInfo.getInstance().mGuideProgress = 0;
			break;
		case 25:
			showToast("开启性能调试窗口！", context);
			Console.getInstance().setPerformanceDebugWindow(true);
			break;
		case 26:
			showToast("关闭性能调试窗口！", context);
			Console.getInstance().setPerformanceDebugWindow(false);

			break;
		case 27:
			showToast("高画质！", context);
			// The graphic quality levels run 0, -1, -2 and -3, from high to ultra-low.
			Console.getInstance().setGraphicQuality(0);
			break;
		case 28:
			showToast("中画质！", context);
			Console.getInstance().setGraphicQuality(-1);
			break;
		case 29:
			showToast("低画质！", context);
			Console.getInstance().setGraphicQuality(-2);
			break;
		case 30:
			showToast("超低画质！", context);
			Console.getInstance().setGraphicQuality(-3);
			break;
		case 31:
			showToast("从外部SD卡加载数据！", context);
			// true makes data load from the external SD card; case 32 sets false to load from the
			// apk.
			Console.getInstance().setLoadSd(true);
			break;
		case 32:
			showToast("从apk加载数据！", context);
			Console.getInstance().setLoadSd(false);
			break;
		case 33:
			Intent intent = new Intent(context, MenuCamera.class);
			context.startActivity(intent);
			break;
		default:
			return false;
		}
		return true;
	}

	private void initAniMenu(SubMenu aniMenu) {
		// id++ gives each add the next id: 1 for "加钱1亿" and 33 for "菜单相机". Inserting or removing
		// an item shifts every later id and moves it onto a different case.
		int id = MENU_START;
		aniMenu.add(0, id++, 0, "加钱1亿");
		aniMenu.add(0, id++, 0, "解锁地图");
		aniMenu.add(0, id++, 0, "得到100个奖杯");
		aniMenu.add(0, id++, 0, "得到所有碎片");
		aniMenu.add(0, id++, 0, "解锁所有车辆和人物");
		aniMenu.add(0, id++, 0, "解锁所有武器");

		aniMenu.add(0, id++, 0, "读取配置文件方式");

		aniMenu.add(0, id++, 0, "添加C,D车改装卡");
		aniMenu.add(0, id++, 0, "添加A,B车租借卡");

		aniMenu.add(0, id++, 0, "开启路点");
		aniMenu.add(0, id++, 0, "关闭路点");

		aniMenu.add(0, id++, 0, "单击屏幕暂停游戏");
		aniMenu.add(0, id++, 0, "取消单击屏幕暂停游戏");

		aniMenu.add(0, id++, 0, "NPC视角");
		aniMenu.add(0, id++, 0, "玩家视角");
		aniMenu.add(0, id++, 0, "显示赛道信息");
		aniMenu.add(0, id++, 0, "停止显示赛道信息");
		aniMenu.add(0, id++, 0, "开启支付");
		aniMenu.add(0, id++, 0, "关闭支付");

		aniMenu.add(0, id++, 0, "所有赛道1圈");

		aniMenu.add(0, id++, 0, "显示透明墙");

		aniMenu.add(0, id++, 0, "开启内存调试窗口");
		aniMenu.add(0, id++, 0, "关闭内存调试窗口");

		aniMenu.add(0, id++, 0, "开启新手提示");
		aniMenu.add(0, id++, 0, "开启性能调试窗口");
		aniMenu.add(0, id++, 0, "关闭性能调试窗口");

		aniMenu.add(0, id++, 0, "高画质");
		aniMenu.add(0, id++, 0, "中画质");
		aniMenu.add(0, id++, 0, "低画质");
		aniMenu.add(0, id++, 0, "超低画质");

		aniMenu.add(0, id++, 0, "从外部SD卡加载数据");
		aniMenu.add(0, id++, 0, "从apk加载数据");
		
		aniMenu.add(0, id++, 0, "菜单相机");
	}

	private void showToast(String text, Context context) {
		// LENGTH_SHORT keeps each confirmation brief; the toast is shown on the given context.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

}
