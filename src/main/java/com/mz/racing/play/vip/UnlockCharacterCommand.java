/*
 * VIP reward that unlocks a character by id and describes it with one of three resource strings.
 */
package com.mz.racing.play.vip;

import android.content.Context;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class UnlockCharacterCommand extends Command {

	public UnlockCharacterCommand(int characterId) {
		mCharacterId = characterId;
	}

	protected int mCharacterId;

	@Override
	public String getDescription() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		String des = null;
		// Ids 0, 1 and 2 each have their own text, and any other id yields an error text.
		switch (mCharacterId) {
		case 0:
			des = "<font color='#00ff00'><b>" + activity.getString(R.string.string_des_172) + "</b></font>";
			break;
		case 1:
			des = "<font color='#00ff00'><b>" + activity.getString(R.string.string_des_173) + "</b></font>";
			break;
		case 2:
			des = "<font color='#00ff00'><b>" + activity.getString(R.string.string_des_174) + "</b></font>";
			break;
		default:
			des = "UnlockCharacterCommand:错误的人物ID";
			break;
		}
		return des;
	}

	@Override
	void excute(Context context) {
		// Unlike getDescription, this passes the id through without a range check.
		PlayerInfo.getInstance().unlockCharacter(mCharacterId);
	}

}
