/*
 * Tints the whole screen with a flashing red or yellow overlay while the player's effect component
 * sets showTimeoutWarning to SHOW_RED or SHOW_YELLOW. mTrans adds up elapsed time over a 1024 ms
 * cycle. It is mapped to a triangle wave of blit transparency that rises to 255 at mid-cycle and
 * then falls. Any value other than the three constants throws.
 */
package com.mz.racing.play.effect;

import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
import com.mz.racing.play.components.ComEffect;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Texture;
import com.threed.jpct.World;

/**
 * 倒计时警告，屏幕出现红色或黄色闪光
 *
 */
public class EffectTimeOutWarning {

	private static final int CYCLE = 1024;
	
	private static final int MAX_TRANSPARENT = 255;
	
	/**不显示*/
	public static final int SHOW_NONE = 1;
	/**显示红色*/
	public static final int SHOW_RED = 2;
	/**显示黄色*/
	public static final int SHOW_YELLOW = 3;
	
	private Texture mTextureRed, mTextureYellow;
	/**透明度*/
	private int mTrans = 0;
	
	private ComEffect mPlayerEffect;
	
	/**
	 * The screen size is read once, at construction.
	 */
	private int mWidth, mHeight;
	
	public EffectTimeOutWarning(GameEntity player){
		mPlayerEffect = (ComEffect) player.getComponent(Component.ComponentType.EFFECT);
		mTextureRed = Res.texture.load("preload/textures/eliminate_flash_red.png", true);
		mTextureYellow = Res.texture.load("preload/textures/eliminate_flash_yellow.png", true);
		mTextureRed.setMipmap(false);
		mTextureYellow.setMipmap(false);
		mWidth = player.getGameContext().getFrameBuffer().getWidth();
		mHeight = player.getGameContext().getFrameBuffer().getHeight();
	}
	
	public void onPostDraw(World world, FrameBuffer frameBuffer, long delta){
		
		switch(mPlayerEffect.showTimeoutWarning){
		case SHOW_NONE:
			break;
		case SHOW_RED:
			//一闪一闪，过了一半之后再减
			mTrans += delta;
			// Wrapping to 0 instead of subtracting CYCLE drops the overflow, which shortens that
			// cycle slightly.
			if(mTrans > CYCLE) mTrans = 0;
			// Example: an mTrans of 256 gives 256 × 510 / 1024 = 127. An mTrans of 768 gives 382,
			// which folds to 510 − 382 = 128.
			int realTrans = mTrans * 2 * MAX_TRANSPARENT / CYCLE;
			if(mTrans > CYCLE / 2){
				realTrans = 2 * MAX_TRANSPARENT - realTrans;
			}
			// The 128x64 source region of the texture is stretched over the whole screen.
			frameBuffer.blit(mTextureRed, 
					0, 0, 0, 0, 
					128, 64, 
					mWidth, mHeight, realTrans, false);
			break;
		case SHOW_YELLOW:
			// Same triangle wave as red and the same mTrans, so switching colour keeps the phase.
			mTrans += delta;
			if(mTrans > CYCLE) mTrans = 0;
			realTrans = mTrans * 2 * MAX_TRANSPARENT / CYCLE;
			if(mTrans > CYCLE / 2){
				realTrans = 2 * MAX_TRANSPARENT - realTrans;
			}
			frameBuffer.blit(mTextureYellow, 
					0, 0, 0, 0, 
					128, 64, 
					mWidth, mHeight, realTrans, false);
			break;
		default:
			throw new RuntimeException("倒计时特效错误" + mPlayerEffect.showTimeoutWarning);
		}
	}
	
	public void onReset(){
		mPlayerEffect.showTimeoutWarning = SHOW_NONE;
		// Clearing mTrans makes the next warning start at transparency 0.
		mTrans = 0;
	}
}
