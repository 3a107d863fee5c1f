/*
 * Holds one main level read from the level file: its id, images and settings, the folder put
 * before its race files, and its sub-level models in file order.
 */
package com.mz.racing.scene.level;

import java.util.List;

public class LevelMap
{
	private int id;
	private int nameImg;
	private int personId;
	private int door;
	public String mFolderName;
	private List<MapModel> mapModels;

	public int getDoor()
	{
		return door;
	}

	public int getId()
	{
		return id;
	}

	public List<MapModel> getMapModels()
	{
		return mapModels;
	}
	
	/**
	 * Assumes the model list has been set; returns the first non-null model with the given id, or
	 * null.
	 */
	public MapModel getMapModel(int modelId)
	{
		for (int i = 0; i < mapModels.size(); i++)
		{
			if(mapModels.get(i) != null &&
					mapModels.get(i).getId() == modelId)
			{
				return mapModels.get(i);
			}
		}
		return null;
	}

	public int getNameImg()
	{
		return nameImg;
	}
	
	public void setDoor(int door)
	{
		this.door = door;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public void setPerson(int id)
	{
		this.personId = id;
	}
	
	public int getPersonId()
	{
		return this.personId;
	}
	
	public void setMapModels(List<MapModel> mapModels)
	{
		this.mapModels = mapModels;
	}

	/**
	 * Always 1; unlockMainLevel unlocks this sub-level when a main level is first opened.
	 */
	public int getFirstSubLevelId() {
		return 1;
	}
	
	public void setNameImg(int nameImg)
	{
		this.nameImg = nameImg;
	}

}
