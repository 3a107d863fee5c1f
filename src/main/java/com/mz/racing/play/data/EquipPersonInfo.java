/*
 * Holds the index of the equipped character and lets it be changed later. It is Serializable so it
 * can travel inside PlayerData through Java serialization.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

public class EquipPersonInfo implements Serializable{
    private int personIndex;

    public EquipPersonInfo(int personIndex) {
        super();
        this.personIndex = personIndex;
    }
    /**
     * @return 返回 personIndex。
     */
    public int getPersonIndex() {
        return personIndex;
    }
    /**
     * @param personIndex 要设置的 personIndex。
     */
    public void setPersonIndex(int personIndex) {
        this.personIndex = personIndex;
    }
    
    
}
