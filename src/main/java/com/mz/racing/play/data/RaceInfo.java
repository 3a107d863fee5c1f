/*
 * Holds the race being run: a private copy of its descriptor, the race type and whether the start
 * is delayed.
 */
package com.mz.racing.play.data;

import com.mz.racing.play.Race;

public class RaceInfo {
    private RaceDescriptor mRaceDescripror;
    private Race.RaceType mRaceType;
    private boolean isDelayStart = false;

    /**
     * Copies each descriptor field into a new object, so later changes to the caller's descriptor
     * do not reach this one. It is package-private, so it is built from within this package.
     */
    RaceInfo(RaceDescriptor raceDescriptor) {
        mRaceDescripror = new RaceDescriptor();
        
        this.mRaceDescripror.cupIndex    = 
                            raceDescriptor.cupIndex;
        this.mRaceDescripror.raceIndex   = 
                            raceDescriptor.raceIndex;
        this.mRaceDescripror.mode        = 
                            raceDescriptor.mode;
        this.mRaceDescripror.mulitType = raceDescriptor.mulitType;
    }

    public RaceDescriptor getRaceDescriptor() {
        return mRaceDescripror;
    }

    public Race.RaceType getRaceType() {
        return mRaceType;
    }

    public void setRaceType(Race.RaceType type) {
        mRaceType = type;
    }
    
    public void setDelayStart(boolean isDelay) {
        isDelayStart = isDelay;
    }
    
    public boolean isDelayStart() {
        return isDelayStart;
    }
}
