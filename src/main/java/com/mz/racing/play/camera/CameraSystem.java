/*
 * Creates the main follow camera for a race and drives it each frame. The constructor registers
 * for touch events and for messages 4300 and 4301, then calls createCamera. createCamera builds a
 * CameraController, publishes it as the global JpctlUtils.mainCamera, binds it to the world,
 * configures follow mode from the "main" camera config and creates the shake handler. update
 * advances the camera and then applies shake; messages 4300 and 4301 toggle a pause flag, which
 * reset clears.
 */
package com.mz.racing.play.camera;

import android.view.MotionEvent;

import com.mz.jpctl.camera.CameraController;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.config.Console;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.data.CameraConfig;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.threed.jpct.Camera;
import com.threed.jpct.SimpleVector;

/**
 * 相机系统
 * 
 */
public final class CameraSystem extends 
	RaceGameSystem 
	implements Race.TouchListener, Race.MessageListener{

	private ComModel3D mComModel;
	private Camera mCamera;
	private CameraConfig mCameraConfig;
	
	/**
	 * 抖动的辅助处理器
	 */
	private CameraShakeHandler mShakeHandler;
	/**
	 * true 镜头暂停更新
	 */
	private boolean mPauseCamera;
	
	/**
	 * 根据Race的RaceData 创建相机
	 * @param race
	 */
	public CameraSystem(Race race) {
		super(race.getGameContext());
		race.registerTouchListener(this);
		createCamera(race.getRaceData());
		race.registerMessageListener(4300, this);
		race.registerMessageListener(4301, this);
	}
	
	@Override
	public void handleMessage(int msgId, Object[] msgData) {
		// Only the two registered IDs are expected; any other ID throws.
		switch (msgId) {
		case 4300: // 暂停镜头
			mPauseCamera = true;
			break;
			
		case 4301: // 继续镜头
			mPauseCamera = false;
			break;
		default:
			throw new RuntimeException("错误的消息ID: " + msgId);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 重置本系统
	 */
	@Override
	public void reset() {
		super.reset();
		mShakeHandler.reset();
		mPauseCamera = false;
	}
	
	@Override
	public void onTouch(MotionEvent event) {
	}

	@Override
	public void update(long delta) {
		if (mPauseCamera) {
			// A zero delta still refreshes the camera without advancing it, and shaking continues
			// while the camera is paused.
			JpctlUtils.mainCamera.updateCamera(0L);
		}else{
			JpctlUtils.mainCamera.updateCamera(delta);
		}
		mShakeHandler.Update(delta);
	}
	
	

	@Override
	protected boolean canUpdate(Race.State state) {
		// Runs in every race state.
		return true;
	}

	/**
	 * 创建相机
	 * @param raceData
	 */
	protected final void createCamera(RaceData raceData) {
		
		//1.获取相机需要跟随的ComModel
		mComModel = null;
		// Follows the first NPC only when the console option is set and at least one NPC exists;
		// otherwise it follows the player's car.
		if (Console.getInstance().isNpcCameraView() && raceData.npcNum > 0) {
			mComModel	= (ComModel3D) raceData.npcCars[0]
				.getComponent(Component.ComponentType.MODEL3D);
		}else{
			mComModel	= (ComModel3D) raceData.playerCar
				.getComponent(Component.ComponentType.MODEL3D);
		}
		//2.设置camera
		CameraController cameraController = new CameraController(
				new Camera(), new SimpleVector(), new SimpleVector());
		// Set before the shake handler is built, because the handler reads this global.
		JpctlUtils.mainCamera = cameraController;
		mCamera = JpctlUtils.mainCamera.getCamera();
		
		getGameContext().getWorld().setCameraTo(mCamera);
		
		//3.设置main相机的初始位置
		mCameraConfig = RuntimeGameInfo.getInstance().getCameraConfigManager()
			.getCameraConfig("main");

		float up = mCameraConfig.getCameraUpOffset();
		float head = mCameraConfig.getCameraHeadingOffset();
		float lookAt = mCameraConfig.getLookAhead();
		float fov = mCameraConfig.getCameraFov();
		float horizenOffset = mCameraConfig.getMaxHorizenOffset();
		float upOffset = mCameraConfig.getMaxVerticalOffsetUp();
		float downOffset = mCameraConfig.getMaxVerticalOffsetDown();

		//4.设置FollowMode的模式参数
		cameraController.followMode.init(mComModel, fov, up, head, lookAt, horizenOffset,
				upOffset, downOffset);
		
		//如果是延迟开始，摄像机不直接进入跟随模式
		if(!RuntimeGameInfo.getInstance().getRaceInfo().isDelayStart()){
			cameraController.setViewMode(CameraController.ViewModeType.FOLLOW);
		}
		
		// Must come last, because it needs mainCamera set and reads the player car's effect
		// component.
		mShakeHandler = new CameraShakeHandler(JpctlUtils.mainCamera, raceData);
	}
}
