/*
 * Attaches equipment models ("mounts") to skeleton joints of a vehicle model or a rider model, and
 * keeps track of the attached clones so they can be removed later. Mount definitions are read from
 * an XML asset into a map keyed by mount key, and the current equipment list picks which
 * definitions apply. The two renderer-based add methods request asynchronous loading; when loading
 * finishes, each model is cloned, stored in modelMap under its model name and bound to its joint.
 * The ComModel3D path clones models that are already loaded and registers them on the entity
 * instead.
 */
package com.mz.racing.play;

import android.content.Context;
import android.util.Xml;

import com.mz.jpctl.components.AsyncLoading;
import com.mz.jpctl.components.UI3DRenderer;
import com.mz.jpctl.debug.ZLog;
import com.mz.jpctl.entity.ComModel3D;
import com.mz.jpctl.entity.Component;
import com.mz.jpctl.resource.Res;
import com.mz.jpctl.resource.Resource;
import com.mz.racing.main.GameInterface;
import com.mz.racing.play.components.ComAnimationController;
import com.mz.racing.play.data.CarAttribute;
import com.mz.racing.play.data.EquipItemInfo;
import com.mz.racing.play.data.PersonAttribute;
import com.mz.racing.play.item.EItemType;
import com.mz.racing.util.ResourcePool;
import com.mz.racing.util.Util3D;
import com.mz.racing.view2d.init2d.Mount;
import com.mz.racing.view2d.init2d.PlayerInfo;
import com.mz.racing.view2d.util.Util;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;

/**
 * Lazily created singleton; getInstance creates it on the first call without any locking.
 */
public class MountModelsSystem {
	private static MountModelsSystem instance;
	/**
	 * Last vehicle model passed to a renderer-based add method, stored only once its loading has
	 * finished; resetMotoRotation clears it.
	 */
	private Object3D mMoto;
	
	private MountModelsSystem() {
		
	}
	
	public static MountModelsSystem getInstance() {
		
		if (instance == null) {
			
			instance = new MountModelsSystem();
		}
		
		return instance;
	}
	
	/**
	 * Loads one mount's model asynchronously and, when loading completes, attaches a textured
	 * clone to the named joint of the vehicle (target "moto") or of the rider (any other target).
	 * A null mount is ignored, and so is a mount whose bone is one of three listed joint names.
	 * When bRotateMoto is set, it also computes a yaw angle and stores it in PlayerInfo; the
	 * vehicle itself is not rotated here.
	 */
	public void addMount(final Object3D moto3D, final Object3D person3D, final UI3DRenderer renderer, final Mount mount, final boolean bRotateMoto) {
		
		if (mount != null) {
			
			final String bone = mount.getBone();
			final String target = mount.getTarget();
			
			// The same three bones are skipped by addMounts(ComModel3D...), so these joints never
			// get a separate model from this class.
			if (!(bone.equals("chilun_jt") || bone.equals("jiagu_jt") || bone.equals("penqi_jt"))) {
				
				String model = mount.getModel();
				final Resource.Object3DEntry entry = ResourcePool.getInstance().getObject3dEntry(model);
				
				ResourcePool.getInstance().loadingRequest(entry, new AsyncLoading.OnFinishListener() {
					
					@Override
					public void onFinish(AsyncLoading.Request request) {
						// Works on a clone of the loaded model, not the resource itself, and
						// textures it with the entry's first texture name.
						final Object3D mount = Util3D.clone(Res.object3d.get(entry.mName), true, true);
						mount.setTexture(ResourcePool.getInstance().getTextureEntry(entry.mTexture0).mName);
						// Keyed by model name, so a second mount of the same model replaces the
						// earlier entry, and the earlier clone is taken out of the world here.
						Object3D previous = modelMap.put(entry.mName, mount);
						if (previous != null) {
							renderer.removeObject(previous);
						}
						mount.setVisibility(true);
						
						Object3D d;
						
						if ("moto".equals(target)) {
							
							d = moto3D;
						
						} else {
							
							d = person3D;
						}
						
						// If findJoint yields null, bindToParent does nothing, so the clone stays
						// in modelMap but is never added to the world.
						Joint binded = GameInterface.findJoint((Animated3D) d, bone);
						bindToParent(renderer.getWorld(), binded, (Animated3D) d, mount);
						
						// 使摩托旋转与武器加载方向一致
						
						if (bRotateMoto) {
							
							// All centers are flattened to y = 0 so only horizontal directions
							// count. Worked on the x axis with the vehicle at 0 and the rider at
							// 10: equipment at -5 gives destDir +5 (pointing away from the mount);
							// equipment at 15 lies beyond the rider and gives -5; equipment at 5
							// lies between them and keeps +5.
							SimpleVector cameraDir = SimpleVector.create();
							SimpleVector destDir = SimpleVector.create();
							SimpleVector motoCent = SimpleVector.create();
							SimpleVector heroCent = SimpleVector.create();
							SimpleVector equipmentCent = SimpleVector.create();
							SimpleVector temp0 = SimpleVector.create();
							SimpleVector temp1 = SimpleVector.create();
							
							moto3D.getTransformedCenter(motoCent);
							person3D.getTransformedCenter(heroCent);
							mount.getTransformedCenter(equipmentCent);
							
							motoCent.y = 0;
							heroCent.y = 0;
							equipmentCent.y = 0;
							
							temp0.set(equipmentCent);
							temp0.sub(motoCent);
							temp1.set(heroCent);
							temp1.sub(motoCent);
							
							if (temp0.calcDot(temp1) < 0) {
								
								destDir.set(temp0);
								destDir.scalarMul(-1);
								
							} else {
								
								destDir.set(temp0);
								temp0.set(equipmentCent);
								temp0.sub(heroCent);
								temp1.scalarMul(-1);
								
								if (temp0.calcDot(temp1) < 0) {
									
									destDir.set(temp0);
									destDir.scalarMul(-1);
								}
							}
							
							destDir.y = 0;
							destDir.normalize(destDir);
							renderer.getWorld().getCamera().getDirection(cameraDir);
							cameraDir.y = 0;
							cameraDir.normalize(cameraDir);
							
							// Both vectors are unit length, so acos gives 0 to π and the cross
							// product's y sign sets the direction. Example: destDir (1,0,0) and
							// cameraDir (0,0,1) give cosin 0, angle π/2, cross y of −1, so the
							// final angle is −π/2.
							float cosin = destDir.calcDot(cameraDir);
							temp0 = destDir.calcCross(cameraDir);
							double angle = Math.acos(cosin);
							
							if (temp0.y < 0) {
								
								angle = -angle;
							}
							
							// The vehicle rotation is left to whatever reads these PlayerInfo
							// fields.
							PlayerInfo.getInstance().mMotoBaseRotate = true;
							PlayerInfo.getInstance().mMotoBaseRotateAngle = (float) angle;
						}
						
						mMoto = moto3D;
					}
				});
			}
		}
	}
	
	/**
	 * Batch variant: one loading request covers all models, and the callback handles them in array
	 * order, pairing entries[i] with mounts[i]. Unlike addMount, it skips no bones and computes no
	 * rotation.
	 */
	public void addMounts(Object3D moto3D, Object3D person3D, UI3DRenderer renderer, Mount[] mounts) {
		
		// Final copies let the anonymous listener read the parameters.
		final Mount[] mountsList = mounts;
		final Object3D moto = moto3D;
		final Object3D player = person3D;
		final UI3DRenderer rr = renderer;
		final Resource.Object3DEntry[] entries = new Resource.Object3DEntry[mounts.length];
		
		for (int i = 0; i < entries.length; i++) {
			
			entries[i] = ResourcePool.getInstance().getObject3dEntry(mounts[i].getModel());
		}
		
		ResourcePool.getInstance().loadingRequest(entries, new AsyncLoading.OnFinishListener() {
			
			@Override
			public void onFinish(AsyncLoading.Request request) {
				
				for (int i = 0; i < entries.length; i++) {
					
					Resource.Object3DEntry entry = entries[i];
					final Object3D mount = Util3D.clone(Res.object3d.get(entry.mName), true, true);
					final String bone = mountsList[i].getBone();
					final String target = mountsList[i].getTarget();
					mount.setTexture(ResourcePool.getInstance().getTextureEntry(entry.mTexture0).mName);
					// If two mounts in the same array share a model, the second clone replaces the
					// first in modelMap and the first is removed from the renderer right after
					// being added.
					Object3D previous = modelMap.put(entry.mName, mount);
					if (previous != null) {
						rr.removeObject(previous);
					}
					mount.setVisibility(true);
					
					Object3D d;
					
					if ("moto".equals(target)) {
						
						d = moto;
					
					} else {
						
						d = player;
					}
					
					Joint binded = GameInterface.findJoint((Animated3D) d, bone);
					bindToParent(rr.getWorld(), binded, (Animated3D) d, mount);
					
				}
				
				mMoto = moto;
			}
		});
		
	}
	
	/**
	 * Synchronous path for a game entity: no loading is requested, so each mount model must
	 * already be in Res.object3d. Clones attach to the vehicle for target "moto" and to the rider
	 * for "person"; any other target adds nothing. Clones are registered on the entity, not in
	 * modelMap, so removeMount and clearMount never touch them.
	 */
	public void addMounts(ComModel3D who, CarAttribute carAttri, PersonAttribute personAttri, World world, EquipItemInfo info) {
		
		ArrayList<Mount> mounts = getCurrentMounts(carAttri, info);
		
		if (mounts != null && !mounts.isEmpty()) {
			
			// The rider model is looked up among the entity's extra objects under the person
			// attribute's name.
			Animated3D moto3D = (Animated3D) who.getObject3d();
			Animated3D person3D = (Animated3D) who.getExtraObject3d(personAttri.getName());
			
			for (Mount mount : mounts) {
				
				if (mount != null && !(mount.bone.equals("chilun_jt") || mount.bone.equals("jiagu_jt") || mount.bone.equals("penqi_jt"))) {
					
					final String target = mount.getTarget();
					Object3D mountModel;
					
					if ("moto".equals(target)) {
						
						mountModel = Util3D.clone(Res.object3d.get(mount.getModel()), true, true);
						mountModel.setVisibility(true);
						Joint binded = GameInterface.findJoint(moto3D, mount.getBone());
						bindToParent(world, binded, moto3D, mountModel);
						who.addExtraObject3d(mountModel, mount.getModel());
					}
					
					if ("person".equals(target)) {
						
						mountModel = Util3D.clone(Res.object3d.get(mount.getModel()), true, true);
						Joint binded = GameInterface.findJoint(person3D, mount.getBone());
						mountModel.setVisibility(true);
						bindToParent(world, binded, person3D, mountModel);
						// Each rider mount is registered under the shared MODEL_ON_BODY key, while
						// vehicle mounts use their model name.
						who.addExtraObject3d(mountModel, MODEL_ON_BODY);
						
						Joint handBinder = null;
						
						// viceBone is optional; when it is absent, handBinder stays null and is
						// passed to the controller as null.
						if (mount.viceBone != null && !mount.viceBone.isEmpty()) {
							
							handBinder = GameInterface.findJoint(person3D, mount.viceBone);
						}
						
						// The controller gets both joints only if the entity has one; otherwise
						// the rider mount is still bound.
						ComAnimationController aniCtr = (ComAnimationController) who.getComponent(Component.ComponentType.ANIMATION_CONTROLLER);
						if (aniCtr != null) {
							
							aniCtr.setBinder(handBinder, binded);
						}
					}
				}
			}
		}
	}
	
	public static final String MODEL_ON_HAND = "_hand_";
	/**
	 * Key under which rider-side mounts are registered on the entity.
	 */
	public static final String MODEL_ON_BODY = "_body_";
	
	/**
	 * Adds the mount to the world, parents it to the animated model, copies the parent's origin
	 * and takes its rotation from the joint's global matrix in the current skeleton pose, so the
	 * mount starts aligned with that joint. When the joint is null, nothing happens.
	 * Util.msGlobalVec_0 is a shared vector used as scratch space for getOrigin.
	 */
	protected void bindToParent(World world, Joint binded, Animated3D parent, Object3D mount) {
		
		if (binded != null) {
			
			world.addObject(mount);
			mount.addParent(parent);
			mount.setOrigin(parent.getOrigin(Util.msGlobalVec_0));
			mount.initRotationMatrix(parent.getSkeletonPose().getGlobal(binded.getIndex()));
		}
	}
	
	/**
	 * Returns, in equipment order, the mount definitions for enabled, non-empty slots whose type
	 * has an entry in the car's mountsInfo. Claw equipment is included only when PlayerInfo asks
	 * for the claw to be loaded. The result is never null: a missing mountsInfo or a lack of
	 * matches gives an empty list.
	 */
	public ArrayList<Mount> getCurrentMounts(CarAttribute carAttri, EquipItemInfo info) {
		
		ArrayList<Mount> mounts = new ArrayList<Mount>();
		EquipItemInfo.EquipItem[] equipItems = info.getEquipItems();
		
		for (EquipItemInfo.EquipItem equipItem : equipItems) {
			
			if (equipItem.mEnable && equipItem.mType != EItemType.ENONE && carAttri.mountsInfo != null) {
				
				if (EItemType.ECLAW != equipItem.mType || PlayerInfo.getInstance().mNeedLoadingClaw) {
					
					Mount mount = carAttri.mountsInfo.get(equipItem.mType);
							
					if (mount != null) {
						
						mounts.add(mount);
					}
				}
			}
		}
		
		return mounts;
	}
	
	
	
	public static final String MOUNT_DEFINE_FILE = "record/mount.xml";
	
	/**
	 * Builds a map of mount definitions keyed by each mount's key. When a later mount repeats a
	 * key it is logged and dropped, so the first definition wins. On an IO or parse error the
	 * stack trace is printed and the entries parsed so far are returned.
	 */
	public static Map<String, Mount> readMountDefine(Context context, String file)  {
		
		Map<String, Mount> mounts = new HashMap<String, Mount>();
		
		try {
			InputStream is = context.getAssets().open(file);
			XmlPullParser parser = Xml.newPullParser();
			
	        parser.setInput(is, "utf-8");
	        
	        int eventType = parser.getEventType();
	        
	        for (;;) {
	        	
	        	switch (eventType) {
				
	        	case XmlPullParser.START_DOCUMENT:
	        		
	        		break;
	        		
	        	case XmlPullParser.START_TAG:
	        		
	        		if ("mount".equals(parser.getName())) {
						
	        			Mount mount = new Mount();
						
						// nextTag skips whitespace, and each nextText consumes the child's text
						// and its end tag, so the loop stops at the mount's own end tag.
						while (parser.nextTag() != XmlPullParser.END_TAG) {
							
							String tag = parser.getName();
							
							if ("key".equals(tag)) {
								
								mount.setKey(parser.nextText());
							
							} else if ("type".equals(tag)) {
								
								EItemType type = EItemType.ENONE;
								String value = parser.nextText();
								
								try {
									
									// valueOf throws for names outside the enum; in that case the
									// value is logged and mount.type is not assigned.
									type = EItemType.valueOf(value);
									mount.type = type;
								
								} catch (Exception e) {
									
									ZLog.d("Error", "Init.Parse.EItemType of Mount. Invalid value: " + value);
									
								}
							
							} else if ("target".equals(tag)) {
								
								mount.setTarget(parser.nextText());
								
							} else if ("bone".equals(tag)) {
								
								mount.setBone(parser.nextText());
							
							} else if ("viceBone".equals(tag)) {
								
								mount.viceBone = parser.nextText();
								
							} else if ("model".equals(tag)) {
								
								mount.setModel(parser.nextText());
							}
						}
						
						if (!mounts.containsKey(mount.key)) {
							
							mounts.put(mount.key, mount);
						
						} else {
							
							ZLog.d("Error", "Init.ReadMount. Duplicated define of mount: " + mount.key);
						}
						
	        		}
	        		
					break;
	        		
	        	case XmlPullParser.END_TAG:
	        		
	        		break;
	        		
	        	case XmlPullParser.END_DOCUMENT:
	        		
	        		break;
	        	}
	        	
	        	// Advances with next() until END_DOCUMENT has been handled in the switch above.
	        	if (eventType != XmlPullParser.END_DOCUMENT) {
	        		
	        		eventType = parser.next();
	        	} else {
	        		
	        		break;
	        	}
	        }
	        
	        is.close();
	        
		 } catch (IOException e) {
			 
			 e.printStackTrace();
		 
		 } catch (XmlPullParserException e) {
			 
			 e.printStackTrace();
		 }
		
		return mounts;
	}
	
	/**
	 * Clones created by the renderer-based add methods, keyed by model name, so it holds at most
	 * one clone per model.
	 */
	private Map<String, Object3D> modelMap = new HashMap<String, Object3D>();
	
	/**
	 * Looks up by model name, so it removes the clone last stored for that model, whichever mount
	 * added it.
	 */
	public void removeMount(UI3DRenderer renderer, Mount mount) {
		
		if (modelMap != null && mount != null) {
			
			Object3D mountModel = modelMap.remove(mount.model);
			
			if (mountModel != null) {
				
				renderer.removeObject(mountModel);
			}
		}
	}
	
	/**
	 * Takes every recorded clone out of the renderer, then empties the map.
	 */
	public void clearMount(UI3DRenderer renderer) {
		
		if (modelMap != null) {
			
			Collection<Object3D> mounts = modelMap.values();
			
			for (Object3D mount : mounts) {
				
				renderer.removeObject(mount);
			}
			
			modelMap.clear();
		}
	}
	
	/**
	 * Clears the rotation of the last recorded vehicle and forgets it; the angle stored in
	 * PlayerInfo by addMount is left as it is.
	 */
	public void resetMotoRotation() {
		
		if (mMoto != null) {
			
			mMoto.clearRotation();
		}
		
		mMoto = null;
	}
	
}
