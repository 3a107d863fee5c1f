/*
 * Builds and shows a purchase dialog for a gift pack chosen by an integer tag from 1 to 10, and
 * can also start that purchase with no dialog at all. Builder inflates gift_dialog and sets the
 * title and price images by tag. It then fills one of three item layouts from a list of name/count
 * maps. It wires the price button to a Fee payment and the close button to dismissal. The dialog
 * keeps static showing flags on StoreBuyGold and LuckActivity in step with its life. An optional
 * ExitCallBack hears onConfirm after a paid purchase and onExit after a close or a failed payment.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.mz.fee.Fee;
import com.mz.fee.Fee.PositionType;
import com.mz.fee.PayResult;
import com.mz.fee.PayResult.PayResultInfo;
import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.RelativeButton;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.store.StoreBuyGold;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

import java.util.ArrayList;
import java.util.Map;

public class MyDialogGiftContent extends MyDialog {

	public MyDialogGiftContent(Activity activity) {
		super(activity, R.style.mydialog);
		// The flag is raised when the object is built, before show() is called, so constructing a
		// dialog without showing it still marks the gift dialog as showing.
		StoreBuyGold.mIsGiftDialogShowing = true;
	}

	@Override
	protected void onSetContent(LayoutInflater layoutInflater) {
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		// Back press goes through dismiss() so that the static flags below are reset just as on
		// any other close.
		this.dismiss();
	}

	@Override
	public void dismiss() {
		super.dismiss();

		// Runs after super.dismiss() on every dismissal path: back press, the close button and a
		// payment result. Each path clears the showing flags and sets LuckActivity.isUpdate.
		LuckActivity.isShowing = false;
		LuckActivity.isUpdate = true;
		StoreBuyGold.mIsGiftDialogShowing = false;
	}

	public static class Builder {

		/**
		 * Indexed by tag - 1 in getTitleImg. The ten entries cover tags 1 to 10, so tag 3 reads
		 * index 2 (luck_item_title_classb_3). A tag outside 1..10 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		private static final int[] TITLE_RES = new int[] {
				R.drawable.luck_item_title_classc_1,
				R.drawable.luck_item_title_classb_2,
				R.drawable.luck_item_title_classb_3,
				R.drawable.luck_item_title_rose,
				R.drawable.luck_item_title_tony,
				R.drawable.luck_item_title_daoju,
				R.drawable.luck_item_title_big_daoju_lihe,
				R.drawable.luck_item_title_big_daoju_lixiang,
				R.drawable.luck_item_title_classa,
				R.drawable.luck_item_title_quanneng };

		protected ImageView2 giftDialogShouzhi;
		protected ImageView2 giftBuyLaber;
		protected Activity mActivity;
		protected int mTag;
		/**
		 * Each map is read through the keys "name" and "count". Tags 1 to 9 read entries 0 and 1.
		 * Every other tag reads entries 0 to 6, so the list must be at least that long or list.get
		 * throws.
		 */
		protected ArrayList<Map<String, String>> mList;
		protected View mRootView;

		protected ImageView2 mTitleImg;
		protected ImageView2 mPirceImg;
		protected ImageView2 mClose;
		protected RelativeButton mPriceButton;
		protected RelativeLayout2 mItemContainer;

		/**
		 * Read only inside initViews, so showDiscount must be called before create() to have any
		 * effect.
		 */
		protected boolean mbShowDiscount;

		protected PositionType mPositon;
		private ExitCallBack mCallBack;

		protected TextView2 mItem1;
		protected TextView2 mItem1_count;
		protected TextView2 mItem2;
		protected TextView2 mItem2_count;

		protected ImageView2 mItemImg;

		/**
		 * Leaves mList null and mTag at 0. create() reads both through getTitleImg and initItems,
		 * so they need values before it is called.
		 */
		public Builder(Activity activity, PositionType positon) {
			mActivity = activity;
			mPositon = positon;
		}

		public Builder(Activity activity, ArrayList<Map<String, String>> list,
				int tag, PositionType positon) {
			mActivity = activity;
			mList = list;
			mPositon = positon;
			mTag = tag;
		}

		/**
		 * The only constructor that sets mCallBack. With the other constructors, the payment
		 * result and the close button notify nobody.
		 */
		public Builder(Activity activity, ExitCallBack cb,
				ArrayList<Map<String, String>> list, int tag,
				PositionType positon) {
			mCallBack = cb;
			mActivity = activity;
			mList = list;
			mPositon = positon;
			mTag = tag;
		}

		/**
		 * 直接执行购买
		 * 
		 * @param activity
		 * @param list
		 * @param tag
		 * @param doFee
		 */
		public Builder(Activity activity, ArrayList<Map<String, String>> list,
				int tag, boolean doFee, PositionType positon) {
			mActivity = activity;
			mList = list;
			mPositon = positon;
			mTag = tag;

			// Buys immediately without building a dialog. It uses the one-argument payWithRMB, so
			// there is no dialog to dismiss and no callback. A successful purchase only grants the
			// content and calls onSuccess.
			if (doFee) {

				// Tags with a gift_payItem flag (1 to 5, 9, 10) are refused once that flag is set.
				// For example, tag 3 with gift_payItem3 true shows string_des_212 and does not
				// pay. Tags 6, 7 and 8 have no flag here and always go on to payment.
				if ((mTag == 1 && PlayerInfo.getInstance().gift_payItem1)
						|| (mTag == 2 && PlayerInfo.getInstance().gift_payItem2)
						|| (mTag == 3 && PlayerInfo.getInstance().gift_payItem3)
						|| (mTag == 4 && PlayerInfo.getInstance().gift_payItem4)
						|| (mTag == 5 && PlayerInfo.getInstance().gift_payItem5)
						|| (mTag == 9 && PlayerInfo.getInstance().gift_payItem9)
						|| (mTag == 10 && PlayerInfo.getInstance().gift_payItem10)) {
					Toast.makeText(mActivity,
							mActivity.getString(R.string.string_des_212),
							Toast.LENGTH_SHORT).show();
				} else {
					payWithRMB(tag);
				}
			}
		}

		public MyDialogGiftContent create() {
			// The constructor raises StoreBuyGold.mIsGiftDialogShowing before the content exists.
			// The caller still has to call show() on the result.
			MyDialogGiftContent rt = new MyDialogGiftContent(mActivity);
			setContentView(rt);
			return rt;
		}

		/**
		 * Empty hook that both payWithRMB variants call after LuckActivity.giveContent, so a
		 * subclass can react to a completed purchase.
		 */
		public void onSuccess() {

		}

		public void showDiscount(boolean show) {
			mbShowDiscount = show;
		}

		protected void setContentView(Dialog dialog) {
			// Inflated with no parent, then attached as the whole dialog content.
			mRootView = LayoutInflater.from(mActivity).inflate(
					R.layout.gift_dialog, null);
			dialog.setContentView(mRootView);

			// Must come before initItems, because initItems looks up rows through mItemContainer,
			// which is assigned in initViews.
			initViews(dialog);

			initItems(mTag, mList);
		}

		protected void initViews(final Dialog dialog) {

			// When baiHong is false, the pointer image is shown with the game_shake animation and
			// the buy label switches to huoqu_hong. When it is true, the pointer is hidden. The
			// animation is loaded with the activity GameInterface reports as running, not with
			// mActivity.
			if (!PlayerInfo.getInstance().baiHong) {
				giftDialogShouzhi = (ImageView2) mRootView
						.findViewById(R.id.gift_dialog_shouzhi);
				giftDialogShouzhi.setVisibility(View.VISIBLE);

				Activity activity = GameInterface.getInstance()
						.getRunningActivity();
				Animation animShake = (Animation) AnimationUtils.loadAnimation(
						activity, R.anim.game_shake);

				giftDialogShouzhi.startAnimation(animShake);

				giftBuyLaber = (ImageView2) mRootView
						.findViewById(R.id.gift_buy_laber);
				giftBuyLaber.setBackgroundResource(R.drawable.huoqu_hong);
			} else {
				giftDialogShouzhi = (ImageView2) mRootView
						.findViewById(R.id.gift_dialog_shouzhi);
				giftDialogShouzhi.setVisibility(View.GONE);
			}

			mPriceButton = (RelativeButton) mRootView
					.findViewById(R.id.gift_dialog_center_item_price);
			mPirceImg = (ImageView2) mRootView
					.findViewById(R.id.gift_dialog_center_item_price_value);
			// The price value image shows only when baiHong is true. Otherwise it is INVISIBLE, so
			// it keeps its space in the layout.
			if (PlayerInfo.getInstance().baiHong) {
				mPirceImg.setVisibility(View.VISIBLE);
			} else {
				mPirceImg.setVisibility(View.INVISIBLE);
			}

			mItemContainer = (RelativeLayout2) mRootView
					.findViewById(R.id.gift_dialog_center_item_container);
			mClose = (ImageView2) mRootView
					.findViewById(R.id.gift_dialog_top_close);
			if (!PlayerInfo.getInstance().baiHong) {
				mClose.setBackgroundResource(R.drawable.gift_dialog_top_close_hong);
			}
			mTitleImg = (ImageView2) mRootView
					.findViewById(R.id.gift_dialog_top_type);

			// This only ever switches the discount view on. When mbShowDiscount is false, the
			// visibility set in the layout is left as is.
			if (mbShowDiscount) {
				mRootView.findViewById(R.id.gift_discount).setVisibility(
						View.VISIBLE);
			}

			mTitleImg.setBackgroundResource(getTitleImg(mTag));
			// Uses the same tag - 1 row as the title, taken from LuckActivity.IITEMS column 3.
			mPirceImg.setBackgroundResource(getPriceImg(mTag));

			mPriceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Cleared on every click, including the case where the purchase is refused
					// with a toast.
					Util.isShowGift = false;

					if ((mTag == 1 && PlayerInfo.getInstance().gift_payItem1)
							|| (mTag == 2 && PlayerInfo.getInstance().gift_payItem2)
							|| (mTag == 3 && PlayerInfo.getInstance().gift_payItem3)
							|| (mTag == 4 && PlayerInfo.getInstance().gift_payItem4)
							|| (mTag == 5 && PlayerInfo.getInstance().gift_payItem5)
							|| (mTag == 9 && PlayerInfo.getInstance().gift_payItem9)
							|| (mTag == 10 && PlayerInfo.getInstance().gift_payItem10)) {
						Toast.makeText(mActivity,
								mActivity.getString(R.string.string_des_212),
								Toast.LENGTH_SHORT).show();
					} else {
						SoundPlayer.getSingleton().playSound(
								R.raw.voice_btn_click);

						// Passes the dialog so that either payment outcome dismisses it and
						// reaches the callback.
						payWithRMB(mTag, dialog);
					}
				}
			});

			mClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears Util.isShowGift and StoreBuyGold.mIsGiftDialogShowing here as well as
					// in dismiss(), then reports onExit, never onConfirm.
					if (dialog != null) {
						SoundPlayer.getSingleton().playSound(
								R.raw.voice_btn_click);
						dialog.dismiss();
						Util.isShowGift = false;
						StoreBuyGold.mIsGiftDialogShowing = false;
						if (mCallBack != null) {
							mCallBack.onExit();
						}

					}
				}
			});

		}

		protected void initItems(int tag, ArrayList<Map<String, String>> list) {
			// Tags 7 and 8 get the two-line big-item layout. Tags 1 to 6 and 9 get the two-row
			// layout. Any other tag, in practice 10, gets the four-row layout.
			if (isStyle1(tag)) {
				// 大道具礼包
				getStyle1View(tag, list);
			} else if (isStyle2(tag)) {
				// 普通礼包
				getStyle2View(tag, list);
			} else {
				// 惊喜礼包
				getStyle4View(list);
			}
		}

		/**
		 * 左边是图，图下有背景
		 * 
		 * <p>
		 * 右边有两条道具数量
		 */
		protected void getStyle1View(int tag, ArrayList<Map<String, String>> list) {

			// Shows only the item1 block and hides item4 and item2. Counts are shown as a tab then
			// "X", so a count of "5" becomes "\tX5".
			View v = mItemContainer.findViewById(R.id.item1);
			mItemContainer.findViewById(R.id.item4).setVisibility(View.GONE);
			mItemContainer.findViewById(R.id.item2).setVisibility(View.GONE);

			ImageView2 itemImg = (ImageView2) v.findViewById(R.id.item_img);

			TextView2 itemText1 = (TextView2) v.findViewById(R.id.item_text_1);
			TextView2 itemText2 = (TextView2) v
					.findViewById(R.id.item_text_2);

			TextView2 itemCount1 = (TextView2) v
					.findViewById(R.id.item_text_count);
			TextView2 itemCount2 = (TextView2) v
					.findViewById(R.id.item_text_2_count);

			Map<String, String> map = list.get(0);
			itemText1.setText(map.get("name"));
			itemCount1.setText("\tX" + map.get("count"));

			Map<String, String> map1 = list.get(1);
			itemText2.setText(map1.get("name"));
			itemCount2.setText("\tX" + map1.get("count"));

			// Tags 7 and 8 set the same background image. Other tags, which isStyle1 never routes
			// here, keep the layout default.
			if (tag == 7) {
				itemImg.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
			} else if (tag == 8) {
				itemImg.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
			}

		}

		/**
		 * 左边是图，中间是内容，右边是概率
		 * 
		 * @param tag
		 * @param list
		 */
		protected void getStyle2View(int tag, ArrayList<Map<String, String>> list) {

			// Fills the two rows gift_dialog_item_1 and gift_dialog_item_2 inside item2, one list
			// entry each: entry 0 in the first row, entry 1 in the second.
			View v = mItemContainer.findViewById(R.id.item2).findViewById(
					R.id.gift_dialog_item_1);
			mItemContainer.findViewById(R.id.item4).setVisibility(View.GONE);
			mItemContainer.findViewById(R.id.item1).setVisibility(View.GONE);

			ImageView2 itemImg = (ImageView2) v.findViewById(R.id.item_img);
			TextView2 itemText1 = (TextView2) v.findViewById(R.id.item_text_1);

			TextView2 itemCount1 = (TextView2) v
					.findViewById(R.id.item_text_count);

			Map<String, String> map = list.get(0);
			itemText1.setText(map.get("name"));
			itemCount1.setText("\tX" + map.get("count"));

			// Unlike style 1 and style 4, this sets the image content rather than the background.
			// A tag with no branch, such as 7, keeps the layout default.
			if (tag == 1) {
				itemImg.setImageResource(R.drawable.item_xiaguangfeilui_b_texture);
			} else if (tag == 2) {
				itemImg.setImageResource(R.drawable.item_gold_texture);
			} else if (tag == 3) {
				itemImg.setImageResource(R.drawable.item_gold_texture);
			} else if (tag == 4) {
				itemImg.setImageResource(R.drawable.rose);
			} else if (tag == 5) {
				itemImg.setImageResource(R.drawable.tony);
			} else if (tag == 6) {
				itemImg.setImageResource(R.drawable.gift_dialog_alleqiup);
			} else if (tag == 9) {
				itemImg.setImageResource(R.drawable.item_gold_texture);
			}

			v = mItemContainer.findViewById(R.id.item2).findViewById(
					R.id.gift_dialog_item_2);

			ImageView2 view = (ImageView2) v.findViewById(R.id.item_probality);

			itemImg = (ImageView2) v.findViewById(R.id.item_img);
			itemText1 = (TextView2) v.findViewById(R.id.item_text_1);

			itemCount1 = (TextView2) v.findViewById(R.id.item_text_count);

			Map<String, String> map1 = list.get(1);

			itemText1.setText(map1.get("name"));
			itemCount1.setText("\tX" + map1.get("count"));

			// Second-row image per tag. The choices differ from the first row except that tag 6
			// reuses gift_dialog_alleqiup in the first row.
			if (tag == 1) {
				itemImg.setImageResource(R.drawable.game_card_moto_upgrade_c);
			} else if (tag == 2) {
				itemImg.setImageResource(R.drawable.item_linghun_c_texture);
			} else if (tag == 3) {
				itemImg.setImageResource(R.drawable.item_feierlang_b_texture);
			} else if (tag == 4) {
				itemImg.setImageResource(R.drawable.game_weapon_crossbow);
			} else if (tag == 5) {
				itemImg.setImageResource(R.drawable.game_weapon_cobweb);
			} else if (tag == 6) {
				itemImg.setImageResource(R.drawable.item_baohu_texture);
			} else if (tag == 9) {
				itemImg.setImageResource(R.drawable.item_heiyeqishi_a_texture);
			}

		}

		/**
		 * 四组内容：角色、赛车、武器、装备
		 * 
		 * @param list
		 */
		protected void getStyle4View(ArrayList<Map<String, String>> list) {

			// Uses seven list entries over four rows. Entries 0 and 1 go to row 1, entry 2 to row
			// 2 (its second line is hidden), entries 3 and 4 to row 3, and entries 5 and 6 to row
			// 4. Counts here read "\tX " with a trailing space.
			mItemContainer.findViewById(R.id.item1).setVisibility(View.GONE);

			mItemContainer.findViewById(R.id.item2).setVisibility(View.GONE);

			View v = mItemContainer.findViewById(R.id.item4).findViewById(
					R.id.gift_dialog_item_1);
			ImageView2 itemImg = (ImageView2) v.findViewById(R.id.item_img);
			TextView2 itemText1 = (TextView2) v.findViewById(R.id.item_text_1);
			TextView2 itemText2 = (TextView2) v.findViewById(R.id.item_text_2);

			TextView2 itemCount1 = (TextView2) v
					.findViewById(R.id.item_text_count);
			TextView2 itemCount2 = (TextView2) v
					.findViewById(R.id.item_text_2_count);

			Map<String, String> map = list.get(0);

			itemText1.setText(map.get("name"));
			itemCount1.setText("\tX " + map.get("count"));

			Map<String, String> map1 = list.get(1);

			itemText2.setText(map1.get("name"));
			itemCount2.setText("\tX " + map1.get("count"));

			itemImg.setBackgroundResource(R.drawable.gift_dialog_juese);

			v = mItemContainer.findViewById(R.id.item4).findViewById(
					R.id.gift_dialog_item_2);
			ImageView2 itemImg1 = (ImageView2) v.findViewById(R.id.item_img);
			TextView2 itemText11 = (TextView2) v.findViewById(R.id.item_text_1);
			TextView2 itemText21 = (TextView2) v.findViewById(R.id.item_text_2);

			TextView2 itemCount11 = (TextView2) v
					.findViewById(R.id.item_text_count);
			TextView2 itemCount21 = (TextView2) v
					.findViewById(R.id.item_text_2_count);

			Map<String, String> map2 = list.get(2);

			itemText11.setText(map2.get("name"));
			itemCount11.setText("\tX " + map2.get("count"));

			// Row 2 carries a single item, so its second name and count are removed from the
			// layout rather than left blank.
			itemText21.setVisibility(View.GONE);
			itemCount21.setVisibility(View.GONE);

			itemImg1.setBackgroundResource(R.drawable.gift_dialog_allcar);

			v = mItemContainer.findViewById(R.id.item4).findViewById(
					R.id.gift_dialog_item_3);
			ImageView2 itemImg2 = (ImageView2) v.findViewById(R.id.item_img);
			TextView2 itemText12 = (TextView2) v.findViewById(R.id.item_text_1);
			TextView2 itemText22 = (TextView2) v.findViewById(R.id.item_text_2);

			TextView2 itemCount12 = (TextView2) v
					.findViewById(R.id.item_text_count);
			TextView2 itemCount22 = (TextView2) v
					.findViewById(R.id.item_text_2_count);

			Map<String, String> map3 = list.get(3);

			itemText12.setText(map3.get("name"));
			itemCount12.setText("\tX " + map3.get("count"));

			Map<String, String> map4 = list.get(4);

			itemText22.setText(map4.get("name"));
			itemCount22.setText("\tX " + map4.get("count"));

			itemImg2.setBackgroundResource(R.drawable.gift_dialog_allweapon);

			v = mItemContainer.findViewById(R.id.item4).findViewById(
					R.id.gift_dialog_item_4);
			ImageView2 itemImg3 = (ImageView2) v.findViewById(R.id.item_img);
			TextView2 itemText13 = (TextView2) v.findViewById(R.id.item_text_1);
			TextView2 itemText23 = (TextView2) v.findViewById(R.id.item_text_2);

			TextView2 itemCount13 = (TextView2) v
					.findViewById(R.id.item_text_count);
			TextView2 itemCount23 = (TextView2) v
					.findViewById(R.id.item_text_2_count);

			Map<String, String> map5 = list.get(5);

			itemText13.setText(map5.get("name"));
			itemCount13.setText("\tX " + map5.get("count"));

			Map<String, String> map6 = list.get(6);

			itemText23.setText(map6.get("name"));
			itemCount23.setText("\tX " + map6.get("count"));
			itemImg3.setBackgroundResource(R.drawable.gift_dialog_alleqiup);
		}

		protected boolean isStyle1(int tag) {
			// Must stay disjoint from isStyle2, since initItems tests this first.
			return (tag == 7) || (tag == 8);
		}

		protected boolean isStyle2(int tag) {
			return (tag == 1) || (tag == 2) || (tag == 3) || (tag == 4)
					|| (tag == 5) || (tag == 6) || (tag == 9);
		}

		protected int getTitleImg(int tag) {
			// The tag is 1-based. Tag 1 maps to index 0.
			return TITLE_RES[tag - 1];
		}

		protected int getPriceImg(int tag) {
			// Each IITEMS row is indexed by tag - 1. Column 3 holds the price image, column 2 the
			// content image and column 4 the discount image. Column 5 acts as a hot flag that is
			// on whenever it is non-zero.
			return LuckActivity.IITEMS[tag - 1][3];
		}

		protected int getContentImg(int tag) {
			return LuckActivity.IITEMS[tag - 1][2];
		}

		protected int getDiscountImg(int tag) {
			return LuckActivity.IITEMS[tag - 1][4];
		}

		protected boolean showHotImg(int tag) {
			return LuckActivity.IITEMS[tag - 1][5] != 0;
		}

		protected void payWithRMB(final int tag, final Dialog dialog) {
			// On success this grants the pack, toasts string_des_211 and calls onSuccess, then
			// dismisses and reports onConfirm. On failure it dismisses and reports onExit. The
			// callback runs only when a dialog was supplied.
			PayResult pr = new PayResult() {
				@Override
				public void paySuccess() {
					LuckActivity.giveContent(tag);
					Toast.makeText(mActivity,
							mActivity.getString(R.string.string_des_211),
							Toast.LENGTH_SHORT).show();
					Builder.this.onSuccess();
					if (dialog != null) {
						dialog.dismiss();

						if (mCallBack != null) {
							mCallBack.onConfirm();
						}
					}
				}

				@Override
				public void payFail(Context context, PayResultInfo info) {
					// Keeps PayResult's default failure handling before closing the dialog.
					super.payFail(context, info);
					if (dialog != null) {
						dialog.dismiss();

						if (mCallBack != null) {
							mCallBack.onExit();
						}
					}
				}
			};
			// Charges the pay item LuckActivity maps to this tag at entry point mPositon. The
			// outcome arrives later through pr, not as a return value.
			Fee.getSingleton().pay(
					mActivity,
					LuckActivity.getPayItemByTag(tag),
					pr,
					mPositon);
		}

		protected void payWithRMB(final int tag) {
			// No payFail override, so a failed payment here gets only PayResult's default
			// behaviour.
			PayResult pr = new PayResult() {
				@Override
				public void paySuccess() {
					LuckActivity.giveContent(tag);
					Builder.this.onSuccess();
				}
			};
			Fee.getSingleton().pay(
					mActivity,
					LuckActivity.getPayItemByTag(tag),
					pr,
					mPositon);
		}
	}

	/**
	 * onConfirm follows a successful payment made from the dialog. onExit follows the close button
	 * or a failed payment from the dialog.
	 */
	public interface ExitCallBack {
		public void onConfirm();

		public void onExit();
	}

}
