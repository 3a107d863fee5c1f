/*
 * Keeps an endless road under the camera by leapfrogging two copies of the scene group, each 15000
 * units long along z. Each update compares the camera's z with the end of the current segment.
 * Once the camera passes it, the rear copy moves ahead of the front one and the array rotates, so
 * index 0 is always the rear copy. onCreate must run before reset, which lays the copies back out
 * from z 0.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.SceneNode;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class BossFightRoadSystem extends RaceGameSystem {
	protected BossFightData mRaceData;
	protected SceneNode[] mSceneNodes;

	protected int mCurrentSceneIdx = 0;
	
	protected ComModel3D mPlayerModel;

	public BossFightRoadSystem(Race race) {
		super(race.getGameContext());

		mRaceData = (BossFightData) race.getRaceData();
	}

	@Override
	public void onCreate() {
		// Slot 0 holds the original group, and every other slot holds a clone of it.
		mSceneNodes = new SceneNode[2];
		mSceneNodes[0] = Res.group.getSceneNode();
		for (int i = 1; i < mSceneNodes.length; i++) {
			mSceneNodes[i] = mSceneNodes[0].clone();
		}

		resetPos();
		
		if (mRaceData == null) {
			mRaceData = (BossFightData) GameInterface.getInstance().getRace().getRaceData();
		}
		mPlayerModel = (ComModel3D)mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
	}

	@Override
	public void update(long delta) {

		// cameraPos aliases the shared scratch vector msGlobalVec_5, which the branch below
		// overwrites, so the z comparison must happen first.
		SimpleVector cameraPos = JpctlUtils.mainCamera.followMode
				.getCamera().getPosition(Util.msGlobalVec_5);

		// each scene segment is 15000 long
		float scenePos = 15000.0f * (mCurrentSceneIdx + 1);
		
		if (cameraPos.z > scenePos) {
			// scene[0]移动到最后去
			mCurrentSceneIdx++;
			SimpleVector pos = Util.msGlobalVec_5;
			pos.set(0, 0, 15000.0f * mSceneNodes.length);
			mSceneNodes[0].translate(pos);

			// 移动数组
			SceneNode tmp = mSceneNodes[0];
			for (int i = 0; i < mSceneNodes.length - 1; i++) {
				mSceneNodes[i] = mSceneNodes[i + 1];
			}
			mSceneNodes[mSceneNodes.length - 1] = tmp;
		} else {
			// 停留在那里就行了
			for (int i = 0; i < mSceneNodes.length; i++) {
				mSceneNodes[i].translate(SimpleVector.ORIGIN);
			}
		}
	}

	@Override
	public void reset() {
		mCurrentSceneIdx = 0;
		resetPos();
	}

	protected void resetPos() {
		for (int i = 0; i < mSceneNodes.length; i++) {
			mSceneNodes[i].setLazyTransformations(false);
			// Clearing first makes the layout absolute: copy i ends at z = i * 15000, however far
			// it was moved before.
			mSceneNodes[i].clearTranslation();

			SimpleVector pos = Util.msGlobalVec_5;
			pos.set(0, 0, i * 15000.0f);
			mSceneNodes[i].translate(pos);
		}
	}
}
