/*
 * Widens the camera field of view while the player has a speed buff, then eases it back. The state
 * lives in the effect component's showSpeedUpEffect field. State 1 is acknowledged and moved to 2.
 * State 2 lerps toward the wider limit until the SPEED buff ends, then moves to 3. State 3 lerps
 * back toward the default, states 0 and 4 snap to the default, and any other value throws. The
 * constructor turns the main camera config's angle, and that angle plus 10 degrees, into the
 * tangent values passed to setFOV.
 */
package com.mz.racing.play.effect;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

/**
 * 加速特效<br>
 *
 */
public class EffectSpeedUp {

	private static final float FOV_MODIFY = 10f;
	
	private static final float FOV_CHANGE_SPEED = 2f;
	
	private float mDefaultFov = 0f;
	
	private ComEffect mPlayerEffect;
	private ComBuff mPlayerBuff;
	
	public EffectSpeedUp(GameEntity player){
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mPlayerBuff = (ComBuff) player.getComponent(Component.ComponentType.BUFF);
		float fov = RuntimeGameInfo.getInstance().getCameraConfigManager().getCameraConfig("main").getCameraFov();
		// Example: a configured 45 degrees gives tan 45° = 1.0 as the default and tan 55° ≈ 1.43
		// as the limit.
		mDefaultFov = (float) Math.tan(Math.toRadians(fov));
		mFovLimit = (float) Math.tan(Math.toRadians(fov + FOV_MODIFY));
	}
	
	private float mFovLimit;
	
	public void onPostDraw(World world, FrameBuffer frameBuffer, long delta){
		float curFov = JpctlUtils.mainCamera.getCamera().getFOV();
		switch(mPlayerEffect.showSpeedUpEffect){
		case 0:
		case 4:
			JpctlUtils.mainCamera.getCamera().setFOV(mDefaultFov);
			break;
		case 1:
			mPlayerEffect.showSpeedUpEffect = 2;
			break;
		case 2:
			// Each frame covers a fraction 2 × delta / 1000 of the remaining gap (0.032 at 16 ms),
			// so the change slows as it nears the target. A delta above 500 ms makes the factor
			// exceed 1 and overshoot.
			curFov = MathUtils.lerp(curFov, mFovLimit, FOV_CHANGE_SPEED * delta * 0.001f);
			JpctlUtils.mainCamera.getCamera().setFOV(curFov);
			if(!mPlayerBuff.hasBuff(Buff.BuffType.SPEED)){
				mPlayerEffect.showSpeedUpEffect = 3;
			}
			break;
		// Nothing in this method leaves state 3; it keeps easing toward the default until the
		// state is changed.
		case 3:
			curFov = MathUtils.lerp(curFov, mDefaultFov, FOV_CHANGE_SPEED * delta * 0.001f);
			JpctlUtils.mainCamera.getCamera().setFOV(curFov);
			break;
		default:
			throw new RuntimeException("加速特效，错误的状态: " + mPlayerEffect.showSpeedUpEffect);
		}
	}
	
	private void addCameraUpOffset(float offset, float duration){
		if(JpctlUtils.mainCamera.followMode != null){
			JpctlUtils.mainCamera.followMode.setAdditionalUpOffset(offset, duration);
		}
	}
	
	public void onReset(){
		JpctlUtils.mainCamera.getCamera().setFOV(mDefaultFov);
		// State 4 makes the next onPostDraw hold the default angle, just as state 0 does.
		mPlayerEffect.showSpeedUpEffect = 4;
	}
}
