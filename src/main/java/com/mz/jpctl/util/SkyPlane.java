/*
 * Draws the sky as full-screen 2D blits. The constructors look up each texture by name in the
 * TextureManager and record its size. update stretches every texture, in list order, from its full
 * source size over the whole frame buffer, so later textures are drawn over earlier ones.
 */
package com.mz.jpctl.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

import java.util.ArrayList;

public class SkyPlane implements SkyBase {
    /**
     * The three lists stay parallel: index i holds one texture and its width and height.
     */
    private ArrayList<Texture>  mTextures       = new ArrayList<Texture>();

    private ArrayList<Integer> mTexturesWidth  = new ArrayList<Integer>();

    private ArrayList<Integer> mTexturesHeight = new ArrayList<Integer>();

    public SkyPlane(String texture) {
        Texture CurTexture = TextureManager.getInstance().getTexture(texture);
        mTextures.add(CurTexture);
        mTexturesWidth.add(CurTexture.getWidth());
        mTexturesHeight.add(CurTexture.getHeight());
    }

    public SkyPlane(ArrayList<String> textures) {
        for (int i = 0; i < textures.size(); i++) {
            Texture CurTexture= TextureManager.getInstance().getTexture(textures.get(i));
            mTextures.add(CurTexture);
            mTexturesWidth.add(CurTexture.getWidth());
            mTexturesHeight.add(CurTexture.getHeight());
        }
    }

    @Override
    public void destroy() {
        // After destroy the lists are null, so update must not be called again.
        mTextures.clear();
        mTexturesWidth.clear();
        mTexturesHeight.clear();
        mTextures = null;
        mTexturesWidth = null;
        mTexturesHeight = null;
    }

    @Override
    public void update(World world,FrameBuffer fb) {
        for (int i = 0; i < mTextures.size(); i++) {
            fb.blit(mTextures.get(i), 0, 0, 0, 0,mTexturesWidth.get(i),mTexturesHeight.get(i), fb.getWidth(), fb.getHeight(), -1, false);
        }
    }
}
