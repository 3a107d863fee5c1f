/*
 * Static helpers for the racing game's 2D screens, built around the singleton save in PlayerInfo
 * and the level data in LevelManager. Save lookups scan the player's map saves for a map id, then
 * pick a model with a 1-based index into that map's model list; task slots hold task ids, and 0
 * marks an empty slot. Digit display maps 0–9 to drawable ids through the numToImg* families;
 * showNum, showNumFixLength and showTime pick a family by an index constant and set view
 * backgrounds. The 3D garage is loaded through AsyncLoading and Res by preloadGarage and freed by
 * releaseGarage, with the loaded models kept in the shared static m3DGarageModels array.
 * Random-enemy and double-reward timers read and write timestamps on PlayerInfo, and several
 * static fields (scratch vectors, a digit list, attribute colours) are shared by every caller.
 */
package com.mz.racing.view2d.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.badlogic.gdx.math.MathUtils;
import com.mz.baseutils.StringUtil;
import com.mz.gui.customview.ImageView2;
import com.mz.jpctl.audio.AmbientPlayer;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.resource.Res;
import com.mz.racing.activity.MainActivity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.play.task.ITask;
import com.mz.racing.randomenemies.RandomEnemies;
import com.mz.racing.scene.level.LevelManager;
import com.mz.racing.scene.level.LevelMap;
import com.mz.racing.scene.level.MapSave;
import com.mz.racing.scene.level.ModelSave;
import com.mz.racing.util.StringToRDrawableId;
import com.mz.racing.util.StringToRStringId;
import com.mz.racing.view2d.dialog.MyDialogDoubleRewardMessage;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Car;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.Person;
import com.mz.racing.view2d.init2d.PersonSkill;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.res.cn.R;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.TextureManager;
import com.threed.jpct.util.Overlay;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 工具类
 */
public class Util 
{		
	/**
	 * Integer step codes for the guide flow, grouped by hundreds per screen; GUIDE_OVER is 2000,
	 * larger than every other code here.
	 */
	public static final int GUIDE_CAR_SHOW_CHOOSE = 4;
	public static final int GUIDE_CAR_TO_RENT = 5;
	public static final int GUIDE_CAR_CLICK_RIGHT = 6;
	public static final int GUIDE_CAR_STRENG = 7;
	public static final int GUIDE_CAR_HAVE_STRENG = 8;
	public static final int GUIDE_CAR_TO_SHOW_DUOBAO = 9;
	
	public static final int GUIDE_CAR_TO_MAP_FIRST = 101;
	public static final int GUIDE_CAR_TO_MAP_SECOND = 102;
	
	public static final int GUIDE_ITEM_TO_PLAY_FIRST = 201;
	
	public static final int GUIDE_ITEM_TO_PLAY_SECOND = 240;
	
	public static final int GUIDE_MAP_TO_ITEM_FIRST = 301;
	public static final int GUIDE_MAP_TO_ITEM_SECOND = 302;
	
	public static final int GUIDE_CAR_FLIP = 23;
	
	public static final int GUIDE_SHOW_CHARACTER = 401;
	public static final int GUIDE_SHOW_CHARACTER_HAVE_STRENG = 402;
	
	public static final int GUIDE_SHOW_DUOBAO = 501;
	
	public static final int GUIDE_OVER = 2000;
	
	public static int lastMapid = 0;
	public static int lastMapindex = 0;
	/** 默认模式地图奖励的金币数 **/
	public static final int GAME_GOLD_NUM=50;
	/** 20像素数字图片 **/
	public static final int NUM_IMG_20_PX = 3;
	/** 25像素数字图片资源ID **/
	public static final int NUM_IMG_25_PX = 0;
	/** 默认模式 金币数量**/
	public static final int GOLD_FINISH_BEISHU = 51;
	
	/**
	 * Digit-image family keys derived from NUM_IMG_25_PX (0), giving 1, 2, 4 and 7. Together with
	 * NUM_IMG_20_PX (3) and GAME_GOLD_NUM (50) they are case labels in the same switch statements,
	 * so all must stay distinct or those switches will not compile.
	 */
	public static final int PUBLIC_NUM_IMG = NUM_IMG_25_PX + 1;
	public static final int NUM_IMG_YELLOW = NUM_IMG_25_PX + 2;
	public static final int NUM_IMG_COMBO = NUM_IMG_25_PX + 4;
	public static final int NUM_RED = NUM_IMG_25_PX + 7;
	
	/**
	 * 1000*60*15 = 900,000 ms (15 minutes), the random-enemy countdown; the refresh interval below
	 * is 1000*60*60 = 3,600,000 ms (one hour). Both products fit in int before widening to long.
	 */
	public static final long RANDOM_COUNT_DOWNTIMER = 1000*60*15;
	public static final long RANDOM_ENEMIES_REFRESH = 1000*60*60;
	public static boolean isShowGift=false;
	
	/** 战斗中解锁所有地图 **/
	public static boolean unLockAll = false;
		
	/**屏幕尺寸 小**/
	public static final int SCREEN_SIZE_SMALL = 480;
	/**屏幕尺寸 中**/
	public static final int SCREEN_SIZE_MIDDLE = 640;
    /**屏幕尺寸 大**/
	public static final int SCREEN_SIZE_BIG = 1040;
	
	// 全局临时变量优化
	public static SimpleVector msGlobalVec_0 = SimpleVector.create();
	/**
	 * Shared scratch vectors kept as statics so per-frame code does not allocate; any caller may
	 * overwrite them, so a value must not be kept across calls into other code.
	 */
	public static SimpleVector msGlobalVec_1 = SimpleVector.create();
	public static SimpleVector msGlobalVec_2 = SimpleVector.create();
	public static SimpleVector msGlobalVec_3 = SimpleVector.create();
	public static SimpleVector msGlobalVec_4 = SimpleVector.create();
	public static SimpleVector msGlobalVec_5 = SimpleVector.create();
	public static SimpleVector msGlobalVec_6 = SimpleVector.create();
	public static SimpleVector msGlobalVec_7 = SimpleVector.create();
	public static SimpleVector msGlobalVec_8 = SimpleVector.create();
	public static SimpleVector msGlobalVec_9 = SimpleVector.create();
	
	/**
	 * Reused by showNum and showNumFixLength, each of which clears it on entry, so those two must
	 * not run interleaved on different threads.
	 */
	public static ArrayList<Integer> msGlobalList_1 = new ArrayList<Integer>();
	/**
	 * Model keys compared in the garage load listener to choose each model's origin.
	 */
	static final String BACKGROUND_PLANE = "BACKGROUND_PLANE";
	static final String DITAI = "garage/models/ditai.ser";
	static final String FANMAJI = "garage/models/fanmaiji.ser";
	static final String LAOHUJI = "garage/models/laohuji.ser";
	
	/**
	 * Flag read and written only through isChallengeRandomEnemies and setChallengeRandomEnemies.
	 */
	private static boolean mIsRandomEnemies = false;
	public static boolean mIsGiftPackage=false;
	/**
	 * Origins applied in the garage load listener: TRANSLATE lowers most garage models by 4 on y,
	 * and DOWN is the origin chosen for BACKGROUND_PLANE.
	 */
	public static final SimpleVector TRANSLATE = SimpleVector.create(0f, -4f, 0f);
	public static final SimpleVector DOWN = SimpleVector.create(0f, 0f, -50f);
	// d3Garage用到的数据
	public static String[] m3DGarageModelNames = new String[] 
    {
			"garage/models/cheku.ser",
			DITAI, 
			"garage/models/fanLeft.ser",
			"garage/models/fanRight.ser", 
			"garage/models/fanLeafLeft.ser",
			"garage/models/fanLeafRight.ser", 
			"garage/models/ground.ser",
			"garage/models/guanka.ser",
			FANMAJI,
			LAOHUJI,
    };
	
	/**
	 * Parallel to m3DGarageModelNames and m3DGarageTextures: index i of each array describes the
	 * same garage piece, so all three must keep the same length and order. The slots are filled
	 * when the preload finishes and are set back to null by releaseGarage.
	 */
	public static Object3D[] m3DGarageModels = new Object3D[m3DGarageModelNames.length];
	
	/**
	 * Texture for each entry of m3DGarageModelNames at the same index; entries 2–5 (the fans and
	 * their leaves) share one texture.
	 */
	public static String[] m3DGarageTextures = new String[]
	{
			"garage/textures/cheku.jpg",
			"garage/textures/ditai.jpg", 
			"garage/textures/paiqishan.jpg",
			"garage/textures/paiqishan.jpg",
			"garage/textures/paiqishan.jpg",
			"garage/textures/paiqishan.jpg",
			"garage/textures/ground.jpg",
			"garage/textures/guanka.jpg",
			"garage/textures/fanmaiji.jpg",
			"garage/textures/laohuji.jpg",
	};
	
	public static String m2DGarageBgTexture = "garage/textures/garagebg.jpg";
	
	public static Overlay m2DGarageBgOverlay = null;
    
	/**
	 * First attribute icon per car, indexed directly by car index 0–7 in
	 * updateSpecialCarAttribute, so a car index of 8 or more is out of range.
	 */
	private static final int[] carAttrIcons = new int[]{
		R.drawable.attribute_collision,
		R.drawable.attribute_combo,
		R.drawable.attribute_gold,
		R.drawable.attribute_defence,
		R.drawable.attribute_iron,
		R.drawable.attribute_cooldown,
		R.drawable.attribute_escape,
		R.drawable.attribute_supply,
	};
	
	/**
	 * Second attribute icon per car; only car 7 gets a second description in getDescByLevel, so in
	 * practice only its entry is shown.
	 */
	private static final int[] carAttrIcons2 = new int[]{
		R.drawable.attribute_collision,
		R.drawable.attribute_collision,
		R.drawable.attribute_collision,
		R.drawable.attribute_collision,
		R.drawable.attribute_collision,
		R.drawable.attribute_collision,
		R.drawable.attribute_collision,
		R.drawable.attribute_vip,
	};
	
	/**
	 * Text colours written by getDescByLevel as a side effect and read by
	 * updateSpecialCarAttribute, which then resets both to LTGRAY so the next car starts from
	 * grey.
	 */
	private static int carAttrColor = Color.LTGRAY;
	private static int carAttrColor2 = Color.LTGRAY;
	
	
	private static MainActivity mainActivity=null;
	
	/** acitity跳转  **/
	public static void startActivity(Activity from,Class<?> to){		
		// The intent is built with the application context but started through the given activity.
		Intent intent=new Intent(from.getApplicationContext(),to);		
		from.startActivity(intent);		
	}
	/**
	 * 将bitmap转化为byte数组
	 * @param bmp
	 * @return
	 */
	public static byte[] bmpToByteArray(Bitmap bmp,boolean needRecycle) {  
      
	    // Compresses to PNG (quality 100 has no effect on lossless PNG) before the optional
	    // recycle; recycling first would leave nothing to compress.
	    ByteArrayOutputStream output = new ByteArrayOutputStream();  
	    bmp.compress(Bitmap.CompressFormat.PNG, 100, output);  
	    if (needRecycle) {  
	        bmp.recycle();  
	    }  
	      
	    byte[] result = output.toByteArray();  
	    try {  
	        output.close();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	      
	    return result;  
	}
	
	/**
	 * 添加一个已经得到的任务
	 * @param mapid
	 * @param modelindex
	 * @param taskid
	 */
	public static void addSuccessfulTask(int mapid,int modelindex,int taskid){
		// Finds the save for mapid and writes taskid into the first empty (0) slot of model
		// modelindex (1-based). If every slot is taken or the map has no save, nothing changes.
		// Duplicates are not checked, so the same id can be stored twice.
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() != mapid){
				continue;
			}
			
			int[] arr = PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList().get(modelindex-1).getSuccessTaskId();
			for(int j = 0;j < arr.length;j ++){
				if(arr[j] != 0){
					continue;
				}
				arr[j] = taskid;
				return;
			}
			return;
		}
	}
	
	/**
	 * 判断存档中是否可以进入下一个地图
	 * @return
	 */
	public static int canGoNextMap(){//是否可以玩下一张图
		// Moves PlayerInfo.MAP_ID/MAP_ID_INDEX to the next race. Example: map 2 with 5 models and
		// index 5 gives map 3, index 1; on the last map the id wraps to 1. The new position is
		// written even when the result is negative. It returns -1 if the player has no save for
		// that map, -2 if the cup count is below the map's door requirement, and 0 otherwise.
		int ret = -1;
		int mapid = 0;
		int modelindex = 0;
		List<LevelMap> lms = LevelManager.getInstance().getAllLevelMaps();
		for(int i =0;i < lms.size();i ++){
			if(lms.get(i).getId() != PlayerInfo.getInstance().MAP_ID){
				continue;
			}
			
			// 找到了当前的地图
			if(lms.get(i).getMapModels().size() == PlayerInfo.getInstance().MAP_ID_INDEX){// 是一个地图的最后一个赛车,则直接跳转到下一个地图的第一个赛车
				if(PlayerInfo.getInstance().MAP_ID == lms.size()){
					mapid = 1;
				}else{
					mapid = PlayerInfo.getInstance().MAP_ID + 1;
				}
				modelindex = 1;
			}else {// 还是当前的地图
				mapid = PlayerInfo.getInstance().MAP_ID;
				modelindex = PlayerInfo.getInstance().MAP_ID_INDEX + 1;
			}
			break;
		}
		
		// If the current map id was not found in the level list, both values are still 0 here and
		// are written back as 0.
		PlayerInfo.getInstance().MAP_ID = mapid;
		PlayerInfo.getInstance().MAP_ID_INDEX = modelindex;
		
		if(checkIsHasMap(mapid)){
			//判断是否有足够的星跳转关
			int doorCup = getMapNeedCupNum(mapid);
			
			if(PlayerInfo.getInstance().getCup() < doorCup){
				ret = -2;
				return ret;
			}
		}else{
			ret = -1;
			return ret;
		}
		
		ret = 0;
		return ret;
	}
	
	/**
	 * 判断指定的任务是否全部成功
	 * @param mapid
	 * @param modelindex
	 * @return
	 */
	public static boolean checkAllTaskIsSuccess(int mapid,int modelindex){
		// Returns false as soon as one task slot is still 0. It returns true when every slot is
		// filled, and also when the map has no save at all.
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() != mapid){
				continue;
			}
			
			int[] arr = PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList().get(modelindex-1).getSuccessTaskId();
			for(int j = 0;j < arr.length;j ++){
				if(arr[j] != 0){
					continue;
				}
				return false;
			}
			return true;
		}
		return true;
	}
	
	/**
	 * 检查网络连接状态
	 * @param context
	 * @return
	 */
	public static boolean checkConnState(Context context){
		// True only if there is an active network and it reports being connected.
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		NetworkInfo netInfo = conMan.getActiveNetworkInfo(); 
		
        return netInfo != null && netInfo.isConnected();
	}
	
	/**
	 * 判断是否拥有指定的图
	 * @param mapID
	 * @return
	 */
	public static boolean checkIsHasMap(int mapID){
		// The map counts as owned when a save entry with that id exists; mapIsLock is the inverse
		// of this same test.
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() == mapID){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否有足够的钱进行升级
	 * @param carIndex
	 * @return
	 */
	public static boolean checkStreng(int carIndex){
		// Always reports false, whatever the car index.
		return false;
	}
	
	/**
	 * Clamps the owned car's level to the range 0…number of upgrade cost levels. Example: 5 cost
	 * levels and a saved level of 7 gives 5, and level -1 gives 0. With isMaxLevel the cap itself
	 * is returned. The result is 0 when the car has no player info or no definition.
	 */
	public static int getStrengLevel(int carIndex, boolean isMaxLevel){
		PlayerInfo.Info.CarInfo carinfo = PlayerInfo.getInstance().getCarInfo(carIndex);
		Car car = Init.getCarDefine(carIndex);
		if (carinfo == null || car == null) {
			return 0;
		}else if (isMaxLevel) {
			return car.mEnCostLevels.size();
		}else {
			if (carinfo.getLevel() >= car.mEnCostLevels.size()) {
				return car.mEnCostLevels.size();
			}else if (carinfo.getLevel() > 0) {
				return carinfo.getLevel();
			}else {
				return 0;
			}
		}		
	}
	
	/**
	 * This and the next two strengthening getters always return 0.
	 */
	public static float getControlStreng(int carIndex){
		return 0;
	}
	
	public static float getSpeedStreng(int carIndex){
		return 0;
	}
	
	public static float getAccelerateStreng(int carIndex){
		return 0;
	}
	
	/**
	 * 判断指定的任务是否成功
	 * @param mapid
	 * @param modelindex
	 * @param taskId
	 * @return
	 */
	public static boolean checkTheTaskIsSuccess(int mapid,int modelindex,int taskId){
		// Linear search for taskId among the model's task slots. Passing 0 matches an empty slot,
		// so it returns true when any slot is unused.
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() != mapid){
				continue;
			}
			
			int[] arr = PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList().get(modelindex-1).getSuccessTaskId();
			for(int j = 0;j < arr.length;j ++){
				if(arr[j] != taskId){
					continue;
				}
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * 获取按钮动画
	 * @param context
	 * @return
	 */
	public static Animation getBtnAnimation(Context context){
		// Loads a new Animation instance from resources on each call, so callers can start it on
		// different views independently.
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.btn_anim);
		return animation;
	}

	/**
	 * 获取某张图某辆车的本名次的奖励的金币数
	 * @param mapId
	 * @param modelindex
	 * @param ranking
	 * @return
	 */
	public static int getMapReward(int mapId,int modelindex,int ranking){
		// Reward coins by finishing place: places 1–3 read the model's one/two/three values,
		// places 0 and 4–7 give 0, and any other place throws. A map id missing from the level
		// list also throws.
		List<LevelMap> lms = LevelManager.getInstance().getAllLevelMaps();
		int ret = 0;
		for(int i = 0;i < lms.size();i ++){
			if(lms.get(i).getId() != mapId){
				continue;
			}
			
			switch (ranking) {
			case 0:
			case 4:
			case 5:
			case 6:
			case 7:
				ret = 0;
				break;
			case 1:
				ret = lms.get(i).getMapModels().get(modelindex - 1).getOne();
				break;
			case 2:
				ret = lms.get(i).getMapModels().get(modelindex - 1).getTwo();
				break;
			case 3:
				ret = lms.get(i).getMapModels().get(modelindex - 1).getThree();
				break;
			default:
				throw new RuntimeException("this is error ranking=" + ranking);
			}
			return ret;
		}
		
		throw new RuntimeException("this is error! not find the modelIndex=" + modelindex);
	}
	
	/**
	 * 获取指定车类型的游戏时间
	 * @param mapid
	 * @param modelIndex
	 * @return
	 */
	public static long getMapTime(int mapid,int modelIndex){
		// Returns 0 when no save exists for mapid; modelIndex is 1-based and must be within the
		// model list.
		long time = 0;
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() == mapid){
				time = PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList().get(modelIndex-1).getTime();
				break;
			}
		}
		
		return time;
	}
	/**
	 * 依靠现在玩的关卡，取得当前关卡最大的奖励
	 * @return
	 */
	public static int getMaxPrizeOfCurrentRaces(){
		// Always returns 0.
		int maxPrize=0;
		return maxPrize;
	}
	/**
	 * 获取某张地图某辆车的时间
	 * @param mapid
	 * @param modelindex
	 * @return
	 */
	public static long getModelTime(int mapid, int modelindex){
		// Like getMapTime, but throws when the map has no save instead of returning 0.
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() != mapid){
				continue;
			}
			
			return PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList().get(modelindex - 1).getTime();
		}
		
		throw new RuntimeException("this is error! not find! mapid=" + mapid);
	}
	
	/**
	 * 得到指定地图的获得的星星数量
	 * 
	 * @param mapid
	 * @return
	 */
	public static int getPrizeCupInTheMap(int mapid){
		// Adds getTaskPrize for every non-zero task slot of every model in the map's save.
		// getTaskPrize is constant 12, so two models with three completed tasks each give 6 × 12 =
		// 72. A map with no save gives 0.
		int cup = 0;
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() != mapid){
				continue;
			}
			
			List<ModelSave> modelList = PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList();
			for(int j = 0;j < modelList.size();j ++){
				int[] arr = modelList.get(j).getSuccessTaskId();
				for(int k = 0;k < arr.length;k ++){
					int flag = arr[k];
					if(flag == 0){
						continue;
					}
					
					cup += getTaskPrize(mapid, modelList.get(j).getModelindex(), flag);
				}
			}
			break;
		}
		return cup;
	}
	
	/**
	 * 得到指定地图的某一车的获得的星星数量
	 * @param mapid
	 * @param modelindex
	 * @return
	 */
	public static int getPrizeCupInTheModel(int mapid,int modelindex){
		// Same sum as getPrizeCupInTheMap, but limited to one 1-based model; for example 2 filled
		// slots give 24.
		int cup = 0;
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() != mapid){
				continue;
			}
			int[] arr = PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList().get(modelindex - 1).getSuccessTaskId();
			for(int j = 0;j < arr.length;j ++){
				int flag = arr[j];
				if(flag == 0){
					continue;
				}
				cup += getTaskPrize(mapid, modelindex, flag);
			}
			break;
		}
		
		return cup;
	}
	
	/**
	 * 得到指定任务名称
	 * 
	 * @param mapId
	 * @param ModelIndex
	 * @param index
	 * @return
	 */
	public static String getTaskDes(int mapId,int ModelIndex,int index){
		// Returns the same fixed text for every task.
		return "111";
	}

	/**
	 * 得到第一颗星需要完成的人数
	 * 
	 * @param mapId
	 * @param ModelIndex
	 * @return
	 */
	public static int getStarNum1(int mapId,int ModelIndex){
		// Fixed thresholds: 3 for the first star, 2 for the second and 1 for the third, regardless
		// of map or model.
		return 3;
	}
	
	/**
	 * 得到第二颗星需要完成的人数
	 * 
	 * @param mapId
	 * @param ModelIndex
	 * @return
	 */
	public static int getStarNum2(int mapId,int ModelIndex){
		return 2;
	}
	
	/**
	 * 得到第三颗星需要完成的人数
	 * 
	 * @param mapId
	 * @param ModelIndex
	 * @return
	 */
	public static int getStarNum3(int mapId,int ModelIndex){
		return 1;
	}
	
	/**
	 * 得到指定任务获得的奖励
	 * @param mapId
	 * @param ModelIndex
	 * @param index
	 * @return
	 */
	public static int getTaskPrize(int mapId,int ModelIndex,int index){
		// Every task is worth 12, whatever the map, model or task index.
		return 12;
	}

	/**
	 * 得到这一辆车可以获取的所有奖励
	 * 
	 * @param mapid
	 * @param modelindex
	 * @return
	 */
	public static int getTotalPrizeCupInTheModel(int mapid,int modelindex){
		// Returns 5 when the model has no task array. Otherwise cup is never increased, so the
		// result is 0, including when the map id is not found.
		int cup = 0;
		List<LevelMap> lms = LevelManager.getInstance().getAllLevelMaps();
		
		for(int i = 0;i < lms.size();i ++){
			if(lms.get(i).getId() != mapid){
				continue;
			}
			
			ITask[] buffer = lms.get(i).getMapModels().get(modelindex-1).getAllTasks();
			if(buffer == null){
				return 5;
			}
			
			for(int k = 0;k < buffer.length;k ++){
			}
			break;
		}
		
		return cup;
	}
	
	/**
	 * 指定车，是否已经拥有
	 * 
	 * @param carId
	 * @return
	 */
	public static boolean hasCar(int carId){
		
		// Renting counts as having: an unowned car still returns true while its rent state is set.
		if(PlayerInfo.getInstance().isCarOwned(carId)){
			return true;
		}
		
		return isCarRentState(carId);
	}
	
	/**
	 * 判断车是否已经在租赁了
	 * @param carId
	 * @return
	 */
	public static boolean isCarRentState(int carId){
		
		// False for a car with no player info entry.
		PlayerInfo.Info.CarInfo buffer = PlayerInfo.getInstance().getCarInfo(carId);
		if(buffer != null){
			return buffer.getRentState();
		}
		
		return false;
	}
	/**
	 * 指定车，是否可以购买
	 * @param carId
	 * @return
	 */
	public static boolean isCarBoughtAble(int carId){
		// Delegates to the car info's buyable flag, and is false when no info exists.
		PlayerInfo.Info.CarInfo buffer = PlayerInfo.getInstance().getCarInfo(carId);
		if(buffer != null){
			return buffer.buyable();
		}
		return false;
	}
	
	/**
	 * 判断车是否能够使用金币买
	 * 
	 * @param carIndex
	 * @return
	 */
	public static boolean hasEnoughGoldToBuy(int carIndex){
		
		// price is looked up by list position in ALL_CAR, so carIndex is a list index, not
		// necessarily a car id.
		int price = Init.ALL_CAR.get(carIndex).getPrice();
		float percent = GameInterface.getDiscountPercent(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR);
		// The compound assignment multiplies in float and truncates back to int. Example: price
		// 1500 and percent 85 give 1500 × 0.85 = 1275.
		price *= percent / 100;
		return (PlayerInfo.getInstance().getGold() >= price);
	}
	
	/**
	 * 判断车是否能够使用钻石买
	 * 
	 * @param carIndex
	 * @return
	 */
	public static boolean hasEnoughDiamondToBuy(int carIndex){
		
		// Diamond prices are not discounted, unlike the gold path above.
		int price = Init.ALL_CAR.get(carIndex).getPriceDiamond();
		return (PlayerInfo.getInstance().getDiamond() >= price);
	}
	
	/**
	 * 判断一个车是否是更高级的车
	 * 
	 * @param first
	 * @param second
	 * @return
	 */
	public static boolean isBetterCar(int first, int second){
		// Compares the two indexes directly, so a higher index counts as the better car.
		return first > second;
	}
	
	/**
	 * 判断是否存在指定文件
	 * @param fileName
	 * @param context
	 * @return
	 */
	public static boolean isFileExist(String fileName, android.content.Context context){
	    // Builds the path as the app's internal files directory plus "/" plus fileName. It returns
	    // false when that directory is null or the file is absent.
	    WLog.d("isFileExist 1");
		boolean retValue = false;
	    File f = context.getFilesDir();
	    WLog.d("isFileExist 2");
	    if (null == f) {
	       
	    	 WLog.d("isFileExist 3");
	    }else{
		    String fullPath = f.getAbsolutePath()+"/" + fileName;
		    WLog.d("full path: " + fullPath);
		    
		    
		    File file = new File(fullPath);
		    if(file.exists()){
		    	retValue = true;
		    }
	    }
	    return retValue;
	}
	
	/**
	 * 判断是否是第一次进入竞速
	 * 
	 * @return
	 */
	public static boolean isFirstEntryGoldRace(){
		// Returns the save's gold-guide flag as is.
		return PlayerInfo.getInstance().mGoldGuide;
	}
	
	/**
	 * 判断是否第一张地图
	 * 
	 * @return
	 */
	public static boolean isFirstMap(){
		
		// Map ids start at 1 in this code, so 1 means the first map.
		return PlayerInfo.getInstance().MAP_ID == 1;
	}
	
	/**
	 * 指定的车数据是否是金币竞速
	 * @param mainId
	 * @param subId
	 * @return
	 */
	public static boolean isGoldRace(int mainId,int subId){
		// False as well when getRaceType returns null for an unknown map/model pair.
		return (LevelManager.getInstance().getRaceType(mainId, subId) == Race.RaceType.GOLD);
	}
	
	/**
	 * 判断摩托车是否能通过金币升级
	 * 
	 * @param motoId
	 * @return
	 */
	public static boolean canMotoUpgradeChaLevel(int motoId){
		
		// Only id 7 qualifies.
		return (motoId == 7);
	}
	/**
	 * 某张地图是锁住还是解锁
	 * @param mapID
	 * @return
	 */
	public static boolean mapIsLock(int mapID){
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() == mapID){
				return false;
			}
		}
		return true;
	}
	/**
	 * 数字转换图片0-9 - 25像素
	 * 
	 * @param num
	 * @return
	 */
	public static int numToImg25(int num){
		// This and the other numToImg* methods map 0–9 to one digit-image family. Any other value,
		// including negatives and 10 or more, falls back to the 0 image, so callers must split
		// numbers into single digits first.
		if(num == 0){
			return R.drawable.store_num0;
		}else if(num == 1){
			return R.drawable.store_num1;
		}else if(num == 2){
			return R.drawable.store_num2;
		}else if(num == 3){
			return R.drawable.store_num3;
		}else if(num == 4){
			return R.drawable.store_num4;
		}else if(num == 5){
			return R.drawable.store_num5;
		}else if(num == 6){
			return R.drawable.store_num6;
		}else if(num == 7){
			return R.drawable.store_num7;
		}else if(num == 8){
			return R.drawable.store_num8;
		}else if(num == 9){
			return R.drawable.store_num9;
		}else{
			return R.drawable.store_num0;
		}
	}
	/**
	 * 数字转换图片0-9 - 红色35像素
	 * 
	 * @param num
	 * @return
	 */
	public static int numToImg35Red(int num){
		// Red digit family, selected by NUM_RED in the showTime overloads.
		if(num == 0){
			return R.drawable.num_red_0;
		}else if(num == 1){
			return R.drawable.num_red_1;
		}else if(num == 2){
			return R.drawable.num_red_2;
		}else if(num == 3){
			return R.drawable.num_red_3;
		}else if(num == 4){
			return R.drawable.num_red_4;
		}else if(num == 5){
			return R.drawable.num_red_5;
		}else if(num == 6){
			return R.drawable.num_red_6;
		}else if(num == 7){
			return R.drawable.num_red_7;
		}else if(num == 8){
			return R.drawable.num_red_8;
		}else if(num == 9){
			return R.drawable.num_red_9;
		}else{
			return R.drawable.num_red_0;
		}
	}
	/**
	 * 数字转换图片0-9 - 默认模式下的 金币数字
	 * 
	 * @param num
	 * @return
	 */
	public static int numToImgGold(int num){
		// Gold digit family, selected by the GAME_GOLD_NUM key.
		if(num == 0){
			return R.drawable.gold_num_0;
		}else if(num == 1){
			return R.drawable.gold_num_1;
		}else if(num == 2){
			return R.drawable.gold_num_2;
		}else if(num == 3){
			return R.drawable.gold_num_3;
		}else if(num == 4){
			return R.drawable.gold_num_4;
		}else if(num == 5){
			return R.drawable.gold_num_5;
		}else if(num == 6){
			return R.drawable.gold_num_6;
		}else if(num == 7){
			return R.drawable.gold_num_7;
		}else if(num == 8){
			return R.drawable.gold_num_8;
		}else if(num == 9){
			return R.drawable.gold_num_9;
		}else{
			return R.drawable.gold_num_0;
		}
	}
	
	/**
	 * 数字转换图片0-9 - 黄色
	 * @param num
	 * @return
	 */
	public static int numToImgPublic(int num){
		// Family keyed by PUBLIC_NUM_IMG; these are the only digits besides the combo set that
		// numImgIdToCacheId maps to cache views.
		if(num == 0){
			return R.drawable.num_yellow_0;
		}else if(num == 1){
			return R.drawable.num_yellow_1;
		}else if(num == 2){
			return R.drawable.num_yellow_2;
		}else if(num == 3){
			return R.drawable.num_yellow_3;
		}else if(num == 4){
			return R.drawable.num_yellow_4;
		}else if(num == 5){
			return R.drawable.num_yellow_5;
		}else if(num == 6){
			return R.drawable.num_yellow_6;
		}else if(num == 7){
			return R.drawable.num_yellow_7;
		}else if(num == 8){
			return R.drawable.num_yellow_8;
		}else if(num == 9){
			return R.drawable.num_yellow_9;
		}else{
			return R.drawable.num_yellow_0;
		}
	}
	/**
	 * 数字转换图片0-9 - 无边数字
	 * 
	 * @param num
	 * @return
	 */
	public static int numToImg20(int num){
		// Family keyed by NUM_IMG_20_PX, used for the money and star counters in
		// updatePlayerTokens.
		if(num == 0){
			return R.drawable.money_num_0;
		}else if(num == 1){
			return R.drawable.money_num_1;
		}else if(num == 2){
			return R.drawable.money_num_2;
		}else if(num == 3){
			return R.drawable.money_num_3;
		}else if(num == 4){
			return R.drawable.money_num_4;
		}else if(num == 5){
			return R.drawable.money_num_5;
		}else if(num == 6){
			return R.drawable.money_num_6;
		}else if(num == 7){
			return R.drawable.money_num_7;
		}else if(num == 8){
			return R.drawable.money_num_8;
		}else if(num == 9){
			return R.drawable.money_num_9;
		}else{
			return R.drawable.money_num_0;
		}
	}
	/**
	 * 数字转换图片0-9 - VIP等级数字
	 * 
	 * @param num
	 * @return
	 */
	public static int numToImgYellow(int num){
		// Despite the name, this returns the VIP level title images; it is keyed by
		// NUM_IMG_YELLOW.
		if(num == 0){
			return R.drawable.vip_level_title_0;
		}else if(num == 1){
			return R.drawable.vip_level_title_1;
		}else if(num == 2){
			return R.drawable.vip_level_title_2;
		}else if(num == 3){
			return R.drawable.vip_level_title_3;
		}else if(num == 4){
			return R.drawable.vip_level_title_4;
		}else if(num == 5){
			return R.drawable.vip_level_title_5;
		}else if(num == 6){
			return R.drawable.vip_level_title_6;
		}else if(num == 7){
			return R.drawable.vip_level_title_7;
		}else if(num == 8){
			return R.drawable.vip_level_title_8;
		}else if(num == 9){
			return R.drawable.vip_level_title_9;
		}else{
			return R.drawable.vip_level_title_0;
		}
	}
	
	/**
	 * 数字转换图片0-9 - Combo数字
	 * 
	 * @param num
	 * @return
	 */
	public static int numToImgCombo(int num){
		// Combo family, keyed by NUM_IMG_COMBO; only showNum accepts that key, and
		// showNumFixLength and showTime throw on it.
		if(num == 0){
			return R.drawable.combo_num_0;
		}else if(num == 1){
			return R.drawable.combo_num_1;
		}else if(num == 2){
			return R.drawable.combo_num_2;
		}else if(num == 3){
			return R.drawable.combo_num_3;
		}else if(num == 4){
			return R.drawable.combo_num_4;
		}else if(num == 5){
			return R.drawable.combo_num_5;
		}else if(num == 6){
			return R.drawable.combo_num_6;
		}else if(num == 7){
			return R.drawable.combo_num_7;
		}else if(num == 8){
			return R.drawable.combo_num_8;
		}else if(num == 9){
			return R.drawable.combo_num_9;
		}else{
			return R.drawable.combo_num_0;
		}
	}
	
	/**
	 * 获取指定地图的星级要求
	 * 
	 * @param mapId
	 * @return
	 */
	public static int getMapNeedCupNum(int mapId){

		// Returns the map's door value, the cup count needed to enter it, as compared by
		// canGoNextMap.
		for(int i = 0;i < LevelManager.getInstance().getAllLevelMaps().size();i ++){
			if(LevelManager.getInstance().getAllLevelMaps().get(i).getId() == mapId){
				return LevelManager.getInstance().getAllLevelMaps().get(i).getDoor();
			}
		}
		
		// Thrown for any map id absent from the level list.
		throw new RuntimeException("this is error the map is lock! mapId=" + mapId);
	}

	/**
	 * 显示数字
	 * 
	 * @param layout
	 * @param context
	 * @param num
	 */
	public static void showNum(ViewGroup layout, android.content.Context context, long num,int numToImgIndex,LinearLayout numCache){
		// Renders num as a row of digit images inside layout, reusing existing child ImageViews,
		// adding ImageView2 children when more are needed, and hiding surplus children with GONE,
		// so the layout should hold only digit views.
		ArrayList<Integer> numList = msGlobalList_1;
		numList.clear();
		
		// Zero and negative values both display a single 0 digit; the loop below then adds
		// nothing, because it only runs while num > 0.
		if(num <= 0){
			switch (numToImgIndex) {
			case Util.NUM_IMG_25_PX:
				numList.add(numToImg25(0));
				break;
			case Util.PUBLIC_NUM_IMG:
				numList.add(numToImgPublic(0));
				break;
			case Util.NUM_IMG_YELLOW:
				numList.add(numToImgYellow(0));
				break;
			case Util.NUM_IMG_20_PX:
				numList.add(numToImg20(0));
				break;
			case Util.NUM_IMG_COMBO:
				numList.add(numToImgCombo(0));
				break;
			case Util.GAME_GOLD_NUM:
				numList.add(numToImgGold(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + numToImgIndex);
			}
			
		}
		
		// Digits are collected least significant first: 305 gives the list [5, 0, 3]. The (int)
		// cast applies before % 10, so a num above the int range is truncated before its last
		// digit is taken.
		for(;num > 0;num /= 10){
			switch (numToImgIndex) {
			case Util.NUM_IMG_25_PX:
				numList.add(numToImg25((int)num % 10));
				break;
			case Util.PUBLIC_NUM_IMG:
				numList.add(numToImgPublic((int)num % 10));
				break;
			case Util.NUM_IMG_YELLOW:
				numList.add(numToImgYellow((int)num % 10));
				break;
			case Util.NUM_IMG_20_PX:
				numList.add(numToImg20((int)num % 10));
				break;
			case Util.NUM_IMG_COMBO:
				numList.add(numToImgCombo((int)num % 10));
				break;
			case Util.GAME_GOLD_NUM:
				numList.add(numToImgGold((int)num % 10));
				break;
			default:
				throw new RuntimeException("没有该类型");
			}
			
		}
		ImageView iv = null;
		// Child i gets list entry size-1-i, so the display reads most significant first: [5, 0, 3]
		// shows 3, 0, 5.
		for(int i = 0;i < numList.size();i ++){
			if(layout.getChildCount() > i){
				iv = (ImageView) layout.getChildAt(i);
				iv.setVisibility(View.VISIBLE);
			}else{
				iv = new ImageView2(context);
				layout.addView(iv);
			}
			Integer thisNum = numList.get(numList.size() - 1 - i);
			// With a cache layout, the digit's drawable is borrowed from the matching cache view's
			// background. Digits with no cache id look up id 0, and whenever no view is found the
			// resource is loaded instead.
			if(numCache!=null){
				int cacheId = numImgIdToCacheId(thisNum);
				View cacheNum = numCache.findViewById(cacheId);
				if(cacheNum==null){
					iv.setBackgroundResource(thisNum);
				}else{
					iv.setBackgroundDrawable(cacheNum.getBackground());
				}
			}else{
				iv.setBackgroundResource(thisNum);
			}
		}
		// Hides children left over from a longer earlier number, so a shorter value such as 42
		// after 305 shows only two digits.
		for (int i = numList.size(); i < layout.getChildCount(); i++) 
		{
			layout.getChildAt(i).setVisibility(View.GONE);
		}
	}

	/**
	 * 数字图片id转换为 缓存Id
	 * @param numId
	 * @return
	 */
	public static int numImgIdToCacheId(int numId){
		// Maps yellow and combo digit drawables to the ids of pre-inflated cache views. Every
		// other drawable returns 0, which showTime treats as "no cache" and falls back to loading
		// the resource.
		if(numId == R.drawable.num_yellow_0){
			return R.id.white_0;
		}
		if(numId == R.drawable.num_yellow_1){
			return R.id.white_1;
		}
		if(numId == R.drawable.num_yellow_2){
			return R.id.white_2;
		}
		if(numId == R.drawable.num_yellow_3){
			return R.id.white_3;
		}
		if(numId == R.drawable.num_yellow_4){
			return R.id.white_4;
		}
		if(numId == R.drawable.num_yellow_5){
			return R.id.white_5;
		}
		if(numId == R.drawable.num_yellow_6){
			return R.id.white_6;
		}
		if(numId == R.drawable.num_yellow_7){
			return R.id.white_7;
		}
		if(numId == R.drawable.num_yellow_8){
			return R.id.white_8;
		}
		if(numId == R.drawable.num_yellow_9){
			return R.id.white_9;
		}
		if(numId == R.drawable.combo_num_0){
			return R.id.combo_0;
		}
		if(numId == R.drawable.combo_num_1){
			return R.id.combo_1;
		}
		if(numId == R.drawable.combo_num_2){
			return R.id.combo_2;
		}
		if(numId == R.drawable.combo_num_3){
			return R.id.combo_3;
		}
		if(numId == R.drawable.combo_num_4){
			return R.id.combo_4;
		}
		if(numId == R.drawable.combo_num_5){
			return R.id.combo_5;
		}
		if(numId == R.drawable.combo_num_6){
			return R.id.combo_6;
		}
		if(numId == R.drawable.combo_num_7){
			return R.id.combo_7;
		}
		if(numId == R.drawable.combo_num_8){
			return R.id.combo_8;
		}
		if(numId == R.drawable.combo_num_9){
			return R.id.combo_9;
		}
		return 0;
	}
	
	/**
	 * 显示数字
	 * 
	 * @param layout
	 * @param context
	 * @param num
	 * @param numToImgIndex 
	 */
	public static void showNumFixLength(ViewGroup layout, android.content.Context context,int length, long num, int numToImgIndex){
		// Clears the layout and creates new ImageViews on every call, unlike showNum, which reuses
		// children. The combo family is not accepted here and throws.
		layout.removeAllViews();
		ArrayList<Integer> numList = msGlobalList_1;
		numList.clear();
		
		// Only exactly 0 gets the single-zero entry; a negative num skips both this branch and the
		// digit loop, leaving the list empty before padding.
		if(num == 0){
			switch (numToImgIndex) {
			case Util.NUM_IMG_25_PX:
				numList.add(numToImg25(0));
				break;
			case Util.PUBLIC_NUM_IMG:
				numList.add(numToImgPublic(0));
				break;
			case Util.NUM_IMG_YELLOW:
				numList.add(numToImgYellow(0));
				break;
			case Util.NUM_IMG_20_PX:
				numList.add(numToImg20(0));
				break;
			case Util.GAME_GOLD_NUM:
				numList.add(numToImgGold(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + numToImgIndex);
			}
		}
		
		for(;num > 0;num /= 10){
			switch (numToImgIndex) {
			case Util.NUM_IMG_25_PX:
				numList.add(numToImg25((int)num % 10));
				break;
			case Util.PUBLIC_NUM_IMG:
				numList.add(numToImgPublic((int)num % 10));
				break;
			case Util.NUM_IMG_YELLOW:
				numList.add(numToImgYellow((int)num % 10));
				break;
			case Util.NUM_IMG_20_PX:
				numList.add(numToImg20((int)num % 10));
				break;
			case Util.GAME_GOLD_NUM:
				numList.add(numToImgGold((int)num % 10));
				break;
			default:
				throw new RuntimeException("没有该类型");
			}
		}
		// Zero entries are inserted at list index 0, the least-significant end. Example: length 4
		// and num 42 give [0, 0, 2, 4]. The views below are added from the last entry to the
		// first, so the row reads 4, 2, 0, 0. A number already as long as length, or longer, gets
		// no padding.
		int preFixZero = length - numList.size();
		for(int i = 0; i < preFixZero; i ++){
			switch (numToImgIndex) {
			case Util.NUM_IMG_25_PX:
				numList.add(0, numToImg25(0));
				break;
			case Util.PUBLIC_NUM_IMG:
				numList.add(0, numToImgPublic(0));
				break;
			case Util.NUM_IMG_YELLOW:
				numList.add(0, numToImgYellow(0));
				break;
			case Util.NUM_IMG_20_PX:
				numList.add(0, numToImg20(0));
				break;
			case Util.GAME_GOLD_NUM:
				numList.add(0, numToImgGold(0));
				break;
			default:
				throw new RuntimeException("没有该类型" + numToImgIndex);
			}
		}
		// Both branches add the view the same way, so the order is simply last list entry first.
		for(int i = numList.size() - 1; i >= 0; i --){
			ImageView image = new ImageView(context);
			image.setBackgroundResource(numList.get(i));
			if(i == 0){
				layout.addView(image);
			}else{
				layout.addView(image);
			}
		}
	}
	
	/**
	 * 将毫秒时间，转换成分秒[00:00 ~ 99:59]显示
	 * 
	 * @param minTen
	 * @param minOne
	 * @param secTen
	 * @param secOne
	 * @param time
	 * @param imgIndex
	 */
	public static void showTime(View minTen,View minOne,View secTen,View secOne,long time,int imgIndex){
		// Milliseconds become whole seconds, split into two minute digits and two second digits.
		// Example: 125,000 ms → 125 s → "02:05". At 100 minutes or more the minute tens value
		// reaches 10 and shows as 0, because the digit mappers fall back to 0.
		int time_int = (int) (time / 1000);
		switch (imgIndex) {
		case Util.NUM_IMG_25_PX:
			minTen.setBackgroundResource(numToImg25(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImg25(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImg25(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImg25(time_int % 60 % 10));
			break;
		case Util.PUBLIC_NUM_IMG:
			minTen.setBackgroundResource(numToImgPublic(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImgPublic(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImgPublic(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImgPublic(time_int % 60 % 10));
			break;
		case Util.NUM_IMG_YELLOW:
			minTen.setBackgroundResource(numToImgYellow(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImgYellow(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImgYellow(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImgYellow(time_int % 60 % 10));
			break;
		case Util.NUM_IMG_20_PX:
			minTen.setBackgroundResource(numToImg20(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImg20(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImg20(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImg20(time_int % 60 % 10));
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgIndex);
		}
	}
	
	/**
	 * 将毫秒时间，转换成分、秒、百分秒显示
	 * 
	 * @param minTen
	 * @param minOne
	 * @param secTen
	 * @param secOne
	 * @param msecTen
	 * @param msecOne
	 * @param time
	 * @param imgIndex
	 */
	public static void showTime(View minTen,View minOne,View secTen,View secOne,View msecTen,View msecOne,long time,int imgIndex){
		// The cast applies to time before dividing, so values above the int range are truncated
		// first. time_msec keeps the 0–999 millisecond remainder.
		int time_int = (int) time / 1000;
		int time_msec = (int) time % 1000;
		
		switch (imgIndex) {
		case Util.NUM_IMG_25_PX:
			minTen.setBackgroundResource(numToImg25(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImg25(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImg25(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImg25(time_int % 60 % 10));
			// Hundredths are shown: 1,234 ms leaves 234 ms, shown as "2" and "3".
			msecTen.setBackgroundResource(numToImg25(time_msec / 10 / 10));
			msecOne.setBackgroundResource(numToImg25(time_msec / 10 % 10));
			break;
		case Util.PUBLIC_NUM_IMG:
			minTen.setBackgroundResource(numToImgPublic(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImgPublic(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImgPublic(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImgPublic(time_int % 60 % 10));
			msecTen.setBackgroundResource(numToImgPublic(time_msec / 10 / 10));
			msecOne.setBackgroundResource(numToImgPublic(time_msec / 10 % 10));
			break;
		case Util.NUM_IMG_YELLOW:
			minTen.setBackgroundResource(numToImgYellow(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImgYellow(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImgYellow(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImgYellow(time_int % 60 % 10));
			msecTen.setBackgroundResource(numToImgYellow(time_msec / 10 / 10));
			msecOne.setBackgroundResource(numToImgYellow(time_msec / 10 % 10));
			break;
		case Util.NUM_IMG_20_PX:
			minTen.setBackgroundResource(numToImg20(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImg20(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImg20(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImg20(time_int % 60 % 10));
			msecTen.setBackgroundResource(numToImg20(time_msec / 10 / 10));
			msecOne.setBackgroundResource(numToImg20(time_msec / 10 % 10));
			break;
		case NUM_RED:
			minTen.setBackgroundResource(numToImg35Red(time_int / 60 / 10));
			minOne.setBackgroundResource(numToImg35Red(time_int / 60 % 10));
			secTen.setBackgroundResource(numToImg35Red(time_int % 60 / 10));
			secOne.setBackgroundResource(numToImg35Red(time_int % 60 % 10));
			msecTen.setBackgroundResource(numToImg35Red(time_msec / 10 / 10));
			msecOne.setBackgroundResource(numToImg35Red(time_msec / 10 % 10));
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgIndex);
		}
	}
	
	/**
	 * 将毫秒时间，转换成秒数[0 ~ 999]显示
	 * 
	 * @param secHundred
	 * @param secTen
	 * @param secOne
	 * @param time
	 * @param imgIndex
	 * @param numCache
	 */
	public static void showTime(View secHundred,View secTen,View secOne,long time,int imgIndex, LinearLayout numCache){
		// Shows whole seconds using one to three digit views; leading views are hidden with GONE.
		// Example: 7,500 ms shows only "7", and 42,000 ms shows "42". Values of 1000 s or more
		// keep only the last three digits because of the % 10 steps.
		int time_int = (int) (time / 1000);
		if(time_int < 100 && time_int >= 10){
			secHundred.setVisibility(View.GONE);
			secTen.setVisibility(View.VISIBLE);
			secOne.setVisibility(View.VISIBLE);
		}else if(time_int < 10){
			secHundred.setVisibility(View.GONE);
			secTen.setVisibility(View.GONE);
			secOne.setVisibility(View.VISIBLE);
		}else{
			secHundred.setVisibility(View.VISIBLE);
			secTen.setVisibility(View.VISIBLE);
			secOne.setVisibility(View.VISIBLE);
		}
		int hundred = 0;
		int ten = 0;
		int one = 0;
		switch (imgIndex) {
		case Util.NUM_IMG_25_PX:
			hundred = numToImg25(time_int / 100 % 10);
			ten = numToImg25(time_int / 10 % 10);
			one = numToImg25(time_int % 10);
			break;
		case Util.PUBLIC_NUM_IMG:
			hundred = numToImgPublic(time_int / 100 % 10);
			ten = numToImgPublic(time_int / 10 % 10);
			one = numToImgPublic(time_int % 10);
			break;
		case Util.NUM_IMG_YELLOW:
			hundred = numToImgYellow(time_int / 100 % 10);
			ten = numToImgYellow(time_int / 10 % 10);
			one = numToImgYellow(time_int % 10);
			break;
		case NUM_RED:
			hundred = numToImg35Red(time_int / 100 % 10);
			ten = numToImg35Red(time_int / 10 % 10);
			one = numToImg35Red(time_int % 10);
			break;
		// The 20-px key also selects the red digit images in this overload.
		case Util.NUM_IMG_20_PX:
			hundred = numToImg35Red(time_int / 100 % 10);
			ten = numToImg35Red(time_int / 10 % 10);
			one = numToImg35Red(time_int % 10);
			break;
		default:
			throw new RuntimeException("imgIndex error ===" + imgIndex);
		}
		if(numCache!=null){
			int cacheHundred = numImgIdToCacheId(hundred);
			int cacheTen = numImgIdToCacheId(ten);
			int cacheOne = numImgIdToCacheId(one);
			// If any of the three digits has no cache view, all three fall back to resources.
			// Otherwise all three backgrounds are shared from the cache views.
			if(cacheHundred==0||cacheTen==0||cacheOne==0){
				secHundred.setBackgroundResource(hundred);
				secTen.setBackgroundResource(ten);
				secOne.setBackgroundResource(one);
				return;
			}
			View cacheHundredView = numCache.findViewById(cacheHundred);		
			View cacheTenView = numCache.findViewById(cacheTen);
			View cacheOneView = numCache.findViewById(cacheOne);
			secHundred.setBackgroundDrawable(cacheHundredView.getBackground());
			secTen.setBackgroundDrawable(cacheTenView.getBackground());
			secOne.setBackgroundDrawable(cacheOneView.getBackground());
		}else{
			secHundred.setBackgroundResource(hundred);
			secTen.setBackgroundResource(ten);
			secOne.setBackgroundResource(one);
		}
	}
	
	/**
	 * 判断指定的游戏任务是否已经完成，true-完成，false-没完成
	 * @param mapid 地图ID
	 * @param modelindex 车的模式配置中的ID
	 * @param index 要判断的任务的ID
	 * @return true-完成，false-没完成
	 */
	public static boolean taskIsSuccess(int mapid,int modelindex,int index){
		// Same lookup as checkTheTaskIsSuccess: true when index is stored in one of the model's
		// task slots, and false when it is not or when the map has no save.
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() != mapid){
				continue;
			}
			
			ModelSave modelData = PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList().get(modelindex-1);
			int[] taskindexdatas = modelData.getSuccessTaskId();
			
			for(int j = 0;j < taskindexdatas.length;j ++){
				if(taskindexdatas[j] != index){
					continue;
				}
				return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * 当前选中的车是否配置了任务
	 * @return
	 */
	public static boolean theMaphasTask(){
		// Checks the current MAP_ID / MAP_ID_INDEX model; it is true unless that model's task
		// array is null, and also true when the map id is not found.
		boolean flag = true;
		for(int i = 0;i < LevelManager.getInstance().getAllLevelMaps().size();i ++){
			if(LevelManager.getInstance().getAllLevelMaps().get(i).getId() != PlayerInfo.getInstance().MAP_ID){
				continue;
			}
			
			ITask[] arr = LevelManager.getInstance().getAllLevelMaps().get(i).getMapModels().get(PlayerInfo.getInstance().MAP_ID_INDEX-1).getAllTasks();
			if(arr == null){
				flag = false;
			}
			break;
		}
		return flag;
	}

	
	/**
	 * 将时间转换成字符串，用于游戏中显示
	 * @param time 时间，单位：毫秒
	 * @return 
	 */
	public static String timeToString(long time){
		// Converts milliseconds to whole seconds and caps at 3599 for anything above 3600. The
		// text is "min : sec" without zero padding, so 65,000 ms gives "1 : 5".
		long totalSec = (long) (time * 0.001);
		if(totalSec > 3600){
			totalSec = 3600 - 1;
		}
		long min = totalSec / 60;
		long sec = totalSec % 60; 
		
		return new StringBuilder().append(min).append(" : ").append(sec).toString();
	}
	
	/**这个方法分解一下：
	 * 1.一次性获得所有车的信息
	 * 2.将读到的车的信息(记录在ALL_CAR变量中)逐个加入到用户信息中，这样就拥有了车
	 * @param context
	 */
	public static void obtainAllCars(Context context){
		
		// Adds every defined car to the player by its id, via obtainCar.
		PlayerInfo.Info info = PlayerInfo.getInstance();
		for(int i = 0; i < Init.ALL_CAR.size(); i ++){
			info.obtainCar(context, Init.ALL_CAR.get(i).getId());
		}
	}
	
	
	/**
	 * 解锁所有地图
	 */
	public static void unlockAllMap(){
		
		// Delegates entirely to LevelManager.unlockAllLevel.
		LevelManager.getInstance().unlockAllLevel();
	}
	
	/**
	 * 刷新存档中某辆车的游戏时间
	 * @param mapID	地图的ID，在存档中
	 * @param modelIndex
	 * @param time
	 */
	public static void updateMapTime(int mapID, int modelIndex, long time){
		
		// Overwrites the stored time for the 1-based model with no comparison to the old value. If
		// the map has no save, nothing changes.
		for(int i = 0;i < PlayerInfo.getInstance().getLevelMapSave().size();i ++){
			if(PlayerInfo.getInstance().getLevelMapSave().get(i).getMapid() != mapID){
				continue;
			}
			
			PlayerInfo.getInstance().getLevelMapSave().get(i).getModelList().get(modelIndex - 1).setTime(time);
			break;
		}
	}
	
	/**
	 * Outcomes of canBuyCar, used by the garage screen to pick the buy button state.
	 */
	public enum CAN_BUY{
		/**指定的车，可以使用金币购买*/
		YES_WITH_GOLD,
		/**指定的车，可以使用人民币购买*/
		YES_WITH_MONEY,
		/**指定的车，可以使用 钻石 购买*/
		YES_WITH_DIAMOND,
		/**指定的车，已经购买了*/
		ALREADY_HAVE,
		/**指定的车，通过星星换取*/
		NEED_STARS,
		/**还需要一些金币*/
		NEED_GOLD,
		/**还需要一些钻石*/
		NEED_DIAMOND
	}
	/**
	 * 车是否可以购买，用于车库界面
	 * @return 指定的车，可以使用金币购买 - {@link CAN_BUY#YES_WITH_GOLD} 
	 * 			指定的车，可以使用人民币购买 - {@link CAN_BUY#YES_WITH_MONEY}
	 * 			指定的车，可以使用钻石购买 - {@link CAN_BUY#YES_WITH_DIAMOND}
	 * 			指定的车，已经购买了 - {@link CAN_BUY#ALREADY_HAVE}
	 * 			还需要一些金币 - {@link CAN_BUY#NEED_GOLD}
	 * 			还需要一些钻石 - {@link CAN_BUY#NEED_DIAMOND}
	 */
	public static CAN_BUY canBuyCar(int carIdx){
		// 如果已经拥有车，就没必要再买了
		if(hasCar(carIdx)){
			// Order of checks: owned or rented, then car 7, then gold price, then diamond price,
			// then RMB price. A car with both gold and diamond prices is judged on gold only.
			return CAN_BUY.ALREADY_HAVE;
		}
		// 7号车只能用人民币购买
		if(carIdx == 7){
			// Car 7 always returns YES_WITH_MONEY once not owned, before any price is read.
			return CAN_BUY.YES_WITH_MONEY;
		}
		
		// 有金币价格的车，按金币是否足够判断
		if(Init.ALL_CAR.get(carIdx).getPrice() > 0){
			// Gold affordability uses the discounted price from hasEnoughGoldToBuy, not the raw
			// price tested just above.
			if(hasEnoughGoldToBuy(carIdx)){
				return CAN_BUY.YES_WITH_GOLD;
			}else{
				return CAN_BUY.NEED_GOLD;
			}
		}
		
		// 有钻石价格的车，按钻石是否足够判断
		if(Init.ALL_CAR.get(carIdx).getPriceDiamond() > 0){
			if(hasEnoughDiamondToBuy(carIdx)){
				return CAN_BUY.YES_WITH_DIAMOND;
			}else{
				return CAN_BUY.NEED_DIAMOND;
			}
		}
		
		// 有人民币价格的车，直接允许购买
		if(Init.ALL_CAR.get(carIdx).getPriceRmb() > 0){
			// A car with no gold, diamond or RMB price falls through to NEED_GOLD.
			return CAN_BUY.YES_WITH_MONEY;
		}
		
		// 其他情况视为金币不足
		return CAN_BUY.NEED_GOLD;
	}
	
	/**
	 * 将车的编号转换成物品的id
	 * @param carId
	 * @return
	 */
	public static int carIdToItemId(int carId){
		
		// Car ids map to item ids by adding 101, so cars 0–7 map to the item names 101–108 in
		// getItemName.
		return carId + 101;
	}
	
	/**
	 * 得到指定车索引的车的等级
	 * @param index
	 * @return 
	 */
	public static int getCarLevel(int index){
		// 0 when the player has no info for this car index.
		int level = 0;
		
		PlayerInfo.Info.CarInfo info = PlayerInfo.getInstance().getCarInfo(index);
		if(info != null){
			level = info.getLevel();
		}
		
		return level;
	}
	
	/**
	 * 针对等级显示车的描述
	 * 
	 * @param carId
	 * @param level
	 * @return
	 */
	private static String[] getDescByLevel(int carId, int level){
		
		// Slot 0 holds the main description and slot 1 an optional second one; slots not set stay
		// null. Car ids outside 0–7, and levels outside a car's handled ranges, leave slot 0 null
		// as well.
		String[] descStr = new String[2];
		
		// Strings come from whatever activity GameInterface reports as running, so a running
		// activity is required.
		Activity activity = GameInterface.getInstance().getRunningActivity();
		
		// Besides choosing the text, each case sets carAttrColor (and carAttrColor2 for car 7) to
		// white. Car 0 only turns white for levels up to 6; above that its colour stays LTGRAY.
		switch(carId){
        case 0:  //霸主
        	if(level <= 6){
        		descStr[0] = activity.getString(R.string.string_des_185);
        		carAttrColor = Color.WHITE;
        	}
        	break;
        case 1:  //摆叉
        	carAttrColor = Color.WHITE;
        	if(level < 3){
        		descStr[0] = activity.getString(R.string.string_des_186);
        	}else if(level >= 3 && level < 5){
        		descStr[0] = activity.getString(R.string.string_des_187);
        	}else if(level >= 5){
        		descStr[0] = activity.getString(R.string.string_des_188);
        	}
        	break;
        case 2:  //解体
        	carAttrColor = Color.WHITE;
        	if(level < 2){
        		descStr[0] = activity.getString(R.string.string_des_189);
        	}else if(level >= 2 && level < 4){
        		descStr[0] = activity.getString(R.string.string_des_190);
        	}else if(level >= 4 && level <= 5){
        		descStr[0] = activity.getString(R.string.string_des_191);
        	}
        	break;
        case 3:  //陆钓车
        	carAttrColor = Color.WHITE;
        	if(level == 0){
        		if(!Util.isCarBoughtAble(carId)){
        			descStr[0] = activity.getString(R.string.string_des_192);
        		}else{
        			descStr[0] = activity.getString(R.string.string_des_193);
        		}
        	}else if(level > 0 && level <= 5){
        		descStr[0] = activity.getString(R.string.string_des_194);
        	}
        	break;
        case 4:  //机速车
        	carAttrColor = Color.WHITE;
        	if(level < 2){
        		descStr[0] = activity.getString(R.string.string_des_195);
        	}else if(level >= 2){
        		descStr[0] = activity.getString(R.string.string_des_196);
        	}
        	break;
        case 5:   //牟取者
        	carAttrColor = Color.WHITE;
        	if(level == 0){
        		if(!Util.isCarBoughtAble(carId)){
        			descStr[0] = activity.getString(R.string.string_des_197);
        		}else{
        			descStr[0] = activity.getString(R.string.string_des_198);
        		}
        	}else if(level >= 1 && level < 3){
        		descStr[0] = activity.getString(R.string.string_des_199);
        	}else if(level >= 3){
        		descStr[0] = activity.getString(R.string.string_des_200);
        	}
        	break;
        case 6:  //召唤车
        	carAttrColor = Color.WHITE;
        	if(level < 1){
        		descStr[0] = activity.getString(R.string.string_des_201);
        	}else if(level >= 1 && level <= 3){
        		descStr[0] = activity.getString(R.string.string_des_202);
        	}
        	break;
        case 7:  //跟镖车
        	carAttrColor = Color.WHITE;
        	carAttrColor2 = Color.WHITE;
        	if(level < 1){
        		descStr[0] = activity.getString(R.string.string_des_203);
        		descStr[1] = activity.getString(R.string.string_des_204);
        	}else if(level >= 1 && level <= 3){
        		descStr[0] = activity.getString(R.string.string_des_205);
        		descStr[1] = activity.getString(R.string.string_des_206);
        	}
        	break;
		}
		
		return descStr;
	}
	
	/**
	 * 设置图像显示和文字
	 * @param icon1
	 * @param desc1
	 * @param icon2
	 * @param desc2
	 * @param index
	 * @return 始终为true
	 */
	public static boolean updateSpecialCarAttribute(ImageView icon1, TextView desc1, ImageView icon2, TextView desc2, int index){
		
		// Resets to one visible row by default, so the second row appears only when a second
		// description exists.
		icon1.setVisibility(View.VISIBLE);
		desc1.setVisibility(View.VISIBLE);
		icon2.setVisibility(View.INVISIBLE);
		desc2.setVisibility(View.INVISIBLE);
		
		// getDescByLevel must run before the colours are read below, because it sets them.
		String[] descStr = getDescByLevel(index, getCarLevel(index));
		
		// Only car 7 fills the second slot, and its icon comes from carAttrIcons2.
		if(descStr[1] != null && !descStr[1].equals("")){
			icon2.setBackgroundResource(carAttrIcons2[index]);
			desc2.setText(descStr[1]);
			desc2.setTextColor(carAttrColor2);
			
			icon2.setVisibility(View.VISIBLE);
			desc2.setVisibility(View.VISIBLE);
		}
		icon1.setBackgroundResource(carAttrIcons[index]);
		desc1.setText(descStr[0]);
		desc1.setTextColor(carAttrColor);
		// Restores grey after use, so the white set by getDescByLevel affects only this call.
		carAttrColor = Color.LTGRAY;
		carAttrColor2 = Color.LTGRAY;
		return true;
	}
	
	/**
	 * 左右滑动箭头提示
	 * @param activity
	 * @param right_1
	 * @param left_1
	 */
	public static void updateSlide(final Activity activity, ImageView right_1, ImageView left_1){
		AnimationListener listener = null;
		// Each arrow first plays a one-shot flash delayed by 100 ms. Its ArrowAnimListener then
		// swaps in the task_instruction_flash animation.
		Animation flashAnimR1 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
		flashAnimR1.setStartOffset(100);
		
		listener = new ArrowAnimListener(activity, right_1);
		flashAnimR1.setAnimationListener(listener);
		right_1.setAnimation(flashAnimR1);
		
		Animation flashAnimL1 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
		flashAnimL1.setStartOffset(100);
		listener = new ArrowAnimListener(activity, left_1);
		flashAnimL1.setAnimationListener(listener);
		left_1.setAnimation(flashAnimL1);
	}
	
	public static void updateSlide_Map(final Activity activity, ImageView right_1, ImageView left_1, int mapCount){
		AnimationListener listener = null;
		
		// The right arrow flashes only when there are more than 3 maps; otherwise it stays
		// invisible. The left arrow always gets the flash.
		if(mapCount > 3){
			right_1.setVisibility(View.VISIBLE);
			Animation flashAnimR1 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
			flashAnimR1.setStartOffset(100);
			
			listener = new ArrowAnimListener(activity, right_1);
			flashAnimR1.setAnimationListener(listener);
			right_1.setAnimation(flashAnimR1);
		}else{
			right_1.setVisibility(View.INVISIBLE);
		}
		
		Animation flashAnimL1 = AnimationUtils.loadAnimation(activity, R.anim.task_instruction_flash_once);
		flashAnimL1.setStartOffset(100);
		listener = new ArrowAnimListener(activity, left_1);
		flashAnimL1.setAnimationListener(listener);
		left_1.setAnimation(flashAnimL1);
	}
		
	/**
	 * Chains one animation into another: when the first flash ends, it clears it and attaches the
	 * other flash animation to the same view.
	 */
	private static final class ArrowAnimListener implements AnimationListener{
		
		private Activity mActivity;
		private View targetView;
		
		public ArrowAnimListener(Activity activity, View view){
			mActivity = activity;
			targetView = view;
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			
			targetView.clearAnimation();
			Animation flashAnim = AnimationUtils.loadAnimation(mActivity, R.anim.task_instruction_flash);
			targetView.setAnimation(flashAnim);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	/**
	 * 一个个的弹出控件
	 * 
	 * @param activity
	 * @param views
	 */
	public static void popupOneByOne(final Activity activity, View[] views){
		// Null or empty input returns without touching any view.
		if(views == null || views.length <= 0){
			
			return;
		}
		
		// Hides all views first, so each one appears only when its turn in the chain starts.
		for(int i = 0; i < views.length; i ++){
			views[i].setVisibility(View.INVISIBLE);
		}
		
		// Starts the chain on views[0]; PopupAnimListener runs popup_step2 after step1, then moves
		// to the next view.
		Animation step1 = AnimationUtils.loadAnimation(activity, R.anim.popup_step1);
		PopupAnimListener listener = null;
		
		listener = new PopupAnimListener(activity, views, 0, 1);
		step1.setAnimationListener(listener);
		
		views[0].startAnimation(step1);
		views[0].setVisibility(View.VISIBLE);
	}
	
	/**
	 * mStep tracks the phase of mViews[mIndex]: after phase 1 ends it starts popup_step2 on the
	 * same view, and after phase 2 ends it starts phase 1 on the next view. A new listener is
	 * created for each phase, and the chain stops after the last view's phase 2.
	 */
	private static final class PopupAnimListener implements AnimationListener{
		
		private Activity mActivity;
		private View[] mViews;
		private int mIndex, mStep;
		
		public PopupAnimListener(Activity activity, View[] views, int index, int step){
			mActivity = activity;
			mViews = views;
			mIndex = index;
			mStep = step;
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			
			if(mStep == 1){
				Animation step2 = AnimationUtils.loadAnimation(mActivity, R.anim.popup_step2);
				AnimationListener listener = new PopupAnimListener(mActivity, mViews, mIndex, 2);
				step2.setAnimationListener(listener);
				mViews[mIndex].startAnimation(step2);
			}else if(mStep == 2){
				if(mIndex < mViews.length - 1){
					
					Animation step1 = AnimationUtils.loadAnimation(mActivity, R.anim.popup_step1);
					AnimationListener listener = new PopupAnimListener(mActivity, mViews, mIndex + 1, 1);
					step1.setAnimationListener(listener);
					mViews[mIndex + 1].startAnimation(step1);
					mViews[mIndex + 1].setVisibility(View.VISIBLE);
				}
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationStart(Animation animation) {}
	}
	
	/**
	 * 更新玩家金币，星级
	 * @param activity
	 */
	public static void updatePlayerTokens(Activity activity){
		// Each counter is updated only when its view exists in this activity's layout, so the
		// method works on screens that show just one of them.
		View temp = activity.findViewById(R.id.money);
		if(temp != null){

			// A negative gold balance is shown as 0.
			int i = PlayerInfo.getInstance().getGold() > 0 ? PlayerInfo.getInstance().getGold() : 0;
			
			LinearLayout layout_money = (LinearLayout) temp;
			Util.showNum(layout_money, activity, i, Util.NUM_IMG_20_PX, null);
		}
		
		temp = activity.findViewById(R.id.star);
		if(temp != null){
			LinearLayout layout_star = (LinearLayout) temp;
			Util.showNum(layout_star, activity, LevelManager.getInstance().getTotalStar(), Util.NUM_IMG_20_PX, null);
		}
	}
	
	/**
	 * 升级/重新点亮对应的道具需要花费的钻石数
	 * @param type 道具类型编号
	 * @return 需要花费的钻石数，异常情况返回-1
	 */
	public static int getCostDiamondForGoldRaceItem(int type){
		// Rows are {item type, diamond cost}: types 6–10 each cost 18, and any other type returns
		// -1.
		int[][] itemsPriceDiamond = {{7,18},{8,18},{9,18},{10,18},{6,18}};
		int priceDiamond=-1;
		for(int i=0;i<itemsPriceDiamond.length;i++){
			if(itemsPriceDiamond[i][0]==type){
				priceDiamond=itemsPriceDiamond[i][1];
				break;
			}
		}
		return priceDiamond;
	}
	
	/**
	 * 获取指定物品名称
	 * 
	 * @param itemType
	 * @return
	 */
	public static String getItemName(int itemType){
		
		String itemName = "";
		// Item ids 101–108 (the car ids 0–7 plus 101) and 402 have names; any other id returns the
		// empty string.
		switch (itemType) {
		case 101:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_177);
			break;
		case 102:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_178);
			break;
		case 103:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_179);
			break;
		case 104:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_180);
			break;
		case 105:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_181);
			break;
		case 106:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_182);
			break;
		case 107:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_183);
			break;
		case 108:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_184);
			break;
		case 402:
			itemName = GameInterface.getInstance().getRunningActivity().getString(R.string.string_des_176);
			break;
		}
		return itemName;
	}

	/**
	 * Resolves through the item id mapping, so only car ids 0–7 give a non-empty name.
	 */
	public static String getCarName(int carID){
		
		return getItemName(carIdToItemId(carID));
	}
	
	
	/*********************************	Garage Start ***************************
	 **********************************************************************/

	/**
	 * 预读取3D车库需要用到的数据
	 */
	public static boolean preloadGarage(Activity activity) {
		// init AsyncLoading
		if (AsyncLoading.getInstance() == null) 
		{
			// Creates the loader and resource caches on first use; releaseGarage destroys them, so
			// the next preload recreates them.
			AsyncLoading.createInstance();
		}
		
     	if (Res.animated3d == null) 
     	{
     		Res.init(activity);
     	}
     	
		// A second request set is not queued while one is pending; the method then returns false
		// and starts nothing.
		if (!AsyncLoading.getInstance().hasRequests()) // 不能同时创建两份需求
		{
			if (Init.ALL_CAR == null) 
			{
				Init.ReadCar(activity);
			}

			// The preloaded car is the player's current CAR_ID, used as a list position in
			// ALL_CAR.
			Car carData = Init.ALL_CAR.get(PlayerInfo.getInstance().CAR_ID);

			int arrayLength = carData.num_children + 1;
			// Each model and each texture takes one slot. Example: 2 children and the 10 garage
			// entries give (2+1+10)×2+1 = 27 slots, while the loops below fill 2 + 2×2 + 10×2 =
			// 26, leaving the last slot unassigned. num_children must not be smaller than
			// children.length, or the loop below overruns the array.
			arrayLength =  (arrayLength + m3DGarageModelNames.length)*2 + 1;
			
			// One request carries every parameter; the listener set later runs once all of them
			// are loaded.
			AsyncLoading.Request[] requests = new AsyncLoading.Request[] 
		    {
				AsyncLoading.getInstance().new Request()
		    };

			requests[0].mParameters = new AsyncLoading.Request.Parameter[arrayLength];
			
			for (int i=0;i<requests[0].mParameters.length;i++) 
			{
				requests[0].mParameters[i] = requests[0].new Parameter();
			}
			
			AsyncLoading.Request.Parameter[] params = requests[0].mParameters;
			int idx = 0;
			
			// 把主车加入预读
			if (carData.model_name.endsWith(".bones")) {
				// Files ending in ".bones" are loaded as animated models, and any other main car
				// model as a plain Object3D.
				params[idx].mType = AsyncLoading.DATA_TYPE.ANIMATED3D;
			}else {
				params[idx].mType = AsyncLoading.DATA_TYPE.OBJECT3D;
			}
			params[idx].mFileName = carData.model_name;
			params[idx].mName = carData.model_name;
			idx++;

			params[idx].mType = AsyncLoading.DATA_TYPE.TEXTURE;
			params[idx].mFileName = carData.texture_name;
			params[idx].mName = carData.texture_name;
			idx++;
			
			// 把车的零件也加入预读
			for (int i = 0; i < carData.children.length; i++) 
			{
				params[idx].mType = AsyncLoading.DATA_TYPE.OBJECT3D;
				params[idx].mFileName = carData.children[i].model_name;
				// The child index is appended to each part's model key, so two parts using the
				// same file still get separate entries; textures keep their file name as key and
				// may be shared.
				params[idx].mName = carData.children[i].model_name + i;
				idx++;
				
				params[idx].mType = AsyncLoading.DATA_TYPE.TEXTURE;
				params[idx].mFileName = carData.children[i].texture_name;
				params[idx].mName = carData.children[i].texture_name;
				idx++;
			}
			
			// 把garage其他模型读入
			for (int i=0;i<m3DGarageModelNames.length;i++) 
			{
				// For each garage piece, the texture is queued just before its model.
				params[idx].mType = AsyncLoading.DATA_TYPE.TEXTURE;
				params[idx].mFileName = m3DGarageTextures[i];
				params[idx].mName = m3DGarageTextures[i];
				idx++;
				
				params[idx].mType = AsyncLoading.DATA_TYPE.OBJECT3D;
				params[idx].mFileName = m3DGarageModelNames[i];
				params[idx].mName = m3DGarageModelNames[i];
				idx++;
			}

			// Runs after loading: it builds one lighting shader, takes each garage model from
			// Res.object3d, then textures it, positions it and makes it visible. Models not found
			// in the cache stay null and are skipped.
			requests[0].mListener = new AsyncLoading.OnFinishListener()
			{
				public void onFinish(AsyncLoading.Request request) {
					
					// Per-vertex lighting: ambient plus additional colour, then diffuse and
					// specular terms for at most the first two lights, each scaled by 1/(1 +
					// distance × attenuation).
					String vert = "uniform mat4 modelViewMatrix;"
						+"uniform mat4 modelViewProjectionMatrix; "
						+"uniform mat4 textureMatrix;"
						+"uniform vec4 additionalColor;"
						+"uniform vec4 ambientColor;"
						+"uniform float shininess;"
						+"uniform int lightCount;"
						+"uniform vec3 lightPositions[8];"
						+"uniform vec3 diffuseColors[8];"
						+"uniform vec3 specularColors[8];"
						+"uniform float attenuation[8];"
						+"attribute vec4 position; "
						+"attribute vec3 normal;"
						+"attribute vec2 texture0;"
						+"attribute vec2 texture1;"
						+"varying vec2 texCoord[2];"
						+"varying vec4 vertexColor; "
						+"void main() {"
						+"  vec4 vertexPos = modelViewMatrix * position;"
						+"  texCoord[0] = (textureMatrix * vec4(texture0, 0, 1)).xy;"
						+"  texCoord[1] = texture1;"
						+"  vertexColor = ambientColor + additionalColor;"
						+"  if (lightCount>0) {"
						+"    vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;"
						+"    float angle = dot(normalEye, normalize(lightPositions[0] - vertexPos.xyz));"
						+"    if (angle > 0.0) {"
						+"      vertexColor += vec4((diffuseColors[0] * angle + specularColors[0] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[0] - vertexPos.xyz)*attenuation[0])), 1);"
						+"    }"
						+"    if (lightCount>1) {"
						+"      angle = dot(normalEye, normalize(lightPositions[1] - vertexPos.xyz));"
						+"      if (angle > 0.0) {"
						+"        vertexColor += vec4((diffuseColors[1] * angle + specularColors[1] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[1] - vertexPos.xyz)*attenuation[1])), 1);"
						+"      }"
						+"    }"
					    +"  }"
					    +"  gl_Position = modelViewProjectionMatrix * position; "
					    +"}";
					  // Samples the second texture with 0.75 added, multiplies it with the lit
					  // first texture, and clamps the RGB at 1; alpha comes from the second
					  // sample.
					  String frag="precision mediump float;"
						+"uniform sampler2D textureUnit0;"
						+"uniform sampler2D textureUnit1;"
					    +"uniform int blendingMode[2];"
					    +"varying vec2 texCoord[2];"
					    +"varying vec4 vertexColor;"
					    +"void main() {"
					    +"  vec4 cor1 = texture2D(textureUnit0, texCoord[0]) * vertexColor;"
					    +"  vec4 cor2 = texture2D(textureUnit1, texCoord[1]) + 0.75 ;"
					    +"  gl_FragColor = vec4(min(cor1.rgb * cor2.rgb, vec3(1,1,1) ), cor2.a);"
					    +"}";
					  
					  GLSLShader light = new GLSLShader(vert, frag);

					  	for (int i=0;i<m3DGarageModelNames.length;i++) {
					Util.m3DGarageModels[i] = Res.object3d.get(Util.m3DGarageModelNames[i]);
					
					if (Util.m3DGarageModels[i] != null) {
						
						// Only the first garage model (cheku) gets the lighting shader, and only
						// once its texture is registered with the TextureManager (ID not -1).
						if (i == 0) {
							int diffuseID = TextureManager.getInstance().getTextureID(Util.m3DGarageTextures[i]);
						      if (-1 !=  diffuseID) {
						    	  Util.m3DGarageModels[i].setTexture(Util.m3DGarageTextures[i]);
						    	  Util.m3DGarageModels[i].setShader(light);
						      }				      
						}else {
							// Models 4 and 5 are the fan leaves; each is shifted by the difference
							// between its rotation pivot and that of models 2 and 3, two slots
							// earlier, so the pivots coincide.
							if(i == 4 || i==5 ) // 风扇叶片对齐到对应风扇的旋转中心
							{
								SimpleVector fanPos = Util.m3DGarageModels[i-2].getRotationPivot();
								SimpleVector currPos = Util.m3DGarageModels[i].getRotationPivot();
								fanPos.sub(currPos);
								Util.m3DGarageModels[i].translate(fanPos);
							}
							Util.m3DGarageModels[i].setTexture(Util.m3DGarageTextures[i]);
						}
						
						// FANMAJI and LAOHUJI get a zero origin, and the rest get TRANSLATE.
						if (Util.m3DGarageModelNames[i].equals(FANMAJI) || Util.m3DGarageModelNames[i].equals(LAOHUJI) ) 
						{
							Util.m3DGarageModels[i].setOrigin(SimpleVector.create());
						}
						else if (Util.m3DGarageModelNames[i].equals(BACKGROUND_PLANE)) {
							Util.m3DGarageModels[i].setOrigin(Util.DOWN);
						}else{
							Util.m3DGarageModels[i].setOrigin(Util.TRANSLATE);
						}
						Util.m3DGarageModels[i].setVisibility(true);
						// Back-face culling is disabled so the inside faces of the models still
						// render.
						Util.m3DGarageModels[i].setCulling(false);
					}
				}
			}

			};
			// Queues the request and starts loading; the listener above then fills m3DGarageModels
			// asynchronously.
			AsyncLoading.getInstance().addRequests(requests);
			AsyncLoading.getInstance().go();
			
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 释放3D车库需要用到的数据
	 */
	public static void releaseGarage(Activity activity) {
		
		// Drops the model references first, then empties the shared caches, so no stale object
		// remains in the static array.
		if(m3DGarageModels != null){
			for(int i = 0; i < m3DGarageModels.length; i ++){
				m3DGarageModels[i] = null;
			}
		}
		
		if (Res.animated3d != null) 
		{
			Res.animated3d.unloadAll();
		}
		if (Res.object3d != null) 
		{
			Res.object3d.unloadAll();
		}
		if (Res.texture != null) 
		{
			Res.texture.unloadAll();
		}

		// Destroying the loader also means a pending preload request is abandoned; the next
		// preloadGarage creates a new loader.
		if (AsyncLoading.getInstance() != null) {
			AsyncLoading.destroyInstance();
		}
	}
	
	// Garage End

	/**
	 * 将View绘制为Bitmap
	 * @param view
	 * @return
	 */
	public static Bitmap convertViewToBitmap(View view){
		// Measures with UNSPECIFIED specs, so the view takes its own desired size, and lays it out
		// at the origin before drawing.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		// The returned bitmap is the view's drawing cache, owned by the view; it can change when
		// the cache is rebuilt.
		Bitmap bmp = view.getDrawingCache();
		return bmp;
	}
	
	/**
	 * Null or empty names return -1 without a lookup; other names are resolved by
	 * StringToRDrawableId.
	 */
	public static int findDrawableIdByName(String name){
		if ( name!=null && ! "".equals(name) ){
			return StringToRDrawableId.find(name);
		}else {
			return -1;
		}
	}
	
	/**
	 * Same guard as findDrawableIdByName, using the string-resource table instead.
	 */
	public static int findStringIdByName(String name){
		if ( name!=null && ! "".equals(name) ){
			return StringToRStringId.find(name);
		}else {
			return -1;
		}
	}
	
	/**
	 * 检测是当前双倍奖励的关卡
	 * @return
	 */
	public static boolean checkRewardMap(){
		// True only when both the map id and the model index match the stored double-reward
		// target.
		PlayerInfo.Info info=PlayerInfo.getInstance();
		if(info.mRewardMapId==info.MAP_ID && info.mRewardMapModelIndex==info.MAP_ID_INDEX)
			return true;
		else
			return false;
		
	}

	public static void startRandomEnemies(final long time,Activity activity){
		// A time of 0 starts a fresh full 15-minute window. It records the start time and sets the
		// refresh timestamp to now plus 900,000 ms.
		if(time == 0){
			RandomEnemies randomEnemies=new RandomEnemies(activity, RANDOM_COUNT_DOWNTIMER,true);
			randomEnemies.show();

			PlayerInfo.getInstance().mIsRandomEnimes = false;
			PlayerInfo.getInstance().mLastRandomEnemiesTime = new Date().getTime();
			PlayerInfo.getInstance().mLastRefreshDate = new Date().getTime()+RANDOM_COUNT_DOWNTIMER;
		}else{
			long lastTime=PlayerInfo.getInstance().mLastRandomEnemiesTime;
			// Otherwise the dialog gets the remaining time: with 5 minutes (300,000 ms) elapsed
			// since the last start it gets 900,000 − 300,000 = 600,000 ms.
			RandomEnemies randomEnemies=new RandomEnemies(activity, RANDOM_COUNT_DOWNTIMER-(time-lastTime),false);
			randomEnemies.show();
		}
	}
	
	public static boolean IsRandomEnemies(){
		PlayerInfo.Info info=PlayerInfo.getInstance();
		final long LastReFreshDate=info.mLastRefreshDate;
		long NowDate=new Date().getTime();
		// Only after an hour has passed since mLastRefreshDate is an enemy rolled. nextInt(10) < 3
		// succeeds for 0, 1 and 2, a 3-in-10 chance, and the result is stored in mHasRandomEnemy.
		// Before that hour the method returns false and leaves the stored value unchanged.
		if(NowDate-LastReFreshDate>=RANDOM_ENEMIES_REFRESH){
			info.mHasRandomEnemy=(MathUtils.random.nextInt(10)<3?true:false);
			return info.mHasRandomEnemy;
		}
			
		return false;
	}
	
	public static boolean countTimeRandomEnemies(){
		boolean isOver=false;
		long CurrtentTime=new Date().getTime();
		// Once 15 minutes have passed since the last start, it zeroes the start time and the
		// refresh count and returns false. While the countdown is still running it returns true.
		if(CurrtentTime-PlayerInfo.getInstance().mLastRandomEnemiesTime>=RANDOM_COUNT_DOWNTIMER){
			PlayerInfo.getInstance().mLastRandomEnemiesTime=0;//random 可以刷新
			PlayerInfo.getInstance().mIsRefrshCounts=0;//刷新次数归零
		}else{
			isOver=true;
		}
		return isOver;
	}
	
	
	/**
	 * Reads the static flag set by setChallengeRandomEnemies.
	 */
	public static boolean isChallengeRandomEnemies(){
		return mIsRandomEnemies;
	}
	
	public static void setChallengeRandomEnemies(boolean israndomEnemies){
		mIsRandomEnemies=israndomEnemies;
	}
	
	
	/**
	 * 获得随机双倍奖励，一小时一次。
	 * 上一次游戏退出的时候，如果跨小时了。则当前进入游戏的时候，给予双倍奖励。
	 * 时间走到下一整点，给予双倍奖励。
	 **/
	public static void setRandomDoubleRewardMap(Activity activity) {
		// The value is seconds since the epoch. The first branch fires only when the call lands on
		// an exact hour boundary and that second is not already recorded; both later branches
		// compare hour numbers.
		long currentMinute = System.currentTimeMillis() / 1000;
		PlayerInfo.Info info=PlayerInfo.getInstance();
		// 时间走到新的整点，给予新的随机双倍奖励
		if(currentMinute % 3600 == 0 && info.mLastRewardDate != currentMinute) {
			// Recording the second before choosing a map stops a second call in the same second
			// from rolling again.
			info.mLastRewardDate = currentMinute;
			setRandomMap(activity);
		} else {
			//跨小时
			if(info.mLastRewardDate != 0) {
				// Example: last reward at second 7,200 (hour 2) and now second 11,000 (hour 3)
				// differ by one hour, so a new map is rolled.
				long lastHour = info.mLastRewardDate / 3600;
				long currentHour = currentMinute / 3600;
				if(Math.abs(currentHour - lastHour) >= 1){
					if(info.mLastRewardDate != currentMinute) {
						info.mLastRewardDate = currentMinute;
						setRandomMap(activity);
					}
				}
		    }
			//尚无奖励记录时，按上次登录时间判断
			else if (info.mLastLoginDate != 0){
				// mLastLoginDate is divided by 3,600,000 here, while the current time in seconds
				// is divided by 3,600.
				long lastHour = info.mLastLoginDate / 3600000;
				long currentHour = currentMinute / 3600;
				if(Math.abs(currentHour - lastHour) >= 1){
					if(info.mLastRewardDate != currentMinute) {
						info.mLastRewardDate = currentMinute;
						setRandomMap(activity);
					}
				}
			}
		}
	}
	
	public static void playStarAnim(Activity activity, ImageView star, int id) {

		if ( star != null ) {
			int animIdStart = 0;
			int animIdEnd = 0;
			
			// Ids 1–4 select the start/end animation pair; any other id leaves both resource ids
			// at 0.
			switch ( id ) {
			case 1:
				animIdStart = R.anim.game_gold_1_start;
				animIdEnd = R.anim.game_gold_1_end;
				break;
			case 2:
				animIdStart = R.anim.game_gold_2_start;
				animIdEnd = R.anim.game_gold_2_end;
				break;
			case 3:
				animIdStart = R.anim.game_gold_3_start;
				animIdEnd = R.anim.game_gold_3_end;
				break;
			case 4:
				animIdStart = R.anim.game_gold_4_start;
				animIdEnd = R.anim.game_gold_4_end;
				break;
			}
			
			// Plays its animations in list order and wraps back to the first, starting the next
			// one whenever one ends, so the sequence repeats for as long as it keeps running.
			final class LoopAnimPlayer implements AnimationListener {
				
				private Animation mCurrentAnim;
				
				private ArrayList<Animation> mAnimList = new ArrayList<Animation>();
				
				private View mView;
				
				public LoopAnimPlayer(View view) {
					mView = view;
				}
				
				public void addAnim(Animation anim, boolean isFirst) {
					mAnimList.add(anim);
					if ( isFirst ) {
						mCurrentAnim = anim;
					}
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Finds the animation that just played by identity and advances to the next
					// index. If mCurrentAnim is not in the list it restarts from index 0.
					if ( mAnimList.size() > 0 ) {
						boolean bFoundAnim = false;
						
						for ( int i = 0; i < mAnimList.size(); i++ ) {
							if ( mCurrentAnim == mAnimList.get(i) ) {
								bFoundAnim = true;
								if ( i == mAnimList.size() - 1 ) {
									mCurrentAnim = mAnimList.get(0);
								}
								else {
									mCurrentAnim = mAnimList.get(i+1);
								}
								break;
							}
						}
						
						if ( !bFoundAnim ) {
							mCurrentAnim = mAnimList.get(0);
						}
						
						mCurrentAnim.setAnimationListener(this);
						mView.startAnimation(mCurrentAnim);						
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {					
				}

				@Override
				public void onAnimationStart(Animation animation) {					
				}
			}
			
			// The start animation plays first; it and the end animation then alternate.
			Animation anim1 = AnimationUtils.loadAnimation(activity, animIdStart);
			LoopAnimPlayer listener = new LoopAnimPlayer(star);
			listener.addAnim(anim1, true);
						
			Animation anim2 = AnimationUtils.loadAnimation(activity, animIdEnd);
			listener.addAnim(anim2, false);
			
			anim1.setAnimationListener(listener);
			star.startAnimation(anim1);
		}
	}
	
	public static void playPoliceShine(Activity activity, ImageView star, int id) {

		if ( star != null ) {
			int animIdStart = 0;
			
			// id 0 selects police_shine3, id 1 selects police_shine2, and anything else selects
			// police_shine1.
			if ( id == 0 ) {
				animIdStart = R.anim.police_shine3;
			}
			else if ( id == 1 ) {
				animIdStart = R.anim.police_shine2;
			}
			else {
				animIdStart = R.anim.police_shine1;
			}
			
			final class LoopAnimPlayer implements AnimationListener {
				
				private Animation mCurrentAnim;
				
				private ArrayList<Animation> mAnimList = new ArrayList<Animation>();
				
				private View mView;
				
				public LoopAnimPlayer(View view) {
					mView = view;
				}
				
				public void addAnim(Animation anim, boolean isFirst) {
					mAnimList.add(anim);
					if ( isFirst ) {
						mCurrentAnim = anim;
					}
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if ( mAnimList.size() > 0 ) {
						boolean bFoundAnim = false;
						
						for ( int i = 0; i < mAnimList.size(); i++ ) {
							if ( mCurrentAnim == mAnimList.get(i) ) {
								bFoundAnim = true;
								if ( i == mAnimList.size() - 1 ) {
									mCurrentAnim = mAnimList.get(0);
								}
								else {
									mCurrentAnim = mAnimList.get(i+1);
								}
								break;
							}
						}
						
						if ( !bFoundAnim ) {
							mCurrentAnim = mAnimList.get(0);
						}
						
						mCurrentAnim.setAnimationListener(this);
						mView.startAnimation(mCurrentAnim);						
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {					
				}

				@Override
				public void onAnimationStart(Animation animation) {					
				}
			}
			
			Animation anim1 = AnimationUtils.loadAnimation(activity, animIdStart);
			LoopAnimPlayer listener = new LoopAnimPlayer(star);
			// Added with isFirst false, so mCurrentAnim starts null. The first end event therefore
			// falls back to index 0, and the same animation is restarted each time it ends.
			listener.addAnim(anim1, false);
			
			anim1.setAnimationListener(listener);
			star.startAnimation(anim1);
		}
	}

	public static boolean setRandomMap(Activity activity) {

		PlayerInfo.Info info=PlayerInfo.getInstance();
		// The flag is reset before a new target is chosen, including when no map qualifies and
		// false is returned.
		info.mRewardMapSuccess=false;
		
		//随机获取两个关卡Id
		int mainId=-1;
		int subId=-1;
		
		// Builds a filtered copy of the save that keeps only models with a nonzero ranking whose
		// race type is known and is neither a boss fight nor a gold race. Maps with no such model
		// are dropped. The player's own save lists are not changed.
		List<MapSave> playedLevels = new ArrayList<MapSave>();
		//过滤未玩过的关卡
		List<MapSave> mapList=info.getLevelMapSave();
		// The copy holds the same ModelSave objects as the save; only the lists and the MapSave
		// wrappers are new.
		for(int i=0;i<mapList.size();i++) {
			List<ModelSave> modelSaves = null;
			List<ModelSave> mapModelList=mapList.get(i).getModelList();
			for(int k=0;k<mapModelList.size();k++) {
				ModelSave save=mapModelList.get(k);
				// A ranking of 0 is treated as not yet played.
				if(save!=null&&save.getRanking()!=0) {
					Race.RaceType playedType=LevelManager.getInstance().getRaceType(mapList.get(i).getMapid(),save.getModelindex());
					if(playedType == null || playedType == Race.RaceType.BOSS_FIGHT || playedType == Race.RaceType.GOLD) continue;
					if(modelSaves == null) {
						modelSaves = new ArrayList<ModelSave>();
					}
					modelSaves.add(save);
				}
			}
			// A new MapSave is added only when at least one of the map's models passed the filter,
			// so every entry in playedLevels has a non-empty model list.
			if(modelSaves != null) {
				MapSave save = new MapSave();
				save.setMapid(mapList.get(i).getMapid());
				save.setModelList(modelSaves);
				playedLevels.add(save);
			}
		}
		
		//获取双倍的关卡
		boolean canBeDouble = false;
		if(playedLevels.size()>0){
			canBeDouble=true;
		}
		if(canBeDouble) {
			// Keeps drawing random played levels until one is neither a boss fight nor a gold race
			// and has a known race type. The filter above keeps only such levels, so the first
			// draw succeeds.
			while(canBeDouble) {
				// MathUtils.random(n) returns 0..n inclusive, so random(size - 1) covers every
				// index. Example: 3 played maps give an index of 0, 1 or 2.
				int index = MathUtils.random(playedLevels.size() - 1);
				mainId = playedLevels.get(index).getMapid();
				List<ModelSave> mapModelList=playedLevels.get(index).getModelList();
				if(null == mapModelList) continue;
				
				// Picks the model the same way within the chosen map and uses its stored model
				// index as the sub id.
				int index1 = MathUtils.random(mapModelList.size() - 1);
				subId = mapModelList.get(index1).getModelindex();
				
				Race.RaceType raceType=LevelManager.getInstance().getRaceType(mainId,subId);
				if(raceType == null || raceType == Race.RaceType.BOSS_FIGHT ||raceType == Race.RaceType.GOLD)
					continue;
				else{
					canBeDouble = false;
				}
				
			}
		}else{
			return false;
		}
		
		// The chosen pair is what checkRewardMap compares against MAP_ID / MAP_ID_INDEX.
		info.mRewardMapId=mainId;
		info.mRewardMapModelIndex=subId;
		
		// If a conversation dialog is showing, the reward notice is deferred by setting
		// mHasWaitRewardDialog; otherwise the dialog is shown at once.
		if(!info.mShowConvDialog) {
			showDoubleRewardMapMark(activity);
		}else{
			info.mHasWaitRewardDialog=true;
		}
		
		return true;

	}

	public static void showDoubleRewardMapMark(Activity activity){
		MyDialogDoubleRewardMessage dialog =new MyDialogDoubleRewardMessage(activity);
		dialog.show();
	}
	
	public static void unlockAllWeapons(){
		// Only the claw, crossbow and cobweb item types are unlocked; every other item definition
		// is left as it is.
		PlayerInfo.Info info=PlayerInfo.getInstance();
		for(int i=0;i<info.itemDefines.size();i++){
			ItemDefine itemDefine=info.itemDefines.get(i);
			EItemType type=itemDefine.getType();
			if(type != EItemType.ECLAW && type != EItemType.ECROSSBOW && type != EItemType.ECOBWEB) continue;
			if(itemDefine.mLock==true){
				itemDefine.setLock(false);
			}
		}
	}
	
	public static void gainAllCars(Context context){
		for(int i = 0; i < Init.ALL_CAR.size(); i ++){
			// Uses the loop index i as the car index for getCarInfo, then unlocks and obtains that
			// car's info.
			PlayerInfo.Info.CarInfo carInfo = PlayerInfo.getInstance().getCarInfo(i);
			PlayerInfo.getInstance().unlockCar(context, carInfo);
			PlayerInfo.getInstance().obtainCar(context, carInfo);
		}
	}
	
	public static void gainAllCharacters(Context context) {
		
		// Obtains characters 0 through ALL_PERSON.size() - 1 by index.
		for( int i = 0; i < Init.ALL_PERSON.size(); i ++ ) {
			PlayerInfo.getInstance().obtainCharacter(i, context);
		}
	}
	
	public static boolean isItemCard(EItemType itemType) {
		
		boolean result = false;
		// All listed card types fall through to the single assignment, so any of them gives true
		// and every other type gives false.
		switch ( itemType ) {
		case EGOLDEN_RACE_TICKET:
		case EITEM_KEEP_CARD:
		case E_A_RENT_CARD:
		case E_B_RENT_CARD:
		case E_C_RENT_CARD:
		case E_D_RENT_CARD:
		case E_A_MOD_CARD:
		case E_B_MOD_CARD:
		case E_C_MOD_CARD:
		case E_D_MOD_CARD:
		case E_F_UPGRADE_CARD:
		case E_W_UPGRADE_CARD:
		case E_V_UPGRADE_CARD:

		result = true;
		
		}
		
		return result;
	}
	
	public static void addFreeUpgradeCard(){
		// Grants one D-grade and one C-grade upgrade card.
		PlayerInfo.getInstance().addCarUpgradeCard(CarAttribute.EGrade.D);
		PlayerInfo.getInstance().addCarUpgradeCard(CarAttribute.EGrade.C);
	}
	
	public static void addRentCard(){
		// Adds one A and one B rent card through GameInterface.
		GameInterface.addItemNumber(EItemType.E_A_RENT_CARD, 1, 0);
		GameInterface.addItemNumber(EItemType.E_B_RENT_CARD, 1, 0);
	}
	/** 判断在进入地图之前，是否弹出对话框 
	 * @return  true 弹对话框，false 直接进入地图 **/
	public static boolean checkShowConversation(){

		// First boss challenge: true when both the save flag and GameInterface agree. Otherwise
		// the dialog shows only when the current model's best star count is 0 or less.
		PlayerInfo.Info info=PlayerInfo.getInstance();
		boolean res=false;
		// 首次挑战押运任务，只播放对话
		if(info.IS_FIRST_CHALLGE_BOSS==true && GameInterface.getInstance().isFirstChallgeBoss() ==true)
			res=true;
		//玩家第一次挑战如果挑战过了该小关的第一辆车，再进入该车，也不显示对话框呀
		else{			
			// Indexes the save list with MAP_ID - 1, so this requires save entry i to hold map
			// i+1; the model index is 1-based as elsewhere.
			int starLevel=info.getLevelMapSave().get(info.MAP_ID-1).getModelList().get(info.MAP_ID_INDEX-1).getMaxStar();
			if(starLevel<=0){
				res=true;
			}
		}
		return res;
	}
	
	/** Explore，随机播放两个语音之一 **/
	public static void randomExploreVoice(){
		
		// random(1) returns 0 or 1, giving each voice line an even chance.
		int i = MathUtils.random(1) == 0 ?
				R.raw.voice_explore_1 : R.raw.voice_explore_2;
		SoundPlayer.getSingleton().playSound(i);
	}
	
	/**
	 * Always plays the first explore voice, unlike randomExploreVoice.
	 */
	public static void ExploreVoice(){
		SoundPlayer.getSingleton().playSound(R.raw.voice_explore_1);
	}
	
	public static void playerCollisionVoice(int voiceSound){
		// Pauses the ambient track before the voice plays. Message 29 is then sent to the game
		// view handler, which owns what happens next.
		AmbientPlayer.getSingleton().pause();
		SoundPlayer.getSingleton().playSound(voiceSound);
		Message msg=Message.obtain();
		msg.what=29;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
	}
	
	/** 获得拥有的Q版车的编号的最大值。**/
	public static int getAvailableMaxCarId(){
		// Returns the id of the last owned or rented car in ALL_CAR's order, which is the largest
		// id only if the list is sorted by id. The result is 0 when no car is held.
		int maxCarId=0;
		int carLength=Init.ALL_CAR.size();
		for(int i=0;i<carLength;i++){
			Car car=Init.ALL_CAR.get(i);
			if(hasCar(car.getId())){
				maxCarId=car.getId();
			}
		}
		return maxCarId;
	}
	
	/**根据id获取角色的数据*/
	public static Person getPersonDataById(int personId) {
		
		// Returns the first person whose id matches, or null.
		Person search = null;
		for( int i = 0; i < Init.ALL_PERSON.size(); i ++ ) {
			Person curPerson = Init.ALL_PERSON.get(i);
			if ( personId == curPerson.getId() ) {
				search = curPerson;
				break;
			}
		}
		
		return search;
	}
	
	/**根据id获取车的数据*/
	public static Car getCarDataById(int carId) {
		
		Car search = null;
		// The loop has no break, so with duplicate ids the last matching car is returned; null
		// when none match.
		for( int i = 0; i < Init.ALL_CAR.size(); i ++ ) {
			Car curCar = Init.ALL_CAR.get(i);
			if ( carId == curCar.getId() ) {
				search = curCar;
			}
		}
		return search;
	}
	
	/**返回角色已经解锁的最后一个技能，没有返回-1*/
	public static int getUnlockSkillImg(int characterId) {
		
		// Keeps the image of the last skill, in list order, whose required level is at or below
		// the character's level; -1 if none qualify.
		int drawable = -1;
		
		// getCharacterInfo and getPersonDataById must both find the id, or the level and skill
		// reads throw.
		int level = PlayerInfo.getInstance().getCharacterInfo(characterId).getLevel();
		Person person = getPersonDataById(characterId);
		
		for( int i = 0; i < person.getSkills().size(); i ++ ) {
			
			PersonSkill skill = person.getSkills().get(i);
			if ( skill.getLevel() <= level ) {
				drawable = skill.getImg();
			}
		}
		
		return drawable;
	}
	
	public static long getDay()
	{
		// Whole days since the epoch in UTC: milliseconds divided by 86,400,000, which fits in int
		// before widening.
		long time  = new Date ().getTime();
		return time/(1000*60*60*24);
	}	
	
	/**
	 *  检查是否通关
	 * @return  true 是，false 否
	 */
	public static boolean checkMaxModels() {
		// True when the model after the current one has no save, meaning the current model is the
		// last in its map.
		ModelSave modelSave = LevelManager.getInstance().getModelSave(PlayerInfo.getInstance().MAP_ID , PlayerInfo.getInstance().MAP_ID_INDEX+1);
		if(modelSave == null) {
			return true;
		}
		return false;
	}
	
	/**
	 * Bitmap转化为灰色
	 * @param act
	 * @return 已转化为灰色的图片
	 */
	public static Bitmap getGrayBitmap(Activity act,int id,float scale) {
		
		// Decodes the resource and draws it into a new ARGB_8888 bitmap of the same size.
		Bitmap mBitmap = BitmapFactory.decodeResource(act.getResources(),id);
		
		Bitmap mGrayBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas mCanvas = new Canvas(mGrayBitmap);
		
		Paint mPaint = new Paint();
		
		ColorMatrix mColorMatrix = new ColorMatrix();
		
		// Saturation 0 reduces every pixel to its grey equivalent when drawn through the filter.
		mColorMatrix.setSaturation(0f);
		
		ColorMatrixColorFilter mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
		
		mPaint.setColorFilter(mColorFilter);
		
		mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
		
		return mGrayBitmap;

	}
	
	/**
	 * Drawable转化为Drawable灰色
	 * @param act
	 * @return 已转化为灰色的图片
	 */
	public static BitmapDrawable getGrayBitmap(Activity act,Drawable da) {
		
		// Only BitmapDrawable and NinePatchDrawable are converted by drawable2Bitmap. Any other
		// type yields null, and the next line then throws.
		Bitmap mBitmap=drawable2Bitmap(da);
		
		Bitmap mGrayBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas mCanvas = new Canvas(mGrayBitmap);
		
		Paint mPaint = new Paint();
		
		ColorMatrix mColorMatrix = new ColorMatrix();
		
		mColorMatrix.setSaturation(0f);
		
		ColorMatrixColorFilter mColorFilter = new ColorMatrixColorFilter(mColorMatrix);
		
		mPaint.setColorFilter(mColorFilter);
		
		mCanvas.drawBitmap(mBitmap, 0, 0, mPaint);
		
		BitmapDrawable bd=new BitmapDrawable(act.getResources(),mGrayBitmap);
		
		return bd;
	}
	
	/**
	 * Drawable 2 bitmap
	 * @param drawable drawable
	 * @return bitmap，不支持的类型返回null
	 */
	public static Bitmap drawable2Bitmap(Drawable drawable) {
		Bitmap bitmap = null;

		// For a BitmapDrawable, the drawable's own bitmap is returned, not a copy.
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

			return bitmapDrawable.getBitmap();
		}
		// Nine-patches are rendered at their intrinsic size into a new bitmap: ARGB_8888 when not
		// opaque, RGB_565 when opaque.
		if (drawable instanceof NinePatchDrawable) {
			NinePatchDrawable nd = (NinePatchDrawable) drawable; 
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(), nd.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			return bitmap;
		}
		// Any other drawable type returns null.
		return bitmap;
	}
	/**
	 * 完全从res\raw里读取car.properties
	 * @param context
	 * @return
	 */
	public static List<String> getCarPropertiesFromRaw(Context context){
		List<String> strs = new ArrayList<String>();
		try {
			InputStream in = context.getResources().openRawResource(R.raw.car);// 获取文件的字节流 
			// Reads the whole raw resource with one read sized by available(); this relies on the
			// raw stream reporting its full length, which holds for uncompressed raw resources.
			int lenght = in.available();// 获取文件的字节数          
			byte[] buffer = new byte[lenght];// 创建byte数组                  
			in.read(buffer); // 将文件中的数据读取到byte数组中
			String sreader = EncodingUtils.getString(buffer, "utf-8");
			StringReader reader = new StringReader(sreader);
			BufferedReader breader = new BufferedReader(reader);
			String str;
			while ((str = breader.readLine()) != null){
				strs.add(str);
			}
			in.close();//取完数据后记得释放资源
		} 
		catch (Exception e) {
			// On any exception the lines read so far are returned; the stream is not closed on
			// that path.
			e.printStackTrace();
		}
		return strs;
	}

	/**
	 * 读取子渠道名。
	 * 该名字写在raw目录下car.properties中。
	 * @param context
	 * @return
	 */
	public static String getSubChannelFromRaw(Context context){
		// Same read as getCarPropertiesFromRaw, but it stops at the first line containing
		// "subchannel=".
		String result="";
		try {
			InputStream in = context.getResources().openRawResource(R.raw.car);// 获取文件的字节流 
			int lenght = in.available();// 获取文件的字节数          
			byte[] buffer = new byte[lenght];// 创建byte数组                  
			in.read(buffer); // 将文件中的数据读取到byte数组中
			String sreader = EncodingUtils.getString(buffer, "utf-8");
			StringReader reader = new StringReader(sreader);
			BufferedReader breader = new BufferedReader(reader);
			String str;
			while ((str = breader.readLine()) != null){
				if(str.contains("subchannel=")){
					// Takes everything after the first "=" on that line, so any text before the
					// key is dropped too.
					result = str.substring(str.indexOf("=")+1);
					break;
				}
			}
			in.close();//取完数据后记得释放资源
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		// A blank or missing value falls back to a fixed default name.
		if(StringUtil.IsBlank(result)){
			result="Terracotta5";
		}else if(result.length()>10){
			result=result.substring(0,10);
		}
		return result;
	}
}
