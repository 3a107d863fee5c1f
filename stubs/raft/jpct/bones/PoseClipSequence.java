/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): the skeleton animation clips of a model, played one after another. */
package raft.jpct.bones;

public class PoseClipSequence extends ClipSequence {

	PoseClipSequence(Clip[] clips) {
		super(clips);
	}
}
