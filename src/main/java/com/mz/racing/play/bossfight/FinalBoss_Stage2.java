/*
 * Second stage: the boss flies, reusing Stage1's exit explosions and reset with the stage_2 model,
 * and only the second dialog is enabled. onEnter either pauses the BossFightSystem and waits for
 * the conversation before switching to RUNNING and enabling race time, or switches at once. While
 * running, the boss is pulled to 600 from the camera, eased down to a -40 height offset, then
 * moved along sine waves. On exit the offset eases back to zero.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.math.MyMath;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.racing.play.ConversationSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.view2d.game.GameViewManager;
import com.threed.jpct.SimpleVector;

public class FinalBoss_Stage2 extends FinalBoss_Stage1 {
	public FinalBoss_Stage2() {
		mStageModelName = "stage_2";
	}

	public enum FLY_MODE {
		NONE, FLY_LOW, FREE_FLY;
	}

	protected static final float HEIGHT_OFFSET = -40;
	protected FLY_MODE mFlyMode = FLY_MODE.NONE;
	protected SimpleVector mFlyOffset = SimpleVector.create();
	protected static final float DISTANCE_TO_PLAYER = 600;
	protected boolean mbShowDialog_2;

	// free fly
	protected static final float FREE_FLY_X = 200;
	protected static final double FREE_FLY_X_SPEED = 1;
	protected static final float FREE_FLY_Y = 30;
	protected static final double FREE_FLY_Y_SPEED = 2;

	protected double mFreeFlyXAngle;
	protected double mFreeFlyYAngle;

	@Override
	public void onInit(RaceData raceData) {
		super.onInit(raceData);

		// Reassigns the vectors super.onInit created to a narrower range: x in [-125, 125), y in
		// [-28, 12), z in [-4, 16).
		for (int i = 0; i < EXPLOSIVE_COUNT; i++) {
			mExplosivePoses[i].set(
					(MathUtils.random() - 0.5f) * (FREE_FLY_X * 1.25f),
					(MathUtils.random() - 0.7f) * 40,
					(MathUtils.random() - 0.2f) * 20);
			mExplosived[i] = false;
		}
		mbShowDialog_1 = false;
		mbShowDialog_2 = true;

	}

	@Override
	public void onEnter() {
		mBossAi.setInAir(true);

		mFlyMode = FLY_MODE.FLY_LOW;
		if (mShowBossfightDialog && mbShowDialog_2
				&& mStageConversation != null) {
			mCurrentStage = STAGE.NONE;

			BossFightSystem.getInstance().pause(true);
			ConversationSystem.getInstance().onDialogFinished(
					new SimpleEventListener(this) {
						@Override
						public void onTriggered(Object data) {
							BossFightSystem.getInstance().pause(false);
							mCurrentStage = STAGE.RUNNING;
							mRaceData.setUpdateRaceTime(true);
						}
					});

			Message msg = Message.obtain();
			msg.what = 18;
			msg.obj = mStageConversation;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
		} else {
			mCurrentStage = STAGE.RUNNING;
			mRaceData.setUpdateRaceTime(true);
		}
	}

	@Override
	public void onUpdate(long delta) {
		float deltaInSecond = delta * 0.001f;
		if (mCurrentStage == STAGE.RUNNING) {
			// force distance to camera
			if (mBossAi.getDistanceToCamera() > DISTANCE_TO_PLAYER) {
				// Each frame closes 10% of the gap, e.g. 800 becomes 780, and it snaps to 600 once
				// within 0.01.
				if (Math.abs(DISTANCE_TO_PLAYER
						- mBossAi.getDistanceToCamera()) > 0.01f) {
					float distance = MathUtils.lerp(
							mBossAi.getDistanceToCamera(), DISTANCE_TO_PLAYER,
							0.1f);
					mBossAi.setDistanceToCamera(distance);
				} else {
					mBossAi.setDistanceToCamera(DISTANCE_TO_PLAYER);
				}

			}

			if (mFlyMode == FLY_MODE.FLY_LOW) {
				// Same per-frame easing toward -40; once within 0.01 the value is snapped and free
				// flight begins.
				if (Math.abs(mFlyOffset.y - HEIGHT_OFFSET) < 0.01f) {
					mFlyMode = FLY_MODE.FREE_FLY;
					mFlyOffset.y = HEIGHT_OFFSET;
				} else {
					mFlyOffset.y = MathUtils.lerp(mFlyOffset.y, HEIGHT_OFFSET,
							0.1f);
				}
			} else if (mFlyMode == FLY_MODE.FREE_FLY) {
				final double PI_2 = Math.PI * 2;

				mFreeFlyXAngle += FREE_FLY_X_SPEED * deltaInSecond;
				mFreeFlyYAngle += FREE_FLY_Y_SPEED * deltaInSecond;

				if (mFreeFlyXAngle > PI_2) {
					mFreeFlyXAngle = PI_2 - mFreeFlyXAngle;
				}

				if (mFreeFlyYAngle > PI_2) {
					mFreeFlyYAngle = PI_2 - mFreeFlyYAngle;
				}

				// x swings within ±200 at 1 rad/s and y between -70 and -10 at 2 rad/s around the
				// -40 height.
				mFlyOffset.set(
						(float) (Math.sin(mFreeFlyXAngle) * FREE_FLY_X),
						(float) (Math.sin(mFreeFlyYAngle) * FREE_FLY_Y)
								+ HEIGHT_OFFSET, mFlyOffset.z);
			}

			mBossAi.mBossModel.translate(mFlyOffset);
		} else if (mCurrentStage == STAGE.EXITING) {
			// On exit the offset shrinks 10% per frame toward the origin while Stage1's update
			// runs the explosions.
			MyMath.lerp(mFlyOffset, SimpleVector.ORIGIN, 0.1f, mFlyOffset);
			mBossAi.mBossModel.translate(mFlyOffset);
		}

		super.onUpdate(delta);
	}

	@Override
	public void onReset() {
		super.onReset();
		// Clears the flight offset and angles so a replay starts from zero.
		mFlyOffset.set(0, 0, 0);

		mFreeFlyXAngle = 0;
		mFreeFlyYAngle = 0;
	}
}
