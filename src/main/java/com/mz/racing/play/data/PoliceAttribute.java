/*
 * Extends the civilian car attributes with what a police car needs: tires, a suppress radius,
 * several timings and health, plus a separate NPC model and texture. fillToLoading queues its
 * model, texture and tire resources with the shared ResourcePool.
 */
package com.mz.racing.play.data;

import com.mz.racing.util.ResourcePool;

public class PoliceAttribute extends CivilianAttribute {
    private CarAttribute.Tire [] mTires;
    private float mSuppressRadius;
    private long mTimeOfStickNeckOut;
    private long mTimeOfBeginningSecurity;
    private long mActingDuration;
    private long mSuppressDuration;
    private long mEscapeDuration;
    private int mHealth;
    private String mNpcModel;
    private String mNpcTexture;
    
    /**
     * The NPC model and texture are not constructor arguments. They stay null until setNpcModel
     * and setNpcTexture are called.
     */
    public PoliceAttribute(String key,
                           String model,
                           String texture,
                           CarAttribute.Tire[] tires,
                           float acc,
                           float speed,
                           float suppressRadius,
                           long stickNeckOutTime, 
                           long securityTime, 
                           long actingDuration,
                           long suppressduration,
                           long escapeDuration,
                           int health) {
        super(key, model, texture, acc, speed);
        mTires = tires;
        mSuppressRadius = suppressRadius;
        mTimeOfStickNeckOut = stickNeckOutTime;
        mTimeOfBeginningSecurity = securityTime;
        mActingDuration = actingDuration;
        mSuppressDuration = suppressduration;
        mEscapeDuration = escapeDuration;
        mHealth = health;
    }
    
    public String getNpcModel() {
        return mNpcModel;
    }
    
    public void setNpcModel(String model) {
        this.mNpcModel = model;
    }
    
    public String getNpcTexture() {
        return mNpcTexture;
    }
    
    public void setNpcTexture(String texture) {
        mNpcTexture = texture;
    }
    
    public long getMaxStickingNeckOutTime() {
        return mTimeOfStickNeckOut;
    }
    
    public long getSecurityTime() {
        return mTimeOfBeginningSecurity;
    }
    
    public CarAttribute.Tire[] getTires() {
        return mTires;
    }
    
    public float getSuppressRadius() {
        return mSuppressRadius;
    }
    
    /**
     * Returns the acting duration, not the suppress or escape duration.
     */
    public long getDuration() {
        return mActingDuration;
    }
    
    public long getSuppressDuration() {
        return mSuppressDuration;
    }
    
    public long getEscapeDuration() {
        return mEscapeDuration;
    }
    
    public int getHealth() {
        return mHealth;
    }
    
    /**
     * Does nothing for a null argument. Models are queued with 3 and textures with 1, the same
     * numbers for the car entries and the NPC entries, and tire models are queued with 2.
     */
    public static void fillToLoading(PoliceAttribute policeAttribute) {
        
        if(policeAttribute == null)
            return;
        
        ResourcePool resPool = ResourcePool.getInstance();
        
        resPool.addToLoading(policeAttribute.getModel(), 3);
        resPool.addToLoading(policeAttribute.getTexture(), 1);
        
        resPool.addToLoading(policeAttribute.getNpcModel(), 3);
        resPool.addToLoading(policeAttribute.getNpcTexture(), 1);
        
        // Reads the private field rather than calling getTires. Each non-null tire adds its tire
        // model, and null entries are skipped.
        CarAttribute.Tire [] tires = policeAttribute.mTires;
        
        for(CarAttribute.Tire tire : tires) {
            if(tire != null)
                resPool.addToLoading(tire.tireModel, 2);
        }
    }
}
