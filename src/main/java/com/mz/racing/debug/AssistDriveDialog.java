/*
 * A debug dialog that edits the assist-drive power and angle, the player movement system's turn
 * damping, and the jPCT far plane. show fills the fields from the current values before
 * displaying. A back press validates and parses them, stores the new values, sends MSG_RESUME_GAME
 * to the main thread handler and dismisses. The layout is set in the constructor, so onSetContent
 * has nothing to do.
 */
package com.mz.racing.debug;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.constant.MessageHead;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.SystemManager;
import com.mz.racing.view2d.dialog.MyDialog;
import com.mz.res.cn.R;
import com.threed.jpct.Config;

/**
 * 设置辅助驱动中各项参数的配置对话框
 *
 */

public class AssistDriveDialog extends MyDialog{

	public AssistDriveDialog(Activity mContext) {
		super(mContext);
		setContentView(R.layout.assist_drive_dbg);
	}


	@Override
	protected void onSetContent(LayoutInflater inflater) {
		
	}

	@Override
	public void show() {
		// Views are looked up from the layout on every show and back press rather than held in
		// fields.
		EditText editTextPower =(EditText)findViewById(R.id.editText1);
		EditText editTextAngle = (EditText)findViewById(R.id.editText2);
		EditText editTextControl = (EditText)findViewById(R.id.editText3);
		EditText editTextTurnStamping = (EditText)findViewById(R.id.editText4);
		EditText editTextFarPlane = (EditText)findViewById(R.id.editTextFarPlane);
		float power = PlayerMovementSystem_v1.getAssistDrivePower();
		float angle = PlayerMovementSystem_v1.getAssistDriveAngle();
		// getSystem can return null when no player movement system is registered; the control and
		// damping fields then keep whatever the layout gives them.
		PlayerMovementSystem_v1 p = (PlayerMovementSystem_v1)SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		if(p!=null){
			float turnStamping = p.getTurnStamping();
			// The control field only shows "不可调" (not adjustable). On back it is checked for
			// non-empty but never parsed.
			editTextControl.setText("不可调");
			editTextTurnStamping.setText(Float.toString(turnStamping));
		}
		
		float farPlane = Config.farPlane;
		
		editTextPower.setText(Float.toString(power));
		editTextAngle.setText(Float.toString(angle));
		editTextFarPlane.setText(Float.toString(farPlane));
		super.show();
	}


	@Override
	public void onBackPressed() {
		EditText editTextPower =(EditText)findViewById(R.id.editText1);
		EditText editTextAngle = (EditText)findViewById(R.id.editText2);
		EditText editTextControl = (EditText)findViewById(R.id.editText3);
		EditText editTextStamping = (EditText)findViewById(R.id.editText4);
		EditText editTextFarPlane = (EditText)findViewById(R.id.editTextFarPlane);
		// Any empty field of these four makes back do nothing, so the dialog stays open until all
		// are filled. The far plane field is not checked here, and its parse fallback below covers
		// it.
		if(editTextPower.getText().toString().equals("")){
			return;
		}
		if(editTextAngle.getText().toString().equals("")){
			return;
		}
		if(editTextControl.getText().toString().equals("")){
			return;
		}
		if(editTextStamping.getText().toString().equals("")){
			return;
		}
		
		// Unparsable power, angle or turn damping keeps the dialog open, as empty fields do.
		float power, angle, stamping;
		try{
			power = Float.parseFloat(editTextPower.getText().toString());
			angle = Float.parseFloat(editTextAngle.getText().toString());
			stamping = Float.parseFloat(editTextStamping.getText().toString());
		}catch(NumberFormatException e){
			return;
		}
		// The third argument is fixed at 0f, so the control field's text never reaches the
		// movement system.
		PlayerMovementSystem_v1.setAssistDriveParams(power, angle, 0f);
		// Power and angle are set through static methods even with no system present; damping is
		// applied only when a system instance exists.
		PlayerMovementSystem_v1 p = (PlayerMovementSystem_v1)SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
		if(p!=null){
			p.setTurnStamping(stamping);
		}
		float fFarPlane = Config.farPlane;
		// An unparsable far plane keeps the current value instead of throwing.
		try{
			fFarPlane = Float.parseFloat(editTextFarPlane.getText().toString());
		}catch(NumberFormatException e){
			fFarPlane = Config.farPlane;
		}
		// Config.farPlane is a static jPCT setting, so the new value affects every world rendered
		// after this point.
		Config.farPlane = fFarPlane;
		
		//通知主线程恢复游戏
		JpctlUtils.mainThreadHandler.sendEmptyMessage(MessageHead.MSG_RESUME_GAME);
		// The resume message is sent only after all values are stored, so the game continues with
		// the new settings.
		this.dismiss();
	}
	
	
	
}
