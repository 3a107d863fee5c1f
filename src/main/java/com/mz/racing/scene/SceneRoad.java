/*
 * Runs the racing scene. It takes the world and frame buffer from the game context, and on world
 * setup it loads resources, builds the race from the current race descriptor and creates the sky.
 * It then compiles the world and prewarms textures. Per-frame update, post-draw, touch and
 * messages go to the race object. The sky is updated before each render. Teardown destroys the
 * race and clears the race references held by GameInterface. Sky resources are released in
 * clearOthers. The Loading singleton must exist before setup, because preload reports progress
 * through it.
 */
package com.mz.racing.scene;

import android.opengl.ETC1Util;
import android.view.MotionEvent;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.context.GameContext;
import com.mz.jpctl.debug.WLog;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.scene.Scene3D;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.Race;
import com.mz.racing.play.RaceManager;
import com.mz.racing.play.data.RaceDescriptor;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.res.cn.R;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.RGBColor;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureManager;
import com.threed.jpct.World;

public final class SceneRoad extends Scene3D {

    private World mWorld;
    private Sky mSky;
    private FrameBuffer mFrameBuffer;
    private Race mCurrentRace;

    /**
     * World and frame buffer are cached here because beforeRender and initWorld use them.
     */
    public SceneRoad(int sceneId, GameContext gameContext) {
        super(sceneId, gameContext);
        mWorld = gameContext.getWorld();
        mFrameBuffer = gameContext.getFrameBuffer();
        enableAnimation(true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void beforeRender() {
        // mSky is set only in initSkyBox, so this depends on initWorld having run.
        mSky.update(mWorld, mFrameBuffer);
    }

    @Override
    public void handleMsg(int msgId, Object[] msgData, World world, FrameBuffer frameBuffer) {
        super.handleMsg(msgId, msgData, world, frameBuffer);
        // The base class handles the message first; the race sees it only once it has been built.
        if (mCurrentRace != null) mCurrentRace.handleMessage(msgId, msgData);
    }

    @Override
    public void onQuit() {
    }

    @Override
    public void onDestroy() {
        // Teardown runs only if a race was built, and it clears the race references in
        // GameInterface so no stale race is reached after the scene is gone.
        if (mCurrentRace != null) {
            onQuit();
            mCurrentRace.onDestroy();
            mCurrentRace = null;
            GameInterface.getInstance().setRaceEnv(null);
            GameInterface.getInstance().setRace(null);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Assumes the race exists, which holds once initWorld has run.
        mCurrentRace.onPause();
    }

    @Override
    public void onPostDraw(World world, FrameBuffer frameBuffer, long delta) {
        if (mCurrentRace != null) mCurrentRace.onPostDraw(world, frameBuffer, delta);
    }

    @Override
    public void onResume() {
        // The race is resumed before the base scene resumes, the reverse of onPause.
        mCurrentRace.onResume();
        super.onResume();
    }

    @Override
    protected void clearOthers() {
        super.clearOthers();
        // clear our resources
        Sky.getSingleton().destroy();
    }

    @Override
    protected void initCamera(World world) {

    }

    @Override
    protected void initLights(World world) {
        world.setAmbientLight(255, 255, 255);
    }

    @Override
    protected void initWorld(World world) {
        WLog.d("etc1 supported: " + ETC1Util.isETC1Supported());
        // Res must be set up before preload, which loads through Res.group. initRace must precede
        // initSkyBox, because the sky tag comes from the race data. Objects are compiled and
        // textures prewarmed only after every object has been added.
        Res.init(getGameContext().getContext());
        preload();
        initRace();
        initSkyBox();
        world.compileAllObjects();
        TextureManager.getInstance().preWarm(mFrameBuffer);
        WLog.d("finish init world!");
    }


    @Override
    protected boolean onTouch(MotionEvent event, World world, FrameBuffer frameBuffer) {
        // With no race yet, the event is reported as not consumed.
        return mCurrentRace != null ? mCurrentRace.dispatchTouchEvent(event) : false;
    }

    @Override
    protected void update(World world, FrameBuffer frameBuffer, long delta) {
        if (mCurrentRace != null) mCurrentRace.update(delta);
    }

    private String getPreloadResourceFile() {
        return "preload/preload.xml";
    }

    /**
     * Builds the race from the descriptor in the runtime game info and publishes it through
     * GameInterface for other code.
     */
    private void initRace() {

        RaceDescriptor descriptor = RuntimeGameInfo.getInstance().getRaceInfo().getRaceDescriptor();
        mCurrentRace = RaceManager.buildRace(this, descriptor);
        GameInterface.getInstance().setRace(mCurrentRace);

    }

    private void initSkyBox() {
        // Reads the sky tag from the built race, so mCurrentRace must be set first.
        Sky.createSingleton(mCurrentRace.getRaceData().env.skyTag, Sky.SkyType.SKY_BOX);
        mSky = Sky.getSingleton();
    }

    private void preload() {
        // Throws if Loading.createSingleton was not called before the scene is set up.
        Loading.getSingleton().setProgess(3);
        // preload resources listed in the preload file

        Res.group.load(getPreloadResourceFile());
        // plain colored textures for effects
        Texture t2 = new Texture(8, 8, new RGBColor(2, 213, 238, 100));
        // Each 8x8 plain-color texture is registered under a fixed name so other code can find it
        // by that name.
        TextureManager.getInstance().addTexture("__defense__", t2);
        Texture m1 = new Texture(8, 8, new RGBColor(255, 36, 0, 100));
        TextureManager.getInstance().addTexture("__missiletexture__", m1);
        Texture t3 = new Texture(8, 8, new RGBColor(88, 14, 123, 100));
        TextureManager.getInstance().addTexture("__bigitem__", t3);

        Loading.getSingleton().setProgess(5);
        // The first sound acts as a marker: if it is already registered, the whole set was added
        // before and none is added again.
        if (!SoundPlayer.getSingleton().hasSound(R.raw.one)) {
            // The finished flag is reset before new sounds are queued.
            SoundPlayer.getSingleton().isFinishedLoad = false;
            SoundPlayer.getSingleton().addSound(R.raw.one);
            SoundPlayer.getSingleton().addSound(R.raw.two);
            SoundPlayer.getSingleton().addSound(R.raw.three);
            SoundPlayer.getSingleton().addSound(R.raw.go);
            SoundPlayer.getSingleton().addSound(R.raw.voice_use_claw);
            SoundPlayer.getSingleton().addSound(R.raw.voice_use_crossbow);
            SoundPlayer.getSingleton().addSound(R.raw.voice_use_cobweb);
            SoundPlayer.getSingleton().addSound(R.raw.voice_bossskill_laser);
            SoundPlayer.getSingleton().addSound(R.raw.voice_bossskill_strafe);
            SoundPlayer.getSingleton().addSound(R.raw.voice_police_appear);
            SoundPlayer.getSingleton().addSound(R.raw.voice_accelerate);
            SoundPlayer.getSingleton().addSound(R.raw.voice_collision);
            SoundPlayer.getSingleton().addSound(R.raw.voice_break);
            SoundPlayer.getSingleton().addSound(R.raw.voice_collect_gold);
            SoundPlayer.getSingleton().addSound(R.raw.voice_collect_item);
            SoundPlayer.getSingleton().addSound(R.raw.voice_start_1);
            SoundPlayer.getSingleton().addSound(R.raw.voice_start_2);
            SoundPlayer.getSingleton().addSound(R.raw.voice_explore_1);
            SoundPlayer.getSingleton().addSound(R.raw.voice_explore_2);
            SoundPlayer.getSingleton().addSound(R.raw.voice_collision_break);
            SoundPlayer.getSingleton().addSound(R.raw.voice_boss_appear_warning);

            SoundPlayer.getSingleton().addSound(R.raw.countdown);
            SoundPlayer.getSingleton().addSound(R.raw.game_lose);
            SoundPlayer.getSingleton().addSound(R.raw.game_win);

            SoundPlayer.getSingleton().addSound(R.raw.voice_player_hitted);

            SoundPlayer.getSingleton().addSound(R.raw.voice_use_microair);
            SoundPlayer.getSingleton().addSound(R.raw.voice_win_star);
            SoundPlayer.getSingleton().addSound(R.raw.voice_win_gold);
            SoundPlayer.getSingleton().addSound(R.raw.voice_car_drop);
            SoundPlayer.getSingleton().addSound(R.raw.voice_use_invisiable);

            SoundPlayer.getSingleton().addSound(R.raw.voice_bullet_shoot);
            SoundPlayer.getSingleton().addSound(R.raw.voice_bullet_shoot2);
            SoundPlayer.getSingleton().addSound(R.raw.voice_bullet_shoot3);
            SoundPlayer.getSingleton().addSound(R.raw.voice_bullet_shoot4);

        }

    }
}
