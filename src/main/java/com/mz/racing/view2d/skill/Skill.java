/*
 * Registers every skill object in a static SparseArray keyed by integer skill IDs, and provides
 * lookups by ID. Passive skills use IDs grouped by tens (1x missile, 2x mine, 3x defense, 4x
 * speed), and the four group items use 51 to 54. init must run before getSkillInfo, getSkillName
 * or getSkillBySkillID, because it creates the map. mSkillTypeList links each ESkillType to its
 * group ID, and getSkillId and isGroupSkill search that table.
 */
package com.mz.racing.view2d.skill;

import android.content.Context;
import android.util.SparseArray;

import com.mz.jpctl.debug.Debug;
import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.view2d.skill.initiative.BigBomb;
import com.mz.racing.view2d.skill.initiative.Defense;
import com.mz.racing.view2d.skill.initiative.Mine;
import com.mz.racing.view2d.skill.initiative.Missile;
import com.mz.racing.view2d.skill.initiative.Speed;
import com.mz.racing.view2d.skill.passive.GroupSkillsFactory;
import com.mz.racing.view2d.skill.passive.SKDefenseAbsor;
import com.mz.racing.view2d.skill.passive.SKDefenseCD;
import com.mz.racing.view2d.skill.passive.SKDefenseTime;
import com.mz.racing.view2d.skill.passive.SKMineCD;
import com.mz.racing.view2d.skill.passive.SKMineHit;
import com.mz.racing.view2d.skill.passive.SKMinePower;
import com.mz.racing.view2d.skill.passive.SKMissileCD;
import com.mz.racing.view2d.skill.passive.SKMissileHit;
import com.mz.racing.view2d.skill.passive.SKMissilePower;
import com.mz.racing.view2d.skill.passive.SKMissileRange;
import com.mz.racing.view2d.skill.passive.SKSpeedCD;
import com.mz.racing.view2d.skill.passive.SKSpeedTime;
import com.mz.racing.view2d.skill.passive.SkillBase;
import com.mz.racing.view2d.skill.passive.SkillInfo;

public class Skill {

	public enum ESkillType {
		EMISSILE,
		EMINE,
		ESHIELD,
		EACCELERATOR,
		/**
		 * Not a real skill type. Its ordinal, 4, sizes mSkillTypeList.
		 */
		EMAX,
	}
	
	public static class SkillTypeList {	
		public ESkillType Type;
		public int ID;
		
		public SkillTypeList(ESkillType type, int id) {
			Type = type;
			ID = id;
		}		
	}
	
	/**
	 * Holds one entry per real ESkillType, indexed by ordinal. The static block fills all four
	 * slots, so the loops below never meet a null entry.
	 */
	public static SkillTypeList mSkillTypeList[] = new SkillTypeList[ESkillType.EMAX.ordinal()];		
	
	static {
		mSkillTypeList[ESkillType.EMISSILE.ordinal()]      = new SkillTypeList(ESkillType.EMISSILE, Skill.MISSILE);
		mSkillTypeList[ESkillType.EMINE.ordinal()]         = new SkillTypeList(ESkillType.EMINE, Skill.MINE);
		mSkillTypeList[ESkillType.ESHIELD.ordinal()]       = new SkillTypeList(ESkillType.ESHIELD, Skill.SHIELD);
		mSkillTypeList[ESkillType.EACCELERATOR.ordinal()]  = new SkillTypeList(ESkillType.EACCELERATOR, Skill.ACCELERATOR);
	}
	

    /**
     * 12 passive skills plus 4 group items. It is used as the initial capacity of mMap.
     */
    public static final int MAX_SKILLS             = 16;//道具+技能的总长度
    public static final int MAX_GROUP_SKILLS       = 4;//道具
    public static final int MAX_SINGLE_SKILLS      = 12;
    
    public static final int INVALID_SKILL_ID       = -1;

    // 12个被动技能
    public static final int MISSILE_POWER = 12;  //魔弹威力
    public static final int MISSILE_HIT = 11;    //魔弹命中
    public static final int MISSILE_RANGE = 13;  //魔弹拾取范围
    public static final int MISSILE_CD = 14;     //魔弹CD
    
    public static final int MINE_POWER = 21;     //机雷爆破威力
    public static final int MINE_HIT = 22;       //机雷命中
    public static final int MINE_CD = 23;        //机雷CD
    
    public static final int DEFENSE_ABSOR = 32;  //护盾吸收
    public static final int DEFENSE_TIME = 31;   //护盾时间
    public static final int DEFENSE_CD = 33;     //护盾CD
        
    public static final int SPEED_TIME = 41;     //加速器时间
    public static final int SPEED_CD = 42;       //加速器CD
    
    public static final int MISSILE = 51;        //魔弹
    public static final int MINE = 52;           //机雷
    public static final int SHIELD = 53;         //护盾
    public static final int ACCELERATOR = 54;    //加速器

    
    /**
     * Maps an item number from 1 to 5 to its cooldown computed from predata. Number 5 is BigBomb,
     * which has no ESkillType entry. Any other number throws a RuntimeException.
     */
    public static long getFullCDTime(final int state, final SkillTree predata){
    	long time = 0l;
    	switch(state){
    	case 1:
    		time = Missile.getCD_3D(predata);
    		break;
    	case 2:
    		time = Mine.getCD_3D(predata);
    		break;
    	case 3:
    		time = Defense.getCD_3D(predata);
    		break;
    	case 4:
    		time = Speed.getCD_3D(predata);
    		break;
    	case 5:
    		time = BigBomb.getCD_3D(predata);
    		break;
    	default:
    		throw new RuntimeException("错误的道具类型: " + state);	    		
    	}
    	return time;
    }
    
    public static SKMissilePower missilePower;
    public static SKMissileHit missileHit;
    public static SKMissileRange missileRange;
    public static SKMissileCD missileCD;
    
    public static SKMinePower minePower;
    public static SKMineHit mineHit;
    public static SKMineCD mineCD;
    
    public static SKDefenseAbsor defenseAbsor;
    public static SKDefenseTime defenseTime;
    public static SKDefenseCD defenseCD;
    
    public static SKSpeedTime speedTime;
    public static SKSpeedCD speedCD;
    
    private static SparseArray<SkillBase> mMap;	
	
    public static SkillInfo getSkillInfo(final int skillID, final int lv){
    	
    	Debug.assertNotNull(mMap);
    	// skillID must be one registered by init. Level lv is looked up in that skill's
    	// mSkillInfo, and a missing level fails the assertion.
    	final SkillInfo skillInfo = mMap.get(skillID).mSkillInfo.get(lv);
    	Debug.assertNotNull(skillInfo);
    	return skillInfo;
    }
    
    public static String getSkillName(final int skillID){
    	
    	Debug.assertNotNull(mMap);
    	final String name = mMap.get(skillID).getName();
    	Debug.assertNotNull(name);
    	return name;
    }

    public static void init(final Context context) {
 
    	// Rebuilt on every call, so calling init again replaces all skill objects, including the
    	// public static fields.
    	mMap             = new SparseArray<SkillBase>(MAX_SKILLS);

    	missilePower = new SKMissilePower();
        mMap.put(MISSILE_POWER, missilePower);
        
    	missileHit = new SKMissileHit();
        mMap.put(MISSILE_HIT, missileHit);
        
    	missileRange = new SKMissileRange();
        mMap.put(MISSILE_RANGE, missileRange);
        
    	missileCD = new SKMissileCD();
        mMap.put(MISSILE_CD, missileCD);
        
    	minePower = new SKMinePower();
        mMap.put(MINE_POWER, minePower);
        
    	mineHit = new SKMineHit();
        mMap.put(MINE_HIT, mineHit);
        
    	mineCD = new SKMineCD();
        mMap.put(MINE_CD, mineCD);
        
    	defenseAbsor = new SKDefenseAbsor();
        mMap.put(DEFENSE_ABSOR, defenseAbsor);
        
    	defenseTime = new SKDefenseTime();
        mMap.put(DEFENSE_TIME, defenseTime);
        
    	defenseCD = new SKDefenseCD();
        mMap.put(DEFENSE_CD, defenseCD);
        
    	speedTime = new SKSpeedTime();
        mMap.put(SPEED_TIME, speedTime);
        
    	speedCD = new SKSpeedCD();
        mMap.put(SPEED_CD, speedCD);

        // Group items are built through GroupSkillsFactory with the context, while passive skills
        // are built directly.
        mMap.put(MISSILE, GroupSkillsFactory.create(context, ESkillType.EMISSILE));
		mMap.put(MINE, GroupSkillsFactory.create(context, ESkillType.EMINE));
		mMap.put(SHIELD, GroupSkillsFactory.create(context, ESkillType.ESHIELD));
		mMap.put(ACCELERATOR, GroupSkillsFactory.create(context, ESkillType.EACCELERATOR));
        
    }
    
    /**
     * Returns true only for the 12 passive skill IDs. The group IDs 51 to 54 and any other value
     * give false.
     */
    public boolean isValidSkills(final int skillID) {
    	switch(skillID) {
    	case MISSILE_POWER:
    	case MISSILE_HIT:
    	case MISSILE_RANGE:
    	case MISSILE_CD:
    	case MINE_POWER:
    	case MINE_HIT:
    	case MINE_CD:
    	case DEFENSE_ABSOR:
    	case DEFENSE_TIME:
    	case DEFENSE_CD:
    	case SPEED_TIME:
    	case SPEED_CD:
    		return true;
    	}
    	
    	return false;
    }
    
    
  	public static SkillBase getSkillBySkillID(final int skillID) {
  		// SparseArray.get returns null for an ID that init did not register.
  		return mMap.get(skillID);
  	}
  	
  	public static int getSkillId(final ESkillType type) {
  		// Searches the table linearly for the type. Passing EMAX finds no entry and fails the
  		// assertion.
  		int result = INVALID_SKILL_ID;
  		for (final SkillTypeList trait : mSkillTypeList) {
  			if(trait.Type == type){
  				result = trait.ID;
  				break;
  			}
		}
  		
  		Debug.assertTrue(result != INVALID_SKILL_ID);
  		return result;
	}
  	
  	/**
  	 * Returns true only for the four IDs in mSkillTypeList, that is 51 to 54.
  	 */
  	public static boolean isGroupSkill(final int skillID) {  		
  		boolean result = false;
		for (final SkillTypeList trait : mSkillTypeList) {
  			if(trait.ID == skillID){
  				result = true;
  				break;
  			}
		}
  		
  		return result;		
	}
	
}
