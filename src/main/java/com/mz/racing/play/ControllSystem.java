/*
 * Turns player input into steering for the player car. Touches on the left or right half of the
 * screen, or accelerometer tilt, set the car's ComMove turnState (0 none, 1 left, 2 right) and
 * rotationMulit. ComController holds the active mode and the clamped device pitch. The constructor
 * reads ControlConfig thresholds, registers for message 3500 and touch events, and registers the
 * accelerometer once. Input is ignored until onStart enables control, and each handler also checks
 * controlType so that only the selected mode steers; onPreStart and reset turn control off again.
 */
package com.mz.racing.play;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.MotionEvent;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.constant.Constant;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ComController;
import com.mz.racing.play.data.ControlConfig;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;

public class ControllSystem extends RaceGameSystem implements SensorEventListener, Race.MessageListener, Race.TouchListener {
    private static final int OPERATION_TOUCH = 0;
    private static final int OPERATION_SENSOR = 1;

    private static final long NOTIFY_CONTROL_TIME = 5000;

    /**
     * Clamp for devicePitch in radians only; the degree value used for steering is not limited by
     * this.
     */
    private static final float MAX_PITCH = (float) Math.toRadians(35);

    /**
     * Overwritten by init from ControlConfig in the constructor, so the 2 degree default never
     * reaches a steering decision.
     */
    private float mStartRotateDegree = 2f; // 开始转向的角度
    private float mAddedRotateMulit;
    private float mMaxRotateDegree; // 最大转向的角度
    private SensorManager mSensorManager;
    private Sensor mAccSensor;
    private ComController mComController;
    private ComMove mComMove;
    /**
     * Count of accelerometer registrations; addSensor and removeSensor keep it at 0 or 1 so the
     * listener is never registered twice.
     */
    private int mCount = 0;
    private float mAbsPitch;
    /**
     * Set by ACTION_DOWN and cleared by ACTION_UP; other touch actions steer only while it is
     * true.
     */
    private boolean mStartRotate = false;
    /**
     * Set in onDestroy before the sensor is removed, so a sensor event arriving during teardown
     * returns early.
     */
    private boolean mDestroyed;
    private int mScreenWidth;
    private long mTouchTime = 0;
    private boolean needHideArrow = true;
    private long timeSinceLastTouch = 0;
    // 0: 不转向, 1: 左打, 2: 右打
    private int mPreTurnState = 0;

    /**
     * Starts false, so no input steers until onStart calls setControll(true).
     */
    private boolean mEnableControll = false;

    public ControllSystem(Race race, int defaultOperationMode) {
        super(race.getGameContext());

        GameEntity carCombination = race.getRaceData().playerCar;
        mComController = (ComController) carCombination.getComponent(Component.ComponentType.CONTROLLER);
        mComMove = (ComMove) carCombination.getComponent(Component.ComponentType.MOVE);
        mScreenWidth = Constant.screenWidthPx;
        mSensorManager = (SensorManager) carCombination.getGameContext().getContext()
        		.getSystemService(Context.SENSOR_SERVICE);
        mAccSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        // init must run after mComController is fetched, because it writes the default mode into
        // that component.
        ControlConfig config = RuntimeGameInfo.getControlConfig();
        init(defaultOperationMode,
                config.getRotateMulit(),
                config.getStartRotateDegree(),
                config.getMaxRotateDegree());
        // 3500: 切换操作方式
        race.registerMessageListener(3500, this);
        race.registerTouchListener(this);
        // The accelerometer is registered right away, but its readings do nothing until control is
        // enabled and the mode is sensor.
        addSensor();
    }

    public void setControll(boolean controll) {
        mEnableControll = controll;
    }

    @Override
    public void handleMessage(int messageId, Object[] args) {
        switch (messageId) {
        case 3500:
            int toType = (Integer) args[0];
            switchOperationMode(toType);
            break;

        default:
            // Only 3500 is registered by this listener, so any other id throws.
            throw new RuntimeException("错误的消息id: " + messageId);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mDestroyed = true;
        removeSensor();

        // References are dropped only after removeSensor, which still needs mSensorManager.
        setGameContext(null);

        mSensorManager = null;
        mAccSensor = null;
        mComMove = null;
        mComController = null;
        mComMove = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!mEnableControll) {
            return;
        }

        if (mDestroyed) {
            return;
        }

        // In touch mode the accelerometer keeps reporting and is ignored here rather than
        // unregistered.
        if (mComController.controlType != OPERATION_SENSOR) {
            return;
        }
        switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
            float pitch = getPitch(event);
            // devicePitch is stored in radians and clamped to 35 degrees either way, while
            // handleSensor gets the raw degrees; a 50 degree tilt stores 35 degrees in radians but
            // steers with 50, which calcRotateMulit then caps at mMaxRotateDegree.
            mComController.devicePitch = (float)Math.toRadians(pitch);

            if (mComController.devicePitch > 0 && mComController.devicePitch > MAX_PITCH) {
                mComController.devicePitch = MAX_PITCH;
            } else if (mComController.devicePitch < 0 && mComController.devicePitch < -MAX_PITCH) {
                mComController.devicePitch = -MAX_PITCH;
            }

            handleSensor(pitch);
            break;
        default:
        	// 这里不做处理
            break;
        }
    }

    @Override
    public void onTouch(MotionEvent e) {
        if (!mEnableControll) {
            return;
        }

        if (mComController.controlType != OPERATION_TOUCH) {
            ZLog.d("ctrl", "use sensor, ingore touch");

        } else {
            // ACTION_DOWN also reaches the steering branch below in the same call, so turning
            // starts on the first touch, not on the first move.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                mStartRotate = true;
            }

            if (e.getAction() == MotionEvent.ACTION_UP) {
                mStartRotate = false;
                mComMove.turnState = 0;
            } else if (mStartRotate) {
                // Every held event, moves included, re-picks the side, so sliding a finger across
                // the middle switches direction.
                if (isTouchingOnLeft(e)) {
                    // 左打
                    mComMove.turnState = 1;
                    // Changing sides restarts mTouchTime at 0.
                    if (mPreTurnState != mComMove.turnState) {
                        mTouchTime = 0;
                    }
                    mPreTurnState = mComMove.turnState;
                } else {
                    // 右打
                    mComMove.turnState = 2;
                    if (mPreTurnState != mComMove.turnState) {
                        mTouchTime = 0;
                    }
                    mPreTurnState = mComMove.turnState;
                }

                // 刷新刷新时间
                timeSinceLastTouch = 0;
            }
        }
    }

    @Override
    public void reset() {
        // Returns steering to neutral with multiplier 1 and disables control, so steering needs
        // setControll(true) again, which onStart does.
        mAbsPitch = 0;
        mComMove.turnState = 0;
        mComMove.rotationMulit = 1;

        mComController.devicePitch = 0;

        mEnableControll = false;
    }

    public void switchOperationMode(int operation) {
        mComController.controlType = operation;

        // 当用户将操作方式变为触摸时，提示触摸
        if (mComController.controlType == OPERATION_TOUCH) {
            needHideArrow = true;
            timeSinceLastTouch = 0;
        }

        // Clears steering left over from the previous mode; otherwise a tilt-driven turn would
        // stay applied after switching to touch.
        clearRotate();
    }

    @Override
    public void update(long dt) {

    }

    @Override
    protected boolean canUpdate(Race.State state) {
        // Updates are allowed only in START and PRESTART; update itself is empty because steering
        // is applied directly in the sensor and touch callbacks.
        return state == Race.State.START || state == Race.State.PRESTART;
    }

    @Override
    protected void onFinishing() {
        reset();
    }

    private void addSensor() {
        if (mCount == 0) {
            mSensorManager.registerListener(this, mAccSensor, SensorManager.SENSOR_DELAY_GAME);
            mCount++;
            ZLog.d("sensor", "addSensor: " + mCount);
        } else {
            ZLog.d("sensor", "addSensor: has added! no add again!");
        }
    }

    /**
     * Only the sign matters here: a negative pitch (tilted upward) turns left (1), anything else
     * turns right (2).
     */
    private void calcRotateDirection(float pitch) {
        if (pitch < 0) {
            // 往上倾斜, 左打
            mComMove.turnState = 1;
        } else {
            // 往下倾斜, 右打
            mComMove.turnState = 2;
        }
    }

    /**
     * Runs only after canRotate passed, which the assert checks. The tilt is capped at
     * mMaxRotateDegree and mapped linearly: with max 30, added 0.5 and a 15 degree tilt,
     * 15/30*2*1.5 = 1.5, and full tilt gives 2*(added+1) = 3.
     */
    private void calcRotateMulit(float absPitch) {
        mComMove.rotationMulit = 1;

        Debug.assertTrue(absPitch >= mStartRotateDegree);

        // 限制最大角度
        if (absPitch > mMaxRotateDegree) {
            absPitch = mMaxRotateDegree;
        }

        // 倾斜度百分比转化为加速倍率
        mComMove.rotationMulit = (absPitch / mMaxRotateDegree) * 2 * (mAddedRotateMulit + 1);
    }

    private boolean canRotate(float absPitch) {
        // Strictly greater, so a tilt exactly at mStartRotateDegree counts as neutral.
        return absPitch > mStartRotateDegree;
    }

    private void clearRotate() {
        mComMove.turnState = 0;
        mComMove.rotationMulit = 1;
    }

    /**
     * Derives a tilt angle in degrees from the Y-axis acceleration: dividing by 10 scales the
     * reading toward the -1..1 range asin needs, and the clamp to 0.999 keeps asin defined when
     * shaking pushes it past 1; a reading of 5 gives asin(0.5) = 30 degrees.
     */
    private float getPitch(SensorEvent event) {
        float y = event.values[1] / 10.0f;

        if (y >= 1.0f) {
            y = 0.999f;
        } else if (y <= -1.0f) {
            y = -0.999f;
        }

        float rad = (float) Math.asin(y);
        return (float) Math.toDegrees(rad);
    }

    private void handleSensor(float pitch) {
        mAbsPitch = Math.abs(pitch);

        if (canRotate(mAbsPitch)) {
            calcRotateMulit(mAbsPitch);
            calcRotateDirection(pitch);
        } else {
            clearRotate();
        }
    }

    private void init(int operationMode, float addedRotateMulit, float startRotateDegree, float maxRotateDegree) {
        mComController.controlType = operationMode;

        mAddedRotateMulit = addedRotateMulit;
        mStartRotateDegree = startRotateDegree;
        mMaxRotateDegree = maxRotateDegree;

        ZLog.d("control", "added rotate mulit: " + mAddedRotateMulit);
        ZLog.d("control", "start rotate degree: " + mStartRotateDegree);
        ZLog.d("control", "max rotate degree: " + mMaxRotateDegree);
    }

    private boolean isTouchingOnLeft(MotionEvent e) {
        // Integer division: on a 1081 px width the split is at 540, and x equal to 540 counts as
        // right.
        if (e.getX() < mScreenWidth / 2) {
            // touch on left
            return true;
        } else {
            // touch on right
            return false;
        }
    }

    /**
     * Unregisters the accelerometer and then every sensor of this listener; nothing happens when
     * mCount is already 0, so a second call does nothing.
     */
    private void removeSensor() {
        if (mCount > 0) {
            mCount--;
            mSensorManager.unregisterListener(this, mAccSensor);
            mSensorManager.unregisterListener(this);
            ZLog.d("sensor", "removeSensor: " + mCount);
        }
    }
    @Override
		public ESystemType getType() {
			return ESystemType.EControllSystem;
		}
    
	@Override
	protected void onPreStart() {
		super.onPreStart();
		// Control stays off during the pre-start phase.
		setControll(false);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Control is enabled at start unless the race is BOSS_FIGHT and PlayerInfo's
		// mGuidBossBullet flag is set, in which case it stays off.
		boolean isBossFight = GameInterface.getInstance().getRaceEnv().raceType == Race.RaceType.BOSS_FIGHT;
		boolean supportControl = !isBossFight || !PlayerInfo.getInstance().mGuidBossBullet;
		if (supportControl) {
			setControll(true);
		}
	}
}
