/*
 * Records where the player car hits a bar object, writing the contact point, a hit flag and the
 * surface normal into the player's ComCollision.
 */
package com.mz.racing.play;

import com.mz.racing.play.components.ComCollision;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

class BarCollisionListener implements CollisionListener{

	private ComCollision mPlayerCollision = null;
	private Object3D mWho = null;

	BarCollisionListener(ComCollision comlision, Object3D who)
	{
		mPlayerCollision = comlision;
		mWho = who;
	}

	@Override
	public void collision(CollisionEvent collision) {
		// Polygon IDs are filled here because requiresPolygonIDs returns true. Only the first ID
		// is used.
		int[] polygonIDs = collision.getPolygonIDs();

        SimpleVector contact = collision.getFirstContact();

		mPlayerCollision.contact.set(contact);
		mPlayerCollision.collisionWithBar = true;

		// The transformed normal of the first polygon hit on this bar is stored alongside the
		// contact point.
		SimpleVector n = mWho.getPolygonManager().getTransformedNormal(polygonIDs[0]);
		mPlayerCollision.normal.set(n);
	}

	@Override
	public boolean requiresPolygonIDs() {
		return true;
	}

	private static final long serialVersionUID = 1L;

}
