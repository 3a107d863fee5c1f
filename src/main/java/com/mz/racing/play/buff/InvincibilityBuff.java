/*
 * Makes the owner invincible. While active, it tells the player movement system to disable its
 * penalty and loops five named particle effects; onStop undoes both. onAppend lengthens the
 * running buff by adding the incoming duration to its shared data.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.ESystemType;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.PlayerMovementSystem;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.SystemManager;
import com.mz.racing.play.buff.IComBuff.EBuffType;
import com.mz.racing.play.particle.Particle;

import java.util.ArrayList;
import java.util.Iterator;

public class InvincibilityBuff extends Buff_v2 {
    protected InvincibilityBuff(BuffData data) {
        super(data);
    }
    
    public static EBuffType sGetType() {
        return EBuffType.EINVINCIBILITY;
    }
    
    static IBuff create(BuffData buffData) {
        IBuff ability = null;
        if (InvincibilityBuff.sGetType() == buffData.getBuffType()) {
            ability = new InvincibilityBuff(buffData);
        }
        
        return ability;
    }

    @Override
    public EBuffType getType() {
        return EBuffType.EINVINCIBILITY;
    }

    @Override
    public void onAppend(BuffData buffData) {
        // E.g. 3000 + 2000 = 5000 ms; since update checks against the data's duration, the later
        // expiry applies at once.
        setDuration(getDuration() + buffData.getDuration());
    }
    
    @Override
    public void onStart(GameEntity owner) {
        // The system is looked up on each call; if it is not a PlayerMovementSystem, the penalty
        // flag is left alone.
        RaceGameSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
        PlayerMovementSystem playerMove = null;
        if (system instanceof PlayerMovementSystem) {
            playerMove = (PlayerMovementSystem) system;
        }
        if (playerMove != null) {
            playerMove.setInvincibilityDisablePenalty(true);
        }
        
        mParticles.add(ParticleSystem.getInstance().addParticle(null, "arc"));
        mParticles.add(ParticleSystem.getInstance().addParticle(null, "cover"));
        mParticles.add(ParticleSystem.getInstance().addParticle(null,
                "lightning"));
        mParticles.add(ParticleSystem.getInstance().addParticle(null,
                "guanghuan"));
        mParticles.add(ParticleSystem.getInstance().addParticle(null,
                "invincible"));
        Iterator<Particle> it = mParticles.iterator();
        while (it.hasNext()) {
            // Looping keeps the effects going for however long the buff lasts, until onStop turns
            // it off.
            it.next().setLoop(true);
        }
    }

    @Override
    public void onStop(GameEntity owner) {
        RaceGameSystem system = SystemManager.getInstance().getSystem(ESystemType.EPlayerMovement);
        PlayerMovementSystem playerMove = null;
        if (system instanceof PlayerMovementSystem) {
            playerMove = (PlayerMovementSystem) system;
        }
        if (playerMove != null) {
            playerMove.setInvincibilityDisablePenalty(false);
        }
        
        for (int i = 0; i < mParticles.size(); ++i) {
            // Looping is switched off rather than the particles being removed, and the list is
            // cleared so a later start collects a fresh set.
            mParticles.get(i).setLoop(false);
        }
        
        mParticles.clear();
    }

    @Override
    public boolean isBuff() {
        return true;
    }

    @Override
    public boolean isDebuff() {
        // Always false, as isBuff is always true.
        return !isBuff();
    }
    
    ArrayList<Particle> mParticles = new ArrayList<Particle>(8);
}
