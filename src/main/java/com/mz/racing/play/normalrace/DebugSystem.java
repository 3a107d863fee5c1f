/*
 * Draws race debugging aids, switched on by Console flags. It can add a cube at each waypoint plus
 * a red polyline through them all, built once in the constructor. Each update it can draw a white
 * line from the player car to its next waypoint. After each frame it can write every NPC's ranking
 * and speed as text. The constructor caches the player and NPC components these steps read, then
 * registers itself as a post-draw listener so that onPostDraw is called.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.platform.PlatformInfo;
import com.mz.jpctl.util.TextDrawer;
import com.mz.racing.config.Console;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.Polyline;
import com.threed.jpct.Primitives;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class DebugSystem extends RaceGameSystem implements Race.PostDrawListener {
	
	
	private RGBColor mColor;
	private NormalRaceData raceData;
	private ComModel3D mPlayerModel;
	private ComWayPoint mPlayerWaypoint;
	private ComWayPoint[] mNpcWayPoionts;
	private ComScore[] mNpcScores;
	private ComMove[] mNpcMove;
	/**
	 * Set only when the waypoints were shown during construction; otherwise it stays null, which
	 * onDestroy checks for.
	 */
	private Polyline mWaypointLine;
	/**
	 * Holds the line drawn by the latest update; each update replaces it with a new line rather
	 * than moving the old one.
	 */
	private Polyline mLine;
	
	public DebugSystem(final NormalRace race) {
		super(race.getGameContext());
		mColor = new RGBColor(255, 0, 0);
		
		raceData = race.getRaceData();
		Debug.assertNotNull(raceData);
		
		mPlayerModel = (ComModel3D)raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		mPlayerWaypoint = (ComWayPoint)raceData.playerCar.getComponent(Component.ComponentType.WAYPOINT);
		
		// The waypoint check happens only here, so turning the console flag on later in the race
		// never adds the waypoint markers.
		if(Console.getInstance().canShowWayPoints()){
			Debug.startProfiling("create waypoints");
			showWaypoints();
			Debug.endProfiling("create waypoints");
		}
		
		// The three arrays are parallel to npcCars, one entry per NPC index.
		mNpcWayPoionts = new ComWayPoint[raceData.npcNum];
		mNpcScores = new ComScore[raceData.npcNum];
		mNpcMove = new ComMove[raceData.npcNum];
		
		
		GameEntity[] npc = raceData.npcCars;
		for (int i = 0; i < mNpcWayPoionts.length; i++) {
			mNpcWayPoionts[i] = (ComWayPoint)npc[i].getComponent(Component.ComponentType.WAYPOINT);
			mNpcScores[i] = (ComScore) npc[i]
					.getComponent(Component.ComponentType.SCORE);
			mNpcMove[i] = (ComMove) npc[i]
					.getComponent(Component.ComponentType.MOVE);
		}
		
		// Without this registration onPostDraw is never called, and no NPC text is drawn.
		race.registerPostDrawListener(this);
	}
	
	@Override
	public void onDestroy() {
		if(mWaypointLine != null){
			getGameContext().getWorld().removePolyline(mWaypointLine);
		}
		
		super.onDestroy();
	}


	@Override
	public void onPostDraw(World world, FrameBuffer frameBuffer, long delta) {
		if(Console.getInstance().canShowRaceInfo()){
			drawNpcInfo(frameBuffer);
		}
		
	}

	@Override
	public void update(long delta) {
		if(Console.getInstance().canShowWayPoints()){
			// Rebuilt every frame so the line starts from the car's current center; this needs the
			// player's waypoint component and its next waypoint to be present.
			showPoline(mPlayerModel, mPlayerWaypoint.getNextWaypoint().getWayPoint());
		} 
	}

	private void drawNpcInfo(FrameBuffer frameBuffer) {
		int w = frameBuffer.getWidth();
		// The text block is anchored at 75% of the screen height, counted from the top.
		int h = (int)( frameBuffer.getHeight() * 0.75f);
		PlatformInfo platformInfo = PlatformInfo.getSingleton();
		
		// Spacing scales with screen density relative to 1.5: at density 3.0, inter is 40 px and
		// inter2 is 300 px, so the text starts 300 px from the right edge.
		int inter = (int)(20.0f * platformInfo.getScreenDensity() / 1.5f);
		int inter2 = (int)(150.0f * platformInfo.getScreenDensity() / 1.5f);
		
		for(int i=0; i<raceData.npcNum; i++){
			int idx = i;
			String name = raceData.npcCars[idx].getName();
			// npc names end with their index digit
			int carIndex = Integer.parseInt(name.substring(name.length()-1));
			// Rows stack upward from h - 5. With inter 20, car index 5 lands at h - 25 and car
			// index 0 at h - 125.
			int h2 = h - 5 - (6 - carIndex) * inter;
			TextDrawer
				.getSingleton()
				.draw(name + ": " + mNpcScores[idx].ranking + ", " + mNpcMove[idx].getRealSpeed(),
				w - inter2, h2, 255, mColor
	        );
		}
		
	}
	
	private void showWaypoints(){
		// One 6-unit cube serves as the template; each waypoint gets its own clone, moved to that
		// waypoint's position.
		Object3D obj = Primitives.getCube(6.0f);
		SimpleVector[] allWayPoints = new SimpleVector[raceData.wayPoints.length];
		for(int i=0; i<raceData.wayPoints.length; i++){
			Object3D tmp = Util3D.clone(obj, true, true);
			tmp.setCulling(false);
			tmp.setVisibility(true);
			tmp.translate(raceData.wayPoints[i].getWayPoint());
			
			getGameContext().getWorld().addObject(tmp);
			allWayPoints[i] = raceData.wayPoints[i].getWayPoint();
			ZLog.d("way","way: " + raceData.wayPoints[i]);
			// getTransformedCenter writes into the shared scratch vector Util.msGlobalVec_0, so
			// the logged value reflects only this call.
			ZLog.d("way","obj: " + tmp.getTransformedCenter(Util.msGlobalVec_0));
		}
		mWaypointLine = new Polyline(allWayPoints, RGBColor.RED);
		mWaypointLine.setVisible(true);
		mWaypointLine.setWidth(1);
		mWaypointLine.setPercentage(1);
		getGameContext().getWorld().addPolyline(mWaypointLine);
	}
	
	private void showPoline(ComModel3D model, SimpleVector nextPoint){
		World world = model.getGameContext().getWorld();
		// The center is copied into a new vector because the shared scratch vector would be
		// overwritten by later calls.
		SimpleVector[] points = new SimpleVector[]{
				new SimpleVector(model.getObject3d().getTransformedCenter(Util.msGlobalVec_0)),
				nextPoint,
		};
		// The old line is removed from the world before the new one is added, so only one line
		// exists at a time.
		if(mLine != null)
			world.removePolyline(mLine);
		mLine = new Polyline(points, RGBColor.WHITE);
		world.addPolyline(mLine);
	}
}
