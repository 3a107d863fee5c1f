/*
 * Holds one light position, keeping the given SimpleVector reference as is.
 */
package com.mz.racing.play;

import com.threed.jpct.SimpleVector;

public class LightPoint {
    private SimpleVector lightPos;

    public SimpleVector getLightPos() {
        return lightPos;
    }

    public void setLightPos(SimpleVector lightPos) {
        this.lightPos = lightPos;

    }
}
