/*
 * Same pattern as MyDialog2, with a fixed third style. Cancelling is blocked, and onSetContent
 * runs during construction before subclass fields exist.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.mz.res.cn.R;

public abstract class MyDialog3 extends Dialog {

	public MyDialog3(Context context) {

		super(context, R.style.mydialog3);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onSetContent(inflater);
	}

	abstract protected void onSetContent(LayoutInflater inflater);
}
