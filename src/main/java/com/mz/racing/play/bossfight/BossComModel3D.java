/*
 * Gives the boss model's center from the first visible one of the extra objects "stage_1" and
 * "stage_2", then the main object, or the origin if none is visible. That point is scaled by
 * mScale and then shifted by mCenterOffset.
 */
package com.mz.racing.play.bossfight;

import com.mz.jpctl.entity.ComModel3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class BossComModel3D extends ComModel3D
{

    protected float mScale = 1.0f;
    protected SimpleVector mCenterOffset = SimpleVector.create();
    
    @Override
    public SimpleVector getCenter(SimpleVector out) 
    {
        SimpleVector center = null;
        
        Object3D obj = null;
        
        obj = getExtraObject3d("stage_1");
        if(obj != null && obj.getVisibility())
        {
            center = obj.getCenter(out);
        }
        if(center == null)
        {
            obj = getExtraObject3d("stage_2");
            if(obj != null && obj.getVisibility())
            {
                center = obj.getCenter(out);
            }
        }
        if(center == null)
        {
            obj = getObject3d();
            if(obj != null && obj.getVisibility())
            {
                center = obj.getCenter(out);
            }
        }
        
        if(center == null)
        {
            out.set(0, 0, 0);
            center = out;
        }

        // The offset is added after scaling, so a center (0, 10, 20) with scale 2 and offset (0,
        // 5, 0) gives (0, 25, 40).
        center.scalarMul(mScale);
        center.add(mCenterOffset);
        
        return center;
    }

    public void setScale(float scale)
    {
        mScale = scale;
    }
    
    public void setCenterOffset(float x, float y, float z)
    {
        mCenterOffset.set(x, y, z);
    }
}
