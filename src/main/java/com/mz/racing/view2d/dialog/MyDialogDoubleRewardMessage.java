/*
 * Announces a double reward for a level. It finds that level's person through LevelManager using
 * the stored reward map id. It then shows the person's name with the level index and sets the
 * matching avatar. The button and back both only close.
 */
package com.mz.racing.view2d.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.mz.gui.customview.ImageView2;
import com.mz.gui.customview.TextView2;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;

public class MyDialogDoubleRewardMessage extends MyDialog {

	public MyDialogDoubleRewardMessage(Activity activity) {
		super(activity);

		init(activity);

	}

	private void init(Context context) {

		PlayerInfo.Info info = PlayerInfo.getInstance();

		// The reward map id picks the main level, and that level's person id drives both the name
		// and the avatar below.
		int characterId = LevelManager.getInstance().getMainLevel(info.mRewardMapId).getPersonId();

		String rewardCharacter = context.getResources().getString(Init.ALL_PERSON.get(characterId).getName());
		if (rewardCharacter == null) {
			throw new RuntimeException("Error: Not find stringId by name: " + Init.ALL_PERSON.get(characterId).getName());
		}
		// E.g. a person name N with model index 3 gives "N的关卡3", meaning N's level 3.
		String text = rewardCharacter + "的关卡" + info.mRewardMapModelIndex;
		TextView2 textMap = (TextView2) findViewById(R.id.dailog_map_id_text);
		textMap.setText(text);

		ImageView2 personIcon = (ImageView2) findViewById(R.id.image_person);
		// Person ids run 0, 1, 2, as in MyDialogAdRewardMessage. Any other id keeps the default
		// background.
		switch (characterId) {
		case 0:
			personIcon.setBackgroundResource(R.drawable.conv_avatar_cousin);
			break;
		case 1:
			personIcon.setBackgroundResource(R.drawable.conv_avatar_rose);
			break;
		case 2:
			personIcon.setBackgroundResource(R.drawable.conv_avatar_tony);
			break;
		default:
			break;
		}

		// Neither the button nor back changes player state here; both only play a click and close.
		findViewById(R.id.dialog_message_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
				dismiss();
			}
		});
	}

	@Override
	protected void onSetContent(LayoutInflater inflater) {
		setContentView(R.layout.dialog_double_reward_map);
	}

	@Override
	public void onBackPressed() {
		SoundPlayer.getSingleton().playSound(R.raw.voice_btn_click);
		dismiss();
	}
}
