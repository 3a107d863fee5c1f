/*
 * Plays a growing hit-explosion sprite over each car when that car's effect component asks for it.
 * The constructor builds one hidden clone of the "baozha" model per car and adds it to the world:
 * the player's is at index 0, then one for each NPC in order, so mComEffects and mEffectModels
 * share indices. Each update runs every car through a small state machine kept in the component's
 * showHittedEffect field. State 1 shows the model at scale 1, state 2 grows it and keeps it on the
 * car, and state 4 hides it and settles at 0.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class EffectHitted {
	/**
	 * 各个车的被碰撞特效组件
	 */
	private ComEffect[] mComEffects;
	/**
	 * 各个车的被碰撞特效模型
	 */
	private Object3D[] mEffectModels;
	
	public EffectHitted(GameEntity player, GameEntity[] npc){
		// One slot per NPC plus one for the player, so an empty npc array still gives one slot.
		int entityNum = npc.length + 1;
		mComEffects = new ComEffect[entityNum];
		mEffectModels = new Object3D[entityNum];
		final GameEntity[] entitys = new GameEntity[entityNum];
		entitys[0] = player;
		// NPCs are copied in after the player, which keeps index 0 for the player in both arrays.
		System.arraycopy(npc, 0, entitys, 1, npc.length);
		World world = player.getGameContext().getWorld();
		for(int i=0; i<entitys.length; i++){
			mComEffects[i] = (ComEffect) (entitys[i].getComponent(Component.ComponentType.EFFECT));
			mEffectModels[i] = Util3D.clone(Res.object3d.get("baozha"), true, false);
			mEffectModels[i].setVisibility(false);
			mEffectModels[i].setTexture("__missiletexture__");
			mEffectModels[i].setCulling(false);
			mEffectModels[i].setTransparency(300);
			mEffectModels[i].setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			
			world.addObject(mEffectModels[i]);
		}
	}
	
	public void onReset(){
		for(int i=0; i<mComEffects.length; i++){
			// Setting 4 rather than 0 lets the next update hide the model and drop the state to 0
			// through the normal path.
			mComEffects[i].showHittedEffect = 4;
			mEffectModels[i].setVisibility(false);
		}
	}
	
	public void update(long delta){
		for(int i=0; i<mComEffects.length; i++){
			updateEffect(i, delta);
		}
	}
	
	/**
	 * 更新第n个实体的碰撞爆炸特效
	 * @param n
	 * @param delta
	 */
	private void updateEffect(int n, long delta){
		updateLightBallEffect(n, delta);
	}
	
	private void updateLightBallEffect(final int n, final long delta){
		Object3D model = mEffectModels[n];
		ComEffect effect = mComEffects[n];
		// Values other than 1, 2 and 4 do nothing, so the effect idles until showHittedEffect is
		// set to 1.
		switch(mComEffects[n].showHittedEffect){
		case 1:
			mEffectModels[n].setVisibility(true);
			mEffectModels[n].setScale(1f);
			mComEffects[n].showHittedEffect = 2;
			break;
		case 2:
			if(model.getScale() > 5f){
				effect.showHittedEffect = 4;
			}else {
				// Growth is 0.4 per 33 ms. At delta 33 the scale goes 1, 1.4, 1.8 and so on, and
				// it passes 5 after about eleven growth frames.
				model.setScale(model.getScale() + delta / 33.0f * 0.4f);
				// The car's position comes from its model component, reached through the effect
				// component, and is written into a shared scratch vector. This re-centres the
				// sprite on the moving car every frame it grows.
				ComModel3D owner = (ComModel3D) effect.getComponent(Component.ComponentType.MODEL3D);
				SimpleVector newPos = owner.position(Util.msGlobalVec_0);
				model.setOrigin(newPos);
			}
			break;
		case 4:
			model.setVisibility(false);
			effect.showHittedEffect = 0;
			break;
		}
	}
}
