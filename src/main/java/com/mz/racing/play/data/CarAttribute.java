/*
 * Mutable record for one car: speed, acceleration and rotation values with enhanced variants, tire
 * and exhaust-pipe bone data, item mount points, and model and texture names. Fields are public
 * and read directly; CarData hands entries out by array position and copies them through the copy
 * constructor. fillToLoading queues the car's model, textures and tire models with the
 * ResourcePool.
 */
package com.mz.racing.play.data;

import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.ResourcePool;
import com.mz.racing.view2d.init2d.Mount;
import com.threed.jpct.SimpleVector;

import java.util.HashMap;
import java.util.Map;

public class CarAttribute {

	/** 車的等級 **/
	public EGrade grade = EGrade.D;

	/** 車的模型名 **/
	public String model;

	/** 車的圖片名 **/
	public String texture;

	/** 最大速度 **/
	public float maxSpeed;

	/** 加速度 **/
	public float acc;

	public float maxRotationSpeed;// 最大转速

	// 强化触发
	public boolean isEnChanced;

	public float enAcc;

	public float enSpeed;

	public float enRotation;

	public float triggerRate;

	// 車輪數目
	public int numOfTires = 0;

	// 車輪
	public Tire[] tires;

	public int index;

	public SimpleVector position;

	public SimpleVector rotation;

	public float preSpeed = 800.0f;// NPC的出发速度，低于或者等于preSpeed后，NPC才开始正常加速
	public boolean followFrontFrom = false;


	//主角魂车的车身模型
	public String characterModel;
	
	// 挂点信息
	public Map<EItemType, Mount> mountsInfo;

	// 排气管数目
	public int numOfPipes = 0;

	// 排气管
	public Pipe[] pipes;
	/** NPC名称 **/
	public String npcName;
	
	// 滑动摩擦
	public float slidingFriction;
	public CarAttribute(){}
	/**
	 * grade stays D and npcName and characterModel stay null; rotation gets a fresh vector, while
	 * position, tires, pipes and mounts are stored by reference.
	 */
	public CarAttribute(int index, String model, String texture,
			float maxSpeed, float acc, float maxRotationSpeed,
			SimpleVector position, boolean isEnChanced, float enAcc,
			float enRotation, float enSpeed,
			float triggerRate, int numOfTires, Tire[] tires, int numOfPipes,
			Pipe[] pipes, Map<EItemType, Mount> mounts,float sliding,float preSpeed,boolean followFrontFrom) {
		this.index = index;
		this.position = position;
		this.maxSpeed = maxSpeed;
		this.acc = acc;
		this.maxRotationSpeed = maxRotationSpeed;
		this.enAcc = enAcc;
		this.enRotation = enRotation;
		this.enSpeed = enSpeed;
		this.isEnChanced = isEnChanced;
		this.model = model;
		this.texture = texture;
		this.triggerRate = triggerRate;
		this.numOfTires = numOfTires;
		this.tires = tires;
		this.pipes = pipes;
		this.numOfPipes = numOfPipes;
		this.rotation = SimpleVector.create();
		this.mountsInfo = mounts;
		this.slidingFriction = sliding;
		this.preSpeed = preSpeed;
		this.followFrontFrom = followFrontFrom;
	}

	/**
	 * position, rotation and tires are shared with the source, mountsInfo becomes a new map
	 * holding the same Mount values, and pipes, characterModel and npcName stay null.
	 * that.mountsInfo must be non-null, since HashMap's copy constructor throws on null.
	 */
	public CarAttribute(CarAttribute that) {
		this.index = that.index;
		this.grade = that.grade;
		this.maxSpeed = that.maxSpeed;
		this.acc = that.acc;
		this.maxRotationSpeed = that.maxRotationSpeed;
		this.enAcc = that.enAcc;
		this.enRotation = that.enRotation;
		this.enSpeed = that.enSpeed;
		this.position = that.position;
		this.isEnChanced = that.isEnChanced;
		this.model = that.model;
		this.texture = that.texture;
		this.triggerRate = that.triggerRate;
		this.numOfTires = that.numOfTires;
		this.numOfPipes = that.numOfPipes;
		this.tires = that.tires;
		this.rotation = that.rotation;
		this.mountsInfo = new HashMap<EItemType, Mount>(that.mountsInfo);
		this.slidingFriction = that.slidingFriction;
		this.preSpeed = that.preSpeed;
		this.followFrontFrom = that.followFrontFrom;
		
	}

	/**
	 * Only npcName is set; everything else keeps its default, including null tires, pipes and
	 * mountsInfo.
	 */
	public CarAttribute(String name) {
		this();
		this.npcName = name;
	}

	/**
	 * index is a position in tires and must be below its length; the Tire is changed in place, so
	 * every CarAttribute sharing this array sees the change.
	 */
	public void setTireModel(int index, String model) {
		tires[index].tireModel = model;
	}

	public String getTireModel(int index) {
		return tires[index].tireModel;
	}

	public String getTireName(int index) {
		return tires[index].tireName;
	}
	
	public void setTireName(int index, String name) {
		tires[index].tireName = name;
	}

	public String getBoneName(int index) {
		return tires[index].boneName;
	}
	
	public void setBoneName(int index, String boneName) {
		tires[index].boneName = boneName;
	}

	public Pipe[] getPipes() {
		return this.pipes;
	}

	public String getNpcName() {
		return npcName;
	}

	public void setNpcName(String name) {
		npcName = name;
	}

	public String getCharacterModel() {
		return characterModel;
	}

	public void setCharacterModel(String characterModel) {
		this.characterModel = characterModel;
	}

	public static enum EGrade {
		A, B, C, D
	}

	/**
	 * Inner (non-static) class, so each Tire needs an enclosing CarAttribute, for example attr.new
	 * Tire().
	 */
	public class Tire {

		public int id;

		public String boneName;

		public String tireModel;
		
		public String tireName;
		
	}

	public class Pipe {
		public int id;
		public String boneName;
	}
	
	/**
	 * Null is ignored. characterModel is queued twice under the same name, with 3 and with 1, and
	 * only when it is non-null and non-empty; tires must be non-null, but null entries in it are
	 * skipped.
	 */
	public static void fillToLoading(CarAttribute carAttribute) {
		if (carAttribute != null) {
			ResourcePool pool = ResourcePool.getInstance();
			pool.addToLoading(carAttribute.model,3);
			if (carAttribute.characterModel != null && (   !("").equals(carAttribute.characterModel))) {
				pool.addToLoading(carAttribute.characterModel,3); //模型
				pool.addToLoading(carAttribute.characterModel,1); //贴图
			}
			pool.addToLoading(carAttribute.texture,1);
			for (CarAttribute.Tire tire : carAttribute.tires) {
				if (tire != null) {
					pool.addToLoading(tire.tireModel, 2);
				}
			}
		}
	}
}
