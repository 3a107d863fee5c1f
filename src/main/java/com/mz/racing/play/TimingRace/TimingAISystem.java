/*
 * Keeps the set of extra track objects for the timing race and drives them each frame. Handles
 * come in through addObject, which also puts their 3D objects into the world, or through
 * addObjectNotShow, which does not. On each update a handle returning true has its objects taken
 * out of the world and is dropped from the set. Reset clears every handle and then moves each NPC
 * car onto its own randomly chosen waypoint. Other systems can reach the live handle set through
 * onQuery.
 */
package com.mz.racing.play.TimingRace;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.normalrace.NormalRace;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 计时赛AI子系统
 * 它管理和控制赛道上所增加的物体
 */
public class TimingAISystem extends RaceGameSystem implements Race.QueryListener {
	private TimingRaceData mRaceData;
	/**
	 * A HashSet, so the same handle is never held twice and the update order is not fixed.
	 */
	private Set<ObjectHandle> handlers = new HashSet<ObjectHandle>();

	private final static String CONE = "cone";
	private final static String BARRICADE = "barricade";
	private final static String PLUSTIME = "plustime";
	private final static String CAR = "car";

	private NormalRace mRace;

	public TimingAISystem(NormalRace race) {
		super(race.getGameContext());
		mRaceData = (TimingRaceData) race.getRaceData();
		mRace = race;
	}

	public void addObject(ObjectHandle handle) {
		List<Object3D> objects = handle.getObjects();
		for (Object3D object : objects) {
			this.getGameContext().getWorld().addObject(object);
		}
		handlers.add(handle);
	}

	public void addObjectNotShow(ObjectHandle handle) {
		handlers.add(handle);
	}

	/**
	 * Only query identity 100 is expected. The live set is returned, so callers see later
	 * additions and removals.
	 */
	public Object onQuery(int identity, Object[] args) {
		Debug.assertTrue(identity == 100);
		return handlers;
	}

	public void remove(ObjectHandle handle) {
		List<Object3D> objects = handle.getObjects();
		for (Object3D object : objects) {
			this.getGameContext().getWorld().removeObject(object);
		}
		handle.clear();
		handlers.remove(handle);
	}

	/**
	 * Each handle is cleared before its objects leave the world, and the set is emptied after the
	 * loop, so the iteration is not disturbed.
	 */
	public void removeAll() {
		for (ObjectHandle handle : handlers) {
			handle.clear();
			List<Object3D> objects = handle.getObjects();
			for (Object3D object : objects) {
				this.getGameContext().getWorld().removeObject(object);
			}
		}
		handlers.clear();
	}

	/**
	 * Counterpart of addObjectNotShow: the handle's objects stay in the world and only its
	 * listeners and membership go.
	 */
	public void removeNotShow(ObjectHandle handle) {
		handle.clear();
		handlers.remove(handle);
	}

	/**
	 * removeAll must run before addNpcCars so that old handles are gone before the cars are placed
	 * again.
	 */
	public void reset() {
		super.reset();
		removeAll();
		addNpcCars();
	}

	public void update(long millisec) {
		// An explicit iterator is used so that finished handles can be removed while looping.
		// Removed handles are not passed to clear here.
		Iterator<ObjectHandle> iter = handlers.iterator();
		while (iter.hasNext()) {
			ObjectHandle object = iter.next();
			boolean ret = object.update(millisec);
			if (ret) {
				for (Object3D subObject : object.getObjects()) {
					getGameContext().getWorld().removeObject(subObject);
				}
				iter.remove();
			}
		}
	}

	/** 将每辆NPC车放到一个随机且互不相同的路点上 */
	private void addNpcCars() {
		int[] point = new int[mRaceData.npcNum];
		int i = 0;

		for (i = 0; i < point.length; i++) {
			point[i] = -1;
		}
		// Positions are drawn from 2 to length-3. With 10 waypoints, nextInt(6)+2 gives 2 to 7,
		// which keeps the first two and last two waypoints out.
		int index = 2;

		for (i = 0; i < mRaceData.npcNum; i++) {
			// Slots fill in order, so the scan stops at the first empty slot after comparing the
			// new index with every earlier pick. A repeat sets index to -1 and draws again. The
			// loop only ends once an unused index is found, so the range must hold at least npcNum
			// waypoints.
			while (true) {
				boolean confine = false;
				index = MathUtils.random.nextInt(mRaceData.wayPoints.length - 4) + 2;
				for (int j = 0; j < point.length; j++) {
					if (point[j] < 0) {
						point[j] = index;
						confine = true;
						break;
					}

					if (index == point[j]) {
						index = -1;
						break;
					}
				}
				if (confine) {
					break;
				}
			}

			ComModel3D comModel = (ComModel3D) mRaceData.npcCars[i].getComponent(Component.ComponentType.MODEL3D);
			Object3D object = comModel.getObject3d();
			// org and newOrg are the same shared vector. The arguments are read before set runs,
			// so the car keeps its old height.
			SimpleVector org = object.getOrigin(Util.msGlobalVec_0);
			SimpleVector newOrg = Util.msGlobalVec_0;
			newOrg.set(mRaceData.wayPoints[index].getWayPoint().x, org.y, mRaceData.wayPoints[index].getWayPoint().z);
			object.setOrigin(newOrg);
			// Clearing rotation and translation leaves the new origin as the car's full placement.
			object.clearRotation();
			object.clearTranslation();
		}
	}
}
