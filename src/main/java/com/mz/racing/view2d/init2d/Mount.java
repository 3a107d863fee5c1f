/*
 * Describes one mount point for an item: a lookup key, the item type, a target, bone and vice bone
 * names and a model name. isPassive sorts the types into passive and other.
 */
package com.mz.racing.view2d.init2d;

import com.mz.racing.play.item.EItemType;

public class Mount
{
	public String key;    			//key used to locate mount positions
	public EItemType type;
	public String target;
	public String bone;
	public String model;
	public String viceBone;
	
	public Mount()
	{
		// The no-argument form sets type to ENONE, so isPassive returns false; the five-argument
		// form leaves viceBone null.
		type = EItemType.ENONE;
	}
	
	public Mount(String k, EItemType t, String tar, String b, String m)
	{
		key = k;
		type = t;
		target = tar;
		bone = b;
		model = m;
	}
	
	public String getKey() 
	{
		return key;
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}
	
	public String getTarget()
	{
		return target;
	}
	
	public void setTarget(String target)
	{
		this.target = target;
	}
	
	public String getBone()
	{
		return bone;
	}
	
	public void setBone(String bone)
	{
		this.bone = bone;
	}
	
	public String getModel()
	{
		return model;
	}
	
	public void setModel(String model)
	{
		this.model = model;
	}
	
	public boolean isPassive()
	{
		return type == EItemType.EGEAR || type == EItemType.EARMOR || type == EItemType.ENITROGEN_INTENSIFY; 
	}

	public EItemType getType() {
		return type;
	}
	
}
