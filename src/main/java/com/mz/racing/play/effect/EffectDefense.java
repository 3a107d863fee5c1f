/*
 * Shows a two-part shield around the player and each NPC while that car's
 * ComEffect.showDefenseEffect is set. For each car, the constructor builds a sphere centered on
 * the car and a flat board above it, both hidden and parented to the car. update shows both and
 * spins the board while the flag is true, and hides both otherwise. A GLSL wave shader, which
 * brightens a band along the texture's vertical coordinate, is compiled once into a static field
 * and shared by all instances.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component.ComponentType;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

public class EffectDefense {
	
	private static float mWavePos = 0;
	/**
	 * Static, so the first constructor call builds it and later instances reuse it.
	 */
	private static GLSLShader mWaveShader;
	
	private ComEffect[] mComEffect;
	private Object3D[] mEffectModel_1;
	private Object3D[] mEffectModel_2;
	
	public EffectDefense(GameEntity player, GameEntity[] npc) {
		if (mWaveShader == null) {
		    
			// Vertex stage: transforms the position, applies the texture matrix to the texture
			// coordinates, and passes ambient plus additional color to the fragment stage.
			String vert = "uniform mat4 modelViewProjectionMatrix; "
	                      + "uniform mat4 textureMatrix;"
	                      + "uniform vec4 additionalColor;"
	                      + "uniform vec4 ambientColor;"
	                      + "attribute vec4 position; "
	                      + "attribute vec2 texture0;"
	                      + "varying vec2 texCoord;"
	                      + "varying vec4 vertexColor; "
	                      + "void main() {"
	                      + "  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;"
	                      + "  vertexColor = ambientColor + additionalColor;"
	                      + "  gl_Position = modelViewProjectionMatrix * position; }";
	        // Fragment stage: doubles texCoord.y, then multiplies the textured color by 2.5 where
	        // that value lies in (lowerPos, lowerPos + 0.1) or [wavePos - 0.1, wavePos). Here
	        // lowerPos is wavePos - 0.2, with 1 added when it is negative. With wavePos 0.5 the
	        // bright band runs from 0.3 to 0.5. With wavePos 0.1, lowerPos becomes 0.9, giving
	        // bands from 0.9 to 1.0 and from 0.0 to 0.1.
	        String frag = "precision mediump float;"
	                    + "uniform sampler2D textureUnit0;"
	                    + "uniform float wavePos;"
	                    + "const float WAVE_NUM = 2.0;"
	                    + "const float WAVE_WIDTH = 0.2;"
	                    + "const float WAVE_WIDTH_HALF = 0.1;"
	                    + "const float WAVE_WEIGHT = 1.5;"
	                    + "varying vec2 texCoord;"
	                    + "varying vec4 vertexColor;"
	                    + "void main() {"
	                    + "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;"
	                    + "  float wave = 0.0;"
	                    + "  float scaledY = texCoord.y * WAVE_NUM;"
	                    + "  float lowerPos = wavePos - WAVE_WIDTH;"
	                    + "  if(lowerPos < 0.0)"
	                    + "  {"
	                    + "    lowerPos = lowerPos + 1.0;"
	                    + "  }"
	                    + "  if(scaledY > lowerPos && scaledY < lowerPos + WAVE_WIDTH_HALF)"
	                    + "  {"
	                    + "    wave = 1.0;"
	                    + "  } else if(scaledY >= wavePos - WAVE_WIDTH_HALF && scaledY < wavePos) {"
	                    + "    wave = 1.0;"
	                    + "  }"
	                    + "  wave = 1.0 + wave * WAVE_WEIGHT;"
	                    + "  gl_FragColor = gl_FragColor * wave;"
	                    + "}";
			
			mWaveShader = new GLSLShader(vert, frag);
		}
		
		// A null npc array is allowed and leaves only the player, at index 0.
		int npcNum = (npc == null) ? 0 : npc.length;
		GameEntity[] all = new GameEntity[npcNum + 1];
		all[0] = player;
		for (int i=1; i<all.length; i++) {
			all[i] = npc[i-1];
		}
		
		mComEffect = new ComEffect[all.length];
		Object3D[] object3ds = new Object3D[all.length];
		mEffectModel_1 = new Object3D[all.length];
		mEffectModel_2 = new Object3D[all.length];
		
		// The world is taken from the player, since npc may be null.
		World world = player.getGameContext().getWorld();
		for (int i = 0; i < all.length; i++) {
			mComEffect[i] = (ComEffect) all[i].getComponent(ComponentType.EFFECT);
			object3ds[i] = ((ComModel3D)all[i].getComponent(ComponentType.MODEL3D)).getObject3d();
			mEffectModel_1[i] = buildEffectmodel_1(world, object3ds[i]);
			mEffectModel_2[i] = buildEffectmodel_2(world, object3ds[i]);
		}
	}
	
	public void onDestroy() {
		
	}
	
	public void onReset() {
		for (int i = 0; i < mComEffect.length; i++) {
			mComEffect[i].showDefenseEffect = false;
			mEffectModel_1[i].setVisibility(false);
			mEffectModel_2[i].setVisibility(false);
		}
	}
	
	public void update(long time) {
		for (int i = 0; i < mComEffect.length; i++) {
			// Visibility is rewritten every frame from the flag, so setting or clearing
			// showDefenseEffect is enough to show or hide the shield.
			if (mComEffect[i].showDefenseEffect) {
                mEffectModel_1[i].setVisibility(true);
                mEffectModel_2[i].setVisibility(true);
				// Turns a fixed 0.3 per update regardless of time, so spin speed follows the frame
				// rate.
				mEffectModel_2[i].rotateY(0.3f);
			} else {
				mEffectModel_1[i].setVisibility(false);
				mEffectModel_2[i].setVisibility(false);
			}
		}
	}
	
	private Object3D buildEffectmodel_1(World world, Object3D object3d) {
		Object3D ret = Util3D.clone(Res.object3d.get(("baozha")), true, false);
		ret.setVisibility(false);
        ret.setTexture("__defense__");
        ret.setCulling(false);
        ret.setTransparency(100);
		
		// Moves the sphere to the car's center before parenting it, so it wraps the car as it
		// moves.
		ret.translate(object3d.getTransformedCenter(Util.msGlobalVec_0));
        ret.addParent(object3d);
        ret.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
        world.addObject(ret);
		return ret;
	}
	
	private Object3D buildEffectmodel_2(World world, Object3D object3d) {
        Object3D ret = Util3D.clone(Res.object3d.get(("ranking")), true, false);
        // Billboarding is off so the board keeps its own orientation and can spin about Y.
        ret.setBillboarding(false);
        ret.setVisibility(false);
        ret.setTexture("defense2");
        ret.setCulling(false);
        ret.setTransparency(150);
        ret.setScale(8.5f);
        ret.rotateZ((float)Math.PI);

        // Both centers come from the same car, so pos2 is the zero vector and the offset works out
        // to (0, 22, 0). pos2 is also the shared scratch vector msGlobalVec_0.
        SimpleVector pos2 = object3d.getTransformedCenter(Util.msGlobalVec_0);
        pos2.sub(object3d.getTransformedCenter(Util.msGlobalVec_1));
        ret.translate(pos2.x, pos2.y + 22, pos2.z);

        ret.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
        ret.addParent(object3d);
        world.addObject(ret);
		return ret;
	}
}
