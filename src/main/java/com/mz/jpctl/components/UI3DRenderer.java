/*
 * Wraps a jPCT World in an Android GLSurfaceView and drives its per-frame rendering, camera and
 * shader choice. init must run first: it picks OpenGL ES 2.0 when the device reports it, and
 * builds the view, two shaders, the world with two lights, and the camera. The surface callbacks
 * then create the FrameBuffer, and onDrawFrame runs each frame on the GL thread. Camera and shader
 * setters only write fields, which the next frame reads. The mStatus handshake lets a caller park
 * the GL thread between frames.
 */
package com.mz.jpctl.components;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;

import com.mz.jpctl.animation.AnimationController;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.opengl.DefaultEGLConfigChooser;
import com.mz.jpctl.util.ThreadUtils;
import com.threed.jpct.Camera;
import com.threed.jpct.Config;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.GLSLShader;
import com.threed.jpct.Light;
import com.threed.jpct.Object3D;
import com.threed.jpct.RGBColor;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;
import com.threed.jpct.util.MemoryHelper;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@SuppressWarnings("deprecation")
public class UI3DRenderer
{
	/**
	 * Render-loop handshake states; NORMAL_TO_STOP and STOP_TO_NORMAL are requests written by a
	 * caller thread, while STOPPED and NORMAL are written by onDrawFrame.
	 */
	public static enum STATUS
	{
		NORMAL, NORMAL_TO_STOP, STOPPED, STOP_TO_NORMAL
	};

	/**
	 * ROTATE orbits the camera around mCameraOffset using the angle and distance fields; NORMAL
	 * moves it toward the target given to switchToCamera.
	 */
	public static enum CAMERA_MODE
	{
		NORMAL, ROTATE
	};

	public static enum SHADER_TYPE
	{
		NORMAL, BLACK
	}

	/**
	 * Called on the GL thread once per frame, after the clear and animation step and before the
	 * camera update and scene render.
	 */
	public interface DrawListener
	{
		void draw();
	}

	private Activity mActivity;

	private GLESRenderer mRenderer;
	private GLSurfaceView mGLView;
	private FrameBuffer mFrameBuffer;
	private RGBColor mClearColor;

	/**
	 * Volatile because the GL thread and the thread calling waitUntilStopDrawing or
	 * continueDrawing both read and write it while polling.
	 */
	private volatile STATUS mStatus = STATUS.STOPPED;

	private World mWorld;
	private AnimationController mAnimationController;
	private com.threed.jpct.Camera camera;

	private GLSLShader mShaderNormal;
	private GLSLShader mShaderBlack;

	private GL10 mGLContext;

	private SHADER_TYPE mShaderType = SHADER_TYPE.NORMAL;

	private DrawListener mDrawListener;

	/**
	 * Scratch vectors overwritten by every interpolateCamera call, so that per-frame step
	 * allocates no vectors.
	 */
	private SimpleVector mPos = SimpleVector.create();
	private SimpleVector mUp = SimpleVector.create();
	private SimpleVector mDir = SimpleVector.create();

	/**
	 * Public and read each frame, so a mode switch takes effect on the next onDrawFrame.
	 */
	public CAMERA_MODE mCameraMode = CAMERA_MODE.ROTATE;

	private float mCameraAngleY;
	private float mCameraAngleX;
	private float mCameraDist;
	/**
	 * In ROTATE mode onDrawFrame replaces this with a new vector every frame. A value given to
	 * setCameraRight lasts only until the next such frame, and a vector returned earlier by
	 * getCameraRight stops being updated.
	 */
	private SimpleVector mCameraRight;
	private SimpleVector mCameraOffset;

	private long mDeltaTime = 0;
	private long mLastTime = 0;

	// 摄像机初始朝向位置
	private SimpleVector mCameraOriginalDir;
	private SimpleVector mCameraOriginalUp;
	// 自动旋转相关
	private boolean mCameraAutoRotate;
	/**
	 * Counted in frames, not milliseconds; see the check in onDrawFrame.
	 */
	private int mCameraAutoRotateDelay;
	private int mCameraAutoRotateCurDelay;

	private SimpleVector mCameraDir;
	private SimpleVector mCameraUp;
	private SimpleVector mCameraPos;
	/**
	 * Transition length in seconds, since interpolateCamera adds mDeltaTime milliseconds times
	 * 0.001 to mCurInterpolateTime.
	 */
	private float mInterpolateTime;
	private float mCurInterpolateTime;
	private SimpleVector mOldCameraDir;
	private SimpleVector mOldCameraUp;
	private SimpleVector mOldCameraPos;

	private final int AMBIENT_R = 255, AMBIENT_G = 255, AMBIENT_B = 255;
	/**
	 * Each limit vector holds the minimum in x, the maximum in y and the default in z. For pitch
	 * the minimum and maximum are both -π/16, so setCameraAngleX stores that value for any input.
	 */
	private SimpleVector CAMERA_X_LIMIT = SimpleVector.create(-(float) Math.PI / 16, -(float) Math.PI / 16, -(float) Math.PI / 16);
	private SimpleVector CAMERA_Y_LIMIT = SimpleVector.create(0, (float) Math.PI * 2, 1.9634955f);
	/**
	 * Distance runs from 60 to 240 with default 120. In ROTATE mode the camera sits at half this
	 * distance from the offset, because the direction it scales has length 0.5.
	 */
	private SimpleVector CAMERA_DIST_LIMIT = SimpleVector.create(60, 240, 120);
	/**
	 * Auto-rotation speed in radians per second of frame time.
	 */
	private float CAMERA_AUTO_ROTATE = 0.2f;

	public UI3DRenderer(Activity activity)
	{
		mCameraOriginalDir = SimpleVector.create(0, 0, -1);
		mCameraOriginalUp = SimpleVector.create(0, 1, 0);

		mActivity = activity;
	}

	public void init()
	{
		// Decides both the EGL context version and which FrameBuffer constructor onSurfaceChanged
		// uses later.
		boolean useGLES20 = detectOpenGLES20();

		mRenderer = new GLESRenderer(useGLES20);
		mGLView = new GLSurfaceView(mActivity);
		if (useGLES20)
		{
			mGLView.setEGLContextClientVersion(2);
		}
		mGLView.setEGLConfigChooser(new DefaultEGLConfigChooser(useGLES20));
		mGLView.setRenderer(mRenderer);
		// A translucent pixel format; the clear color set further down has zero alpha.
		mGLView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

		// Tells jPCT to skip its default shaders; objects are drawn with the global shader
		// installed each frame.
		Config.skipDefaultShaders = true;

		// Shaders
		// 顶点着色器
		String vertexShader = "";
		// Per-vertex lighting starts from ambient plus additional colour. A directional light adds
		// its colour scaled by the negated dot product when that product is negative. Each of up
		// to eight point lights adds diffuse plus specular terms divided by 1 + distance ×
		// attenuation; for example, attenuation 0.01 at distance 100 halves the light. The ifs are
		// nested, so light k is evaluated only while lightCount > k.
		vertexShader += "uniform mat4 modelViewMatrix;uniform mat4 modelViewProjectionMatrix; uniform mat4 textureMatrix;uniform vec4 additionalColor;uniform vec4 ambientColor;uniform float shininess;uniform int lightCount;uniform vec3 lightPositions[8];uniform vec3 diffuseColors[8];uniform vec3 specularColors[8];uniform float attenuation[8];";
		vertexShader += "uniform vec3 lightdirection;uniform vec3 dirLightColor;attribute vec4 position; attribute vec3 normal;";
		vertexShader += "attribute vec2 texture0;varying vec2 texCoord;varying vec4 vertexColor; void main() {  texCoord = (textureMatrix * vec4(texture0, 0, 1)).xy;  vec4 vertexPos = modelViewMatrix * position;  vertexColor = ambientColor + additionalColor;  vec3 normalEye = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;";
		vertexShader += "  vec4 lightDirV4 = vec4(lightdirection, 0.0);";
		vertexShader += "  vec4 lightColorV4 = vec4(dirLightColor, 1.0);  lightDirV4 = modelViewMatrix * lightDirV4;  float angle = dot(lightDirV4.xyz, normalEye);  if (angle < 0.0) {    vertexColor += lightColorV4 * -angle;  }";
		vertexShader += "if (lightCount>0) {vec4 vertexPos = modelViewMatrix * position;vec3 normalEye   = normalize(modelViewMatrix * vec4(normal, 0.0)).xyz;float angle = dot(normalEye, normalize(lightPositions[0] - vertexPos.xyz));if (angle > 0.0) {vertexColor += vec4((diffuseColors[0] * angle + specularColors[0] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[0] - vertexPos.xyz)*attenuation[0])), 1);}";
		vertexShader += "if (lightCount>1) {angle = dot(normalEye, normalize(lightPositions[1] - vertexPos.xyz));if (angle > 0.0) {vertexColor += vec4((diffuseColors[1] * angle + specularColors[1] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[1] - vertexPos.xyz)*attenuation[1])), 1);}";
		vertexShader += "if (lightCount>2) {angle = dot(normalEye, normalize(lightPositions[2] - vertexPos.xyz));if (angle > 0.0) {vertexColor += vec4((diffuseColors[2] * angle + specularColors[2] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[2] - vertexPos.xyz)*attenuation[2])), 1);}";
		vertexShader += "if (lightCount>3) {angle = dot(normalEye, normalize(lightPositions[3] - vertexPos.xyz));if (angle > 0.0) {vertexColor += vec4((diffuseColors[3] * angle + specularColors[3] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[3] - vertexPos.xyz)*attenuation[3])), 1);}";
		vertexShader += "if (lightCount>4) {angle = dot(normalEye, normalize(lightPositions[4] - vertexPos.xyz));if (angle > 0.0) {vertexColor += vec4((diffuseColors[4] * angle + specularColors[4] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[4] - vertexPos.xyz)*attenuation[4])), 1);}";
		vertexShader += "if (lightCount>5) {angle = dot(normalEye, normalize(lightPositions[5] - vertexPos.xyz));if (angle > 0.0) {vertexColor += vec4((diffuseColors[5] * angle + specularColors[5] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[5] - vertexPos.xyz)*attenuation[5])), 1);}";
		vertexShader += "if (lightCount>6) {angle = dot(normalEye, normalize(lightPositions[6] - vertexPos.xyz));if (angle > 0.0) {vertexColor += vec4((diffuseColors[6] * angle + specularColors[6] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[6] - vertexPos.xyz)*attenuation[6])), 1);}";
		vertexShader += "if (lightCount>7) {angle = dot(normalEye, normalize(lightPositions[7] - vertexPos.xyz));if (angle > 0.0) {vertexColor += vec4((diffuseColors[7] * angle + specularColors[7] * pow(angle, shininess))*(1.0/(1.0+length(lightPositions[7] - vertexPos.xyz)*attenuation[7])), 1);}}}}}}}}}";
		vertexShader += "   gl_Position = modelViewProjectionMatrix * position; }";

		// 片段着色器
		// 正常
		String frag1 = "";
		// Multiplies the texture sample by the lit vertex colour.
		frag1 += "precision mediump float;uniform sampler2D textureUnit0;varying vec2 texCoord;varying vec4 vertexColor;" + "void main() {" + "  gl_FragColor = texture2D(textureUnit0, texCoord) * vertexColor;}";

		// 全黑
		String frag2 = "";
		// Ignores texture and lighting and writes opaque black; it shares the vertex shader, so
		// either program can be set as the world's global shader.
		frag2 += "precision mediump float;" + "uniform sampler2D textureUnit0;" + "varying vec2 texCoord;" + "varying vec4 vertexColor;" + "const vec4 BLACK = vec4(0,0,0,1);" + "void main() {" + "  gl_FragColor = BLACK;" + "}";

		mShaderNormal = new GLSLShader(vertexShader, frag1);
		mShaderBlack = new GLSLShader(vertexShader, frag2);

		// 创建3D引擎
		this.mWorld = new World();
		mWorld.setAmbientLight(AMBIENT_R, AMBIENT_G, AMBIENT_B);

		// 加载着色器
		mWorld.setGlobalShader(mShaderNormal);

		// 创建2个灯光
		Light light1 = new Light(mWorld);
		// The two lights mirror each other across x = 0, with the same height, depth and
		// intensity.
		light1.setDiscardDistance(500);
		light1.setPosition(new SimpleVector(-21, 80, 50));
		light1.setIntensity(40, 70, 50);
		light1.enable();

		// 灯光2
		Light light2 = new Light(mWorld);
		light2.setDiscardDistance(500);
		light2.setPosition(new SimpleVector(21, 80, 50));
		light2.setIntensity(40, 70, 50);
		light2.enable();

		// 初始化相机变量
		mCameraAngleY = CAMERA_Y_LIMIT.z;
		mCameraAngleX = CAMERA_X_LIMIT.z;
		mCameraRight = SimpleVector.create(1, 0, 0);
		mCameraOffset = SimpleVector.create(0, 0, 0);
		mCameraDist = CAMERA_DIST_LIMIT.z;

		// 设置相机初始位置和朝向
		camera = mWorld.getCamera();
		// This pose holds only until the first frame, which recomputes the camera in either mode.
		camera.setPosition(-25, 20, 140);
		camera.setOrientation(mCameraOriginalDir, mCameraOriginalUp);

		mClearColor = new RGBColor(0, 0, 0, 0);

		mAnimationController = new AnimationController();

		MemoryHelper.compact();
	}

	/**
	 * Tears down in order: animations, framebuffer, world contents, then every reference is
	 * dropped. Afterwards, methods that touch the world, view or controller fail on null. A later
	 * frame sees the null framebuffer, marks STOPPED and returns before drawing.
	 */
	public void finish()
	{
		mAnimationController.clearAll();
		if (mFrameBuffer != null)
		{
			mFrameBuffer.dispose();
			mFrameBuffer = null;
		}

		mWorld.removeAll();

		mActivity = null;

		mRenderer = null;
		mGLView = null;
		mFrameBuffer = null;
		mClearColor = null;
		mWorld = null;
		mAnimationController = null;
		mGLContext = null;
		camera = null;
		mDrawListener = null;
		mShaderNormal = null;
		mShaderBlack = null;

		System.gc();
	}

	// 刷新渲染器
	public void refresh()
	{
		mRenderer.refresh();
	}

	// 暂停渲染
	public void pause()
	{
		mGLView.onPause();
	}

	// 开始渲染
	public void resume()
	{
		mGLView.onResume();
	}

	// 设置背景颜色
	public void setClearColor(int r, int g, int b, int a)
	{
		mClearColor.setTo(r, g, b, a);
	}

	// 获得绘制用的视图
	public GLSurfaceView getDrawTarget()
	{
		return mGLView;
	}

	// 获得3D场景
	public World getWorld()
	{
		return mWorld;
	}

	// 添加对象
	public void addObject(Object3D obj)
	{
		mWorld.addObject(obj);
	}

	// 删除物品
	public void removeObject(Object3D obj)
	{
		mWorld.removeObject(obj);
	}

	// 删除所有物品
	public void removeAll()
	{
		mWorld.removeAll();
	}

	// 等待渲染循环结束
	public void waitUntilStopDrawing()
	{
		// Called off the GL thread; it blocks until the GL thread parks inside onDrawFrame. If the
		// status is STOPPED (no framebuffer yet) or already a request, it returns at once. The
		// request is rewritten in the loop because onDrawFrame sets NORMAL after its stop check,
		// which can overwrite a request written in between. Each successful wait needs a later
		// continueDrawing, or the GL thread stays asleep.
		if (mStatus == STATUS.NORMAL)
		{
			mStatus = STATUS.NORMAL_TO_STOP;
			while (mStatus != STATUS.STOPPED)
			{
				ThreadUtils.sleep(50);
				if (mStatus == STATUS.NORMAL)
					mStatus = STATUS.NORMAL_TO_STOP;
			}
		}
	}

	// 继续渲染循环
	public void continueDrawing()
	{
		// Releases a GL thread parked in onDrawFrame; the next frame that has a framebuffer sets
		// NORMAL again.
		mStatus = STATUS.STOP_TO_NORMAL;
	}

	public Object3D getObjectByName(String name)
	{
		return mWorld.getObjectByName(name);
	}

	// 获得摄像机绕Y轴的旋转角
	public float getCameraAngleY()
	{
		return mCameraAngleY;
	}

	public void setCameraAngleY(float angle)
	{
		// Clamped to 0..2π; auto-rotation wraps past 2π separately in onDrawFrame.
		mCameraAngleY = Math.max(CAMERA_Y_LIMIT.x, Math.min(CAMERA_Y_LIMIT.y, angle));
	}

	// 获得摄像机俯仰角
	public float getCameraAngleX()
	{
		return mCameraAngleX;
	}

	public void setCameraAngleX(float angle)
	{
		mCameraAngleX = Math.max(CAMERA_X_LIMIT.x, Math.min(CAMERA_X_LIMIT.y, angle));
	}

	// 摄像机到轨道中心点的距离
	public float getCameraDist()
	{
		return mCameraDist;
	}

	public void setCameraDist(float value)
	{
		// For example, 300 becomes 240 and 10 becomes 60.
		mCameraDist = Math.max(CAMERA_DIST_LIMIT.x, Math.min(CAMERA_DIST_LIMIT.y, value));
	}

	/**
	 * Records the current camera pose as the start, and the normalized dir and up plus pos as the
	 * end, of a transition lasting time seconds; elapsed time resets to zero. The pose only moves
	 * while mCameraMode is NORMAL, and interpolateCamera needs this method to have set all six
	 * vectors first.
	 */
	public void switchToCamera(SimpleVector dir, SimpleVector up, SimpleVector pos, float time)
	{
		mCameraDir = dir.normalize();
		mCameraUp = up.normalize();
		mCameraPos = pos;
		mInterpolateTime = time;
		mCurInterpolateTime = 0.0f;
		mOldCameraDir = mWorld.getCamera().getDirection();
		mOldCameraUp = mWorld.getCamera().getUpVector();
		mOldCameraPos = mWorld.getCamera().getPosition();
	}

	// 恢复摄像机到默认位置
	public void setToDefaultPos()
	{
		// The offset and right vectors are left unchanged.
		setCameraAngleY(CAMERA_Y_LIMIT.z);
		setCameraAngleX(CAMERA_X_LIMIT.z);
		setCameraDist(CAMERA_DIST_LIMIT.z);
	}

	// 获得相机指向右面的向量
	public SimpleVector getCameraRight()
	{
		return mCameraRight;
	}

	public void setCameraRight(SimpleVector right)
	{
		mCameraRight.set(right);
	}

	// 获得相机偏移中心点
	public SimpleVector getCameraOffset()
	{
		return mCameraOffset;
	}

	public void setCameraOffset(SimpleVector offset)
	{
		// Copies into the existing vector, so the caller may reuse its argument; ROTATE mode adds
		// it to the camera position each frame.
		mCameraOffset.set(offset);
	}

	public FrameBuffer getFrameBuffer()
	{
		return mFrameBuffer;
	}

	public void setDrawListener(DrawListener listener)
	{
		mDrawListener = listener;
	}

	public AnimationController getAnimController()
	{
		return mAnimationController;
	}

	// 设置摄像机自动旋转
	public void setCameraAutoRotate(boolean bAutoRotate, int delay)
	{
		mCameraAutoRotate = bAutoRotate;
		mCameraAutoRotateDelay = delay;
		mCameraAutoRotateCurDelay = 0;
	}

	public boolean isCameraAutoRotate()
	{
		return mCameraAutoRotate;
	}

	// 设置着色器
	public void setGlobalShaderType(SHADER_TYPE type)
	{
		mShaderType = type;
	}

	//通过着色器类型获取着色器
	public GLSLShader getShaderByType(SHADER_TYPE type)
	{
		// Falls back to the normal shader for any type other than BLACK.
		GLSLShader shader;
		switch (type)
		{
			case NORMAL:
				shader = mShaderNormal;
				break;
			case BLACK:
				shader = mShaderBlack;
				break;
			default:
				shader = mShaderNormal;
				break;
		}
		return shader;
	}

	private class GLESRenderer implements GLSurfaceView.Renderer
	{
		/**
		 * Selects the FrameBuffer constructor in onSurfaceChanged.
		 */
		private boolean mIsGLES20;

		public GLESRenderer(boolean isGLES20)
		{
			mIsGLES20 = isGLES20;
		}

		// draw frame
		@Override
		public void onDrawFrame(GL10 gl)
		{
			// Parks the GL thread, polling every 50 ms, once a caller has asked to stop; no frame
			// is drawn while parked.
			if (mStatus == STATUS.NORMAL_TO_STOP)
			{
				mStatus = STATUS.STOPPED;
				while (mStatus != STATUS.STOP_TO_NORMAL)
				{
					ThreadUtils.sleep(50);
				}
			}

			// Before onSurfaceChanged has created a framebuffer, or after finish, frames report
			// STOPPED and draw nothing.
			if (mFrameBuffer == null)
			{
				mStatus = STATUS.STOPPED;
				return;
			}
			else
			{
				mStatus = STATUS.NORMAL;
			}

			// clear framebuffer.
			mFrameBuffer.clear(mClearColor);

			if (mAnimationController != null)
				mAnimationController.animate();

			if (mDrawListener != null)
				mDrawListener.draw();

			// Converts nanoseconds to milliseconds. The first frame yields a delta of 0, so
			// auto-rotation and interpolation don't jump by the time since startup.
			if (mLastTime == 0)
			{
				mDeltaTime = 0;
				mLastTime = (long) (System.nanoTime() * 1e-6);
			}
			else
			{
				long curTime = (long) (System.nanoTime() * 1e-6);
				mDeltaTime = curTime - mLastTime;
				mLastTime = curTime;
			}

			if (mCameraAutoRotate)
			{
				// The delay counts frames: with delay 3, the counter goes from 0 to 4 over four
				// frames and rotation starts on the fifth. Each rotating frame adds 0.2 × ms ×
				// 0.001 radians, which is 0.0032 for a 16 ms frame. Once the angle passes 2π, one
				// 2π is subtracted.
				if (mCameraAutoRotateCurDelay > mCameraAutoRotateDelay)
				{
					mCameraAngleY = (float) (mCameraAngleY + CAMERA_AUTO_ROTATE * mDeltaTime * 0.001);
					if (mCameraAngleY > 2 * Math.PI)
					{
						mCameraAngleY = (float) (mCameraAngleY - 2 * Math.PI);
					}
				}
				else
					mCameraAutoRotateCurDelay++;
			}

			// set camera 根据不同的模式设置角度
			if (mCameraMode == CAMERA_MODE.ROTATE)
			{
				// The direction starts as a half-length vector along -z, is pitched by the X
				// angle, then turned by the Y angle less 1.04. Right is world up crossed with the
				// direction, and camera up is the direction crossed with right. Scaling the
				// direction by -mCameraDist places the camera behind the look direction, facing
				// the offset point; at the default distance 120 it sits 60 units away.
				SimpleVector cameraDir = SimpleVector.create(0, 0, -0.5f);
				cameraDir.rotateX(mCameraAngleX);
				cameraDir.rotateY(mCameraAngleY - 1.04f);

				mCameraRight = SimpleVector.create(0, 1, 0).calcCross(cameraDir);
				SimpleVector cameraUp = cameraDir.calcCross(mCameraRight);
				camera = mWorld.getCamera();
				camera.setOrientation(cameraDir, cameraUp);

				cameraDir.scalarMul(-mCameraDist);
				cameraDir.add(mCameraOffset);
				camera.setPosition(cameraDir);
			}
			else if (mCameraMode == CAMERA_MODE.NORMAL)
			{
				if (mWorld != null)
				{
					camera = mWorld.getCamera();
					interpolateCamera();
				}
			}

			if (mWorld != null)
			{
				// The shader is applied every frame on the GL thread. setGlobalShaderType only
				// records the choice, so it is safe to call from other threads.
				switch (mShaderType)
				{
					case NORMAL:
						mWorld.setGlobalShader(mShaderNormal);
						break;
					case BLACK:
						mWorld.setGlobalShader(mShaderBlack);
						break;
					default:
						mWorld.setGlobalShader(mShaderNormal);
						break;
				}

				// 渲染过程中的异常被忽略
				try
				{
					// draw the scene.
					mWorld.renderScene(mFrameBuffer);
					mWorld.draw(mFrameBuffer);

					// display framebuffer
					mFrameBuffer.display();
				}
				catch (Exception e)
				{

				}
			}
		}

		@Override
		public void onSurfaceChanged(GL10 gl, int width, int height)
		{
			// A different GL10 instance means a new context, so the framebuffer built for the old
			// one is disposed and rebuilt.
			if (mGLContext != gl)
			{
				if (mFrameBuffer != null)
				{
					mFrameBuffer.dispose();
					mFrameBuffer = null;
				}
				mGLContext = gl;
			}

			if (mFrameBuffer == null)
			{
				// ES 2.0 framebuffers are built without the GL10 object; the ES 1.x path passes it
				// in.
				if (mIsGLES20)
				{
					mFrameBuffer = new FrameBuffer(width, height);
				}
				else
				{
					mFrameBuffer = new FrameBuffer(gl, width, height);
				}
			}
			// Runs on every size change, including right after creation.
			mFrameBuffer.resize(width, height);
		}

		@Override
		public void onSurfaceCreated(GL10 gl, EGLConfig config)
		{
			WLog.d("3d Renderer Surface Created");
		}

		public void refresh()
		{
		}
	};

	private boolean detectOpenGLES20()
	{
		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means 2.0.
		ActivityManager am = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo info = am.getDeviceConfigurationInfo();
		return (info.reqGlEsVersion >= 0x20000);
	}

	// 获得当前摄像机位置
	public SimpleVector getCameraPosition()
	{
		// Set by init and refreshed every frame in either camera mode.
		return camera.getPosition();
	}

	/**
	 * Linear interpolation by factor = elapsed / total, clamped at 1. With a 2 s transition and
	 * 0.5 s elapsed, factor is 0.25 and the position is old + 0.25 × (target − old). A total of 0
	 * or less jumps straight to the target. Direction and up are blended the same way and
	 * renormalized, which does not give a constant-speed rotation.
	 */
	public void interpolateCamera()
	{
		mCurInterpolateTime += mDeltaTime * 0.001f;
		if (mCurInterpolateTime >= mInterpolateTime)
			mCurInterpolateTime = mInterpolateTime;
		float factor = mInterpolateTime > 0 ? mCurInterpolateTime / mInterpolateTime : 1.0f;

		// Each blend works in a reused scratch vector, leaving the start and target vectors
		// unchanged.
		mPos.set(mCameraPos);
		mPos.sub(mOldCameraPos);
		mPos.scalarMul(factor);
		mPos.add(mOldCameraPos);

		mUp.set(mCameraUp);
		mUp.sub(mOldCameraUp);
		mUp.scalarMul(factor);
		mUp.add(mOldCameraUp);
		mUp.normalize(mUp);

		mDir.set(mCameraDir);
		mDir.sub(mOldCameraDir);
		mDir.scalarMul(factor);
		mDir.add(mOldCameraDir);
		mDir.normalize(mDir);

		camera.setPosition(mPos);
		camera.setOrientation(mDir, mUp);
	}
	
	public void addOverlay()
	{
		
	}
	
	public void removeOverlay()
	{
		
	}
}
