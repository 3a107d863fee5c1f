/*
 * A serializable pair of a skill index and whether that skill is enhanced.
 */
package com.mz.racing.play.data;

import java.io.Serializable;

public class SkillInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public int index;
    public boolean isEnhanced;
}
