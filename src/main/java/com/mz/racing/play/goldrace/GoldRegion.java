/*
 * Keeps one stretch of track stocked with collectible gold, drawing from pools that are built once
 * in the constructor and then reused. It has a gold line, a cache of small golds and a set of big
 * golds, all added to the world hidden, given the shared collision listener, and parented to one
 * dummy root, so translate() moves the whole region at once. gen() places the line, scatters small
 * golds and sometimes places one big gold. A pooled gold counts as free only while it is
 * invisible, so reset() must run before gen() is called again, or the pools run dry.
 */
package com.mz.racing.play.goldrace;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.context.GameContextDepended;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class GoldRegion implements GameContextDepended {
	/**
	 * Only one gold line exists; getGoldLine() and genGoldLine() both rely on index 0.
	 */
	private static final int			MAX_GOLD_LINE_NUM			= 1;
	private static final int			MAX_GOLDS_IN_GOLD_LINE		= 15;
	private static final int			MAX_BIG_GOLDS				= 10;
	private static final float			BIG_GOLD_SCALE				= 40f;
	private static final float			GOLD_LINE_SCALE				= 7f;
	private static final int			MAX_GOLD_IN_CACHE			= 50;
	private static final float			SMALL_GOLD_INTER_X			= 50f;
	private static final float			SMALL_GOLD_INTER_Z			= 150f;
	private static final float			SMALL_GOLD_MIN_SCALE		= 4f;
	private static final float			GOLD_VALUE_PER_SCALE_UNIT	= 100;
	private static final int			GOLD_INTER_IN_GOLD_LINE		= 80;
	private static final int			SMALL_GOLD_CHANCE			= 50;
	/**
	 * Static, so setBigGoldGenChance() on any region changes the chance for every region.
	 */
	private static int					mChanceBigGold;
	private int							mBigGoldValue;
	private CollisionListener			mGoldCollisonListener;
	private	Gold						mGoldCache[];
	private float						mWidth;
	private float						mLen;
	private Gold						mBigGolds[];
	private GoldLine					mGoldLines[];
	private Object3D					mRoot;
	/**
	 * Running sum of every translate() call, kept beside the root's own transform so callers can
	 * read the region's offset.
	 */
	private SimpleVector				mTranslation	= new SimpleVector();
	/**
	 * The big gold placed by the last gen(), or null; while it is set, genBigGold() places no
	 * other.
	 */
	private Gold						mBigGold	= null;
	private GameContext mGameContext;

	public GoldRegion(GameContext gameContext, CollisionListener goldcollisionListener, float width, float len) {
		WLog.d("create gold region, width: " + width);
		WLog.d("create gold region, len: " + len);
		mWidth = width;
		mLen = len;
		mRoot = Object3D.createDummyObj();
		// The context must be stored before the create methods run, because each one adds its
		// objects to this context's world.
		mGameContext = gameContext;
		mGoldCollisonListener = goldcollisionListener;
		// The listener is attached to every pooled object below, so it must not be null.
		Debug.assertNotNull(mGoldCollisonListener);
		createGoldLine();
		createGoldCache();
		createBigGolds();
	}
	
	
	/**
	 * Takes the line and the small-gold cache out of the world and drops the root; the region is
	 * unusable afterwards.
	 */
	public void destroy() {
		int i;
		for(i=0; i<MAX_GOLD_LINE_NUM; i++) {
			mGoldLines[i].destroy(getGameContext().getWorld(), mGoldCollisonListener);
		}
		for (i = 0; i < MAX_GOLD_IN_CACHE; i++) {
			mGoldCache[i].destroy(getGameContext().getWorld(), mGoldCollisonListener);
		}
		mRoot = null;
	}

	public void gen() {
		genGoldLine();
		genSmallGold();
		genBigGold();
	}

	public Gold getBigGold() {
		return mBigGold;
	}
	
	@Override
	public GameContext getGameContext() {
		return mGameContext;
	}

	public GoldLine getGoldLine() {
		return mGoldLines[0];
	}
	
	public float getLen() {
		return mLen;
	}

	public Gold[] getSmallGolds() {
		return mGoldCache;
	}
	
	public SimpleVector getTranslation() {
		return mTranslation;
	}

	public void reset() {
		resetAllGolds();
		mRoot.clearTranslation();
	}

	/**
	 * Resets every small and big gold and clears mBigGold, so the next genBigGold() may roll
	 * again; the gold line is left as is.
	 */
	public void resetAllGolds() {
		int i;
		for (i = 0; i < MAX_GOLD_IN_CACHE; i++) {
			mGoldCache[i].reset();
		}
		for (i = 0; i < MAX_BIG_GOLDS; i++) {
			mBigGolds[i].reset();
		}
		mBigGold = null;
	}
	
	public void setBigGoldGenChance(int rate) {
		mChanceBigGold = rate;
	}

	public void setBigGoldValue(int value) {
		mBigGoldValue = value;
	}

	@Override
	public void setGameContext(GameContext gameContext) {
		this.mGameContext = gameContext;	
	}
	
	/**
	 * Covers the gold line and the small golds; big golds keep their own visibility.
	 */
	public void setVisible(boolean visible) {
		int i;
		for(i=0; i<MAX_GOLD_LINE_NUM; i++) {
			mGoldLines[i].setVisible(visible);
		}
		for(i=0; i<mGoldCache.length; i++){
			mGoldCache[i].getObject3d().setVisibility(visible);
		}
	}

	public void translate(float x, float y, float z) {
		mRoot.translate(x, y, z);
		mTranslation.set(mTranslation.x + x, mTranslation.y + y, mTranslation.z + z);
	}

	/**
	 * Each big gold starts hidden, which marks it free for getBigGoldFromCache();
	 * COLLISION_CHECK_OTHERS lets other objects' collision checks hit it and notify the listener.
	 */
	private void createBigGolds() {
		mBigGolds = new Gold[MAX_BIG_GOLDS];
		for (int i = 0; i < MAX_BIG_GOLDS; i++) {
			mBigGolds[i] = Gold.create(1, 1000);
			mBigGolds[i].getObject3d().setVisibility(false);
			getGameContext().getWorld().addObject(mBigGolds[i].getObject3d());
			mBigGolds[i].getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
			mBigGolds[i].getObject3d().addCollisionListener(mGoldCollisonListener);
			mBigGolds[i].getObject3d().addParent(mRoot);
		}
	}

	private void createGoldCache() {
		mGoldCache = new Gold[MAX_GOLD_IN_CACHE];
		for (int i = 0; i < MAX_GOLD_IN_CACHE; i++) {
			mGoldCache[i] = Gold.create(1, 100);
			mGoldCache[i].getObject3d().setVisibility(false);
			getGameContext().getWorld().addObject(mGoldCache[i].getObject3d());
			mGoldCache[i].getObject3d().setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
			mGoldCache[i].getObject3d().addCollisionListener(mGoldCollisonListener);
			mGoldCache[i].getObject3d().addParent(mRoot);
		}
	}

	private void createGoldLine() {
		mGoldLines = new GoldLine[MAX_GOLD_LINE_NUM];
		GoldLine goldline = null;
		for (int i = 0; i < MAX_GOLD_LINE_NUM; i++) {
			goldline = new GoldLine(MAX_GOLDS_IN_GOLD_LINE, 1.0f, GOLD_INTER_IN_GOLD_LINE,	100);
			goldline.setVisible(false);
			goldline.addToWorld(getGameContext().getWorld());
			goldline.addCollisionListener(mGoldCollisonListener);
			goldline.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
			mGoldLines[i] = goldline;
			mGoldLines[i].getRoot().addParent(mRoot);
		}
	}

	/**
	 * Rolls 1..100 and places a gold only when the roll is below the chance; with a chance of 30,
	 * rolls 1..29 succeed, which is 29 in 100.
	 */
	private void genBigGold() {
		if (mBigGold != null) {
			return;
		}
		int rate = MathUtils.random.nextInt(100) + 1;
		if (rate < mChanceBigGold) {
			mBigGold = getBigGoldFromCache();
			mBigGold.getObject3d().setVisibility(true);
			mBigGold.scale(BIG_GOLD_SCALE);
			mBigGold.setValue(mBigGoldValue);
			mBigGold.getObject3d().translate(0, 0, 0);
		}
	}
	
	private void genGoldLine() {
		WLog.d("gen gold line 1");
		WLog.d("gen gold line 2");
		int dir = 1;
		if (MathUtils.random.nextBoolean()) {
			dir = -1;
		}
		// nextInt(1) can only return 0, so x is always 50 or -50.
		float x = dir * 50 * (MathUtils.random.nextInt(1) + 1);
		// nextInt(3) yields 0, 1 or 2, so with a length of 8000 the line starts at z 0, 2000 or
		// 4000.
		float z = mLen / 4 * MathUtils.random.nextInt(3);
		showGoldLine(0, x, 0, z, 1000, MAX_GOLDS_IN_GOLD_LINE, GOLD_LINE_SCALE);
	}

	private void genSmallGold() {
		// Walks a grid with rows every 150 units along z and columns every 50 units across x; with
		// width 300, x takes -100, -50, 0, 50 and 100.
		for (int z = 0; z < mLen; z += SMALL_GOLD_INTER_Z) {
			for (int x = (int) (-mWidth / 2 + SMALL_GOLD_INTER_X); x < (mWidth / 2 - 30); x += SMALL_GOLD_INTER_X) {
				int rate = MathUtils.random.nextInt(100) + 1;
				// Rolls of 1..49 pass, so each grid cell gets a gold 49 times in 100.
				if (rate < SMALL_GOLD_CHANCE) {
					Gold gold = getGoldFromCache();
					if (gold == null) {
						// An exhausted cache ends the whole scatter, not just this cell.
						return;
					}
					gold.getObject3d().setVisibility(true);
					gold.translate(x, 0, z);
					// Integer division maps the roll 1..49 to 0..7 and the floor lifts that to
					// 4..7; a roll of 35 gives scale 5 and value 500.
					float scale = rate / 7;
					if (scale < SMALL_GOLD_MIN_SCALE) {
						scale = SMALL_GOLD_MIN_SCALE;
					}
					gold.scale(scale);
					
					// set gold value by scale value!
					gold.setValue((int) (GOLD_VALUE_PER_SCALE_UNIT * scale));
				}
			}
		}
	}

	private Gold getBigGoldFromCache() {
		for (int i = 0; i < mBigGolds.length; i++) {
			if (!mBigGolds[i].getObject3d().getVisibility()) {
				return mBigGolds[i];
			}
		}
		return null;
	}

	/**
	 * Returns the first invisible small gold, or null once all 50 are showing.
	 */
	private Gold getGoldFromCache() {
		for (int i = 0; i < mGoldCache.length; i++) {
			if (!mGoldCache[i].getObject3d().getVisibility()) {
				return mGoldCache[i];
			}
		}
		return null;
	}


	/**
	 * Translation and scale are cleared first so that repeated calls place the line fresh rather
	 * than adding to the last placement.
	 */
	private void showGoldLine(int index, float x, float y, float z, int value, int num, float scale) {
		mGoldLines[index].clearTranslation();
		mGoldLines[index].translate(x, y, z);
		mGoldLines[index].setValue(value);
		mGoldLines[index].clearScale();
		mGoldLines[index].scale(scale);
		mGoldLines[index].setVisiable(num, true);
		
		WLog.d("gold line gold pos: " + mGoldLines[index].getGolds()[0].getObject3d().getTransformedCenter(Util.msGlobalVec_0));
	}
}
