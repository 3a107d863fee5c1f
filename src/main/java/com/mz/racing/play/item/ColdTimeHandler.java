package com.mz.racing.play.item;

import com.mz.jpctl.debug.Debug;
import com.mz.racing.play.components.ComSkill;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.view2d.skill.Skill;

/**
 * Handle the equipment's cold time to be change.
 *
 */
public class ColdTimeHandler {
	
	private EquipItemInfo.EquipItem[] mEquipItems;
	private ComSkill mSkill;
	private long[] mItemsCD;
	private boolean[] mNeedUpdateUI;
	private static final long UPDATE_TIME = 1000;
	private long mTime = 0;
	

	
	public ColdTimeHandler(EquipItemInfo info, ComSkill skill){
		mSkill = skill;
		mEquipItems = info.getEquipItems();
		// For null or empty equipment the arrays stay null, and every query then reports the
		// cooldown as full, or 16777215 for getCurrentCD.
		if( mEquipItems != null && mEquipItems.length > 0){
			mItemsCD = new long[mEquipItems.length];
			mNeedUpdateUI = new boolean[mEquipItems.length];
		}
		Debug.assertNotNull( mSkill );
		initCDTime();
	}
	
	/*! set the item's cold time to its full value from the skill tree.
	 * @param type: the item type id.
	 */
	public void clearCd(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		long coldTime = Skill.getFullCDTime(type, mSkill.getSkillTree());
		if( mItemsCD != null && mItemsCD.length > i)
			mItemsCD[i] = coldTime;
	}
	/**
	 * Sets the remaining cooldown to zero, so the item can be used at once.
	 */
	public void fillCd(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		if( mItemsCD != null && mItemsCD.length > i)
			mItemsCD[i] = 0;
	}
	
	/*! return if the cold time is to be filled(can be used)
	 * here we do not update because we will tick update() function
	 * @param type
	 * @return return true when it is full, else return false
	 */
	public boolean isCDFull(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		// An index outside the array counts as ready rather than failing.
		if( mItemsCD == null || mItemsCD.length <= i
				|| mItemsCD[i] == 0) return true;
		return false;
	}
	
	/*! return if the cold time is to be filled(can be used)
	 * @param type
	 * @return return true when it is full, else return false
	 */
	public boolean isCDFull(EItemType eType) {
		int id = ItemManager.getInstance().getIDByType(eType);
		int i = EquipItemInfo.typeToIndex(id);
		if( mItemsCD == null || mItemsCD.length <= i
				|| mItemsCD[i] == 0) return true;
		return false;
	}
	/*! get the item equipment's left cold time.
	 * 
	 * @param type
	 * @return return the left cold time. Only when CurrentCD is 0 can it be use
	 */
	public long getCurrentCD(int type) {
		int i = EquipItemInfo.typeToIndex(type);
		return (mItemsCD != null && mItemsCD.length > i) ? 
					mItemsCD[i] : 16777215L;
	}
	public long getCurrentCDByIndex(int index) {
		return (mItemsCD != null && mItemsCD.length > index) ? 
			mItemsCD[index] : 16777215L;
	}
	
	/*! return the flags, by item index, of the items whose ui is to be updated!
	 * 
	 * @return the flags!
	 */
	public boolean[] getUpdatingItemIndex(){
		return mNeedUpdateUI;
	}
	
	public void reset() {
		initCDTime();
		mTime = 0;
	}
	
	public void update(long delta, boolean updateUI) {
		mTime += delta;
		// Cooldowns advance in batches of at least one second; the whole accumulated time is
		// passed on so no time is lost.
		if(mTime >= UPDATE_TIME){
			updateItemCD( mTime, updateUI );
			mTime = 0;
		}
	}
	/*! to tell the handler, update the UI when you use the item
	 * @param type the item type id
	 */
	public void updateUI(int type){
		int i = EquipItemInfo.typeToIndex(type);
		// With no equipment the array is null and nothing is flagged; a large index is ignored.
		if( mNeedUpdateUI != null && mNeedUpdateUI.length > i)
			mNeedUpdateUI[i] = true;
	}
	private void initCDTime() {
	}
	private void updateItemCD( long deltaTime, boolean updateUI ) {
	}
}
