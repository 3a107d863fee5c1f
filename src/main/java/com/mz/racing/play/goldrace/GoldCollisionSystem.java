/*
 * Turns a hit on a gold object into a pickup: the object is hidden, the player's collision
 * component is flagged, and message 4104 carries the object onward. It answers queries 120 and 121
 * with itself, so other systems can use it as the coins' collision listener or call
 * handleCollision directly.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceGameSystem;
import com.mz.racing.play.components.ComCollision;
import com.mz.racing.util.Handler3D;
import com.threed.jpct.CollisionEvent;
import com.threed.jpct.CollisionListener;
import com.threed.jpct.Object3D;

public class GoldCollisionSystem extends RaceGameSystem implements
        CollisionListener, Race.QueryListener {
    private static final long serialVersionUID = 1L;
    private ComCollision mPlayerCollision;

    public GoldCollisionSystem(Race race) {
        super(race.getGameContext());
        mPlayerCollision = (ComCollision) race.getRaceData().playerCar
                .getComponent(Component.ComponentType.COLLISION);
        race.registerQueryListener(120, this);
        race.registerQueryListener(121, this);
    }

    @Override
    public void collision(CollisionEvent event) {
        // While the system is disabled, physics hits are ignored, but handleCollision can still be
        // called from outside.
        if (isEnable()) {
            Object3D obj = event.getObject();
            handleCollision(obj);
        }
    }

    // 需要能够外部调用
    public void handleCollision(Object3D obj) {
        // Hiding the object is what marks the coin as taken; the auto-collect code checks
        // visibility so a coin is not counted twice.
        obj.setVisibility(false);
        mPlayerCollision.collisionWithGold = true;
        Handler3D.sendMessage(4104, obj);
    }

    @Override
    public Object onQuery(int queryId, Object[] data) {
        switch (queryId) {
        case 120:
        case 121:
            return this;
        default:
            throw new RuntimeException("错误的查询ID: " + queryId);
        }
    }

    @Override
    public boolean requiresPolygonIDs() {
        return false;
    }

    @Override
    public void update(long delta) {
    }
}
