/*
 * A buff component that hands the main buff operations to a ComBuffImplement created in its
 * constructor. Adding, querying, updating, resetting, iterating and finishing buffs are all
 * forwarded. Attaching the component to an entity makes that entity the implementation's owner, so
 * buffs know whom they affect.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.buff.BuffData;
import com.mz.racing.play.buff.ComBuffImplement;
import com.mz.racing.play.buff.IBuff;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.item.ItemManager;

import java.util.Iterator;

public final class ComBuff extends Component implements IComBuff {

	private IComBuff mImplement ;
	
	public ComBuff(){
		mImplement = new ComBuffImplement();
	}

	public void addBuff(Buff buff){
	}
	
	@Override
	public void addBuff(IBuff buff){
	}
	
	@Override
	public IBuff addBuff(BuffData d){
		return mImplement.addBuff(d);
	}
	
	/**
	 * Returns null for every type; buff queries go through hasBuff or iterator instead.
	 */
	public Buff getBuff(Buff.BuffType type){
		return null;
	}

	public boolean hasBuff(Buff.BuffType type){
		// Converts the older Buff.BuffType with ItemManager.convertToEBuffType before checking.
		return mImplement.hasBuff(ItemManager.convertToEBuffType(type));
	}
	
	@Override
	public boolean hasBuff(EBuffType type){
		return mImplement.hasBuff(type);
	}

	
	@Override
	public boolean hasBuff(EBuffType type, int uid) {
		return mImplement.hasBuff(type, uid);
	}
	
	@Override
	public void reset() {
		mImplement.reset();
	}

	@Override
	public void update(long delta_ms){
		mImplement.update(delta_ms);
	}

	@Override
	public ComponentType getType() {
		return ComponentType.BUFF;
	}

	/**
	 * Static form of getType, usable for component lookups without an instance.
	 */
	public static ComponentType sGetType(){
		return ComponentType.BUFF;
	}
	
	@Override
	protected void onAddedToGameEntity( GameEntity gameEntity ){
		super.onAddedToGameEntity( gameEntity );
		
		mImplement.setOwner(gameEntity);
	}

	@Override
	public Iterator<IBuff> iterator() {
		return mImplement.iterator();
	}

	@Override
	public void onFinished() {
		mImplement.onFinished();
	}
	
	@Override
	public IBuff create(BuffData data) {
		return mImplement.create(data);
	}
	
	@Override
	public void setOwner(GameEntity o) {
		mImplement.setOwner(o);
	}
}
