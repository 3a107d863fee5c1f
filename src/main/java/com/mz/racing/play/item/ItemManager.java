/*
 * Keeps a static table that pairs each item type with an integer ID, and answers lookups in both
 * directions by scanning it linearly. A singleton made by createInstance, whose constructor also
 * builds that table, loads per-type item definitions from an XML asset into a map through
 * readItemDefine. Static helpers sort types into weapon, initiative and passive groups, convert
 * buff types and car grades to other enums, and count the unlocked weapons through PlayerInfo. The
 * table must be built, by init or createInstance, before any ID lookup. updateWeaponNumber must
 * run before getWeaponNumber returns a real count.
 */
package com.mz.racing.play.item;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.debug.ZLog;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.item.data.ItemDefine;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class ItemManager
{
	/**
	 * Set only by createInstance, so getInstance fails until that has run.
	 */
	private static ItemManager mInstance;
	/**
	 * Stays -1 until updateWeaponNumber runs, after which it holds 0 to 3.
	 */
	private static int mUnlockWeaponNumber = -1;
	/**
	 * Null until readItemDefine runs. Keyed by type, so a later XML entry with the same type
	 * replaces an earlier one.
	 */
	private Map<EItemType, ItemDefine> mItemDefines;
	
	/**
	 * Shared by every instance and by the static lookups; null until init runs, and getTypeByID or
	 * getIDByType then throw NullPointerException.
	 */
	private static ArrayList<ItemTypeInfo> mItemMap;
	
	private final static String ITEM_DEFINE_FILE = "define/item_def.xml";

	/**
	 * <建立道具ID与道具类型的映射表>
	 */
	public static void init()
	{
		// The null check lets init be called more than once, including by the constructor, without
		// adding duplicate entries.
		if (mItemMap == null)
		{
			mItemMap = new ArrayList<ItemManager.ItemTypeInfo>(17);
			mItemMap.add(new ItemTypeInfo(EItemType.ETHUNDER, 	 	20));										
			mItemMap.add(new ItemTypeInfo(EItemType.EDEFENSE, 		21));										
			mItemMap.add(new ItemTypeInfo(EItemType.EMICRO_AIR_VEHICLE,22));									
			mItemMap.add(new ItemTypeInfo(EItemType.EARMOR,		 	30));										
			mItemMap.add(new ItemTypeInfo(EItemType.EGEAR,		 	32));										
			mItemMap.add(new ItemTypeInfo(EItemType.ENITROGEN_INTENSIFY,31));									
			mItemMap.add(new ItemTypeInfo(EItemType.ECLAW, 		 	41));										
			mItemMap.add(new ItemTypeInfo(EItemType.ECOBWEB,		42));										
			mItemMap.add(new ItemTypeInfo(EItemType.ECROSSBOW,	 	40));										
			mItemMap.add(new ItemTypeInfo(EItemType.EACCELERATOR, 	4));										
			mItemMap.add(new ItemTypeInfo(EItemType.EDECELERATOR, 	11));										
			mItemMap.add(new ItemTypeInfo(EItemType.EMAGNET,		50));										
			mItemMap.add(new ItemTypeInfo(EItemType.EDOUBLE_REWARD, 51));										
			mItemMap.add(new ItemTypeInfo(EItemType.EOVERTIME, 		52));										
			mItemMap.add(new ItemTypeInfo(EItemType.EGOLDEN_RACE_TICKET, 60));						  			
			mItemMap.add(new ItemTypeInfo(EItemType.EITEM_KEEP_CARD, 61));										
			mItemMap.add(new ItemTypeInfo(EItemType.ECLAW_FRAGMENT, 62));										
			mItemMap.add(new ItemTypeInfo(EItemType.EBOW_FRAGMENT, 63));										
			mItemMap.add(new ItemTypeInfo(EItemType.EWEB_FRAGMENT, 64));	
			
			// The rent, mod and upgrade cards use IDs 119 to 129, apart from the 4 to 64 range
			// above.
			mItemMap.add(new ItemTypeInfo(EItemType.E_A_RENT_CARD, 119));	
			mItemMap.add(new ItemTypeInfo(EItemType.E_B_RENT_CARD, 120));
			mItemMap.add(new ItemTypeInfo(EItemType.E_C_RENT_CARD, 121));
			mItemMap.add(new ItemTypeInfo(EItemType.E_D_RENT_CARD, 122));

			mItemMap.add(new ItemTypeInfo(EItemType.E_A_MOD_CARD, 123));	
			mItemMap.add(new ItemTypeInfo(EItemType.E_B_MOD_CARD, 124));
			mItemMap.add(new ItemTypeInfo(EItemType.E_C_MOD_CARD, 125));
			mItemMap.add(new ItemTypeInfo(EItemType.E_D_MOD_CARD, 126));	
			
			mItemMap.add(new ItemTypeInfo(EItemType.E_F_UPGRADE_CARD, 127));
			mItemMap.add(new ItemTypeInfo(EItemType.E_W_UPGRADE_CARD, 128));
			mItemMap.add(new ItemTypeInfo(EItemType.E_V_UPGRADE_CARD, 129));
		}
	}
	
	private ItemManager()
	{
		init();
	}
	
	/**
	 * Throws instead of creating lazily, so callers must call createInstance first.
	 */
	public static ItemManager getInstance()
	{
		if (mInstance == null)
			throw new RuntimeException("Should create ItemManager before getInstance.");

		return mInstance;
	}

	/**
	 * A second call does nothing and keeps the existing instance and its loaded definitions.
	 */
	public static void createInstance()
	{
		if (mInstance == null)
			mInstance = new ItemManager();
	}
	
	/**
	 * The first entry with a matching ID wins. For example, 41 gives ECLAW, and an ID not in the
	 * table gives ENONE.
	 */
	public static EItemType getTypeByID(int id)
	{
		for (int i=0; i<mItemMap.size(); i++)
		{
			if (mItemMap.get(i).mUID == id)
				return mItemMap.get(i).mType;
		}
		
		return EItemType.ENONE;
	}
	
	/**
	 * Reverse of getTypeByID. A type with no entry, such as ENONE, gives -1.
	 */
	public static int getIDByType(EItemType type)
	{
		for (int i=0; i<mItemMap.size(); i++)
		{
			if (mItemMap.get(i).mType == type)
				return mItemMap.get(i).mUID;
		}
		
		return -1;
	}

	public Map<EItemType, ItemDefine> getItemDefine()
	{
		return mItemDefines;
	}
	
	/**
	 * SPEED maps to EACCELERATOR and DEFENSE to EDEFENSIVE_ALL; every other buff type falls to
	 * ENONE.
	 */
	public static IComBuff.EBuffType convertToEBuffType(Buff.BuffType type)
	{
		IComBuff.EBuffType eType = IComBuff.EBuffType.ENONE;
		switch (type)
		{
		case SPEED:
			eType = IComBuff.EBuffType.EACCELERATOR;
			break;
		case DEFENSE:
			eType = IComBuff.EBuffType.EDEFENSIVE_ALL;
			break;
		default:
			break;
		}
		
		return eType;
	}
	
	/**
	 * An existing map is reused, not cleared, so calling this again adds to or overwrites the
	 * entries already loaded.
	 */
	public void readItemDefine(Context context)
	{
		if (mItemDefines == null)
			mItemDefines = new HashMap<EItemType, ItemDefine>();
		
		try 
		{
			InputStream inputStream = context.getAssets().open(ITEM_DEFINE_FILE);
			
			ZLog.d("XZhJ", "Log.read.ItemDefine");
			
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inputStream,"utf-8");
			
			int event = parser.getEventType();
			
			// Walks the pull events until the end of the document; only start tags named item
			// produce a definition.
			while (event != XmlPullParser.END_DOCUMENT)
			{
				switch (event)
				{
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("item".equals(name))
					{
						// An absent attribute comes back as null. The fallbacks 0 and false are
						// passed to the GameInterface parsers for lock, number and price.
						String type = parser.getAttributeValue(null, "type"); 
                        String lName = parser.getAttributeValue(null, "name");  
                        String lock = parser.getAttributeValue(null, "lock");
                        String number = parser.getAttributeValue(null, "number");
                        String price = parser.getAttributeValue(null, "price");
                        
                        ZLog.d("XZhJ", "type:"+type+", lName:"+lName+", lock:"+lock+", number"+number+",price"+price);
                        
                        ItemDefine itemDefine = new ItemDefine();
                        itemDefine.mName = lName;
                        itemDefine.mLock = GameInterface.parseBoolean(lock, false);
                        itemDefine.setNumber(GameInterface.parseInt(number, 0));
                        itemDefine.setPrice(GameInterface.parseInt(price, 0));
                        
                        try
                        {
                        	// valueOf needs the exact constant name, such as "ECLAW". An unknown
                        	// or missing type throws, is logged, and that item is left out of the
                        	// map.
                        	itemDefine.setType(EItemType.valueOf(type));
                        	mItemDefines.put(itemDefine.getType(), itemDefine);
                        }
                        catch (Exception e)
                        {
                        	ZLog.d("Error", "XZhJ.ItemManager.Parse.EItemType. Invalid value "+type);
                        }

					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				
				event = parser.next();
			}
			
			inputStream.close();
			
		} 
		catch (Exception e) 
		{
			// Any open or parse failure becomes unchecked; entries read before the failure remain
			// in the map.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * One row of the ID table: a type and its numeric ID.
	 */
	private static class ItemTypeInfo
	{
		EItemType mType;
		int mUID;
		
		public ItemTypeInfo(EItemType type, int UID)
		{
			mType = type;
			mUID = UID;
		}
	}
	
	/**
	 * Resets to 0, then adds one for each of the three weapons PlayerInfo reports as unlocked. For
	 * example, with claw and cobweb unlocked the count is 2.
	 */
	public static void updateWeaponNumber()
	{
		mUnlockWeaponNumber = 0;
		if (!PlayerInfo.isItemLock(EItemType.ECLAW))
			mUnlockWeaponNumber++;
		if (!PlayerInfo.isItemLock(EItemType.ECROSSBOW))
			mUnlockWeaponNumber++;
		if (!PlayerInfo.isItemLock(EItemType.ECOBWEB))
			mUnlockWeaponNumber++;
	}
	
	public static int getWeaponNumber()
	{
		return	mUnlockWeaponNumber;
	}
	
	/**
	 * The same three types that updateWeaponNumber counts.
	 */
	public static boolean isWeapon(EItemType type)
	{
		return type == EItemType.ECLAW || type == EItemType.ECROSSBOW || type == EItemType.ECOBWEB;
	}
	
	/**
	 * Initiative and passive sets do not overlap, and a type may belong to neither.
	 */
	public static boolean isInitiative(EItemType type)
    {
        return type == EItemType.EDEFENSE || type == EItemType.ETHUNDER
                || type == EItemType.EMICRO_AIR_VEHICLE;
    }

    public static boolean isPassive(EItemType type)
    {
        return type == EItemType.EARMOR || type == EItemType.EGEAR
                || type == EItemType.ENITROGEN_INTENSIFY;
    }
    
    /**
     * Grades A to D map to the matching rent card; any other grade gives ENONE.
     */
    public static EItemType convertRentCardType(CarAttribute.EGrade type)
    {
    	EItemType rent = EItemType.ENONE;
    	switch (type)
    	{
    	case A:
    		rent = EItemType.E_A_RENT_CARD;
    		break;
    	case B:
    		rent = EItemType.E_B_RENT_CARD;
    		break;
    	case C:
    		rent = EItemType.E_C_RENT_CARD;
    		break;
    	case D:
    		rent = EItemType.E_D_RENT_CARD;
    		break;
    	default:
    		break;
    	}
    	
    	return rent;
    	
    }
}
