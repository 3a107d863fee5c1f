/*
 * Event reporting base; create builds a one-entry map, sized for a single key, to pass as the
 * valueMap of onEvent.
 */
package com.mz.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class Event {
	public abstract void onEvent(Context context, String eventId, Map<String, Object> valueMap);
	
	public static Map<String, Object> create(String key , String value) {
		Map<String,Object> valueMap = new HashMap<String,Object>(1);
		valueMap.put(key, value);
		return valueMap;
	}
}
