/*
 * Builds the in-race HUD for gold-race mode from its own layout rather than the parent's. It shows
 * the timer in place of rank and round, sets the skill button from the player's character, and
 * scales a health bar for the big car. The full HP is read once from the big car's AI component in
 * init, and updateHp scales the bar against it.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.play.goldrace.GoldRaceAiBase;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class GoldRaceLayout extends NormalRaceLayout {

	protected ImageView mHealthBigcarBar;

	protected int mHealthBigcarFull;

	public GoldRaceLayout(RaceInfo race) {
		super(race);
	}

	@Override
	public void init() {
		LayoutInflater inflater = (LayoutInflater) GameInterface.getInstance()
				.getRaceActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// mView must be assigned before the init helpers below run, because they look up their
		// views inside it.
		mView = (RelativeLayout2) inflater.inflate(R.layout.game_view_2d_gold, null);
		mHealthBigcarBar = (ImageView) mView.findViewById(R.id.bigcar_hp);

		Race race = GameInterface.getInstance().getRace();
		Debug.assertNotNull(race);
		GoldRaceAiBase bigcarAi = (GoldRaceAiBase) race.getRaceData().bigCar
				.getComponent(Component.ComponentType.AI);
		// mHealthBigcarFull stays 0 when the big car has no AI component.
		if (bigcarAi != null) {
			mHealthBigcarFull = (int) bigcarAi.getFullHp();
		}
		
		initRanking();
		initTime();
		initItem();
		initPause();
		initSkill();
		initDest();
		initEventShowUp();
		setHUDShowState(false);
	}
	
	private void initTime() {
		mView.findViewById(R.id.game_time).setVisibility(View.VISIBLE);
		mView.findViewById(R.id.game_rank).setVisibility(View.GONE);
		mView.findViewById(R.id.game_round).setVisibility(View.GONE);
	}
	
	/**
	 * PERSON_ID must be 0, 1 or 2, because it indexes a three-row table.
	 */
	private void initSkill() {
		int[][] skillsNormal = { {R.drawable.person1_skill3_normal},
				{R.drawable.person2_skill3_normal},
				{R.drawable.person3_skill3_normal} };
		mView.findViewById(R.id.energy_btn).setBackgroundResource(skillsNormal[PlayerInfo.getInstance().PERSON_ID][0]);
	}

	/**
	 * Clears only item animations and item cooldowns.
	 */
	@Override
	public void restart() {
		clearAllItemAnim();
		clearAllItemsCD();
	}

	public void updateHp(int hp) {
		ViewGroup.LayoutParams lp = mHealthBigcarBar.getLayoutParams();
		// 211 is the width at full health, and the arithmetic is integer, so the fraction rounds
		// down. With hp 50 and full 200: 211*50 = 10550, and 10550/200 = 52.
		lp.width = (int) (211 * hp / mHealthBigcarFull);
		mHealthBigcarBar.setLayoutParams(lp);
	}

	@Override
	public void updateTime(long time, int flag) {
		super.updateTime(time, flag);
	}
}
