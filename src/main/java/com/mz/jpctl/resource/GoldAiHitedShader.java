/*
 * Behaves exactly as PlayerShader, adding no fields or overrides.
 */
package com.mz.jpctl.resource;

public class GoldAiHitedShader extends PlayerShader {
}
