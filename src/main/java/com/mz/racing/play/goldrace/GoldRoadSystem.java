/*
 * Makes the road look endless with two copies of one scene node, each covering 15000 units along
 * z. Each frame it reads the follow camera's position; once the camera passes the end of the
 * current node, that node jumps 30000 ahead and moves to the back of the array. reset() and
 * onCreate() put them back at z 0 and 15000.
 */
package com.mz.racing.play.goldrace;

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

public class GoldRoadSystem extends RaceGameSystem{
	protected SceneNode[] mSceneNodes;
	/**
	 * Static buffer filled by each update(), shared through getCamPos() with other code.
	 */
	protected static SimpleVector mCamPos = SimpleVector.create();
	protected int mCurrentSceneIdx = 0;
	protected GoldRaceData mRaceData;
	protected ComModel3D mPlayerModel;
	
	public GoldRoadSystem(Race race) {
		super(race.getGameContext());
		mRaceData = (GoldRaceData) race.getRaceData();
	}

	public static SimpleVector getCamPos() {return mCamPos;}
	
	@Override
	public void onCreate() {
		mSceneNodes = new SceneNode[2];
		mSceneNodes[0] = Res.group.getSceneNode();
		for (int i = 1; i < 2; i++) {
			mSceneNodes[i] = mSceneNodes[0].clone();
		}
		resetPos();
		// Falls back to the running race's data when the constructor got none.
		if (mRaceData == null) {
			mRaceData = (GoldRaceData) GameInterface.getInstance().getRace().getRaceData();
		}
		mPlayerModel = (ComModel3D) mRaceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
	}

	@Override
	public void update(long time) {
		SimpleVector camPos = JpctlUtils.mainCamera.followMode.getCamera().getPosition(mCamPos);
		// Trigger for the current front node: with index 0 the camera must pass 15000. The node at
		// 0 then goes to 30000, the order becomes node1 at 15000 and node0 at 30000, and the next
		// trigger is 30000.
		float currentTriggerVal = (float) (15000 * (mCurrentSceneIdx + 1));
		
		if (camPos.z > currentTriggerVal) {
			mCurrentSceneIdx++;
			SimpleVector vec = Util.msGlobalVec_7;
			vec.set(0, 0, 30000);
			mSceneNodes[0].translate(vec);
			// move the previous scene node to the back
			SceneNode tmp = mSceneNodes[0];
			for (int i = 0; i < mSceneNodes.length - 1; i++) {
				mSceneNodes[i] = mSceneNodes[i + 1];
			}
			mSceneNodes[mSceneNodes.length - 1] = tmp;
		} else {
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
		for (int i = 0; i < 2; i++) {
			// Lazy transformations are turned off so that each node's translation is applied as
			// soon as it is set.
			mSceneNodes[i].setLazyTransformations(false);
			mSceneNodes[i].clearTranslation();
			SimpleVector vec = Util.msGlobalVec_7;
			vec.set(0, 0, 15000 * i);
			mSceneNodes[i].translate(vec);
		}
	}
	
}
