/*
 * Tony's active skill. A click spends all energy, adds the SLOW_TIME effect, greys the screen and
 * plays a slow-time particle on the player car. update counts five seconds of deltaTime from the
 * click, then removes the effect and restores normal shading. onReset stops the countdown and
 * restores shading.
 */
package com.mz.racing.play.character.skill;

import android.os.Message;

import com.mz.jpctl.components.GameRenderer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.character.skill.CharacterSkillSystem.SkillEffect;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.res.cn.R;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.World;

/**托尼:
 * 点击技能后消耗所有能量,5秒内时间变慢并且画面变灰。
 */
public class TonySkill_3 extends SkillBase
{
	//技能持续时间
	public final long DURATION_TIME = 5 * 1000;
	//减速比例
	public final float SLOW_TIME = 0.1f;
	
	/**
	 * Time since the click, compared with DURATION_TIME only while mTriggered is true.
	 */
	protected long mDurationTime;
	protected boolean mTriggered = false;
	
	public void onClicked()
	{
		CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
		
		mTriggered = true;
		// A click while the effect is running restarts the five-second countdown from 0.
		mDurationTime = 0;
		skillSystem.addEffect(SkillEffect.SLOW_TIME);
		skillSystem.setEnergyPoint(0);//消耗掉所有能量槽
		
		// Posts message code 12 with the skill text, then code 28 with arg1 2, to the game view
		// handler.
		Message msg = Message.obtain();
		msg.what = 12;	
		msg.obj = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_msg_obj_5);
		GameViewManager.getInstance().mHandler.sendMessage(msg);
		
		Message msg1 = Message.obtain();
		msg1.what = 28;
		msg1.arg1 = 2;
		GameViewManager.getInstance().mHandler.sendMessage(msg1);
		
		//改成灰色
		setGrayOrNormal(true);
		
		Race race = skillSystem.getRace();
		GameEntity player = race.getRaceData().playerCar;
		// The particle is attached to the player car's 3D object, so the player car must have a
		// MODEL3D component.
		ComModel3D model3d = (ComModel3D)player.getComponent(Component.ComponentType.MODEL3D);
		
		//粒子
		ParticleSystem particleSystem = ParticleSystem.getInstance();
		particleSystem.addParticle(model3d.getObject3d(), "slowtime");		
	}
	
	public void onReset()
	{
		mTriggered = false;
		setGrayOrNormal(false);
	}

	public void update(long deltaTime)
	{
		if (mTriggered == true)
		{
			mDurationTime += deltaTime;
			// Example: with 16 ms frames the counter reaches 5008 on frame 313, and SLOW_TIME is
			// removed on that frame.
			if (mDurationTime >= DURATION_TIME)
			{
				mTriggered = false;
				CharacterSkillSystem skillSystem = CharacterSkillSystem.getInstance();
				skillSystem.removeEffect(SkillEffect.SLOW_TIME);
				//重置灰色
				setGrayOrNormal(false);
			}
		}
	}
	
	/**
	 * 设置灰色还是正常色
	 * @param isGray 是否设置为灰色
	 */
	protected void setGrayOrNormal(boolean isGray)
	{
		// Writes 1 to both grayMode and screenEffect to turn the effect on, and 0 to turn it off.
		// The write waits for the renderer's next beforeRender call, through a listener that marks
		// itself run-once.
		final int grayMode = isGray ? 1 : 0;
		GameRenderer renderer = GameInterface.getInstance().getRace().getGameContext().getGameRenderer();
		renderer.addRenderListener(new GameRenderer.RenderListener()
		{
			@Override
			public void beforeRender(World world, FrameBuffer buffer)
			{
				GLSLShader shader = renderer.getDefaultShader();
				shader.setUniform("grayMode", grayMode);
				shader.setUniform("screenEffect", grayMode);
			}
			
			@Override
			public boolean isRunOnce()
			{
				return true;
			}
		});
	}
}
