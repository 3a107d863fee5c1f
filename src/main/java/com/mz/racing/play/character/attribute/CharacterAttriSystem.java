/*
 * A per-race singleton that applies the selected person's talents. The constructor uses reflection
 * to build one CharacterAttri per attribute of that person, reads the player's level, and runs
 * each talent's onEnhance once. Later onSkillUse calls pass the same level to each talent when the
 * trigger matches. onDestroy clears the map and the instance, so the next createInstance builds a
 * fresh one.
 */
package com.mz.racing.play.character.attribute;

import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.Person;
import com.mz.racing.view2d.init2d.PersonAttribute;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 角色属性系统
 *
 */
public class CharacterAttriSystem extends RaceGameSystem{

	public final String TRIGGER_INVISIBLE = "invisible";
	public final String TRIGGER_HIT = "hit";

	private static CharacterAttriSystem mInstance;

	private Map<CharacterAttri, PersonAttribute> mMap;

	private Race mRace;

	/**
	 * Zero when no character is selected. Talents treat level 0 as inactive; otherwise they read
	 * level table entry level - 1.
	 */
	private int mPlayerLevel = -1;

	private CharacterAttriSystem(Race race) {
		super(race.getGameContext());
		mMap = new HashMap<CharacterAttri, PersonAttribute>();
		mRace = race;
		initMap();
		getPlayerLevel();
		onEnhance();
	}

	/**
	 * Later calls are ignored until onDestroy clears the instance.
	 */
	public static void createInstance(Race race) {
		if(mInstance == null){
			mInstance = new CharacterAttriSystem(race);
		}
	}

	public static CharacterAttriSystem getInstance() {
		return mInstance;
	}

	private void initMap(){
		Person person = Init.ALL_PERSON.get(PlayerInfo.getInstance().PERSON_ID);
		if (person != null) {
			try {
				CharacterAttri attriInstance;
				Class<?> attriClass;
				// 按属性名反射创建对应的属性类
				for(PersonAttribute attri: person.getAttributes()){
					String attriName = attri.getName();
					attriClass = Class.forName("com.mz.racing.play.character.attribute." + attriName);
					attriInstance = (CharacterAttri) attriClass.newInstance();
					// Keys are fresh instances, so each attribute gets its own entry, and the
					// HashMap's iteration order is unspecified.
					mMap.put(attriInstance, attri);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			}
		}
	}

	private void getPlayerLevel(){
		PlayerInfo.Info.CharacterInfo chaInfo = PlayerInfo.getInstance().getSelectedCharacter();
		mPlayerLevel = (chaInfo == null) ? 0 : chaInfo.getLevel();
	}
	/**
	 * 使用技能
	 * @param type
	 */
	public void onSkillUse(String type) {
		if (checkTriggerType(type)) {
			CharacterAttri characterAttri;
			PersonAttribute personAttri;
			Set<Map.Entry<CharacterAttri, PersonAttribute>> set = mMap.entrySet();
			for (Iterator<Map.Entry<CharacterAttri, PersonAttribute>> iter = set.iterator(); iter.hasNext();) {
				Map.Entry<CharacterAttri, PersonAttribute> entry = iter.next();
				characterAttri = entry.getKey();
				personAttri = entry.getValue();
				characterAttri.onSkillUse(personAttri, mRace, mPlayerLevel);
			}
		}

	}
	/**
	 * 增强
	 */
	public void onEnhance() {
		CharacterAttri characterAttri;
		PersonAttribute personAttri;
		Set<Map.Entry<CharacterAttri, PersonAttribute>> set = mMap.entrySet();
		for (Iterator<Map.Entry<CharacterAttri, PersonAttribute>> iter = set.iterator(); iter.hasNext();) {
			Map.Entry<CharacterAttri, PersonAttribute> entry = iter.next();
			characterAttri = entry.getKey();
			personAttri = entry.getValue();
			characterAttri.onEnhance(personAttri, mRace, mPlayerLevel);
		}
	}
	/**
	 * 检查触发条件是否满足
	 */
	public boolean checkTriggerType(String type) {
		// "invisible" triggers only for person 1 and "hit" for every other person; any other
		// string never triggers.
		if(type.equals(TRIGGER_INVISIBLE)){
			return PlayerInfo.getInstance().PERSON_ID == 1;
		}else if (type.equals(TRIGGER_HIT)){
			return PlayerInfo.getInstance().PERSON_ID != 1;
		}else{
			return false;
		}
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		mMap.clear();
		mPlayerLevel = -1;
		mInstance = null;
	}

	@Override
	public void update(long delta) {
	}

}
