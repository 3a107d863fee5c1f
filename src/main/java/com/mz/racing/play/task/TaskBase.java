/*
 * Package-private abstract root that only adds an empty constructor; subclasses implement every
 * ITask method.
 */
package com.mz.racing.play.task;

abstract class TaskBase implements ITask {
	public TaskBase() {
	}
}
