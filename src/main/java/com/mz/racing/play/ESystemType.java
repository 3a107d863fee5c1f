/*
 * Identifies the kind of a race system, as returned by each system's getType.
 */
package com.mz.racing.play;

public enum ESystemType {
	ENONE,
	EItemSystem,
	EPlayerMovement,
	EControllSystem,
	ETaskSystem,
}
