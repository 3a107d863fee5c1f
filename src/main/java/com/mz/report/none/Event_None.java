/*
 * Event reporter that discards every event, together with its extra key-value map.
 */
package com.mz.report.none;

import android.content.Context;

import com.mz.report.Event;

import java.util.Map;

public class Event_None extends Event {

	@Override
	public void onEvent(Context context, String event,
			Map<String, Object> mapExt) {
	}

}
