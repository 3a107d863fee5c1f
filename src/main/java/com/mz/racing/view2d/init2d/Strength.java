/*
 * Pairs a target string with a list of integer levels that starts empty; getLevels returns the
 * live list for callers to fill.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;

public class Strength 
{
	public String mTarget;
	public ArrayList<Integer> mlevels;
	
	public Strength()
	{
		mlevels = new ArrayList<Integer>();
	}
	
	public String getTarget()
	{
		return mTarget;
	}
	
	public void setTarget(String target)
	{
		mTarget = target;
	}
	
	public ArrayList<Integer> getLevels() 
	{
		return mlevels;
	}
}
