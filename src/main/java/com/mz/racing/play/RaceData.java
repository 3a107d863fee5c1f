/*
 * Holds the entities and settings of one race and loads its scene resources. Race.entry calls
 * init, which loads the track's textures, the track's shared textures and the global shared
 * textures, and then the models, each from an XML path built from the RaceEnv tags while the
 * loading progress advances. Race.update reads the car entity fields every frame, and onDestroy
 * clears most of them. Subclasses supply isFirstPlay and getBar.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.scene.Scene3D;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.scene.Loading;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.util.LensFlare;

/**
 * 比赛各种数据，主要包含：
 * <ul>
 * <li>车辆实体，包括玩家车辆，boss车辆，npc车辆</li>
 * <li>车辆实体属性，包括玩家车辆属性，人的属性</li>
 * <li>比赛属性，用来标识比赛各种状态，以及场景类型</li>
 * </ul>
 * 此外，此类方法也支持对场景的初始化，如光晕添加，加载模型。
 */
public abstract class RaceData
{
	private final static String GLOBAL_SHARE_TEXTURE = "road/textures/xml/share.xml"; // 通用贴图
	/**
	 * Model and texture paths join these prefixes with a tag and a suffix.
	 */
	private final static String MODEL_DIR = "road/models/xml/";
	private final static String TEXTURE_DIR = "road/textures/xml/";

	/******************** 数据 ****************************/
	// 角色属性
	private CarAttribute playerAttribute;
	private PersonAttribute personAttribute;

	/**
	 * Must not be null, because the resource paths, the lens flare check and Race.getType all read
	 * it.
	 */
	public RaceEnv env;// 比赛的配置数据
	public GameEntity playerCar;// 玩家赛车
	public GameEntity bossCar;///  Boss赛车
	/**
	 * Entries may be null; Race.update skips null entries.
	 */
	public GameEntity[] npcCars;//   NPC赛车
	public GameEntity[] civilians;    //  平民车队
	public GameEntity policeCar;// 警车
	public GameEntity bigCar; // 巨物(boss关)
	public LensFlare lensflare; // 光晕效果
	public int npcNum;

	public final CarAttribute getPlayerAttribute()
	{
		return playerAttribute;
	}

	public final PersonAttribute getPersonAttribute()
	{
		return personAttribute;
	}

	public GameEntity[] getCivilians()
	{
		return civilians;
	}

	public GameEntity getBigcars()
	{
		return bigCar;
	}

	public RaceData(final RaceEnv env, CarAttribute playerAttri, PersonAttribute personAttri)
	{
		this.env = env;
		playerAttribute = playerAttri;
		personAttribute = personAttri;
	}

	public boolean isPaused()
	{
		// Always false in this base class.
		return false;
	}

	public void onDestroy()
	{
		// playerCar and lensflare are not cleared here.
		npcCars = null;
		civilians = null;
		policeCar = null;
		bossCar = null;
		bigCar = null;
	}

	/**
	 * 初始化游戏，创建数据，设置场景，如材质，模型
	 * 
	 * @param scene
	 */
	protected void init(final Scene3D scene)
	{
		// Textures are loaded before models. The progress value moves from 18 to 27 to 38 around
		// the two steps.
		final Loading loading = Loading.getSingleton();
		loading.setProgess(18);
		Debug.startProfiling("create texture");
		createTextures(scene);
		Debug.endProfiling("create texture");
		loading.setProgess(27);
		Debug.startProfiling("create model");
		createModels(scene);
		Debug.endProfiling("create model");
		loading.setProgess(38);

	}

	/**
	 * 创建光晕效果
	 */
	protected void createLensFlare(final Scene3D scene)
	{
		// Does nothing unless env enables it, which is the default. The flare is placed 5000 units
		// up the y axis and handed to the scene's renderer.
		if (env.isEnableLensflare)
		{
			lensflare = new LensFlare(SimpleVector.create(0.0f, 5000.0f, 0.0f), "lensflare_burst", "lensflare_halo_1",
					"lensflare_halo_2", "lensflare_halo_3");

			scene.getGameContext().getGameRenderer().setLensFlare(lensflare);
		}
	}

	private void createModels(Scene3D scene)
	{
		final String modelFile = getModelFile();
		Res.scene.load(scene, modelFile);
	}

	// 添加模型贴图
	private void createTextures(final Scene3D scene)
	{
		// Loads three texture files in order: the track's own list, the shared list for its main
		// tag, and the global shared list.
		final String texturesFile = getTextureFile();
		Res.scene.load(scene, texturesFile);
		// 加载某赛道的共享纹理
		Res.scene.load(scene, getRoadShareTextureFile());

		// 加载全局共享纹理
		Res.scene.load(scene, getGolobalShareTexture());
	}

	private String getGolobalShareTexture()
	{
		return GLOBAL_SHARE_TEXTURE;
	}

	private String getModelFile()
	{
		// Example: a modelTag of city gives road/models/xml/city.xml.
		return MODEL_DIR + env.modelTag + ".xml";
	}

	private String getRoadShareTextureFile()
	{
		// Example: a modelMainTag of city gives road/textures/xml/city_share.xml.
		return TEXTURE_DIR + env.modelMainTag + "_share.xml";
	}

	private String getTextureFile()
	{
		return TEXTURE_DIR + env.textureTag + ".xml";
	}

	/** 子类必须实现 */
	public abstract boolean isFirstPlay();

	/**
	 * 获取栏杆物体
	 */
	public abstract Object3D[] getBar();
}
