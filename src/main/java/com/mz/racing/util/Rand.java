/*
 * A lazily created singleton whose isTrigger returns true with probability rate.
 */
package com.mz.racing.util;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;

public class Rand {
	private static Rand mInstance;
	
	private Rand()
	{
		
	}
	
	public static Rand getInstance()
	{
		if(mInstance == null)
			mInstance = new Rand();
		
		return mInstance;
	}
	
	public boolean isTrigger(float rate)
	{
		Debug.assertTrue(rate >= 0f);
		
		if(rate <= 0f)
			return false;
		else if(rate >= 1f)
			return true;
		else{
			// nextFloat is in [0, 1), so with rate 0.3 the check fires whenever r is below 0.3,
			// about 30% of the time.
			float r = MathUtils.random.nextFloat();
			
			if(r < rate)
				return true;
			else
				return false;
		}
	}
}
