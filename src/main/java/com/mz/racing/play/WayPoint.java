/*
 * Holds the data of one track waypoint that cars use to find their route. This covers its
 * position, direction, normal, width, vectors to its neighbours, child indices with distances, and
 * flags for surface, gravity change, air, fork, enclosed space, minimum entry speed and wall
 * collision. Every setter assigns the given reference directly, so if a caller later mutates a
 * vector or array it passed in, the waypoint sees the change. The two static helpers step an index
 * around a closed loop of waypoints and wrap at both ends.
 */
package com.mz.racing.play;

import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

/*  轨迹点: 帮助车辆(NPC/PC)寻找路线 */

public class WayPoint {
    
    /**
     * Ground type of a node, NORMAL unless set otherwise.
     */
    public  static enum SURFACE_TYPE {
        NORMAL, SAND, DUST, SNOW, HALO,
    }
    
    public float mWidth;
    public SimpleVector mDirection;
    public Matrix mMatrix;
    /**
     * mChildren and mDistances are set independently; nothing here checks that their lengths
     * match.
     */
    protected int[] mChildren;

    protected float[] mDistances;
    public SimpleVector mWayPoint;
    protected SimpleVector mNormal;

    protected SimpleVector mHelperPrev; // 到上一个轨迹点的vec
    protected SimpleVector mPlanNormal; // helperPrev和helperNext组成的平面的法向量
    protected int mIndex;
    protected boolean mIsEnclosedSpace; // 该节点是否从属于封闭空间
    protected boolean mChangeGravity; // 当前轨迹点是否切换重力加速矢量
    protected boolean mNodeInAir; // 节点是否在空中
    /**
     * Minimum speed for entering this node, 0 by default.
     */
    protected int mMinEnterSpeed;
    protected boolean mNoSpeedLossCollisionOnWall; // 车碰墙时是否忽略speed loss
    protected boolean mIsInFork; // 标示是否是岔道
    protected SURFACE_TYPE  mSurfaceType  = SURFACE_TYPE.NORMAL ; //当前节点的地表类型
    protected boolean mIsFly;
    protected SimpleVector mHelperNext; // 到下一个轨迹点的vec
    
    
    /**
     * Repeats the NORMAL surface default from the field initializer and starts with no minimum
     * entry speed.
     */
    public WayPoint()
    {
        mSurfaceType = SURFACE_TYPE.NORMAL;
        mMinEnterSpeed = 0;
    }
    
    public Matrix getMatrix() {
        return mMatrix;
    }
    
    public SimpleVector getWayPoint() {
        return mWayPoint;
    }
    
    public SimpleVector getDirection() {
        return mDirection;
    }
    
    public SimpleVector getNormal() {
        return mNormal;
    }
    
    public SimpleVector getHelperPrev() {
        return mHelperPrev;
    }
    
    public SimpleVector getHelperNext() {
        return mHelperNext;
    }
    
    public SimpleVector getPlanNormal() {
        return mPlanNormal;
    }
    
    public int getIndex() {
        return mIndex;
    }
    
    public int[] getChildren() {
        return mChildren;
    }
    
    public float[] getDistances() {
        return mDistances;
    }

    public float getWidth() {
        return mWidth;
    }
    
    public boolean isChangeGravity() {
        return mChangeGravity;
    }
    
    public SURFACE_TYPE getSurfaceType() {
        return mSurfaceType;
    }
    
    public int getMinEnterSpeed() {
        return mMinEnterSpeed;
    }
    
    public boolean isInFork() {
        return mIsInFork;
    }
    
    public void setInFork(boolean state) {
        mIsInFork = state;
    }
    
    public boolean isNodeInAir() {
        return mNodeInAir;
    }
    
    public boolean isIgnoreSpeedLossOnCollisionOnWall() {
        return mNoSpeedLossCollisionOnWall;
    }
    
    public void setMatrix(Matrix mtx) {
        this.mMatrix = mtx;
    }
    
    public void setWayPoint(SimpleVector waypoint) {
        this.mWayPoint = waypoint;
    }
    
    public void setEnclosedSpace(boolean close) {
        mIsEnclosedSpace = close;
    }
    
    public boolean isEnclosedSpace() {
        return mIsEnclosedSpace;
    }
    
    public boolean isFlyInAir() {
        return mIsFly;
    }
    
    public void setIsFlyInAir(boolean isfly) {
        this.mIsFly = isfly;
    }
    
    public void setDirection(SimpleVector direction) {
        this.mDirection = direction;
    }
    
    public void setNormal(SimpleVector normal) {
        this.mNormal = normal;
    }
    
    public void setHelperPrev(SimpleVector helperprev) {
        this.mHelperPrev = helperprev;
    }
    
    public void setHelperNext(SimpleVector helpernext) {
        this.mHelperNext = helpernext;
    }
    
    public void setPlanNormal(SimpleVector plan) {
        this.mPlanNormal = plan;
    }
    
    public void setIndex(int idx) {
        mIndex = idx;
    }
    
    public void setChildren(int[] children) {
        mChildren = children;
    }
    
    public void setDistances(float[] distances) {
        mDistances = distances;
    }
    
    public void setWidth(float width) {
        mWidth = width;
    }
    
    public void setChangeGravity(boolean bChange) {
        mChangeGravity = bChange;
    }
    
    public void setSurfaceType(SURFACE_TYPE type) {
        mSurfaceType = type;
    }
    
    public void setNodeInAir(boolean airNode) {
        mNodeInAir = airNode;
    }
    
    public void setNodeMinEnterSpeed(int enterSpeed) {
        mMinEnterSpeed = enterSpeed;
    }
    
    /**
     * The argument becomes the ignore-speed-loss flag returned by
     * isIgnoreSpeedLossOnCollisionOnWall, so passing true means a wall hit costs no speed.
     */
    public void setCollisionOnWallFeedBack(boolean bSpeedLoss)
    {
        mNoSpeedLossCollisionOnWall = bSpeedLoss;
    }

    /**
     * Wraps forward: with length 5, index 3 gives 4 and index 4 gives 0, and any index at or past
     * length - 1 also gives 0.
     */
    public static int  getWayPointNextTo(int pointIdx, int length)   
    {   
        int nextIdx=  0;  
        if (pointIdx < length - 1)
            nextIdx = pointIdx + 1;
        
        return  nextIdx;   
    }
    
    /**
     * Wraps backward: with length 5, index 3 gives 2 and index 0 gives 4, and a negative index or
     * one at or past length also gives length - 1.
     */
    public static int  getWayPointLastTo(int pointIdx, int length)   
    {   
        int lastIdx=  length - 1;  
        
        if (pointIdx < length && pointIdx > 0)
            lastIdx = pointIdx - 1;
        
        return lastIdx;   
    }
    
}
