/*
 * Builds collision volumes for a 3D object and holds the per-frame collision results. init sizes
 * either an ellipsoid or a sphere radius from the mesh's bounding box. Other code fills the public
 * hit flags, contact and normal, and clearCollisionInfo resets them. setBoundingSphericalVisible
 * adds or removes a translucent sphere of the current radius in the world, attached to the object.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.Component;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class ComCollision extends Component {

	public static enum CollisionCheckType {ELLIPSOID, SPHERICAL};

	public boolean collisionOnLeft;

	public float boundingSpereRadius;
	private Object3D mBoundingSpere;
	private Object3D mObj;
	public SimpleVector ellipsoid = new SimpleVector();
	public boolean hasCollision;
	public boolean collisionWithNpc = false;
	public boolean collisionWithBar = false;
	public boolean collisionWithGold = false;
	public boolean collisionWithAccTrigger = false;
	/**
	 * Extra padding added per axis to the ellipsoid; it must be set before init to have any
	 * effect.
	 */
	public SimpleVector extraBoundingVolume = new SimpleVector();
	public SimpleVector normal = new SimpleVector();
	public SimpleVector contact = new SimpleVector();

	
	/**
	 * Resets every hit flag and vector to none, ready for the next collision pass.
	 */
	public void clearCollisionInfo() {
		contact.set(0, 0, 0);
		normal.set(0,0,0);
		hasCollision = false;
		collisionOnLeft = false;
		collisionWithAccTrigger = collisionWithBar = collisionWithGold = collisionWithNpc = false;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.COLLISION;
	}

	public void init(Object3D obj, CollisionCheckType type ) {
		switch (type){
		case ELLIPSOID:
			createEllipsoid(obj);
			break;
		case SPHERICAL:
			createSpherical(obj);
			break;
		default:
			break;
		}

	}

	/**
	 * Sets the radius directly, overriding any value computed by init with SPHERICAL.
	 */
	public void initSepherical(float boundingSpereRadius) {
		this.boundingSpereRadius = boundingSpereRadius;
	}
    
	public void setBoundingSphericalVisible( boolean visible , Object3D obj){
	    mObj = obj;
	    // The sphere is built lazily on first show; hiding removes it from the world entirely.
	    if( visible ){
	        if( mBoundingSpere == null )
	        {
	            createBoundingSphere();
	        }
	       mBoundingSpere.setVisibility( true );
	    }else{
	        destroyBoundingSphere();
	    }
	}
	
    private void createBoundingSphere(){
        mBoundingSpere = Primitives.getSphere( boundingSpereRadius );
        mBoundingSpere.setTransparency( 125 );
        getGameContext().getWorld().addObject( mBoundingSpere );
        // Parenting the sphere to the object keeps it moving with it.
        mBoundingSpere.addParent( mObj );
        mBoundingSpere.translate( mObj.getTransformedCenter( Util.msGlobalVec_0 ) );
        WLog.d("create bounding sephere");
    }
	
	private void createEllipsoid(Object3D obj) {

		float[] boundingBox = obj.getMesh().getBoundingBox();
		
		// jPCT bounding boxes are min/max pairs per axis, so these are the full extents.
		float x = boundingBox[1] - boundingBox[0];
		float y = boundingBox[3] - boundingBox[2];
		float z = boundingBox[5] - boundingBox[4];

		// Each radius is the half-extent plus 1 plus padding. For example, a width of 4 with no
		// padding gives 3.
		ellipsoid.x = (x / 2 + 1 + extraBoundingVolume.x );
		ellipsoid.y = (y / 2 + 1 + extraBoundingVolume.y);
		ellipsoid.z = (z / 2 + 1 + extraBoundingVolume.z);
	}
	
	private void createSpherical(Object3D obj)
	{
		float[] boundingBox = obj.getMesh().getBoundingBox();
		
		float x = boundingBox[1] - boundingBox[0];
		float y = boundingBox[3] - boundingBox[2];
		float z = boundingBox[5] - boundingBox[4];
		
		// The radius is half the largest extent. For example, extents 4, 2 and 6 give r = 3.
		float r = x > y ? x : y;
		r = r > z ? r : z;
		
		r *= 0.5f;
		
		boundingSpereRadius = r;
		
	}
	
    private void destroyBoundingSphere(){
        if( mBoundingSpere != null ){
            getGameContext().getWorld().removeObject( mBoundingSpere );
            mBoundingSpere.removeParent( mObj );
            mBoundingSpere = null;
            WLog.d("destroy bounding sephere");
        }
    }

}
