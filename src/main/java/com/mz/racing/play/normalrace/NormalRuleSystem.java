/*
 * Builds per-NPC AI rules for a normal race and steers each NPC's speed by how far it leads or
 * trails the player in waypoints. The constructor creates one RuleGroup per target NPC index. The
 * initRules override turns each NPC's AI data properties into condition/action rules with
 * cooldowns. update lets the base class run first and then sets each NPC's speed multiplier on the
 * AISystem's mover. Slot i of mAiDataInstances, mNpcComWayPoints and mTargetNpcsIdx all refer to
 * the same NPC, and update needs initRules to have filled those arrays first.
 */
package com.mz.racing.play.normalrace;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ai.AIRuleSystem;
import com.mz.racing.play.ai.AISystem;
import com.mz.racing.play.ai.rule.ActionSpeedAsPlayer;
import com.mz.racing.play.ai.rule.ActionUseItem;
import com.mz.racing.play.ai.rule.ConAheadByRanking;
import com.mz.racing.play.ai.rule.ConAheadByWaypoints;
import com.mz.racing.play.ai.rule.ConBehindByRanking;
import com.mz.racing.play.ai.rule.ConBehindByTime;
import com.mz.racing.play.ai.rule.ConBehindByWaypoints;
import com.mz.racing.play.ai.rule.ConCanUseItem;
import com.mz.racing.play.ai.rule.ConInAttackRange;
import com.mz.racing.play.ai.rule.Conditions;
import com.mz.racing.play.ai.rule.Rule;
import com.mz.racing.play.ai.rule.RuleGroup;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.data.AiData;
import com.mz.racing.play.data.AiDataInstance;
import com.mz.racing.play.data.RuntimeGameInfo;

public class NormalRuleSystem extends AIRuleSystem {
    
    /**
     * Supplies the mover whose per-NPC speed multiplier update sets.
     */
    protected AISystem mAiSystem;
    
    protected ComWayPoint[] mNpcComWayPoints;
    protected ComWayPoint mPlayerComWayPoint;
    protected NormalRace mRace;
    
    protected AiDataInstance[] mAiDataInstances;
    /**
     * Indices into the race data's npcCars array; slot i of every per-NPC array here belongs to
     * npcCars[mTargetNpcsIdx[i]].
     */
    protected int[] mTargetNpcsIdx;
    
    /**
     * Static, so every instance of this class shares it; reset clears it to false.
     */
    protected static boolean sBigBombUsed;
    
    public NormalRuleSystem(AISystem aiSystem, NormalRace race, int[] npcs) {
        super(race);
        
        mAiSystem = aiSystem;
        mTargetNpcsIdx = npcs;
        mRace = race;
        // One rule group per target NPC, so that this.add(i, rule) in initRules can address NPC
        // slot i.
        mRuleGroups = new RuleGroup[npcs.length];
        for (int i = 0; i < npcs.length; i++) {
            mRuleGroups[i] = new RuleGroup(race);
        }
    }
    
    @Override
    protected void initRules(NormalRace race) {
        mAiDataInstances = new AiDataInstance[mTargetNpcsIdx.length];
        mNpcComWayPoints = new ComWayPoint[mTargetNpcsIdx.length];
        
        // The player's waypoint component is the single reference that update measures every NPC
        // against.
        mPlayerComWayPoint = (ComWayPoint) mRace.getRaceData().playerCar.getComponent(
                Component.ComponentType.WAYPOINT);
        // Strength of the current map's AI. Cooldowns below are divided by it, so a larger value
        // gives shorter cooldowns, and a value of 0 or less skips the speed-up and attack rules
        // entirely.
        int aiStrength = GameInterface.getInstance().getCurrentMapModel().getAiStrength();
        
        
        // AI data slot i supplies NPC slot i, so aiData must hold at least as many entries as
        // there are target NPCs.
        AiData[] aiData = RuntimeGameInfo.getInstance().getAiData();
        for (int i = 0; i < mAiDataInstances.length; i++) {
            mAiDataInstances[i] = aiData[i].createInstance();
            mNpcComWayPoints[i] = (ComWayPoint) mRace.getRaceData().npcCars[mTargetNpcsIdx[i]].getComponent(
                    Component.ComponentType.WAYPOINT);
            
            GameEntity npc = mRace.getRaceData().npcCars[mTargetNpcsIdx[i]];
            GameEntity player = mRace.getRaceData().playerCar;
            Rule rule = null;
            // The variable rule is cleared for each property, so a property that builds no rule
            // of its own adds none.
            for (int j = 0; j < mAiDataInstances[i].getProperties().length; j++) {
                AiDataInstance.PropertyInstance property = mAiDataInstances[i].getProperties()[j];
                // Each property gets fresh conditions that always begin with ConCanUseItem for
                // that property, so a rule never fires while its item cannot be used.
                Conditions con = new Conditions();
                con.add(new ConCanUseItem(property));
                rule = null;
                switch (property.getType()) {
                case 4:
                    // Checking this before the division below means an aiStrength of zero never
                    // reaches it.
                    if (aiStrength > 0) {
                        AiData.Rule.Speedup speedup = (AiData.Rule.Speedup) property.getTargetProperty();
                        if (speedup.getMode() == 0) {
                            // These are tried in order: desc "behindPlayer", then ranking, then
                            // time. At most one of the three conditions is added.
                            if (speedup.getDesc() != null 
                                    && speedup.getDesc().equals("behindPlayer")) {
                                con.add(new ConAheadByWaypoints(speedup.getWaypoint(), 
                                        npc, player));
                            } else if (speedup.getBehindByRanking() > 0) {
                                con.add(new ConBehindByRanking(speedup.getBehindByRanking(), npc));
                            } else if (speedup.getBehindTime() > 0) {
                                con.add(new ConBehindByTime(speedup.getBehindTime(), npc, player));
                            }
                            // Only the "useAcc" flag creates a rule in mode 0; otherwise rule
                            // stays null.
                            if (speedup.getFlag() != null && speedup.getFlag().equals("useAcc")) {
                                rule = new Rule(con,
                                        new ActionUseItem(property, npc, npc));
                            }
                        } else {
                            con.add(new ConBehindByWaypoints(speedup.getWaypoint(), 
                                    npc, player));
                        }
                        
                        // The cooldown is cooldown * 100 / aiStrength; for example, cooldown 30
                        // with aiStrength 50 gives 3000 / 50 = 60. The long literal keeps the
                        // product in long arithmetic.
                        if (rule != null) {
                            rule.setCD(property.getTargetProperty().getCooldown()
                                    * 100L 
                                    / aiStrength);
                            this.add(i, rule);
                        }
                    }
                    break;
                case 11:
                    AiData.Rule.Speeddown speeddown = (AiData.Rule.Speeddown) property.getTargetProperty();
                    if (speeddown.getDesc() != null 
                            && speeddown.getDesc().equals("aheadPlayer")) {
                        // Player and NPC are passed in the reverse order from the speed-up case,
                        // so this tests the player's waypoint standing against the NPC.
                        con.add(new ConAheadByWaypoints(speeddown.getWaypoint(), 
                                player, npc));
                        // With the speedAsPlayer flag the action matches the player's speed
                        // instead of using the item.
                        if (speeddown.getFlag() != null && speeddown.getFlag().equals("speedAsPlayer")) {
                            rule = new Rule(con,
                                    new ActionSpeedAsPlayer(property, npc, player));
                        } else {
                            rule = new Rule(con,
                                    new ActionUseItem(property, npc, npc));
                        }
                    } else if (speeddown.getAheadByRanking() > 0) {
                        con.add(new ConAheadByRanking(speeddown.getAheadByRanking(),
                                npc));
                        rule = new Rule(con, 
                                new ActionUseItem(property, npc, npc));
                    } else if (speeddown.getAheadTime() > 0) {
                        // The condition is built from getAheadTime(), with player and NPC in
                        // swapped roles.
                        con.add(new ConBehindByTime(speeddown.getAheadTime(),
                                player, npc));
                        rule = new Rule(con, 
                                new ActionUseItem(property, npc, npc));
                    }
                    // rule is null here if no branch above matched; no rule is added then.
                    if (rule != null) {
                        // Unlike the other cases, this cooldown is not scaled by aiStrength; a
                        // value of zero or less falls back to 100.
                        if (speeddown.getCooldown() > 0) {
                            rule.setCD(speeddown.getCooldown());
                        } else {
                            rule.setCD(100l);
                        }
                        this.add(i, rule);
                    }
                    break;
                case 22:
                case 40:
                case 42:
                    if (aiStrength > 0) {
                        // All three attack item types share one rule shape: an in-range check at
                        // 2000 units with no fixed target. The item's isAttackInRange flag is
                        // passed to both the condition and the action.
                        con.add(new ConInAttackRange(race, property.getType(), 
                                2000f, npc, null, property.getTargetProperty().isAttackInRange()));
                        
                        rule = new Rule(con, 
                                new ActionUseItem(race, property, npc, null, 
                                        property.getTargetProperty().isAttackInRange()));
                        rule.setCD(property.getTargetProperty().getCooldown()
                                * 100L 
                                / aiStrength);
                        this.add(i, rule);
                       
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
    
    @Override
    public void update(long delta) {
        // The base update runs the rules first; speed multipliers are applied afterwards.
        super.update(delta);
        
        // No NPC speed is adjusted when the player car has no waypoint component.
        if (mPlayerComWayPoint != null) {
            for (int i = 0; i < mAiDataInstances.length; i++) {
                int len = mPlayerComWayPoint.getWayPointsNum();
                // Progress is counted in waypoints as round * waypoint count + next index; with 20
                // waypoints, round 1 and next index 3 give 23. The player's waypoint count is used
                // for the NPCs as well.
                int playerPos = mPlayerComWayPoint.getRound() * len 
                        + mPlayerComWayPoint.getNextIndex();
                int npcPos = mNpcComWayPoints[i].getRound() * len 
                        + mNpcComWayPoints[i].getNextIndex();
                // A positive difference means the NPC is ahead of the player and a negative one
                // means it is behind; calcSpeedMulti maps that difference to this NPC's
                // multiplier.
                float speedMulti = mAiDataInstances[i].calcSpeedMulti(npcPos - playerPos);
                mAiSystem.getMoving().setSpeedMulti(mTargetNpcsIdx[i], speedMulti);
                mAiDataInstances[i].update(delta);
            }
        }
    }

    @Override
    public void reset() {
        // Resets each AI data instance and clears the shared sBigBombUsed flag, so a restarted
        // race begins with fresh state.
        super.reset();
        for (int i = 0; i < mAiDataInstances.length; i++) {
            mAiDataInstances[i].reset();
        }
        sBigBombUsed = false;
    }

    @Override
    public void onPreStart() {
        super.onPreStart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
