/*
 * Reads image data from raw resources or from files located through Res, turns it into jPCT
 * textures and registers them by name in the jPCT TextureManager singleton. That singleton serves
 * as the store for contain, get, unload and replace. The named load overloads all end in
 * addTexture, which overwrites an existing entry instead of failing on a duplicate name. The
 * overloads that take only a file return a texture that is not registered. Textures built from
 * data go through loadTexture, so mipmap and compression settings are applied the same way.
 */
package com.mz.jpctl.resource;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.mz.jpctl.config.Config3D;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;

import java.io.IOException;
import java.io.InputStream;

public class TextureLoader extends ResourceLoader<Texture> {

    public TextureLoader(Context context) {
        super(context);
    }

    /**
     * Checks the name first because the manager keeps one texture per name. An existing entry is
     * replaced in place, so later lookups by that name see the new texture.
     */
    private static void addTexture(Texture texture, String name) {
        TextureManager tm = TextureManager.getInstance();
        if (tm.containsTexture(name)) {
            tm.replaceTexture(name, texture);
            WLog.d("relpace texture: " + name);
        } else {
            tm.addTexture(name, texture);
            WLog.d("add new texture: " + name);
        }
    }

    @Override
    public boolean contain(String name) {
        return TextureManager.getInstance().containsTexture(name);
    }

    @Override
    public Texture get(String name) {
        return TextureManager.getInstance().getTexture(name);
    }

    public Texture load(String file) {
        return load(file, false);
    }

    /**
     * Resolves file to a concrete path and source type through Res, then loads without registering
     * the result under any name.
     */
    public Texture load(String file, boolean hasAlpha) {
        Res.LoadInfo loadInfo = Res.getLoadInfo(file);
        return load(loadInfo.loadFile, loadInfo.loadType, hasAlpha);
    }

    /**
     * 
     * 对于单个图片，可以不用写成纹理表的形式，直接按参数输入。
     * 
     */
    public Texture load(String name, int resId) {
        return load(name, resId, false);
    }

    public Texture load(String name, int resId, boolean hasAlpha) {
        Debug.assertNotNull(name);
        // The stream is closed only after the texture has been built and registered. An
        // IOException becomes a RuntimeException carrying resId, so callers handle no checked
        // exception.
        try {
            Resources res = mContext.getResources();
            InputStream in = res.openRawResource(resId);
            Texture texture = TextureLoader.loadTexture(in, hasAlpha);
            TextureLoader.addTexture(texture, name);
            in.close();
            return texture;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException("can't load texture, resId: " + resId);
        }
    }

    public Texture load(String name, String file) {
        return load(name, file, false);
    }

    public Texture load(String name, String file, boolean hasAlpha) {
        Res.LoadInfo loadInfo = Res.getLoadInfo(file);
        return load(name, loadInfo.loadFile, loadInfo.loadType, hasAlpha);
    }

    public void replace(String name, Texture texture) {
        TextureManager.getInstance().replaceTexture(name, texture);
    }

    @Override
    public void unload(String name) {
        TextureManager.getInstance().removeTexture(name);
    }

    @Override
    public void unloadAll() {
        TextureManager.getInstance().flush();
    }

    public void unloadAndRemove(String name, FrameBuffer from) {
        TextureManager.getInstance().removeAndUnload(name, from);
    }

    public void unloadFromGpu(String name, FrameBuffer from) {
        Log.d("texture", "unload texture " + name);
        // Looks the texture up by name and hands it to unloadTexture for that frame buffer. The
        // name stays registered here, whereas unloadAndRemove goes through removeAndUnload.
        TextureManager.getInstance().unloadTexture(from, TextureManager.getInstance().getTexture(name));
    }

    /**
     * Applies the same replace-or-add rule as addTexture, without its log lines. The file is read
     * first, then either replaces the entry under name or adds a new one.
     */
    Texture loadAndReplace(String name, String file, Res.LoadType type, boolean alpha) {

        Texture texture = load(file, type, alpha);

        if (contain(name)) {
            replace(name, texture);
        } else {
            TextureManager.getInstance().addTexture(name, texture);
        }

        return texture;
    }

    @Override
    protected String getResType() {
        return "Texture";
    }

    private Texture load(String file, Res.LoadType type, boolean hasAlpha) {
        InputStream in = Res.loadFile(mContext, file, type);
        Texture texture = TextureLoader.loadTexture(in, hasAlpha);
        try {
            in.close();
            return texture;
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private Texture load(String name, String file, Res.LoadType type, boolean hasAlpha) {
        Texture texture = load(file, type, hasAlpha);
        TextureLoader.addTexture(texture, name);
        return texture;
    }

    private static Texture loadTexture(InputStream in, boolean hasAlpha) {
        Texture texture = new Texture(in, hasAlpha);
        // Non-square images get mipmapping turned off. For example, a 256x128 image has it
        // disabled, while a 256x256 image keeps the texture's default.
        if (texture.getWidth() != texture.getHeight()) {
            texture.setMipmap(false);
        }

        // Compression follows the global Config3D.ETC1 flag for every texture built here.
        texture.setTextureCompression(Config3D.ETC1);

        return texture;
    }

}
