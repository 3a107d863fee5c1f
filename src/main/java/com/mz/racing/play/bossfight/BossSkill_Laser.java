/*
 * Runs a boss laser attack as a state machine stepped by onUpdate: it aims for TARGET_TIME ms,
 * fires pooled laser meshes from a boss skeleton joint until mFireTime has passed and every laser
 * has landed, cools down for mCoolDownTime, then resets. The NUM_LASER meshes are built once in
 * onInit and reused, and each one flies from the joint along mChangeVector over LASER_FLY_TIME ms.
 * Damage is a box test on the player and NPC cars: an x band around the joint from
 * setCollisionLeftRight and a z band ahead of the boss. onInit must run before setSkeletonName and
 * use, and the laser color must be set before onInit, since each mesh reads it when built.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.BossLaserShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.init2d.Boss;
import com.mz.racing.view2d.util.Util;
import com.mz.res.cn.R;
import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import raft.jpct.bones.SkeletonPose;

/**
 * 激光
 */
public class BossSkill_Laser extends BossSkillLaunchBase {
    /** 左右骨骼名 */
    protected static final String SKELETON_NAME_LEFT = "shengbo_01_jt", SKELETON_NAME_RIGHT = "shengbo_02_jt";
    /** boss的模型名 */
    protected final String SKELETON_BOSS_NAME = "stage_1";
    /** 发射新射线的间隔时间 */
    protected float LAUNCH_NEW_TIME = 30.0f;
    /** 射线飞行的时间 */
    protected float LASER_FLY_TIME = 400.0f;
    /** 瞄准的时间 以毫秒为单位 */
    protected final long TARGET_TIME = 1200;
    /** 击中霹雳的范围 */
    protected final float HIT_RADIUS = 60.0f;
    /** 激光的数量 */
    private final int NUM_LASER = 20;
    /** 激光数组 */
    protected ArrayList<Object3dLaser> mLasers = new ArrayList<>();
    /** 攻击范围的z轴长度 */
    protected float DIFFRENCE = 200.0f;

    /** 是否来自随机的方向 */
    protected boolean mRandomSide = true;

    /** 射线的左右宽度 */
    protected float mShengboWidth;

    /** 粒子特效 */
    protected ArrayList<Particle> mParticles = new ArrayList<>();
    /** boss模型以及骨骼 */
    protected BossSkeleton mBossSkeleton;
    /** boss有骨骼的模型 */
    protected Object3D mBossWithSkeleton;
    /** 是否可以损伤player */
    protected boolean mCanLoseBlood = false;
    /** boss攻击范围z起始位置 */
    protected float mCollisionZFront;
    /** boss攻击范围z结束位置 */
    protected float mCollisionZBehind;
    /** boss攻击范围x左边位置 */
    protected float mCollisionXLeft;
    /** boss攻击范围x右边位置 */
    protected float mCollisionXRight;
    /** 射线头往屁股移动的向量 */
    protected SimpleVector mChangeVector;
    /** 激光发射新射线时用的时间 累加使用 */
    protected float mLaunchNewCurrent;
    /**
     * Scratch matrix for joint-to-world transforms, reused by setCollisionLeftRight and by every
     * laser's setPosWithSkeleton, so it holds only the latest result.
     */
    protected Matrix mTmpMatrix = new Matrix();

    /**
     * Color key read by each laser's constructor; "pink", "red", "cyan" and "orange" switch the
     * shader color, any other non-null value still applies the shader unchanged, and null leaves
     * the mesh's own material.
     */
    protected String mLaserColor;

    public BossSkill_Laser() {
    }

    /**
     * Binds to the race's boss car and picks the mesh that carries the skeleton: the main object,
     * or the extra object named SKELETON_BOSS_NAME when mDefultBoss is set. It then builds the
     * laser pool and derives the flight vector and beam width from mesh bounds before resetting to
     * a hidden state.
     */
    @Override
    public void onInit(RaceData racedata) {
        mRaceData = racedata;
        mBoss = mRaceData.bossCar;
        mBossAi = (BossAiBase) mBoss.getComponent(Component.ComponentType.AI);
        if(!mDefultBoss){
            mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
        }else{
            mBossWithSkeleton = mBossAi.getBossModel().getExtraObject3d(SKELETON_BOSS_NAME);
        }

        //加载射线
        for (int i = 0; i < NUM_LASER; i++) {
            Object3dLaser laser = new Object3dLaser();
            laser.i = i;
            mLasers.add(laser);
        }

        Object3D obj = mBossAi.getBossModel().getObject3d();
        float[] box = obj.getMesh().getBoundingBox();
        // jPCT bounding boxes are minX,maxX,minY,maxY,minZ,maxZ, so this is the boss depth; a
        // depth of 300 gives a flight vector of (0, -70, -500), shortening the beam's travel by
        // the boss's own length.
        float dis = box[5] - box[4];
        mChangeVector = SimpleVector.create(0.0f, -70.0f, -800.0f + dis);

        box = mLasers.get(0).mLaserObject3d.getMesh().getBoundingBox();
        // Beam width is the laser mesh's x extent, multiplied by its scale only when scaled up; it
        // sets the width of the damage band.
        mShengboWidth = box[1] - box[0];
        if(mLasers.get(0).mLaserObject3d.getScale() > 1){
            mShengboWidth *= mLasers.get(0).mLaserObject3d.getScale();
        }
        mBossSkeleton = new BossSkeleton();
        // onReset only hides lasers and clears particles, so it can run before any skeleton joint
        // is chosen.
        onReset();
    }

    /**
     * Takes the color from skill config only when one is given, so a null entry keeps the current
     * color; it has to run before onInit for the meshes to pick it up.
     */
    @Override
    public void initTime(Boss.SkillAttribute node) {
        super.initTime(node);
        if (node.mLaserColor != null) {
            mLaserColor = node.mLaserColor;
        }
    }

    /** 设置骨骼动画的那个名字 */
    public void setSkeletonName(String boneName) {
        // Falls back to the main boss object if this is called before onInit has chosen a skeleton
        // mesh.
        if(mBossWithSkeleton == null){
            mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
        }
        getSkeleton(mBossSkeleton, mBossWithSkeleton, boneName);
        // The damage band moves to the newly chosen joint.
        setCollisionLeftRight();
    }
    /** 设置左右 */
    protected void setCollisionLeftRight(){
        Matrix mtx = BossAiBase.msTmpMtx_0;
        SkeletonPose skeleton = mBossSkeleton.mBossSkeleton;
        int jointID = mBossSkeleton.mBossSkeletonId;
        // The joint's pose matrix times the object's world matrix gives the joint's world
        // transform.
        mTmpMatrix.setTo(skeleton.getGlobal(jointID));
        mBossWithSkeleton.getWorldTransformation(mtx);
        //函数中没有缓存SimpleVector 有些返回了Util.msGlobalVec_0
        mTmpMatrix.matMul(mtx);
        // getTranslation fills Util.msGlobalVec_0 and the next line reads x from that same vector,
        // so these two lines must stay in this order; with width 40 and joint x 100 the band runs
        // from 80 to 120.
        mCollisionXLeft = mTmpMatrix.getTranslation(Util.msGlobalVec_0).x - mShengboWidth * 0.5f;
        mCollisionXRight = Util.msGlobalVec_0.x + mShengboWidth * 0.5f;
    }

    /** 比较射线与npc车即可 是否胖到npc车 这里直接系统加粒子 不需要product中添加 */
    @Override
    public void onUpdate(long deltaTime) {
        // TARGETING adds time until mTime reaches TARGET_TIME, and the switch to LAUNCHING happens
        // on the next frame after that.
        if (mStatus == STATUS.TARGETING) {
            //正在瞄准的状态更新
            if (mTime < TARGET_TIME) {
                mTime += deltaTime;
            } else {
                //瞄准结束后开始飞行
                mStatus = STATUS.LAUNCHING;
                mTime = 0;
            }
        } else if (mStatus == STATUS.LAUNCHING) {
            //第一次发出射线
            mTime = 0;
            mLaunchNewCurrent = 0.0f;
            for (int i = 0; i < mLasers.size(); i++) {
                mLasers.get(i).reset();
            }
            Object3dLaser laser = mLasers.get(0);
            laser.reset(deltaTime);
            mStatus = STATUS.FIRING;
        } else if (mStatus == STATUS.FIRING) {
            // mTime measures the firing phase against mFireTime, which only stops new launches;
            // lasers already in flight keep updating afterwards.
            mTime += deltaTime;
            //为false没有激光就退出
            boolean hasLaser = false;
            //发射状态更新代码
            for (int i = 0; i < mLasers.size(); i++) {
                mLasers.get(i).update(deltaTime);
                if (mLasers.get(i).isVisible()) {
                    hasLaser = true;
                }
            }
            //更新发射 30毫秒发射一枚
            if (mTime < mFireTime) {
                // Leftover time is kept rather than zeroed: with 16 ms frames the sum reaches 32,
                // fires and keeps 2, then reaches 34, fires and keeps 4. At most one laser
                // launches per frame, however large the delta.
                mLaunchNewCurrent += deltaTime;
                if (mLaunchNewCurrent > LAUNCH_NEW_TIME) {
                    SoundPlayer.getSingleton().playSound(R.raw.voice_bossskill_laser);
                    mLaunchNewCurrent -= LAUNCH_NEW_TIME;
                    // Launches the first hidden laser in the pool; if all NUM_LASER are in flight,
                    // none is launched this tick, though hasLaser still marks the phase as busy.
                    for (int i = 0; i < mLasers.size(); i++) {
                        if (!mLasers.get(i).isVisible()) {
                            mLasers.get(i).reset(deltaTime);
                            break;
                        }
                    }
                    hasLaser = true;
                }
            }
            checkCollision(deltaTime);
            checkNpcCollision();
            // The phase ends only after mFireTime has passed and every laser has finished its
            // flight.
            if (!hasLaser) {
                closeParticle();
                mStatus = STATUS.COOL_DOWN;
                mTime = 0;
            }
        } else if (mStatus == STATUS.COOL_DOWN) {
            // mIsUseSkill is cleared as soon as cooldown begins; onReset runs once mTime exceeds
            // mCoolDownTime.
            mIsUseSkill = false;
            mTime += deltaTime;
            if (mTime > mCoolDownTime) {
                onReset();
            }
        }
    }

    /**
     * Damage stays off until a laser's z first drops below the player's z (set in
     * Object3dLaser.update); from then on the player is hit on every frame it stands inside the
     * box.
     */
    protected void checkCollision(long deltaTime) {
        //自己的碰撞
        if (mCanLoseBlood) {
            SimpleVector pPos = mBossAi.getCachedPlayerPos();

            SimpleVector bPos = mBossAi.getCachedBossPos();
            // The zone starts 800 below the boss z and spans DIFFRENCE; with boss z 1000 it covers
            // z 200 to 400, exclusive at both ends.
            mCollisionZFront = bPos.z - 800;
            mCollisionZBehind = bPos.z - 800 + DIFFRENCE;

            if (pPos.z > mCollisionZFront && pPos.z < mCollisionZBehind && pPos.x > mCollisionXLeft && pPos.x < mCollisionXRight) {
                // 相交
                mRaceData.playerCar.onHitted(mBoss);
            }
        }
    }

    /** 检测是否碰撞到了npc车 */
    protected void checkNpcCollision() {
        // Reuses the z bounds last written by checkCollision. Model i hits npcCars[i], so the two
        // arrays must share the same order.
        ComModel3D[] models = mBossAi.getNpcModels();
        if (models != null) {
            for (int i = 0; i < models.length; i++) {
                Object3D tmp = models[i].getObject3d();
                SimpleVector pos = tmp.getTranslation(Util.msGlobalVec_0);
                if (pos.z > mCollisionZFront && pos.z < mCollisionZBehind && pos.x > mCollisionXLeft && pos.x < mCollisionXRight) {
                    // 相交
                    mRaceData.npcCars[i].onHitted(mBoss);
                }
            }
        }
    }

    @Override
    public void onReset() {
        // Clears the launch timer and the damage flag, hides every pooled laser and lets the
        // charge particles run out.
        super.onReset();
        mLaunchNewCurrent = 0.0f;
        mCanLoseBlood = false;
        for (Object3dLaser laser : mLasers) {
            laser.reset();
        }
        closeParticle();
    }

    @Override
    public void use() {
        super.use();
        mCanLoseBlood = false;
        mLaunchNewCurrent = 0.0f;
        //每次激活时换骨骼
        if (mRandomSide) {
            // MathUtils.random(1) returns 0 or 1 inclusive, so each side has an even chance.
            int random = MathUtils.random(1);
            if(random == 0){
                setSkeletonName(SKELETON_NAME_LEFT);
            }else{
                setSkeletonName(SKELETON_NAME_RIGHT);
            }
        }

        // Particles attach to the joint just chosen, so this call must follow the side choice.
        showParticle();
        // Runs one step at once with zero elapsed time, so the state set by super.use takes effect
        // on this call.
        onUpdate(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Object3dLaser laser : mLasers) {
            laser.destroy();
        }
        mLasers.clear();
        // The particle list becomes null here, so the skill cannot show or close particles after
        // onDestroy.
        destroyParticle();
    }

    protected String mBossJuneng = "boss_juneng";
    
    protected String mBossJunengCircle = "boss_juneng_circle";
    /** 显示特效 */
    protected void showParticle() {
        // 精力条
        ParticleSystem.getInstance().addParticle(mBossWithSkeleton, mBossJuneng).setSkeletonReference(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);

        // 精力条圈
        Particle p = ParticleSystem.getInstance().addParticle(mBossWithSkeleton, mBossJunengCircle);
        // Only this looping ring is kept in mParticles; the charge bar particle added above is not
        // tracked.
        p.setSkeletonReference(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
        p.setLoop(true);
        mParticles.add(p);
    }

    /**
     * Turns looping off instead of removing the particles, so they finish their current cycle;
     * then the references are dropped.
     */
    protected void closeParticle() {
        for (Particle particle : mParticles) {
            particle.setLoop(false);
        }
        mParticles.clear();
    }

    protected void destroyParticle() {
        for (Particle particle : mParticles) {
            particle.setLoop(false);
        }
        mParticles.clear();
        mParticles = null;
    }

    /** 激光类 */
    class Object3dLaser {
        /** boss骨骼点 */
        private SimpleVector mBossPosVector = new SimpleVector();
        /** object3d */
        public Object3D mLaserObject3d;
        /** 用来累加时间 */
        private float mCurrent;
        /** 表示是否可以使用 */
        private boolean mVisible = false;
        public int i ;

        /**
         * Each laser clones the skill model, or "boss_shengbo" when none is set, and adds it to
         * the world once; reuse only toggles its visibility.
         */
        public Object3dLaser() {
            World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
            if (mSkillModelName != null) {
                mLaserObject3d = Util3D.clone(Res.object3d.get(mSkillModelName), true, true);
            } else {
                mLaserObject3d = Util3D.clone(Res.object3d.get("boss_shengbo"), true, true);
            }
            mLaserObject3d.setTransparency(256);
            // Lazy transformations are off because translation and rotation are rebuilt on every
            // frame.
            mLaserObject3d.disableLazyTransformations();
            mLaserObject3d.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);


            if(mLaserColor != null){
                BossLaserShader laserShader = (BossLaserShader) ShaderManager.getInstance().getShader(Res.SHADER_TYPE.BOSS_LASER, true);
                if(mLaserColor.equals("pink")){
                    laserShader.changeColorPink();
                }else if(mLaserColor.equals("red")){
                    laserShader.changeColorRed();
                }else if(mLaserColor.equals("cyan")){
                    laserShader.changeColorCyan();
                }else if(mLaserColor.equals("orange")){
                    laserShader.changeColorOrange();
                }

                mLaserObject3d.setShader(laserShader.getShader());

            }

            world.addObject(mLaserObject3d);
        }

        public void destroy() {
            World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
            mLaserObject3d.setVisibility(false);
            world.removeObject(mLaserObject3d);
            mLaserObject3d = null;
        }
        /**
         * The fraction mCurrent/LASER_FLY_TIME scales mChangeVector, so at 200 of 400 ms the laser
         * sits halfway along it from the joint. When the time runs out, the overshoot stays in
         * mCurrent and the laser hides.
         */
        public void update(long deltaTime) {
            if (mVisible) {
                mCurrent += deltaTime;
                if (mCurrent > LASER_FLY_TIME) {
                    mCurrent -= LASER_FLY_TIME;
                    mVisible = false;
                    mLaserObject3d.setVisibility(false);
                } else {
                    mLaserObject3d.setVisibility(true);
                    SimpleVector position = Util.msGlobalVec_6;
                    position.set(mChangeVector);
                    position.scalarMul(mCurrent / LASER_FLY_TIME);
                    setPosWithSkeleton();
                    position.add(mBossPosVector);
                    // Transforms are cleared and rebuilt each frame: a half turn about the model's
                    // own y axis, then the absolute position.
                    mLaserObject3d.clearTranslation();
                    //位置角度也需要重新设置
                    mLaserObject3d.clearRotation();
                    mLaserObject3d.rotateAxis(mLaserObject3d.getYAxis(Util.msGlobalVec_0), 3.1415927f);
                    mLaserObject3d.translate(position);
                    // The first laser whose z passes below the player's cached z enables damage
                    // for the rest of the cast.
                    if (position.z < mBossAi.getCachedPlayerPos().z) {
                        mCanLoseBlood = true;
                    }
                }
            }
        }
        public void reset() {
            reset(-1);
        }
        /** 发射射线 */
        public void reset(long deltaTime) {
            // A negative delta hides the laser and zeroes its timer; a non-negative delta launches
            // it and advances it by that delta without clearing mCurrent.
            if (deltaTime < 0) {
                mLaserObject3d.setVisibility(false);
                mVisible = false;
                mCurrent = 0.0f;
            } else {
                mLaserObject3d.setVisibility(true);
                mVisible = true;
                update(deltaTime);
                setPosWithSkeleton();
            }
        }
        public void setPosWithSkeleton() {
            // mBossSkeleton is created in onInit, so this throws if a laser is positioned before
            // then.
            if (mBossSkeleton == null) {
                throw new RuntimeException("居然没有骨骼点");
            }
            Matrix mtx = BossAiBase.msTmpMtx_0;
            SkeletonPose skeleton = mBossSkeleton.mBossSkeleton;
            int jointID = mBossSkeleton.mBossSkeletonId;
            mTmpMatrix.setTo(skeleton.getGlobal(jointID));
            mBossWithSkeleton.getWorldTransformation(mtx);
            mTmpMatrix.matMul(mtx);
            // Copies out of the shared scratch vector, since later calls overwrite
            // Util.msGlobalVec_0.
            mBossPosVector.set(mTmpMatrix.getTranslation(Util.msGlobalVec_0));
        }
        public boolean isVisible() {
            return mVisible;
        }
    }
}
