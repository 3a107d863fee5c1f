/*
 * Gives a computer-driven racer delayed item use. setWeapon stores an item id and a random
 * countdown of 0 to 3999 ms. Each update subtracts the frame time, and once the countdown reaches
 * zero it hands the item to Handler3D.useItem on behalf of the owning entity. It then sets weapon
 * back to -1, meaning nothing is pending.
 */
package com.mz.racing.play.components;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.Component;
import com.mz.racing.play.ai.AIAttribute;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.util.Handler3D;

public class ComAI extends Component {

	
	private AIAttribute mAIAttribute;
	
	public AIAttribute getAiAttribute() {
		return mAIAttribute;
	}

	
	public void setAiAttribute(AIAttribute aiAttribute) {
		mAIAttribute = aiAttribute;
	}

	private static final int MAX_DELAY_TIME = 4000;
	private int weapon=-1;
	private int timeLeft = -1;
	private boolean isDeactivate=false;
	
	
	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}

	
	public boolean isDeactivate() {
		return isDeactivate;
	}

	
	@Override
	public void reset() {
		weapon = -1;
		timeLeft = -1;
	}
	
	public void setDeactivate(boolean isDeactivate) {
		this.isDeactivate = isDeactivate;
	}
	
	/**
	 * Starting a new countdown replaces any item that was still waiting.
	 */
	public void setWeapon(int type) {
		weapon = type;
		timeLeft = MathUtils.random.nextInt(MAX_DELAY_TIME);
	}
	
	public void update(long delta_ms) {
		// Both guards are needed: weapon is -1 after firing or reset, so a stale countdown never
		// fires twice. For example, timeLeft 150 with delta 200 gives -50, which triggers use.
		if(timeLeft>=0&&weapon!=-1)
		{
			timeLeft-=delta_ms;
			if(timeLeft<=0){
				ItemUsageInfo info=new ItemUsageInfo();
				info.mID=weapon;
				info.who=getParentGameEntity();
				Handler3D.useItem(info);
				weapon=-1;
			}
		}
	}


}
