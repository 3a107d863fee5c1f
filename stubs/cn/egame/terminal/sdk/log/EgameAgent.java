// Stand-in for the egame (China Telecom) SDK's session logging agent; does nothing.
package cn.egame.terminal.sdk.log;

import android.content.Context;

public final class EgameAgent {
	private EgameAgent() {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
