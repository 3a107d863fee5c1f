// Stand-in for the egame (China Telecom) billing SDK. Billing is not rebuilt: every pay answers
// unpaid (payFailed), unless a test has called succeedNextPayForTest(), which only tests may call.
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.Map;

public final class EgamePay {
	/** Error code given to payFailed: no carrier billing on this host. */
	public static final int PAY_NOT_AVAILABLE = -1;

	private static boolean sNextPaySucceeds = false;

	private EgamePay() {
	}

	public static void init(Activity activity) {
	}

	/** For tests only: the next pay reports a payment. */
	public static void succeedNextPayForTest() {
		sNextPaySucceeds = true;
	}

	/**
	 * The listener is called before pay returns, on the caller's thread, and payCancel is never
	 * called, whereas the SDK answers later from its own payment screen.
	 */
	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		if (sNextPaySucceeds) {
			sNextPaySucceeds = false;
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, PAY_NOT_AVAILABLE);
		}
	}

	/** Asks as the SDK's exit dialog would: OK calls exit, Cancel calls cancel. */
	public static void exit(Activity activity, final EgameExitListener listener) {
		new AlertDialog.Builder(activity)
				.setMessage("Exit?")
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.exit();
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.cancel();
					}
				})
				.show();
	}

	/** Stands for the SDK's more-games screen: a plain dialog that OK closes. */
	public static void moreGame(Activity activity) {
		new AlertDialog.Builder(activity)
				.setMessage("More games")
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
