/*
 * Groups the emitters built from one ParticleInfo into a single effect with a shared lifetime.
 * init copies the info's duration and emitter list, loads the reference object's transformed
 * center and world transform into Emitter's static fields, and builds one Emitter per EmitterInfo.
 * update() advances each live emitter and restarts finished ones when looping. It flags the whole
 * particle deleted when the duration runs out or, with no duration, when every emitter has
 * finished. Many setters pass their value on to each emitter.
 */
package com.mz.racing.play.particle;

import com.mz.racing.play.Race;
import com.mz.racing.play.particle.info.EmitterInfo;
import com.mz.racing.play.particle.info.ParticleInfo;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

import raft.jpct.bones.SkeletonPose;

public class Particle {
	
	private float mParticleCurrent;
	private float mParticleDuration;
	ParticleInfo mInfo;
	ArrayList<EmitterInfo> mEmitterInfos;
	Race mRace;
	private Object3D mObject3dReference;
	boolean mbDelete = false;
	ArrayList<Emitter> mEmitters = new ArrayList<Emitter>();
	private boolean mbLoop = false;
	private boolean mEnable = false;
	private int mZlenth = 0;
	public Particle(Race race,Object3D objReference,ParticleInfo particleInfo){
		this.init(race,objReference,particleInfo,0);
	}
	
	public Particle(Race race,Object3D objReference,ParticleInfo particleInfo,int collisionOrientation) {
		this.init(race,objReference,particleInfo,collisionOrientation);
	}
	
	public Particle(Race race,Object3D objReference,ParticleInfo particleInfo,int collisionOrientation, int Zlenth) {
		// init reads mZlenth when creating the emitters
		mZlenth = Zlenth;
		this.init(race,objReference,particleInfo,collisionOrientation);
	}
	
	private void init(Race race,Object3D objReference,ParticleInfo particleInfo, int collisionOrientation){
		this.initParticleInfo(race,objReference,particleInfo);
		if (objReference != null) {
			objReference.getTransformedCenter(Emitter.msTransformCenter);
			objReference.getWorldTransformation(Emitter.msWorldTransform);
			Emitter.msTransformDirty = false;
		}
		
		for(int i=0;i<mEmitterInfos.size();i++){
			Emitter emitterOne;
			// A zero mZlenth selects the Emitter constructor without a Z length.
			if (mZlenth != 0) {
				emitterOne = new Emitter(race,objReference, mEmitterInfos.get(i), collisionOrientation, mZlenth);
			} else {
				emitterOne = new Emitter(race,objReference, mEmitterInfos.get(i), collisionOrientation);
			}
			mEmitters.add(emitterOne);
		}
		Emitter.msTransformDirty = true;
	}
	
	private void initParticleInfo(Race race,Object3D objReference,ParticleInfo particleInfo){
		mParticleDuration = particleInfo.getParticleDuration();
		mInfo = particleInfo;
		mEmitterInfos = particleInfo.getEmitterInfos();
		mRace = race;
		mObject3dReference = objReference;
	}
	
	public void update(long delta){
		// Delta is scaled by 0.001 so mParticleCurrent is in the same units as mParticleDuration,
		// which setDuration calls seconds.
		mParticleCurrent += delta * 0.001f;
		Emitter emitter;
		// This stays true only if no emitter was still live at the start of this frame.
		boolean tmpIsDelete = true;
		for(int i=0;i<mEmitters.size();i++){
			emitter = mEmitters.get(i);
			
			if(!emitter.mbDelete){
				emitter.update(delta);
				tmpIsDelete = false;
			}else if(mbLoop){
				emitter.reset(delta);
			}else{
				emitter.reset(-1L);
				emitter.setActive(false);
			}
		}
		
		// A duration of 0 means the emitters decide the lifetime. Example of a looping wrap: with
		// duration 2.0, a current of 2.05 becomes 0.05.
		if(mParticleDuration != 0){
			if(mParticleCurrent > mParticleDuration){
				if(mbLoop){
					mParticleCurrent -= mParticleDuration;
				}else{
					// reset() clears mbDelete, so the flag has to be set after the call.
					this.reset();
					mbDelete = true;
				}
			}
		}else{
			if(tmpIsDelete){
				this.reset();
				mbDelete = true;
			}
		}
	}
	
	public void setParticleCurrent(float current){
		this.mParticleCurrent = current;
	}
	
	/**
	 * This overload resets and then flags; setDelete(boolean) only sets the flag without
	 * resetting.
	 */
	public void setDelete(){
		this.reset();
		mbDelete = true;
	}
	
	public void setDelete(boolean misdelete){
		this.mbDelete = misdelete;
	}
	
	public boolean isDelete(){
		return mbDelete;
	}
	
	public void setLoop(boolean loop){
		this.mbLoop = loop;
	}
	
	public boolean isLoop(){
		return mbLoop;
	}

	/**
	 * Afterwards mEmitters is null, so no method that loops over emitters may be called.
	 */
	public void onDestroy(){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).onDestroy();
		}
		mEmitterInfos = null;
		mEmitters = null;
	}
	
	public void reset(){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).reset(-1L);
		}
		mParticleCurrent = 0;
		mbDelete = false;
	}
	
	public ParticleInfo getInfo(){
		return mInfo;
	}
	
	public void setDuration(float second){
		// Passing 0 restores the duration from the ParticleInfo.
		if(second != 0){
			mParticleDuration = second;
		}else{
			mParticleDuration = mInfo.getParticleDuration();
		}
	}
	
	public float getDuration(){
		return mParticleDuration;
	}
	
	public void setObject3dReference(Object3D obj){
		this.mObject3dReference = obj;
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).setObject3dReference(obj);
		}
	}
	public Object3D getObject3dReference(){
		return this.mObject3dReference;
	}
	
	public void setCollisionOrientation(int oritentation){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).setCollisionOrientation(oritentation);
		}
	}
	
	public void setZlenth(int Zlenth){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).setZlenth(Zlenth);
		}
	}
	
	public void setSkeletonReference(String skeletonName){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).setSkeletonReference(skeletonName);
		}
	}
	
	public void setSkeletonReference(SkeletonPose skeletonReference, int id){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).setSkeletonReference(skeletonReference,id);
		}
	}
	
	public void setEnable(boolean enable){
		mEnable = enable;
	}
	
	public boolean getEnable(){
		return mEnable;
	}
	
	public void setIsPlay(boolean isplay){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).setisplay(isplay);
		}
	}
	
	public void setFollow(boolean follow){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).setFollow(follow);
		}
	}
	
	public void addOffset(SimpleVector offset){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).addOffset(offset);
		}
	}
	
	public void addPosTo(SimpleVector offset){
		for(int i=0;i<mEmitters.size();i++){
			mEmitters.get(i).addPosTo(offset);
		}
	}
}
