/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): the mesh animation clips of a model, played one after another. */
package raft.jpct.bones;

public class SkinClipSequence {

	private final SkinClip[] mClips;

	SkinClipSequence(SkinClip[] clips) {
		mClips = clips;
	}

	public int getSize() {
		return mClips.length;
	}

	public SkinClip getClip(int index) {
		return mClips[index];
	}

	/** Length of all clips together, in seconds. */
	public float getTime() {
		float time = 0;
		for (SkinClip clip : mClips) {
			time += clip.getTime();
		}
		return time;
	}
}
