/* Stand-in for the jPCT-AE engine (not served by any registry): a camera with a real position and orientation (back matrix: world to camera, its columns are the camera's axes). */
package com.threed.jpct;

public class Camera {

	public static final int CAMERA_MOVEIN = 1;
	public static final int CAMERA_MOVEOUT = 2;
	public static final int CAMERA_MOVEDOWN = 3;
	public static final int CAMERA_MOVEUP = 4;
	public static final int CAMERA_MOVELEFT = 5;
	public static final int CAMERA_MOVERIGHT = 6;

	private final SimpleVector mPosition = new SimpleVector();
	private final Matrix mBack = new Matrix();
	private float mFov = 1.25f;
	private float mFovMin = 0.5f;
	private float mFovMax = 1.5f;

	public void setPosition(SimpleVector pos) {
		mPosition.set(pos);
	}

	public void setPosition(float x, float y, float z) {
		mPosition.set(x, y, z);
	}

	public SimpleVector getPosition() {
		return new SimpleVector(mPosition);
	}

	public SimpleVector getPosition(SimpleVector out) {
		out.set(mPosition);
		return out;
	}

	public Matrix getBack() {
		return mBack;
	}

	public void setBack(Matrix back) {
		mBack.setTo(back);
	}

	public SimpleVector getXAxis() {
		return new SimpleVector(mBack.mat0[0], mBack.mat1[0], mBack.mat2[0]);
	}

	public SimpleVector getYAxis() {
		return new SimpleVector(mBack.mat0[1], mBack.mat1[1], mBack.mat2[1]);
	}

	public SimpleVector getZAxis(SimpleVector out) {
		out.set(mBack.mat0[2], mBack.mat1[2], mBack.mat2[2]);
		return out;
	}

	public SimpleVector getDirection() {
		return getZAxis(new SimpleVector());
	}

	public SimpleVector getDirection(SimpleVector out) {
		return getZAxis(out);
	}

	public SimpleVector getUpVector() {
		return getYAxis();
	}

	/** Points the camera's z axis along dir, its y axis as close to up as that allows. */
	public void setOrientation(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.normalize();
		SimpleVector x = up.calcCross(z).normalize();
		SimpleVector y = z.calcCross(x).normalize();
		mBack.setIdentity();
		mBack.setRow(0, x.x, y.x, z.x, 0);
		mBack.setRow(1, x.y, y.y, z.y, 0);
		mBack.setRow(2, x.z, y.z, z.z, 0);
	}

	/** Looks at target, with the camera's y axis towards world +y. */
	public void lookAt(SimpleVector target) {
		SimpleVector dir = target.calcSub(mPosition);
		SimpleVector up = new SimpleVector(0, 1, 0);
		if (dir.calcCross(up).length() < 1e-6f * dir.length()) {
			up.set(0, 0, 1);
		}
		setOrientation(dir, up);
	}

	/** Rotates about the world's x axis. */
	public void rotateX(float w) {
		Matrix r = new Matrix();
		r.rotateX(-w);
		rotateWorld(r);
	}

	public void rotateY(float w) {
		Matrix r = new Matrix();
		r.rotateY(-w);
		rotateWorld(r);
	}

	public void rotateZ(float w) {
		Matrix r = new Matrix();
		r.rotateZ(-w);
		rotateWorld(r);
	}

	private void rotateWorld(Matrix r) {
		r.matMul(mBack);
		mBack.setTo(r);
	}

	/** Rotates about the camera's own z axis. */
	public void rotateCameraZ(float w) {
		Matrix r = new Matrix();
		r.rotateZ(-w);
		mBack.matMul(r);
	}

	public void moveCamera(int mode, float speed) {
		SimpleVector axis;
		switch (mode) {
		case CAMERA_MOVEIN:
		case CAMERA_MOVEOUT:
			axis = getDirection();
			break;
		case CAMERA_MOVEDOWN:
		case CAMERA_MOVEUP:
			axis = getYAxis();
			break;
		default:
			axis = getXAxis();
			break;
		}
		if (mode == CAMERA_MOVEOUT || mode == CAMERA_MOVEUP || mode == CAMERA_MOVELEFT) {
			speed = -speed;
		}
		axis.scalarMul(speed);
		mPosition.add(axis);
	}

	public void setFOVLimits(float lower, float upper) {
		mFovMin = lower;
		mFovMax = upper;
	}

	public void setFOV(float fov) {
		mFov = Math.max(mFovMin, Math.min(mFovMax, fov));
	}

	public float getFOV() {
		return mFov;
	}
}
