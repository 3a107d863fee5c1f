/*
 * Per-entity container that builds buffs from BuffData, admits them through defence and append
 * checks, and ticks them every frame. Each update first folds the current buffs into the owner's
 * movement component: an origin max speed multiplier, a smoothed max speed multiplier and an
 * additive extra speed. It then advances every buff, and stops and drops the dead ones. update
 * does nothing until setOwner has run, and the waypoint component cached there decides airborne
 * immunity to debuffs.
 */
package com.mz.racing.play.buff;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComWayPoint;

import java.util.ArrayList;
import java.util.Iterator;

public class ComBuffImplement implements IComBuff, Iterable<IBuff> {
    @Override
    public Iterator<IBuff> iterator() {
        // Returns the live list, not a copy; DefenceBuff walks it inside its own onStart, which
        // addBuff calls after appending the new buff.
        return mBuffs.iterator();
    }

    @Override
    public void update(long time) {
        if (mOwner != null) {
            // Speeds are computed from the buffs as they stood after the previous frame, before
            // this frame's updates remove the expired ones.
            ComMove cm = (ComMove) mOwner
                    .getComponent(ComponentType.MOVE);
            if (cm != null) {
                float omsPer = calcOriginMaxSpeed();
                // The multiplier is applied to the unmodified origin speed each frame, so repeated
                // frames do not compound it.
                cm.setOriginMaxSpeedModified(cm.getOriginMaxSpeed() * omsPer);
                float maxSpeedPer = calcMaxSpeed();
                cm.setMaxSpeed(cm.getOriginMaxSpeedModified()
                        * maxSpeedPer);
                cm.setExtraSpeed(calcExtraSpeed());
            }
            
            // Walking backwards lets remove(i) drop an entry without shifting the ones not yet
            // visited.
            for (int i = mBuffs.size() - 1; i >= 0; --i) {
                mBuffs.get(i).update(time);
                if (mBuffs.get(i).isDead()) {
                    mBuffs.get(i).stop(mOwner);
                    mBuffs.remove(i);
                }
            }
        }
    }

    @Override
    public void setOwner(GameEntity owner) {
        mOwner = owner;
        // Needs a non-null owner; a missing waypoint component leaves mWayPoint null, which turns
        // off the airborne check.
        mWayPoint = (ComWayPoint) mOwner
                .getComponent(ComponentType.WAYPOINT);
    }

    @Override
    public IBuff create(BuffData buff) {
        IBuff ability = null;
        switch (buff.getBuffType()) {
        case EACCELERATOR:
            ability = Accelerator.create(buff);
            break;
        case EEXTRA_SPEED:
            ability = ExtraSpeedBuff.create(buff);
            break;
        case ELIMIT_SPPED:
            break;
        case ESTAGNATION:
            ability = Stagnation.create(buff);
            break;
        case EINVINCIBILITY:
            ability = InvincibilityBuff.create(buff);
            break;
        case EDEFENSIVE_ALL:
            ability = DefenceBuff.create(buff);
            break;
        case EACCELERATOR_MODIFIER:
            ability = AcceleratorModifierBuff.create(buff);
            break;
        case EORIGINMAXSPEED:
            ability = OriginMaxSpeedBuff.create(buff);
            break;
        default:
            // ENONE and EDEFAULT have no factory and end up here.
            throw new RuntimeException(
                    "Alex: Failed crate buff, please check the buffData!!!");
        }
        return ability;
    }

    @Override
    public IBuff addBuff(BuffData buff) {
        IBuff ability = null;
        // Defence is checked before append, so a blocked debuff never extends an existing one; a
        // blocked or appended buff returns null.
        if (!checkDefence(buff) && !checkAppend(buff)) {
            onBuffPreAdd(buff);
            
            ability = create(buff);
            // Added before start, so the new buff is already in the list when its own onStart
            // iterates the container.
            mBuffs.add(ability);
            ability.start(mOwner);
        }
        
        return ability;
    }
    
    protected void onBuffPreAdd(BuffData buff) {
        for (int i = 0; i < mBuffs.size(); ++i) {
            IBuff myBuf = mBuffs.get(i);
            if (myBuf != null) {
                myBuf.onBuffPreAdd(buff);
            }
        }
    }

    protected boolean checkDefence(BuffData buff) {
        boolean bDef = false;
        Debug.assertTrue(buff != null);
        // Any debuff is refused while the owner is in the air, whether or not it is defensible.
        if (buff.isDebuff() && mWayPoint != null && mWayPoint.isWayInAir()) {
            ZLog.d("Blake", "In air, cannot be attacked.");
            bDef = true;
        } else {
            // Only defensible debuffs ask the current buffs, and the first one that defends ends
            // the search.
            if (buff.isDebuff() && buff.getDefensible()) {
                for (int i = 0; i < mBuffs.size(); ++i) {
                    IBuff ability = mBuffs.get(i);
                    if (ability.defenced(buff)) {
                        ZLog.d("Item", ability.getType() + " defenced "
                                + buff.getBuffType());
                        bDef = true;
                        break;
                    }
                }
            }
        }
        
        return bDef;
    }

    protected boolean checkAppend(BuffData buff) {
        boolean bAppended = false;
        for (int i = 0; i < mBuffs.size(); ++i) {
            IBuff ability = mBuffs.get(i);
            // Only the first buff of the same type that accepts the data absorbs it; the others
            // are not asked.
            if (ability.getType() == buff.getBuffType()
                    && ability.canAppend(buff)) {
                ability.onAppend(buff);
                bAppended = true;
                break;
            }
        }

        return bAppended;
    }

    @Override
    public void addBuff(IBuff buff) {
        throw new RuntimeException("Not implement! Please ask Alex!!");
    }

    @Override
    public boolean hasBuff(EBuffType type) {
        boolean hasBuff = false;
        for (int i = 0; i < mBuffs.size(); ++i) {
            if (mBuffs.get(i).getType() == type) {
                hasBuff = true;
                break;
            }
        }
        return hasBuff;
    }

    @Override
    public boolean hasBuff(EBuffType type, int uid) {
        boolean hasBuff = false;
        for (int i = 0; i < mBuffs.size(); ++i) {
            if (mBuffs.get(i).getType() == type
                    && mBuffs.get(i).getUID() == uid) {
                hasBuff = true;
                break;
            }
        }
        return hasBuff;
    }

    @Override
    public void reset() {
        for (int i = mBuffs.size() - 1; i >= 0; --i) {
            // kill comes before stop, so each buff is already marked dead when its onStop runs.
            mBuffs.get(i).kill();
            mBuffs.get(i).stop(mOwner);
        }

        mBuffs.clear();
    }

    @Override
    public void onFinished() {
        reset();
    }

    protected float calcOriginMaxSpeed() {
        float multiModifier = 1;
        for (int i = 0; i < mBuffs.size(); ++i) {
            IBuff ability = mBuffs.get(i);
            if (ability == null || ability.getType() != EBuffType.EORIGINMAXSPEED) {
                continue;
            }
            OriginMaxSpeedBuff omsBuff = (OriginMaxSpeedBuff) ability;
            if ((omsBuff.getFlag() & IBuff.ECooperation) == 0) {
                throw new RuntimeException(
                        "OriginMaxSpeedBuff flag is not IBuff.ECooperation, ask Alex!");
            }

            // Modifiers add up around 1: two buffs at 0.2 and -0.5 give 1 + 0.2 - 0.5 = 0.7, and
            // the result is clamped at 0.
            multiModifier += omsBuff.getMultiModifier();
        }

        if (multiModifier < 0) {
            multiModifier = 0;
        }

        return multiModifier;
    }
    
    protected float calcMaxSpeed() {
        float maxAddition = 0;
        float maxAdditionCoo = 0;
        float maxSubtraction = 0;
        float maxSubtractionCoo = 0;
        boolean bForceSet = false;
        // Non-cooperative accelerators count only the strongest boost and the deepest slowdown,
        // while cooperative ones are summed. For example, non-cooperative 0.5 and 0.3 with
        // cooperative 0.2 and -0.1 give 1 + 0.5 + 0.2 - 0.1 = 1.6.
        for (int i = 0; i < mBuffs.size(); ++i) {
            IBuff ability = mBuffs.get(i);
            if (ability == null
                    || ability.getType() != EBuffType.EACCELERATOR) {
                continue;
            }
            Accelerator accelerator = (Accelerator) ability;
            float mul = accelerator.getProperty().getMultiplier();
            if ((ability.getFlag() & IBuff.ECooperation) == 0) {
                if (mul > 0) {
                    if (maxAddition < mul) {
                        maxAddition = mul;
                    }
                } else {
                    if (maxSubtraction > mul) {
                        maxSubtraction = mul;
                    }
                }
            } else {
                if (mul > 0) {
                    maxAdditionCoo += mul;
                } else {
                    maxSubtractionCoo += mul;
                }
            }
            
            // A highest-priority accelerator makes its own multiplier the only addition and ends
            // the scan, so later buffs are ignored. The cooperative subtraction summed so far is
            // left in place.
            if ((ability.getFlag() & IBuff.EHighestPriority) != 0) {
                bForceSet = true;
                maxAddition = mul;
                maxAdditionCoo = 0;
                maxSubtraction = 0;
                break;
            }
        }

        float allMultiplier = 1 + maxAddition + maxAdditionCoo
                + maxSubtraction + maxSubtractionCoo;
        if (allMultiplier < 0) {
            allMultiplier = 0;
        }
        
        // A forced result is taken at once; otherwise the value moves 10% toward the target each
        // frame, e.g. last 1.0 and target 1.6 give 1.06.
        if (bForceSet) {
            mLastMaxSpeed = allMultiplier;
        } else {
            allMultiplier = MathUtils.lerp(mLastMaxSpeed, allMultiplier, 0.1f);
            mLastMaxSpeed = allMultiplier;
        }
        
        return allMultiplier;
    }

    protected float calcExtraSpeed() {
        float extraSpeed = 0;
        for (int i = 0; i < mBuffs.size(); ++i) {
            IBuff ability = mBuffs.get(i);
            if (ability == null || ability.getType() != EBuffType.EEXTRA_SPEED) {
                continue;
            }
            ExtraSpeedBuff esBuff = (ExtraSpeedBuff) ability;
            if ((esBuff.getFlag() & IBuff.ECooperation) == 0) {
                throw new RuntimeException(
                        "ExtraSpeedBuff flag is not IBuff.ECooperation, ask Alex!");
            }

            // Extra speeds are summed; an inactive ExtraSpeedBuff reports 0, so it adds nothing.
            extraSpeed += esBuff.getExtraSpeed();
        }

        return extraSpeed;
    }

    private ArrayList<IBuff> mBuffs = new ArrayList<IBuff>(8);
    private GameEntity mOwner;
    private ComWayPoint mWayPoint;
    /**
     * Starts at 1, so the first smoothed frame eases from a neutral multiplier.
     */
    protected float mLastMaxSpeed = 1;
}
