/*
 * Holds two rule groups built from the race, which subclasses fill in initRules when onCreate
 * runs. update runs every group each frame, but only after onStart and until onPreStart, since
 * mCanAttack starts false.
 */
package com.mz.racing.play.ai;

import com.mz.jpctl.system.GameSystem;
import com.mz.racing.play.ai.rule.Rule;
import com.mz.racing.play.ai.rule.RuleGroup;
import com.mz.racing.play.normalrace.NormalRace;

/**
 * 对使用了AI规则的系统。
 * 
 * 包含2组规则
 * 
 */
public abstract class AIRuleSystem extends GameSystem {

	protected static final int MAX_RULE_GROUPS = 2;		//最大规则组
	
	protected boolean mCanAttack = false;				//是否可攻击(是否开始比赛)
	protected RuleGroup mRuleGroups[];					//规则组
	protected NormalRace mRace;
	
	public AIRuleSystem( NormalRace race ) {
		super( race.getGameContext() );
		
		mRuleGroups = new RuleGroup[MAX_RULE_GROUPS];
		for( int i = 0; i < MAX_RULE_GROUPS; ++i )
		{
			mRuleGroups[i] = new RuleGroup(race);
		}
		
		mRace = race;
	}

	/**
	 * 添加规则到规则组
	 * @param index 规则组索引
	 * @param rule
	 */
	public final void add( int index, Rule rule )
	{
		// index must be 0 or 1, or the array access throws.
		mRuleGroups[index].add(rule);
	}
	
	/**
	 * 初始化规则
	 */
	public void onCreate() {
		super.onCreate();
		initRules( mRace );
	}

	/**
	 * 更新攻击状态
	 */
	public void update(long delta) {
		if( mCanAttack )
		{
			for( int i = 0; i < mRuleGroups.length; ++i )
			{
				mRuleGroups[i].update(delta);
			}
		}
	}
	
	/**
	 * 子类实现，初始化规则
	 * @param race
	 */
	protected abstract void initRules(NormalRace race );
	
	protected final NormalRace getRace()
	{
		return mRace;
	}
	
	public void onStart()
	{
		// Only this enables rule updates; onPreStart turns them off again.
		mCanAttack = true;
	}
	
	public void onPreStart() {
		mCanAttack = false;
	}
}
