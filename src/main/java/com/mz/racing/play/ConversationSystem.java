/*
 * Loads scripted story conversations from XML assets and decides, each time a page calls progress,
 * which one to show. At init, dialog files under the conversation asset folder are parsed into
 * Dialogs keyed by name, condition.xml into an ordered list of Conditions, and backgrounds.xml
 * into per-speaker backgrounds. progress takes the first Condition whose checks all pass against
 * the saved PlayerInfo and runs its actions: show a dialog, set progress, mark it done, save. The
 * caller's listener waits in mOnDialogFinished until ConversationDialog is dismissed, and
 * dismissing it also clears the shown flag and may show a pending reward.
 */
package com.mz.racing.play;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mz.jpctl.message.SimpleEventListener;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlParser;
import com.mz.racing.activity.BasePage;
import com.mz.racing.main.GameInterface;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.selectcar.SelectCar;
import com.mz.racing.view2d.selectmap.SelectMap;
import com.mz.racing.view2d.skill.SelectItem_2;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConversationSystem {
	/**
	 * One line of a dialog, built from a section element; the Id fields hold resolved resource ids
	 * and stay -1 when the attribute was absent.
	 */
	protected class Section {
		public String mCharacterLeft;
		public int mCharacterLeftId = -1;
		public String mCharacterRight;
		public int mCharacterRightId = -1;
		public SPEAKER mSpeaker = SPEAKER.NONE;
		public int mContentId = -1;
		public String mContent;
	}

	protected class Dialog {
		public ArrayList<Section> mSections = new ArrayList<Section>();
	}

	/**
	 * One row of condition.xml: If fields are checks and Do fields are actions. A numeric field
	 * left at -1, or mIfCurrentPage left empty, switches that check off; mIndex is the row's
	 * position in the file and is the value saved when the condition is marked done.
	 */
	protected class Condition {
		public int mIndex = 0;
		public int mIfProgress = -1;
		public int mIfProgressLessThan = -1;
		public int mIfProgressMoreThan = -1;
		public int mIfUnlockCharacter = -1;
		public int mIfUnlockCar = -1;
		public int mIfUnlockCarMoreThan = -1;
		public int mIfUnlockLevel = -1;
		public int mIfStarMoreThan = -1;
		public String mIfCurrentPage = "";
		public String mDoStartDialog = "";
		public int mDoSetProgress = -1;
		public int mDoUseCharacter = -1;
		public int mDoUseCar = -1;
		public int mDoStartLevel = -1;
		public boolean mDoSetConditionDone = false;
		public int mIfCurrentMap = -1;
		public int mIfCurrentMapIndex = -1; 
		public boolean mIfGameSuccess = false;
		public int mGameResult = -1;
		/**
		 * With the default "none", a condition without conversation_state matches only while the
		 * player's current conversation state prints as NONE, compared ignoring case.
		 */
		public String mConState = "none";
		/**
		 * Only two things about this value matter in isConditionMet: whether it is non-negative,
		 * and whether it equals 100.
		 */
		public int mCheckMapMaxStarLevel = -1;
	}

	/**
	 * Android dialog that plays one Dialog section by section. A tap on the root or on the click
	 * button advances, and the dismiss button closes early; every way of closing goes through
	 * dismiss and then setRewardDialog.
	 */
	protected class ConversationDialog extends android.app.Dialog {
		protected ImageButton mClickBtn;
		public int mSectionId;
		public Dialog mDialog;
		protected SPEAKER mLastSpeaker = SPEAKER.NONE;
		/**
		 * When set, each section shows only its text in first_text with fade animations, and
		 * portraits are cleared; show() copies it from the outer one-shot flag, and nothing in
		 * this class resets it.
		 */
		protected boolean mIsFirst;
		public ConversationDialog(Context context) {
			super(context, R.style.mydialog);
			setContentView(R.layout.conversation);
			
			mIsFirst = false;
			mClickBtn = (ImageButton)findViewById(R.id.conv_btn_click);
			findViewById(R.id.conv_root).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onClickPlot();
				}
			});
			findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// dismiss fires the finished listener first; setRewardDialog then clears the
					// shown flag and may open a waiting reward.
					ConversationDialog.this.dismiss();
					setRewardDialog();
				}
			});
			mClickBtn.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					onClickPlot();
				}
			});
		}
		
		@Override
		public void dismiss() {
			if ( mOnDialogFinished != null ) {
				mOnDialogFinished.onTriggered(null);
				mOnDialogFinished = null;
			}
			super.dismiss();
		}
		
		/**
		 * Restarts at section 0. A null or empty dialog draws nothing, and the first tap closes it
		 * through onClickPlot.
		 */
		public void setDialog(Dialog dialog) {
			this.mDialog = dialog;
			mSectionId = 0;
			if ( this.mDialog != null && this.mDialog.mSections.size() > 0 ) {
				displaySection(this.mDialog.mSections.get(mSectionId));
			}
		}
		
		private void displaySection(Section section){
			Activity activity = GameInterface.getInstance().getRunningActivity();
			
			// Text-only mode: the conv_bg layout is hidden, and the text is replaced under a
			// fade-in; when the text is already visible, a fade-out is started just before.
			if ( mIsFirst ) {
				((View)findViewById(R.id.conv_character_left)).setBackgroundResource(0);
				((View)findViewById(R.id.conv_character_right)).setBackgroundResource(0);
				RelativeLayout background = (RelativeLayout)findViewById(R.id.conv_bg);
				background.setVisibility(View.INVISIBLE);
				((View)findViewById(R.id.dialog_dismiss)).setVisibility(View.VISIBLE);
				TextView textView = (TextView)findViewById(R.id.first_text);
				findViewById(R.id.dialog_dismiss).setVisibility(View.INVISIBLE);
				if (textView.getVisibility() == View.VISIBLE) {
					textView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_outforfirst));
				} else {
					textView.setVisibility(View.VISIBLE);
				}
				textView.setText(section.mContentId);
				textView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_inforfirst));
			} else {
				if (section.mCharacterLeftId >= 0) {
					View view = ((View)findViewById(R.id.conv_character_left));
					view.setBackgroundResource(section.mCharacterLeftId);
					// The left portrait fades out when the turn passes from left to right and
					// fades in when it comes back. mLastSpeaker starts at NONE, so the first
					// section plays no animation.
					if (section.mSpeaker == SPEAKER.RIGHT
							&& mLastSpeaker == SPEAKER.LEFT) {
						view.startAnimation(AnimationUtils.loadAnimation(
								activity, R.anim.fade_out));
					} else if (section.mSpeaker == SPEAKER.LEFT
							&& mLastSpeaker == SPEAKER.RIGHT) {
						view.startAnimation(AnimationUtils.loadAnimation(
								activity, R.anim.fade_in));
					}
				} else {
					((View) findViewById(R.id.conv_character_left))
							.setBackgroundResource(0);
				}

				if (section.mCharacterRightId >= 0) {
					View view = ((View) findViewById(R.id.conv_character_right));
					view.setBackgroundResource(section.mCharacterRightId);

					// Mirror of the left side: the right portrait fades out when the turn passes
					// from right to left, and fades in when it passes back to the right.
					if (section.mSpeaker == SPEAKER.LEFT
							&& mLastSpeaker == SPEAKER.RIGHT) {
						view.startAnimation(AnimationUtils.loadAnimation(
								activity, R.anim.fade_out));
					} else if (section.mSpeaker == SPEAKER.RIGHT
							&& mLastSpeaker == SPEAKER.LEFT) {
						view.startAnimation(AnimationUtils.loadAnimation(
								activity, R.anim.fade_in));
					}
				} else {
					((View) findViewById(R.id.conv_character_right))
							.setBackgroundResource(0);
				}

				mLastSpeaker = section.mSpeaker;
				
				setConversationBackground(section, this);
				// The text is replaced only when the section has content; a section without it
				// leaves the previous line on screen.
				if (section.mContent != null && !"".equals(section.mContent)) {
					TextView textView = (TextView) findViewById(R.id.conv_text);
					textView.setText(section.mContentId);
				}
			}
		}
		
		/**
		 * Advances while another section follows. For example, with 3 sections, taps at index 0
		 * and 1 move on, and the tap at index 2 closes the dialog.
		 */
		private void onClickPlot() {
			if ( mDialog == null ) {
				dismiss();
				setRewardDialog();
			} else if ( mSectionId >= 0 && mSectionId < mDialog.mSections.size() - 1 ) {
				mSectionId ++;
				displaySection(mDialog.mSections.get(mSectionId));
			} else {
				dismiss();
				setRewardDialog();
			}
		}
	}

	/**
	 * One row of backgrounds.xml. conv_avatar is matched against the speaking character's name;
	 * conv_bg is a drawable name and conv_name is the text shown as the speaker.
	 */
	protected class Background {
		public String conv_avatar = "";
		public String conv_name = "";
		public String conv_bg = "";
	}

	protected enum SPEAKER {
		NONE, LEFT, RIGHT
	}
	/**
	 * Cleared by onDestroy; createInstance sets it again without reparsing the assets.
	 */
	protected boolean mbValid = false;
	protected static ConversationSystem mInstance = null;
	/**
	 * Built lazily by show on the running activity and dropped by onDestroy, so the next activity
	 * gets its own dialog.
	 */
	protected ConversationDialog mDialogLayout;
	/**
	 * Keyed by asset file name up to its last dot, for example "intro.xml" gives "intro".
	 */
	protected Map<String, Dialog> mDialogMap = new HashMap<String, Dialog>();
	/**
	 * Kept in file order, which sets priority: progress acts on the first condition that matches.
	 */
	protected ArrayList<Condition> mConditions = new ArrayList<Condition>();
	protected ArrayList<Background> bgList = new ArrayList<Background>();
	protected BasePage mCurrentPage;
	protected boolean mIsFirst = false;
	/**
	 * Shared by progress, onDialogFinished and ConversationDialog.dismiss; whichever runs it first
	 * also clears it.
	 */
	protected SimpleEventListener mOnDialogFinished = null;

	public void setIsFirst(boolean f) {
		mIsFirst = f;
	}

	protected ConversationSystem() {

	}

	/**
	 * Returns true only when a new instance was built and parsed. An existing instance invalidated
	 * by onDestroy is revived by dropping its dialog and page references, keeping the parsed
	 * dialogs and conditions.
	 */
	public static boolean createInstance() {
		boolean ret = true;
		if (mInstance == null) {
			mInstance = new ConversationSystem();
			mInstance.init();
		} else {
			if (!mInstance.mbValid) {
				mInstance.mDialogLayout = null;
				mInstance.mCurrentPage = null;
				mInstance.mbValid = true;
			}
			ret = false;
		}
		return ret;
	}

	public static ConversationSystem getInstance() {
		return mInstance;
	}

	public static void destroyInstance() {
		mInstance = null;
	}

	/**
	 * Forgets the dialog bound to the old activity and the current page, and marks the instance
	 * invalid for createInstance.
	 */
	public void onDestroy() {
		mDialogLayout = null;
		mCurrentPage = null;
		mbValid = false;
	}

	/**
	 * Names missing from mDialogMap are ignored. The one-shot mIsFirst flag moves onto the layout
	 * and is cleared here, so only the next show request turns text-only mode on.
	 */
	public void show(String dialog) {
		if (mDialogMap.containsKey(dialog)) {
			Activity activity = GameInterface.getInstance().getRunningActivity();
			if (mDialogLayout == null) {
				mDialogLayout = new ConversationDialog(activity);
			}

			if ( mIsFirst ) {
				mDialogLayout.mIsFirst = true;
				mIsFirst = false;
			}

			mDialogLayout.setDialog(mDialogMap.get(dialog));
			// Stays true until setRewardDialog clears it when the dialog closes.
			PlayerInfo.getInstance().mShowConvDialog = true;
			mDialogLayout.show();
		}
	}

	/**
	 * Scans conditions in file order, acts on the first one that matches, then resets the saved
	 * conversation state. If nothing matches, doCondition(null) does nothing and the listener runs
	 * right away.
	 */
	public void progress(BasePage currentPage, SimpleEventListener onDialogFinished) {
		Activity activity = GameInterface.getInstance().getRunningActivity();
		mCurrentPage = currentPage;
		Condition targetCond = null;
		for (int i = 0; i < mConditions.size(); ++i) {
			Condition currentCond = mConditions.get(i);
			if (this.isConditionMet(currentCond)) {
				targetCond = currentCond;
				break;
			}
		}
		// The callback is kept until the conversation dialog is dismissed. When no dialog is
		// shown, it runs at once, so callers always get it exactly once.
		mOnDialogFinished = onDialogFinished;
		// Any dialog started here is already showing by the check below, so its listener is left
		// for dismiss.
		doCondition(targetCond);
		if ( (mDialogLayout == null || !mDialogLayout.isShowing()) && mOnDialogFinished != null ) {
			SimpleEventListener listener = mOnDialogFinished;
			mOnDialogFinished = null;
			listener.onTriggered(null);
		}
		// The reset comes after matching, so a state set elsewhere is seen by exactly one progress
		// call; the state is saved back as NONE only if it differed.
		PlayerInfo.Info info = PlayerInfo.getInstance();
		if (info.mCurrentConState != ConversationState.NONE) {
			info.mCurrentConState = ConversationState.NONE;
			Init.save(activity);
		}
	}
	
	/**
	 * Replaces the pending listener without showing anything; the next dismiss of the conversation
	 * dialog runs it.
	 */
	public void onDialogFinished(SimpleEventListener onDialogFinished){
		mOnDialogFinished = onDialogFinished;
	}

	/**
	 * Must run while GameInterface has a running activity, because the assets and resources are
	 * read through it. A failed folder listing leaves the map empty; an unreadable XML file throws
	 * from its parser.
	 */
	protected void init() {
		Activity activity = GameInterface.getInstance().getRunningActivity();
		bgList = parseConvBackground();
		mDialogMap.clear();
		try {
			String[] list = activity.getAssets().list("conversation");
			for (String file : list) {
				// Asset names carry their extension, so condition.xml also gets an entry under the
				// key "condition". The loop below sends that key to parseCondition, and its Dialog
				// stays empty.
				if (!"condition".equals(file)) {
					mDialogMap.put(file.substring(0, file.lastIndexOf(".")),
							new Dialog());
				}
			}
		} catch (IOException ex) {
		}

		if (mDialogMap.size() > 0) {
			Set<Map.Entry<String, Dialog>> set = mDialogMap.entrySet();
			Iterator<Map.Entry<String, Dialog>> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry<String, Dialog> entry = it.next();
				if (entry.getKey().equals("condition")) {
					parseCondition("conversation/condition.xml");
				} else {
					parseDialog("conversation/" + entry.getKey()
							+ ".xml", entry.getValue());
				}
			}
		}

		mbValid = true;
	}

	/**
	 * Refills result in place from the section elements. Each distinct attribute value is resolved
	 * to a resource id once per file and then reused from the two local caches.
	 */
	protected void parseDialog(String filename, Dialog result) {
		result.mSections.clear();
		try {
			Map<String, String> conv_str = new HashMap<String, String>();
			Map<String, Integer> conv_id = new HashMap<String, Integer>();
			Activity activity = GameInterface.getInstance().getRunningActivity();
			Res.LoadInfo loadInfo = Res.getLoadInfo(filename);
			InputStream is = Res.loadFile(activity, loadInfo.loadFile, loadInfo.loadType);
			XmlParser xml = new XmlParser(is);
			NodeList sections = xml.getNodes("section");
			for (int i = 0; i < sections.getLength(); ++i) {
				Node c = sections.item(i);
				NamedNodeMap attributes = c.getAttributes();
				Section section = new Section();
				String character_left = xml.getAttributeValue(attributes,
						"character_left", false);
				// A name seen earlier in this file reuses its cached id; a new name is looked up
				// as a drawable and cached for later sections.
				if(character_left != null && conv_str.containsKey(character_left)) {
					section.mCharacterLeft = conv_str.get(character_left);
					section.mCharacterLeftId = conv_id.get(character_left);
				}
				else if(character_left != null){
					section.mCharacterLeft = new String(character_left);
					section.mCharacterLeftId = Util.findDrawableIdByName(character_left);
					conv_str.put(character_left, section.mCharacterLeft);
					conv_id.put(character_left, section.mCharacterLeftId);
				}
				String character_right = xml.getAttributeValue(attributes,
						"character_right", false);
				if(character_right != null && conv_str.containsKey(character_right)) {
					section.mCharacterRight = conv_str.get(character_right);
					section.mCharacterRightId = conv_id.get(character_right);
				}
				else if(character_right != null){
					section.mCharacterRight = new String(character_right);
					section.mCharacterRightId = Util.findDrawableIdByName(character_right);
					conv_str.put(character_right, section.mCharacterRight);
					conv_id.put(character_right, section.mCharacterRightId);
				}
				String speaker = xml.getAttributeValue(attributes, "speaker",
						false);
				// Any value other than "left", including a missing attribute, makes the right side
				// the speaker.
				if ("left".equalsIgnoreCase(speaker)) {
					section.mSpeaker = SPEAKER.LEFT;
				} else {
					section.mSpeaker = SPEAKER.RIGHT;
				}

				String content = xml.getAttributeValue(attributes, "content",
						false);
				if(content != null && conv_str.containsKey(content)) {
					section.mContent = conv_str.get(content);
					section.mContentId = conv_id.get(content);
				}
				else if(content != null){
					section.mContent = new String(content);
					// Content names are looked up as string resources, unlike the character names,
					// which are drawables.
					section.mContentId = Util.findStringIdByName(content);
					conv_str.put(content, section.mContent);
					conv_id.put(content, section.mContentId);
				}

				result.mSections.add(section);
			}
			// The stream is closed only on success. Any failure, such as a missing file or bad
			// XML, is rethrown as an unchecked RuntimeException.
			is.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Rebuilds mConditions from the condition elements. Each present attribute overwrites its
	 * default; a non-numeric value in a numeric attribute throws NumberFormatException, which is
	 * wrapped in a RuntimeException.
	 */
	protected void parseCondition(String filename) {
		mConditions.clear();
		try {
			Activity activity = GameInterface.getInstance().getRunningActivity();
			Res.LoadInfo loadInfo = Res.getLoadInfo(filename);
			InputStream is = Res.loadFile(activity, loadInfo.loadFile, loadInfo.loadType);
			XmlParser xml = new XmlParser(is);
			NodeList sections = xml.getNodes("condition");
			for (int i = 0; i < sections.getLength(); ++i) {
				Node c = sections.item(i);
				NamedNodeMap attributes = c.getAttributes();
				Condition cond = new Condition();
				// The position in the file is the id saved in conversationConditions, so
				// reordering rows changes which saved done-marks apply.
				cond.mIndex = i;
				String if_progress = xml.getAttributeValue(attributes,
						"if_progress", false);
				if (if_progress != null) {
					cond.mIfProgress = Integer.parseInt(if_progress);
				}

				String if_progress_less_than = xml.getAttributeValue(
						attributes, "if_progress_less_than", false);
				if (if_progress_less_than != null) {
					cond.mIfProgressLessThan = Integer
							.parseInt(if_progress_less_than);
				}

				String if_progress_more_than = xml.getAttributeValue(
						attributes, "if_progress_more_than", false);
				if (if_progress_more_than != null) {
					cond.mIfProgressMoreThan = Integer
							.parseInt(if_progress_more_than);
				}
				String if_unlock_character = xml.getAttributeValue(attributes, "if_unlock_character", false);
				if (if_unlock_character != null){
					cond.mIfUnlockCharacter = Integer.parseInt(if_unlock_character);
				}
				
				String if_unlock_car = xml.getAttributeValue(attributes, "if_unlock_car", false);
				if (if_unlock_car != null){
					cond.mIfUnlockCar = Integer.parseInt(if_unlock_car);
				}

				String if_unlock_car_more_than = xml.getAttributeValue(attributes, 
						"if_unlock_car_more_than", false);
				if (if_unlock_car_more_than != null){
					cond.mIfUnlockCarMoreThan = Integer.parseInt(if_unlock_car_more_than);
				}
				String if_unlock_level = xml.getAttributeValue(attributes, "if_unlock_level", false);
				if (if_unlock_level != null) {
					cond.mIfUnlockLevel = Integer.parseInt(if_unlock_level);
				}
				String if_star_more_than = xml.getAttributeValue(attributes,
						"if_star_more_than", false);
				if (if_star_more_than != null) {
					cond.mIfStarMoreThan = Integer.parseInt(if_star_more_than);
				}
				String if_current_page = xml.getAttributeValue(attributes,
						"if_current_page", false);
				if (if_current_page != null) {
					cond.mIfCurrentPage = if_current_page;
				}
				String if_current_map = xml.getAttributeValue(attributes,
						"if_current_map", false);
				if (if_current_map != null) {
					cond.mIfCurrentMap = Integer.parseInt(if_current_map);
				}
				String if_current_map_index = xml.getAttributeValue(attributes,
						"if_current_map_index", false);
				if (if_current_map_index != null) {
					cond.mIfCurrentMapIndex = Integer.parseInt(if_current_map_index);
				}
				String if_game_success = xml.getAttributeValue(attributes,
						"if_game_success", false);
				if (if_game_success != null) {
					// Any value above 0 counts as true: "1" gives true, "0" gives false.
					cond.mIfGameSuccess = Integer.parseInt(if_game_success) > 0;
				}
				String game_result = xml.getAttributeValue(attributes,
						"game_result", false);
				if (game_result != null) {
					cond.mGameResult = Integer.parseInt(game_result);
				}
				String do_start_dialog = xml.getAttributeValue(attributes,
						"do_start_dialog", false);
				if (do_start_dialog != null) {
					cond.mDoStartDialog = do_start_dialog;
				}
				String do_set_progress = xml.getAttributeValue(attributes,
						"do_set_progress", false);
				if (do_set_progress != null) {
					cond.mDoSetProgress = Integer.parseInt(do_set_progress);
				}
				String do_use_character = xml.getAttributeValue(attributes,
						"do_use_character", false);
				if (do_use_character != null) {
					cond.mDoUseCharacter = Integer.parseInt(do_use_character);
				}
				String do_use_car = xml.getAttributeValue(attributes,
						"do_use_car", false);
				if (do_use_car != null) {
					cond.mDoUseCar = Integer.parseInt(do_use_car);
				}
				String do_start_level = xml.getAttributeValue(attributes,
						"do_start_level", false);
				if (do_start_level != null) {
					cond.mDoStartLevel = Integer.parseInt(do_start_level);
				}
				String do_set_condition_done = xml.getAttributeValue(
						attributes, "do_set_condition_done", false);
				if (do_set_condition_done != null) {
					cond.mDoSetConditionDone = Integer
							.parseInt(do_set_condition_done) > 0;
				}
				String conv_state = xml.getAttributeValue(attributes, 
						"conversation_state", false);
				if (conv_state != null) {
					cond.mConState = conv_state;
				}
				// The XML attribute is do_check_map_max_star, although the field is read as a
				// check in isConditionMet.
				String check_map_max_star_level = xml.getAttributeValue(attributes, 
						"do_check_map_max_star", false);
				if ( check_map_max_star_level != null ) {
					cond.mCheckMapMaxStarLevel = Integer.parseInt(check_map_max_star_level);
				}
				
				mConditions.add(cond);
			}
			is.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Returns a new list rather than filling the field; missing attributes stay as empty strings,
	 * which match no speaker name.
	 */
	protected ArrayList<Background> parseConvBackground() {
		ArrayList<Background> bgList = new ArrayList<Background>();
		try {
			Activity activity = GameInterface.getInstance().getRunningActivity();
			Res.LoadInfo loadInfo = Res.getLoadInfo("conversation/backgrounds.xml");
			InputStream is = Res.loadFile(activity, loadInfo.loadFile, loadInfo.loadType);
			XmlParser xml = new XmlParser(is);
			NodeList sections = xml.getNodes("background");
			for (int i = 0; i < sections.getLength(); i++) {
				Node c = sections.item(i);
				NamedNodeMap attributes = c.getAttributes();
				Background bg = new Background();
				String conv_avatar = xml.getAttributeValue(attributes,
						"conv_avatar", false);
				if (conv_avatar != null) {
					bg.conv_avatar = conv_avatar;
				}
				String conv_name = xml.getAttributeValue(attributes,
						"conv_name", false);
				if (conv_name != null) {
					bg.conv_name = conv_name;
				}
				
				String conv_bg = xml.getAttributeValue(attributes, 
						"conv_bg", false);
				if (conv_bg != null) {
					bg.conv_bg = conv_bg;
				}
				
				bgList.add(bg);
			}
			is.close();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
		return bgList;
	}

	/**
	 * Runs the checks in a fixed order and returns false at the first one that fails; a null
	 * condition never matches. Checks left at their defaults are skipped.
	 */
	protected boolean isConditionMet(Condition cond) {
		if (cond == null) {
			return false;
		} else {
			PlayerInfo.Info info = PlayerInfo.getInstance();
			if ( !cond.mConState.equalsIgnoreCase(info.mCurrentConState.toString()) ) {
				return false;
			}
			if ( cond.mDoSetConditionDone
					&& info.conversationConditions.contains(cond.mIndex) ) {
				return false;
			}
			if (cond.mIfProgress >= 0 && cond.mIfProgress != info.conversationProgress) {
				return false;
			}

			// The bound is inclusive: with 5, progress 5 passes and progress 6 fails.
			if (cond.mIfProgressLessThan >= 0 && cond.mIfProgressLessThan < info.conversationProgress) {
				return false;
			}

			// Also inclusive: with 3, progress 3 passes and progress 2 fails.
			if (cond.mIfProgressMoreThan >= 0 && cond.mIfProgressMoreThan > info.conversationProgress) {
				return false;
			}
			
			if (cond.mIfUnlockCharacter >= 0 ) {
				PlayerInfo.Info.CharacterInfo ch = PlayerInfo.getInstance().getCharacterInfo(cond.mIfUnlockCharacter);
				if ( ch == null || !ch.isOwned() ) {
					return false;
				}
			}
			
			if (cond.mIfUnlockCar >= 0) {
				PlayerInfo.Info.CarInfo car = PlayerInfo.getInstance().getCarInfo(cond.mIfUnlockCar);
				if (car == null || !car.isOwned()) {
					return false;
				}
			}
			
			// With 2, owning 2 or more cars passes, and owning 1 fails.
			if (cond.mIfUnlockCarMoreThan >= 0 && cond.mIfUnlockCarMoreThan > info.getTotalOwnedCar()) {
				return false;
			}

			// Any condition that sets if_unlock_level never matches.
			if (cond.mIfUnlockLevel >= 0 ) {
				return false;
			}

			if (cond.mIfStarMoreThan >= 0
					&& cond.mIfStarMoreThan > info.getCup()) {
				return false;
			}
			// Only SelectMap, SelectItem_2 and SelectCar pages are compared with the expected
			// name; any other page, or a null page, passes this check.
			if (!cond.mIfCurrentPage.equals("") && mCurrentPage != null) {
				if (mCurrentPage instanceof SelectMap
						&& !cond.mIfCurrentPage.equals("selectmap")) {
					return false;
				}
				if (mCurrentPage instanceof SelectItem_2
						&& !cond.mIfCurrentPage.equals("selecttool")) {
					return false;
				}

				if (mCurrentPage instanceof SelectCar
						&& !cond.mIfCurrentPage.equals("selectcar")) {
					return false;
				}
			}
			
			if ( cond.mIfCurrentMap >= 0 && info.MAP_BEFORE_UNLOCK != cond.mIfCurrentMap ) {
				return false;
			}
			
			if ( cond.mIfCurrentMapIndex >= 0 && info.INDEX_BEFORE_UNLOCK != cond.mIfCurrentMapIndex ) {
				return false;
			}
			
			
			// The value 100 is handled apart, and both of its branches return before the
			// game-result check. Any other non-negative value only asks whether the map named by
			// if_current_map and if_current_map_index has been played with at least one star.
			if ( cond.mCheckMapMaxStarLevel >= 0 ) {
				// 在首次挑战某个地图的BOSS之前，不触发Boss相关的对话
				if ( !PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS 
						&& cond.mCheckMapMaxStarLevel == 100 ) {
					return false;
				}

				if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS &&
						cond.mCheckMapMaxStarLevel == 100){
					return true;
				}
				// With no save for that map, the condition matches at once and skips the
				// game-result check; with a best of 1 star or more, it fails.
				ModelSave modelSave = LevelManager.getInstance().getModelSave(cond.mIfCurrentMap, cond.mIfCurrentMapIndex);
				if ( modelSave == null )
					return true; // 没有玩过这个地图时直接触发
				int starLevel = modelSave.getMaxStar();
				if ( starLevel >= 1 )
					return false;
			}
			
			// Needs if_current_map and if_current_map_index set to 1 or more, because both are
			// 1-based list positions. A ranking of 1 to 3 counts as result 1 and anything else as
			// 0; for example, ranking 4 fails game_result="1".
			if ( cond.mGameResult >= 0 ) {
				MapSave mapSave = (MapSave)info.getLevelMapSave().get(cond.mIfCurrentMap - 1);
				ModelSave modelSave = (ModelSave)mapSave.getModelList().get(cond.mIfCurrentMapIndex - 1);
				int ranking = modelSave.getRanking();
				boolean gameRes = (ranking <= 3 && ranking >= 1) ? true : false;
				if ( (gameRes ? 1 : 0) != cond.mGameResult )
					return false;
			}

		}
		return true;
	}

	/**
	 * The dialog starts before progress and the done-mark are written. Both changes are saved with
	 * one Init.save call, and a null condition does nothing.
	 */
	protected void doCondition(Condition cond) {
		if (cond != null) {
			Activity activity = GameInterface.getInstance().getRunningActivity();
			boolean needToSave = false;
			PlayerInfo.Info info = PlayerInfo.getInstance();
			if ( cond.mDoStartDialog != null && !cond.mDoStartDialog.equals("") ) {
				this.show(cond.mDoStartDialog);
			}

			if (cond.mDoSetProgress >= 0) {
				info.conversationProgress = cond.mDoSetProgress;
				needToSave = true;
			}

			if (cond.mDoSetConditionDone) {
				info.conversationConditions.add(cond.mIndex);
				needToSave = true;
			}

			if (needToSave) {
				Init.save(activity);
			}
		}
	}
	/**
	 * Shows the named speaker background for the current speaker. It throws when the speaking side
	 * has no character; the speaker label is hidden unless a matching background row is found.
	 */
	protected void setConversationBackground(Section section, ConversationDialog context){
		RelativeLayout bg = (RelativeLayout)context.findViewById(R.id.conv_bg);
		TextView speakerTv = (TextView)context.findViewById(R.id.conv_current_speaker);
		speakerTv.setVisibility(View.INVISIBLE);
		String currentSpeaker = null;
		if ( section.mSpeaker == SPEAKER.NONE )
			currentSpeaker = "none";
		else if ( section.mSpeaker == SPEAKER.LEFT ) {
			if ( section.mCharacterLeft == null )
				throw new RuntimeException("Error: Not find the corresponding side speaker:" + SPEAKER.LEFT);
			currentSpeaker = section.mCharacterLeft;
		} else if ( section.mSpeaker == SPEAKER.RIGHT ) { 
			if (section.mCharacterRight == null )
				throw new RuntimeException("Error: Not find the corresponding side speaker avatar:" + SPEAKER.RIGHT);
			currentSpeaker = section.mCharacterRight;
		}
		
		// 在Background列表中查找这个人物的speakerBg资源信息,如果有，给bg设置相应的图片资源
		// 如果没有，就给bg设置默认的图片资源
		Background currentBg = null;
		for ( int i = 0; i < bgList.size(); i++ ) {
			if ( currentSpeaker.equals(bgList.get(i).conv_avatar) ) {
				currentBg = bgList.get(i);
				break;
			}
		}
		
		if ( currentBg != null ) {
			bg.setBackgroundResource(Util.findDrawableIdByName(currentBg.conv_bg));
			bg.setVisibility(View.VISIBLE);
			speakerTv.setText(currentBg.conv_name);
			speakerTv.setVisibility(View.VISIBLE);
		} else {
			// Without a match, the bg layout keeps whatever visibility it had before.
			bg.setBackgroundResource(R.drawable.conv_bg_cousin_shadow);
		}
	}
	
	/**
	 * Runs on every close. A waiting reward is shown only while a current page is known, and
	 * onDestroy clears that page.
	 */
	protected void setRewardDialog(){
		Activity activity = GameInterface.getInstance().getRunningActivity();
		PlayerInfo.Info info = PlayerInfo.getInstance();
		info.mShowConvDialog = false;
		if ( info.mHasWaitRewardDialog
				&& mCurrentPage != null ) {
			Util.showDoubleRewardMapMark(activity);
			info.mHasWaitRewardDialog = false;
		}
	}
	
	
}
