/*
 * Builds one particle effect's settings from an XML asset: effect-wide values go into this
 * object's fields, and each emitter block becomes an EmitterInfo added to emitterInfos.
 * readParticleXml pull-parses the file in one pass, keeping a current EmitterInfo, open list
 * buffers and interval state that later tags fill and closing tags commit. Templates declared with
 * emitter_template are kept only for that call and can be copied into later emitters by
 * use_template. The getters expose the parsed values, and each field keeps its default when its
 * tag is absent.
 */
package com.mz.racing.play.particle.info;

import android.util.Xml;

import com.mz.jpctl.resource.Res;
import com.mz.racing.play.Race;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * Effect-level particle settings plus the per-emitter EmitterInfo list, filled by readParticleXml;
 * setName and setPreloadCount let callers set values the XML does not, though preload_count in the
 * file overrides the count.
 */
public class ParticleInfo {

	/**
	 * 发射器数量
	 */
	private int emitterNumber = 1;

	/**
	 * 发射器信息
	 */
	private ArrayList<EmitterInfo> emitterInfos = new ArrayList<EmitterInfo>();

	/**
	 * 特效名称
	 */
	private String mName = "";

	/**
	 * 特效模式
	 */
	private String mParticleMode = "normal";

	/**
	 * 特效重复创建
	 */
	private boolean mCycleCreate = false;

	/**
	 * 特效持续时间
	 */
	private float mParticleDuration = 1;

	/**
	 * 特效出现间隔
	 */
	private float mParticleCycle = 0f;

	/**
	 * 特效预加载数量
	 */
	private int mPreloadCount = 1;

	/**
	 * False unless the file holds a cycle_create tag whose text parses as "true", ignoring case.
	 */
	public boolean isCycleCreate() {
		return mCycleCreate;
	}

	public float getParticleCycle() {
		return mParticleCycle;
	}

	/**
	 * Stays 1 when the file has no particle_duration tag.
	 */
	public float getParticleDuration() {
		return mParticleDuration;
	}

	public String getParticleMode() {
		return mParticleMode;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	/**
	 * A later readParticleXml call replaces this value if the file contains preload_count.
	 */
	public void setPreloadCount(int count) {
		mPreloadCount = count;
	}

	public int getPreloadCount() {
		return mPreloadCount;
	}

	/**
	 * Returns the internal list itself, so callers' changes affect this object, and repeated
	 * readParticleXml calls keep appending to it.
	 */
	public ArrayList<EmitterInfo> getEmitterInfos() {
		return emitterInfos;
	}

	/**
	 * Reads asset name through mRace's Android context and dispatches each start tag by exact,
	 * case-sensitive name, either to an effect field or to the current EmitterInfo; unknown tags
	 * are skipped. Per-emitter tags require a preceding emitter or emitter_template start, because
	 * info is null before that.
	 */
	public void readParticleXml(String name, Race mRace) {
		try {
			// Holds emitter_template blocks in the order they closed; use_template can only see
			// templates already closed earlier in the file.
			ArrayList<EmitterInfo> infoTemplate = new ArrayList<EmitterInfo>();
			EmitterInfo info = null;
			ArrayList<String> textrueNameArray = null;
			ArrayList<String> objectNameArray = null;
			ArrayList<Integer> alphaStageChangeArray = null;
			// One map object for the whole file, never cleared here, so keys added in one emitter
			// are still present when later emitters close.
			Map<String, Float> intervalMap = new HashMap<String, Float>();
			float intervalTime = 0f;

			// The path is relative to the app's assets folder.
			InputStream is = mRace.getGameContext().getContext().getAssets().open(name);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "utf-8");
			int type = parser.getEventType();

			// nextText leaves the parser on the leaf element's end tag, which the next() call at
			// the bottom then skips, so the END_TAG branch only sees container elements such as
			// emitter and texture_array.
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_TAG:

					// Applies to every emitter closed after this tag until another emitter_number
					// appears, since the value is not reset per emitter.
					if ("emitter_number".equals(parser.getName())) {
						emitterNumber = Integer.parseInt(parser.nextText());
					} else if ("emitter".equals(parser.getName())) {
						// Starts a fresh EmitterInfo; the array buffers and intervalTime are not
						// reset here, so they carry over from earlier emitters.
						info = new EmitterInfo();
					} else if ("emitter_template".equals(parser.getName())) {
						info = new EmitterInfo();
					} else if ("use_template".equals(parser.getName())) {
						// Looks up the template by name and copies the first match into the
						// current info; a name with no closed template aborts the whole parse with
						// an exception.
						boolean bTmpFound = false;
						String templateName = parser.nextText();
						for (EmitterInfo infoTmp : infoTemplate) {
							if (infoTmp.getTemplateName().equals(templateName)) {
								bTmpFound = true;
								info.copyFrom(infoTmp);
								break;
							}
						}
						if (bTmpFound == false) {
							throw new Exception("Particle template " + templateName + " not found for particle " + name);
						}
					} else if ("template_name".equals(parser.getName())) {
						// Sets the key that a later use_template matches against with equals.
						info.setTemplateName(parser.nextText());
					} else if ("name".equals(parser.getName())) {
						info.setName(parser.nextText());
					} else if ("alpha_from".equals(parser.getName())) {
						info.setAlphaFrom(Float.parseFloat(parser.nextText()));
					} else if ("alpha_to".equals(parser.getName())) {
						info.setAlphaTo(Float.parseFloat(parser.nextText()));
					} else if ("object_name".equals(parser.getName())) {
						info.setObjectName(parser.nextText());
					} else if ("pos_from_x".equals(parser.getName())) {
						info.setPosFromX(Float.parseFloat(parser.nextText()));
					} else if ("pos_from_y".equals(parser.getName())) {
						info.setPosFromY(Float.parseFloat(parser.nextText()));
					} else if ("pos_from_z".equals(parser.getName())) {
						info.setPosFromZ(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_x".equals(parser.getName())) {
						info.setPosToX(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_y".equals(parser.getName())) {
						info.setPosToY(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_z".equals(parser.getName())) {
						info.setPosToZ(Float.parseFloat(parser.nextText()));
					} else if ("rotate_x".equals(parser.getName())) {
						info.setRotateX(Float.parseFloat(parser.nextText()));
					} else if ("rotate_y".equals(parser.getName())) {
						info.setRotateY(Float.parseFloat(parser.nextText()));
					} else if ("rotate_z".equals(parser.getName())) {
						info.setRotateZ(Float.parseFloat(parser.nextText()));
					} else if ("scale_from".equals(parser.getName())) {
						info.setScaleFrom(Float.parseFloat(parser.nextText()));
					} else if ("scale_to".equals(parser.getName())) {
						info.setScaleTo(Float.parseFloat(parser.nextText()));
					} else if ("texture_name".equals(parser.getName())) {
						info.setTextureName(parser.nextText());
					} else if ("duration_time".equals(parser.getName())) {
						info.setDurationTime(Float.parseFloat(parser.nextText()));
					} else if ("follow".equals(parser.getName())) {
						// Boolean.parseBoolean yields true only for "true" in any case; any other
						// text gives false rather than an error.
						info.setFollow(Boolean.parseBoolean(parser.nextText()));
					} else if ("scale_random".equals(parser.getName())) {
						info.setScaleRandom(Boolean.parseBoolean(parser.nextText()));
					} else if ("scale_random_from_max".equals(parser.getName())) {
						info.setScaleRandomFromMax(Float.parseFloat(parser.nextText()));
					} else if ("scale_random_from_min".equals(parser.getName())) {
						info.setScaleRandomFromMin(Float.parseFloat(parser.nextText()));
					} else if ("scale_random_to_max".equals(parser.getName())) {
						info.setScaleRandomToMax(Float.parseFloat(parser.nextText()));
					} else if ("scale_random_to_min".equals(parser.getName())) {
						info.setScaleRandomToMin(Float.parseFloat(parser.nextText()));
					} else if ("position_random_mode_name".equals(parser.getName())) {
						info.setPositionRandomMode(parser.nextText());
					} else if ("star_angle_max".equals(parser.getName())) {
						info.setStarAngleMax(Float.parseFloat(parser.nextText()));
					} else if ("star_angle_min".equals(parser.getName())) {
						info.setStarAngleMin(Float.parseFloat(parser.nextText()));
					} else if ("star_small_radius_min".equals(parser.getName())) {
						info.setStarSmallRadiusMin(Float.parseFloat(parser.nextText()));
					} else if ("star_small_radius_max".equals(parser.getName())) {
						info.setStarSmallRadiusMax(Float.parseFloat(parser.nextText()));
					} else if ("star_big_radius_min".equals(parser.getName())) {
						info.setStarBigRadiusMin(Float.parseFloat(parser.nextText()));
					} else if ("star_big_radius_max".equals(parser.getName())) {
						info.setStarBigRadiusMax(Float.parseFloat(parser.nextText()));
					} else if ("shake_x_min".equals(parser.getName())) {
						info.setShakeXMin(Float.parseFloat(parser.nextText()));
					} else if ("shake_x_max".equals(parser.getName())) {
						info.setShakeXMax(Float.parseFloat(parser.nextText()));
					} else if ("shake_y_min".equals(parser.getName())) {
						info.setShakeYMin(Float.parseFloat(parser.nextText()));
					} else if ("shake_y_max".equals(parser.getName())) {
						info.setShakeYMax(Float.parseFloat(parser.nextText()));
					} else if ("shake_z_min".equals(parser.getName())) {
						info.setShakeZMin(Float.parseFloat(parser.nextText()));
					} else if ("shake_z_max".equals(parser.getName())) {
						info.setShakeZMax(Float.parseFloat(parser.nextText()));
					} else if ("particle_mode".equals(parser.getName())) {
						// These effect-wide tags can sit anywhere in the file, inside or outside
						// emitters, and the last occurrence wins.
						mParticleMode = parser.nextText();
					} else if ("particle_duration".equals(parser.getName())) {
						mParticleDuration = Float.parseFloat(parser.nextText());
					} else if ("particle_cycle".equals(parser.getName())) {
						mParticleCycle = Float.parseFloat(parser.nextText());
					} else if ("preload_count".equals(parser.getName())) {
						mPreloadCount = Integer.parseInt(parser.nextText());
					} else if ("scale_uncertain".equals(parser.getName())) {
						info.setScaleUncertain(Float.parseFloat(parser.nextText()));
					} else if ("delay_time".equals(parser.getName())) {
						info.setDelayTime(Float.parseFloat(parser.nextText()));
					} else if ("texture_array".equals(parser.getName())) {
						// Opens a new buffer that the following texture_array_name tags append to;
						// it reaches info only at the closing texture_array tag.
						textrueNameArray = new ArrayList<String>();
					} else if ("texture_array_name".equals(parser.getName())) {
						// Requires an earlier texture_array start tag in the file, otherwise the
						// buffer is still null.
						textrueNameArray.add(parser.nextText());
					} else if ("pos_from_x_random_min".equals(parser.getName())) {
						info.setPosFromXRandomMin(Float.parseFloat(parser.nextText()));
					} else if ("pos_from_x_random_max".equals(parser.getName())) {
						info.setPosFromXRandomMax(Float.parseFloat(parser.nextText()));
					} else if ("pos_from_y_random_min".equals(parser.getName())) {
						info.setPosFromYRandomMin(Float.parseFloat(parser.nextText()));
					} else if ("pos_from_y_random_max".equals(parser.getName())) {
						info.setPosFromYRandomMax(Float.parseFloat(parser.nextText()));
					} else if ("pos_from_z_random_min".equals(parser.getName())) {
						info.setPosFromZRandomMin(Float.parseFloat(parser.nextText()));
					} else if ("pos_from_z_random_max".equals(parser.getName())) {
						info.setPosFromZRandomMax(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_x_random_min".equals(parser.getName())) {
						info.setPosToXRandomMin(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_x_random_max".equals(parser.getName())) {
						info.setPosToXRandomMax(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_y_random_min".equals(parser.getName())) {
						info.setPosToYRandomMin(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_y_random_max".equals(parser.getName())) {
						info.setPosToYRandomMax(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_z_random_min".equals(parser.getName())) {
						info.setPosToZRandomMin(Float.parseFloat(parser.nextText()));
					} else if ("pos_to_z_random_max".equals(parser.getName())) {
						info.setPosToZRandomMax(Float.parseFloat(parser.nextText()));
					} else if ("object_array".equals(parser.getName())) {
						objectNameArray = new ArrayList<String>();
					} else if ("object_array_name".equals(parser.getName())) {
						objectNameArray.add(parser.nextText());
					} else if ("fire_radius_max".equals(parser.getName())) {
						info.setFireRadiusMax(Float.parseFloat(parser.nextText()));
					} else if ("fire_radius_min".equals(parser.getName())) {
						info.setFireRadiusMin(Float.parseFloat(parser.nextText()));
					} else if ("rotate_by_object".equals(parser.getName())) {
						info.setRotateByRotate(Boolean.parseBoolean(parser.nextText()));
					} else if ("orientation_by_object".equals(parser.getName())) {
						info.setOrientationByObject(Boolean.parseBoolean(parser.nextText()));
					} else if ("rotate_auto_z_angle".equals(parser.getName())) {
						info.setRotateAutoZAngle(Float.parseFloat(parser.nextText()));
					} else if ("rotate_auto_z".equals(parser.getName())) {
						info.setRotateAutoZ(Boolean.parseBoolean(parser.nextText()));
					} else if ("interval_time".equals(parser.getName())) {
						// Sets the time that every following interval tag records, until the next
						// interval_time.
						intervalTime = Float.parseFloat(parser.nextText());
					} else if ("interval".equals(parser.getName())) {
						// Maps the tag's text to the current intervalTime, e.g. interval_time 0.5
						// then interval "a" and interval "b" gives {a=0.5, b=0.5}; a repeated key
						// keeps the newest time.
						intervalMap.put(parser.nextText(), intervalTime);
					} else if ("alpha_stage_change".equals(parser.getName())) {
						info.setAlphaStageChange(Boolean.parseBoolean(parser.nextText()));
					} else if ("alpha_stage_change_array".equals(parser.getName())) {
						alphaStageChangeArray = new ArrayList<Integer>();
					} else if ("alpha_stage_change_value".equals(parser.getName())) {
						alphaStageChangeArray.add(Integer.parseInt(parser.nextText()));
					} else if ("share_texture".equals(parser.getName())) {
						info.setShareTexture(Boolean.parseBoolean(parser.nextText()));
					} else if ("cycle_create".equals(parser.getName())) {
						mCycleCreate = Boolean.parseBoolean(parser.nextText());
					} else if ("rotate_z_random".equals(parser.getName())) {
						info.setRotateZRandom(Boolean.parseBoolean(parser.nextText()));
					} else if ("rotate_z_random_max".equals(parser.getName())) {
						info.setRotateZRandomMax(Integer.parseInt(parser.nextText()));
					} else if ("rotate_z_random_min".equals(parser.getName())) {
						info.setRotateZRandomMin(Integer.parseInt(parser.nextText()));
					} else if ("change_alpha_time".equals(parser.getName())) {
						info.setChangeAlphaTime(Boolean.parseBoolean(parser.nextText()));
					} else if ("change_alpha_time_from".equals(parser.getName())) {
						info.setChangeAlphaTimeFrom(Float.parseFloat(parser.nextText()));
					} else if ("change_alpha_time_to".equals(parser.getName())) {
						info.setChangeAlphaTimeTo(Float.parseFloat(parser.nextText()));
					} else if ("change_texture_all_time".equals(parser.getName())) {
						info.setChangeTextureAllTime(Boolean.parseBoolean(parser.nextText()));
					} else if ("change_texture_all_time_from".equals(parser.getName())) {
						info.setChangeTextureAllTimeFrom(Float.parseFloat(parser.nextText()));
					} else if ("change_texture_all_time_to".equals(parser.getName())) {
						info.setChangeTextureAllTimeTo(Float.parseFloat(parser.nextText()));
					} else if ("Billboarding".equals(parser.getName())) {
						// The tag name here is matched with a capital B, unlike the lower-case
						// names around it.
						info.setBillBoarding(Boolean.parseBoolean(parser.nextText()));
					} else if ("isFollowCamera".equals(parser.getName())) {
						info.setFollowCamera(Boolean.parseBoolean(parser.nextText()));
					} else if ("shader".equals(parser.getName())) {
						// Only "nitrogen" and "juneng" set a shader type; any other text leaves
						// the info's shader type as it was.
						String string = parser.nextText();
						if (string.equals("nitrogen")) {
							info.setShaderType(Res.SHADER_TYPE.NITROGEN);
						} else if (string.equals("juneng")) {
							info.setShaderType(Res.SHADER_TYPE.BOSS_JUNENG);
						}
					} else if ("fast_forward_time".equals(parser.getName())) {
						info.setFastForwardTime(Float.parseFloat(parser.nextText()));
					} else if ("reset_no_delay".equals(parser.getName())) {
						info.setResetNoDelay(Boolean.parseBoolean(parser.nextText()));
					} else if ("extra_time".equals(parser.getName())) {
						info.setExtraTime(Float.parseFloat(parser.nextText()));
					} else if ("transparency_mode_add".equals(parser.getName())) {
						info.setTransparencyModeAdd(Boolean.parseBoolean(parser.nextText()));
					}
					break;
				case XmlPullParser.END_TAG:
					// Closing tags commit what the start tags built into the current info or the
					// effect.
					if ("emitter".equals(parser.getName())) {
						// Passes the shared intervalMap, which therefore holds every interval read
						// so far in the file, not only this emitter's.
						info.setInterval(intervalMap);
						// Adds the same EmitterInfo reference emitterNumber times, e.g.
						// emitter_number 3 gives three list entries that are one object; 0 adds
						// none.
						for (int i = 0; i < emitterNumber; ++i) {
							emitterInfos.add(info);
						}
					} else if ("texture_array".equals(parser.getName())) {
						// Hands the buffer to info; because the variable is not cleared,
						// texture_array_name tags after this without a new texture_array would
						// append to this same list.
						info.setTextureNameArray(textrueNameArray);
					} else if ("alpha_stage_change_array".equals(parser.getName())) {
						info.setAlphaStageChangeArray(alphaStageChangeArray);
					} else if ("object_array".equals(parser.getName())) {
						info.setObjectNameArray(objectNameArray);
					} else if ("emitter_template".equals(parser.getName())) {
						// Only now does the template become visible to use_template; an
						// emitter_template is never added to emitterInfos.
						infoTemplate.add(info);
					}
					break;
				}
				// Advances past the current event, including the end tag that nextText stopped on.
				type = parser.next();
			}
			is.close();
		} catch (Exception e) {
			// Every failure, whether a missing asset, malformed XML, a number that does not parse
			// or an unknown template, surfaces to the caller as an unchecked RuntimeException
			// wrapping the cause.
			throw new RuntimeException(e);
		}
	}

}
