package com.mz.report;

import com.mz.baseutils.StringUtil;

public abstract class Mission {
	/**
	 * 任务开始
	 * @param MissionId 关卡ID
	 */
	public abstract void onBegin(String MissionId);
	/**
	 * 任务失败
	 * @param MissionId 关卡ID
	 */
	public abstract void onFailed(String MissionId,String reason);
	/**
	 * 任务完成
	 * @param MissionId 关卡ID
	 */
	public abstract void onCompleted(String MissionId);
	
	/**
	 * Removes full-width colons and ASCII spaces. A blank id comes back unchanged, including null.
	 */
	public String missionNameFormat(String missionId) {
		String mission_id = missionId;
		if (!StringUtil.IsBlank(mission_id)) {
			mission_id = mission_id.replaceAll("：", "").replaceAll(" ", "");
		}
		return mission_id;
	}
}
