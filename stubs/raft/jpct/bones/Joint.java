/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): a named joint of a skeleton. */
package raft.jpct.bones;

public class Joint {

	/** Position in the skeleton, also the index of its matrix in a SkeletonPose. */
	public final int index;
	private final String mName;

	Joint(int index, String name) {
		this.index = index;
		mName = name;
	}

	public int getIndex() {
		return index;
	}

	public String getName() {
		return mName;
	}
}
