/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): the joints of a model. */
package raft.jpct.bones;

public class Skeleton {

	private final Joint[] mJoints;

	Skeleton(Joint[] joints) {
		mJoints = joints;
	}

	public int getNumberOfJoints() {
		return mJoints.length;
	}

	public Joint getJoint(int index) {
		return mJoints[index];
	}

	/** null if no joint has that name. */
	public Joint findJointByName(String name) {
		for (Joint joint : mJoints) {
			if (joint.getName().equals(name)) {
				return joint;
			}
		}
		return null;
	}
}
