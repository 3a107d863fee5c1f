/*
 * Component holding a SkillTree set from outside. getSkillLV delegates to it, so setSkillTree must
 * come before any level lookup.
 */
package com.mz.racing.play.components;

import com.mz.jpctl.entity.Component;
import com.mz.racing.play.normalrace.SkillTree;

public class ComSkill extends Component {

	private SkillTree mSkillTree;

	public int getSkillLV(int type) {
		return mSkillTree.getSkillLV(type);
	}

	public SkillTree getSkillTree() {
		return mSkillTree;
	}

	@Override
	public ComponentType getType() {
		return ComponentType.SKILL;
	}

	public void setSkillTree(SkillTree skills) {
		this.mSkillTree = skills;
	}

}
