/*
 * Holds a character's id, name and avatar numbers, model and texture names, price, unlock map and
 * lock description, plus three lists for attributes, skills and integer levels. Both constructors
 * create the three lists empty, so on a new Person the list getters return empty lists, not null.
 * The getters hand out the lists themselves, so callers fill them in place. createSerialize makes
 * a CharacterInfo carrying only the id.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

public class Person
{

	protected int mId;
	protected int mName;
	protected int mAvatar;
	protected String mModel;
	protected String mTexture;
	protected int mPrice;
	protected int mUnlockMap;
	protected String mLockDesc;
	protected ArrayList<PersonAttribute> mAttributes;
	protected ArrayList<PersonSkill> mSkills;
	protected ArrayList<Integer> mLevels;
	
	public Person()
	{
		mAttributes = new ArrayList<PersonAttribute>();
		mSkills = new ArrayList<PersonSkill>();
		mLevels = new ArrayList<Integer>();
	}
	
	/**
	 * Takes unlock_map as an int and desc as the lock description; the lists start empty, as in
	 * the no-argument form.
	 */
	public Person(int id, int name, int avatar, String model, String texture,
			int price, int unlock_map, String desc)
	{
		mAttributes = new ArrayList<PersonAttribute>();
		mSkills = new ArrayList<PersonSkill>();
		mLevels = new ArrayList<Integer>();
		mId = id;
		mName = name;
		mAvatar = avatar;
		mModel = model;
		mTexture = texture;
		mPrice = price;
		mUnlockMap = unlock_map;
		mLockDesc = desc;
	}
	
	public int getId() 
	{
		return mId;
	}
	
	public void setId(int id)
	{
		mId = id;
	}
	
	public int getName()
	{
		return mName;
	}
	
	public void setName(int name)
	{
		mName = name;
	}
	
	public int getAvatar()
	{
		return mAvatar;
	}
	
	public void setAvatar(int avatar)
	{
		mAvatar = avatar;
	}
	
	public String getModel() 
	{
		return mModel;
	}
	
	public void setModel(String model)
	{
		mModel = model;
	}
	
	public String getTexture()
	{
		return mTexture;
	}
	
	public void setTexture(String texture)
	{
		mTexture = texture;
	}
	
	public int getPrice()
	{
		return mPrice;
	}
	
	public void setPrice(int price)
	{
		mPrice = price;
	}
	
	public int getUnlockMap()
	{
		return mUnlockMap;
	}
	
	public void setUnlockMap(int unlock_map)
	{
		mUnlockMap = unlock_map;
	}

	public String getLockDesc()
	{
		return mLockDesc;
	}

	public void setLockDesc(String mLockDesc)
	{
		this.mLockDesc = mLockDesc;
	}
	
	public ArrayList<PersonAttribute> getAttributes()
	{
		return mAttributes;
	}
	
	public ArrayList<PersonSkill> getSkills()
	{
		return mSkills;
	}
	
	public ArrayList<Integer> getLevels()
	{
		return mLevels;
	}
	
	public PlayerInfo.Info.CharacterInfo createSerialize()
	{
		// Uses PlayerInfo.getInstance() as the enclosing instance of the inner CharacterInfo class
		// and passes only mId.
		return PlayerInfo.getInstance().new CharacterInfo(mId);
	}
}
