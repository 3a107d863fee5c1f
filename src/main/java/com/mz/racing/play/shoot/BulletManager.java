/*
 * Process-wide store of bullet settings. creatInstance must run before getInstance, and
 * readBulletInfo must run before any lookup, because it fills both lists. It parses bullet.xml
 * into BulletInfo entries and carBullet.xml into CarBulletInfo entries, reading from the SD card
 * or the app assets. A lookup goes from car id and car level to a CarBulletLevelInfo, then by its
 * bullet name to the BulletInfo with that gun name, then by its bullet level to a BulletLevelInfo.
 */
package com.mz.racing.play.shoot;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class BulletManager {

	private static BulletManager mInstance;
	private ArrayList<BulletInfo> mBulletInfos;
	private ArrayList<CarBulletInfo> mCarBulletInfos;

	private BulletManager() {
	}

	/**
	 * A second call keeps the existing instance.
	 */
	public static void creatInstance() {
		if (mInstance == null)
			mInstance = new BulletManager();
	}

	/**
	 * Throws instead of creating the instance, so a missing creatInstance call fails at first use.
	 */
	public static BulletManager getInstance() {
		if (mInstance == null)
			throw new RuntimeException("Not create "
					+ BulletManager.class.getName());
		return mInstance;
	}

	public ArrayList<BulletInfo> getBulletInfos(){
		return mBulletInfos;
	}
	public ArrayList<CarBulletInfo> getCarBulletInfos(){
		return mCarBulletInfos;
	}
	/**
	 * Finds the bullet for a player car at its current upgrade level; any step that finds nothing
	 * throws a RuntimeException.
	 */
	public BulletLevelInfo getCarBulletLevelInfo(int carId){
		CarBulletInfo.CarBulletLevelInfo levelbulletInfo=null;
		PlayerInfo.Info.CarInfo carInfo=PlayerInfo.getInstance().getCarInfo(carId);
		int level=carInfo.getLevel();
		
		// During a first boss challenge, when both flags are set, level 3 is used instead of the
		// car's own level.
		if(PlayerInfo.getInstance().IS_FIRST_CHALLGE_BOSS && GameInterface.getInstance().isFirstChallgeBoss()){
			level=3;
		}
		for(int i=0;i<mCarBulletInfos.size();i++){
			if(mCarBulletInfos.get(i).getCarId()==carId){
				// getCarBullet falls back to the car's last stored level when no level matches, so
				// this stays null only for a car with no level entries.
				levelbulletInfo=mCarBulletInfos.get(i).getCarBullet(level);
				break;
			}
		}
		if(levelbulletInfo==null)
			throw new RuntimeException("没有配置车辆的子弹信息");
		BulletInfo bulletInfo=getBulletLevelInfo(levelbulletInfo.getBulletName());
		if(bulletInfo==null)
			throw new RuntimeException("没有这个子弹信息");
		// The bullet level is used as a list index, so it picks a level by its order in
		// bullet.xml, not by its level attribute. An index past the end throws from ArrayList.get.
		BulletLevelInfo info = bulletInfo.getLevelInfos().get(levelbulletInfo.getBulletLevel());
		if (info == null)
			throw new RuntimeException("子弹等级错误");
		return info;
	}
	/**
	 * Follows the same chain as getCarBulletLevelInfo, but always asks for car level 0 and never
	 * reads player data.
	 */
	public BulletLevelInfo getNPCBullet(int carId) {
		CarBulletInfo.CarBulletLevelInfo levelbulletInfo=null;
		for(int i=0;i<mCarBulletInfos.size();i++){
			if(mCarBulletInfos.get(i).getCarId()==carId){
				levelbulletInfo=mCarBulletInfos.get(i).getCarBullet(0);
				break;
			}
		}
		if(levelbulletInfo==null)
			throw new RuntimeException("没有配置车辆的子弹信息");
		BulletInfo bulletInfo=getBulletLevelInfo(levelbulletInfo.getBulletName());
		if(bulletInfo==null)
			throw new RuntimeException("没有这个子弹信息");
		BulletLevelInfo info = bulletInfo.getLevelInfos().get(levelbulletInfo.getBulletLevel());
		if (info == null)
			throw new RuntimeException("子弹等级错误");
		return info;
	}
	/**
	 * Parses the two files one after the other, each in its own try block, so a failure in
	 * bullet.xml still lets carBullet.xml load. Errors are only printed, which leaves a list null
	 * or partly filled.
	 */
	public void readBulletInfo(Context context) {
		InputStream is = null;
		BulletInfo tempBulletInfo=null;
		BulletLevelInfo tempBulletLevelInfo=null;
		// These bullet-wide values are not cleared between bullet elements, so a bullet that
		// leaves one out keeps the value from an earlier bullet.
		String objectModel = null;
		String objectTexture = null;
		String particleName=null;
		int bulletSound=-1;
		BulletLevelInfo.BulletModel levelModel=null;
		CarBulletInfo carBulletInfo=null;
		CarBulletInfo.CarBulletLevelInfo carBulletLevelInfo=null;
		try {
			if (Init.isReadFromSD(context))
				is = Res.loadFile(context,
						"sdcard/devstudio/car24/assets/record/bullet.xml",
						Res.LoadType.SD);
			else
				is = context.getAssets().open("record/bullet.xml");
			// Parent elements must open before their children, because each child tag writes into
			// the holder object that its parent created.
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mBulletInfos = new ArrayList<BulletInfo>();
					break;
				case XmlPullParser.START_TAG:
					if ("bullet".equals(parser.getName())) {
						tempBulletInfo=new BulletInfo();
					}else if("gun_name".equals(parser.getName())){
						tempBulletInfo.setGunName(parser.nextText());
					}else if ("bullet_object".equals(parser.getName())) {
						objectModel = parser.nextText();
					}else if ("bullet_texture".equals(parser.getName())) {
						objectTexture = parser.nextText();
					}else if("bullet_sound".equals(parser.getName())){
						// getIdentifier returns 0 when no raw resource has that name.
						bulletSound=context.getResources().getIdentifier(parser.nextText(),
								"raw", context.getPackageName());
					}else if("particle".equals(parser.getName())){
						particleName=parser.nextText();
					}else if("level".equals(parser.getName())){
						tempBulletLevelInfo=new BulletLevelInfo();
						// The level number is the first attribute of the level tag, whatever that
						// attribute is called.
						tempBulletLevelInfo.setLevel(Integer.parseInt(parser.getAttributeValue(0)));
					}else if("lose_hp".equals(parser.getName())){
						tempBulletLevelInfo.setLoseHP(Float.parseFloat(parser.nextText()));
					}else if("fly_time".equals(parser.getName())){
						tempBulletLevelInfo.setFlyTime(Long.parseLong(parser.nextText()));
					}else if("invertal_time".equals(parser.getName())){
						tempBulletLevelInfo.setInvertalTime(Long.parseLong(parser.nextText()));
					}else if("speed".equals(parser.getName())){
						tempBulletLevelInfo.setSpeed(Long.parseLong(parser.nextText()));
					}else if("category".equals(parser.getName())){
						tempBulletLevelInfo.setBulletName(parser.nextText());
					}else if("level_model".equals(parser.getName())){
						levelModel=tempBulletLevelInfo.new BulletModel();
					}else if("level_object".equals(parser.getName())){
						levelModel.setObject(parser.nextText());
					}else if("level_texture".equals(parser.getName())){
						levelModel.setTexture(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("level".equals(parser.getName())) {
						// No level_model child was read, so one model is built from the
						// bullet-wide object, texture, sound and particle.
						if(levelModel==null){
							levelModel=tempBulletLevelInfo.new BulletModel();
							levelModel.setObject(objectModel);
							levelModel.setTexture(objectTexture);
							levelModel.setBulletSound(bulletSound);
							levelModel.setParticleName(particleName);
							tempBulletLevelInfo.addBulletModels(levelModel);
						}
						tempBulletInfo.addLevelInfo(tempBulletLevelInfo);
						// Cleared so the next level starts without a model and can receive the
						// default one.
						levelModel=null;
					}
					if("bullet".equals(parser.getName())){
						mBulletInfos.add(tempBulletInfo);
					}
					// A model added here has no sound or particle set, since only level_object and
					// level_texture are read into it.
					if("level_model".equals(parser.getName())){
						tempBulletLevelInfo.addBulletModels(levelModel);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		try {
			if (Init.isReadFromSD(context))
				is = Res.loadFile(context,
						"sdcard/devstudio/car24/assets/record/carBullet.xml",
						Res.LoadType.SD);
			else
				is = context.getAssets().open("record/carBullet.xml");
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					mCarBulletInfos = new ArrayList<CarBulletInfo>();
					break;
				case XmlPullParser.START_TAG:
					// Each carBulletLevel element is one car: a carId, then level elements, each
					// with the car level as its first attribute and its own bullet_name and
					// bullet_level.
					if ("carBulletLevel".equals(parser.getName())) {
						carBulletInfo=new CarBulletInfo();
					}else if("carId".equals(parser.getName())){
						carBulletInfo.setCarId(Integer.parseInt(parser.nextText()));
					}else if("level".equals(parser.getName())){
						carBulletLevelInfo=carBulletInfo.new CarBulletLevelInfo();
						carBulletLevelInfo.setCarLevel(Integer.parseInt(parser.getAttributeValue(0)));
					}
					else if("bullet_name".equals(parser.getName())){
						carBulletLevelInfo.setBulletName(parser.nextText());
					}else if("bullet_level".equals(parser.getName())){
						carBulletLevelInfo.setBulletLevel(Integer.parseInt(parser.nextText()));
					}
					
					break;
				case XmlPullParser.END_TAG:
					if("level".equals(parser.getName())){
						carBulletInfo.addCarLevelBulletInfos(carBulletLevelInfo);
					}
					if ("carBulletLevel".equals(parser.getName())) {
						mCarBulletInfos.add(carBulletInfo);
					}
					break;
				default:
					break;
				}
				eventType = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}

	/**
	 * Linear search by gun name that returns null when nothing matches. Each entry's gun name is
	 * dereferenced, so an entry with no gun_name throws NullPointerException.
	 */
	protected BulletInfo getBulletLevelInfo(String bulletName) {
		BulletInfo bulletInfo=null;
		
		for(int i=0;i<mBulletInfos.size();i++){
			if(mBulletInfos.get(i).getGunName().equals(bulletName)){
				bulletInfo=mBulletInfos.get(i);
				break;
			}
		}
		return bulletInfo;
	}

}
