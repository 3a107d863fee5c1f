/*
 * Sets up the gold race: a Race whose data is a GoldRaceData, which raises jPCT's far plane to
 * 2500 while the race runs and restores it afterwards. On destroy it also resets the static
 * GIVE_BIG_GOLD and PRIZE_MULIT flags.
 */
package com.mz.racing.play.goldrace;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceSystemFactory;
import com.threed.jpct.Config;

public class GoldRace extends Race {
	
	public static boolean GIVE_BIG_GOLD = false;

    public static int PRIZE_MULIT = 1;

    private float mBackedFarPlane;

	public GoldRace(GoldRaceData raceData, RaceSystemFactory systemFactory) {
		super(raceData, systemFactory);
        // Static, so each new gold race resets the multiplier left over from an earlier one.
        PRIZE_MULIT = 1;
	}

	@Override
	public GoldRaceData getRaceData() {
		return (GoldRaceData) super.getRaceData();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        GIVE_BIG_GOLD = false;
        PRIZE_MULIT = 1;
        Config.farPlane = mBackedFarPlane;
    }

    @Override
    protected void onEntry() {
        super.onEntry();
        // The saved value must be taken before the override, because onDestroy restores exactly
        // this value.
        mBackedFarPlane = Config.farPlane;
        Config.farPlane = 2500;
    }

}
