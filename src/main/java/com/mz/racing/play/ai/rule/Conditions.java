/*
 * Composite condition that combines child conditions with AND or OR, evaluating them in insertion
 * order with short-circuiting.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.debug.Debug;

import java.util.ArrayList;

public class Conditions implements Rule.Condition
{
	public static final int AND = 0;
	public static final int OR = 1;
	
	private int mState;
	private ArrayList<Rule.Condition> mArrayList = new ArrayList<Rule.Condition>(4);
	
	public Conditions()
	{
		setState(AND);
	}
	
	public Conditions(int state)
	{
		setState(state);
	}
	
	public void add(Rule.Condition condition)
	{
		mArrayList.add(condition);
	}
	
	@Override
	public boolean check(long delta)
	{
		final int size = mArrayList.size();
		
		Debug.assertTrue(size > 0);
		
		boolean result; // state 0:与  1:或
		if (getState() == AND)
		{
			result = true;
		}
		else
		{
			result = false;
		}
		// Holds the starting value, and the loop stops as soon as the result changes. So AND stops
		// at the first false and OR at the first true, and later children are not checked that
		// frame, which matters for stateful children such as timers.
		boolean result2 = result;
		for (int i = 0; i < size; i++)
		{
			if (getState() == AND)
			{
				result = result && mArrayList.get(i).check(delta);
			}
			else if (getState() == OR)
			{
				result = result || mArrayList.get(i).check(delta);
			}
			
			if (result != result2)
			{
				break;
			}
		}
		return result;
	}
	
	public int getState()
	{
		return mState;
	}
	
	@Override
	public final void onAddedToRule(Rule rule)
	{
		// Forwards registration to every child, so children must be added before the Rule is
		// constructed for their listeners to be attached.
		for (int i = 0, size = mArrayList.size(); i < size; i++)
		{
			mArrayList.get(i).onAddedToRule(rule);
		}
	}
	
	public void setState(int state)
	{
		mState = state;
	}
	
}
