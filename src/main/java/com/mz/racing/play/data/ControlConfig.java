/*
 * Plain holder of single-finger steering and assisted steering tuning values, read through getters
 * and written through setters.
 */
package com.mz.racing.play.data;

public class ControlConfig {
	/** 单指控制旋转的旋转缩放值 **/
	private float rotateMulit;
	/** 单指控制旋转锁定角度值 **/
	private float startRotateDegree;
	/** 单指控制旋转的总旋转角度限制 **/
	private float maxRotateDegree;
	/** 行驶方向阻尼 **/
	private float moveDamping;
	/** 辅助转向力度 **/
	private float assistDrivePower;
	/** 辅助转向角度 **/
	private float assistDriveAngle;

	/**
	 * Package-private and empty, so every value is 0 until a class in this package sets it through
	 * the setters.
	 */
	ControlConfig() {

	}

	public float getMaxRotateDegree() {
		return maxRotateDegree;
	}

	public float getMoveDamping() {
		return moveDamping;
	}

	public float getRotateMulit() {
		return rotateMulit;
	}

	public float getStartRotateDegree() {
		return startRotateDegree;
	}

	public float getAssistDrivePower() {
		return assistDrivePower;
	}

	public float getAssistDriveAngle() {
		return assistDriveAngle;
	}

	public void setMaxRotateDegree(float maxRotateDegree) {
		this.maxRotateDegree = maxRotateDegree;
	}

	public void setMoveDamping(float moveDamping) {
		this.moveDamping = moveDamping;
	}

	public void setRotateMulit(float rotateMulit) {
		this.rotateMulit = rotateMulit;
	}

	public void setStartRotateDegree(float startRotateDegree) {
		this.startRotateDegree = startRotateDegree;
	}

	public void setAssistDrivePower(float assistDrivePower) {
		this.assistDrivePower = assistDrivePower;
	}

	public void setAssistDriveAngle(float assistDriveAngle) {
		this.assistDriveAngle = assistDriveAngle;
	}

}
