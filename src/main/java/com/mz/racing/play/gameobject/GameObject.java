/*
 * Base class for level events with no-op lifecycle hooks and a per-frame `update`.
 * `GameObjectSystem` calls these hooks, and subclasses override only the ones they need.
 */
package com.mz.racing.play.gameobject;

import com.mz.jpctl.resource.Res;

/** 关卡中的_事件 */
public class GameObject
{

    //on 一次性触发
    public GameObject()
    {
        
    }

    public void onCreate(GameObjectSystem gameObjSystem)
    {
    }
    
    public void onReset(GameObjectSystem gameObjSystem)
    {
    }
    
    public void onPreStart(GameObjectSystem gameObjSystem)
    {
    }
    
    public void onStart(GameObjectSystem gameObjSystem)
    {
    }
    
    public void onPause(GameObjectSystem gameObjSystem)
    {
    }

    //update 每帧触发
    public void update(long delta)
    {
    }
    
    /**
     * Subclasses that do not override this report `NONE`.
     */
    public Res.GAMEOBJECT_TYPE getType()
    {
    	return Res.GAMEOBJECT_TYPE.NONE;
    }
}
