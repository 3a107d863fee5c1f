/*
 * Builds and drives the 2D overlay for a boss race on top of the normal race layout: player and
 * boss health bars, a shield bar, the "VS" intro of player versus boss, the KO banner and pickup
 * notices. init inflates the boss layout, then fills the portrait tables, loads the animations and
 * binds the views in a fixed order, because each step reads what the earlier one set. Health
 * updates resize the front bar at once and post a delayed resize of the back bar, which gives a
 * trailing-damage effect. The intro runs as steps through updateVS or showBossFightWarning, and
 * clearing them nulls the animations, so loadAnimation must run again before the next start.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.mz.gui.customview.RelativeLayout2;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.bossfight.BossAiBase;
import com.mz.racing.play.bossfight.BossFightPlayerComponent;
import com.mz.racing.play.data.RaceInfo;
import com.mz.racing.util.Handler3D;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class BossFightLayout extends NormalRaceLayout
{
    /**
     * Number of hits that empties the player bar; updateHp divides the bar's 160 px by this value.
     */
    protected final int MAX_CAN_BE_ATTACKED = 5;
    /**
     * Set to MAX_CAN_BE_ATTACKED in initGameData only when the player car has an AI component, or
     * set directly by setPlayerMaxCanBeAttacked.
     */
    protected int mPlayerMaxCanBeAttacked;
    protected ImageView mHealthBossBarBack;
    protected ImageView mHealthPlayerBarBack;
    protected ImageView mHealthBossBarFront;
    protected ImageView mHealthPlayerBarFront;

    protected ImageView mHealthBossBar;

    /**
     * Boss hit points read from the boss AI at init; updateHp clamps boss hp to this value and
     * divides by it.
     */
    protected int mHealthBossFull;

    protected ViewGroup.LayoutParams lpsPlayer;
    /**
     * Width the back bar will take when the pending delayed runnable runs; 0 means nothing is
     * recorded, so the next update records its new width.
     */
    protected int lpsPlayerPre;
    protected ViewGroup.LayoutParams lpsBoss;
    protected int lpsBossPre;

    protected ImageView[] mAttackedImage;

    /**
     * Links a hero or boss key to a head drawable and a name drawable; the arrays of these are
     * matched by key and, between pairs of arrays, by index.
     */
    class ResourceMap
    {
    	String mKey;
    	int mHeadImageID;
    	int mNameImageID;
    	
    	public ResourceMap(String key, int head, int name)
    	{
    		mKey = key;
    		mHeadImageID = head;
    		mNameImageID = name;
    	}
    }

    protected Animation mLeft;
    protected Animation mRight;
    protected View mBlueView;
    protected View mRedView;
    
    protected Animation mShakePostive;
    protected Animation mShakeNegative;
    
    protected Animation mScaleFromBig;
    protected Animation mScaleFromSmall;
    
    protected View mVSTitleView;
    protected View mLightView;
    
    /**
     * Portraits for the VS intro; mHPHeroes holds the small health-bar versions at the same
     * indices.
     */
    protected ResourceMap[] mHeroes;
    
    protected ResourceMap[] mHPHeroes;
    
    /**
     * Index i here and in mHPBosses must describe the same boss, because initView looks up the key
     * in this array and then reads mHPBosses[i].
     */
    protected ResourceMap[] mBosses;
    
    protected ResourceMap[] mHPBosses;

    protected EventShowForBoss mShowUpLayoutForBoss;
    
    protected String mTaskTooltip;

    public BossFightLayout(RaceInfo raceInfo)
    {
        super(raceInfo);
    }

    public void setPlayerMaxCanBeAttacked(int count)
    {
        mPlayerMaxCanBeAttacked = count;
    }

    /*
     * 加载动画
     */
    protected void loadAnimation()
    {
        Activity activity = GameInterface.getInstance().getRaceActivity();
        
        if(mShakePostive == null)
		{
        	mShakePostive = AnimationUtils.loadAnimation(activity, R.anim.shake_x_positive_infinite);
		}
		if(mShakeNegative == null)
		{
        	mShakeNegative = AnimationUtils.loadAnimation(activity, R.anim.shake_x_negative_infinite);
		}
        
        if(mLeft == null)
        {
            mLeft = AnimationUtils.loadAnimation(activity, R.anim.slide_in_left_acc);
            // When the blue side finishes sliding in, it switches to an endless shake;
            // mShakeNegative must already be loaded, which is why the shakes are created first.
            mLeft.setAnimationListener(new Animation.AnimationListener()
            {
				
				@Override
				public void onAnimationStart(Animation animation)
				{
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation)
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation)
				{
					mBlueView.startAnimation(mShakeNegative);
				}
			});
        }
        
        if(mRight == null)
        {
	        mRight = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right_acc);
	        mRight.setAnimationListener(new Animation.AnimationListener()
	        {
				
				@Override
				public void onAnimationStart(Animation animation)
				{
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation)
				{
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation)
				{
					mRedView.startAnimation(mShakePostive);
				}
			});
        }
        
        if(mScaleFromBig == null)
        {
        	mScaleFromBig = AnimationUtils.loadAnimation(activity, R.anim.scale_two_to_one);
        }
        
        if(mScaleFromSmall == null)
        {
        	mScaleFromSmall = AnimationUtils.loadAnimation(activity, R.anim.scale_zero_to_one);
        }
        
        if(mKOAnimation == null)
        {
	        mKOAnimation = AnimationUtils.loadAnimation(activity, R.anim.koanim);
	        // When KO finishes, the banner is hidden, and message 3505 is sent to the 3D side only
	        // when showKO was given 0.
	        mKOAnimation.setAnimationListener(new Animation.AnimationListener()
	        {

				@Override
				public void onAnimationEnd(Animation animation)
				{
					View koview = mView.findViewById(R.id.ko_layout);
					if (koview.getVisibility() == View.VISIBLE)
					{
						koview.setVisibility(View.INVISIBLE);
					}
					if (mIswin == 0)
					{
						Handler3D.sendMessage(3505, null);
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationStart(Animation animation)
				{
				}
			});
        }
    }

    @Override
    public void init()
    {
        LayoutInflater inflater = (LayoutInflater) GameInterface.getInstance().getRaceActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = (RelativeLayout2) inflater.inflate(
        		R.layout.game_view_2d_boss, null);
        
        initGameData();
        loadAnimation();
        initView();
        initRanking();
        initItem();
        initPause();
        initSkill();
        initDest();
        initEventShowUp();
        InitPickUpItemForBoss();
        showTime(false);
    }
    
    /**
     * Besides the drawables, this reads the boss AI's full hp from the current race, which must
     * already exist, as the assert checks. The boss entries are written out of index order, but
     * all 11 slots in each boss array get filled.
     */
    protected void initGameData()
    {
    	mHeroes = new ResourceMap[3];
    	mHeroes[0] = new ResourceMap("hero_0", R.drawable.hero_cousin_big, R.drawable.vs_cousin);
    	mHeroes[1] = new ResourceMap("hero_1", R.drawable.hero_rose_big, R.drawable.vs_rose);
    	mHeroes[2] = new ResourceMap("hero_2", R.drawable.hero_tony_big, R.drawable.vs_tony);
    	
    	mBosses = new ResourceMap[11];
    	mBosses[0] = new ResourceMap("FinalBoss", R.drawable.king_0_big, R.drawable.name_king_0);
    	mBosses[1] = new ResourceMap("FinalBoss_1", R.drawable.king_1_big, R.drawable.name_king_1);
    	mBosses[2] = new ResourceMap("FinalBoss_2", R.drawable.king_2_big, R.drawable.name_king_2);
    	
    	mBosses[3] = new ResourceMap("PrimaryBoss", R.drawable.knight_0_big, R.drawable.name_knight_0);
    	mBosses[4] = new ResourceMap("PrimaryBoss_2", R.drawable.knight_1_big, R.drawable.name_knight_1);
    	mBosses[5] = new ResourceMap("PrimaryBoss_3", R.drawable.knight_2_big, R.drawable.name_knight_2);
    	mBosses[9] = new ResourceMap("PrimaryBoss_4", R.drawable.knight_2_big, R.drawable.name_knight_2);
    	mBosses[10] = new ResourceMap("FinalBoss1", R.drawable.king_1_big, R.drawable.name_king_1);
    	
    	mBosses[6] = new ResourceMap("ThreeBoss", R.drawable.queen_0_big, R.drawable.name_queen_0);
    	mBosses[7] = new ResourceMap("ThreeBoss_2", R.drawable.queen_1_big, R.drawable.name_queen_1);
    	mBosses[8] = new ResourceMap("ThreeBoss_3", R.drawable.queen_2_big, R.drawable.name_queen_2);
    	
    	mHPHeroes = new ResourceMap[3];
    	mHPHeroes[0] = new ResourceMap("hero_0", R.drawable.cousin, R.drawable.cousinname);
    	mHPHeroes[1] = new ResourceMap("hero_1", R.drawable.rose, R.drawable.rosename);
    	mHPHeroes[2] = new ResourceMap("hero_2", R.drawable.tony, R.drawable.tonyname);
    	
    	mHPBosses = new ResourceMap[11];
    	mHPBosses[0] = new ResourceMap("FinalBoss", R.drawable.king, R.drawable.bossname);
    	mHPBosses[1] = new ResourceMap("FinalBoss_1", R.drawable.king01, R.drawable.bossname);
    	mHPBosses[2] = new ResourceMap("FinalBoss_2", R.drawable.king02, R.drawable.bossname);
    	
    	mHPBosses[3] = new ResourceMap("PrimaryBoss", R.drawable.knight, R.drawable.bossname);
    	mHPBosses[4] = new ResourceMap("PrimaryBoss_2", R.drawable.knight01, R.drawable.bossname);
    	mHPBosses[5] = new ResourceMap("PrimaryBoss_3", R.drawable.knight02, R.drawable.bossname);
    	mHPBosses[9] = new ResourceMap("PrimaryBoss_4", R.drawable.knight02, R.drawable.bossname);
    	
    	mHPBosses[6] = new ResourceMap("ThreeBoss", R.drawable.queen, R.drawable.bossname);
    	mHPBosses[7] = new ResourceMap("ThreeBoss_2", R.drawable.queen01, R.drawable.bossname);
    	mHPBosses[8] = new ResourceMap("ThreeBoss_3", R.drawable.queen02, R.drawable.bossname);
    	mHPBosses[10] = new ResourceMap("FinalBoss1", R.drawable.king01, R.drawable.bossname);  
    	
    	Race race = GameInterface.getInstance().getRace();
    	Debug.assertNotNull(race);
    	// The cast assumes the boss car's AI component is a BossAiBase; if there is no component,
    	// mHealthBossFull keeps its previous value.
    	BossAiBase bossAi = (BossAiBase) race.getRaceData().bossCar.getComponent(Component.ComponentType.AI);
    	if (bossAi != null)
    	{
    		mHealthBossFull = (int) bossAi.getFullHp();
    	}
    	BossFightPlayerComponent playerAI = (BossFightPlayerComponent) race.getRaceData().playerCar
                .getComponent(Component.ComponentType.AI);
		if (null != playerAI)
		{
			mPlayerMaxCanBeAttacked = MAX_CAN_BE_ATTACKED;
		}
    }
    
    /**
     * Picks the energy button background by PERSON_ID; an ID outside 0–2 throws, the exception is
     * printed, and the button keeps its layout background.
     */
    private void initSkill()
	{
		int [][]skills2DNormal =
		{
			{R.drawable.person1_skill3_normal},
			{R.drawable.person2_skill3_normal},
			{R.drawable.person3_skill3_normal}
		};
		
		try
		{
			View v = mView.findViewById(R.id.energy_btn);
			v.setBackgroundResource(skills2DNormal[PlayerInfo.getInstance().PERSON_ID][0]);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    protected void initView()
    {
    	// The front bars are resized to the current health, while the back bars lag behind them in
    	// updateHp.
    	mHealthPlayerBarBack = (ImageView) mView.findViewById(R.id.playerhpback);
        mHealthPlayerBarFront = (ImageView) mView.findViewById(R.id.playerhpfront);
        mHealthBossBarBack = (ImageView) mView.findViewById(R.id.bosshpback);
        mHealthBossBarFront = (ImageView) mView.findViewById(R.id.bosshpfront);
        mHealthBossBar = (ImageView) mView.findViewById(R.id.boss_shield_hp);
        
        mBlueView = mView.findViewById(R.id.vs_blue_lay);
        if(mBlueView != null)
        {
        	for(int i = 0; i < mHeroes.length; i++)
        	{
        		// The hero key is built from PERSON_ID, so ID 1 matches "hero_1" and mHPHeroes[1]
        		// supplies the health-bar head; with no match, the layout's default images stay.
        		if(mHeroes[i].mKey.equals("hero_" + PlayerInfo.getInstance().PERSON_ID))
        		{
		        	View v = mBlueView.findViewById(R.id.head);
		        	v.setBackgroundResource(mHeroes[i].mHeadImageID);
		        	
		        	v = mBlueView.findViewById(R.id.name);
		        	v.setBackgroundResource(mHeroes[i].mNameImageID);
		        	
		        	v = mView.findViewById(R.id.playerhead);
		        	v.setBackgroundResource(mHPHeroes[i].mHeadImageID);
		        	
		        	v = mView.findViewById(R.id.playername);
		        	v.setBackgroundResource(mHPHeroes[i].mNameImageID);

		        	break;
        		}
        	}
        }
        
        mRedView = mView.findViewById(R.id.vs_red_lay);
        if(mRedView != null)
        {
        	// The race environment's bossName must equal one of the keys exactly, for example
        	// "ThreeBoss_2" selects index 7 in both boss arrays.
        	String bossName = GameInterface.getInstance().getRaceEnv().bossName;
        	for(int i = 0; i < mBosses.length; i++)
        	{
        		if (mBosses[i].mKey.equals(bossName))
        		{
		        	View v = mRedView.findViewById(R.id.head);
		        	v.setBackgroundResource(mBosses[i].mHeadImageID);
		        	
		        	v = mRedView.findViewById(R.id.name);
		        	v.setBackgroundResource(mBosses[i].mNameImageID);
		        	
		        	v = mView.findViewById(R.id.bosshead);
		        	v.setBackgroundResource(mHPBosses[i].mHeadImageID);
		        	
		        	v = mView.findViewById(R.id.bossname);
		        	v.setBackgroundResource(mHPBosses[i].mNameImageID);
		        	break;
        		}
        	}
        }
        
        mVSTitleView = mView.findViewById(R.id.vs_title);
        mLightView = mView.findViewById(R.id.vs_light);
        // The VS parts start hidden; updateVS or showBossFightWarning reveals them during the
        // intro.
        mBlueView.setVisibility(View.INVISIBLE);
        mRedView.setVisibility(View.INVISIBLE);
        
        mVSTitleView.setVisibility(View.INVISIBLE);
        mLightView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setHUDShowState(boolean show)
    {
        mHUDShow = show;

        // One visibility value is shared by the center item, the three timer digits, pause and
        // item layouts.
        int withExcuteVisibility = show ? View.VISIBLE : View.INVISIBLE;

        mView.findViewById(R.id.center_item).setVisibility(withExcuteVisibility);

        mView.findViewById(R.id.game_time_secHundred).setVisibility(withExcuteVisibility);
        mView.findViewById(R.id.game_time_secTen).setVisibility(withExcuteVisibility);
        mView.findViewById(R.id.game_time_secOne).setVisibility(withExcuteVisibility);

        // Only operation mode 0 shows on-screen arrows; any other mode keeps them hidden even when
        // the HUD is shown.
        if(PlayerInfo.getInstance().OperationMode == 0)
        {
        	showControlArrow(show);
        }
        else
        {
        	showControlArrow(false);
        }

        mPauseLayout.setHUDShowState(show);

        mItemLayout.setHUDShowState(show);
    }

    @Override
    public void restart()
    {
        // loadAnimation rebuilds any intro animation that was nulled when the previous intro
        // ended, so the VS sequence can replay.
        clearAllItemAnim();
        clearAllItemsCD();
        loadAnimation();
        mView.findViewById(R.id.player_hp_bg_layerout).setVisibility(View.INVISIBLE);
        mBlueView.setVisibility(View.INVISIBLE);
        mRedView.findViewById(R.id.vs_red_lay).setVisibility(View.INVISIBLE);
        mVSTitleView.findViewById(R.id.vs_title).setVisibility(View.INVISIBLE);
        mLightView.findViewById(R.id.vs_light).setVisibility(View.INVISIBLE);
    }

    @Override
    protected void clearAllItemAnim()
    {
        mView.findViewById(R.id.game_got_hit_view_missle_mine1).setVisibility(View.GONE);
    }

    /**
     * character selects the bar: 0 player, 1 boss health, 2 boss shield; any other value does
     * nothing.
     */
    public void updateHp(int character, int hp)
    {
        if (character == 0)
        {
            // Player hp is a count of remaining hits: with hp 3 the front bar becomes 160*3/5 = 96
            // px wide.
            int playerCanBeAttacked = hp;
            if (lpsPlayer == null)
            {
                lpsPlayer = (ViewGroup.LayoutParams) mHealthPlayerBarFront.getLayoutParams();
            }
            lpsPlayer.width = 160 * hp / MAX_CAN_BE_ATTACKED;
            if (lpsPlayerPre == 0)
            {
                lpsPlayerPre = lpsPlayer.width;
            }
            // Runs 1.5 s later on the main thread and reads lpsPlayerPre at that time, not at
            // posting time, then clears it so that the next hit records a new target.
            JpctlUtils.mainThreadHandler.postDelayed(new Runnable()
            {

                @Override
                public void run()
                {
                    (mHealthPlayerBarBack.getLayoutParams()).width = lpsPlayerPre;
                    lpsPlayerPre = 0;
                }
            }, 1500);
        }
        else if (character == 1)
        {
        	// 普通boss
        	mHealthBossBarFront.setVisibility(View.VISIBLE);
        	mHealthBossBarBack.setVisibility(View.VISIBLE);
			mHealthBossBar.setVisibility(View.INVISIBLE);
        	// Clamping keeps the width inside 0–160 px; with full hp 200 and hp 50, the width is
        	// 160*50/200 = 40 px.
        	if (hp < 0){
        		hp = 0;
        	} else if (hp > mHealthBossFull) {
        		hp = mHealthBossFull;
        	}
            if (lpsBoss == null)
            {
                lpsBoss = (ViewGroup.LayoutParams) mHealthBossBarFront.getLayoutParams();
            }
            lpsBoss.width = 160 * hp / mHealthBossFull;
            if (lpsBossPre == 0)
            {
                lpsBossPre = lpsBoss.width;
            }
            JpctlUtils.mainThreadHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    (mHealthBossBarBack.getLayoutParams()).width = lpsBossPre;
                    lpsBossPre = 0;
                }
            }, 1500);
        } else if (character == 2) {
        	// boss护盾
        	if (mHealthBossBar != null) {
	        	mHealthBossBarFront.setVisibility(View.INVISIBLE);
	        	mHealthBossBarBack.setVisibility(View.INVISIBLE);
				mHealthBossBar.setVisibility(View.VISIBLE);
	        	int width = 0;
        		if (hp <= 0) {
        			mHealthBossBarFront.setVisibility(View.VISIBLE);
        			mHealthBossBarBack.setVisibility(View.VISIBLE);
        			mHealthBossBar.setVisibility(View.INVISIBLE);
	        	} else {
	        		ViewGroup.LayoutParams lp = mHealthBossBar.getLayoutParams();
	        		width = hp < 0 ? 0 : hp;
		        	lp.width = 160 * width / 100;
	        		mHealthBossBar.setLayoutParams(lp);
	        	}
        	}
        }
    }

    /**
     * Speed is not shown on the boss layout, so the base class update is overridden with nothing.
     */
    @Override
    public void updateSpeed(int speed)
    {

    }

    /**
     * Must run after mView is inflated, since EventShowForBoss looks up its slots in that view.
     */
    public void InitPickUpItemForBoss() {
		mShowUpLayoutForBoss = new EventShowForBoss(mView);
	}
	public void showPickUpItemForBoss(int item_id, int num) {
		mShowUpLayoutForBoss.showPickUpItem(item_id, num);
	}

    protected Animation mKOAnimation;

    protected int mIswin;

    /**
     * iswin is kept for the KO animation's end listener; only 0 triggers the message sent there.
     */
    public void showKO(int iswin)
    {
        mIswin = iswin;
        View koView = mView.findViewById(R.id.ko_layout);

        if (koView.getVisibility() == View.INVISIBLE)
        {
            koView.setVisibility(View.VISIBLE);
        }

        View text = koView.findViewById(R.id.KO);
        text.startAnimation(mKOAnimation);
    }

    /**
     * Shows or hides the whole VS layout in one step; hiding nulls the four intro animations, so
     * showing again reloads them through loadAnimation.
     */
    public void showBossFightWarning(boolean show)
    {
        if (show)
        {
        	loadAnimation();
        	mView.findViewById(R.id.vs_blue_lay).startAnimation(mLeft);
        	mView.findViewById(R.id.vs_red_lay).startAnimation(mRight);
        	mView.findViewById(R.id.vs_title).startAnimation(mScaleFromBig);
        	mView.findViewById(R.id.vs_light).startAnimation(mScaleFromSmall);
        	mView.findViewById(R.id.vs_layout).setVisibility(View.VISIBLE);
        }
        else
        {
        	mView.findViewById(R.id.vs_blue_lay).clearAnimation();
        	mView.findViewById(R.id.vs_red_lay).clearAnimation();
        	mView.findViewById(R.id.vs_title).clearAnimation();
        	mView.findViewById(R.id.vs_light).clearAnimation();
        	mLeft = null;
        	mRight = null;
        	mScaleFromBig = null;
        	mScaleFromSmall = null;
        	mView.findViewById(R.id.vs_layout).setVisibility(View.GONE);
        }
    }
    
    //PARAM: 0 - START FOR 'BLUE' AND 'RED' VIEWS.
    //       1 - STOP FOR 'BLUE' AND 'RED' VIEWS.
    //       2 - START FOR 'VS' VIEW.
    //       -1 - FINISH AND ERASE ALL.
    public void updateVS(int direct)
    {
    	if(direct == 0)
    	{
        	// The blue and red slide-in listeners start the endless shakes, and step 1 is what
        	// stops them.
        	mBlueView.startAnimation(mLeft);
        	mRedView.startAnimation(mRight);
        	mBlueView.setVisibility(View.VISIBLE);
        	mRedView.setVisibility(View.VISIBLE);
    	}
    	else if(direct == 1)
    	{
        	mBlueView.clearAnimation();
        	mRedView.clearAnimation();
    	}
    	else if(direct == 2)
    	{
        	mVSTitleView.startAnimation(mScaleFromBig);
        	mLightView.startAnimation(mScaleFromSmall);
        	mVSTitleView.setVisibility(View.VISIBLE);
        	mLightView.setVisibility(View.VISIBLE);
    	}
    	else if(direct == -1)
    	{
        	mBlueView.clearAnimation();
        	mRedView.clearAnimation();
        	mVSTitleView.clearAnimation();
        	mLightView.clearAnimation();
        	mLeft = null;
        	mRight = null;
        	mScaleFromBig = null;
        	mScaleFromSmall = null;
        	mShakeNegative = null;
        	mShakePostive = null;
        	mBlueView.setVisibility(View.INVISIBLE);
        	mRedView.setVisibility(View.INVISIBLE);
        	mVSTitleView.setVisibility(View.INVISIBLE);
        	mLightView.setVisibility(View.INVISIBLE);
    	}
    }

}
