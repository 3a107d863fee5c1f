/*
 * Base for named resource registries: each subclass keeps its objects in a String-keyed map that
 * add, get, contain, remove and unloadAll act on directly. Subclasses supply a type label used for
 * logging and their own unload rule.
 */
package com.mz.jpctl.resource;

import android.content.Context;

import com.mz.jpctl.debug.WLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public abstract class ResourceLoader<T> {
	/**
	 * Initial HashMap capacity only; the map still grows past 128 entries.
	 */
	private final static int MAX_RESOURCE = 128;
	protected Map<String, T> mMap;
	protected final Context mContext;
	
	/**
	 * 登记一个Object
	 * @param name
	 * @param obj
	 */
	public final void add(String name, T obj) {
		// A duplicate name replaces the earlier object without warning.
		mMap.put(name, obj);
	}
	
	public boolean contain(String name) {
		return mMap.containsKey(name);
	}
	
	/**
	 * 复用Object
	 * @param name
	 * @return
	 */
	public T get(String name) {
		// Returns null for an unknown name, so callers check contain first.
		return mMap.get(name);
	}
	
	protected abstract String getResType();
	
	public ResourceLoader(Context context) {
		mMap = new HashMap<String, T>(MAX_RESOURCE);
		this.mContext = context;
	}
	
	public void printAllObjInfo() {
		Set<Entry<String, T>> set = mMap.entrySet();
		Iterator<Entry<String, T>> iterator = set.iterator();
		Entry<String, T> next;
		while (iterator.hasNext()) {
			next = iterator.next();
			String resType = getResType();
			WLog.d("Res " + resType + ", name: " + next.getKey());
		}
	}

	public void unloadAll() {
		mMap.clear();
	}
	
	public abstract void unload(String name);
	
	protected final void remove(String name) {
		mMap.remove(name);
	}
	
}
