/*
 * Builds the game entities for every kind of car (player, rival NPC, police, civilian, and large
 * gold-carrying car) by attaching components and 3D child objects to a new GameEntity. The three
 * public dispatchers map a CarType to a private builder and assert a non-null result. Each rival
 * and player builder first runs initComponentsOfAllCar, which creates the body model, then
 * attaches movement, route, shadow, tires, driver, skills and items in a fixed order. Player
 * builders then add collision, control, animation and mounts. Shared state is the config captured
 * at class load and a static cursor that rotates through NPC driver models.
 */
package com.mz.racing.play;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.bossfight.BossFightCivilianComponent;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.play.components.ComController;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComGoldCarrier;
import com.mz.racing.play.components.ComItem;
import com.mz.racing.play.components.ComPoliceMoving;
import com.mz.racing.play.components.ComPrize;
import com.mz.racing.play.components.ComRandom;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComSkill;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.data.BigcarAttribute;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.CivilianAttribute;
import com.mz.racing.play.data.ConfigFile;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.NpcAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.data.PoliceAttribute;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.goldrace.GoldRaceAiBase;
import com.mz.racing.play.goldrace.GoldRaceCivilianComponent;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.normalrace.SkillTree;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.init2d.Car;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Skeleton;

/*****************************************************************
 * 根据车辆数据创建对应的车辆实体。包括各种部件的组装。
 *
 * */
public class CarFactory {

    /**
     * Read once when the class is initialised, so the config must already be loaded by then, and a
     * config object swapped in later is not seen here.
     */
    static ConfigFile configFile = RuntimeGameInfo.getInstance().getConfig();
    /**
     * Shared cursor for addNpc across every car built in the process; it is only reset by
     * wrapping, so the driver chosen depends on how many NPC cars were built before.
     */
    private static int mNpcIndex = 0;


    /**
     * Selects the builder in buildPlayer, buildNpc or buildCivilian; each dispatcher accepts only
     * its own subset and throws RuntimeException for the rest, e.g. NPC_OF_BOSS_FIGHT goes through
     * buildPlayer because that builder needs a PersonAttribute.
     */
    public enum CarType {
        PLAYER_OF_NORMAL_RACE,
        NPC_OF_NORMAL_RACE,
        PLAYER_OF_GOLD_RACE,
        PLAYER_OF_BOSS_FIGHT,

        NPC_OF_TIMING_RACE,
        NPC_OF_DEMOLITION_RACE,
        NPC_OF_BOSS_FIGHT,

        CIVILIAN_OF_NORMAL_RACE,
        CIVILIAN_OF_BOSS_FIGHT,
        CIVILIAN_OF_GOLD_RACE,
    }

    /**
     * 创建玩家，personAttri不可为空
     *
     * @param type
     * @param attri
     * @param personAttri
     * @param gameContext
     */
    public static GameEntity buildPlayer(CarType type, CarAttribute attri, PersonAttribute personAttri, GameContext gameContext) {
        // Every builder reached from here attaches a person model and later looks it up by
        // personAttri.getName(), so a null value would fail deep inside component setup rather
        // than here.
        Debug.assertNotNull(personAttri);
        GameEntity car;
        switch (type) {
            case PLAYER_OF_NORMAL_RACE://普通赛
                car = buildPlayerOfNormalRace(attri, personAttri, gameContext);
                break;
            case PLAYER_OF_GOLD_RACE://淘金赛
                car = buildPlayerOfGoldRace(attri, personAttri, gameContext);
                break;
            case PLAYER_OF_BOSS_FIGHT://Boss赛
                car = buildPlayerOfBossFight(attri, personAttri, gameContext);
                break;
            case NPC_OF_BOSS_FIGHT:
                car = buildNpcOfBossFight(attri, personAttri, gameContext);
                break;
            default:
                throw new RuntimeException("错误的车辆类型：" + type);
        }

        Debug.assertNotNull(car);
        return car;
    }

    /**
     * 创建NPC车
     *
     * @param type
     * @param attri
     * @param npcAttris
     * @param gameContext
     */
    public static GameEntity buildNpc(CarType type, CarAttribute attri, NpcAttribute[] npcAttris, GameContext gameContext) {
        GameEntity car;
        switch (type) {
            case NPC_OF_NORMAL_RACE:
                car = buildNpcOfNormalRace(attri, npcAttris, null, gameContext);
                break;
            case NPC_OF_TIMING_RACE:
                car = buildNpcOfTimingRace(attri, npcAttris, gameContext);
                break;
            case NPC_OF_DEMOLITION_RACE:
                car = buildNpcOfDemolitionRace(attri, npcAttris, gameContext);
                break;
            default:
                throw new RuntimeException("错误的车辆类型：" + type);
        }

        Debug.assertNotNull(car);
        return car;
    }

    /**
     * 创建平民车
     *
     * @param type
     * @param civilianAttri
     * @param gameContext
     * @return
     */
    public static GameEntity buildCivilian(CarType type, CivilianAttribute civilianAttri, GameContext gameContext) {
        GameEntity car;
        switch (type) {
            case CIVILIAN_OF_NORMAL_RACE://普通赛平民车
                car = buildCivilianOfNormalRace(civilianAttri, gameContext);
                break;
            case CIVILIAN_OF_BOSS_FIGHT://Boss赛平民车
                car = buildCivilianOfBossFight(civilianAttri, gameContext);
                break;
            case CIVILIAN_OF_GOLD_RACE://淘金赛平民车
                car = buildCivilianOfGoldRace(civilianAttri, gameContext);
                break;
            default:
                throw new RuntimeException("错误的车辆类型：" + type);
        }

        Debug.assertNotNull(car);
        return car;
    }

    /**
     * 创建警车
     */
    public static GameEntity buildPolice(PoliceAttribute attri, GameContext gameContext) {
        // Police cars skip initComponentsOfAllCar: they get no shadow, skill, item or score
        // components, and their tires come from the attribute's own tire list instead of the car
        // data table.
        GameEntity cop = GameEntity.create(attri.getKey(), gameContext);
        ComModel3D model = createCommonModel(attri.getModel(), attri.getTexture(), true);
        addTireForPoliceCar(model, gameContext.getWorld(), attri.getTires());
        gameContext.getWorld().addObject(model.getObject3d());
        cop.addComponent(model);
        ComMove move = new ComPoliceMoving();
        // Arguments are acceleration, max speed, rotation sensitivity 30 and sliding friction 0,
        // matching the order used in initComMove.
        move.init(attri.getAccerlation(), attri.getMaxSpeed(), 30, 0);
        cop.addComponent(move);
        // Must run after the body model exists, because the rider is parented to its Object3D and
        // offset from its origin.
        addNpcForPoliceCar(model, gameContext.getWorld(), attri);
        cop.addComponent(new ComBuff());
        cop.addComponent(ComWayPoint.create(1));
        cop.addComponent(new ComEffect());
        return cop;
    }

    private static void addTireForPoliceCar(ComModel3D who, World world, CarAttribute.Tire[] tires) {
        // Exactly two tires are attached, so the attribute's tire array needs at least two entries
        // or indexing throws.
        for (int j = 0; j < 2; j++) {
            Object3D moto3D = who.getObject3d();
            Object3D tire = Util3D.clone(Res.object3d.get(tires[j].tireModel), true, true);

            // The tire pivots around the car's origin and becomes its child, so it follows the
            // body without being moved separately.
            SimpleVector motoPose = moto3D.getOrigin(Util.msGlobalVec_0);
            tire.setOrigin(motoPose);
            tire.setCulling(false);
            tire.addParent(moto3D);
            tire.setCollisionMode(Object3D.COLLISION_CHECK_NONE);

            // Tire placement needs the car's skeleton to find the wheel bones, so a non-animated
            // body is rejected with RuntimeException.
            if (!(moto3D instanceof Animated3D))
                throw new RuntimeException("animobj 为空");
            Skeleton skeleton = ((Animated3D) moto3D).getSkeleton();
            for (int i = 0; i < skeleton.getNumberOfJoints(); i++) {
                // The first joint whose name equals the configured bone name wins; its global pose
                // matrix is copied into the tire's rotation matrix, and if no joint matches, the
                // tire keeps the rotation it was cloned with.
                if (skeleton.getJoint(i).getName().equals(tires[j].boneName)) {
                    Matrix rotMtx = tire.getRotationMatrix();
                    rotMtx.setTo(((Animated3D) moto3D).getSkeletonPose().getGlobal(i));
                    break;
                }
            }
            world.addObject(tire);
            who.addExtraObject3d(tire, tires[j].tireName);
        }
    }

    /**
     * 处理警车上的警察模型
     *
     * @param who
     * @param world
     * @param attri
     */
    public static void addNpcForPoliceCar(ComModel3D who, World world, PoliceAttribute attri) {
        NpcAttribute[] npcAttris = configFile.getNpcData();
        // libGDX MathUtils.random(int) is inclusive of its bound, so passing length - 1 yields any
        // valid index from 0 to length - 1.
        int pickIdx = MathUtils.random(npcAttris.length - 1);

        Object3D moto3D = who.getObject3d();
        Object3D objNpc = Util3D.clone(Res.object3d.get(npcAttris[pickIdx].getModel()), true, false);
        objNpc.setTexture(npcAttris[pickIdx].getTexture());
        world.addObject(objNpc);
        objNpc.setOrigin(moto3D.getOrigin(Util.msGlobalVec_0));
        objNpc.setCulling(false);
        // The rider is placed at the shared person offset plus a fixed 13.626 upward lift, the
        // same placement addNpc uses for rival drivers.
        objNpc.translate(Init.PERSON_OFFSET.calcAdd(SimpleVector.create(0, 13.626f, 0)));
        objNpc.addParent(moto3D);

        // The chosen rider model and texture are written back into the attribute, so the police
        // data records which rider this car was given.
        attri.setNpcModel(npcAttris[pickIdx].getModel());
        attri.setNpcTexture(npcAttris[pickIdx].getTexture());
        who.addExtraObject3d(objNpc, "copRider");
    }

    public static GameEntity buildCivilianOfNormalRace(CivilianAttribute civilianAttri, GameContext gameContext) {
        GameEntity civilian = GameEntity.create("civilian", gameContext);
        ComModel3D model = createCommonModel(civilianAttri.getModel(), civilianAttri.getTexture(), true);
        // Civilians are built with reuseMesh true and then switched to COLLISION_CHECK_OTHERS, so
        // other moving objects can collide with them.
        model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        gameContext.getWorld().addObject(model.getObject3d());
        civilian.addComponent(model);
        civilian.addComponent(initComMove(civilianAttri));
        civilian.addComponent(ComWayPoint.create(1));
        civilian.addComponent(new ComEffect());

        // With the race environment's civilianGoldCarrier flag set, each civilian gets a disabled,
        // zero-HP gold carrier plus a hidden gold marker, which are inactive until something else
        // enables and shows them.
        if (GameInterface.getInstance().getRaceEnv().civilianGoldCarrier) {
            ComGoldCarrier goldCarrier = new ComGoldCarrier(Race.RaceType.TIMING);
            goldCarrier.setFullHp(0);
            goldCarrier.setEnable(false);
            civilian.addComponent(goldCarrier);

            Object3D goldFlag = Util3D.clone(Res.object3d.get("gold"), true, true);
            goldFlag.setScale(10);
            // The marker starts at the car body's current translation and is raised 80 units;
            // being parented to the body afterwards keeps it riding above the car.
            goldFlag.translate(model.getObject3d().getTranslation(Util.msGlobalVec_8));
            goldFlag.translate(0, 80, 0);
            gameContext.getWorld().addObject(goldFlag);
            goldFlag.addParent(model.getObject3d());
            model.addExtraObject3d(goldFlag, "goldFlag");
            goldFlag.setVisibility(false);

        }

        return civilian;
    }

    /**
     * Boss-fight civilians get no ComMove or ComWayPoint; BossFightCivilianComponent is the only
     * behaviour component attached.
     */
    public static GameEntity buildCivilianOfBossFight(CivilianAttribute civilianAttri, GameContext gameContext) {
        GameEntity civilian = GameEntity.create("civilian", gameContext);
        ComModel3D model = createCommonModel(civilianAttri.getModel(), civilianAttri.getTexture(), true);
        model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        gameContext.getWorld().addObject(model.getObject3d());
        civilian.addComponent(model);
        civilian.addComponent(new ComEffect());
        civilian.addComponent(new BossFightCivilianComponent());
        return civilian;
    }

    public static GameEntity buildCivilianOfGoldRace(CivilianAttribute civilianAttri, GameContext gameContext) {
        GameEntity civilian = GameEntity.create("civilian", gameContext);
        ComModel3D model = createCommonModel(civilianAttri.getModel(), civilianAttri.getTexture(), true);
        model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        gameContext.getWorld().addObject(model.getObject3d());
        civilian.addComponent(model);
        civilian.addComponent(initComMove(civilianAttri));
        civilian.addComponent(new ComEffect());

        // HP is set twice from the same attribute value, once on the civilian behaviour component
        // and once on the gold carrier, so both start in agreement.
        GoldRaceCivilianComponent civilianComponent = new GoldRaceCivilianComponent();
        civilianComponent.setFullHp(civilianAttri.getHp());
        civilian.addComponent(civilianComponent);

        ComGoldCarrier goldCarrier = new ComGoldCarrier(Race.RaceType.GOLD);
        goldCarrier.setFullHp(civilianAttri.getHp());
        civilian.addComponent(goldCarrier);
        return civilian;
    }

    /**
     * The big car's speeds, HP and gold amounts all come from BigcarAttribute and go into
     * GoldRaceAiBase, while its ComMove is left uninitialised by this factory.
     */
    public static GameEntity buildCivilianBigcarOfGoldRace(BigcarAttribute bigcarAttribute, GameContext gameContext) {
        GameEntity bigcar = GameEntity.create("civilian_bigcar", gameContext);
        ComModel3D model = createCommonModel(bigcarAttribute.getModel(), bigcarAttribute.getTexture(), true);
        model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
        gameContext.getWorld().addObject(model.getObject3d());
        bigcar.addComponent(model);
        bigcar.addComponent(new ComMove());

        GoldRaceAiBase component = new GoldRaceAiBase();
        component.setFullHp(bigcarAttribute.getHp());
        component.setGoldNum(bigcarAttribute.getGold_num());
        component.setGoldNumFinal(bigcarAttribute.getGold_num_final());
        component.setMaxSpeed(bigcarAttribute.getMaxSpeed());
        component.setNormalSpeed(bigcarAttribute.getNormalSpeed());
        bigcar.addComponent(component);

        ComGoldCarrier goldCarrier = new ComGoldCarrier(Race.RaceType.GOLD);
        goldCarrier.setFullHp(bigcarAttribute.getHp());
        bigcar.addComponent(goldCarrier);

        Object3D goldFlag = Util3D.clone(Res.object3d.get("gold"), true, true);
        goldFlag.setScale(10);
        goldFlag.translate(model.getObject3d().getTranslation(Util.msGlobalVec_8));
        // Same marker setup as the normal-race civilian, but lifted 100 units instead of 80 and
        // always created here.
        goldFlag.translate(0, 100, 0);
        gameContext.getWorld().addObject(goldFlag);
        goldFlag.addParent(model.getObject3d());
        model.addExtraObject3d(goldFlag, "goldFlag");
        goldFlag.setVisibility(false);

        return bigcar;
    }

    /**
     * Creates numOfTires wheels. For each, the car's index and the tire id select the tire model,
     * the bone name and the extra-object name from the config car data.
     */
    private static void addTire(ComModel3D who, World world, CarAttribute carAttri) {
        int numOfTires = carAttri.numOfTires;
        int carIndex = carAttri.index;
        for (int j = 0; j < numOfTires; j++) {
            Object3D moto3D = who.getObject3d();
            // Each lookup pairs carAttri.index with carAttri.tires[j].id, so tires must hold at
            // least numOfTires entries.
            Object3D tire = Util3D.clone(Res.object3d.get(configFile.getCarData().getTireModel(carIndex, carAttri.tires[j].id)), true, true);

            SimpleVector motoPose = moto3D.getOrigin(Util.msGlobalVec_0);
            tire.setOrigin(motoPose);
            tire.setCulling(false);
            tire.addParent(moto3D);
            tire.setCollisionMode(Object3D.COLLISION_CHECK_NONE);

            if (!(moto3D instanceof Animated3D))
                throw new RuntimeException("animobj 为空");
            Skeleton skeleton = ((Animated3D) moto3D).getSkeleton();
            for (int i = 0; i < skeleton.getNumberOfJoints(); i++) {
                // The first joint matching the configured bone supplies its global pose as the
                // tire's rotation; if there is no match, the clone's own rotation is kept.
                if (skeleton.getJoint(i).getName().equals(configFile.getCarData().getboneName(carIndex, carAttri.tires[j].id))) {
                    Matrix rotMtx = tire.getRotationMatrix();
                    rotMtx.setTo(((Animated3D) moto3D).getSkeletonPose().getGlobal(i));
                    break;
                }
            }
            world.addObject(tire);
            who.addExtraObject3d(tire, configFile.getCarData().getTireName(carIndex, carAttri.tires[j].id));
        }
    }

    private static void addPerson(GameEntity car, ComModel3D who, World world, PersonAttribute personAttri) {
        Object3D moto3D = who.getObject3d();
        Object3D objPerson;
        // With a non-empty texture name, the clone is made without the texture flag and the
        // texture is set explicitly. Otherwise the clone is made with that flag set to true.
        if (personAttri.getTexture() != null && !personAttri.getTexture().isEmpty()) {
            objPerson = Util3D.clone(Res.animated3d.get(personAttri.getModel()), true, false);
            objPerson.setTexture(personAttri.getTexture());
        } else {
            objPerson = Util3D.clone(Res.animated3d.get(personAttri.getModel()), true, true);
        }

        world.addObject(objPerson);
        // Translation is cleared before applying PERSON_OFFSET, so the driver sits exactly at that
        // offset relative to the shared origin and not wherever the source model was placed.
        objPerson.clearTranslation();
        objPerson.translate(Init.PERSON_OFFSET);
        objPerson.addParent(moto3D);
        objPerson.setCulling(false);
        objPerson.setVisibility(true);
        objPerson.setOrigin(moto3D.getOrigin(Util.msGlobalVec_0));
        // Registered under the person's name; initComAnimCtr later retrieves the driver by this
        // same key, so the two must stay in step.
        who.addExtraObject3d(objPerson, personAttri.getName());
    }

    public static void addNpc(ComModel3D who, World world, CarAttribute carAttri, NpcAttribute[] npcAttris) {

        int len = npcAttris.length;
        NpcAttribute currentNpc;

        // Round-robin choice through npcAttris. With three entries, successive calls pick 0, 1, 2,
        // then wrap to 0. An empty array makes npcAttris[0] throw ArrayIndexOutOfBoundsException.
        if (mNpcIndex < len) {
            currentNpc = npcAttris[mNpcIndex];
            mNpcIndex++;
        } else {
            mNpcIndex = 0;
            currentNpc = npcAttris[mNpcIndex];
            mNpcIndex++;
        }

        Object3D moto3D = who.getObject3d();
        Object3D objNpc;
        // A non-empty character model on the car replaces the rotating NPC pick with an animated
        // clone. The cursor still advances even though currentNpc goes unused in that branch.
        if (carAttri.getCharacterModel() != null && !"".equals(carAttri.getCharacterModel())) {
            objNpc = Util3D.clone(Res.animated3d.get(carAttri.getCharacterModel()), false, false);
            objNpc.setTexture(carAttri.getCharacterModel());
        } else {
            objNpc = Util3D.clone(Res.object3d.get(currentNpc.getModel()), true, false);
            objNpc.setTexture(currentNpc.getTexture());
        }
        world.addObject(objNpc);
        objNpc.setOrigin(moto3D.getOrigin(Util.msGlobalVec_0));
        objNpc.setCulling(false);
        objNpc.translate(Init.PERSON_OFFSET.calcAdd(SimpleVector.create(0, 13.626f, 0)));
        objNpc.addParent(moto3D);
        // Registered under carAttri.getNpcName(); initComponentsOfAllCar reads it back under that
        // name to drive the character's animation.
        who.addExtraObject3d(objNpc, carAttri.getNpcName());
    }

    private static void addShadow(ComModel3D who, World world, boolean isPlayer) {
        Object3D carObj = who.getObject3d();
        Object3D shadow = Util3D.clone(Res.object3d.get("car_shadow"), true, true);// 克隆车影子

        Debug.assertNotNull(shadow);

        SimpleVector motoPose = carObj.getOrigin(Util.msGlobalVec_0);
        // The shadow pivot is the car origin shifted 8 along y and 3 along z.
        motoPose.y += 8;
        motoPose.z += 3;
        shadow.setOrigin(motoPose);

        // Only non-player shadows are parented to the car body; a player's shadow is added to the
        // world without a parent, so it does not follow the body through the scene graph.
        if (!isPlayer) {
            shadow.addParent(carObj);// 让车影子与车走在一起
        }
        shadow.setCulling(false);
        // Shadows are shrunk to 70 percent and excluded from collision so they never block
        // movement.
        shadow.scale(0.7f);
        shadow.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
        world.addObject(shadow);
        who.addExtraObject3d(shadow, "shadow");

    }

    private static GameEntity buildNpcOfNormalRace(CarAttribute attri, NpcAttribute[] npcAttris, PersonAttribute personAttri, GameContext gameContext) {

        GameEntity car = GameEntity.create("npc", gameContext);

        // A null person makes initComponentsOfAllCar seat an NPC driver. Because the car is not a
        // player, it also takes the fixed NPC skill tree and item list, which exist only for
        // SINGLE race mode.
        initComponentsOfAllCar(car, attri, npcAttris, null, gameContext.getWorld(), true);

        ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
        model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

        ComScore score = new ComScore();
        car.addComponent(score);

        ComAI ai = new ComAI();
        car.addComponent(ai);

        ComRandom rand = new ComRandom();
        // Copies the attribute's trigger rate into ComRandom; this is the only difference from the
        // timing and demolition NPC builders.
        rand.triggleRate = attri.triggerRate;
        car.addComponent(rand);
        return car;
    }

    private static GameEntity buildNpcOfTimingRace(CarAttribute attri, NpcAttribute[] npcAttris, GameContext gameContext) {
        GameEntity car = GameEntity.create("npc", gameContext);

        initComponentsOfAllCar(car, attri, npcAttris, null, gameContext.getWorld(), true);

        ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
        model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

        ComScore score = new ComScore();
        car.addComponent(score);

        ComAI ai = new ComAI();
        car.addComponent(ai);

        return car;
    }

    private static GameEntity buildNpcOfDemolitionRace(CarAttribute attri, NpcAttribute[] npcAttris, GameContext gameContext) {
        GameEntity car = GameEntity.create("npc", gameContext);

        initComponentsOfAllCar(car, attri, npcAttris, null, gameContext.getWorld(), true);

        ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
        model.getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);

        ComScore score = new ComScore();
        car.addComponent(score);

        ComAI ai = new ComAI();
        car.addComponent(ai);

        return car;
    }

    private static GameEntity buildPlayerOfGoldRace(CarAttribute attri, PersonAttribute personAttri, GameContext gameContext) {
        GameEntity car = GameEntity.create("player", gameContext);//玩家战车
        // setPlayer must precede initComponentsOfAllCar, because that method chooses shadow
        // parenting, skills, items and gravity by isPlayer().
        car.setPlayer(true);
        //车辆升级属性调整
        int carId = attri.index;
        Car carData = Init.ALL_CAR.get(carId);
        int level = 0;
        if (car.isPlayer()) {
            // The player's saved upgrade level for this car selects the stats; for example, level
            // 2 reads entry 2 of the max-speed and acceleration level lists.
            level = PlayerInfo.getInstance().getCarInfo(carData).getLevel();
        }

        // 如果是第一次挑战boss则使用3级属性
        if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isFirstChallgeBoss()) {
            // A first boss challenge forces level 3 regardless of the saved level, so these
            // per-level lists need at least four entries.
            level = 3;
        }
        // maxSpeed acc
        attri.maxSpeed = carData.mEnMaxSpeedLevels.get(level);
        attri.acc = carData.mEnAccLevels.get(level);

        initComponentsOfAllCar(car, attri, null, personAttri, gameContext.getWorld(), false);

        initComponentsOfPlayerCar(car, attri, personAttri);

        // The gold-race player uses the ComScore(boolean) constructor and, unlike the other player
        // builders, also gets ComPrize.
        ComScore score = new ComScore(true);
        car.addComponent(score);

        //淘金赛加上宝箱碰撞
        ComPrize prize = new ComPrize();
        car.addComponent(prize);
        return car;
    }

    /**
     * Same level lookup and attribute overwrite as the gold-race player, but ends with a plain
     * ComScore and no prize component.
     */
    private static GameEntity buildPlayerOfNormalRace(CarAttribute attri, PersonAttribute personAttri, GameContext gameContext) {
        GameEntity car = GameEntity.create("player", gameContext);
        car.setPlayer(true);

        int carId = attri.index;
        Car carData = Init.ALL_CAR.get(carId);
        int level = 0;
        if (car.isPlayer()) {
            level = PlayerInfo.getInstance().getCarInfo(carData).getLevel();
        }

        // 如果是第一次挑战boss则使用3级属性
        if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isFirstChallgeBoss()) {
            level = 3;
        }
        // maxSpeed acc
        attri.maxSpeed = carData.mEnMaxSpeedLevels.get(level);
        attri.acc = carData.mEnAccLevels.get(level);

        initComponentsOfAllCar(car, attri, null, personAttri, gameContext.getWorld(), false);

        initComponentsOfPlayerCar(car, attri, personAttri);

        ComScore score = new ComScore();
        car.addComponent(score);
        return car;
    }

    private static GameEntity buildPlayerOfBossFight(CarAttribute attri, PersonAttribute personAttri, GameContext gameContext) {
        GameEntity car = GameEntity.create("player", gameContext);//玩家战车
        car.setPlayer(true);
        //车辆升级属性调整
        int carId = attri.index;
        Car carData = Init.ALL_CAR.get(carId);
        int level = 0;
        if (car.isPlayer()) {
            level = PlayerInfo.getInstance().getCarInfo(carData).getLevel();
        }

        // 如果是第一次挑战boss则使用3级属性
        if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isFirstChallgeBoss()) {
            level = 3;
        }
        // maxSpeed acc
        attri.maxSpeed = carData.mEnMaxSpeedLevels.get(level);
        attri.acc = carData.mEnAccLevels.get(level);

        initComponentsOfAllCar(car, attri, null, personAttri, gameContext.getWorld(), false);

        initComponentsOfPlayerCar(car, attri, personAttri);

        ComScore score = new ComScore();
        car.addComponent(score);

        // After all components exist, the boss-fight player's level-based max speed is replaced
        // with a fixed 800 on every max-speed field of ComMove.
        ComMove comMove = (ComMove) car.getComponent(Component.ComponentType.MOVE);
        comMove.setOriginMaxSpeed(800);
        comMove.setOriginMaxSpeedModified(800);
        comMove.setMaxSpeed(800);
        return car;
    }

    private static GameEntity buildNpcOfBossFight(CarAttribute attri, PersonAttribute personAttri, GameContext gameContext) {
        GameEntity car = GameEntity.create("npc", gameContext);

        // As a non-player, this car gets level 0 stats in initComMove unless it is the first boss
        // challenge, and it takes the NPC skill tree and NPC item list.
        car.setPlayer(false);

        initComponentsOfAllCar(car, attri, null, personAttri, gameContext.getWorld(), false);

        // A PersonAttribute was passed, so addPerson already registered the driver under its name
        // and initComAnimCtr can find it.
        ComAnimationController animCtr = initComAnimCtr(car, personAttri);

        car.addComponent(animCtr);

        // 根据人物装备对应道具
        EquipItemInfo.EquipItem item;
        // Person ids 0 and 1 get a crossbow and id 2 gets a cobweb, and any other id falls back to
        // the crossbow. The same type is equipped in the item system and wrapped as the single
        // entry handed to the mount system.
        switch (personAttri.getId()) {
            case 0:
            case 1:
                item = new EquipItemInfo.EquipItem(EItemType.ECROSSBOW);
                ItemSystemBase.onItemEquiped(car, EItemType.ECROSSBOW);
                break;
            case 2:
                item = new EquipItemInfo.EquipItem(EItemType.ECOBWEB);
                ItemSystemBase.onItemEquiped(car, EItemType.ECOBWEB);
                break;
            default:
                item = new EquipItemInfo.EquipItem(EItemType.ECROSSBOW);
                ItemSystemBase.onItemEquiped(car, EItemType.ECROSSBOW);
                break;
        }

        ArrayList<EquipItemInfo.EquipItem> items = new ArrayList<EquipItemInfo.EquipItem>();
        items.add(item);
        EquipItemInfo info = new EquipItemInfo(items);
        ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
        // Mount models are attached to the body using this one-item list instead of the player's
        // equipment.
        MountModelsSystem.getInstance().addMounts(model, attri, personAttri, car.getGameContext().getWorld(), info);

        ComMove comMove = (ComMove) car.getComponent(Component.ComponentType.MOVE);
        comMove.setOriginMaxSpeed(800);
        comMove.setOriginMaxSpeedModified(800);
        comMove.setMaxSpeed(800);
        return car;
    }

    /**
     * 创建一个通用模型
     * @param model
     * @param texture
     * @param reuseMesh
     * @return
     */
    private static ComModel3D createCommonModel(String model, String texture, boolean reuseMesh) {
        Object3D obj = null;

        // Names are looked up first among static objects, then among animated ones, so a name
        // present in both resolves to the static object.
        Object3D src = Res.object3d.get(model);
        if (src == null) {
            src = Res.animated3d.get(model);
        }

        if (reuseMesh) {
            // When the texture shares the model's name, the clone takes its texture along via the
            // third clone flag; otherwise the named texture is set after cloning. Without mesh
            // reuse, the equal-name case shares the source's texture data instead.
            if (model.equals(texture)) {
                obj = Util3D.clone(src, true, true);
            } else {
                obj = Util3D.clone(src, true, false);
                obj.setTexture(texture);
            }
        } else {
            obj = Util3D.clone(src, false);
            if (model.equals(texture)) {
                obj.shareTextureData(src);
            } else {
                obj.setTexture(texture);
            }
        }
        ComModel3D comModel = new ComModel3D();
        comModel.init(obj);

        return comModel;
    }

    /**
     * !!!只能用于创建小车！！！
     * @param model 物体名字
     * @param texture 贴图名字
     * @param reuseMesh 是否复用mesh
     * @return
     */
    private static ComModel3D creatCarModel(String model, String texture, boolean reuseMesh) {
        // Same clone and texture rules as createCommonModel, but the body is given
        // COLLISION_CHECK_SELF before being wrapped.
        Object3D car = null;

        Object3D src = Res.object3d.get(model);
        if (src == null) {
            src = Res.animated3d.get(model);
        }
        if (reuseMesh) {
            if (model.equals(texture)) {
                car = Util3D.clone(src, true, true);
            } else {
                car = Util3D.clone(src, true, false);
                car.setTexture(texture);
            }
        } else {
            car = Util3D.clone(src, false);
            if (model.equals(texture)) {
                car.shareTextureData(src);
            } else {
                car.setTexture(texture);
            }
        }
        car.setCollisionMode(Object3D.COLLISION_CHECK_SELF);

        ComModel3D comModel = new ComModel3D();
        comModel.init(car);
        return comModel;
    }

    private static EquipItemInfo getNpcEquipItemInfo() {
        // 根据赛事带配备
        RaceDescriptor.RaceMode mode = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor().mode;
        // Only SINGLE mode has an NPC item list; every other mode throws, so any non-player car
        // built through initComponentsOfAllCar requires a SINGLE-mode race descriptor.
        switch (mode) {
            case SINGLE: {    //单人赛
                ArrayList<EquipItemInfo.EquipItem> equipItems = new ArrayList<>();
                // Five item types are built with the two-argument constructor and its flag set to
                // true; initComponentsOfAllCar equips only entries whose mEnable is true.
                EquipItemInfo.EquipItem item = new EquipItemInfo.EquipItem(EItemType.EMICRO_AIR_VEHICLE, true);
                equipItems.add(item);
                item = new EquipItemInfo.EquipItem(EItemType.ECOBWEB, true);
                equipItems.add(item);
                item = new EquipItemInfo.EquipItem(EItemType.ECROSSBOW, true);
                equipItems.add(item);
                item = new EquipItemInfo.EquipItem(EItemType.EACCELERATOR, true);
                equipItems.add(item);
                item = new EquipItemInfo.EquipItem(EItemType.EDECELERATOR, true);
                equipItems.add(item);

                EquipItemInfo info = new EquipItemInfo(equipItems);
                return info;
            }
            default:
                throw new RuntimeException("错误的赛事模式: " + mode);
        }
    }

    /**
     * NPCs get a fresh default SkillTree per car, so no skill state is shared between them or with
     * the player.
     */
    private static SkillTree getNpcSkillTree() {
        SkillTree skillTree = new SkillTree();
        return skillTree;

    }

    /**
     * 创建车的主模型，参数是车的具体参数，因为这是第一个创建的部件。
     * 可以接受空位置。
     *
     * @param world
     * @param isEnchanced
     * @param model
     * @param texture
     * @param pos
     * @param reuseMesh
     * @return
     */
    private static ComModel3D initComModel(World world, boolean isEnchanced, String model, String texture, SimpleVector pos, boolean reuseMesh) {
        ComModel3D comModel = creatCarModel(model, texture, reuseMesh);
        Object3D obj = comModel.getObject3d();

        // A null position leaves the clone's origin and translation untouched. Otherwise the
        // origin is set from a copy, and translation is cleared so the position comes only from
        // the origin.
        if (pos != null) {
            // 传入的参数很可能是对象本身，所以这里必须保存一个拷贝
            SimpleVector trans = SimpleVector.create(pos);
            obj.setOrigin(trans);
            obj.clearTranslation();
        }
        return comModel;
    }

    private static ComAnimationController initComAnimCtr(GameEntity moto, PersonAttribute personAttri) {
        ComModel3D model3d = (ComModel3D) moto.getComponent(Component.ComponentType.MODEL3D);
        // The driver model is found by the person's name; it must already have been added by
        // addPerson under that key.
        Object3D animationData = model3d.getExtraObject3d(personAttri.getName());
        ComAnimationController ComAnimCtr = new ComAnimationController();
        ComAnimCtr.initComponent(animationData);
        ComAnimCtr.setComModel(model3d);
        ComAnimCtr.setMoto3D(model3d.getObject3d());
        return ComAnimCtr;
    }

    /**
     * 初始化车的移动部件
     */
    private static ComMove initComMove(GameEntity entity, CarAttribute carAttribute) {
        // Rotation sensitivity uses the same level rules as the player builders: the saved level
        // for players, 0 for others, forced to 3 on a first boss challenge. Acceleration and max
        // speed come from the attribute as already adjusted.
        int carId = carAttribute.index;
        Car car = Init.ALL_CAR.get(carId);
        int level = 0;
        if (entity.isPlayer()) {
            level = PlayerInfo.getInstance().getCarInfo(car).getLevel();
        }

        // 如果是第一次挑战boss则使用3级属性
        if (PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isFirstChallgeBoss()) {
            level = 3;
        }

        float acc = carAttribute.acc;// 车自身的加速
        float maxSpeed = carAttribute.maxSpeed;//车的最大速度
        float rotationSensitity = car.mEnRotateSpeedLevels.get(level);//旋转敏感度

        ComMove move = new ComMove();
        move.init(acc, maxSpeed, rotationSensitity, carAttribute.slidingFriction);

        // Pre-game speed and starting rotation are copied straight from the attribute.
        move.setPreGameSpeed(carAttribute.preSpeed);
        move.setRotation(carAttribute.rotation);

        // 初始化车重
        if (entity.isPlayer()) {
            // The level is clamped to the last gravity entry. For example, with three entries and
            // level 3 it drops to 2, and a stored value of 0 or less falls back to 50. Non-players
            // keep ComMove's default gravity.
            if (level >= car.mGrivatyLevels.size())
                level = car.mGrivatyLevels.size() - 1;
            move.Gravity = car.mGrivatyLevels.get(level) <= 0 ? 50 : car.mGrivatyLevels.get(level);
        }

        return move;
    }

    private static ComMove initComMove(CivilianAttribute civilianAttr) {
        ComMove move = new ComMove();
        // Civilians use a fixed rotation sensitivity of 300 and zero sliding friction, and start
        // the race already at their maximum speed.
        move.init(civilianAttr.getAccerlation(), civilianAttr.getMaxSpeed(), 300, 0);
        move.setPreGameSpeed(civilianAttr.getMaxSpeed());
        return move;
    }

    /**
     * 初始化所有车共享的组件，包括：<br>
     * 1.车主模型 2.车移动组件 3.路线组件 4.buff 5.影子 6.轮子 7.人 8.effect 9.skill 10.weapons 11.item <br>
     * 所有类型的车都离不开的，应该放到这里统一初始化
     */
    private static void initComponentsOfAllCar(GameEntity car, CarAttribute attri, NpcAttribute[] npcAttris, PersonAttribute personAttri, World world, boolean reuseMesh) {
        // init model 1, the car body
        ComModel3D model = initComModel(world, attri.isEnChanced, attri.model, attri.texture, attri.position, reuseMesh);
        // The body is created first because the shadow, tires, driver and every later lookup of
        // MODEL3D depend on it.
        model.setFollowFrontFrom(attri.followFrontFrom);

        Object3D carModel = model.getObject3d();
        // The yaw is applied first; pitch and roll are then applied around the body's current
        // local X and Z axes, so changing this order changes the final orientation.
        carModel.rotateY(attri.rotation.y);
        carModel.rotateAxis(carModel.getRotationMatrix().getXAxis(Util.msGlobalVec_0), attri.rotation.x);
        carModel.rotateAxis(carModel.getRotationMatrix().getZAxis(Util.msGlobalVec_0), attri.rotation.z);
        model.setRotationStart(attri.rotation);
        car.addComponent(model);

        world.addObject(model.getObject3d());

        // init move 2
        ComMove move = initComMove(car, attri);
        car.addComponent(move);
        // init way point 3
        ComWayPoint wayPoint = ComWayPoint.create(1);
        car.addComponent(wayPoint);

        // init buffer 4
        ComBuff buff = new ComBuff();
        car.addComponent(buff);

        // adding shadow 5
        addShadow(model, world, car.isPlayer());

        // adding tires 6
        addTire(model, world, attri);

        // adding people 7
        if (personAttri != null) {
            addPerson(car, model, world, personAttri);
        } else {
            addNpc(model, world, attri, npcAttris);

            if (attri.getCharacterModel() != null && !"".equals(attri.getCharacterModel())) {
                Object3D characterObj = model.getExtraObject3d(attri.getNpcName());

                ComAnimationController comAnimCtr = new ComAnimationController();
                comAnimCtr.initComponent(characterObj);
                comAnimCtr.setComModel(model);
                comAnimCtr.setMoto3D(model.getObject3d());
                car.addComponent(comAnimCtr);
            }
        }

        // init Effect 8
        ComEffect effect = new ComEffect();
        car.addComponent(effect);

        // init Skill 9
        ComSkill skill = new ComSkill();

        // Players use the saved skill tree from RuntimeGameInfo, while NPCs get a fresh empty one.
        if (car.isPlayer()) {// player
            skill.setSkillTree(RuntimeGameInfo.getInstance().getPlayerData().getSkillTree());
        } else {
            skill.setSkillTree(CarFactory.getNpcSkillTree());
        }
        car.addComponent(skill);
        // weapons 10
        car.addComponent(ComWeapons.create());

        // init Item 11
        // 先看有什么配备，再看有什么技能
        ComItem item = new ComItem();
        EquipItemInfo info;
        if (car.isPlayer()) { // 如果是玩家
            info = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo();
        } else {// NPC
            info = CarFactory.getNpcEquipItemInfo();
        }

        EquipItemInfo.EquipItem[] equipedItems = info.getEquipItems();
        // Enabled entries are equipped in order. For players, items that ItemManager reports as
        // initiative are skipped here, while passive ones are equipped.
        if (equipedItems != null && equipedItems.length > 0) {
            for (EquipItemInfo.EquipItem equipItem : equipedItems) {
                if (equipItem.mEnable) {
                    // 玩家的主动道具不在这里装备
                    if (!car.isPlayer() || !ItemManager.isInitiative(equipItem.mType)) {
                        ItemSystemBase.onItemEquiped(car, equipItem.mType);
                    }
                }
            }
        }

        // Thunder, micro air vehicle and defense are equipped on every player car on top of the
        // saved equipment.
        if (car.isPlayer()) {
            ItemSystemBase.onItemEquiped(car, EItemType.ETHUNDER);
            ItemSystemBase.onItemEquiped(car, EItemType.EMICRO_AIR_VEHICLE);
            ItemSystemBase.onItemEquiped(car, EItemType.EDEFENSE);
        }

        // ComItem is initialised only after the skill component exists, because it takes both the
        // equipment info and that skill.
        item.init(info, skill);

        car.addComponent(item);

    }

    /**
     * 初始化玩家车的特有组件，包括：<br>
     * 1.碰撞 2.控制组件 3.动画控制组件 4.装备 5.受攻击警告标记<br>
     */
    private static void initComponentsOfPlayerCar(GameEntity car, CarAttribute attribute, PersonAttribute personAttri) {
        // init Collision 1
        ComCollision collision = new ComCollision();
        // The collision ellipsoid gets 10 extra units in height beyond the body's own bounds.
        collision.extraBoundingVolume.y = 10; //加上灯及车轮高度，可能需要在高台车型时作微调
        ComModel3D model = (ComModel3D) car.getComponent(Component.ComponentType.MODEL3D);
        collision.init(model.getObject3d(), ComCollision.CollisionCheckType.ELLIPSOID);
        car.addComponent(collision);

        // init control 2
        ComController controller = new ComController();
        car.addComponent(controller);

        // init anim control 3
        if (model.getObject3d() instanceof Animated3D) {
            ComAnimationController animCtr = initComAnimCtr(car, personAttri);
            car.addComponent(animCtr);
        }
        //加装备
        if (car.isPlayer()) {
            EquipItemInfo info = RuntimeGameInfo.getInstance().getPlayerData().getEquipItemInfo();
            MountModelsSystem.getInstance().addMounts(model, attribute, personAttri, car.getGameContext().getWorld(),
                    info);
        }

        // Outside boss fights, a hidden warning marker is placed 45 units above the body and
        // parented to it, stored as "attackWarning" for later display.
        if (GameInterface.getInstance().getRaceEnv().raceType != Race.RaceType.BOSS_FIGHT) {
            Object3D attackWarningObj = Util3D.clone(Res.object3d.get("warning_mark"), true, true);
            attackWarningObj.setTransparency(255);
            attackWarningObj.setScale(2);
            attackWarningObj.setOrigin(model.getObject3d().getOrigin(Util.msGlobalVec_9));
            attackWarningObj.translate(model.getObject3d().getTranslation(Util.msGlobalVec_8));
            attackWarningObj.translate(0, 45, 0);
            car.getGameContext().getWorld().addObject(attackWarningObj);
            attackWarningObj.addParent(model.getObject3d());
            model.addExtraObject3d(attackWarningObj, "attackWarning");
            attackWarningObj.setVisibility(false);
        }
    }

}
