/*
 * Holds the state of the running game as a singleton: the activity, the player data and race info
 * taken from a GameData, the config-file data, and the current Race. createInstance must be called
 * before getInstance, which otherwise throws. Car, character, camera and control config live in
 * static fields that readConfigFile fills and that are reloaded on demand when null.
 */
package com.mz.racing.play.data;

import android.app.Activity;

import com.mz.jpctl.debug.Debug;
import com.mz.racing.play.Race;

public class RuntimeGameInfo {
    private Activity mActivity;
    
    private PlayerData mPlayerData;
    private AiData[] mAiData;
    private RaceInfo mRaceInfo;
    
    private static PersonData mPersonData;
    private static CarData mCarData;
    private static CameraConfigManager mCameraConfigManager;
    private static ControlConfig mControlConfig;
    
    private Race mRace;
    private ConfigFile mConfigFile;
    
    private static RuntimeGameInfo mInstance;
    

    private RuntimeGameInfo(Activity gameActivity, GameData gameData) {
        super();
        this.mActivity = gameActivity;
        this.mPlayerData = gameData.getPlayerData();
        
        // Config is read before the race info is built. The config file is opened with the
        // activity, so the activity must already be set.
        readConfigFile();
        
        mRaceInfo = new RaceInfo(gameData.getRaceDescriptor());
    }

    /**
     * Overwrites the static config fields, which all instances share, and sets the AI data on this
     * instance.
     */
    private void readConfigFile() {
        mConfigFile = new ConfigFile(mActivity);

        mCarData = mConfigFile.getCarData();
        mPersonData = mConfigFile.getPersonData();
        mAiData = mConfigFile.getAiData();
        mCameraConfigManager = mConfigFile.getCameraConfigManager();
        mControlConfig = mConfigFile.getControlConfig();
    }
    
    public ConfigFile getConfig() {
        return mConfigFile;
    }
    
    public static void createInstance(Activity gameActivity, GameData gameData) {
        // Later calls while an instance exists are ignored, so their activity and game data are
        // not used.
        if(mInstance == null) {
            mInstance = new RuntimeGameInfo(gameActivity, gameData);
        }
    }
    
    public static RuntimeGameInfo getInstance() {
        if(mInstance == null)
            throw new RuntimeException("需要先调用RuntimGameInfo.createInstance()!");

        return mInstance;
    }
    
    /**
     * Returns true only when no instance exists.
     */
    public static boolean isOK() {
        if(mInstance == null)
            return true;
        
        return false;
    }
    
    /**
     * Drops the instance fields and the singleton, but the static config fields keep their values
     * until the next readConfigFile.
     */
    public void clear() {
        mActivity = null;
        mPlayerData = null;
        mRaceInfo = null;
        mInstance = null;
    }
    
    public CameraConfigManager getCameraConfigManager() {
        if(mCameraConfigManager == null)
            readConfigFile();
        
        return mCameraConfigManager;
    }
    
    /**
     * @return カーデータ(車の参数)データ
     */
    public static CarData getCarData() {
        // The reload goes through mInstance, so it needs an instance to exist.
        if(mCarData == null)
            mInstance.readConfigFile();
        
        return mCarData;
    }
    
    /**
     * @return the personData
     */
    public static PersonData getPersonData() {
        if(mPersonData == null)
            mInstance.readConfigFile();
        
        return mPersonData;
    }
    
    /**
     * @return コントローラデータ
     */
    public static ControlConfig getControlConfig() {
        if(mControlConfig == null)
            mInstance.readConfigFile();
        
        return mControlConfig;
    }

    /**
     * @return 返回 gameActivity。
     */
    
    public Activity getGameActivity() {
        Debug.assertNotNull(mActivity);
        return mActivity;
    }

    /**
     * @return the playerData
     */
    public PlayerData getPlayerData() {
        Debug.assertNotNull(mPlayerData);
        return mPlayerData;
    }

    /**
     * @return the aiData
     */
    public AiData[] getAiData() {
        if(mAiData == null)
            readConfigFile();
        
        return mAiData;
    }
    
    /**
     * ゲーム用情報
     */
    public RaceInfo getRaceInfo() {
        return mRaceInfo;
    }

    /**
     * @param race
     */
    public void setRace(Race race) {
        this.mRace = race;
    }
    
    public Race getRace() {
        return mRace;
    }

}
