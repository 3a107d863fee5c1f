/* Stand-in for the jPCT-AE engine (not served by any registry): a 3D vector with real arithmetic, jPCT conventions (row vectors, y down). */
package com.threed.jpct;

public class SimpleVector {

	public static final SimpleVector ORIGIN = new SimpleVector();

	public float x;
	public float y;
	public float z;

	public SimpleVector() {
	}

	public SimpleVector(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public SimpleVector(SimpleVector v) {
		this(v.x, v.y, v.z);
	}

	public static SimpleVector create() {
		return new SimpleVector();
	}

	public static SimpleVector create(float x, float y, float z) {
		return new SimpleVector(x, y, z);
	}

	public static SimpleVector create(SimpleVector v) {
		return new SimpleVector(v);
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(SimpleVector v) {
		set(v.x, v.y, v.z);
	}

	public void add(SimpleVector v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void sub(SimpleVector v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public SimpleVector calcAdd(SimpleVector v) {
		return new SimpleVector(x + v.x, y + v.y, z + v.z);
	}

	public SimpleVector calcSub(SimpleVector v) {
		return new SimpleVector(x - v.x, y - v.y, z - v.z);
	}

	public void scalarMul(float f) {
		x *= f;
		y *= f;
		z *= f;
	}

	public float calcDot(SimpleVector v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public SimpleVector calcCross(SimpleVector v) {
		return calcCross(v, new SimpleVector());
	}

	/** Writes this x v into out (which may be this or v) and returns it. */
	public SimpleVector calcCross(SimpleVector v, SimpleVector out) {
		float cx = y * v.z - z * v.y;
		float cy = z * v.x - x * v.z;
		float cz = x * v.y - y * v.x;
		out.set(cx, cy, cz);
		return out;
	}

	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	public float distance(SimpleVector v) {
		float dx = x - v.x;
		float dy = y - v.y;
		float dz = z - v.z;
		return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public SimpleVector normalize() {
		return normalize(new SimpleVector());
	}

	/** Writes the unit vector into out (which may be this) and returns it; a zero vector stays zero. */
	public SimpleVector normalize(SimpleVector out) {
		float len = length();
		if (len == 0) {
			out.set(x, y, z);
		} else {
			out.set(x / len, y / len, z / len);
		}
		return out;
	}

	public float calcAngle(SimpleVector v) {
		float len = length() * v.length();
		if (len == 0) {
			return 0;
		}
		float cos = calcDot(v) / len;
		return (float) Math.acos(Math.max(-1f, Math.min(1f, cos)));
	}

	/**
	 * Here this gives exactly the calcAngle result. jPCT-AE's fast variant trades accuracy for
	 * speed.
	 */
	public float calcAngleFast(SimpleVector v) {
		return calcAngle(v);
	}

	/** Applies the 3x3 rotation part of m (v * M). */
	public void rotate(Matrix m) {
		float nx = x * m.mat0[0] + y * m.mat1[0] + z * m.mat2[0];
		float ny = x * m.mat0[1] + y * m.mat1[1] + z * m.mat2[1];
		float nz = x * m.mat0[2] + y * m.mat1[2] + z * m.mat2[2];
		set(nx, ny, nz);
	}

	/** Transforms this point by m, translation included. */
	public void matMul(Matrix m) {
		rotate(m);
		x += m.mat3[0];
		y += m.mat3[1];
		z += m.mat3[2];
	}

	public void rotateX(float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float ny = y * c - z * s;
		z = y * s + z * c;
		y = ny;
	}

	public void rotateY(float angle) {
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float nx = x * c - z * s;
		z = x * s + z * c;
		x = nx;
	}

	/** A rotation matrix that turns the z axis into this vector's direction (up is -y). */
	public Matrix getRotationMatrix(Matrix m) {
		SimpleVector zAxis = normalize();
		SimpleVector up = new SimpleVector(0, -1, 0);
		if (Math.abs(zAxis.y) > 0.999f) {
			up.set(0, 0, 1);
		}
		SimpleVector xAxis = up.calcCross(zAxis).normalize();
		SimpleVector yAxis = zAxis.calcCross(xAxis).normalize();
		m.setIdentity();
		m.setRow(0, xAxis.x, xAxis.y, xAxis.z, 0);
		m.setRow(1, yAxis.x, yAxis.y, yAxis.z, 0);
		m.setRow(2, zAxis.x, zAxis.y, zAxis.z, 0);
		return m;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleVector)) {
			return false;
		}
		SimpleVector v = (SimpleVector) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		return Float.floatToIntBits(x) * 31 * 31 + Float.floatToIntBits(y) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + "," + y + "," + z + ")";
	}
}
