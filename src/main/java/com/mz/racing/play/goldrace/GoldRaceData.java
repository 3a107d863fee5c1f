/*
 * Builds the gold race's entities on top of RaceData. init creates the player car with a machine
 * gun, then the big car, then NUM_CIVILIANS civilians when mLoadCivilian is set, moving the
 * loading bar from 50 to 90. The big car and each civilian start hidden and get a GOLD_AI_HITTED
 * shader recorded in mShaderMap, which GoldRaceCivilianComponent reads to flash a car that was
 * hit. The class also holds the race's paused flag.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.PrefabShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.jpctl.scene.Scene3D;
import com.mz.racing.play.CarFactory;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.RaceEnv;
import com.mz.racing.play.RaceManager;
import com.mz.racing.play.data.BigcarAttribute;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CivilianAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.shoot.BulletLevelInfo;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.scene.Loading;
import com.mz.racing.util.ResourcePool;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.threed.jpct.Object3D;

import java.util.HashMap;
import java.util.Map;

public class GoldRaceData extends RaceData {
	public static final float SCENE_WIDTH = 550f;
	public static final float SCENE_LENGTH = 15000f;
	public static final int SCENE_COUNT = 2;
	public static final int NUM_CIVILIANS = 20;
	
	protected boolean mbPaused;
	protected boolean mLoadNpc = true;
	protected boolean mLoadCivilian = true;
	protected String mBigcarName;
	/**
	 * Keyed by the big car and each civilian entity; entries are added during init and never
	 * removed in this class.
	 */
	public Map<GameEntity, PrefabShader> mShaderMap = new HashMap<GameEntity, PrefabShader>();
	
	public GoldRaceData(RaceEnv env, CarAttribute playerCar, PersonAttribute person) {
		super(env, playerCar, person);
		mBigcarName = env.bigCarName;
	}

	@Override
	public Object3D[] getBar() {
		return null;
	}

	@Override
	public boolean isFirstPlay() {
		// True while guide progress is at most 1, so progress 0 and 1 both count as first play.
		return PlayerInfo.getInstance().mGuideProgress<=1;
	}

	@Override
	public boolean isPaused() {
		return mbPaused;
	}

	public void setPaused(boolean b) {
		mbPaused=b;
	}
	
	/**
	 * The player car is built first; the big car and civilian creators each run a ResourcePool
	 * load pass before building their entities.
	 */
	@Override
	protected void init(Scene3D scene) {
		super.init(scene);
		Loading.getSingleton().setProgess(50);
		
		Debug.startProfiling("create player");
		createPlayer(scene.getGameContext());
		Debug.endProfiling("create player");
		Loading.getSingleton().setProgess(55);
		
		Debug.startProfiling("create bigcar");
		createBigcar(scene);
		Debug.endProfiling("create bigcar");
		
		Loading.getSingleton().setProgess(80);
		if(mLoadCivilian) {
			Debug.startProfiling("create civilian");
			createCivilian(scene);
			Debug.endProfiling("create civilian");
		}
		Loading.getSingleton().setProgess(90);
	}
	
	protected void createPlayer(GameContext gameContext) {
		// playerCar must still be null, so createPlayer may run only once per data object.
		Debug.assertTrue(playerCar==null);
		playerCar = CarFactory.buildPlayer(CarFactory.CarType.PLAYER_OF_GOLD_RACE, getPlayerAttribute(), getPersonAttribute(), gameContext);
		
		MachineGun gun = new MachineGun();
		
		//根据当前车辆ID获取武器配置
		int carId = PlayerInfo.getInstance().CAR_ID;
		// The gun receives this data and the bullet level info for the player's current CAR_ID
		// before it is attached to the player car.
		gun.setRaceData(this);
		BulletLevelInfo bulletLevelInfo = BulletManager.getInstance().getCarBulletLevelInfo(carId);
		gun.setBulletInfo(bulletLevelInfo);
		playerCar.addComponent(gun);
	}
	
	protected void createCivilian(Scene3D scene) {
		civilians = new GameEntity[NUM_CIVILIANS];
		
		// Every civilian's attributes are queued for loading first and then one ResourcePool load
		// call covers all of them before any entity is built; the array returned must hold at
		// least NUM_CIVILIANS entries, since it is indexed up to civilians.length.
		CivilianAttribute[] civilianAttris = RaceManager.getAvailableCivilData(NUM_CIVILIANS);
		int i;
		for(i=0;i<civilians.length;++i) {
			CivilianAttribute.fillToLoading(civilianAttris[i]);
		}
		ResourcePool.getInstance().loading(true);
		
		for(i=0;i<civilians.length;++i) {
			civilians[i] = CarFactory.buildCivilian(CarFactory.CarType.CIVILIAN_OF_GOLD_RACE, civilianAttris[i], scene.getGameContext());
			civilians[i].setName("civilian" + i);
			ComModel3D model = (ComModel3D)civilians[i].getComponent(Component.ComponentType.MODEL3D);
			// Civilians start hidden; GoldRaceCivilianComponent only moves a model while it is
			// visible.
			model.getObject3d().setVisibility(false);
			
			// The fetched shader is set on this civilian's model and stored under this civilian in
			// mShaderMap.
			PrefabShader shader = ShaderManager.getInstance().getShader(Res.SHADER_TYPE.GOLD_AI_HITTED, false);
			((ComModel3D)civilians[i].getComponent(Component.ComponentType.MODEL3D)).getObject3d().setShader(shader.getShader());
			mShaderMap.put(civilians[i], shader);
			Debug.assertNotNull(civilians[i]);
		}
	}
	
	protected void createBigcar(Scene3D scene) {
		BigcarAttribute bigCarAttrs = RaceManager.getAvailableBigcarData();
		BigcarAttribute.fillToLoading(bigCarAttrs);
		ResourcePool.getInstance().loading(true);
		
		bigCar = CarFactory.buildCivilianBigcarOfGoldRace(bigCarAttrs, scene.getGameContext());
		bigCar.setName("bigcar");
		ComModel3D model = (ComModel3D)bigCar.getComponent(Component.ComponentType.MODEL3D);
		// The big car is drawn at 1.5 times its model size and, like the civilians, starts hidden.
		model.getObject3d().scale(1.5f);
		model.getObject3d().setVisibility(false);
		
		PrefabShader shader = ShaderManager.getInstance().getShader(Res.SHADER_TYPE.GOLD_AI_HITTED, false);
		((ComModel3D)bigCar.getComponent(Component.ComponentType.MODEL3D)).getObject3d().setShader(shader.getShader());
		
		mShaderMap.put(bigCar, shader);
		
		
		Debug.assertNotNull(bigCar);
	}
}
