/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): a named animation clip of a given length, held both as a mesh clip (SkinClipSequence) and as a skeleton clip (PoseClipSequence). */
package raft.jpct.bones;

public class Clip {

	private final String mName;
	private final float mTime;

	Clip(String name, float time) {
		mName = name;
		mTime = time;
	}

	public String getName() {
		return mName;
	}

	/** Length in seconds. */
	public float getTime() {
		return mTime;
	}
}
