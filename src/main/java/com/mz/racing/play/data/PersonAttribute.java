/*
 * Value holder for one rider, set once by its constructor. The static fillToLoading queues the
 * rider's files in the shared ResourcePool so they can be loaded.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourcePool;

/**
 * A rider of the race config: id, name (also the key of its model on the car), animated model and
 * an optional texture.
 */
public class PersonAttribute {
	private int id;
	private String name;
	private String model;
	private String texture;

	public PersonAttribute(int id, String name, String model, String texture) {
		this.id = id;
		this.name = name;
		this.model = model;
		this.texture = texture;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getModel() {
		return model;
	}

	public String getTexture() {
		return texture;
	}

	/**
	 * Queues the animated model (type 3) and, when set, the texture (type 1). Does nothing on null.
	 */
	public static void fillToLoading(PersonAttribute personAttribute) {
		// A null rider queues nothing.
		if (personAttribute != null) {
			ResourcePool pool = ResourcePool.getInstance();
			pool.addToLoading(personAttribute.getModel(), 3);
			// Called whether or not a texture is set, so ResourcePool decides what happens with a
			// null name.
			pool.addToLoading(personAttribute.getTexture(), 1);
		}
	}
}
