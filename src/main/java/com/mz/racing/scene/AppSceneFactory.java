/*
 * Maps a scene id to a new scene instance; only the road scene is known, and each call builds a
 * fresh one.
 */
package com.mz.racing.scene;

import com.mz.jpctl.components.SceneFactory;
import com.mz.jpctl.scene.Scene3D;

public class AppSceneFactory extends SceneFactory {

    @Override
    public Scene3D buildScene(int sceneId) {
        switch (sceneId) {
            case AppSceneId.ROAD:
                Scene3D scene = new SceneRoad(sceneId, getGameContext());
                return scene;
        }
        // Any id not matched above ends here.
        throw new RuntimeException("Undefined Scene! id: " + sceneId);
    }

}
