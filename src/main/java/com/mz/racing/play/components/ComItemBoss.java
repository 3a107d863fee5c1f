/*
 * Spawns and animates the loot a beaten boss drops: a grid of coins and three pickable items that
 * fly into the player's car and are credited to it. onAddedToGameEntity calls init to clone and
 * hide every model, then registers a per-frame update listener whose param is the frame time in
 * milliseconds. onKilled lays the coins out around the boss and raises mGoldFlag; onKilling places
 * the items at the boss and raises mTriggered. While those flags are set the listener animates,
 * reporting through messages to the game view handler. The scratch vectors are static, so all
 * instances share them.
 */
package com.mz.racing.play.components;

import android.os.Message;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.message.SimpleEventListener;
import com.mz.jpctl.resource.RandomCreateObjects;
import com.mz.jpctl.resource.Res;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.game.GameViewManager;
import com.mz.racing.view2d.init2d.Boss;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ComItemBoss extends Component {
	/**
	 * Length of mItemObjs and mCurrentFlyTimes; onKilling also uses it as the item count and takes
	 * index NUM_ITEM_MAXIMUM-1 of mGoldSpeeds as scratch.
	 */
	protected static final int NUM_ITEM_MAXIMUM = 3;
	/**
	 * Second index of the coin arrays; onKilled spaces row j at j*200 along z, so the last row
	 * sits 3800 ahead of the boss.
	 */
	protected static final int GOLD_ROW_NUMBER = 20;
	/**
	 * First index of the coin arrays; onKilled centres the 8 columns on the boss, giving x offsets
	 * from -280 to +280 in steps of 80.
	 */
	protected static final int GOLD_COW_NUMBER = 8;
	/**
	 * Scale for the coin layout; it also widens the coin pickup zone to 300 past the target point.
	 */
	protected static final int GOLD_DISTANCE_OFFSET = 10;
	protected static final float GOLD_BOOST_SPEED = 200.0f;
	/**
	 * Length of the second item phase, the flight from the hover point to the player.
	 */
	protected static final long FLY_TIME_TO_PLAYER = 1000;
	/**
	 * Total item flight time in milliseconds; at this age an item is hidden and credited.
	 */
	protected static final long FLY_TIME = 2000;
	/**
	 * Per-column stagger for coin fly times, so column 7 starts 175 ms in.
	 */
	protected static final long FLY_TIME_OFFSET = 25;
	/**
	 * Length of the first item phase, easing toward the hover point.
	 */
	protected static final long FLY_TIME_FREE = 1000;
	
	/**
	 * Start stagger between items, 0, 500 and 1000 ms, so the third item skips the first phase.
	 */
	protected static final long FLY_ITEM_TIME_OFFSET = 500;

	/**
	 * Reused every frame instead of allocating; being static they are shared by every instance.
	 */
	protected static SimpleVector msTmpVec_0 = SimpleVector.create();
	protected static SimpleVector msTmpVec_1 = SimpleVector.create();
	protected static SimpleVector msTmpVec_2 =  SimpleVector.create();
	protected static SimpleVector msTmpVec_3 =  SimpleVector.create();
	protected static SimpleVector msTmpVec_4 =  SimpleVector.create();
	
	/** boss position when killed */
	protected static SimpleVector msKilledVec = SimpleVector.create();
	
	/**
	 * Holds a coin position, both when onKilled places it and when the update listener reads its
	 * translation back.
	 */
	protected static SimpleVector msGoldPositionVec = SimpleVector.create();
	
	protected SimpleEventListener mOnHitListener = null;
	protected SimpleEventListener mOnUpdateListener = null;

	/**
	 * Cloned in init and hidden until onKilling shows them.
	 */
	protected Object3D[] mItemObjs = new Object3D[NUM_ITEM_MAXIMUM];
	/**
	 * Indexed [column][row], 160 coins in all.
	 */
	protected Object3D[][] mGoldObjs = new Object3D[GOLD_COW_NUMBER][GOLD_ROW_NUMBER];	

	/** pickable item type */
	protected RandomCreateObjects.PICKABLE_ITEM_TYPE mCurrentType;

	/**
	 * Elapsed flight time per coin in milliseconds; a coin moves while this is below 1000.
	 */
	protected long[][] mCurrentGoldFlyTimes = new long[GOLD_COW_NUMBER][GOLD_ROW_NUMBER];
	/**
	 * Outside init only index 2 is written, by onKilling, which stores the item spawn point there.
	 */
	protected SimpleVector[] mGoldSpeeds = new SimpleVector[3];

	/**
	 * First-phase targets of the items; z is overwritten every frame to follow the player.
	 */
	protected SimpleVector[] mItemPosition = new SimpleVector[3];

	/** gravity */
	protected SimpleVector mGravity = SimpleVector.create();
	
	/** the number of flying items */
	protected int mItemCount = 0;
	/** triggered flag */
	protected boolean mTriggered = false;
	/** flag for gold */
	protected boolean mGoldFlag;
	/** set while some gold is still on its way */
	protected boolean mFinishFlag;
	/** the items that can be picked, with their chances */
	protected Boss.ItemToPick[] mItemsToPick;
	
	/** boss move component */
	protected ComMove mOwnerMove = null;
	/** player move component */
	protected ComMove mPlayerMove = null;

	/** boss model component */
	protected ComModel3D mOwnerModel = null;
	/** player model component */
	protected ComModel3D mPlayerModel = null;

	/** the current flying time of the items to collect */
	protected long[] mCurrentFlyTimes = new long[NUM_ITEM_MAXIMUM];

	/**
	 * Filled lazily by the update listener or set by onKilled and onKilling.
	 */
	protected GameEntity mplayer = null;
	protected GameEntity mboss = null;

	/**
	 * Keeps the pick table for getRandomItemType; models are built later by init, once the
	 * component has a game entity.
	 */
	public ComItemBoss(Boss.ItemToPick[] itemsToPick) {
		mItemCount = 0;
		mTriggered = false;

		mOwnerMove = null;
		mPlayerMove = null;
		mOwnerModel = null;
		mPlayerModel = null;

		mplayer = null;
		mboss = null;

		mItemsToPick = itemsToPick;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.ITEM_BOSS;
	}

	/**
	 * Picks by cumulative chance: with percents 0.5, 0.3, 0.2 and a draw of 0.6, the running sum
	 * first exceeds it at 0.8, the second entry. If it never does, the result is 0 and
	 * mCurrentType keeps its previous value.
	 */
	protected int getRandomItemType() {
		int i = 0;
		float NumPercent = MathUtils.random();
		float CurrentNum = 0.0f;
		String itemName = "";
		for (Boss.ItemToPick item : mItemsToPick) {
			CurrentNum += item.mPercent;
			if (CurrentNum > NumPercent) {
				itemName = item.mItemName;
				break;
			}
		}

		// valueOf throws for a name that matches no constant; inside the update listener that is
		// caught and printed.
		if (!itemName.isEmpty()) {
			mCurrentType = RandomCreateObjects.PICKABLE_ITEM_TYPE
					.valueOf(itemName);
			i = mCurrentType.ordinal();
		}
	
		return i;
	}
	
	protected int getRandomItemNum(){
		int count = 1;
		
		return count;
	}

	/**
	 * Needs the game context's world, so it runs only once the component is attached; a failure is
	 * printed and swallowed, leaving the arrays partly filled.
	 */
	public void init() {
		try {
			mGoldFlag = false;
			mFinishFlag = true;
			
			Object3D ItemTemplate = Res.object3d.get("pickable_item");
			Object3D GoldTemplate = Res.object3d.get("gold");
			
			Debug.assertNotNull(ItemTemplate);

			for (int i = 0; i < mItemObjs.length; i++) {
				mItemObjs[i] = Util3D.clone(ItemTemplate, true, true);
				mItemObjs[i].setScale(1.5f);
				getGameContext().getWorld().addObject(mItemObjs[i]);
				mItemObjs[i].setVisibility(false);
				// Created with the items so the three indices match.
				mGoldSpeeds[i] = SimpleVector.create();
				mItemPosition[i] = SimpleVector.create();
			}

			for (int i = 0; i < GOLD_COW_NUMBER; i++) {
				for (int j = 0; j < GOLD_ROW_NUMBER; j++) {
					mGoldObjs[i][j] = Util3D.clone(GoldTemplate, true, true);
					mGoldObjs[i][j].setScale(4f);
					getGameContext().getWorld().addObject(mGoldObjs[i][j]);
					mCurrentGoldFlyTimes[i][j]=0;
					mGoldObjs[i][j].setVisibility(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAddedToGameEntity(GameEntity gameEntity) {
		super.onAddedToGameEntity(gameEntity);

		init();

		// Runs each frame with elapsed milliseconds as param; the coin and item blocks are
		// independent and can both run in one frame.
		mOnUpdateListener = new SimpleEventListener(ComItemBoss.this) {
			@Override
			public void onTriggered(Object param) {
				try {
					if (mplayer == null) {
						mplayer = GameInterface.getInstance().getRace().getRaceData().playerCar;
					}

					if (mPlayerModel == null) {
						mPlayerModel = (ComModel3D) mplayer
								.getComponent(ComponentType.MODEL3D);
					}

					if (mplayer == null) {
						mPlayerMove = (ComMove) mplayer
								.getComponent(ComponentType.MOVE);
					}

					// Target point for all flying loot: 10 above and 30 ahead of the player's car.
					mPlayerModel.position(msTmpVec_1);
					msTmpVec_1.y = msTmpVec_1.y + 10.0f;
					msTmpVec_1.z = msTmpVec_1.z + 30.0f;

					if (mGoldFlag) {
						// mFinishFlag is cleared before the pass and raised by any coin still off
						// the origin; when none is, the next frame takes the else branch and ends
						// the gold phase.
						if (mFinishFlag) {
							mFinishFlag = false;
							long timeDiff = (Long) param;
							float dt = timeDiff * 0.001f;

							// The player's forward travel this frame, added to each move so flying
							// coins keep pace with the car.
							msTmpVec_4.set(0.0f, 0.0f, 1.0f);
							msTmpVec_4.scalarMul(mPlayerMove.getCurrentSpeed());
							msTmpVec_4.scalarMul(dt);

							for (int i = 0; i < GOLD_COW_NUMBER; i++) {
								for (int j = 0; j < GOLD_ROW_NUMBER; j++) {
									mGoldObjs[i][j]
											.getTranslation(msGoldPositionVec);
									
									// Only coins within 300 past the target point fly; a coin
									// reset to the origin has z 0 and is skipped.
									if (msGoldPositionVec.z <= msTmpVec_1.z
											+ GOLD_DISTANCE_OFFSET * 30.0f
											&& msGoldPositionVec.z != 0) {
										if (mCurrentGoldFlyTimes[i][j] < 1000) {
											mCurrentGoldFlyTimes[i][j] += timeDiff;
											// Cubic easing: at 500 ms t is 0.125, so the coin
											// covers an eighth of its remaining gap this frame;
											// near 1000 ms it closes nearly all of it.
											float t = mCurrentGoldFlyTimes[i][j] / 1000.0f;
											t = t * t * t;

											msTmpVec_0.set(msTmpVec_1);
											msTmpVec_0
													.sub(msGoldPositionVec);
											msTmpVec_0.scalarMul(t);
											msTmpVec_0.add(msTmpVec_4);
									
											mGoldObjs[i][j]
													.translate(msTmpVec_0);
											// 12.5664 radians is 4 pi, two turns per second.
											mGoldObjs[i][j].rotateY(12.5664f * dt);
										} else {
											ParticleSystem
													.getInstance()
													.addParticle(
															mPlayerModel
																	.getObject3d(),
															"gold");
											SoundPlayer
													.getSingleton()
													.playSound(
															R.raw.voice_collect_gold);
											// Resetting the translation puts z at 0, taking the
											// coin out of both the flight test and the finish
											// test.
											mGoldObjs[i][j].setVisibility(false);
											mGoldObjs[i][j].getTranslationMatrix().setIdentity();
										}
									}else{
										 mGoldObjs[i][j].rotateY(12.5664f * dt);
									}
									
									// Uses the position read before this frame's move, so a coin
									// collected in this pass keeps the gold phase alive one more
									// frame.
									if(msGoldPositionVec.z!=0){
										mFinishFlag = true;
									}						 
								}
							}
						} else {
							// No coin is left off the origin: send what 26 to the view handler
							// once.
							mGoldFlag = false;
							Message msg = Message.obtain();
							msg.what = 26;
							GameViewManager.getInstance().mHandler.sendMessage(msg);	
						}
					}
					
					if (mTriggered) {
						// Cleared first and set again by any item taking the else branch, so the
						// block reruns next frame.
						mTriggered = false;

						long timeDiff = (Long) param;
						float dt = timeDiff * 0.001f;

						msTmpVec_3.set(0.0f, 0.0f, 1.0f);
						msTmpVec_3.scalarMul(mPlayerMove
								.getCurrentSpeed() * 1.0f);

						for (int i = 0; i < mItemCount; i++) {
							mItemObjs[i].getTranslation(msTmpVec_2);
							mCurrentFlyTimes[i] += timeDiff;
							// The hover point follows the car, 80 ahead of it on z.
							mItemPosition[i].z = msTmpVec_1.z + 50.0f;
							msTmpVec_4.set(msTmpVec_3);
							msTmpVec_4.scalarMul(dt);

							// An item past FLY_TIME and off the origin is hidden, reset and
							// credited through what 27, with the random type in arg1 and the count
							// in arg2.
							if (mCurrentFlyTimes[i] >= FLY_TIME
									&& msTmpVec_2.z != 0) {
								mItemObjs[i].setVisibility(false);
								mItemObjs[i].setScale(1.5f);
								mItemObjs[i].getTranslationMatrix().setIdentity();
								
								Message msg = Message.obtain();
						        msg.what = 27;
						        // Sets mCurrentType, so it must run before addPickedObjects reads
						        // it.
						        msg.arg1 = getRandomItemType();
						        msg.arg2 = getRandomItemNum();
					        	GameViewManager.getInstance().mHandler.sendMessage(msg);	
					        	GameInterface.addPickedObjects(mCurrentType,msg.arg2);
							} else {
								mTriggered = true;
								
								// Phase one: cubic ease toward the hover point; item 0 starts here
								// at 0 ms and item 1 at 500 ms.
								if (mCurrentFlyTimes[i] <= FLY_TIME_FREE && msTmpVec_2.z!=0) {
									float t = mCurrentFlyTimes[i]
											/ (float) FLY_TIME_FREE;
									t = t * t * t;

									msTmpVec_0.set(mItemPosition[i]);
									msTmpVec_0.sub(msTmpVec_2);
									msTmpVec_0.scalarMul(t);
									msTmpVec_0.add(msTmpVec_4);
								

									// 6.2832 radians is 2 pi, one turn per second.
									mItemObjs[i].rotateY(6.2832f
											* dt);
									mItemObjs[i].translate(msTmpVec_0);
								} else if(mCurrentFlyTimes[i] > FLY_TIME_FREE && msTmpVec_2.z!=0) {
									// Phase two: t restarts from 0 at FLY_TIME_FREE, so at 1500 ms
									// it is 0.125.
									float t = (mCurrentFlyTimes[i] - FLY_TIME_FREE)
											/ (float) FLY_TIME_TO_PLAYER;
									t = t * t * t;

									msTmpVec_0.set(msTmpVec_1);
									msTmpVec_0.sub(msTmpVec_2);
									msTmpVec_0.scalarMul(t);
									msTmpVec_0.add(msTmpVec_4);
							
									mItemObjs[i].rotateY(6.2832f
											* dt);
									
									// Shrinks 0.2 scale units per second, so over the one-second
									// phase 1.5 falls to about 1.3.
									mItemObjs[i].setScale(mItemObjs[i].getScale() - 0.2f*dt);
									
									mItemObjs[i].translate(msTmpVec_0);
									
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		gameEntity.getOnHitListener().add(mOnHitListener);
		gameEntity.getOnUpdateListener().add(mOnUpdateListener);
	}

	/**
	 * Fetches boss and player components fresh, then lays the coin grid out from the boss
	 * position; coin [0][19] lands at boss + (-280, 10, 3800).
	 */
	public void onKilled() {
		mboss = GameInterface.getInstance().getRace().getRaceData().bossCar;
		mOwnerModel = (ComModel3D) mboss
				.getComponent(ComponentType.MODEL3D);
		mOwnerMove = (ComMove) mboss
				.getComponent(ComponentType.MOVE);

		mplayer = GameInterface.getInstance().getRace().getRaceData().playerCar;
		mPlayerModel = (ComModel3D) mplayer
				.getComponent(ComponentType.MODEL3D);
		mPlayerMove = (ComMove) mplayer
				.getComponent(ComponentType.MOVE);

		mOwnerModel.position(msKilledVec);

		for (int i = 0; i < GOLD_COW_NUMBER; i++) {
			for (int j = 0; j < GOLD_ROW_NUMBER; j++) {
				
				msGoldPositionVec.set(msKilledVec);
				msTmpVec_0.set((float)(GOLD_COW_NUMBER * (i - 3.5)),1.0f,j*20);
				msTmpVec_0.scalarMul(GOLD_DISTANCE_OFFSET);
				msGoldPositionVec.add(msTmpVec_0);
				mGoldObjs[i][j].getTranslationMatrix().setIdentity();
				mGoldObjs[i][j].translate(msGoldPositionVec);
				// Added to the stored time, not assigned; from 0, column i starts i*25 ms into its
				// flight.
				mCurrentGoldFlyTimes[i][j] += i * FLY_TIME_OFFSET;
	
				mGoldObjs[i][j].setVisibility(true);
			}
		}

		mGoldFlag = true;

		// what 32 with arg1 1 goes to the game view handler once the coins are shown.
		Message msg = Message.obtain();
		msg.what = 32;
		msg.arg1 = 1;
		GameViewManager.getInstance().mHandler.sendMessage(msg);
	}

	/**
	 * Places all three items at one spawn point from the boss position, staggers their start times
	 * and starts the item phase.
	 */
	public void onKilling(){
		mboss = GameInterface.getInstance().getRace().getRaceData().bossCar;
		mOwnerModel = (ComModel3D) mboss
				.getComponent(ComponentType.MODEL3D);
		mOwnerMove = (ComMove) mboss
				.getComponent(ComponentType.MOVE);

		mplayer = GameInterface.getInstance().getRace().getRaceData().playerCar;
		mPlayerModel = (ComModel3D) mplayer
				.getComponent(ComponentType.MODEL3D);
		mPlayerMove = (ComMove) mplayer
				.getComponent(ComponentType.MOVE);

		mItemCount = NUM_ITEM_MAXIMUM;
		
		mOwnerModel.position(mGoldSpeeds[NUM_ITEM_MAXIMUM-1]);
		// Spawn point is the boss position with y negated and raised by 50: a boss y of -5 gives
		// 55.
		mGoldSpeeds[NUM_ITEM_MAXIMUM-1].y =  -mGoldSpeeds[NUM_ITEM_MAXIMUM-1].y+50.0f;
			
		for (int i = 0; i < mItemCount; i++) {
			// Hover targets spread on x at -150, 0 and 150, 20 above the spawn y.
			mItemPosition[i].set((i-1)*150, mGoldSpeeds[NUM_ITEM_MAXIMUM-1].y+20.0f, 0.0f);
			mItemObjs[i].clearTranslation();
			mItemObjs[i].translate(mGoldSpeeds[NUM_ITEM_MAXIMUM-1]);
			mItemObjs[i].setVisibility(true);

			mCurrentFlyTimes[i] = i * FLY_ITEM_TIME_OFFSET;
		}
		
		mTriggered = true;
	}

	@Override
	public void destroy() {
		if (mGameEntity != null) {
			mGameEntity.getOnHitListener().remove(mOnHitListener);
			mGameEntity.getOnUpdateListener().remove(mOnUpdateListener);
		}

		for (int i = 0; i < mItemObjs.length; i++) {
			getGameContext().getWorld().removeObject(mItemObjs[i]);
			mItemObjs[i] = null;
			mGoldSpeeds[i] = null;
		}
	}
	
}
