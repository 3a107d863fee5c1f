/*
 * Implements a timed ultimate: onClicked empties the energy gauge and, for DURATION_TIME, gives
 * the player car a speed buff and an invincibility buff, puts the claw and the player movement
 * system into unique-skill mode and turns the screen red. While that window runs, update fires the
 * claw for the player whenever the claw can be used. When the window ends, update clears both
 * unique-skill flags and restores the screen, and onReset does the same at once. The movement
 * system is looked up lazily, so onReset and onClicked fetch it again if it is still missing.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.components.GameRenderer;
import com.mz.jpctl.entity.Component;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerMovementSystem;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.AcceleratorData;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemClaw;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.res.cn.R;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.World;

/**
 * 表姐技能3：释放后5秒内加速、无敌，并自动连续使用毒针
 */
public class CousinSkill_3 extends SkillBase {
	/**
	 * Null when the player car has no claw; the timer and auto-fire in update run only while it is
	 * set.
	 */
	protected ItemClaw mPlayerClaw;
	private PlayerMovementSystem_v1 mPlayerMovementSystem_v1;
	protected boolean mTriggered = false;
	/**
	 * Both buffs added in onClicked are also given this length.
	 */
	public final long DURATION_TIME = 5*1000;	//多长时间内，使用大招，产生大招的效果
	protected long mDurationTime = 0;
	
	@Override
	public void onInit() {
		CharacterSkillSystem cSkillSystem = CharacterSkillSystem.getInstance();
		ComWeapons weapons = (ComWeapons) cSkillSystem.getRace().getRaceData().playerCar.getComponent(ComWeapons.sGetType());
		if(null != weapons) {
			initPlayermovement();
			mPlayerClaw = (ItemClaw) weapons.getWeapon(EItemType.ECLAW);
			if(null == mPlayerClaw) {
			}
		}
	}
	
	@Override
	public void onReset() {
		mTriggered = false;
		if(null != mPlayerClaw) {
			mPlayerClaw.setUniqueSkill(false);
		}
		if(mPlayerMovementSystem_v1 == null) {
			initPlayermovement();
		}
		mPlayerMovementSystem_v1.setCousinClawUniqueSkill(false);
		
		mDurationTime = 0;
		setRedOrNormal(false);
	}
	
	@Override
	public void onClicked() {
		if(null != mPlayerClaw) {
			mPlayerClaw.setUniqueSkill(true);
		}
		
		if(mPlayerMovementSystem_v1 == null) {
			initPlayermovement();
		}
		
		mPlayerMovementSystem_v1.setCousinClawUniqueSkill(true);
		addSpeedBuff();
		addInvincibilityBuff();
		mTriggered = true;
		// Because each click restarts the timer, a second click during the window extends it to a
		// full DURATION_TIME from that moment.
		mDurationTime = 0;
		CharacterSkillSystem.getInstance().setEnergyPoint(0);
		
        Message msg = Message.obtain();
		msg.what = 12;
		msg.obj = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_msg_obj_2);
        GameViewManager.getInstance().mHandler.sendMessage(msg);

        Message msg1 = Message.obtain();
		msg1.what = 28;
		msg1.arg1 = 0;//红色
        GameViewManager.getInstance().mHandler.sendMessage(msg1);
        setRedOrNormal(true);
	}
	
	@Override
	public void update(long deltaTime) {
		if(null != mPlayerClaw && mTriggered) {
			// With 16 ms frames, for example, the window closes on the 313th update, which brings
			// the total to 5008 ms.
			mDurationTime += deltaTime;
			if(mDurationTime >= DURATION_TIME) {
				mTriggered = false;
				mPlayerClaw.setUniqueSkill(false);
				mPlayerMovementSystem_v1.setCousinClawUniqueSkill(false);
				setRedOrNormal(false);
			} else if(mPlayerClaw.canUse() ){
				//自动使用道具
				ItemUsageInfo itemInfo = new ItemUsageInfo();
				itemInfo.who = CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar;
				itemInfo.mID = 0x29;
				Handler3D.useItem(itemInfo);
			}
		}
	}
	
	private void initPlayermovement() {
		RaceGameSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		if(system instanceof PlayerMovementSystem) {
			mPlayerMovementSystem_v1 = (PlayerMovementSystem_v1) system;
		}
	}
	
	/**
	 * @param red:true代表红屏，false代表正常状态
	 */
	protected void setRedOrNormal(final boolean red) {
		// Red picks the values 2 and 1 for the two shader uniforms; normal sets both to 0.
		final int grayMode = red ? 2 : 0;
		final int screenEffect = red ? 1 : 0;
		
		final GameRenderer renderer = GameInterface.getInstance().getRace().getGameContext().getGameRenderer();
		// The uniforms are written from beforeRender on the next rendered frame, and isRunOnce
		// returning true marks the listener as one-time.
		renderer.addRenderListener(new GameRenderer.RenderListener() {
			
			@Override
			public void beforeRender(World world, FrameBuffer fb) {
				GLSLShader gameShader = renderer.getDefaultShader();
				gameShader.setUniform("screenEffect", screenEffect);
				gameShader.setUniform("grayMode", grayMode);
			}
			
			@Override
			public boolean isRunOnce() {
				return true;
			}
		});
	}

	/**
	 * 给玩家车辆添加大招持续时间内的加速效果
	 */
	protected void addSpeedBuff() {
		ComBuff mBuff = (ComBuff) CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
		// Accelerator buff lasting DURATION_TIME, added to the player car's buff component.
		BuffData invincibility = new AcceleratorData(0, DURATION_TIME, 1f);
		mBuff.addBuff(invincibility);
	}
	protected void addInvincibilityBuff() {
		ComBuff mBuff = (ComBuff) CharacterSkillSystem.getInstance().getRace().getRaceData().playerCar.getComponent(Component.ComponentType.BUFF);
		// Invincibility buff with the same DURATION_TIME.
		BuffData invincibility = new BuffData(IComBuff.EBuffType.EINVINCIBILITY, 201, DURATION_TIME);
		mBuff.addBuff(invincibility);
	}
}
