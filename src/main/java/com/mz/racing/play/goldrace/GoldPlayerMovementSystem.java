/*
 * Controls the player car in the gold race, replacing the parent's steering limit, collision
 * handling, camera offset and civilian collision response. Each frame, checkCollision stops
 * sideways motion at the road edges and clears last frame's collision flag. It then runs the
 * inherited round collision check on mStep, with a wider radius while the invincibility buff is
 * active, and writes the corrected step back into mStep. checkCollisionWithCivilians decides, for
 * each overlapping visible civilian, whether it is destroyed or only triggers a warning sound, and
 * then pushes the target position out of the overlap. Both methods reuse the shared Util scratch
 * vectors, so each value read from one is consumed before that vector is reused.
 */
package com.mz.racing.play.goldrace;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.PlayerMovementSystem_v1;
import com.mz.racing.play.Race;
import com.mz.racing.play.buff.IComBuff;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;

/**
 * 夺宝模式的 玩家车运动控制
 * 主要区别在于碰撞后的处理
 *
 */
public class GoldPlayerMovementSystem extends PlayerMovementSystem_v1 {

    public GoldPlayerMovementSystem(Race race) {
        super(race);
    }

    @Override
    protected float limitRoate(float srcAngle) {
        // Clamps the steering angle to the range ±0.9424778, so 1.2 becomes 0.9424778, -2 becomes
        // -0.9424778, and 0.5 passes through unchanged.
        if (srcAngle > 0.9424778F) {
            srcAngle = 0.9424778F;
        } else if (srcAngle < -0.9424778F) {
            srcAngle = -0.9424778F;
        }
        return srcAngle;
    }

    @Override
    protected void checkCollision(long delta) {
        SimpleVector playerPos = mComModel.position(Util.msGlobalVec_0);
        float roadHalfWidth = 275.0F;
        // The road spans x from -275 to 275. If the next step would cross an edge, only the
        // sideways part of the step is dropped. For example, at x=270 with mStep.x=10 the result
        // is 280 > 275, so mStep.x becomes 0 and the car keeps moving along z. The particle
        // direction is 1 at the left edge and -1 at the right.
        if (playerPos.x + mStep.x < -roadHalfWidth) {
            mStep.x = 0;
            //粒子效果
            ParticleSystem.getInstance().addParticle(1, mComModel.getObject3d(), "hit");
        } else if (playerPos.x + mStep.x > roadHalfWidth) {
            mStep.x = 0;
            //粒子效果
            ParticleSystem.getInstance().addParticle(-1, mComModel.getObject3d(), "hit");
        }

        //清除上一帧的碰撞信息
        if (mComCollision.hasCollision) {
            // Reset before the new check so that a collision flag from the previous frame cannot
            // survive into this one.
            mComCollision.clearCollisionInfo();
        }

        boolean isInvincibility = mPlayerBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY);

        // A wider radius while invincible enlarges the round collision shape, so invincible hits
        // are detected from farther away.
        float radius = 1.0f;
        if (isInvincibility) {
            radius = 1.5f;
        }
        //检测roundBox碰撞
        SimpleVector fixedStep = checkForCollisionRound(mStep, radius, true, true);

        //检测结果
        if (!fixedStep.equals(mStep) && !isInvincibility) {
            mComCollision.hasCollision = true;
        }
        // The corrected step is always applied, including while invincible.
        mStep.set(fixedStep);
    }

    @Override
    protected void updateCameraOffset(float speed, long delta) {
        // 夺宝模式,车头偏移device视图正中心
        JpctlUtils.mainCamera.followMode.setDirOffset(-50);
    }

    @Override
    protected void checkCollisionWithCivilians(
            SimpleVector targetPos, //car new position
            float boundingBoxScale, //for modify shape of the bounding box
            boolean callPlayerListener, //if will call player's listener
            boolean callNpcListener, // if will call npc's listener
            ArrayList<Object3D> collidingObjs //colliding objects list
            ) {
        // With no civilian entities there is nothing to test. The loop below assumes
        // mCivilianModels lines up index by index with mCivilianEntities.
        if (mCivilianEntities == null) {
            return;
        }

        for (int i = 0; i < mCivilianEntities.length; i++) {
            //不可见的平民车辆不检测碰撞
            if (!mCivilianModels[i].getObject3d().getVisibility()) {
                continue;
            }

            SimpleVector civPos = mCivilianModels[i].position(Util.msGlobalVec_3);

            // sphere collision with civ
            float intersect = checkForSpheresCollision(mCivilianModels[i], civPos, boundingBoxScale);

            // has collision
            if (intersect > 0) {
                /*
                bPlayerAhead true:player car is ahead of npc
                            false: player car is not ahead
                */
                boolean bPlayerAhead = false;
                // The vector from the civilian to the player is compared with the civilian's z
                // axis. An angle below π/2 means the player is on the side the civilian faces,
                // that is, ahead of it.
                SimpleVector relativeDir = Util.msGlobalVec_4;
                mComModel.position(relativeDir);
                relativeDir.sub(civPos);
                float angle = relativeDir.calcAngleFast(mCivilianModels[i].getObject3d().getZAxis(Util.msGlobalVec_5));

                if (angle < Math.PI / 2) {
                    bPlayerAhead = true;
                }

                //玩家车是否有无敌buff
                boolean isInvincibility = mPlayerBuff.hasBuff(IComBuff.EBuffType.EINVINCIBILITY);
                // Without the player listener, an enabled destroy always wrecks the civilian,
                // whatever the speed or relative position. The break sound plays only while
                // mPlayerScore.mCollisionCount is false.
                if (!callPlayerListener) {
                    if (mEnableCollisionDestroy) {
                    	//对Npc车做摧毁处理
                        //call op of civilian_npc object
                        mCivilianEntities[i].getCollisionListener().collision(null);

                        mCivilianEntities[i].onHitted(mPlayerEntity);
                        
                        if(!mPlayerScore.mCollisionCount){
                        	SoundPlayer.getSingleton().playSound(R.raw.voice_collision_break);
                        }
                    }
                } else {
                    // With the player listener, a civilian is wrecked only when the player hits it
                    // from behind or beside at a real speed above 600, or when the player is
                    // invincible. Every other hit only plays the warning sound.
                    if ((!bPlayerAhead && mPlayerMove.getRealSpeed() > 600) || isInvincibility) {
                    	//对Npc车做摧毁处理
                        if (mEnableCollisionDestroy) {
                        	//call op of civilian_npc object
                            mCivilianEntities[i].getCollisionListener().collision(null);

                            // The civilian is passed as its own hitter, with a damage value of
                            // 10000.
                            mCivilianEntities[i].onHitted(mCivilianEntities[i],10000);
                            
                            shakeScreen();
                        }
                    }else{
                    	if(!mPlayerScore.mCollisionCount){
                    		//碰撞警告声
                    		SoundPlayer.getSingleton().playSound(R.raw.voice_collision_break);
                    	}
                    }
                }

                // collided object population
                if (collidingObjs != null) {
                    collidingObjs.add(mCivilianModels[i].getObject3d());
                }

                // step back
                SimpleVector stepBack = Util.msGlobalVec_6;
                // Pushes the target position away from the civilian's centre by the overlap depth.
                // For example, with target (0,0,10), civilian at (0,0,0) and intersect 3, the
                // target becomes (0,0,13).
                stepBack.set(targetPos);
                stepBack.sub(civPos);
                stepBack.normalize(stepBack);

                stepBack.scalarMul(intersect);
                targetPos.add(stepBack);
                
                //粒子效果
                ParticleSystem particleSystem = ParticleSystem.getInstance();
                // The particle side comes from the inherited mCollisionOrientation, not from the
                // bPlayerAhead result worked out above.
                particleSystem.addParticle(mCollisionOrientation, mComModel.getObject3d(), "hit");
            }
        }
    }
}
