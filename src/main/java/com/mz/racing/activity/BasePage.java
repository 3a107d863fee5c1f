/*
 * Base for the pages MainActivity switches between. Subclasses override the lifecycle hooks and
 * onUpdate, which receives elapsed time. Static fields shared by every page track the idle
 * animation of the 3D person model: onDataDirty starts or clears it, and onUpdate replays it once
 * it has finished and SLEEP_TIME has passed. onCreate takes the pending gift tag from
 * GameInterface, and onUpdate shows the matching gift dialog once the plot dialog is done; hint
 * dialogs follow only while no gift is flagged.
 */
package com.mz.racing.activity;

import android.view.View;
import android.widget.Toast;

import com.mz.fee.Fee;
import com.mz.jpctl.animation.Animation;
import com.mz.jpctl.animation.AnimationFinishListener;
import com.mz.jpctl.animation.AnimeChannel;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.MyDialogGiftContent;
import com.mz.racing.view2d.dialog.MyDialogGiftPackage;
import com.mz.racing.view2d.dialog.MyDialogShowVIP;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.luck.LuckActivity;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;

abstract public class BasePage implements View.OnClickListener {
	
	protected static final String ANIMATION_NAME = "daiji";
	
	/**
	 * Wait between replays, in the same units as onUpdate's elapsedTime.
	 */
	protected static final long SLEEP_TIME = 5000;
	
	/**
	 * Static, so the animation and its dirty and finished flags are shared across pages; sReset
	 * restores them.
	 */
	protected static Animation mAnimation = null;

	protected boolean mEnableAnimation = false;
	
	protected boolean mEnableHintDialog = false;
	
	/**
	 * True while no idle animation is set up; onDataDirty only acts when the flag it is given
	 * differs from this.
	 */
	protected static boolean mMotoDirty = true;

	protected static boolean mHeroDirty = true;
	// mFinished means the animation already finish once.
	protected static boolean mFinished = false;
	
	/**
	 * Zeroed when the animation finishes, so each replay waits a full SLEEP_TIME after the
	 * previous run ends.
	 */
	protected long mSleepedTime = SLEEP_TIME;
	
	protected boolean mCreate;
	
	protected long mTime;
	
	/**
	 * -1 means no gift is pending; 100 selects the gift package dialog, and any other value
	 * selects the gift content dialog for that tag.
	 */
	private int tagForGift = -1;

	protected boolean mOnClickDelay;
	
	protected boolean mOnlyReplyGuideClick;
	
	/**
     * mDisableOnClick means onClick handling is disabled.
     */
	protected boolean mDisableOnClick;
	
	/**
	 * Sound for the next tagged click. It is reset to the default after each click, so a subclass
	 * can change it for one click only, and -1 mutes that one click.
	 */
	protected int mBtnClickSound = R.raw.voice_btn_click;
	
	public static void sReset() {
		mAnimation = null;
		mMotoDirty = true;
		mFinished = false;
	}
	
	@Override
	public void onClick(View v) {
		if (mDisableOnClick)
			return;
		String tag = (String) v.getTag();
		MainActivity mainAcivity = GameInterface.getInstance().getMainActivity();
		// Untagged views neither play a sound nor reset mBtnClickSound.
		if (tag != null) {
			int tmpSoundId = mBtnClickSound;
			if (tmpSoundId != -1){
				SoundPlayer.getSingleton().playSound(tmpSoundId);
			}
			mBtnClickSound = R.raw.voice_btn_click;
			if (tag.equals("showVIP")){
				// The VIP dialog is built once and kept on MainActivity for reuse.
				if (mainAcivity.mVIPDialog ==  null ) {
					MyDialogShowVIP.Builder builder = new MyDialogShowVIP.Builder();
					mainAcivity.mVIPDialog = builder.create(mainAcivity);
				}
				mainAcivity.mVIPDialog.show();
			} else if (tag.equals("starGainTip")){
				Toast.makeText(mainAcivity, mainAcivity.getString(R.string.string_des_3), Toast.LENGTH_SHORT).show();
			} 
		}
	}
	
	protected void onPreCreate(boolean flag){
		onDataDirty(flag);
	}
	
	protected void onCreate() {
		// The pending gift is captured here but shown later from onUpdate.
		tagForGift = GameInterface.getInstance().mEdialogGift.getValue();
	}
	
	protected void onPostCreate(){
	}
	
	protected void onResume(){
	}
	
	protected void onPause(){
	}
	
	protected void onDestroy() {
		mCreate = false;
		mOnClickDelay = false;
		mTime = 0;
	}
	
    protected float delayTime() {
		return 1;
	}

	protected long exitCamera(){
        return 0;
    }
    
	protected long switchToCamera(){
        return 0;
    }
	
	protected void onBackPressed(MainActivity.EPAGE originPage){
		MainActivity mainAcivity = GameInterface.getInstance().getMainActivity();
		if (originPage != null){
			mainAcivity.onSwitch(null, originPage);
		}else{
			// A null origin falls back to the main page.
			mainAcivity.onSwitch(null, MainActivity.EPAGE.PAGE_MAIN);
		}
		
	}
	
	protected void onDataDirty(boolean flag){
		MainActivity mainAcivity = GameInterface.getInstance().getMainActivity();
		Object3D hero = mainAcivity.getM3DPersonModel();
		// Going from false to true clears the animation; going from true to false builds it and
		// starts it.
		if ( flag != mMotoDirty){
			mMotoDirty = flag;
			if (mMotoDirty) {
				mAnimation = null;
				mSleepedTime = SLEEP_TIME;
				mFinished = false;
				// Drawing is stopped while the anime channel is changed and resumed afterwards, so
				// the change does not land in the middle of a draw.
				mainAcivity.m3DRenderer.waitUntilStopDrawing();
				mainAcivity.getAnimeChannel().clear();
				mainAcivity.m3DRenderer.continueDrawing();
			} else {
				AnimeChannel anime = mainAcivity.getAnimeChannel();
				// If the hero or the channel is missing, no animation is set, but mMotoDirty is
				// already false.
				if (hero != null && anime != null) {
					mainAcivity.m3DRenderer.waitUntilStopDrawing();
					mAnimation = new Animation(ANIMATION_NAME,hero,1);
					anime.setAnimation(mAnimation);
					anime.start();
					anime.setAnimationFinishListener(new AnimationFinishListener() {
						@Override
						public void OnAnimationFinish(Animation animation) {
							// After the first run, zeroing the wait makes onUpdate count a full
							// SLEEP_TIME before it restarts.
							mFinished = true;
							mSleepedTime = 0;
						}
					});
				}
				mainAcivity.m3DRenderer.continueDrawing();
			}
				
		}
	}
	
	protected void onUpdate(long elapsedTime){
		MainActivity mainAcivity = GameInterface.getInstance().getMainActivity();
		// Example: with SLEEP_TIME 5000 and ticks of 1000 after a finish, the count reaches 5000
		// on the fifth tick, but only the sixth (6000) passes the strict check and restarts.
		if (mEnableAnimation && !mMotoDirty && mFinished && mainAcivity.getAnimeChannel().getCurrentAnimation() != null){
			mSleepedTime += elapsedTime;
			if (mSleepedTime > SLEEP_TIME){
				mainAcivity.getAnimeChannel().reStart();
				mSleepedTime = 0;
			}
		}
		// While baiHong is set, no gift is shown and the tag stays pending.
		if (!PlayerInfo.getInstance().baiHong)
			if (mainAcivity.mPlotDialogFinished && tagForGift != -1){
				Util.isShowGift = true;
				// The position is CAR on the car selection page and MAP on every other page.
				if(mainAcivity.mCurPageId == MainActivity.EPAGE.PAGE_SELECT_CAR){
					if (tagForGift == 100){
						MyDialogGiftPackage box = new MyDialogGiftPackage(GameInterface.getInstance().getMainActivity(),null,
								Fee.PositionType.CAR);
						box.show();
					} else {
						MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(GameInterface.getInstance().getMainActivity(),
							LuckActivity.getContent(LuckActivity.getContentByTag(tagForGift)),tagForGift,Fee.PositionType.CAR);
						builder.showDiscount(true);
						builder.create().show();
					}
				} else {
					if (tagForGift == 100){
						MyDialogGiftPackage box = new MyDialogGiftPackage(GameInterface.getInstance().getMainActivity(),null,
								Fee.PositionType.MAP);
						box.show();
					} else {
						MyDialogGiftContent.Builder builder = new MyDialogGiftContent.Builder(GameInterface.getInstance().getMainActivity(),
							LuckActivity.getContent(LuckActivity.getContentByTag(tagForGift)),tagForGift,Fee.PositionType.MAP);
						builder.showDiscount(true);
						builder.create().show();
					}
				}
				
				// Clearing both the global and the local tag means each gift is shown once.
				GameInterface.getInstance().mEdialogGift = GameInterface.EdialogGift.NONE;
				tagForGift = -1;
			}
		// A hint waits while Util.isShowGift is set; clearing mPermitHintDialog lets one hint run
		// per permit.
		if(mEnableHintDialog && PlayerInfo.getInstance().mPermitHintDialog && !Util.isShowGift) {
			PlayerInfo.getInstance().mPermitHintDialog = false;
			HintDialogSystem.getInstance().progressHintInfo(mainAcivity);
		}
	}
	
	protected void onUpdatePlayerTokens(){
		MainActivity mainAcivity = GameInterface.getInstance().getMainActivity();
		// Does nothing when no main activity is available.
		if (mainAcivity != null)
			Util.updatePlayerTokens(mainAcivity);
	}
	
	public View getView() {
		// Pages without their own view return null.
		return null;
	}
	
	protected void setOriginPage(MainActivity.EPAGE originPage){
		
	}

	protected MainActivity.EPAGE getOriginPage(){
		return null;
	}

	protected MainActivity.EPAGE getCurrentPage(){
		return null;
	}
	
	public void onFlipLeft(){
		// Flipping only plays the click sound here; subclasses add the page movement.
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
	}
	
	public void onFlipRight(){
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
	}
}
