/*
 * Drives per-frame animation for the race cars. It caches each car's animation controller, 3D
 * model and move components once at construction. Each update then advances the controllers and
 * turns the wheel bones through Util3D.updateWheels. The player's wheels turn on every update, but
 * NPC wheels turn only while mNPCWheelsTurn is set; onPreStart sets it and onStart clears it.
 * reset, onFinishing and onDestroy forward to the same cached controllers.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.task.TaskSystem;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.util.Util3D;

public class AnimationSystem extends RaceGameSystem{
	private ComAnimationController mPlayerAnimCtl;
	private ComAnimationController[] mNPCAnimCtls;
	private boolean mNPCWheelsTurn = false;
	private ComMove[] mNPCMoves;
	private ComModel3D[] mNPCModels;
	private ComModel3D mPlayerModel;
	private ComMove mPlayerMove;
	/**
	 * Holds the names of the two wheel bones passed to Util3D.updateWheels. The initializer block
	 * below fills them before the constructor body runs.
	 */
	private String mBoneName[] = null;
	{
		mBoneName = new String[2];
		mBoneName[0] = "Before_luntai_jt";
		mBoneName[1] = "After_luntai_jt";
	}

	public AnimationSystem(Race race) {
		super(race.getGameContext());

		// Init animation controller component reference for the player car
		GameEntity playerCar = race.getRaceData().playerCar;
		GameEntity[] mNpcCars = race.getRaceData().npcCars;

		// Init animation controller component reference for the NPC cars
		if(mNpcCars != null){
			// Every NPC array is sized by npcCars, so index i in the controller, model and move
			// arrays refers to the same car. An entity without a given component leaves a null
			// slot.
			mNPCAnimCtls = new ComAnimationController[mNpcCars.length];
			for (int i = 0; i < mNpcCars.length; i++){
				GameEntity npcCar = mNpcCars[i];
				mNPCAnimCtls[i] = (ComAnimationController)npcCar.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
			}
		}

		// Init model components for the NPC cars
		if(mNpcCars != null){
			mNPCModels = new ComModel3D[mNpcCars.length];
			for (int i = 0; i < mNpcCars.length; i++){
				GameEntity npcCar = mNpcCars[i];
				mNPCModels[i] = (ComModel3D)npcCar.getComponent(Component.ComponentType.MODEL3D);
			}
		}

		// Init move components for the NPC cars
		if (mNPCModels != null){
			mNPCMoves = new ComMove[mNPCModels.length];
			for (int i = 0; i < mNpcCars.length; i++){
				GameEntity npcCar = mNpcCars[i];
				mNPCMoves[i] = (ComMove)npcCar.getComponent(Component.ComponentType.MOVE);
			}
		}

		// update, reset and onDestroy call mPlayerAnimCtl without a null check, so the player car
		// must carry an animation controller. The message below only logs when it is missing.
		mPlayerAnimCtl = (ComAnimationController)playerCar.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
		mPlayerModel = (ComModel3D)playerCar.getComponent(Component.ComponentType.MODEL3D);
		mPlayerMove = (ComMove)playerCar.getComponent(Component.ComponentType.MOVE);

		if (mPlayerAnimCtl == null){
			System.out.println("Error, not init ComAnimationController for player, please ask TNova, thanks!");
		}
	}

	public void update(long dt)
	{
		mPlayerAnimCtl.update(dt);

		if (mNPCAnimCtls != null){
			for (int i = 0; i < mNPCAnimCtls.length; i++){
				if (mNPCAnimCtls[i] != null)
				{
					mNPCAnimCtls[i].update(dt);
				}
			}
		}

		// Refills the bone names if the field has been cleared since construction.
		if (mBoneName == null){
			mBoneName = new String[2];
			mBoneName[0] = "Before_luntai_jt";
			mBoneName[1] = "After_luntai_jt";
        }

		Util3D.updateWheels(dt, mPlayerModel, mPlayerMove, mBoneName);

		// The constructor gives mNPCModels and mNPCMoves the same length, so one index walks both
		// arrays.
		if (mNPCWheelsTurn && mNPCModels != null && mNPCMoves != null)
		{
			for (int i = 0; i < mNPCModels.length; ++i)
			{
				Util3D.updateWheels(dt, mNPCModels[i], mNPCMoves[i], mBoneName);
			}
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Updates run in PRESTART, START, FINISHING and STOP; every other state skips them.
		return Race.State.STOP == state
			|| Race.State.START == state
			|| Race.State.FINISHING == state
			|| state == Race.State.PRESTART;
	}

	@Override
	protected void onStart(){
		mNPCWheelsTurn = false;
	}

	@Override
	protected void onPreStart(){
		mNPCWheelsTurn = true;
	}

	@Override
	public void reset() {
		mPlayerAnimCtl.reset();

		if (mNPCAnimCtls != null){
			for (int i = 0; i < mNPCAnimCtls.length; i++){
				if (mNPCAnimCtls[i] != null){
					mNPCAnimCtls[i].reset();
				}
			}
		}
	}

	@Override
	protected void onFinishing(){
		if (mPlayerAnimCtl != null){

			TaskSystem sys = SystemManager.getInstance().getTaskSystem();
			// The win state is set only when a task system exists and its result is not EInvalid.
			// onFinishing runs on the controller either way.
			if (sys != null && sys.getGameResult() != LevelManager.EStar.EInvalid){
				mPlayerAnimCtl.setState(ComAnimationController.EMotoState.EWIN);
			}
			mPlayerAnimCtl.onFinishing();
		}
	}

	@Override
	public void onDestroy() {
		mPlayerAnimCtl.destroy();
		if (mNPCAnimCtls != null){
			for (int i = 0; i < mNPCAnimCtls.length; i++){
				if (mNPCAnimCtls[i] != null){
					mNPCAnimCtls[i].destroy();
				}
			}
		}
	}

}
