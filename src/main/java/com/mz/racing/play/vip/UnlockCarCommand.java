/*
 * VIP reward that unlocks one car by index, or every car when the id is -1.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

public class UnlockCarCommand extends Command {

	public UnlockCarCommand(int carID) {
		mCarId = carID;
	}

	protected int mCarId;

	@Override
	public String getDescription() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// Ids from 0 to ALL_CAR.size() - 1 name one car, -1 means all cars, and any other id
		// yields an error text.
		if (mCarId >= 0 && mCarId < Init.ALL_CAR.size()) {
			return "<font color='#00ff00'><b>" + activity.getString(R.string.string_des_170)
					+ Util.getItemName(mCarId + 101)
					+ "</b></font>";
		} else if (mCarId == -1) {
			return "<font color='#00ff00'><b>" + activity.getString(R.string.string_des_171)
					+ "</b></font>";
		}
		return "UnlockCarCommand:错误的车辆ID";
	}

	@Override
	void excute(Context context) {
		// Ids outside the range that are not -1 change nothing.
		if (mCarId >= 0 && mCarId < Init.ALL_CAR.size()) {
			PlayerInfo.getInstance().unlockCar(context, mCarId);
		} else if (mCarId == -1) {
			for (int i = 0; i < Init.ALL_CAR.size(); ++i) {
				// The all-cars case unlocks by each car's own getId(), not by list position.
				PlayerInfo.getInstance().unlockCar(context, Init.ALL_CAR.get(i).getId());
			}
		}

	}

}
