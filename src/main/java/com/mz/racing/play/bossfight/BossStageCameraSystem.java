/*
 * Plays a scripted 11-second camera move around the boss once mBossStageCameraStart is set. In
 * parallel, it posts message 31 to the GameViewManager handler for each entry of a timed StateVS
 * table. On its first frame it stops every gun and sets mBossStageCameraTime, which the boss stage
 * reads to freeze its own update. When the time runs out it clears both flags and, if the boss
 * still lives, restarts guns and returns control to the cars. reset() rewinds the counters so the
 * sequence can play again.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.play.ControllSystem;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

import java.util.Random;

public class BossStageCameraSystem extends RaceGameSystem {
	private static final long BOSS_STAGE_CAMERA_TIME = 11000;
	private static final long BOSS_SHOW_VS_TIME = 5000;
	protected Race mRace;
	protected BossFightData mRaceData;
	/**
	 * Elapsed camera time in ms; picks the camera path segment and is clamped at
	 * BOSS_STAGE_CAMERA_TIME once finished.
	 */
	protected long mCurTime = 0;
	/**
	 * Separate clock for the StateVS table, advanced only while entries remain.
	 */
	protected long mCurTime_1 = 0;
	protected GameEntity mBoss;
	protected BossAiBase mBossAi;
	protected SimpleVector mDir = SimpleVector.create();
	protected SimpleVector mUp = SimpleVector.create(0, 1, 0);
	protected SimpleVector mPos = SimpleVector.create();
	protected StateVS[] mStateVS;
	protected Random mRandom = new Random();
	protected int mCurState;
	/**
	 * Random x shift in [0, 600) for the camera's mid-path pause, so each run sweeps differently.
	 */
	protected float mRandomPos = 0;

	public BossStageCameraSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
		mRaceData = (BossFightData) mRace.getRaceData();

		mRandomPos = mRandom.nextFloat() * 600;
		// Entries fire at cumulative times: state 0 at 300 ms, state 2 at 1100, state 1 at 1300
		// and state -1 at 4300.
		mStateVS = new StateVS[4];
		mStateVS[0] = new StateVS(0, 300);
		mStateVS[1] = new StateVS(2, 800);
		mStateVS[2] = new StateVS(1, 200);
		mStateVS[3] = new StateVS(-1, 3000);

		mCurState = 0;
	}

	@Override
	public void reset() {
		mCurTime = 0;  
		mBoss = null;
		mCurTime_1 = 0;
		mRandomPos = mRandom.nextFloat() * 600;
		mCurState = 0;
	}

	private class StateVS {
		int mState;
		int mTime;

		public StateVS(int state, int time) {
			mState = state;
			mTime = time;
		}

	}

	@Override
	public void update(long delta) {
		if (mRaceData.mBossStageCameraStart) {
			if (mCurTime_1 == 0)
				stopShoot();
			
			if (mCurState >= 0 && mCurState < mStateVS.length) {
				// Sums durations up to and including the current entry, so each entry waits for
				// all earlier ones; e.g. mCurState 1 needs 300 + 800 = 1100 ms.
				int startTime = 0;
				for (int i = 0; i <= mCurState; i++)
					startTime += mStateVS[i].mTime;
				if (mCurTime_1 >= startTime) {
					Message msg = Message.obtain();
					msg.what = 31;
					msg.arg1 = mStateVS[mCurState].mState;
					GameViewManager.getInstance().mHandler.sendMessage(msg);

					mCurState++;
				}
				mCurTime_1 += delta;
			}

			if (mCurTime >= BOSS_STAGE_CAMERA_TIME) {
				if (mRaceData.mBossStageCameraStart) {
					// give control back to the cars after the camera animation finished
					mRaceData.mBossStageCameraTime = false;
					mRaceData.mBossStageCameraStart = false;

					// Guns and control come back only when the boss AI was resolved and is not
					// killed.
					if (mBossAi != null && !mBossAi.isKilled()) {
						startShoot();
						((ControllSystem) SystemManager.getInstance()
								.getSystem(ESystemType.EControllSystem))
								.setControll(true);
					}
				}

				// Clamping stops the counter from growing; the cleared start flag already makes
				// later updates do nothing.
				mCurTime = BOSS_STAGE_CAMERA_TIME;
			} else {
				// lock control from cars
				if (mCurTime == 0) {
					((BossFightData) mRace.getRaceData()).mBossStageCameraTime = true;
				}

				// prepare the boss car
				if (mBoss == null) {
					// The boss entity and its AI are fetched on the first camera frame and cached.
					mBoss = ((BossFightData) mRace.getRaceData()).bossCar;
				}
				if (mBossAi == null)
					mBossAi = (BossAiBase) mBoss
							.getComponent(Component.ComponentType.AI);

				float currentTimeInSecond = mCurTime * 0.001f;
				SimpleVector bossPos = ((ComModel3D) mBoss
						.getComponent(Component.ComponentType.MODEL3D))
						.position(Util.msGlobalVec_9);
				// Base spot is 110 above and 500 behind the boss on z; the branches below set x
				// or, from 8000 ms, move y and z.
				mPos.set(bossPos);
				mPos.y += 110;
				mPos.z -= 500;
				if (mCurTime < 50) {
					mPos.x = -300;

				} else if (mCurTime >= 50 && mCurTime < 2000) {
					mPos.x = -300;

				} else if (mCurTime >= 2000 && mCurTime < 2500) {
					// With mRandomPos 240, at 2250 ms x = -300 + 250 / 500 * 240 = -180, reaching
					// -60 at 2500 ms.
					mPos.x = -300 + (mCurTime - 2000) / 500f * mRandomPos;
				} else if (mCurTime >= 2500 && mCurTime < 3500) {
					mPos.x = -300 + mRandomPos;
				} else if (mCurTime >= 3500 && mCurTime < 4000) {
					// Slides to 300 over 500 ms; with mRandomPos 240, at 3750 ms x = -60 + 0.5 *
					// 360 = 120.
					mPos.x = -300 + mRandomPos
							+ (mCurTime - 3500) / 500f * (600 - mRandomPos);
				}
				else if (mCurTime >= 4000 && mCurTime < 6000) {
					mPos.x = 300;
				} else if (mCurTime >= 6000 && mCurTime < 7000) {
					mPos.x = 300 - (mCurTime - 6000) / 1000f * 300;
				} else if (mCurTime >= 7000 && mCurTime < 8000) {
					mPos.x = 0;
				} 
				else if(mCurTime>=8000){
					// From 8000 ms x stays at the boss's x while z closes the gap to 100 short of
					// the player's z over 3000 ms and y drops by up to 70; at 9500 ms half the gap
					// is covered and y is 35 lower.
					SimpleVector playerPos=((ComModel3D) mRace.getRaceData().playerCar
							.getComponent(Component.ComponentType.MODEL3D))
							.position(Util.msGlobalVec_9);
					float dis=mPos.z-(playerPos.z )+100;
					mPos.z-=(mCurTime-8000)/3000f*dis;
					mPos.y-=(mCurTime-8000)/3000f*(170-100);
				}

				// make a smooth transform over time
				if (currentTimeInSecond >= 50) {
					MyMath.lerp(
							JpctlUtils.mainCamera.followMode.getCamera()
									.getPosition(),
							mPos,
							Math.max(
									0,
									Math.min(currentTimeInSecond, 1)),
							mPos);
				}
				JpctlUtils.mainCamera.followMode.getCamera().setPosition(mPos);
				mDir.set(bossPos);
				mDir.sub(mPos);
				mDir.normalize(mDir);

				if (mCurTime >= 8000) {// look straight ahead along the z axis
					SimpleVector dir=Util.msGlobalVec_5;
					dir.set(0,0,1);
					JpctlUtils.mainCamera.followMode.getCamera().setOrientation(dir, mUp);	
				} else
					JpctlUtils.mainCamera.followMode.getCamera().setOrientation(
							mDir, mUp);

				// shake the camera
				shakeCamera(1.5f);

				// increase camera time
				mCurTime += delta;
			}
		}
	}
	/**
	 * Adds a random rotation in [-swingRange/2, swingRange/2) degrees about each axis, up to 0.75
	 * degrees for 1.5, after the frame's orientation is set.
	 */
	private void shakeCamera(float swingRange) {
		float xRot = MathUtils.random();
		xRot = (xRot - 0.5f) * swingRange;
		JpctlUtils.mainCamera.followMode.getCamera().rotateX(
				(float) Math.toRadians(xRot * 1.0f));

		float yRot = MathUtils.random();
		yRot = (yRot - 0.5f) * swingRange;
		JpctlUtils.mainCamera.followMode.getCamera().rotateY(
				(float) Math.toRadians(yRot * 1.0f));

		float zRot = MathUtils.random();
		zRot = (zRot - 0.5f) * swingRange;
		JpctlUtils.mainCamera.followMode.getCamera().rotateZ(
				(float) Math.toRadians(zRot * 1.0f));
	}

	/**
	 * Stops the guns of the player and each NPC that currently shoots; a null NPC array ends after
	 * the player.
	 */
	private void stopShoot() {
		GameEntity player = mRace.getRaceData().playerCar;
		MachineGun gun = (MachineGun) player
				.getComponent(Component.ComponentType.GUN);
		if (gun != null && gun.isShoot()) {
			gun.stopShoot();
		}

		GameEntity[] npc = mRace.getRaceData().npcCars;
		if (npc == null) {
			return;
		}
		for (int i = 0; i < npc.length; i++) {
			MachineGun machineGun = (MachineGun) npc[i]
					.getComponent(Component.ComponentType.GUN);
			if (machineGun != null && machineGun.isShoot()) {
				machineGun.stopShoot();
			}
		}
	}

	private void startShoot() {
		GameEntity player = mRace.getRaceData().playerCar;
		MachineGun gun = (MachineGun) player
				.getComponent(Component.ComponentType.GUN);
		if (gun != null) {
			// If the player's gun already shoots, the method returns here, so NPC guns are not
			// started either.
			if (gun.isShoot()) {
				return;
			} else {
				gun.startShoot();
			}
		}

		GameEntity[] npc = mRace.getRaceData().npcCars;
		if (npc == null) {
			return;
		}
		for (int i = 0; i < npc.length; i++) {
			MachineGun machineGun = (MachineGun) npc[i]
					.getComponent(Component.ComponentType.GUN);
			if (machineGun != null) {
				machineGun.startShoot();
			}
		}
	}

}
