/*
 * Wraps an array of CarAttribute entries and answers per-car lookups by array position, forwarding
 * tire lookups to CarAttribute. The array is held by reference, so setCarAttribute and changes
 * made through getCarAttributes affect all later lookups.
 */
package com.mz.racing.play.data;

public final class CarData
{
	private CarAttribute[] mCarAttributes;
	public CarData(CarAttribute[] carAttributes)
	{
		this.mCarAttributes = carAttributes;
	}
	
	
	/**
	 * Returns a copy made by the copy constructor: its mount map can be edited freely, but tires,
	 * position and rotation are still shared with the stored entry.
	 */
	public CarAttribute getCarAttributeClone(int index){
		return new CarAttribute(mCarAttributes[index]);
	}

	public CarAttribute[] getCarAttributes()
	{
		return mCarAttributes;
	}

	public CarAttribute.Tire[] getTires(int index)
	{
		return mCarAttributes[index].tires;
	}

	public String getModelName(int index)
	{
		return mCarAttributes[index].model;
	}

	public String getTextureName(int index)
	{
		return mCarAttributes[index].texture;
	}
	
	public String getTireName(int index,int wheel){
		return mCarAttributes[index].getTireName(wheel);
	}
	
	public String getboneName(int index,int wheel){
		return mCarAttributes[index].getBoneName(wheel);
	}
	public String getTireModel(int index, int wheel){
		return mCarAttributes[index].getTireModel(wheel);
	}

	/**
	 * Returns the car's own index field, which need not equal the array position passed in.
	 */
	public int getCarIndex(int index)
	{
		return mCarAttributes[index].index;
	}

	public int getnumOfTires(int index)
	{
		return mCarAttributes[index].numOfTires;
	}


    public void setCarAttribute(int index,CarAttribute attribute){
        mCarAttributes[index] = attribute;
    }
	public int getNumOfPipes(int index)
	{
		return mCarAttributes[index].numOfPipes;
	}

	public CarAttribute.Pipe[] getPipe(int index)
	{
		return mCarAttributes[index].pipes;
	}
}
