/*
 * Describes resources listed in XML through tag and attribute names, numeric type codes and entry
 * classes that hold one resource's settings. parseTextureEntry and parseObject3DEntry read a DOM
 * node's attributes through XmlParser and substitute defaults for attributes that come back null.
 * They build a TextureEntry, Object3DEntry or Animated3DEntry, each recording its kind in
 * mResourceType. getResourceTag maps a type code back to its XML tag, so the two directions must
 * stay in step when a type is added.
 */
package com.mz.jpctl.resource;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public abstract class Resource {		
	public static final String TAG_TEXTURE = "texture";
	public static final String TAG_OBJECT3D = "object3d";
	public static final String TAG_OBJECT3D_GROUP = "object3dGroup";
	public static final String TAG_ANIMATED3D = "animated3d";
	public static final String TAG_CAMERA = "camera";
	public static final String TAG_LIGHT = "light";
	public static final String TAG_SCENE = "scene"; 
	
	/**
	 * These type codes are stored in Entry.mResourceType. getResourceTag maps back only the
	 * texture, object3d, animated3d and object3d group codes, and throws for TYPE_HEADER and
	 * TYPE_CAMERA.
	 */
	public static final int TYPE_TEXTURE = 1;
	public static final int TYPE_OBJECT3D = 2;
	public static final int TYPE_ANIMATED3D = 3;
	public static final int TYPE_OBJECT3D_GROUP = 4;
	public static final int TYPE_HEADER = 5;
	public static final int TYPE_CAMERA = 6;
	
	public static final String ATTRIBUTE_VERSION = "version";	
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_FILE = "file";
	public static final String ATTRIBUTE_ALPHA = "alpha";	
	public static final String ATTRIBUTE_AUTO_REMOVE = "autoRemove";
	public static final String ATTRIBUTE_TEXTURE_MIPMAPPING = "mipmapping";
	public static final String ATTRIBUTE_TEXTURE_LOW_QUALITY = "lowQuality";
	
	public static final String ATTRIBUTE_OBJ_AUTO_RESET = "autoReset";
	public static final String ATTRIBUTE_OBJ_VISIBLE = "visible";
	public static final String ATTRIBUTE_OBJ_COLLISION = "collision";	
	public static final String ATTRIBUTE_OBJ_TEXTURE = "texture";
	public static final String ATTRIBUTE_OBJ_TEXTURE1 = "texture1";
	
	public static final String ATTRIBUTR_OBJ_ALPHA_BLEND = "blend";
	public static final String ATTRIBUTE_OBJ_TRANS = "transprancy";
	public static final String ATTRIBUTE_OBJ_STATIC = "static";
	public static final String ATTRIBUTE_OBJ_BACK_CULLING = "backCulling";
	public static final String ATTRIBUTE_OBJ_SORT_OFFSET = "sortOffset";
	
	/**
	 * These are named values for the collision attribute. parseObject3DEntry does not check the
	 * value it reads; it only substitutes none when the attribute is absent.
	 */
	public static final String COLLISION_CHECK_OTHER = "checkOther";
	public static final String COLLISION_CHECK_SELF = "checkSelf";
	public static final String COLLISION_CHECK_BOTH = "checkBoth";
	public static final String COLLISION_NONE = "none";
	
	/**
	 * Holds the settings shared by every resource kind. The base constructors leave mResourceType
	 * at 0, which matches no type code, so each subclass sets it.
	 */
	public static class Entry {	
		public int mResourceType;
		public String mName;
		public String mFile;
 		public boolean mHasAlpha = false;
 		/**
 		 * The parsers pass their own default: true for texture nodes and false for object nodes.
 		 * So this field default applies only to entries built without the four-argument
 		 * constructor.
 		 */
 		public boolean mAutoRemove = true;
 		public boolean mNeedLoad = false;
 				
		public Entry() {

		}
		
		public Entry(String name, String file) {
			mName = name;
			mFile = file;
		}
		
		public Entry(String name, String file, boolean hasAlpha, boolean autoRemove) {
			mName = name;
			mFile = file;
			mHasAlpha = hasAlpha;
			mAutoRemove = autoRemove;
		}		
	}
	
	public static class Object3DEntry extends Entry {
		public boolean mAutoReset = false;
		public boolean mVisible = true;
		public boolean mStatic = false;
		public boolean mBackCulling = true;
		
		/**
		 * -1 means unset, the same value parseObject3DEntry uses when transparency or blend is
		 * missing. Any number in the XML, -1 included, is stored as written.
		 */
		public int mTransparency = -1;
		public int mBlendMode = -1;
		
		public int mSortOffset = 0;
		
		public String mTexture0;
		public String mTexture1;
		public String mCollison = COLLISION_NONE;

		public Object3DEntry() {
			mResourceType = TYPE_OBJECT3D;
		}

		/**
		 * Calls this() first so mResourceType becomes TYPE_OBJECT3D; every other field keeps its
		 * declared default.
		 */
		public Object3DEntry(String name, String file, String texture){
			this();
			
			mName = name;
			mFile = file;
			mTexture0 = texture;
		}

		/**
		 * Passes hasAlpha and autoRemove up to Entry, then sets the type code and copies each
		 * setting. The argument order must match the calls in parseObject3DEntry, where hasAlpha
		 * comes after collision.
		 */
		public Object3DEntry(String name, String file, String texture0,
				String texture1, boolean autoRemove, boolean autoReset,
				boolean visible, String collison, boolean hasAlpha,
				boolean isStatic, boolean isBackCulling, int sortOffset, int transparency, int blenMode) {
			super(name, file, hasAlpha, autoRemove);
			
			mResourceType = TYPE_OBJECT3D;
			mAutoReset = autoReset;
			mVisible = visible;
			mTexture0 = texture0;
			mTexture1 = texture1;
			mCollison = collison;
			mStatic = isStatic;
			mBackCulling = isBackCulling;
			mSortOffset = sortOffset;
			mTransparency = transparency;
			mBlendMode = blenMode;
		}
	}
	
	public static class TextureEntry extends Entry{
		public boolean mLowQuality = true;
		public boolean mMipMapping = false;
		
		public TextureEntry() {
			mResourceType = TYPE_TEXTURE;
		}
		
		public TextureEntry(String name, String file) {
			super(name, file);
			mResourceType = TYPE_TEXTURE;
		}

		public TextureEntry(String name, String file, boolean hasAlpha, boolean autoRemove, 
				boolean lowQuality, boolean mipMapping) {					
			super(name, file, hasAlpha, autoRemove);
			
			mLowQuality = lowQuality;
			mMipMapping = mipMapping;
			mResourceType = TYPE_TEXTURE;
		}
	}
	
	/**
	 * Reuses every object setting and differs only in the type code, which its constructors set
	 * after the parent has set TYPE_OBJECT3D.
	 */
	public static class Animated3DEntry extends Object3DEntry {
		public Animated3DEntry() {
			mResourceType = TYPE_ANIMATED3D;
		}
		
		public Animated3DEntry(String name, String file, String texture0,
				String texture1, boolean autoRemove, boolean autoReset,
				boolean visible, String collison, boolean hasAlpha,
				boolean isStatic, boolean isBackCulling, int sortOffset, int transparency, int blendMode) {
			super(name, file, texture0, texture1, autoRemove, autoReset, visible, collison, 
					hasAlpha, isStatic, isBackCulling, sortOffset, transparency, blendMode);
			mResourceType = TYPE_ANIMATED3D;
		}
	}
	
	
	/**
	 * Maps the loadable type codes back to their tags. Camera, header or any other code throws, so
	 * a new loadable type also needs a case here.
	 */
	public static String getResourceTag(int resourceType) {
		String tag = null;
		switch(resourceType) {
		case TYPE_ANIMATED3D:
			tag = TAG_ANIMATED3D;
			break;
			
		case TYPE_TEXTURE:
			tag = TAG_TEXTURE;
			break;
			
		case TYPE_OBJECT3D:
			tag = TAG_OBJECT3D;
			break;
		
		case TYPE_OBJECT3D_GROUP:	
			tag = TAG_OBJECT3D_GROUP;
			break;
			
		default:
			throw new RuntimeException("Log.Error. XZhJ, Not implement!!");
		}
		return tag;
	}
	
	/**
	 * When getAttributeValue returns null, toBoolean substitutes the default shown. For example, a
	 * node with only a name yields alpha false, autoRemove true, lowQuality true and mipmapping
	 * false, with a null file.
	 */
	public static TextureEntry parseTextureEntry(XmlParser parser, Node node) {
		if (!node.getNodeName().equals(Resource.TAG_TEXTURE)) {
			throw new RuntimeException("Log.Error. Wrong Xml texture node when parse node tag: " + node.getNodeName());
		}
		
		NamedNodeMap attrMap = node.getAttributes();
		String name = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_NAME, true);
		String file = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_FILE, false);
		boolean alpha = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_ALPHA, false), false);
		boolean autoRemove = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_AUTO_REMOVE, false), true);
		boolean lowQuality = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_TEXTURE_LOW_QUALITY, false), true);
		boolean mipmapping = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_TEXTURE_MIPMAPPING, false), false);
		
		TextureEntry entry = new TextureEntry(name, file, alpha, autoRemove, 
				lowQuality, mipmapping);
		return entry;
	}
	
	/**
	 * Accepts object3d, object3dGroup and animated3d nodes, reads one shared set of attributes,
	 * and picks the entry class by tag. A group node becomes an Object3DEntry relabelled
	 * TYPE_OBJECT3D_GROUP.
	 */
	public static Object3DEntry parseObject3DEntry(XmlParser parser, Node node) {
		Object3DEntry entry = null;
		String nodeTag = node.getNodeName();
		if (!nodeTag.equals(Resource.TAG_OBJECT3D) 
				&& !nodeTag.equals(Resource.TAG_OBJECT3D_GROUP)
				&& !nodeTag.equals(Resource.TAG_ANIMATED3D) ) {
			
			throw new RuntimeException("Log.Error. Wrong Xml object3d node when parse node tag: " + node.getNodeName());
		}
		
		NamedNodeMap attrMap = node.getAttributes();
		String name = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_NAME, true);
		String file = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_FILE, false);
		String texture0 = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_TEXTURE, false);
		String texture1 = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_TEXTURE1, false);
		boolean hasAplha = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_ALPHA, false), false);
		// When the attribute is absent, autoReset defaults to true here, although the
		// Object3DEntry field itself defaults to false.
		boolean autoReset = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_AUTO_RESET, false), true);
		boolean visible = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_VISIBLE, false), true);
		boolean isStatic = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_STATIC, false), false);
		// Object nodes default autoRemove to false, while texture nodes default it to true.
		boolean autoRemove = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_AUTO_REMOVE, false), false);
		boolean isBackCulling = toBoolean(parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_BACK_CULLING, false), true);
		String strSortOffset = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_SORT_OFFSET, false);
		int sortOffset = 0;
		if (strSortOffset != null) {
			// A non-numeric value makes parseInt throw NumberFormatException, which aborts the
			// whole parse; transparency and blend below work the same way.
			sortOffset = Integer.parseInt(strSortOffset);
		}
		
		String strTransparency = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_TRANS, false);
		int transparency = -1;
		if (strTransparency != null) {
			transparency = Integer.parseInt(strTransparency);
		}
		
		String strBlendMode = parser.getAttributeValue(attrMap, Resource.ATTRIBUTR_OBJ_ALPHA_BLEND, false);
		int blendMode = -1;
		if (strBlendMode != null) {
			blendMode = Integer.parseInt(strBlendMode);
		}
		

		String checkCollision = parser.getAttributeValue(attrMap, Resource.ATTRIBUTE_OBJ_COLLISION, false);		
		if (checkCollision == null) {
			checkCollision = Resource.COLLISION_NONE;
		}
		
		// The object3d and object3dGroup tests are separate ifs, but the tags are distinct, so
		// only one branch runs. The tag check at the top means entry is never null on return.
		if (nodeTag.equals(Resource.TAG_OBJECT3D)) {
			entry = new Object3DEntry(name, file, texture0, texture1, autoRemove, 
					autoReset, visible, checkCollision, hasAplha, isStatic,
					isBackCulling, sortOffset, transparency, blendMode);
		}
		
		if (nodeTag.equals(Resource.TAG_OBJECT3D_GROUP)) {
			entry = new Object3DEntry(name, file, texture0, texture1, autoRemove, 
					autoReset, visible, checkCollision, hasAplha, isStatic,
					isBackCulling, sortOffset, transparency, blendMode);
			entry.mResourceType = TYPE_OBJECT3D_GROUP;
		} else if (nodeTag.equals(Resource.TAG_ANIMATED3D)) {
			entry = new Animated3DEntry(name, file, texture0, texture1, autoRemove,
					autoReset, visible, checkCollision, hasAplha, isStatic, isBackCulling,
					sortOffset, transparency, blendMode);
		}
		
		return entry;
	}
	
	private static boolean toBoolean(String value, boolean defaultValue) {
		// Only the exact lowercase string "true" counts as true; "True", "1" or "yes" give false,
		// and only null yields the default.
		return value != null ? value.equals("true") : defaultValue;
	}
}
