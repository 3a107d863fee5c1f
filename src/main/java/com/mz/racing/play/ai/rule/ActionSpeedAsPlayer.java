/*
 * Each run sets an NPC's speed from the player car's current speed, scaled when a target property
 * is given.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.data.AiDataInstance;

public class ActionSpeedAsPlayer implements Rule.Action {
	private ComMove mNpcMove;
	private ComMove mPlayerMove;
	private AiDataInstance.PropertyInstance mProperty;

	/**
	 * 设置移动速度
	 * @param property 有可能为空
	 * @param who
	 * @param player
	 */
	public ActionSpeedAsPlayer(AiDataInstance.PropertyInstance property,GameEntity who,GameEntity player){
		mProperty = property;
		mNpcMove = (ComMove) who.getComponent(Component.ComponentType.MOVE);
		mPlayerMove = (ComMove) player.getComponent(Component.ComponentType.MOVE);
	}
	
	@Override
	public void run(long delta) {
		// With no property or no target property the NPC copies the player's speed; otherwise it
		// is multiplied by the effect percent, so 50 times 0.8 gives 40.
		if(mProperty==null||mProperty.getTargetProperty()==null){
			mNpcMove.setSpeed(mPlayerMove.getCurrentSpeed());
		}else{
			mNpcMove.setSpeed(mPlayerMove.getCurrentSpeed()*mProperty.getTargetProperty().getEffectPercent());
		}
	}
}
