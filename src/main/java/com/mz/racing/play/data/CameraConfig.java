/*
 * Holds the numbers for one camera setup: up and heading offsets, field of view, a look-ahead
 * value, and maximum horizontal, upward and downward offsets. CameraConfigManager stores these by
 * flag.
 */
package com.mz.racing.play.data;

public class CameraConfig{
	
	private float cameraHeadingOffset;
	
	private float cameraUpOffset;
	
	private float cameraFov;
	
	private float horizenOffset;
	
	private float verticalOffsetUp;
	
	private float verticalOffsetDown;
	
	private float lookAhead;
	
	/**
	 * Package-private, so only classes in this package create configs; the up offset comes before
	 * the heading offset. The three maximum offsets are set only here, as they have no setters.
	 */
	CameraConfig(float upOffset,float headingOffset,float fov,float lookAheadValue,float horizenMaxOffset,float verticalMaxOffsetUp,float verticalMaxOffsetDown){
		setCameraUpOffset(upOffset);
		setCameraHeadingOffset(headingOffset);
		setCameraFov(fov);
		setLookAhead(lookAheadValue);
		horizenOffset = horizenMaxOffset;
		verticalOffsetUp = verticalMaxOffsetUp;
		verticalOffsetDown = verticalMaxOffsetDown;
	}

	public float getCameraFov() {
		return cameraFov;
	}

	public float getCameraHeadingOffset() {
		return cameraHeadingOffset;
	}

	public float getCameraUpOffset() {
		return cameraUpOffset;
	}
	
	public float getLookAhead(){
		return lookAhead;
	}
	
	public void setCameraFov(float fov) {
		cameraFov = fov;
	}

	public void setCameraHeadingOffset(float offset) {
		this.cameraHeadingOffset = offset;
	}

	public void setCameraUpOffset(float offset) {
		this.cameraUpOffset = offset;
	}
	
	public void setLookAhead(float lookAhead){
		this.lookAhead = lookAhead;
	}
	
	public float getMaxHorizenOffset(){
		return horizenOffset;
	}
	
	public float getMaxVerticalOffsetDown(){
		return verticalOffsetDown;
	}
	
	public float getMaxVerticalOffsetUp(){
		return verticalOffsetUp;
	}
	
}
