/*
 * Forwards a named game event with its attributes to Umeng, converting every attribute value to a
 * string first.
 */
package com.mz.report.umeng;

import android.content.Context;

import com.mz.baseutils.BaseLog;
import com.mz.baseutils.StringUtil;
import com.mz.report.Event;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Event_UMeng extends Event {

	@Override
	public void onEvent(Context context, String event, Map<String, Object> mapExt) {
		BaseLog.d("report", "发生事件：" + event);
		// A null attribute map means nothing is sent at all, not even the bare event name.
		if (mapExt != null) {
			Map<String, String> map_ekv = new HashMap<String, String>();
			Set<Map.Entry<String, Object>> set = mapExt.entrySet();
			
			for(Map.Entry<String, Object> entry : set) {
				BaseLog.d("report", "key：" + entry.getKey());
				BaseLog.d("report", "value：" + entry.getValue());
				// Skips entries with a blank key or a null value.
				if (entry != null && !StringUtil.IsBlank(entry.getKey()) && entry.getValue() != null) {
					// Values are stringified with toString, so an Integer 3 becomes "3"; duplicate
					// keys cannot arise because the source is already a map.
					map_ekv.put(entry.getKey(), entry.getValue().toString());
				}
			}

			MobclickAgent.onEvent(context, event, map_ekv);
		}
	}

}
