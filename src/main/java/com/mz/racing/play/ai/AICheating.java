/*
 * Rubber-bands one NPC against the player. While the first NPC has no BIGITEM buff, no NPC is
 * boosted and the player's ranking is below the NPC count, it picks at random one NPC ranked
 * behind the player and raises its max speed relative to the player's max speed. That NPC stays
 * boosted until it has spent more than 500 ms ranked ahead of the player. Its max speed is then
 * cut by 0.9 every 500 ms for 5000 ms and raised to half its original value if it fell below that.
 * It then drives slowly for 8000 ms before its original speed is restored. mIsCheating blocks new
 * picks until the boosted NPC starts slowing down or stops moving. onReset and onDestroy send
 * every NPC back through resumeNpcToNormal.
 */
package com.mz.racing.play.ai;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.buff.Buff;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.play.data.RuntimeGameInfo;

public class AICheating {
	/** 移动类 */
	private ComMove[] mMoves;
	private int mPlayerCarIndex;
	/** 正常的状态 */
	private static final int STATE_NONE = 0;
	/** 可能开始作弊状态 */
	private static final int STATE_MAY_CHEATING = 1;
	/** 加速状态 */
	private static final int STATE_SPEED_UP = 2;
	/** 减速状态 */
	private static final int STATE_SPEED_DOWN = 3;
	/** 最后慢行状态 */
	private static final int STATE_LAST = 4;

	/** 直线距离玩家2个位置时作弊机器人的加速倍数 */
	private static final float mCheatNPCSpace2Multiple = 1.5f;
	/** 直线距离玩家4个位置时作弊机器人的加速倍数 */
	private static final float mCheatNPCSpace4Multiple = 2.0f;
	/** 直线距离玩家6个位置时作弊机器人的加速倍数 */
	private static final float mCheatNPCSpace6Multiple = 2.5f;
	/** 作弊机器人高出玩家最大速度的最小值 */
	private static final float mCheatNPCMinMultiple = 1.1f;
	/** 按玩家车辆档位扣减的加速倍数 */
	private static final float mCheatNPCPlayerCar0Ratio = 0.0f;
	private static final float mCheatNPCPlayerCar1Ratio = 0.3f;
	private static final float mCheatNPCPlayerCar2Ratio = 0.6f;
	private static final float mCheatNPCPlayerCar3Ratio = 1.2f;
	/** 作弊机器人减速比例 */
	private static final float mCheatNPCSlowDownMultiple = 0.9f;
	/** 作弊机器人减速每次间隔的时间 */
	private static final long mCheatNPCSlowDownSpaceTime = 500;
	/** 最后慢行状态持续的时间 */
	private static final long mCheatNPCSlownDuration = 8000;
	/** 作弊机器人减速最多减几次 */
	private static final int mCheatNPCSlowDownCount = 10;
	/** 玩家最大速度 */
	private float mPlayerMaxSpeed;
	private ComScore mPlayerScore;
	/** npc车辆数量 */
	private int mNpcNum;
	/**
	 * Per-NPC state, one of the STATE_ constants, stepped by updateCheating.
	 */
	private int mStates[];
	private ComScore[] mNpcScores;
	/**
	 * Per-NPC timer for the current state; mTime2 separately paces the 500 ms slow-down steps.
	 */
	private long[] mTime;
	private long[] mTime2;
	private boolean mIsCheating;
	private ComBuff mNpcBuff;

	public AICheating(GameEntity[] npc, GameEntity player) {
		mNpcNum = npc.length;
		Debug.assertTrue(mNpcNum > 0);
		mNpcScores = new ComScore[mNpcNum];
		mMoves = new ComMove[mNpcNum];
		mStates = new int[mNpcNum];
		mTime = new long[mNpcNum];
		mTime2 = new long[mNpcNum];
		for (int i = 0; i < mNpcNum; i++) {
			mMoves[i] = (ComMove) npc[i].getComponent(ComponentType.MOVE);
			mNpcScores[i] = (ComScore) npc[i]
					.getComponent(ComponentType.SCORE);
			mStates[i] = STATE_NONE;
		}
		// Only the first NPC's buff component gates cheating for all NPCs.
		mNpcBuff = (ComBuff) npc[0].getComponent(ComponentType.BUFF);
		initCheatPlayer(player);
		mPlayerCarIndex = RuntimeGameInfo.getInstance().getPlayerData()
				.getEquipCarInfo().getCarIndex();
	}

	public void onDestroy() {
		resumeAllNpcToNormal();
	}

	public void onReset() {
		mIsCheating = false;
		// Fresh arrays zero every timer; the states are reset only after the speeds are restored,
		// because resumeNpcToNormal reads the state to decide whether to restore.
		mTime = new long[mNpcNum];
		mTime2 = new long[mNpcNum];
		resumeAllNpcToNormal();
		mStates = new int[mNpcNum];
	}

	public void resumeAllNpcToNormal() {
		for (int i = 0; i < mNpcNum; i++) {
			resumeNpcToNormal(i);
		}
	}

	public void update(long delta) {
		if(!mNpcBuff.hasBuff(Buff.BuffType.BIGITEM)){
				if (!mIsCheating) {
					if (mPlayerScore.ranking < mNpcNum)// 玩家不落后状态
					{
						addCheating();
					}
				}
				updateCheating(delta);
			}
	}

	/** 开启作弊模式或者初始化 加速 */
	private void addCheating() {
		// The first pass marks every normal NPC ranked behind the player as a candidate; the
		// second keeps the one at the random position among candidates and sets the rest back to
		// normal. With three candidates, select 1 boosts the second candidate in index order.
		int num = 0;
		for (int i = 0; i < mNpcNum; i++) {
			if (mStates[i] == STATE_NONE) {// 正常
				if (mNpcScores[i].ranking > mPlayerScore.ranking) {
					num += 1;
					mStates[i] = STATE_MAY_CHEATING;
				}
			}
		}
		if (num == 0) {
			return;
		} else {
			mIsCheating = true;
		}
		int select = MathUtils.random.nextInt(num);
		num = 0;
		for (int i = 0; i < mNpcNum; i++) {
			if (mStates[i] == STATE_MAY_CHEATING) {
				if (select == num) {
					mStates[i] = STATE_SPEED_UP;
					mMoves[i].setMaxSpeed(addSpeedArithmetic(i));
				} else {
					mStates[i] = STATE_NONE;
				}
				num += 1;
			}
		}
	}

	/**
	 * Returns a new max speed as a multiple of the player's max speed: the rank gap picks 1.5, 2.0
	 * or 2.5, and the player's car tier subtracts 0, 0.3, 0.6 or 1.2; a result of 1 or less
	 * becomes 1.1. Car index 4 with gap 2 gives 0.9, so 1.1 times the player's max; with gap 4 it
	 * gives 1.4 times.
	 */
	private float addSpeedArithmetic(int i) {
		float playerAddSpeeRatio = 0;
		int currentCarRanking = mPlayerScore.ranking;
		int currentNpcRanking = mNpcScores[i].ranking;
		int space2PlayerRanking = Math.abs(currentCarRanking - currentNpcRanking);
		switch (mPlayerCarIndex) {
		case 0:
		case 1:
			playerAddSpeeRatio = mCheatNPCPlayerCar0Ratio;
			break;
		case 2:
		case 3:
			playerAddSpeeRatio = mCheatNPCPlayerCar1Ratio;
			break;
		case 4:
		case 5:
			playerAddSpeeRatio = mCheatNPCPlayerCar2Ratio;
			break;
		case 6:
		case 7:
			playerAddSpeeRatio = mCheatNPCPlayerCar3Ratio;
			break;
		default:
			// Only car indexes 0 to 7 are handled; any other index throws when a boost is
			// computed.
			throw new RuntimeException("car index is error!");
		}
		float add = 0f;
		if (space2PlayerRanking <= 2) {
			add = mCheatNPCSpace2Multiple - playerAddSpeeRatio;
			if(add <= 1){
				add = mCheatNPCMinMultiple * mPlayerMaxSpeed;
			} else{
				add *= mPlayerMaxSpeed;
			}
		} else if (space2PlayerRanking >= 3 && space2PlayerRanking <= 4) {
			add = mCheatNPCSpace4Multiple - playerAddSpeeRatio;
			if (add <= 1) {
				add = mCheatNPCMinMultiple * mPlayerMaxSpeed;
			} else {
				add *= mPlayerMaxSpeed;
			}
		} else if (space2PlayerRanking >= 5 && space2PlayerRanking <= 6) {
			add = mCheatNPCSpace6Multiple - playerAddSpeeRatio;
			if (add <= 1) {
				add = mCheatNPCMinMultiple * mPlayerMaxSpeed;
			} else {
				add *= mPlayerMaxSpeed;
			}
		}
		return  add;
	}

	private void initCheatPlayer(GameEntity player) {
		// The player's max speed is read once here, so later changes to it do not affect boosts.
		ComModel3D mPlayerModel = (ComModel3D) player
				.getComponent(ComponentType.MODEL3D);
		mPlayerMaxSpeed = ((ComMove) mPlayerModel
				.getComponent(ComponentType.MOVE)).getMaxSpeed();
		mPlayerScore = ((ComScore) player.getComponent(ComponentType.SCORE));
	}

	/** 恢复npc到正常状态 */
	private void resumeNpcToNormal(int i) {
		// Restores a raised max speed, or any speed that a cheating state set; a speed below the
		// original in the normal state is left as is.
		if (mMoves[i].getMaxSpeed() > mMoves[i].getOriginMaxSpeed() || mStates[i] == STATE_SPEED_UP
				|| mStates[i] == STATE_SPEED_DOWN || mStates[i] == STATE_LAST) {
			mMoves[i].setMaxSpeed(mMoves[i].getOriginMaxSpeed());
		}
		mStates[i] = STATE_NONE;
	}

	private void updateCheating(long delta) {
		for (int i = 0; i < mNpcNum; i++) {
			switch (mStates[i]) {
			case STATE_SPEED_UP:
				// Boost time counts only while the player ranks behind this NPC; past 500 ms the
				// NPC starts slowing down and mIsCheating is cleared so another NPC can be picked.
				if (mPlayerScore.ranking > mNpcScores[i].ranking)// 玩家落后
				{
					mTime[i] += delta;
				}
				if (mTime[i] > mCheatNPCSlowDownSpaceTime) {// 进入减速状态
					mStates[i] = STATE_SPEED_DOWN;
					mTime[i] = 0;
						mMoves[i].setMaxSpeed(mMoves[i].getMaxSpeed()
								* mCheatNPCSlowDownMultiple);
					mIsCheating = false;
				}
				// An NPC that can no longer move is restored at once and frees the cheating slot.
				if(!mMoves[i].canMove()){
					resumeNpcToNormal(i);
					mIsCheating = false;
				}
				break;
			case STATE_SPEED_DOWN:
					mTime[i] += delta;
					mTime2[i] += delta;

					// Ends the slow-down after 5000 ms in this state; until then each 500 ms of
					// mTime2 multiplies the max speed by 0.9.
					if (mTime[i] > 10 * mCheatNPCSlowDownSpaceTime) {
						mStates[i] = STATE_LAST;
						if (mMoves[i].getMaxSpeed() < mMoves[i]
								.getOriginMaxSpeed() * 0.5f) {
							mMoves[i].setMaxSpeed(mMoves[i].getOriginMaxSpeed() * 0.5f);
						}
						mTime[i] = 0;
						mTime2[i] = 0;
					} else if (mTime2[i] > mCheatNPCSlowDownSpaceTime) {
						mMoves[i].setMaxSpeed(mMoves[i].getMaxSpeed()
								* mCheatNPCSlowDownMultiple);
						mTime2[i] = 0;
					}
				break;
			case STATE_LAST:
				mTime[i] += delta;
				// After 8000 ms of slow driving the NPC gets its original max speed back and can
				// be picked again.
				if (mTime[i] > mCheatNPCSlownDuration) {
					mStates[i] = STATE_NONE;
					mTime[i] = 0;
					mMoves[i].setMaxSpeed(mMoves[i].getOriginMaxSpeed());
				}
				break;
			}
		}
	}
}
