/*
 * Keeps the table of per-car special effects and answers queries about the currently selected car,
 * which it finds through PlayerInfo's CAR_ID. A single instance is built by createInstance; the
 * constructor fills the car list from SPECIAL_TABLE and captures the car level once. Other systems
 * then reach it through getInstance and call onCheckCondition, onAddPercent or onSkillUse with one
 * of the effect names. Each query first confirms that the selected car owns the effect, then
 * passes the race and the car level to one shared handler object for that effect.
 */
package com.mz.racing.play;

import com.mz.racing.main.GameInterface;
import com.mz.racing.special.CarSpecialAttr;
import com.mz.racing.special.CarSpecials;
import com.mz.racing.special.CollisionNotSpeeddown;
import com.mz.racing.special.CooldownTimeReduce;
import com.mz.racing.special.EqiupCountAdd;
import com.mz.racing.special.GoldAddPercent;
import com.mz.racing.special.MaxSpeedAdd;
import com.mz.racing.special.NegativeTimeReduce;
import com.mz.racing.special.NotReAttacked;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;
import java.util.List;

public class CarSpecialAttrbuteSystem extends RaceGameSystem{
	//碰撞不减速
	public static final String COLLISION_NOT_SPEEDDOWN = "collision_not_speeddown";
	//连击延迟时间增加
	public static final String COMBO_TIME_ADD = "combo_time_add";
	//获取金币百分比增加
	public static final String GOLD_ADD = "gold_add";
	//减益持续时间缩短
	public static final String NEGATIVE_TIME_REDUCE = "negative_time_reduce";
	//卖萌时不易被攻击
	public static final String NOT_REATTACKED = "not_reattacked";
	//道具冷却时间缩短
	public static final String COOLDOWN_TIME_REDUCE = "cooldown_time_reduce";
	//最大速度提高
	public static final String MAX_SPEED_ADD = "max_speed_add";
	//增加装备槽个数/角色升级
	public static final String EQIUP_COUNT_ADD = "eqiup_count_add";	
	public static final String PERSON_LEVEL_ADD = "person_level_add";
	
	/**
	 * Set by createInstance and cleared by onDestroy, so getInstance returns null before creation
	 * and after destruction.
	 */
	private static CarSpecialAttrbuteSystem mInstance;
	
	private List<CarSpecials> carSpecials = new ArrayList<CarSpecials>();
	private CarSpecialAttr mCollisionNotSpeeddown = new CollisionNotSpeeddown();
	private CarSpecialAttr mNotReAttacked = new NotReAttacked();
	private CarSpecialAttr mGoldAddPercent = new GoldAddPercent();
	private CarSpecialAttr mNegativeTimeReduce = new NegativeTimeReduce();
	private CarSpecialAttr mCooldownTimeReduce = new CooldownTimeReduce();
	private CarSpecialAttr mMaxSpeedAdd = new MaxSpeedAdd();
	private CarSpecialAttr mEqiupCountAdd = new EqiupCountAdd();
	
	
	//初始化各车辆的属性
	String [][] SPECIAL_TABLE = {
		{"0", COLLISION_NOT_SPEEDDOWN},//表哥 碰撞不减速
		{"1", COMBO_TIME_ADD},//小智 连击延迟时间增加
		{"2", GOLD_ADD},//工大 获取金币百分比增加
		{"3", NEGATIVE_TIME_REDUCE},//小柠檬 减益持续时间缩短
		{"4", NOT_REATTACKED},//楠楠 卖萌时不易被攻击
		{"5", COOLDOWN_TIME_REDUCE},//企鹅 道具冷却时间缩短
		{"6", MAX_SPEED_ADD},//小哪吒 最大速度提高
		{"7", EQIUP_COUNT_ADD, PERSON_LEVEL_ADD}//汽车保安 增加装备槽个数
	};
	

	int[] COLLISION_NOT_SPEEDDOWN_LEVEL = {6};//碰撞不减速
	int[] COMBO_TIME_ADD_LEVEL = {3, 5, 6};//连击延迟时间增加
	int[] GOLD_ADD_LEVEL = {1, 4, 6};//获取金币百分比增加
	int[] NEGATIVE_TIME_REDUCE_LEVEL = {0, 5};//减益持续时间缩短
	int[] NOT_REATTACKED_LEVEL = {1, 4};//卖萌时不易被攻击
	int[] MAX_SPEED_ADD_LEVEL = {0, 1, 3, 4};//最大速度提高
	int[] EQIUP_COUNT_ADD_LEVEL = {1, 3};//增加装备槽个数
	int[] PERSON_LEVEL_ADD_LEVEL = {1, 3};//角色升级
	
	/**
	 * Stays -1 until the constructor calls getCarLevel. It is read only once, so a level change
	 * after construction is not seen.
	 */
	private int mCarLevel = -1;
	private boolean mArmorFlag = false;
	private Race mRace;
	
	public CarSpecialAttrbuteSystem(Race race) {
		super(race.getGameContext());
		
		mRace = race;
		init();
		getCarLevel();
	}
	
	
	private void init() {
		// Builds one CarSpecials per table row, in table order. For example, row {"2", GOLD_ADD}
		// gives car 2 the list [gold_add].
		for(int i = 0; i < SPECIAL_TABLE.length; i++) {
			int carId = Integer.parseInt(SPECIAL_TABLE[i][0]);
			List<String> descs = new ArrayList<String>();
			descs.add(SPECIAL_TABLE[i][1]);
			CarSpecials specials = new CarSpecials(carId, descs);
			carSpecials.add(specials);
		}
	}
	
	/**
	 * Appends an effect name to the selected car's list and keeps duplicates. A car with no table
	 * row gets nothing, because the loop finds no match.
	 */
	public void addspecial(String desc) {
		for(CarSpecials csCarSpecials : carSpecials) {
			if(csCarSpecials.getCarId() == PlayerInfo.getInstance().CAR_ID) {
				csCarSpecials.getDesc().add(desc);
				break;
			}	
		}
	}
	
	
	//设置碰撞不减速的护甲标志
	public void setArmorFlag(boolean enable) {
		// The cast works because this field is always built as a CollisionNotSpeeddown.
		CollisionNotSpeeddown cs = ((CollisionNotSpeeddown)mCollisionNotSpeeddown);
		cs.setArmorFlag(enable);
		mArmorFlag = true;
	}
	
	public boolean getArmorFlag() {
		return mArmorFlag;
	}
	
	public static void createInstance(Race race) {
		mInstance = new CarSpecialAttrbuteSystem(race);
	}
	
	public static CarSpecialAttrbuteSystem getInstance() {
		return mInstance;
	}
	
	
	/********************************特殊效果处理部分********************************/
	
	//根据战车等级获取 特殊技能使用等次
	private void getCarLevel(){
		mCarLevel = PlayerInfo.getInstance().getSelectedCarInfo().getLevel();
		
		// Both the player's flag and the game interface must report a first boss challenge. In
		// that case level 3 is used, whatever the car's real level is.
		if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isFirstChallgeBoss()) { //第一次挑战Boss，不作车辆等级限制
			mCarLevel = 3;
		}
	}
	
	//查找当前所选车辆是否拥有特定技能
	private boolean checkSpecialType(String type) {
		for(int i = 0; i < carSpecials.size(); i++) {
			if(carSpecials.get(i).getCarId() == PlayerInfo.getInstance().CAR_ID) {
				List<String> skills = carSpecials.get(i).getDesc();
				for(int j = 0; j < skills.size(); j++) {
					if(type.equals(skills.get(j)))
						return true;
				}
				// The search stops at the first entry whose id matches, even when that car lacks
				// the effect.
				break;
			}
		}
		return false;
	}
	
	@Override
	public void update(long deltaTime) {
		// The timer lives in static fields of NotReAttacked, so every instance advances the same
		// counter.
		if(NotReAttacked.mIsAttacked) {
			NotReAttacked.mCurTime += deltaTime;
		}
	}
	
	public boolean onCheckCondition(String type) {
		boolean isViolent = false;
		
		if (checkSpecialType(type)) {
			CarSpecialAttr carSpecialAttr = null;
			
			// Only these two effects have a condition check; any other name yields false even when
			// the car owns it.
			if(type.equals(COLLISION_NOT_SPEEDDOWN)) {
				carSpecialAttr = mCollisionNotSpeeddown;
			}else if(type.equals(NOT_REATTACKED)) {
				carSpecialAttr = mNotReAttacked;
			}
			
			if (carSpecialAttr != null)
				isViolent = carSpecialAttr.onCheckCondition(mRace, mCarLevel);
		}
		
		return isViolent;
	}
	
	//获取百分比
	public float onAddPercent(String type) {
		float percent = 0;
		
		if (checkSpecialType(type)) {
			CarSpecialAttr carSpecialAttr = null;
			
			// Example: with CAR_ID 2 and GOLD_ADD, the lookup matches and the gold handler
			// computes the percent from mRace and mCarLevel. With CAR_ID 2 and
			// NEGATIVE_TIME_REDUCE, checkSpecialType fails and 0 is returned.
			if(type.equals(GOLD_ADD)) {
				carSpecialAttr = mGoldAddPercent;
			}else if(type.equals(NEGATIVE_TIME_REDUCE)) {
				carSpecialAttr = mNegativeTimeReduce;
			}else if(type.equals(COOLDOWN_TIME_REDUCE)) {
				carSpecialAttr = mCooldownTimeReduce;
			}
			
			percent = carSpecialAttr.onAddPercent(mRace, mCarLevel);
		}
		
		return percent;
	}
	

	public void onSkillUse(String type) {	
		if (checkSpecialType(type)) {
			CarSpecialAttr carSpecialAttr = null;
			
			// COMBO_TIME_ADD and PERSON_LEVEL_ADD are accepted but leave the handler null, so
			// nothing runs for them.
			if(type.equals(COMBO_TIME_ADD)) {
				;
			}else if(type.equals(MAX_SPEED_ADD)) {
				carSpecialAttr = mMaxSpeedAdd;
			}else if(type.equals(NOT_REATTACKED)){
				carSpecialAttr = mNotReAttacked;
			}
			else if(type.equals(EQIUP_COUNT_ADD)) {
				carSpecialAttr = mEqiupCountAdd;
			}
			else if(type.equals(PERSON_LEVEL_ADD)) {
				;
			}
			
			if (carSpecialAttr != null)
				carSpecialAttr.onSpecialUse(mRace, mCarLevel);
		}
	}
	
	public void onEnhance() {
		
	}
	
	@Override
	public void onDestroy() {
		// Clearing the static instance makes later getInstance calls return null, so callers must
		// not keep using it after the race is destroyed.
		mRace = null;
		mInstance = null;
		super.onDestroy();
	}

}
