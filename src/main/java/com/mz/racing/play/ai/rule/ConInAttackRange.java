/*
 * Condition that tests whether a target car lies within an item's attack range of the source car,
 * comparing squared distances between transformed object centers. The target is either fixed at
 * construction or, in the front-nearest mode, chosen again on each check as the car one ranking
 * ahead, through ConUtils.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.math.MyMath;
import com.mz.racing.play.Race;
import com.mz.racing.play.components.ComSkill;
import com.mz.racing.view2d.skill.initiative.Mine;
import com.mz.racing.view2d.skill.initiative.Missile;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;

/**
 * 检查道具攻击范围
 * 
 */
public class ConInAttackRange implements Rule.Condition
{
	private Object3D mSrcObj;
	private Object3D mDstObj;
	private float mAttackRange;
	private float mAttackRangeSqr;
	/**
	 * Item type: 1 selects the missile range and 2 the mine range in getAttackRange.
	 */
	private int mType;
	
	// 为真时，每次检查都选前面最近的人作为目标
	private boolean mAttackInRange;
	private Race mRace;
	private GameEntity mSrcEntity;
	
	/**
	 * @param type
	 *            道具的类型
	 * @param range
	 *            指定的攻击范围
	 * @param src
	 *            检查条件发对应的物体
	 * @param dst
	 *            检查条件目标物体对象
	 */
	public ConInAttackRange(int type, float range, GameEntity src, GameEntity dst)
	{
		mType = type;
		mAttackRange = range;
		// Squared once here so that each check avoids a square root; a range of 50 gives 2500.
		mAttackRangeSqr = mAttackRange * mAttackRange;
		mSrcObj = ((ComModel3D) src.getComponent(ComponentType.MODEL3D)).getObject3d();
		mDstObj = ((ComModel3D) dst.getComponent(ComponentType.MODEL3D)).getObject3d();
	}
	
	/**
	 * @param type
	 *            道具的类型
	 * @param src
	 *            检查条件发对应的物体
	 * @param dst
	 *            检查条件目标物体对象
	 */
	public ConInAttackRange(int type, GameEntity src, GameEntity dst)
	{
		mType = type;
		// mType is assigned first so that the exception message in getAttackRange reports the
		// passed type.
		mAttackRange = getAttackRange(type, src);
		mAttackRangeSqr = mAttackRange * mAttackRange;
		mSrcObj = ((ComModel3D) src.getComponent(ComponentType.MODEL3D)).getObject3d();
		mDstObj = ((ComModel3D) dst.getComponent(ComponentType.MODEL3D)).getObject3d();
	}
	
	/**
	 * @param type
	 * @param range
	 * @param src
	 *            源对象
	 * @param dst
	 *            可以为null
	 * @param attackInRange
	 *            为真时，选前面最近的人
	 */
	public ConInAttackRange(Race race, int type, float range, GameEntity src, GameEntity dst, boolean attackInRange)
	{
		// Only this constructor sets the race and the source entity that the front-nearest mode
		// needs.
		mRace = race;
		mType = type;
		mAttackRange = range;
		mAttackRangeSqr = mAttackRange * mAttackRange;
		mSrcEntity = src;
		mSrcObj = ((ComModel3D) src.getComponent(ComponentType.MODEL3D)).getObject3d();
		mAttackInRange = attackInRange;
		if (dst != null)
		{
			mDstObj = ((ComModel3D) dst.getComponent(ComponentType.MODEL3D)).getObject3d();
		}
	}

	/**
	 * @param type
	 *            道具的类型
	 * @param src
	 *            检查条件发对应的物体
	 */
	private float getAttackRange(int type, GameEntity src)
	{
		// The skill component is read only for missiles, whose range depends on the skill tree.
		ComSkill skill = (ComSkill) src.getComponent(ComponentType.SKILL);
		float ret;
		switch (type)
		{
		case 1:
			ret = Missile.getAttackRange(skill.getSkillTree());
			break;
		case 2:
			ret = Mine.getAttackRange();
			break;
		default:
			throw new RuntimeException("错误的道具类型： " + mType);
		}
		return ret;
	}
	
	@Override
	public boolean check(long delta)
	{
		boolean ret = true;
		
		// When mAttackInRange is false, the fixed target is tested against the range; with no
		// target the check passes without any distance test.
		if (mAttackInRange)
		{
			GameEntity dst = ConUtils.getFrontNearestCar(mRace, mSrcEntity);
			if (dst == null)
			{
				ret = false;
			}
			else
			{
				mDstObj = ((ComModel3D) dst.getComponent(ComponentType.MODEL3D)).getObject3d();
				
				// Uses the shared global scratch vectors, whose contents are overwritten by each
				// call.
				mSrcObj.getTransformedCenter(Util.msGlobalVec_0);
				mDstObj.getTransformedCenter(Util.msGlobalVec_1);
				// Example: with range 50, centers 30 apart on one axis and 40 apart on another
				// give 900 + 1600 = 2500, which passes because the test is inclusive.
				float distanceSqr = MyMath.distanceSquare(Util.msGlobalVec_0, Util.msGlobalVec_1);
				ret = (distanceSqr <= mAttackRangeSqr);
			}
		}
		else if (mDstObj != null)
		{
			mSrcObj.getTransformedCenter(Util.msGlobalVec_0);
			mDstObj.getTransformedCenter(Util.msGlobalVec_1);
			ret = (MyMath.distanceSquare(Util.msGlobalVec_0, Util.msGlobalVec_1) <= mAttackRangeSqr);
		}
		
		return ret;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
	
}
