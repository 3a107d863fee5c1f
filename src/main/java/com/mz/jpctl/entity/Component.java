/*
 * Base class for the parts that make up a GameEntity. Each part reports a fixed ComponentType,
 * learns its parent through onAddedToGameEntity, and reaches its game context and sibling
 * components through that parent. Calls that go through the parent throw NullPointerException
 * before attachment or after onRemove.
 */
package com.mz.jpctl.entity;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextDepended;

public abstract class Component implements GameContextDepended {

	private boolean mHasAddedToGameEntity;

	/**
	 * 必须是“final”，所有的类型都由ComponentType来定死。
	 */
	public static enum ComponentType {
		SCORE, BUFF, EFFECT, PRIZE,
        MODEL3D, MOVE, WAYPOINT, COLLISION, CONTROLLER, AI, RANDOM, HANDLER, ITEM, WEAPON, SKILL, ANIMATION_CONTROLLER, TIME, GOLD_CARRIER, ITEM_BOSS, GUN
	}

	/** 父GameEntity  */
	protected GameEntity mGameEntity;
	
	public void reset(){
		// ignore
	}
	
	public void destroy(){
		// ignore
	}

	@Override
	public GameContext getGameContext() {
		return getParentGameEntity().getGameContext();
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		// The context always comes from the parent entity, so setting it here is refused.
		throw new RuntimeException("shouldn't call this!");
	}
	
	public final Component getComponent(ComponentType compoType){
		return getParentGameEntity().getComponent(compoType);
	}
	
	public final GameEntity getParentGameEntity(){
		return mGameEntity;
	}
    
	/**
	 * 添加到GameEntity上的时候会回调，这里可以在子类实现中获取其他Component，
	 * 不要在构造函数里先去获取其他组件，此时GameEntity还没有设置。
	 * @param gameEntity
	 */
	protected void onAddedToGameEntity(GameEntity gameEntity){
		// Subclasses that override this must call super first, since getComponent reads
		// mGameEntity.
		mGameEntity = gameEntity;
		mHasAddedToGameEntity = true;
	}
	
	/**
	 * 是否已经被添加到了GameEntity上
	 * @return
	 */
	protected final boolean hasAddedToGameEntity(){
		return mHasAddedToGameEntity;
	}
	
	/**
	 * 当移出GameEntity的时候会被调用
	 */
	protected void onRemove(){
		mGameEntity = null;
		mHasAddedToGameEntity = false;
	}
	
	public abstract ComponentType getType();

}
