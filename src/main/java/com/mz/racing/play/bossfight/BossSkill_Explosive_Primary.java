/*
 * A variant that cycles missiles across all launchers and throws them with a wider, upward-only
 * initial spread. On use, it attaches a charging particle to each launcher bone. The particle list
 * is cleared on reset and released on destroy, so use must not run after onDestroy, because
 * mParticles is then null.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

public class BossSkill_Explosive_Primary extends BossSkill_Explosive {
	private static final long serialVersionUID = 1;
        
	protected ArrayList<Particle> mParticles = new ArrayList<Particle>();
	protected Object3D mBossWithSkeleton;
	
	@Override
	public void onInit(RaceData data) {
		super.onInit(data);
		// The boss model's object is cached here as the emitter host for the per-launcher
		// particles.
		mBossWithSkeleton = mBossAi.mBossModel.getObject3d();
	}
	public void use(){
        super.use();
        
        // The particles are added after super.use, so they appear alongside the newly shown
        // marker.
        showParticle();
	}
	@Override
	public void onReset() {
		super.onReset();
		closeParticle();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyParticle();
	}
	
	protected void showParticle(){
		for(int i = 0; i < NUM_LAUNCHERS; i++){
			Particle particle = ParticleSystem.getInstance().addParticle(mBossWithSkeleton, "boss_juneng");
			// Binding the particle to the bone makes it follow that launcher as the boss animates.
			particle.setSkeletonReference(mLauncherSkeletons[i].mBossSkeleton, mLauncherSkeletons[i].mBossSkeletonId);
			mParticles.add(particle);
		}
	}	
	protected void closeParticle(){
		for (int i = 0; i<mParticles.size(); i++) {
			Particle particle = mParticles.get(i);
		}
		mParticles.clear();
	}	
	protected void destroyParticle(){
		for (int i = 0; i<mParticles.size(); i++) {
			Particle particle = mParticles.get(i);
		}
		mParticles.clear();
		mParticles = null;
	}
	
	@Override
	protected int getLauncherId(int missileId){
		return missileId % NUM_LAUNCHERS;
	}
	@Override
	protected void setMissilSpeeds(int i){
		// x falls in [-4, 4) and y in [0, 8), so every missile starts level or rising, before the
		// (0, 0, -1) push and the scaling by 100.
		mMissileSpeeds[i].set((MathUtils.random()-0.5f)*8f, MathUtils.random()*8f, 0);
		//给按顺序放着的导弹设置个乱序的朝向
	}
}
