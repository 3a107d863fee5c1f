/*
 * Builds every process-wide singleton in a fixed order from one entry point. Constants and
 * GameInterface come first, then audio, the resource pool, the item, level, bullet and skill
 * definitions, and the player save and shop. Billing, ads, reporting, push, VIP rewards, the
 * seven-day gift and WeChat come last. mHasInited is set only at the end, so an exception partway
 * leaves it false, and the next call runs every step again.
 */
package com.mz.racing.main;

import android.app.Activity;
import android.content.Context;

import com.mz.advertisement.AdController;
import com.mz.advertisement.AdGoogle;
import com.mz.advertisement.AdRules;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.AndroidUtils;
import com.mz.fee.Fee;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PayController;
import com.mz.jpctl.audio.AmbientPlayer;
import com.mz.jpctl.audio.AudioPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.notify.Notify;
import com.mz.racing.advertisement.AdSdkFactoryImpl;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.constant.Constant;
import com.mz.racing.notify.NotifySdkFactoryImpl;
import com.mz.racing.pay.PaySdkFactoryImpl;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.play.vip.VIPRewardManager;
import com.mz.racing.report.ReportSdkFactoryImpl;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.third.WXEntry;
import com.mz.racing.util.ResourcePool;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.selectcar.Gift;
import com.mz.racing.view2d.skill.Skill;
import com.mz.report.Report;

/**
 * Starts the process-wide singletons once, from the first activity's onCreate; later calls (every
 * other activity, or the race) find them running and return at once.
 */
public final class StaticInit
{
	/** Whether the new-player pack has been shown; SelectCar loads and saves it. */
	public static boolean mShowNovicePackage = false;

	/**
	 * A static field, so it starts false in each process; a race run in its own process builds its
	 * singletons anew.
	 */
	private static boolean mHasInited = false;

	/**
	 * Menus pause nothing, and in a race every dialog that asks for a payment has already paused
	 * the race and resumes it itself, so a payment has nothing more to pause or resume.
	 */
	private static final PayController PAY_CONTROLLER = new PayController()
	{
		@Override
		public void pauseGame()
		{
		}

		@Override
		public void resumeGame()
		{
		}
	};

	/** Ads are never shown with autoPauseGame, so they pause nothing either. */
	private static final AdController AD_CONTROLLER = new AdController()
	{
		@Override
		public void pauseGame()
		{
		}

		@Override
		public void resumeGame()
		{
		}
	};

	public static void init(Activity activity)
	{
		if (mHasInited)
			return;

		// Most singletons here get the application context, which lives as long as the process;
		// only the running-activity setter, Fee, Advertisement and Report are handed the activity
		// itself.
		Context context = activity.getApplicationContext();

		// screen size and user name
		Constant.init(context);

		// Must exist before setRunningActivity is called on it.
		GameInterface.createInstance();
		// the level and task readers take their texts from the running activity
		GameInterface.getInstance().setRunningActivity(activity);

		// The audio players are created before the save is read, so the sound-off check below has
		// players to disable.
		AudioPlayer.createSingleton(context);
		SoundPlayer.createSingleton(context);
		AmbientPlayer.createSingleton(context);

		ResourcePool.createInstance();

		// Item, level and skill definitions come before the player data, which merges the item
		// list and reads levels and skill levels.
		ItemManager.createInstance();
		ItemManager.getInstance().readItemDefine(context);
		LevelManager.createInstance();
		LevelManager.getInstance().readLevelDefine(context);
		BulletManager.creatInstance();
		BulletManager.getInstance().readBulletInfo(context);
		Skill.init(context);

		// the save ("playerData"), or a new one from record/player.xml
		Init.load(context);
		Init.readShop(context);

		// a saved "sound off" stays off
		if (!PlayerInfo.getInstance().isVoiceEnable)
		{
			SoundPlayer.getSingleton().disableSound();
			AudioPlayer.getSingleton().disable();
			AmbientPlayer.getSingleton().disable();
		}

		// billing: the fee info is read before the report SDKs, which use it
		Fee.initFeeInfo(context);
		// createSingleton comes before initSingleton, which sets up the instance it made.
		Fee.createSingleton(new PaySdkFactoryImpl());
		Fee.initSingleton(activity, PAY_CONTROLLER);
		// The Item singleton's pay info is read only after the item definitions and the save are
		// loaded above.
		Fee.getSingleton().setPayInfo(Item.getInstance().getPayInfo());
		// Every successful payment passes its priceRmb to VIPRewardManager; the orderId and the
		// position are not used here.
		Fee.getSingleton().setOnPaySuccessListener(new Fee.onPaySuccessListener()
		{
			@Override
			public void onPaySuccess(String orderId, ItemPayInfo.PayItem item, Fee.PositionType positon)
			{
				VIPRewardManager.getInstance().onPaySuccess(item.priceRmb);
			}
		});

		// advertisement
		Advertisement.adTipsInfoInit(context);
		AdRules.adRulesInfoInit(context);
		AdGoogle.adInfoInit(context);
		// Created after the three info readers above have run.
		Advertisement.createSingleton(activity, new AdSdkFactoryImpl(), AD_CONTROLLER);

		// report
		Report.reportInfoInit(context);
		// Read from the manifest meta-data; every report SDK gets the same key and channel.
		String appKey = AndroidUtils.getMetaDataValue(context, "UMENG_APPKEY");
		String channel = AndroidUtils.getMetaDataValue(context, "UMENG_CHANNEL");
		// One Report singleton per configured type; with only UMENG listed, this loop runs once.
		for (int i = 0; i < MarketConfig.REPORT_SDK.size(); i++)
		{
			Report.createSingleton(activity, MarketConfig.REPORT_SDK.valueAt(i), appKey, channel,
					new ReportSdkFactoryImpl());
		}

		// notify
		Notify.createSingleton(context, new NotifySdkFactoryImpl());

		// Runs after the save has been loaded.
		VIPRewardManager.getInstance().initReward(context);

		// 7 day login reward
		Gift.mReward7DayInfo = new Gift.Reward7DayInfo();
		// Runs on the fresh Reward7DayInfo just assigned.
		Gift.loadRewardDay(context);

		WXEntry.getSingleton().Init(context);

		mHasInited = true;
	}
}
