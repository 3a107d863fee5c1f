/*
 * Holds the configuration of a boss: model and texture names, scale, hit points, AI name, attached
 * child models, a sequence of stages and a list of items with a percentage each. The class only
 * stores what callers set: every getter returns the stored value or array as is, and no method
 * checks one field against another. Each Stage holds a String-keyed map of SkillAttribute entries
 * and a list of conversations. Each SkillAttribute lists the bone names its skill uses.
 */
package com.mz.racing.view2d.init2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Boss
{
	public static class ConvAttribute {
		public int mMapId;
		public int mModelId;
		public String mConversation;
	}
	
	public static class SkillAttribute
	{
		public String mSkillName;
		public String mSkillModelName;
		public String mSkillTextureName;
		public ArrayList<String> mSkillBoneNames;
		public String mLaserColor;
		public long mCoolDownTime;
		public long mFireTime;
		/**
		 * Starts true for every new SkillAttribute, so a caller must set it to false explicitly.
		 */
		public boolean mdefultBoss = true;
		
		public SkillAttribute()
		{
			mSkillBoneNames = new ArrayList<String>();
		}
	}
	
	/**
	 * Child is an inner class, not a static one, so creating one needs an existing Boss, as in
	 * boss.new Child(); the same holds for Stage.
	 */
	public class Child
	{
		public String mName;
		public String mModelName;
		public String mTextureName;
		public String mBindToBone;
	}
	
	public class Stage
	{
		public int mId;
		public String mStyle;
		public int mHp;
		public long mUseSkillColdDown;
		/**
		 * A HashMap keyed by String, so putting a second skill under the same key replaces the
		 * first; the constructor makes this map and the conversation list empty rather than null.
		 */
		public Map<String, SkillAttribute> mSkills;
		public ArrayList<ConvAttribute> mConvs;
		
		public Stage()
		{
			mSkills = new HashMap<String,SkillAttribute>();
			mConvs = new ArrayList<ConvAttribute>();
		}
	}
	
	public static class ItemToPick
	{
		public String mItemName;
		public float mPercent;
	}
	
	protected String mName;
	protected String mModelName;
	protected String mTextureName;
	protected float mScale;
	/**
	 * The counts mNumChildren, mNumStages and mNumItems are set apart from their arrays; nothing
	 * here keeps a count equal to its array's length.
	 */
	protected int mNumChildren;
	protected Child[] mChildren;
	protected int mNumStages;
	protected Stage[] mStages;
	protected int mNumItems;
	protected ItemToPick[] mItemsToPick;
	protected float mHp;
	protected String mAi;
	protected int mLoadNpc;
	protected int mLoadCivilian;
	protected boolean mModelAlpha = false;
	
	public void setName(String name)
	{
		mName = name;
	}
	
	public String getName()
	{
		return mName;
	}
	
	public void setAi(String ai)
	{
		mAi = ai;
	}
	
	public String getAi()
	{
		return mAi;
	}
	
	public void setHp(float hp)
	{
		mHp = hp;
	}
	
	public float getHp()
	{
		return mHp;
	}
	
	public void setModelName(String model)
	{
		mModelName = model;
	}
	
	public String getModelName()
	{
		return mModelName;
	}
	
	public void setTextureName(String texture)
	{
		mTextureName = texture;
	}
	
	public String getTextureName()
	{
		return mTextureName;
	}
	
	public void setScale(float scale)
	{
		mScale = scale;
	}
	
	public float getScale()
	{
		return mScale;
	}
	
	public void setNumChildren(int num)
	{
		mNumChildren = num;
	}
	
	public int getNumChildren()
	{
		return mNumChildren;
	}
	
	public void setLoadNpc(int num)
	{
		mLoadNpc = num;
	}
	
	public int getLoadNpc()
	{
		return mLoadNpc;
	}
	
	public void setLoadCivilian(int num)
	{
		mLoadCivilian = num;
	}
	
	public int getLoadCivilian()
	{
		return mLoadCivilian;
	}
	
	public void setChildren(Child[] children)
	{
		mChildren = children;
	}
	
	public Child[] getChildren()
	{
		return mChildren;
	}
	
	public void setNumStages(int num)
	{
		mNumStages = num;
	}
	
	public int getNumStages()
	{
		return mNumStages;
	}
	
	public void setStages(Stage[] stages)
	{
		mStages = stages;
	}
	
	public Stage[] getStages()
	{
		return mStages;
	}
	
	public void setNumItem(int num)
	{
		mNumItems = num;
	}
	
	public int getNumItem()
	{
		return mNumItems;
	}
	
	public void setItemsToPick(ItemToPick[] ItemsToPick)
	{
		mItemsToPick = ItemsToPick;
	}
	
	public ItemToPick[] getItemsToPick()
	{
		return mItemsToPick;
	}
	
	public void setModelAlpha(boolean isAlpha)
	{
		mModelAlpha = isAlpha;
	}
	
	public boolean getModelAlpha()
	{
		return mModelAlpha;
	}
}
