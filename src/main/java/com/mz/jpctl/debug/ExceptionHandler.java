/*
 * Handles uncaught exceptions by reducing the throwable to its innermost cause and passing it to
 * an optional callback. It then builds a text trace of the type, message and stack frames and
 * shows it in a non-cancelable dialog on a new looper thread. Pressing the button ends the process
 * with System.exit(0), and so does any failure while showing the dialog.
 */
package com.mz.jpctl.debug;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.WindowManager;

import com.mz.jpctl.R;

/**
 * 崩溃异常捕获
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private String mErrorTrace;
	private Context mContext;
	private CallBack mCallBack;
	
	public ExceptionHandler(Context context)
	{
		mContext = context;
	}
	
	public void setCallBack(CallBack cb)
	{
		mCallBack = cb;
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex)
	{
		ex.printStackTrace();
		
		// Walks getCause() down to the deepest cause; for example, a RuntimeException wrapping an
		// IOException yields the IOException, and that trace is the one shown.
		Throwable preEx = ex;
		while ((ex = ex.getCause()) != null)
		{
			preEx = ex;
		}
		
		ex = preEx;
		
		if(mCallBack != null)
		{
			mCallBack.onExceptionHappen(mContext, ex);
		}
		
		StackTraceElement[] ste = ex.getStackTrace();
		String msg = ex.getMessage();
		// Class.toString() gives "class X", so the prefix is stripped to leave the bare class
		// name.
		String type = ex.getClass().toString().replace("class ", "");
		mErrorTrace = "" + type + ": " + (msg == null ? "" : msg) + "\n";
		for (StackTraceElement s : ste)
		{
			mErrorTrace += s.toString() + "\n";
		}

		// 在新线程中弹出崩溃对话框，点击按钮后结束进程
		new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					// The new thread needs its own Looper so the dialog can be built and its
					// button events delivered; Looper.loop() then blocks this thread until the
					// process exits.
					Looper.prepare();

					Dialog d = new AlertDialog.Builder(mContext).setTitle(mContext.getText(R.string.crash_title))
							.setCancelable(false).setMessage(mErrorTrace)
							.setNeutralButton(mContext.getText(R.string.crash_btn), new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface paramDialogInterface, int paramInt)
								{									
									System.exit(0);
								}
							}).create();

					WindowManager.LayoutParams lp = d.getWindow().getAttributes();
					lp.type = 2010;
					d.getWindow().setAttributes(lp);
					d.show();

					Looper.loop();

				}
				catch (Exception e)
				{
					WLog.e("" + mContext.getText(R.string.crash_print));
					e.printStackTrace();

					System.exit(0);
				}
			}
		}.start();
	}
	
	public interface CallBack
	{
		void onExceptionHappen(Context context , Throwable ex);
	}
}
