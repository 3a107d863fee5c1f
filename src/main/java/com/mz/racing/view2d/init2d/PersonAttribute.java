/*
 * Mutable holder like CarAttribute, filled by setters and by appending to the live list that
 * getLevels returns. clone is the way to get an independent copy.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

/**
 * A rider attribute from record/person.xml: its name (also the attribute class it drives), the
 * string name of its description, and one value per rider level.
 */
public class PersonAttribute
{
	protected String mName;
	protected String mDesc;
	protected ArrayList<Float> mLevels = new ArrayList<Float>();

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

	public ArrayList<Float> getLevels()
	{
		return mLevels;
	}

	/**
	 * Copies the fields and the level list, so each rider owns its levels.
	 */
	public PersonAttribute clone()
	{
		// A plain constructor call rather than super.clone; the class does not implement
		// Cloneable.
		PersonAttribute res = new PersonAttribute();
		res.setName(mName);
		res.setDesc(mDesc);
		// The Float objects are shared, but they are immutable, so replacing a level in one list
		// does not change the other.
		res.mLevels.addAll(mLevels);
		return res;
	}
}
