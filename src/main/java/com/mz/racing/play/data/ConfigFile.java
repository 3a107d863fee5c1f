/*
 * Loads the game's settings from one XML config asset and turns each section into typed objects.
 * The constructor opens the file through Res and builds a single XmlParser. It then calls the init
 * methods in a fixed order on that parser and stores camera, control, AI, car, person, NPC,
 * civilian, big car and police data in instance fields, which the getters return as is. Persons,
 * cars, tires and pipes are placed by an id attribute rather than by position, so those ids must
 * start at zero and leave no gaps. The single-element sections read only the first matching
 * element, and a malformed number fails with NumberFormatException from the Java parse call.
 */
package com.mz.racing.play.data;

import android.content.Context;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.XmlParser;
import com.mz.racing.view2d.init2d.Car;
import com.mz.racing.view2d.init2d.Init;
import com.threed.jpct.SimpleVector;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Keeps one parsed copy of every configuration section. The constructor does all parsing up front,
 * so building an instance costs a full XML read, and each getter only returns a stored reference.
 */
public class ConfigFile {

    /**
     * Logical path passed to Res.getLoadInfo, which decides the actual file and load type that
     * parseConfigFile opens.
     */
    private static final String CONFIG_FILE = "config/config.xml";
    public final static String VERSION = "130519_5";

    /**
     * Element names looked up through XmlParser.getNodes; each init method reads either every
     * element with its tag or only the first, as noted at that method.
     */
    private static final String XML_TAG_PLAYER = "person";
    private static final String XML_TAG_CAMERA = "camera";
    private static final String XML_TAG_CONTROL = "control";
    private static final String XML_TAG_CIVILIAN = "civil";
    private static final String XML_TAG_BIGCAR = "bigcar";
    private static final String XML_TAG_POLICE = "police";
    private static final String XML_TAG_NPC = "npc";
    private static final String XML_TAG_CAR = "car";
    private static final String XML_TAG_MOUNT = "mount";


    /**
     * Attribute names for person elements; id also chooses the array slot in initPersonData.
     */
    private static final String XML_PLAYER_ATTRIBUTE_ID = "id";
    private static final String XML_PLAYER_ATTRIBUTE_NAME = "name";
    private static final String XML_PLAYER_ATTRIBUTE_MODEL = "model";
    private static final String XML_PLAYER_ATTRIBUTE_TEXTURE = "texture";

    /**
     * All seven camera attributes are fetched with the flag set to true and parsed as floats in
     * parseCameraConfig.
     */
    private static final String XML_CAMERA_ATTRIBUTE_VERTICAL_OFFSET_UP = "autoVerticalUpOffset";
    private static final String XML_CAMERA_ATTRIBUTE_VERTICAL_OFFSET_DOWN = "autoVerticalDownOffset";
    private static final String XML_CAMERA_ATTRIBUTE_UP = "upOffset";
    private static final String XML_CAMERA_ATTRIBUTE_HEADING = "headingOffset";
    private static final String XML_CAMERA_ATTRIBUTE_FOV = "fov";
    private static final String XML_CAMERA_ATTRIBUTE_LOOK_AHEAD = "lookAhead";
    private static final String XML_CAMERA_ATTRIBUTE_HORIZEN_OFFSET = "autoHorizenOffset";


    /**
     * Car attributes read in initCarData. tireId and pipeId pick slots in each car's tire and pipe
     * arrays, and both child kinds share the attribute name boneName; the tire names are also used
     * by initPoliceData.
     */
    private static final String XML_CAR_ATTRIBUTE_INDEX = "index";
    private static final String XML_CAR_ATTRIBUTE_GRADE = "grade";
    private static final String XML_CAR_ATTRIBUTE_MODEL = "model";
    private static final String XML_CAR_ATTRIBUTE_TEXTURE = "texture";
    private static final String XML_CAR_ATTRIBUTE_ACC = "acc";
    private static final String XML_CAR_ATTRIBUTE_MAX_SPEED = "speed";
    private static final String XML_CAR_ATTRIBUTE_HP = "hp";
    private static final String XML_CAR_ATTRIBUTE_TIRENUMOF = "numOfTires";
    private static final String XML_CAR_TIRE_NUM = "tireId";
    private static final String XML_CAR_TIRE_MODEL = "tireModel";
    private static final String XML_CAR_TIRE_TIRENAME = "tireName";
    private static final String XML_CAR_TIRE_BONENAME = "boneName";
    private static final String XML_CAR_ATTRIBUTE_PIPENUMOF = "numOfPipe";
    private static final String XML_CAR_PIPE_NUM = "pipeId";
    private static final String XML_CAR_PIPE_BONENAME = "boneName";
    private static final String XML_CAR_MOUNT_MOUNTMODEL = "mountModel";
    private static final String XML_CAR_MOUNT_MOUNTTYPE = "mountType";
    private static final String XML_CAR_ATTRIBUTE_MOUNTNUMOF = "numOfMounts";
    private static final String XML_CAR_SLIDING_FRICTION = "SlidingFriction";
    private static final String XML_CAR_ATTRIBUTE_BIGCAR_NORMAL_SPEED = "normalSpeed";
    private static final String XML_CAR_ATTRIBUTE_BIGCAR_MAX_SPEED = "maxSpeed";
    private static final String XML_CAR_ATTRIBUTE_GOLD_NUM = "gold_num";
    private static final String XML_CAR_ATTRIBUTE_GOLD_NUM_FINAL = "final_gold_num";

    /**
     * Police attributes: the timing values are parsed as long, while radius and health are parsed
     * as int, in initPoliceData.
     */
    private static final String XML_TAG_POLICE_TIME_STICK_NECK_OUT = "stickNeckOut";
    private static final String XML_TAG_POLICE_SECURITY_TIME = "securityTime";
    private static final String XML_TAG_POLICE_DURATION = "duration";
    private static final String XML_TAG_POLICE_ESCAPE_TIME = "escape";
    private static final String XML_TAG_POLICE_SUPPRESS_TIME = "suppress";
    private static final String XML_TAG_POLICE_SUPPRESS_RADIUS = "radius";
    private static final String XML_TAG_POLICE_HP = "health";

    private static final String XML_MOUNT_ATTRIBUTE_KEY = "key";
    private static final String XML_MOUNT_ATTRIBUTE_TARGET = "target";
    private static final String XML_MOUNT_ATTRIBUTE_MODEL = "model";
    private static final String XML_MOUNT_ATTRIBUTE_BONE = "bone";
    private static final String XML_MOUNT_ATTRIBUTE_VICEBONE = "viceBone";

    private static final String XML_NPC_ATTRIBUTE_KEY = "key";
    private static final String XML_NPC_ATTRIBUTE_MODEL = "model";
    private static final String XML_NPC_ATTRIBUTE_TEXTURE = "texture";
    private static final String XML_NPC_ATTRIBUTE_HP = "hp";

    /**
     * Steering settings, each parsed as a float in initControl.
     */
    private static final String XML_CTL_ATTRIBUTE_DAMPING = "moveDamping";
    private static final String XML_CTL_ATTRIBUTE_START_ROTATE_DEGREE = "startRotateDegree";
    private static final String XML_CTL_ATTRIBUTE_ROTATE_MULIT = "rotateMulit";
    private static final String XML_CTL_ATTRIBUTE_MAX_ROTATE_DEGREE = "maxRotateDegree";
    private static final String XML_CTL_ATTRIBUTE_ASSIST_DRIVE_POWER = "assistDrivePower";
    private static final String XML_CTL_ATTRIBUTE_ASSIST_DRIVE_ANGLE = "assistDriveAngle";

    /**
     * Static, so one value is shared by every ConfigFile; it turns true only after the constructor
     * has filled every section once.
     */
    private static boolean mHasInited = false;

    /**
     * Section results set by the constructor. The arrays keep the slot order described at each
     * init method, and mBigCarData and mPoliceData stay null when getNodes returns null for their
     * tag.
     */
    private CameraConfigManager mCameraConfigManager;
    private ControlConfig mControlConfig;
    private CarData mCarData;
    private PersonData mPersonData;
    private AiData[] mAiData;
    private NpcAttribute[] mNpcData;
    private CivilianAttribute[] mCivilianData;
    private BigcarAttribute mBigCarData;
    private PoliceAttribute mPoliceData;

    /**
     * Parses in a fixed order from one parser: camera, control, AI, cars, persons, NPCs,
     * civilians, big car, police. The flag is set last, so an exception in any step leaves it
     * unchanged. Cars and persons are wrapped in CarData and PersonData instead of being kept as
     * raw arrays.
     */
    public ConfigFile(Context context) {
        if (!mHasInited || mCameraConfigManager == null || mControlConfig == null
                || mAiData == null || mCarData == null) {
            WLog.d("init ext config!");
            XmlParser mXmlParser;
            // A single parser instance feeds every init call below, so the file is opened and read
            // once per construction.
            mXmlParser = parseConfigFile(context);
            mCameraConfigManager = initCamera(mXmlParser);
            mControlConfig = initControl(mXmlParser);
            mAiData = initAiData(mXmlParser);
            mCarData = new CarData(initCarData(mXmlParser));
            mPersonData = new PersonData(initPersonData(mXmlParser));
            mNpcData = initNpcData(mXmlParser);
            mCivilianData = initCivilianData(mXmlParser);
            mBigCarData = initBigcarData(mXmlParser);
            mPoliceData = initPoliceData(mXmlParser);
            mHasInited = true;
        }
    }

    /**
     * Builds a manager with a single camera setup, taken from the first camera element and
     * registered under the name main.
     */
    private static CameraConfigManager initCamera(XmlParser parser) {
        CameraConfigManager manager = new CameraConfigManager();

        CameraConfig config;
        config = parseCameraConfig(parser, XML_TAG_CAMERA);
        manager.addCameraConfig("main", config);

        return manager;
    }

    /**
     * Builds one PersonAttribute per person element. The array has one slot per element, but each
     * entry goes into the slot named by its id, so ids must run from 0 to count minus one. With
     * three elements, ids 0, 1 and 2 fill every slot. An id of 3 throws
     * ArrayIndexOutOfBoundsException. Two elements that share an id keep the later one and leave
     * another slot null.
     */
    private PersonAttribute[] initPersonData(XmlParser parser) {
        NodeList player_nodes = parser.getNodes(XML_TAG_PLAYER);
        int len = player_nodes.getLength();

        PersonAttribute[] attris = new PersonAttribute[len];

        for (int i = 0; i < len; ++i) {
            Node node = player_nodes.item(i);
            NamedNodeMap attributeMap = node.getAttributes();

            // Integer.parseInt throws NumberFormatException when the id is not a decimal integer.
            int id = Integer.parseInt(parser.getAttributeValue(attributeMap,
                    XML_PLAYER_ATTRIBUTE_ID, true));
            String name = parser.getAttributeValue(attributeMap,
                    XML_PLAYER_ATTRIBUTE_NAME, true);
            String model = parser.getAttributeValue(attributeMap,
                    XML_PLAYER_ATTRIBUTE_MODEL, true);
            // Texture is the only person attribute fetched with false as the last argument; id,
            // name and model use true.
            String texture = parser.getAttributeValue(attributeMap,
                    XML_PLAYER_ATTRIBUTE_TEXTURE, false);

            attris[id] = new PersonAttribute(id, name, model, texture);
        }
        return attris;
    }

    /**
     * Unlike persons, civilians are stored by document position: the i-th civil element lands in
     * slot i, so reordering elements in the XML changes the indices callers see.
     */
    private static CivilianAttribute[] initCivilianData(XmlParser parser) {
        NodeList civilNodes = parser.getNodes(XML_TAG_CIVILIAN);
        int len = civilNodes.getLength();
        CivilianAttribute[] attris = new CivilianAttribute[len];
        for (int i = 0; i < len; ++i) {
            Node node = civilNodes.item(i);
            NamedNodeMap attributeMap = node.getAttributes();
            String key = parser.getAttributeValue(attributeMap, "key", true);
            String model = parser.getAttributeValue(attributeMap, "model", true);
            String texture = parser.getAttributeValue(attributeMap, "texture", true);
            // Civilian acc, speed and hp are parsed as floats, while the big car's hp is parsed as
            // an int, so the same attribute name needs a different number format per section.
            float acc = Float.parseFloat(parser.getAttributeValue(attributeMap, "acc", true));
            float speed = Float.parseFloat(parser.getAttributeValue(attributeMap, "speed", true));
            float hp = Float.parseFloat(parser.getAttributeValue(attributeMap, "hp", true));

            CivilianAttribute civilianAttribute = new CivilianAttribute(key, model, texture,
                    acc, speed, hp);
            attris[i] = civilianAttribute;
        }
        return attris;
    }

    /**
     * Reads only item 0 of the bigcar elements, and any further bigcar elements are ignored.
     * Returns null when getNodes gives null. hp and both gold counts are integers; the two speeds
     * are floats.
     */
    private static BigcarAttribute initBigcarData(XmlParser parser) {
        BigcarAttribute bigcarAttribute = null;
        NodeList civil_bigcar_nodes = parser.getNodes(XML_TAG_BIGCAR);
        if (civil_bigcar_nodes != null) {
            Node node = civil_bigcar_nodes.item(0);
            NamedNodeMap attributeMap = node.getAttributes();
            String key = parser.getAttributeValue(attributeMap, "key", true);
            String model = parser.getAttributeValue(attributeMap, "model", true);
            String texture = parser.getAttributeValue(attributeMap, "texture", true);
            int hp = Integer.parseInt(parser.getAttributeValue(attributeMap, "hp", true));
            int gold_num = Integer.parseInt(parser.getAttributeValue(attributeMap, "gold_num", true));
            int gold_num_final = Integer.parseInt(parser.getAttributeValue(attributeMap, "final_gold_num", true));
            float maxSpeed = Float.parseFloat(parser.getAttributeValue(attributeMap, "maxSpeed", true));
            float normalSpeed = Float.parseFloat(parser.getAttributeValue(attributeMap, "normalSpeed", true));

            // The constructor takes maxSpeed before normalSpeed and the two gold counts last,
            // which is not the order they are read in above.
            bigcarAttribute = new BigcarAttribute(key, model, texture, hp, maxSpeed, normalSpeed, gold_num, gold_num_final);
        }
        return bigcarAttribute;
    }

    /**
     * Reads the first police element and its tire children into a fixed two-slot array. Each tire
     * lands in the slot named by its tireId, so only ids 0 and 1 fit, and any other id throws
     * ArrayIndexOutOfBoundsException. Returns null when getNodes gives null.
     */
    private PoliceAttribute initPoliceData(XmlParser parser) {
        NodeList police_nodes = parser.getNodes(XML_TAG_POLICE);

        if (police_nodes != null) {
            Node node = police_nodes.item(0);
            NamedNodeMap attributeMap = node.getAttributes();
            String key = parser.getAttributeValue(attributeMap, "key", true);
            String model = parser.getAttributeValue(attributeMap, "model", true);
            String texture = parser.getAttributeValue(attributeMap, "texture", true);
            float acc = Float.parseFloat(parser.getAttributeValue(attributeMap, "acc", true));
            float speed = Float.parseFloat(parser.getAttributeValue(attributeMap, "speed", true));

            int radius = Integer.parseInt(parser.getAttributeValue(attributeMap, XML_TAG_POLICE_SUPPRESS_RADIUS, true));
            long timeOfStickNeckOut = Long.parseLong(parser.getAttributeValue(attributeMap, XML_TAG_POLICE_TIME_STICK_NECK_OUT, true));
            long timeOfBeginningSecurity = Long.parseLong(parser.getAttributeValue(attributeMap, XML_TAG_POLICE_SECURITY_TIME, true));
            long duration = Long.parseLong(parser.getAttributeValue(attributeMap, XML_TAG_POLICE_DURATION, true));
            long suppressing = Long.parseLong(parser.getAttributeValue(attributeMap, XML_TAG_POLICE_SUPPRESS_TIME, true));
            long escape = Long.parseLong(parser.getAttributeValue(attributeMap, XML_TAG_POLICE_ESCAPE_TIME, true));
            int health = Integer.parseInt(parser.getAttributeValue(attributeMap, XML_TAG_POLICE_HP, true));

            // Two slots no matter how many tire children exist; a repeated id overwrites the
            // earlier tire.
            CarAttribute.Tire tires[] = new CarAttribute.Tire[2];
            // getChildNodes also returns the whitespace text nodes between elements, so matching
            // on the node name narrows this loop to tire elements.
            NodeList children = node.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node1 = children.item(i);
                if ("tire".equals(node1.getNodeName())) {
                    NamedNodeMap properties = node1.getAttributes();
                    CarAttribute carAttribute = new CarAttribute();

                    // Tire is an inner class and needs an enclosing CarAttribute, so a fresh
                    // CarAttribute is built for each tire to host it.
                    CarAttribute.Tire tire = Objects.requireNonNull(carAttribute).new Tire();
                    tire.id = Integer.parseInt(parser.getAttributeValue(properties, XML_CAR_TIRE_NUM, true));
                    tire.tireModel = parser.getAttributeValue(properties, XML_CAR_TIRE_MODEL, true);
                    tire.tireName = parser.getAttributeValue(properties, XML_CAR_TIRE_TIRENAME, true);
                    tire.boneName = parser.getAttributeValue(properties, XML_CAR_TIRE_BONENAME, true);
                    tires[tire.id] = tire;
                }
            }
            // Both slots must be filled, which means the police element needs tires with ids 0 and
            // 1; these asserts check that before the attribute is built.
            Debug.assertNotNull(tires[0]);
            Debug.assertNotNull(tires[1]);
            return new PoliceAttribute(key, model, texture, tires, acc, speed, radius, timeOfStickNeckOut, timeOfBeginningSecurity, duration, suppressing, escape, health);
        }
        return null;
    }

    /**
     * One NpcAttribute per npc element, stored by document position; only key, model and texture
     * are read.
     */
    private NpcAttribute[] initNpcData(XmlParser parser) {
        NodeList npc_nodes = parser.getNodes(XML_TAG_NPC);
        int len = npc_nodes.getLength();

        NpcAttribute[] attris = new NpcAttribute[len];

        for (int i = 0; i < len; ++i) {
            Node node = npc_nodes.item(i);
            NamedNodeMap attributeMap = node.getAttributes();

            String key = parser.getAttributeValue(attributeMap, "key", true);
            String model = parser.getAttributeValue(attributeMap, "model", true);
            String texture = parser.getAttributeValue(attributeMap, "texture", true);
            attris[i] = new NpcAttribute(key, model, texture);
        }

        return attris;
    }

    /**
     * Builds one CarAttribute per car element and places it at the slot named by its index
     * attribute, so indices must run from 0 to count minus one, as with persons. The same index
     * looks up Init.ALL_CAR, whose entry supplies the mounts, so no mount data is read from the
     * XML here. The one start vector created below is passed to every car.
     */
    private static CarAttribute[] initCarData(XmlParser parser) {
        NodeList car_nodes = parser.getNodes(XML_TAG_CAR);
        int len = car_nodes.getLength();

        CarAttribute[] attris = new CarAttribute[len];
        SimpleVector start = SimpleVector.create();

        WLog.d("init car attributes");
        for (int i = 0; i < len; ++i) {
            Node node = car_nodes.item(i);
            NamedNodeMap attributeMap = node.getAttributes();

            int index = Integer.parseInt(parser.getAttributeValue(attributeMap,
                    XML_CAR_ATTRIBUTE_INDEX, true));
            // Grade uses the overload that takes a default string, D. At the end of the loop it is
            // converted with EGrade.valueOf, which throws IllegalArgumentException for any text
            // that is not exactly the name of an enum constant.
            String grade = parser.getAttributeValue(attributeMap, XML_CAR_ATTRIBUTE_GRADE, CarAttribute.EGrade.D.toString());
            String model = parser.getAttributeValue(attributeMap, XML_CAR_ATTRIBUTE_MODEL, true);
            String texture = parser.getAttributeValue(attributeMap, XML_CAR_ATTRIBUTE_TEXTURE, true);
            int numOfTires = Integer.parseInt(parser.getAttributeValue(attributeMap, XML_CAR_ATTRIBUTE_TIRENUMOF, true));
            int numOfPipe = Integer.parseInt(parser.getAttributeValue(attributeMap, XML_CAR_ATTRIBUTE_PIPENUMOF, true));
            float SlidingFriction = Float.parseFloat(parser.getAttributeValue(attributeMap, XML_CAR_SLIDING_FRICTION, true));
            // When numOfTires is zero or less, tires stays null and any tire children are skipped.
            // Otherwise each tire goes to the slot named by tireId. With numOfTires 4, the valid
            // ids are 0 to 3: a tire with id 4 throws, and a declared slot with no matching child
            // stays null.
            CarAttribute.Tire[] tires = null;
            if (numOfTires > 0) {
                tires = new CarAttribute.Tire[numOfTires];
                NodeList children = car_nodes.item(i).getChildNodes();
                for (int j = 0; j < children.getLength(); j++) {
                    Node node1 = children.item(j);
                    if ("tire".equals(node1.getNodeName())) {
                        NamedNodeMap properties = node1.getAttributes();
                        CarAttribute carAttribute = new CarAttribute();

                        CarAttribute.Tire tire = Objects.requireNonNull(carAttribute).new Tire();
                        int idx = Integer.parseInt(parser.getAttributeValue(properties, XML_CAR_TIRE_NUM, true));
                        tire.id = Integer.parseInt(parser.getAttributeValue(properties, XML_CAR_TIRE_NUM, true));
                        tire.tireModel = parser.getAttributeValue(properties, XML_CAR_TIRE_MODEL, true);
                        tire.tireName = parser.getAttributeValue(properties, XML_CAR_TIRE_TIRENAME, true);
                        tire.boneName = parser.getAttributeValue(properties, XML_CAR_TIRE_BONENAME, true);
                        tires[idx] = tire;
                    }
                }
            }
            // Pipes follow the same rules as tires. The array is null when numOfPipe is not
            // positive; otherwise slots are chosen by pipeId within 0 to numOfPipe minus one.
            CarAttribute.Pipe[] pipes = null;
            if (numOfPipe > 0) {
                pipes = new CarAttribute.Pipe[numOfPipe];
                NodeList children = car_nodes.item(i).getChildNodes();
                for (int j = 0; j < children.getLength(); j++) {
                    Node node1 = children.item(j);
                    if ("pipe".equals(node1.getNodeName())) {
                        NamedNodeMap properties = node1.getAttributes();
                        CarAttribute carAttribute = new CarAttribute();
                        CarAttribute.Pipe pipe = Objects.requireNonNull(carAttribute).new Pipe();
                        int idx = Integer.parseInt(parser.getAttributeValue(properties, XML_CAR_PIPE_NUM, true));
                        pipe.id = idx;
                        pipe.boneName = parser.getAttributeValue(properties, XML_CAR_PIPE_BONENAME, true);
                        // A pipe id at or above numOfPipe throws ArrayIndexOutOfBoundsException,
                        // and two pipes with one id keep the later one.
                        pipes[idx] = pipe;
                    }
                }
            }
            // Init.ALL_CAR must hold an entry for every index the XML uses; car.mounts is handed
            // straight to the new attribute.
            Car car = Init.ALL_CAR.get(index);
            attris[index] = new CarAttribute(index, model, texture, 0,
                    0, 0,
                    start, false, 0, 0, 0, 100,
                    numOfTires, tires, numOfPipe, pipes, car.mounts, SlidingFriction, -1, false);
            // Grade is set on the built object rather than passed in the constructor call.
            attris[index].grade = CarAttribute.EGrade.valueOf(grade);
        }
        return attris;
    }


    /**
     * Builds one AiData per ai element. Each ai element holds speed and rule children, and each
     * rule holds property children of known kinds. Three scratch lists collect entries while the
     * tree is walked; they are copied into arrays and cleared before reuse, so each AiData and
     * each Rule gets only its own entries.
     */
    private static AiData[] initAiData(XmlParser parser) {
        NodeList nodes = parser.getNodes("ai");
        int len = nodes.getLength();
        AiData[] aiData = new AiData[len];
        ArrayList<AiData.Speed> speeds = new ArrayList<AiData.Speed>();
        ArrayList<AiData.Rule> rules = new ArrayList<AiData.Rule>();
        ArrayList<AiData.Rule.Property> properties = new ArrayList<AiData.Rule.Property>();
        AiData.Speed[] speedArray;
        AiData.Rule[] ruleArray;

        for (int x = 0; x < len; x++) {
            // Speed and Rule are inner classes of AiData, so the AiData must exist before its
            // children can be built.
            aiData[x] = new AiData();
            NodeList children = nodes.item(x).getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node node = children.item(i);
                if ("speed".equals(node.getNodeName())) {
                    AiData.Speed speed = Objects.requireNonNull(aiData[x]).new Speed();
                    NamedNodeMap attributeMap = node.getAttributes();
                    // beAheadPlayer is true only when desc equals aheadOfPlayer exactly, case
                    // included; any other desc gives false.
                    speed.setBeAheadPlayer(parser.getAttributeValue(attributeMap, "desc", true).equals("aheadOfPlayer"));
                    speed.setStartWaypoint(Integer.parseInt(parser.getAttributeValue(attributeMap, "startWaypoint", true)));
                    speed.setUnitWaypoint(Integer.parseInt(parser.getAttributeValue(attributeMap, "unitWaypoint", true)));
                    speed.setSpeedMulti(Float.parseFloat(parser.getAttributeValue(attributeMap, "speedMulti", true)));
                    // aheadWaypoint is optional: it is fetched with false and applied only when
                    // non-null, so otherwise the Speed is left without a setAheadWaypoint call.
                    String aheadWaypoint = parser.getAttributeValue(attributeMap, "aheadWaypoint", false);
                    if (aheadWaypoint != null) {
                        speed.setAheadWaypoint(Integer.parseInt(aheadWaypoint));
                    }
                    speeds.add(speed);
                } else if ("rule".equals(node.getNodeName())) {
                    // Each property kind below is an inner class of Rule, so the rule object is
                    // created first and hosts them.
                    AiData.Rule rule = Objects.requireNonNull(aiData[x]).new Rule();
                    NodeList children_of_rule = node.getChildNodes();
                    for (int j = 0; j < children_of_rule.getLength(); j++) {
                        Node node_of_rule = children_of_rule.item(j);
                        // For text nodes, getAttributes returns null, but the map is used only
                        // inside the branches that match an element name, and children with any
                        // other name are ignored.
                        NamedNodeMap attributeMapOfRule = node_of_rule.getAttributes();
                        if ("mav".equals(node_of_rule.getNodeName())) {
                            AiData.Rule.Mav item = Objects.requireNonNull(rule).new Mav();
                            item.setCarry(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"carry",true)));
                            item.setCooldown(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"cooldown",true)));
                            // Boolean.parseBoolean gives true only for the text true in any letter
                            // case; any other value, null included, gives false.
                            item.setUnLimit(Boolean.parseBoolean(parser.getAttributeValue(attributeMapOfRule,"unlimit",true)));
                            item.setAttackInRange(Boolean.parseBoolean(parser.getAttributeValue(attributeMapOfRule,"attackInRange",true)));
                            properties.add(item);
                        } else if ("cobweb".equals(node_of_rule.getNodeName())) {
                            AiData.Rule.Cobweb item = Objects.requireNonNull(rule).new Cobweb();
                            item.setCooldown(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"cooldown",true)));
                            item.setAttackInRange(Boolean.parseBoolean(parser.getAttributeValue(attributeMapOfRule,"attackInRange",true)));
                            properties.add(item);
                        } else if ("crossbow".equals(node_of_rule.getNodeName())) {
                            AiData.Rule.Crossbow item = Objects.requireNonNull(rule).new Crossbow();
                            item.setCooldown(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"cooldown",true)));
                            item.setAttackInRange(Boolean.parseBoolean(parser.getAttributeValue(attributeMapOfRule,"attackInRange",true)));
                            properties.add(item);
                        } else if ("mine".equals(node_of_rule.getNodeName())) {
                            AiData.Rule.Mine item = Objects.requireNonNull(rule).new Mine();
                            item.setCarry(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"carry",true)));
                            item.setCooldown(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"cooldown",true)));
                            item.setWaypoint(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"waypoint",true)));
                            properties.add(item);
                        } else if ("shield".equals(node_of_rule.getNodeName())) {
                            AiData.Rule.Shield item = Objects.requireNonNull(rule).new Shield();
                            item.setCarry(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"carry",true)));
                            item.setCooldown(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"cooldown",true)));
                            properties.add(item);
                        } else if ("speedup".equals(node_of_rule.getNodeName())) {
                            // Speedup has one required attribute, cooldown, parsed as a long;
                            // waypoint, behindRanking, behindTime, desc and flag are each applied
                            // only when present.
                            AiData.Rule.Speedup item = Objects.requireNonNull(rule).new Speedup();
                            item.setCooldown(Long.parseLong(parser.getAttributeValue(attributeMapOfRule,"cooldown",true)));
                            String waypoint = parser.getAttributeValue(attributeMapOfRule,"waypoint",false);
                            if (waypoint != null) {
                                item.setWaypoint(Integer.parseInt(waypoint));
                            }
                            String behindRanking = parser.getAttributeValue(attributeMapOfRule,"behindRanking",false);
                            if (behindRanking != null) {
                                item.setBehindByRanking(Integer.parseInt(behindRanking));
                            }
                            String behindTime = parser.getAttributeValue(attributeMapOfRule,"behindTime",false);
                            if (behindTime != null) {
                                item.setBehindTime(Long.parseLong(behindTime));
                            }
                            String desc = parser.getAttributeValue(attributeMapOfRule,"desc",false);
                            if (desc != null) {
                                item.setDesc(desc);
                            }
                            String flag = parser.getAttributeValue(attributeMapOfRule,"flag",false);
                            if (flag != null) {
                                item.setFlag(flag);
                            }
                            properties.add(item);
                        } else if ("speeddown".equals(node_of_rule.getNodeName())) {
                            // Speeddown passes desc and flag through even when they are null,
                            // while its numeric fields are set only when present; cooldown and
                            // percent also skip an empty string.
                            AiData.Rule.Speeddown item = Objects.requireNonNull(rule).new Speeddown();
                            item.setDesc(parser.getAttributeValue(attributeMapOfRule, "desc", false));
                            String waypoint = parser.getAttributeValue(attributeMapOfRule,"waypoint",false);
                            if (waypoint != null) {
                                item.setWaypoint(Integer.parseInt(waypoint));
                            }
                            item.setFlag(parser.getAttributeValue(attributeMapOfRule,"flag",false));
                            String aheadTime = parser.getAttributeValue(attributeMapOfRule,"aheadTime",false);
                            if (aheadTime != null) {
                                item.setAheadTime(Integer.parseInt(aheadTime));
                            }
                            String cooldown = parser.getAttributeValue(attributeMapOfRule,"cooldown",false);
                            if (cooldown != null && !cooldown.equals("")) {
                                item.setCooldown(Long.parseLong(cooldown));
                            }
                            String percent = parser.getAttributeValue(attributeMapOfRule,"percent",false);
                            if (percent != null && !percent.equals("")) {
                                // percent is stored as a fraction: 25 becomes 0.25, and 150
                                // becomes 1.5, since no range is enforced.
                                item.setEffectPercent(Float.parseFloat(percent)/100.0F);
                            }
                            properties.add(item);
                        } else if ("big".equals(node_of_rule.getNodeName())) {
                            AiData.Rule.Big item = Objects.requireNonNull(rule).new Big();
                            item.setCarry(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"carry",true)));
                            item.setCooldown(Integer.parseInt(parser.getAttributeValue(attributeMapOfRule,"cooldown",true)));
                            String behindTime = parser.getAttributeValue(attributeMapOfRule,"behindTime",false);
                            if (behindTime != null) {
                                // A behindTime attribute switches the item to mode 1 and is
                                // multiplied by 1000 before it is stored, so 3 becomes 3000;
                                // without it, neither mode nor behindTime is set here.
                                item.setMode(1);
                                item.setBehindTime(Integer.parseInt(behindTime)*1000);
                            }
                            properties.add(item);
                        }
                    }
                    // Copies the collected properties into the rule, then clears the list; the
                    // clear is required because the same list is reused for the next rule and the
                    // next ai element.
                    AiData.Rule.Property[] propertyArray = new AiData.Rule.Property[properties.size()];
                    properties.toArray(propertyArray);
                    rule.setProperties(propertyArray);
                    properties.clear();
                    rules.add(rule);
                }
            }
            // Arrays are sized from the scratch lists after the whole ai element has been walked,
            // so an ai element with no speed or rule children gets empty arrays rather than null.
            speedArray = new AiData.Speed[speeds.size()];
            ruleArray = new AiData.Rule[rules.size()];
            speeds.toArray(speedArray);
            rules.toArray(ruleArray);
            aiData[x].setSpeeds(speedArray);
            aiData[x].setRules(ruleArray);
            // Clearing here keeps this ai element's speeds and rules out of the next one.
            speeds.clear();
            rules.clear();
        }
        return aiData;
    }

    /**
     * Reads six float settings from the first control element only and copies them into a new
     * ControlConfig through its setters.
     */
    private static ControlConfig initControl(XmlParser parser) {
        NodeList nodes = parser.getNodes(XML_TAG_CONTROL);
        Node node = nodes.item(0);
        NamedNodeMap attributeMap = node.getAttributes();
        float damping = Float.parseFloat(parser.getAttributeValue(attributeMap,
                XML_CTL_ATTRIBUTE_DAMPING, true));
        float startRotateDegree = Float.parseFloat(parser.getAttributeValue(attributeMap,
                XML_CTL_ATTRIBUTE_START_ROTATE_DEGREE, true));
        float rotateMulit = Float.parseFloat(parser.getAttributeValue(attributeMap,
                XML_CTL_ATTRIBUTE_ROTATE_MULIT, true));
        float maxRotateDegree = Float.parseFloat(parser.getAttributeValue(attributeMap,
                XML_CTL_ATTRIBUTE_MAX_ROTATE_DEGREE, true));
        float assistDrivePower = Float.parseFloat(parser.getAttributeValue(attributeMap,
                XML_CTL_ATTRIBUTE_ASSIST_DRIVE_POWER, true));
        float assistDriveAngle = Float.parseFloat(parser.getAttributeValue(attributeMap,
                XML_CTL_ATTRIBUTE_ASSIST_DRIVE_ANGLE, true));

        ControlConfig config = new ControlConfig();
        config.setMoveDamping(damping);
        config.setStartRotateDegree(startRotateDegree);
        config.setRotateMulit(rotateMulit);
        config.setMaxRotateDegree(maxRotateDegree);
        config.setAssistDrivePower(assistDrivePower);
        config.setAssistDriveAngle(assistDriveAngle);
        return config;
    }

    /**
     * Reads the first element with the given tag. All seven values are fetched as strings first
     * and then parsed, so a malformed value throws NumberFormatException before any CameraConfig
     * is created.
     */
    private static CameraConfig parseCameraConfig(XmlParser parser, String tag) {
        CameraConfig config;
        NodeList nodes;
        nodes = parser.getNodes(tag);
        Node node = nodes.item(0);
        NamedNodeMap attributeMap = node.getAttributes();

        String headingOffset =
                parser.getAttributeValue(attributeMap, XML_CAMERA_ATTRIBUTE_HEADING, true);
        String upOffset = parser.getAttributeValue(attributeMap, XML_CAMERA_ATTRIBUTE_UP, true);
        String fov = parser.getAttributeValue(attributeMap, XML_CAMERA_ATTRIBUTE_FOV, true);
        String lookAhead = parser.getAttributeValue(attributeMap, XML_CAMERA_ATTRIBUTE_LOOK_AHEAD,
                true);
        String horizenOffset = parser.getAttributeValue(attributeMap,
                XML_CAMERA_ATTRIBUTE_HORIZEN_OFFSET, true);
        String vUpOffset = parser.getAttributeValue(attributeMap,
                XML_CAMERA_ATTRIBUTE_VERTICAL_OFFSET_UP, true);
        String vDownOffset = parser.getAttributeValue(attributeMap,
                XML_CAMERA_ATTRIBUTE_VERTICAL_OFFSET_DOWN, true);

        float cameraHeadingOffsetMulit = Float.parseFloat(headingOffset);
        float cameraUpOffsetMulit = Float.parseFloat(upOffset);
        float cameraFov = Float.parseFloat(fov);
        float cameraAhead = Float.parseFloat(lookAhead);
        float camHorizenOffset = Float.parseFloat(horizenOffset);
        float camVerUpOffset = Float.parseFloat(vUpOffset);
        float camVerDownOffset = Float.parseFloat(vDownOffset);

        // The constructor takes the up offset first and then the heading offset, which reverses
        // the order they are read in above; keep this order when adding parameters.
        config = new CameraConfig(cameraUpOffsetMulit, cameraHeadingOffsetMulit, cameraFov,
                cameraAhead, camHorizenOffset, camVerUpOffset, camVerDownOffset);

        return config;
    }

    /**
     * Resolves CONFIG_FILE through Res and hands the stream to a new XmlParser. The stream is
     * closed before any node is requested from the parser. An IOException from closing is printed,
     * and the parser is still returned.
     */
    private static XmlParser parseConfigFile(Context context) {
        // 获取ConfigFile配置文件
        InputStream is = null;
        XmlParser parser;
        Res.LoadInfo info = Res.getLoadInfo(CONFIG_FILE);
        is = Res.loadFile(context, info.loadFile, info.loadType);
        parser = new XmlParser(is);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return parser;
    }

    /**
     * Package-private, like getControlConfig, so only classes in this package can reach the camera
     * and control settings, while the other getters are public; each returns the reference the
     * constructor stored.
     */
    CameraConfigManager getCameraConfigManager() {
        return mCameraConfigManager;
    }

    public CarData getCarData() {
        return mCarData;
    }

    public PersonData getPersonData() {
        return mPersonData;
    }

    public NpcAttribute[] getNpcData() {
        return mNpcData;
    }

    public CivilianAttribute[] getCivilianData() {
        return mCivilianData;
    }

    public PoliceAttribute getPoliceData() {
        return mPoliceData;
    }

    public AiData[] getAiData() {
        return mAiData;
    }

    ControlConfig getControlConfig() {
        return mControlConfig;
    }

    public BigcarAttribute getBigCarData() {
        return mBigCarData;
    }
}
