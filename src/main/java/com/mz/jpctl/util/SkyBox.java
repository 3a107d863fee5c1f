/*
 * Renders sky geometry in its own jPCT World, kept separate from the scene. The constructors add
 * each sky model with its texture, with culling disabled and texture clamping on. update copies
 * the scene camera's back clip plane onto the sky camera, then renders and draws the sky world
 * into the buffer. A render hook turns depth writes off while sky objects draw, so later geometry
 * is not hidden behind the sky.
 */
package com.mz.jpctl.util;

import android.opengl.GLES20;

import com.mz.jpctl.debug.Debug;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.IRenderHook;
import com.threed.jpct.Object3D;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

public class SkyBox implements SkyBase {
    protected World  mWorld;

    protected Object3D  mSky;

    public SkyBox(Object3D sky,String skyTexture) {
        mWorld = new World();
        mWorld.setAmbientLight(255, 240, 244);
        setModel(sky);
        setTexture(skyTexture);
        mSky.setCulling(false);
        TextureManager.getInstance().getTexture(skyTexture).setClamping(true);
    }

    public SkyBox(ArrayList<Object3D> skyBoxModels,ArrayList<String> skyBoxTextures) {
        // Models and textures pair by index, so lists of different sizes are rejected before
        // anything is built.
        if (skyBoxModels.size() != skyBoxTextures.size()) {
            throw new RuntimeException("Error: SkyBox size of skyModels not corresponding with skyTextures");
        }
        mWorld = new World();
        mWorld.setAmbientLight(255, 240, 244);
        for (int i = 0; i < skyBoxModels.size(); i++) {
            setModel(skyBoxModels.get(i));
            setTexture(skyBoxTextures.get(i));
            mSky.setCulling(false);
            TextureManager.getInstance().getTexture(skyBoxTextures.get(i)).setClamping(true);
        }
    }

    public SkyBox() {
        mWorld = new World();
        mWorld.setAmbientLight(255, 240, 244);
    }


    public void destroy() {
        World.setDefaultThread(null);
        mWorld.dispose();
        mSky = null;
        mWorld = null;
    }

    protected void setModel(Object3D sky) {
        mSky = sky;
        // An object whose name is already in the sky world is not added again, but it still
        // becomes mSky and gets the render hook.
        if (mWorld.getObjectByName(mSky.getName()) == null) {
            sky.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
            mWorld.addObject(sky);
        }
        mSky.setRenderHook(new IRenderHook() {
            public void onDispose() {
            }

            public void setCurrentShader(GLSLShader currentShader) {
            }

            public void setTransparency(float transparency) {
            }

            public void setCurrentObject3D(Object3D o) {
            }

            public void beforeRendering(int pass) {
                GLES20.glDepthMask(false);
            }

            public void afterRendering(int pass) {
                GLES20.glDepthMask(true);
            }

            public boolean repeatRendering() {
                return false;
            }
        });
    }

    /**
     * Textures the most recently set model, so setModel must run first.
     */
    protected void setTexture(String skyTextureId) {
        Debug.assertNotNull(mSky);

        mSky.setTexture(skyTextureId);
    }

    public void update(World world,FrameBuffer fb) {
        // Only the back clipping distance is copied; the sky camera keeps its own position and
        // orientation.
        mWorld.getCamera().setBack(world.getCamera().getBack());
        mWorld.renderScene(fb);
        mWorld.draw(fb);
    }

}
