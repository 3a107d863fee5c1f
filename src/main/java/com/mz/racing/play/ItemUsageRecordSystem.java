/*
 * Records item usage when the race finishes. onFinishing asks the race for the equipped items,
 * using query 140 for a GOLD race and 141 for any other, and walks the returned array; update does
 * nothing.
 */
package com.mz.racing.play;

import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.play.data.RuntimeGameInfo;

public class ItemUsageRecordSystem extends RaceGameSystem {
    protected final static String LOG_TAG = "ItemUsageRecordSystem";
    private Race mRace;

    public ItemUsageRecordSystem(Race race) {
        super(race.getGameContext());
        mRace = race;
    }

    @Override
    public void update(long dt) {
    }

    @Override
    protected void onFinishing() {
        super.onFinishing();
        handleItemUsageRecord();
    }

    private void handleItemUsageRecord() {
        RaceInfo raceInfo = RuntimeGameInfo.getInstance().getRaceInfo();
        Race.RaceType raceType = raceInfo.getRaceType();

        EquipItemInfo.EquipItem[] equipItems;
        if (raceType == Race.RaceType.GOLD) {
            equipItems = (EquipItemInfo.EquipItem[]) mRace.query(140, null);
        } else {
            equipItems = (EquipItemInfo.EquipItem[]) mRace.query(141, null);
        }

        // A null or empty answer skips the loop.
        if (equipItems != null && equipItems.length > 0) {
            for (int i = 0; i < equipItems.length; i++) {
                EquipItemInfo.EquipItem item = equipItems[i];
            }
        }
    }
}
