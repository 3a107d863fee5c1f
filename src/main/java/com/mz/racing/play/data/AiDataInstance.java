/*
 * Per-racer runtime state made by AiData.createInstance: it points back to the shared AiData and
 * Rule and holds one PropertyInstance per rule property with a live carry count and cooldown.
 * update counts cooldowns down, reset restores them from the template, and calcSpeedMulti derives
 * a speed factor from the template's Speed entries.
 */
package com.mz.racing.play.data;

public class AiDataInstance {
	
	protected AiData mTargetData;
	
	protected AiData.Rule mTargetRule;
	
	protected PropertyInstance[] mProperties;
	
	public void setAiData(AiData data){
		mTargetData = data;
	}
	
	public AiData getAiData(){
		return mTargetData;
	}
	
	public void setRule(AiData.Rule rule){
		mTargetRule = rule;
	}
	
	public AiData.Rule getRule(){
		return mTargetRule;
	}
	
	public void setProperties(PropertyInstance[] pros){
		mProperties = pros;
	}
	
	public PropertyInstance[] getProperties(){
		return mProperties;
	}
	
	/**
	 * Null slots are skipped; delta is subtracted straight from the configured cooldowns, so it
	 * must use the same time unit.
	 */
	public void update(long delta){
		for(int i=0;i<mProperties.length;i++){
			if(mProperties[i]!=null)
				mProperties[i].update(delta);
		}
	}
	
	public void reset(){
		for(int i=0;i<mProperties.length;i++){
			if(mProperties[i] != null)
				mProperties[i].reset();
		}
	}
	
	
	/**
	 * A count of zero or more selects Speed entries marked ahead of the player, a negative one
	 * those marked behind, and the last match wins. Example: start 5, unit 3, multi 1.1, count -12
	 * gives abs 12, (12-5)/3+1 = 3 steps and 1.1^3 = 1.331; count 4 gives 0 steps and 1.
	 */
	public float calcSpeedMulti(int aheadWayPointCount){
		
		AiData.Speed speed = null;
		
		for(int i=0;i<mTargetData.getSpeeds().length;i++){
			if(aheadWayPointCount >= 0){
				if(mTargetData.getSpeeds()[i].isAheadPlayer()){
					speed = mTargetData.getSpeeds()[i];
				}
			}else{
				if(!mTargetData.getSpeeds()[i].isAheadPlayer()){
					speed = mTargetData.getSpeeds()[i];
				}
			}
		}
		
		// No matching entry, or a zero step size that would divide by zero below, means no
		// scaling.
		if(speed == null || speed.getUnitWaypoint() == 0)
			return 1;
		
		int tempAheadWaypointCount = Math.abs(aheadWayPointCount);
		
		int times = 0;
		
		if(tempAheadWaypointCount > speed.getStartWaypoint()){
			times = ( (tempAheadWaypointCount - speed.getStartWaypoint() ) / speed.getUnitWaypoint()) + 1;
		}else{
			times = 0;
		}
		
		times = Math.max(0, Math.min(8, times));
		
		return (float) Math.pow(speed.getSpeedMulti(), times);
	}
	
	
	public class PropertyInstance{
		
		protected AiData.Rule.Property mTargetProperty;
		
		protected int mCurCarry;
		
		protected long mCurCooldown;
		
		protected boolean mUnlimit = true;
		
		public void setTargetProperty(AiData.Rule.Property pro){
			mTargetProperty = pro;
		}
		
		public AiData.Rule.Property getTargetProperty(){
			return mTargetProperty;
		}
		
		public int getCurCarry(){
			return mCurCarry;
		}
		
		public boolean isCooldown(){
			return mCurCooldown > 0;
		}
		
		public int getType(){
			return mTargetProperty.getType();
		}
		
		/**
		 * With the unlimit flag set, carry may drop below zero and canUse still passes once the
		 * cooldown expires.
		 */
		public void useOne(){
			mCurCooldown = mTargetProperty.getCooldown();
			mCurCarry--;
		}
		
		public boolean canUse(){
			return (mCurCarry > 0 || mUnlimit) && mCurCooldown <= 0;
		}
		
		/**
		 * The cooldown starts full, not at zero, so the property stays unusable until update has
		 * subtracted that much time or resetCooldown is called.
		 */
		public void reset(){
			mCurCarry = mTargetProperty.getCarry();
			mCurCooldown = mTargetProperty.getCooldown();
			mUnlimit = mTargetProperty.isUnLimit();
		}
		
		public void resetCooldown(){
			mCurCooldown = 0;
		}
		
		public void update(long delta){
			mCurCooldown = Math.max(0, mCurCooldown - delta);
		}
		
	} 
	
	
}
