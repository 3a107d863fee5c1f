/*
 * Runs item and weapon use for every car in a race. The constructor gathers the NPC cars and the
 * player into mAllCars, builds a parallel mComWeapons array of each car's weapon component, and
 * registers for messages 4000 and 4200 and queries 130, 131 and 141. Message 4000 hands an
 * ItemUsageInfo to the using car's weapon component. update ticks every weapon component and
 * onDestroy destroys them. The static onItemEquiped gives an entity a weapon component if it lacks
 * one and adds the weapon matching the item type.
 */
package com.mz.racing.play;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComAI;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.components.IComWeapons;
import com.mz.racing.play.item.AccelerateEquipment;
import com.mz.racing.play.item.Armor;
import com.mz.racing.play.item.Cobweb;
import com.mz.racing.play.item.Crossbow;
import com.mz.racing.play.item.DecelerateEquipment;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.Gear;
import com.mz.racing.play.item.ItemClaw;
import com.mz.racing.play.item.ItemInvisible;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.ItemThunder;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.play.item.MicroAirVehicle;
import com.mz.racing.play.item.NitrogenIntensify;
import com.threed.jpct.SimpleVector;

public class ItemSystemBase extends RaceGameSystem implements Race.MessageListener, Race.QueryListener {
	private Race			mRace;
	protected GameEntity		mPlayer;
	protected GameEntity[]		mNpcCars;
	protected GameEntity[]		mAllCars;
	protected int				mLength;
	protected ComAI[] 			mComAIs;
	protected IComWeapons[]		mComWeapons;
	
	/** 复用的临时转接变量,防止每一次都要申请,创建resize()的消耗 . */
	protected SimpleVector	 	mTmpSimpleVector1 = new SimpleVector();

	public ItemSystemBase(Race race) {
		
		super(race.getGameContext());

		RaceData raceData = race.getRaceData();
		
		mRace = race;
		mPlayer = raceData.playerCar;
		// Without NPC cars only the player is tracked: mLength is 1, the NPC arrays stay null and
		// the loop below runs zero times. With 3 NPCs mLength is 4, slots 0 to 2 hold NPCs and
		// slot 3 holds the player.
		if (raceData.npcCars!=null){
			mLength = race.getRaceData().npcCars.length+1;
			mNpcCars = new GameEntity[mLength - 1];
			mComAIs = new ComAI[mLength - 1];
		} else {
			mLength = 1;
			mNpcCars = null;
			mComAIs = null;
		}
		mAllCars = new GameEntity[mLength];

		// 如果是竞速
		for (int i = 0; i < mLength - 1; ++i) {
			mNpcCars[i] = race.getRaceData().npcCars[i];
			mComAIs[i] = (ComAI) mNpcCars[i].getComponent(Component.ComponentType.AI);
			mAllCars[i] = mNpcCars[i];
		}

		// The player always takes the last slot, matching getNPCNumber and the indexing in
		// initComWeapons.
		mAllCars[mLength - 1] = mPlayer;

		initComWeapons();

		// 注册消息监听
		race.registerMessageListener(4000, this);
		
		race.registerMessageListener(4200, this);

		race.registerQueryListener(131, this);
		
		race.registerQueryListener(130, this);
		
		race.registerQueryListener(141, this);
		
		ItemManager.updateWeaponNumber();
	}

	private void initComWeapons() {
		// Uses the same indexing as mAllCars; update and onDestroy skip null entries.
		mComWeapons = new IComWeapons[mLength];
		for (int i = 0;i < mLength - 1;i++) {
			mComWeapons[i] = (IComWeapons) mNpcCars[i].getComponent(ComWeapons.sGetType());
		}
		mComWeapons[mLength - 1] = (IComWeapons) mPlayer.getComponent(ComWeapons.sGetType());
	}

	@Override
	public Object onQuery(int queryId, Object[] data) {
		// Answers every query with null, including the ids registered in the constructor.
		return null;
	}

	@Override
	public void handleMessage(int messageId, Object[] args) {
		switch (messageId) {
		// 4000: 使用道具
		case 4000:
			final ItemUsageInfo info = (ItemUsageInfo) args[0];
			Debug.assertNotNull(info);

			useItem(info, mRace);
			break;

		// Message 4200 is registered but ends up here and is only logged, like any other id.
		default:
			WLog.d("###Error?? ItemSystemBase.handleMessage Type:" + messageId);
			break;
		}
	}

	@Override
	public void update(long delta) {
		if (mComWeapons != null) {
			for (int i = 0,length = mComWeapons.length;i < length;i++) {
				if (mComWeapons[i] != null) {
					mComWeapons[i].update(delta);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		for (int i = 0;i < mComWeapons.length;i++) {
			if (mComWeapons[i] != null) {
				mComWeapons[i].destroy();
			}
		}
		super.onDestroy();
	}

	private void useItem(final ItemUsageInfo info, Race race) {

		// An ItemUsageInfo without an owner is taken to come from the player; info is changed in
		// place.
		if (info.who == null) {
			info.who = mPlayer;
		}

		IComWeapons comWeapons = (IComWeapons) info.who.getComponent(ComWeapons.sGetType());
		Debug.assertNotNull(comWeapons);
		
		// Delegates to the using car's own weapon component, which is not necessarily the
		// player's.
		comWeapons.useItem(info, race);

	}

	public static ESystemType sGetType() {
		return ESystemType.EItemSystem;
	}

	@Override
	public ESystemType getType() {
		return sGetType();
	}
	
	
	
	public GameEntity getPlayer() {
		return mPlayer;
	}

	public GameEntity[] getNpcCars() {
		return mNpcCars;
	}

	/**
	 * Returns 0 when the race has no NPC cars.
	 */
	public int getNPCNumber() {
		return mLength - 1;
	}

	public int getCarsNumber() {
		return mLength;
	}

	/**
	 * A ComWeapons is created and attached first when the entity has none, so even an unmatched
	 * item type leaves the entity with an empty weapon component. Each call adds a new weapon
	 * instance bound to the entity.
	 */
	public static void onItemEquiped(GameEntity entity, EItemType eItemType) {
		ComWeapons comWeapons = (ComWeapons) entity.getComponent(Component.ComponentType.WEAPON);
		if (comWeapons == null) {
			comWeapons = ComWeapons.create();
			entity.addComponent(comWeapons);
		}
		ZLog.d("XZhJ", "Log.on.ItemEquiped" + eItemType);
		switch (eItemType) {
			case ETHUNDER :
				comWeapons.addWeapon(new ItemThunder(entity));
				break;
			case EACCELERATOR :
				comWeapons.addWeapon(new AccelerateEquipment(entity));
				break;
			case EDECELERATOR :
				comWeapons.addWeapon(new DecelerateEquipment(entity));
				break;
			case EMICRO_AIR_VEHICLE :
				comWeapons.addWeapon(new MicroAirVehicle(entity));
				break;
			case EDEFENSE :
				comWeapons.addWeapon(new ItemInvisible(entity));
				break;
			case ECROSSBOW :
				comWeapons.addWeapon(new Crossbow(entity));
				break;
			case ECLAW :
				comWeapons.addWeapon(new ItemClaw(entity));
				break;
			case ECOBWEB :
				comWeapons.addWeapon(new Cobweb(entity));
				break;
			case EGEAR :
				comWeapons.addWeapon(new Gear(entity));
				break;
			case EARMOR :
				comWeapons.addWeapon(new Armor(entity));
				break;
			case ENITROGEN_INTENSIFY:
				comWeapons.addWeapon(new NitrogenIntensify(entity));
				break;
			default:
				break;
		}
	}
	
	
}
