/*
 * Checks that Util3D.translateObjectToAnotherObject puts a rotated child of a shifted parent on
 * the target's world centre, and checks getObjWidthX on the target.
 */
package com.mz.racing.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class Util3DTest {

	/** A turned child moved onto another object ends on its centre, through its parent's shift. */
	@Test
	public void movesAnObjectOntoAnother() {
		Object3D parent = Primitives.getCube(1);
		parent.translate(10, 0, 0);
		Object3D child = Primitives.getCube(1);
		child.addParent(parent);
		child.translate(0, 0, 5);
		child.rotateY((float) Math.PI / 2);
		Object3D target = Primitives.getCube(2);
		target.translate(-3, 4, 7);

		// The parent adds 10 on x and the child 5 on z, so the move must cancel both to land on
		// (-3, 4, 7); the quarter turn must not change where the centre ends up.
		Util3D.translateObjectToAnotherObject(child, target);

		SimpleVector at = child.getTransformedCenter();
		assertEquals(-3, at.x, 0.001f);
		assertEquals(4, at.y, 0.001f);
		assertEquals(7, at.z, 0.001f);
		assertEquals(4, Util3D.getObjWidthX(target), 0.001f);
	}
}
