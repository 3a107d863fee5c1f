/*
 * Keeps one shared registry of texture, static model and animated model descriptors, read from an
 * XML manifest into three maps keyed by name. parse opens the manifest and fills the maps. A later
 * parse adds entries, or replaces entries that have the same name. Callers then take one of two
 * routes. They can flag entries with addToLoading and later call loading, which hands each flagged
 * entry to Res.group. Or they can call loadingRequest, which pairs each model with its texture and
 * queues both on AsyncLoading. createInstance must run before getInstance returns anything but
 * null.
 */
package com.mz.racing.util;

import android.content.Context;

import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.AsyncLoading.DATA_TYPE;
import com.mz.jpctl.components.AsyncLoading.OnFinishListener;
import com.mz.jpctl.components.AsyncLoading.Request;
import com.mz.jpctl.components.AsyncLoading.Request.Parameter;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Res.LoadType;
import com.mz.jpctl.resource.Resource;
import com.mz.jpctl.resource.Resource.Animated3DEntry;
import com.mz.jpctl.resource.Resource.Entry;
import com.mz.jpctl.resource.Resource.Object3DEntry;
import com.mz.jpctl.resource.Resource.TextureEntry;
import com.mz.jpctl.resource.XmlParser;
import com.mz.racing.view2d.init2d.Init;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ResourcePool {
	
	/**
	 * Stays null until createInstance runs; getInstance never creates it.
	 */
	private static ResourcePool mInstance = null;
	/**
	 * Repeated calls keep the first instance, so maps filled by earlier parse calls survive.
	 */
	public static void createInstance() {
		if (null == mInstance) {
			mInstance = new ResourcePool();
		}
	}
	public static ResourcePool getInstance() {
		return mInstance;
	}
	
	/**
	 * Each map is keyed by the entry's name attribute; a later entry with the same name replaces
	 * the earlier one.
	 */
	private Map<String, Entry> mTextureEntries, mObject3DEntries, mAnimated3DEntries; 

	private ResourcePool() {
		
		mTextureEntries = new HashMap<String, Resource.Entry>();
		mObject3DEntries = new HashMap<String, Resource.Entry>();
		mAnimated3DEntries = new HashMap<String, Resource.Entry>();
	}
	
	public void parse(String fileName, Context context) {
		
		// The load info looked up for the file name supplies the load type used when the SD flag
		// is off.
		Res.LoadInfo info = Res.getLoadInfo(fileName);
		InputStream is = null;
		// When the SD flag is set, the file is read from a fixed folder on external storage with
		// LoadType.SD, and info.loadType is ignored.
		if (Init.isReadFromSD(context)) {
			is = Res.loadFile(context, "sdcard/gamestudio/car24/assets/" + fileName, LoadType.SD);
		} else {
			is = Res.loadFile(context, fileName, info.loadType); 
		}
		
		XmlParser parser = new XmlParser(is);
		// The stream is closed before parse(parser) runs, so the node lookups below work only on
		// what the XmlParser constructor already read from it.
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		
		parse(parser);
	}
	/**
	 * Runs the texture pass, then the static model pass, then the animated model pass; no pass
	 * clears a map first.
	 */
	public void parse(XmlParser parser) {
		parseTextureEntry(parser);
		parseObject3DEntry(parser);
		parseAnimated3DEntry(parser);
	}
	
	protected void parseTextureEntry(XmlParser parser) {
		NodeList texture = parser.getNodes("texture");
		for (int i = 0; i < texture.getLength(); ++i) {
			Node textureNode = texture.item(i);
			NamedNodeMap attrs = textureNode.getAttributes();
			
			TextureEntry entry = new TextureEntry(); 
			entry.mName = parser.getAttributeValue(attrs, "name", true);
			entry.mFile = parser.getAttributeValue(attrs, "file", true);
			
			mTextureEntries.put(entry.mName, entry);
		}
	}
	protected void parseObject3DEntry(XmlParser parser) {
		NodeList object3d = parser.getNodes("object3d");
		for (int i = 0; i < object3d.getLength(); ++i) {
			Node object3dNode = object3d.item(i);
			NamedNodeMap attrs = object3dNode.getAttributes();
			
			Object3DEntry entry = new Object3DEntry(); 
			entry.mName = parser.getAttributeValue(attrs, "name", true);
			entry.mFile = parser.getAttributeValue(attrs, "file", false);
			// Only the first texture slot comes from the XML; mTexture1 keeps whatever value a new
			// entry starts with.
			entry.mTexture0 = parser.getAttributeValue(attrs, "texture", false);
			
			mObject3DEntries.put(entry.mName, entry);
		}
	}
	protected void parseAnimated3DEntry(XmlParser parser) {
		NodeList animated3d = parser.getNodes("animated3d");
		for (int i = 0; i < animated3d.getLength(); ++i) {
			Node animatedNode = animated3d.item(i);
			NamedNodeMap attrs = animatedNode.getAttributes();
			
			Animated3DEntry entry = new Animated3DEntry(); 
			entry.mName = parser.getAttributeValue(attrs, "name", true);
			entry.mFile = parser.getAttributeValue(attrs, "file", false);
			// Animated entries are read from the same three attributes as static models.
			entry.mTexture0 = parser.getAttributeValue(attrs, "texture", false);
			
			mAnimated3DEntries.put(entry.mName, entry);
		}
	}
	
	public TextureEntry getTextureEntry(String name) {
		return (TextureEntry)mTextureEntries.get(name);
	}
	public Object3DEntry getObject3dEntry(String name) {
		return (Object3DEntry)mObject3DEntries.get(name);
	}
	public Animated3DEntry getAnimated3dEntry(String name) {
		return (Animated3DEntry)mAnimated3DEntries.get(name);
	}
	
	// resource types: 1 = texture, 2 = object3d, 3 = animated3d
	public Entry getEntry(String name, int resourceType) {
		Entry entry = null;
		if (1 == resourceType) {
			entry = getTextureEntry(name);
		} else if (2 == resourceType) {
			entry = getObject3dEntry(name);
		} else if (3 == resourceType) {
			entry = getAnimated3dEntry(name);
		}

		return entry;
	}
	/**
	 * Flags an entry, and for types 2 and 3 its texture slots too, so that the next loading call
	 * picks them up. For example, addToLoading("car", 2) with mTexture0 "carTex" flags car, then
	 * recurses with ("carTex", 1).
	 */
	public void addToLoading(String name, int resourceType) {
		
		// This guard also ends the recursion when a texture slot is null or empty.
		if (null == name || name.isEmpty()) return;
		
		final Entry entry = getEntry(name, resourceType);
		if (null != entry) {
			
			entry.mNeedLoad = true;
			
			// Types 2 and 3 are both cast to Object3DEntry here to reach their texture slots.
			if (1 != resourceType) {
				Object3DEntry obj3D = (Object3DEntry)entry;
				addToLoading(obj3D.mTexture0, 1);
				addToLoading(obj3D.mTexture1, 1);
			}
		}
	}
	/**
	 * Walks the textures, then the static models, then the animated models, and passes each
	 * flagged entry to Res.group. If resetAfterLoading is true, the flag is cleared so the next
	 * call skips that entry. If it is false, the flag stays set and the entry is loaded again on
	 * every call.
	 */
	public void loading(boolean resetAfterLoading) {
		
		Iterator<Map.Entry<String, Entry>> iter = mTextureEntries.entrySet().iterator();
		while (iter.hasNext()) {
			
			TextureEntry texture = (TextureEntry)iter.next().getValue();
			if (null != texture && texture.mNeedLoad ) {
				
				Res.group.loadingTexture(texture);
				texture.mNeedLoad = !resetAfterLoading;
			}
		}
		
		Iterator<Map.Entry<String, Entry>> iter2 = mObject3DEntries.entrySet().iterator();
		while (iter2.hasNext()) {
			
			Object3DEntry object3d = (Object3DEntry)iter2.next().getValue();
			if (null != object3d && object3d.mNeedLoad ) {
				
				Res.group.loadingModel(object3d);
				object3d.mNeedLoad = !resetAfterLoading;
			}
		}
		
		iter2 = mAnimated3DEntries.entrySet().iterator();
		while (iter2.hasNext()) {
			
			Object3DEntry object3d = (Object3DEntry)iter2.next().getValue();
			if (null != object3d && object3d.mNeedLoad ) {
				
				Res.group.loadingModel(object3d);
				object3d.mNeedLoad = !resetAfterLoading;
			}
		}
		
	}
	/**
	 * Builds one Request whose parameters follow the array order. A type 2 entry adds its texture
	 * and then itself; a type 1 entry adds itself; any other type adds nothing. For example,
	 * [model m using texture t, texture u] gives TEXTURE t, OBJECT3D m, TEXTURE u.
	 */
	public void loadingRequest(Entry[] entry, OnFinishListener listener) {
		
		// Wrapped in a one-element array because addRequests is passed an array.
		final Request[] request = {
			AsyncLoading.getInstance().new Request()
		};
		
		Request task = request[0];
		
		ArrayList<Parameter> params = new ArrayList<Parameter>(2);

		for (int i = 0; i < entry.length; ++i) {
			if (2 == entry[i].mResourceType) {

				final String texture = ((Object3DEntry)entry[i]).mTexture0;
				TextureEntry tEntry = getTextureEntry(texture);
				// A model whose texture name is not registered throws before anything is queued.
				if (null == tEntry) {
					throw new RuntimeException("Log.Error.Cannot find texture: " + texture);
				}
				
				final Parameter paramTemp = task.new Parameter();
				paramTemp.mType = DATA_TYPE.TEXTURE;
				paramTemp.mFileName = tEntry.mFile;
				paramTemp.mName = tEntry.mName;
				params.add(paramTemp);
				
				final Parameter paramTemp1 = task.new Parameter();
				paramTemp1.mType = DATA_TYPE.OBJECT3D;
				paramTemp1.mFileName = entry[i].mFile;
				paramTemp1.mName = entry[i].mName;
				params.add(paramTemp1);
				
				
			} else if (1 == entry[i].mResourceType) {
				
				final Parameter paramTemp = task.new Parameter();
				paramTemp.mType = DATA_TYPE.TEXTURE;
				paramTemp.mFileName = entry[i].mFile;
				paramTemp.mName = entry[i].mName;
				params.add(paramTemp);
			}
		}
		
		// Copies the list into the fixed array that the Request carries.
		task.mParameters = new Parameter[params.size()];
		for (int i = 0; i < params.size(); ++i) {
			task.mParameters[i] = params.get(i);
		}
		// The listener is attached before the request is queued and go is called.
		task.mListener = listener;
		
		AsyncLoading.getInstance().addRequests(request);
		AsyncLoading.getInstance().go();
	}
	/**
	 * Single-entry form; unlike the array form, it also handles type 3 by queuing the texture and
	 * then an ANIMATED3D parameter.
	 */
	public void loadingRequest(Entry entry, OnFinishListener listener) {
		
		final Request[] request = {
			AsyncLoading.getInstance().new Request()
		};
		
		Request task = request[0];
		
		ArrayList<Parameter> params = new ArrayList<Parameter>(2);

		if (2 == entry.mResourceType) {

			final String texture = ((Object3DEntry)entry).mTexture0;
			TextureEntry tEntry = getTextureEntry(texture);
			// Throws when the model's texture is not registered, so nothing is queued for it.
			if (null == tEntry) {
				throw new RuntimeException("Log.Error.Cannot find texture: " + texture);
			}
			
			final Parameter paramTemp = task.new Parameter();
			paramTemp.mType = DATA_TYPE.TEXTURE;
			paramTemp.mFileName = tEntry.mFile;
			paramTemp.mName = tEntry.mName;
			params.add(paramTemp);
			
			final Parameter paramTemp1 = task.new Parameter();
			paramTemp1.mType = DATA_TYPE.OBJECT3D;
			paramTemp1.mFileName = entry.mFile;
			paramTemp1.mName = entry.mName;
			params.add(paramTemp1);
			
		} else if (3 == entry.mResourceType) {
			
			// Animated entries resolve their texture the same way that static models do.
			final String texture = ((Animated3DEntry)entry).mTexture0;
			TextureEntry tEntry = getTextureEntry(texture);
			if (null == tEntry) {
				throw new RuntimeException("Log.Error.Cannot find texture: " + texture);
			}
			
			final Parameter paramTemp = task.new Parameter();
			paramTemp.mType = DATA_TYPE.TEXTURE;
			paramTemp.mFileName = tEntry.mFile;
			paramTemp.mName = tEntry.mName;
			params.add(paramTemp);
			
			final Parameter paramTemp1 = task.new Parameter();
			paramTemp1.mType = DATA_TYPE.ANIMATED3D;
			paramTemp1.mFileName = entry.mFile;
			paramTemp1.mName = entry.mName;
			params.add(paramTemp1);
			
			
		} else if (1 == entry.mResourceType) {
			
			final Parameter paramTemp = task.new Parameter();
			paramTemp.mType = DATA_TYPE.TEXTURE;
			paramTemp.mFileName = entry.mFile;
			paramTemp.mName = entry.mName;
			params.add(paramTemp);
		}
		
		
		// Holds one parameter for a texture entry and two for a model entry; for any other type
		// code the array is empty.
		task.mParameters = new Parameter[params.size()];
		for (int i = 0; i < params.size(); ++i) {
			task.mParameters[i] = params.get(i);
		}
		task.mListener = listener;
		
		AsyncLoading.getInstance().addRequests(request);
		AsyncLoading.getInstance().go();
	}
}
