/*
 * Shows, after a race, up to six item types picked up during it, each with its count. For a lost
 * race it adds a keep-card button. If the player has a permanent keep card or at least one keep
 * card, the button spends one card (unless permanent), commits the picked objects through
 * GameInterface, saves and closes. Otherwise it opens a discounted gift-pack dialog whose confirm
 * does the same. The actived flag lets the buttons, close and back dismiss the dialog only once.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mz.fee.Fee;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.resource.RandomCreateObjects.PICKABLE_ITEM_TYPE;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.game.FinishNormal;
import com.mz.racing.view2d.game.FinishPickUpAllItem;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.res.cn.R;

import java.util.ArrayList;

public class MyDialog3UseItemObtainCard extends MyDialog {

	/**
	 * True until the first close; it guards onClosePage and onBackPressed so dismissal happens at
	 * most once.
	 */
	private boolean actived;

	private FinishPickUpAllItem mFinishPickUpAllItem;
	/**
	 * Upper bound on item slots shown; matches the six ids in mItemViews.
	 */
	private final int SHOW_OBTAIN_NUM = 6;
	private int mPickObjectNum;
	/**
	 * Counts indexed by PICKABLE_ITEM_TYPE ordinal; replaced by the array from
	 * GameInterface.getPickedObjects() in setItemView.
	 */
	private int[] mPickObjects = new int[PICKABLE_ITEM_TYPE.values().length];
	/**
	 * Indexed by the shown count modulo 2, so index 0 serves even counts and index 1 odd ones.
	 */
	private int[] mItemNumIds = { R.id.item_2_num, R.id.item_1_num };
	private int[] mItemViews = { R.id.keep_card_dialog_item_01, R.id.keep_card_dialog_item_02, R.id.keep_card_dialog_item_03, R.id.keep_card_dialog_item_04, R.id.keep_card_dialog_item_05,
			R.id.keep_card_dialog_item_06 };

	public MyDialog3UseItemObtainCard(Activity activity, boolean defaultClick, boolean isWin, FinishNormal finishRace) {

		super(activity);
		// Overrides MyDialog's non-cancelable default so that the super call in onBackPressed can
		// actually close the dialog.
		this.setCancelable(true);

		actived = true;

		mFinishPickUpAllItem = new FinishPickUpAllItem();

		setItemView();

		final PlayerInfo.Info info = PlayerInfo.getInstance();

		// On a win the keep-card button gets no listener, leaving only close and back to dismiss.
		if (!isWin) {
			if (info.isEnablePermanentItemKeepCard() || GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD).getNumber() > 0) {

				View sureBtn = findViewById(R.id.keep_card_button);

				sureBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
						// A permanent keep card is never consumed; otherwise the count drops by
						// one, e.g. 3 becomes 2.
						if (!info.isEnablePermanentItemKeepCard()) {
							ItemDefine itemKeepCard = GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD);
							itemKeepCard.setNumber(itemKeepCard.getNumber() - 1);
						}
						// Picked objects are committed before saving so the saved state includes
						// them.
						GameInterface.processPickedObjects();
						Init.save(getContext());
						onClosePage();
					}
				});

			} else {

				View sureBtn = findViewById(R.id.keep_card_button);

				// no keep card available: offer the gift pack first
				sureBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
						// The gift dialog's onConfirm spends a card and commits just as the direct
						// path does. onExit only closes this dialog, with no commit.
						MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(GameInterface.getInstance().getRunningActivity(), new MyDialogGiftContent.ExitCallBack() {

							@Override
							public void onExit() {
								onClosePage();
							}

							@Override
							public void onConfirm() {
								if (!info.isEnablePermanentItemKeepCard()) {
									ItemDefine itemKeepCard = GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD);
									itemKeepCard.setNumber(itemKeepCard.getNumber() - 1);
								}
								GameInterface.processPickedObjects();
								Init.save(getContext());

								onClosePage();
							}
						}, LuckActivity.getContent(LuckActivity.getContentByTag(6)), 6, Fee.PositionType.FAILED);

						builder.showDiscount(true);

						builder.create().show();
					}
				});
			}
		}
		View closeBtn = findViewById(R.id.keep_card_dialog_close);

		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				onClosePage();
			}
		});
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {

		setContentView(R.layout.dialog_3button_item_check_after_race_fail);

	}

	public boolean isActived() {

		return actived;
	}

	/**
	 * Calling again is harmless: the second call finds actived false and does nothing.
	 */
	public void onClosePage() {
		if (actived) {
			actived = false;
			dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		// actived is cleared before the super call so a later onClosePage will not dismiss again.
		if (actived) {
			SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
			actived = false;
			super.onBackPressed();
		}
	}

	/**
	 * Shows the keep-card count and hides both item containers. It then collects, in enum order,
	 * the types with a nonzero count and shows the container matching the parity of the shown
	 * count. Finally it fills up to six slots with texture, name and count.
	 */
	private void setItemView() {
		TextView keepCar = (TextView) this.findViewById(R.id.keep_card_number);
		if (keepCar != null) {
			keepCar.setText("x" + GameInterface.getItemDefine(EItemType.EITEM_KEEP_CARD).getNumber());
		}

		for (int i = 0; i < mItemNumIds.length; i++) {
			if (findViewById(mItemNumIds[i]) != null) {
				findViewById(mItemNumIds[i]).setVisibility(View.INVISIBLE);
			}
		}

		// Only types with a nonzero entry in this ordinal-indexed array get a slot.
		mPickObjects = GameInterface.getPickedObjects();
		ArrayList<PICKABLE_ITEM_TYPE> itemTypes = new ArrayList<PICKABLE_ITEM_TYPE>();
		PICKABLE_ITEM_TYPE[] types = PICKABLE_ITEM_TYPE.values();

		for (int i = 0; i < types.length; ++i) {
			if (mPickObjects[types[i].ordinal()] != 0) {
				itemTypes.add(types[i]);
			}
		}
		mPickObjectNum = itemTypes.size();

		// E.g. eight picked types are capped to 6, so the first six in enum order show. Since 6 is
		// even, the two-row container is used.
		if (mPickObjectNum > SHOW_OBTAIN_NUM) {
			mPickObjectNum = SHOW_OBTAIN_NUM;
		}

		// odd counts use the single-row layout, even counts the two-row one
		int show = mPickObjectNum % 2;

		// If that container is missing, nothing shows, because both were hidden above.
		View itemView = findViewById(mItemNumIds[show]);

		if (itemView != null) {
			itemView.setVisibility(View.VISIBLE);

			View[] itemFreamViews = new View[SHOW_OBTAIN_NUM];

			for (int i = 0; i < SHOW_OBTAIN_NUM; ++i) {
				itemFreamViews[i] = itemView.findViewById(mItemViews[i]);
			}

			for (int i = 0; i < SHOW_OBTAIN_NUM; ++i) {
				// Slots past the shown count are hidden; e.g. with 3 types, slots 3 to 5 are
				// invisible.
				if (i >= mPickObjectNum) {
					if (itemFreamViews[i] != null) {
						itemFreamViews[i].setVisibility(View.INVISIBLE);
					}
				} else {
					if (itemFreamViews[i] != null) {
						itemFreamViews[i].setVisibility(View.VISIBLE);

						View texture = itemFreamViews[i].findViewById(R.id.item_fream_01);

						TextView numView = (TextView) itemFreamViews[i].findViewById(R.id.item_get_num);

						int id = mFinishPickUpAllItem.getItemResoureTexture(itemTypes.get(i));

						if (texture != null) {
							texture.setBackgroundResource(id);
						}

						int num = mPickObjects[itemTypes.get(i).ordinal()];

						TextView textView = (TextView) itemFreamViews[i].findViewById(R.id.item_name);

						// Gold puts its count into the name text and hides the separate number
						// view. Other items show their name and count in separate views.
						if (itemTypes.get(i) == PICKABLE_ITEM_TYPE.Gold) {
							String name = "金币x" + num;
							if (textView != null) {
								textView.setText(name);
							}

							if (numView != null) {
								numView.setVisibility(View.INVISIBLE);
							}

						} else {

							String name = mFinishPickUpAllItem.getItemName(itemTypes.get(i));

							if (textView != null) {
								textView.setText(name);
							}

							if (numView != null) {
								numView.setVisibility(View.VISIBLE);
								numView.setText(num + "");
							}

						}

					}
				}
			}
		}

	}

}
