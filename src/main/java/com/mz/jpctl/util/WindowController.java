/*
 * Controls a floating game view added through WindowManager: it moves, scales, centers, shows,
 * hides and removes it. The public ASYNC_ methods build new LayoutParams and post them as messages
 * to a Handler on the main looper. LayoutCallBack then applies each message on the main thread,
 * checks the GameConfig move and scale flags again, and calls the one stored RelayoutListener.
 * Touch dragging keeps mStartMove set from one event to the next. Screen size comes from
 * PlatformInfo, and the window's size and position are read from the view itself.
 */
package com.mz.jpctl.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.mz.jpctl.config.GameConfig;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.platform.PlatformInfo;

import java.lang.reflect.Field;

public final class WindowController {
	/**
	 * Equals the literal 1 that ASYNC_relayout puts in msg.what.
	 */
	public static final int MSG_RELAYOUT = 1;
	private static final int MSG_REMOVE = 3;
	private static final int MSG_SET_VISIBLE = 2;
	private boolean mCanMoveWindowByTouch;
	private Context mContext;
	private View mGameWindow;
	private GameConfig mGameConfig;
	private Handler mMainThreadHandler;
	private RelayoutListener mRelayoutListener;
	private WindowManager mWindowManager;
	private boolean mStartMove = false;
	/**
	 * Zero means the height has not been read yet, so getStatusBarHeight fills this on its first
	 * call.
	 */
	private int mCachedStatusBarHeight = 0;

	public WindowController(View v, Context context, GameConfig config) {
		mGameWindow = v;
		mGameConfig = config;
		mContext = context;
		mWindowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// The handler is bound to the main looper, so every window update runs there whatever
		// thread calls the ASYNC_ methods.
		mMainThreadHandler = new Handler(context.getMainLooper(),
				new LayoutCallBack());
		WLog.d("game window origin pos.x: " + getWindowPositon().x);
		WLog.d("game window origin pos.y: " + getWindowPositon().y);
	}

	/**
	 * Changes the view's own current LayoutParams object, not a copy from getLayoutParams(). The
	 * float distances are truncated on the int += step, so x=10 moved by 2.7 becomes 12.
	 */
	public void ASYNC_moveWindowBy(PointF distance) {
		if (mGameConfig.canWindowMove()) {
			LayoutParams params = (LayoutParams) mGameWindow
					.getLayoutParams();
			params.x += distance.x;
			params.y += distance.y;
			if (params.x < 0)
				params.x = 0;
			if (params.y < 0)
				params.y = 0;
			// The right edge keeps the whole window on screen: with a screen width of 1080 and a
			// window width of 280, x is capped at 800.
			if (params.x > getScreenWidth() - getWindowWidth())
				params.x = getScreenWidth() - getWindowWidth();
			if (params.y > getScreenHeight())
				params.y = getScreenHeight();

			ASYNC_relayout(params);
		}
	}

	public void ASYNC_relayout(LayoutParams params) {
		ASYNC_relayout(params, (RelayoutListener) null);
	}

	/**
	 * The listener goes into a single field, which replaces any earlier one, and null clears it.
	 * The handler reads the field when the message runs, so it calls whichever listener is set at
	 * that moment.
	 */
	public void ASYNC_relayout(LayoutParams lp, RelayoutListener listener) {
		setRelayoutListener(listener);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.obj = lp;
		Debug.assertTrue(lp.width > 0);
		Debug.assertTrue(lp.height > 0);
		mMainThreadHandler.sendMessage(msg);
	}

	/**
	 * 停止系统悬浮窗的使用
	 */
	public void ASYNC_removeWindow() {
		Message msg = Message.obtain();
		msg.what = MSG_REMOVE;
		mMainThreadHandler.sendMessage(msg);
	}

	public void ASYNC_scaleWindow(int targetWidth, int targetHeight) {
		if (mGameConfig.canWindowScale()) {
			LayoutParams lp = getLayoutParams();
			lp.width = targetWidth;
			lp.height = targetHeight;

			ASYNC_relayout(lp);
		}
	}

	/**
	 * 视窗以中下为基准点对其
	 * */
	public void ASYNC_scaleWindowWithTheSameBottomCenter(int targetWidth,
			int targetHeight) {
		// Like the other scale methods this one does nothing when scaling is off.
		if (!mGameConfig.canWindowScale())
			return;
		// Keeps the bottom center fixed: going from 200x100 to 300x150 moves x by -50 and y by
		// -50.
		LayoutParams lp = getLayoutParams();
		lp.x -= (targetWidth - lp.width) / 2;
		lp.y -= targetHeight - lp.height;
		lp.width = targetWidth;
		lp.height = targetHeight;
		ASYNC_relayout(lp, null);
	}

	/**
	 * 视窗以中心为基准点对齐 target 缩放目标尺寸
	 */
	public void ASYNC_scaleWindowWithTheSameCenter(int targetWidth,
			int targetHeight) {
		Log.d("window", "ASYNC_scaleWindowWithTheSameCenter");

		if (!mGameConfig.canWindowScale()) {
			Log.d("window",
					"can't scale window beacause GameConfig.canWindowScale == false");

		} else {
			// Keeps the center fixed: going from 200x100 to 300x150 moves x by -50 and y by -25.
			LayoutParams lp = getLayoutParams();
			lp.x -= (targetWidth - lp.width) / 2;
			lp.y -= (targetHeight - lp.height) / 2;
			lp.width = targetWidth;
			lp.height = targetHeight;

			ASYNC_relayout(lp);
		}
	}

	/**
	 * Use setVisible directly when already on the main thread; this version posts the change to
	 * it.
	 */
	public void ASYNC_setVisible(boolean visible) {
		WLog.d("WindowController: ASYNC_setVisible: " + visible);
		Message msg = Message.obtain();
		msg.what = MSG_SET_VISIBLE;
		msg.obj = visible;
		mMainThreadHandler.sendMessage(msg);
	}

	public boolean canMoveWindowByTouch() {
		return mCanMoveWindowByTouch;
	}

	public void clearRelayoutListener() {
		setRelayoutListener(null);
	}

	public View getGameWindow() {
		return mGameWindow;
	}

	public LayoutParams getLayoutParams() {
		// Returns a new copy, so callers can edit it without touching the view until a relayout
		// applies it. The cast assumes the view's params are WindowManager.LayoutParams.
		LayoutParams lp = new LayoutParams();
		lp.copyFrom((android.view.WindowManager.LayoutParams) mGameWindow
				.getLayoutParams());
		return lp;
	}
	
	/**获取状态栏高度*/
	public int getStatusBarHeight() {
		// If the real height is 0, the lookup runs again on every call.
		if (mCachedStatusBarHeight != 0)
			return mCachedStatusBarHeight;
		
		// Reads the resource id of the status_bar_height dimension by reflection and turns it into
		// pixels. Any failure along the way is rethrown unchecked.
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object ob = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(ob).toString());
			mCachedStatusBarHeight = mContext.getResources().getDimensionPixelSize(x);
			return mCachedStatusBarHeight;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Uses the on-screen location plus half the size: position (100,200) with size 300x150 gives
	 * (250,275).
	 */
	public Point getWindowCenter() {
		int offsetX = getWindowPositon().x + getWindowWidth() / 2;
		int offsetY = getWindowPositon().y + getWindowHeight() / 2;
		return new Point(offsetX, offsetY);
	}

	public int getWindowHeight() {
		return mGameWindow.getHeight();
	}

	/**
	 * This is the location on screen, which can differ from the LayoutParams x/y that the move
	 * methods change.
	 */
	public Point getWindowPositon() {
		int[] pos = new int[2];
		mGameWindow.getLocationOnScreen(pos);
		return new Point(pos[0], pos[1]);
	}

	public int getWindowWidth() {
		return mGameWindow.getWidth();
	}

	/**
	 * Only computes the params; the caller must pass them to ASYNC_relayout. A null layout makes
	 * the switch throw NullPointerException.
	 */
	public LayoutParams makeLayoutParams(WindowLayout layout) {
		LayoutParams params = getLayoutParams();

		switch (layout) {
		//居中
		case CENTER:
			Log.d("window", "窗口居中前， x: " + getWindowPositon().x);
			Log.d("window", "窗口居中前，y: " + getWindowPositon().y);
			
			// With a 1080x1920 screen and a 280x400 window, this gives x=400 and y=760.
			params.x = (getScreenWidth() - getWindowWidth()) / 2;
			params.y = (getScreenHeight() - getWindowHeight()) / 2;
			break;
		//水平居中，位置同之前
		case HORIZONTAL_CENTER:
			// Leaves y as it was in the copied params.
			params.x = (getScreenWidth() - getWindowWidth()) / 2;
			Log.d("window", "窗口水平居中， x: " + params.x);
			break;

		default:
			throw new RuntimeException("invaild WindowLayout param: " + layout);
		}
		 
		return params;
	}

	public void moveWindowByTouch(TouchData data) {
		if (canMoveWindowByTouch()) {
			// Once a move passes the threshold, mStartMove stays true for later events, even small
			// ones, until the finger lifts or a second finger touches.
			if (data.isMoveEnough()) {
				mStartMove = true;
			}
			// This check comes after the threshold check, so an up or multi-touch event ends the
			// drag without moving, even if it moved enough.
			if (data.isTouchUp() || data.isTouchMulit()) {
				mStartMove = false;
			}
			if (mStartMove) {
				ASYNC_moveWindowBy(calcMoveDistance(data));
			}
		}
	}

	public void setMoveWindowByTouch(boolean canMove) {
		mCanMoveWindowByTouch = canMove;
	}

	public void setRelayoutListener(RelayoutListener listener) {
		mRelayoutListener = listener;
	}

	public void setVisible(boolean visible) {
		if (!visible) {
			mGameWindow.setVisibility(View.GONE);
			WLog.d("WindowController: game window GONE: " + visible);
		}
		else {
			mGameWindow.setVisibility(View.VISIBLE);
			WLog.d("WindowController: game window VISIBLE: " + visible);
		}
	}

	private static PointF calcMoveDistance(TouchData eventData) {
		float xMovDis = eventData.getMoveDistanceX();
		float yMovDis = eventData.getMoveDistanceY();
		return new PointF(xMovDis, yMovDis);
	}

	private static int getScreenHeight() {
		return PlatformInfo.getSingleton().getScreenHeight();
	}

	private static int getScreenWidth() {
		return PlatformInfo.getSingleton().getScreenWidth();
	}

	public static enum WindowLayout {
		HORIZONTAL_CENTER, CENTER;
	}

	private class LayoutCallBack implements Handler.Callback {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REMOVE:
				Log.d("window", "remove game view");
				mWindowManager.removeViewImmediate(mGameWindow);
				break;

			case MSG_RELAYOUT:
				LayoutParams params = (LayoutParams) msg.obj;
				relayout(params);
				if (mRelayoutListener != null)
					mRelayoutListener.onRelayoutFinish();
				break;

			case MSG_SET_VISIBLE:
				boolean visible = ((Boolean) msg.obj).booleanValue();
				setVisible(visible);
				break;
			}
			// Returning false means the Handler's own handleMessage also runs after this callback.
			return false;
		}

		/**
		 * Applied on the main thread, this enforces the config flags again, so ASYNC_relayout
		 * callers that skip the checks cannot resize or move a locked window.
		 */
		private void relayout(LayoutParams params) {
			LayoutParams orginLayoutParams = (LayoutParams) mGameWindow
					.getLayoutParams();
			if (!mGameConfig.canWindowScale()) {
				params.width = orginLayoutParams.width;
				params.height = orginLayoutParams.height;
			}
			if (!mGameConfig.canWindowMove()) {
				params.x = orginLayoutParams.x;
				params.y = orginLayoutParams.y;
			}
			mWindowManager.updateViewLayout(mGameWindow, params);
		}

	}

	/**
	 * Called on the main thread after updateViewLayout has been given the new params.
	 */
	public static interface RelayoutListener {
		void onRelayoutFinish();
	}

}
