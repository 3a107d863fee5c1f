/* Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): the mesh animation clips of a model, played one after another. */
package raft.jpct.bones;

public class SkinClipSequence extends ClipSequence {

	SkinClipSequence(Clip[] clips) {
		super(clips);
	}
}
