/*
 * Value holder set once by its constructor and read only through getters; nothing here checks the
 * names or loads the files.
 */
package com.mz.racing.play.data;

/**
 * A rider or vehicle model seen in a race without being a racer: its key, model and texture names.
 */
public class NpcAttribute {
	private String key;
	private String model;
	private String texture;

	public NpcAttribute(String key, String model, String texture) {
		this.key = key;
		this.model = model;
		this.texture = texture;
	}

	public String getKey() {
		return key;
	}

	public String getModel() {
		return model;
	}

	public String getTexture() {
		return texture;
	}
}
