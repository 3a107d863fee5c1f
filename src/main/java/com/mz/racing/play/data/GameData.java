/*
 * Bundles what a race needs to start: the player's car, character and skill tree, the race
 * description, the big-gold flag and the console settings. create() fills it from the PlayerInfo
 * singleton and Console.getInstance(), and the object is passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must write and read the same fields in the
 * same order.
 */
package com.mz.racing.play.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.mz.racing.config.Console;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

/**
 * 游戏数据：车、人物、天赋、比赛描述与操控配置。<br>
 * 用于初始化{@code RuntimeGameInfo}。
 *
 */
public class GameData implements Parcelable {
    public static final String NAME = "gameData";
    
    private boolean mGiveBigGold = true;
    private PlayerData mPlayerData;
    private RaceDescriptor mRaceDescriptor;

    private Console mConsole;
    
    /**
     * Only the first of any extra arguments is used as the multiplayer race type. With none,
     * mulitType keeps its default of zero. Car enhancement comes from Util.checkStreng on the
     * current car ID.
     */
    public static GameData create(RaceDescriptor.RaceMode mode, int... mulitType) {
        GameData gameData = new GameData();
 
        PlayerData playerData = new PlayerData();

        EquipCarInfo equipCarInfo = new EquipCarInfo(PlayerInfo.getInstance().CAR_ID, Util.checkStreng(PlayerInfo.getInstance().CAR_ID));
        playerData.setEquipCarInfo(equipCarInfo);
        
        EquipPersonInfo equipPersonInfo = new EquipPersonInfo(PlayerInfo.getInstance().PERSON_ID);
        playerData.setEquipPersonInfo(equipPersonInfo);
        playerData.setSkillTree(PlayerInfo.getInstance().skillTree);
        
        gameData.setPlayerData(playerData);
        
        int cupIndex = PlayerInfo.getInstance().MAP_ID;
        int raceIndex = PlayerInfo.getInstance().MAP_ID_INDEX;
        
        RaceDescriptor raceDescriptor = new RaceDescriptor();
        raceDescriptor.cupIndex = cupIndex;
        raceDescriptor.raceIndex = raceIndex;
        raceDescriptor.mode = mode;
        
        if(mulitType != null && mulitType.length > 0) {
            raceDescriptor.mulitType = mulitType[0];
        }
        
        gameData.setRaceDescriptor(raceDescriptor);
        
        boolean isGiveBigGold = PlayerInfo.getInstance().mGoldGuide;
        gameData.setGivingBigGold(isGiveBigGold);
        
        gameData.setConsole(Console.getInstance());
        
        return gameData;
    }

    /**
     * Private, so instances come only from create() or from the Parcel creator.
     */
    private GameData() {
        
    }
    
    /**
     * @return the console
     */
    public Console getConsole() {
        return mConsole;
    }

    /**
     * @return the playerData
     */
    public PlayerData getPlayerData() {
        return mPlayerData;
    }
    
    /**
     * @return the raceDescriptor
     */
    public RaceDescriptor getRaceDescriptor() {
        return mRaceDescriptor;
    }
    
    /**
     * @return the giveBigGold
     */
    public boolean isGivingBigGold() {
        return mGiveBigGold;
    }

    /**
     * @param console the console to set
     */
    public void setConsole(Console console) {
        this.mConsole = console;
    }
    
    public void setGivingBigGold(boolean isGiving) {
        mGiveBigGold = isGiving;
    }
    
    public void setPlayerData(PlayerData playerData) {
        mPlayerData = playerData;
    }
    
    public void setRaceDescriptor(RaceDescriptor raceDescriptor) {
        mRaceDescriptor = raceDescriptor;
    }
    
    /**
     * 从Parcel中恢复
     */
    private GameData(Parcel parcel) {
        // The flag travels as a one-element boolean array, so it must be read into an array of the
        // same length it was written with.
        boolean[] bArray = new boolean[1];
        parcel.readBooleanArray(bArray);
        mGiveBigGold = bArray[0];
        
        // The three objects come back in write order: player data, race descriptor, then console.
        // A different order would make a cast fail.
        this.mPlayerData = (PlayerData)parcel.readSerializable();
        this.mRaceDescriptor = 
                (RaceDescriptor)parcel.readSerializable();
        this.mConsole = (Console)parcel.readSerializable();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        boolean[] bArray = new boolean[1];
        bArray[0] = mGiveBigGold;
        dest.writeBooleanArray(bArray);
        
        // Uses Java serialization, so PlayerData and everything it holds must be Serializable.
        // Console must be Serializable for this call to compile.
        dest.writeSerializable(mPlayerData);
        dest.writeSerializable(mRaceDescriptor);
        dest.writeSerializable(mConsole);
    }

    public static final Parcelable.Creator<GameData> CREATOR = new Parcelable.Creator<GameData>() {
        public GameData createFromParcel(Parcel in) {
            return new GameData(in);
        }

        public GameData[] newArray(int size) {
            return new GameData[size];
        }
    };
}
