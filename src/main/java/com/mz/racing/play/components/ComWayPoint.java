/*
 * Follows a car along a track of waypoints shared by every instance, keeping the segment between
 * the last and next waypoint and a blended road frame for each branch of the last waypoint.
 * InitWayPoints reorders the input graph into travel order and records two-branch forks, which
 * findWaypoint, findFork and isAheadOrClose use for index arithmetic. Each frame, update advances
 * the indices and sets the lerp factor, then updateWaypoints fills the per-branch frame arrays
 * that checkCollision reads to keep a movement step between the road edges and apply gravity.
 * staticInit must run first, and the model and move components must be attached before update.
 */
package com.mz.racing.play.components;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.racing.play.CarSpecialAttrbuteSystem;
import com.mz.racing.play.WayPoint;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

public class ComWayPoint extends Component {

	/**
	 * Offsets below are counted in waypoints, not world units; note that findWaypoint uses this
	 * one for AHEAD_FAR_OUT_OF_SIGHT and the RealNear one for AHEAD_NEAR.
	 */
	public static final int AHEAD_NEAR_WP_OFFSET = 15;
	public static final int AHEAD_RealNear_WP_OFFSET = 10;
	public static final int BACKWARD_NEAR_WP_OFFSET = 2;
	
	public static final float DISTANCE_KEEP_FROM_WAY_POINT = 100.0f;
	/**
	 * The squared form lets update compare a squared distance without a square root: 100 units
	 * becomes 10000.
	 */
	public static final float DISTANCE_KEEP_FROM_WAY_POINT_SQ = DISTANCE_KEEP_FROM_WAY_POINT * DISTANCE_KEEP_FROM_WAY_POINT;

	/**
	 * Branches per fork; InitWayPoints sizes each fork's length array to this and throws on a
	 * third branch.
	 */
	private static final int MAX_FORKS = 2;
	
	/**
	 * Size of every per-branch array; a waypoint must not have more children than this, since
	 * updateWaypoints indexes these arrays by child position.
	 */
	public final static int MAX_CROSSWAYS = 4;

	/**
	 * Static, so one track serves all cars; after InitWayPoints it holds the waypoints in travel
	 * order, with both fork branches stored one after the other.
	 */
	protected static WayPoint[] mWayPoints;
	
	/**
	 * 最短路线的长度
	 */
	private static int mShortestWayLength;

	/**
	 * 最长路线的长度
	 */
	private static int mLongestWayLength;
	
	/**
	 * 加上叉路分支的总长度
	 */
	private static int mTotalWayLength;
	
	public static final int MIN_DISTANCE_BETWEEN_2_WAYPOINTS = 50;
	
	/**
	 * Forks in the order InitWayPoints meets them, each with its entry index and branch lengths.
	 */
	protected static RoadFork[] mForks;

	/**
	 * Global switch that checkCollision tests before applying speed loss on a wall hit.
	 */
	public static boolean SpdLossCollidingWithWall = true;
	
	// 主要逻辑
	protected int mNextWayIndex;
	/**
	 * Together with mNextWayIndex this is the segment the car is on; next is normally last + 1 or,
	 * at a fork, the first child of last.
	 */
	protected int mLastWayIndex;
	/**
	 * Lap count, raised by increace whenever the next index passes the array end or returns to
	 * zero.
	 */
	protected int mRound;
	/**
	 * Side offset as a fraction of waypoint width, used by update to shift the target along the
	 * waypoint's x axis; width 20 and offset 0.25 move it 5 units.
	 */
	protected float mXOffset;
	
	// 次要逻辑
	protected float [] mLerp = new float[MAX_CROSSWAYS];
	
	// 临时变量
	protected SimpleVector mTmpVec_0 = new SimpleVector();
	protected SimpleVector mTmpVec_1 = new SimpleVector();
	protected SimpleVector mTmpVec_2 = new SimpleVector();
	
	// constant
	protected final SimpleVector WORLD_GRAVITY_DIR = new SimpleVector(0, -1, 0);

	
	// temp for path update
	private SimpleVector [] mCurDir  = new SimpleVector      [MAX_CROSSWAYS];
	/**
	 * Road frame per branch of the last waypoint, written by updateWaypoints; index 0 is the
	 * branch the public getters return.
	 */
	private SimpleVector [] mCurUp   = new SimpleVector      [MAX_CROSSWAYS];
	private Matrix       [] mCurMatrix = new Matrix          [MAX_CROSSWAYS];
	private SimpleVector [] mCurRight= new SimpleVector      [MAX_CROSSWAYS];
	private SimpleVector [] mCurPos  = new SimpleVector      [MAX_CROSSWAYS];
	private SimpleVector [] mCurStep  = new SimpleVector     [MAX_CROSSWAYS];
	private float        [] mCurWidth  = new float            [MAX_CROSSWAYS];
	
	// visitor
	private boolean mIsInAir;
	private boolean mWasInAir;
	private boolean mIsCollideWithGround;
	private boolean mWasCollideWithGround;
	private boolean mIsCollideWithWall;
	private boolean mWasCollideWithWall;
	/**
	 * Set in checkCollision when the candidate position is more than 100 units above the road
	 * along its up vector.
	 */
	private boolean mCollisionWithAirWall;

	protected ComModel3D mComModel;
	protected ComMove mComMove;
	protected ComScore mComScore;
	/**
	 * Signed edge distances written by getDistanceToWall; both are negative while the car is
	 * between the edges.
	 */
	private float mDistanceToLeft = 0f;
	private float mDistanceToRight = 0f;
	
	// 力算子
	protected boolean mbForceOnGround = false;
	/**
	 * Preallocates every per-branch object once so the per-frame updates only overwrite them.
	 */
	protected ComWayPoint() {
		super();
		
		for (int i = 0; i < MAX_CROSSWAYS; ++i) {
			mCurDir[i] = new SimpleVector();
			mCurUp[i] = new SimpleVector();;
			mCurMatrix[i] = new Matrix();
			mCurRight[i] = new SimpleVector();
			mCurPos[i] = new SimpleVector();
			mCurStep[i] = new SimpleVector();
			mCurWidth[i] = 0;
		}
	}
	
	/**
	 * Version 1 yields the v1 variant; version 0 and every other value yield v0.
	 */
	public static ComWayPoint create(int version) {
		switch(version) {
		case 0:{
			return new ComWayPoint_v0();
		}
		case 1: {
			return new ComWayPoint_v1();
		}
		default:{
			return new ComWayPoint_v0();
		}
		}
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.WAYPOINT;
	}
	
	public int getLastIndex() {
		return mLastWayIndex;
	}
	
	public WayPoint getLastWaypoint() {
		return mWayPoints == null ? null : mWayPoints[getLastIndex()];
	}
	
	public int getLength() {
		return mWayPoints.length;
	}
	
	@Override
	public ComWayPoint clone() {
		// Copies only the progress fields; the copy is a plain ComWayPoint whose frame arrays are
		// new and whose model and move references stay null until it is added to an entity.
		ComWayPoint ret = new ComWayPoint();
		ret.mNextWayIndex = mNextWayIndex;
		ret.mLastWayIndex = mLastWayIndex;
		ret.mRound = mRound;
		ret.mXOffset = mXOffset;
		return ret;
	}
	
	public int getNextIndex() {
		return mNextWayIndex;
	}
	
	public int getNextIndexOf(int index) {
		// Wraps forward: with 50 waypoints, 49 maps to 0.
		return (index + 1) % mWayPoints.length;
	}
	
	public int getLastIndexOf(int index) {
		// Wraps backward: 0, or any negative index, maps to the last index.
		return index <= 0 ? mWayPoints.length - 1 : index - 1;
	}
	
	public WayPoint getNextWaypoint() {
		return mWayPoints == null ? null : mWayPoints[mNextWayIndex];
	}
	
	public int getRound(){
		return mRound;
	}
	
	public WayPoint getWaypoint(int index) {
		return mWayPoints == null ? null : mWayPoints[index];
	}
	
	public int getWayPointsNum(){
		return mWayPoints == null ? 0 : mWayPoints.length;
	}
	
	public float getLerp() {
		// Only branch 0's lerp is reported, the one update computes.
		return mLerp[0];
	}
	
	public WayPoint [] getWayPoints() {
		return mWayPoints;
	}
	
	/**
	 * Replaces the track for every instance at once, because the waypoint and fork tables are
	 * static.
	 */
	public static void staticInit(WayPoint []wayPoints) {
		Debug.assertNotNull(wayPoints);
		InitWayPoints(wayPoints);
	}
	
	public void init() {
		reset();
	}
	
	@Override
	public void reset() {
		// Starting with last at the final index and next at 0 puts the car on the segment that
		// closes the loop into the first waypoint.
		mNextWayIndex = 0;
		if (mWayPoints != null) {
			mLastWayIndex = mWayPoints.length - 1;
		} else {
			mLastWayIndex = 0;
		}
		mRound = 0;
		mXOffset = 0f;
	}

	public void setXOffset(float xOffset) {
		mXOffset = xOffset;
	}
	
	public float getXOffset() {
		return mXOffset;
	}
	
	public void forceOnGround(boolean forced) {
		mbForceOnGround = forced;
	}
	
	public boolean isForceOnGround() {
		return mbForceOnGround;
	}
	
	/**
	 * These return live references into the branch-0 arrays, so callers see them change on the
	 * next updateWaypoints.
	 */
	public SimpleVector 		getDir() 	{ return mCurDir[0];		}
	public SimpleVector 		getUp() 	{ return mCurUp[0];	 		}
	public com.threed.jpct.Matrix 		getMatrix() { return mCurMatrix[0]; 	}
	public SimpleVector 		getRight() 	{ return mCurRight[0];		}
	public SimpleVector 		getPos() 	{ return mCurPos[0];		}
	public float 				getWidth() 	{ return mCurWidth[0];		}
	public boolean isInAir()				{ return mIsInAir;			}
	public boolean isCollideWithGround()	{ return mIsCollideWithGround;}
	public boolean isCollideWithWall()		{ return mIsCollideWithWall;}
	
	public void update(long delata) {
		
		// The car's world center is written into a shared global scratch vector, so it is only
		// valid until other code reuses that vector.
		SimpleVector carPos =mComModel.getObject3d().getTransformedCenter(Util.msGlobalVec_0); 
		
		WayPoint nextWayPoint = null;
		float distance;
		// Advances past every next waypoint whose offset target lies within 100 units, so a fast
		// car can skip several in one frame; on exit mTmpVec_0 holds the vector from car to the
		// first target that is farther away.
		for (;; ) {
			nextWayPoint = getNextWaypoint();
			mTmpVec_0.set(nextWayPoint.getWayPoint());
			nextWayPoint.getMatrix().getXAxis(mTmpVec_1);
			mTmpVec_1.scalarMul(nextWayPoint.getWidth() * getXOffset());
			mTmpVec_0.add(mTmpVec_1);
			
			mTmpVec_0.sub(carPos);
			distance = mTmpVec_0.x * mTmpVec_0.x + mTmpVec_0.y * mTmpVec_0.y + mTmpVec_0.z * mTmpVec_0.z;
			if (distance < DISTANCE_KEEP_FROM_WAY_POINT_SQ) {
				increase();
			} else {
				break;
			}
			
		}
		
		// 已经越过下一个路点时前进一个
		float dot = mTmpVec_0.calcDot(nextWayPoint.getDirection());
		// A negative dot means that target already lies behind the car along the waypoint's
		// direction, so one more step is taken; distance still refers to the older target.
		if (dot < 0) {
			increase();
		}
		
		distance = (float) Math.sqrt(distance);
		
		
		// 1. set lerp.
		mLerp[0] = 1 - MathUtils.clamp((distance - DISTANCE_KEEP_FROM_WAY_POINT)/getLastWaypoint().getDistances()[0], 0, 1);
		// Runs after the lerp is set because it reads mLerp; that lerp is 1 - clamp((d - 100) /
		// getDistances()[0] of the last waypoint, 0, 1), so d = 300 over 400 gives 0.5. Only
		// mLerp[0] is written, other branches keep their stored value, which starts at zero.
		updateWaypoints();
		
		// update old status of model3d
		mWasInAir 				= mIsInAir;
		mWasCollideWithGround 	= mIsCollideWithGround;
		mWasCollideWithWall 	= mIsCollideWithWall;
		
	}
	
	/**
	 * True only when both ends of the current segment are flagged in air; indices out of range are
	 * reset and logged before they are read.
	 */
	public boolean isWayInAir(){
		boolean wayInAir = false;
		if (mWayPoints != null) {
			if (mLastWayIndex >= mWayPoints.length) {
				mLastWayIndex = mWayPoints.length - 1;
				ZLog.d("Error", "Hey, last index out of bounds!  Reset to default");
			}
			if (mNextWayIndex >= mWayPoints.length) {
				mNextWayIndex = 0;
				ZLog.d("Error", "Hey, next index out of bounds!  Reset to default");
			}
			if (mWayPoints[mLastWayIndex].isNodeInAir() &&
					mWayPoints[mNextWayIndex].isNodeInAir()) {
				wayInAir = true;
			}
		}
		return wayInAir;
	}
	
	/**
	 * Like isWayInAir, both segment ends must carry the flag; there is no range check here.
	 */
	public boolean isIgnoreSpeedLossOnCollideWall() {
		if( mWayPoints != null &&
			mWayPoints[mLastWayIndex].isIgnoreSpeedLossOnCollisionOnWall()&&
			mWayPoints[mNextWayIndex].isIgnoreSpeedLossOnCollisionOnWall()){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 1. 由于实际图形车的中心位置永远不变，所以此处的碰撞检测都在计算当前碰撞检测点的调整量
	 * 2. 由于没有实际检测碰撞node信息，所以我们做路段点碰撞考虑时，只考虑左右单碰撞点
	 * 3. 多分支检测时，取第一个未碰墙的分支，否则取调整量最小的那个分支
	 * @param delata
	 * @param bocRotation
	 * @param step
	 * @param worldCoordinate  输出：本帧的重力位移
	 */
	public void checkCollision(long delata, SimpleVector bocRotation, SimpleVector step, SimpleVector worldCoordinate) {
		// Passing 0 makes the overload test every branch of the last waypoint.
		checkCollision(delata, bocRotation, step, worldCoordinate, 0);
	}
	
	/**
	 * 
	 * @param delata
	 * @param bocRotation
	 * @param step
	 * @param worldCoordinate
	 * @param numSubway 参与检测的分支数量，<=0 表示全部分支
	 */
	public void checkCollision(long delata, SimpleVector bocRotation, SimpleVector step, SimpleVector worldCoordinate, int numSubway) {
		// Without a track no gravity displacement is produced and step is left as given.
		if (mWayPoints == null) {
			worldCoordinate.set(SimpleVector.ORIGIN);;
			return;
		}

		// Branches are the children of the last waypoint, the same order updateWaypoints used to
		// fill the frame arrays.
		WayPoint wp = mWayPoints[mLastWayIndex];
		int []node = wp.getChildren();
		int bestIndex = -1;
		int loop_function = 0;
		
		// Tries branches in order and stops at the first without wall contact; the flags are reset
		// per branch, so afterwards they describe the last branch tried.
		for (loop_function = 0; loop_function < ((numSubway <= 0) ? node.length : Math.min(numSubway, node.length)); ++loop_function) {
			mIsCollideWithGround = false;
			mIsCollideWithWall = false;
			
			// 计算当前路段左右路沿点
			float dcarRho = mCurWidth[loop_function] / 2;
			// mTmpVec_0 becomes the left edge point and mTmpVec_1 the right one, half the width
			// either side along the right vector; width 20 puts each 10 units from the center.
			mTmpVec_0.set(mCurPos[loop_function]);
			mTmpVec_1.set(mCurPos[loop_function]);
			mTmpVec_2.set(mCurRight[loop_function]);
			mTmpVec_2.scalarMul(dcarRho);
			mTmpVec_0.sub(mTmpVec_2);
			mTmpVec_1.add(mTmpVec_2);
			
			SimpleVector carPos = mComModel.position(Util.msGlobalVec_0);
			// The candidate position is car position plus the requested step, in world space until
			// it is made relative again at the end.
			mCurStep[loop_function].set(carPos);
			mCurStep[loop_function].add(step);

			SimpleVector tmp = Util.msGlobalVec_1;
			tmp.set(mCurPos[loop_function]);
			tmp.sub(mCurStep[loop_function]);
			mCollisionWithAirWall = false;
			// Height of the road point above the candidate along up; a negative value means the
			// candidate is above the road, and below -100 it counts as hitting an air wall.
			float dotDistance = tmp.calcDot(mCurUp[loop_function]);
			if(dotDistance < -100.0f){
				mCollisionWithAirWall = true;
			}
			
			mTmpVec_0.sub(mCurStep[loop_function]);
			// A positive dot means the candidate is beyond the left edge; adding right times dot
			// moves it back onto the edge, so 3 units past becomes 0.
			float dot = mTmpVec_0.calcDot(mCurRight[loop_function]);
			if (dot > 0) { // +
				mIsCollideWithWall = true;
				mTmpVec_0.set(mCurRight[loop_function]);;
				mTmpVec_0.scalarMul(dot);
				mCurStep[loop_function].add(mTmpVec_0);
			}
				
			mTmpVec_0.set(mCurStep[loop_function]);
			mTmpVec_0.sub(mTmpVec_1);
			// Mirror test for the right edge, subtracting the overshoot along right.
			dot = mTmpVec_0.calcDot(mCurRight[loop_function]);
			if (dot > 0) { // +
				mIsCollideWithWall = true;
				mTmpVec_0.set(mCurRight[loop_function]);;
				mTmpVec_0.scalarMul(dot);
				mCurStep[loop_function].sub(mTmpVec_0);
			}
			
			// Speed is lost only when the global switch is on, a wall was hit, it is not an air
			// wall, the segment is not in air or flagged to ignore it, and the car lacks the
			// attribute; only the player's collisions are counted.
			if(SpdLossCollidingWithWall == true && mIsCollideWithWall == true && !mCollisionWithAirWall && !isWayInAir() && !isIgnoreSpeedLossOnCollideWall()
					){
				// 应当处理速度扣分的问题
				boolean hasAttribute = CarSpecialAttrbuteSystem.getInstance().onCheckCondition("collision_not_speeddown");
				if(hasAttribute == false){
					boolean collideflag = mComMove.handleSpeedLossOnCollidingWall(delata);
					if(collideflag && mGameEntity.isPlayer()){
						if(mComScore != null){
							mComScore.addCollidedCount();
						}
					}
				}
			}
			
			float offset = dotDistance;
			// Grounded when forced, or when the candidate is at most one unit above the road
			// surface.
			boolean bOnGround = mbForceOnGround || offset > -1 ? true : false; 
			if (!bOnGround) {
				// 不在地面：计算重力位移
				if(getLastWaypoint().isChangeGravity())
				{
					// Gravity follows the road's negative up vector on gravity-changing waypoints,
					// otherwise the world's down axis.
					worldCoordinate.set(-1 * mCurUp[loop_function].x, -1 * mCurUp[loop_function].y, -1 * mCurUp[loop_function].z);
				}
				else
				{
					worldCoordinate.set(WORLD_GRAVITY_DIR);
				}
				// Fall distance is v*t + g*t*t/2 with t in seconds; v 0, g 10 and 100 ms give
				// 0.05, and the speed then rises to 1.
				worldCoordinate.scalarMul(mComMove.fallingSpeed * delata * 0.001f + 0.5f * mComMove.Gravity * delata * 0.001f * delata * 0.001f);
				mComMove.fallingSpeed += mComMove.Gravity * delata * 0.001f ; // 重力修正
				
				// 记录在空状况
				mIsInAir = true;
				
				// 坐标修正
				tmp.set(mCurPos[loop_function]);
				// Repeats the height test after the fall so a car that reaches the surface this
				// frame lands now.
				tmp.add(worldCoordinate);
				tmp.sub(mCurStep[loop_function]);
				
				offset = tmp.calcDot(mCurUp[loop_function]);
				if(offset > -1)
					bOnGround = true;
				
			}
			
			// 5、 根据坐标系方向旋转调整obj三维角度，以及偏移量方向法线法线
			float rx = (float)Math.asin(mCurDir[loop_function].y); // dot(dir, up) = 0;
			// asin only spans ±π/2, so when the road frame is upside down the pitch is mirrored:
			// dir.y 0.5 gives π/6, or 5π/6 with up.y below zero.
			if (rx > 0 && mCurUp[loop_function].y < 0) {
				rx = (float) (Math.PI - rx);
			} else if (rx < 0 && mCurUp[loop_function].y < 0) {
				rx = (float) (-Math.PI - rx);
			}
			
			float roffset = rx - bocRotation.x;

			float offsetRx = bocRotation.x < rx ? 1 : -1; 
			// Pitch turns toward the road at π/6 * delata * 0.005 radians; 16 ms gives about
			// 0.042.
			offsetRx *= (float)Math.PI / 6 * delata * 0.005f;

			// Turning slows to a fifth while airborne, falling faster than 5, or above an air
			// wall.
			if(isWayInAir() || mComMove.fallingSpeed > 5 || dotDistance < -100.0f){
				offsetRx *= 0.2f;
			}
			
			// Limits the turn to the remaining gap so the pitch never overshoots the road angle.
			if (Math.abs(offsetRx) > Math.abs(roffset)) {
				offsetRx = roffset;
			}

			bocRotation.x += offsetRx;
			
			// 实际条件阻隔超出高度后落地
			if (bOnGround) {
				mIsCollideWithGround = true;
				
				
				// 一般地面还是考虑y坐标的偏移量
				tmp.set(mCurUp[loop_function]);
				// Adds the height gap along up, which snaps the candidate onto the road surface;
				// falling speed is then cleared.
				tmp.scalarMul(offset);
				mCurStep[loop_function].add(tmp);
				
				mComMove.fallingSpeed = 0;
				
				// 自身记录为落地
				mIsInAir = false;
			}
			
			// Shares the air state with the model component for other systems to read.
			mComModel.isInAir = mIsInAir;
			
			// Turns the corrected candidate back into a step relative to the car.
			mCurStep[loop_function].sub(carPos);
			
			if (!mIsCollideWithWall) {
				bestIndex = loop_function;
				break;
			}
		}
		
		// 没有未碰墙的分支时，取调整量最小的那个
		loop_function = 0;
		// When every branch touched a wall, the branch whose corrected step is shortest is chosen.
		if (bestIndex < 0) {
			float distance_square = MyMath.lengthSquare(mCurStep[loop_function]);;
			loop_function = 0;
			for (int i = 1; i < ((numSubway <= 0) ? node.length : Math.min(numSubway, node.length)); ++i) {
				float l = MyMath.lengthSquare(mCurStep[i]);
				if (l < distance_square) {
					distance_square = l;
					loop_function = i;
				}
			}
		} else {
			loop_function = bestIndex;
		}

		// Overwrites the caller's step with the chosen branch's corrected step.
		step.set(mCurStep[loop_function]);

	}
	
	/**
	 * Clears the ground and wall flags as a side effect; since the distance fields are overwritten
	 * per branch, the last branch's values are the ones left.
	 */
	public void getDistanceToWall(){
		WayPoint wp = mWayPoints[mLastWayIndex];
		int []node = wp.getChildren();
		
		for (int loop_function = 0; loop_function < node.length ;++loop_function) {
			mIsCollideWithGround = false;
			mIsCollideWithWall = false;
			
			float dcarRho = mCurWidth[loop_function] / 2;
			mTmpVec_0.set(mCurPos[loop_function]);
			mTmpVec_1.set(mCurPos[loop_function]);
			mTmpVec_2.set(mCurRight[loop_function]);
			mTmpVec_2.scalarMul(dcarRho);
			mTmpVec_0.sub(mTmpVec_2);
			mTmpVec_1.add(mTmpVec_2);
			
			SimpleVector carPos = mComModel.position(Util.msGlobalVec_1);
			// The car's height from its origin matrix lowers the sample point along up, so
			// distances are measured at road level.
			float carHeight = mComModel.getObject3d().getOriginMatrix().get(3,1);
			mTmpVec_2.set(mCurUp[loop_function]);
			mTmpVec_2.scalarMul(carHeight);
			carPos.sub(mTmpVec_2);
			mCurStep[loop_function].set(carPos);
			
			mTmpVec_0.sub(mCurStep[loop_function]);
			// Positive means past the left edge; with width 20 and the car 3 units right of center
			// this is -13 and the right distance -7.
			mDistanceToLeft = mTmpVec_0.calcDot(mCurRight[loop_function]);
			
			mTmpVec_0.set(mCurStep[loop_function]);
			mTmpVec_0.sub(mTmpVec_1);
			mDistanceToRight = mTmpVec_0.calcDot(mCurRight[loop_function]);
		}
	}
	
	public boolean isCollideWithAirWall(){
		return mCollisionWithAirWall;
	}
	
	public float getCurrentXOffset(){
		getDistanceToWall();
		// Maps edge distances to a side offset around zero; -13 and -7 give 13/20 - 0.5 = 0.15,
		// and equal distances give 0.
		if(mDistanceToLeft == mDistanceToRight)
			return 0.0f;
		else
			return mDistanceToLeft/(mDistanceToLeft + mDistanceToRight) - 0.5f;
	}
	
	/**
	 * For each branch of the last waypoint, blends direction, position, frame matrix and width
	 * between last and that child by mLerp[i].
	 */
	protected void updateWaypoints() {
		WayPoint lastWayPoint = getLastWaypoint();
		int []node = lastWayPoint.getChildren();
		
		for (int i = 0; i < node.length; ++i) {
			WayPoint nextWayPoint = mWayPoints[node[i]];
			// 方向矢量插值并归一化
			mCurDir[i].x = nextWayPoint.mDirection.x;
			mCurDir[i].y = nextWayPoint.mDirection.y;
			mCurDir[i].z = nextWayPoint.mDirection.z;
			// Direction is lerp*next + (1 - lerp)*last, normalized; opposite directions that
			// cancel give a zero vector instead of a division by zero.
			mCurDir[i].x *= mLerp[i];
			mCurDir[i].y *= mLerp[i];
			mCurDir[i].z *= mLerp[i];
			mTmpVec_0.x = lastWayPoint.mDirection.x;
			mTmpVec_0.y = lastWayPoint.mDirection.y;
			mTmpVec_0.z = lastWayPoint.mDirection.z;
			mTmpVec_0.x *= 1 - mLerp[i];
			mTmpVec_0.y *= 1 - mLerp[i];
			mTmpVec_0.z *= 1 - mLerp[i];
			
			mCurDir[i].x += mTmpVec_0.x;
			mCurDir[i].y += mTmpVec_0.y;
			mCurDir[i].z += mTmpVec_0.z;
			float n = (float) Math.sqrt(mCurDir[i].x * mCurDir[i].x + mCurDir[i].y * mCurDir[i].y + mCurDir[i].z * mCurDir[i].z);
			if (n != 0) {
				n = 1 / n;
				mCurDir[i].x *= n;
				mCurDir[i].y *= n;
				mCurDir[i].z *= n;
			} else {
				mCurDir[i].x = 0;
				mCurDir[i].y = 0;
				mCurDir[i].z = 0;
			}
			
			// 位置矢量
			mCurPos[i].x = nextWayPoint.mWayPoint.x;
			mCurPos[i].y = nextWayPoint.mWayPoint.y;
			mCurPos[i].z = nextWayPoint.mWayPoint.z;
			
			// 按lerp系数在上一个与下一个路点之间插值
			mCurPos[i].x -= lastWayPoint.mWayPoint.x;
			mCurPos[i].y -= lastWayPoint.mWayPoint.y;
			mCurPos[i].z -= lastWayPoint.mWayPoint.z;
			
			mCurPos[i].x *= mLerp[i];
			mCurPos[i].y *= mLerp[i];
			mCurPos[i].z *= mLerp[i];
			
			mCurPos[i].x += lastWayPoint.mWayPoint.x;
			mCurPos[i].y += lastWayPoint.mWayPoint.y;
			mCurPos[i].z += lastWayPoint.mWayPoint.z;

			// clamp lerp
			if (mLerp[i] > 1) mLerp[i] = 1; else if (mLerp[i] < 0) mLerp[i] = 0;
		    float fAntiLerp = 1 - mLerp[i];
			
		    for (int j = 0; j < 4; j++) {
		        mCurMatrix[i].mat[j][0] = fAntiLerp * lastWayPoint.mMatrix.mat[j][0] + mLerp[i] * nextWayPoint.mMatrix.mat[j][0];
		        mCurMatrix[i].mat[j][1] = fAntiLerp * lastWayPoint.mMatrix.mat[j][1] + mLerp[i] * nextWayPoint.mMatrix.mat[j][1];
		        mCurMatrix[i].mat[j][2] = fAntiLerp * lastWayPoint.mMatrix.mat[j][2] + mLerp[i] * nextWayPoint.mMatrix.mat[j][2];
		        mCurMatrix[i].mat[j][3] = fAntiLerp * lastWayPoint.mMatrix.mat[j][3] + mLerp[i] * nextWayPoint.mMatrix.mat[j][3];
		    	
		    }
		    
		    // make it orthogonal
		    for (int j = 0; j < 3; j++) {
		    	for (int k = 0; k < j; k++) {
		    		float l_x = mCurMatrix[i].mat0[j];
		    		float l_y = mCurMatrix[i].mat1[j];
		    		float l_z = mCurMatrix[i].mat2[j];
		    		float r_x = mCurMatrix[i].mat0[k];
		    		float r_y = mCurMatrix[i].mat1[k];
		    		float r_z = mCurMatrix[i].mat2[k];
					float dot = l_x * r_x + l_y * r_y + l_z * r_z;
					mCurMatrix[i].mat0[k] -= l_x * dot;
		    		mCurMatrix[i].mat1[k] -= l_y * dot;
		    		mCurMatrix[i].mat2[k] -= l_z * dot;
		    	}
		    	// normalize
		    	float l_x = mCurMatrix[i].mat0[j];
	    		float l_y = mCurMatrix[i].mat1[j];
	    		float l_z = mCurMatrix[i].mat2[j];
	    		float l = 1 / (float)Math.sqrt(l_x * l_x + l_y * l_y + l_z * l_z);
	    		mCurMatrix[i].mat0[j] *= l;
	    		mCurMatrix[i].mat1[j] *= l;
	    		mCurMatrix[i].mat2[j] *= l;
		    }
		    
		    fAntiLerp = 1 - mLerp[i];
			for (int j = 0; j < 4; j++) {
		        mCurMatrix[i].mat[j][0] = fAntiLerp * lastWayPoint.mMatrix.mat[j][0] + mLerp[i] * nextWayPoint.mMatrix.mat[j][0];
		        mCurMatrix[i].mat[j][1] = fAntiLerp * lastWayPoint.mMatrix.mat[j][1] + mLerp[i] * nextWayPoint.mMatrix.mat[j][1];
		        mCurMatrix[i].mat[j][2] = fAntiLerp * lastWayPoint.mMatrix.mat[j][2] + mLerp[i] * nextWayPoint.mMatrix.mat[j][2];
		        mCurMatrix[i].mat[j][3] = fAntiLerp * lastWayPoint.mMatrix.mat[j][3] + mLerp[i] * nextWayPoint.mMatrix.mat[j][3];
		    }
		    
		    // normalize rows
		    for (int j = 0; j < 3; j++) {
		    	// Rows 0 to 2 are scaled to unit length and their fourth entry zeroed, so the axes
		    	// read below are unit vectors.
		    	float x = mCurMatrix[i].mat[j][0];
		    	float y = mCurMatrix[i].mat[j][1];
		    	float z = mCurMatrix[i].mat[j][2];
		    	float l = 1 / (float)Math.sqrt(x * x + y * y + z * z);
		    	mCurMatrix[i].mat[j][0] *= l;
		    	mCurMatrix[i].mat[j][1] *= l;
		    	mCurMatrix[i].mat[j][2] *= l;
		    	mCurMatrix[i].mat[j][3] = 0;
		    }
			
			// Right is the cross product of the blended direction and the matrix's up axis, so it
			// depends on both blends.
			mCurMatrix[i].getYAxis(mCurUp[i]);
			mCurDir[i].calcCross(mCurUp[i], mCurRight[i]);
			mCurRight[i].normalize(mCurRight[i]);
			
			// 宽度
			mCurWidth[i] = nextWayPoint.mWidth;
			mCurWidth[i] -= lastWayPoint.mWidth;
			mCurWidth[i] *= mLerp[i];
			mCurWidth[i] += lastWayPoint.mWidth;
			
			
		}
	}
	
	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);
		// Both sibling components must already be on the entity, as update and checkCollision use
		// them without null checks.
		mComModel = (ComModel3D) getComponent(ComponentType.MODEL3D);
		mComMove = (ComMove) getComponent(ComponentType.MOVE);
	}
	
	protected void increase() {
		increace(1);
	}
	
	/**
	 * Places the model at a waypoint's translation and orientation and makes that waypoint the
	 * last one; at a fork the next index follows its first child.
	 */
	public void setToTheWayPointPos(int preWaypointIdx, int curWayPointIdx)
	{
		WayPoint curWayPoint 	= mWayPoints[curWayPointIdx];
		SimpleVector dirVec		= Util.msGlobalVec_8;
		SimpleVector upVec		= Util.msGlobalVec_9;
		curWayPoint.getMatrix().getZAxis(dirVec);
		curWayPoint.getMatrix().getYAxis(upVec);
		
		// Clearing first makes the orientation and translation below absolute rather than added to
		// the old pose.
		mComModel.clearTranslation();
		mComModel.clearRotation();
		
		mLastWayIndex = curWayPointIdx;
		int [] nextIndexList = mWayPoints[mLastWayIndex].getChildren();
		if ( nextIndexList == null || nextIndexList.length <= 0 ) {	// 通常情况下
			mNextWayIndex = mNextWayIndex + 1;
		} else { // 叉路口情况下（内路，外线）
			mNextWayIndex = nextIndexList[0];
		}

		mComModel.setOrientation(dirVec, upVec);
		mComModel.translate(curWayPoint.getMatrix().getTranslation(Util.msGlobalVec_0));
	}
	
	/**
	 * Advances index steps; each makes next the new last and picks the following next, always the
	 * first child at a fork. With 50 waypoints, next 49 without children becomes 50, a lap is
	 * counted, and it wraps to 0.
	 */
	protected void increace(int index) {
		for (int offset = 0; offset < index; ++offset) {
			mLastWayIndex = mNextWayIndex;
			
			int [] nextIndexList = mWayPoints[mNextWayIndex].getChildren();
			if ( nextIndexList == null || nextIndexList.length <= 0 ) {	// 通常情况下
				mNextWayIndex = mNextWayIndex + 1;
			} else { // 叉路口情况下（内路，外线）
				mNextWayIndex = nextIndexList[0];
			}
			// Passing the array end, or linking back to index zero, counts one lap before the
			// index is wrapped.
			if (mNextWayIndex >= mWayPoints.length || mNextWayIndex == 0) {
				mRound++;
			}
			mNextWayIndex %= mWayPoints.length;
			mLastWayIndex %= mWayPoints.length;;
		}

	}
	
	public static enum RoadSide { // 左右
		NONE,
		LEFT,
		RIGHT
	}
	
	/**
	 * 根据车距离两侧的边沿 距离比较 返回在左侧还是右侧
	 * @return 车位所在的路沿（左边还是右边）
	 */
	public RoadSide getCarRoadSide() {	
		// Without a track the left side is reported.
		if(mWayPoints == null)
			return RoadSide.LEFT;
		else
		{
			getDistanceToWall();
			// LEFT when the left distance is at least as large in magnitude, ties included; -13
			// and -7 give LEFT.
			float delta = Math.abs(mDistanceToLeft) - Math.abs(mDistanceToRight);
			return delta >= 0.0f?RoadSide.LEFT:RoadSide.RIGHT;
		}
	}
	
	/**
	 * 初始化路标点，所有路标点要按照一定的顺序排序。
	 * 输入进来的路标点一定要按照游戏路径进行的方向存储，
	 * 即位于列表第0位的就是比赛开始应该到达的目标路标点
	 * @param wayPoints
	 */
	public static void InitWayPoints(WayPoint[] wayPoints)
	{
		// The total counts every waypoint, both fork branches included.
		mTotalWayLength = wayPoints.length;
		// 获取父路标点缓存。
		int[] parentCountList = getTheWayPointsParents(wayPoints);
		
		/**
		 * forkRoadInfo：保存当前已经统计出分叉路线的分叉路信息。包含起始点的序号和分岔路线长度
		 */
		ArrayList<RoadFork> forkRoadInfo = new ArrayList<RoadFork>();
		
		/**
		 * isInFork 是否在在叉路内路/外路之中
		 */
		boolean isInFork = false;
		
		/**
		 * currForkRoadInfo 缓存下来的正在初始化的分叉路
		 */
		RoadFork currForkRoadInfo = new RoadFork();
		
		// iSource walks the input graph and iDestination is the next output slot; the loop ends
		// only when every slot is filled, so the walk must reach each waypoint exactly once.
		int iSource = 0;
		int iDestination = 0;
		
		/**
		 * lengthOfForks  数字单位不是米，是路径点
		 */
		int lengthOfForks = 0;
		
		// 只处理单对分叉路
		int numOfForks = 0;
		
		mWayPoints = new WayPoint[mTotalWayLength];	
		
		do 
		{
			// 获取当前路标点的所有目标点列表
			int [] nextIdxList = wayPoints[iSource].getChildren();
			
			// 处理跳转路口逻辑
			boolean backToForkStartPoint= false;
			if(isInFork)
			{
				// A waypoint with two parents inside a fork is its merge point and ends the
				// current branch.
				if(parentCountList[iSource]>1)
				{// 离开叉路，退回两个分叉前的逻辑点
					Debug.assertTrue(parentCountList[iSource] == 2);
					// 在当前跳转路口已经找到两个岔路！！！
					currForkRoadInfo.mLengthOfForks[numOfForks] = lengthOfForks;
					
					// After the second branch the total is stored and the fork closes; after the
					// first, the walk returns to the entry's second child without storing the
					// merge point, so it is stored once, after branch 1. Entry E with branches of
					// 3 and 2 yields E, a1, a2, a3, b1, b2, merge.
					if (numOfForks == 1) {// 2号分叉已经完成统计。
						currForkRoadInfo.mTotalLengthOfForks = currForkRoadInfo.mLengthOfForks[0] + currForkRoadInfo.mLengthOfForks[1];
						isInFork = false;
					} else if (numOfForks == 0) {
						// 虽然有遇到下一个岔路口的可能，但是在制作规范下 走向0路，必有2路。
						// 因为走向0路就证明了该点的childrenIndex > 1。
						numOfForks++;
						lengthOfForks = 0;
						backToForkStartPoint  = true;
					} else {
						throw new RuntimeException("Wang Lei - Error in waypoint setting, find more than 2 forks!");
					}
				}				
				else
				{// 在叉路中！
					lengthOfForks++;
				}
			} 
			
			if ( nextIdxList.length > 1 ) { 
				Debug.assertTrue(nextIdxList.length == 2);
				Debug.assertTrue(!isInFork);
				currForkRoadInfo= new RoadFork();
				isInFork 		= true;
				lengthOfForks 	= 0;
				numOfForks 		= 0;
				currForkRoadInfo.mEnterWayPointIndex= iSource;
				currForkRoadInfo.mLengthOfForks		= new int[MAX_FORKS];
				forkRoadInfo.add(currForkRoadInfo);
			}
			
			if (backToForkStartPoint)
			{// 当前为结束分岔路1，返回分岔点继续添加分岔路2。
				int[] backToVec = wayPoints[currForkRoadInfo.mEnterWayPointIndex].getChildren();
				Debug.assertTrue(backToVec.length == 2);
				iSource = backToVec[1];
			} 
			else
			{ 
				// Only points inside a branch get the in-fork flag; the entry has two children, so
				// it is stored without it.
				wayPoints[iSource].setInFork((isInFork && nextIdxList.length == 1));
				mWayPoints[iDestination] = wayPoints[iSource];
				++iDestination;
				iSource = nextIdxList[0];
			}
			
		} while (iDestination != mTotalWayLength);
		
		mForks = new RoadFork[forkRoadInfo.size()];
		forkRoadInfo.toArray(mForks);
		
		mShortestWayLength = mTotalWayLength;
		mLongestWayLength = mTotalWayLength;
		// Per fork the shortest lap drops the longer branch and the longest drops the shorter;
		// total 100 with branches 3 and 2 gives 97 and 98.
		for(int i=0;i<mForks.length;++i) {
			if (mForks[i].mLengthOfForks[0] < mForks[i].mLengthOfForks[1]) {
				mShortestWayLength = mShortestWayLength - mForks[i].mLengthOfForks[1];
				mLongestWayLength = mLongestWayLength - mForks[i].mLengthOfForks[0];
			} else {
				mShortestWayLength = mShortestWayLength - mForks[i].mLengthOfForks[0];
				mLongestWayLength = mLongestWayLength - mForks[i].mLengthOfForks[1];
			}
		}
	}
	
	private static int[] getTheWayPointsParents(WayPoint[] wayPoints)
	{
		// The loop skips the final waypoint's children, so the start is given its one parent
		// directly.
		int[] parentCount = new int[wayPoints.length];
		
		parentCount[0] = 1;

		// 获取父路标点缓存。
		for(int i=0;i<wayPoints.length-1;++i)
		{
			int[] theForks=wayPoints[i].getChildren();
			Debug.assertNotNull(theForks);

			for(int k=0;k<theForks.length;++k)
			{
				parentCount[theForks[k]]++; // 获取路标点的每一个子路标点的父数量。
			}
		}

		return parentCount;
	}
	
	public static enum DistanceType {
		BACKWARD_NEAR,
		AHEAD_NEAR,
		AHEAD_FAR_OUT_OF_SIGHT,
		AHEAD_MEDIUM
	}
	
	/**
	 * Returns a waypoint index some steps behind or ahead in stored order, stepping over a fork's
	 * other branch where the plain offset would land in it; AHEAD_MEDIUM reaches the default case
	 * and throws.
	 */
	public static int findWaypoint(int currWayPoint, DistanceType dType) {
		int destIndex;
		switch (dType) {
		case BACKWARD_NEAR:
			if(mWayPoints[currWayPoint].isInFork()) {
				int idx = findFork(currWayPoint);
				// On branch 1 within two points of its start, stepping back would land in branch
				// 0, so the fork entry is returned; entry 10 with branch 0 of length 3 maps 14 and
				// 15 to 10, and 16 to 14.
				if (mForks[idx].inWhichFork(currWayPoint) == 1
						&& currWayPoint < (mForks[idx].mEnterWayPointIndex + mForks[idx].mLengthOfForks[0] + BACKWARD_NEAR_WP_OFFSET + 1)) {
					destIndex = mForks[idx].mEnterWayPointIndex;
				} else {
					destIndex = currWayPoint - BACKWARD_NEAR_WP_OFFSET;
				}
			} else {
				destIndex = (currWayPoint - BACKWARD_NEAR_WP_OFFSET + mTotalWayLength) % mTotalWayLength;
			}
			break;
			
		case AHEAD_NEAR:
			if (mWayPoints[currWayPoint].isInFork()) {
				int idx = findFork(currWayPoint);
				// On branch 0 when the target passes that branch's end, branch 1's length is added
				// so the result lies past the merge; entry 10, lengths 3 and 2, from 11 gives 23.
				if (mForks[idx].inWhichFork(currWayPoint) == 0 && 
						(mForks[idx].mEnterWayPointIndex + mForks[idx].mLengthOfForks[0] <= currWayPoint + AHEAD_RealNear_WP_OFFSET)) {
					destIndex = (currWayPoint + AHEAD_RealNear_WP_OFFSET + mForks[idx].mLengthOfForks[1] + mTotalWayLength) % mTotalWayLength;
				} else {
					destIndex = (currWayPoint + AHEAD_RealNear_WP_OFFSET + mTotalWayLength) % mTotalWayLength;
				}
			} else {
				destIndex = (currWayPoint + AHEAD_RealNear_WP_OFFSET + mTotalWayLength) % mTotalWayLength;
			}
			break;
			
		case AHEAD_FAR_OUT_OF_SIGHT:
			if (mWayPoints[currWayPoint].isInFork()) {
				int idx = findFork(currWayPoint);
				if (mForks[idx].inWhichFork(currWayPoint) == 0 && 
						(mForks[idx].mEnterWayPointIndex + mForks[idx].mLengthOfForks[0] <= currWayPoint + AHEAD_NEAR_WP_OFFSET)) {
					destIndex = (currWayPoint + AHEAD_NEAR_WP_OFFSET + mForks[idx].mLengthOfForks[1] + mTotalWayLength) % mTotalWayLength;
				} else {
					destIndex = (currWayPoint + AHEAD_NEAR_WP_OFFSET + mTotalWayLength) % mTotalWayLength;
				}
			} else {
				destIndex = (currWayPoint + AHEAD_NEAR_WP_OFFSET + mTotalWayLength) % mTotalWayLength;
			}
			break;
			
		default:
			throw new RuntimeException("Wang Lei - Wrong waypoint searhing in finding current pos' to backward");
		}
		
		return destIndex;
	}
	
	public static boolean isInFork(int wayPt) {
		return mWayPoints[wayPt].isInFork();
	}
	
	/**
	 * True only when both points lie in the same fork and findFork and inWhichFork agree on the
	 * branch.
	 */
	public static boolean isInSameForkRoad(int wayPt1, int wayPt2) {
		boolean ret = false;
		if (isInFork(wayPt1) && isInFork(wayPt2)) {
			int fork1 = findFork(wayPt1);
			int fork2 = findFork(wayPt2);
			if (fork1 == fork2 && mForks[fork1].inWhichFork(wayPt1) == mForks[fork2].inWhichFork(wayPt2)) {
				ret = true;
			}
		}
		
		return ret;
	}
	
	/**
	 * A fork covers indices after its entry up to entry plus both branch lengths, so entry 10 with
	 * total 5 covers 11 to 15; any other index throws.
	 */
	private static int findFork(int wayIdx) {
		for (int i = 0; i < mForks.length; i++) {
			if (wayIdx > mForks[i].mEnterWayPointIndex && 
					wayIdx <= mForks[i].mEnterWayPointIndex + mForks[i].mTotalLengthOfForks) {
				return i;
			}
		}
		
		throw new RuntimeException("Wang Lei - Wrong waypoint forks searching");
	}
	
	/**
	 * 查看两个地图路径点之间是否接近（考虑同一分岔路情况）
	 * @param unitWayPt			自己指定的路径点
	 * @param relativeWayPt		相对应的间隔路径点
	 * @param distancePt			（e.g. AHEAD_NEAR_WP_OFFSET）
	 * @return
	 */
	public static boolean isAheadOrClose(int unitWayPt, int relativeWayPt, int distancePt) {
		// Same index counts as close; otherwise the unit must be 1 to distancePt - 1 ahead of the
		// relative point. Near the wrap, with total 100 and distance 10, unit 3 against 95 is
		// false, while unit 5 against 96 stays true.
		boolean ret = true;
		
		if (unitWayPt == relativeWayPt) {
			ret = true;
		} else {
			if (relativeWayPt < distancePt && unitWayPt + distancePt > mTotalWayLength) {
				ret = false;
			} else if (unitWayPt < distancePt && relativeWayPt + distancePt > mTotalWayLength) {
				if (mTotalWayLength > relativeWayPt + unitWayPt) {
					ret = false;
				}
			} else {
				if (unitWayPt - relativeWayPt < distancePt && unitWayPt - relativeWayPt > 0) {
					ret = true;
				} else {
					ret = false;
				}
			}
		}
		
		return ret;
	}
}
