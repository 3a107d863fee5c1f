/*
 * Keeps released Particle objects for reuse, with one stack per ParticleInfo key in a HashMap. A
 * later request for the same info gets the most recently pushed particle back. pop returns null
 * when the info has no stack or its stack is empty. onDestroy destroys every pooled particle and
 * empties the map.
 */
package com.mz.racing.play.particle;

import com.mz.racing.play.particle.info.ParticleInfo;

import java.util.EmptyStackException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class ParticlePool {
	
	private Map<ParticleInfo, Stack<Particle>> mParticleMap;
	
	public ParticlePool(){
		mParticleMap = new HashMap<ParticleInfo, Stack<Particle>>();
	}
	
	public void push(Particle particle){
		ParticleInfo info = particle.getInfo();
		
		// A stack is created the first time a given info is pushed.
		if(!mParticleMap.containsKey(info)){
			mParticleMap.put(info, new Stack<Particle>());
		}
		mParticleMap.get(info).push(particle);
	}
	
	public Particle pop(ParticleInfo info){
		Particle ret = null;
		
		if(mParticleMap.containsKey(info)){
			try{
				// The particle comes back in whatever state it was pushed in; nothing here resets
				// it.
				ret = mParticleMap.get(info).pop();
			}catch(EmptyStackException e){//如果无对象则返回null
			}
		}
		return ret;
	}
	
	public void onDestroy(){
		Iterator<Map.Entry<ParticleInfo, Stack<Particle>>> iter = mParticleMap.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<ParticleInfo, Stack<Particle>> entry = iter.next();
			Stack<Particle> stack = entry.getValue();
			if(stack != null && stack.size() > 0){
				Iterator<Particle> iterStack = stack.iterator();
				while(iterStack.hasNext()){
					Particle particle = iterStack.next();
					particle.onDestroy();
				}
				stack.clear();
			}
		}
		mParticleMap.clear();
	}
}
