/*
 * Wraps a jPCT Object3D plus named extra objects, such as a shadow, and applies shaders and
 * transparency to all of them together. init must be called with the object first, since most
 * methods dereference it and it creates the rotation holder. reset restores the starting
 * orientation and stops player shader effects. Static light state is pushed as uniforms into the
 * shared fake-light shader.
 */
package com.mz.jpctl.entity;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.resource.PlayerShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ComModel3D extends Component {

	public boolean isInAir = false;

	public boolean underlight = false;
	public SimpleVector eulerAngles = new SimpleVector();

	private SimpleVector mRotationStart;
	private SimpleVector mRotation;

	// 为了节省计算临时对象的新建开辟的对象，供 updateDirectionLight 等函数使用
	protected static Matrix msTmpMtx_0 = new Matrix();
	protected static SimpleVector msTmpVec_0 = SimpleVector.create();
	/**
	 * Fixed light direction and colour shared by every instance; the direction is rotated into
	 * each object's frame in updateDirectionLight.
	 */
	protected static SimpleVector mLightDir = SimpleVector.create(0.8f, -0.6f, 0.0f);
	protected static SimpleVector mLightColor = SimpleVector.create(1.0f, 1.0f, 0.85f);
	/**
	 * Static, so every instance's updateLightPos call advances the same light position and time.
	 */
	private static float mLightPos = 0.0f;
	private static float mtime = 0.0f;
	
	public float widthX ;
	public float heightY ;
	public float lengthZ ;
	private Object3D mObj;
	private float mAnimZAngle;
	
	/**
	 * Extra objects by name; "shadow" and "attackWarning" get special transparency handling.
	 */
	private HashMap<String,Object3D> mMap = new HashMap<String, Object3D>(4);
	
	private boolean mFollowFrontFrom = false;
	
	public void setFollowFrontFrom(boolean follow){
		mFollowFrontFrom = follow;
	}
	
	public boolean isFollowFrontFrom(){
		return mFollowFrontFrom;
	}
	
	public void setRotationStart(SimpleVector v) {
		mRotationStart = v;
	}

	/**
	 * The first object stored under a name is kept, and later ones with the same name are ignored.
	 */
	public void addExtraObject3d(Object3D obj, String reserve) {
		if (!mMap.containsKey(reserve)) {
			mMap.put(reserve, obj);
		}
	}

	public void clearRotation() {
		mObj.clearRotation();
	}

	public void clearTranslation() {
		mObj.clearTranslation();
	}

	public void useDefaultShader() {
		GLSLShader shader = ShaderManager.getInstance().getShader(
				Res.SHADER_TYPE.DEFAULT, true).getShader();
		this.setShader(shader);
	}
	
	PlayerShader mInvisiblePlayerShader;
	public void usePlayerShader()
	{
		// Kept so that setTransparency and resetShader can toggle invisibility; setTransparency
		// dereferences it without a null check, so this must run first.
		mInvisiblePlayerShader =(PlayerShader) ShaderManager.getInstance().getShader(
				Res.SHADER_TYPE.PLAYER, true);
		this.setShader( mInvisiblePlayerShader.getShader());
	}
	
	public void useFakeLightShader(){
		GLSLShader shader = ShaderManager.getInstance().getShader(Res.SHADER_TYPE.FAKE_LIGHT_SHADER, true).getShader();
		this.setShader(shader);
	}

	public void useGlobalShader() {
		this.setShader(null);
	}


	protected void setShader(GLSLShader shader) {
		// Before init sets the object, this does nothing; otherwise each non-null extra object
		// gets the same shader.
		if (mObj != null) {
			mObj.setShader(shader);
			Set<Map.Entry<String,Object3D>> sets = mMap.entrySet();
			for (Map.Entry<String,Object3D> entry : sets) {
				if (entry != null && entry.getValue() != null) {
					entry.getValue().setShader( shader);
				}
			}
		}
	}

	public void setTransparency( int tranparent){
		
		// A negative value shows the shadow and stops the invisible effect. For example, -1 is
		// applied to the main object and ordinary extras, and shadow becomes visible. A value of 5
		// hides shadow and starts the invisible shader. shadow and attackWarning always get 256.
		boolean shadowVisible = (tranparent < 0);
		mObj.setTransparency(tranparent);
		Set<Map.Entry<String,Object3D>> sets = mMap.entrySet();
		for(Map.Entry<String,Object3D> entry : sets)
		{
			if(entry!=null && entry.getValue()!=null )
			{
				
				if(entry.getKey()!=null && entry.getKey().equals("shadow")){
					entry.getValue().setVisibility(shadowVisible);
					entry.getValue().setTransparency( 256);
					continue;
				}
				if(entry.getKey()!=null && entry.getKey().equals("attackWarning") ){
					entry.getValue().setTransparency( 256);
					continue;
				}
				entry.getValue().setTransparency(tranparent);
			} 
		}
		
		if(shadowVisible)
			mInvisiblePlayerShader.stopInvisibleShader();
		else
			mInvisiblePlayerShader.startInvisibleShader();
		
	}
	
	public void updateDirectionLight() {

		msTmpVec_0.set(mLightDir);
		// Rotates a copy of the light direction by the object's world transform; the shared
		// temporaries are overwritten by other calls.
		mObj.getWorldTransformation(msTmpMtx_0);
		msTmpVec_0.rotate(msTmpMtx_0);

		GLSLShader shader = ShaderManager.getInstance().getShader(
				Res.SHADER_TYPE.FAKE_LIGHT_SHADER, true).getShader();
		shader.setUniform("lightdirection", msTmpVec_0);
		shader.setUniform("time", 0.01f);
		shader.setUniform("dirLightColor", mLightColor);
	}

	public void updateLightPos(float deltatime) {

		GLSLShader shader = ShaderManager.getInstance()
				.getShader(Res.SHADER_TYPE.FAKE_LIGHT_SHADER, true).getShader();

		if (shader != null) {
			// 120*1000 is an int, but deltatime is a float, so this is float division. A deltatime
			// of 16 adds about 0.000133, and the time wraps back below 1 after passing it.
			mtime += deltatime / (120 * 1000);
			if (mtime > 1.0f) {
				mtime -= 1.0f;
			}
			shader.setUniform("time", mtime);
		}
		if (shader != null) {

			// Grows by 0.0003*deltatime (0.0048 for 16). Once it exceeds 2, the next call sets it
			// to 0 without adding.
			if (mLightPos > 2.0f) {
				mLightPos = 0;
			} else {
				mLightPos += 0.0003f * deltatime;
			}
            shader.setUniform("lightPos", mLightPos);
		}
	}

	public float[] getBoundingBox() {
		return mObj.getMesh().getBoundingBox();
	}

	public Object3D getExtraObject3d(String reserve) {
		return mMap.get(reserve);
	}

	public HashMap<String,Object3D> getExtraObject3ds() {
		return mMap;
	}

	public Object3D getObject3d() {
		Debug.assertNotNull(mObj);
		return mObj;
	}

	public ComponentType getType() {
		return ComponentType.MODEL3D;
	}

	public SimpleVector heading(SimpleVector out) {
		return mObj.getZAxis(out);
	}

	public void init(Object3D obj) {
		mObj = obj;
		// Extents are differences of the min/max pairs in jPCT's bounding box array (x, y and z in
		// order).
		float[] bbox = obj.getMesh().getBoundingBox();
		widthX = bbox[1] - bbox[0];
		heightY = bbox[3] - bbox[2];
		lengthZ = bbox[5] - bbox[4];
		
		WLog.d("object3d " + obj.getName() +  ", width: " + widthX );
		WLog.d("object3d " + obj.getName() +  ", height: " + heightY );
		WLog.d("object3d " + obj.getName() +  ", length: " + lengthZ );
		
		mRotation = new SimpleVector();
	}

	public void onRemove() {
	}

	public SimpleVector position(SimpleVector out) {
		// Reads the translation from the world transformation via the shared static matrix.
		mObj.getWorldTransformation(msTmpMtx_0);
		return msTmpMtx_0.getTranslation(out);
	}

	public SimpleVector getCenter(SimpleVector out) {
		return mObj.getCenter(out);
	}
	
	/**
	 * Copies into the stored vector only; nothing here applies it to the Object3D.
	 */
	public void setRotation( SimpleVector s){
		mRotation.set(s);
	}

	public SimpleVector rotation() {
		return mRotation;
	}

	public void setModelUpAngle(float u){
		this.mAnimZAngle = u;
	}
	
	public float getModelUpAngle(){
		return mAnimZAngle;
	}
	
	public void reset() {
		super.reset();
		// Clearing first and then reapplying mRotationStart returns the model to its configured
		// start orientation rather than identity.
		this.clearRotation();
		this.clearTranslation();
		this.eulerAngles.set(0.0f, 0.0f, 0.0f);
		this.isInAir = false;
		this.setRotateStart();
		this.resetShader();
	}

	public void resetShader(){
		
		if (mInvisiblePlayerShader != null) {
			this.mInvisiblePlayerShader.stopInvisibleShader();
			this.mInvisiblePlayerShader.stopTwinkle();
		}
	}

	private void setRotateStart() {
		if (this.mRotationStart != null) {
			// Yaw about Y comes first, then rotations about the object's current local X and Z
			// axes, which are read into msTmpVec_0 after each step.
			mObj.rotateY(this.mRotationStart.y);
			mObj.rotateAxis(mObj.getRotationMatrix().getXAxis(msTmpVec_0), this.mRotationStart.x);
			mObj.rotateAxis(mObj.getRotationMatrix().getZAxis(msTmpVec_0),this.mRotationStart.z);
		}
	}

	public void rotateX(float r) {
		mObj.rotateX(r);
	}

	public void rotateY(float r) {
		mObj.rotateY(r);
	}

	public void rotateZ(float r) {
		mObj.rotateZ(r);
	}

	public void setOrientation(SimpleVector dir, SimpleVector up) {
		mObj.setOrientation(dir, up);
	}

	public void translate(SimpleVector changeV) {
		mObj.translate(changeV);
	}

	public SimpleVector upSide(SimpleVector out) {
		return mObj.getYAxis(out);
	}

}
