/*
 * Shows one reward or unlock hint from a map of pending hints and chains the rest into further
 * dialogs. The constructor takes the map's first entry, turns it into an icon and HTML text
 * through getHintContent, removes that entry from the caller's map and keeps the map. When the
 * hint names the car or character page, the dismiss button gets HintClickListener, which first
 * moves the main activity to that page with the right id; otherwise it calls onClickSureBtn. Both
 * paths then open a new MyDialogHint on the same shrinking map, or, once it is empty, may destroy
 * HintDialogSystem.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mz.gui.customview.RelativeButton;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.Car;
import com.mz.racing.view2d.init2d.Person;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.selectcharacter.SelectCharacter;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class MyDialogHint extends MyDialog
{
	/**
	 * Remaining hints: the same map object the caller passed, already without this dialog's entry;
	 * each chained dialog removes one more.
	 */
	private Map<Object, Integer> mNextHintInfo;
	/**
	 * When true, a dialog that empties the queue does not destroy HintDialogSystem; chained
	 * dialogs are always created with false.
	 */
	private boolean mFlag;
	/**
	 * Icon resource id; -1 leaves the avatar view's background unchanged.
	 */
	private int mDrawable = -1;
	private String mHintDesc = null;
	/**
	 * Page to open on confirm; stays PAGE_NONE for item hints and for every key except 350 to 353
	 * and 360.
	 */
	private MainActivity.EPAGE mNextPage;
	/**
	 * Car or character id written into PlayerInfo or passed to the page on confirm.
	 */
	private int mID;
	/**
	 * Listener on the dismiss button, reused by onBackPressed and cleared in dismiss.
	 */
	private View.OnClickListener mClickListener;
	private ImageView mHintLight;
	protected Activity mActivity;

	public MyDialogHint(Activity activity, Map<Object, Integer> hintInfo, boolean flag) {
		super(activity);
		mActivity = activity;
		mNextPage = MainActivity.EPAGE.PAGE_NONE;

		// Only the first entry in the map's iteration order is shown; with an empty map no
		// content, views or listener are set up.
		Iterator<Entry<Object, Integer>> iter = hintInfo.entrySet().iterator();
		if (iter.hasNext()) {
			Entry<Object, Integer> entry = iter.next();
			getHintContent(entry);
			// Removing the entry before any chained dialog is built makes the queue advance: the
			// next dialog's iterator then yields the following entry.
			hintInfo.remove(entry.getKey());
			mNextHintInfo = hintInfo;
			mFlag = flag;
			
			initHintView();
		}
	}

	/**
	 * 初始化提示界面
	 */
	protected void initHintView() {
		mHintLight = (ImageView) findViewById(R.id.hint_light);
		
		RelativeButton hintDismiss = (RelativeButton) findViewById(R.id.dialog_hint_dismiss);
		// The page-switching listener is used only when the hint names a page and the main
		// activity exists; otherwise confirm just advances the queue.
		if (mNextPage != MainActivity.EPAGE.PAGE_NONE && (GameInterface.getInstance().getMainActivity() != null)) {
			mClickListener = new HintClickListener();
			hintDismiss.setOnClickListener(mClickListener);
		}
		else {
			mClickListener = new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0) {
					SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
					onClickSureBtn();
				}
			};
			hintDismiss.setOnClickListener(mClickListener);
		}
		
		ImageView hintAvatar = (ImageView) findViewById(R.id.dialog_hint_avatar);
		if (mDrawable != -1)
			hintAvatar.setBackgroundResource(mDrawable);
		
		TextView hintDesc = (TextView) findViewById(R.id.dialog_hint_desc);
		hintDesc.setText(Html.fromHtml(mHintDesc));
		
		//设置动画
		final Animation lightRotate = AnimationUtils.loadAnimation(GameInterface.getInstance().getRunningActivity(), R.anim.anim_hint_light_rotate);
		// Linear interpolation keeps the light rotating at constant speed; the close paths clear
		// it.
		lightRotate.setInterpolator(new LinearInterpolator());
		mHintLight.startAnimation(lightRotate);
	}

	/**
	 * 获取提示界面相关内容
	 */
	protected void getHintContent(Entry<Object, Integer> entry) {
		Object type = entry.getKey();
		// EItemType keys are items: the icon comes from the item definition and the text from its
		// name, e.g. a value of 3 gives "Name x3".
		if (type instanceof EItemType)
		{
			ItemDefine item = PlayerInfo.getInstance().getItemDefine((EItemType) type);
			mDrawable = item.getIconNormalId();
			mHintDesc = item.getName() + " x" + entry.getValue();
		}
		else {
			getCorrespondingContent(entry);
		}
	}

	/**
	 * 非道具类提示信息内容
	 */
	protected void getCorrespondingContent(Entry<Object, Integer> entry) {
		// Any other key must be an Integer or the cast throws ClassCastException; a key with no
		// case leaves the icon at -1 and the text null.
		int type = (Integer)entry.getKey();
		switch (type) {
		// Keys 350/352 and 351/353 share a target page and lookup and differ only in the prefix
		// string; the entry value is the character or car id.
		case 350:
			mNextPage = MainActivity.EPAGE.PAGE_SELECT_CHARACTER;
			mID = entry.getValue();
			Person p = Util.getPersonDataById(entry.getValue());
			mDrawable = p.getAvatar();
			mHintDesc = mActivity.getString(R.string.string_des_108) + getContext().getResources().getString(p.getName());
			break;
			
		case 351:
			mNextPage = MainActivity.EPAGE.PAGE_SELECT_CAR;
			mID = entry.getValue();
			Car c = Util.getCarDataById(entry.getValue());
			mDrawable = c.getImg();
			mHintDesc = mActivity.getString(R.string.string_des_109) + getContext().getResources().getString(c.getName());
			break;
			
		case 352:
			mNextPage = MainActivity.EPAGE.PAGE_SELECT_CHARACTER;
			mID = entry.getValue();
			p = Util.getPersonDataById(entry.getValue());
			mDrawable = p.getAvatar();
			mHintDesc = mActivity.getString(R.string.string_des_110) + getContext().getResources().getString(p.getName());
			break;
			
		case 353:
			mNextPage = MainActivity.EPAGE.PAGE_SELECT_CAR;
			mID = entry.getValue();
			c = Util.getCarDataById(entry.getValue());
			mDrawable = c.getImg();
			mHintDesc = mActivity.getString(R.string.string_des_111) + getContext().getResources().getString(c.getName());
			break;

		case 354:
			mDrawable = R.drawable.gift_dialog_juese;
			mHintDesc = mActivity.getString(R.string.string_des_112);
			break;
			
		case 355:
			mDrawable = R.drawable.gift_dialog_allcar;
			mHintDesc = mActivity.getString(R.string.string_des_113);
			break;

		case 356:
			mDrawable = R.drawable.gift_dialog_allweapon;
			mHintDesc = mActivity.getString(R.string.string_des_114);
			break;

		case 357:
			mDrawable = R.drawable.gift_dialog_alleqiup;
			mHintDesc = mActivity.getString(R.string.string_des_115) + "  x" + entry.getValue();
			break;

		case 358:
			mDrawable = R.drawable.item_gold_texture;
			mHintDesc = mActivity.getString(R.string.string_des_58) + " x" + entry.getValue();
			break;

		case 360:
			mNextPage = MainActivity.EPAGE.PAGE_SELECT_CAR;
			// The fixed id 7, not the entry value, is the car to select.
			mID = 7;
			mDrawable = R.drawable.obtain_all;
			mHintDesc = mActivity.getString(R.string.string_des_116);
			break;

		case 363:
			mDrawable = R.drawable.vip_tip;
			// The entry value fills %s, e.g. a value of 30 puts " 30" followed by string_des_118
			// inside the green bold tag.
			mHintDesc = String.format("VIP" + mActivity.getString(R.string.string_des_117) + "<font color='#00ff00'><b> %s" + mActivity.getString(R.string.string_des_118) + "</b></font> !", entry.getValue());
			break;

		case 364:
			mDrawable = Util.getUnlockSkillImg(entry.getValue());
			mHintDesc = mActivity.getString(R.string.string_des_119);
			break;

		case 365:
			mDrawable = R.drawable.game_weapon_cobweb;
			mHintDesc = String.format(mActivity.getString(R.string.string_des_120) + "<font color='#00ff00'><b>" + mActivity.getString(R.string.string_des_121) + "</b></font>" + " !", entry.getValue());
			break;
			
		case 366:
			mDrawable = R.drawable.game_weapon_crossbow;
			mHintDesc = String.format(mActivity.getString(R.string.string_des_120) + "<font color='#00ff00'><b>" + mActivity.getString(R.string.string_des_98) + "</b></font>" + " !", entry.getValue());
			break;
		}
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_hint);
	}

	/**
	 * 需要一直提示时，需要打开下一页
	 */
	protected void onClickSureBtn() {
		// Chained dialogs pass false, so with flag true and two entries the second dialog still
		// destroys HintDialogSystem; only a single-entry map with flag true skips it.
		if (!mNextHintInfo.isEmpty()) {
			new MyDialogHint(mActivity, mNextHintInfo, false).show();
		}
		else {
			if (!mFlag) {
				HintDialogSystem.getInstance().destory();
			}
		}
		// dismiss also nulls mClickListener; the light animation is stopped after it.
		dismiss();
		mHintLight.clearAnimation();
	}

	/**
	 * Confirm handler for hints with a target page: it syncs the main activity's page with the
	 * hint, then advances the queue like onClickSureBtn.
	 */
	class HintClickListener implements View.OnClickListener
	{			
		public HintClickListener() {}
		@Override
		public void onClick(View v) {
			SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);

			if (GameInterface.getInstance().getMainActivity() != null) {
				if (GameInterface.getInstance().getMainActivity().mCurrentPage == null) {
					// Without a current page the click is ignored and the dialog stays open.
					return;
				}
				if (mNextPage != MainActivity.EPAGE.PAGE_NONE) {
					// On a different page, the id is stored in PlayerInfo before onSwitch is
					// called.
					if (GameInterface.getInstance().getMainActivity().mCurPageId != mNextPage) {
						if (mNextPage == MainActivity.EPAGE.PAGE_SELECT_CAR) {
							PlayerInfo.getInstance().CAR_ID = mID;
						}
						else if (mNextPage == MainActivity.EPAGE.PAGE_SELECT_CHARACTER) {
							PlayerInfo.getInstance().PERSON_ID = mID;
						}
						else {
							throw new RuntimeException("Wrong next Page:" + mNextPage.toString());
						}

						GameInterface.getInstance().getMainActivity().onSwitch(null, mNextPage);
					} else {
						// Already on the target page: the page is refreshed in place only when the
						// id differs from the one selected.
						if (mNextPage == MainActivity.EPAGE.PAGE_SELECT_CAR) {
							// 刷新车辆
							if (PlayerInfo.getInstance().CAR_ID != mID) {
								// Unlike the character branch, CAR_ID is not written here; the
								// page gets the id through OnViewChange.
								SelectCar pageCar = (SelectCar) GameInterface.getInstance().getMainActivity().mCurrentPage;
								if (pageCar != null) {
									pageCar.OnViewChange(mID);
								}
							}
						}
						else if (mNextPage == MainActivity.EPAGE.PAGE_SELECT_CHARACTER) {
							// 刷新车手
							if (PlayerInfo.getInstance().PERSON_ID != mID) {
								PlayerInfo.getInstance().PERSON_ID = mID;
								SelectCharacter pageCharacter = (SelectCharacter)GameInterface.getInstance().getMainActivity().mCurrentPage;
								pageCharacter.updateSelectdCharacter();
							}
						}
						else {
							throw new RuntimeException("Wrong Page:" + mNextPage.toString());
						}
					}
				}
			}
			
			if (!mNextHintInfo.isEmpty()) {
				// Same chaining as onClickSureBtn, but the next dialog is built on the running
				// activity.
				new MyDialogHint(GameInterface.getInstance().getRunningActivity(), mNextHintInfo, false).show();
			}
			else {
				if (!mFlag) {
					HintDialogSystem.getInstance().destory();
				}
			}
			dismiss();
			mHintLight.clearAnimation();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Back runs the same path as the dismiss button, so the queue still advances. MyDialog is
		// not cancelable, so super.onBackPressed() does not dismiss and the listener is still set.
		mClickListener.onClick(null);
	}
	
	@Override
	public void dismiss() {
		// onBackPressed calls the listener before any dismiss, while it is still set.
		mClickListener = null;
		super.dismiss();
	}
	@Override
	public void show() {
		super.show();
		SoundPlayer.getSingleton().playSound(R.raw.voice_duobao_obtain);
	}
}
