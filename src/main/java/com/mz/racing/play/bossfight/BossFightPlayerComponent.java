/*
 * Tracks the player's health and hit immunity during a boss fight, and moves the follow camera
 * toward or away from the boss. Attaching it to an entity registers three listeners on that
 * entity. Per-frame updates drive the relive timer, the hit cooldown and the camera offset. Hits
 * cost one health point and notify the task system and the 2D view through its handler. Resets
 * restore full health. onHit, reset and setResetPlayerofBoss share the health state, and the game
 * calls setResetPlayerofBoss to revive the player or settle the fight after health runs out.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;
import android.util.Log;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.camera.ViewModeFollow;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.jpctl.resource.PlayerShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.ActivityShare;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.DefenceBuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;

public class BossFightPlayerComponent extends Component {

	/**
	 * 玩家被撞后的无敌时间，单位是毫秒
	 */
	 protected final static long PLAYER_HURT_INVINCIBLE = 2000;
	 /**
	  * Size of the camera offset used while an accelerator or invincibility buff is active;
	  * onUpdate eases the follow camera's extra direction offset toward its negative, -200.
	  */
	 protected final static float CLOSE_COMBAT_DISTANCE = 200;
	
	/**
	 * 玩家重生时的无敌时间，单位是毫秒
	 */
	protected final static long PLAYER_RELIVE_INVINCIBLE = 3000;

	/**
	 * 碰撞倒计时，被撞一次后的无敌时间，单位是毫秒
	 */
	protected long     mHitCountdown;

	/**
	 * Looked up once when the component is attached, so the entity must already carry its buff and
	 * effect components at that point.
	 */
	protected ComBuff  mPlayerComBuff;

	protected ComEffect	mPlayerComEffect;
	
	protected SimpleEventListener mOnHitListener = null;
	protected SimpleEventListener mOnUpdateListener = null;
	protected SimpleEventListener mOnResetListener = null;
	protected PlayerShader        mPlayerShader;

	protected int				mFullHp = 5;
	protected int				mHp = mFullHp;
	/**
	 * Lets playerRelive fire only once per reset: onHit clears this flag after sending the relive
	 * message, and reset sets it again.
	 */
	private boolean				mIsresetPlayer = true;
	/**
	 * Set by a revive and cleared by onUpdate after PLAYER_RELIVE_INVINCIBLE milliseconds; onHit
	 * ignores every hit while it is set.
	 */
	private boolean				mIsPlayerRelive = false;
	/**
	 * Resolved lazily from the race's boss car the first time it is needed.
	 */
	protected BossAiBase 		mBossAi;
	private long				mCurrentTime;
	 
	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}

	@Override
	public void destroy() {
		// Listeners are only registered once the component is attached, so there is nothing to
		// remove otherwise.
		if (mGameEntity != null) {
			mGameEntity.getOnHitListener().remove(mOnHitListener);
			mGameEntity.getOnUpdateListener().remove(mOnUpdateListener);
			mGameEntity.getOnResetListener().remove(mOnResetListener);
		}
	}

	@Override
	public void reset() {
		mHp         = mFullHp;
		mIsresetPlayer = true;
		// Pushes the restored health to the 2D view so the energy display matches mHp.
		Message msg = Message.obtain();
		// show energy
		msg.what = 13;
		msg.arg1 = 0;
		msg.arg2 = mHp;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
	}

	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);

		mOnUpdateListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				((BossFightPlayerComponent) mOwner).onUpdate((Long) data);
			}
		};

		mOnHitListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				((BossFightPlayerComponent) mOwner).onHit((GameEntity) data);
			}
		};
		
		mOnResetListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				((BossFightPlayerComponent) mOwner).reset();
			}
		};

		entity.getOnUpdateListener().add(mOnUpdateListener);
		entity.getOnHitListener().add(mOnHitListener);
		entity.getOnResetListener().add(mOnResetListener);
		mPlayerComBuff   = (ComBuff) entity.getComponent(ComponentType.BUFF);
		mPlayerComEffect = (ComEffect) entity.getComponent(ComponentType.EFFECT);
		mPlayerShader   = (PlayerShader)
				ShaderManager.getInstance().getShader(Res.SHADER_TYPE.PLAYER, true);
	}

	/**
	 * 调整摄像机距离，为接近Boss的处理
	 * @param delta
	 */
	protected void onUpdate(long delta) {
		ViewModeFollow viewMode = JpctlUtils.mainCamera.followMode;
		float dis = viewMode.getDirAddiOffset();
		// Counts elapsed frame time only while reviving; for example, frames of 1000 ms end the
		// window on the third update, when mCurrentTime reaches 3000.
		if (mIsPlayerRelive) {
			mCurrentTime += delta;
			if (mCurrentTime >= PLAYER_RELIVE_INVINCIBLE) {
				mIsPlayerRelive = false;
				mCurrentTime = 0;
			}
		}
		
		if (mHitCountdown > 0) {
			// Clamped at zero so a long frame cannot leave a negative countdown; for example, 2000
			// minus a 2500 ms frame gives 0.
			mHitCountdown = Math.max(0, mHitCountdown - delta);
		}
		if (mPlayerComBuff.hasBuff(IComBuff.EBuffType.EACCELERATOR)
				|| mPlayerComBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY)) {
			// Accelerate
			// Summon close to Boss.
			if (mBossAi == null) {
				GameEntity boss = GameInterface.getInstance().getRace().
						getRaceData().bossCar;
				mBossAi = (BossAiBase) boss.getComponent(ComponentType.AI);
			}
			// Each frame moves the offset 10% of the way to the target, so from 0 it goes to -20
			// and then -38, and it stops adjusting once it is within 0.01.
			float targetDis = -CLOSE_COMBAT_DISTANCE;
			if (Math.abs(dis - targetDis) > 0.01f) {
				dis = MathUtils.lerp(dis, targetDis, 0.1f);
			}

		} else {
			// Reset player camera
			if (Math.abs(dis - 0) > 0.01f) {
				dis = MathUtils.lerp(dis, 0, 0.1f);
			}
		}
		viewMode.setDirAddiOffset(dis);
	}

	/**
	 * 在Boss战中，玩家考虑的只是有没有碰撞Boss而已
	 * @param other
	 */
	protected void onHit(GameEntity other) {
		// An invincibility or full-defence buff makes the hit harmless: no task notification and
		// no cooldown restart.
		if (!mPlayerComBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY)
				&& !mPlayerComBuff.hasBuff(IComBuff.EBuffType.EDEFENSIVE_ALL)) {
			if (!mIsPlayerRelive && mHitCountdown <= 0) {
				TaskSystem taskSystem = SystemManager.getInstance()
						.getTaskSystem();
				if (taskSystem != null) {
					taskSystem.onPlayerHitted();
				}

				if (mHp >= 1) {
					Log.i("mhp" , "mhp:" + mHp);
					// On a first boss challenge, hits cannot lower health below 1. With mHp at 1
					// it is raised to 2 and then decremented back to 1, so the zero-health revive
					// below is never reached.
					if (GameInterface.getInstance().isFirstChallgeBoss()) {
						if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) {
							if (mHp <= 2) {
								mHp = 2;
							}
						}
					}
					mHp--;
					Util.ExploreVoice();
					mPlayerShader.startTwinkle();

					Message msg = Message.obtain();
					// show energy
					msg.what = 13;
					msg.arg1 = 0;
					msg.arg2 = mHp;

					mPlayerComEffect.showCameraFrameShakeEffect = true;

					GameViewManager.getInstance().mHandler.sendMessage(msg);
					// Reaching zero health requests the revive screen once; later hits at zero
					// take the else branch, which the same mIsresetPlayer flag gates.
					if (mHp <= 0 && mIsresetPlayer) {
						playerRelive();
						mIsresetPlayer = false;
					}
				} else {
					if (mIsresetPlayer) {
						playerRelive();
						mIsresetPlayer = false;
					}
				}
				// Every counted hit, including one at zero health, starts the 2000 ms window in
				// which further hits are ignored.
				mHitCountdown = PLAYER_HURT_INVINCIBLE;
			}
		}
	}
	
	private void playerRelive() {
		Message msg = Message.obtain();
		msg.what = 30;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
	}
	
	public void setResetPlayerofBoss(boolean reset) {
		// Revive path: restores full health, zeroes the race's hit counter, updates the energy
		// display and grants a defence buff that lasts as long as the local relive timer.
		if (reset) {
			JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);			
			// Reset Energy.
			reset();
			GameInterface.getInstance().getRace().getRaceContext().
			mTaskInfo.mBeHittedCounts = 0;
			Message msg = Message.obtain();
			// show energy
			msg.what = 13;
			msg.arg1 = 0;
			msg.arg2 = mHp;
			GameViewManager.getInstance().mHandler.sendMessage(msg);
			mIsPlayerRelive = true;
			DefenceBuffData defenceBuffData 
			= new DefenceBuffData(888 , PLAYER_RELIVE_INVINCIBLE);
			mPlayerComBuff.addBuff(defenceBuffData);
			ActivityShare.playBGMusic3D();
		} else {
			// Declining to revive: in a survival task that has already earned a star, the boss
			// escapes; otherwise the relive window is cancelled and the 2D view is notified
			// instead.
			TaskSystem mTaskSystem = SystemManager.getInstance().getTaskSystem();
			if (mTaskSystem.getCurrentStarTask().getName().
					equals("timeToSurvive")) {
				LevelManager.EStar star = mTaskSystem.getCurrentStarTask().
				getTaskResult();
				if (star != LevelManager.EStar.EInvalid) {
					if (mBossAi == null) {
						GameEntity boss = GameInterface.getInstance().
								getRace().getRaceData().bossCar;
						mBossAi = (BossAiBase) boss.getComponent(ComponentType.AI);
					}
					mBossAi.escape();
					ActivityShare.playBGMusic3D();
				}
			}
			else {
				mIsPlayerRelive = false;
				Message msg = Message.obtain();
				msg.what = 32;
				msg.arg1 = 0;
				GameViewManager.getInstance().mHandler.sendMessage(msg);
			}
			JpctlUtils.mainThreadHandler.sendEmptyMessage(3401);			
		}
	}
}
