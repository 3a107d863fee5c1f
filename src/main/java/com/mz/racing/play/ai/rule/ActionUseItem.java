/*
 * Fires an item for a car through Handler3D by filling one reused ItemUsageInfo, and tracks counts
 * through a listener. Only the first constructor reads the car's AIAttribute, so only it lowers
 * usage and hit counts and adds the explode particle. The constructors that take a property call
 * useOne on it for each hit. Only the one that takes a race can retarget each run to the nearest
 * car in front.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.Race;
import com.mz.racing.play.ai.AIAttribute;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.data.AiDataInstance;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.util.Handler3D;

public class ActionUseItem implements Rule.Action {
	private GameEntity mWho;
	private GameEntity mDst;
	private int mType;
	private AIAttribute mAIAttribute;
	private ItemListenerImpl mListener;
	/**
	 * Reused for every run; run does not reset mEffectPercent when there is no target property.
	 */
	ItemUsageInfo mItemInfo = new ItemUsageInfo();
	private AiDataInstance.PropertyInstance mProperty;
	private Race mRace;
	private boolean mAttackInRange;
	
	public ActionUseItem(int type,GameEntity who,GameEntity dst){
		mWho = who;
		mDst = dst;
		mType = type;
		mAIAttribute = ((ComAI)who.getComponent(Component.ComponentType.AI)).getAiAttribute();
		mListener = new ItemListenerImpl();
	}
	
	public ActionUseItem(Race race,AiDataInstance.PropertyInstance property,GameEntity who,GameEntity dst,boolean attackInRange){
		mWho = who;
		mDst = dst;
		mType = property.getType();
		mProperty = property;
		mListener = new ItemListenerImpl();
		mRace = race;
		mAttackInRange = attackInRange;
	}
	
	public ActionUseItem(AiDataInstance.PropertyInstance property,GameEntity who,GameEntity dst){
		mWho = who;
		mDst = dst;
		mType = property.getType();
		mProperty = property;
		mListener = new ItemListenerImpl();
	}

	public final GameEntity getDst() {
		return mDst;
	}
	
	public final GameEntity getSrc() {
		return mWho;
	}

	@Override
	public void run(long delta) {
		mItemInfo.who = mWho;
		mItemInfo.mID = mType;
		mItemInfo.mType = ItemManager.getTypeByID(mType);
		if(mAttackInRange){
			// Replaces the stored target on each run, so a setDst call is overridden in this mode.
			mDst = ConUtils.getFrontNearestCar(mRace,mWho);
		}
		// A null target makes the item aim by itself.
		if(mDst == null){
			mItemInfo.autoAim = true;
		}else{
			mItemInfo.autoAim = false;
		}
		if(mProperty != null && mProperty.getTargetProperty() != null){
			mItemInfo.mEffectPercent = mProperty.getTargetProperty().getEffectPercent();
		}
		mItemInfo.toWho = mDst;
		mItemInfo.listener = mListener;
		Handler3D.useItem(mItemInfo);
		if(mAIAttribute != null){
			// Lowers the remaining usages of this item type by one.
			mAIAttribute.addItemUsageTimes(mType,-1);
		}
	}
	
	public final void setDst(GameEntity dst){
		mDst = dst;
	}
	
	protected final int getItemType(){
		return mType;
	}
	
	class ItemListenerImpl implements ItemUsageInfo.ItemListener{
		@Override
		public void onHitted(int type,GameEntity who, GameEntity toWho) {
			if(mAIAttribute != null){
				mAIAttribute.addItemHitTimes(type,-1);
				// Item type 1 also plays an explode particle on the hit car's model.
				if(type == 1){					
					ComModel3D model = (ComModel3D) toWho.getComponent(Component.ComponentType.MODEL3D);
					ParticleSystem.getInstance().addParticle(model.getObject3d(),"explode");
				}
			}
			if(mProperty != null){
				mProperty.useOne();
			}
		}
	}
}
