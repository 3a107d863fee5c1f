/*
 * Holds the state of a boss-fight race and builds its entities: the player car with a machine gun,
 * the boss, twelve hidden civilians, and an NPC car for every other person. The boss is built from
 * a named Boss record, which supplies its model, child parts and shader, plus an AI whose stages
 * and skills are created by class name. init must run the builders in order player, boss,
 * civilians, NPCs, because createBoss may clear mLoadNpc and mLoadCivilian before the later steps
 * read them. The fight stage, pause flag and race-time flags are shared with systems such as the
 * civilian spawner, and onDestroy releases the boss AI before the base class.
 */
package com.mz.racing.play.bossfight;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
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
import com.mz.racing.play.components.ComItemBoss;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CivilianAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.shoot.BulletLevelInfo;
import com.mz.racing.play.shoot.BulletManager;
import com.mz.racing.play.shoot.MachineGun;
import com.mz.racing.scene.Loading;
import com.mz.racing.util.ResourcePool;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Boss;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

public class BossFightData extends RaceData {

	/**
	 * The civilian spawner acts only in FREE_FIGHT; the stage starts as NOT_STARTED.
	 */
	public static enum FIGHT_STAGES {
		NOT_STARTED,
		FREE_FIGHT,
		BOSS_FIGHT,
	}
	
	public static final int SCENE_COUNT = 2; // there are two scene segments.
	/**
	 * Also bounds the civilian spawner's lateral range, half of this on each side of zero.
	 */
	public static final float SCENE_WIDTH = 550;
	public static final float SCENE_LENGTH = 15000;
	
	public static final float MOTO_SPEED = 800; // the speed of moto
	
	public static final int NUM_CIVILIANS = 12;
	
	// fight stage.
	protected FIGHT_STAGES mStage = FIGHT_STAGES.NOT_STARTED;
	
	/**
	 * Set only when createBoss finishes building the AI; stays null if any reflective lookup
	 * fails.
	 */
	protected BossAiBase mBossAi;
	
	protected boolean mbPaused;
	
	// load npc or not
	protected boolean mLoadNpc = true;
	// load civilian or not
	protected boolean mLoadCivilian = true;
	
	protected boolean mBossStageCameraTime = false;
	protected boolean mBossStageCameraStart = false;
	
	protected String mBossName;
	
	protected boolean mShowRaceTime = false;
	protected boolean mUpdateRaceTime = false;
	protected boolean mCanAddTime = false;
	protected long mTotalRaceTime;
	
	public void setTotalRaceTime(long time) {
		mTotalRaceTime = time;
	}
	
	/**
	 * Notifies the game view with message 34 (arg1 1 or 0) only when the view manager is ready;
	 * otherwise only the field changes.
	 */
	public void setShowRaceTime(boolean show) {
		mShowRaceTime = show;
		if (GameViewManager.isOk()) {
			Message msg = Message.obtain();
			msg.what = 34;
			msg.arg1 = show ? 1 : 0; 
			GameViewManager.getInstance().mHandler.sendMessage(msg);
		}
	}
	
	public void setUpdateRaceTime(boolean update) {
		this.mUpdateRaceTime = update;
	}
	
	public void setCanAddTime(boolean flag){
		this.mCanAddTime = flag;
	}
	
	public boolean canAddTime(){
		return this.mCanAddTime;
	}
	
	
	public long getTotalRaceTime() {
		return mTotalRaceTime;
	}
	
	public boolean isShowRaceTime() {
		return mShowRaceTime;
	}
	
	public boolean isUpdateRaceTime() {
		return mUpdateRaceTime;
	}
	
	
	public BossFightData(RaceEnv raceEnv,
			CarAttribute carAttribute, PersonAttribute personAttribute) {
		super(raceEnv, carAttribute, personAttribute);
		mBossName = raceEnv.bossName;
	}

	@Override
	public com.threed.jpct.Object3D[] getBar() {
		// Boss fights supply no bar objects.
		return null;
	}
	
	@Override
	public boolean isFirstPlay() {
		return PlayerInfo.getInstance().mBossFightGuide;
	}
	
	@Override
	public void onDestroy() {
		// Nulling after destroy makes a second onDestroy skip the AI.
		if (mBossAi != null) {
			mBossAi.destroy();
			mBossAi = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean isPaused() {
		return mbPaused;
	}
	
	public void setPaused(boolean paused) {
		mbPaused = paused;
	}
	
	public FIGHT_STAGES getCurrentStage() {
		return mStage;
	}
	
	public void setCurrentStage(FIGHT_STAGES stage) {
		mStage = stage;
	}
	
	
	@Override
	protected void init(Scene3D scene) {
		super.init(scene);
		// Loading progress advances 50, 55, 70, 90, 99 as each builder finishes.
		Loading.getSingleton().setProgess(50);
		
		Debug.startProfiling("create player");
		createPlayer(scene.getGameContext());
		Debug.endProfiling("create player");
		
		Loading.getSingleton().setProgess(55);
		
		
		// load the boss.
		Debug.startProfiling("create boss");
		createBoss(scene);
		Debug.endProfiling("create boss");
		
		Loading.getSingleton().setProgess(70);
		
		// load civilians
		if (mLoadCivilian) {
			Debug.startProfiling("create civilian");
			createCivilian(scene);
			Debug.endProfiling("create civilian");
		}
		
		Loading.getSingleton().setProgess(90);
		
		// load NPCs
		if (mLoadNpc) {
			Debug.startProfiling("create npc");
			createNpc(scene);
			Debug.endProfiling("create npc");
		}
		
		Loading.getSingleton().setProgess(99);
	}

	protected void createPlayer(GameContext context) {
		// Guards against building the player twice.
		Debug.assertTrue(playerCar == null);
		playerCar = CarFactory.buildPlayer(CarFactory.CarType.PLAYER_OF_BOSS_FIGHT, getPlayerAttribute(), getPersonAttribute(), context);
		playerCar.addComponent(new BossFightPlayerComponent());

		// add gun to player.
		MachineGun gun = new MachineGun();
		// The player's bullet level comes from the currently selected car id.
		int carId = PlayerInfo.getInstance().CAR_ID;
		gun.setRaceData(this);
		BulletLevelInfo bulletLevelInfo = BulletManager.getInstance().getCarBulletLevelInfo(carId);
		gun.setBulletInfo(bulletLevelInfo);
		playerCar.addComponent(gun);
	}
	
	protected void createNpc(Scene3D scene) {
		ResourcePool pool = ResourcePool.getInstance();
		PersonAttribute playerPerson = RaceManager.getPersonBaseAttribute();
		ArrayList<Integer> npcIndices = new ArrayList<Integer>();
		PersonAttribute[] personAttris = RuntimeGameInfo.getPersonData().getPersonAttributes();
		CarAttribute[] allCars = RuntimeGameInfo.getCarData().getCarAttributes();
		int i;
		// Every person other than the player's becomes an NPC; with four persons of which one is
		// the player, three NPC cars are built.
		for (i = 0; i < personAttris.length; i++) {
			if (personAttris[i].getId() != playerPerson.getId()) {
				npcIndices.add(i);
			}
		}
		npcCars = new GameEntity[npcIndices.size()];
		for (i = 0; i < npcCars.length; i++) {
			PersonAttribute personAttri = personAttris[npcIndices.get(i)];
			// Model, texture and tire resources are queued per NPC and loaded by the pool.loading
			// call before the car is built.
			pool.addToLoading(personAttri.getModel(), 3);
			pool.addToLoading(personAttri.getModel(), 1);
			
			// pick a random car
			int carId = MathUtils.random(allCars.length - 2) + 1; // do not use the first car.
			pool.addToLoading(allCars[carId].model, 3);
			pool.addToLoading(allCars[carId].texture, 1);
			for (CarAttribute.Tire tire : allCars[carId].tires) {
				if (tire != null) {
					pool.addToLoading(tire.tireModel, 2);
				}
			}
			pool.loading(true);
			npcCars[i] = CarFactory.buildPlayer(CarFactory.CarType.NPC_OF_BOSS_FIGHT, allCars[carId], personAttri, scene.getGameContext());
			BossFightNpcComponent npcCom = new BossFightNpcComponent();
			// NPCs spread out: distances 150, 220, 290… and x offsets -80, 80, 240….
			npcCom.setDistance(150 + i * 70);
			npcCom.setXOffset(i * 160 - 80);
			npcCars[i].addComponent(npcCom);
			
			// add gun to npc car.
			MachineGun gun = new MachineGun();
			gun.setRaceData(this);
			BulletLevelInfo bulletLevelInfo = BulletManager.getInstance().getNPCBullet(carId);
			gun.setBulletInfo(bulletLevelInfo);
			npcCars[i].addComponent(gun);
		}
	}
	
	protected void createCivilian(Scene3D scene) {
		civilians = new GameEntity[NUM_CIVILIANS];
		
		// Expected to return at least NUM_CIVILIANS entries, since each index up to 11 is read.
		CivilianAttribute[] civilianAttris = RaceManager.getAvailableCivilData(NUM_CIVILIANS);
		
		int i;
		for (i = 0; i < civilians.length; i++) {
			// All civilians are queued first so a single loading call fetches their resources
			// together.
			CivilianAttribute.fillToLoading(civilianAttris[i]);
		}
		
		ResourcePool.getInstance().loading(true);
		
		for (i = 0; i < civilians.length; i++) {
			civilians[i] = CarFactory.buildCivilian(CarFactory.CarType.CIVILIAN_OF_BOSS_FIGHT, civilianAttris[i], scene.getGameContext());
			civilians[i].setName("civilian" + i);	
			ComModel3D model = (ComModel3D) civilians[i].getComponent(Component.ComponentType.MODEL3D);
			// Hidden at creation so the civilian spawner treats every civilian as free.
			model.getObject3d().setVisibility(false);
			Debug.assertNotNull(civilians[i]);
		}
	}
	
	protected void createBoss(Scene3D scene) {
		Boss bossDesc = null;
		World world = scene.getGameContext().getWorld();
		
		// First boss whose name matches wins; no match throws before anything is built.
		for (Boss b : Init.ALL_BOSS) {
			if (b.getName().equals(mBossName)) {
				bossDesc = b;
				break;
			}
		}
		
		if (bossDesc == null) {
			throw new RuntimeException("Trying to create boss " + mBossName + " but couldn't find it in boss.xml!");
		}
		
		// A positive count in the record turns NPC loading off; civilians are handled the same way
		// just below.
		if (bossDesc.getLoadNpc() > 0) {
			mLoadNpc = false;
		}
		
		if (bossDesc.getLoadCivilian() > 0) {
			mLoadCivilian = false;
		}
		
		bossCar = GameEntity.create("boss", scene.getGameContext());
		
		// create model
		Object3D obj;
		// Models ending in ".bones" go through the animated cache, others through the plain cache;
		// each is loaded once and cached by name.
		if (bossDesc.getModelName().endsWith(".bones")) {
			if (!Res.animated3d.contain(bossDesc.getModelName())) {
				Res.animated3d.add(bossDesc.getModelName(), Res.animated3d.load(bossDesc.getModelName()));
			}
			obj = Res.animated3d.get(bossDesc.getModelName());
		} else {
			if (!Res.object3d.contain(bossDesc.getModelName())) {
				Res.object3d.add(bossDesc.getModelName(), Res.object3d.load(bossDesc.getModelName()));
			}
			obj = Res.object3d.get(bossDesc.getModelName());
		}	
		// A cached object may still belong to another world, so it is moved into this scene's
		// world.
		if (obj.getMyWorld() != world) {
			if (obj.getMyWorld() != null) {
				obj.getMyWorld().removeObject(obj);
			}
			world.addObject(obj);
		}
		obj.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		obj.clearRotation();
		obj.setRotationPivot(SimpleVector.ORIGIN);
		// Scale is applied only when the record gives a positive value; the same rule holds for
		// the model component below.
		if (bossDesc.getScale() > 0) {
			obj.setScale(bossDesc.getScale());
		}
		// Rotated half a turn about Y after the rotation is reset, so the turn is not stacked on
		// an old one.
		obj.rotateY((float) Math.PI);
		
		BossComModel3D comModel = new BossComModel3D();
		if (bossDesc.getScale() > 0) {
			comModel.setScale(bossDesc.getScale());
		}
		comModel.init(obj);
		
		bossCar.addComponent(comModel);
		
		// The texture is loaded once into the shared TextureManager with mipmapping off; the child
		// loop below does the same.
		if (!TextureManager.getInstance().containsTexture(bossDesc.getTextureName())) {
			Texture texture = Res.texture.load(bossDesc.getTextureName(), true);
			texture.setMipmap(false);
			TextureManager.getInstance().addTexture(bossDesc.getTextureName(), texture);
		}
		obj.setTexture(bossDesc.getTextureName());
		if (bossDesc.getModelAlpha()) {
			obj.setTransparency(220);
		}
		// The same hit shader is later set on every child object.
		PrefabShader shader = ShaderManager.getInstance().getShader(Res.SHADER_TYPE.BOSS_HITED, true);
		obj.setShader(shader.getShader());
		
		// create children
		
		int i;
		// The first pass loads all child resources; the second pass clones and attaches them.
		for (i = 0; i < bossDesc.getNumChildren(); i++) {
			Boss.Child child = bossDesc.getChildren()[i];
			
			// first load resources.
			if (child.mModelName.endsWith("bones")) {
				if (!Res.animated3d.contain(child.mModelName)) {
					Res.animated3d.add(child.mModelName, Res.animated3d.load(child.mModelName));
				}
			} else {
				if (!Res.object3d.contain(child.mModelName)) {
					Res.object3d.add(child.mModelName, Res.object3d.load(child.mModelName));
				}
			}
			
			if (!TextureManager.getInstance().containsTexture(child.mTextureName)) {
				Texture texture = Res.texture.load(child.mTextureName, true);
				texture.setMipmap(false);
				TextureManager.getInstance().addTexture(child.mTextureName, texture);
			}
		}
		
		for (i = 0; i < bossDesc.getNumChildren(); i++) {
			Boss.Child child = bossDesc.getChildren()[i];
			Object3D childObj;
			if (child.mModelName.endsWith("bones")) {
				// A clone gives each child its own object instead of sharing the cached one.
				childObj = Util3D.clone(Res.animated3d.get(child.mModelName), true, true);
			} else {
				childObj = Util3D.clone(Res.object3d.get(child.mModelName), true, true);
			}
			
			childObj.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
			// Each child starts at the boss's origin and is parented to it, so it moves with the
			// boss.
			childObj.setOrigin(obj.getOrigin(Util.msGlobalVec_0));
			childObj.addParent(obj);
			childObj.setTexture(child.mTextureName);			
			
			// align the child with the bone it is bound to
			if (obj instanceof Animated3D) {
				Animated3D animObj = (Animated3D) obj;
				Skeleton skeleton = animObj.getSkeleton();
				for (int j = 0; j < skeleton.getNumberOfJoints(); j++) {	
					if (skeleton.getJoint(j).getName().equals(child.mBindToBone)) {
						childObj.setRotationMatrix(animObj.getSkeletonPose().getGlobal(j));	
						break;
					}
				}
			}
			world.addObject(childObj);
			comModel.addExtraObject3d(childObj, child.mName);
			childObj.setShader(shader.getShader());
		}
		
		// create AI by class name.
		Class aClass;
		try {
			// Classes are looked up by simple name in this package. A missing class raises
			// ClassNotFoundException, which is caught at the end, so the boss is left without AI,
			// items or gold carrier.
			aClass = Class.forName("com.mz.racing.play.bossfight." + bossDesc.getAi());
			if (aClass == null) {
				throw new RuntimeException("Cannot find AI " + bossDesc.getAi() + " for boss " + bossDesc.getName());
			}
			// Needs an accessible no-argument constructor; otherwise InstantiationException or
			// IllegalAccessException is caught below.
			Component aiInstance = (Component) aClass.newInstance();
			if (!(aiInstance instanceof BossAiBase)) {
				throw new RuntimeException("AI " + bossDesc.getAi() + " is not a boss AI!");
			}
			BossAiBase bossAi = (BossAiBase) aiInstance;	
			
			bossAi.setHp(bossDesc.getHp());
			// The boss starts at full HP, taken from the record.
			bossAi.setFullHp(bossDesc.getHp());
			// create the stages for the boss
			Boss.Stage[] stageDescs = bossDesc.getStages();
			for (i = 0; i < stageDescs.length; i++) {
				Class stageClass = Class.forName("com.mz.racing.play.bossfight." + stageDescs[i].mStyle);			
				if (stageClass == null) {
					throw new RuntimeException("Cannot find boss stage " + stageDescs[i].mStyle);
				}
				
				BossStage stage = (BossStage) stageClass.newInstance();
				
				stage.setId(stageDescs[i].mId);
				stage.setMinHp(stageDescs[i].mHp);
				
				if (!stageDescs[i].mConvs.isEmpty()) {
					for (int j = 0; j < stageDescs[i].mConvs.size(); j++) {
						Boss.ConvAttribute conv = stageDescs[i].mConvs.get(j);
						// The first conversation matching both the current map id and map index is
						// used; a stage with no match gets none.
						if (conv.mMapId == PlayerInfo.getInstance().MAP_ID && conv.mModelId == PlayerInfo.getInstance().MAP_ID_INDEX) {
							stage.setStageConv(conv.mConversation);
							break;
						}
					}
				}
				
				// Each skill entry becomes a skill instance with its timing taken from the
				// attribute, appended to the stage.
				Map<String, Boss.SkillAttribute> skillInfo = stageDescs[i].mSkills;
				Set<Map.Entry<String, Boss.SkillAttribute>> set = skillInfo.entrySet();
				Iterator<Map.Entry<String, Boss.SkillAttribute>> iterator = set.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, Boss.SkillAttribute> entry = iterator.next();
					Boss.SkillAttribute attribute = entry.getValue();
					Class skillClass = Class.forName("com.mz.racing.play.bossfight." + attribute.mSkillName);
					if (skillClass == null) {
						throw new RuntimeException("Cannot find boss skill " + attribute.mSkillName);
					}
					BossSkillBase skill = (BossSkillBase) skillClass.newInstance();
					skill.initTime(attribute);
					stage.getSkills().add(skill);
				}
				stage.setSKILL_COLD_DOWN(stageDescs[i].mUseSkillColdDown);
				// Stages are added in record order.
				bossAi.addStage(stage);
			}
			
			bossCar.addComponent(bossAi);
			mBossAi = bossAi;
			
			// then create boss item.
			ComItemBoss comItemBoss = new ComItemBoss(bossDesc.getItemsToPick());
			bossCar.addComponent(comItemBoss);

			/* then add boss gold carrier */
			BossFightGoldCarrier carrier = new BossFightGoldCarrier();
			bossCar.addComponent(carrier);
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
