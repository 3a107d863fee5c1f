/*
 * Collects the AI components of the NPC cars at the given indexes and forwards reset and the
 * per-frame update to each, in index order.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.normalrace.NormalRace;

public class AIAttack {
	private int mNpcNum;
	private ComAI[] mComAI;
	public AIAttack(NormalRace race,int[] npc){
		mNpcNum = npc.length;
		mComAI = new  ComAI[mNpcNum];
		for(int i = 0; i < mNpcNum;i++){
			// Each entry of npc is used as an index into npcCars.
			mComAI[i] = (ComAI) race.getRaceData().npcCars[npc[i]].getComponent(ComponentType.AI);
		}
	}
	public void onReset() {
		for(int i=0; i < mNpcNum;i++){
			mComAI[i].reset();
		}
	}
	
	public void update(long delta) {
		for(int i=0; i < mNpcNum;i++){
			mComAI[i].update(delta);
		}
	}
}
