/*
 * Declares an empty class with no fields or methods.
 */
package com.mz.racing.play.TimingRace;

public class TimingAccTriggerCollisionSystem {
}
