/* Stand-in for the jPCT-AE engine (not served by any registry): what a CollisionListener is told. */
package com.threed.jpct;

public class CollisionEvent {

	private final Object3D mObject;
	private final Object3D mSource;
	private final Object3D[] mTargets;
	private final int[] mPolygonIDs;
	private final SimpleVector mContact;

	CollisionEvent(Object3D object, Object3D source, Object3D[] targets, int[] polygonIDs, SimpleVector contact) {
		mObject = object;
		mSource = source;
		mTargets = targets;
		mPolygonIDs = polygonIDs;
		mContact = contact;
	}

	/** The object whose listener is told. */
	public Object3D getObject() {
		return mObject;
	}

	public Object3D getSource() {
		return mSource;
	}

	public Object3D[] getTargets() {
		return mTargets;
	}

	/** The hit faces of the target (see PolygonManager), or null when no listener asked for them. */
	public int[] getPolygonIDs() {
		return mPolygonIDs;
	}

	public SimpleVector getFirstContact() {
		return mContact;
	}
}
