// Stand-in for the UMeng analytics agent: sends nothing, keeps every call in `calls` for readers.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
	/** Every call, in order, as {method name, arguments...}; an event's map is a copy. */
	public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

	public static void onEvent(Context context, String eventId, Map<String, String> map) {
		calls.add(new Object[] { "onEvent", eventId, new HashMap<String, String>(map) });
	}

	public static void onPageStart(String page) {
		calls.add(new Object[] { "onPageStart", page });
	}

	public static void onPageEnd(String page) {
		calls.add(new Object[] { "onPageEnd", page });
	}
}
