/*
 * Holds fixed ad frequency limits and one process-wide AdRulesInfo record, persisted in the
 * ad_rules_info preferences file. The record keeps last-trigger timestamps, trigger counters and
 * flags. adRulesInfoInit replaces the record and loads it; on a first run it stamps the NONE time
 * with the current epoch seconds and saves. Most keys are the names of
 * Advertisement.AdPositionType constants, so stored data depends on that enum's spelling. Call
 * adRulesInfoInit before saveAdRulesInfo or loadAdRulesInfo, since both dereference mAdRulesInfo
 * directly.
 */
package com.mz.advertisement;

import android.content.Context;
import android.content.SharedPreferences;

public class AdRules {
    
    public static final String  AD_RULES_INFO = "ad_rules_info";
    //GAME_PAUSE1，第一个参数：最低间隔秒，第二个参数：触发概率（-100,100）
    public static final float AD_RULES_GAME_PAUSE_CHANCE = 50;
    public static final long AD_RULES_GAME_PAUSE = 0; 
    //MAIN_PAGE, 第一个参数：最低间隔秒，第二个参数：触发间隔次数
    public static final long AD_RULES_MAIN_PAGE_TRIGGER = 3;
    public static final long AD_RULES_MAIN_PAGE = 0;
    //GAME_OVER_MAP, 第一个参数：最低间隔秒，第二个参数：触发间隔次数
    public static final long AD_RULES_GAME_OVER_MAP = 3;
    public static final long AD_RULES_GAME_OVER = 0;
    //GAME_PLAY_BANNER, 第一个参数：最低间隔秒，第二个参数：触发间隔次数
    public static final long AD_RULES_GAME_PLAY_BANNER_MAP = 2;
    public static final long AD_RULES_GAME_PLAY_BANNER = 0;
    //APP_EXIT, 第一个参数：最低间隔秒，第二个参数：触发间隔次数
    public static final long AD_RULES_APP_EXIT_TRIGGER = 3;
    public static final long AD_RULES_APP_EXIT = 0;
    //UNITY_BUY_GOLD, 第一个参数：最低间隔秒，第二个参数：触发间隔分钟
    public static final long AD_RULES_UNITY_BUY_GOLD_CD = 120;
    public static final int AD_RULES_UNITY_BUY_GOLD1 = 5;
    public static final int AD_RULES_UNITY_BUY_GOLD2 = 10;

    //UNITY_STORE ，第一个参数：最低间隔秒，第二个参数：触发间隔分钟
    public static final long AD_RULES_UNITY_STORE_CD = 120;
    public static final long AD_RULES_UNITY_STORE = 0;
    public static final int AD_RULES_UNITY_BUY_ITEM1 = 10;
    public static final int AD_RULES_UNITY_BUY_ITEM2 = 20;
    public static final int AD_RULES_UNITY_BUY_ITEM3 = 30;
    public static final int AD_RULES_UNITY_BUY_ROLE1 = 15;
    public static final int AD_RULES_UNITY_BUY_ROLE2 = 20;
    public static final int AD_RULES_UNITY_BUY_SUPER = 50;

    public static final int AD_RULES_UNITY_BUY_CAR1 = 8;
    public static final int AD_RULES_UNITY_BUY_CAR2 = 15;
    public static final int AD_RULES_UNITY_BUY_CAR3 = 25;
    public static final int AD_RULES_UNITY_BUY_CAR4 = 35;

    //APP_RESUME, 第一个参数：最低间隔秒，第二个参数：触发间隔次数
    public static final long AD_RULES_APP_RESUME = 180;
    /**
     * The mutable state that saveAdRulesInfo writes. mAdNone is set in epoch seconds on a first
     * run; the other timestamps start at 0, and in this file they are only read and written.
     */
    public static class AdRulesInfo {
        // 记录上次 none 触发时间
        public long mAdNone = 0;
        // 记录上次 UNITY_STORE 触发时间
        public long mAdUnityStore = 0;
        // 记录上次 UNITY_CARD 触发时间
        public long mAdUnityCard = 0;        
        // 记录上次 UNITY_CAR1 触发时间
        public long mAdUnityCar1 = 0;
        // 记录上次 UNITY_CAR2 触发时间
        public long mAdUnityCar2 = 0;
        // 记录是否为参赛
        public boolean mIsEntryRace = false;
        
        // 记录 MAIN_PAGE 间隔次数
        public int mAdMainPageTrigger= 0;
        // 记录 APP_EXIT 间隔次数
        public int mAdAppExitTrigger = 0;
        // 记录广告移除状态
        public boolean mAdIsRemove = false;
    }
    /**
     * Null until adRulesInfoInit runs.
     */
    public static AdRulesInfo mAdRulesInfo = null;

    /**
     * Keys for the flags that are not tied to an AdPositionType name.
     */
    public static final String ENTRY_RACE     = "entry_race";
    public static final String REMOVE_ADS     = "remove_ads";
    public static final String BUY_SUPER      = "buy_super";

    /**
     * save ad rules info to preferences
     */
    public static void saveAdRulesInfo(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AD_RULES_INFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsPrivateEditor = sharedPref.edit();
        // Advertisement.AdPositionType
        prefsPrivateEditor.putLong(Advertisement.AdPositionType.NONE.name(), mAdRulesInfo.mAdNone);
        prefsPrivateEditor.putLong(Advertisement.AdPositionType.UNITY_STORE.name(), mAdRulesInfo.mAdUnityStore);
        prefsPrivateEditor.putLong(Advertisement.AdPositionType.UNITY_CARD.name(), mAdRulesInfo.mAdUnityCard);
        prefsPrivateEditor.putLong(Advertisement.AdPositionType.UNITY_CAR1.name(), mAdRulesInfo.mAdUnityCar1);
        prefsPrivateEditor.putLong(Advertisement.AdPositionType.UNITY_CAR2.name(), mAdRulesInfo.mAdUnityCar2);
        // rules type
        prefsPrivateEditor.putBoolean(ENTRY_RACE, mAdRulesInfo.mIsEntryRace);
        // MAIN_PAGE and APP_EXIT use the same enum-name keys but are stored as ints, so they must
        // be read back with getInt, as loadAdRulesInfo does.
        prefsPrivateEditor.putInt(Advertisement.AdPositionType.MAIN_PAGE.name(), mAdRulesInfo.mAdMainPageTrigger);
        prefsPrivateEditor.putInt(Advertisement.AdPositionType.APP_EXIT.name(), mAdRulesInfo.mAdAppExitTrigger);
        prefsPrivateEditor.putBoolean(REMOVE_ADS, mAdRulesInfo.mAdIsRemove);
        // commit writes synchronously, so a following load sees these values.
        prefsPrivateEditor.commit();
    }

    /**
     * load ad rules info from preferences
     */
    public static void loadAdRulesInfo(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(AD_RULES_INFO, Context.MODE_PRIVATE);
        // The NONE key serves as the saved-before marker, because saveAdRulesInfo writes it along
        // with every other field.
        if (sharedPref.contains(Advertisement.AdPositionType.NONE.name())) {
            mAdRulesInfo.mAdNone = sharedPref.getLong(Advertisement.AdPositionType.NONE.name(), 0);
            mAdRulesInfo.mAdUnityStore = sharedPref.getLong(Advertisement.AdPositionType.UNITY_STORE.name(), 0);
            mAdRulesInfo.mAdUnityCard = sharedPref.getLong(Advertisement.AdPositionType.UNITY_CARD.name(), 0);
            mAdRulesInfo.mAdUnityCar1 = sharedPref.getLong(Advertisement.AdPositionType.UNITY_CAR1.name(), 0);
            mAdRulesInfo.mAdUnityCar2 = sharedPref.getLong(Advertisement.AdPositionType.UNITY_CAR2.name(), 0);
            // rules type
            mAdRulesInfo.mIsEntryRace = sharedPref.getBoolean(ENTRY_RACE, false);
            mAdRulesInfo.mAdMainPageTrigger = sharedPref.getInt(Advertisement.AdPositionType.MAIN_PAGE.name(), 0);
            mAdRulesInfo.mAdAppExitTrigger= sharedPref.getInt(Advertisement.AdPositionType.APP_EXIT.name(), 0);
            mAdRulesInfo.mAdIsRemove = sharedPref.getBoolean(REMOVE_ADS, false);
        } else {
            // First run: only mAdNone gets a value, e.g. a millisecond clock of 5000500 becomes
            // 5000. Everything else keeps the AdRulesInfo defaults and is saved, so the marker key
            // exists next time.
            mAdRulesInfo.mAdNone = System.currentTimeMillis() / 1000;
            saveAdRulesInfo(context);
        }
    }

    /**
     * Always discards the in-memory record before loading, so unsaved changes to the old record
     * are lost.
     */
    public static void adRulesInfoInit(Context context){
        mAdRulesInfo = null;
        mAdRulesInfo = new AdRulesInfo();
        loadAdRulesInfo(context);
    }    
}
