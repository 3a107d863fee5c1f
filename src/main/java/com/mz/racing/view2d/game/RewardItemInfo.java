/*
 * Holds one reward entry: an index, a name, a power score, a probability, a display count and a
 * drawable resource id. The constructor sets all six, and each can be replaced later through its
 * setter. No value is checked or derived, and getItemResouceName returns the integer texture id
 * rather than a name string.
 */
package com.mz.racing.view2d.game;

public class RewardItemInfo {
    private int mIndex;//奖励物品索引
    private String mName;//奖励物品名称
    private int mPower;//奖励分数
    private double mProbability;//奖励的概率
    private int mNumber;//显示的数量
    private int mItemTextureId;//指定显示的资源ID
    
    /**
     * The arguments do not follow field order: number comes before probability, and the texture id
     * comes before the name, so callers must pass them in exactly this sequence.
     */
    public RewardItemInfo(int index,int power,int number, double probability,int textureNameId, String Name){
        mIndex = index;//将索引值赋值给索引
        mPower = power;//将成就点数赋值给此变量
        
        mNumber = number;
        mProbability = probability;//将设置的概率赋值给此变量
        
        mItemTextureId = textureNameId;
        
        mName = Name;
    }
    
    public void setIndex(int index){
        mIndex = index;
    }
    
    public void setName(String name){
        mName = name;
    }
    
    public void setPower(int power){
        mPower = power;
        
    }
    
    public void setProbability(double probability){
        mProbability = probability;
        
    }
    
    public void setNumber(int number){
        mNumber = number;
        
    }
    
    /**
     * The same value given as textureNameId in the constructor.
     */
    public void setItemTextureId(int textureId){
        mItemTextureId = textureId;
        
    }
    
    public int getNumber(){
        return mNumber;
    }
    
    /**
     * Returns mItemTextureId, the int that setItemTextureId and the constructor's textureNameId
     * write, not a resource name.
     */
    public int getItemResouceName(){
        return mItemTextureId;
    }
    
    public int getIndex(){
        return mIndex;
    }
    
    public String getName(){
        return mName;
    }
    
    public int getPower(){
        return mPower;
    }
    
    public double getProbability(){
        return mProbability;
    }
}
