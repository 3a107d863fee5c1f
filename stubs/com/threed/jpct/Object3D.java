/* Stand-in for the jPCT-AE engine (not served by any registry): a placed shape with real transforms, parents, bounds and collision queries; drawing does nothing. As in the project's modified engine, the rotation and translation are double-buffered (com.mz.jpctl.doublebuffer.DBuffMatrix). */
package com.threed.jpct;

import com.mz.jpctl.doublebuffer.DBuffIndicator;
import com.mz.jpctl.doublebuffer.DBuffMatrix;

import java.util.ArrayList;

public class Object3D {

	public static final int COLLISION_CHECK_NONE = 0;
	public static final int COLLISION_CHECK_OTHERS = 1;
	public static final int COLLISION_CHECK_SELF = 2;
	public static final float COLLISION_NONE = 1.0E12f;
	public static final int TRANSPARENCY_MODE_ADD = 1;
	public static final int TRANSPARENCY_MODE_ADDITIVE = TRANSPARENCY_MODE_ADD;

	private static int sNextID = 0;

	/** One matrix per buffer slot; read through getRotationMatrix(). */
	public DBuffMatrix rotationMatrix = new DBuffMatrix();
	private DBuffMatrix translationMatrix = new DBuffMatrix();
	private final Matrix mOriginMatrix = new Matrix();
	private final SimpleVector mRotationPivot = new SimpleVector();
	private float mScale = 1f;

	private Mesh mMesh;
	private String mName;
	private boolean mVisible = true;
	private boolean mWasVisible;
	private int mTransparency = -1;
	private int mCollisionMode = COLLISION_CHECK_NONE;
	private Object mUserObject;
	World myWorld;
	private final ArrayList<Object3D> mParents = new ArrayList<Object3D>(2);
	private final ArrayList<CollisionListener> mListeners = new ArrayList<CollisionListener>(1);

	Object3D(Mesh mesh) {
		mMesh = mesh;
		mName = "object" + (sNextID++);
		rotationMatrix.init();
		translationMatrix.init();
	}

	/**
	 * A copy with the same shape, transforms, visibility, transparency and collision
	 * mode; not in a world, without parents or listeners.
	 */
	public Object3D(Object3D obj, boolean reuseMesh) {
		// reuseMesh is ignored here, so the copy always shares obj's mesh. jPCT-AE gives the copy
		// its own mesh when reuseMesh is false.
		this(obj.mMesh);
		rotationMatrix.copyInit(obj.getRotationMatrix());
		translationMatrix.copyInit(obj.getTranslationMatrix());
		mOriginMatrix.setTo(obj.mOriginMatrix);
		mRotationPivot.set(obj.mRotationPivot);
		mScale = obj.mScale;
		mVisible = obj.mVisible;
		mTransparency = obj.mTransparency;
		mCollisionMode = obj.mCollisionMode;
	}

	public static Object3D createDummyObj() {
		return new Object3D(new Mesh(0, 0, 0));
	}

	public Object3D cloneObject() {
		return new Object3D(this, true);
	}

	private static int bufferIndex() {
		return DBuffIndicator.getIndex(Thread.currentThread().getId());
	}

	/** Copies the buffer slot the calling side writes into the other one. */
	public void initDBuffData(boolean isInLogicThread) {
		rotationMatrix.initDataCopy(isInLogicThread);
		translationMatrix.initDataCopy(isInLogicThread);
	}

	public void clearDBuffTranslation() {
		translationMatrix.reset();
	}

	public void clearDBuffRotation() {
		rotationMatrix.reset();
	}

	public Matrix getRotationMatrix() {
		return rotationMatrix.getMatrix(bufferIndex());
	}

	/** The object keeps m itself, so later changes to m turn the object. */
	public void setRotationMatrix(Matrix m) {
		rotationMatrix.setMatrix(m, bufferIndex());
	}

	/** Both buffer slots use m itself, so the object follows later changes to m. */
	public void initRotationMatrix(Matrix m) {
		rotationMatrix.init(m);
	}

	/** Copies m into both buffer slots. */
	public void setDBuffAllRotateMatrix(Matrix m) {
		rotationMatrix.copyInit(m);
	}

	public Matrix getTranslationMatrix() {
		return translationMatrix.getMatrix(bufferIndex());
	}

	public Matrix getOriginMatrix() {
		return mOriginMatrix;
	}

	public void translate(SimpleVector v) {
		getTranslationMatrix().translate(v);
	}

	public void translate(float x, float y, float z) {
		getTranslationMatrix().translate(x, y, z);
	}

	public SimpleVector getTranslation(SimpleVector out) {
		return getTranslationMatrix().getTranslation(out);
	}

	public void clearTranslation() {
		getTranslationMatrix().setIdentity();
	}

	public void rotateX(float w) {
		getRotationMatrix().rotateX(w);
	}

	public void rotateY(float w) {
		getRotationMatrix().rotateY(w);
	}

	public void rotateZ(float w) {
		getRotationMatrix().rotateZ(w);
	}

	public void rotateAxis(SimpleVector axis, float angle) {
		getRotationMatrix().rotateAxis(axis, angle);
	}

	/** Also clears the scaling, which lives in the rotation matrix. */
	public void clearRotation() {
		getRotationMatrix().setIdentity();
		mScale = 1f;
	}

	/** Turns the object so that its z axis points along dir and its y axis along up. */
	public void setOrientation(SimpleVector dir, SimpleVector up) {
		SimpleVector z = dir.normalize();
		SimpleVector x = up.calcCross(z).normalize();
		SimpleVector y = z.calcCross(x).normalize();
		Matrix m = getRotationMatrix();
		m.setRow(0, x.x, x.y, x.z, 0);
		m.setRow(1, y.x, y.y, y.z, 0);
		m.setRow(2, z.x, z.y, z.z, 0);
	}

	/** Takes over the other object's rotation. */
	public void align(Object3D other) {
		getRotationMatrix().setTo(other.getRotationMatrix());
	}

	public SimpleVector getXAxis(SimpleVector out) {
		return getRotationMatrix().getXAxis(out);
	}

	public SimpleVector getYAxis(SimpleVector out) {
		return getRotationMatrix().getYAxis(out);
	}

	public SimpleVector getZAxis(SimpleVector out) {
		return getRotationMatrix().getZAxis(out);
	}

	public void setOrigin(SimpleVector origin) {
		mOriginMatrix.setIdentity();
		mOriginMatrix.translate(origin);
	}

	public SimpleVector getOrigin(SimpleVector out) {
		return mOriginMatrix.getTranslation(out);
	}

	public void setRotationPivot(SimpleVector pivot) {
		mRotationPivot.set(pivot);
	}

	public SimpleVector getRotationPivot() {
		return new SimpleVector(mRotationPivot);
	}

	/** Scaling is kept in the rotation matrix (3x3 part), as in jPCT. */
	public void scale(float factor) {
		Matrix m = getRotationMatrix();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				m.mat[i][j] *= factor;
			}
		}
		mScale *= factor;
	}

	public void setScale(float scale) {
		if (mScale != 0) {
			scale(scale / mScale);
		}
	}

	public float getScale() {
		return mScale;
	}

	public Matrix getWorldTransformation() {
		return getWorldTransformation(new Matrix());
	}

	/**
	 * Object space to world space: rotation (with scale) about the pivot, then origin and
	 * translation, then the parents' transformations.
	 */
	public Matrix getWorldTransformation(Matrix out) {
		out.setIdentity();
		out.translate(-mRotationPivot.x, -mRotationPivot.y, -mRotationPivot.z);
		Matrix rotation = getRotationMatrix().cloneMatrix();
		rotation.setRow(3, 0, 0, 0, 1);
		out.matMul(rotation);
		out.translate(mRotationPivot);
		out.translate(mOriginMatrix.mat3[0], mOriginMatrix.mat3[1], mOriginMatrix.mat3[2]);
		Matrix t = getTranslationMatrix();
		out.translate(t.mat3[0], t.mat3[1], t.mat3[2]);
		for (int i = 0; i < mParents.size(); i++) {
			out.matMul(mParents.get(i).getWorldTransformation());
		}
		return out;
	}

	public Matrix getInverseWorldTransformation() {
		return getWorldTransformation().invert();
	}

	public SimpleVector getCenter() {
		return getCenter(new SimpleVector());
	}

	public SimpleVector getCenter(SimpleVector out) {
		return mMesh.getCenter(out);
	}

	public SimpleVector getTransformedCenter() {
		return getTransformedCenter(new SimpleVector());
	}

	public SimpleVector getTransformedCenter(SimpleVector out) {
		mMesh.getCenter(out);
		out.matMul(getWorldTransformation());
		return out;
	}

	public void addParent(Object3D parent) {
		if (!mParents.contains(parent)) {
			mParents.add(parent);
		}
	}

	public boolean hasParent(Object3D parent) {
		return mParents.contains(parent);
	}

	public void removeParent(Object3D parent) {
		mParents.remove(parent);
	}

	public void addChild(Object3D child) {
		child.addParent(this);
	}

	public void removeChild(Object3D child) {
		child.removeParent(this);
	}

	public void clearParent() {
		mParents.clear();
	}

	public Mesh getMesh() {
		return mMesh;
	}

	/**
	 * Here each call makes a new manager that knows nothing of this object, so its answers depend
	 * only on the face id. jPCT-AE's manager works on this object's own polygons.
	 */
	public PolygonManager getPolygonManager() {
		return new PolygonManager();
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public void setVisibility(boolean visible) {
		mVisible = visible;
	}

	public boolean getVisibility() {
		return mVisible;
	}

	/** Whether the object was visible in its world when the world was last rendered. */
	public boolean wasVisible() {
		return mWasVisible;
	}

	void setWasVisible(boolean wasVisible) {
		mWasVisible = wasVisible;
	}

	/** -1 is opaque. */
	public void setTransparency(int transparency) {
		mTransparency = transparency;
	}

	public int getTransparency() {
		return mTransparency;
	}

	public void setUserObject(Object obj) {
		mUserObject = obj;
	}

	public Object getUserObject() {
		return mUserObject;
	}

	public World getMyWorld() {
		return myWorld;
	}

	/**
	 * This call and the two texture calls after it store nothing here. jPCT-AE assigns or shares
	 * the texture on the object's polygons.
	 */
	public void setTexture(String name) {
	}

	public void setTexture(TextureInfo info) {
	}

	public void shareTextureData(Object3D obj) {
	}

	/**
	 * Here the object takes over obj's mesh, so its centre and collision box follow obj's shape
	 * from then on. jPCT-AE shares only the compiled rendering data.
	 */
	public void shareCompiledData(Object3D obj) {
		mMesh = obj.mMesh;
	}

	public void setCollisionMode(int mode) {
		mCollisionMode = mode;
	}

	public void addCollisionListener(CollisionListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeCollisionListener(CollisionListener listener) {
		mListeners.remove(listener);
	}

	private void notifyCollision(Object3D source, Object3D[] targets, int polygonID, SimpleVector contact) {
		for (int i = 0; i < mListeners.size(); i++) {
			CollisionListener listener = mListeners.get(i);
			int[] ids = listener.requiresPolygonIDs() ? new int[] { polygonID } : null;
			listener.collision(new CollisionEvent(this, source, targets, ids, new SimpleVector(contact)));
		}
	}

	/** minX, maxX, minY, maxY, minZ, maxZ of the world-space box around the object's shape. */
	float[] getWorldBox() {
		float[] b = mMesh.getBoundingBox();
		Matrix m = getWorldTransformation();
		float[] r = { Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE,
				-Float.MAX_VALUE };
		SimpleVector p = new SimpleVector();
		for (int i = 0; i < 8; i++) {
			p.set(b[i & 1], b[2 + ((i >> 1) & 1)], b[4 + ((i >> 2) & 1)]);
			p.matMul(m);
			r[0] = Math.min(r[0], p.x);
			r[1] = Math.max(r[1], p.x);
			r[2] = Math.min(r[2], p.y);
			r[3] = Math.max(r[3], p.y);
			r[4] = Math.min(r[4], p.z);
			r[5] = Math.max(r[5], p.z);
		}
		return r;
	}

	boolean isCollisionTarget() {
		return mVisible && (mCollisionMode & COLLISION_CHECK_OTHERS) != 0;
	}

	/**
	 * Moves an ellipsoid with the given radii (object space, at the transformed centre) by
	 * translation against the world-space boxes of the world's visible COLLISION_CHECK_OTHERS
	 * objects, taking the ellipsoid as its enclosing world-space box. Where the move enters a
	 * box, the part of the translation across the face that is hit stops at that face and the
	 * rest slides along it; this repeats up to recursionDepth times. Returns the corrected
	 * translation. The listeners of each object hit, and then this object's, are told.
	 */
	public SimpleVector checkForCollisionEllipsoid(SimpleVector translation, SimpleVector ellipsoid,
			int recursionDepth) {
		SimpleVector result = new SimpleVector(translation);
		if (myWorld == null) {
			return result;
		}
		Matrix rot = getRotationMatrix();
		float[] radius = new float[3];
		for (int a = 0; a < 3; a++) {
			radius[a] = Math.abs(rot.mat0[a] * ellipsoid.x) + Math.abs(rot.mat1[a] * ellipsoid.y)
					+ Math.abs(rot.mat2[a] * ellipsoid.z);
		}
		SimpleVector center = getTransformedCenter();
		float[] start = { center.x, center.y, center.z };
		ArrayList<Object3D> hits = new ArrayList<Object3D>();
		SimpleVector contact = new SimpleVector();
		int lastFace = -1;
		for (int pass = 0; pass < Math.max(1, recursionDepth); pass++) {
			float[] move = { result.x, result.y, result.z };
			float first = 1f;
			int face = -1;
			Object3D hit = null;
			for (Object3D target : myWorld.getObjectList()) {
				if (target == this || !target.isCollisionTarget()) {
					continue;
				}
				float[] box = target.getWorldBox();
				float enter = -Float.MAX_VALUE;
				float leave = Float.MAX_VALUE;
				int enterFace = -1;
				for (int a = 0; a < 3; a++) {
					float lo = box[2 * a] - radius[a];
					float hi = box[2 * a + 1] + radius[a];
					if (move[a] == 0) {
						if (start[a] <= lo || start[a] >= hi) {
							enter = Float.MAX_VALUE;
						}
						continue;
					}
					float t1 = (lo - start[a]) / move[a];
					float t2 = (hi - start[a]) / move[a];
					if (Math.min(t1, t2) > enter) {
						enter = Math.min(t1, t2);
						enterFace = move[a] > 0 ? 2 * a : 2 * a + 1;
					}
					leave = Math.min(leave, Math.max(t1, t2));
				}
				if (enter < leave && enter >= 0 && enter < first) {
					first = enter;
					face = enterFace;
					hit = target;
				}
			}
			if (hit == null) {
				break;
			}
			int a = face / 2;
			move[a] *= first;
			result.set(move[0], move[1], move[2]);
			float[] box = hit.getWorldBox();
			contact.set(Math.max(box[0], Math.min(box[1], start[0] + move[0])),
					Math.max(box[2], Math.min(box[3], start[1] + move[1])),
					Math.max(box[4], Math.min(box[5], start[2] + move[2])));
			contact.set(a == 0 ? box[face] : contact.x, a == 1 ? box[face] : contact.y, a == 2 ? box[face] : contact.z);
			if (!hits.contains(hit)) {
				hits.add(hit);
			}
			hit.notifyCollision(this, new Object3D[] { hit }, face, contact);
			lastFace = face;
		}
		if (!hits.isEmpty()) {
			notifyCollision(this, hits.toArray(new Object3D[hits.size()]), lastFace, contact);
		}
		return result;
	}

	/**
	 * Empty here, while jPCT-AE's build works out the object's normals and bounding box. Here
	 * getWorldBox always reads the box straight from the mesh.
	 */
	public void build() {
	}

	public void strip() {
	}

	public void setCulling(boolean culling) {
	}

	public void setShader(GLSLShader shader) {
	}

	public void setRenderHook(IRenderHook hook) {
	}

	public void setTransparencyMode(int mode) {
	}

	public void setSortOffset(int offset) {
	}

	/**
	 * Ignored here. jPCT-AE turns a billboarded object to face the camera when it is drawn.
	 */
	public void setBillboarding(boolean billboarding) {
	}

	public void setFixedPointMode(boolean fixedPoint) {
	}

	public void enableLazyTransformations() {
	}

	public void disableLazyTransformations() {
	}
}
