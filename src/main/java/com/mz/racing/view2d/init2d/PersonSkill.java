/*
 * Holds one skill's name, description, level and image number.
 */
package com.mz.racing.view2d.init2d;

public class PersonSkill 
{

	protected String mName;
	protected String mDesc;
	protected int mLevel;
	protected int mImg;
	
	public void setName(String name)
	{
		mName = name;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public void setDesc(String desc)
	{
		mDesc = desc;
	}
	
	public String getDesc()
	{
		return mDesc;
	}
	
	public void setLevel(int level)
	{
		mLevel = level;
	}
	
	public int getLevel()
	{
		return mLevel;
	}
	
	public int getImg()
	{
		return mImg;
	}
	
	public void setImg(int img)
	{
		mImg = img;
	}
	
	/**
	 * Copies all four fields into a new PersonSkill without calling super.clone, so no Cloneable
	 * is needed; the strings are shared and the ints copied.
	 */
	public PersonSkill clone()
	{
		PersonSkill res = new PersonSkill();
		res.setName(mName);
		res.setDesc(mDesc);
		res.setLevel(mLevel);
		res.setImg(mImg);
		return res;
	}
}
