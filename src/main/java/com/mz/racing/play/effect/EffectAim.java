/*
 * Places a spinning, pulsing marker above the one car the player can currently attack, and hides
 * it on the other cars. Each update, checkNpc picks the target from the player's ranking and the
 * largest attack range among the player's enabled weapons. It writes the result into each car's
 * ComEffect.showAimEffect. The loop in update then acts on that state: 1 shows and animates the
 * marker, and 3 hides it and sets the state back to 0. The police car is tried first and takes
 * precedence over the NPC directly ahead. The constructor builds one marker object per car and
 * attaches it to that car, so the marker moves with it.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComItem;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.components.ComWeapons;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.ItemManager;
import com.mz.racing.play.item.WeaponBase;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class EffectAim {
	
	/**
	 * Bounds of the pulse in showEffect: the marker shrinks from AIM_MAX_SCALE down to
	 * AIM_MIN_SCALE and back.
	 */
	public static final float AIM_MAX_SCALE = 3.0f;
	
	public static final float AIM_MIN_SCALE = 2.0f;

    private int mNpcLength;
	
	private int mTotalNum;

	private Object3D[] mCar;
	
	private ComEffect[] mComEffect;
	
	/**
	 * Marker objects, one per car, indexed the same way as mCar.
	 */
	private Object3D[] mBeShooting;
	
	private float[] mZRotate;
	
	/**
	 * Direction of each marker's pulse; true while shrinking.
	 */
	private boolean[] mIsSmaller;
	
	/**
	 * Indexed like the npc array, so it is only valid for indices below mNpcLength.
	 */
	private ComScore[] mNpcScores;
	
	private ComScore mPlayerScore;
	
	private Object3D mPlayerObject3d;
	
	private ComItem mPlayerItem;
	
	private ComWeapons mWeapons;

	// Index layout: npcs at [0, npcLength), police at npcLength, player at npcLength + 1
    private void initEffectIndex(int npcLength) {
        mNpcLength = npcLength;
    }
	private int getPlayerIndex() {
        return mNpcLength + 1;
    }
	private int getPoliceIndex() {
        return mNpcLength;
	}
    private int getNpcLength() {
        return mNpcLength;
    }

	
	public EffectAim(World world, GameEntity playerCar, GameEntity[] npc, GameEntity policeCar) {
        initEffectIndex(npc.length);
		// Two extra slots after the NPCs, police then player: with 4 NPCs, police is index 4,
		// player is index 5 and mTotalNum is 6.
		mTotalNum = npc.length + 2;
		
		mCar = new Object3D[mTotalNum];
		mComEffect = new ComEffect[mTotalNum];
		mBeShooting = new Object3D[mTotalNum];
		mZRotate = new float[mTotalNum];
		mIsSmaller = new boolean[mTotalNum];
		mNpcScores = new ComScore[npc.length];
		
		for (int i = 0; i < npc.length; i++) {
			mCar[i] = ((ComModel3D)npc[i].getComponent(ComponentType.MODEL3D)).getObject3d();
			mComEffect[i] = (ComEffect) npc[i].getComponent(ComponentType.EFFECT);
			mNpcScores[i] = (ComScore) npc[i].getComponent(ComponentType.SCORE);
			// Every marker starts at the largest scale, which matches what reset sets.
			mComEffect[i].aimEffectScaleFactor = 3.0f;
		}		
		
		mCar[getPlayerIndex()] =((ComModel3D)playerCar.getComponent(ComponentType.MODEL3D)).getObject3d();
		mComEffect[getPlayerIndex()] = (ComEffect) playerCar.getComponent(ComponentType.EFFECT);
		mComEffect[getPlayerIndex()].aimEffectScaleFactor = 3.0f;
		mPlayerScore = (ComScore) playerCar.getComponent(ComponentType.SCORE);
		mPlayerObject3d = ((ComModel3D)playerCar.getComponent(ComponentType.MODEL3D)).getObject3d();
		mPlayerItem = (ComItem) playerCar.getComponent(ComponentType.ITEM);
		mWeapons = (ComWeapons) playerCar.getComponent(ComponentType.WEAPON);
		
		mCar[getPoliceIndex()] = ((ComModel3D)policeCar.getComponent(ComponentType.MODEL3D)).getObject3d();
		mComEffect[getPoliceIndex()] = (ComEffect) policeCar.getComponent(ComponentType.EFFECT);
		mComEffect[getPoliceIndex()].aimEffectScaleFactor = 3.0f;
		
		// Police and player must hold distinct components, or both slots would drive the same
		// state.
		Debug.assertTrue(mComEffect[getPoliceIndex()] != mComEffect[getPlayerIndex()]);
		// Runs last because initAim reads mCar at every index, and all of them must be filled by
		// now.
		initAim(world);
	}
	
	public void onReset() {
		for (int i = 0; i < mTotalNum; i++) {
			reset(i);
		}
	}
	
	/**
	 * time is the time elapsed since the previous update; it sets how far the markers spin and
	 * pulse this frame.
	 */
	public void update(long time) {
		
		// Must run before the loop, since the loop consumes the states that checkNpc writes in
		// this same call.
		checkNpc();
		
		for (int i = 0; i < mTotalNum; i++) {
			if (mComEffect[i] == null && i == getPoliceIndex()) {
				continue;
			}
			switch (mComEffect[i].showAimEffect) {
			case 1:
				showEffect(i, time);
				break;
			case 3:
				reset(i);
				break;

			default:
				break;
			}
		}
	}
	
	private void checkNpc() {
		    
		 // Returns before touching any state, so states set in earlier frames are left as they
		 // are.
		 if (mPlayerScore.ranking == 1) {
			 //第一名的时候，无法射击
			 return;
			 }
		 // Zero when no enabled weapon is equipped; then every shown marker is only marked for
		 // hiding and none is set again.
		 float maxAttackRange = getAttackRange();
		 
		 // playerPos and aimPos fill two different shared scratch vectors, so reading a target's
		 // center does not overwrite the player's position.
		 SimpleVector playerPos = mPlayerObject3d.getTransformedCenter(Util.msGlobalVec_0);
		 
		 //check police:
         boolean aimOnPolice = false;
		 if (mComEffect[getPoliceIndex()] != null) {
		 
		     // A marker shown last frame is marked 3 for hiding unless the range check below sets
		     // it back to 1. Either way aimOnPolice stays true, so NPCs are not considered in this
		     // pass.
		     if (mComEffect[getPoliceIndex()].showAimEffect == 1) { 
		         aimOnPolice = true;
		         mComEffect[getPoliceIndex()].showAimEffect = 3;
	         }
		     if (maxAttackRange > 0) {
		         SimpleVector aimPos = mCar[getPoliceIndex()].getTransformedCenter(Util.msGlobalVec_1);

		         float distance = playerPos.distance(aimPos);

		         if (maxAttackRange >= distance) {
		             aimOnPolice = true;
		             mComEffect[getPoliceIndex()].showAimEffect = 1; 
		         }
		     }
		 }
		 if (!aimOnPolice) {
	         for (int i = 0; i < getNpcLength(); i++) {
	             if (mComEffect[i].showAimEffect == 1) {
	                 mComEffect[i].showAimEffect = 3;
	             }
	            if (maxAttackRange == 0) {
	                continue;
	            }
	            // Only the NPC one place ahead qualifies: a player ranked 3 can aim only at the
	            // NPC ranked 2.
	            if (mPlayerScore.ranking-1 == mNpcScores[i].ranking) {
	                SimpleVector aimPos = mCar[i].getTransformedCenter(Util.msGlobalVec_1);
	                float distance = playerPos.distance(aimPos);
	                if (maxAttackRange >= distance) {
	                    mComEffect[i].showAimEffect = 1;
	                }
	            }
             }
         }
	}

	private void initAim(World world) {
		
	    // Loops to mTotalNum, so mCar must be filled at every index, police and player included.
	    for (int i = 0; i < mTotalNum; i++) {
            mBeShooting[i] = Util3D.clone(Res.object3d.get("aim"), true,
                    false);
            mBeShooting[i].setTransparency(255);
            mBeShooting[i].setCulling(false);
            mBeShooting[i].setTexture("jiantou");
            mBeShooting[i].setVisibility(false);
            mBeShooting[i].setCollisionMode(Object3D.COLLISION_CHECK_NONE);
            world.addObject(mBeShooting[i]);

            // Starts the marker at the car's origin, moves it 45 units up, then parents it so it
            // follows the car.
            mBeShooting[i].setOrigin(mCar[i].getOrigin(Util.msGlobalVec_0));
            mBeShooting[i].translate(0, 45, 0);
            mBeShooting[i].addParent(mCar[i]);

        }

	}
	
	private void reset(int i) {
		if (mComEffect[i] == null && i == getPoliceIndex()) {
            return;
        } 
		// Restores the largest scale and the shrinking direction, so the next show begins the same
		// pulse.
		mComEffect[i].aimEffectScaleFactor = 3.0f;
		mIsSmaller[i] = true;
		mZRotate[i] = 0.0f;
		mBeShooting[i].setVisibility(false);
		mComEffect[i].showAimEffect = 0;

	}
	
	private void showEffect(int index, long time) {
		Object3D model = mBeShooting[index];
		model.setVisibility(true);
		// Accumulates rotation from elapsed time at 0.0012 per unit; for example, time 100
		// subtracts 0.12.
		mZRotate[index] -= 0.0012f * time;

        float scale = mComEffect[index].aimEffectScaleFactor;
        // The player's marker keeps a fixed scale while the others pulse. With time 100 per
        // update, scale moves by 0.2, so from 3.0 it reaches 2.0 after five updates and then grows
        // back. An overshoot past either bound is clamped and flips mIsSmaller.
        if (index != getPlayerIndex()) {
            if (mIsSmaller[index]) {
                scale -= (time * 0.002);
                if (scale < AIM_MIN_SCALE) {
                    scale = AIM_MIN_SCALE;
                    mIsSmaller[index] = false;
                }
            } else {
                scale += (time * 0.002);
                if (scale > AIM_MAX_SCALE) {
                    scale = AIM_MAX_SCALE;
                    mIsSmaller[index] = true;
                }
            }
        }
		
		// Stored back in the component so the next frame continues from this scale.
		mComEffect[index].aimEffectScaleFactor = scale;
		model.setScale(scale);
	
	}
	
    /**
     * Returns the largest attack range among enabled items that ItemManager classes as a weapon or
     * initiative item, or 0 if there are none. An item with no matching weapon in ComWeapons is
     * logged and skipped.
     */
    private float getAttackRange() {
        EquipItemInfo.EquipItem[] items = mPlayerItem.getEquipItemInfo().getEquipItems();
        float maxAttackRange = 0f;
        for (int i=0; i<items.length; i++) {
            if (items[i].mEnable
                    && (ItemManager.getInstance().isWeapon(items[i].mType) 
                        || ItemManager.getInstance().isInitiative(items[i].mType))) {
                WeaponBase weapon = (WeaponBase)mWeapons.getWeapon(items[i].mType);
                if (weapon == null) {
                    WLog.d("Error. EffectAim. Not find EitemType for weapon" + items[i].mType);
                    continue;
                }
                if (weapon.getAttackRange() > maxAttackRange) maxAttackRange = weapon.getAttackRange();
            }
        }
        return maxAttackRange;
    }

	

		
}
