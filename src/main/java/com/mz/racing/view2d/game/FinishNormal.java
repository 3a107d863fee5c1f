/*
 * Builds and drives the screen shown after a won or lost race. Each constructor but the empty one
 * runs init(), which on a win grants the race gold, inflates the win layout and starts its
 * animation chain, and on a loss inflates the lost layout and wires its buttons; normalFinish()
 * then attaches the layout to a caller's ViewGroup. The win chain reveals rank, stars and picked
 * items one view at a time, counts up the gold, then swaps to five reward frames opened by tap,
 * share or an all-take dialog. All of these share mClicked, mRewardTimes, mOclickCounts and
 * mRewardAtuos, and leave the screen by messages to JpctlUtils.mainThreadHandler.
 */
package com.mz.racing.view2d.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.badlogic.gdx.math.MathUtils;
import com.mz.advertisement.AdSdkFactory;
import com.mz.advertisement.Advertisement;
import com.mz.baseutils.BaseLog;
import com.mz.fee.Fee;
import com.mz.fee.PayResult;
import com.mz.gui.customview.RelativeLayout2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.activity.RaceActivity;
import com.mz.racing.config.MarketConfig;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ConversationState;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.task.CollectStarTask;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.randomenemies.RandomEnemiesInfo;
import com.mz.racing.report.ReportHelper;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.dialog.MyDialog3UseItemObtainCard;
import com.mz.racing.view2d.dialog.MyDialogGetAll;
import com.mz.racing.view2d.dialog.WXIconDialog;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.MyTranslateAnimationSet;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

import java.util.ArrayList;

public class FinishNormal {

    /**
     * Length of mAllViewId, mAllViewAimId and mAllView; the win chain in updateAllViewAnimtion
     * ends once mindex reaches this count. MAX_REWARD_VIEW_NUMBER reuses it because mRawardId and
     * mRawardAinId also hold ten entries.
     */
    private static final int MAX_VIEW_NUMBER = 10;
    private static final int MAX_REWARD_VIEW_NUMBER = MAX_VIEW_NUMBER;
    /**
     * Minimum gap in milliseconds between two accepted reward-frame taps; challgeClickTime
     * converts the nanoTime difference to milliseconds before comparing it with this.
     */
    private static final long MIN_ONCLICK_TIME = 500;
    private int[] mPickObjects;
    /**
     * Frames the player may still open with a reward. updateCurrentView sets it to 1 for every
     * rank, each accepted frame tap takes one, and the all-take dialog or a successful payment
     * resets it to 5 - mOclickCounts.
     */
    private int mRewardTimes;
    /**
     * Rank earned in the race; EInvalid, which the no-argument and gold constructors keep, makes
     * init() take the lost path.
     */
    private LevelManager.EStar mStarsGet = LevelManager.EStar.EInvalid;
    private boolean mIsWin = false;
    private int mGoldNum;
    private boolean mIsFirstThirdStar;
    /**
     * Bonus gold for a first three-star finish, read from the reward pool in IsFirstThirdStar and
     * 0 otherwise; it is added to mGoldNum wherever gold is granted or shown.
     */
    private int mGoldExtra;
    /**
     * Index into mAllView of the view whose animation is running in the win chain; it only grows,
     * and the gold phase starts when it reaches MAX_VIEW_NUMBER.
     */
    private int mindex;
    /**
     * Set when the reward panel's first animation ends; until then challgeClickTime rejects every
     * frame tap.
     */
    private boolean mbRewardClickable;
    private long mLastonClickTimes;
    private FinishRewardPool mFinishRewardPool;
    private RewardItemInfo mRewardItemInfo;
    private View mFinishLayout;
    /**
     * Number of filled slots in items, capped at 3 by setItemView; it decides which of the three
     * item icons are shown.
     */
    private int mPickObjectLeght = 0;
    private View mViewScore;
    private TextView mTextViewGoldNum;
    private ViewGroup mViewGroup;
    /**
     * Shared lock for the sure, all-take, share and frame buttons: whichever handler sets it first
     * blocks the others until a dialog exit or the closing runnable of randomGiveReward or
     * randomShowReward clears it.
     */
    private boolean mClicked = false;
    /**
     * Frames counted as opened by the player's own taps or by the share button; later batches are
     * sized as 5 - mOclickCounts.
     */
    private int mOclickCounts;
    /**
     * Cursor for the in-order frame walk used when a batch opens four or five frames; each batch
     * method resets it to 0 before posting.
     */
    private int mRewardIndex = 0;
    /**
     * Size of the current batch; 4 or 5 selects the in-order walk, any other value selects random
     * picks.
     */
    private int mTotalRewardnum = 0;
    /**
     * Frame views already opened, so the batch pickers skip them; frames are only ever added to
     * this list.
     */
    private ArrayList<View> mRewardAtuos = new ArrayList<View>();
    /**
     * Loop flag for the frame pickers: false means the frame just chosen is already in
     * mRewardAtuos and another must be tried.
     */
    private boolean mRewardFlag = false;
    private WXIconDialog mWxIconDialog;
    private ObtainCard mCheckItemObtain;
    /**
     * Up to three picked item types, in PICKABLE_ITEM_TYPE order, whose textures fill the item
     * icons; slots beyond mPickObjectLeght are not read.
     */
    private RandomCreateObjects.PICKABLE_ITEM_TYPE[] items = new RandomCreateObjects.PICKABLE_ITEM_TYPE[3];
    /**
     * Looping light animations for the five reward frames, entry i going to mRewardFreamLight[i].
     */
    private int[] mAnimFreamLights = {
            R.anim.finish_reward_light_of_all,
            R.anim.finish_light_reward_light_01,
            R.anim.finish_reward_light_02,
            R.anim.finish_reward_light_03,
            R.anim.finish_reward_light_04
    };

    /**
     * Views of the win chain in the order they are revealed; mAllViewAimId gives the animation for
     * each index, so the two arrays must keep the same length and order.
     */
    private int[] mAllViewId = {
            R.id.finish_win_title,
            R.id.finish_star_01,
            R.id.finish_star_02,
            R.id.finish_star_03,
            R.id.finish_get_item_title,
            R.id.finish_item_icon_01,
            R.id.finish_item_icon_02,
            R.id.finish_item_icon_03,
            R.id.finish_score,
            R.id.finish_upgrade_button
    };

    private int[] mAllViewAimId = {
            R.anim.finish_win_star_01,
            R.anim.finish_win_star_01,
            R.anim.finish_win_star_01,
            R.anim.finish_win_star_01,
            R.anim.finish_item_title_anim,
            R.anim.finish_fly_from_x,
            R.anim.finish_fly_from_x,
            R.anim.finish_fly_from_x,
            R.anim.finish_fly_from_x,
            R.anim.finish_fly_from_x
    };

    private View[] mAllView = new View[MAX_VIEW_NUMBER];
    private View[] mRewardViews = new View[MAX_REWARD_VIEW_NUMBER];
    /**
     * Reward-panel views shown together by changeViewToRaward, paired by index with mRawardAinId;
     * only entry 0 gets a listener, which unlocks frame taps.
     */
    private int[] mRawardId = {
            R.id.reward_chance,
            R.id.reward_item_fream_01,
            R.id.reward_item_fream_02,
            R.id.reward_item_fream_03,
            R.id.reward_item_fream_04,
            R.id.reward_item_fream_05,
            R.id.finish_sure_button,
            R.id.reward_all_take,
            R.id.reward_wx_share,
            R.id.finish_reward_fream_light
    };

    private int[] mRawardAinId = {
            R.anim.reward_item_anim,
            R.anim.reward_item_anim,
            R.anim.reward_item_anim,
            R.anim.reward_item_anim,
            R.anim.reward_item_anim,
            R.anim.reward_item_anim,
            R.anim.fade_in,
            R.anim.fade_in,
            R.anim.fade_in,
            R.anim.finish_reward_fream_light_anim
    };

    private View[] mRawarFreamView = new View[5];
    /**
     * The five tappable reward frames; an index 0..4 into this array is what the batch pickers
     * choose, and each frame's tag, parsed as a number minus one, selects its light in
     * mRewardFreamLight.
     */
    private int[] mRawarFreamId = {
            R.id.reward_item_fream_01,
            R.id.reward_item_fream_02,
            R.id.reward_item_fream_03,
            R.id.reward_item_fream_04,
            R.id.reward_item_fream_05
    };

    /**
     * Light views over the five frames, found in changeViewToRaward; a light is stopped and hidden
     * once its frame opens.
     */
    private View[] mRewardFreamLight = new View[5];
    private int[] mRewardFreamLightId = {
            R.id.finish_reward_fream_light_01,
            R.id.finish_reward_fream_light_02,
            R.id.finish_reward_fream_light_03,
            R.id.finish_reward_fream_light_04,
            R.id.finish_reward_fream_light_05
    };

    /**
     * Leaves every field at its default and does not run init(), so no layout is built.
     */
    public FinishNormal() {
    }

    /**
     * Neither argument is read: mStarsGet stays EInvalid, so init() builds the lost screen.
     */
    public FinishNormal(int goldNum, boolean IsGoldRace) {
        init();
    }


    /**
     * The rank must be stored before init() runs, because init() branches on mStarsGet; any value
     * other than EInvalid grants rewards and builds the win screen.
     */
    public FinishNormal(LevelManager.EStar stars) {
        mStarsGet = stars;
        init();
    }


    /**
     * Attaches the prepared layout under RootView, which is kept for the later addView in
     * showNormalFinish. On a win the animations were already started by init(), and the picked
     * objects go to GameInterface.processPickedObjects() before the layout is added. On a loss
     * with any picked object an ObtainCard dialog is shown and the method returns; the dialog's
     * dismiss() then attaches the layout and starts the dimmed background, so the layout must not
     * also be attached here.
     */
    public void normalFinish(ViewGroup RootView) {
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        mViewGroup = RootView;

        // A loss counts as having picked objects when any entry of the picked list is nonzero; for
        // example {0, 2, 0} shows the dialog, while {0, 0, 0} goes straight to the lost layout.
        if (!mIsWin) {
            int[] pickedObjs = PlayerInfo.getPickedObjectList();
            boolean hasPickedObj = false;
            for (int i = 0; i < pickedObjs.length; i++) {
                if (pickedObjs[i] != 0) {
                    hasPickedObj = true;
                    break;
                }
            }
            if (hasPickedObj) {
                mCheckItemObtain = new ObtainCard(activity, false, mIsWin, this);
                mCheckItemObtain.show();
                return;
            }

            showNormalFinish();
            showShadyBG();
        } else {
            GameInterface.processPickedObjects();
            mViewGroup.addView(mFinishLayout);
        }
    }

    /**
     * Runs the first half of the loss sequence: the background view plays finish_lost_bg, its end
     * reveals and animates the tip text, and that end schedules showLostOther one second later, or
     * runs it at once if no main-thread handler exists. Nothing runs without the activity, and the
     * lose sound and the chain start only if the background view is found.
     */
    private void showShadyBG() {
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        if (activity != null) {
            Animation bg = AnimationUtils.loadAnimation(activity, R.anim.finish_lost_bg);

            // A second instance of the same animation is loaded for the tip text, so each view
            // gets its own animation object and listener.
            final Animation textTip = AnimationUtils.loadAnimation(activity, R.anim.finish_lost_bg);
            textTip.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animaton) {
                }

                @Override
                public void onAnimationRepeat(Animation animaton) {
                }

                @Override
                public void onAnimationEnd(Animation animaton) {
                    if (JpctlUtils.mainThreadHandler != null) {
                        JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                showLostOther();
                            }
                        }, 1000);
                    } else {
                        showLostOther();
                    }
                }
            });

            bg.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animaton) {
                }

                @Override
                public void onAnimationRepeat(Animation animaton) {
                }

                @Override
                public void onAnimationEnd(Animation animaton) {
                    View text = mFinishLayout.findViewById(R.id.text_tip_layout);
                    text.setVisibility(View.VISIBLE);
                    if (text != null && textTip != null) {
                        text.startAnimation(textTip);
                    }
                }
            });

            View view = mFinishLayout.findViewById(R.id.equip_desce_fream_01_bg);
            if (view != null) {
                view.setVisibility(View.VISIBLE);
                view.startAnimation(bg);
                SoundPlayer.getSingleton().playSound(R.raw.game_lose);
            }
        }
    }

    /**
     * Second half of the loss sequence, chained by animation ends: item icon 01 plays the star
     * animation, then extra_gold plays finish_lost_bg while the whole layout shakes, then
     * finish_upgrade fades in. If the activity or any of the three views is missing, nothing is
     * shown.
     */
    public void showLostOther() {
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        final View itemIcon = mFinishLayout.findViewById(R.id.finish_item_icon_01);
        final View extraGoldView = mFinishLayout.findViewById(R.id.extra_gold);
        final View finishUpgradeView = mFinishLayout.findViewById(R.id.finish_upgrade);
        if (activity != null && itemIcon != null && extraGoldView != null && finishUpgradeView != null) {
            final Animation finishUpgrade = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            finishUpgrade.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animaton) {
                }

                @Override
                public void onAnimationRepeat(Animation animaton) {
                }

                @Override
                public void onAnimationEnd(Animation animaton) {
                }
            });
            final Animation extraGold = AnimationUtils.loadAnimation(activity, R.anim.finish_lost_bg);
            extraGold.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animaton) {
                }

                @Override
                public void onAnimationRepeat(Animation animaton) {
                }

                @Override
                public void onAnimationEnd(Animation animaton) {
                    if (finishUpgradeView != null && finishUpgrade != null) {
                        finishUpgradeView.setVisibility(View.VISIBLE);
                        finishUpgradeView.startAnimation(finishUpgrade);
                    }
                }
            });

            Animation animationstar = AnimationUtils.loadAnimation(activity, R.anim.finish_win_star_01);
            // Fill-after keeps the icon in its final animated state instead of snapping back when
            // the animation ends.
            animationstar.setFillAfter(true);
            animationstar.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animaton) {
                }

                @Override
                public void onAnimationRepeat(Animation animaton) {
                }

                @Override
                public void onAnimationEnd(Animation animaton) {
                    if (extraGoldView != null && extraGold != null) {
                        extraGoldView.setVisibility(View.VISIBLE);
                        extraGoldView.startAnimation(extraGold);

                        // The shake is skipped if no race activity is available when the animation
                        // ends.
                        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
                        if (activity != null) {
                            Animation a01 = AnimationUtils.loadAnimation(activity, R.anim.finish_win_shake_breakground);
                            mFinishLayout.startAnimation(a01);
                        }// end if (activity != null).
                    }
                }
            });
            itemIcon.setVisibility(View.VISIBLE);
            itemIcon.startAnimation(animationstar);
        }
    }

    /**
     * Adds the layout to the ViewGroup given to normalFinish, so normalFinish must have run first;
     * an Android View can have only one parent, so adding the same layout a second time throws.
     */
    public void showNormalFinish() {
        mViewGroup.addView(mFinishLayout);
    }

    /**
     * Returns the layout built by init() without attaching it, for callers that place it
     * themselves.
     */
    public View showFinish() {
        return mFinishLayout;
    }

    /**
     * Prepares everything before display, in an order that matters: the reward pool must exist
     * before IsFirstThirdStar reads the extra gold and before initRewardPool, which also needs
     * mIsFirstThirdStar; gold is granted here, once per construction; and the gift choice and
     * random-enemies rewards run while Util.isChallengeRandomEnemies() is still true, before that
     * flag is cleared. The game state is then set to GAMEOVER and the win or lost layout is
     * inflated and wired.
     */
    private void init() {
        mClicked = false;
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();

        if (mStarsGet != LevelManager.EStar.EInvalid) {
            mIsWin = true;
            mFinishRewardPool = new FinishRewardPool();

            IsFirstThirdStar();
            initRewardPool();

            // Index 2 of addItemsToPlayer adds gold, so base and first-three-star gold are granted
            // together, for example 230 plus 50 gives 280.
            addItemsToPlayer(2, mGoldNum + mGoldExtra);

            // setItemView reads this array during the win chain to choose which item icons show
            // and with which textures.
            mPickObjects = GameInterface.getPickedObjects();

            if (Util.isChallengeRandomEnemies()) {
                givePlayerRandomEnemiesItem();
            }// end if (Util.isChallengeRandomEnemies()).
        } else {
            mIsWin = false;
        }

        GameInterface.getInstance().mEdialogGift = isBombGiftDialogChangLe(mIsWin);
        // Leaving a random-enemies challenge puts MAP_ID and MAP_ID_INDEX back to Util.lastMapid
        // and Util.lastMapindex.
        if (Util.isChallengeRandomEnemies()) {
            Util.setChallengeRandomEnemies(false);
            PlayerInfo.getInstance().MAP_ID = Util.lastMapid;
            PlayerInfo.getInstance().MAP_ID_INDEX = Util.lastMapindex;
        }
        PlayerInfo.getInstance().mCurrentConState = ConversationState.GAMEOVER;
        if (mIsWin == true) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            mFinishLayout = inflater.inflate(R.layout.finish_normal, null);
        } else {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            mFinishLayout = inflater.inflate(R.layout.finish_normal_lost, null);
        }

        if (mIsWin) {
            // Every chain view starts hidden; the chain makes each one visible as its turn comes.
            for (int i = 0; i < MAX_VIEW_NUMBER; i++) {
                mAllView[i] = mFinishLayout.findViewById(mAllViewId[i]);
                mAllView[i].setVisibility(View.INVISIBLE);
            }

            mViewScore = mFinishLayout.findViewById(R.id.finish_score);

            View sureButtonView = mFinishLayout.findViewById(R.id.finish_sure_button);
            // The sure button acts once: mClicked plus setClickable(false) on it and on the
            // all-take button stop repeat taps. It then sends one main-thread message chosen in
            // order of precedence: the first boss challenge, which also sets car 0, map 1, index 1
            // and saves; guide progress 202 to 208, which becomes 5; guide progress 240, which
            // becomes 7; an owned CAR_ID; otherwise the same message as the first three cases.
            sureButtonView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    if (!mClicked) {
                        mClicked = true;
                        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
                        SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
                        view.setClickable(false);

                        View rewardAllView = mFinishLayout.findViewById(R.id.reward_all_take);
                        rewardAllView.setClickable(false);

                        if (GameInterface.getInstance().isFirstChallgeBoss()
                                && PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS) {
                            PlayerInfo.getInstance().CAR_ID = 0;
                            PlayerInfo.getInstance().MAP_ID = 1;
                            PlayerInfo.getInstance().MAP_ID_INDEX = 1;
                            PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS = false;
                            Init.save(activity);

                            JpctlUtils.mainThreadHandler.sendEmptyMessage(3405);
                        } else if (PlayerInfo.getInstance().mGuideProgress > 201
                                && PlayerInfo.getInstance().mGuideProgress <= 208) {
                            PlayerInfo.getInstance().mGuideProgress = 5;
                            JpctlUtils.mainThreadHandler.sendEmptyMessage(3405);
                        } else if (PlayerInfo.getInstance().mGuideProgress == 240) {
                            // 指定引導狀態
                            PlayerInfo.getInstance().mGuideProgress = 7;
                            JpctlUtils.mainThreadHandler.sendEmptyMessage(3405);
                        } else if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
                            JpctlUtils.mainThreadHandler.sendEmptyMessage(3403);
                        } else {
                            JpctlUtils.mainThreadHandler.sendEmptyMessage(3405);
                        }
                    }
                }
            });
            // Starts the win animation chain immediately, before normalFinish attaches the layout.
            updateCurrentView();
        } else {
            setCurrentLostView();
        }
    }

    /**
     * Wires the lost layout: a random finish text is split into the tip and its attribution, and
     * four buttons each send their own main-thread message.
     */
    private void setCurrentLostView() {
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        FinishRandomText text = new FinishRandomText(activity);
        String textString = text.getFinishText();
        // The text is split at the first long dash, or at '--' if there is none; the separator
        // stays with the second part, so 'Keep racing--Coach' gives 'Keep racing' and '--Coach'.
        // substring(0, index) needs index >= 0, so the text must contain one of the two
        // separators.
        int index = textString.indexOf("——");
        if (index == -1) {
            index = textString.indexOf("--");
        }

        TextView tipView = (TextView) mFinishLayout.findViewById(R.id.textTip);
        tipView.setText(textString.substring(0, index));
        TextView tipByWhoView = (TextView) mFinishLayout.findViewById(R.id.textTipByWho);
        tipByWhoView.setText(textString.substring(index));

        View strengbtn = mFinishLayout.findViewById(R.id.finish_upgrade_button);
        strengbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three navigation buttons store Util.IsRandomEnemies() in PlayerInfo before
                // sending their message.
                PlayerInfo.getInstance().mIsRandomEnimes = Util.IsRandomEnemies();
                SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
                JpctlUtils.mainThreadHandler.sendEmptyMessage(3404);
            }
        });

        View ehcenbutn = mFinishLayout.findViewById(R.id.enhance_button);
        ehcenbutn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerInfo.getInstance().mIsRandomEnimes = Util.IsRandomEnemies();
                SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
                JpctlUtils.mainThreadHandler.sendEmptyMessage(3200);
            }
        });

        View buyCarbtn = mFinishLayout.findViewById(R.id.buy_car_button);
        buyCarbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerInfo.getInstance().mIsRandomEnimes = Util.IsRandomEnemies();
                SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
                JpctlUtils.mainThreadHandler.sendEmptyMessage(3415);
            }
        });

        View surebut = mFinishLayout.findViewById(R.id.sure_button);
        surebut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);

                // As with the win sure button, an owned CAR_ID selects message 3403; here any
                // other car selects 3404.
                if (Util.hasCar(PlayerInfo.getInstance().CAR_ID)) {
                    JpctlUtils.mainThreadHandler.sendEmptyMessage(3403);
                } else {
                    JpctlUtils.mainThreadHandler.sendEmptyMessage(3404);
                }
            }
        });
    }

    //根据名次设置排名图片并开始播放胜利动画
    private void updateCurrentView() {
        // The earned rank sets the same rank image on the first-phase score view and on the reward
        // panel's score view, and every rank allows one reward frame.
        switch (mStarsGet) {
            case EThree:
                mViewScore.setBackgroundResource(R.drawable.the_first);
                mFinishLayout.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_first);
                mRewardTimes = 1;
                break;
            case ETwo:
                mViewScore.setBackgroundResource(R.drawable.the_second);
                mFinishLayout.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_second);
                mRewardTimes = 1;
                break;
            case EOne:
                mViewScore.setBackgroundResource(R.drawable.the_third);
                mFinishLayout.findViewById(R.id.change_reward_score).setBackgroundResource(R.drawable.the_third);
                mRewardTimes = 1;
                break;
            // Only the win path calls this, so EInvalid does not reach the switch; any other
            // unlisted value throws.
            default:
                throw new RuntimeException("错误的排名：" + mStarsGet);
        }


        // The gold number is hidden until the chain reaches its count-up.
        mTextViewGoldNum = (TextView) mFinishLayout.findViewById(R.id.finish_gold_num);
        mTextViewGoldNum.setVisibility(View.INVISIBLE);
        updateAllViewAnimtion();
    }

    //播放掉落道具闪光动画
    private void playAnimDropItemLight() {
        // Flashes the light inside each item icon that the chain left visible; hidden icons get no
        // light, and each light sets itself GONE when its flash ends.
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        Animation[] animdroplights = new Animation[3];
        int i = 0;
        for (i = 0; i < 3; i++) {
            Animation animdroplight = AnimationUtils.loadAnimation(activity, R.anim.finish_item_drop_light);
            animdroplights[i] = animdroplight;
        }

        View[] itemIcons = {
                mFinishLayout.findViewById(R.id.finish_item_icon_01),
                mFinishLayout.findViewById(R.id.finish_item_icon_02),
                mFinishLayout.findViewById(R.id.finish_item_icon_03)};

        for (i = 0; i < 3; i++) {
            if (itemIcons[i].getVisibility() == View.VISIBLE) {
                final View light = itemIcons[i].findViewById(R.id.finish_item_breakground_light);
                light.setVisibility(View.VISIBLE);
                // Each listener holds its own light view, so the three listeners hide the right
                // one each.
                final class AninmitionLister1 implements Animation.AnimationListener {
                    private View mView;

                    public AninmitionLister1(View v) {
                        mView = v;
                    }

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (mView != null) {
                            mView.clearAnimation();
                            mView.setVisibility(View.GONE);
                        }
                    }
                }

                animdroplights[i].setAnimationListener(new AninmitionLister1(light));
                light.startAnimation(animdroplights[i]);
            }
        }
    }

    /**
     * Plays the win sequence one view at a time: each view's animation end starts the next visible
     * view in mAllView, and views that startSetView hides are skipped. After the last one, the
     * sequence lights the picked items, counts up the gold over 30 steps, waits two seconds, then
     * shows an ad and switches to the reward panel.
     */
    private void updateAllViewAnimtion() {
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        final class AninmitionLister implements Animation.AnimationListener {
            private View mView;

            public AninmitionLister(View v) {
                mView = v;
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                final RaceActivity activity = GameInterface.getInstance().getRaceActivity();
                // The title's end reveals its background light; a star's end fires its burst
                // animation and plays the star sound.
                if (mView.getId() == R.id.finish_win_title) {
                    mFinishLayout.findViewById(R.id.finish_win_breakground_light).setVisibility(View.VISIBLE);
                }

                Animation animStar = AnimationUtils.loadAnimation(activity, R.anim.finish_star_fire_anim);
                if (mView.getId() == R.id.finish_star_01) {
                    View view = mFinishLayout.findViewById(R.id.finish_star_fire_01);
                    view.startAnimation(animStar);
                    SoundPlayer.getSingleton().playSound(R.raw.voice_win_star);
                } else if (mView.getId() == R.id.finish_star_02) {
                    View view = mFinishLayout.findViewById(R.id.finish_star_fire_02);
                    view.startAnimation(animStar);
                    SoundPlayer.getSingleton().playSound(R.raw.voice_win_star);
                } else if (mView.getId() == R.id.finish_star_03) {
                    View view = mFinishLayout.findViewById(R.id.finish_star_fire_03);
                    view.startAnimation(animStar);
                    SoundPlayer.getSingleton().playSound(R.raw.voice_win_star);
                }

                // mindex is shared by all listeners, so each end moves the chain forward by at
                // least one index; startSetView returns true for views it hid, and those are
                // passed over.
                if (++mindex < MAX_VIEW_NUMBER) {
                    //跳过不需要显示的视图
                    while (startSetView(mAllView[mindex], mindex)) {
                        mindex++;
                    }

                    Animation animation = AnimationUtils.loadAnimation(activity, mAllViewAimId[mindex]);
                    animation.setAnimationListener(new AninmitionLister(mAllView[mindex]));
                    mAllView[mindex].startAnimation(animation);
                } else {
                    //播放掉落道具闪光动画
                    playAnimDropItemLight();
                    // The extra-gold badge shows only on a first three-star finish.
                    ImageView extraGoldView = (ImageView) mFinishLayout.findViewById(R.id.extra_gold);
                    if (mIsFirstThirdStar) {
                        extraGoldView.setVisibility(View.VISIBLE);
                        Animation extraGold = AnimationUtils.loadAnimation(activity, R.anim.alpha_full_star);
                        extraGoldView.startAnimation(extraGold);
                    }
                    mTextViewGoldNum.setVisibility(View.VISIBLE);
                    int delay = 0;
                    SoundPlayer.getSingleton().playSound(R.raw.voice_win_gold);
                    // Step i shows total * (i + 1) / 30, truncated, 50 ms apart; for 300 gold the
                    // text reads 10, 20, up to 300, the last step at 1450 ms showing the exact
                    // total because (i + 1) / 30 is then 1.
                    for (int i = 0; i < 30; i++) {
                        final GoldCounterRunnable number =
                                new GoldCounterRunnable((int) ((mGoldNum + mGoldExtra) * ((i + 1) / 30.0f)));
                        // Each step is a GoldCounterRunnable subclass holding its own count, so
                        // every posted runnable shows its own value rather than a shared one.
                        JpctlUtils.mainThreadHandler.postDelayed(
                                new GoldCounterRunnable(number.mGoldCount) {
                                    public void run() {
                                        mTextViewGoldNum.setText(String.valueOf(mGoldCount));
                                    }
                                },
                                delay);

                        delay += 50;
                    }
                    // After the loop delay is 1500 ms, so the switch below runs at 3500 ms, two
                    // seconds after the last gold step.
                    delay += 2000;

                    final View firstFullStar = extraGoldView;
                    JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            firstFullStar.clearAnimation();

                            BaseLog.e("devlog", "onAnimationEnd AD_SDK = " + MarketConfig.AD_SDK);
                            // With any ad SDK type other than GOOGLE the panel switches at once
                            // and the game-over ad is displayed; with GOOGLE the switch waits for
                            // the ad's close or exit callback, and either one switches.
                            if (MarketConfig.AD_SDK != AdSdkFactory.AdSdkType.GOOGLE) {
                                changeViewToRaward();
                                Advertisement.getSingleton().display(activity, Advertisement.AdPositionType.GAME_OVER);
                                ReportHelper.reportLoadAd(activity);
                            } else {
                                Advertisement.getSingleton().display(activity, new Advertisement.ClosedCallBack() {
                                    @Override
                                    public void onClosed() {
                                        changeViewToRaward();
                                    }

                                    @Override
                                    public void onExit() {
                                        changeViewToRaward();
                                    }
                                });
                                ReportHelper.reportLoadAd(activity);
                            }
                        }
                    }, delay);
                }// end else.
            }
        }

        // The chain starts at index 0, the title, which is made visible here because it is not run
        // through startSetView.
        Animation animation = new MyTranslateAnimationSet(activity, mAllViewAimId[0]);
        animation.setAnimationListener(new AninmitionLister(mAllView[0]));
        mAllView[0].setVisibility(View.VISIBLE);
        mAllView[0].startAnimation(animation);
        SoundPlayer.getSingleton().playSound(R.raw.game_win);
    }


    /**
     * Swaps the first-phase views for the reward panel: hides the chain views and extra gold,
     * replays rank, earned stars and total gold in the panel's positions, shows all ten reward
     * views, wires the all-take and share buttons, starts the five frame lights and wires the
     * frame taps.
     */
    private void changeViewToRaward() {
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        for (int i = 0; i < MAX_VIEW_NUMBER; i++) {
            if (mAllView[i] != null && mAllView[i] != mFinishLayout) {
                mAllView[i].setVisibility(View.GONE);
            }
        }
        mFinishLayout.findViewById(R.id.extra_gold).setVisibility(View.GONE);
        Animation animationScore = new MyTranslateAnimationSet(activity, R.anim.raward_title_animtion);
        Animation animationGold = new MyTranslateAnimationSet(activity, R.anim.reward_score_animtion);
        Animation animationstar = new MyTranslateAnimationSet(activity, R.anim.reward_star1_anim);
        animationstar.setFillAfter(true);

        mFinishLayout.findViewById(R.id.finish_win_title).setVisibility(View.GONE);
        mFinishLayout.findViewById(R.id.finish_score).setVisibility(View.GONE);
        mFinishLayout.findViewById(R.id.finish_gold_num).setVisibility(View.GONE);
        mFinishLayout.findViewById(R.id.finish_upgrade_button).setVisibility(View.GONE);

        View viewstar1 = mFinishLayout.findViewById(R.id.finish_star_01);
        View viewstar2 = mFinishLayout.findViewById(R.id.finish_star_02);
        View viewstar3 = mFinishLayout.findViewById(R.id.finish_star_03);
        View changeScore = mFinishLayout.findViewById(R.id.change_reward_score);
        TextView2 changegold = (TextView2) mFinishLayout.findViewById(R.id.change_reward_gold_num);
        View changeGoldIcon = mFinishLayout.findViewById(R.id.change_reward_gold_icon);

        // Shows the total granted in init(), for example 230 base plus 50 extra reads 280.
        changegold.setText(String.valueOf(mGoldExtra + mGoldNum));
        changeScore.startAnimation(animationScore);
        changeScore.setVisibility(View.VISIBLE);

        // startSetView hides stars the rank did not earn and returns false for the others, which
        // then share one fill-after animation.
        if (!startSetView(viewstar1, 0)) {
            viewstar1.startAnimation(animationstar);
        }
        if (!startSetView(viewstar2, 0)) {
            viewstar2.startAnimation(animationstar);
        }
        if (!startSetView(viewstar3, 0)) {
            viewstar3.startAnimation(animationstar);
        }

        changegold.startAnimation(animationGold);
        changegold.setVisibility(View.VISIBLE);
        changeGoldIcon.startAnimation(animationGold);
        changeGoldIcon.setVisibility(View.VISIBLE);

        // Ten views and ten animations are indexed together; entry 0's end sets mbRewardClickable,
        // so frame taps are ignored until the panel has arrived.
        for (int i = 0; i < MAX_REWARD_VIEW_NUMBER; i++) {
            mRewardViews[i] = mFinishLayout.findViewById(mRawardId[i]);
            mRewardViews[i].setVisibility(View.VISIBLE);
            Animation anim1 = new MyTranslateAnimationSet(activity, mRawardAinId[i]);
            mRewardViews[i].startAnimation(anim1);

            //添加Animation监听事件
            if (i == 0) {
                anim1.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        mbRewardClickable = true;

                    }
                });
            }
        }
        View rewardText = mFinishLayout.findViewById(R.id.reward_button_text);
        if (rewardText != null) {
            // The all-take label image depends on PlayerInfo's baiHong flag.
            if (PlayerInfo.getInstance().baiHong) {
                rewardText.setBackgroundResource(R.drawable.reward_all_text);
            } else {
                rewardText.setBackgroundResource(R.drawable.reward_all_text_h);
            }
        }
        View rewardAllbtn = mFinishLayout.findViewById(R.id.reward_all_take);
        final View v = rewardAllbtn;
        // The all-take button locks mClicked and both buttons, then opens MyDialogGetAll. Exiting
        // restores the buttons and unlocks; confirming opens every frame not yet counted, 5 -
        // mOclickCounts of them, for example 4 after one tap.
        rewardAllbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mClicked) {
                    mClicked = true;
                    RaceActivity activity = GameInterface.getInstance().getRaceActivity();
                    v.setClickable(false);

                    //让确认按钮失效，点击全领之后
                    View sure = mFinishLayout.findViewById(R.id.finish_sure_button);
                    sure.setClickable(false);
                    MyDialogGetAll dialog = new MyDialogGetAll(activity,
                            new MyDialogGetAll.ExitCallBack() {
                                @Override
                                public void onExit() {
                                    v.setClickable(true);
                                    // 还原按钮可点击的状态
                                    View sure = mFinishLayout.findViewById(R.id.finish_sure_button);
                                    sure.setClickable(true);

                                    mClicked = false;
                                }

                                @Override
                                public void onConfirm() {
                                    mRewardTimes = 5 - mOclickCounts;
                                    randomGiveReward();
                                }
                            });
                    dialog.show();
                }
            }
        });

        View wxsharebtn = mFinishLayout.findViewById(R.id.reward_wx_share);
        wxsharebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share needs a frame left to open; it locks the same way and opens one random
                // frame through randomGiveOneReward.
                if (!mClicked && mRewardTimes > 0) {
                    mClicked = true;
                    SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
                    view.setClickable(false);

                    View rewardAllView = mFinishLayout.findViewById(R.id.reward_all_take);
                    rewardAllView.setClickable(false);

                    randomGiveOneReward(view);
                }
            }
        });

        // Each of the five frame lights starts its own animation from mAnimFreamLights;
        // playAnimtionFreamLight stops one when its frame opens.
        for (int i = 0; i < 5; i++) {
            Animation animation = AnimationUtils.loadAnimation(activity, mAnimFreamLights[i]);
            mRewardFreamLight[i] = mFinishLayout.findViewById(R.id.finish_reward_fream_light).findViewById(mRewardFreamLightId[i]);
            mRewardFreamLight[i].startAnimation(animation);
        }
        updateOnclickRward();
    }

    // 更新奖励界面上，5个rward-icon的onclick事件
    public void updateOnclickRward() {
        // Gives each of the five frames a tap handler. A tap passes only after the panel unlock,
        // at least 500 ms after the last accepted tap and while mClicked is clear. With a frame
        // left it opens the tapped frame with a reward and, one second later, either reveals the
        // rest without reward or asks for a payment whose success gives the rest; with none left
        // it shows a toast.
        for (int i = 0; i < 5; i++) {
            mRawarFreamView[i] = mFinishLayout.findViewById(mRawarFreamId[i]);
            mRawarFreamView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    boolean isAllow = challgeClickTime();
                    if (isAllow && !mClicked) {
                        if (mRewardTimes > 0) {
                            mClicked = true;
                            View sureButtonView = mFinishLayout.findViewById(R.id.finish_sure_button);
                            sureButtonView.setClickable(false);

                            View rewardAllView = mFinishLayout.findViewById(R.id.reward_all_take);
                            rewardAllView.setClickable(false);

                            view.setClickable(false);
                            // Recording the frame first keeps the later batch pickers from
                            // choosing it again.
                            mRewardAtuos.add(view);
                            onClickTakeRward(view, true);

                            // With the single allowance set by updateCurrentView this leaves
                            // mRewardTimes at 0 and mOclickCounts at 1.
                            mRewardTimes -= 1;
                            mOclickCounts += 1;

                            // mClicked stays set through the delay and the payment, so the other
                            // buttons stay blocked until the follow-up batch's closing runnable
                            // clears it.
                            JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (PlayerInfo.getInstance().baiHong) {
                                        randomShowReward();
                                    } else {
                                        RaceActivity activity = GameInterface.getInstance().getRaceActivity();

                                        // On success the remaining frames, 5 - mOclickCounts of
                                        // them, are opened and given, for example 4 after one tap;
                                        // on failure they are only revealed.
                                        Fee.getSingleton().pay(activity, 67, new PayResult() {

                                                    @Override
                                                    public void paySuccess() {
                                                        mRewardTimes = 5 - mOclickCounts;
                                                        randomGiveReward();
                                                    }

                                                    @Override
                                                    public void payFail(
                                                            Context context, PayResult.PayResultInfo result) {
                                                        randomShowReward();
                                                    }
                                                },
                                                Fee.PositionType.SUCCESS);
                                    }
                                }
                            }, 1000);
                        } else {
                            // With no frames left the tap only shows a toast and changes no state.
                            RaceActivity activity = GameInterface.getInstance().getRaceActivity();
                            String noTimesMsg = activity.getString(R.string.string_des_213);
                            Toast.makeText(activity, noTimesMsg, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        }
    }

    //点击屏幕的实际间距大于一定值才认为点击有效
    private boolean challgeClickTime() {
        // Accepts a tap only once mbRewardClickable is set and at least MIN_ONCLICK_TIME ms have
        // passed since the last accepted one; an accepted tap records its time. For example, with
        // accepted taps at 0 ms, one at 300 ms is rejected and one at 600 ms passes.
        boolean result = false;
        if (mbRewardClickable) {
            long when = System.nanoTime();
            if ((when - mLastonClickTimes) / 1000000L >= MIN_ONCLICK_TIME) {
                mLastonClickTimes = when;
                result = true;
            }
        }
        return result;
    }

    //停止并隐藏对应位置的闪光图片
    private void playAnimtionFreamLight(View viewAll) {
        // The frame's tag is read as a number: 1 maps to light 0 and 5 to light 4, and any number
        // outside 1..5 leaves the lights untouched.
        String tag = (String) viewAll.getTag();
        int index = Integer.parseInt(tag) - 1;
        if (index >= 0 && index < 5) {
            mRewardFreamLight[index].clearAnimation();
            mRewardFreamLight[index].setVisibility(View.INVISIBLE);
        }
    }

    //点击后获得奖励
    private void onClickTakeRward(View view, boolean isGive) {
        // Opens one frame: stops its light, starts its glow, slides its two doors open and then
        // fills in the reward. The frame must be a RelativeLayout2 holding the door, glow, item
        // and number views.
        playAnimtionFreamLight(view);

        RelativeLayout2 relativeLayout2 = (RelativeLayout2) view;
        final View viewHighDoor = relativeLayout2.findViewById(R.id.reward_item_high_door);
        final View viewLowDoor = relativeLayout2.findViewById(R.id.reward_item_low_door);
        final View viewLightBrakgund = relativeLayout2.findViewById(R.id.finish_reward_light_brakgroud);

        viewLightBrakgund.setVisibility(View.VISIBLE);
        RaceActivity activity = GameInterface.getInstance().getRaceActivity();

        final class MyAninmitionLister implements Animation.AnimationListener {
            public MyAninmitionLister() {
            }

            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // The glow may end after confirm has left the race, when the race activity is no
                // longer registered, so the animation is loaded with the view's own context.
                Animation animation = AnimationUtils.loadAnimation(viewLightBrakgund.getContext(), R.anim.finish_reward_light_brakguod_turn_anim);
                viewLightBrakgund.startAnimation(animation);
            }
        }//	end class MyAninmitionLister implements AnimationListener.

        // The glow plays its entry animation first, and that animation's end starts the turning
        // animation.
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.finish_reward_light_brakgrund_anim);
        animation.setAnimationListener(new MyAninmitionLister());
        viewLightBrakgund.startAnimation(animation);

        //播放左右门打开动画
        Animation animHighDoor = new MyTranslateAnimationSet(activity, R.anim.reward_high_door_anim);
        // Fill-after keeps each door in its open position after its animation ends.
        animHighDoor.setFillAfter(true);
        Animation animLowDoor = new MyTranslateAnimationSet(activity, R.anim.reward_low_door_anim);
        animLowDoor.setFillAfter(true);
        viewHighDoor.startAnimation(animHighDoor);
        viewLowDoor.startAnimation(animLowDoor);
        SoundPlayer.getSingleton().playSound(R.raw.voice_btn_upgrade);

        //播放奖励东西结果
        RewardResult(view, isGive);
    }

    /**
     * Draws one reward from the pool and shows its icon and number behind the opened door; with
     * isGive the player also receives it.
     */
    private void RewardResult(View view, boolean isGive) {
        // Each call draws one entry from the pool; with nothing returned the frame stays empty and
        // nothing is granted.
        FinishRewardPool.RewardItemInfo info = mFinishRewardPool.startReward();
        if (info == null) {
            return;
        }

        view.findViewById(R.id.reward_item).setBackgroundResource(info.getTextureId());
        ((TextView) view.findViewById(R.id.reward_num)).setText("x" + info.getNum());

        if (isGive) {
            // The entry index goes to addItemsToPlayer, which maps it to an item, gold, card or
            // car.
            addItemsToPlayer(info.getIndex(), info.getNum());
        }
    }

    /**
     * Returns true when v was hidden and should be skipped, false when it is shown. EThree leaves
     * every chain view to setItemView; ETwo hides star 03; EOne hides stars 01 and 03. Views not
     * hidden by rank go through setItemView, which decides the item icons and makes every other
     * view visible.
     */
    private boolean startSetView(View v, int index) {
        boolean result = true;
        switch (mStarsGet) {
            case EThree:
                //可显示所有
                result = setItemView(v);
                break;
            case ETwo:
                if (v.getId() == R.id.finish_star_03) {
                    v.setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.finish_star_fire_03) {
                    v.setVisibility(View.INVISIBLE);
                } else {
                    result = setItemView(v);
                }
                break;
            case EOne:
                //只显示第二颗星与所获取的道具
                if (v.getId() == R.id.finish_star_01 || v.getId() == R.id.finish_star_03) {
                    v.setVisibility(View.INVISIBLE);
                } else if (v.getId() == R.id.finish_star_fire_01 || v.getId() == R.id.finish_star_fire_03) {
                    v.setVisibility(View.INVISIBLE);
                } else {
                    result = setItemView(v);
                }
                break;
            default:
                throw new RuntimeException("错误的排名：" + mStarsGet);
        }
        return result;
    }

    //设置道具相关View的显示问题
    private boolean setItemView(View v) {
        // Fills items from mPickObjects, then sets v. Each PICKABLE_ITEM_TYPE whose count is
        // nonzero takes the next slot until three are filled. The number filled decides the icons:
        // none shows no icon, one shows only the middle icon, two show icons 01 and 02, three show
        // all. Hidden icons return true; every other view is made visible and returns false. For
        // example, with two slots filled icon 03 returns true and icon 02 shows items[1]'s
        // texture.
        boolean result = true;
        RandomCreateObjects.PICKABLE_ITEM_TYPE item;
        for (RandomCreateObjects.PICKABLE_ITEM_TYPE objType : RandomCreateObjects.PICKABLE_ITEM_TYPE.values()) {
            if (mPickObjects[objType.ordinal()] != 0 && mPickObjectLeght < 3) {
                item = objType;
                mPickObjectLeght++;
                items[mPickObjectLeght - 1] = item;
            }
        }
        // The player's picked-object list in PlayerInfo is reset on every call.
        PlayerInfo.resetPickedObjects();

        FinishPickUpAllItem finishPickUpAllItem = new FinishPickUpAllItem();
        View viewtexture;
        switch (mPickObjectLeght) {
            case 0:
                if (v.getId() == R.id.finish_item_icon_01
                        || v.getId() == R.id.finish_item_icon_02
                        || v.getId() == R.id.finish_item_icon_03) {
                    v.setVisibility(View.INVISIBLE);
                    return result;
                }
                break;
            case 1:
                if (v.getId() == R.id.finish_item_icon_01
                        || v.getId() == R.id.finish_item_icon_03) {
                    v.setVisibility(View.INVISIBLE);
                    return result;
                } else if (v.getId() == R.id.finish_item_icon_02) {
                    viewtexture = v.findViewById(R.id.finish_item_texture);
                    viewtexture.setBackgroundResource(finishPickUpAllItem.getItemResoureTexture(items[0]));
                }
                break;
            case 2:
                if (v.getId() == R.id.finish_item_icon_03) { //显示1,2第1,2按照顺序显示
                    v.setVisibility(View.INVISIBLE);
                    return result;
                } else if (v.getId() == R.id.finish_item_icon_01) {
                    viewtexture = v.findViewById(R.id.finish_item_texture);
                    viewtexture.setBackgroundResource(finishPickUpAllItem.getItemResoureTexture(items[0]));
                } else if (v.getId() == R.id.finish_item_icon_02) {
                    viewtexture = v.findViewById(R.id.finish_item_texture);
                    viewtexture.setBackgroundResource(finishPickUpAllItem.getItemResoureTexture(items[1]));
                }
                break;
            case 3:
                if (v.getId() == R.id.finish_item_icon_01) {
                    viewtexture = v.findViewById(R.id.finish_item_texture);
                    viewtexture.setBackgroundResource(finishPickUpAllItem.getItemResoureTexture(items[0]));
                } else if (v.getId() == R.id.finish_item_icon_02) {
                    viewtexture = v.findViewById(R.id.finish_item_texture);
                    viewtexture.setBackgroundResource(finishPickUpAllItem.getItemResoureTexture(items[1]));
                } else if (v.getId() == R.id.finish_item_icon_03) {
                    viewtexture = v.findViewById(R.id.finish_item_texture);
                    viewtexture.setBackgroundResource(finishPickUpAllItem.getItemResoureTexture(items[2]));
                }
                break;
            default:
                break;
        }

        v.setVisibility(View.VISIBLE);

        return false;
    }

    //首次获得三星时计算额外金币
    private void IsFirstThirdStar() {
        // Sets mIsFirstThirdStar from the current star task and, when it is true, loads mGoldExtra
        // from the pool for the current map and index. Without a task system or star task both
        // keep their defaults, false and 0. mFinishRewardPool must already exist.
        TaskSystem taskSystem = SystemManager.getInstance().getTaskSystem();

        if (taskSystem != null) {
            CollectStarTask starTask = taskSystem.getCurrentStarTask();
            if (starTask != null) {
                mIsFirstThirdStar = starTask.isFirstThreeStar();
                starTask.getStar();
                if (mIsFirstThirdStar == true) {
                    int mapId = PlayerInfo.getInstance().MAP_ID;
                    int modelId = PlayerInfo.getInstance().MAP_ID_INDEX;
                    mGoldExtra = mFinishRewardPool.getRewardExtraGold(mapId, modelId);
                }
            }
        }
    }

    /**
     * Computes the race's base gold. The pool returns it for the map, index, star count and
     * first-three-star flag; a percentage bonus is added, truncated; and on a reward map after a
     * successful run the sum is doubled once, with the flags cleared so it is not doubled again.
     * For example 200 with a bonus of 15 gives 230, doubled to 460.
     */
    private void initRewardPool() {
        int mapId = PlayerInfo.getInstance().MAP_ID;
        int model = PlayerInfo.getInstance().MAP_ID_INDEX;
        // Only the win path calls this, so the star count passed is mStarsGet.ordinal() + 1.
        mGoldNum = mFinishRewardPool.setRewardPool(mapId, model, mIsWin ? mStarsGet.ordinal() + 1 : 0, mIsFirstThirdStar);
        mGoldNum += (int) (mGoldNum * GameInterface.getAdditionalLevelGoldReward() * 0.01f);

        if (Util.checkRewardMap()) {
            if (PlayerInfo.getInstance().mRewardMapSuccess) {
                PlayerInfo.getInstance().clearDoubleReward();
                PlayerInfo.getInstance().mRewardMapSuccess = false;

                mGoldNum *= 2;
            }// end if (PlayerInfo.getInstance().mRewardMapSuccess).
        }// end if (Util.checkRewardMap()).
    }

    /**
     * Grants one reward by table index: most indices add an item type or gold with num, indices 24
     * to 26 add a character upgrade card and the car indices grant a fixed car, neither using num,
     * and each car grant queues a hint. Unlisted indices grant nothing. The hint list and a save
     * run on every call, so each grant is saved at once.
     */
    private void addItemsToPlayer(int index, int num) {
        HintInfo ownInfo[] = null;

        RaceActivity activity = GameInterface.getInstance().getRaceActivity();
        switch (index) {
            case 1:
                GameInterface.addItemNumber(EItemType.ETHUNDER, num, 0);
                break;
            // Index 2 is the race gold grant used by init().
            case 2:
                GameInterface.addGold(num, "REWARD");
                break;
            case 3:
                GameInterface.addItemNumber(EItemType.E_C_RENT_CARD, num, 0);
                break;
            case 4:
                GameInterface.addItemNumber(EItemType.EMICRO_AIR_VEHICLE, num, 0);
                break;
            case 5:
                GameInterface.addItemNumber(EItemType.EDEFENSE, num, 0);
                break;
            case 6:
                GameInterface.addItemNumber(EItemType.EITEM_KEEP_CARD, num, 0);
                break;
            case 7:
                GameInterface.addItemNumber(EItemType.EGEAR, num, 0);
                break;
            case 8:
                GameInterface.addItemNumber(EItemType.E_B_RENT_CARD, num, 0);
                break;
            case 9:
                GameInterface.addItemNumber(EItemType.EARMOR, num, 0);
                break;
            case 10:
                GameInterface.addItemNumber(EItemType.E_D_MOD_CARD, num, 0);
                break;
            case 11:
                GameInterface.addGold(num, "REWARD");
                break;
            case 12:
                GameInterface.addGold(num, "REWARD");
                break;
            case 13:
                GameInterface.addItemNumber(EItemType.E_C_MOD_CARD, num, 0);
                break;
            case 14:
                GameInterface.addItemNumber(EItemType.EGOLDEN_RACE_TICKET, num, 0);
                break;
            case 15:
                GameInterface.addGold(num, "REWARD");
                break;
            case 16:
                GameInterface.addGold(num, "REWARD");
                break;
            case 17:
                GameInterface.addGold(num, "REWARD");
                break;
            case 18:
                GameInterface.addGold(num, "REWARD");
                break;
            case 19:
                GameInterface.addGold(num, "REWARD");
                break;
            case 20:
                GameInterface.addGold(num, "REWARD");
                break;
            case 21:
                GameInterface.addGold(num, "REWARD");
                break;
            case 22:
                GameInterface.addItemNumber(EItemType.E_B_MOD_CARD, num, 0);
                break;
            case 23:
                GameInterface.addItemNumber(EItemType.E_A_MOD_CARD, num, 0);
                break;
            case 24:
                PlayerInfo.getInstance().addCharacterUpgradeCard(0);
                break;
            case 25:
                PlayerInfo.getInstance().addCharacterUpgradeCard(2);
                break;
            case 26:
                PlayerInfo.getInstance().addCharacterUpgradeCard(1);
                break;
            case 27:
                // Each car grant also builds a HintInfo naming the car, handed to HintDialogSystem
                // below.
                PlayerInfo.getInstance().obtainCar(activity, 3);
                ownInfo = new HintInfo[]{new HintInfo(353, 3)};
                break;
            case 28:
                PlayerInfo.getInstance().obtainCar(activity, 6);
                ownInfo = new HintInfo[]{new HintInfo(353, 6)};
                break;
            case 29:
                PlayerInfo.getInstance().obtainCar(activity, 7);
                ownInfo = new HintInfo[]{new HintInfo(353, 7)};
                break;
            case 30:
                PlayerInfo.getInstance().obtainCar(activity, 0);
                ownInfo = new HintInfo[]{new HintInfo(353, 0)};
                break;

            case 31:
                GameInterface.addItemNumber(EItemType.EWEB_FRAGMENT, num, 0);
                break;
            case 32:
                GameInterface.addItemNumber(EItemType.EBOW_FRAGMENT, num, 0);
                break;
            case 33:
                PlayerInfo.getInstance().obtainCar(activity, 5);
                ownInfo = new HintInfo[]{new HintInfo(353, 5)};
                break;
            case 34:
                PlayerInfo.getInstance().obtainCar(activity, 2);
                ownInfo = new HintInfo[]{new HintInfo(353, 2)};
                break;
            case 35:
                PlayerInfo.getInstance().obtainCar(activity, 1);
                ownInfo = new HintInfo[]{new HintInfo(353, 1)};
                break;
            case 36:
                PlayerInfo.getInstance().obtainCar(activity, 2);
                ownInfo = new HintInfo[]{new HintInfo(353, 2)};
                break;
            case 37:
                PlayerInfo.getInstance().obtainCar(activity, 3);
                ownInfo = new HintInfo[]{new HintInfo(353, 3)};
                break;

            case 38:
                GameInterface.addGold(num, "REWARD");
                break;
            case 39:
                GameInterface.addGold(num, "REWARD");
                break;
            case 40:
                GameInterface.addGold(num, "REWARD");
                break;
            case 41:
                PlayerInfo.getInstance().addCarUpgradeCard(CarAttribute.EGrade.D, num);
                break;
            case 42:
                PlayerInfo.getInstance().addCarUpgradeCard(CarAttribute.EGrade.C, num);
                break;
            default:
                break;
        }

        // ownInfo is still null here unless a car was granted.
        HintDialogSystem.getInstance().addHintInfo(ownInfo);

        Init.save(activity);
    }


    /**
     * Grants every item listed for the first entry of mMapInfos; with no entries nothing is
     * granted.
     */
    private void givePlayerRandomEnemiesItem() {
        if (PlayerInfo.getInstance().mMapInfos.size() == 0) {
            return;
        }

        RandomEnemiesInfo[] randomEnemiesInfos =
                PlayerInfo.getInstance().mMapInfos.get(0).getGiveItemInfos();
        for (RandomEnemiesInfo info : randomEnemiesInfos) {
            addItemsToPlayer(info.getIndex(), info.getNumber());
        }
    }

    /**
     * Share path: opens mRewardTimes frames, capped at 5, with rewards 500 ms apart, then counts
     * the share as one tap and reveals the rest without reward. Every frame is made unclickable
     * first so no tap can interleave with the batch. For example with one frame left and none
     * opened, one random frame opens at 0 ms, and at 1500 ms mRewardTimes becomes 0, mOclickCounts
     * 1 and four frames are revealed.
     */
    private void randomGiveOneReward(View v) {
        mRewardIndex = 0;
        for (int i = 0; i < 5; i++) {
            mRawarFreamView[i].setClickable(false);
        }

        if (mRewardTimes > 5) {
            mRewardTimes = 5;
        }

        mTotalRewardnum = mRewardTimes;

        long delay = 0;
        // Each posted runnable picks its frame when it runs, not when posted, so it sees the
        // frames opened by earlier runnables.
        for (int i = 0; i < mRewardTimes; i++) {
            mRewardFlag = true;
            JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int index = 0;

                    do {
                        // A batch of 4 or 5 walks the frames in order from mRewardIndex; any other
                        // size draws a random frame 0..4. Both retry while the chosen frame is
                        // already in mRewardAtuos.
                        if (mTotalRewardnum == 5
                                || mTotalRewardnum == 4) {
                            index = mRewardIndex++;
                        } else {
                            index = MathUtils.random(4);
                        }

                        // Once the in-order cursor passes frame 4 the runnable stops without
                        // opening anything.
                        if (mRewardIndex > 5) {
                            return;
                        }

                        mRewardFlag = true;
                        for (int i = 0; i < mRewardAtuos.size(); i++) {
                            if (mFinishLayout.findViewById(mRawarFreamId[index]) ==
                                    mRewardAtuos.get(i)) {
                                mRewardFlag = false;
                                break;
                            }
                        }
                    } while (!mRewardFlag);

                    onClickTakeRward(mFinishLayout.findViewById(mRawarFreamId[index]), true);

                    mRewardAtuos.add(mFinishLayout.findViewById(mRawarFreamId[index]));
                }
            }, delay);

            delay += 500;
        }

        JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRewardTimes -= 1;
                mOclickCounts += 1;
                randomShowReward();
            }
        }, 1000 + delay);
    }

    /**
     * All-take and paid path: opens mRewardTimes frames, at most 5, with rewards 500 ms apart,
     * then unlocks. For example after one tapped frame at index 2, a batch of 4 walks in order: 0
     * at 0 ms, 1 at 500 ms, 2 is skipped as opened so 3 at 1000 ms, then 4 at 1500 ms, and the
     * closing runnable runs at 2100 ms.
     */
    private void randomGiveReward() {
        mRewardIndex = 0;
        for (int i = 0; i < 5; i++) {
            mRawarFreamView[i].setClickable(false);
        }

        if (mRewardTimes > 5) {
            mRewardTimes = 5;
        }

        mTotalRewardnum = mRewardTimes;

        long delay = 0;
        for (int i = 0; i < mRewardTimes; i++) {
            mRewardFlag = true;
            JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int index = 0;

                    do {
                        if (mTotalRewardnum == 5
                                || mTotalRewardnum == 4) {
                            index = mRewardIndex++;
                        } else {
                            index = MathUtils.random(4);
                        }

                        if (mRewardIndex > 5) {
                            return;
                        }

                        mRewardFlag = true;
                        for (int i = 0; i < mRewardAtuos.size(); i++) {
                            if (mFinishLayout.findViewById(mRawarFreamId[index]) ==
                                    mRewardAtuos.get(i)) {
                                mRewardFlag = false;
                                break;
                            }
                        }
                    } while (!mRewardFlag);

                    onClickTakeRward(mFinishLayout.findViewById(mRawarFreamId[index]), true);

                    mRewardAtuos.add(mFinishLayout.findViewById(mRawarFreamId[index]));
                }
            }, delay);

            delay += 500;
        }

        // The closing runnable clears mClicked and re-enables only the sure button; the all-take
        // button keeps the unclickable state set by the handler that started the batch and is
        // drawn grey.
        JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClicked = false;

                View sureButtonView = mFinishLayout.findViewById(R.id.finish_sure_button);
                sureButtonView.setClickable(true);

                // 灰化全领按钮
                RaceActivity activity = GameInterface.getInstance().getRaceActivity();
                View rewardAllView = mFinishLayout.findViewById(R.id.reward_all_take);
                BitmapDrawable bd = Util.getGrayBitmap(activity, rewardAllView.getBackground());
                rewardAllView.setBackgroundDrawable(bd);

                View rewardAllText = mFinishLayout.findViewById(R.id.reward_button_text);
                bd = Util.getGrayBitmap(activity, rewardAllText.getBackground());
                rewardAllText.setBackgroundDrawable(bd);
            }
        }, delay + 100);
    }

    /**
     * Reveal path: opens the 5 - mOclickCounts frames left after the player's own taps, without
     * granting anything, 500 ms apart, then unlocks. mRewardTimes and mOclickCounts are capped at
     * 5 first, so the loop runs 0 to 5 times. The batch size given to the picker is mRewardTimes,
     * usually 0 here, so frames are drawn at random.
     */
    private void randomShowReward() {
        mRewardIndex = 0;
        for (int i = 0; i < 5; i++) {
            mRawarFreamView[i].setClickable(false);
        }

        if (mRewardTimes > 5) {
            mRewardTimes = 5;
        }

        if (mOclickCounts > 5) {
            mOclickCounts = 5;
        }

        mTotalRewardnum = mRewardTimes;

        long delay = 0;
        for (int i = 0; i < 5 - mOclickCounts; i++) {
            mRewardFlag = true;
            JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int index = 0;

                    do {
                        if (mTotalRewardnum == 5
                                || mTotalRewardnum == 4) {
                            index = mRewardIndex++;
                        } else {
                            index = MathUtils.random(4);
                        }

                        if (mRewardIndex > 5) {
                            return;
                        }

                        mRewardFlag = true;
                        for (int i = 0; i < mRewardAtuos.size(); i++) {
                            if (mFinishLayout.findViewById(mRawarFreamId[index]) ==
                                    mRewardAtuos.get(i)) {
                                mRewardFlag = false;
                                break;
                            }
                        }
                    } while (!mRewardFlag);

                    onClickTakeRward(mFinishLayout.findViewById(mRawarFreamId[index]), false);

                    mRewardAtuos.add(mFinishLayout.findViewById(mRawarFreamId[index]));
                }
            }, delay);

            delay += 500;
        }

        // Closing runnable: clears mClicked, re-enables the all-take and sure buttons and draws
        // the share button and its text grey.
        JpctlUtils.mainThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mClicked = false;

                View rewardAllView = mFinishLayout.findViewById(R.id.reward_all_take);
                rewardAllView.setClickable(true);

                View sureButtonView = mFinishLayout.findViewById(R.id.finish_sure_button);
                sureButtonView.setClickable(true);

                // 灰化wx按钮
                RaceActivity activity = GameInterface.getInstance().getRaceActivity();
                View shareWXView = mFinishLayout.findViewById(R.id.reward_wx_share);
                BitmapDrawable bd = Util.getGrayBitmap(activity, shareWXView.getBackground());
                shareWXView.setBackgroundDrawable(bd);

                View shareSXText = mFinishLayout.findViewById(R.id.reward_wx_share_text);
                bd = Util.getGrayBitmap(activity, shareSXText.getBackground());
                shareSXText.setBackgroundDrawable(bd);
            }
        }, delay + 100);
    }

    /**
     * Chooses the gift dialog that init() stores in GameInterface. It returns NONE with the
     * baiHong flag, during a random-enemies challenge or once gift_payItem4 is set; otherwise
     * MEIGUI when the map before unlock is 1 and its index is odd from 3 to 27, so index 9 gives
     * MEIGUI and index 10 gives NONE.
     */
    private GameInterface.EdialogGift isBombGiftDialogChangLe(boolean win) {
        GameInterface.EdialogGift gift = GameInterface.EdialogGift.NONE;
        if (PlayerInfo.getInstance().baiHong) {
            return GameInterface.EdialogGift.NONE;
        } else if (Util.isChallengeRandomEnemies()) {
            return GameInterface.EdialogGift.NONE;
        } else if (PlayerInfo.getInstance().gift_payItem4) {
            return GameInterface.EdialogGift.NONE;
        }

        gift = GameInterface.EdialogGift.NONE;

        int mapId = PlayerInfo.getInstance().MAP_BEFORE_UNLOCK;
        int mapIndex = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;
        if (mapId == 1) {
            switch (mapIndex) {
                case 3:
                case 5:
                case 7:
                case 9:
                case 11:
                case 13:
                case 15:
                case 17:
                case 19:
                case 21:
                case 23:
                case 25:
                case 27:
                    gift = GameInterface.EdialogGift.EDIALOG_MEIGUI;
                    break;
                default:
                    gift = GameInterface.EdialogGift.NONE;
                    break;
            }
        }

        return gift;
    }

    /**
     * Alternative gift rules by the map index before unlock on map 1: NONE during a challenge,
     * with baiHong or once car 7 is owned; indices 1, 2 and 3 give MEIGUI unless car 2, 5 or 6 is
     * owned; 4 to 9 and 10 to 18 defer to the two random choosers; 19 to 27 give MEIGUI only after
     * a loss.
     */
    private GameInterface.EdialogGift isBombGiftDialog(boolean win) {
        GameInterface.EdialogGift gift = GameInterface.EdialogGift.NONE;
        if (Util.isChallengeRandomEnemies()) {
            // 挑战随机关卡的时候，不弹出礼包弹窗
            return GameInterface.EdialogGift.NONE;
        } else if (PlayerInfo.getInstance().baiHong) {
            return GameInterface.EdialogGift.NONE;
        }// end else if (PlayerInfo.getInstance().baiHong).

        gift = GameInterface.EdialogGift.NONE;
        PlayerInfo.Info info = PlayerInfo.getInstance();
        if (info.isCarOwned(7)) {
            return GameInterface.EdialogGift.NONE;
        }// end if (info.isCarOwned(7)).

        int mapId = PlayerInfo.getInstance().MAP_BEFORE_UNLOCK;
        int mapIndex = PlayerInfo.getInstance().INDEX_BEFORE_UNLOCK;
        if (mapId == 1) {
            switch (mapIndex) {
                case 1:
                    if (info.isCarOwned(2)) {
                        gift = GameInterface.EdialogGift.NONE;
                    } else {
                        gift = GameInterface.EdialogGift.EDIALOG_MEIGUI;
                    }
                    break;
                case 2:
                    if (info.isCarOwned(5)) {
                        gift = GameInterface.EdialogGift.NONE;
                    } else {
                        gift = GameInterface.EdialogGift.EDIALOG_MEIGUI;
                    }
                    break;
                case 3:
                    if (info.isCarOwned(6)) {
                        gift = GameInterface.EdialogGift.NONE;
                    } else {
                        gift = GameInterface.EdialogGift.EDIALOG_MEIGUI;
                    }
                    break;
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    gift = getRandomDialog(win);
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
                    gift = getRandomMapDialog(win);
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                    if (win) {
                        gift = GameInterface.EdialogGift.NONE;
                    } else {
                        int index = MathUtils.random(1);
                        gift = index == 0 ?
                                GameInterface.EdialogGift.EDIALOG_MEIGUI :
                                GameInterface.EdialogGift.EDIALOG_MEIGUI;
                    }
                    break;
                default:
                    gift = GameInterface.EdialogGift.NONE;
                    break;
            }// end switch (mapIndex).
        }// end if (mapId == 1).
        return gift;
    }

    /**
     * Draws car 6 or 7 at random, as MathUtils.random(1) returns 0 or 1. A loss always yields
     * MEIGUI; a win yields NONE if the drawn car is owned and MEIGUI otherwise.
     */
    private GameInterface.EdialogGift getRandomMapDialog(boolean win) {
        GameInterface.EdialogGift gift;
        int[] mIndex = {6, 7};
        int index = MathUtils.random(mIndex.length - 1);

        int carId = mIndex[index];
        gift = win ? (PlayerInfo.getInstance().isCarOwned(carId) ? GameInterface.EdialogGift.NONE :
                (carId == 6 ? GameInterface.EdialogGift.EDIALOG_MEIGUI : (carId == 7 ?
                GameInterface.EdialogGift.EDIALOG_MEIGUI :
                GameInterface.EdialogGift.NONE))) :
                GameInterface.EdialogGift.EDIALOG_MEIGUI;

        return gift;
    }

    /**
     * Same rule as getRandomMapDialog, drawing between cars 2 and 5.
     */
    private GameInterface.EdialogGift getRandomDialog(boolean win) {
        GameInterface.EdialogGift gift;
        int[] mIndex = {2, 5};
        int index = MathUtils.random(mIndex.length - 1);

        int carId = mIndex[index];
        gift = win ? (PlayerInfo.getInstance().isCarOwned(carId) ? GameInterface.EdialogGift.NONE :
                (carId == 2 ? GameInterface.EdialogGift.EDIALOG_MEIGUI : (carId == 5 ?
                GameInterface.EdialogGift.EDIALOG_MEIGUI :
                GameInterface.EdialogGift.NONE))) :
                GameInterface.EdialogGift.EDIALOG_MEIGUI;

        return gift;
    }

    /**
     * Picked-item dialog for a loss; closing it resumes the lost sequence that normalFinish
     * deferred.
     */
    class ObtainCard extends MyDialog3UseItemObtainCard {
        public ObtainCard(
                Activity activity, boolean isDefaultClick, boolean isWin,
                FinishNormal finishRace) {
            super(activity, isDefaultClick, isWin, finishRace);
        }

        /**
         * After the dialog closes the lost layout is attached and its dimmed background sequence
         * starts.
         */
        public void dismiss() {
            super.dismiss();

            showNormalFinish();
            showShadyBG();
        }// end public void dismiss().
    }// end class ObtainCard.

    /**
     * Carries a gold value into a posted runnable; its own run() does nothing, so the count-up
     * overrides it to set the text.
     */
    class GoldCounterRunnable implements Runnable {
        public int mGoldCount;

        public GoldCounterRunnable(int i) {
            mGoldCount = i;
        }

        public void run() {
        }
    }
}
