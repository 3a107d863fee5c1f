/*
 * Serializable saved progress for one main level. The player's list of these decides which main
 * levels are unlocked, and each one holds a ModelSave per unlocked sub-level along with a
 * reward-gained flag.
 */
package com.mz.racing.scene.level;

import java.io.Serializable;
import java.util.List;

public class MapSave implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public MapSave(){}
	
	public MapSave(LevelMap toSave) {
		super();
		mMapid = toSave.getId();
	}

	/**
	 * Stays -1 under the no-argument constructor until setMapid is called.
	 */
	private int mMapid = -1;

	private boolean mMapRewordGained;
	private List<ModelSave> mModelList;


	public int getMapid()
	{
		return mMapid;
	}

	public boolean isRewordGained()
	{
		return mMapRewordGained;
	}
	
	public List<ModelSave> getModelList()
	{
		return mModelList;
	}
	
	public void setMapid(int mapid)
	{
		this.mMapid = mapid;
	}

	public void setRewordGained(boolean bGained)
	{
		mMapRewordGained = bGained;
	}

	public void setModelList(List<ModelSave> mModelList)
	{
		this.mModelList = mModelList;
	}

}
