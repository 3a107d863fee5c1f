/*
 * Contract for backgrounds that draw into the frame buffer each frame and can be released.
 */
package com.mz.jpctl.util;

import com.threed.jpct.FrameBuffer;
import com.threed.jpct.World;

public interface SkyBase {
    public void update(World world,FrameBuffer fb);

    public void destroy();
}
