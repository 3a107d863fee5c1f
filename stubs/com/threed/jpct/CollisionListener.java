/* Stand-in for the jPCT-AE engine (not served by any registry): told when an object it is added to takes part in a collision. */
package com.threed.jpct;

public interface CollisionListener extends java.io.Serializable {

	void collision(CollisionEvent event);

	boolean requiresPolygonIDs();
}
