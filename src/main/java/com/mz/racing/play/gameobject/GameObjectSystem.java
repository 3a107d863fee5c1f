/*
 * Creates the level's event objects and drives them. `onCreate` builds one object per recognised
 * scene-node model and then calls `onCreate` on each one, so they are all constructed before any
 * of them is initialised. Each `update` first copies the player's and NPCs' current positions into
 * reused vectors, then updates every object. This lets triggers read this frame's positions
 * through the cached getters. The player and NPC model components are looked up lazily on the
 * first update, so the race cars must exist by then.
 */
package com.mz.racing.play.gameobject;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.SceneNode;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceGameSystem;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/** Race中的_事件系统 */
public class GameObjectSystem extends RaceGameSystem {
	private Race mRace;
	private ArrayList<GameObject> mObjects = new ArrayList<GameObject>();
	
	private ComModel3D mPlayerModel;
	private ComModel3D[] mNpcModels;
	
	/**
	 * Reused and overwritten every frame; anything holding this reference sees the latest
	 * position.
	 */
	public SimpleVector mPlayerPos = SimpleVector.create();
	private SimpleVector[] mNpcPositions;
	
	public GameObjectSystem(Race race) {
		super(race.getGameContext());
		mRace = race;
	}

	@Override
	public void update(long delta) {
		RaceData raceData = mRace.getRaceData();
		
		if(mPlayerModel == null){
			mPlayerModel = (ComModel3D) raceData.playerCar.getComponent(Component.ComponentType.MODEL3D);
		}
		mPlayerModel.position(mPlayerPos);
		
		// NPC arrays are sized once, from the NPC count seen on the first update where `npcCars`
		// is non-null, and are not rebuilt afterwards.
		if(mNpcModels == null && raceData.npcCars != null){
			mNpcModels = new ComModel3D[raceData.npcCars.length];
			for (int i = 0; i < mNpcModels.length; i++) {
				mNpcModels[i] = (ComModel3D) raceData.npcCars[i].getComponent(Component.ComponentType.MODEL3D);
			}
		}
		
		if(mNpcPositions == null && raceData.npcCars != null){
			mNpcPositions = new SimpleVector[raceData.npcCars.length];
			for (int i = 0; i < mNpcPositions.length; i++) {
				mNpcPositions[i] = SimpleVector.create();
			}
		}
		
		// `mNpcModels` is filled in the same pass that creates `mNpcPositions`, so it is non-null
		// here.
		if(mNpcPositions != null){
			for (int i = 0; i < mNpcPositions.length; i++) {
				mNpcModels[i].position(mNpcPositions[i]);
			}	
		}
		
		// Positions are refreshed above before this loop, so every object works with the same
		// frame's positions.
		for (int i = 0; i < mObjects.size(); i++) {
			mObjects.get(i).update(delta);
		}
	}

	public void reset() {	
		for (GameObject obj : mObjects) {
			obj.onReset(this);
		}
	}
	
	public void onCreate() {
		SceneNode sceneNode = Res.group.getSceneNode();
		// Without a scene node, no objects are created, and every later hook loops over an empty
		// list.
		if (sceneNode!=null) {
			for (int i = 0; i < sceneNode.mNodeRoot.mModels.size(); i++) {
				GameObject go = null;
				SceneNode.NodeModel model = sceneNode.mNodeRoot.mModels.get(i);
				switch (model.mLogicType) {
				case LAP_COUNTER:
					go = new LapCounter(mRace, model);
					break;
				case PREGAME_CAMERA:
					go = new PreGameCamera(mRace, model);
					break;
				case SLOW_TIME_CAMERA:
					go = new SlowTimeCamera(mRace, model);
					break;
				case PICKUP_OBJECT:
					go = new PickUpObject(mRace, model);
					break;
				case SCENE_TRIGGER:
					go = new SceneCamShakeTrigger(mRace, model);
					break;
				case ACCELERATOR_TRIGGER:
					go = new AcceleratorTrigger(mRace, model);
					break;
				// This logic type is built as a `PreGameCamera`. Unlisted types fall to `default`,
				// and no object is created for them.
				case FOLLOW_FRONT_CAMERA:
					go = new PreGameCamera(mRace, model);
					break;
				default:
					break;
				}
				if (go!=null) {
					mObjects.add(go);
				}
			}
			
			for (GameObject obj : mObjects) {
				obj.onCreate(this);
			}
		}
	}

	@Override
	protected void onStart() {
		for (GameObject obj : mObjects) {
			obj.onStart(this);
		}
	}

	@Override
	protected void onPreStart() {
		for (GameObject obj : mObjects) {
			obj.onPreStart(this);
		}
	}

	@Override
	protected boolean canUpdate(Race.State state) {
		// Objects are updated in every race state.
		return true;
	}

	@Override
	public void onPause() {
		for (int i = 0; i < mObjects.size(); i++) {
			mObjects.get(i).onPause(this);
		}
	}

	/**
	 * Returns the live cached vector, not a copy.
	 */
	public SimpleVector getCachedPlayerPos() {
		return mPlayerPos;
	}
	
	public ComModel3D getCachedPlayerModel() {
		return mPlayerModel;
	}
	
	public SimpleVector[] getCachedNpcPositions() {
		return mNpcPositions;
	}
	
	public ComModel3D[] getCachedNpcModels() {
		return mNpcModels;
	}
	
	public ArrayList<GameObject> getObjects() {
		return mObjects;
	}	
}
