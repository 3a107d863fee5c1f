/*
 * Helpers for jPCT objects: cloning with shared or copied data, measuring scaled bounding-box
 * extents, moving one object's center onto another's, showing a Toast from the GL thread, and
 * spinning car wheels. updateWheels keeps static state that lasts across calls: one accumulated
 * spin angle, plus per-wheel arrays of wheel objects, joints and bone poses, which onGameDestroy
 * clears. Each call advances the angle by speed times frame delta. It then writes each wheel's
 * rotation matrix, in the double-buffer slot picked by DBuffIndicator.nextIdx, as a spin about X
 * multiplied by the wheel bone's global pose.
 */
package com.mz.racing.util;

import android.content.Context;
import android.widget.Toast;

import com.mz.jpctl.doublebuffer.DBuffIndicator;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.util.JpctlUtils;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;

public class Util3D {
	
	/**
	 * Spin angle in radians shared by every wheel and every call; updateWheels wraps it back below
	 * 2π when it grows past 2π.
	 */
	private static float msRotationAngle = 0;
	private static final int MAX_WHEELS = 4;
	/**
	 * The wheel, joint and pose arrays are scratch slots reused by updateWheels on each call; slot
	 * i of each array refers to the same wheel.
	 */
	private static Object3D[] msWheels = new Object3D[MAX_WHEELS];
	private static Joint[] msJoints = new Joint[MAX_WHEELS];
	private static Matrix[] msSkeletonPoses = new Matrix[MAX_WHEELS];

	/**
	 * 克隆一个物体,可选择共享已编译数据或纹理数据
	 * 
	 * @param src
	 * @param shareVBO 是否共享已编译的物体数据(顶点数据)
	 * @param shareTexture 是否共享纹理
	 * @return
	 */
	public static Object3D clone(Object3D src, boolean shareVBO, boolean shareTexture) {  
		Object3D ret = src.cloneObject();
		
		// The two sharing options are independent; with both false the result is the plain
		// cloneObject copy.
		if (shareVBO) {
			ret.shareCompiledData(src);
		}
		
		if (shareTexture) {
			ret.shareTextureData(src);
		}
		return ret;
	}
 
	/**
	 * 克隆一个物体,可选择复用或拷贝物体构造(顶点数据)
	 * 
	 * @param src
	 * @param reuseMesh 是否复用物体构造(顶点数据)
	 * @return
	 */
	public static Object3D clone(Object3D src, boolean reuseMesh) {  
		Object3D ret = null;
		
		if (reuseMesh) {
			ret = src.cloneObject();
		} else {
			// The Animated3D branch keeps an animated model's clone an Animated3D rather than a
			// plain Object3D.
			if (src instanceof Animated3D) {
				ret = new Animated3D((Animated3D) src, false);
			} else {
				ret = new Object3D(src, false);
			}  
		}
		return ret;
	}
	
	/**
	 * 返回指定对象高度（y轴）
	 * 
	 */
	public static float getObjectHightY(Object3D obj) {
		// jPCT bounding boxes are laid out as minX, maxX, minY, maxY, minZ, maxZ in mesh space;
		// e.g. minY -1, maxY 3 and scale 0.5 give 2. Rotation is not taken into account.
		float[] b = obj.getMesh().getBoundingBox();
		float h = (b[3] - b[2]);
		return h * obj.getScale();
	}

	/**
	 * 返回指定对象长度（z轴）
	 * 
	 */
	public static float getObjectLenthZ(Object3D obj) {
		float[] b = obj.getMesh().getBoundingBox();
		float len = (b[5] - b[4]);
		return len * obj.getScale();
	}

	/**
	 * 返回指定对象宽度（x轴）
	 */
	public static float getObjWidthX(Object3D obj) {
		float[] b = obj.getMesh().getBoundingBox();
		float width = (b[1] - b[0]);
		return width * obj.getScale();
	}
	
	/**
	 * 显示Toast，可在GL线程使用，通过主线程Handler投递
	 * */
	public static void showToastInGLThread(final Context context, final String text) {
		// Toasts must be created on the main thread, so the call is posted to the main-thread
		// handler rather than run on the GL thread.
		JpctlUtils.mainThreadHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	} 
	
	/**
	 * 将一个物体的坐标移到另一个物体的坐标
	 *
	 * @param from 移动的物体
	 * @param to 要移到的物体的点
	 *
	 * */
	public static void translateObjectToAnotherObject(Object3D from, Object3D to) {
		// Both centers are written into the shared vectors of Util; posTo becomes the offset from
		// from's center to to's center, and translating by that offset puts the two centers
		// together.
		SimpleVector posFrom = from.getTransformedCenter(Util.msGlobalVec_0);
		SimpleVector posTo = to.getTransformedCenter(Util.msGlobalVec_1);
		posTo.sub(posFrom);
		from.translate(posTo);
	}
	
	/**
	 * Extra-object names looked up in order; wheel slot i pairs with bone name i.
	 */
	private static String[] msWheelNames = { "tire_1", "tire_2", "tire_3",
			"tire_4" };

	public static void updateWheels(long delta, ComModel3D comModel, ComMove playerMove, String[] boneNames) {
		// Slots fill in order and stop at the first missing name; the bone loop below stops at
		// that null, so later slots holding older objects are never read.
		for (int i = 0; i < msWheels.length; i++) {
			msWheels[i] = null;
			if ((msWheels[i] = comModel.getExtraObject3d(msWheelNames[i])) == null) {
				break;
			}
		}

		// Without a move component, a default speed of 150 is used.
		float CurrentSpeed = 150;
		if (playerMove != null)
			CurrentSpeed = playerMove.getCurrentSpeed();

		// E.g. speed 100 and delta 16 add 0.00002 × 100 × 16 = 0.032 rad.
		float wheelSpeed = 0.00002f * CurrentSpeed * delta;
		msRotationAngle += wheelSpeed;

		float pi_2 = (float) (Math.PI * 2f);
		// E.g. an angle of 13.0 gives 13 / 6.2832 ≈ 2.07, truncated to 2, leaving 13 − 12.566 ≈
		// 0.434. Only growth past 2π is wrapped.
		if (msRotationAngle > pi_2)
			msRotationAngle -= (int) (msRotationAngle / pi_2) * pi_2;

		Object3D Moto3D = comModel.getObject3d();
		// Models without a skeleton get no wheel update.
		if (Moto3D instanceof Animated3D) {
			Animated3D moto = (Animated3D) Moto3D;
			Skeleton skeleton = moto.getSkeleton();
			for (int i = 0; i < msWheels.length && (msWheels[i] != null); i++) {
				String boneName;
				// boneNames is indexed by wheel slot; without it, names come from the car data for
				// the player's CAR_ID.
				if (boneNames != null) {
					boneName = boneNames[i];
				} else {
					boneName = RuntimeGameInfo.getCarData().getboneName(PlayerInfo.getInstance().CAR_ID, i);
				}
				
				msJoints[i] = skeleton.findJointByName(boneName);
				// A missing joint ends the whole method, so the wheels after it are not updated
				// either.
				if (msJoints[i] == null)
					return;
				
				// The joint's global matrix from the current pose becomes the right-hand factor of
				// the product below.
				msSkeletonPoses[i] = moto.currentPose.globals[msJoints[i].index];
				
				// 首次在当前缓冲区访问时，从另一缓冲区同步旋转矩阵
				if (msWheels[i].rotationMatrix.mLastAccssedThreadId != DBuffIndicator.nextIdx) {
	    			// The marker is set before copying, so later calls in the same slot skip the
	    			// copy.
	    			msWheels[i].rotationMatrix.mLastAccssedThreadId = DBuffIndicator.nextIdx;
	    			float[] thismat = msWheels[i].rotationMatrix.mat[DBuffIndicator.nextIdx].mat[0];
	    			float[] sourcemat = msWheels[i].rotationMatrix.mat[1-DBuffIndicator.nextIdx].mat[0];
	    			thismat[0] = sourcemat[0];
	    			thismat[1] = sourcemat[1];
	    			thismat[2] = sourcemat[2];
	    			thismat[3] = sourcemat[3];
	    			
	    			thismat = msWheels[i].rotationMatrix.mat[DBuffIndicator.nextIdx].mat[1];
	    			sourcemat = msWheels[i].rotationMatrix.mat[1-DBuffIndicator.nextIdx].mat[1];
	    			thismat[0] = sourcemat[0];
	    			thismat[1] = sourcemat[1];
	    			thismat[2] = sourcemat[2];
	    			thismat[3] = sourcemat[3];
	    			
	    			thismat = msWheels[i].rotationMatrix.mat[DBuffIndicator.nextIdx].mat[2];
	    			sourcemat = msWheels[i].rotationMatrix.mat[1-DBuffIndicator.nextIdx].mat[2];
	    			thismat[0] = sourcemat[0];
	    			thismat[1] = sourcemat[1];
	    			thismat[2] = sourcemat[2];
	    			thismat[3] = sourcemat[3];
	    			
	    			thismat = msWheels[i].rotationMatrix.mat[DBuffIndicator.nextIdx].mat[3];
	    			sourcemat = msWheels[i].rotationMatrix.mat[1-DBuffIndicator.nextIdx].mat[3];	    			
	    			thismat[0] = sourcemat[0];
	    			thismat[1] = sourcemat[1];
	    			thismat[2] = sourcemat[2];
	    			thismat[3] = sourcemat[3];
	    		}
	    		
				// The matrix in the slot being written this frame is reset to identity before the
				// spin is built.
				Matrix rotMtxes = msWheels[i].rotationMatrix.mat[DBuffIndicator.nextIdx];
	    		rotMtxes.mat0[0] = 1;
	    		rotMtxes.mat1[1] = 1;
	    		rotMtxes.mat2[2] = 1;
	    		rotMtxes.mat3[3] = 1;
	    		
	    		rotMtxes.mat0[1]=0;
	    		rotMtxes.mat0[2]=0;
	    		rotMtxes.mat0[3]=0;
	    		rotMtxes.mat1[0]=0;
	    		rotMtxes.mat1[2]=0;
	    		rotMtxes.mat1[3]=0;
	    		rotMtxes.mat2[1]=0;
	    		rotMtxes.mat2[0]=0;
	    		rotMtxes.mat2[3]=0;
	    		rotMtxes.mat3[1]=0;
	    		rotMtxes.mat3[2]=0;
	    		rotMtxes.mat3[0]=0;

	    		float cw,sw;
	    		// Exact ±π and ±π/2 use Matrix's precomputed constants. Other angles reuse the
	    		// sine and cosine cached on the matrix, recomputed only when the negated angle
	    		// changes.
	    		if (-msRotationAngle==3.141593F) {
	    		    cw = Matrix.cpi;
	    		    sw = Matrix.spi;
	    		} else if (-msRotationAngle==-3.141593F) {
	    		    cw = Matrix.mcpi;
	    		    sw = Matrix.mspi;
	    		} else if (-msRotationAngle==1.570796F) { 
	    		    cw = Matrix.cpih;
	    		    sw = Matrix.spih;
	    		} else if (-msRotationAngle==-1.570796F) {
	    		    cw = Matrix.mcpih;
	    		    sw = Matrix.mspih;
	    		}
	    		else {
	    		    if (-msRotationAngle != rotMtxes.lastRot) {
	    		      rotMtxes.lastRot=-msRotationAngle;
	    		      rotMtxes.lastSin = (float)Math.sin(-msRotationAngle);
	    		      rotMtxes.lastCos = (float)Math.cos(-msRotationAngle);
	    		    }
	    		    cw = rotMtxes.lastCos;
	    		    sw = rotMtxes.lastSin;
	    		}
				
				// The spin mixes columns 1 and 2; from identity it leaves mat1[1]=cw, mat1[2]=−sw,
				// mat2[1]=sw, mat2[2]=cw, a rotation about X.
				float s01=rotMtxes.mat0[1];
				float s02=rotMtxes.mat0[2];
				float s11=rotMtxes.mat1[1];
				float s12=rotMtxes.mat1[2];
				float s21=rotMtxes.mat2[1];
				float s22=rotMtxes.mat2[2];
				float s31=rotMtxes.mat3[1];
				float s32=rotMtxes.mat3[2];
				rotMtxes.mat0[1]=s01*cw+s02*sw;
				rotMtxes.mat0[2]=-sw*s01+s02*cw;
				rotMtxes.mat1[1]=s11*cw+s12*sw;
				rotMtxes.mat1[2]=-sw*s11+s12*cw;
				rotMtxes.mat2[1]=s21*cw+s22*sw;
				rotMtxes.mat2[2]=-sw*s21+s22*cw;
				rotMtxes.mat3[1]=s31*cw+s32*sw;
				rotMtxes.mat3[2]=-sw*s31+s32*cw;
				
				//sub matrix matMul
				final float matTemp00 = rotMtxes.mat0[0];
				final float matTemp01 = rotMtxes.mat0[1];
				final float matTemp02 = rotMtxes.mat0[2];
				final float matTemp03 = rotMtxes.mat0[3];

				final float matTemp10 = rotMtxes.mat1[0];
				final float matTemp11 = rotMtxes.mat1[1];
				final float matTemp12 = rotMtxes.mat1[2];
				final float matTemp13 = rotMtxes.mat1[3];

				final float matTemp20 = rotMtxes.mat2[0];
				final float matTemp21 = rotMtxes.mat2[1];
				final float matTemp22 = rotMtxes.mat2[2];
				final float matTemp23 = rotMtxes.mat2[3];

				final float matTemp30 = rotMtxes.mat3[0];
				final float matTemp31 = rotMtxes.mat3[1];
				final float matTemp32 = rotMtxes.mat3[2];
				final float matTemp33 = rotMtxes.mat3[3];

				// The bone pose is only read here; the product is written into the wheel's matrix,
				// not the pose.
				final float[] matymat0 = msSkeletonPoses[i].mat0;
				final float[] matymat1 = msSkeletonPoses[i].mat1;
				final float[] matymat2 = msSkeletonPoses[i].mat2;
				final float[] matymat3 = msSkeletonPoses[i].mat3;

				float mat200 = matymat0[0];
				float mat201 = matymat0[1];
				float mat202 = matymat0[2];
				float mat203 = matymat0[3];

				float mat210 = matymat1[0];
				float mat211 = matymat1[1];
				float mat212 = matymat1[2];
				float mat213 = matymat1[3];

				float mat220 = matymat2[0];
				float mat221 = matymat2[1];
				float mat222 = matymat2[2];
				float mat223 = matymat2[3];

				float mat230 = matymat3[0];
				float mat231 = matymat3[1];
				float mat232 = matymat3[2];
				float mat233 = matymat3[3];

				float[] mat0 = rotMtxes.mat0;
				float[] mat1 = rotMtxes.mat1;
				float[] mat2 = rotMtxes.mat2;
				float[] mat3 = rotMtxes.mat3;

				// Each result row is the matching spin row times the pose matrix, so the result is
				// spin × pose. Writing in place works only because every spin entry was first
				// copied into the matTemp locals.
				mat0[0] = matTemp00 * mat200 + matTemp01 * mat210 + matTemp02
						* mat220 + matTemp03 * mat230;
				mat0[1] = matTemp00 * mat201 + matTemp01 * mat211 + matTemp02
						* mat221 + matTemp03 * mat231;
				mat0[2] = matTemp00 * mat202 + matTemp01 * mat212 + matTemp02
						* mat222 + matTemp03 * mat232;
				mat0[3] = matTemp00 * mat203 + matTemp01 * mat213 + matTemp02
						* mat223 + matTemp03 * mat233;

				mat1[0] = matTemp10 * mat200 + matTemp11 * mat210 + matTemp12
						* mat220 + matTemp13 * mat230;
				mat1[1] = matTemp10 * mat201 + matTemp11 * mat211 + matTemp12
						* mat221 + matTemp13 * mat231;
				mat1[2] = matTemp10 * mat202 + matTemp11 * mat212 + matTemp12
						* mat222 + matTemp13 * mat232;
				mat1[3] = matTemp10 * mat203 + matTemp11 * mat213 + matTemp12
						* mat223 + matTemp13 * mat233;

				mat2[0] = matTemp20 * mat200 + matTemp21 * mat210 + matTemp22
						* mat220 + matTemp23 * mat230;
				mat2[1] = matTemp20 * mat201 + matTemp21 * mat211 + matTemp22
						* mat221 + matTemp23 * mat231;
				mat2[2] = matTemp20 * mat202 + matTemp21 * mat212 + matTemp22
						* mat222 + matTemp23 * mat232;
				mat2[3] = matTemp20 * mat203 + matTemp21 * mat213 + matTemp22
						* mat223 + matTemp23 * mat233;

				mat3[0] = matTemp30 * mat200 + matTemp31 * mat210 + matTemp32
						* mat220 + matTemp33 * mat230;
				mat3[1] = matTemp30 * mat201 + matTemp31 * mat211 + matTemp32
						* mat221 + matTemp33 * mat231;
				mat3[2] = matTemp30 * mat202 + matTemp31 * mat212 + matTemp32
						* mat222 + matTemp33 * mat232;
				mat3[3] = matTemp30 * mat203 + matTemp31 * mat213 + matTemp32
						* mat223 + matTemp33 * mat233;
			}
		}
	}
	
	/**
	 * Drops the static references to a finished game's wheels, joints and poses; msRotationAngle
	 * is kept.
	 */
	public static void onGameDestroy() {
		for (int i = 0; i < MAX_WHEELS; i++) {
			msWheels[i] = null;
			msJoints[i] = null;
			msSkeletonPoses[i] = null;
		}
	}

}
