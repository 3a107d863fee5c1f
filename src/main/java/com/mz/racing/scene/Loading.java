/*
 * Shows a full-screen loading dialog with a random tip and a percent bar during scene setup. The
 * class is a lazily created singleton. Its constructor reads the tip XML at once, so the race
 * activity must already be set when createSingleton runs. start() and setProgess() post their work
 * to the activity's decor view, so all dialog access runs on the UI thread. Progress calls posted
 * after start() run after the dialog views are looked up. exit() dismisses the dialog and clears
 * the instance, so the next createSingleton picks a new tip.
 */
package com.mz.racing.scene;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.badlogic.gdx.math.MathUtils;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlParser;
import com.mz.racing.constant.Constant;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.DialogLoading;
import com.mz.racing.view2d.util.ProgressBarView;
import com.mz.res.cn.R;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.NodeList;

public class Loading {

	/**
	 * Shared instance; null before createSingleton and after exit.
	 */
	private static Loading mInstance;
	private DialogLoading dialog;
	private ProgressBarView mProgressBarView;
	private TextView2 mLoadingPercent;
	private String mTip;
	
	
	static final String TIP_FILE_PATH = "record/loadingTips.xml";
	static final String XML_TIP_ELEMENT = "tip";
	
	/**
	 * The tip is chosen once, when the singleton is built, and reused each time the dialog is
	 * shown.
	 */
	private Loading() {
		mTip = getRandomTip();
	}

	public static void createSingleton() {
		if (mInstance == null) {
			mInstance = new Loading();
		}
	}
	
	public static Loading getSingleton() {
		if (mInstance == null) {
			throw new RuntimeException("should call Loading.createSingleton() first!");
		}
		return mInstance;
	}
	
	public void exit() {
		if (dialog != null) {
			dialog.dismiss();
		}
		mProgressBarView = null;
		mLoadingPercent = null;
		dialog = null;
		// Clearing the instance makes getSingleton throw until createSingleton is called again.
		mInstance = null;
		ZLog.d("view2d", "close loading view");
	}
	
	/**
	 * The value is captured as final so the posted runnable uses the value passed to this call,
	 * not a later one.
	 */
	public void setProgess(final int progress) {
		Activity activity = GameInterface.getInstance().getRaceActivity();		
		activity.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				mLoadingPercent.setText("Loading" + progress + "%");
                // At 99 the bar is drawn two steps lower, at 97, while the text still reads 99%.
                if (progress == 99) {
                    mProgressBarView.updateProgress(progress - 2);
                }else{
                    mProgressBarView.updateProgress(progress);
                }
			}
		});
	}
	
	/**
	 * Picks one tip element's text at random from the tip XML.
	 */
	private String getRandomTip() {
        Activity activity = GameInterface.getInstance().getRaceActivity();
        Res.LoadInfo loadInfo = Res.getLoadInfo(TIP_FILE_PATH);
		InputStream in = Res.loadFile(activity, loadInfo.loadFile, loadInfo.loadType);
		XmlParser xml = new XmlParser(in);
		
		NodeList tipList = xml.getRoot().getElementsByTagName(XML_TIP_ELEMENT); 
        int len = tipList.getLength();
		// MathUtils.random(int) includes both ends, so with 5 tips this yields an index from 0 to
		// 4.
		int selectIndex = MathUtils.random(len-1);
        try {
    		in.close();
        }catch(IOException e) {
        	e.printStackTrace();
        }
		// The stream is closed before the tip text is read; the parsed node list is used instead
		// of the stream.
		return tipList.item(selectIndex).getTextContent();
	}
	
	/**
	 * Deferred to the UI thread because the dialog must be created and shown there.
	 */
	public void start() {
		Activity activity = GameInterface.getInstance().getRaceActivity();		
		activity.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				showLoadingView();
			}
		});
	}
	/**
	 * Sizes the dialog window to the full screen and keeps the screen on while loading.
	 */
	private void showLoadingView() {
        int width = Constant.screenWidthPx;
        int height = Constant.screenHeightPx;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        
        lp.width = width;
		lp.height = height;
		lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

		Activity activity = GameInterface.getInstance().getRaceActivity();		
        DialogLoading.Builder builder = new DialogLoading.Builder(activity);
        dialog = builder.create();
        Window window = dialog.getWindow();
       	window.setAttributes(lp);
       	
       	// show random tip
       	TextView2 tipView = (TextView2) builder.getLayout().findViewById(R.id.loadingTipText);
		tipView.setText(mTip);
       	
        // The progress views are looked up only after show(); setProgess relies on these fields
        // being set by then.
        dialog.show();
        
        // percent progress
        mProgressBarView = (ProgressBarView) builder.getLayout().findViewById(R.id.progressBarView);
        mLoadingPercent = (TextView2) builder.getLayout().findViewById(R.id.loadingInfo);
		ZLog.d("view2d", "show loading view");
	}

}
