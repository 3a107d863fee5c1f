/*
 * Reads a scene description from XML into a list of model records, then lets callers copy the
 * scene or move, reset or tune the 3D objects those records hold. parseSceneFile resolves the
 * scene name through Res and requires exactly one "models" element. Each child element that has
 * attributes becomes a NodeModel, filled by a fixed series of attribute parsers, and is kept only
 * if preProcessResource accepts it. Pickup objects are randomly kept or dropped and get an item
 * type picked at random from a bitmask. clone gives each copied model a fresh clone of its
 * template object, added to the source object's world; translate, clearTranslation and
 * setLazyTransformations skip models whose mObj3d is null.
 */
package com.mz.jpctl.resource;

import android.content.Context;

import com.badlogic.gdx.math.MathUtils;
import com.mz.jpctl.debug.Debug;
import com.mz.jpctl.debug.WLog;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class SceneNode {
	
	/**
	 * Used by Res.loadFile to open the scene file; clone hands the same Context to the copy.
	 */
	public Context mContext;
	
	/**
	 * Null until parseSceneFile runs or clone assigns it; clone, translate, clearTranslation and
	 * setLazyTransformations all read it, so it must be set before they are called.
	 */
	public NodeRoot mNodeRoot;
	
	/**
	 * Leaves mNodeRoot null; clone uses this form and then builds the root itself.
	 */
	public SceneNode(Context c) {
		mContext = c;
	}
	
	/**
	 * Parses at once, so any failure while loading or parsing the file comes out of this
	 * constructor.
	 */
	public SceneNode(Context c, String sceneFile) {
		mContext = c;
		parseSceneFile(sceneFile);
	}
	
	/**
	 * One record per model element, holding the parsed attributes and, once attached, the 3D
	 * object built from them.
	 */
	public class NodeModel
	{
		public String mName;
		/**
		 * Set by parseModelType: 2 is the fallback, 3 for "animated3d", 4 for "object3dGroup", 6
		 * for "camera"; copyFrom looks up a template only for 2 and 3.
		 */
		public int mType;
		/**
		 * Zero when the attribute is absent; for a type-2 pickup object mArg0 arrives as a bitmask
		 * of allowed items and is replaced by the chosen item's ordinal.
		 */
		public int mArg0;
		public int mArg1;
		public int mArg2;
		public int mArg3;
		/**
		 * Zero when absent; for a type-2 pickup object mFloatArg0 is the chance of the object
		 * being kept, compared against a random value in preProcessResource.
		 */
		public float mFloatArg0;
		public float mFloatArg1;
		public float mFloatArg2;
		public float mFloatArg3;
		public float mFloatArg4;
		public float mFloatArg5;
		public float mFloatArg6;
		public float mFloatArg7;
		public float mFloatArg8;
		public float mFloatArg9;
		public float mFloatArg10;
		public float mFloatArg11;
		public float mFloatArg12;
		public float mFloatArg13;
		public float mFloatArg14;
		public float mFloatArg15;
		public float mFloatArg16;
		public Res.SHADER_TYPE mShaderType = Res.SHADER_TYPE.NONE;
		public Res.GAMEOBJECT_TYPE mLogicType = Res.GAMEOBJECT_TYPE.NONE;
		/**
		 * Position is stored as given in the file, while rotation is converted from degrees to
		 * radians by parseRotation.
		 */
		public SimpleVector mPosition;
		public SimpleVector mRotation;
		public SimpleVector mScale;
		
		/**
		 * Both stored in radians, converted from degrees by parseRotateFrom and parseRotateTo.
		 */
		public SimpleVector mRotateFrom;
		public SimpleVector mRotateTo;
		
		public boolean mPlayerCanPick;
		public boolean mNpcCanPick;
		public boolean mPlayerCanAccelerate;
		public boolean mNpcCanAccelerate;
		public boolean mIsDecelerate;
		public boolean mPlayerCanDecelerate;
		public boolean mNpcCanDecelerate;
		/**
		 * Stored exactly as parsed, with no range check.
		 */
		public float mDeceleratePercent;
		
		/**
		 * Not set by the parsers here; copyFrom sets it to a template clone or leaves it null.
		 */
		public Object3D mObj3d;
		
		/**
		 * Copies every scalar field, rebuilds the vectors through SimpleVector.create instead of
		 * assigning them, then gives this model its own 3D object cloned from the template named
		 * by mName.
		 */
		public void copyFrom(NodeModel other) {
			mName = other.mName;
			mType = other.mType;
			mArg0 = other.mArg0;
			mArg1 = other.mArg1;
			mArg2 = other.mArg2;
			mArg3 = other.mArg3;
			mFloatArg0 = other.mFloatArg0;
			mFloatArg1 = other.mFloatArg1;
			mFloatArg2 = other.mFloatArg2;
			mFloatArg3 = other.mFloatArg3;
			mFloatArg4 = other.mFloatArg4;
			mFloatArg5 = other.mFloatArg5;
			mFloatArg6 = other.mFloatArg6;
			mFloatArg7 = other.mFloatArg7;
			mFloatArg8 = other.mFloatArg8;
			mFloatArg9 = other.mFloatArg9;
			mFloatArg10 = other.mFloatArg10;
			mFloatArg11 = other.mFloatArg11;
			mFloatArg12 = other.mFloatArg12;
			mFloatArg13 = other.mFloatArg13;
			mFloatArg14 = other.mFloatArg14;
			mFloatArg15 = other.mFloatArg15;
			mFloatArg16 = other.mFloatArg16;
			mShaderType = other.mShaderType;
			mLogicType = other.mLogicType;
			mPlayerCanPick = other.mPlayerCanPick;
			mNpcCanPick = other.mNpcCanPick;
			mPlayerCanAccelerate = other.mPlayerCanAccelerate;
			mNpcCanAccelerate = other.mNpcCanAccelerate;
			mIsDecelerate = other.mIsDecelerate;
			mPlayerCanDecelerate = other.mPlayerCanDecelerate;
			mNpcCanDecelerate = other.mNpcCanDecelerate;
			mDeceleratePercent = other.mDeceleratePercent;
			mPosition = SimpleVector.create( other.mPosition );
			mRotation = SimpleVector.create( other.mRotation );
			mScale  = SimpleVector.create( other.mScale );
			
			mRotateFrom = SimpleVector.create( other.mRotateFrom );
			mRotateTo  = SimpleVector.create( other.mRotateTo );
			
			// Template is looked up by name in the Res map for the type; for any other type, or a
			// name not in the map, the copy ends with no object.
			Object3D template = null;
			if( other.mType == 2 ) {
				template = Res.object3d.get(other.mName);
			} else if ( other.mType == 3) {
				template = Res.animated3d.get(other.mName);
			}
			if( template == null )  {
				mObj3d = null;
			} else {
				// The clone shares compiled and texture data with the template rather than
				// building its own.
				mObj3d = template.cloneObject();
				mObj3d.shareCompiledData(template);
				mObj3d.shareTextureData(template);
				// Reads the vectors copied above, so it has to follow them; the new object then
				// joins the same world as the source model's object.
				SceneLoader.setPosAndRot(this);
				other.mObj3d.getMyWorld().addObject(mObj3d);
			}
			
		}
	}
	
	/**
	 * Scene name plus the kept models, in the order they appear in the file.
	 */
	public class NodeRoot
	{
		public String mName;
		public ArrayList< NodeModel > mModels = new ArrayList< NodeModel >();
	}
	
	public void parseSceneFile(String sceneFile) {
		// Maps the scene name to the file and load type passed to Res.loadFile.
		Res.LoadInfo info = Res.getLoadInfo( sceneFile );
		InputStream in = Res.loadFile( mContext, info.loadFile, info.loadType );

		XmlParser xmlParser = new XmlParser( in );
		mNodeRoot = new NodeRoot();
		// Attributes of the document root; calls passing true are used without a null check, while
		// those passing false treat null as an absent attribute.
		NamedNodeMap attrs = xmlParser.getRoot().getAttributes();
		
		//Parse Scene attrs.
		mNodeRoot.mName = xmlParser.getAttributeValue(attrs, "name", true);
				
		NodeList models1 = xmlParser.getNodes("models");
		// The single "models" element's child nodes are the model entries.
		Debug.assertTrue( models1.getLength() == 1 );
		NodeList models = models1.item(0).getChildNodes();
				
		for( int i = 0; i < models.getLength() ; i++ ) {
			// Non-element children such as whitespace text between elements have no attributes and
			// are skipped here.
			if( models.item(i).hasAttributes() == false ) {
				continue;
			}
			
			attrs = models.item(i).getAttributes();		
			NodeModel aModel = new NodeModel();
			aModel.mName = xmlParser.getAttributeValue(attrs, "name", true);

			// These parsers must all run before preProcessResource, which reads mType, mLogicType,
			// mArg0 and mFloatArg0 and may rewrite mArg0 and mName.
			parseModelType(aModel, xmlParser, attrs);
			parseShaderType(aModel, xmlParser, attrs);
			parseLogicType(aModel, xmlParser, attrs);
			parseArguments( aModel, xmlParser, attrs );
			parsePosition( aModel, xmlParser, attrs );
			parseRotation( aModel, xmlParser, attrs );
			parseRotateFrom( aModel, xmlParser, attrs );
			parseRotateTo( aModel, xmlParser, attrs );
			parseScale( aModel, xmlParser, attrs );
			
			ParseCanPick( aModel, xmlParser, attrs );
			ParseCanAccelerate( aModel, xmlParser, attrs );
			ParseCanDecelerate( aModel, xmlParser, attrs );

			// A model that is rejected is never added, so it never appears in clone or the
			// transform loops.
			if( preProcessResource( aModel ) ) {
				mNodeRoot.mModels.add( aModel );
			}
		}			
	}

	
	/*
	 * Check the type of the model, create the items from list that specified in scene.
	 */
	private boolean preProcessResource( NodeModel aModel ) {
		//For PickupObjects.
		if( aModel.mType  == 2 && aModel.mLogicType == Res.GAMEOBJECT_TYPE.PICKUP_OBJECT ) {
			
			// MathUtils.random() returns a value in [0, 1), so a rate of 0.25 keeps the object
			// about one time in four, a rate of 0 or less never keeps it, and 1 or more always
			// does.
			boolean isCreat = false;
			float appearRate = aModel.mFloatArg0;
			if( MathUtils.random() < appearRate ) {
				isCreat = true;
			}
			if( isCreat == false ) {
				return false;
			}
			
			// The list can't be empty past the assert, because the index below needs at least one
			// entry.
			ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> canCreateITems = ParsePickableItemTypes( aModel.mArg0 );
			Debug.assertTrue( canCreateITems.size() > 0 );
			// MathUtils.random(int) includes both ends, so with 3 allowed items random(2) yields
			// index 0, 1 or 2 with equal chance.
			RandomCreateObjects.PICKABLE_ITEM_TYPE chosenItem = canCreateITems.get( MathUtils.random( canCreateITems.size() - 1 ) );
			WLog.d("ZZH - Choose Item :" + chosenItem );
			
			// From here on mArg0 holds an item ordinal rather than the bitmask read from the file.
			aModel.mArg0 = chosenItem.ordinal();
			//Every item except gold uses the generic pickable model.
			if( chosenItem !=  RandomCreateObjects.PICKABLE_ITEM_TYPE.Gold) {
				// Renaming changes which template copyFrom later finds in Res.object3d for this
				// model.
				aModel.mName = "pickable_item";
			}
		}
		// Every model other than a type-2 pickup object is always kept.
		return true;
	}
	
	
	/**
	 * Bit n of the mask admits the item whose ordinal is n; for example a mask of 5 (binary 101)
	 * yields the items with ordinals 0 and 2, and a mask of 0 yields an empty list.
	 */
	private ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> ParsePickableItemTypes( int canCreateItems ) {
		ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE> itemsList = new ArrayList<RandomCreateObjects.PICKABLE_ITEM_TYPE>();

		RandomCreateObjects.PICKABLE_ITEM_TYPE[] alltypes = RandomCreateObjects.PICKABLE_ITEM_TYPE.values();
		for( RandomCreateObjects.PICKABLE_ITEM_TYPE anItem : alltypes ) {
			int orValue = 1 << anItem.ordinal() ;
			if(  ( orValue &  canCreateItems ) != 0 ) {
				itemsList.add(anItem);
			}
		}
		return itemsList;
	}
	
	private void parseModelType(NodeModel aModel,  XmlParser xmlParser, NamedNodeMap attrs)
	{
		String typeStr = xmlParser.getAttributeValue( attrs, "type", true);
		// Any unrecognised string, including a misspelling, falls back to type 2.
		int type = 2;
		if( typeStr.equals("animated3d") )
		{
			type = 3;
		} else if( typeStr.equals("object3dGroup") )
		{
			type = 4;
		} else if( typeStr.equals("camera") ) {
			type = 6;
		}
		
		aModel.mType = type;
	}
	
	private void parseShaderType(NodeModel aModel,  XmlParser xmlParser, NamedNodeMap attrs)
	{
		// Optional; a missing or unrecognised value leaves the shader type NONE.
		String typeStr = xmlParser.getAttributeValue( attrs, "shader", false);
		Res.SHADER_TYPE type = Res.SHADER_TYPE.NONE;
		if( typeStr != null ) {
			if (typeStr.equals("NEON")) {
				type = Res.SHADER_TYPE.NEON;
			} else if (typeStr.equals("DEFAULT")) {
				type = Res.SHADER_TYPE.DEFAULT;
			}
		}
		aModel.mShaderType = type; 
	}
	
	private void parseLogicType(NodeModel aModel,  XmlParser xmlParser, NamedNodeMap attrs)
	{
		// A missing or unrecognised value leaves mLogicType at its NONE default.
		String typeStr = xmlParser.getAttributeValue( attrs, "logic", false);
		if( typeStr != null ) {
			if (  typeStr.equals("LapCounter") ) {
				aModel.mLogicType = Res.GAMEOBJECT_TYPE.LAP_COUNTER;
			} else if (typeStr.equals("PreGameCamera") ) {
				aModel.mLogicType = Res.GAMEOBJECT_TYPE.PREGAME_CAMERA;
			} else if (typeStr.equals("SlowTimeCamera") ) {
				aModel.mLogicType = Res.GAMEOBJECT_TYPE.SLOW_TIME_CAMERA;
			} else if (typeStr.equals("PickUpGameObj") ) {
				aModel.mLogicType = Res.GAMEOBJECT_TYPE.PICKUP_OBJECT;
			}else if( typeStr.equals("AcceleratorTrigger")) {
				aModel.mLogicType = Res.GAMEOBJECT_TYPE.ACCELERATOR_TRIGGER;
			}else if( typeStr.equals("LandingCameShakeTrigger")) {
				aModel.mLogicType = Res.GAMEOBJECT_TYPE.SCENE_TRIGGER;
			}else if( typeStr.equals("FollowFrontCamera")) {
				aModel.mLogicType = Res.GAMEOBJECT_TYPE.FOLLOW_FRONT_CAMERA;
			}
		}
	}
	
	private void parseArguments( NodeModel aModel,  XmlParser xmlParser, NamedNodeMap attrs )
	{
		// Each attribute is optional and leaves its field at zero when absent; present but
		// malformed text throws NumberFormatException from parseInt or parseFloat, which escapes
		// parseSceneFile.
		String occurs = null;
		
		occurs = xmlParser.getAttributeValue( attrs, "arg0", false );
		if( occurs != null ) {
			aModel.mArg0 = Integer.parseInt( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "arg1", false );
		if( occurs != null ) {
			aModel.mArg1 = Integer.parseInt( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "arg2", false );
		if( occurs != null ) {
			aModel.mArg2 = Integer.parseInt( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "arg3", false );
		if( occurs != null ) {
			aModel.mArg3 = Integer.parseInt( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "floatArg0", false );
		if( occurs != null ) {
			aModel.mFloatArg0 = Float.parseFloat( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "floatArg1", false );
		if( occurs != null ) {
			aModel.mFloatArg1 = Float.parseFloat( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "floatArg2", false );
		if( occurs != null ) {
			aModel.mFloatArg2 = Float.parseFloat( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "floatArg3", false );
		if( occurs != null ) {
			aModel.mFloatArg3 = Float.parseFloat( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "floatArg4", false );
		if( occurs != null ) {
			aModel.mFloatArg4 = Float.parseFloat( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "floatArg5", false );
		if( occurs != null ) {
			aModel.mFloatArg5 = Float.parseFloat( occurs );
		}				
			
		occurs = xmlParser.getAttributeValue( attrs, "floatArg6", false );
		if( occurs != null ) {
			aModel.mFloatArg6 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg7", false );
		if( occurs != null ) {
			aModel.mFloatArg7 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg8", false );
		if( occurs != null ) {
			aModel.mFloatArg8 = Float.parseFloat( occurs );
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "floatArg9", false );
		if( occurs != null ) {
			aModel.mFloatArg9 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg10", false );
		if( occurs != null ) {
			aModel.mFloatArg10 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg11", false );
		if( occurs != null ) {
			aModel.mFloatArg11 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg12", false );
		if( occurs != null ) {
			aModel.mFloatArg12 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg13", false );
		if( occurs != null ) {
			aModel.mFloatArg13 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg14", false );
		if( occurs != null ) {
			aModel.mFloatArg14 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg15", false );
		if( occurs != null ) {
			aModel.mFloatArg15 = Float.parseFloat( occurs );
		}

		occurs = xmlParser.getAttributeValue( attrs, "floatArg16", false );
		if( occurs != null ) {
			aModel.mFloatArg16 = Float.parseFloat( occurs );
		}

	}
	
	private void parsePosition( NodeModel aModel, XmlParser xmlParser, NamedNodeMap attrs )
	{
		String occurs = null;
		// Starts at the origin, and each axis is overridden on its own, so x alone gives (x, 0,
		// 0).
		aModel.mPosition = SimpleVector.create();
		occurs = xmlParser.getAttributeValue( attrs, "x", false );
		if( occurs != null ) {
			aModel.mPosition.x = Float.parseFloat( occurs );
		}
		occurs = xmlParser.getAttributeValue( attrs, "y", false );
		if( occurs != null ) {
			aModel.mPosition.y = Float.parseFloat( occurs );
		}
		occurs = xmlParser.getAttributeValue( attrs, "z", false );
		if( occurs != null ) {
			aModel.mPosition.z = Float.parseFloat( occurs );
		}
	}
	
	private void parseRotateFrom( NodeModel aModel, XmlParser xmlParser, NamedNodeMap attrs )
	{
		String occurs = null;
		aModel.mRotateFrom = SimpleVector.create();
		occurs = xmlParser.getAttributeValue( attrs, "rfx", false );
		if( occurs != null ) {
			// Degrees become radians: 90 becomes 90 * PI / 180, about 1.5708.
			aModel.mRotateFrom.x =  Float.parseFloat(occurs)*MathUtils.PI/180;
		}
		occurs = xmlParser.getAttributeValue( attrs, "rfy", false );
		if( occurs != null ) {
			aModel.mRotateFrom.y = Float.parseFloat(occurs)*MathUtils.PI/180;
		}
		occurs = xmlParser.getAttributeValue( attrs, "rfz", false );
		if( occurs != null ) {
			aModel.mRotateFrom.z = Float.parseFloat(occurs)*MathUtils.PI/180;
		}
	}
	
	private void parseRotateTo( NodeModel aModel, XmlParser xmlParser, NamedNodeMap attrs )
	{
		String occurs = null;
		// Same degree-to-radian conversion as parseRotateFrom, with zero for any missing axis.
		aModel.mRotateTo = SimpleVector.create();
		occurs = xmlParser.getAttributeValue( attrs, "rtx", false );
		if( occurs != null ) {
			aModel.mRotateTo.x = Float.parseFloat(occurs)*MathUtils.PI/180;
		}
		occurs = xmlParser.getAttributeValue( attrs, "rty", false );
		if( occurs != null ) {
			aModel.mRotateTo.y = Float.parseFloat(occurs)*MathUtils.PI/180;
		}
		occurs = xmlParser.getAttributeValue( attrs, "rtz", false );
		if( occurs != null ) {
			aModel.mRotateTo.z = Float.parseFloat(occurs)*MathUtils.PI/180;
		}
	}
	
	
	private void parseRotation( NodeModel aModel, XmlParser xmlParser, NamedNodeMap attrs )
	{
		String occurs = null;
		// Zero for any missing axis; values in the file are degrees and are stored as radians.
		aModel.mRotation = SimpleVector.create();
		occurs = xmlParser.getAttributeValue( attrs, "rx", false );
		if( occurs != null ) {
			aModel.mRotation.x = Float.parseFloat(occurs)*MathUtils.PI/180;
		}
		occurs = xmlParser.getAttributeValue( attrs, "ry", false );
		if( occurs != null ) {
			aModel.mRotation.y = Float.parseFloat(occurs)*MathUtils.PI/180;
		}
		occurs = xmlParser.getAttributeValue( attrs, "rz", false );
		if( occurs != null ) {
			aModel.mRotation.z = Float.parseFloat(occurs)*MathUtils.PI/180;
		}
	}
	
	private void parseScale( NodeModel aModel, XmlParser xmlParser, NamedNodeMap attrs )
	{
		String occurs = null;
		// Scale starts at 1 on every axis, so sx="2" alone gives (2, 1, 1) and an omitted axis
		// keeps its size.
		aModel.mScale = SimpleVector.create(1,1,1);
		occurs = xmlParser.getAttributeValue( attrs, "sx", false );
		if( occurs != null ) {
			aModel.mScale.x = Float.parseFloat(occurs);
		}
		occurs = xmlParser.getAttributeValue( attrs, "sy", false );
		if( occurs != null ) {
			aModel.mScale.y = Float.parseFloat(occurs);
		}
		occurs = xmlParser.getAttributeValue( attrs, "sz", false );
		if( occurs != null ) {
			aModel.mScale.z = Float.parseFloat(occurs);
		}
	}
	
	private void ParseCanPick(NodeModel aModel, XmlParser xmlParser, NamedNodeMap attrs)
	{
		String occurs = null;
		// Only the exact text "True" sets the flag; "true", "1" or any other text sets it false,
		// and a missing attribute leaves it false.
		occurs = xmlParser.getAttributeValue( attrs, "npcCanPick", false );
		if( occurs != null ) {
			if ( occurs.equals("True") ) {
				aModel.mNpcCanPick = true;
			} else {
				aModel.mNpcCanPick = false;
			}
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "playerCanPick", false );
		if( occurs != null ) {
			if ( occurs.equals("True") ) {
				aModel.mPlayerCanPick = true;
			} else {
				aModel.mPlayerCanPick = false;
			}
		}
	}
	
	private void ParseCanAccelerate(NodeModel aModel, XmlParser xmlParser, NamedNodeMap attrs)
	{
		String occurs = null;
		// Same "True"-only rule as ParseCanPick.
		occurs = xmlParser.getAttributeValue( attrs, "npcCanAccelerate", false );
		if( occurs != null ) {
			if ( occurs.equals("True") ) {
				aModel.mNpcCanAccelerate = true;
			} else {
				aModel.mNpcCanAccelerate = false;
			}
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "playerCanAccelerate", false );
		if( occurs != null ) {
			if ( occurs.equals("True") ) {
				aModel.mPlayerCanAccelerate = true;
			} else {
				aModel.mPlayerCanAccelerate = false;
			}
		}
	}
	
	private void ParseCanDecelerate(NodeModel aModel, XmlParser xmlParser, NamedNodeMap attrs)
	{
		String occurs = null;
		// Same "True"-only rule for all three flags; deceleratePercent below is parsed as a plain
		// float.
		occurs = xmlParser.getAttributeValue( attrs, "isDecelerate", false );
		if( occurs != null ) {
			if ( occurs.equals("True") ) {
				aModel.mIsDecelerate = true;
			} else {
				aModel.mIsDecelerate = false;
			}
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "npcCanDecelerate", false );
		if( occurs != null ) {
			if ( occurs.equals("True") ) {
				aModel.mNpcCanDecelerate = true;
			} else {
				aModel.mNpcCanDecelerate = false;
			}
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "playerCanDecelerate", false );
		if( occurs != null ) {
			if ( occurs.equals("True") ) {
				aModel.mPlayerCanDecelerate = true;
			} else {
				aModel.mPlayerCanDecelerate = false;
			}
		}
		
		occurs = xmlParser.getAttributeValue( attrs, "deceleratePercent", false );
		if( occurs != null ) {
			aModel.mDeceleratePercent = Float.parseFloat(occurs);
		}
	}
	
	@Override
	public SceneNode clone() {
		// The copy shares mContext and the scene name; each model is copied in order through
		// copyFrom, which also builds and adds a new 3D object for it.
		SceneNode aClone = new SceneNode(mContext);
		aClone.mNodeRoot = new NodeRoot();
		aClone.mNodeRoot.mName = mNodeRoot.mName;
		
		for (int i = 0; i < mNodeRoot.mModels.size(); i++) {
			NodeModel aModel = mNodeRoot.mModels.get(i);
			NodeModel aCloneModel = new NodeModel();
			aCloneModel.copyFrom(aModel);
			
			aClone.mNodeRoot.mModels.add(aCloneModel);
		}
		
		return aClone;
	}
	
	/**
	 * Applies the same offset to every model that has an object, adding to the translation each
	 * one already has.
	 */
	public void translate( SimpleVector anOffset ) {
		for (int i = 0; i < mNodeRoot.mModels.size(); i++) {
			NodeModel aModel = mNodeRoot.mModels.get(i);
			if( aModel.mObj3d != null ) {
				aModel.mObj3d.translate(anOffset);
			}
		}
	}
	
	/**
	 * Resets the translation of every model that has an object, undoing offsets added by
	 * translate.
	 */
	public void clearTranslation() {
		for (int i = 0; i < mNodeRoot.mModels.size(); i++) {
			NodeModel aModel = mNodeRoot.mModels.get(i);
			if( aModel.mObj3d != null ) {
				aModel.mObj3d.clearTranslation();
			}
		}
	}
	
	/**
	 * Turns lazy transformations on or off for every model that has an object, according to isSet.
	 */
	public void setLazyTransformations( boolean isSet ) {
		for (int i = 0; i < mNodeRoot.mModels.size(); i++) {
			NodeModel aModel = mNodeRoot.mModels.get(i);
			if( aModel.mObj3d != null ) {
				if( isSet ) {
					aModel.mObj3d.enableLazyTransformations();
				} else {
					aModel.mObj3d.disableLazyTransformations();
				}
			}
		}		
	}
}
