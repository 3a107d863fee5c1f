/*
 * Loads a resource group described by an XML file: the header first, then every texture, object3d,
 * animated3d and object3dGroup node, in that order, each through the shared Res caches. Models get
 * their visibility, collision, textures, transparency, culling and sort offset applied before they
 * are returned. After each item, and once for the header, an optional listener receives a type
 * code, the loaded object and a scratch attribute map. A caller may set one substitution variable
 * and a listener before calling load(file). Both are dropped when loading ends, but a scene node
 * created from a header with version 1 or higher stays readable through getSceneNode().
 */
package com.mz.jpctl.resource;

import android.content.Context;

import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.threed.jpct.Object3D;
import com.threed.jpct.Texture;
import com.threed.jpct.TextureInfo;
import com.threed.jpct.TextureManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import raft.jpct.bones.Animated3D;

public class ResourceGroupLoader extends ResourceLoader<ResourceGroup> {
	/**
	 * Scratch map reused for every listener call: it is filled, handed to the listener, then
	 * cleared, so a listener must copy any value it wants to keep.
	 */
	private Map<String,Object> mAttributes;
	private ResourceGroupLoadListener mListener;
	/**
	 * Single substitution variable passed to the XML parser at the start of load; a second addVar
	 * call replaces the first.
	 */
	private String mAddedVarName,mAddedVarValue;	
	/**
	 * Set only when the header's version is 1 or higher; it is not reset by clear(), so it remains
	 * available after load returns.
	 */
	private SceneNode mSceneNode;
	private XmlParser mXmlParser;
	
	public ResourceGroupLoader(Context context) {
		super(context);
		mAttributes = new HashMap<String,Object>(32);
	}
	
	public SceneNode getSceneNode() {
		return mSceneNode;
	}
	
	private static Object loadAndInitModel(Resource.Object3DEntry objEntry) {
		return loadAndInitModel(objEntry.mResourceType, objEntry.mName, objEntry.mFile,
				objEntry.mTexture0, objEntry.mTexture1, objEntry.mVisible, objEntry.mCollison,
				objEntry.mHasAlpha, objEntry.mStatic, objEntry.mBackCulling,objEntry.mSortOffset,
				objEntry.mTransparency, objEntry.mBlendMode);
	}
	
	// modelType: 2 = Object3D, 3 = Animated3D, 4 = Object3D group
	private static Object loadAndInitModel(int modelType, String name, String file, 
			String texture, String texture1, boolean isVisible, String collision, 
			boolean hasAlpha,boolean isStatic, boolean backCulling,
			int iSortOffset, int trans, int blendMode) {
		
		Object3D obj=null;
		Object3D[] objs = null;
		boolean isGroup = false;
		// The type code chooses the cache: 2 uses Res.object3d, 3 uses Res.animated3d and 4 uses
		// Res.object3dGroup, which yields an array instead of a single object; any other code
		// throws.
		if (modelType == 2) {
			obj = loadSer(name,file);
		} else if (modelType == 3) {
			obj = loadBones(name, file);
		} else if (modelType == 4) {
			objs = loadObjGroup(name, file);
			isGroup = true;
		} else {
			throw new RuntimeException("wrong model type: " + modelType);
		}
		
		if (isGroup) {
			if (objs == null) {
				throw new RuntimeException("couldn't find " + modelType + ": " + name);
			}
			
			// Every member of a group gets the same attribute set as a single model would.
			for (Object3D theObj : objs) {
				setObject3dAttributes(theObj,isVisible,collision,texture,texture1,hasAlpha,isStatic,backCulling, iSortOffset,trans,blendMode);
			}
			return objs;
		} else {
			if (obj == null) {
				throw new RuntimeException("couldn't find " + modelType + ": " + name);
			}
			setObject3dAttributes(obj,isVisible,collision,texture,texture1,hasAlpha,isStatic,backCulling,iSortOffset,trans,blendMode);
			return obj;
		}
	}
	
	private static Texture loadAndInitTexture(Resource.TextureEntry texEntry) {
		return loadAndInitTexture(texEntry.mName, texEntry.mFile,  texEntry.mHasAlpha, texEntry.mAutoRemove, texEntry.mLowQuality, texEntry.mMipMapping);
	}
	
	/**
	 * 
	 * @param name
	 * @param file
	 * @param hasAlpha
	 * @param:mipMapping:仅对宽高相等的纹理生效.
	 * @param:lowQuality:低保真度.选用4bpp(4 bit per pixel)作为纹理的格式.
	 */
	private static Texture loadAndInitTexture(String name, String file, boolean hasAlpha, boolean autoRemove, boolean lowQuality, boolean mipMapping) {
		Texture texture=null;
		// A file means the texture is loaded into Res.texture here; a null file is accepted only
		// when a texture with that name was registered earlier, otherwise the call throws.
		if (file != null) {
			texture = Res.texture.load(name, file, hasAlpha); 
			// Low quality turns on 4bpp storage; otherwise compression is also switched off and
			// 4bpp is explicitly disabled.
			if (lowQuality) {
				texture.enable4bpp(true);
			} else {
				texture.setTextureCompression(false);
				texture.enable4bpp(false);
			}
			
			// Mipmapping is forced off for non-square textures, so 256x128 never mipmaps even when
			// requested, while 256x256 follows the mipMapping flag.
			if (texture.getWidth() != texture.getHeight()) {
				texture.setMipmap(false);
			} else {
				texture.setMipmap(mipMapping);
			}
		} else if (Res.texture.contain(name)) {
			
		} else {
			throw new RuntimeException("\u672a\u627e\u5230\u9884\u52a0\u8f7d\u7684\u7eb9\u7406\uff1a " + name);
		}
		return texture;
	}
	
	public Object loadingModel(Resource.Object3DEntry objEntry) {
		// These keys are what SceneLoader reads back; "autoReset" and "autoRemove" must be present
		// as Booleans because it unboxes them without a null check.
		mAttributes.put("name", objEntry.mName);
		mAttributes.put("file", objEntry.mFile);
		mAttributes.put("texture", objEntry.mTexture0);
		mAttributes.put("texture1", objEntry.mTexture1);
		mAttributes.put("alpha", objEntry.mHasAlpha);
		mAttributes.put("autoReset", objEntry.mAutoReset);
		mAttributes.put("visible", objEntry.mVisible);
		mAttributes.put("static", objEntry.mStatic);
		mAttributes.put("autoRemove", objEntry.mAutoRemove);
		mAttributes.put("backCulling", objEntry.mBackCulling);
		mAttributes.put("collision", objEntry.mCollison);
		// Throws if the model cannot be found or loaded, in which case the listener is not called
		// and the attribute map keeps these entries until a later clear.
		Object resObj = loadAndInitModel(objEntry);
		if (mListener != null) {
			mListener.onLoaded(objEntry.mResourceType, resObj, mAttributes);
		} 
		mAttributes.clear();
		return resObj;
	}
	
	public Texture loadingTexture(Resource.TextureEntry texEntry) {
		mAttributes.put("name", texEntry.mName);
		mAttributes.put("file", texEntry.mFile);
		mAttributes.put("alpha", texEntry.mHasAlpha);
		mAttributes.put("autoRemove", texEntry.mAutoRemove);
		// Only four keys are published for textures; SceneLoader uses "name" and "autoRemove".
		Texture texture = loadAndInitTexture(texEntry);
		if (mListener != null) {
			mListener.onLoaded(texEntry.mResourceType, texture, mAttributes);
		} 
		mAttributes.clear();
		return texture;
	}
	
	//不支持删除资源的方法!!!
	@Override
	public void unload(String name) {
		// Single resources cannot be removed from a group; only the inherited unloadAll clears the
		// map.
		throw new RuntimeException("\u6b64\u65b9\u6cd5\u5c1a\u672a\u5b9e\u73b0\uff01");
	}
	
	void setListener(ResourceGroupLoadListener listener) {
		mListener = listener;
	}
	
	@Override
	protected String getResType() {
		return "ResourceGroup";
	}
	
	/**
	 * Ends one load: removes the substitution variable from the parser and from this loader, and
	 * drops the parser, the scratch map contents and the listener.
	 */
	private void clear() {
		mXmlParser.removeVar(mAddedVarName);
		this.removeVar(mAddedVarName);
		
		mXmlParser=null;
		
		mAttributes.clear();
		mListener = null;		
	}

	private void load(String file, Res.LoadType loadType) {
		WLog.d("load group:  file: " + file);
		Debug.assertNotNull(file);
		Debug.assertNotNull(mContext);
		// The stream comes from Res.loadFile using the load type resolved by load(String).
		final InputStream inputStream = Res.loadFile(mContext, file, loadType);
		mXmlParser = new XmlParser(inputStream);
		//设置参数
		if (mAddedVarName != null && mAddedVarValue != null) {
			mXmlParser.addVar(mAddedVarName, mAddedVarValue);
		}
		
		//载入xml的group声明(name,version,file), version>=1时加载场景文件
		loadHeader();
		WLog.d("********************finish loading header*********************");
		
		// Textures are loaded before models because setObject3dAttributes resolves texture names
		// through the TextureManager.
		loadTexture();
		WLog.d("********************finish loading texture*********************");
		
		//...the object3D loader...
		loadObject3D();		
		WLog.d("********************finish loading object3d*********************");	
		
		//...the animated3D loader...
		loadAnimated3D();
		WLog.d("********************finish loading animated3d*********************");
		
		//...the object3DGroup loader...
		loadObject3DGroup();
		WLog.d("********************finish loading object3dGroup*********************");
		
		// clear() runs only when every step succeeds; an exception in any step leaves the parser,
		// variable and listener in place.
		clear();
	}
	
	private void loadHeader() {
		int version = 0;
		NamedNodeMap nodeMap = mXmlParser.getRoot().getAttributes();
		// A root without attributes sends the listener an empty map, with no "version" key.
		if (nodeMap != null && nodeMap.getLength() > 0) {
			final String name = mXmlParser.getAttributeValue(nodeMap, "name", true);
			mAttributes.put("name", name);
			String versionStr = mXmlParser.getAttributeValue(nodeMap, "version", false);//这一个属性是可选的
			if (versionStr != null) {
				try {
					// A non-numeric version is ignored and the value stays 0; for example "2"
					// parses to 2, which builds a SceneNode from the required "file" attribute.
					version = Integer.parseInt(versionStr);
					if (version >= 1) {
						String sce = mXmlParser.getAttributeValue(nodeMap, "file", true);
						
						mAttributes.put("file", sce);
						mSceneNode = new SceneNode(mContext,sce);
					}
				} catch(NumberFormatException e) {
				}
			}
			mAttributes.put("version", version);
		}
		
		// 5 = group header
		if (mListener != null) {
			mListener.onLoaded(5, null, mAttributes);
		}
		mAttributes.clear();
	}
	
	private void loadAnimated3D() {
		NodeList list = mXmlParser.getNodes("animated3d");
		for (int i = 0; i < list.getLength(); i++) {
			Resource.Object3DEntry objEntry = Resource.parseObject3DEntry(mXmlParser, list.item(i));
			loadingModel(objEntry);
		}
	}
	
	/**
	 * The cache is checked first, so a name already loaded ignores the file; a name that is not
	 * cached and has no file throws.
	 */
	private static Animated3D loadBones(String name, String file) {
		Animated3D obj;
		if (Res.animated3d.contain(name)) {
			obj = Res.animated3d.get(name);
		} else if (file != null){
			obj = Res.animated3d.load(name, file);
		} else {
			throw new RuntimeException("\u672a\u627e\u5230\u9884\u52a0\u8f7d\u7684Animated3D\uff1a " + name);
		}
		return obj;
	}
	
	private void loadObject3D() {
		NodeList list = mXmlParser.getNodes("object3d");
		for (int i = 0; i < list.getLength(); i++) { 
			Resource.Object3DEntry objEntry = Resource.parseObject3DEntry(mXmlParser,list.item(i));
			loadingModel(objEntry);
		}
	}
	
	private void loadObject3DGroup() {
		NodeList list = mXmlParser.getNodes("object3dGroup");
		for (int i = 0; i < list.getLength(); i++) {
			Resource.Object3DEntry objEntry = Resource.parseObject3DEntry(mXmlParser, list.item(i));
			loadingModel(objEntry);
		}
	}
	
	/**
	 * Same lookup order as loadBones: the cached group first, then load from the file, otherwise
	 * throw.
	 */
	private static Object3D[] loadObjGroup(String name, String file) {
		Object3D[] objs;
		if (Res.object3dGroup.contain(name)) {
			objs =  Res.object3dGroup.get(name);
		} else if (file != null){
			objs =  Res.object3dGroup.load(name, file);
		} else {
			throw new RuntimeException("\u672a\u627e\u5230\u9884\u52a0\u8f7d\u7684Object3D group\uff1a " + name);
		}
		return objs;
	}
	
	/**
	 * Same lookup order for plain Object3D models: the cache first, then the file, otherwise
	 * throw.
	 */
	private static Object3D loadSer(String name, String file) {
		Object3D obj;
		if (Res.object3d.contain(name)) {
			obj = Res.object3d.get(name);
		} else if (file != null) {
			obj = Res.object3d.load(name, file);
		} else {
			throw new RuntimeException("\u672a\u627e\u5230\u9884\u52a0\u8f7d\u7684Object3D\uff1a " + name);
		}
		return obj;
	}
	
	private void loadTexture() {
		NodeList list = mXmlParser.getNodes("texture");
		for (int i = 0; i < list.getLength(); i++) {
			Node node = list.item(i);			
			Resource.TextureEntry texEntry = Resource.parseTextureEntry(mXmlParser,node);
			loadingTexture(texEntry);
		}
	}
	
	/**
	 * Matching is exact and case-sensitive; "checkBoth" combines the self and other flags, any
	 * other string throws, and a null value fails on equals with a NullPointerException.
	 */
	private static void setCollision(Object3D obj, String collision) {
		if (collision.equals("none")) {
			obj.setCollisionMode(Object3D.COLLISION_CHECK_NONE);
		} else if (collision.equals("checkSelf")) {
			obj.setCollisionMode(Object3D.COLLISION_CHECK_SELF);
		} else if (collision.equals("checkOther")) {
			obj.setCollisionMode(Object3D.COLLISION_CHECK_OTHERS);
		} else if (collision.equals("checkBoth")) {
			obj.setCollisionMode(Object3D.COLLISION_CHECK_SELF | Object3D.COLLISION_CHECK_OTHERS);
		} else {
			throw new RuntimeException("bad collision param: " + collision);
		}
	}
	
	/**
	 * 
	 * @param backCulling:是否剔除背面
	 * @param visible:初始是否可见
	 * @param sortOffset:绘制排序的偏移量
	 * @param:transparency:透明度,-1表示不设置
	 */
	public static void setObject3dAttributes(Object3D obj,boolean visible, String collision, String texture, String texture1, boolean hasAlpha,
			boolean isStatic,
			boolean backCulling,int iSortOffset,int trans,int blendMode) {
		obj.setVisibility(visible);
		setCollision(obj, collision);
		// A second texture is layered only when both names are given and texture1 resolves to an
		// ID other than -1; otherwise the object falls back to the single texture.
		if (texture != null) {
			if (texture1 != null) {
				int id = TextureManager.getInstance().getTextureID(texture);
				TextureInfo textures = new TextureInfo(id);
				id = TextureManager.getInstance().getTextureID(texture1);
				if (id != -1) {
					textures.add(id, 1);
					obj.setTexture(textures);
				} else {
					obj.setTexture(texture);					
				}
			} else {
				obj.setTexture(texture);
			}
		} else {
			// Objects without a texture get the "--dummy--" texture name.
			obj.setTexture("--dummy--");			
		}
		
		// hasAlpha sets transparency to 255 and otherwise -1; a trans value other than -1 then
		// overrides it, so hasAlpha=true with trans=100 ends at 100.
		if (hasAlpha) {
			obj.setTransparency(255);
		} else {
			obj.setTransparency(-1);
		}
		
		// Static objects use lazy transformations; all others have them explicitly disabled.
		if (isStatic) {
			obj.enableLazyTransformations();
		} else {
			obj.disableLazyTransformations();
		}
		obj.setCulling(backCulling);
		obj.setSortOffset(iSortOffset);
		if (trans != -1) {
			obj.setTransparency(trans);
		}
		// A blend mode of -1 leaves the object's transparency mode unchanged.
		if (blendMode != -1) {
			obj.setTransparencyMode(blendMode);
		}
	}
	
	private static boolean toBoolean(String value, boolean defaultValue) {
		// Only the exact string "true" gives true, so "TRUE" gives false; null falls back to the
		// default.
		return (value != null) ? value.equals("true") : defaultValue;		
	}

	public void addVar(String varName, String varValue) {
		mAddedVarName = varName;
		mAddedVarValue = varValue;
	}

	public void load(String file) {
		// Res.getLoadInfo turns the given name into the actual file and load type.
		Res.LoadInfo loadInfo = Res.getLoadInfo(file);
		load(loadInfo.loadFile,loadInfo.loadType);
	}

	public void removeVar(String varName) {
		mAddedVarName = null;
		mAddedVarValue = null;
	}
}
