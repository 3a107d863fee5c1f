/*
 * Drives the waypoint components of every car in a normal race: the player, each NPC, civilians
 * when the environment enables them, and the police car when one exists. The constructor fetches
 * each car's ComWayPoint and calls init on it. reset and update then forward to the same
 * components in the same order: player, NPCs, civilians, police. canUpdate accepts only the
 * PRESTART, START and FINISHING states.
 */
package com.mz.racing.play;

import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.racing.play.components.ComWayPoint;
import com.mz.racing.play.normalrace.NormalRace;

public class WayPointSystem extends RaceGameSystem
{
    private ComWayPoint mPlayerWayPoint;
    private ComWayPoint[] mNpcWayPoint;
    private ComMove[] mNpcMove;
    private ComWayPoint[] mCivilianWayPoint;
    private int mNpcNum;
    private int mCivilianNum;
    
    private ComWayPoint mPoliceWayPoint;
    
    public WayPointSystem(NormalRace race)
    {
        super(race.getGameContext());
        
        final GameEntity playerCar = race.getRaceData().playerCar;
        final GameEntity[] npcCars = race.getRaceData().npcCars;
        
        // The NPC count is fixed here, so cars added to the race data later are not tracked.
        mNpcNum = npcCars.length;
        
        mPlayerWayPoint = (ComWayPoint) playerCar.getComponent(Component.ComponentType.WAYPOINT);
        mPlayerWayPoint.init();
        
        mNpcWayPoint = new ComWayPoint[mNpcNum];
        mNpcMove = new ComMove[mNpcNum];
        for (int i = 0; i < mNpcNum; i++) {
            mNpcWayPoint[i] =  (ComWayPoint) npcCars[i].getComponent(Component.ComponentType.WAYPOINT);
            mNpcMove[i] =  (ComMove) npcCars[i].getComponent(Component.ComponentType.MOVE); 
            mNpcWayPoint[i].init();
        }
        // When civilians are off, mCivilianWayPoint stays null and mCivilianNum stays 0, so the
        // civilian loops in reset and update run zero times.
        if (race.getRaceData().env.civilianNPC) {
            
            final GameEntity[] civilianCars = race.getRaceData().getCivilians();
            mCivilianNum = civilianCars.length;
            mCivilianWayPoint = new ComWayPoint[mCivilianNum];
            for (int i = 0; i < mCivilianNum; i++) {
                mCivilianWayPoint[i] = (ComWayPoint) civilianCars[i].getComponent(Component.ComponentType.WAYPOINT);
                mCivilianWayPoint[i].init();
            }
        }
        
        // Without a police car mPoliceWayPoint stays null, and both reset and update check for
        // that.
        if (race.getRaceData().policeCar != null) {
            mPoliceWayPoint = (ComWayPoint) race.getRaceData().policeCar.getComponent(Component.ComponentType.WAYPOINT);
            mPoliceWayPoint.init();
        }
    }

    @Override
    public void reset()
    {
        mPlayerWayPoint.reset();
        for (int i = 0; i < mNpcNum; i++) {
            mNpcWayPoint[i].reset();
        }
        for (int i = 0; i < mCivilianNum; i++) {
            mCivilianWayPoint[i].reset();
        }
        if (mPoliceWayPoint != null) {
            mPoliceWayPoint.reset();
        }
    }

    @Override
    public void update(long delta)
    {
        mPlayerWayPoint.update(delta);
        for (int i = 0; i < mNpcNum; i++) {
            mNpcWayPoint[i].update(delta);
        }
        for (int i = 0; i < mCivilianNum; i++) {
            mCivilianWayPoint[i].update(delta);
        }
        if (mPoliceWayPoint != null) {
            mPoliceWayPoint.update(delta);
        }
    }
    
    @Override
    protected boolean canUpdate(Race.State state) {
        return state == Race.State.START || state == Race.State.PRESTART || state == Race.State.FINISHING;
    }
}
