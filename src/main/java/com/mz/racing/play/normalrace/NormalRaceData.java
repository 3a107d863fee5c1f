/*
 * Holds the settings for a normal race: the environment, the player, NPC, civilian and police
 * attributes, waypoints and light points. It turns these settings into game entities when init
 * runs. init first calls the base init and sets the start position. It then builds triggers, the
 * player, NPCs, civilians, police and the lens flare in that order, while moving the loading
 * progress from 45 to 99. Systems created afterwards read playerCar, npcCars, npcNum and policeCar
 * from this object, so they depend on init having completed.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.scene.Scene3D;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.LightPoint;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.WayPoint;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CivilianAttribute;
import com.mz.racing.play.data.NpcAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.data.PoliceAttribute;
import com.mz.racing.scene.Loading;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class NormalRaceData extends RaceData {
	
	public Object3D[] accTriggers;
	/**
	 * The lap count, copied from env.maxCircles. The result system compares lap counts against it
	 * with exact equality.
	 */
	public final int totalCircles;
	/**
	 * Stays at the origin unless waypoints exist; in that case it is the position of the first
	 * waypoint.
	 */
	public SimpleVector mStartPos;

	protected CarAttribute[] mNpcattributes;
	protected NpcAttribute[] mNpcAttris;
	protected CivilianAttribute[] mCivilianAttris;
	protected PoliceAttribute mPoliceAttribute;
	public WayPoint[] wayPoints;
	public LightPoint[] lightPoints;
	/**
	 * Set to -1 until setPlayerPreSpeed is called. createPlayer passes it to the player's move
	 * component, so it must be set before init to affect that car.
	 */
	private float mPlayerPreSpeed = -1;
	
	public NormalRaceData(RaceEnv env, 
			              CarAttribute player,
			              PersonAttribute personAttri,
			              CarAttribute[] npcs, 
			              NpcAttribute[] npcAttris,
			              CivilianAttribute[] civilianAttris,
			              PoliceAttribute policeAttribute, 
			              WayPoint[] paths,
			              LightPoint[] lightPoints)
	{
		super(env, player, personAttri);
		totalCircles = env.maxCircles;
		this.mNpcattributes = npcs;
		this.wayPoints = paths;
		this.lightPoints = lightPoints;
		mNpcAttris = npcAttris;
		mCivilianAttris = civilianAttris;
		mPoliceAttribute = policeAttribute;
	}
	
	@Override
	public Object3D[] getBar(){
        Object3D obj = Res.object3d.get("bar");
        // Each call returns a new one-element array that holds the object registered under "bar".
        return new Object3D[]{obj};
	}

	public WayPoint[] getWayPoints() {
		return wayPoints;
	}

	public LightPoint[] getLightPoints(){
		return lightPoints;
	}
	
	public NpcAttribute[] getNpcAttributes() {
		return mNpcAttris;
	}
	
	public PoliceAttribute getPoliceAttribute(){
		return mPoliceAttribute;
	}
	
	@Override
	public boolean isFirstPlay() {
		// Any guide progress of 1 or below counts as a first play.
		return PlayerInfo.getInstance().mGuideProgress <= 1;
	}

	public void setPlayerPreSpeed(float playerPreSpeed){
		mPlayerPreSpeed = playerPreSpeed;
	}
	
	protected void createCivilian(Scene3D scene) {
		// When civilianNPC is off, civilians is not assigned here.
		if(env.civilianNPC){
			civilians = new GameEntity[mCivilianAttris.length];
			for(int i=0; i<civilians.length; i++){
				civilians[i] = CarFactory.buildCivilian(CarFactory.CarType.CIVILIAN_OF_NORMAL_RACE, 
						                                mCivilianAttris[i],
						                                scene.getGameContext());
				civilians[i].setName("civilian" + i);
				Debug.assertNotNull(civilians[i]);
			}
		}
	}
	
	protected void createPolice(Scene3D scene){
		policeCar = CarFactory.buildPolice(mPoliceAttribute, scene.getGameContext());
		Debug.assertNotNull(policeCar);
	}

	/**
	 * npcNum is set here from the length of the attribute array, so anything sized by npcNum must
	 * be built after init.
	 */
	protected void createNpc(Scene3D scene) {
		npcCars = new GameEntity[mNpcattributes.length];
		npcNum = npcCars.length;
		for (int i = 0; i < npcNum; i++) {
			WLog.d("----------------------------------------");
			WLog.d("create npc, car: " + mNpcattributes[i].model);
			WLog.d("create npc, position: " + mNpcattributes[i].position);
			
			// Every NPC receives the whole mNpcAttris array, not only the entry at index i.
			npcCars[i] = CarFactory.buildNpc(CarFactory.CarType.NPC_OF_NORMAL_RACE, 
					                         mNpcattributes[i], mNpcAttris,
					                         scene.getGameContext());
			// Names end with the index. DebugSystem parses the last character of the name to pick
			// each NPC's text row.
			npcCars[i].setName("npc" + i);
			Debug.assertNotNull(npcCars[i]);
			
		}
	}

	@Override
	protected void init(Scene3D scene) {
		super.init(scene);
		
		// 初始化起跑点
		mStartPos = SimpleVector.create(SimpleVector.ORIGIN);
		// A null or empty waypoint array leaves the start position at the origin.
		if(wayPoints != null && wayPoints.length > 0){
			mStartPos.set(wayPoints[0].getWayPoint());
		}
		
		// create accPoints
		Loading.getSingleton().setProgess(45);
		Debug.startProfiling("create accPoints");
		createAccPoints();
		Debug.endProfiling("create accPoints");

		Loading.getSingleton().setProgess(50);
		Debug.startProfiling("create player");
		createPlayer(scene.getGameContext());
		Debug.endProfiling("create player");

		Loading.getSingleton().setProgess(55);
		Debug.startProfiling("create npc");
		createNpc(scene);
		Debug.endProfiling("create npc");
		
		Loading.getSingleton().setProgess(60);
		Debug.startProfiling("create civilian");
		createCivilian(scene);
		Debug.endProfiling("create civilian");
		
		Debug.startProfiling("create police");
		createPolice(scene);
		Debug.endProfiling("create police");

		Loading.getSingleton().setProgess(75);
		createLensFlare(scene);

		Loading.getSingleton().setProgess(80);
		Debug.startProfiling("create octree");
		Debug.endProfiling("create octree");
		
		Debug.startProfiling("strip objects");
		Debug.endProfiling("strip objects");
		
		Loading.getSingleton().setProgess(99);
	}
    
	private void createAccPoints() {
		accTriggers = getTriggers();
	}
    

	private void createPlayer(GameContext gameContext) {
		// The player may be built only once; playerCar must be null when this runs.
		Debug.assertTrue(playerCar == null);
		playerCar = CarFactory.buildPlayer(CarFactory.CarType.PLAYER_OF_NORMAL_RACE, 
				                           getPlayerAttribute(), 
				                           getPersonAttribute(), 
				                           gameContext);
		ComMove comMove = (ComMove) playerCar.getComponent(Component.ComponentType.MOVE);

		comMove.setPreGameSpeed(mPlayerPreSpeed);
		
	}
	
	private Object3D[] getTriggers() {
		return null;
	}

}
