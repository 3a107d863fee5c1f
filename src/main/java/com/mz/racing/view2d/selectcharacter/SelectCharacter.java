/*
 * Runs the character selection page: it swaps its layout into the activity's UI container and lets
 * the player step through the characters in Init.ALL_PERSON by moving the shared PlayerInfo
 * PERSON_ID. Each change ends in updateCharacterAttributes, which redraws the name, level,
 * attribute bars, skill icons, upgrade button and scroll arrows. The next button spends an upgrade
 * card or gold, starts a paid gold top-up through Fee, or opens a gift dialog for an unowned
 * character, and each successful path refreshes and saves with Init.save. A guide mode keyed on
 * PlayerInfo.mGuideProgress limits clicks to the tutorial buttons. On leaving, checkCharacterId
 * puts back the character selected on entry if the one shown isn't owned.
 */
package com.mz.racing.view2d.selectcharacter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mz.fee.Fee;
import com.mz.fee.Fee.PositionType;
import com.mz.fee.ItemPayInfo;
import com.mz.fee.PayResult;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.racing.activity.BasePage;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.activity.MainActivity.EPAGE;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.report.MyEvent.EventHeroStatistic;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.dialog.MyDialogGiftContent;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.Person;
import com.mz.racing.view2d.init2d.PersonAttribute;
import com.mz.racing.view2d.init2d.PersonSkill;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info.CharacterInfo;
import com.mz.racing.view2d.init2d.PlayerInfo.Info.UpgradeCard;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.util.Util;
import com.mz.report.Report;
import com.mz.res.cn.R;
import com.threed.jpct.SimpleVector;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class SelectCharacter extends BasePage 
{
	/**
	 * CHARACTER_MAXLEVEL is the number after the slash in the level label and the level from which
	 * the button shows max level. CHARACTER_EN_MAXLEVEL is the divisor for bar widths and the
	 * displayed level that reveals the extra gear images.
	 */
	private final int CHARACTER_MAXLEVEL = 15;//角色15级
	private final int CHARACTER_EN_MAXLEVEL = 16;//角色隐藏等级16级
	/**
	 * Skill unlock thresholds that updateSkillIcon compares with the stored level; reaching 5 or
	 * 14 through an upgrade also queues a one-time hint.
	 */
	private final int SKILL_1_UNLOCK_LEVEL = 1;
	private final int SKILL_2_UNLOCK_LEVEL = 5;
	private final int SKILL_3_UNLOCK_LEVEL = 14;
	
	/**
	 * Loaded once in onCreate and shared by every bar in attriBarLightShinning, so it must be
	 * loaded before the first refresh runs.
	 */
	private Animation mAttribarLightAnim;//属性条加点一级时中间闪一下的动画
	/**
	 * Set just before the refresh that follows a successful upgrade; updateSkillBar reads and
	 * clears it, so the gain animation plays once per upgrade.
	 */
	private boolean mPlayBarShinning;//加属性时，属性条播放闪一下
	
	/**
	 * Skill description popups, indexed by skill position 0 to 2; used by both showSkillDesc and
	 * removeAllSkillDesc.
	 */
	private int[] layouts = {
		R.id.character_skill_desc_layout1,
		R.id.character_skill_desc_layout2,
		R.id.character_skill_desc_layout3
	};
	/**
	 * -1 means nothing has been recorded yet; the first updateCharacterAttributes stores PERSON_ID
	 * here, and checkCharacterId sets it back to -1 when the page is left.
	 */
	private int originCharacterId = -1;// 角色departure时的角色ID
	/**
	 * Page that back returns to, stored by setOriginPage.
	 */
	private MainActivity.EPAGE mOriginPage;
	private MainActivity.EPAGE mCurrentPage = MainActivity.EPAGE.PAGE_SELECT_CHARACTER;
	/**
	 * Turns on the base page's animation flag for this page.
	 */
	public SelectCharacter()
	{
		mEnableAnimation = true;
	}
	
	/**
	 * Last level for which a skill unlock hint was queued, so clicking again at the same level
	 * doesn't queue it twice; it belongs to this page instance.
	 */
	private int mLastChaLevel = 1;//英雄等级，达到某几级时弹出英雄技能提示框；
	/**
	 * Dispatches on the view's tag string and ignores untagged views. Any open skill popup is
	 * closed first. While the tutorial overlay is visible, only the tutorial's next and back are
	 * honoured and super.onClick is not reached; otherwise each known tag maps to one action, and
	 * super.onClick then runs for every tagged view.
	 */
	@Override
	public void onClick(View v)
	{
		removeAllSkillDesc();
		if (v.getTag() != null)
		{
			MainActivity activity = GameInterface.getInstance().getMainActivity();
			View view = activity.findViewById(R.id.tutorial_layout);
			if (view.getVisibility() == View.VISIBLE)
			{
				// Guide next step: hides the first hint, shows the second hint and the back hint,
				// then performs a real upgrade. Guide progress moves past the value that onCreate
				// checks, and it is saved, so the guide is not entered again on a later visit.
				if (activity.findViewById(R.id.tutorial_next).getVisibility() == View.VISIBLE && v.getTag().equals("next"))
				{
					activity.findViewById(R.id.tutorial_next).setVisibility(View.GONE);
					activity.findViewById(R.id.select_charater_tutorial_1).clearAnimation();
					activity.findViewById(R.id.select_charater_tutorial_1).setVisibility(View.GONE);
					View viewtutor = activity.findViewById(R.id.select_charater_tutorial_2);
					viewtutor.setVisibility(View.VISIBLE);
					viewtutor.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim));
					activity.findViewById(R.id.select_charater_tutorial_back).setVisibility(View.VISIBLE);
					purchaseAndUpgrade(v);//next按钮
					
					PlayerInfo.getInstance().mGuideProgress = 402;
					Init.save(activity);
				}
				else if (activity.findViewById(R.id.select_charater_tutorial_back).getVisibility() == View.VISIBLE && v.getTag().equals("back"))
				{
					PlayerInfo.getInstance().mGuideProgress = 9;
					back(v);
				}
			}else{			
				if (v.getTag().equals("back"))
				{
					back(v);
				}
				else if (v.getTag().equals("clickLeft"))
				{
					clickLeft(v);
				}
				else if (v.getTag().equals("clickRight"))
				{
					clickRight(v);
				}
				else if (v.getTag().equals("next"))
		        {
					purchaseAndUpgrade(v);
				}
				else if (v.getTag().equals("showSkillDesc1"))
				{
					showSkillDesc(0);
				}
				else if (v.getTag().equals("showSkillDesc2"))
				{
					showSkillDesc(1);
				}
				else if (v.getTag().equals("showSkillDesc3"))
				{
					showSkillDesc(2);
				}
				else if (v.getTag().equals("store") || v.getTag().equals("storeBuyGolde"))
				{
					activity.onSwitch(mCurrentPage, EPAGE.PAGE_STORE_BUY_GOLDE);
				}
				super.onClick(v);
			}
		}
	}
	
	/**
	 * Fixed delay value handed to the base page.
	 */
	@Override
	protected float delayTime()
	{
		return 1f;
	}
	
	/**
	 * Puts the shared 3D renderer into normal camera mode and moves it to a fixed position,
	 * direction and up vector for this page; the returned 1000 goes back to the base page.
	 */
	@Override
	protected long switchToCamera()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.m3DRenderer.mCameraMode = UI3DRenderer.CAMERA_MODE.NORMAL;
        SimpleVector mCameraDir = SimpleVector.create(0.40f, -0.20f, -0.60f);
        SimpleVector mCameraUp = SimpleVector.create(0f, 1f, 0f);
        SimpleVector mCameraPos = SimpleVector.create(-72.0f, 22f, 56f);
		activity.m3DRenderer.switchToCamera(mCameraDir, mCameraUp, mCameraPos, 1.0f);
		return 1000;
	}
	
	/**
	 * Reads a float from the private "menuCamera" preferences, returning def when the key is
	 * absent.
	 */
	protected float getShared(String name, float def)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		SharedPreferences preferences = activity.getSharedPreferences("menuCamera", Activity.MODE_PRIVATE);
		return preferences.getFloat(name, def);
	}
	
	/**
	 * Inflates this page's layout and replaces all children of the UI container with it, so later
	 * findViewById calls resolve against this page. The order matters: the bar highlight animation
	 * is loaded before updateCharacterAttributes uses it, and the refresh runs before
	 * super.onCreate.
	 */
	@Override
	protected void onCreate()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		View layout = LayoutInflater.from(activity).inflate(R.layout.select_character, null);
		activity.mUILayout.removeAllViews();
		activity.mUILayout.addView(layout);
		// When the random-enemies flag is set, the enemy list is regenerated before the page is
		// shown.
		if (PlayerInfo.getInstance().mIsRandomEnimes)
		{
			Util.startRandomEnemies(0, activity);
		}
		
		mAttribarLightAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_full_star);
		
		activity.findViewById(R.id.character_panel).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fly_in_from_left));
		// Guide step: forces character 0 and makes sure the player holds an upgrade card for it,
		// so the tutorial upgrade uses a card rather than gold.
		if(PlayerInfo.getInstance().mGuideProgress == 401){
			PlayerInfo.getInstance().PERSON_ID = 0;
			activity.findViewById(R.id.tutorial_layout).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tutorial_next).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_charater_tutorial_1).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.select_charater_tutorial_1).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.guide_tran_anim_anger));
			
			int chaId = PlayerInfo.getInstance().PERSON_ID;
			UpgradeCard card = getCharacterUpgradeCard(chaId);
			if (card != null)
			{
				// A card record with zero or fewer cards gets one added; the label is then set
				// from the same card object after that call.
				if (card.getAmount() <= 0)
				{
					PlayerInfo.getInstance().addCharacterUpgradeCard(chaId);
				}
				TextView amount = (TextView) activity.findViewById(R.id.tutorial_cost_text);
				amount.setText("" + card.getAmount());
			}
			else
			{
				// With no card record at all, one is added and the label shows the fixed text
				// "x1".
				PlayerInfo.getInstance().addCharacterUpgradeCard(chaId);
				
				TextView amount = (TextView) activity.findViewById(R.id.tutorial_cost_text);
				amount.setText("x1");
			}
		}
		
		updateCharacterAttributes();
		super.onCreate();
	}
	
	/**
	 * Checks the character id first so an unowned preview isn't left as the active character after
	 * going back.
	 */
	protected void back(View view)
	{
		checkCharacterId();
		super.onBackPressed(mOriginPage);
	}
	
	/**
	 * Switches from this page to map selection.
	 */
	protected void next(View view)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.onSwitch(mCurrentPage, EPAGE.PAGE_SELECT_MAP);
	}

	/**
	 * Moves one character to the left, stopping at 0; at the first character nothing changes and
	 * no refresh happens.
	 */
	protected void clickLeft(View view)
	{
		if (PlayerInfo.getInstance().PERSON_ID > 0)
		{
			PlayerInfo.getInstance().PERSON_ID -= 1;
			updateCharacterAttributes();
		}
	}
	
	/**
	 * Moves one character to the right, stopping at the last index. With three characters, ids run
	 * 0 to 2, so a click at 2 does nothing.
	 */
	protected void clickRight(View view)
	{
		if (PlayerInfo.getInstance().PERSON_ID < Init.ALL_PERSON.size() - 1)
		{
			PlayerInfo.getInstance().PERSON_ID += 1;
			updateCharacterAttributes();
		}
	}
	
	/**
	 * Public refresh entry for callers outside this page.
	 */
	public void updateSelectdCharacter()
	{
		updateCharacterAttributes();
	}
	
	/**
	 * Shows the popup for skill index only when the current character has more than index skills.
	 * The description is looked up as a string resource name; when no id above 0 is found, the raw
	 * description text is shown.
	 */
	protected void showSkillDesc(int index)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		Person person = Init.ALL_PERSON.get(PlayerInfo.getInstance().PERSON_ID);
		
		if (person.getSkills().size() > index)
		{
			// Parallel to layouts: entry i is the text view inside popup i.
			int[] skillDescIds = { R.id.character_skill_desc_text1, R.id.character_skill_desc_text2, R.id.character_skill_desc_text3 };
			
			View layout = activity.findViewById(layouts[index]);
			layout.setVisibility(View.VISIBLE);
			PersonSkill skill = person.getSkills().get(index);
			
			TextView text = (TextView) activity.findViewById(skillDescIds[index]);
			
			int id = Util.findStringIdByName(skill.getDesc());
			if (id > 0)
			{
				text.setText(id);
			}
			else
			{
				text.setText(skill.getDesc());
			}
		}
	}
	
	/**
	 * Only re-enables the base page's hint dialogs.
	 */
	@Override
	protected void onResume()
	{
		mEnableHintDialog = true;
	}
	
	@Override
	protected void onPause()
	{
	}
	
	@Override
	protected void onDestroy()
	{
	}
	
	@Override
	protected void onUpdate(long dt)
	{
		super.onUpdate(dt);
	}
	
	/**
	 * Plays the quick flash animation on the level view.
	 */
	protected void upgradeFlashLight()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		activity.findViewById(R.id.update_character_level).startAnimation(AnimationUtils.loadAnimation(activity, R.anim.quick_flash));
	}
	
	/**
	 * Handles the upgrade or buy button. An owned character is upgraded with a card when one is
	 * held, else with discounted gold, else through a paid gold top-up. For an unowned character,
	 * ids 1 and 2 open a gift dialog; other ids do nothing here.
	 */
	protected void purchaseAndUpgrade(View view)//next按钮
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		int chaId = PlayerInfo.getInstance().PERSON_ID;
		Person person = Init.ALL_PERSON.get(chaId);
		CharacterInfo info = PlayerInfo.getInstance().getCharacterInfo(person);
		// Entry i of getLevels() is the gold cost of going from level i to i+1, so the last index
		// means no further upgrade. For example, with 16 entries a character at level 15 returns
		// here.
		if(info.getLevel() == person.getLevels().size() - 1){
			//角色已经升到满级了,不需要下面的操作
			return;
		}
		
		// Owned characters get the upgrade click sound in mBtnClickSound.
		if (info.isOwned()){
			mBtnClickSound = R.raw.voice_btn_upgrade;						
		}
		//先查询是否有升级卡，如果有，则不需要扣除金币，直接升级
		UpgradeCard card = getCharacterUpgradeCard(chaId);
		//已经购买了角色,则升级可以有两种情况，一种如果有升级卡，则用升级卡升级，
		//二是没有升级卡，则用金币
		if (info.isOwned())
		{
			// One card is spent per level; the inner bound check repeats the top-level guard so
			// the level can't pass the last cost entry.
			if (card != null && card.getAmount() != 0){//使用升级卡升级
				if(info.getLevel() + 1 < person.getLevels().size() ){
					mPlayBarShinning = true;
					
					card.setAmount(card.getAmount() - 1);
					info.setLevel(info.getLevel() + 1);

					ReportHelper.onEvent(activity, EventHeroStatistic.Upgrade(info.getId(), info.getLevel()));
					
					// 刷新属性值
					updateCharacterAttributes();
					
					Init.save(activity);
				}
			}else{//没有卡，则使用金币
				// Cost = cost entry at the current level × discount percent / 100, truncated by
				// the cast. For example, 2000 at 80 gives 1600, 1999 at 80 gives 1599 (from
				// 1599.2), and 100 means full price.
				int costs = person.getLevels().get(info.getLevel());
				float discountPercent = GameInterface.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO)/100.f;
				costs =(int) (costs*discountPercent);
				// Copied into a final local so the payment callback can use it.
				final int price =costs;
				// 没有足够的金币, 跳转到购买金币界面
				if (PlayerInfo.getInstance().getGold() < costs)
				{
					// With the baiHong flag set, the player gets a toast and the gold store page;
					// otherwise a paid purchase of pay item 330 is started.
					if(PlayerInfo.getInstance().baiHong){
						Toast.makeText(activity, "金币不足，请在商店购买！", Toast.LENGTH_LONG).show();
						activity.onSwitch(mCurrentPage,EPAGE.PAGE_STORE_BUY_GOLDE);
					}else{
						// On success the item's gold is added and saved, then the current
						// character is read again from PERSON_ID. The level rises only when gold
						// is strictly above price, while the direct gold path accepts equal gold.
						Fee.getSingleton().pay(activity, 330, new PayResult() {
							@Override
							public void paySuccess() {
								MainActivity activity = GameInterface.getInstance().getMainActivity();								
					            final ItemPayInfo.PayItem item = Item.getInstance().getPayItem(330);
					            GameInterface.addGold(item.giveGold);
					            Util.updatePlayerTokens(activity);					            
								Init.save(activity);
								
								if (PlayerInfo.getInstance().getGold() > price)
								{
									mPlayBarShinning = true;
									
									int chaId = PlayerInfo.getInstance().PERSON_ID;
									Person person = Init.ALL_PERSON.get(chaId);
									CharacterInfo info = PlayerInfo.getInstance().getCharacterInfo(person);
									
									Util.updatePlayerTokens(activity);
									
									GameInterface.addGold(-price,null);
									info.setLevel(info.getLevel() + 1);
									
		                            // Records the upgrade as a purchase of quantity 1 at price
		                            // with every configured report SDK.
		                            for(int i = 0,cnt = MarketConfig.REPORT_SDK.size(); i < cnt; ++i){
		                                Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(String.format("角色升级：%s",person.getModel()),1, price);
		                            }									
									
									ReportHelper.onEvent(activity, EventHeroStatistic.Upgrade(info.getId(), info.getLevel()));
									
									SelectCharacter.this.updateCharacterAttributes();
									
									Init.save(activity);
								}
								// This toast appears after every successful payment, whether or
								// not the upgrade happened.
								Toast.makeText(activity, GameInterface.getInstance().getMainActivity().getString(R.string.string_des_167), Toast.LENGTH_SHORT).show();
							}
						}, PositionType.RENWU);
					}					
					
					
				}else if(info.getLevel() + 1 < person.getLevels().size()){
					mPlayBarShinning = true;
					
					GameInterface.addGold(-costs,null);
					info.setLevel(info.getLevel() + 1);					

                    for(int i = 0,cnt = MarketConfig.REPORT_SDK.size(); i < cnt; ++i){
                        Report.getSingleton(MarketConfig.REPORT_SDK.valueAt(i)).item.onPurchaseItem(String.format("角色升级：%s",person.getModel()),1, costs);
                    }					
					
					ReportHelper.onEvent(activity, EventHeroStatistic.Upgrade(info.getId(), info.getLevel()));
					
					updateCharacterAttributes();
					Init.save(activity);
				}
			}
			//角色升到5级，14级时会弹出提示框, mLastChaLevel使各级只弹出一次提示框
			if(mLastChaLevel != info.getLevel() && (info.getLevel() == SKILL_2_UNLOCK_LEVEL || info.getLevel() == SKILL_3_UNLOCK_LEVEL)){
				mLastChaLevel = info.getLevel();
				HintDialogSystem.getInstance().addHintInfo(new HintInfo[]{new HintInfo(364,info.getId())});
			}
			
		}
		else// 还没购买角色，则购买
		{
			// Ids 1 and 2 map to gift tags 4 and 5. The dialog is built from LuckActivity's
			// content for that tag, and its onSuccess refreshes and saves.
			int giftTag = -1;
			if (PlayerInfo.getInstance().PERSON_ID == 1)
            {
                giftTag = 4;
            }
            else if (PlayerInfo.getInstance().PERSON_ID == 2)
            {
                giftTag = 5;
            }
			
			if(giftTag>=0){
				ArrayList<Map<String, String>> str = LuckActivity.getContent(LuckActivity.getContentByTag(giftTag));				
				MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(activity, str,giftTag,PositionType.RENWU) {
					@Override
					public void onSuccess() {
						MainActivity activity = GameInterface.getInstance().getMainActivity();						
						updateCharacterAttributes();
						Init.save(activity);
					}
				};
				android.app.Dialog dialog = builder.create();
				dialog.show();
				
				return;
			}
		}
	}//next按钮
	
	/**
	 * Central refresh. The first call records the entry character for checkCharacterId. The flag
	 * computed from the current CAR_ID adds one displayed level to the label and bars, not to the
	 * skill icons. The steps run in a fixed order, and updateSkillBar consumes mPlayBarShinning.
	 */
	protected void updateCharacterAttributes()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		int chaId = PlayerInfo.getInstance().PERSON_ID;
		if (originCharacterId == -1)
		{
			originCharacterId = chaId;
		}
		boolean motoCanUpgradeChaLevel = Util.canMotoUpgradeChaLevel(PlayerInfo.getInstance().CAR_ID);

		Util.updatePlayerTokens(activity);
		
		updateCharacterInfo(chaId, motoCanUpgradeChaLevel);

		updateCharacterLabels(chaId);

		updateSkillBar(chaId, motoCanUpgradeChaLevel);

		updateUpgradeButton(chaId, motoCanUpgradeChaLevel);

		updateSkillIcon(chaId);
		
		updateScrollGuide(chaId);
		
		updateSlide();
	}
	
	/**
	 * Updates the slide arrows only when both arrow image views exist in the current layout.
	 */
	private void updateSlide()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		ImageView L_1 = ((ImageView) activity.findViewById(R.id.character_left));
		ImageView R_1 = ((ImageView) activity.findViewById(R.id.character_right));
		if (R_1 != null && L_1 != null)
		{
			Util.updateSlide(activity, R_1, L_1);
		}
	}

	/**
	 * Empty here; called on every refresh with the current id.
	 */
	protected void updateCharacterLabels(int characterId)
	{
	}
	
	/**
	 * 更新技能栏
	 * 参数:
	 * characterId 角色id,
	 * motoCanUpgradeChaLevel 是否可以同坐骑一起升角色等级
	 */
	protected void updateSkillBar(int characterId, boolean motoCanUpgradeChaLevel)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		// 先播放属性提升动画
		if (mPlayBarShinning)
		{
			mPlayBarShinning = false;
			CharacterInfo chaInfo = PlayerInfo.getInstance().getCharacterInfo(characterId);
			chaAttriEnhanceTip(chaInfo);
		}
		
		// All three entries are the same id on purpose, because each is looked up inside a
		// different attribute container.
		int[] progressBarCenterIds = { 
				R.id.select_car_attri_length_center, 
				R.id.select_car_attri_length_center,
				R.id.select_car_attri_length_center };

		int[] progressBarIds = {R.id.character_attribute_1, R.id.character_attribute_2, R.id.character_attribute_3};
		
		View progressBar0 =activity.findViewById(progressBarIds[0]).findViewById(progressBarCenterIds[0]);
		View progressBar1 =activity.findViewById(progressBarIds[1]).findViewById(progressBarCenterIds[1]);
		View progressBar2 =activity.findViewById(progressBarIds[2]).findViewById(progressBarCenterIds[2]);
		
		// If any bar is missing from the layout, the whole update stops.
		if (progressBar0==null||progressBar1==null||progressBar2==null) return;
		
		CharacterInfo chaInfo = getCurrentCharacter(characterId);
		// An unowned character shows level 1. An owned character shows its stored level, plus one
		// when the car allows it, so a level 15 character with the bonus shows 16.
		int level = chaInfo.isOwned() ? (motoCanUpgradeChaLevel ? chaInfo.getLevel() + 1 : chaInfo.getLevel()) : 1;
		ImageView2 image_right1 = ((ImageView2) activity.findViewById(progressBarIds[0]).findViewById(R.id.select_car_attri_length_right));
		ImageView2 image_right2 = ((ImageView2) activity.findViewById(progressBarIds[1]).findViewById(R.id.select_car_attri_length_right));
		ImageView2 image_right3 = ((ImageView2) activity.findViewById(progressBarIds[2]).findViewById(R.id.select_car_attri_length_right));
		// The right-end images appear only at the displayed level 16.
		if (level == CHARACTER_EN_MAXLEVEL)//角色15级只展示一个齿轮，如果角色达到隐藏的16级，就展示两个
		{
			image_right1.setVisibility(View.VISIBLE);
			image_right2.setVisibility(View.VISIBLE);
			image_right3.setVisibility(View.VISIBLE);
		}
		else
		{
			image_right1.setVisibility(View.GONE);
			image_right2.setVisibility(View.GONE);
			image_right3.setVisibility(View.GONE);
		}
		ViewGroup.LayoutParams barLayoutParams = progressBar0.getLayoutParams();								
		// Integer width = level × 137 / 16: level 1 gives 8, level 8 gives 68, and level 16 gives
		// the full 137.
		barLayoutParams.width = level *137/ CHARACTER_EN_MAXLEVEL;
		progressBar0.setLayoutParams(barLayoutParams);
		
		barLayoutParams = progressBar1.getLayoutParams();								
		barLayoutParams.width = level *137 / CHARACTER_EN_MAXLEVEL;
		progressBar1.setLayoutParams(barLayoutParams);
		
		barLayoutParams = progressBar2.getLayoutParams();								
		barLayoutParams.width = level * 137 / CHARACTER_EN_MAXLEVEL;
		progressBar2.setLayoutParams(barLayoutParams);
		
		// Restarts the bar highlight loop for the new state.
		attriBarLightShinning(chaInfo);
	}

	/**
	 * Fills the name image, the level label and the three attribute texts. The name image array
	 * has three entries indexed directly by characterId.
	 */
	protected void updateCharacterInfo(int characterId, boolean motoCanUpgradeChaLevel)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();

		
		Person person = Init.ALL_PERSON.get(characterId);

		CharacterInfo characterInfo = getCurrentCharacter(characterId);
		// A null info gives level 0; the label then shows 1 and the attribute lookup uses index 0.
		int level = characterInfo != null ? (motoCanUpgradeChaLevel ? characterInfo.getLevel() + 1 : characterInfo.getLevel()) : 0;
		
		// 角色名称
		int[] textId = { R.drawable.character_name_cousin, R.drawable.character_name_rose, R.drawable.character_name_tony };
		

		activity.findViewById(R.id.character_name)
				.setBackgroundResource(textId[characterId]);
		
		TextView textView = (TextView)activity.findViewById(R.id.character_level);
        // Shows displayed level over 15, so the bonus at level 15 reads "16/15" and also reveals
        // the level 16 marker.
        textView.setText(new StringBuilder(String.valueOf((characterInfo == null) ? 1 : level)).append("/" + CHARACTER_MAXLEVEL).toString());
        if(level == CHARACTER_EN_MAXLEVEL)//如果角色达到15级隐藏的16级，则显示一个亮九边形
        {
        	activity.findViewById(R.id.character_level_16).setVisibility(View.VISIBLE);
        }
        else
        {
        	activity.findViewById(R.id.character_level_16).setVisibility(View.INVISIBLE);
        }


		// 人物属性

		int[] attribute_descs_textId = { R.id.character_attribute_1_text, R.id.character_attribute_2_text, R.id.character_attribute_3_text };

		for (int j = 0; j < attribute_descs_textId.length; j++)
		{
			TextView textView1 = (TextView) activity.findViewById(attribute_descs_textId[j]);

			int id = Util.findStringIdByName(person.getAttributes().get(j).getDesc());
			if (id > 0)
			{
				String str = activity.getResources().getString(id);
				// Replaces "%1" with the attribute value at index level - 1, because value lists
				// are zero-based; for example, level 3 uses entry 2.
				str = str.replace("%1", "" + person.getAttributes().get(j).getLevels().get((characterInfo == null) ? 0 : (level - 1)));
				textView1.setText(str);
			}
			else
			{
				// If the description string is not found, the text view is hidden.
				textView1.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Resets the lock, the max level tip and the cost views to a default state, then fills them
	 * for the current character. Card and gold priority matches purchaseAndUpgrade, so the label
	 * shows what the next click spends.
	 */
	protected void updateUpgradeButton(int characterId, boolean motoCanUpgradeChaLevel)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View layout = activity.findViewById(R.id.character_lock);
		TextView lockInfo = (TextView) activity.findViewById(R.id.character_lock_info);
		TextView max_level_tip = (TextView)activity.findViewById(R.id.character_max_level_tip);
		activity.findViewById(R.id.next);
		ImageView button_text = (ImageView) activity.findViewById(R.id.button_text);
		ImageView cost_img = (ImageView)activity.findViewById(R.id.cost_img);
		TextView cost_text = (TextView)activity.findViewById(R.id.cost_text);
		layout.setVisibility(View.INVISIBLE);
		max_level_tip.setVisibility(View.INVISIBLE);
		cost_img.setVisibility(View.VISIBLE);
		cost_text.setVisibility(View.VISIBLE);
		
		Person person = Init.ALL_PERSON.get(characterId);
		CharacterInfo c = getCurrentCharacter(characterId);

		if (person != null)
		{
			// The lock overlay appears only for a character that is neither owned nor buyable;
			// "1%" in its text is replaced by the unlock map.
			if (!c.isOwned() && !c.buyable()){
				layout.setVisibility(View.VISIBLE);
				String lockDesc = activity.getResources().getString(Util.findStringIdByName(person.getLockDesc()));
				lockInfo.setText(lockDesc.replace("1%", "" + person.getUnlockMap()));
			}
			
			if(!c.isOwned()){
				button_text.setBackgroundResource(R.drawable.button_text_buy);
				cost_img.setBackgroundResource(R.drawable.finish_gold);
				// Ids 1 and 2 show fixed string resources instead of a price, matching the gift
				// dialog path in purchaseAndUpgrade; other ids show the price.
				if (characterId == 1)
				{
					cost_text.setText(activity.getText(R.string.string_des_2103));
				}
				else if(characterId == 2)
				{
					cost_text.setText(activity.getText(R.string.string_des_2104));
				}
				else
				{
					cost_text.setText(""+person.getPrice());
				}
				
			}else{
				// Same discount formula as purchaseAndUpgrade, so the shown cost equals the gold
				// charged.
				int costs = person.getLevels().get(c.getLevel());
				
					float discountPercent = GameInterface.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO);			
					discountPercent = discountPercent/100.f;
					costs =(int) (costs*discountPercent); 
				
				if (c.getLevel() < CHARACTER_MAXLEVEL)
				{
					UpgradeCard card = getCharacterUpgradeCard(characterId);
					//还能升级
					button_text.setBackgroundResource(R.drawable.button_text_level_up);
					if (card != null && card.getAmount() != 0)
					{
						cost_text.setText(""+card.getAmount());
						// getChaUpgradeImg returns 0 for unknown ids, in which case the cost image
						// is left unchanged.
						int img_id = getChaUpgradeImg(characterId);
						if (img_id > 0)
						{
							cost_img.setBackgroundResource(img_id);
						}
					}
					else
					{
						cost_img.setBackgroundResource(R.drawable.finish_gold);
						cost_text.setText("" + costs);
					}					
				}
				else{
					// At level 15 or above, the button shows max level and hides the cost; the tip
					// appears only when the car gives no bonus level.
					button_text.setBackgroundResource(R.drawable.button_text_max_level);
					cost_img.setVisibility(View.INVISIBLE);
					cost_text.setVisibility(View.INVISIBLE);
					if(!motoCanUpgradeChaLevel){
						max_level_tip.setVisibility(View.VISIBLE);
					}
					
				}
			}
		}
	}

	// 去除所有显示的技能描述
	protected void removeAllSkillDesc()
	{
		// Hides every skill popup that is currently visible.
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		for (int i = 0; i < layouts.length; i++)
		{
			View layout = activity.findViewById(layouts[i]);
			if (layout.getVisibility() == View.VISIBLE)
			{
				layout.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Linear search returning the first card whose id equals chaId, or null. A returned card may
	 * hold zero cards, so callers also check the amount.
	 */
	protected UpgradeCard getCharacterUpgradeCard(int chaId)
	{
		UpgradeCard card = null;
		for (Iterator<UpgradeCard> iterator = PlayerInfo.getInstance().characterUpgradeCards.iterator(); iterator.hasNext();)
		{
			card = (UpgradeCard) iterator.next();
			if (chaId == card.getId()){
				return card;
			}
		}
		return null;
	}

	/**
	 * Looks up the stored info for the id in PlayerInfo.
	 */
	protected CharacterInfo getCurrentCharacter(int characterId)
	{
		return PlayerInfo.getInstance().getCharacterInfo(characterId);
	}

	/**
	 * Sets all three icons gray, then overlays the normal icon for each unlocked skill. An unowned
	 * character counts as level 1, so its first skill looks active. This uses the stored level
	 * without the car bonus. For example, level 7 activates skills 1 and 2 and leaves only skill
	 * 3's requirement label visible.
	 */
	protected void updateSkillIcon(int characterId)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		
		int[][] skillIcons_active = {
				{ R.drawable.person1_skill1_normal, R.drawable.person1_skill2_normal, R.drawable.person1_skill3_normal },
				{ R.drawable.person2_skill1_normal, R.drawable.person2_skill2_normal, R.drawable.person2_skill3_normal },
				{ R.drawable.person3_skill1_normal, R.drawable.person3_skill2_normal, R.drawable.person3_skill3_normal } };
		
		int[][] skillIcons_inactive = {
				{ R.drawable.person1_skill1_gray, R.drawable.person1_skill2_gray, R.drawable.person1_skill3_gray },
				{ R.drawable.person2_skill1_gray, R.drawable.person2_skill2_gray, R.drawable.person2_skill3_gray },
				{ R.drawable.person3_skill1_gray, R.drawable.person3_skill2_gray, R.drawable.person3_skill3_gray } };

		int[] skillIconViewIds = {
				R.id.character_skill_1,
				R.id.character_skill_2,
				R.id.character_skill_3 };
		
		activity.findViewById(skillIconViewIds[2]).setBackgroundResource(skillIcons_inactive[characterId][2]);
		activity.findViewById(skillIconViewIds[1]).setBackgroundResource(skillIcons_inactive[characterId][1]);
		activity.findViewById(skillIconViewIds[0]).setBackgroundResource(skillIcons_inactive[characterId][0]);
		
		CharacterInfo ci = getCurrentCharacter(characterId);
		int level;
		if (!ci.isOwned())//玩家未拥有当前角色，则等级为1级
		{					
			level =1;
		}
		else
		{
			level =  ci.getLevel();
		}
		
		if (level >= SKILL_3_UNLOCK_LEVEL)
		{
			activity.findViewById(skillIconViewIds[2]).setBackgroundResource(skillIcons_active[characterId][2]);
		}
		if (level >= SKILL_2_UNLOCK_LEVEL)
		{
			activity.findViewById(skillIconViewIds[1]).setBackgroundResource(skillIcons_active[characterId][1]);
		}
		if (level >= SKILL_1_UNLOCK_LEVEL)
		{
			activity.findViewById(skillIconViewIds[0]).setBackgroundResource(skillIcons_active[characterId][0]);
		}
		
		// A level below 1 matches none of these branches, so the requirement labels keep their
		// previous visibility.
		if (level >= SKILL_3_UNLOCK_LEVEL)
		{
			activity.findViewById(R.id.skill_1_grade_require).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.skill_2_grade_require).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.skill_3_grade_require).setVisibility(View.INVISIBLE);
		}
		else if (level >= SKILL_2_UNLOCK_LEVEL)
		{
			//如果角色升到了5级，则只显示第三个技能的等级要求
			activity.findViewById(R.id.skill_1_grade_require).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.skill_2_grade_require).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.skill_3_grade_require).setVisibility(View.VISIBLE);
		}
		else if(level >= SKILL_1_UNLOCK_LEVEL)
		{
			activity.findViewById(R.id.skill_1_grade_require).setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.skill_2_grade_require).setVisibility(View.VISIBLE);
			activity.findViewById(R.id.skill_3_grade_require).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * If the character now shown isn't owned, the one recorded on entry is restored. The record is
	 * then cleared so the next visit captures a new one.
	 */
	protected void checkCharacterId()
	{
		int chaId = PlayerInfo.getInstance().PERSON_ID;
		CharacterInfo characterInfo = getCurrentCharacter(chaId);
		if (!characterInfo.isOwned())
		{
			PlayerInfo.getInstance().PERSON_ID = originCharacterId;
		}
		originCharacterId = -1;
	}
	
	/**
	 * Stores the page that back returns to.
	 */
	@Override
	protected void setOriginPage(EPAGE originPage)
	{
		mOriginPage = originPage;
	}
	
	@Override
	protected EPAGE getOriginPage()
	{
		return mOriginPage;
	}
	
	/**
	 * Hides the left arrow at id 0 and the right arrow at the last id. Id 0 is tested first, so
	 * with a single character only the right arrow shows.
	 */
	private void updateScrollGuide(int characterId)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		View left_layout = activity.findViewById(R.id.character_left_layout);
		View right_layout = activity.findViewById(R.id.character_right_layout);
		
		if (characterId == 0){
			left_layout.setVisibility(View.INVISIBLE);
			right_layout.setVisibility(View.VISIBLE);
		}else if(characterId == Init.ALL_PERSON.size() - 1){
			left_layout.setVisibility(View.VISIBLE);
			right_layout.setVisibility(View.INVISIBLE);
		}else{
			left_layout.setVisibility(View.VISIBLE);
			right_layout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the small card image for ids 0 to 2 and 0 for any other id.
	 */
	protected int getChaUpgradeImg(int chaId)
	{
		int img_id = 0;
		switch (chaId) {
		case 0://科森
			img_id = R.drawable.game_card_hero_upgrade_cousin_s;
			break;
		case 1://露西
			img_id = R.drawable.game_card_hero_upgrade_rose_s;
			break;
		case 2://托尼
			img_id = R.drawable.game_card_hero_upgrade_tony_s;
			break;
		}
		return img_id;
	}
	
	/********************** 英雄等级提升，属性动画 **********************/
	protected void chaAttriEnhanceTip(CharacterInfo chaInfo)
	{
		attriBarValueAnim(chaInfo);
		attriBarLightAnim();
		
	}
	
	//从属性条中飞出属性增加文字
	protected void attriBarValueAnim(CharacterInfo chaInfo)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		int curLevel = chaInfo.getLevel();
		final TextView attri_value1 = (TextView)activity.findViewById(R.id.enhance_attri_1);
		final TextView attri_value2 = (TextView)activity.findViewById(R.id.enhance_attri_2);
		final TextView attri_value3 = (TextView)activity.findViewById(R.id.enhance_attri_3);
		
		DecimalFormat myformat = new DecimalFormat ("#0.0");
		ArrayList<PersonAttribute> personAttribute = Util.getPersonDataById(chaInfo.getId()).getAttributes();
		attri_value1.setText("+" + myformat.format(personAttribute.get(0).getLevels().get(curLevel) - personAttribute.get(0).getLevels().get(curLevel - 1)));
		attri_value2.setText("+" + myformat.format(personAttribute.get(1).getLevels().get(curLevel) - personAttribute.get(1).getLevels().get(curLevel - 1)));
		attri_value3.setText("+" + myformat.format(personAttribute.get(2).getLevels().get(curLevel) - personAttribute.get(2).getLevels().get(curLevel - 1)));

		attri_value1.setVisibility(View.VISIBLE);
		attri_value2.setVisibility(View.VISIBLE);
		attri_value3.setVisibility(View.VISIBLE);
		
		Animation attri_alpha = AnimationUtils.loadAnimation(activity, R.anim.anim_carattri_enhance);
		attri_value1.startAnimation(attri_alpha);
		attri_value2.startAnimation(attri_alpha);
		attri_value3.startAnimation(attri_alpha);
		
		attri_alpha.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				attri_value1.setVisibility(View.INVISIBLE);
				attri_value2.setVisibility(View.INVISIBLE);
				attri_value3.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	/**
	 * Shows the three attribute lights, flashes them with one shared animation, and hides all
	 * three when it ends.
	 */
	protected void attriBarLightAnim()
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();		
		final ImageView max_speed_light = (ImageView)activity.findViewById(R.id.character_attri_1_light);
		final ImageView acc_light = (ImageView)activity.findViewById(R.id.character_attri_2_light);
		final ImageView control_light = (ImageView)activity.findViewById(R.id.character_attri_3_light);

		max_speed_light.setVisibility(View.VISIBLE);
		acc_light.setVisibility(View.VISIBLE);
		control_light.setVisibility(View.VISIBLE);
		
		Animation attri_light = AnimationUtils.loadAnimation(activity, R.anim.attribar_light_shinning);
		max_speed_light.startAnimation(attri_light);
		acc_light.startAnimation(attri_light);
		control_light.startAnimation(attri_light);
		
		attri_light.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				max_speed_light.setVisibility(View.INVISIBLE);
				acc_light.setVisibility(View.INVISIBLE);
				control_light.setVisibility(View.INVISIBLE);
			}
		});
	}
	
	//角色升级后，属性条高亮闪烁
	protected void attriBarLightShinning(CharacterInfo chaInfo)
	{
		MainActivity activity = GameInterface.getInstance().getMainActivity();
		ViewGroup[] attriBar = {
				(ViewGroup)activity.findViewById(R.id.character_attri1_light),
				(ViewGroup)activity.findViewById(R.id.character_attri2_light),
				(ViewGroup)activity.findViewById(R.id.character_attri3_light),
		};
		for (int i = 0; i < attriBar.length; i++)
		{
			attriBar[i].clearAnimation();
			attriBar[i].setVisibility(View.INVISIBLE);
		}
		if (chaInfo.isOwned() && chaInfo.getLevel() < CHARACTER_MAXLEVEL)
		{
			int length = 9;
			for (int i = 0; i < attriBar.length; i++)
			{
				attriBar[i].setVisibility(View.VISIBLE);
				attriBar[i].startAnimation(mAttribarLightAnim);
				ImageView left_light = (ImageView)attriBar[i].findViewById(R.id.attri_light_left);
				left_light.getLayoutParams().width = length;
			}
		}
	}
}
