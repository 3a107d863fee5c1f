/*
 * Describes one playable segment of a skin or pose clip sequence: the Animated3D or AnimatedGroup
 * it belongs to, a clip index where 0 means the whole sequence, a frame range and the matching
 * time range in seconds. One constructor takes an explicit frame range over the whole sequence.
 * The other finds a named clip and covers all of it on a fixed 0 to 10 frame scale. Renamed
 * copies, reversed copies and sub-ranges are made by cloning and share the same animated object.
 * The package-private getters expose clip index, times and the reverse flag to classes in this
 * package.
 */
package com.mz.jpctl.animation;

import com.mz.jpctl.debug.Debug;

import junit.framework.Assert;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.AnimatedGroup;
import raft.jpct.bones.PoseClipSequence;
import raft.jpct.bones.SkinClipSequence;

public final class Animation implements Cloneable {
	/**
	 * BLEND reads the skin clip sequence exactly as SKIN does, in both constructors.
	 */
	public static final int 	ANIMATION_TYPE_SKIN = 1;
	public static final int 	ANIMATION_TYPE_POSE = 2;
	public static final int 	ANIMATION_TYPE_BLEND = 3;
	
	/*每个动画的名字（由模型制定）*/
	private String				mName; 
	/*每个动画对应的Animated3D对象*/
	private Object				mAnimatedObj; 
	/*动画类型*/
	private int		  			mAnimationType; 
	/*动画所处的Clip序号*/
	private int					mClipNumber;    
	/*动画开始Frame*/
	private float				mStartFrame;
	/*动画结束Frame*/
	private float				mEndFrame; 
	/*每个动画的的帧数*/
	private float 				mTotalFrames;
	/*转化得出对应帧的起始时间,单位s*/
	private float				mStartTime;
	/*转化得出动画结束时间,单位为s*/
	private float				mEndTime; 
	/*动画总时长*/
	private float				mTotalAnimationTime;
	/*是否为逆序播放*/
	private boolean				mReverse;
	
	/**
	 * 构造函数，根据开始帧结束帧确定一个独立的动画
	 * @param name			动画名称
	 * @param animatedObj	动画对象
	 * @param type			动画类型: {@link Animation#ANIMATION_TYPE_BLEND}, {@link Animation#ANIMATION_TYPE_SKIN}, {@link Animation#ANIMATION_TYPE_POSE}
	 * @param startFrame	起始帧				
	 * @param endFrame		结束帧
	 * @param totalFrames	总帧数
	 */
	public Animation(String name, Object animatedObj, int type, float startFrame, float endFrame, float totalFrames) {
		// The junit asserts throw AssertionFailedError, so bad arguments stop construction before
		// the type check below.
		Assert.assertNotNull(name);
		Assert.assertNotNull(animatedObj);
		Assert.assertTrue(type == ANIMATION_TYPE_BLEND 
				|| type == ANIMATION_TYPE_POSE || type == ANIMATION_TYPE_SKIN);
		Assert.assertTrue(startFrame <= endFrame);
		Assert.assertTrue(endFrame <= totalFrames);
		Assert.assertTrue(startFrame >= 0);
		Assert.assertTrue(endFrame >= 0);
		Assert.assertTrue(totalFrames >= 0);
		
		if(!(animatedObj instanceof Animated3D) && !(animatedObj instanceof AnimatedGroup)) {
			throw new RuntimeException("动画对象类型错误，应为Animated3D或AnimatedGroup类型");
		}
		
		mStartFrame = startFrame;
		mEndFrame = endFrame;
		mTotalFrames = totalFrames;
		mAnimatedObj = animatedObj;
		mAnimationType = type;
		// Clip number 0 selects the whole sequence, so the duration below is always the full
		// sequence time in this constructor.
		mClipNumber = 0;
		
		if (type == ANIMATION_TYPE_SKIN || type == ANIMATION_TYPE_BLEND) {
			SkinClipSequence se = null;//动画对象中的skin动画序列
			
			if(animatedObj instanceof Animated3D) {
				se = ((Animated3D)animatedObj).getSkinClipSequence();
			} else if(animatedObj instanceof AnimatedGroup) {
				se = ((AnimatedGroup)animatedObj).getSkinClipSequence();
			}
			if (se == null) {
				throw new RuntimeException("错误：动画对象中不包含Skin动画, 请确认动画类型: " + name);
			}
			//序号为0时取整个动画序列的时长
			mTotalAnimationTime = mClipNumber == 0 ? se.getTime() : se.getClip(mClipNumber-1).getTime(); 
		} else if (type == ANIMATION_TYPE_POSE) {
			PoseClipSequence pe = null;//动画对象中的pose动画序列
			if(animatedObj instanceof Animated3D) {
				pe = ((Animated3D)animatedObj).getPoseClipSequence();
			} else if(animatedObj instanceof AnimatedGroup) {
				pe = ((AnimatedGroup)animatedObj).getPoseClipSequence();
			}
			if (pe == null) {
				throw new RuntimeException("错误：动画对象中不包含Pose动画, 请确认动画类型: " + name);
			}
			//序号为0时取整个动画序列的时长
			mTotalAnimationTime = mClipNumber == 0 ? pe.getTime() : pe.getClip(mClipNumber-1).getTime(); 
		}

		// Frames map to seconds in proportion: frames 5 to 10 of 20 over a 2 s sequence give a
		// start of 0.5 s and an end of 1 s.
		mStartTime = startFrame / totalFrames * mTotalAnimationTime;
		mEndTime = endFrame / totalFrames * mTotalAnimationTime;

		mName = name;
	}

	/**
	 * 根据给定的模型动画建立播放动画
	 * @param name			动画名
	 * @param animatedObj	模型中的动画对象
	 * @param type			动画类型: {@link Animation#ANIMATION_TYPE_BLEND}, {@link Animation#ANIMATION_TYPE_SKIN}, {@link Animation#ANIMATION_TYPE_POSE}
	 */
	public Animation(String name, Object animatedObj, int type) {
		Assert.assertNotNull(name);
		Assert.assertNotNull(animatedObj);
		Assert.assertTrue(type == ANIMATION_TYPE_BLEND 
				|| type == ANIMATION_TYPE_POSE || type == ANIMATION_TYPE_SKIN);

		mAnimatedObj = animatedObj;
		mAnimationType = type;
		if (type == ANIMATION_TYPE_SKIN || type == ANIMATION_TYPE_BLEND) {
			SkinClipSequence se = null;//动画对象中的skin动画序列
			if(animatedObj instanceof Animated3D) {
				se = ((Animated3D)animatedObj).getSkinClipSequence();
			} else if(animatedObj instanceof AnimatedGroup) {
				se = ((AnimatedGroup)animatedObj).getSkinClipSequence();
			}
			if (se == null) {
				throw new RuntimeException("错误：动画对象中不包含Skin动画, 请确认动画类型: " + name);
			}
			boolean bFind = false;
			// Clips are matched by exact name and the first match wins. The stored clip number is
			// the index plus one, so that 0 stays reserved for the whole sequence.
			for (int i = 0; i < se.getSize(); i ++) {//在ClipSequence中可能存在多个动画，找到对应的动画名
				if (se.getClip(i).getName().compareTo(name) == 0) {
					mName = name;
					//确定当前动画的动画序列序号
					mClipNumber = i + 1;
					//确定当前动画开始时间为0，结束为动画整体时间.
					mStartTime = 0;
					mEndTime = se.getClip(i).getTime();
					mTotalAnimationTime = mEndTime;
					
					// Both rates are 10, so the frame range is always 0 to 10 across the clip's
					// whole duration, and each frame spans a tenth of the clip time.
					float fps_1 = 10.0f;
					float fps_2 = 10.0f;
					
					mStartFrame = 0.0f * fps_2 / fps_1;
					mEndFrame = 10.0f * fps_2 / fps_1;
					mTotalFrames = 10.0f * fps_2 / fps_1;
					bFind = true;
					break;
				}
			}//for
			// Reached only when no clip has the name; the constructor throws and no object is
			// produced.
			if (!bFind) {
				throw new RuntimeException("错误：动画对象中不包含动画[" + name + "],请确认！");
			}
		} else if (type == ANIMATION_TYPE_POSE) {
			PoseClipSequence pe = null;//动画对象中的pose动画序列
			if(animatedObj instanceof Animated3D) {
				pe = ((Animated3D)animatedObj).getPoseClipSequence();
			} else if(animatedObj instanceof AnimatedGroup) {
				pe = ((AnimatedGroup)animatedObj).getPoseClipSequence();
			}
			if (pe == null) {
				throw new RuntimeException("错误：动画对象中不包含Pose动画, 请确认动画类型: " + name);
			}
			// Uses the same name lookup and 0 to 10 frame scale as the skin branch, over the pose
			// clip sequence.
			boolean bFind = false;
			for (int i = 0; i < pe.getSize(); i ++) {
				if (pe.getClip(i).getName().compareTo(name) == 0) {
					mName = name;
					//确定当前动画的动画序列序号
					mClipNumber = i + 1;
					//确定当前动画开始时间为0，结束为动画整体时间.
					mStartTime = 0;
					mEndTime = pe.getClip(i).getTime();
					mTotalAnimationTime = mEndTime;
					
					float fps_1 = 10.0f;
					float fps_2 = 10.0f;
					
					mStartFrame = 0.0f * fps_2 / fps_1;
					mEndFrame = 10.0f * fps_2 / fps_1;
					mTotalFrames = 10.0f * fps_2 / fps_1;
					bFind = true;
					break;
				}
			}//for
			if (!bFind) {
				throw new RuntimeException("错误：动画对象中不包含动画[" + name + "],请确认！");
			}
		}
	}
	
	Object getAnimatedObj() {
		return mAnimatedObj;
	}
	
	int getAnimationType() {
		return mAnimationType;
	}

	int getClipNumber() {
		return mClipNumber;
	}

	float getEndTime() {
		return mEndTime;
	}

	boolean getReverse() {
		return mReverse;
	}
	
	float getStartTime() {
		return mStartTime;
	}
	
	public float getTotalAnimationTime() {
		return mTotalAnimationTime;
	}
	
	float getTotalFrames() {
		return  mTotalFrames;
	}
	
	public Animation getClone(String newName) {
		Animation ani = null;
		try {
			// Object.clone makes a shallow copy, so the copy shares mAnimatedObj with this
			// animation and only the name is replaced. If cloning fails, the stack trace is
			// printed and null is returned.
			ani = (Animation)clone();
			ani.mName = newName;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return ani;
	}
	
	public float getEndFrame() {
		return mEndFrame;
	}
	
	/**
	 * 获取任意帧对应的时间
	 * @param frame 帧
	 * @return 帧所对应的动画时间,ms
	 */
	public float getTime(float frame) {
		// Returns milliseconds, unlike the start and end times, which are in seconds: frame 5 of
		// 10 over a 2 s clip gives 1000.
		return frame / getTotalFrames() * getTotalAnimationTime() * 1000;
	}
	
	public String getName() {
		return mName;
	}
	
	public Animation getReverseClone(String newName) {
		Animation ani = null;
		try {
			ani = (Animation)clone();
			// Only the copy is marked reversed; this animation keeps its own flag.
			ani.setReverse();
			ani.mName = newName;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return ani;
	}
	
	/**
	 * 获取原始动画的一个子动画并重命名
	 * @param name			子动画名称
	 * @param startFrame	开始帧, 起始帧的值应不小于当前动画的起始帧
	 * @param endFrame		结束帧
	 * @return SubAnimation
	 */
	public Animation getSubAnimation(String name, int startFrame, int endFrame) {
		// Both bounds are checked against this animation's own range, so a sub-animation can only
		// narrow it.
		Debug.assertTrue(startFrame >= mStartFrame);
		Debug.assertTrue(endFrame <= mEndFrame);
		
		//clone函数本质是浅拷贝, 只有重新修改引用类型如name将破坏原有的关联
		Animation ani = getClone(name);
		ani.mStartFrame = startFrame;
		ani.mEndFrame = endFrame;
		// Times are recomputed from the original's total frames and duration; the int frame
		// divided by the float total gives a float ratio, so frames 2 to 6 of 10 over 3 s give 0.6
		// s to 1.8 s.
		ani.mStartTime = startFrame / mTotalFrames * mTotalAnimationTime;
		ani.mEndTime = endFrame / mTotalFrames * mTotalAnimationTime;
		
		return ani;
	}
	
	public float getStartFrame() {
		return mStartFrame;
	}
	
	private void setReverse() {
		mReverse = true;
	}
	
	@Override
	public String toString() {
		// Returns the name, which differs between the copies made by getClone, getReverseClone and
		// getSubAnimation.
		return mName;
	}
}
