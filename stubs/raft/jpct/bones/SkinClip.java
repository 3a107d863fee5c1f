/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): a named mesh animation clip of a given length. */
package raft.jpct.bones;

public class SkinClip {

	private final String mName;
	private final float mTime;

	SkinClip(String name, float time) {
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
