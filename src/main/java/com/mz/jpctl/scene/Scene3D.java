/*
 * Abstract base for every scene. It implements the frame and touch callbacks that the scene
 * manager forwards and turns them into template calls that receive the context's world and frame
 * buffer. Subclasses register textures and models so the base can unload them in onDestroy or
 * restore them in reset. A subclass may also opt into an AnimationController driven each frame.
 * The world and frame buffer are read from the GameContext at each call, so a context is needed
 * before onCreate.
 */
package com.mz.jpctl.scene;

import android.view.MotionEvent;

import com.mz.jpctl.animation.AnimationController;
import com.mz.jpctl.components.GameInput;
import com.mz.jpctl.components.GameLogic;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.resource.ShaderManager;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

/**
 * 3D场景基类。场景由SceneFactory创建，由SceneManager驱动(渲染线程中调用)：
 * onCreate时依次初始化世界、灯光和相机；每帧update时先更新场景逻辑，再更新动画和着色器；
 * onDestroy时移除登记为自动移除的纹理和模型；reset时恢复登记为自动重置的模型。
 */
public abstract class Scene3D implements GameLogic, GameInput {

	private final int mSceneId;
	private GameContext mGameContext;

	private final AnimationController mAnimationController = new AnimationController();
	/**
	 * Off by default. While off, update, onPause and onResume leave the controller untouched, but
	 * onDestroy still clears it.
	 */
	private boolean mAnimationEnabled = false;

	// 场景销毁时移除的纹理(按名称)和模型
	private final ArrayList<String> mAutoRemoveTextures = new ArrayList<String>();
	private final ArrayList<Object3D> mAutoRemoveModels = new ArrayList<Object3D>();
	// 场景重置时恢复的模型，及其登记时的可见性
	private final ArrayList<Object3D> mAutoResetModels = new ArrayList<Object3D>();
	/**
	 * Parallel to mAutoResetModels: index i holds the visibility that model i had when it was
	 * registered.
	 */
	private final ArrayList<Boolean> mAutoResetVisibility = new ArrayList<Boolean>();

	public Scene3D(int sceneId, GameContext gameContext) {
		mSceneId = sceneId;
		mGameContext = gameContext;
	}

	@Override
	public final GameContext getGameContext() {
		return mGameContext;
	}

	@Override
	public final void setGameContext(GameContext gameContext) {
		mGameContext = gameContext;
	}

	/**
	 * 是否由场景每帧驱动动画通道
	 */
	public final void enableAnimation(boolean enable) {
		mAnimationEnabled = enable;
	}

	public final AnimationController getAnimationController() {
		return mAnimationController;
	}

	/*********************** 自动移除/重置的登记 ***********************/

	public final void registerTextureAutoRemove(String name) {
		mAutoRemoveTextures.add(name);
	}

	public final void registerModelAutoRemove(Object3D... objs) {
		// Every given model is appended without a duplicate check, so registering a model twice
		// lists it twice.
		for (Object3D obj : objs) {
			mAutoRemoveModels.add(obj);
		}
	}

	public final void registerModelAutoReset(Object3D obj) {
		mAutoResetModels.add(obj);
		// Visibility is recorded now, so register a model only after setting its starting
		// visibility.
		mAutoResetVisibility.add(obj.getVisibility());
	}

	/*********************** 生命周期 ***********************/

	@Override
	public void onCreate() {
		// The order is fixed: world, then lights, then camera. Only initWorld has to be
		// overridden.
		World world = getGameContext().getWorld();
		initWorld(world);
		initLights(world);
		initCamera(world);
	}

	/**
	 * 每帧调用：场景逻辑、动画、着色器
	 */
	@Override
	public final void update(long delta) {
		// Subclass logic runs first, then the animation controller only when enabled, then the
		// shader manager, which advances on every frame regardless.
		update(getGameContext().getWorld(), getGameContext().getFrameBuffer(), delta);
		if (mAnimationEnabled) {
			mAnimationController.animate();
		}
		ShaderManager.getInstance().update(delta);
	}

	@Override
	public final boolean onTouch(MotionEvent event) {
		return onTouch(event, getGameContext().getWorld(), getGameContext().getFrameBuffer());
	}

	/**
	 * 重置场景：登记为自动重置的模型回到载入时的位置、朝向和可见性
	 */
	public void reset() {
		for (int i = 0; i < mAutoResetModels.size(); i++) {
			Object3D obj = mAutoResetModels.get(i);
			// Reset clears translation and rotation and restores the recorded visibility; other
			// changes made to the model stay.
			obj.clearTranslation();
			obj.clearRotation();
			obj.setVisibility(mAutoResetVisibility.get(i));
		}
	}

	@Override
	public void onPause() {
		if (mAnimationEnabled) {
			mAnimationController.pauseAll();
		}
	}

	@Override
	public void onResume() {
		if (mAnimationEnabled) {
			mAnimationController.resumeAll();
		}
	}

	@Override
	public void onQuit() {
	}

	/**
	 * 释放场景：移除自动移除的模型和纹理，再清理子类的其他资源
	 */
	@Override
	public void onDestroy() {
		WLog.d("destroy scene: " + mSceneId);
		World world = getGameContext().getWorld();
		// Models leave the world before any texture is unloaded.
		for (Object3D obj : mAutoRemoveModels) {
			world.removeObject(obj);
		}
		mAutoRemoveModels.clear();
		// The reset lists are cleared too, so calling reset after onDestroy does nothing.
		mAutoResetModels.clear();
		mAutoResetVisibility.clear();

		TextureManager tm = TextureManager.getInstance();
		for (String name : mAutoRemoveTextures) {
			if (tm.containsTexture(name)) {
				// Only textures still present are unloaded, so a name registered twice is skipped
				// after its first removal.
				tm.removeAndUnload(name, getGameContext().getFrameBuffer());
			}
		}
		mAutoRemoveTextures.clear();

		// Subclass cleanup runs after the registered resources are gone, and animations are
		// cleared last.
		clearOthers();
		mAnimationController.clearAll();
	}

	@Override
	public void onResize(int width, int height) {
	}

	@Override
	public void onWindowMove() {
	}

	@Override
	public void beforeRender() {
	}

	@Override
	public void onPostDraw(World world, FrameBuffer frameBuffer, long diffTime) {
	}

	/**
	 * 处理发给当前场景的消息，msgData为消息内容
	 */
	public void handleMsg(int msgId, Object[] msgData, World world, FrameBuffer frameBuffer) {
	}

	/*********************** 子类扩展 ***********************/

	protected abstract void initWorld(World world);

	protected void initLights(World world) {
	}

	protected void initCamera(World world) {
	}

	protected abstract void update(World world, FrameBuffer frameBuffer, long delta);

	/**
	 * By default a touch is reported as unhandled.
	 */
	protected boolean onTouch(MotionEvent event, World world, FrameBuffer frameBuffer) {
		return false;
	}

	/**
	 * 在onDestroy中调用，清理子类自己的资源
	 */
	protected void clearOthers() {
	}
}
