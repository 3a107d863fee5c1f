/*
 * Draws brake marks behind the player car by turning flags on the player's effect component into
 * calls on a SkidMarkManager it owns. While a big-item effect is active, each update clears any
 * pending mark. Otherwise it handles the one-shot start and stop requests and lets the manager
 * follow the car, unless the car is touching a barrier.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComEffect;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

/**
 * 刹车时留下的痕迹特效
 *
 */
public class EffectSkidMark{

	private SkidMarkManager mSkidMarkMan;
	
	private Object3D mPlayerObj;
	
	private ComCollision mPlayerCollision;
	
	private ComEffect mPlayerEffect;
	
	public EffectSkidMark(World world, GameEntity player){
		mSkidMarkMan = new SkidMarkManager(world);
		mPlayerObj = ((ComModel3D)player.getComponent(Component.ComponentType.MODEL3D)).getObject3d();
		mPlayerCollision = (ComCollision)player.getComponent(Component.ComponentType.COLLISION);
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
	}
	
	public SkidMarkManager getSkidMarkManger(){
		return mSkidMarkMan;
	}
	
	public void onReset(){
		mSkidMarkMan.reset();
		mPlayerEffect.showSkidMarkEffect = false;
	}
	
	public void update(long delta){
		// Any non-zero showBigItemEffect suppresses marks; a pending request is dropped through
		// onReset, which also resets the manager.
		if(mPlayerEffect.showBigItemEffect != 0){
			if(mPlayerEffect.showSkidMarkEffect){
				onReset();
			}
		}else{
			if(mPlayerEffect.showSkidMarkEffect){
				mSkidMarkMan.showSkidmarkOnce(mPlayerEffect.skidMarkEffectLength);
				mPlayerEffect.showSkidMarkEffect = false;
				// After a mark is shown the length goes back to 500, so later requests use 500
				// unless it is set again.
				mPlayerEffect.skidMarkEffectLength = 500f;
			}
			if(mPlayerEffect.stopSkidMarkEffect){
				mSkidMarkMan.stopSkidMark();
				mPlayerEffect.stopSkidMarkEffect = false;
			}
			// Contact with a barrier ends the current mark instead of extending it.
			if(!mPlayerCollision.collisionWithBar){
				mSkidMarkMan.update(mPlayerObj, delta); 
			}else{
				mSkidMarkMan.stopSkidMark();
			}
		}
	}
	
}
