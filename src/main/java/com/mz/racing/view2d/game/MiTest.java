/*
 * A SurfaceView subclass whose two constructors only pass their arguments to SurfaceView.
 */
package com.mz.racing.view2d.game;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class MiTest extends SurfaceView
{

	public MiTest(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MiTest(Context context)
	{
		super(context);
	}

}
