/*
 * Forwards log messages to ZLog under one fixed tag, and dumps an Object3D's origin, center,
 * scale, translation, rotation and world transform matrices as separate debug lines.
 */
package com.mz.jpctl.debug;

import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class WLog
{
	private static final String TAG = "Jpctl";

	/**
	 * Scratch vector passed to the getters that fill an output vector; each result is turned into
	 * text before the next call overwrites it, so one vector serves every line.
	 */
	private static SimpleVector msTmpVec_0 = SimpleVector.create();

	public final static void d(String msg)
	{
		ZLog.d(WLog.TAG, msg);
	}

	public final static void e(String msg)
	{
		ZLog.e(WLog.TAG, msg);
	}

	public final static void w(String msg)
	{
		ZLog.w(WLog.TAG, msg);
	}

	public final static void d2(String msg)
	{
		// Unlike d, this logs even while ZLog is disabled.
		ZLog.d2(WLog.TAG, msg);
	}

	public static final void printObject3DInfo(String name, Object3D obj)
	{
		d("Object3D " + name + ": ");
		
		d("origin: " + obj.getOrigin(msTmpVec_0));
			
		d("origin matrix: " + obj.getOriginMatrix());
		d("center: " + obj.getCenter());
		d("world space center: " + obj.getTransformedCenter());

		d("scale: " + obj.getScale());

		d("translation: " + obj.getTranslation(msTmpVec_0));
		d("translation matrix: " + obj.getTranslationMatrix());

		d("rotation center: " + obj.getRotationPivot());
		d("rotation matrix: " + obj.getRotationMatrix());

		d("xAxis: " + obj.getXAxis(msTmpVec_0));
		d("yAxis: " + obj.getYAxis(msTmpVec_0));
		d("zAxis: " + obj.getZAxis(msTmpVec_0));
		
		d("world transform matrix: " + obj.getWorldTransformation());
		d("invert world transform matrix: " + obj.getInverseWorldTransformation());
	}
}
