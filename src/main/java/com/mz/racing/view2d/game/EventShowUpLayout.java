/*
 * Shows two short-lived race notices: an item pickup banner with icon and "name xN" text that
 * fades out, and a character skill tip made of a skill-name image plus a delayed halo animation.
 * The constructor looks up the pickup banner views and hides the banner until showPickUpItem fills
 * and animates it; reset hides it again. The skill-tip views and animations are looked up on the
 * first showSkillTip call and reused afterwards, and the end of the halo animation hides the halo
 * and the whole skill layout.
 */
package com.mz.racing.view2d.game;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.res.cn.R;

//显示赛道事件界面管理类（技能提示界面、得到物品提示界面）
public class EventShowUpLayout {
	/**
	 * Loaded once, on the first showSkillTip call, for that call's character.
	 */
	private Animation skillLighteAnim;
	private Animation skillNameAnim;

	private RelativeLayout mSkillTipLayout;
	
	private RelativeLayout mPickItemLayout;
	private TextView mPickItemText; // 捡到物品后显示文字
	private ImageView mPickItemImage; // 捡到物品后显示的图标

	//技能显示
	private RelativeLayout mSkillTipLight_tem; //光圈
	private RelativeLayout mSkillTipName_tem; //技能图标
	private ImageView mImageSkillName;
	private ImageView mImageSkill_light;

	public EventShowUpLayout(View rootView)
	{
		initItemPick(rootView);
	}
	/** 初始化捡到物品生成的View */
	private void initItemPick(View rootView) {
		mSkillTipLayout = (RelativeLayout)rootView.findViewById(R.id.SkillLayout);
		mPickItemLayout = (RelativeLayout) rootView.findViewById(R.id.PickItemLayout);
		mPickItemImage = (ImageView) mPickItemLayout.findViewById(R.id.pickItemImage);
		mPickItemText = (TextView) mPickItemLayout.findViewById(R.id.pickItemText);
		// Hidden until the first pickup; the fade-out animation does not set it back to GONE,
		// which reset does.
		mPickItemLayout.setVisibility(View.GONE);
	}

	public void onPause() {

	}
	///////////////////////////////////////////物品捡到界面提示////////////////////////////////////////////////
	/** 捡到物品后显示物品名字、图标 */
	public void showPickUpItem(int kind, int number) {

		ItemDefine item = GameInterface.getPickedObjectItemDefine(kind);
		RaceActivity activity = GameInterface.getInstance().getRaceActivity();
		// For example, number 3 gives the item's name followed by " x3".
		mPickItemText.setText(String.valueOf(item.getName()) + " x" + number);
		mPickItemImage.setImageDrawable(activity.getResources().getDrawable(item.getIconSmallId()));
		mPickItemLayout.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pick_item_fade_out);
		mPickItemLayout.startAnimation(animation);
	}

	public void reset() {
		mPickItemLayout.setVisibility(View.GONE);
	}
	/////////////////////////////////////////技能获取界面提示//////////////////////////////////////////////
	/** 显示技能提示图标 */
	public void showSkillTip(int characterID) {
		// 用于确认是否显示过(主要是显示过光圈，避免重复第二次以后的调用时去重复加载资源数据，影响效率)
		mSkillTipLayout.setVisibility(View.VISIBLE);
		RaceActivity activity = (RaceActivity) GameInterface.getInstance().getRaceActivity();
		
		// Name views and name animation are resolved only on the first call; later calls reuse
		// them.
		if (mSkillTipName_tem == null) // 应该在资源加载完成时就把相应资源加载上
		{
			mSkillTipName_tem = (RelativeLayout) mSkillTipLayout.findViewById(R.id.SkillNameLayout);
			mImageSkillName = (ImageView) mSkillTipName_tem.findViewById(R.id.skill_name);
			skillNameAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(),
					R.anim.anim_person_skill_name);
		}
		// The character is chosen only on the first call: later calls keep the drawable, halo
		// layout and animation picked then even if characterID differs. IDs 0, 1 and 2 each map to
		// their own drawable, halo layout and animation.
		if (skillLighteAnim == null) {// 应该在资源加载完成时就把相应资源加载上
			switch (characterID) {
			case 0:
				mImageSkillName.setBackgroundResource(R.drawable.person1_skill3);
				mSkillTipLight_tem = (RelativeLayout) mSkillTipLayout.findViewById(R.id.SkillLightLayout2);
				skillLighteAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(),
						R.anim.anim_person1_skill_light);
				break;
			case 1:
				mImageSkillName.setBackgroundResource(R.drawable.person2_skill3);
				mSkillTipLight_tem = (RelativeLayout) mSkillTipLayout.findViewById(R.id.SkillLightLayout1);
				skillLighteAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(),
						R.anim.anim_person2_skill_light);
				break;
			case 2:
				mImageSkillName.setBackgroundResource(R.drawable.person3_skill3);
				mSkillTipLight_tem = (RelativeLayout) mSkillTipLayout.findViewById(R.id.SkillLightLayout);
				skillLighteAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(),
						R.anim.anim_person3_skill_light);
				break;
			default:
				break;
			}
		}
		// 延迟执行光圈动画
		final long delayGuangquan = 300; // 毫秒
		final Handler mHandler = JpctlUtils.mainThreadHandler;
		// The runnable reads mImageSkill_light and relies on the listener set below, both assigned
		// later in this call, so they must be in place before the 300 ms delay ends.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mSkillTipLight_tem.getVisibility() != View.VISIBLE) {
					mSkillTipLight_tem.setVisibility(View.VISIBLE);
				}
				mImageSkill_light.startAnimation(skillLighteAnim);
			}
		}, delayGuangquan);

		skillLighteAnim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Ending the halo hides it and the whole skill layout, which also hides the name
				// image inside it; the next call makes the layout visible again.
				if (mSkillTipLight_tem.getVisibility() == View.VISIBLE) {
					mSkillTipLight_tem.setVisibility(View.GONE);
				}
				if (mSkillTipLayout.getVisibility() == View.VISIBLE)
					mSkillTipLayout.setVisibility(View.GONE);
			}
		});
		// Looked up again on every call, from whichever halo layout was chosen on the first call.
		mImageSkill_light = (ImageView) mSkillTipLight_tem.findViewById(R.id.skill_light);
		mImageSkillName.startAnimation(skillNameAnim);
		if (mSkillTipName_tem.getVisibility() != View.VISIBLE)
			mSkillTipName_tem.setVisibility(View.VISIBLE);
	}

}
