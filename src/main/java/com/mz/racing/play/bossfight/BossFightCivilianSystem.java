/*
 * Spawns hidden civilian vehicles ahead of the camera during the free-fight stage, one at a time
 * on a jittered timer. Each update lazily caches the civilians' model components and the boss AI,
 * then counts the timer down. When the timer reaches zero, it shows a random hidden civilian at a
 * random lateral spot a fixed distance ahead of the camera and re-arms the timer.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class BossFightCivilianSystem extends RaceGameSystem {

	protected static final long APPEAR_FREQUENCY = 300;
	protected static final float APPEAR_DISTANCE = 2000;
	
	protected BossFightData mRaceData;
		
	
	protected ComModel3D[] mCivilianModels;
	
	protected long mAppearTime;
	
	protected ArrayList<Integer> mCandidateCivilians = new ArrayList<Integer>();
	protected BossAiBase mBossAi;
	
	public BossFightCivilianSystem(Race race) {
		super(race.getGameContext());
		mRaceData = (BossFightData) race.getRaceData();
	}
	
	@Override
	public void update(long delta) {
		GameEntity[] civilians = mRaceData.getCivilians();
		
		// Built once, after the race data has civilians; if civilian loading was turned off the
		// array stays null and the method returns below.
		if (mCivilianModels == null && civilians != null) {
			mCivilianModels = new ComModel3D[civilians.length];
			for (int i = 0; i < civilians.length; i++) {
				mCivilianModels[i] = (ComModel3D) civilians[i].getComponent(Component.ComponentType.MODEL3D);
			}
		}
		
		if (mBossAi == null) {
			mBossAi = (BossAiBase) mRaceData.bossCar.getComponent(Component.ComponentType.AI);
		}
		
		if (mCivilianModels == null) return;
		
		if (mRaceData.getCurrentStage() != BossFightData.FIGHT_STAGES.FREE_FIGHT) {
			return;
		}
		
		if (mAppearTime > 0) {
			// Clamped at zero so a large delta cannot leave a negative timer; the next check
			// returns while any time remains.
			mAppearTime = Math.max(0, mAppearTime - delta);
		}
		if (mAppearTime > 0) {
			return;
		}
		
		// pick a random civilian that is currently hidden
		ComModel3D candidate = null;
		GameEntity candidateEntity = null;
		mCandidateCivilians.clear();
		for (int i = 0; i < mCivilianModels.length; i++) {
			// Visibility doubles as the free flag: a hidden civilian is available to spawn again.
			if (!mCivilianModels[i].getObject3d().getVisibility()) {
				mCandidateCivilians.add(i);
			}
		}
		if (mCandidateCivilians.size() > 0) {
			// MathUtils.random(int) is inclusive, so this picks an index from 0 to size-1.
			int id = MathUtils.random(mCandidateCivilians.size() - 1);
			candidate = mCivilianModels[mCandidateCivilians.get(id)];
			candidateEntity = mRaceData.getCivilians()[mCandidateCivilians.get(id)];
		}
		if (candidate != null) {
			candidateEntity.onReset();
			candidate.getObject3d().setVisibility(true);
			// Shared static scratch vector, reused to avoid allocating each spawn.
			SimpleVector tmpVec0 = BossAiBase.msTmpVec_0;
			
			// place it ahead of the camera at a random lane, facing backwards
			candidate.clearTranslation();
			// With SCENE_WIDTH 550, x falls in [-275, 275); z is the cached camera z plus 2000.
			tmpVec0.set((MathUtils.random() - 0.5f) * BossFightData.SCENE_WIDTH, 0, mBossAi.getCachedCameraPos().z + APPEAR_DISTANCE);
			candidate.translate(tmpVec0);
			candidate.clearRotation();
			candidate.rotateY((float) Math.PI);
			candidate.getObject3d().initDBuffData(true);
			// Next gap is 300 plus up to ±20 percent, so roughly 240 to 360.
			mAppearTime = (APPEAR_FREQUENCY + (long) ((MathUtils.random() - 0.5f) * 0.4f * APPEAR_FREQUENCY));
		}
	}
	
}
