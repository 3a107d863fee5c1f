/*
 * Mutable holder filled while the car table is parsed. Type and name go in through setters, and
 * values are appended to the list that getLevels returns, which is the object's own live list, not
 * a copy.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

/**
 * An enhancement table from record/car.xml: its name, what it enhances (en_cost, max_speed, acc,
 * rotate_speed, grivaty_level) and one value per level.
 */
public class CarAttribute
{
	protected String mType;
	protected String mName;
	protected ArrayList<Float> mLevels = new ArrayList<Float>();

	public void setType(String type)
	{
		mType = type;
	}

	public String getType()
	{
		return mType;
	}

	public void setName(String name)
	{
		mName = name;
	}

	public String getName()
	{
		return mName;
	}

	public ArrayList<Float> getLevels()
	{
		// Callers that append here change this attribute's levels directly.
		return mLevels;
	}
}
