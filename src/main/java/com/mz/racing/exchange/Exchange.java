/*
 * Runs the redeem-code flow: show() opens an input dialog, a code of the right length goes through
 * getExchangeThread to ExchangeService, and handleResult either toasts an error or passes the
 * reward string to ResultUtil.give and reports the code as used on a separate thread. A failed-try
 * counter and a lockout timestamp are kept in the "tries" SharedPreferences, so the limit survives
 * restarts; three counted failures block further tries for thirty minutes. The input dialog is
 * kept open across clicks by flipping its mShowing flag through reflection. Every helper fetches
 * the current MainActivity from GameInterface rather than holding one.
 */
package com.mz.racing.exchange;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.InputType;
import android.text.method.NumberKeyListener;
import android.widget.EditText;
import android.widget.Toast;

import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.res.cn.R;

import java.lang.reflect.Field;

public class Exchange {
	/** 记录重试次数的 SharedPreferences 文件名 */
	private static final String PREF_NAME = "tries";

	/** 最大试次 */
	private static final int MAX_RETRY = 3;

	/** 重试间隔(半小时) */
	private static final long RETRY_INTERVAL = 30 * 60 * 1000;
	
	/** 现正显示中? */
	private boolean mIsShowing;

	/** 是否正在验证网络请求等待中 */
	protected boolean isLoading = false;

	/** 加载对话框 */
	protected AlertDialog progressDialog;

	/** 输入对话框 */
	protected AlertDialog inputDialog;

	private String APP_TYPE = null;// 自身的packname，用来区分平台

	private String APP_VERSION = null;// 该应用自身的版本号

	private String currCode = null; // 当前输入的兑换码

	/** 兑换码长度 */
	private final int CODE_LENGTH = 8;

	/**
	 * Caches the package name and versionName sent with every request; missing package info
	 * becomes a RuntimeException, and a null versionName becomes the text "null" through the + ""
	 * concatenation.
	 */
	public Exchange() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		String appPackage = activity.getPackageName();
		this.APP_TYPE = appPackage;
		try {
			PackageInfo pi = activity.getPackageManager().getPackageInfo(
					appPackage, PackageManager.GET_CONFIGURATIONS);
			this.APP_VERSION = pi.versionName + "";
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("版本号未获取到:" + e.getMessage());
		}
	}

	/**
	 * Runs on the UI thread from onPostExecute. null and "-1" share one message, only "-2" counts
	 * toward the retry limit, "-3" and "-4" just toast, and any other string is taken as the
	 * reward payload; on every failure the input dialog stays open for another try.
	 */
	public void handleResult(String result) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// 解析网络状态与结果
		if (result == null) {
			showNotify(activity.getString(R.string.string_des_48));
		} else if (result.equals("-2")) {
			showNotify(activity.getString(R.string.string_des_49));
			increaseTryTimes();
		} else if (result.equals("-3")) {
			showNotify(activity.getString(R.string.string_des_50));
		} else if (result.equals("-4")) {
			showNotify(activity.getString(R.string.string_des_51));
		} else if (result.equals("-1")) {
			showNotify(activity.getString(R.string.string_des_48));
		} else {
			// The OK click earlier set mShowing to false, so without restoring it the dismiss
			// below would leave the dialog on screen.
			setDialogClosable(inputDialog, true);
			inputDialog.dismiss();

			// 发货
			ResultUtil.give(activity, result);

			// 清零尝试次数
			setTryTimes(0);

			mIsShowing = false;
			// 通知服务器该兑换码已使用
			new Thread(new Runnable() {

				@Override
				public void run() {
					ExchangeService exchgServ = new ExchangeService();
					exchgServ.setExchangeCodeUsed(APP_TYPE, APP_VERSION,
							currCode);
				}
			}).start();
		}
	}

	/**
	 * Expects execute(app type, version, code) in that order, matching getExchangeResult's
	 * parameters; isLoading stays true from onPreExecute until handleResult has finished.
	 */
	class getExchangeThread extends AsyncTask<String, Void, String> {

		public getExchangeThread() {

		}

		// 第一个执行方法
		@Override
		protected void onPreExecute() {

			MainActivity activity = GameInterface.getInstance().getMainActivity();
			isLoading = true;

			// 显示请稍等对话框
			progressDialog = new ProgressDialog(activity);
			progressDialog.setTitle(activity.getString(R.string.string_des_46));
			progressDialog.setMessage(activity.getString(R.string.string_des_47));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			super.onPreExecute();
		}

		// 第二个执行方法,onPreExecute()执行完后执行
		@Override
		protected String doInBackground(String... params) {
			ExchangeService exchgServ = new ExchangeService();
			return exchgServ.getExchangeResult(params[0], params[1], params[2]);
		}

		// 第三个执行方法
		@Override
		protected void onPostExecute(String result) {
			if (result != null)
				System.out.println("result:" + result);

			// 关闭请稍等对话框
			progressDialog.dismiss();

			// 处理结果
			handleResult(result);

			isLoading = false;
			super.onPostExecute(result);
		}

	}

	/**
	 * Builds a fresh EditText and dialog on every call and does nothing while one is already open.
	 */
	public void show() {
		if (!mIsShowing) {
			mIsShowing = true;

			final MainActivity activity = GameInterface.getInstance()
					.getMainActivity();
			final EditText input = new EditText(activity);
			input.setSingleLine();
			input.setKeyListener(new NumberKeyListener() {

				@Override
				public int getInputType() {
					return InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
				}

				@Override
				protected char[] getAcceptedChars() {
					// Fills 62 characters from ASCII offsets: index 0 gives 97 ('a'), index 26
					// gives 65 ('A'), index 52 gives 48 ('0') and index 61 gives '9'.
					char[] chars = new char[62];

					for (int i = 0; i < 26; ++i)
						chars[i] = (char) (i + 97); // 小写字母

					for (int i = 26; i < 52; ++i)
						chars[i] = (char) (i + 65 - 26); // 大写字母

					for (int i = 52; i < 62; ++i)
						chars[i] = (char) (i + 48 - 26 - 26); // 数字

					return chars;
				}
			});
			AlertDialog.Builder builder = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(R.string.string_des_52))
					.setMessage(
							activity.getString(R.string.string_des_53)
									+ activity.getResources().getString(
											R.string.app_name)
									+ "游戏兑换码, 兑换奖品")
					.setIcon(android.R.drawable.ic_dialog_info).setView(input)
					.setPositiveButton(activity.getString(R.string.string_des_57),

					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							boolean canTry = false;

							// While a request is pending canTry stays false, so a repeated click
							// starts nothing.
							if (!isLoading) {
								if (getTryTimes() < MAX_RETRY) {
									canTry = true;
								} else { // 尝试超过最大次数
									// The lockout clock starts at the first click made after the
									// limit is reached, not at the failed try: the stored -1 is
									// replaced by now, so that click sees 0 ms elapsed and is
									// refused.
									long time = getLastTryTime();
									long currTime = System.currentTimeMillis();

									if (time < 0) {
										time = System.currentTimeMillis();
										setLastTryTime(time);
									}

									// More than 1,800,000 ms must pass; then the counter and
									// timestamp are reset and this click goes ahead as a fresh
									// try.
									if ((currTime - time) > RETRY_INTERVAL) { // 可重试
										canTry = true;

										setTryTimes(0);
										setLastTryTime(-1);
									} else {
										// Division binds before concatenation, so RETRY_INTERVAL /
										// 60000 puts 30 into the message.
										showNotify(activity.getString(R.string.string_des_54)
												+ MAX_RETRY
												+ "次, "
												+ RETRY_INTERVAL
												/ (1000 * 60) + "分钟后再试!");

										// Restoring mShowing lets this click close the dialog, and
										// clearing mIsShowing lets show() open a new one later.
										setDialogClosable(dialog, true);
										mIsShowing = false;
									}
								}
							}

							if (canTry) {
								// 保持对话框不关闭
								setDialogClosable(dialog, false);

								String code = input.getText().toString();

								// A wrong length costs a try without contacting the server, and
								// the dialog stays open because mShowing was just cleared.
								if (code.length() != CODE_LENGTH) { // 兑换码长度不对
									showNotify(activity.getString(R.string.string_des_55));
									increaseTryTimes();

									return;
								}

								// Kept so the used-code report in handleResult sends the code that
								// was redeemed.
								currCode = code;
								new getExchangeThread().execute(APP_TYPE,
										APP_VERSION, code);

							}
						}
					}

					).setNegativeButton(activity.getString(R.string.string_des_56),

					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							setDialogClosable(dialog, true);
							mIsShowing = false;
						}
					});

			inputDialog=builder.create();
			inputDialog.setCanceledOnTouchOutside(false);
			// With back key and outside touch both blocked, only the buttons end the flow and
			// reset mIsShowing.
			inputDialog.setCancelable(false);
			inputDialog.show();
		}

	}

	/**
	 * 获取上次兑换时间
	 */
	private long getLastTryTime() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		SharedPreferences spref = activity.getSharedPreferences("tries",
				Context.MODE_PRIVATE);
		// -1 means no lockout is running; onClick writes the current time on the first locked-out
		// click and writes -1 again once the interval has passed.
		return spref.getLong("LastTryTime", -1);
	}

	/**
	 * 获取尝试输入兑换码的次数(兑换码长度不对或兑换失败时会自增)
	 */
	private int getTryTimes() {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		SharedPreferences spref = activity.getSharedPreferences("tries",
				Context.MODE_PRIVATE);
		return spref.getInt("TryTimes", 0);
	}

	/**
	 * 自增尝试输入兑换码的次数
	 */
	private void increaseTryTimes() {
		// commit() writes synchronously, so the next getTryTimes call already sees the new count.
		int curr = getTryTimes();

		setTryTimes(++curr);
	}

	/**
	 * 通过反射修改对话框的 mShowing, 控制点击按钮后对话框是否关闭
	 */
	private void setDialogClosable(DialogInterface dialog, boolean state) {
		// Looks for mShowing on the direct superclass of the dialog's runtime class; if it is not
		// found there, the exception is only printed and the flag stays as it was.
		try {
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(dialog, state);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置上次兑换时间
	 */
	private void setLastTryTime(long time) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		SharedPreferences spref = activity.getSharedPreferences("tries",
				Context.MODE_PRIVATE);
		spref.edit().putLong("LastTryTime", time).commit();
	}

	/**
	 * 设置尝试输入兑换码的次数
	 */
	private void setTryTimes(int times) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		SharedPreferences spref = activity.getSharedPreferences("tries",
				Context.MODE_PRIVATE);
		spref.edit().putInt("TryTimes", times).commit();
	}

	/**
	 * 显示通知
	 */
	private void showNotify(String msg) {
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
	}
}
