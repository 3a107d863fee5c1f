/*
 * Runs a boss attack that cracks the ground in one of four lanes. use picks the lane, shows a
 * charge particle and a warning strip, and onUpdate then steps a state machine from targeting
 * through firing to cool-down. After the warning time, three fire and crack segments are laid end
 * to end along z from the boss, and each time the player passes a marker the lowest segment jumps
 * to the far end. While firing, an x/z box hits the player or NPCs inside it, and a pool of inner
 * missile skills aims at a point kept ahead of the boss. onInit must run before use, since it
 * builds the shared objects and ends by calling onReset.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.resource.BossWarningShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.RaceData;
import com.mz.racing.play.particle.Particle;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

public class BossSkill_BreakGround extends BossSkillLaunchBase{
	
	/**
	 * Missile skill with two missiles, one launcher bone and zero targeting and cool-down times,
	 * always aimed at the enclosing skill's bomb point.
	 */
	class ExplosiveBreakGround extends BossSkill_Explosive{
		private static final long serialVersionUID = 1L;

		public ExplosiveBreakGround() {
		}
		@Override
		public void onInit(RaceData rd){
			// Assigned ahead of super.onInit so the values are in place when it runs.
			NUM_MISSILES = 2;
			NUM_LAUNCHERS = 1;
			TARGET_TIME = 0;
			mCoolDownTime = 0;
			super.onInit(rd);
		}
		@Override
		protected void init(){
			LAUNCHER_NAMES[0] = "light_jt";
		}
		@Override
		protected SimpleVector setTargetPos(boolean skeleton, long timeElapsed){
			// The marker is hidden and put on the outer mBombPosVector, which onUpdate moves with
			// the boss each frame, so every missile lands just ahead of the boss.
			mTarget.setVisibility(false);
			mTarget.clearTranslation();
			mTarget.translate( BossSkill_BreakGround.this.mBombPosVector );
			return BossSkill_BreakGround.this.mBombPosVector;
		}
	}
	private static final long serialVersionUID = 1L;
	
	protected static final String SKELETON_NAME_JUNENG = "pao_jt";//model骨骼点名称，蓄能时粒子效果需要绑定至此骨骼点
	//骨骼对象
	protected BossSkeleton mBossSkeleton;
	//带骨骼的Boss模型对象
	protected Object3D mBossWithSkeleton;

	/**
	 * X of the chosen lane, set by setBreakCenter; the warning strip, fire, cracks and bomb point
	 * all use it.
	 */
	protected float mBreakCenter;
	protected Object3D mObjectWarning;
	protected BossWarningShader mWarningShader;
	protected final String FIRE = "boss_fire";
	protected final String LIEHEN = "boss_lieheng";
	protected final String WARN = "boss_collisionwarn";
	protected final long LOSE_BLOOD_TIME = 1000;
	/**
	 * Milliseconds the warning strip stays up in TARGETING before the fire appears.
	 */
	protected final long WARN_TIME = 2000;
	protected long mWarningChangeTime = 300;
	protected long TARGE_TIME = 1000;
	protected final int BREAK_NUM = 3;
	/**
	 * Segments laid end to end along z; index 0 has the lowest z, and the arrays are rotated as
	 * the player passes.
	 */
	protected Object3D[] mBreakFireObject3ds = new Object3D[BREAK_NUM];
	protected Object3D[] mBreakLiehenObject3ds = new Object3D[BREAK_NUM];
	/**
	 * Fire sits at y 0.2 and cracks at 0.1, so the two layers never share a plane.
	 */
	protected final float mAllFireY = 0.2f;
	protected final float mAllLiehenY = 0.1f;
	protected final float mChangeTransparentTime = 500;//由半透到全透总共所用时间
	protected final float mChangeTransMax = 256;
	protected final float mChangeTransMin = 128;
	protected float mBreakWith;
	protected float mBreakLengh;
	protected float mCollisionZFront;//当前碰撞检测手动调节的位置
	protected float mCollisionZBehind;//初始碰撞检测手动调节的位置
	protected float mChangePosZ;//用于判断喷火位置调整，到达此位置则需要调整一组碰撞位置
	protected float mCollisionXLeft;
	protected float mCollisionXRight;
	/**
	 * Ping-pong timer between 0 and mChangeTransparentTime that drives the fire transparency.
	 */
	protected float mTempCurrent;
	/**
	 * Time carried toward the next missile launch; see fireExplosive.
	 */
	protected long mExplosiveCurrent;
	protected int mCurrentMissileSound;
	protected boolean mChangeToTransparent = false;
	protected ArrayList<Particle> mParticles = new ArrayList<Particle>();
	@Override
	public void onInit(RaceData rd){
		super.onInit(rd);
		World world = GameInterface.getInstance().getRace().getGameContext()	.getWorld();
		mObjectWarning = buildObject3D( WARN, world );
		mWarningShader = (BossWarningShader) ShaderManager.getInstance().getShader(Res.SHADER_TYPE.BOSS_WARNING , true);
		mObjectWarning.setShader( mWarningShader.getShader() );
		for( int i = 0; i < BREAK_NUM; i++ ){
			mBreakFireObject3ds[i] = buildObject3D( FIRE, world );
			mBreakFireObject3ds[i].setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			mBreakLiehenObject3ds[i] = buildObject3D( LIEHEN, world );
		}
		// Lane width is the warning mesh's x extent and segment length the fire mesh's z extent,
		// so the hit box matches the models.
		mBreakWith = getWidth(mObjectWarning);
		mBreakLengh = getLengh(mBreakFireObject3ds[0]);
		mBossWithSkeleton = mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		// Finds the charge bone so showParticle can attach its particle to it.
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME_JUNENG);
		// Ten missile skills form the pool that fireExplosive draws from.
		for (int i = 0; i < EXPLOSIVE_NUM; i++) {
			ExplosiveBreakGround e = new ExplosiveBreakGround();
			e.onInit(rd);
			mExplosives.add(e);
		}
		onReset();
	}
	
	/**
	 * Uses the jPCT bounding box order minX, maxX, minY, maxY, minZ, maxZ to get the x extent.
	 */
	protected float getWidth(Object3D o){
		float[] boundingBox = o.getMesh().getBoundingBox();
		float with = boundingBox[ 1 ] - boundingBox[ 0 ];
		return with;
	}
	
	protected float getLengh(Object3D o){
		float[] boundingBox = o.getMesh().getBoundingBox();
		float with = boundingBox[ 5 ] - boundingBox[ 4 ];
		return with;
	}
	
	/**
	 * Clones a loaded model with the default shader, hidden and already in the world, so callers
	 * only toggle visibility and position.
	 */
	protected Object3D buildObject3D(String file, World mWorld){
		Object3D o = Util3D.clone(Res.object3d.get( file ), true, true);
		o.setTransparency( 256 );
		o.setVisibility(false);
		o.setScale( 1 );
		o.setShader( ShaderManager.getInstance().getShader( Res.SHADER_TYPE.DEFAULT, true).getShader() );
		mWorld.addObject( o );
		return o;
	}

	@Override
	public void onUpdate(long elapsedTime){
		if( mStatus == STATUS.NONE ){
			return;
		}else if( mStatus == STATUS.TARGETING ){
			// Keeps the bomb point at a fixed offset ahead of the moving boss.
			mBombPosVector.z += mBossAi.getBossMoveDistanceZ();
			mTime += elapsedTime;
			// After 2000 ms the warning ends and the fire is placed from the boss's current z.
			if( mTime >= WARN_TIME ){
				mObjectWarning.setVisibility(false);
				mWarningShader.stopWarning();
				for( int i = 0; i < BREAK_NUM; i++ ){
					mBreakFireObject3ds[i].setVisibility(true);
					mBreakLiehenObject3ds[i].setVisibility(true);
				}
				mTime = 0;
				mTempCurrent = 0;
				mStatus = STATUS.LAUNCHING;//进入发射阶段
				setBreakStartPos();
				return;
			}
			SimpleVector targetPos = BossAiBase.msTmpVec_0;
			targetPos.x = mBreakCenter;
			targetPos.y = mAllFireY;
			// The warning strip follows the camera in z so it stays in view on the chosen lane.
			targetPos.z = mBossAi.getCachedCameraPos().z;
			mObjectWarning.clearTranslation();
			mObjectWarning.translate(targetPos);
			return;
		}else if( mStatus == STATUS.LAUNCHING ){
			// LAUNCHING lasts one frame and moves straight on to FIRING.
			mStatus = STATUS.FIRING;
		}else if( mStatus == STATUS.FIRING ){
			mBombPosVector.z += mBossAi.getBossMoveDistanceZ();
			fireExplosive( elapsedTime );
			mTime += elapsedTime;
			SimpleVector cachedPlayerPos = mBossAi.getCachedPlayerPos();
			// Once the player crosses mChangePosZ, the far edge and marker advance one length and
			// segment 0 jumps three lengths forward to become the last. Example with length 100
			// and marker 1050: a player at 1060 moves segment 0 from 950 to 1250 and the marker to
			// 1150. This only happens before mFireTime has passed.
			if( mTime < mFireTime && cachedPlayerPos.z > mChangePosZ  ){
				mCollisionZBehind += mBreakLengh;
				mChangePosZ += mBreakLengh;
				mBreakFireObject3ds[0].translate( 0, 0, mBreakLengh * 3 );
				//此组火焰-1
				Object3D temp = mBreakFireObject3ds[0];
				for( int i = 0; i < 2; i++ ){
					mBreakFireObject3ds[i]=mBreakFireObject3ds[i+1];
				}
				mBreakFireObject3ds[BREAK_NUM-1] = temp;
				//此组裂痕-1
				mBreakLiehenObject3ds[0].translate( 0, 0, mBreakLengh * 3 );
				temp = mBreakLiehenObject3ds[0];
				for( int i = 0; i < 2; i++ ){
					mBreakLiehenObject3ds[i]=mBreakLiehenObject3ds[i+1];
				}
				mBreakLiehenObject3ds[BREAK_NUM-1] = temp;
				
			}
			//设置火焰半透
			setTransparent( elapsedTime );
			//判断玩家碰撞
			if( cachedPlayerPos.z > mCollisionZFront && cachedPlayerPos.z < mCollisionZBehind &&
					cachedPlayerPos.x > mCollisionXLeft && cachedPlayerPos.x < mCollisionXRight ){
				mRaceData.playerCar.onHitted( mBoss );
			}
			checkNpcCollision();
			
			// The attack ends once the player is 200 units past the far edge.
			if( cachedPlayerPos.z > mCollisionZBehind + 200){
				mStatus = STATUS.COOL_DOWN;
				mTime  = 0;
				resetExplosive();
			}

			setTranslation();
		}else if( mStatus == STATUS.COOL_DOWN ){
			if( mCurrentMissileSound > 0 )
				SoundPlayer.getSingleton().stopSound( mCurrentMissileSound );
			mTime += elapsedTime;
			// After the cool-down, onReset returns the skill to NONE.
			if( mTime > mCoolDownTime ){
				onReset();
			}
		}
	}
	
	/**
	 * Same box test for NPCs; model index i is used as the index into npcCars, so both arrays must
	 * share order and npcCars be at least as long.
	 */
	protected void checkNpcCollision() {
		ComModel3D [] models = mBossAi.getNpcModels();
		if( models != null ){
			for( int i = 0; i < models.length; i++ ){
				SimpleVector pos = models[i].getObject3d().getTranslation( Util.msGlobalVec_0 );
				if( pos.z > mCollisionZFront && pos.z < mCollisionZBehind &&
						pos.x > mCollisionXLeft && pos.x < mCollisionXRight ){
					mRaceData.npcCars[i].onHitted( mBoss );
				}
			}
		}
	}

	protected final long EXPLOSIVE_FIRE_TIME = 200;//每个准星开火的时间间隔
	protected SimpleVector mBombPosVector = new SimpleVector();
	protected final int EXPLOSIVE_NUM = 10;
	/**
	 * Every 200 ms of accumulated time at most one idle explosive, the first whose canStart is
	 * true, is started and the remainder kept, so 16 ms frames adding to 208 launch one and carry
	 * 8. All explosives are updated each call so missiles in flight keep moving.
	 */
	protected void fireExplosive( long elapsedTime ){
		mExplosiveCurrent += elapsedTime;
		if( mExplosiveCurrent > EXPLOSIVE_FIRE_TIME ){
			mExplosiveCurrent -= EXPLOSIVE_FIRE_TIME;
			for( int i = 0; i < mExplosives.size(); i++ ){
				if( mExplosives.get(i).canStart() ){
					mExplosives.get(i).use();
					break;
				}
			}
		}
		for( int i = 0; i < mExplosives.size(); i++ ){
			mExplosives.get(i).onUpdate( elapsedTime );
		}
	}
	
	protected void setTranslation(){
		for
		( int i = 0; i < BREAK_NUM; i++ )
		{
			mBreakFireObject3ds[i].translate(SimpleVector.ORIGIN);
			mBreakLiehenObject3ds[i].translate(SimpleVector.ORIGIN);
		}
	}
	
	/**
	 * mTempCurrent bounces between 0 and 500, mirroring any overshoot, and maps linearly to
	 * transparency 128 to 256. Example: 520 reflects to 480 and starts falling, -10 becomes 10 and
	 * starts rising, and 250 gives 192.
	 */
	protected void setTransparent( long elapsedTime ){
		if( mChangeToTransparent ){
			mTempCurrent += elapsedTime;
			if( mTempCurrent > mChangeTransparentTime ){
				mChangeToTransparent = false;
				mTempCurrent = mChangeTransparentTime - (mTempCurrent - mChangeTransparentTime);
			}
		}else{
			mTempCurrent -= elapsedTime;
			if( mTempCurrent < 0 ){
				mChangeToTransparent = true;
				mTempCurrent *= -1;
			}
		}
		int transparent = (int)(MathUtils.lerp( mChangeTransMin, mChangeTransMax, 
				mTempCurrent/mChangeTransparentTime ));
		for
		( int i = 0; i < BREAK_NUM; i++ )
		{
			mBreakFireObject3ds[i].setTransparency(transparent);
		}
	}
	
	/**
	 * Binds the charge particle to the bone found in onInit so it follows the boss animation.
	 */
	protected void showParticle(){
		Particle p = ParticleSystem.getInstance().addParticle( mBossWithSkeleton , "boss_juneng" );
		p.setSkeletonReference( mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId );
	}
	
	/**
	 * Turning looping off lets each tracked particle end on its own before the list is emptied.
	 */
	protected void closeParticle(){
		for (Particle particle : mParticles) {
			particle.setLoop( false );
		}
		mParticles.clear();
	}
	
	/**
	 * Like closeParticle but also drops the list, so no particle method may run afterwards.
	 */
	protected void destroyParticle(){
		for (Particle particle : mParticles) {
			particle.setLoop( false );
		}
		mParticles.clear();
		mParticles = null;
	}

	@Override
	public void use() {
		super.use();
		mTempCurrent = 0;
		// The lane is picked first because initBombPosVector reads mBreakCenter.
		setBreakCenter();
		showParticle();
		initBombPosVector();
		mObjectWarning.setVisibility(true);
		mWarningShader.startWarning();
	}
	
	protected void initBombPosVector(){
		mBombPosVector.x = mBreakCenter;
		mBombPosVector.y = 0;
		// The bomb point starts at the boss's z minus its model length.
		mBombPosVector.z = mBossAi.getCachedBossPos().z -
				mBossAi.getBossModel().lengthZ;
	}
	
	protected void setBreakCenter(){
		// MathUtils.random(3) gives 0 to 3, so the center is -206.25, -68.75, 68.75 or 206.25,
		// four lanes 137.5 apart; the hit box spans half the lane width to each side.
		mBreakCenter = 550 * ( -0.375f + MathUtils.random(3) * 0.25f);
		mCollisionXLeft = mBreakCenter - mBreakWith * 0.5f;
		mCollisionXRight = mBreakCenter + mBreakWith * 0.5f;
	}
	
	protected void setBreakStartPos(){
		//喷火中心确定，其他位置向后排开
		mCollisionZFront = mBossAi.getCachedBossPos().z - mBreakLengh*0.5f;
		mChangePosZ =  mCollisionZFront + mBreakLengh;
		SimpleVector temp = Util.msGlobalVec_6;
		for( int i = 0; i < BREAK_NUM; i++ ){
			float fireZ = mCollisionZFront + mBreakLengh * i;
			temp.set( mBreakCenter, mAllFireY, fireZ );
			mBreakFireObject3ds[i].clearTranslation();
			mBreakFireObject3ds[i].translate( temp );
			temp.set( mBreakCenter, mAllLiehenY, fireZ );
			mBreakLiehenObject3ds[i].clearTranslation();
			mBreakLiehenObject3ds[i].translate( temp );
		}
		mCollisionZFront -= mBreakLengh*0.5f;
		mCollisionZBehind = mCollisionZFront + mBreakLengh * 3 - mBreakLengh*0.5f;
	}
	
	@Override
	public void onReset(){
		super.onReset();
		mTempCurrent = 0;
		for( int i = 0; i < BREAK_NUM; i++ ){
			mBreakFireObject3ds[i].setVisibility(false);
			mBreakLiehenObject3ds[i].setVisibility(false);
		}
		mObjectWarning.setVisibility(false);
		// Explosives are reset too so no missile from the last attack is left running.
		resetExplosive();
		if( mCurrentMissileSound > 0 )
			SoundPlayer.getSingleton().stopSound( mCurrentMissileSound );
	}

	protected void resetExplosive() {
		for( int i = 0; i < mExplosives.size(); i++ ){
			mExplosives.get(i).onReset();
		}
	}
	
	protected ArrayList<ExplosiveBreakGround> mExplosives = new ArrayList<ExplosiveBreakGround>();
	@Override
	public void onDestroy(){
		// World objects are removed and the arrays nulled, so no other method may be called after
		// this.
		super.onDestroy();
		World world = GameInterface.getInstance().getRace().getGameContext()
				.getWorld();
		for( int i = 0; i < BREAK_NUM; i++ ){
			world.removeObject( mBreakFireObject3ds[i] );
			world.removeObject( mBreakLiehenObject3ds[i] );
		}
		world.removeObject(mObjectWarning);
		mBreakFireObject3ds = null;
		mBreakLiehenObject3ds = null;
		mObjectWarning = null;
		
		for (int i = 0; i < mExplosives.size(); i++) {
			mExplosives.get(i).onDestroy();
		}
		mExplosives.clear();
		mExplosives = null;
	}
}
