/*
 * Drives a pool of civilian traffic cars through a per-car state machine (NORMAL, HIGH_SPEED,
 * CRASH, FREEZE, RESET) keyed to the player's waypoint index. Each update moves every car that has
 * not crashed, turns crash-effect flags into a flipping crash, and then advances each car's state.
 * Cars that fall just behind the player are frozen, wait a random cooldown and respawn out of
 * sight ahead. At most one car at a time becomes a fast special car spawned just behind the
 * player. Lanes come from four fixed X offsets, and a shared cooldown lets a respawned car become
 * the gold carrier at most once per REFRESH_GOLD_CARRIER. Nothing updates until onStart sets
 * mStartFlag, and onPreStart hides all cars and clears it.
 */
package com.mz.racing.play.ai;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComGoldCarrier;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ComWayPoint.DistanceType;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class AICivilianMoving extends AIMoving {
	
	protected enum AICivilianState{
		NORMAL, 
		HIGH_SPEED,
		CRASH,
		FREEZE, 
		RESET,
	}
	protected static final long CRASH_FLIPPING_TIME = 1500;
	protected static final int AIR_SPEED = 1000;
	protected static final long SPECIAL_CAR_SPEED = 1000;
	protected static final long REFRESH_GOLD_CARRIER = 10000;
	/**
	 * offset from -0.33f to 0.33f for 4 tracks
	 */
	protected static final float WAYPOINT_OFFSET_PRESET[] = new float[] {-0.33f, -0.11f, 0.11f, 0.33f};
	/**
	 * Index of the single HIGH_SPEED special car, or -1 when there is none; a FREEZE car is only
	 * promoted while this is -1.
	 */
	protected int mSpecialCivilian = -1;
	protected float mSpecialCivilianFormerSpeed;
	/**
	 * Random sum used to pick a special car: each eligible FREEZE check adds a value in [0,1) and
	 * promotes the car once the sum passes 1, otherwise it is halved.
	 */
	protected float mAccumlateTurnningToSpecialRate; 
	/**
	 * Stays false until onStart, so RESET cars are not respawned before the race begins.
	 */
	protected boolean mCanTurningState;
	/**
	 * Counts down in update; a car respawned ahead becomes the gold carrier only once this reaches
	 * zero, after which it restarts at REFRESH_GOLD_CARRIER.
	 */
	protected long mGoldCarrierColddown = REFRESH_GOLD_CARRIER;; 
	GameEntity mPlayerCar;
	ComWayPoint mPlayerWayPoint;
	ComScore mPlayerScore;

	protected AICivilianState mCivStates[];
	protected long mCivStatesCooldown[];
	protected ComEffect mEffects[];
	protected int mWayPontOffsetsIdx[];
	protected long mCoolDownForChangeTrack[];
	protected Object3D mGoldFlags[];
	protected ComGoldCarrier mGoldCarriers[];
	protected int flippingXDir[];
	protected SimpleVector flippingXAxis[];
	protected SimpleVector flippingYAxis[];
	protected SimpleVector flippingZAxis[];
	protected int mRaceWayPointLength;
	/**
	 * One sixth of the lap's waypoint count, the window used by isNotAhead and isFarAheadOfPlayer;
	 * for a 600-waypoint lap it is 100.
	 */
	protected int mDeactiveWayPointLenght;
	protected boolean mStartFlag;
    public AICivilianMoving(Race race, GameEntity playerCar,GameEntity theAiEntity[]) {
        super(theAiEntity);
        mPlayerCar = playerCar;
        mPlayerWayPoint = (ComWayPoint)mPlayerCar.getComponent(ComponentType.WAYPOINT);
        mPlayerScore = (ComScore)mPlayerCar.getComponent(ComponentType.SCORE);
        // Every car starts in FREEZE, so it passes through RESET before it appears on the track.
        mCivStates = new AICivilianState[mAiNum];
        int i;
        for (i=0; i<mCivStates.length; i++) {
        	mCivStates[i] = AICivilianState.FREEZE;
        }
        mCivStatesCooldown = new long[mAiNum];
		mEffects = new ComEffect[mAiNum];
		mWayPointXOffset = new float[mAiNum];
		mWayPontOffsetsIdx = new int[mAiNum];
		mCoolDownForChangeTrack = new long[mAiNum];
		mGoldFlags = new Object3D[mAiNum];
		mGoldCarriers = new ComGoldCarrier[mAiNum];
		flippingXDir = new int[mAiNum];
		flippingXAxis = new SimpleVector[mAiNum];
		flippingYAxis = new SimpleVector[mAiNum];
		flippingZAxis = new SimpleVector[mAiNum];
		for (i=0; i<mAiNum; i++) {
			mMoves[i].Gravity = 50;
			mEffects[i] = (ComEffect)theAiEntity[i].getComponent(ComponentType.EFFECT);
			// MathUtils.random(3) returns 0 to 3 inclusive, matching the four entries of
			// WAYPOINT_OFFSET_PRESET.
			mWayPontOffsetsIdx[i] = MathUtils.random(3);
			mWayPointXOffset[i] = WAYPOINT_OFFSET_PRESET[mWayPontOffsetsIdx[i]];
			mWayPoints[i].setXOffset(mWayPointXOffset[i]);
			flippingXAxis[i] = new SimpleVector();
			flippingYAxis[i] = new SimpleVector();
			flippingZAxis[i] = new SimpleVector();
			mCoolDownForChangeTrack[i] = 5000;
			mGoldFlags[i] = mModels[i].getExtraObject3d("goldFlag");
			mGoldCarriers[i] = (ComGoldCarrier)mEntities[i].getComponent(ComponentType.GOLD_CARRIER);
		}
		mRaceWayPointLength = mPlayerWayPoint.getLength();
		mDeactiveWayPointLenght = mRaceWayPointLength / 6;
		mMovingType = AIMovingType.AIMoving_Civilian;
		mStartFlag = false;
    }
    public void update(long delta) {
    	if(!mStartFlag) {
    		return;
    	}
    	if (mGoldCarrierColddown > 0) {
    		mGoldCarrierColddown -= delta;
    	}
    	int i;
    	for (i=0; i<mAiNum; i++) {
    		// Crashed cars skip regular movement; their motion comes from FlippingInAir instead.
    		if (mCivStates[i] != AICivilianState.CRASH) {
    			move(delta, i);
    		}
    	}
    	int playerWayPtIdx = mPlayerWayPoint.getLastIndex();
    	for (i=0; i<mAiNum; i++) {
    		int civWayPtIdx = mWayPoints[i].getNextIndex();
    		if (mCivStatesCooldown[i] > 0) {
    			mCivStatesCooldown[i] -= delta;
    		}
    		// all states spawn crashing effect;
    		if (mEffects[i].showCrashEffect) {
    			if (mCivStates[i] != AICivilianState.CRASH) {
    				ParticleSystem.getInstance().addParticle(mModels[i].getObject3d(), "explode");
    				// A crashed special car is released first, so another car can later take the
    				// special role.
    				if (i == mSpecialCivilian) {
    					resetSpecialAiToNormal();
    				}
    				triggerCrash(i);
    			}
    			mEffects[i].showCrashEffect = false;
    		}
    		switch (mCivStates[i]) {
    		case NORMAL:
    			// A car that has dropped just behind the player, within one sixth of a lap, is
    			// frozen and loses any gold.
    			if (needReselectPos(civWayPtIdx, playerWayPtIdx)) {
    				mCivStates[i] = AICivilianState.FREEZE;
    				setAsGoldCarrier(i, false);
    			} else {
    				updateDriving(delta, i);
    				updateOnTrack(delta, i);
    			}
    			break;
    		case HIGH_SPEED:
    			// The special car gives up its role once it is more than one sixth of a lap away
    			// from the player in either direction.
    			if (isFarAheadOfPlayer(civWayPtIdx, playerWayPtIdx)) {
    				resetSpecialAiToNormal();
    			} else {
    				updateOnTrack(delta, i);
    			}
    			break;
    		case CRASH:
    			if (mCivStatesCooldown[i] > 0) {
    				FlippingInAir(i, delta);
    			} else {
    				mCivStates[i] = AICivilianState.FREEZE;
    			}
    			setAsGoldCarrier(i, false);
    			break;
    		case FREEZE:
    			boolean bTurningToSpecial = false;
    			if (mCivStatesCooldown[i] <= 0 && (-1 == mSpecialCivilian)) {//turn to special when cooldown is over and no one is special
    				// Example: a draw of 0.6 stays below 1 and is halved to 0.3; a later draw of
    				// 0.8 gives 1.1, so that car becomes special and the sum restarts at 0.
    				mAccumlateTurnningToSpecialRate += MathUtils.random.nextFloat();
    				if (mAccumlateTurnningToSpecialRate > 1.0f) {
    					mAccumlateTurnningToSpecialRate = 0;
    					bTurningToSpecial = true;
    					changeToSpecialAi(i);
    					reSelectToPosBehind(i, playerWayPtIdx);
    				} else {
    					mAccumlateTurnningToSpecialRate /= 2;
    				}
    			}
    			if (!bTurningToSpecial) {
    				// The wait is 500, 1500, 2500 or 3500 ms; a FREEZE car whose cooldown has not
    				// run out also lands here and gets a fresh one.
    				mCivStatesCooldown[i] = MathUtils.random(3) * 1000 + 500;
    				mCivStates[i] = AICivilianState.RESET;
    			}
    			break;
    		case RESET:
    			// The car stays in RESET until its wait has run out.
    			if (mCanTurningState && mCivStatesCooldown[i] <= 0) {
    				reSelectToPosAhead(i, playerWayPtIdx);
    			}
    			break;
    		}
    	} //end of for
    	for (i=0; i<mGoldFlags.length; i++) {
    		if (mGoldFlags[i] != null && mGoldFlags[i].getVisibility()) {
    			// Spins visible gold flags by 0.005 radians per millisecond of delta.
    			mGoldFlags[i].rotateY(0.005f * delta);
    		}
    	}
    	
    }
    /**
     * When car i overlaps another NORMAL car and their max speeds differ by less than 60, the
     * faster gains and the slower loses 0.1 per millisecond of delta, both clamped to 200..400,
     * which pulls them apart over a few frames. Example with delta 16: max speeds 300 and 320
     * become 298.4 and 321.6.
     */
    protected void updateDriving(long delta, int i) {
    	for (int k=0; k<mAiNum; k++) {
			if (i != k &&  mCivStates[k] == AICivilianState.NORMAL) {
				// Shared scratch vectors, overwritten by position(), so their values hold only
				// until their next use.
				SimpleVector posCar1 = Util.msGlobalVec_0, posCar2 = Util.msGlobalVec_1;
				// The overlap test compares squared centre distance with the squared sum of half
				// lengths, which avoids a square root.
				if (MyMath.distanceSquare(mModels[k].position(posCar1), mModels[i].position(posCar2))
						< 	(mModels[k].lengthZ / 2 + mModels[i].lengthZ / 2) 
						 * (mModels[i].lengthZ / 2 + mModels[k].lengthZ / 2)) {
					//Collide with another similar AI vehicle
					if (Math.abs(mMoves[k].getMaxSpeed() - mMoves[i].getMaxSpeed()) < 60) {
						ComMove theSlower, theFaster;
						if (mMoves[k].getMaxSpeed() <= mMoves[i].getMaxSpeed()) {
							theSlower = mMoves[k];
							theFaster = mMoves[i];
						} else {
							theSlower = mMoves[i];
							theFaster = mMoves[k];
						}
						float fasterSpeed = MathUtils.clamp(theFaster.getMaxSpeed() + 0.001f * delta * 100, 200, 400);
						theFaster.setMaxSpeed(fasterSpeed);
						float slowerSpeed = MathUtils.clamp(theSlower.getMaxSpeed() - 0.001f * delta * 100, 200, 400);
						theSlower.setMaxSpeed(slowerSpeed);
					}
					// Returns after the first overlapping car even when the speeds differ by 60 or
					// more, so at most one pair is adjusted per call.
					return;
				}
			}
    	}
    }
    /**
     * change track if track close ahead of the civilian, avoid to follow similar vehicles. 
     * @param delta time from last update
     * @param i index of AI civilian in array.
     */
    protected void updateOnTrack(long delta, int i) {
    	// While no lane change is needed the cooldown keeps dropping below zero, so the check then
    	// runs every frame.
    	mCoolDownForChangeTrack[i] -= delta;
		if (mCoolDownForChangeTrack[i] <= 0)  {	//only check under certain time interval
			boolean needChangeTrack = isNeedToChangeTrack(i);
			if (needChangeTrack) {
				int currentTrack = mWayPontOffsetsIdx[i];
				// Tries the other lanes in ring order, current+1, +2, +3 modulo 4; from lane 2 it
				// tests 3, 0, 1.
				for (int k=0; k<4; k++) {
					int testTrack = (currentTrack + k)%4;
					if (testTrack != currentTrack) {
						boolean availableTrack = true;
						for (int j=0; j<mAiNum; j++) {
							if (i != j && mCivStates[j] == AICivilianState.NORMAL) {
								// A lane is blocked when a NORMAL car within 2 waypoints, as
								// judged by ComWayPoint.isAheadOrClose, already uses it.
								if (ComWayPoint.isAheadOrClose(mWayPoints[j].getLastIndex(), 
										mWayPoints[i].getLastIndex(), 2)) {
									if (testTrack == mWayPontOffsetsIdx[j]) {
										availableTrack = false;
									}
								}
								// Checked after each NORMAL car j, so the switch is made at the
								// first such j that has not marked the lane blocked.
								if (availableTrack) {
									mWayPontOffsetsIdx[i] = testTrack;
									mWayPointXOffset[i] = WAYPOINT_OFFSET_PRESET[mWayPontOffsetsIdx[i]];
									mWayPoints[i].setXOffset(mWayPointXOffset[i]);
									// A special car may change lane again after 100 ms; others
									// wait 1000, 2000 or 3000 ms.
									if (mCivStates[i] == AICivilianState.HIGH_SPEED) {
										mCoolDownForChangeTrack[i] = 100;
									} else {
										mCoolDownForChangeTrack[i] = MathUtils.random(2) * 1000 
										+ 1000;
									}
									return;
								}
							}
						}
					}
				}
			}
		}
    }

    /**
     * Reports whether another NORMAL car within 3 waypoints, as judged by
     * ComWayPoint.isAheadOrClose, is in the same lane as car i.
     */
    protected boolean isNeedToChangeTrack(int i) {
    	for (int j=0; j<mAiNum; j++) {
			if (i != j && mCivStates[j] == AICivilianState.NORMAL) {
				if (ComWayPoint.isAheadOrClose(mWayPoints[j].getLastIndex(), 
						mWayPoints[i].getLastIndex(), 3)) {
					if (mWayPontOffsetsIdx[i] == mWayPontOffsetsIdx[j]) {
						return true;
					}
				}
			}
    	}
    	return false;
    }

	/**
	 * The camera Z axis crossed with the car-to-player vector and dotted with the car's Y axis
	 * tells which side the player is on; flippingXDir becomes +1 or -1, and the car's X axis
	 * scaled by ±120 becomes the sideways push FlippingInAir uses each frame.
	 */
	protected void triggerCrash(int i) {
		mPlayerScore.onTriggerDestroy();
		mCivStates[i] = AICivilianState.CRASH;
		mCivStatesCooldown[i] = CRASH_FLIPPING_TIME;
		//calculate vertical Axis
		JpctlUtils.mainCamera.getCamera().getZAxis(flippingZAxis[i]);
		mModels[i].getObject3d().getYAxis(flippingYAxis[i]);
		mModels[i].getObject3d().getXAxis(flippingXAxis[i]);
		ComModel3D player = (ComModel3D)(mPlayerCar.getComponent(ComponentType.MODEL3D));
		SimpleVector dis = player.position(Util.msGlobalVec_0);
		dis.sub(mModels[i].position(Util.msGlobalVec_1));
		SimpleVector cross = flippingZAxis[i].calcCross(dis, Util.msGlobalVec_2);
		float dotUp = cross.calcDot(flippingYAxis[i]);
		flippingXDir[i] = (dotUp < 0) ? 1 : -1;
		flippingXAxis[i].scalarMul(flippingXDir[i] * 120);
		setAsGoldCarrier(i, false);
	}
	/**
	 * Under the SLOW_TIME skill effect delta is cut to a tenth. Speed is kept positive, forced to
	 * AIR_SPEED on airborne waypoint segments, and the step (speed × seconds × mSpeedMulti) is
	 * capped at 180 units; gravity accumulates mTmpVec_2, as left by checkCollision, while off the
	 * ground and resets to zero on contact.
	 */
	@Override
	protected void move(long delta, int index) {
		if (CharacterSkillSystem.getInstance().hasEffect(SkillEffect.SLOW_TIME)) {
			delta *= 0.1f;
		}
		ComMove move = mMoves[index];
		ComModel3D model = mModels[index];
		ComWayPoint wayPoint = mWayPoints[index];
		if (move.canMove()) {
			//::: Calculates the moving speed current frame.
			move.accelerate(delta);
			
			if (move.getCurrentSpeed() < 0) {
				move.setCurrentSpeed(0.00001f);
			}
			if (mWayPoints[index].isWayInAir()) {
				move.setCurrentSpeed(AIR_SPEED);
			}
			calcMoveDirection(delta, model, move, wayPoint);
			//*********** Adds the gravity. **************************
			model.heading(mTmpVec_0);
			// Example: real speed 300, delta 16 and multiplier 1 give a step of 4.8 units.
			float distance = move.getRealSpeed() * delta * 0.001f  * mSpeedMulti[index];
			
			if (distance >= 180.f) {
				distance = 180.f;
			}
			mTmpVec_0.scalarMul(distance);
			wayPoint.checkCollision(delta, mTmpVec_1, mTmpVec_0, mTmpVec_2, 1);
			final SimpleVector gravity = mGravities[index];
			if (wayPoint.isCollideWithGround()) {
				gravity.set(0, 0, 0);
			} else {
				gravity.add(mTmpVec_2);
			}
			mTmpVec_0.add(gravity);
			model.translate(mTmpVec_0);
			mMoves[index].setMovingStep(mTmpVec_0);
			//*********** Adds the gravity end **************************
		}
	}
	/**
	 * Stores the car's current speed, which resetSpecialAiToNormal later writes back as its max
	 * speed.
	 */
	protected void changeToSpecialAi(int index) {
		mSpecialCivilian = index;
		mSpecialCivilianFormerSpeed = mMoves[index].getCurrentSpeed();
		mMoves[index].setMaxSpeed(SPECIAL_CAR_SPEED);
	}
	/**
	 * Does nothing when no car is special; the cooldown of -1 lets the next FREEZE pass handle the
	 * car at once.
	 */
	protected void resetSpecialAiToNormal() {
		if (-1 != mSpecialCivilian) {
			mMoves[mSpecialCivilian].setMaxSpeed(mSpecialCivilianFormerSpeed);
			mCivStates[mSpecialCivilian] = AICivilianState.FREEZE;
			mCivStatesCooldown[mSpecialCivilian] = -1;
			setAsGoldCarrier(mSpecialCivilian, false);
			mSpecialCivilian = -1;
		}
	}
	/**
	 * <p> The crash effect: 
	 * <p> Jump high while rolling.
	 * @param index Index of the AI car.
	 * @param deltaTime Duration since last frame.
	 */
	protected void FlippingInAir(int index, long deltaTime) {
		// Milliseconds since the crash, from 0 up to CRASH_FLIPPING_TIME.
		long lastingTime = CRASH_FLIPPING_TIME - mCivStatesCooldown[index];
		Object3D obj = mModels[index].getObject3d();
		float mulNegative = 1.f;
		
		// For the first 400 ms the y step is 27*t/400; after that it is scaled by -0.2 and
		// reverses: 13.5 at 200 ms, -10.8 at 800 ms.
		if (lastingTime > 400) {
			mulNegative = -0.2f;
		} 
		MathUtils.clamp(lastingTime, 0.f, 400.f);
		Util.msGlobalVec_0.set(flippingXAxis[index]);
		SimpleVector trans = Util.msGlobalVec_0;
		// The sideways push grows from 0.35 to 0.85 of flippingXAxis over 400 ms, while the
		// camera-Z factor 3 - 15t/400 starts at 3, turns negative after 80 ms and reaches -12 at
		// 400 ms.
		trans.scalarMul(lastingTime / 800.f + 0.35f);
		Util.msGlobalVec_1.set(flippingZAxis[index]);
		SimpleVector transZ = Util.msGlobalVec_1;
		transZ.scalarMul(3.0f - 15 * lastingTime / 400.f);
		trans.add(transZ);
		obj.translate(trans);
		// Rotation about the car's X axis grows with elapsed time, Y rotation is constant, and the
		// camera-Z roll follows flippingXDir.
		obj.rotateAxis(flippingXAxis[index], 0.005f * deltaTime * lastingTime / 400);
		obj.rotateAxis(flippingYAxis[index], 0.005f * deltaTime);
		obj.rotateAxis(flippingZAxis[index], 0.018f * deltaTime * (lastingTime / 800.f + 0.3f) * flippingXDir[index]);
		lastingTime *= mulNegative;
		obj.translate(0, 27 * lastingTime / 400.f, 0);
	}
	protected boolean needReselectPos(int civWayPt, int playerWayPt) {
		return isNotAhead(civWayPt, playerWayPt);
	}
	/**
	 * True when the civilian is fewer than mDeactiveWayPointLenght waypoints behind the player
	 * and, if it is on a fork, the player is off forks or on the same fork road. A gap above a lap
	 * minus the window straddles the lap start, so a lap is subtracted: with 600 waypoints,
	 * civilian 595 and player 5 give 590, corrected to -10.
	 */
	protected boolean isNotAhead(int civWayPt, int playerWayPt) {
		boolean z = false;
		int deltaPt = civWayPt - playerWayPt;
		if (deltaPt  > mRaceWayPointLength - mDeactiveWayPointLenght) {
			deltaPt -= mRaceWayPointLength;
		}
		if (deltaPt < 0 && deltaPt > -mDeactiveWayPointLenght)	{
			//make sure civilian is in the same track with player
			if (ComWayPoint.isInFork(civWayPt)) {
				if (!ComWayPoint.isInFork(playerWayPt) ||
					ComWayPoint.isInSameForkRoad(playerWayPt, civWayPt)) { 
					z = true;
				}
			} else {
				z = true;
			}
		}
		return z;
	}
	/**
	 * Wraps the gap into 0..length-1 and is true when it lies strictly between the window and a
	 * lap minus the window; with 600 waypoints a gap of 150 is true, 50 or 560 false.
	 */
	protected boolean isFarAheadOfPlayer(int civWayPt, int playerWayPt) {
		boolean z = false;
		int deltaPt = (civWayPt - playerWayPt + mRaceWayPointLength) % mRaceWayPointLength;
		if (deltaPt > mDeactiveWayPointLenght && deltaPt < mRaceWayPointLength - mDeactiveWayPointLenght) {
			if (ComWayPoint.isInFork(playerWayPt)) {
				if (!ComWayPoint.isInFork(civWayPt) ||
					ComWayPoint.isInSameForkRoad(civWayPt, playerWayPt)) { 
					z = true;
				}
			} else {
				z = true;
			}
		}
		return z;
	}
	/**
	 * Spawns the new special car just behind the player on a random lane, visible with its
	 * movement reset and without gold.
	 */
	protected void reSelectToPosBehind(int idx, int playerWayPtIdx) {
		int destIndex = ComWayPoint.findWaypoint(playerWayPtIdx,  DistanceType.BACKWARD_NEAR);
		mCivStates[idx] = AICivilianState.HIGH_SPEED;
		mWayPontOffsetsIdx[idx] = MathUtils.random(3);
		mWayPointXOffset[idx] = WAYPOINT_OFFSET_PRESET[mWayPontOffsetsIdx[idx]];
		mWayPoints[idx].setXOffset(mWayPointXOffset[idx]);
		mWayPoints[idx].setToTheWayPointPos(idx, destIndex);
		mModels[idx].getObject3d().setVisibility(true);
		mMoves[idx].reset();
		setAsGoldCarrier(idx, false);
		
	}

	/**
	 * Respawns a car NORMAL on a random lane far ahead out of sight; it takes gold only if the
	 * shared cooldown has expired, which then restarts.
	 */
	protected void reSelectToPosAhead(int idx, int playerWayPtIdx) {
		mCivStates[idx] = AICivilianState.NORMAL;
		mWayPontOffsetsIdx[idx] = MathUtils.random(3);
		mWayPointXOffset[idx] = WAYPOINT_OFFSET_PRESET[mWayPontOffsetsIdx[idx]];
		mWayPoints[idx].setXOffset(mWayPointXOffset[idx]);
		mWayPoints[idx].setToTheWayPointPos(idx, 
			ComWayPoint.findWaypoint(playerWayPtIdx, DistanceType.AHEAD_FAR_OUT_OF_SIGHT));
		mModels[idx].getObject3d().setVisibility(true);
		mMoves[idx].reset();
		setAsGoldCarrier(idx, false);
		if (mGoldCarrierColddown <= 0) {
			setAsGoldCarrier(idx, true);
			mGoldCarrierColddown = REFRESH_GOLD_CARRIER;
		}
	}
	/**
	 * Same as reSelectToPosAhead but places the car near ahead; onStart uses it.
	 */
	protected void reSelectToLittleAhead(int idx, int playerWayPtIdx) {
		mCivStates[idx] = AICivilianState.NORMAL;
		mWayPontOffsetsIdx[idx] = MathUtils.random(3);
		mWayPointXOffset[idx] = WAYPOINT_OFFSET_PRESET[mWayPontOffsetsIdx[idx]];
		mWayPoints[idx].setXOffset(mWayPointXOffset[idx]);
		mWayPoints[idx].setToTheWayPointPos(idx, 
			ComWayPoint.findWaypoint(playerWayPtIdx, DistanceType.AHEAD_NEAR));
		mModels[idx].getObject3d().setVisibility(true);
		mMoves[idx].reset();
		setAsGoldCarrier(idx, false);
		if (mGoldCarrierColddown <= 0) {
			setAsGoldCarrier(idx, true);
			mGoldCarrierColddown = REFRESH_GOLD_CARRIER;
		}
	}
    /**
     * Re-randomizes every lane, releases the special car and restarts the gold cooldown; car
     * states are kept.
     */
    @Override
	public void onReset() {
		super.onReset();
		for (int i=0; i<mAiNum; i++) {
			mWayPontOffsetsIdx[i] = MathUtils.random(3);
			mWayPointXOffset[i] = WAYPOINT_OFFSET_PRESET[mWayPontOffsetsIdx[i]];
			mWayPoints[i].setXOffset(mWayPointXOffset[i]);
		}
		resetSpecialAiToNormal();
		mGoldCarrierColddown = REFRESH_GOLD_CARRIER;
	}
	/**
	 * Places the first mAiNum/3 cars just ahead of the player, two of seven for example, then
	 * enables RESET respawns and updates.
	 */
	@Override
	public void onStart() {
		super.onStart();
		resetSpecialAiToNormal();
		int playerWayPtIdx = mPlayerWayPoint.getNextIndex();
		for (int i=0; i<mAiNum/3; i++) {
			reSelectToLittleAhead(i, playerWayPtIdx);
		}
		mCanTurningState = true;
		mStartFlag = true;
	}
	/**
	 * Hides every car and stops update until onStart.
	 */
	@Override
	public void onPreStart() {
		super.onPreStart();
		for (int i=0; i<mAiNum; i++) {
			mModels[i].getObject3d().setVisibility(false);
		}
		mStartFlag = false;
	}
	
	/**
	 * Indices out of range, such as -1, and null parts are ignored.
	 */
	public void setAsGoldCarrier(int idx, boolean isGoldCarrier) {
		if (idx >= 0 && idx < mGoldCarriers.length) {
			if (mGoldFlags[idx] != null) {
				mGoldFlags[idx].setVisibility(isGoldCarrier);
			}
			if (mGoldCarriers[idx] != null) {
				mGoldCarriers[idx].setEnable(isGoldCarrier);
			}
		}
	}
}
