/*
 * Stand-in for the Bones skeletal animation library for jPCT (not served by any registry): reads
 * a placeholder .bones file, UTF-8 text: the first non-empty line "box <sizeX> <sizeY> <sizeZ>"
 * gives the shape (see com.threed.jpct.Loader); further lines "joint <name> <parentIndex>"
 * (-1 for the root) give the skeleton's joints in order, and "clip <name> <frames>" the
 * animation clips (30 frames a second), each both a mesh and a skeleton clip.
 */
package raft.jpct.bones;

import com.threed.jpct.Loader;
import com.threed.jpct.Object3D;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class BonesIO {

	private static final float FRAMES_PER_SECOND = 30f;

	private BonesIO() {
	}

	/** One object with its skeleton and clips; the stream stays open. */
	public static AnimatedGroup loadGroup(InputStream in) throws IOException, ClassNotFoundException {
		String text = Loader.loadTextFile(in);
		Object3D shape = Loader.loadSerializedObject(new ByteArrayInputStream(text.getBytes("UTF-8")));
		ArrayList<Joint> joints = new ArrayList<Joint>();
		ArrayList<Clip> clips = new ArrayList<Clip>();
		for (String line : text.split("\n")) {
			String[] f = line.trim().split("\\s+");
			if (f.length == 3 && f[0].equals("joint")) {
				joints.add(new Joint(joints.size(), f[1]));
			} else if (f.length == 3 && f[0].equals("clip")) {
				clips.add(new Clip(f[1], Float.parseFloat(f[2]) / FRAMES_PER_SECOND));
			}
		}
		Skeleton skeleton = new Skeleton(joints.toArray(new Joint[joints.size()]));
		Clip[] clipArray = clips.toArray(new Clip[clips.size()]);
		return new AnimatedGroup(new Animated3D(shape, skeleton, new SkinClipSequence(clipArray),
				new PoseClipSequence(clipArray)));
	}
}
