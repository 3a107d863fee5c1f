// Stand-in for UMeng's game analytics agent: sends nothing, keeps the signed-in account, the player
// level and every level, item, pay and bonus call in `calls` for readers.
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
	/** Every call, in order, as {method name, arguments...}. */
	public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());
	public static String account;
	public static int playerLevel;
	public static boolean debugMode;

	public static void init(Context context) {
		calls.add(new Object[] { "init" });
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void onResume(Context context) {
		calls.add(new Object[] { "onResume" });
	}

	public static void onPause(Context context) {
		calls.add(new Object[] { "onPause" });
	}

	public static void onKillProcess(Context context) {
		calls.add(new Object[] { "onKillProcess" });
	}

	public static void onProfileSignIn(String user) {
		account = user;
		calls.add(new Object[] { "onProfileSignIn", user });
	}

	public static void setPlayerLevel(int level) {
		playerLevel = level;
		calls.add(new Object[] { "setPlayerLevel", level });
	}

	public static void startLevel(String level) {
		calls.add(new Object[] { "startLevel", level });
	}

	public static void finishLevel(String level) {
		calls.add(new Object[] { "finishLevel", level });
	}

	public static void failLevel(String level) {
		calls.add(new Object[] { "failLevel", level });
	}

	public static void use(String item, int num, double price) {
		calls.add(new Object[] { "use", item, num, price });
	}

	public static void buy(String item, int num, double price) {
		calls.add(new Object[] { "buy", item, num, price });
	}

	public static void bonus(double coin, int trigger) {
		calls.add(new Object[] { "bonus", coin, trigger });
	}

	public static void pay(double money, String item, int num, double price, int source) {
		calls.add(new Object[] { "pay", money, item, num, price, source });
	}
}
