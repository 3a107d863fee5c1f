/*
 * Shows a board above each NPC car, with a texture that matches that car's current race ranking.
 * The constructor builds the boards hidden and attaches them to the cars. onPreStart and onReset
 * hide the boards, while onStart and onFirstUpdae show them. update swaps a board's texture only
 * when the ranking read from ComScore has changed since the last swap. With no NPCs nothing is
 * built and every method does nothing.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.components.ComScore;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class EffectCarRanking {

    private Object3D[] mRankingBoard;

    /**
     * Stays null when no NPCs are given; the methods check this before using mRankingBoard.
     */
    private GameEntity[] npc;

    private ComEffect[] mEffects;

    private Object3D[] mNpcObjs;

    private ComScore[] mNpcScore;

    /**
     * Ranking currently shown on each board, so update can skip texture changes when nothing has
     * moved.
     */
    private int[] mNpcRankingTextures;

    public EffectCarRanking(GameEntity[] npc) {
        if (npc != null && npc.length > 0) {
            World world = npc[0].getGameContext().getWorld();
            this.npc = npc;
            mEffects = new ComEffect[npc.length];
            mNpcObjs = new Object3D[npc.length];
            mNpcScore = new ComScore[npc.length];
            mNpcRankingTextures = new int[npc.length];
            mRankingBoard = new Object3D[npc.length];
            // One shared template; each board is a clone of it.
            Object3D board = Res.object3d.get(("ranking"));
            for (int i=0; i<npc.length; i++) {
                mEffects[i] = (ComEffect) npc[i].getComponent(ComponentType.EFFECT);
                ComModel3D model3d = (ComModel3D) npc[i].getComponent(ComponentType.MODEL3D);
                mNpcObjs[i] = model3d.getObject3d();
                mNpcScore[i] = (ComScore) npc[i].getComponent(ComponentType.SCORE);
                mRankingBoard[i] = Util3D.clone(board, true, false);
                mRankingBoard[i].setVisibility(false);
                // The first texture follows list position; onFirstUpdae replaces it with the real
                // ranking.
                mRankingBoard[i].setTexture("ranking" + (i+1));
                mRankingBoard[i].setCulling(false);
                mRankingBoard[i].setTransparency(255);
                mRankingBoard[i].setScale(10);
                // Placed at the car's origin, moved 27 units up, turned half a turn about Z, then
                // parented to the car so it follows.
                mRankingBoard[i].setOrigin(model3d.getObject3d().getOrigin(Util.msGlobalVec_0));
                mRankingBoard[i].translate(0, 27, 0);
                mRankingBoard[i].rotateZ((float)Math.PI);
                mRankingBoard[i].addParent(model3d.getObject3d());
                mRankingBoard[i].setSortOffset(-11000);
                mRankingBoard[i].setCollisionMode(Object3D.COLLISION_CHECK_NONE);
                world.addObject(mRankingBoard[i]);
            }
        }
    }

    public void onFirstUpdae() {
        if (npc != null) {
            for (int i=0; i<npc.length; i++) {
                // Also fills mNpcRankingTextures, which update compares against. Before this runs
                // the cache holds 0, so the first update sets every texture anyway.
                int ranking = mNpcScore[i].ranking;
                mRankingBoard[i].setVisibility(true);
                mRankingBoard[i].setTexture("ranking" + ranking);
                mNpcRankingTextures[i] = ranking;
            }
        }
    }

    public void onReset() {
        if (npc != null) {
            for (int i=0; i<npc.length; i++) {
                mRankingBoard[i].setVisibility(false);
            }
        }
    }

    public void update(long time) {
        if (npc != null) {
            for (int i=0; i<npc.length; i++) {
                int ranking = mNpcScore[i].ranking;
                // If an NPC moves from ranking 3 to 2, the texture becomes "ranking2" once, and
                // later frames that still read 2 change nothing.
                if (mNpcRankingTextures[i] != ranking) {
                    mRankingBoard[i].setTexture("ranking" + ranking);
                    mNpcRankingTextures[i] = ranking;
                }
            }
        }
    }

    public void onStart() {
        if (npc != null) {
            for (Object3D object3d : mRankingBoard) {
                object3d.setVisibility(true);
            }
        }
    }

    public void onPreStart() {
        if (npc != null) {
            for (Object3D object3d : mRankingBoard) {
                object3d.setVisibility(false);
            }
        }
    }
}
