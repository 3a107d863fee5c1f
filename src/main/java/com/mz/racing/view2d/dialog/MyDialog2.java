/*
 * Same pattern as MyDialog, but it takes any Context and a fixed second style. Cancelling is
 * blocked, and onSetContent runs from the constructor before subclass fields are set.
 */
package com.mz.racing.view2d.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

import com.mz.res.cn.R;

public abstract class MyDialog2 extends Dialog {
	
	public MyDialog2(Context context) {
		
		super(context, R.style.mydialog2);

		setCancelable(false);
		setCanceledOnTouchOutside(false);

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		onSetContent(inflater);

	}

	protected abstract void onSetContent(LayoutInflater inflater);
}
