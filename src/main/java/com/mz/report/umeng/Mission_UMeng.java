/*
 * Maps mission begin, completion and failure onto the Umeng game agent's level start, finish and
 * fail calls, using the name produced by the inherited missionNameFormat.
 */
package com.mz.report.umeng;

import com.mz.baseutils.BaseLog;
import com.mz.report.Mission;
import com.umeng.analytics.game.UMGameAgent;

public class Mission_UMeng extends Mission {

	@Override
	public void onBegin(String missionId) {
		UMGameAgent.startLevel(missionNameFormat(missionId));
		BaseLog.d("report", "任务开始: " + missionNameFormat(missionId));
	}

	@Override
	public void onCompleted(String missionId) {
		BaseLog.d("report", "任务成功: " + missionNameFormat(missionId));
		UMGameAgent.finishLevel(missionNameFormat(missionId));
	}

	@Override
	public void onFailed(String missionId, String cause) {
		BaseLog.d("report", "任务失败: " + missionNameFormat(missionId) + "，原因: " + cause);
		// The failure cause is only logged; the game agent receives the mission name alone.
		UMGameAgent.failLevel(missionNameFormat(missionId));
	}

}
