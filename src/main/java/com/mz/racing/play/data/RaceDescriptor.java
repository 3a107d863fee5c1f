/*
 * Identifies which race to run by cup and track index, with mode and multiplayer type, and is
 * Java-serializable.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

/**
 * 基本上指明哪场比赛
 *
 */
public class RaceDescriptor implements Serializable {
    public static final int PK = 0;
    public static final int REVENGE = 1;
    private static final long serialVersionUID = 1L;
    public enum RaceMode {
        SINGLE,
    }
    
    /* 关卡 */
    public int cupIndex;
    /* 赛道 */
    public int raceIndex;
    /* 多人竞技时的比赛类型 */
    public int mulitType;
    /* 基本上都是单人赛 */
    public RaceMode mode = RaceMode.SINGLE;
    
    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // The track index is zero-padded to two digits, so cup 3, track 5 gives 关卡：3-赛道：05.
        return String.format("关卡：%1$d-赛道：%2$02d", cupIndex, raceIndex);
    }
}
