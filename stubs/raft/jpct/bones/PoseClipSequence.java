/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): the skeleton animation clips of a model, played one after another. */
package raft.jpct.bones;

public class PoseClipSequence {

	private final PoseClip[] mClips;

	PoseClipSequence(PoseClip[] clips) {
		mClips = clips;
	}

	public int getSize() {
		return mClips.length;
	}

	public PoseClip getClip(int index) {
		return mClips[index];
	}

	/** Length of all clips together, in seconds. */
	public float getTime() {
		float time = 0;
		for (PoseClip clip : mClips) {
			time += clip.getTime();
		}
		return time;
	}
}
