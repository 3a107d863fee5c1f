/*
 * Builds an AnimationSet from a translate animation XML resource, scaling every offset by the
 * screen scale factors from ViewMeasureUtils. The constructor calls parser, which walks the XML
 * events and passes each translate element's offsets and duration to addTranslateAnimation.
 */
package com.mz.racing.view2d.util;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.mz.gui.customview.ViewMeasureUtils;

/**
 * <p>描述位移的相关信息的类。
 *
 */
public class MyTranslateAnimationSet extends AnimationSet {

	/**
	 * Namespace used to read the android: attributes of each translate element.
	 */
	protected final String mNamespace = "http://schemas.android.com/apk/res/android";
	
	
	Context mContext;
	
	/**
	 * 构造函数。
	 */
	public MyTranslateAnimationSet(Context c,int id) {
		// Passing true makes the child animations share this set's interpolator.
		super(true);
		mContext=c;
		parser(id);
	}
	
	/**
	 * 添加位移动画。
	 */
	private void addTranslateAnimation(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta, long duration) {
		// Offsets are design values scaled to the screen: fromXDelta 100 with a horizontal scale
		// of 1.5 starts the move 150 pixels to the right.
		float f1 = fromXDelta*ViewMeasureUtils.getScaleX(mContext);
		float f2 = toXDelta*ViewMeasureUtils.getScaleX(mContext);
		float f3 = fromYDelta*ViewMeasureUtils.getScaleY(mContext);
		float f4 = toYDelta*ViewMeasureUtils.getScaleY(mContext);
		
		TranslateAnimation translateAnimation = new TranslateAnimation(f1, f2, f3, f4);
		this.addAnimation(translateAnimation);
		// Each call overwrites the set's duration, so when there are several translate elements
		// the set keeps the last one's duration.
		this.setDuration(duration);
	}
	
	/**
	 * 解析动画的xml文件。
	 */
	private void parser(int id) {
		XmlResourceParser xmlResourceParser = this.mContext.getResources().getXml(id);
		// Any exception ends parsing quietly; translations already added stay in the set.
		try {
			while( xmlResourceParser.getEventType() != XmlResourceParser.END_DOCUMENT ) {
				if( xmlResourceParser.getEventType() == XmlResourceParser.START_TAG ) {
					String name = xmlResourceParser.getName();
					//属于位移类型
					if( "translate".equals(name) ) {
						float fromXDelta = 0, toXDelta = 0, fromYDelta = 0, toYDelta = 0;
						long duration = 0;
						String value = null;
						//fromXDelta
						value = xmlResourceParser.getAttributeValue(mNamespace, "fromXDelta");
						// A missing attribute counts as 0; a value Float cannot parse, such as a
						// percentage, throws and ends parsing.
						fromXDelta = parseFloat(value);
						//toXDelta
						value = xmlResourceParser.getAttributeValue(mNamespace, "toXDelta");
						toXDelta = parseFloat(value);
						//fromYDelta
						value = xmlResourceParser.getAttributeValue(mNamespace, "fromYDelta");
						fromYDelta = parseFloat(value);
						//toYDelta
						value = xmlResourceParser.getAttributeValue(mNamespace, "toYDelta");
						toYDelta = parseFloat(value);
						//duration
						value = xmlResourceParser.getAttributeValue(mNamespace, "duration");
						duration = (long)parseFloat(value);
						//添加
						this.addTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta, duration);
					}
				}
				xmlResourceParser.next();
			}
			xmlResourceParser.close();
		}
		catch (Exception e) {
		}
	}
	
	/**
	 * 解析字符串。
	 */
	private float parseFloat(String value) {
		float f = 0;
		// A null value, meaning the attribute is absent, leaves the result at 0.
		if( value != null ) {
			f = Float.parseFloat(value);
		}
		return f;
	}

}
