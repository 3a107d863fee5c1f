/*
 * Applies the effects of items the player uses in a gold race, counts each use, and runs the timed
 * auto-collect effect. Message 4000 delivers an ItemUsageInfo. useItem records it in mUsageItem
 * and, for each of the four handled ids, queues a big gold in the next region and calls an
 * item-specific method. While auto-collect is active, update collects every visible coin in both
 * live regions that lies within MIN_EAT_DISTANCE in z of the player. It does this through
 * GoldCollisionSystem.handleCollision, as if the car had hit the coin, and it grows a translucent
 * sphere around the car. onCreate resolves the collision and generator systems through queries 121
 * and 122.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComBuff;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.play.item.ItemUsageInfo;
import com.mz.racing.play.item.data.Item;
import com.mz.racing.play.item.data.ItemAttributeBuff;
import com.mz.racing.play.item.data.ItemAttributeBuffSpeedUp;
import com.mz.racing.util.Handler3D;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.Primitives;
import com.threed.jpct.SimpleVector;

public class GoldItemSystem extends RaceGameSystem implements
        Race.MessageListener, Race.QueryListener {
    /**
     * Only the z distance is measured and x is ignored, so coins in any lane within 300 ahead of
     * or behind the car are collected.
     */
    private static final float MIN_EAT_DISTANCE = 300f;
    private boolean mEanbleAutoEatGold;
    private Object3D mEffectBall;
    private GoldCollisionSystem mGoldCollisionSystem;
    private GoldGenSystem mGoldGenSystem;
    private long mTimeOfAutoEatGold = 0;
    private Race mRace;
    /**
     * 暂时不支持AI car使用道具
     */
    private GameEntity mPlayer;
    private ComModel3D mPlayerModel;
    /**
     * Five slots, filled by getUsageItem in order of first use, one slot per item id.
     */
    private EquipItemInfo.EquipItem[] mUsageItem;

    public GoldItemSystem(Race race) {
        super(race.getGameContext());
        mRace = race;
        mPlayer = race.getRaceData().playerCar;
        mPlayerModel = (ComModel3D) mPlayer.getComponent(Component.ComponentType.MODEL3D);
        race.registerMessageListener(4000, this);
        mUsageItem = new EquipItemInfo.EquipItem[5];
        race.registerQueryListener(140, this);
    }

    public boolean enableAutoEatGold() {
        return mEanbleAutoEatGold;
    }

    @Override
    public void handleMessage(int msgId, Object[] msgData) {
        switch (msgId) {
        case 4000: {
            ItemUsageInfo info = (ItemUsageInfo) msgData[0];
            Debug.assertNotNull(info);
            useItem(info);
        }
            break;
        default:
            throw new RuntimeException("错误的消息id: " + msgId);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGoldCollisionSystem = (GoldCollisionSystem) mRace.query(
                121, null);
        Debug.assertNotNull(mGoldCollisionSystem);
        mGoldGenSystem = (GoldGenSystem) mRace.query(
                122, null);
        Debug.assertNotNull(mGoldGenSystem);
    }

    @Override
    public void onDestroy() {
        // reset re-enables the system before teardown.
        reset();
        super.onDestroy();
    }

    @Override
    public void reset() {
        super.reset();
        enable();
    }

    @Override
    public void update(long delta) {
        if (!isEnable()) {
            return;
        }
        if (mEanbleAutoEatGold) {
            autoEatGold();
            // The sphere grows by 0.1 for every 40 units of delta until its scale passes 4. From
            // scale 1 that takes about 30 frames of delta 40; after that, only its rotation is
            // cleared each frame.
            if (mEffectBall.getScale() > 4f)
                mEffectBall.clearRotation();
            else
                mEffectBall.setScale(mEffectBall.getScale() + 0.1f * delta / 40f);
            mTimeOfAutoEatGold -= delta;
            // The timer is clamped to zero on expiry, so a later use adds its full duration
            // instead of a shortened one.
            if (mTimeOfAutoEatGold <= 0) {
                mTimeOfAutoEatGold = 0;
                mEanbleAutoEatGold = false;
                showEffect(false);
            }
        }
    }

    void useItemSpeedUp(GameEntity who) {
        ComBuff buff = (ComBuff) who.getComponent(Component.ComponentType.BUFF);
        ItemAttributeBuffSpeedUp att = (ItemAttributeBuffSpeedUp) Item
                .getInstance().getAttribute(9);
    }

    private void autoEatGold() {
        // step1: 吃当前金币生成区域
        GoldRegion goldRegion = mGoldGenSystem.getCurrentGoldRegion();
        // Both regions are checked because the 300-unit range around the car can reach past the
        // end of the current region into the next one.
        eatGold(goldRegion);

        // step2: 吃下个金币域
        goldRegion = mGoldGenSystem.getNextGoldRegion();
        eatGold(goldRegion);
    }

    private void eatGold(GoldRegion goldRegion) {
        // step:1 遍历普通金币,判断与当前车的距离是否在吃金币的范围内,并进行吃金币
        Gold[] golds = goldRegion.getGoldLine().getGolds();
        float playerZ = mPlayerModel.position(Util.msGlobalVec_0).z;
        Object3D obj;
        for (Gold gold : golds) {
            obj = gold.getObject3d();
            // Only visible coins qualify. handleCollision hides each coin it collects, so a coin
            // is collected at most once.
            if (obj.getVisibility()
                    && Math.abs(obj.getTransformedCenter(Util.msGlobalVec_0).z
                            - playerZ) < MIN_EAT_DISTANCE) {
                mGoldCollisionSystem.handleCollision(obj);
            }
        }

        // step:2 遍历小金币
        golds = goldRegion.getSmallGolds();
        for (Gold gold : golds) {
            obj = gold.getObject3d();
            if (obj.getVisibility()
                    && Math.abs(obj.getTransformedCenter(Util.msGlobalVec_0).z
                            - playerZ) < MIN_EAT_DISTANCE) {
                mGoldCollisionSystem.handleCollision(obj);
            }
        }

        // step:3 遍历大金币, 大金币不存在则不处理
        Gold gold = goldRegion.getBigGold();
        if (gold != null) {
            obj = goldRegion.getBigGold().getObject3d();
            if ((obj.getVisibility()
                    && Math.abs(obj.getTransformedCenter(Util.msGlobalVec_0).z
                            - playerZ) < MIN_EAT_DISTANCE)) {
                mGoldCollisionSystem.handleCollision(obj);
            }
        }
    }

    private void showEffect(boolean visible) {
        WLog.d("show effect ball:  " + visible);
        if (mEffectBall != null) {
            mEffectBall.setVisibility(visible);
        } else {
            WLog.d("create effect ball");
            // Created lazily on first use and reused afterwards; a transparency of 125 makes it
            // see-through.
            mEffectBall = Primitives.getSphere(20);
            mEffectBall.setTransparency(125);

            getGameContext().getWorld().addObject(mEffectBall);
            // Parented to the car's object so the sphere follows the car.
            mEffectBall.addParent(mPlayerModel.getObject3d());
            // The sphere is a child and inherits the car's translation, so its own offset must
            // leave that translation out. The car's translation is saved and cleared, the sphere
            // is moved to the position the model reports at that point, and then the translation
            // is restored.
            SimpleVector t = mPlayerModel.getObject3d().getTranslation(
                    Util.msGlobalVec_1);
            mPlayerModel.clearTranslation();
            mEffectBall.translate(mPlayerModel.position(Util.msGlobalVec_2));
            mPlayerModel.translate(t);
            mEffectBall.setVisibility(visible);
        }
    }

    private void useItem(ItemUsageInfo info) {
        // The use is counted before the switch, so an id the switch does not handle is still
        // recorded before the exception is thrown.
        addItemNum(info.mID, 1);
        switch (info.mID) {
        case 9:
            // 在下个区域产生大金币
            mGoldGenSystem.genBigGoldInNextRegion(false);
            useItemSpeedUp(mPlayer);
            break;
        case 10:
            // 在下个区域产生半价大金币
            mGoldGenSystem.genBigGoldInNextRegion(true);
            useItemDoublePrize();
            break;
        case 7:
            // 在下个区域产生大金币
            mGoldGenSystem.genBigGoldInNextRegion(false);
            useItemAddTime();
            break;
        case 8:
            // 在下个区域产生大金币
            mGoldGenSystem.genBigGoldInNextRegion(false);
            useItemAutoEatGold();
            break;
        default:
            throw new RuntimeException("错误的道具类型: " + info.mID);
        }
    }

    private void useItemAddTime() {
        Handler3D.sendMessage(4105,
                (long) ((ItemAttributeBuff) Item.getInstance().getAttribute(
                        7)).time);
        Util3D.showToastInGLThread(getGameContext().getContext(), "比赛时间增加40秒！");
    }

    private void useItemAutoEatGold() {
        showEffect(true);
        ItemAttributeBuff attri = (ItemAttributeBuff) Item.getInstance()
                .getAttribute(8);
        mEanbleAutoEatGold = true;
        // Durations add up, so using the item again while the effect is active extends it rather
        // than restarting it.
        mTimeOfAutoEatGold += attri.time;
    }

    private void useItemDoublePrize() {
        // A static multiplier that rises by one with each use; nothing in this class lowers it.
        GoldRace.PRIZE_MULIT++;
        Util3D.showToastInGLThread(getGameContext().getContext(), "当前金币奖励"
                + GoldRace.PRIZE_MULIT + "倍！");
    }

    @Override
    public Object onQuery(int queryId, Object[] data) {
        switch (queryId) {
        case 140:
            return queryItemUsageNums();
        default:
            throw new RuntimeException("错误的查询id: " + queryId);
        }
    }

    private EquipItemInfo.EquipItem[] queryItemUsageNums() {
        return mUsageItem;
    }

    /**
     * Returns the slot that already holds type, or claims the first slot whose mID is 0, creating
     * empty slots on demand. When all five slots hold other ids it returns null, and addItemNum
     * then throws a NullPointerException.
     */
    private EquipItemInfo.EquipItem getUsageItem(int type) {
        for (int i = 0; i < mUsageItem.length; i++) {
            if (mUsageItem[i] == null) {
                mUsageItem[i] = new EquipItemInfo.EquipItem(EItemType.ENONE, true);
            }
            if (mUsageItem[i].mID == type) {
                return mUsageItem[i];
            } else if (mUsageItem[i].mID == 0) {
                mUsageItem[i].mID = type;
                return mUsageItem[i];
            }
        }
        return null;
    }

    private void addItemNum(int type, int num) {
        getUsageItem(type).mNum += num;
    }
}
