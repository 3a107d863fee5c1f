/*
 * Builds a loading dialog that back cannot cancel. The Builder inflates the loading layout from an
 * Activity. create() sets that layout's progress bar to 0 of 100 and makes it the content of a new
 * DialogLoading. The key listener consumes only the search key, so other keys get the dialog's
 * default handling.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.mz.racing.view2d.util.ProgressBarView;
import com.mz.res.cn.R;

public class DialogLoading extends Dialog {

	public DialogLoading(Context context, int theme) {
		super(context, theme);
		this.setCancelable(false);
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});
	}

	public static class Builder {
		public Builder(Activity context) {
			this.context = context;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated once per Builder; each create() reuses this same view, and getLayout
			// returns it.
			layout = (RelativeLayout) inflater.inflate(R.layout.loading, null);
		}

		public DialogLoading create() {

			DialogLoading dialog = new DialogLoading(context, R.style.loding);

			setContentLayout(dialog);// 设置内容布局

			return dialog;
		}

		public View getLayout() {
			return layout;
		}

		private Activity context;

		public View layout;

		/**
		 * The maximum is set before the update so that 0 is read against a 100 range. The cast
		 * expects the layout to hold a ProgressBarView with this id.
		 */
		private void setContentLayout(Dialog dialog) {
			ProgressBarView barView = (ProgressBarView) layout.findViewById(R.id.progressBarView);
			barView.setMaxProgress(100);

			barView.updateProgress(0);

			dialog.setContentView(layout);
		}
	}
}
