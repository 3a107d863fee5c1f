/* Stand-in for the jPCT-AE engine (not served by any registry): the engine's settings the project reads and sets. */
package com.threed.jpct;

public final class Config {

	/** The project's modified engine: run game logic on its own thread (double-buffered transforms). */
	public static boolean enableMultiThread = false;
	public static float farPlane = 1000f;
	public static boolean internalMipmapCreation = false;
	public static boolean skipDefaultShaders = false;
	public static boolean unloadImmediately = true;

	private Config() {
	}
}
