/*
 * Implements the accelerator buff on top of Buff_v2. The static create factory turns matching
 * BuffData into an instance. For the player, onStart attaches exhaust particles, plays a sound and
 * requests a speed-up animation. Each tick, update rescales the player's movement acceleration by
 * speed band, and onStop fades the particles and resets acceleration to its origin value. Entities
 * that are not the player get no effects and, because mOwner stays null for them, no acceleration
 * change in update.
 */
package com.mz.racing.play.buff;

import com.mz.jpctl.audio.SoundPlayer;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.ComMove;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.entity.GameEntity;
import com.mz.jpctl.resource.NitrogenShader;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.ShaderManager;
import com.mz.racing.play.ParticleSystem;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.components.ComEffect;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.RuntimeGameInfo;
import com.mz.racing.play.particle.Particle;
import com.mz.res.cn.R;
import com.threed.jpct.Object3D;

import java.util.ArrayList;

/**
 * 加速器，体现在提高移动组件中的加速度的大小
 */
public class Accelerator extends Buff_v2{
    /**
     * Filled in onStart; onStop switches their looping off and empties the list.
     */
    private ArrayList<Particle> mParticles = new ArrayList<Particle>();
    /**
     * Set only when the entity is the player; update skips all work while this is null.
     */
    private GameEntity mOwner = null;
    
    protected Accelerator(AcceleratorData data){
        super(data);
    }
    
    /**
     * Returns null when the data's type tag is not EACCELERATOR; otherwise the cast assumes data
     * of that type is an AcceleratorData.
     */
    static IBuff create(BuffData data){
        Accelerator buff = null;
        if(sGetType() == data.getBuffType()){
            buff = new Accelerator((AcceleratorData) data);
        }
        return buff;
    }
    
    public static IComBuff.EBuffType sGetType(){
        return IComBuff.EBuffType.EACCELERATOR;
    }
    
    @Override
    public IComBuff.EBuffType getType() {
        /** 实际运行时的类型 */
        return sGetType();
    }

    @Override
    public void onAppend(BuffData data) {
        /** do nothing*/        
    }

    @Override
    public void onStart(GameEntity who) {
        if(who.isPlayer()){
            mOwner = who;            
            //如果是玩家，才需要特效表现信息
            ComEffect comEffect = (ComEffect) who.getComponent(Component.ComponentType.EFFECT);
            ComModel3D com3D = (ComModel3D) who.getComponent(Component.ComponentType.MODEL3D);
            
            // The speed-up effect flag is raised only for a buff; an accelerator whose multiplier
            // is zero or negative shows nothing here.
            if(mData.isBuff()){
                comEffect.showSpeedUpEffect = 1;
            }
          //根据车型确定喷口位置
            RuntimeGameInfo.getInstance();
			// The pipe list comes from the player's equipped car index, and one set of particles
			// is attached per pipe.
			int carindex = RuntimeGameInfo.getInstance().getPlayerData()
					.getEquipCarInfo().getCarIndex();
			CarAttribute.Pipe[] pipes = RuntimeGameInfo.getCarData()
					.getPipe(carindex);
            
            // Everything inside runs once per pipe: with two pipes the sound plays twice and, for
            // a pickup, two invincible particles are added.
            for(CarAttribute.Pipe pipe :pipes){
                
                if(mData.isBuff()){
                    // A pickup-triggered boost gets the invincible particle plus the blue nitrogen
                    // particle; a normal release gets the plain nitrogen particle and resets the
                    // nitrogen shader.
                    Particle p;
                    //如果加速效果由拾取道具触发，显示无敌效果
                    if(((AcceleratorData)mData).isReleaseByPickup()){
                        //无敌的粒子效果
                        p = ParticleSystem.getInstance().addParticle(com3D.getObject3d(), "invincible");
                        p.setLoop(true);
                        mParticles.add(p);
                        
                        //氮气的粒子效果   
                        p = addNitrogenParticle(com3D.getObject3d(), "nitrogen_blue",pipe.boneName);
                        mParticles.add(p);
                    }else{
                        //氮气的粒子效果      
                        p = addNitrogenParticle(com3D.getObject3d(), "nitrogen",pipe.boneName);
                        
                        //初始化氮气shader
                        ShaderManager shaderManager = ShaderManager.getInstance();
                        NitrogenShader shader = (NitrogenShader)shaderManager.getShader(Res.SHADER_TYPE.NITROGEN,true);
                        shader.reset();
                        mParticles.add(p);
                    }
                    SoundPlayer.getSingleton().playSound(R.raw.voice_accelerate);
                    // p is the last particle added for this pipe; the speed-up animation is
                    // requested only when p exists and the entity has an animation controller.
                    if(p != null){
                        ComAnimationController ac  = (ComAnimationController) who.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
                        if(ac != null){
                            ac.setNextHigherPriorityState(ComAnimationController.EMotoState.ESPEEDUP);
                        }
                    }
                }
            }
            
            
        }
    }

    /**
     * Attaches a looping particle from the named config to the model and binds it to the given
     * bone, which callers take from the car's pipe data.
     */
    protected Particle addNitrogenParticle(Object3D obj3d,String configName,String skeletonName) {
        Particle p = ParticleSystem.getInstance().addParticle(obj3d, configName);
        p.setLoop(true);
        p.setSkeletonReference(skeletonName);
        return p;
    }

    @Override
    public void onStop(GameEntity who) {
        // The list is created with the object and never set to null, so this block runs on every
        // stop.
        if(mParticles != null){
            for(int i = 0; i< mParticles.size(); ++i){
                Particle p = mParticles.get(i);
                // Particles are not removed from the particle system here; only their looping is
                // switched off before the list is cleared.
                p.setLoop(false);
            }
            mParticles.clear();
            ComMove comMove = (ComMove)who.getComponent(Component.ComponentType.MOVE);
            // Resets acceleration for any entity, including non-players whose acceleration this
            // buff never changed.
            comMove.setAcc(comMove.getOriginAcc());//还原加速度
            ComAnimationController ac  = (ComAnimationController) who.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
            if(ac != null){
                ac.setNextHigherPriorityState(ComAnimationController.EMotoState.ESPEEDUPEND);
            }

        }
    }
    
    public AcceleratorData getProperty() {
        return ((AcceleratorData)mData);
    }
    
    @Override
    public void update(long delta) {
        super.update(delta);
        /** 75%的速度之前，3倍加速度，75-125%之间1.5倍加速度，125%之后，1.2倍加速度*/
        if(mOwner != null){
            ComMove move = (ComMove) mOwner.getComponent(Component.ComponentType.MOVE);
            if(move.getCurrentSpeed() <= move.getOriginMaxSpeed()/4*3){
                move.setAcc(move.getAcc() * 3.0f);
            }
            else if(move.getCurrentSpeed() <= move.getOriginMaxSpeed()/4*5){
                move.setAcc(move.getAcc() * 1.5f);
            }
            else{
                move.setAcc(move.getAcc() * 1.2f);
            }
        }
    }

    @Override
    public boolean isBuff() {
        // Delegates to the data, where a buff means a multiplier above zero.
        return mData.isBuff();
    }

    @Override
    public boolean isDebuff() {
        return mData.isDebuff();
    }
}
