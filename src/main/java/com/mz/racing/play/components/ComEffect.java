/*
 * Holds per-entity visual effect requests as public fields that other code sets and reads: boolean
 * switches, int stages matching the NONE to END constants, and tuning values for skid marks and
 * camera shake.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;

/**
 * 人物身上的各种特效
 */
public class ComEffect extends Component {

	@Override
	public ComponentType getType() {
		return ComponentType.EFFECT;
	}

	public int showHittedEffect = 0;
	public boolean showDefenseEffect;
	public int showCarHeadRanking;
	public int showBigItemEffect = 0;
	public int showAimEffect = 0;
	/**
	 * Starts at 1, the same value as START, so this warning begins in the started stage while the
	 * other int stages default to NONE.
	 */
	public int showTimeoutWarning = 1;

	public boolean stopSkidMarkEffect;
	public boolean showSkidMarkEffect;
	public float skidMarkEffectLength = 500;

	public boolean showCameraShakeEffect;

	public boolean showLandingCameraShakeEffect;
	public float landingShakeDuration;
	public float landingShakeRange;

	public boolean showCameraFrameShakeEffect;
	public float FrameShakeAttenuationRate = 1;
	public int showShakeStrong = 0;

	public boolean showClineEffect;

	public boolean showCrashEffect;

	// 披星带月特效
	public int showSpeedUpEffect = 0;
	public float aimEffectScaleFactor;


    public static final int NONE = 0;
    public static final int START = 1;
    public static final int SHOWING = 2;
    public static final int FINISHING = 3;
    public static final int END = 4;

}
