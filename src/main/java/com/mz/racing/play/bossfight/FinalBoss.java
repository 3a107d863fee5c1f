/*
 * Final boss AI that, on init, shifts its model's center offset by -300 along z.
 */
package com.mz.racing.play.bossfight;

public class FinalBoss extends BossAiBase {

	@Override
	protected void onInit() {
		super.onInit();
		((BossComModel3D) mBossModel).setCenterOffset(0, 0, -300);
	}

	@Override
	protected void onUpdate(long delta) {
		super.onUpdate(delta);

	}

}
