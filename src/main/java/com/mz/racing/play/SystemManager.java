/*
 * Singleton registry of up to 30 race game systems kept in a fixed array. Each lifecycle method
 * walks the array in slot order and forwards the call to every non-null system, so slot order is
 * call order. init must run before getInstance, which otherwise throws. destroy only drops the
 * instance and notifies no system, so destroyAll or removeAllSystems has to be called separately.
 * The task system is cached when registered, so game-over state can be read and set without a
 * search.
 */
package com.mz.racing.play;

import com.mz.jpctl.system.GameSystem;
import com.mz.racing.play.task.TaskSystem;

/*  负责管理游戏中所有的GameSystem
 *  每个系统间的注册顺序就是对应系统中update的调用顺序  */
public class SystemManager
{

    private static final int MAX_SYSTEM = 30;  //允许的系统最大个数
    
    private RaceGameSystem[] mSystems;
    private TaskSystem mTaskSystem;
    
    private static SystemManager mInstance;
    
    
    /**
     * Calling it again while an instance exists does nothing.
     */
    static void init()
    {
        if (mInstance == null) {
            mInstance = new SystemManager();
        }
    }
    
    public static SystemManager getInstance()
    {
        if (mInstance == null) {
            throw new RuntimeException("Log.SystemManager.getInstance.");
        }
        
        return mInstance;
    }
    
    /**
     * Calls onDestroy on each system but leaves it in its slot.
     */
    public void destroyAll() {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onDestroy();
            }
        }
    }
    
    public static void destroy() {
        mInstance = null;
    }
    
    private SystemManager()
    {
        mSystems = new RaceGameSystem[MAX_SYSTEM];
    }
    
    /**
     * Returns the backing array itself, including null gaps for empty or removed slots; callers
     * must skip nulls, and any write goes straight into the manager.
     */
    public GameSystem[] getSystems() {
        return mSystems;
    }
    
    /**
     * Fills the first null slot, so a system added after a removeSystem can take an earlier slot
     * and update before systems that were registered earlier. Duplicates are not checked: the same
     * object can take two slots and receive every call twice.
     */
    public void addSystem(RaceGameSystem system)
    {
        for (int i = 0; i < mSystems.length; i++) {
            if (mSystems[i] == null) {
                mSystems[i] = system;
                
                if (system.getType() == ESystemType.ETaskSystem)
                {
                    mTaskSystem = (TaskSystem) system;
                }
                
                return;
            }
        }
        
        // Reached only when all MAX_SYSTEM slots are occupied.
        throw new RuntimeException("超过最大允许的系统总数：" + MAX_SYSTEM);
    }
    
    public void onCreateAll()
    {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onCreate();
            }
        }
    }
    
    public void onFinishedAll()
    {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onFinished();
            }
        }
    }
    
    public void onFinishingAll()
    {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onFinishing();
            }
        }
    }

    public void onStartAll()
    {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onStart();
            }
        }
    }
    
    public void onPreStartAll()
    {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onPreStart();
            }
        }
    }
    
    public void pauseAll()
    {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onPause();
            }
        }
    }
    
    /**
     * Each system gets onRemoved before its slot is cleared.
     */
    public void removeAllSystems()
    {
        mTaskSystem = null;
        for (int i = 0; i < mSystems.length; i++) {
            if (mSystems[i] != null)
            {
                mSystems[i].onRemoved();
                mSystems[i] = null;
            }
        }
    }
    
    /**
     * Matches by reference and clears only the first matching slot.
     */
    public void removeSystem(GameSystem system)
    {
        if (system == mTaskSystem) {
            mTaskSystem = null;
        }
        for (int i = 0; i < mSystems.length; i++) {
            if (mSystems[i] == system)
            {
                mSystems[i].onRemoved();
                mSystems[i] = null;
                break;
            }
        }
    }
    
    public void resetAll()
    {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].reset();
            }
        }
    }
    
    public void onQuitAll() {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onQuit();
            }
        }
    }
    
    public void resumeAll() {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].onResume();
            }
        }
    }
    
    public void updateAll(long time)
    {
        for (int i = 0; i < MAX_SYSTEM; i++) {
            if (mSystems[i] != null) {
                mSystems[i].update(time);
            }
        }
    }
    
    //按类型获取系统
    public RaceGameSystem getSystem(ESystemType type) {

        // Returns the lowest-slot system of that type, or null if none is registered.
        for (int i = 0; i < mSystems.length; i++) {
            if (mSystems[i] != null && type == mSystems[i].getType())
            {
                return mSystems[i];
            }
        }
        
        return null;
    }
    
    public void setGameOver(boolean isGameOver) {
        if (mTaskSystem != null) {
            mTaskSystem.setGameOver(isGameOver);
        }
    }
    
    public boolean isGameOver() {
        // Returns false when no task system is registered; setGameOver likewise does nothing in
        // that case.
        return (mTaskSystem != null) ? (mTaskSystem.isGameOver()) : (false);
    }

    public TaskSystem getTaskSystem() {
        return mTaskSystem;
    }
    
    
}// end of class
