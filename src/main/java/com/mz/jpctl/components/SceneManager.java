/*
 * Contract for the component that owns the current Scene3D: entering the first scene, switching by
 * id or back to the previous one, restarting it, sending messages or posting runnables to it, and
 * reporting its id, state and start time. GameRenderer.destroyDirect calls destroyCurrentScene
 * before disposing the world.
 */
package com.mz.jpctl.components;

import com.mz.jpctl.context.GameContextDepended;
import com.mz.jpctl.scene.Scene3D;
import com.threed.jpct.Object3D;

/**
 * 具体实现中需要通过SceneFactory对象及id创建不同类型的场景
 */
public interface SceneManager extends GameContextDepended {

    /**
     * Lifecycle values returned by getCurrentSceneState; which transitions happen is left to
     * implementations.
     */
    enum SceneState {
        CREATING, RUNNING, PAUSE, STOPING, DESTROYED
    }

    /** 重启当前的场景(在渲染线程中执行) */
    void ASYNC_restartCurrentScene();

    /** 释放当前场景资源 */
    void destroyCurrentScene();

    /**
     * 获取当前场景
     * 
     * @return
     */
    Scene3D getCurrentScene();

    long getCurrentSceneBeginTime();

    int getCurrentSceneId();

    SceneState getCurrentSceneState();

    int getLastSceneId();

    /** 外观绘制 */
    void dress(Object3D target, String objectName, String objectTexture,
               boolean enableUV);

    /* 首场景入口 */
    void entryFirstScene();

    /**
     * @param runnable 在渲染线程中执行
     */
    void postToCurrentScene(final Runnable runnable);

    /* 发送消息给当前场景 */
    void sendMsgToCurrentScene(final int what, final Object msg);

    /* 发送消息给当前场景 */
    void sendMsgToCurrentScene(int what, Object[] objs);

    /**
     * 切换到指定场景
     * 
     * @param id
     */
    void switchSceneTo(final int id);

    /** 跳转到上一个场景 */
    void switchToLastScene();

}
