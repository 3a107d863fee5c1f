/*
 * Holds the fixed table of seven VIP tiers, each with a level, a rising second constructor
 * argument and a list of rewards, and raises the player's VIP level after a payment. A single
 * shared instance is created on first getInstance call. initReward must fill the table before
 * onPaySuccess, getVipReward or unlockVIP use it. onPaySuccess adds the payment to the stored
 * total and picks the highest tier that total reaches. It unlocks every tier between the old and
 * new levels through unlockVIP, then sets the level, queues a hint and saves.
 */
package com.mz.racing.play.vip;

import android.app.Activity;
import android.content.Context;

import com.mz.racing.main.GameInterface;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.view2d.dialog.HintDialogSystem;
import com.mz.racing.view2d.dialog.HintInfo;
import com.mz.racing.view2d.init2d.Init;
import com.mz.racing.view2d.init2d.PlayerInfo;

import java.util.ArrayList;

public class VIPRewardManager {

    public static final int MAX_VIP_LEVEL = 7;
    public static final int MIN_VIP_LEVEL = 1;
    protected static final String FILE_DEFINE_VIP = "define/vip_def.xml";

    /**
     * 工具类，获取VIP相关
     */
    private static VIPRewardManager mInstance;

    public static VIPRewardManager getInstance() {
        if (mInstance == null) {
            mInstance = new VIPRewardManager();
        }
        return mInstance;
    }

    protected int mVIPMaxLevel;
    /**
     * Tier table built by initReward in ascending level order; stays null until then, and
     * onPaySuccess skips the level search while it is null.
     */
    protected ArrayList<VIPReward> mRewards;

    private VIPRewardManager() {
    }

    /**
     * 实现充值成功的规范：严格规定充值完成后的执行流程
     *
     * @param paid 玩家充值的金钱数量
     */
    public void onPaySuccess(int paid) {
        Activity ac = GameInterface.getInstance().getRunningActivity();
        // A zero or negative payment changes nothing: no total update, no level change and no
        // save.
        if (paid < 1) {
            return;
        }

        //首先增加总充值数量
        GameInterface.addTotalPaid(paid);
        boolean result = false;
        //在更新VIP等级
        int money = GameInterface.getTotalPaidYuan();
        int currentLevel = GameInterface.getVIPLevel();
        VIPReward targetReward = null;
        // Keeps the reachable tier with the highest level whatever the list order; e.g. a total of
        // 35 reaches thresholds 6, 10, 20 and 30, so level 4 is chosen.
        if (mRewards != null) {
            for (VIPReward reward : mRewards) {
                if (reward != null && money >= reward.getPaid()) {
                    if (targetReward == null) {
                        targetReward = reward;
                    } else if (targetReward.getLevel() < reward.getLevel()) {
                        targetReward = reward;
                    }
                }
            }
        }
        if (targetReward != null) {
            int newLevel = targetReward.getLevel();
            // Levels only rise here; a total that maps to the current level or lower leaves the
            // level and rewards unchanged.
            if (currentLevel < newLevel) {
                //将所有更高等级的VIP奖励都获得
                for (int i = currentLevel + 1; i < newLevel + 1; i++) {
                    unlockVIP(ac, i);
                    result = true;
                }
                GameInterface.setVIPLevel(newLevel);//设置VIP等级
            }
        }


        //设置新的VIP等级之后，弹出提示获得了VIP的提示框
        if (result) {
            HintDialogSystem.getInstance().addHintInfo(new HintInfo[]{new HintInfo(363, GameInterface.getVIPLevel())});
            Init.save(ac);//保存收到的奖励
        }
    }

    /**
     * 获取VIP奖励信息（仅供对VIP信息的查阅）
     */
    public ArrayList<VIPReward> getRewards() {
        return mRewards;
    }

    /**
     * The context argument is not used; this only forwards to the table builder.
     */
    public void initReward(Context ac) {
        initReward();
    }

    /**
     * 初始化每一个VIP奖励信息
     */
    protected void initReward() {
        // Tier levels come from pre-incrementing this counter, so tiers are numbered 1 to 7 in the
        // order they are added, with second arguments rising from 6 to 200.
        int vipLevel = 0;
        // The table is built only once; later calls keep the existing list.
        if (mRewards == null) {
            mRewards = new ArrayList<VIPReward>();
            VIPReward r = null;

            //VIP1
            r = new VIPReward(++vipLevel, 6);
            r.AddReward(new AddLevelGoldReward(30));
            r.AddReward(new AddItemCommand(EItemType.ETHUNDER, 5));
            r.AddReward(new AddItemCommand(EItemType.EGOLDEN_RACE_TICKET, 2));
            r.AddReward(new AddItemCommand(EItemType.E_A_RENT_CARD, 1));
            r.AddReward(new AddItemCommand(EItemType.E_W_UPGRADE_CARD, 2));
            mRewards.add(r);

            //VIP2
            r = new VIPReward(++vipLevel, 10);
            r.AddReward(new AddItemCommand(EItemType.ETHUNDER, 5));
            // 解锁姐姐1
            r.AddReward(new UnlockCharacterCommand(1));
            r.AddReward(new AddItemCommand(EItemType.EITEM_KEEP_CARD, 10));
            // 解锁车4
            r.AddReward(new UnlockCarCommand(4));
            mRewards.add(r);

            //VIP3
            r = new VIPReward(++vipLevel, 20);
            r.AddReward(new AddLevelGoldReward(50));
            // VIP3 荧光铭牌5张
            r.AddReward(new AddItemCommand(EItemType.EGOLDEN_RACE_TICKET, 5));
            // VIP3 8折（可续租）非凡赛车租赁卡3张
            r.AddReward(new AddItemCommand(EItemType.E_B_RENT_CARD, 3));
            r.AddReward(new PayDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_MOTOR, 80));
            mRewards.add(r);

            //VIP4
            r = new VIPReward(++vipLevel, 30);
            r.AddReward(new PayDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_MOTOR, 80));
            r.AddReward(new AddItemAllCommand(5));
            // 解锁姐姐2
            r.AddReward(new UnlockCharacterCommand(2));
            mRewards.add(r);

            //VIP5
            r = new VIPReward(++vipLevel, 50);
            r.AddReward(new AddItemAllCommand(10));
            r.AddReward(new PayDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_BUY_ITEM, 80));
            r.AddReward(new UnlockCarCommand(-1));
            mRewards.add(r);

            //VIP6
            r = new VIPReward(++vipLevel, 100);
            r.AddReward(new PayDiscount(PlayerInfo.EDISCOUNT.EDISCOUNT_UPGRADE_HERO, 80));
            r.AddReward(new AddItemAllCommand(20));
            mRewards.add(r);

            //VIP7
            r = new VIPReward(++vipLevel, 200);
            r.AddReward(new EnablePermentItemKeepCard());
            mRewards.add(r);
        }
    }

    /**
     * 获取一个VIP奖励
     *
     * @param vip 目标等级
     * @return 对应的VIP奖励
     */
    public VIPReward getVipReward(int vip) {
        // Linear search by level; expects initReward to have run, and returns null for any level
        // outside 1 to 7.
        for (VIPReward vipReward : mRewards) {
            if (vipReward.getLevel() == vip) {
                return vipReward;
            }
        }
        return null;
    }

    /**
     * 解锁某个等级的VIP的奖励<br>
     * 底层调用
     *
     * @param level 目标等级
     */
    protected void unlockVIP(Context ac, int level) {
        // Unlocks only the first tier with the matching level; an unknown level does nothing.
        for (VIPReward reward : mRewards) {
            if (reward.getLevel() == level) {
                reward.unlock(ac);
                break;
            }
        }
    }
}
