/* Stand-in for the jPCT-AE engine (not served by any registry): the process-wide texture registry (names, ids); uploading and unloading from the GPU do nothing. */
package com.threed.jpct;

import java.util.ArrayList;
import java.util.HashMap;

public final class TextureManager {

	private static TextureManager sInstance;

	private final HashMap<String, Texture> mTextures = new HashMap<String, Texture>();
	/** Index = texture id. */
	private final ArrayList<String> mIds = new ArrayList<String>();

	private TextureManager() {
	}

	public static synchronized TextureManager getInstance() {
		if (sInstance == null) {
			sInstance = new TextureManager();
		}
		return sInstance;
	}

	/** A name already taken keeps its texture. */
	public void addTexture(String name, Texture texture) {
		if (!mTextures.containsKey(name)) {
			mTextures.put(name, texture);
			mIds.add(name);
		}
	}

	public void replaceTexture(String name, Texture texture) {
		if (mTextures.containsKey(name)) {
			mTextures.put(name, texture);
		} else {
			addTexture(name, texture);
		}
	}

	public boolean containsTexture(String name) {
		return mTextures.containsKey(name);
	}

	public Texture getTexture(String name) {
		return mTextures.get(name);
	}

	/** -1 for an unknown name. */
	public int getTextureID(String name) {
		return mTextures.containsKey(name) ? mIds.indexOf(name) : -1;
	}

	public void removeTexture(String name) {
		if (mTextures.remove(name) != null) {
			mIds.set(mIds.indexOf(name), null);
		}
	}

	public void removeAndUnload(String name, FrameBuffer from) {
		removeTexture(name);
	}

	public void unloadTexture(FrameBuffer from, Texture texture) {
	}

	public void preWarm(FrameBuffer buffer) {
	}

	public void flush() {
		mTextures.clear();
		mIds.clear();
	}
}
