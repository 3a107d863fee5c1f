/*
 * Offers WeChat sharing as a dialog with two share icons and a close button. Either icon opens a
 * text-entry AlertDialog whose share button sends the typed text through WXEntry, with a flag set
 * by which icon was tapped. After a share request is sent, the first one on a new day draws an
 * item from wxrewardpool, grants it, shows it in a MyDialogHint and saves player data. The pool is
 * created in the constructor before the views, and the last drawn reward is held in mWxRewardInfo.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mz.gui.customview.ImageView2;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.third.WXEntry;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.mz.racing.wxrewardpool.wxRewardInfo;
import com.mz.racing.wxrewardpool.wxrewardpool;
import com.mz.res.cn.R;

import java.util.HashMap;
import java.util.Map;

public class WXIconDialog extends Dialog{
	private SharedListener wxListerner = null;
	private wxrewardpool mWxrewardpool;
	private wxRewardInfo mWxRewardInfo;
	public WXIconDialog(Activity activity) {
		
		super(activity,R.style.mydialog);
		InitRewardPool(activity);
		InitView();
		
	}

	public void InitView(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout1 = inflater.inflate(R.layout.dialog_wx_icon, null);
		
		ImageView wxFriend = (ImageView) layout1.findViewById(R.id.dialog_share_wx);
		wxFriend.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The text dialog is built from this dialog's context before this dialog dismisses
				// itself.
				ShareTextDialog(getContext(), false);
				dismiss();
			}
		});

		ImageView2 wxFriends = (ImageView2) layout1.findViewById(R.id.dialog_share_friend);		
		wxFriends.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ShareTextDialog(getContext(), true);
				dismiss();
			}
		});
		
		
		
		View closeButton = layout1.findViewById(R.id.dialog_wx_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				dismiss();
			}
		});
        
		setContentView(layout1);
	}
	
	private void InitRewardPool(Activity activity) {
		mWxrewardpool = new wxrewardpool(activity);
	}

	public static interface SharedListener
	{
		public void onMessage(Message msg);
	}

	public void setOnSharedListener(SharedListener sl)
	{
		wxListerner=sl;
	}

	private void ShareTextDialog(Context context, final Boolean friendsShare) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = (LayoutInflater) (context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dialog_wx_share, null);

		final EditText et = (EditText) view.findViewById(R.id.wx_share_text);
		
		// The positive button only closes the dialog; all the sharing work sits on the negative
		// button.
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("分享",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						WXEntry.WXShare wxs = WXEntry.getSingleton().getWXShare();

						// When the client is not installed, only a toast is shown and no reward
						// check runs.
						if (!wxs.CheckInstall()) {
							Toast.makeText(getContext(), "微信客户端未安装，请确认",
									Toast.LENGTH_SHORT).show();
						} else {

							// The listener reports cancel, deny and unknown outcomes as toasts,
							// and success shows nothing. The reward below does not wait for any of
							// these results.
							wxs.SetWXListerner(new WXEntry.WXListener() {

										public void cancel() {
											Toast.makeText(getContext(), "发送取消",
													Toast.LENGTH_SHORT).show();
										}

										public void deny() {
											Toast.makeText(getContext(), "发送被拒绝",
													Toast.LENGTH_SHORT).show();
										}

										public void unkown() {
											Toast.makeText(getContext(), "未知错误",
													Toast.LENGTH_SHORT).show();
										}

										public void success() {
											
										}
									});

							// The flag chosen by the tapped icon is set before ShareWeb sends the
							// edited text.
							wxs.Share2Friend(friendsShare);

							wxs.ShareWeb(et.getText().toString());

							dialog.dismiss();
							
							//每天首次分享获得奖励
							long day1 = Util.getDay();
							long day2 = PlayerInfo.getInstance().mShareWxDate;
							// Util.getDay and mShareWxDate are compared as day numbers. With a
							// stored 100 and today 101 the difference is 1, so a reward is given
							// and 101 is stored. A second share on day 101 gives 0 and no reward.
							if((day1-day2) >= 1){
								PlayerInfo.getInstance().mShareWxDate = day1;
								mWxRewardInfo = mWxrewardpool.getRewardItem();
								giveRewardForPlayer(mWxRewardInfo.getIndex(),mWxRewardInfo.getNumber());
								
								// giveRewardForPlayer has already saved through this dialog's
								// context; this second save runs only when a running activity
								// exists.
								final Activity activity = GameInterface.getInstance().getRunningActivity();
								if(activity != null) {				
									Init.save(activity);						
								}
							}
							
						}
					}
				});

		builder.setView(view);

		AlertDialog ad = builder.create();
		ad.setInverseBackgroundForced(true);
		ad.setTitle("激情与速度");
		ad.show();
	}

	/**
	 * 给玩家相应的道具
	 * @param index
	 * @param num
	 */
	private void giveRewardForPlayer(int index,int num){
		// Each pool index adds its reward and builds one HintInfo. Indexes 2 and 10 to 18 all give
		// gold. Indexes 19 and 20 give fixed cars 3 and 5 and also write them into mCarIdArray
		// slots 0 and 1. Any other index throws.
		HintInfo[] hintInfo;
		switch (index) {
		case 1:
			GameInterface.addItemNumber(EItemType.ETHUNDER, num, 0);
			hintInfo = new HintInfo[]{
				new HintInfo(EItemType.ETHUNDER, num)};
			break;
		case 2:
			GameInterface.addGold(num, null);
			hintInfo = new HintInfo[]{
					new HintInfo(358, num)};
			break;
		case 3:
			GameInterface.addItemNumber(EItemType.E_C_RENT_CARD,num,0);
			hintInfo = new HintInfo[]{
					new HintInfo(EItemType.E_C_RENT_CARD, num)};
			break;
		case 4:
			GameInterface.addItemNumber(EItemType.EMICRO_AIR_VEHICLE,num,0);
			hintInfo = new HintInfo[]{
					new HintInfo(EItemType.EMICRO_AIR_VEHICLE, num)};
			break;
		case 5:
			GameInterface.addItemNumber(EItemType.EDEFENSE,num,0);
			hintInfo = new HintInfo[]{
					new HintInfo(EItemType.EDEFENSE, num)};
			break;
		case 6:
			GameInterface.addItemNumber(EItemType.EITEM_KEEP_CARD,num,0);
			hintInfo = new HintInfo[]{
					new HintInfo(EItemType.EITEM_KEEP_CARD, num)};
			break;
		case 7:
			GameInterface.addItemNumber(EItemType.EGEAR,num,0);
			hintInfo = new HintInfo[]{
					new HintInfo(EItemType.EGEAR, num)};
			break;
		case 8:
			GameInterface.addItemNumber(EItemType.E_B_RENT_CARD,num,0);
			hintInfo = new HintInfo[]{
					new HintInfo(EItemType.E_B_RENT_CARD, num)};
			break;
		case 9:
			GameInterface.addItemNumber(EItemType.EARMOR,num,0);
			hintInfo = new HintInfo[]{
					new HintInfo(EItemType.EARMOR, num)};
			break;
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
			GameInterface.addGold(num, null);
			hintInfo = new HintInfo[]{
					new HintInfo(358, num)};
			break;
		case 19:
			PlayerInfo.getInstance().obtainCar(getContext(),3);
			hintInfo = new HintInfo[]{new HintInfo(353, 3)};
			GameInterface.getInstance().mCarIdArray[0] = 3; 
			break;
		case 20:
			PlayerInfo.getInstance().obtainCar(getContext(),5);
			hintInfo = new HintInfo[]{new HintInfo(353, 5)};
			GameInterface.getInstance().mCarIdArray[1] = 5;
			break;
		default:
			throw new RuntimeException("错误的微信分享奖品Index"+index);
		}
		Activity activity = GameInterface.getInstance().getRaceActivity();
		// Keys are the HintInfo types, so two hints of the same type would keep only the later
		// value; each case here builds a single hint.
		Map<Object, Integer> mHintInfo = new HashMap<Object, Integer>();
		for(int i = 0; i < hintInfo.length; ++i) {
			mHintInfo.put(hintInfo[i].mType, hintInfo[i].mValue);
		}
		new MyDialogHint(activity, mHintInfo,true).show();
		// Saves after the hint dialog is shown, so the granted items persist.
		Init.save(getContext());
	}
	
}
