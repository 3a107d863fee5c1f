/*
 * Wraps one plus-time pickup model as a tracked handle and an entity named "plustime". When the
 * model collides, the handle sets the shared static isCollision flag and removes itself from the
 * AI system, while its model stays in the world. TimingResultSystem reads that flag to restore the
 * full race time and then clears it. Because update always returns false, the pickup is never
 * dropped by the AI system's per-frame loop.
 */
package com.mz.racing.play.TimingRace;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.normalrace.NormalRace;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;

import java.util.ArrayList;
import java.util.List;

public class TimingPlustimeHandler extends ObjectHandle implements CollisionListener {
	/**
	 * A static flag shared by every pickup. Only the result system sets it back to false.
	 */
	public static boolean isCollision = false;
	private List<Object3D> models;
	private static final long serialVersionUID = 1L;
	private TimingAISystem mAiSystem;
	private GameEntity mThisEntity;

	public TimingPlustimeHandler(Object3D object3D, TimingAISystem aiSystem, NormalRace race) {
		models = new ArrayList<Object3D>();
		models.add(object3D);
		mAiSystem = aiSystem;
		object3D.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

		setCollision();
		mThisEntity = GameEntity.create("plustime", mAiSystem.getGameContext());
		ComModel3D comModel = new ComModel3D();
		comModel.init(object3D);
		mThisEntity.addComponent(comModel);
	}

	public void collision(CollisionEvent event) {
		isCollision = true;
		// removeNotShow calls clear, which detaches this listener, so later collisions on the same
		// model no longer reach this handler.
		mAiSystem.removeNotShow(this);
	}

	@Override
	public void clear() {
		super.clear();
		clearCollision();
	}

	public boolean requiresPolygonIDs() {
		return false;
	}

	@Override
	public List<Object3D> getObjects() {
		return models;
	}

	@Override
	public boolean update(long delta) {
		return false;
	}

	private void setCollision() {
		for (Object3D object : models) {
			object.addCollisionListener(this);
		}
	}

	private void clearCollision() {
		for (Object3D object : models) {
			object.removeCollisionListener(this);
		}
	}
}
