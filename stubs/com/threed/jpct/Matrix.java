/* Stand-in for the jPCT-AE engine (not served by any registry): a 4x4 float matrix with real arithmetic, jPCT conventions (row vectors, translation in row 3; mat0..mat3 are the rows of mat). */
package com.threed.jpct;

public class Matrix {

	/** cos and sin of pi, -pi, pi/2 and -pi/2, for callers that special-case those angles. */
	public static final float cpi = -1f;
	public static final float spi = 0f;
	public static final float mcpi = -1f;
	public static final float mspi = 0f;
	public static final float cpih = 0f;
	public static final float spih = 1f;
	public static final float mcpih = 0f;
	public static final float mspih = -1f;

	public final float[][] mat = new float[4][4];
	public final float[] mat0 = mat[0];
	public final float[] mat1 = mat[1];
	public final float[] mat2 = mat[2];
	public final float[] mat3 = mat[3];

	/** Last angle given to a rotation and its sine and cosine. */
	public float lastRot;
	public float lastSin;
	public float lastCos = 1f;

	public Matrix() {
		setIdentity();
	}

	public void setIdentity() {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				mat[i][j] = i == j ? 1f : 0f;
			}
		}
	}

	public void setTo(Matrix m) {
		for (int i = 0; i < 4; i++) {
			System.arraycopy(m.mat[i], 0, mat[i], 0, 4);
		}
	}

	public Matrix cloneMatrix() {
		Matrix m = new Matrix();
		m.setTo(this);
		return m;
	}

	public float get(int row, int col) {
		return mat[row][col];
	}

	public void set(int row, int col, float value) {
		mat[row][col] = value;
	}

	/** Multiplies every element by f. */
	public void scalarMul(float f) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				mat[i][j] *= f;
			}
		}
	}

	public void setRow(int row, float a, float b, float c, float d) {
		mat[row][0] = a;
		mat[row][1] = b;
		mat[row][2] = c;
		mat[row][3] = d;
	}

	/** The 16 values row by row. */
	public float[] getDump() {
		float[] dump = new float[16];
		for (int i = 0; i < 4; i++) {
			System.arraycopy(mat[i], 0, dump, i * 4, 4);
		}
		return dump;
	}

	public void setDump(float[] dump) {
		for (int i = 0; i < 4; i++) {
			System.arraycopy(dump, i * 4, mat[i], 0, 4);
		}
	}

	/** this = this * m */
	public void matMul(Matrix m) {
		float[][] r = new float[4][4];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				r[i][j] = mat[i][0] * m.mat[0][j] + mat[i][1] * m.mat[1][j] + mat[i][2] * m.mat[2][j]
						+ mat[i][3] * m.mat[3][j];
			}
		}
		for (int i = 0; i < 4; i++) {
			System.arraycopy(r[i], 0, mat[i], 0, 4);
		}
	}

	public void translate(SimpleVector v) {
		translate(v.x, v.y, v.z);
	}

	public void translate(float x, float y, float z) {
		mat3[0] += x;
		mat3[1] += y;
		mat3[2] += z;
	}

	public SimpleVector getTranslation(SimpleVector out) {
		out.set(mat3[0], mat3[1], mat3[2]);
		return out;
	}

	public SimpleVector getXAxis(SimpleVector out) {
		out.set(mat0[0], mat0[1], mat0[2]);
		return out;
	}

	public SimpleVector getYAxis(SimpleVector out) {
		out.set(mat1[0], mat1[1], mat1[2]);
		return out;
	}

	public SimpleVector getZAxis(SimpleVector out) {
		out.set(mat2[0], mat2[1], mat2[2]);
		return out;
	}

	public void rotateX(float w) {
		rotate(1, 2, w);
	}

	public void rotateY(float w) {
		rotate(0, 2, w);
	}

	public void rotateZ(float w) {
		rotate(0, 1, w);
	}

	/** Column a becomes a*cos + b*sin and column b becomes b*cos - a*sin, on every row. */
	private void rotate(int a, int b, float w) {
		if (w == 0) {
			return;
		}
		if (w != lastRot) {
			lastRot = w;
			lastSin = (float) Math.sin(w);
			lastCos = (float) Math.cos(w);
		}
		float c = lastCos;
		float s = lastSin;
		for (int i = 0; i < 4; i++) {
			float va = mat[i][a];
			float vb = mat[i][b];
			mat[i][a] = va * c + vb * s;
			mat[i][b] = -va * s + vb * c;
		}
	}

	/** Rotates about an arbitrary axis; for the x and z axes this matches rotateX and rotateZ. */
	public void rotateAxis(SimpleVector axis, float angle) {
		if (angle == 0) {
			return;
		}
		SimpleVector n = axis.normalize();
		float c = (float) Math.cos(angle);
		float s = (float) Math.sin(angle);
		float t = 1 - c;
		Matrix r = new Matrix();
		r.setRow(0, t * n.x * n.x + c, t * n.x * n.y - s * n.z, t * n.x * n.z + s * n.y, 0);
		r.setRow(1, t * n.x * n.y + s * n.z, t * n.y * n.y + c, t * n.y * n.z - s * n.x, 0);
		r.setRow(2, t * n.x * n.z - s * n.y, t * n.y * n.z + s * n.x, t * n.z * n.z + c, 0);
		matMul(r);
	}

	/** Writes the inverse of the 3x3 part into target (translation cleared) and returns it. */
	public Matrix invert3x3(Matrix target) {
		float a = mat0[0], b = mat0[1], c = mat0[2];
		float d = mat1[0], e = mat1[1], f = mat1[2];
		float g = mat2[0], h = mat2[1], k = mat2[2];
		float det = a * (e * k - f * h) - b * (d * k - f * g) + c * (d * h - e * g);
		float inv = det == 0 ? 0 : 1f / det;
		target.setIdentity();
		target.setRow(0, (e * k - f * h) * inv, (c * h - b * k) * inv, (b * f - c * e) * inv, 0);
		target.setRow(1, (f * g - d * k) * inv, (a * k - c * g) * inv, (c * d - a * f) * inv, 0);
		target.setRow(2, (d * h - e * g) * inv, (b * g - a * h) * inv, (a * e - b * d) * inv, 0);
		return target;
	}

	/** Full inverse of an affine matrix (3x3 part and translation). */
	public Matrix invert() {
		Matrix r = invert3x3(new Matrix());
		SimpleVector t = getTranslation(new SimpleVector());
		t.rotate(r);
		r.setRow(3, -t.x, -t.y, -t.z, 1);
		return r;
	}

	/** this = a * (1 - w) + b * w, element by element. */
	public void interpolate(Matrix a, Matrix b, float w) {
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				mat[i][j] = a.mat[i][j] * (1 - w) + b.mat[i][j] * w;
			}
		}
	}

	/** Gram-Schmidt on the rows of the 3x3 part, keeping the z row's direction. */
	public void orthonormalize() {
		SimpleVector z = getZAxis(new SimpleVector()).normalize();
		SimpleVector y = getYAxis(new SimpleVector());
		SimpleVector x = y.calcCross(z).normalize();
		y = z.calcCross(x).normalize();
		setRow(0, x.x, x.y, x.z, mat0[3]);
		setRow(1, y.x, y.y, y.z, mat1[3]);
		setRow(2, z.x, z.y, z.z, mat2[3]);
	}
}
