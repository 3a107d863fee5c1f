/*
 * Manages a race's particle effects. At construction, each file in the particle asset folder is
 * parsed into a ParticleInfo keyed by its name without extension, and that info's preload count of
 * particles is put into a pool. addParticle and getParticle take particles from the pool, or
 * create them, and add them to the active list. On each tick, update advances the active particles
 * and returns those marked for deletion to the pool.
 */
package com.mz.racing.play;

import com.mz.racing.play.particle.Particle;
import com.mz.racing.play.particle.ParticlePool;
import com.mz.racing.play.particle.info.ParticleInfo;
import com.threed.jpct.Object3D;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import junit.framework.Assert;

public class ParticleSystem extends RaceGameSystem {
	
	
	/**
	 * 单实例
	 */
	private static ParticleSystem mInstance = null;
	/**
	 * Builds an instance only when none exists, so a new race gets a fresh system only after
	 * onDestroy has cleared the old one.
	 */
	public static void createInstance(Race race)
	{
		if (mInstance==null)  mInstance = new ParticleSystem(race); 
	}
	public static ParticleSystem getInstance()
	{
		return mInstance;
	}
	
	private Map<String,String> mParticleKeys = new HashMap<String, String>();
	
	private Race mRace;
	private ParticleSystem(Race race)
	{
		super( race.getGameContext());
		mParticleInstances = new ArrayList<Particle>();
		mRace = race;
		String[] files = null;
		try {
			// A file name is cut at its last dot to form the key; e.g. fire.xml gives key fire
			// with path particle/fire.xml. If listing throws, the map stays empty and no particles
			// are loaded.
			files = race.getGameContext().getContext().getAssets().list("particle");
			for(String filename :  files){
				mParticleKeys.put(filename.substring(0, filename.lastIndexOf(".")), "particle/" + filename);
				}
		} catch (IOException e) {
		}
		// Field initializers, including the pool and info map declared below, run before this
		// body, so readParticle can already use them.
		if(mParticleKeys.size()>0)
		{
		Set<Map.Entry<String, String>> set =mParticleKeys.entrySet();
	        Iterator<Map.Entry<String, String>> iterator = set.iterator();
	        while (iterator.hasNext())
	        { 
	        	Map.Entry<String, String> entry = iterator.next(); 
	         	readParticle(entry.getKey(), entry.getValue());
	         
	        }
		}
		}
	/**
	 * 粒子池
	 */
	private  ParticlePool mParticlePool = new ParticlePool();
	Map<String,ParticleInfo> mParticleInfoMap = new HashMap<String,ParticleInfo>();
	
	/**
	 * 粒子存储器
	 */
	private ArrayList<Particle> mParticleInstances = null;
	
	public final boolean USE_PARTICLE_POOL =true;
	

	
	/*		增加粒子	*/
	public Particle addParticle(Object3D objReference,String particleName)
	{ 
		// Uses a collision orientation of 0.
		return addParticle(0,objReference,particleName);
	}
	
	/**
	 * Returns null when no info was loaded under particleName. A pooled particle for that info is
	 * reset and retargeted; otherwise a new one is built. Either way, it is added to the active
	 * list.
	 */
	public Particle addParticle(int collisionOrientation,Object3D objReference,String particleName)
	{  
		Particle particle = null;
 	 	if (mParticleInfoMap.containsKey(particleName))
		{
			ParticleInfo info =  mParticleInfoMap.get(particleName);
			Particle temp = mParticlePool.pop(info);
			if ( temp != null )
			{
				temp.reset();
				temp.setObject3dReference(objReference);
				temp.setCollisionOrientation(collisionOrientation);
			}
			if (temp == null )
			{
				temp = new Particle(mRace,objReference, info,collisionOrientation);
			}
			mParticleInstances.add(temp);
			particle = temp;
		}
		return particle;
	}
	
	
	/**
	 * Same as the previous method, except that CarZlenth is also set on a reused particle or
	 * passed to the constructor of a new one.
	 */
	public Particle addParticle(int collisionOrientation,Object3D objReference,String particleName,int CarZlenth)
	{  
		Particle particle = null;
 	 	if (mParticleInfoMap.containsKey(particleName))
		{
			ParticleInfo info =  mParticleInfoMap.get(particleName);
			Particle temp = mParticlePool.pop(info);
			if ( temp != null )
			{
				temp.reset();
				temp.setObject3dReference(objReference);
				temp.setZlenth(CarZlenth);
				temp.setCollisionOrientation(collisionOrientation);
			}
			if (temp == null )
			{
				temp = new Particle(mRace,objReference, info,collisionOrientation,CarZlenth);
			}
			mParticleInstances.add(temp);
			particle = temp;
		}
		return particle;
	}
	
	
	
	/*		移除粒子	*/
	/**
	 * 从粒子存储器中移除粒子，并收回到粒子池
	 */
	public boolean removeParticle(Particle particle)
	{
		boolean result =false;
		// Matches by identity; removing inside the for-each works only because the loop breaks
		// right after.
		for (Particle temp : mParticleInstances )
		{
			if (temp ==  particle )
			{
				mParticlePool.push(particle);
				mParticleInstances.remove(temp);
				result = true;
				break;
			}
		}
		return result;
	}
	
	
	/**
	 * 遍历测试粒子是否可以收回（粒子池），如果可以收回，删除粒子，否则更新
	 */
	@Override
	public void update(long delta)
	{
		// A deleted particle is pooled and removed, and i-- keeps the index on the element that
		// shifted into slot i, so none is skipped.
		for (int i = 0; i < mParticleInstances.size(); i++)
		{
			Particle particle = mParticleInstances.get(i);
			if( particle.isDelete() )
			{
				mParticlePool.push(particle);
				mParticleInstances.remove(i);
				i--;
			}
			else{
				particle.update(delta);
			}
		}
	}
	
	
	/**
	 * Particles update in every race state.
	 */
	protected boolean canUpdate(Race.State state) {
		return true;
	}
	

	/**
	 * 销毁事件
	 */
	public void onDestroy()
	{
		// Clearing the static reference lets createInstance build a new system; with the list and
		// pool set to null, this instance must not be used again.
		mInstance = null;
		mParticlePool = null;
		mParticleInstances = null;
		super.onDestroy();
	}
	
	/**
	 * 关闭事件
	 */
	protected void onFinishing ()
	{
		// Marks every active particle deleted and empties the list without returning the particles
		// to the pool.
		for (int i = 0; i < mParticleInstances.size(); i++)
		{
			
			 mParticleInstances.get(i).setDelete();			
		}
		mParticleInstances.clear();
		super.onFinishing();
	}
	
	
	


	/**
	 * Preloaded particles have no object reference and go straight into the pool.
	 */
	private void readParticle(String particleName,String xmlName)//用来读粒子数据
	{
		ParticleInfo info = new ParticleInfo();
		info.setName(particleName);
		info.readParticleXml(xmlName, mRace);
		mParticleInfoMap.put(particleName, info);
		for ( int i =0 ; i < info.getPreloadCount() ; i++ )
		{
			mParticlePool.push(new Particle(mRace,null, info));
		}
	}




 /**
  * 获取粒子
  */
public  Particle getParticle(String Name){
	
	// Returns the first active particle that shares the named info; otherwise it pops one from the
	// pool, and only an enabled popped particle joins the active list. The result is null if the
	// pool has none for that info.
	Particle mpartice =null;
	
	ParticleInfo info = mParticleInfoMap.get(Name);
	Assert.assertNotNull(info );
	for(Particle particle : mParticleInstances)
	{
		if(particle.getInfo()==info)
		{
			mpartice = particle;
			break;
		}
	}
	if(mpartice ==null)
	{
		mpartice = mParticlePool.pop(info);
		if(mpartice!=null&&mpartice.getEnable())
		{
			mParticleInstances.add(mpartice);
		}
	}
	return mpartice;
}
public void reset()
{	
	// Every active particle is marked deleted and pooled; remove(i) with i-- keeps taking index 0
	// until the list is empty.
	super.reset();
	
	for (int i = 0; i < mParticleInstances.size(); i++)
	{
		Particle temp = mParticleInstances.get(i);		
		temp.setDelete();
		mParticlePool.push(temp);
		mParticleInstances.remove(i);	
		i--;
	}
	
}
}
