/*
 * Stores one car's data: speed, acceleration and control values, three prices and three
 * enhancement costs, unlock conditions, grade, model and texture names, child models, mounts keyed
 * by item type, twelve fragment flags and five lists of per-level float values. Scalar fields
 * change only through plain getters and setters. The level-list setters append to lists created
 * with the object. createSerialize turns the car into a CarInfo record that carries only its id.
 */
package com.mz.racing.view2d.init2d;

import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;

import java.util.ArrayList;
import java.util.Map;

public class Car
{
	private int id;
	private float max_speed;
	private float acceleration;
	private float control;
	private int price;
	private int price_rmb;
	private int price_diamond;
	private int unlock_cups;
	private int unlock_mapid;
	private boolean IsUnlockOfMap;
	private int unlock_mapindex;
	private int enhance_price;
	private int enhance_diamond;
	private int enhance_rmb;
	private int img;
	private int name;
	private int power;
	private int power_enchanced;
	public String model_name;
	public String texture_name;
	public int num_children;
	public Child[] children;
	/**
	 * Defaults to grade D until a caller assigns another grade.
	 */
	public CarAttribute.EGrade grade = CarAttribute.EGrade.D;
	public int num_mounts;
	/**
	 * A Map keyed by EItemType holds at most one Mount per item type; the field starts null until
	 * assigned.
	 */
	public Map<EItemType, Mount> mounts;
	
	/**
	 * Fixed at twelve slots, all false at first; getFragment and setFragment quietly ignore ids
	 * outside 0 to 11.
	 */
	private boolean[]fragments = new boolean[12];
	
	public ArrayList<Float> mEnCostLevels = new ArrayList<Float>();
	public ArrayList<Float> mEnMaxSpeedLevels = new ArrayList<Float>();
	public ArrayList<Float> mGrivatyLevels = new ArrayList<Float>();
	public ArrayList<Float> mEnAccLevels = new ArrayList<Float>();
	public ArrayList<Float> mEnRotateSpeedLevels = new ArrayList<Float>();
	
	public class Child
	{
		public String model_name;
		public String texture_name;
		public String bind_to_bone;

		public Child() {}
	}

	public float getAcceleration()
	{
		return acceleration;
	}

	public float getControl()
	{
		return control;
	}

	public int getId() 
	{
		return id;
	}

	public int getImg() 
	{
		return img;
	}

	public float getMax_speed() 
	{
		return max_speed;
	}

	public int getName()
	{
		return name;
	}

	public int getPrice()
	{
		return price;
	}
	
	public int getPriceRmb()
	{
		return price_rmb;
	}
	
	public int getPriceDiamond()
	{
		return price_diamond;
	}
	
	public int getUnlockCups()
	{
		return unlock_cups;
	}
	
	public int getUnlockMapid()
	{
		return unlock_mapid;
	}
	
	public boolean getUnlockCarOfmap()
	{
		return IsUnlockOfMap;
	}
	
	public int getUnlockMapindex()
	{
		return unlock_mapindex;
	}
	
	public int getEnhancePrice()
	{
		return enhance_price;
	}
	
	public int getEnhanceDiamond()
	{
		return enhance_diamond;
	}
	
	public int getEnhanceRmb()
	{
		return enhance_rmb;
	}

	public int getPower()
	{
		return power;
	}
	
	public int getPowerEnchanced()
	{
		return power_enchanced;
	}
	
	public boolean getFragment(int fragId)
	{
		// An id such as -1 or 12 fails the range check and returns false, the same as a slot that
		// was never set.
		if(0 <= fragId && fragId < fragments.length)
		{
			return fragments[fragId];
		}
		return false;
	}
	
	public boolean[] getFragments()
	{
		// Returns a copy, so writing into the returned array leaves this car's flags unchanged;
		// use setFragment to change them.
		return fragments.clone();
	}

	public void setAcceleration(float acceleration)
	{
		this.acceleration = acceleration;
	}

	public void setControl(float control)
	{
		this.control = control;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setImg(int img)
	{
		this.img = img;
	}

	public void setMax_speed(float max_speed)
	{
		this.max_speed = max_speed;
	}

	public void setName(int name)
	{
		this.name = name;
	}

	public void setPrice(int price)
	{
		this.price = price;
	}
	
	public void setPriceRmb(int rmb)
	{
		price_rmb = rmb;
	}
	
	public void setPriceDiamond(int diamond)
	{
		price_diamond = diamond;
	}
	
	public void setUnlockCups(int cups)
	{
		unlock_cups = cups;
	}
	
	public void setUnlockMaps(int mapid)
	{
		unlock_mapid = mapid;
	}
	
	public void setUnlockofMaps(boolean ofmaps)
	{
		IsUnlockOfMap = ofmaps;
	}
	
	public void setUnlockMapIndex(int mapindex)
	{
		unlock_mapindex = mapindex;
	}
	
	public void setEnhancePrice(int price)
	{
		enhance_price = price;
	}
	
	public void setEnhanceRmb(int rmb)
	{
		enhance_rmb = rmb;
	}
	
	public void setEnhanceDiamond(int diamond)
	{
		enhance_diamond = diamond;
	}
	
	public void setPower(int power)
	{
		this.power = power;
	}
	
	public void setPowerEnchanced(int power_enchanced)
	{
		this.power_enchanced = power_enchanced;
	}
	
	public void setFragment(int fragId, boolean isNeeded)
	{
		if(0 <= fragId && fragId < fragments.length)
		{
			fragments[fragId] = isNeeded;
		}
	}
	
	/**
	 * Adds each value to the end of the existing list instead of replacing it: calling twice with
	 * [1.0, 2.0] leaves four entries. A null list throws NullPointerException. The other four
	 * level setters below behave the same way.
	 */
	public void setEnCostLevels(ArrayList<Float> list)
	{
		for(Float f : list)
		{
			mEnCostLevels.add(f);
		}
	}
	
	public void setEnMaxSpeedLevels(ArrayList<Float> list)
	{
		for(Float f : list)
		{
			mEnMaxSpeedLevels.add(f);
		}
	}
	
	public void setGrivatyLevels(ArrayList<Float> list)
	{
		for(Float f : list)
		{
			mGrivatyLevels.add(f);
		}
	}
	
	public void setEnAccLevels(ArrayList<Float> list)
	{
		for(Float f : list)
		{
			mEnAccLevels.add(f);
		}
	}
	
	public void setEnRotateSpeedLevels(ArrayList<Float> list)
	{
		for(Float f : list)
		{
			mEnRotateSpeedLevels.add(f);
		}
	}
	
	/**
	 * Builds the CarInfo as an inner-class instance of the object returned by
	 * PlayerInfo.getInstance(), passing only this car's id; no other field of the car goes into
	 * it.
	 */
	public PlayerInfo.Info.CarInfo createSerialize()
	{
		return PlayerInfo.getInstance().new CarInfo(id);
	}
}
