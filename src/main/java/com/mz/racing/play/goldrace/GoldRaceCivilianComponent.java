/*
 * Drives a gold-race civilian car, with listeners registered on the entity sending update, hit and
 * reset events here. Each update moves a visible model along z at MOVE_SPEED and hides it once it
 * falls behind the camera. Hits subtract HP and flash the shader found for the hitting entity. The
 * killing hit adds an explosion particle, plays a sound, awards gold and starts a
 * GoldRaceAiWipeout, which later updates advance. reset restores HP and drops the wipeout.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.jpctl.resource.GoldAiHitedShader;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.ai.AIWipeout;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.SimpleVector;

public class GoldRaceCivilianComponent extends ComAI {
	
	/**
	 * Distance in z behind the camera position past which a civilian model is hidden.
	 */
	protected static final long DEAD_LINE = 100;
	protected static final int GOLD_OF_CIVILIAN = 200;
	protected static final float MOVE_SPEED = 200f;
	
	protected SimpleEventListener mOnHitListener = null;
	protected SimpleEventListener mOnUpdateListener = null;
	protected SimpleEventListener mOnResetListener = null;
	protected ComModel3D mMyModel;
	protected ComModel3D mPlayerModel;
	protected float mHp = 0;
	protected float mFullHp = 100;
	protected GoldRaceData mRaceData;
	protected GoldRaceAiBase mBossAi;
	protected ComScore mPlayerScore = null;
	protected boolean mbIsHit;
	protected GoldAiHitedShader mCivilianHittedShader;
	protected AIWipeout mAIWipeout;
	
	public void setHp(float hp) {
		mHp = hp;
	}
	
	public void setFullHp(float hp) {
		mFullHp = hp;
	}
	
	public float getFullHp() {
		return mFullHp;
	}
	
	@Override
	public void destroy() {
		super.destroy();
		if (mGameEntity != null) {
			this.mGameEntity.getOnHitListener().remove(this.mOnHitListener);
			this.mGameEntity.getOnUpdateListener().remove(this.mOnUpdateListener);
			this.mGameEntity.getOnResetListener().remove(this.mOnResetListener);
		}
		mCivilianHittedShader = null;
	}
	
	@Override
	protected void onAddedToGameEntity(GameEntity entity) {
		super.onAddedToGameEntity(entity);
		// Each listener keeps this component as its owner and is removed again in destroy, so
		// every add below needs its matching remove there.
		mOnUpdateListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				((GoldRaceCivilianComponent)mOwner).onUpdate((Long)data);
			}
		};
		this.mOnHitListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data, float damage) {
				((GoldRaceCivilianComponent) mOwner).onHit((GameEntity) data, damage);
			}
		};
		mOnResetListener = new SimpleEventListener(this) {
			@Override
			public void onTriggered(Object data) {
				((GoldRaceCivilianComponent)mOwner).reset();
			}
		};
		entity.getOnUpdateListener().add(mOnUpdateListener);
		entity.getOnHitListener().add(mOnHitListener);
		entity.getOnResetListener().add(mOnResetListener);
	}
	
	protected void onUpdate(long data) {
		// Race data, full HP and both models are fetched lazily on the first update; until then
		// mHp is 0, so isKilled reports true.
		if (mRaceData == null) {
			mRaceData = (GoldRaceData) GameInterface.getInstance().getRace().getRaceData();
			mHp = this.mFullHp;
		}
		
		if (mMyModel == null)
			mMyModel = (ComModel3D) mGameEntity.getComponent(Component.ComponentType.MODEL3D);
		
		if (mPlayerModel == null) {
			GameEntity playerCar = mRaceData.playerCar;
			mPlayerModel = (ComModel3D) playerCar.getComponent(Component.ComponentType.MODEL3D);
		}
		
		// Shared static scratch vector from GoldRaceAiBase, so its contents are only meaningful
		// within this call.
		SimpleVector tmpVec = GoldRaceAiBase.msTmpVec_0;
		
		if (mAIWipeout != null) {
			mAIWipeout.update(data);
		}
		
		// The wipeout is advanced even for hidden models; only the movement and dead-line check
		// below need the model to be visible.
		if (mMyModel.getObject3d().getVisibility()) {
			mMyModel.getObject3d().getTranslation(tmpVec);
			float offsetx = 0f;
			float offsety = 0f;
			// With data = 16 the model moves 200*16*0.001 = 3.2 units along z.
			float offsetz = MOVE_SPEED * data * 0.001f;
			tmpVec.z -= MOVE_SPEED * data * 0.001f;
			mMyModel.getObject3d().translate(offsetx, offsety, offsetz);
			
			float z = GoldRoadSystem.getCamPos().z - DEAD_LINE;
			// The limit is the camera z from GoldRoadSystem minus DEAD_LINE; once hidden, the
			// model skips this block on later updates.
			if (tmpVec.z < z) {
				mMyModel.getObject3d().setVisibility(false);
			}
		}
	}
	
	protected void onHit(GameEntity other) {
	}
	/**
	 * Damage is subtracted first, so a single hit can take HP from full to zero or below and go
	 * straight down the kill branch. While the civilian is alive, the flash shader is looked up in
	 * mShaderMap by the entity passed as other, and nothing flashes when there is no entry.
	 */
	protected void onHit(GameEntity other, float hp) {
		mHp -= hp;
		if (!isKilled()) {
		GoldRaceData mRaceData = ((GoldRaceData)GameInterface.getInstance().getRace().getRaceData());
		mCivilianHittedShader = (GoldAiHitedShader) mRaceData.mShaderMap.get(other);
		if (mCivilianHittedShader != null) {
			final float highLevel = 125f;
			final float duration = 500;
			mCivilianHittedShader.startTwinkle(highLevel, duration);
		}
		} else if (!mbIsHit) {
			mbIsHit = true;
			ParticleSystem.getInstance().addParticle(this.mMyModel.getObject3d(), "explode_more");
			Util.ExploreVoice();
			// The wipeout is created on the first kill and reused until reset sets it to null;
			// onReset runs before beginState sets STATUS to 1.
			if(mAIWipeout==null)
				mAIWipeout = new GoldRaceAiWipeout(GameInterface.getInstance().getRace(), mGameEntity);
			
			mAIWipeout.onReset();
			mAIWipeout.beginState();

			GameInterface.addPickedObjects(RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold, GOLD_OF_CIVILIAN);
		}
	}
	
	@Override
	public void reset() {
		super.reset();
		
		mHp = this.mFullHp;
		mbIsHit = false;
		// Uses mMyModel, which is only assigned in onUpdate.
		this.mMyModel.getObject3d().setVisibility(false);
		
		if(mAIWipeout!=null) {
			mAIWipeout = null;
		}
	}

	/**
	 * Exactly 0 HP counts as killed.
	 */
	public boolean isKilled() {
		return this.mHp <= 0;
	}
}
