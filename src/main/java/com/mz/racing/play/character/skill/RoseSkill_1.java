/*
 * Rose's passive skill. Outside boss fights it adds one energy point about every five seconds:
 * update calls specialByRaceType on each frame to do this. While the CharacterSkillSystem energy
 * bar is full, each hit on an opponent grants 100 gold and a note on screen.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.res.cn.R;

/**罗斯:
 * 非Boss战中每5秒获得1点能量;能量槽满时击中对手可获得金币
 */
public class RoseSkill_1 extends SkillBase
{
	public final long DURATION_TIME = 5 * 1000;
	public final int GAIN_GOLD = 100;
	
	/**
	 * Milliseconds gathered since the last energy point was granted. It goes back to 0 each time a
	 * point is added.
	 */
	protected long mDurationTime = 0;
	
	public void update(long deltaTime)
	{
		specialByRaceType(deltaTime);
	}
	
	@Override
	public void onHitOther(EItemType itemType, GameEntity entity)
	{
		CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
		
		if (skillSystem.isEnergyFull() == true)
		{
			GameInterface.addGold(GAIN_GOLD, null);
			
			Message message = Message.obtain();
			message.what = 12;
			message.obj = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_169) + GAIN_GOLD;
			GameViewManager.getInstance().mHandler.sendMessage(message);
		}
	}
	
	public void specialByRaceType(long deltaTime)
	{
		switch (mType)
		{
		case NORMAL:
		case GOLD:
		case ELIMINATE:
		case TIMING:
		case DEMOLITION:
		{
			// The frame that crosses the threshold grants the point without adding its own delta.
			// At 16 ms per frame the counter reaches 5008 after 313 frames, and the 314th frame
			// adds energy and resets it.
			if (mDurationTime >= DURATION_TIME)
			{
				CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
				skillSystem.addEnergyPoint(1);
				mDurationTime = 0;
			}
			else
			{
				mDurationTime += deltaTime;
			}
			
			break;
		}
		case BOSS_FIGHT:
		default:
		{
			break;
		}
		}		
	}
}
