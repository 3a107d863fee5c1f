/*
 * Loads the game's definition tables for cars, characters, bosses, shop items, mounts and model
 * resources from XML, and reads and writes the player's progress. The car, person, boss, shop and
 * player-info readers choose their source through isReadFromSD: they read from RECORD_SD_PATH plus
 * the relative file when the "readFrom" preference is "sd", and from the app assets otherwise.
 * Each reader is a streaming XmlPullParser loop. It creates an object on its start tag, fills it
 * from child tags, and appends it to a public static list on its end tag; the list is recreated at
 * START_DOCUMENT, so reading again replaces the old contents. Player progress starts from the
 * player XML and is saved in private app storage as a version int followed by Base64 of a
 * Java-serialized Info; loading reads that version into sSavedVersion before decoding the rest.
 */
package com.mz.racing.view2d.init2d;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Xml;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Res.LoadType;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.MountModelsSystem;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.util.ResourcePool;
import com.mz.racing.view2d.init2d.PlayerInfo.Info;
import com.mz.racing.view2d.skill.Skill;
import com.threed.jpct.SimpleVector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Static-only holder. Each ALL_* table stays null until its matching reader has run, and callers
 * depend on that order.
 */
public class Init {

    /**
     * Prefix joined directly to a relative record path when isReadFromSD is true, e.g.
     * RECORD_SD_PATH + "record/car.xml"; the trailing slash is the only separator between the two
     * parts.
     */
    public static final String RECORD_SD_PATH = "sdcard/examplestudio/car24/assets/";

    /**
     * Filled by ReadCar in document order and searched by id in getCarDefine, which throws while
     * this is still null.
     */
    public static List<Car> ALL_CAR;

    /**
     * Filled by ReadPerson in document order; each entry owns cloned copies of the attribute and
     * skill templates it gained.
     */
    public static List<Person> ALL_PERSON;

    /**
     * Filled by readShop, one entry per <item> element, in document order.
     */
    public static List<ShopItem> ALL_SHOP_ITEMS;

    /**
     * Filled by ReadBoss, one entry per <boss> element, each with its children, stages and
     * pickable items.
     */
    public static List<Boss> ALL_BOSS;

    /**
     * Mount definitions keyed by name, loaded once by ReadMount. ReadCar resolves each car's mount
     * names against this map.
     */
    public static Map<String, Mount> ALL_MOUNT;

    /**
     * Set to true by ReadModelResource once ResourcePool has parsed the models file; nothing in
     * this class sets it back to false.
     */
    public static boolean InitResourcePool =false;
    public static SimpleVector PERSON_OFFSET=SimpleVector.create(0f, 0f, 0f);

    public static boolean DontPauseBGMusic;

    /**
     * Paths relative to the assets root. The SD variant of each is RECORD_SD_PATH followed by the
     * same string.
     */
    public static final String RECORD_PLAYINFO_FILE = "record/player.xml";
    public static final String RECORD_CAR_FILE = "record/car.xml";
    public static final String RECORD_BULLET_INFO_FILE = "record/bullet.xml";
    public static final String RECORD_MAP_FILE = "record/map.xml";
    public static final String RECORD_CAR_BULLET_INFO_FILE = "record/carBullet.xml";
    public static final String RECORD_PERSON_FILE = "record/person.xml";
    public static final String RECORD_SHOP_FILE = "record/shop.xml";
    /**
     * A file name in the app's private storage, used by openFileInput/openFileOutput, not an asset
     * path.
     */
    public static final String RECORD_SAVING_FILE = "playerData";
    public static final String RECORD_BOSS_FILE = "record/boss.xml";
    /**
     * Passed to ResourcePool.parse rather than opened here, so the SD switch in this class does
     * not apply to it.
     */
    public static final String RECORD_MOUNTMODELS_FILE = "record/models.xml";
    public static final String DEFINE_LEVEL = "define/level_def.xml";

    /**
     * Builds the PlayerInfo singleton from the context; reload calls this again after
     * PlayerInfo.destroy to get a fresh instance.
     */
    public static void load(Context context) {
        PlayerInfo.createSingleton(context);
    }

    // 从Assets中读取用户数据.
    public static PlayerInfo.Info loadFromAssetsFile(Context context) {
        // Starts from a new Info; readPlayerInfo creates its car, map and character lists on
        // START_DOCUMENT, and fields whose tags are absent keep the Info defaults.
        PlayerInfo.Info info = new PlayerInfo.Info();

        // Any IO or parse failure is rethrown as a RuntimeException, so a malformed player XML
        // stops the caller instead of returning a partly filled Info.
        try {
            InputStream is;
            // The source is re-checked on every call, so changing the preference takes effect on
            // the next load.
            if (isReadFromSD(context)) {
                is = Res.loadFile(context, RECORD_SD_PATH
                        + RECORD_PLAYINFO_FILE, LoadType.SD);
            } else {
                is = context.getAssets().open(RECORD_PLAYINFO_FILE);
            }

            readPlayerInfo(is, info);
            is.close();
            return info;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // 从本地文件中读取用户数据.
    public static Info loadFromSavedFile(Context context) {
        // Stays null when there is no save or any step fails. The catch below also catches the
        // RuntimeException from loadInfoFromStream, so callers must handle a null result rather
        // than an exception.
        Info info = null;
        ZLog.d("DevX", "loadInfo0 " + info);
        try {
            // Throws FileNotFoundException on first run, before any save exists; that lands in the
            // catch and null is returned.
            FileInputStream in = context.openFileInput(RECORD_SAVING_FILE);
            File temp = context.getFileStreamPath(RECORD_SAVING_FILE);
            // The whole file length, including the 4-byte version header, becomes the read buffer
            // size. A 1204-byte file gives a 1204-byte buffer, of which at most 1200 bytes are
            // filled after the header is read.
            long length = temp.length();
            // A length of zero or less falls back to an 8000-byte buffer so the decoder still has
            // room to read.
            if (length <= 0) {
                length = 8000l;
            }
            info = loadInfoFromStream(context, in, length);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;
    }

    public static void ReadCar(Context context) {
        // car is the <car> element currently being built. Its child tags must appear between <car>
        // and </car>, or the setters below are called on null and the failure is rethrown.
        Car car = null;

        // Attribute templates collected from <attribute> blocks. A car's gain_attri only finds
        // templates that appear earlier in the document.
        ArrayList<CarAttribute> attributes = new ArrayList<CarAttribute>();
        CarAttribute attribute = null;

        try {
            InputStream is;
            if (isReadFromSD(context)) {
                is = Res.loadFile(context, RECORD_SD_PATH
                        + RECORD_CAR_FILE, LoadType.SD);
            } else {
                is = context.getAssets().open(RECORD_CAR_FILE);
            }
            // XML is read as UTF-8 no matter what encoding the stream declares in its header.
            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {

                    case XmlPullParser.START_DOCUMENT:
                        // Recreating the list here means a second ReadCar call replaces, rather
                        // than extends, the cars loaded before.
                        ALL_CAR = new ArrayList<Car>();
                        break;
                    case XmlPullParser.START_TAG:

                        // 将CarAttribute刷入Car中.
                        if ("attribute".equals(parser.getName())) {
                            // attri_type, attri_name and attri_level fill this object until
                            // </attribute> stores it in attributes.
                            attribute = new CarAttribute();

                        } else if ("attri_type".equals(parser.getName())) {
                            attribute.setType(parser.nextText());

                        } else if ("attri_name".equals(parser.getName())) {
                            attribute.setName(parser.nextText());

                        } else if ("attri_level".equals(parser.getName())) {
                            // Each attri_level tag appends one value, so the list index follows
                            // document order: the first tag is index 0.
                            attribute.getLevels().add(Float.parseFloat(parser.nextText()));

                        } else if ("car".equals(parser.getName())) {
                            car = new Car();

                        } else if ("id".equals(parser.getName())) {
                            car.setId(Integer.parseInt(parser.nextText()));

                        } else if ("grade".equals(parser.getName())) {
                            // valueOf needs the exact constant name of EGrade; any other text
                            // throws IllegalArgumentException, which ends the whole read.
                            car.grade = com.mz.racing.play.data.CarAttribute.EGrade.valueOf(parser.nextText());

                        } else if ("img".equals(parser.getName())) {
                            // Resolves a drawable name to its resource id; getIdentifier returns 0
                            // when no such drawable exists, and that 0 is stored.
                            int id = context.getResources().getIdentifier(parser.nextText(),
                                    "drawable", context.getPackageName());
                            car.setImg(id);

                        } else if ("max_speed".equals(parser.getName())) {
                            car.setMax_speed(Float.parseFloat(parser.nextText()));

                        } else if ("acceleration".equals(parser.getName())) {
                            car.setAcceleration(Float.parseFloat(parser.nextText()));

                        } else if ("control".equals(parser.getName())) {
                            car.setControl(Float.parseFloat(parser.nextText()));

                        } else if ("price".equals(parser.getName())) {
                            car.setPrice(Integer.parseInt(parser.nextText()));

                        } else if ("name".equals(parser.getName())) {
                            // Stores the string resource id, not the text, so the display name is
                            // looked up later from resources.
                            int name = context.getResources().getIdentifier(parser.nextText(),
                                    "string", context.getPackageName());
                            car.setName(name);

                        } else if ("unlock_cups".equals(parser.getName())) {
                            car.setUnlockCups(Integer.parseInt(parser.nextText()));

                        } else if ("unlock_mapid".equals(parser.getName())) {
                            car.setUnlockMaps(Integer.parseInt(parser.nextText()));
                        } else if ("unlock_mapindex".equals(parser.getName())) {
                            car.setUnlockMapIndex(Integer.parseInt(parser.nextText()));
                        } else if ("unlockcar_of_maps".equals(parser.getName())) {
                            car.setUnlockofMaps(Boolean.parseBoolean(parser.nextText()));
                        } else if ("price_rmb".equals(parser.getName())) {
                            car.setPriceRmb(Integer.parseInt(parser.nextText()));
                        } else if ("price_diamond".equals(parser.getName())) {
                            car.setPriceDiamond(Integer.parseInt(parser.nextText()));
                        } else if ("enhance_price".equals(parser.getName())) {
                            car.setEnhancePrice(Integer.parseInt(parser.nextText()));
                        } else if ("enhance_rmb".equals(parser.getName())) {
                            car.setEnhanceRmb(Integer.parseInt(parser.nextText()));
                        } else if ("enhance_diamond".equals(parser.getName())) {
                            car.setEnhanceDiamond(Integer.parseInt(parser.nextText()));
                        } else if ("power".equals(parser.getName())) {
                            car.setPower(Integer.parseInt(parser.nextText()));
                        } else if ("power_enchanced".equals(parser.getName())) {
                            car.setPowerEnchanced(Integer.parseInt(parser.nextText()));
                        } else if ("fragment".equals(parser.getName())) {
                            // Fragments are numbered from 1 in the XML but stored by 0-based
                            // index: <fragment>3</fragment> marks index 2.
                            int id = Integer.parseInt(parser.nextText());
                            car.setFragment(id - 1, true);
                        } else if ("num_children".equals(parser.getName())) {
                            // num_children must come before any <child> tag. It sizes the array,
                            // whose slots stay null until child tags fill them.
                            car.num_children = Integer.parseInt(parser.nextText());
                            car.children = new Car.Child[car.num_children];
                        } else if ("model_name".equals(parser.getName())) {
                            car.model_name = parser.nextText();
                        } else if ("texture_name".equals(parser.getName())) {
                            car.texture_name = parser.nextText();
                        } else if ("child".equals(parser.getName())) {
                            // Each <child> fills the first empty slot. Once all num_children slots
                            // are used, further <child> tags are ignored.
                            for (int i = 0; i < car.children.length; i++) {
                                if (car.children[i] == null) {
                                    car.children[i] = car.new Child();
                                    break;
                                }
                            }
                        } else if ("child_model_name".equals(parser.getName())) {
                            // child_* tags apply to the most recently created child: the scan
                            // stops at the first null slot. With 3 slots and 2 children, temp is
                            // children[1].
                            Car.Child temp = null;
                            for (int i = 0; i < car.children.length; i++) {
                                if (car.children[i] == null) {
                                    break;
                                }

                                temp = car.children[i];
                            }

                            // With no child created yet, the value is not read; the loop's next()
                            // then steps over its text.
                            if (temp != null) {
                                temp.model_name = parser.nextText();
                            }
                        } else if ("child_texture_name".equals(parser.getName())) {
                            Car.Child temp = null;
                            for (int i = 0; i < car.children.length; i++) {
                                if (car.children[i] == null) {
                                    break;
                                }

                                temp = car.children[i];
                            }

                            if (temp != null) {
                                temp.texture_name = parser.nextText();
                            }
                        } else if ("child_bind_to_bone".equals(parser.getName())) {
                            Car.Child temp = null;
                            for (int i = 0; i < car.children.length; i++) {
                                if (car.children[i] == null) {
                                    break;
                                }

                                temp = car.children[i];
                            }

                            if (temp != null) {
                                temp.bind_to_bone = parser.nextText();
                            }
                        } else if ("num_mounts".equals(parser.getName())) {
                            // do nothing.
                        } else if ("mounts".equals(parser.getName())) {
                            // Keyed by item type, so a second mount of the same type replaces the
                            // first on this car.
                            if (car.mounts == null) car.mounts = new HashMap<EItemType, Mount>();
                            // nextTag moves to the first child element. Each child's text is taken
                            // as a mount name until the </mounts> END_TAG ends the loop, so these
                            // children must hold text only.
                            int event2 = parser.nextTag();
                            while (event2 != XmlPullParser.END_TAG) {
                                String name = parser.nextText();

                                // Loads the mount table on first use only; later calls return at
                                // once because ALL_MOUNT is already set.
                                Init.ReadMount(context);
                                Mount mount = Init.ALL_MOUNT.get(name);
                                if (mount == null) {
                                    // An unknown mount name is logged and skipped, and the car is
                                    // still added.
                                    ZLog.d("Error", "DevX.Init.ReadCar. Cannot find mount: " + name);
                                } else {
                                    car.mounts.put(mount.type, mount);
                                }

                                event2 = parser.nextTag();
                            }

                        } else if ("mountType".equals(parser.getName())) {
                            // do nothing.
                        } else if ("mountName".equals(parser.getName())) {
                            // do nothing.
                        } else if ("gain_attri".equals(parser.getName())) {
                            // Looks up an attribute template by name; the first match wins, and
                            // its type picks which level list the car receives.
                            String name = parser.nextText();

                            for (CarAttribute atti : attributes) {
                                if (name.equals(atti.getName())) {
                                    String type = atti.getType();

                                    if ("en_cost".equals(type)) {
                                        car.setEnCostLevels(atti.getLevels());

                                    } else if ("max_speed".equals(type)) {
                                        car.setEnMaxSpeedLevels(atti.getLevels());

                                    } else if ("acc".equals(type)) {
                                        car.setEnAccLevels(atti.getLevels());

                                    } else if ("rotate_speed".equals(type)) {
                                        car.setEnRotateSpeedLevels(atti.getLevels());

                                    } else if ("grivaty_level".equals(type)) {
                                        car.setGrivatyLevels(atti.getLevels());
                                    }

                                    break;
                                }
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        // 保存CarAttribute到attributes中.
                        if ("attribute".equals(parser.getName())) {
                            // Commits the finished template. This END_TAG is reached only because
                            // the <attribute> start tag does not call nextText.
                            attributes.add(attribute);
                            attribute = null;

                        } else if ("car".equals(parser.getName())) {
                            // Commits the car. Leaf tags read with nextText already consumed their
                            // END_TAG, so only container elements reach this switch.
                            ALL_CAR.add(car);
                            car = null;
                        }

                        break;
                }
                // After nextText the parser sits on the element's END_TAG, and this next() moves
                // past it without the switch seeing it.
                event = parser.next();
            }

            is.close();

        } catch (Exception e) {

            // Any failure, including a parse error or a tag that appears outside its parent
            // element, aborts the read, and ALL_CAR keeps whatever was added before it.
            throw new RuntimeException(e);
        }
    }

    public static void ReadPerson(Context context) {
        // Same build-then-commit pattern as ReadCar: a person is filled between <person> and
        // </person> and added on the end tag.
        Person person = null;

        // Attribute and skill templates. gain_attri and gain_skill look these up by name, so
        // templates must appear earlier in the file than the persons that use them.
        ArrayList<PersonAttribute> attributes = new ArrayList<PersonAttribute>();
        PersonAttribute attri = null;

        ArrayList<PersonSkill> skills = new ArrayList<PersonSkill>();
        PersonSkill skill = null;

        try {
            InputStream is;
            if (isReadFromSD(context)) {
                is = Res.loadFile(context, RECORD_SD_PATH
                        + RECORD_PERSON_FILE, LoadType.SD);
            } else {
                is = context.getAssets().open(RECORD_PERSON_FILE);
            }

            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {

                switch (event) {

                    case XmlPullParser.START_DOCUMENT:
                        // Recreated per read, so calling ReadPerson again replaces the list.
                        ALL_PERSON = new ArrayList<Person>();
                        break;
                    case XmlPullParser.START_TAG:

                        // 将PersonAttribute刷入Person中
                        if ("attribute".equals(parser.getName())) {
                            // attri_name, attri_desc and attri_level fill this until </attribute>
                            // stores it as a template.
                            attri = new PersonAttribute();

                        } else if ("attri_name".equals(parser.getName())) {
                            attri.setName(parser.nextText());

                        } else if ("attri_desc".equals(parser.getName())) {
                            attri.setDesc(parser.nextText());

                        } else if ("attri_level".equals(parser.getName())) {
                            // Levels are appended in document order.
                            attri.getLevels().add(Float.parseFloat(parser.nextText()));

                            // 将PersonSkill刷入Person中
                        } else if ("skill".equals(parser.getName())) {
                            // skill_name, skill_desc, skill_level and skill_img fill this until
                            // </skill> stores it as a template.
                            skill = new PersonSkill();

                        } else if ("skill_name".equals(parser.getName())) {
                            skill.setName(parser.nextText());

                        } else if ("skill_desc".equals(parser.getName())) {
                            skill.setDesc(parser.nextText());

                        } else if ("skill_level".equals(parser.getName())) {
                            skill.setLevel(Integer.parseInt(parser.nextText()));

                        } else if ("skill_img".equals(parser.getName())) {
                            // Drawable name to resource id; an unknown name gives 0.
                            int id = context.getResources().getIdentifier(parser.nextText(),
                                    "drawable", context.getPackageName());
                            skill.setImg(id);

                            // 获得Person信息
                        } else if ("person".equals(parser.getName())) {
                            person = new Person();

                        } else if ("person_id".equals(parser.getName())) {
                            person.setId(Integer.parseInt(parser.nextText()));

                        } else if ("person_name".equals(parser.getName())) {
                            // Stored as a string resource id rather than the text itself.
                            int name = context.getResources().getIdentifier(parser.nextText(),
                                    "string", context.getPackageName());
                            person.setName(name);

                        } else if ("person_avatar".equals(parser.getName())) {
                            // The avatar drawable name becomes its resource id, or 0 if no such
                            // drawable exists.
                            int avatar = context.getResources().getIdentifier(parser.nextText(),
                                    "drawable", context.getPackageName());
                            person.setAvatar(avatar);

                        } else if ("person_model".equals(parser.getName())) {
                            person.setModel(parser.nextText());

                        } else if ("person_texture".equals(parser.getName())) {
                            person.setTexture(parser.nextText());

                        } else if ("person_price".equals(parser.getName())) {
                            person.setPrice(Integer.parseInt(parser.nextText()));
                        } else if ("person_unlock_map".equals(parser.getName())) {
                            person.setUnlockMap(Integer.parseInt(parser.nextText()));
                        } else if ("person_lock_desc".equals(parser.getName())) {
                            person.setLockDesc(parser.nextText());

                        } else if ("gain_attri".equals(parser.getName())) {
                            String name = parser.nextText();

                            for (PersonAttribute atti : attributes) {
                                if (atti.getName().equals(name)) {
                                    // Adds a clone rather than the template, so changes to one
                                    // person's attribute do not reach other persons or the
                                    // template.
                                    person.getAttributes().add(atti.clone());
                                    break;
                                }
                            }
                        } else if ("gain_skill".equals(parser.getName())) {
                            String name = parser.nextText();

                            for (PersonSkill sk : skills) {
                                if (sk.getName().equals(name)) {
                                    // Skills are cloned the same way; a name with no earlier
                                    // template adds nothing.
                                    person.getSkills().add(sk.clone());
                                    break;
                                }
                            }
                        } else if ("person_level".equals(parser.getName())) {
                            // Each person_level tag appends one entry in document order.
                            person.getLevels().add(Integer.parseInt(parser.nextText()));
                        }

                        break;

                    case XmlPullParser.END_TAG:

                        if ("attribute".equals(parser.getName())) {
                            // Commits the template. These END_TAG branches fire only for container
                            // elements, whose start tags do not call nextText.
                            attributes.add(attri);
                            attri = null;

                        } else if ("skill".equals(parser.getName())) {
                            skills.add(skill);
                            skill = null;

                        } else if ("person".equals(parser.getName())) {
                            // Commits the person and clears the builder for the next <person>.
                            ALL_PERSON.add(person);
                            person = null;
                        }

                        break;
                }
                event = parser.next();
            }

            is.close();

        } catch (Exception e) {

            // Any parse or lookup failure aborts the read with a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static void ReadBoss(Context context) {
        // Builders for nested elements. A skill is built between <stage_skill> and </stage_skill>
        // and then attached to the current stage; a conversation is built between <stage_conv> and
        // </stage_conv>.
        Boss.SkillAttribute skillAtti = null;
        Boss.ConvAttribute convAtti = null;
        Boss.ItemToPick item = null;

        // The boss being built; every other tag below writes into it, so they must appear inside
        // <boss>.
        Boss boss = null;
        try {
            InputStream is;
            if (isReadFromSD(context)) {
                is = Res.loadFile(context, RECORD_SD_PATH
                        + RECORD_BOSS_FILE, LoadType.SD);
            } else {
                is = context.getAssets().open(RECORD_BOSS_FILE);
            }

            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:

                        // Recreated per read, so calling ReadBoss again replaces the list.
                        ALL_BOSS = new ArrayList<Boss>();
                        break;

                    case XmlPullParser.START_TAG:
                        if ("boss".equals(parser.getName())) {
                            boss = new Boss();

                        } else if ("name".equals(parser.getName())) {
                            boss.setName(parser.nextText());

                        } else if ("ai".equals(parser.getName())) {
                            boss.setAi(parser.nextText());

                        } else if ("hp".equals(parser.getName())) {
                            boss.setHp(Float.parseFloat(parser.nextText()));

                        } else if ("model_name".equals(parser.getName())) {
                            boss.setModelName(parser.nextText());

                        } else if ("texture_name".equals(parser.getName())) {
                            boss.setTextureName(parser.nextText());

                        } else if ("model_alpha".equals(parser.getName())) {
                            boss.setModelAlpha(Boolean.parseBoolean(parser.nextText()));
                        } else if ("scale".equals(parser.getName())) {
                            boss.setScale(Float.parseFloat(parser.nextText()));
                        } else if ("load_npc".equals(parser.getName())) {
                            boss.setLoadNpc(Integer.parseInt(parser.nextText()));
                        } else if ("load_civilian".equals(parser.getName())) {
                            boss.setLoadCivilian(Integer.parseInt(parser.nextText()));
                        } else if ("num_children".equals(parser.getName())) {
                            // Must come before any <child>: it sizes the children array, and its
                            // slots stay null until filled.
                            boss.setNumChildren(Integer.parseInt(parser.nextText()));
                            boss.setChildren(new Boss.Child[boss.getNumChildren()]);
                        } else if ("child".equals(parser.getName())) {
                            for (int i = 0; i < boss.getChildren().length; i++) {
                                if (boss.getChildren()[i] == null) {
                                    // Fills the first empty slot; surplus <child> tags beyond
                                    // num_children are ignored.
                                    boss.getChildren()[i] = boss.new Child();
                                    break;
                                }
                            }
                        } else if ("child_model_name".equals(parser.getName())) {
                            // child_* tags target the last created child, found by scanning up to
                            // the first null slot.
                            Boss.Child temp = null;
                            for (int i = 0; i < boss.getChildren().length; i++) {
                                if (boss.getChildren()[i] == null) {
                                    break;
                                }

                                temp = boss.getChildren()[i];
                            }

                            if (temp != null) {
                                temp.mModelName = parser.nextText();
                            }
                        } else if ("child_name".equals(parser.getName())) {
                            Boss.Child temp = null;
                            for (int i = 0; i < boss.getChildren().length; i++) {
                                if (boss.getChildren()[i] == null) {
                                    break;
                                }

                                temp = boss.getChildren()[i];
                            }

                            if (temp != null) {
                                temp.mName = parser.nextText();
                            }

                        } else if ("child_texture_name".equals(parser.getName())) {
                            Boss.Child temp = null;
                            for (int i = 0; i < boss.getChildren().length; i++) {
                                if (boss.getChildren()[i] == null) {
                                    break;
                                }

                                temp = boss.getChildren()[i];
                            }

                            if (temp != null) {
                                temp.mTextureName = parser.nextText();
                            }
                        } else if ("child_bind_to_bone".equals(parser.getName())) {
                            Boss.Child temp = null;
                            for (int i = 0; i < boss.getChildren().length; i++) {
                                if (boss.getChildren()[i] == null) {
                                    break;
                                }

                                temp = boss.getChildren()[i];
                            }

                            if (temp != null) {
                                temp.mBindToBone = parser.nextText();
                            }
                        } else if ("num_stages".equals(parser.getName())) {
                            // num_stages must come before any <stage>, because it sizes the stages
                            // array.
                            boss.setNumStages(Integer.parseInt(parser.nextText()));
                            boss.setStages(new Boss.Stage[boss.getNumStages()]);
                        } else if ("stage".equals(parser.getName())) {
                            for (int i = 0; i < boss.getStages().length; i++) {
                                if (boss.getStages()[i] == null) {
                                    // Each <stage> fills the first empty stage slot, so stage
                                    // order follows document order.
                                    boss.getStages()[i] = boss.new Stage();
                                    break;
                                }
                            }
                        } else if ("stage_style".equals(parser.getName())) {
                            // stage_* values go to the last created stage. With no stage yet, the
                            // value is left unread and stepped over.
                            Boss.Stage temp = null;
                            for (int i = 0; i < boss.getStages().length; i++) {
                                if (boss.getStages()[i] == null) {
                                    break;
                                }

                                temp = boss.getStages()[i];
                            }
                            if (temp != null) {
                                temp.mStyle = parser.nextText();
                            }
                        } else if ("stage_id".equals(parser.getName())) {
                            Boss.Stage temp = null;
                            for (int i = 0; i < boss.getStages().length; i++) {
                                if (boss.getStages()[i] == null) {
                                    break;
                                }

                                temp = boss.getStages()[i];
                            }
                            if (temp != null) {
                                temp.mId = Integer.parseInt(parser.nextText());
                            }
                        } else if ("skill_use_cold_down".equals(parser.getName())) {
                            Boss.Stage temp = null;
                            for (int i = 0; i < boss.getStages().length; i++) {
                                if (boss.getStages()[i] == null) {
                                    break;
                                }

                                temp = boss.getStages()[i];
                            }
                            if (temp != null) {
                                // Parsed as a long, with no unit conversion here.
                                temp.mUseSkillColdDown = Long.parseLong(parser.nextText());
                            }
                        } else if ("stage_skill".equals(parser.getName())) {
                            // Starts a skill definition; the skill_* tags below fill it until
                            // </stage_skill> attaches it to the current stage.
                            skillAtti = new Boss.SkillAttribute();
                        } else if ("skill_name".equals(parser.getName())) {
                            skillAtti.mSkillName = parser.nextText();
                        } else if ("skill_fire_time".equals(parser.getName())) {
                            skillAtti.mFireTime = Long.parseLong(parser.nextText());
                        } else if ("stage_conv".equals(parser.getName())) {
                            // Starts a conversation; map_id, model_id and conversation fill it
                            // until </stage_conv>.
                            convAtti = new Boss.ConvAttribute();
                        } else if ("map_id".equals(parser.getName())) {
                            convAtti.mMapId = Integer.parseInt(parser.nextText());
                        } else if ("model_id".equals(parser.getName())) {
                            convAtti.mModelId = Integer.parseInt(parser.nextText());
                        } else if ("conversation".equals(parser.getName())) {
                            convAtti.mConversation = parser.nextText();
                        } else if ("skill_cool_down_time".equals(parser.getName())) {
                            // Written to the open skill builder, so this tag must sit inside
                            // <stage_skill>.
                            skillAtti.mCoolDownTime = Long.parseLong(parser.nextText());
                        } else if ("stage_hp".equals(parser.getName())) {
                            // stage_hp goes to the last created stage, parsed as an int.
                            Boss.Stage temp = null;
                            for (int i = 0; i < boss.getStages().length; i++) {
                                if (boss.getStages()[i] == null) {
                                    break;
                                }

                                temp = boss.getStages()[i];
                            }
                            if (temp != null) {
                                temp.mHp = Integer.parseInt(parser.nextText());
                            }
                        } else if ("skill_texture_name".equals(parser.getName())) {
                            skillAtti.mSkillTextureName = parser.nextText();
                        } else if ("skill_model_name".equals(parser.getName())) {
                            skillAtti.mSkillModelName = parser.nextText();
                        } else if ("skill_bones_name_01".equals(parser.getName())) {
                            // Both bone tags append to the same list, so bone order is document
                            // order, not tag number.
                            skillAtti.mSkillBoneNames.add(parser.nextText());
                        } else if ("skill_bones_name_02".equals(parser.getName())) {
                            skillAtti.mSkillBoneNames.add(parser.nextText());
                        } else if ("skill_used_boss_defult".equals(parser.getName())) {
                            skillAtti.mdefultBoss = Boolean.parseBoolean(parser.nextText());
                        } else if ("skill_laser_color".equals(parser.getName())) {
                            skillAtti.mLaserColor = parser.nextText();
                        } else if ("item_num".equals(parser.getName())) {
                            // item_num must precede the items, because it sizes the pickable-item
                            // array.
                            boss.setNumItem(Integer.parseInt(parser.nextText()));
                            boss.setItemsToPick(new Boss.ItemToPick[boss.getNumItem()]);
                        } else if ("item_name".equals(parser.getName())) {
                            // item_name starts an item. Only the following Percent tag places it,
                            // so an item_name with no Percent is never stored.
                            item = new Boss.ItemToPick();
                            item.mItemName = parser.nextText();
                        } else if ("Percent".equals(parser.getName())) {
                            item.mPercent = Float.parseFloat(parser.nextText());
                            // Puts the item in the first empty slot; items past item_num are
                            // dropped.
                            for (int i = 0; i < boss.getNumItem(); i++) {
                                if (boss.getItemsToPick()[i] == null) {
                                    boss.getItemsToPick()[i] = item;
                                    break;
                                }
                            }
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        // Commits the boss. The stage_skill and stage_conv checks below are
                        // separate ifs, not else branches, so every END_TAG is tested against all
                        // three names.
                        if ("boss".equals(parser.getName())) {
                            ALL_BOSS.add(boss);
                            boss = null;
                        }
                        // Attaches the skill to the last created stage, keyed by skill name, so a
                        // repeated name in one stage keeps only the later skill.
                        if ("stage_skill".equals(parser.getName())) {
                            Boss.Stage temp = null;
                            for (int i = 0; i < boss.getStages().length; i++) {
                                if (boss.getStages()[i] == null) {
                                    break;
                                }

                                temp = boss.getStages()[i];
                            }

                            if (temp != null) {
                                temp.mSkills.put(skillAtti.mSkillName, skillAtti);
                                skillAtti = null;
                            }
                        }
                        // Conversations are appended to the last created stage in document order.
                        if ("stage_conv".equals(parser.getName())) {
                            Boss.Stage temp = null;
                            for (int i = 0; i < boss.getStages().length; i++) {
                                if (boss.getStages()[i] == null) {
                                    break;
                                }

                                temp = boss.getStages()[i];
                            }

                            if (temp != null) {
                                temp.mConvs.add(convAtti);
                                convAtti = null;
                            }
                        }
                        break;
                }
                event = parser.next();
            }
            is.close();
        } catch (Exception e) {
            // Any failure aborts the read with a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Model resources are parsed by ResourcePool; the flag below records that this has been done.
     */
    public static void ReadModelResource(Context context) {
        ResourcePool.getInstance().parse(RECORD_MOUNTMODELS_FILE, context);
        InitResourcePool = true;
    }

    public static void ReadMount(Context context) {
        // Loaded once and then reused. The path is fixed, and this method does not consult
        // isReadFromSD.
        if (ALL_MOUNT == null) {
            ALL_MOUNT = MountModelsSystem.readMountDefine(context, "record/mount.xml");
        }
    }

    public static void readShop(Context context) {
        // One ShopItem is built per <item> element and committed on </item>.
        ShopItem item = null;

        try {
            InputStream is;
            if (isReadFromSD(context)) {
                is = Res.loadFile(context, RECORD_SD_PATH
                        + RECORD_SHOP_FILE, LoadType.SD);
            } else {
                is = context.getAssets().open(RECORD_SHOP_FILE);
            }

            XmlPullParser parser = android.util.Xml.newPullParser();
            parser.setInput(is, "utf-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        // Recreated per read, so calling readShop again replaces the list.
                        ALL_SHOP_ITEMS = new ArrayList<ShopItem>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("item".equals(parser.getName())) {
                            // The tags below fill this item, so they must appear inside <item>.
                            item = new ShopItem();

                        } else if ("name".equals(parser.getName())) {
                            item.setName(parser.nextText());

                        } else if ("missle".equals(parser.getName())) {
                            item.setMissle(Integer.parseInt(parser.nextText()));

                        } else if ("mine".equals(parser.getName())) {
                            item.setMine(Integer.parseInt(parser.nextText()));

                        } else if ("speedup".equals(parser.getName())) {
                            item.setSpeedup(Integer.parseInt(parser.nextText()));

                        } else if ("defense".equals(parser.getName())) {
                            item.setDefense(Integer.parseInt(parser.nextText()));

                        } else if ("big".equals(parser.getName())) {
                            item.setBig(Integer.parseInt(parser.nextText()));

                        } else if ("cup".equals(parser.getName())) {
                            item.setCup(Integer.parseInt(parser.nextText()));

                        } else if ("diamond".equals(parser.getName())) {
                            item.setDiamond(Integer.parseInt(parser.nextText()));

                        } else if ("gold".equals(parser.getName())) {
                            item.setGold(Integer.parseInt(parser.nextText()));

                        } else if ("item_id".equals(parser.getName())) {
                            // All numeric shop fields are parsed as int; non-numeric text throws
                            // and aborts the read.
                            item.setItemId(Integer.parseInt(parser.nextText()));

                        } else if ("cost_rmb".equals(parser.getName())) {
                            item.setCostRmb(Integer.parseInt(parser.nextText()));
                        } else if ("cost_diamond".equals(parser.getName())) {
                            item.setCostDiamond(Integer.parseInt(parser.nextText()));
                        } else if ("cost_gold".equals(parser.getName())) {
                            item.setCostGold(Integer.parseInt(parser.nextText()));
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        if ("item".equals(parser.getName())) {
                            // Commits the item; only container END_TAGs reach this switch.
                            ALL_SHOP_ITEMS.add(item);
                            item = null;
                        }

                        break;
                }
                event = parser.next();
            }
            is.close();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Drops the current PlayerInfo singleton and builds a new one.
     */
    public static void reload(Context context) {
        PlayerInfo.destroy();
        load(context);
    }

    /**
     * Save at local file defined in Android.
     */
    public static void save(Context context) {
        // Writes the PlayerInfo singleton's save copy. The file holds a 4-byte big-endian version
        // ordinal followed by Base64 text of the serialized Info.
        try {
            ByteArrayOutputStream byteInfo = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteInfo);
            // createInstanceForSave gives the object actually serialized, so only what it copies
            // is persisted.
            Info si = PlayerInfo.getInstance().createInstanceForSave();
            out.writeObject(si);

            byte[] data = byteInfo.toByteArray();
            // DEFAULT flags insert line breaks in the Base64 text; the decoder in
            // loadInfoFromStream uses the same flags.
            data = Base64.encode(data, Base64.DEFAULT);

            // MODE_PRIVATE replaces any earlier save rather than appending to it.
            FileOutputStream fi = context.openFileOutput(RECORD_SAVING_FILE, Context.MODE_PRIVATE);
            DataOutputStream dOut = new DataOutputStream(fi);
            // With sCurrentVersion set to EVersion_1_10, its ordinal 1 is written as the bytes 00
            // 00 00 01.
            dOut.writeInt(sCurrentVersion.ordinal());
            dOut.write(data);
            dOut.close();

            fi.close();
            out.close();
            byteInfo.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The original exception is only printed; callers receive a RuntimeException with a
            // fixed message and no cause.
            throw new RuntimeException("this is erro");
        }
    }

    /**
     * Save the given info at local file defined in Android.
     */
    public static void save(Context context, Info info) {
        // Same file layout as save(Context), but it serializes the given Info instead of the
        // singleton.
        try {
            ByteArrayOutputStream byteInfo = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteInfo);
            Info si = info.createInstanceForSave();
            out.writeObject(si);

            byte[] data = byteInfo.toByteArray();
            data = Base64.encode(data, Base64.DEFAULT);

            FileOutputStream fi = context.openFileOutput(RECORD_SAVING_FILE, Context.MODE_PRIVATE);
            DataOutputStream dOut = new DataOutputStream(fi);
            dOut.writeInt(sCurrentVersion.ordinal());
            dOut.write(data);
            dOut.close();

            fi.close();
            out.close();
            byteInfo.close();
        } catch (Exception e) {
            // Unlike save(Context), this keeps the original exception as the cause.
            throw new RuntimeException(e);
        }
    }

    /**
     * Reverses save: reads the version int first, then Base64-decodes and deserializes the rest
     * into an Info.
     */
    private static Info loadInfoFromStream(Context con, InputStream in, long length) {
        ZLog.d("DevX", "loadInfoFromStream0 " + length);
        Info si = null;
        try {

            DataInputStream dIn = new DataInputStream(in);
            // The version is stored in sSavedVersion before the payload is decoded, so it reflects
            // the last file read even when decoding then fails. An ordinal outside EVersion
            // throws, and the exception is wrapped.
            sSavedVersion = EVersion.values()[dIn.readInt()];
            ZLog.d("DevX", "Log.version." + sSavedVersion);
            // length comes from the caller and includes the 4 header bytes, so the buffer has room
            // for the whole payload.
            byte[] infoFile = new byte[(int) length];
            // A single read call. Only the bytes it reports are decoded, which is why readByte,
            // not the buffer size, bounds the decode below.
            long readByte = dIn.read(infoFile);

            // An empty payload after the header leaves si null, so null is returned instead of
            // throwing.
            if (readByte > 0) {
                infoFile = Base64.decode(infoFile, 0, (int) readByte, Base64.DEFAULT);
                ByteArrayInputStream bin = new ByteArrayInputStream(infoFile);
                ObjectInputStream pout = new ObjectInputStream(bin);
                si = (Info) pout.readObject();
                pout.close();
                bin.close();
                // Runs on every Info that decoded successfully, before it is returned.
                si.transfer();
            }
            dIn.close();
        } catch (Exception e) {
            // Any decode or class error becomes a RuntimeException. loadFromSavedFile catches it
            // and returns null.
            throw new RuntimeException(e);
        }

        return si;
    }

    // 读取用户数据的方法.
    private static void readPlayerInfo(InputStream is, Info info)
            throws Exception {
        ZLog.d("DevX", "Read player info.");
        MapSave mapSave = null;
        ModelSave modelSave = null;

        XmlPullParser parser = android.util.Xml.newPullParser();
        parser.setInput(is, "utf-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {

                case XmlPullParser.START_DOCUMENT:
                    // The list fields are created when the document starts, so a file without car,
                    // map or hero tags still yields empty, non-null lists.
                    info.mCarInfos = new ArrayList<Info.CarInfo>();
                    info.map = new ArrayList<MapSave>();
                    info.mCharacters = new ArrayList<Info.CharacterInfo>();
                    break;

                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    Debug.assertNotNull(name);
                    if ("money".equals(name)) {
                        info.setGold(Integer.parseInt(parser.nextText()));
                    } else if ("cup".equals(name)) {
                        info.setCup(Integer.parseInt(parser.nextText()));
                    } else if ("buynewplayergift".equals(name)) {
                        info.setBuyNewPlayerGift(Integer.parseInt(parser.nextText()));
                    } else if ("car".equals(parser.getName())) {
                        // The id attribute is required, since parseInt on a missing value throws.
                        // owned and buyable are parsed with false as the fallback.
                        int id = Integer.parseInt(parser.getAttributeValue(null, "id"));
                        boolean owned = GameInterface.parseBoolean(parser.getAttributeValue(null, "owned"), false);
                        boolean buyable = GameInterface.parseBoolean(parser.getAttributeValue(null, "buyable"), false);
                        info.mCarInfos.add(info.new CarInfo(id, owned, buyable));
                    } else if ("hero".equals(parser.getName())) {
                        int id = Integer.parseInt(parser.getAttributeValue(null, "id"));
                        boolean owned = GameInterface.parseBoolean(parser.getAttributeValue(null, "owned"), false);
                        boolean buyable = GameInterface.parseBoolean(parser.getAttributeValue(null, "buyable"), false);
                        info.mCharacters.add(info.new CharacterInfo(id, owned, buyable));
                    } else if ("map".equals(parser.getName())) {
                        mapSave = new MapSave();
                        // The map id is taken from the element's first attribute by position, not
                        // by name; the model list is given an initial capacity of 9.
                        mapSave.setMapid(Integer.parseInt(parser.getAttributeValue(0)));
                        mapSave.setModelList(new ArrayList<ModelSave>(9));
                    } else if ("model".equals(parser.getName())) {
                        modelSave = new ModelSave();
                        // The model index is likewise the first attribute; each model gets a
                        // 3-slot success-task array.
                        modelSave.setModelIndex(Integer.parseInt(parser.getAttributeValue(0)));
                        modelSave.setSuccessTaskId(new int[3]);
                    } else if ("voice".equals(parser.getName())) {

                        info.isVoiceEnable = Boolean.parseBoolean(parser.nextText());

                    } else if ("vibrate".equals(parser.getName())) {
                        info.isVibEnable = Boolean.parseBoolean(parser.nextText());

                    } else if ("OperationMode".equals(parser.getName())) {
                        info.OperationMode = Integer.parseInt(parser.nextText());
                    } else if ("carindex".equals(parser.getName())) {

                        info.CAR_ID = Integer.parseInt(parser.nextText());

                    } else if ("hero_index".equals(parser.getName())) {

                        info.PERSON_ID = Integer.parseInt(parser.nextText());

                    } else if ("mapindex".equals(parser.getName())) {

                        info.MAP_ID = Integer.parseInt(parser.nextText());

                    } else if ("modelindex".equals(parser.getName())) {

                        info.MAP_ID_INDEX = Integer.parseInt(parser.nextText());

                    } else if ("guide".equals(parser.getName())) {

                        // Maps the flag to a progress number: "true" gives 4, and anything else,
                        // including "false", gives 1000.
                        info.mGuideProgress = Boolean.parseBoolean(parser.nextText())
                                ? 4 : 1000;

                    } else if ("goldguide".equals(parser.getName())) {

                        info.mGoldGuide = Boolean.parseBoolean(parser.nextText());

                    } else if ("boss_guid_bullte".equals(parser.getName())) {

                        info.mGuidBossBullet = Boolean.parseBoolean(parser.nextText());

                    } else if ("boss_guid_skill".equals(parser.getName())) {

                        info.mGuidBossSkill = Boolean.parseBoolean(parser.nextText());

                    } else if ("newplayergift".equals(parser.getName())) {

                        info.mNewPlayerGift = Boolean.parseBoolean(parser.nextText());

                    } else if ("lastlogindate".equals(parser.getName())) {

                        info.mLastLoginDate = Long.parseLong(parser.nextText());

                    } else if ("lastrewarddate".equals(parser.getName())) {

                        info.mLastRewardDate = Long.parseLong(parser.nextText());

                    } else if (parseSkillLv(parser, info)) {
                        // skill level tag already consumed.
                    } else if ("sharewxdate".equals(parser.getName())) {

                        info.mShareWxDate = Long.parseLong(parser.nextText());

                    } else if ("thirdInstruction".equals(parser.getName())) {

                        info.thirdInstruction = Boolean.parseBoolean(parser.nextText());
                    } else if ("lastrefreshdate".equals(parser.getName())) {

                        info.mLastRefreshDate = Long.parseLong(parser.nextText());

                    } else if ("isfirstchallgeboss".equals(parser.getName())) {

                        info.IS_FIRST_CHALLGE_BOSS = Boolean.parseBoolean(parser.nextText());

                    }

                    break;

                case XmlPullParser.END_TAG:

                    // A model is added on </model> to the current map, so <model> must sit inside
                    // <map>. This works because neither start tag calls nextText.
                    if ("model".equals(parser.getName())) {
                        mapSave.getModelList().add(modelSave);
                        modelSave = null;
                    }
                    if ("map".equals(parser.getName())) {
                        // The finished map is committed after its models have been added.
                        info.map.add(mapSave);
                        mapSave = null;
                    }
                    break;

            }
            event = parser.next();
        }
    }

    /**
     * Compares the current tag name with the name of each skill index in info.skillTree. On the
     * first match it reads the text as an int level, stores it, and returns true; otherwise it
     * reads nothing and returns false.
     */
    private static boolean parseSkillLv(XmlPullParser parser, Info info) throws NumberFormatException, XmlPullParserException, IOException {
        final String name = parser.getName();
        // Every start tag that reached this point in readPlayerInfo triggers a full scan, so the
        // cost grows with the number of skills.
        int[] skillIndexes = info.skillTree.getAllSkillIndex();
        boolean parsed = false;
        for (int i = 0; i < skillIndexes.length; i++) {
            int skillId = skillIndexes[i];
            final String skillName = Skill.getSkillName(skillId);
            final String name2 = parser.getName();
            if (name2.equals(skillName)) {
                // nextText is called only on a match, so a non-matching tag's text stays unread
                // for the caller's later branches.
                final String text = parser.nextText();
                int skillLevel = Integer.parseInt(text);
                info.skillTree.setSkillLv(skillId, skillLevel);
                ZLog.d("gold", "技能 - " + name + ": " + info.skillTree.getSkillLV(skillId));
                parsed = true;
                break;
            }
        }
        return parsed;
    }

    /**
     * Linear search with no early exit, so with duplicate ids the last matching car wins: for ids
     * [1, 2, 2] and index 2 it returns the third car. Returns null if no id matches.
     */
    public static Car getCarDefine(int index) {
        Car result = null;
        // ReadCar must have run first; otherwise this throws instead of returning null.
        if (ALL_CAR == null)
            throw new RuntimeException("Log.Error. DevX: Init.ALL_CAR not init!");

        if (ALL_CAR != null) {
            for (Car it : ALL_CAR) {
                if (it.getId() == index) {
                    result = it;
                }
            }
        }
        return result;
    }

    public static boolean isReadFromSD(Context context) {
        // Reads key "readFrom" from the preferences file of the same name, in private mode (0).
        SharedPreferences settings = context.getSharedPreferences("readFrom",
                0);
        String from = settings.getString("readFrom", "asserts");

        boolean readFromSD = false;

        // True only when the stored value is exactly "sd": the default "asserts", "SD" and any
        // other value all give false.
        if (!from.equals("asserts") && from.equals("sd")) {
            readFromSD = true;
        } else {
            readFromSD = false;
        }

        return readFromSD;
    }

    /**
     * Written as an ordinal, so the declaration order of EVersion is part of the file format.
     * Inserting or reordering constants changes how existing saves decode.
     */
    public static final EVersion sCurrentVersion = EVersion.EVersion_1_10;

    /**
     * Null until loadInfoFromStream reads a save; it then holds that file's version.
     */
    public static EVersion sSavedVersion;

    /**
     * Saved files hold a constant's ordinal, so new versions must be added after the existing
     * constants.
     */
    public enum EVersion {
        EVersion_1_00,
        EVersion_1_10,
    }
}
