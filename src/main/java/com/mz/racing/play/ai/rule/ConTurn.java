/*
 * Condition that flags sharp corners on a looped waypoint path. The constructor precomputes a
 * turning angle per waypoint and a threshold, and check compares the angle at the next waypoint
 * against that threshold.
 */
package com.mz.racing.play.ai.rule;

import com.mz.jpctl.debug.ZLog;
import com.mz.racing.play.components.ComWayPoint;
import com.threed.jpct.SimpleVector;

/**
 * true表示在转弯点要转弯了
 * 
 */
public class ConTurn implements Rule.Condition
{
	private ComWayPoint mWayPoint;
	private float slowDownThreshold;
	private float[] angles;
	
	public ConTurn(ComWayPoint wayPoint)
	{
		mWayPoint = wayPoint;
		// 计算角角度数组
		angles = new float[wayPoint.getLength()];
		float average = 0;
		// Angle i lies between segment i→i+1 and segment i+1→i+2, with indices wrapped so the last
		// waypoints pair with the first ones.
		for (int i = 0; i < wayPoint.getLength(); i++)
		{
			SimpleVector point1 = wayPoint.getWaypoint(i).getWayPoint();
			SimpleVector point2 = wayPoint.getWaypoint((i + 1) % wayPoint.getLength()).getWayPoint();
			SimpleVector point3 = wayPoint.getWaypoint((i + 2) % wayPoint.getLength()).getWayPoint();
			SimpleVector vector1 = point2.calcSub(point1);
			SimpleVector vector2 = point3.calcSub(point2);
			
			angles[i] = vector1.calcAngle(vector2);
			average += angles[i];
		}
		average = average / wayPoint.getLength();
		
		// 剔除均值以下的数，从剩下的数中计算新的均值
		float newAverage = 0;
		// Example: angles 0.1, 0.1, 0.4 and 0.6 have mean 0.3. Keeping 0.4 and 0.6 gives a
		// threshold of 0.5, so only the last waypoint counts as a turn.
		int count = 0;
		for (int i = 0; i < wayPoint.getLength(); i++)
		{
			if (angles[i] >= average)
			{
				ZLog.i("wyl", "ConTurn1 " + i + " " + 180 * angles[i] / 3.14f + " " + 180 * average / 3.14f);
				newAverage += angles[i];
				count++;
			}
		}
		newAverage /= count;
		ZLog.i("wyl", "ConTurn2 " + 180 * newAverage / 3.14 + " " + count);
		
		slowDownThreshold = newAverage;
		// This count is used only for the log line below.
		count = 0;
		for (int i = 0; i < wayPoint.getLength(); i++)
		{
			if (angles[i] >= slowDownThreshold)
			{
				count++;
			}
		}
		ZLog.i("wyl", "ConTurn3 " + 180 * slowDownThreshold / 3.14 + " " + count);
	}
	
	@Override
	public boolean check(long delta)
	{
		boolean z;
		// Reads the waypoint component's current next index on each call, so the result follows
		// the car's progress along the path.
		if (angles[mWayPoint.getNextIndex()] >= slowDownThreshold)
		{
			z = true;
			ZLog.i("wyl", "CorTurn check " + mWayPoint.getNextIndex() + " " + angles[mWayPoint.getNextIndex()] + " "
					+ slowDownThreshold);
		}
		else
		{
			z = false;
		}
		return z;
	}
	
	@Override
	public void onAddedToRule(Rule rule)
	{
	}
}
