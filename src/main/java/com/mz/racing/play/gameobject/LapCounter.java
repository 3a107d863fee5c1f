/*
 * Shows or hides a lap-marker object around the lap boundary its model's `mArg0` names. Each
 * frame, the player's waypoint progress (next index ÷ waypoint count) and round number decide
 * whether the marker is visible. A current star task whose `isShowLap` returns false keeps it
 * hidden. The task is fetched again on each frame until one is found.
 */
package com.mz.racing.play.gameobject;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.SceneNode;
import com.mz.racing.play.Race;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.play.task.CollectStarTask;
import com.mz.racing.play.task.TaskSystem;
import com.threed.jpct.Object3D;

public class LapCounter extends GameObject {
	private int mLap;
	private Object3D mObj3d;
	
	private CollectStarTask mTask;
	
	private NormalRace mRace;
	private ComWayPoint mPlayerWayPoint;
	
	public LapCounter(Race mRace, SceneNode.NodeModel model) {
		try {
			this.mRace =(NormalRace) mRace;
		} catch (Exception e) {
			this.mRace = null;
		}
		if (this.mRace != null) {
			// Lap number from the scene model. Zero or below is mapped to `totalCircles` in
			// `update`.
			mLap = model.mArg0;
			mObj3d = model.mObj3d;
			mPlayerWayPoint = (ComWayPoint) this.mRace.getRaceData().playerCar
					.getComponent(Component.ComponentType.WAYPOINT);
			mObj3d.setVisibility(false);

			TaskSystem taskSystem = SystemManager.getInstance()
					.getTaskSystem();
			if (taskSystem != null) {
				mTask = taskSystem.getCurrentStarTask();
			}
		}
	}
	
	@Override
	public void update(long delta) {
		if(this.mRace == null) return;
		
		if(mTask==null){
			TaskSystem taskSystem = SystemManager.getInstance()
					.getTaskSystem();
			if (taskSystem != null) {
				mTask = taskSystem.getCurrentStarTask();
			}
		}
		
		if (mTask!=null && !mTask.isShowLap()) {
			mObj3d.setVisibility(false);
			return;
		}
		
		boolean showFlag = false;

		// 判断要显示哪个圈数条
		float wpPercent = (float) mPlayerWayPoint.getNextIndex()
				/ mPlayerWayPoint.getWayPointsNum();

		int nextLap;
		if (mLap <= 0) {
			nextLap = this.mRace.getRaceData().totalCircles;
		} else {
			nextLap = mLap - 1;
			// When `mLap − 1` equals `totalCircles`, the target lap becomes −1 instead.
			if (nextLap == this.mRace.getRaceData().totalCircles) {
				nextLap = -1;
			}
		}

		// 接近圈末或刚过圈起点时显示
		if (wpPercent > 0.9f
				&& mPlayerWayPoint.getRound() == nextLap - 1) {
			showFlag = true;
		} else if (wpPercent < 0.1f
				&& mPlayerWayPoint.getRound() == nextLap) {
			showFlag = true;
		}

		// Visibility is only changed when it differs from the current state.
		if (mObj3d.getVisibility() != showFlag) {
			mObj3d.setVisibility(showFlag);
		}
	}
	
	@Override
	public Res.GAMEOBJECT_TYPE getType() {
		return Res.GAMEOBJECT_TYPE.LAP_COUNTER;
	}
}
