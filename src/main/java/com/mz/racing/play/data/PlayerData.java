/*
 * Collects what the player brings to a race: the equipped car, items, character, skill tree and an
 * extra integer attribute. It is Java-serialized inside GameData, so each field it holds is
 * written with it. The constructor installs defaults and the setters replace them, while each
 * object getter asserts its field is not null before returning it.
 */
package com.mz.racing.play.data;

import com.mz.jpctl.debug.Debug;
import com.mz.racing.play.normalrace.SkillTree;

import java.io.Serializable;

public class PlayerData implements Serializable{
    private static final long serialVersionUID = 1L;
    
    private EquipCarInfo mEquipCarInfo;
    private EquipItemInfo mEquipItemInfo; 
    private EquipPersonInfo mEquipPersonInfo;
    private SkillTree mSkillTree;
    
    private int spacialattr;

    /**
     * The defaults are no items, car 0 not enhanced, character 0 and a fresh skill tree.
     * GameData.create replaces the car, character and skill tree.
     */
    public PlayerData() {
        mEquipItemInfo = new EquipItemInfo();
        mEquipCarInfo = new EquipCarInfo(0, false);
        mEquipPersonInfo = new EquipPersonInfo(0);
        mSkillTree = new SkillTree();
    }

    /**
     * @return the equipCarInfo
     */
    public EquipCarInfo getEquipCarInfo() {
        Debug.assertNotNull(mEquipCarInfo);
        
        return mEquipCarInfo;
    }
    
    /**
     * @return the equipItemInfo
     */
    public EquipItemInfo getEquipItemInfo() {
        Debug.assertNotNull(mEquipItemInfo);
        
        return mEquipItemInfo;
    }

    /**
     * @return the equipPersonInfo
     */
    public EquipPersonInfo getEquipPersonInfo() {
        Debug.assertNotNull(mEquipPersonInfo);
        return mEquipPersonInfo;
    }

    /**
     * @return the skillTree
     */
    public SkillTree getSkillTree() {
        Debug.assertNotNull(mSkillTree);
        return mSkillTree;
    }

    /**
     * @param equipCarInfo the equipCarInfo to set
     */
    public void setEquipCarInfo(EquipCarInfo equipCarInfo) {
        // The setters store the given object as is, without checking for null.
        this.mEquipCarInfo = equipCarInfo;
    }
    
    /**
     * @param equipPersonInfo the equipPersonInfo to set
     */
    public void setEquipPersonInfo(EquipPersonInfo equipPersonInfo) {
        this.mEquipPersonInfo = equipPersonInfo;
    }

    /**
     * @param equipItemInfo the equipItemInfo to set
     */
    public void setEquipItemInfo(EquipItemInfo equipItemInfo) {
        this.mEquipItemInfo = equipItemInfo;
    }

    /**
     * @param skillTree the skillTree to set
     */
    public void setSkillTree(SkillTree skillTree) {
        this.mSkillTree = skillTree;
    }

    /**
     * @return 返回 spacialattr。
     */
    public int getSpacialattr() {
        return spacialattr;
    }

    /**
     * @param spacialattr 要设置的 spacialattr。
     */
    public void setSpacialattr(int spacialattr) {
        this.spacialattr = spacialattr;
    }
    
    
}
