/*
 * Mission reporter that ignores begin, completion and failure notices for every mission id.
 */
package com.mz.report.none;

import com.mz.report.Mission;

public class Mission_None extends Mission {

	@Override
	public void onBegin(String missionId) {
	}

	@Override
	public void onCompleted(String missionId) {
	}

	@Override
	public void onFailed(String missionId, String cause) {
	}

}
