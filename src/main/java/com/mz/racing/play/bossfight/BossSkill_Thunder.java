/*
 * Drives a boss attack that, after a charge-up delay, launches lightning strikes one after another
 * ahead of the boss at random lateral positions. Each strike moves with the boss and ends when it
 * passes behind the camera or touches a car. onUpdate moves the inherited status from TARGETING
 * through FIRING to COOL_DOWN, then back through onReset, and starts strikes from a fixed pool of
 * Thunder objects built in onInit. Each Thunder owns two cloned world objects, a light and a wave,
 * whose textures it cycles on timers. Two looping particles tied to bones on the boss model are
 * started by use and released when firing ends, on reset or on destroy.
 */
package com.mz.racing.play.bossfight;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.Res;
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

public class BossSkill_Thunder extends BossSkillLaunchBase {

	protected BossSkeleton mBossSkeleton;
	protected BossSkeleton mBossSkeletonWing;
	protected Object3D mBossWithSkeleton;
	/**
	 * Bone names looked up on the boss model in onInit; the particles started by showParticle
	 * attach to these bones.
	 */
	protected static final String SKELETON_NAME_JUNENG = "pao_jt";
	protected static final String SKELETON_NAME_JUNENG_LIGHT = "light_jt";
	
	/**
	 * Distance passed to isHitAnyCar for every strike, set once in onInit to 2000.
	 */
	private float mCollision;
	/**
	 * Milliseconds spent firing since use; while it is below the inherited mFireTime, new strikes
	 * keep starting.
	 */
	protected float mCurrent;
	protected final float FOLLOW_BOSS_PERCENT = 0.6f;
	protected final long TARGET_TIME = 1600;
	protected final int NUM_THUNDER = 8;
	protected final long THUNDER_SHOW_TIME = 300;
	protected final long CHANGE_TEXTURE_LIGHT = 100;
	protected final long CHANGE_TEXTURE_WAVE = 50;
	protected final String LIGHT_OBJECT = "boss_light";
	protected final String WAVE_OBJECT = "boss_wave";
	/**
	 * Frame names cycled by changeTexture, whose indices wrap at the list size, so there are two
	 * light frames and five wave frames.
	 */
	protected ArrayList<String> mLightTexture = new ArrayList<String>();
	protected ArrayList<String> mWaveTexture = new ArrayList<String>();
	/**
	 * Pool filled in onInit; a strike is reused only once it is back in NONE.
	 */
	protected ArrayList<Thunder> mThunders = new ArrayList<Thunder>();
	protected ArrayList<Particle> mParticles = new ArrayList<Particle>();
	
	public BossSkill_Thunder () {
	}

	@Override
	public void onInit(RaceData racedata) {
		super.onInit(racedata);
		mLightTexture.add("boss_light01");
		mLightTexture.add("boss_light02");
		mWaveTexture.add("boss_wave01");
		mWaveTexture.add("boss_wave02");
		mWaveTexture.add("boss_wave03");
		mWaveTexture.add("boss_wave04");
		mWaveTexture.add("boss_wave05");
		
		World world = GameInterface.getInstance().getRace().getGameContext().getWorld();
		// The pool size caps how many strikes run at once: if all eight are in progress when one
		// is due, the start loop finds none free and that cycle starts nothing.
		for (int i = 0; i < NUM_THUNDER; i++) {
			Thunder th = new Thunder(world);
			th.reset();
			mThunders.add(th);
		}
		mCollision = 2000;
		
		// skeletons the charge particles attach to
		mBossWithSkeleton =  mBossAi.getBossModel().getObject3d();
		mBossSkeleton = new BossSkeleton();
		getSkeleton(mBossSkeleton, mBossWithSkeleton, SKELETON_NAME_JUNENG);
		mBossSkeletonWing = new BossSkeleton();
		getSkeleton(mBossSkeletonWing, mBossWithSkeleton, SKELETON_NAME_JUNENG_LIGHT);
		
	}
	
	@Override
	public void onUpdate(long delta) {
		if (mStatus == STATUS.NONE) return;
		if (mStatus == STATUS.TARGETING) {
			mTime += delta;
			// With TARGET_TIME at 1600, the first strike starts on the first frame where the
			// charge time reaches 1600 ms; mTime then restarts at zero to time the gap between
			// strikes.
			if (mTime >= TARGET_TIME) {
				// ready for launch
				mStatus = STATUS.FIRING;
				mTime = 0;
				// start first thunder
				for (int i = 0; i < mThunders.size(); i++) {
					if (mThunders.get(i).canStart()) {
						// Any non-negative argument starts a strike; the value only selects the
						// branch in reset(long).
						mThunders.get(i).reset(1);
						break;
					}
				}
			}
		} else if (mStatus == STATUS.FIRING) {
			mCurrent += delta;
			if (mCurrent < mFireTime){
				// fire time still not timeout, update start time
				mTime += delta;
				// Subtracting instead of zeroing keeps the overshoot, e.g. 320 becomes 20, so
				// strikes stay on a 300 ms rhythm despite uneven frame times.
				if (mTime > THUNDER_SHOW_TIME) {
					mTime -= THUNDER_SHOW_TIME;
					// start new thunder
					for (int i = 0; i < mThunders.size(); i++) {
						if (mThunders.get(i).canStart()) {
							mThunders.get(i).reset(delta);
							break;
						}
					}
				}
			}
			// update all thunders
			boolean stillHasThunder = false;
			// Every strike updates each frame, even after mFireTime has run out, so strikes
			// already started finish their course.
			for (int i = 0; i < mThunders.size(); i++) {
				mThunders.get(i).update(delta);
				if (mThunders.get(i).isInProgress()) {
					stillHasThunder = true;
				}
			}
			// The skill only enters cool-down once mFireTime has run out and every strike has
			// left or hit something.
			if (!stillHasThunder && mCurrent >= mFireTime) {
				// all thunder is finished
				closeParticle();
				mStatus = STATUS.COOL_DOWN;
				mTime = 0;
			}
		} else if (mStatus == STATUS.COOL_DOWN) {
			mTime += delta;
			if(mTime > mCoolDownTime) {
				onReset();
			}
		}
	}
	
	/**
	 * One lightning strike with its own NONE, TARGETING and FIRING state, position and texture
	 * timers; it reads the enclosing skill's boss AI, frame lists and collision distance.
	 */
	class Thunder {
		protected SimpleVector mBombPosVector = new SimpleVector();
		protected STATUS mOneThunder = STATUS.NONE;
		protected Object3D mWarningObject3d;
		protected Object3D mThunderObject3d;
		
		public Thunder(World world) {
			mWarningObject3d = Util3D.clone(Res.object3d.get(WAVE_OBJECT), true, false);
			mThunderObject3d = Util3D.clone(Res.object3d.get(LIGHT_OBJECT), true, false);
			
			//.使用本地法线
			mThunderObject3d.rotateAxis(mThunderObject3d.getYAxis(Util.msGlobalVec_0), (float)Math.PI);
			
			world.addObject(mThunderObject3d);
			world.addObject(mWarningObject3d);
			mThunderObject3d.setVisibility(false);
			mWarningObject3d.setVisibility(false);
			// Both objects start hidden and additively blended; reset and changeTexture make them
			// visible.
			mWarningObject3d.setTransparency(256);
			mThunderObject3d.setTransparency(256);
			mWarningObject3d.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			mThunderObject3d.setTransparencyMode(Object3D.TRANSPARENCY_MODE_ADD);
			
			mOneThunder = STATUS.NONE;
		}
		
		public void update(long delta) {
			if (mOneThunder == STATUS.NONE)
				return;
			
			// update position
			mBombPosVector.z += mBossAi.getBossMoveDistanceZ() * FOLLOW_BOSS_PERCENT;
			mThunderObject3d.setScale(2.0f);
			// TARGETING lasts for a single update: the update(0) call in reset moves the strike to
			// FIRING and places its objects.
			if (mOneThunder == STATUS.TARGETING) {
				mOneThunder = STATUS.FIRING;
				changeTexture(delta);
			} else if (mOneThunder == STATUS.FIRING) {
				changeTexture(delta);
				// Once the strike's z is below the camera's z, it is behind the view and goes back
				// to the pool.
				if (mBombPosVector.z < mBossAi.getCachedCameraPos().z) {
					// thunder exit
					reset();
				} 
			}
			
			// The hit test runs in both states, so a strike can end on the same frame it starts.
			GameEntity hit = isHitAnyCar(mBombPosVector, mCollision);
			if (hit != null) {
				// reset thunder
				reset();
			}
		}
		
		/**
		 * Animation state for each strike, zeroed by reset(long) when a strike starts.
		 */
		private int mLightNum;
		private int mWaveNum;
		private float mLightChangeCurrent;
		private float mWaveChangeCurrent;
		
		private void changeTexture(long delta) {
			// update texture infomation
			mLightChangeCurrent += delta;
			// The light frame advances once more than 100 ms have built up; the wave object first
			// becomes visible when the light frames wrap, after one full light cycle.
			if (mLightChangeCurrent > 100) {
				mLightChangeCurrent = 0;
				mLightNum++;
				if (mLightNum >= mLightTexture.size()) {
					mLightNum = 0;
					mWarningObject3d.setVisibility(true);
				}
			}
			
			mWaveChangeCurrent += delta;
			// The wave frame advances once more than 50 ms have built up and wraps across the five
			// wave frames.
			if (mWaveChangeCurrent > 50) {
				mWaveChangeCurrent = 0;
				mWaveNum++;
				if (mWaveNum >= mWaveTexture.size()) {
					mWaveNum = 0;
				}
			}
			
			mThunderObject3d.setTexture(mLightTexture.get(mLightNum));
			// Both objects are placed again each frame because the strike position moves with the
			// boss.
			mThunderObject3d.clearTranslation();
			mThunderObject3d.translate(mBombPosVector);
			mWarningObject3d.clearTranslation();
			mWarningObject3d.translate(mBombPosVector);
			mWarningObject3d.setTexture(mWaveTexture.get(mWaveNum));
		}
		
		/**
		 * The objects are null afterwards, so this strike must not be updated or reset again.
		 */
		public void destroy(World world) {
			world.removeObject(mThunderObject3d);
			world.removeObject(mWarningObject3d);
			mThunderObject3d= null;
			mWarningObject3d = null;
		}
		
		public void reset() {
			reset(-1);
		}
		
		/**
		 * A negative delta hides the strike and returns it to NONE; any other value starts it.
		 */
		public void reset(long delta) {
			if (delta < 0) {
				mThunderObject3d.setVisibility(false);
				mWarningObject3d.setVisibility(false);
				mOneThunder = STATUS.NONE;
			} else {
				// randomize the thunder position
				mOneThunder = STATUS.TARGETING;
				// The strike starts at the boss position with y pinned to 1 and z moved back by
				// the boss model's length.
				mBombPosVector.set(mBossAi.mBossModel.position(Util.msGlobalVec_0));// reuse vector 
				mBombPosVector.y = 1;
				// random lateral offset across the track
				mBombPosVector.x = 550 * (-0.48f + MathUtils.random() * 0.96f);
				mBombPosVector.z-= mBossAi.getBossModel().lengthZ;
				
				mThunderObject3d.setVisibility(true);
				mWarningObject3d.setVisibility(false);
				mThunderObject3d.setScale(2.0f);
				mWarningObject3d.setScale(1.0f);
				mLightNum = 0;
				mWaveNum = 0;
				mLightChangeCurrent = 0;
				mWaveChangeCurrent = 0;
				// Applies the first frame at once so the objects are placed and textured before
				// the next update.
				update(0);
			}
		}
		
		public boolean canStart() {
			return !isInProgress();
		}
		
		public boolean isInProgress() {
			return mOneThunder != STATUS.NONE;
		}
		
	}

	@Override
	public void use() {
		super.use();
		// Zeroed so that each use gets a full mFireTime of new strikes.
		mCurrent = 0;
		showParticle();
	}
	
	protected void showParticle () {
		// add particle
		Particle p1 = ParticleSystem.getInstance().addParticle(mBossWithSkeleton, "boss_juneng_blue");
		p1.setSkeletonReference(mBossSkeleton.mBossSkeleton, mBossSkeleton.mBossSkeletonId);
		p1.setLoop(true);

		Particle p2 = ParticleSystem.getInstance().addParticle(mBossWithSkeleton, "boss_juneng_wing");
		p2.setSkeletonReference(mBossSkeletonWing.mBossSkeleton, mBossSkeletonWing.mBossSkeletonId);
		p2.setLoop(true);
		mParticles.add(p2);
		mParticles.add(p1);
	}

	/**
	 * Only turns off looping and drops the references; the list stays usable for the next
	 * showParticle.
	 */
	protected void closeParticle() {
		for (Particle p : mParticles) {
			p.setLoop(false);
		}
		mParticles.clear();
	}
	
	/**
	 * The list is null afterwards, so showParticle and closeParticle must not run on this skill
	 * again.
	 */
	protected void destroyParticle() {
		for (Particle p : mParticles) {
			p.setLoop(false);
		}
		mParticles.clear();
		mParticles = null;
	}

	@Override
	public void onReset() {
		super.onReset();
		mCurrent = 0;
		for (int i = 0; i < mThunders.size(); i++) {
			mThunders.get(i).reset();
		}
		closeParticle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		World world = GameInterface.getInstance().getRace().getGameContext()
				.getWorld();
		for (int i = 0; i < mThunders.size(); i++) {
			mThunders.get(i).destroy(world);
		}
		mThunders.clear();
		mThunders = null;
		destroyParticle();
	}

}
