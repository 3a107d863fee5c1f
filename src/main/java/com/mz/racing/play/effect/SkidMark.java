/*
 * Holds one hidden clone of the car_skidmark model. place aligns it with the car, moves it to sPos
 * offset by pos × 9 along the car's X axis and 2.5 back along its Y axis, then shows it.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.resource.Res;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

class SkidMark{
	Object3D skidmark=Util3D.clone(Res.object3d.get("car_skidmark"), true, true);
	
	public SkidMark(){
		skidmark.setTransparency(255);
		skidmark.setVisibility(false);
		skidmark.setTransparency(255);
	}

	public void place(int pos,Object3D car,SimpleVector sPos) {
		skidmark.align(car);
		SimpleVector yAxis=skidmark.getYAxis(Util.msGlobalVec_0);
		SimpleVector xAxis=skidmark.getXAxis(Util.msGlobalVec_1);
		xAxis.scalarMul(pos*9);
		yAxis.scalarMul(-2.5f);
		SimpleVector sPos1 = new SimpleVector(sPos);
		sPos1.add(xAxis);
		sPos1.add(yAxis);
		// Subtracting the current centre turns the target point into a relative move, since
		// translate adds to the position.
		sPos1.sub(skidmark.getTransformedCenter(Util.msGlobalVec_2));
		skidmark.translate(sPos1);
		skidmark.setVisibility(true);
	}
}
