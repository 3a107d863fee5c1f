/*
 * Builds and owns the scene's sky as a lazily created singleton. The constructor loads six face
 * textures for a sky tag and registers them by name. With SKY_BOX it also loads six face models
 * and passes both to a sky box; with SKY_PLANE it passes only the textures to a sky plane. update
 * forwards each frame to that sky object. destroy releases it and clears the instance so that a
 * later createSingleton builds a new sky.
 */
package com.mz.racing.scene;

import com.mz.jpctl.resource.Res;
import com.mz.jpctl.util.SkyBase;
import com.mz.jpctl.util.SkyBox;
import com.mz.jpctl.util.SkyPlane;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

public class Sky {

    private static Sky mInstance;

    private SkyBase mSky;

    public enum SkyType {
        SKY_BOX, SKY_PLANE,
    }

    /**
     * Face names, in order. They give both the model and texture file names and the registered
     * names, e.g. "skyup".
     */
    protected String skyNameBase[] = {
            "up",
            "down",
            "front",
            "back",
            "left",
            "right"
    };

    private Sky(String SkyTag, SkyType skyType) {
        ArrayList<String> textures = loadSkyTextures(SkyTag);

        switch (skyType) {
            case SKY_BOX:
                mSky = new SkyBox(loadSkyModels(), textures);
                break;
            case SKY_PLANE:
                mSky = new SkyPlane(textures);
                break;
        }
    }

    /**
     * If an instance already exists, the tag and type passed here are ignored.
     */
    public static void createSingleton(String SkyTag, SkyType skyType) {
        if (mInstance == null) mInstance = new Sky(SkyTag, skyType);
    }

    public static Sky getSingleton() {
        if (mInstance == null) {
            throw new RuntimeException("call Sky.createSingleton() first!");
        }
        return mInstance;
    }

    public void destroy() {
        mSky.destroy();
        // Clearing the instance makes getSingleton throw until a new sky is created.
        mInstance = null;
    }

    public void update(World world, FrameBuffer frameBuffer) {
        mSky.update(world, frameBuffer);
    }

    private Object3D loadSkyModel() {
        Object3D sky = Res.object3d.load("sky", "sky/models/sky.ser");
        sky.clearRotation();
        sky.clearTranslation();
        sky.setRotationPivot(SimpleVector.ORIGIN);
        sky.scale(0.005f);
        sky.initDBuffData(false);
        return sky;
    }

    /**
     * Loads one model per face, resets its transforms, scales it to 0.005, lowers it 10 units on
     * y, and keeps the list in face order.
     */
    protected ArrayList<Object3D> loadSkyModels() {

        ArrayList<Object3D> skyModels = new ArrayList<Object3D>();

        Object3D skyModel;
        for (int i = 0; i < skyNameBase.length; i++) {
            skyModel = Res.object3d.load("sky" + skyNameBase[i], "sky/models/" + skyNameBase[i] + ".ser");
            skyModel.clearRotation();
            skyModel.clearTranslation();
            skyModel.setRotationPivot(SimpleVector.ORIGIN);
            skyModel.setScale(0.005f);
            skyModel.translate(0, -10, 0);
            skyModel.initDBuffData(false);

            skyModels.add(skyModel);
        }

        return skyModels;
    }

    private String loadSkyTexture(String skyTag) {
        Texture t = Res.texture.load("sky/textures/sky_" + skyTag + ".jpg", true);
        t.setMipmap(false);
        TextureManager.getInstance().addTexture("sky", t);
        return "sky";
    }

    /**
     * For tag "dusk", the first face loads "sky/textures/dusk/up.jpg" and registers it as "skyup".
     * The returned names follow the face order.
     */
    protected ArrayList<String> loadSkyTextures(String skyTag) {

        ArrayList<String> skyTextures = new ArrayList<String>();
        String textureName;
        for (int i = 0; i < skyNameBase.length; i++) {
            Texture texture = Res.texture.load("sky/textures/"
                    + skyTag + "/" + skyNameBase[i] + ".jpg", true);
            // Mipmaps are turned off for every sky face texture.
            texture.setMipmap(false);
            textureName = "sky" + skyNameBase[i];
            TextureManager.getInstance().addTexture(textureName, texture);
            skyTextures.add(textureName);
        }

        return skyTextures;
    }


}
