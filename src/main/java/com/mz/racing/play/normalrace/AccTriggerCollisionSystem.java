/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.mz.racing.play.normalrace;

public class AccTriggerCollisionSystem
{
}
