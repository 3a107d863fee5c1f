/*
 * Integer ids for scenes, counted up from a private base.
 */
package com.mz.racing.scene;

public final class AppSceneId {

    private static final int START = 0;
    public static final int ROAD = START + 1;

}
