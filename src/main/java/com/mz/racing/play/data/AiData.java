/*
 * Holds tuning for AI opponents: Speed entries that scale an AI's speed by how far it leads or
 * trails the player, and Rules, each a list of usable Properties with usage conditions, carry
 * counts and cooldowns. Speed, Rule and the Property subclasses are inner (non-static) classes, so
 * each must be created through an enclosing instance, for example aiData.new Speed() or rule.new
 * Shield(). createInstance turns this shared template into a per-racer AiDataInstance with its own
 * carry and cooldown counters, so several racers can share one AiData without sharing that state.
 */
package com.mz.racing.play.data;

import com.badlogic.gdx.math.MathUtils;

public class AiData{
	
	/**
	 * Candidate rule sets; createInstance reads only index 0.
	 */
	protected Rule[] mRules;
	
	/**
	 * Read by AiDataInstance.calcSpeedMulti, which uses the last entry whose isAheadPlayer flag
	 * matches the sign of the lead, so it must be set before that method is called.
	 */
	protected Speed[] mSpeeds;
	
	public void setSpeeds(Speed[] speeds){
		mSpeeds = speeds;
	}
	
	public Speed[] getSpeeds(){
		return mSpeeds;
	}
	
	public void setRules(Rule[] rules){
		mRules = rules;
	}
	
	public Rule[] getRules(){
		return mRules;
	}
	
	
	/**
	 * One speed-scaling band: calcSpeedMulti picks the band by mIsAheadPlayer, then raises
	 * mSpeedMulti to one power per mUnitWaypoint step beyond mStartWaypoint, capped at 8 steps.
	 */
	public class Speed{
		
		/**极限追赶点数**/
		protected int mBehindWaypoint;
		
		/**极限超越点数**/
		protected int mAheadWaypoint;

		/**是否超越玩家**/
		protected boolean mIsAheadPlayer;
		
		/**开始加速的领先距离**/
		protected int mStartWaypoint;
		
		/**每隔一段距离，提升一档速度**/
		protected int mUnitWaypoint;
		
		/**每档加速的速度倍率**/
		protected float mSpeedMulti;
		
		public int getBehindWaypoint() {
			return mBehindWaypoint;
		}

		public void setBehindWaypoint(int mBehindWaypoint) {
			this.mBehindWaypoint = mBehindWaypoint;
		}

		public int getAheadWaypoint() {
			return mAheadWaypoint;
		}

		public void setAheadWaypoint(int mAheadWaypoint) {
			this.mAheadWaypoint = mAheadWaypoint;
		}

		public void setBeAheadPlayer(boolean beAheadPlayer){
			mIsAheadPlayer = beAheadPlayer;
		}
		
		public boolean isAheadPlayer(){
			return mIsAheadPlayer;
		}

		public void setStartWaypoint(int startWaypoint){
			mStartWaypoint = startWaypoint;
		}
		
		public int getStartWaypoint(){
			return mStartWaypoint;
		}
		
		public void setUnitWaypoint(int unitWaypoint){
			mUnitWaypoint = unitWaypoint;
		}
		
		public int getUnitWaypoint(){
			return mUnitWaypoint;
		}
		
		public void setSpeedMulti(float speedMulti){
			mSpeedMulti = speedMulti;
		}
		
		public float getSpeedMulti(){
			return mSpeedMulti;
		}
		
	}
	
	/**
	 * createInstance wraps each element of mProperties in its own PropertyInstance, in the same
	 * order.
	 */
	public class Rule {
		
		protected Property[] mProperties;
		
		public void setProperties(Property[] pros){
			mProperties = pros;
		}
		
		public Property[] getProperties(){
			return mProperties;
		}
		
		/**
		 * Base usage settings for one property; getType returns -1 here and each subclass
		 * overrides it with its own code, which PropertyInstance.getType forwards. mCarry,
		 * mCooldown and mUnLimit are the values PropertyInstance.reset copies into its live
		 * counters.
		 */
		public class Property{
			
			/**flag**/
			protected String mFlag;
			
			/**描述**/
			protected String mDesc;
			
			/**使用点**/
			protected int mWaypoint;
			
			/**是否不限制玩家能不能使用**/
			protected boolean mUnLimit = true;
			
			/**是否需要在攻击范围内**/
			protected boolean mAttackInRange = false;

			/**玩家是否在后面才使用**/
			protected boolean mBehindPlayerUse = false;
			
			/**多名次之前才使用**/
			protected int mBehindRanking = -1;
			
			/**压力狗能超出多少排名后再使用**/
			protected int mAheadRanking = -1;
			
			/**
			 * Defaults to -1, like mAheadTime and the two ranking fields; Big keeps its own behind
			 * time that defaults to 0 instead.
			 */
			protected long mBehindTime = -1;
			
			protected long mAheadTime = -1;
			
			/**技能效果强度**/
			protected float mEffectPercent = 1;
			
			/**能携带的数量**/
			protected int mCarry;
			
			/**冷却CD**/
			protected long mCooldown;
			
			public String getFlag(){
				return mFlag;
			}
			
			public void setFlag(String flag){
				mFlag = flag;
			}
			
			public String getDesc(){
				return mDesc;
			}
			
			public void setDesc(String desc){
				mDesc = desc;
			}
			
			public int getWaypoint() {
				return mWaypoint;
			}
			
			public void setWaypoint(int way) {
				mWaypoint = way;
			}
			
			public int getAheadByRanking(){
				return mAheadRanking;
			}
			
			public void setAheadByRanking(int ahead){
				mAheadRanking = ahead;
			}
			
			public long getAheadTime(){
				return mAheadTime;
			}
			
			public void setAheadTime(long aheadTime){
				mAheadTime = aheadTime;
			}
			
			public long getBehindTime(){
				return mBehindTime;
			}
			
			public void setBehindTime(long behindTime){
				mBehindTime = behindTime;
			}
			
			public int getBehindByRanking(){
				return mBehindRanking;
			}
			
			public void setBehindByRanking(int behind){
				mBehindRanking = behind;
			}
			
			public boolean isBehindPlayerUse(){
				return mBehindPlayerUse;
			}
			
			public void setBehindPlayerUse(boolean BehindPlayerUse){
				mBehindPlayerUse = BehindPlayerUse;
			}
			
			public boolean isUnLimit(){
				return mUnLimit;
			}
			
			public void setUnLimit(boolean unLimit){
				mUnLimit = unLimit;
			}
			
			public boolean isAttackInRange(){
				return mAttackInRange;
			}
			
			public void setAttackInRange(boolean attackInRange){
				mAttackInRange = attackInRange;
			}
			
			public void setCarry(int carry){
				mCarry = carry;
			}
			
			public int getCarry(){
				return mCarry;
			}
			
			public void setCooldown(long cooldown){
				mCooldown = cooldown;
			}
			
			public long getCooldown(){
				return mCooldown;
			}
			
			public void setEffectPercent(float p){
				mEffectPercent =  p;
			}
			
			public float getEffectPercent(){
				return mEffectPercent;
			}
			
			public int getType(){
				return -1;
			}
			
		}
		
		public class Shield extends Property{
			@Override
			public int getType() {
				return 3; //护罩
			}
		}
		
		/**
		 * Declares its own mWaypoint, which hides the inherited field; the overridden accessors
		 * read and write this copy, so the base class field stays 0.
		 */
		public class Speedup extends Property{
			
			protected int mMode;
			protected int mWaypoint;
			
			public void setMode(int mode){
				mMode = mode;
			}
			
			public int getMode(){
				return mMode;
			}
			
			@Override
			public void setWaypoint(int waypoint){
				mWaypoint = waypoint;
			}
			
			@Override
			public int getWaypoint(){
				return mWaypoint;
			}
			
			@Override
			public int getType() {
				return 4; //加速
			}
		}
		
		/**
		 * Same waypoint hiding as Speedup: the accessors use this class's mWaypoint and the
		 * inherited one stays 0.
		 */
		public class Mine extends Property{
			
			protected int mWaypoint;
			
			@Override
			public void setWaypoint(int waypoint){
				mWaypoint = waypoint;
			}
			
			@Override
			public int getWaypoint(){
				return mWaypoint;
			}
			
			@Override
			public int getType(){
				return 2; //地雷
			}
		}
		
		/**
		 * Declares its own mBehindTime, default 0, hiding the inherited field that defaults to -1,
		 * so getBehindTime on a Big that was never set returns 0 rather than -1.
		 */
		public class Big extends Property{
			protected long mBehindTime;
			protected int mMode;
			
			public void setMode(int mode){
				mMode = mode;
			}
			
			public int getMode(){
				return mMode;
			}
			
			@Override
			public void setBehindTime(long behindTime){
				mBehindTime = behindTime;
			}
			
			@Override
			public long getBehindTime(){
				return mBehindTime;
			}
			
			@Override
			public int getType(){
				return 5; //大车
			}
		}
		
		/**
		 * Declares its own flag, desc and mWaypoint, and the overridden accessors use them, so the
		 * inherited mFlag, mDesc and mWaypoint stay at their defaults.
		 */
		public class Speeddown extends Property{
			protected String flag;
			protected String desc;
			protected int mWaypoint;
			
			@Override
			public String getFlag(){
				return flag;
			}
			
			@Override
			public void setFlag(String flag){
				this.flag = flag;
			}
			
			@Override
			public String getDesc(){
				return desc;
			}
			
			@Override
			public void setDesc(String desc){
				this.desc = desc;
			}
			
			@Override
			public void setWaypoint(int waypoint){
				mWaypoint = waypoint;
			}
			
			@Override
			public int getWaypoint(){
				return mWaypoint;
			}
			
			@Override
			public int getType() {
				return 11; //减速
			}
		}
		
		public class Mav extends Property{
			@Override
			public int getType() {
				return 22; //导弹
			}
		}
		
		public class Cobweb extends Property{
			@Override
			public int getType() {
				return 42; //蜘蛛网
			}
		}
		
		public class Crossbow extends Property{
			@Override
			public int getType() {
				return 40; //弩炮
			}
		}

	}
	
	/**
	 * Builds a per-racer instance: attaches this data and the rule, creates one PropertyInstance
	 * per rule property through ins.new (PropertyInstance is an inner class of the instance), then
	 * resets them. Each element of the rule's property array must be non-null, because reset reads
	 * carry and cooldown through it.
	 */
	public AiDataInstance createInstance(){
		
		AiDataInstance ins = new AiDataInstance();
		ins.setAiData(this);
		
		// the random value is drawn but the first rule is always used
		MathUtils.random.nextInt(mRules.length); 
		
		if(mRules.length > 0){
			ins.setRule(mRules[0]);
		}
		
		// Sized from the attached rule, so an empty property array gives an empty instance array
		// and update and reset then do nothing.
		AiDataInstance.PropertyInstance[] proIns = new AiDataInstance.PropertyInstance[ins.getRule().getProperties().length];
		
		for(int i=0;i<proIns.length;i++){
			proIns[i] = ins.new PropertyInstance();
			proIns[i].setTargetProperty(ins.getRule().getProperties()[i]);
		}
		
		ins.setProperties(proIns);
		
		
		// Without this call every PropertyInstance would keep carry 0, cooldown 0 and unlimit
		// true, so canUse would return true whatever the configured limits.
		ins.reset();
		
		return ins;
	}
	
}
