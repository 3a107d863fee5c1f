/*
 * Draws a trail of skid marks and exhaust puffs behind a car. `showSkidmarkOnce` starts a
 * three-state cycle that `update` advances once per frame. In the first state, marks are laid
 * along the path from a point 35 units behind the car's centre. Once the set skid length is
 * covered, only exhaust is placed for a further 30 units. After that, the exhaust stays visible
 * for 200 time units before it is hidden. Thirty mark objects and three exhaust objects are
 * created once, added to the world, and reused in rotation.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.resource.Res;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

/**
 * mRace中 刹车痕
 */
public class SkidMarkManager {

	// Number and length of the skid marks
	public static final int SKID_LENGTH = 500;
	/**
	 * Size of the mark ring buffer; once all 30 are placed, the oldest mark is moved to the new
	 * spot.
	 */
	private static final int SKID_MARKS = 30;
	/**
	 * Spacing between consecutive marks along the path.
	 */
	private static final float SKID_DELTA = 3.0f;
	/**
	 * Distance covered in the marking state. Compound `+=` truncates each frame's float distance
	 * to int.
	 */
	private int mCurrSkidLenght = 0;
	
	/**
	 * Ring buffer indexed by `mNextMark`, which wraps modulo `SKID_MARKS`.
	 */
	private SkidMark[] mSkidmarks = new SkidMark[SKID_MARKS];
	/**
	 * Point where the last step run ended; null means the next update only records a starting
	 * point and draws nothing.
	 */
	private SimpleVector mLastPos = null;
	private int mNextMark = 0;
	
	//当前显示刹车痕的类型
	private float mSkidLength = SKID_LENGTH;
	/**
	 * Three states: `SHOW_NONE` draws nothing and counts down the exhaust timer, `SHOW_BOTH` lays
	 * marks and exhaust, `SHOW_EXHAUST` lays only exhaust until `EXHAUST_LENGTH` is covered.
	 */
	private final int SHOW_NONE = 1;
	private final int SHOW_BOTH = 2;
	private final int SHOW_EXHAUST = 3;
	private int mShowSkidmark = SHOW_NONE;

	
	private final int EXHAUST_LENGTH = 30;
	private int mCurrExhaustLength = 0;
	
	private final int NUMBER_OF_EXHAUST=3;
	
	private Object3D[] mExhausts = new Object3D[NUMBER_OF_EXHAUST];
	private int mWhichFrame=0;
	private int mExhaustTime = 0;
	/**
	 * Value loaded into `mExhaustTime` when the exhaust run ends; `update` subtracts dt from it in
	 * `SHOW_NONE` and hides the exhaust once it drops below zero.
	 */
	private final int EXHAUST_SHOW_TIME = 200;
	
	public SkidMarkManager(World world){
		for (int i = 0; i < SKID_MARKS; i++) {
			mSkidmarks[i] = new SkidMark();
			mSkidmarks[i].skidmark.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			world.addObject(mSkidmarks[i].skidmark);
		}
		
		initExhaust(world);
	}

	public void reset(){
		mLastPos = null;
		mNextMark = 0;
		mCurrSkidLenght = 0;
		mShowSkidmark = SHOW_NONE;
		// The bound 30 matches `SKID_MARKS`, so every mark is hidden.
		for (int i = 0; i < 30; i++) {
			mSkidmarks[i].skidmark.setVisibility(false);
		}
		
		hideExhust();
	}
	
	/**
	 * 显示一次刹车痕
	 * @param skidLength		刹车痕长度一定
	 */
	public void showSkidmarkOnce(float skidLength){
		// A negative `skidLength` disables the length check in `update`, so marks keep coming
		// until `stopSkidMark` is called.
		mShowSkidmark = SHOW_BOTH;
		mSkidLength = skidLength;
		
		// Clearing the last point makes the next update start a fresh trail rather than bridging
		// from an earlier one.
		mLastPos = null;
		mNextMark = 0;
		mCurrSkidLenght = 0;
	}
	
	/**
	 * 停止显示刹车痕
	 */
	public void stopSkidMark(){
		mShowSkidmark = SHOW_NONE;
	}
	
	/**
	 * 更新刹车痕
	 * @param car
	 * @param dt
	 */
	public void update(Object3D car, long dt){
		if (mShowSkidmark==SHOW_NONE) {
			if (mExhaustTime>0) {
				mExhaustTime -= dt;
				if (mExhaustTime<0) {
					hideExhust();
				}
			}
		} else {
			// Calculate the offset in z-direction
			SimpleVector offset = car.getZAxis(Util.msGlobalVec_0);
			// Both vectors are shared temporaries from `Util`, so they are only valid until the
			// next call that reuses them.
			SimpleVector currPos = car.getTransformedCenter(Util.msGlobalVec_1);
			// Move the skidmarks more to the back
			offset.scalarMul(35);
			// Add the offset to the position
			currPos.sub(offset);
			if (mLastPos != null) {
				SimpleVector delta = currPos.calcSub(mLastPos);
				float len = delta.length();
				// Example: with `mSkidLength` 100, the state switches to exhaust-only on the first
				// frame the accumulated distance passes 100.
				if (mShowSkidmark==SHOW_BOTH) {
					mCurrSkidLenght += len;
					if (mSkidLength>=0 && mSkidLength < mCurrSkidLenght) {
						mShowSkidmark = SHOW_EXHAUST;
						mCurrExhaustLength = 0;
					}
				} else {
					mCurrExhaustLength += len;
					if (EXHAUST_LENGTH < mCurrExhaustLength) {
						mShowSkidmark = SHOW_NONE;
						mExhaustTime = EXHAUST_SHOW_TIME;
					}
				}
				
				
				// Marks are only laid once more than 3 units separate the current point from
				// `mLastPos`; shorter moves leave `mLastPos` unchanged.
				if (len > SKID_DELTA) {
					SimpleVector add = delta;
					// Scales `delta` in place to a step of exactly `SKID_DELTA`. Example: len 10
					// gives steps at 3, 6 and 9 units (len goes 10, 7, 4, 1), so three marks are
					// placed.
					add.scalarMul(SKID_DELTA / len);
					SimpleVector sPos = new SimpleVector(mLastPos);
					while (len > SKID_DELTA) {
						sPos.add(add);
						// Place the skidmark at the new position
						if (mShowSkidmark==SHOW_BOTH) {
							mSkidmarks[mNextMark].place(0, car, sPos);
						}
						// The index advances even in the exhaust-only state, when no mark is
						// placed.
						mNextMark++;
						mNextMark %= SKID_MARKS;
						len -= SKID_DELTA;
						// Exhaust is placed at every step in both drawing states, cycling through
						// the three exhaust objects.
						showExhaust(car, sPos);
					}
					// Set a new last position
					mLastPos = new SimpleVector(currPos);
				}
			} else {
				// currPos is a shared temporary vector, keep a copy
				mLastPos = new SimpleVector(currPos);
			}
		}
	}

	private void hideExhust() {
		for (int i = 0; i < NUMBER_OF_EXHAUST; i++) {
			mExhausts[i].setVisibility(false);
		}
	}
	
	private void initExhaust(World world) {
		Object3D obj = Res.object3d.get("exhaust");
		for (int i = 0; i < NUMBER_OF_EXHAUST; i++) {
			mExhausts[i] = Util3D.clone(obj,true,false);
			// Indices 0 and 1 get suffix 1 and index 2 gets suffix 2, since i/2 is integer
			// division.
			mExhausts[i].setTexture("exhaust0"+(i/2+1));
			mExhausts[i].setVisibility(false);
			mExhausts[i].setTransparency(255);
			mExhausts[i].setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			world.addObject(mExhausts[i]);
		}
		mExhaustTime = 0;
	}
	
	private void showExhaust(Object3D car, SimpleVector sPos){
		
		Object3D obj = mExhausts[mWhichFrame];
		// Copies the car's rotation so the puff's local axes match the car's.
		obj.align(car);
		
		SimpleVector axis_y = obj.getYAxis(Util.msGlobalVec_0);
		SimpleVector axis_x = obj.getXAxis(Util.msGlobalVec_1);
		axis_y.scalarMul(-0.5f);
		SimpleVector pos = new SimpleVector(sPos);
		// Target point is one X-axis unit to the side of the step point and half a Y-axis unit
		// along negative Y.
		pos.add(axis_x);
		pos.add(axis_y);
		// Subtracting the current centre turns the absolute target into a relative move for
		// `translate`.
		pos.sub(obj.getTransformedCenter(Util.msGlobalVec_2));
		obj.translate(pos);
		
		obj.setVisibility(true);
		mWhichFrame++;
		mWhichFrame %= NUMBER_OF_EXHAUST;
	}
}
