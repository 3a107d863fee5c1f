/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): the animation clips of a model, played one after another; the base of SkinClipSequence and PoseClipSequence. */
package raft.jpct.bones;

abstract class ClipSequence {

	private final Clip[] mClips;

	ClipSequence(Clip[] clips) {
		mClips = clips;
	}

	public int getSize() {
		return mClips.length;
	}

	public Clip getClip(int index) {
		return mClips[index];
	}

	/** Length of all clips together, in seconds. */
	public float getTime() {
		float time = 0;
		for (Clip clip : mClips) {
			time += clip.getTime();
		}
		return time;
	}
}
