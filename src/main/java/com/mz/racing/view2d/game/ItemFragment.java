/*
 * Holds a fixed table of 12 fragments, built once by the static initializer. Each fragment pairs
 * an item ID with conditions, keyed by map ID and mode ID, that give a percent chance to obtain
 * it. getFragmentIdByMap finds which fragment a map and mode gives, and isObtain rolls against the
 * matching condition's chance.
 */
package com.mz.racing.view2d.game;

import android.annotation.SuppressLint;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;

@SuppressLint("ValidFragment")
public class ItemFragment
{
	public static final int FRAGMENTSNUMBER = 12; // 碎片最大数目
	public static ItemFragment[] mData = null;

	private int mItemID; // 道具ID

	private Condition[] mConditions; // 道具条件数组

	static
	{
		init();
	}

	public static void init()
	{
		// The null check keeps later calls to init from rebuilding the table.
		if (mData == null)
		{
			mData = new ItemFragment[FRAGMENTSNUMBER];

			Condition[] fc1 = new Condition[3];
			fc1[0] = new Condition(4, 1, 5, new int[] { 8, 5, 1 });
			fc1[1] = new Condition(4, 2, 10, new int[] { 9, 6, 1 });
			fc1[2] = new Condition(4, 3, 15, new int[] { 10, 7, 1 });
			mData[0] = new ItemFragment(309, fc1);

			Condition[] fc2 = new Condition[1];
			fc2[0] = new Condition(1, 1, 50, new int[] { 40, 30, 20 });
			mData[1] = new ItemFragment(310, fc2);

			Condition[] fc3 = new Condition[2];
			fc3[0] = new Condition(3, 1, 5, new int[] { 6, 3, 1 });
			fc3[1] = new Condition(3, 2, 10, new int[] { 7, 4, 1 });
			mData[2] = new ItemFragment(311, fc3);

			Condition[] fc4 = new Condition[3];
			fc4[0] = new Condition(5, 1, 2, new int[] { 11, 8, 1 });
			fc4[1] = new Condition(5, 2, 4, new int[] { 12, 9, 1 });
			fc4[2] = new Condition(5, 3, 8, new int[] { 15, 10, 1 });
			mData[3] = new ItemFragment(312, fc4);

			Condition[] fc5 = new Condition[1];
			// This condition has no extra chances, so it always gives its base chance of 10.
			fc5[0] = new Condition(10, 1, 10, null);
			mData[4] = new ItemFragment(313, fc5);

			Condition[] fc6 = new Condition[3];
			 fc6[0] = new Condition(12, 1, 1, new int[]{3,2,1});
			 fc6[1] = new Condition(12, 2, 1, new int[]{3,2,1});
			 fc6[2] = new Condition(12, 3, 1, new int[]{3,2,1});
			mData[5] = new ItemFragment(314, fc6);

			Condition[] fc7 = new Condition[3];
			fc7[0] = new Condition(9, 1, 5, new int[] { 15, 4, 1 });
			fc7[1] = new Condition(9, 2, 8, new int[] { 15, 4, 1 });
			fc7[2] = new Condition(9, 3, 13, new int[] { 15, 4, 1 });
			mData[6] = new ItemFragment(315, fc7);

			Condition[] fc8 = new Condition[3];
			fc8[0] = new Condition(8, 1, 5, new int[] { 15, 4, 1 });
			fc8[1] = new Condition(8, 2, 8, new int[] { 15, 4, 1 });
			fc8[2] = new Condition(8, 3, 13, new int[] { 15, 4, 1 });
			mData[7] = new ItemFragment(316, fc8);

			Condition[] fc9 = new Condition[3];
			fc9[0] = new Condition(7, 1, 2, new int[] { 15, 4, 1 });
			fc9[1] = new Condition(7, 2, 5, new int[] { 6, 4, 1 });
			fc9[2] = new Condition(7, 3, 3, new int[] { 15, 4, 1 });
			mData[8] = new ItemFragment(317, fc9);

			Condition[] fc10 = new Condition[3];
			fc10[0] = new Condition(11, 1, 5, new int[] { 15, 4, 1 });
			fc10[1] = new Condition(11, 2, 8, new int[] { 15, 4, 1 });
			fc10[2] = new Condition(11, 3, 13, new int[] { 15, 4, 1 });
			mData[9] = new ItemFragment(318, fc10);

			Condition[] fc11 = new Condition[3];
			fc11[0] = new Condition(13, 1, 3, new int[] { 5, 2, 1 });
			fc11[1] = new Condition(13, 2, 10, new int[] { 5, 2, 1 });
			fc11[2] = new Condition(13, 3, 20, new int[] { 5, 2, 1 });
			mData[10] = new ItemFragment(319, fc11);

			Condition[] fc12 = new Condition[3];
			fc12[0] = new Condition(14, 1, 1, new int[] { 5, 2, 1 });
			fc12[1] = new Condition(14, 2, 2, new int[] { 5, 2, 1 });
			fc12[2] = new Condition(14, 3, 3, new int[] { 5, 2, 1 });
			mData[11] = new ItemFragment(320, fc12);

		}
	}

	public ItemFragment()
	{

	}

	public ItemFragment(int itemID, Condition[] conditions)
	{
		this.mItemID = itemID;
		this.mConditions = conditions;
	}

	/**
	 * 获得碎片反映在地图上的ID
	 */
	public static int getFragmentIdByMap(int mapID, int modeId)
	{
		int fragmentID = 0;
		// Returns the item ID of the first fragment, in table order, with a condition for this map
		// and mode, or 0 when none has one. The inner break leaves only the condition loop; the
		// check on fragmentID then ends the outer loop.
		for (ItemFragment data : mData)
		{
			for (Condition condition : data.mConditions)
			{
				// 对比关卡号 和 模式号
				if (condition.mMapID == mapID && condition.mModelID == modeId)
				{
					fragmentID = data.mItemID;
					break;
				}
			}
			if (fragmentID != 0)
				break;
		}
		return fragmentID;
	}

	/**
	 * 计算条件是否达成，直接get碎片
	 */
	public boolean isObtain(int mapID, int modeId, int score)
	{
		// Each condition that matches gets its own roll from 0 to 99, and the first success
		// returns true. With base 5 and extra 8 the chance is 13, so a roll of 12 or below
		// succeeds.
		for (Condition condition : mConditions)
		{
			if (condition.mMapID == mapID && condition.mModelID == modeId)
			{
				int random = MathUtils.random.nextInt(100);
				Debug.assertTrue(random >= 0 && random < 100);
				if (random < condition.calcProbability(score))
				{
					return true;
				}
			}
		}
		return false;
	}

	public int getItemID()
	{
		return mItemID;
	}

	/**
	 * 每个碎片都有条件数组的数据结构，本类是每个元素
	 */
	private static class Condition
	{
		public int mMapID; // 地图ID
		public int mModelID; // 表示模式
		public int mBasicProbability; // 基本概率
		public int[] mAdditionalProbability = null; // 额外概率数组，按名次取值

		public Condition(int mapId, int modeId, int basicProbability,
				int[] additionalProbability)
		{
			this.mMapID = mapId;
			this.mModelID = modeId;
			this.mBasicProbability = basicProbability;
			if (additionalProbability != null)
			{
				// An extra-chance array must have exactly three entries, one per score from 1 to
				// 3.
				Debug.assertTrue(additionalProbability.length == 3);
				mAdditionalProbability = new int[additionalProbability.length];
				for (int i = 0; i < additionalProbability.length; i++) // 深拷贝
				{
					mAdditionalProbability[i] = additionalProbability[i];
				}
			}
		}

		/**
		 * 计算概率
		 * 
		 * @param score
		 *            用于选取额外概率
		 * @return 总概率
		 */
		public int calcProbability(int score)
		{
			int probability = mBasicProbability;
			// The extra chance is added at score-1 only while that index is below the array
			// length. For base 5 with extras {8,5,1}: score 1 gives 13, score 2 gives 10, and
			// score 4 gives 5. With a score of 0 or less the check still passes and the index is
			// negative.
			if (mAdditionalProbability != null
					&& mAdditionalProbability.length > score - 1)
				probability += mAdditionalProbability[score - 1];
			return probability;
		}
	}
}
