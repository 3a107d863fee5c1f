/*
 * Base for the game's dialogs. Both constructors apply a style, either a default or the caller's,
 * and block cancelling by back key or outside touch. They then hand a layout inflater to the
 * subclass's onSetContent.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.mz.res.cn.R;

public abstract class MyDialog extends Dialog {

	public MyDialog(Activity activity) {
		super(activity, R.style.mydialog);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// onSetContent runs inside this constructor, before any subclass constructor body has set
		// its fields, so it must not depend on them.
		onSetContent(inflater);

	}

	public MyDialog(Activity activity, int dialogStyle) {
		super(activity, dialogStyle);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onSetContent(inflater);

	}

	protected abstract void onSetContent(LayoutInflater inflater);
}
