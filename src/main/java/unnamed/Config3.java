/*
 * Holds the program's settings as public static fields and moves them between those fields and a
 * settings file through an instance-held key/value store. The static block fills the string table
 * and gives every field its starting value, many copied from RenderContext statics. The
 * constructor seeds the store from the current fields. load then reads up to three copies of the
 * file into that store and parses the entries back into the fields, some also into RenderContext
 * and other classes. The preview sliders keep their values as offsets, scales and a zoom, and the
 * conversion helpers here map each one to and from a -100..100 slider percent.
 */
package unnamed;

import annotations.NonNull;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.util.Objects;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Config3
{
  /**
   * Picks which limit pair the two getters return: false gives sliderA/sliderB, true gives
   * sliderAAlt/sliderBAlt.
   */
  public static boolean alternateLimits;
  public static boolean legacyHighQuality;
  public static boolean compactMode;
  public static boolean depthOfField;
  public static boolean antialiasing;
  public static boolean shadowsOn;
  public static boolean grassEnabled;
  public static boolean particlesEnabled;
  public static boolean treesEnabled;
  public static boolean lensFlare;
  public static boolean softShadows;
  public static boolean ambientOcclusion;
  public static boolean tessellation;
  public static boolean motionBlur;
  public static boolean dynamicLights;
  public static boolean decals;
  public static boolean instancing;
  public static boolean postProcess;
  public static boolean sunShafts;
  public static boolean godRays;
  public static boolean hdrEnabled;
  public static boolean reflectionsOn;
  public static boolean waterReflections;
  public static boolean terrainDetail;
  public static boolean edgesEnabled;
  public static boolean labelsEnabled;
  public static boolean fogEnabled;
  public static boolean fxaaEnabled;
  public static boolean bloomEnabled;
  /**
   * Never null once the class is initialised, because the static block sets HIGH and setQuality
   * rejects null.
   */
  @NonNull
  private static QualityLevel2 quality;
  public static boolean cloudsEnabled;
  public static boolean lensDirt;
  public static boolean colorGrading;
  public static boolean shadowMaps;
  public static boolean tiledRendering;
  public static boolean autoExposure;
  public static boolean depthPrepass;
  public static boolean volumetricFog;
  public static boolean clipmaps;
  public static boolean subsurface;
  public static boolean streaming;
  /**
   * Starting values from the static block are 50 and 12, and 100 and 20 for the alternate pair.
   * load keeps the current value when a key is absent.
   */
  public static int sliderA;
  public static int sliderB;
  public static int sliderAAlt;
  public static int sliderBAlt;
  public static boolean autoRun;
  public static boolean autoRunOnStart;
  public static boolean showFps;
  public static boolean showHints;
  public static boolean invertY;
  public static float baseOffset;
  @NonNull
  public static LengthUnit distanceUnit;
  /**
   * firstOffset and secondOffset are kept as -1..1 and the scales around 1. The store saves all
   * four as slider percents.
   */
  public static int firstMin;
  public static int firstMax;
  public static int secondMin;
  public static int secondMax;
  public static float secondOffset;
  public static float firstOffset;
  public static float secondScale;
  public static float firstScale;
  /**
   * Full span of an offset. offsetFromPercent divides by 200, so slider -100..100 becomes offset
   * -1..1.
   */
  public static final float OFFSET_RANGE = 2.0F;
  public static float zoomLevel;
  /**
   * Zoom at slider 100. zoomFromPercent returns this value for any percent of 100 or more.
   */
  public static final float MAX_ZOOM = 5.0F;
  public static CameraMode cameraMode;
  /**
   * Snapshot of the slider values, taken by the static block and again near the end of a load that
   * gets that far. restoreSliderValues copies them back.
   */
  private static final int[] intDefaults;
  private static final float[] floatDefaults;
  private static final float[] floatDefaults2;
  private static final int OFFSET_STEP = 1;
  private static final int ZOOM_STEP = 3;
  public static final boolean DEBUG_MODE = false;
  public static boolean cameraLocked;
  public static int viewDistance;
  public static float eyeHeight;
  public static float moveSpeed;
  public static boolean overlayEnabled;
  /** Detail switches that GraphicsConfig sets from its detail level. */
  public static boolean lowDetailEnabled;
  public static boolean lowDetailExtraEnabled;
  public static boolean mediumDetailEnabled;
  public static boolean mediumDetailExtraEnabled;
  /** Whether the JVM may use the memory of the high tier (set by GraphicsConfig). */
  public static boolean highMemory;
  /** Tool bar switches and the original-quality texture switch. */
  public static boolean extraToggleEnabled;
  public static boolean optionToggleEnabled;
  public static boolean qualityOriginal;
  /** Preview colour parameters of the colour and the grey mode (edited by ViewSettingsDialog). */
  public static int colorModelValue = 128;
  public static int colorViewValue = 128;
  public static int grayModelValue = 128;
  public static int grayViewValue = 128;
  public static float colorFirstValue;
  public static float colorSecondValue = 1f;
  public static float grayFirstValue;
  public static float graySecondValue = 1f;
  public static float thirdValue = 1f;

  /** The preview sliders (-100..100): the first is an offset, the second a scale, the third a zoom. */
  public static int firstToSlider(float value) {
    // Delegates to percentFromOffset. For example, offset 0.5 gives slider 50.
    return percentFromOffset(value);
  }

  public static float firstFromSlider(int percent) {
    return offsetFromPercent(percent);
  }

  public static int secondToSlider(float value) {
    // Delegates to percentFromScale. For example, scale 1.5 gives slider 50.
    return percentFromScale(value);
  }

  public static float secondFromSlider(int percent) {
    return scaleFromPercent(percent);
  }

  public static int thirdToSlider(float value) {
    // Delegates to percentFromZoom, which is piecewise. For example, zoom 3 gives slider 50 and
    // zoom 0.5 gives slider -50.
    return percentFromZoom(value);
  }

  public static float thirdFromSlider(int percent) {
    return zoomFromPercent(percent);
  }

 public static int getPrimaryLimit() {
  if (alternateLimits) {
   return sliderAAlt;
  }
  return sliderA;
 }

 public static int getSecondaryLimit() {
  if (alternateLimits) {
   return sliderBAlt;
  }
  return sliderB;
 }

 public static float offsetFromPercent(int param) {
 // Linear map of the percent: 50 * 2 / 200 = 0.5, and -100 gives -1.
 return (param * OFFSET_RANGE / 200f);
 }


 public static int percentFromOffset(float param) {
 // Rounds to the nearest percent, so 0.503 gives round(50.3) = 50. Float noise from earlier steps
 // therefore does not pile up in the slider.
 return Math.round(param * 200f / OFFSET_RANGE);
 }


 public static float scaleFromPercent(int param) {
 // Percent 0 gives scale 1, 50 gives 1.5, and -100 gives 0.
 float factor = param / 100f;
 float newval = 1f * factor + 1f;
  // A scale of exactly 0, reached only at -100, is replaced by 0.001 so the scale never becomes
  // zero. percentFromScale(0.001) rounds -99.9 back to -100.
  return newval == 0 ? 0.001f : newval;
 }


 public static int percentFromScale(float paramFloat)
 {
 // Inverse of scaleFromPercent: 1.5 gives round(50) = 50, and 0.75 gives -25.
 return Math.round(100f * (paramFloat - 1f) / 1f);
 }

public static float zoomFromPercent(int paramInt) {
    // The two halves of the slider have different slopes. -100..0 maps linearly to zoom 0..1, and
    // 0..100 maps to zoom 1..5. Values beyond either end are clamped.
    if (paramInt >= 100) return 5f;
    if (paramInt <= -100) return 0;
    if (paramInt == 0) return 1F;
    // Negative side: -50 gives 1 - 0.5 = 0.5.
    if (paramInt < 0) return 1f + (paramInt / 100f);
	// Positive side: 50 gives 1 + 4 * 0.5 = 3, and 25 gives 2.
	return 1f + 4f * (paramInt / 100f);
}

public static int percentFromZoom(float paramFloat) {
    // Inverse of zoomFromPercent with the same clamping. Zoom 5 or more gives 100, and zoom 0 or
    // less gives -100.
    if (paramFloat >= 5f) return 100;
    if (paramFloat <= 0f) return -100;
    // Below 1 the slope is 100 per unit: 0.5 gives round(-50) = -50.
    if (paramFloat < 1f) return Math.round(100f * (paramFloat - 1f));
	// Above 1 the slope is 25 per unit: 3 gives round(200 / 4) = 50.
	return Math.round(100f * (paramFloat - 1f) / 4f);
}

public static boolean isQualityNone() {
  return getQuality().matches(QualityLevel2.NONE);
}

	/**
	 * Filled by populateStore, then overwritten in part by each file that readFile parses. load
	 * reads every setting back from here.
	 */
	private CountedMap store = new CountedMap();
	/**
	 * load resets this and sets it again for each of the three candidate files that exists.
	 */
	private boolean fileFound = false;
	private boolean modified = false;

	/**
	 * Seeds the store at once, so load on this instance finds the values put here for any key the
	 * files do not supply.
	 */
	public Config3(RenderContext renderContext)
	{
		populateStore(renderContext);
	}

	/**
	 * Puts each setting's current value into the store under its key from the string table, mostly
	 * as text through String.valueOf. A few entries are stored as raw objects, such as the
	 * preference doubles read with defaults 0.1 and 10.0, and the view, plot and UI values. Where
	 * load reads the same key back with getDouble, getInt or getBoolean, an entry put here is the
	 * value used when no file replaces it.
	 */
	public void populateStore(RenderContext renderContext)
	{
		this.store.put(strings[137], "");
		this.store.put(strings[160], String.valueOf(legacyHighQuality));
		this.store.put(strings[8], String.valueOf(fogEnabled));
		this.store.put(strings[164], String.valueOf(cloudsEnabled));
		this.store.put(strings[83], String.valueOf(bloomEnabled));
		this.store.put(strings[6], String.valueOf(shadowsOn));
		this.store.put(strings[174], String.valueOf(grassEnabled));
		this.store.put(strings[64], String.valueOf(particlesEnabled));
		this.store.put(strings[30], String.valueOf(treesEnabled));
		this.store.put(strings[74], String.valueOf(lensFlare));
		this.store.put(strings[134], String.valueOf(softShadows));
		this.store.put(strings[24], String.valueOf(ambientOcclusion));
		this.store.put(strings[38], String.valueOf(tessellation));
		this.store.put(strings[169], String.valueOf(lensDirt));
		this.store.put(strings[167], String.valueOf(motionBlur));
		this.store.put(strings[129], String.valueOf(dynamicLights));
		this.store.put(strings[165], String.valueOf(decals));
		this.store.put(strings[95], String.valueOf(instancing));
		this.store.put(strings[112], String.valueOf(postProcess));
		this.store.put(strings[182], String.valueOf(sunShafts));
		this.store.put(strings[175], String.valueOf(godRays));
		this.store.put(strings[92], String.valueOf(hdrEnabled));
		// The debug flags value is read now but only used at the end. When it is 0, the shared
		// Counter is incremented once per call.
		int mode = Debug.getFlags();
		this.store.put(strings[19], String.valueOf(reflectionsOn));
		this.store.put(strings[132], String.valueOf(edgesEnabled));
		this.store.put(strings[189], String.valueOf(labelsEnabled));
		this.store.put(strings[81], String.valueOf(waterReflections));
		this.store.put(strings[139], String.valueOf(terrainDetail));
		this.store.put(strings[25], String.valueOf(colorGrading));
		this.store.put(strings[4], String.valueOf(tiledRendering));
		this.store.put(strings[150], String.valueOf(clipmaps));
		this.store.put(strings[152], String.valueOf(subsurface));
		this.store.put(strings[104], String.valueOf(streaming));
		this.store.put(strings[59], String.valueOf(fxaaEnabled));
		// Quality is stored by its enum name, so it reads back through Checks.parseEnum.
		this.store.put(strings[159], String.valueOf(getQuality().name()));
		this.store.put(strings[124], String.valueOf(autoExposure));
        this.store.put(strings[35], String.valueOf(depthPrepass));
        this.store.put(strings[195], String.valueOf(volumetricFog));
        this.store.put(strings[157], String.valueOf(ColorGrading.level));
        this.store.put(strings[78], String.valueOf(WindowSize.get(false)));
        this.store.put(strings[23], String.valueOf(WindowSize.get(true)));

		this.store.put(strings[120], String.valueOf(sliderA));
		this.store.put(strings[176], String.valueOf(sliderB));
		this.store.put(strings[63], String.valueOf(sliderAAlt));
		this.store.put(strings[77], String.valueOf(sliderBAlt));

		this.store.put(strings[54], String.valueOf(firstMin));
		this.store.put(strings[7], String.valueOf(firstMax));
		// Offsets, scales and the zoom are stored as slider percents, not raw floats, and load
		// turns them back with the from-percent helpers.
		this.store.put(strings[155], String.valueOf(percentFromOffset(firstOffset)));
		this.store.put(strings[192], String.valueOf(percentFromScale(firstScale)));
		this.store.put(strings[177], String.valueOf(secondMin));
		this.store.put(strings[70], String.valueOf(secondMax));
		this.store.put(strings[11], String.valueOf(percentFromOffset(secondOffset)));
		this.store.put(strings[151], String.valueOf(percentFromScale(secondScale)));
		this.store.put(strings[50], String.valueOf(percentFromZoom(zoomLevel)));

		this.store.put(strings[12], autoRun);
		this.store.put(strings[16], String.valueOf(autoRunOnStart));

		this.store.put(strings[123], UiSettings.themeName);
		this.store.put(strings[52], String.valueOf(showHints));

		this.store.put(strings[76], renderContext.getPreferences().getDouble(strings[98], 0.1d));
		this.store.put(strings[45], renderContext.getPreferences().getDouble(strings[79], 0.1d));
		this.store.put(strings[170], renderContext.getPreferences().getDouble(strings[111], 10.0d));
		this.store.put(strings[141], renderContext.getPreferences().getDouble(strings[187], 10.0d));

		this.store.put(strings[87], ViewSettings.gridSize);
		this.store.put(strings[2], PlotSettings.scale);
		this.store.put(strings[122], PlotSettings.marginX);
		this.store.put(strings[62], PlotSettings.marginY);
		this.store.put(strings[97], HistorySettings.limit);
		this.store.put(strings[3], SnapSettings.interval);
        this.store.put(strings[46], UiFlags.showTooltips);

        this.store.put(strings[15], String.valueOf(showFps));
		this.store.put(strings[29], String.valueOf(invertY));

		this.store.put(strings[126], String.valueOf(baseOffset));
		this.store.put(strings[0], distanceUnit.name());

		if (mode == 0) {
			Counter.set(Counter.get() + 1);
		}
	}

	/**
	 * Reads the settings file from up to three places, in order: the config directory, the install
	 * directory, then the working directory. Each one that exists is parsed into the same store.
	 * The entries are then parsed into the static fields and several other classes. Any exception
	 * thrown along the way ends the parsing at that point and shows an error dialog. Fields
	 * assigned before the failure keep their new values, and later ones keep their old values. The
	 * store dump and the flag update after the try block run in both cases.
	 */
	public void load(RenderContext renderContext)
	{
		int mode = Debug.getFlags();
		String entry = null;
		int currentLine = 0;
		// configFileName is strings[89], the same name resolved in all three directories.
		Path path = AppBase.getInstance().getConfigDir().resolve(strings[89]);

		try {
			this.fileFound = false;
			File file = path.toFile();
			boolean exists = file.exists();
			if (exists) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(new StringBuilder().append(strings[114]).append(path).toString());
					if (mode == 0) {
						System.out.println(new StringBuilder().append(strings[116]).append(path).toString());
					}
				}
				else {
					System.out.println(new StringBuilder().append(strings[116]).append(path).toString());
				}
				// readFile hands the file and the store to Parser.readInto. The returned string is
				// not used here.
				readFile(file);
			}
			// The not-found message is also emitted whenever mode is 0, even right after a file
			// was read.
			if (!exists || mode == 0) {
				if (Log.logger != null) {
					Log.logger.error(new StringBuilder().append(strings[142]).append(path).toString());
					if (mode == 0) {
						System.out.println(new StringBuilder().append(strings[105]).append(path).toString());
					}
				}
				else {
					System.out.println(new StringBuilder().append(strings[105]).append(path).toString());
				}
			}

			// Unlike the first block, this info call is made without checking Log.logger for null.
			path = AppContext4.getInstance().getSettings().getInstallDir().resolve(strings[89]);
			Log.logger.info(new StringBuilder().append(strings[184]).append(path).toString());
			file = path.toFile();
			exists = file.exists();
			if (exists) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(new StringBuilder().append(strings[10]).append(path).toString());
					if (mode == 0) {
						System.out.println(new StringBuilder().append(strings[100]).append(path).toString());
					}
				}
				else {
					System.out.println(new StringBuilder().append(strings[100]).append(path).toString());
				}
				readFile(file);
			}
			if (!exists || mode == 0) {
				if (Log.logger != null) {
					Log.logger.warn(new StringBuilder().append(strings[60]).append(path).toString());
					if (mode == 0) {
						System.out.println(new StringBuilder().append(strings[55]).append(path).toString());
					}
				}
				else {
					System.out.println(new StringBuilder().append(strings[55]).append(path).toString());
				}
			}

			path = AppBase.getInstance().getWorkingDir().resolve(strings[89]);
			Log.logger.info(new StringBuilder().append(strings[26]).append(path).toString());
			file = path.toFile();
			exists = file.exists();
			if (exists) {
				fileFound = true;
				if (Log.logger != null) {
					Log.logger.info(new StringBuilder().append(strings[138]).append(path).toString());
					if (mode == 0) {
						System.out.println(new StringBuilder().append(strings[102]).append(path).toString());
					}
				}
				else {
					System.out.println(new StringBuilder().append(strings[102]).append(path).toString());
				}
				readFile(file);
			}
			if (!exists || mode == 0) {
				if (Log.logger != null) {
					Log.logger.warn(new StringBuilder().append(strings[82]).append(path).toString());
					if (mode == 0) {
						System.out.println(new StringBuilder().append(strings[65]).append(path).toString());
					}
				}
				else {
					System.out.println(new StringBuilder().append(strings[65]).append(path).toString());
				}
			}

			// A stored quality name takes priority. Only when it is absent are the two legacy
			// boolean keys used.
			String value = Checks.cast(this.store.get(strings[121]), String.class, false);
      if (value != null) {
        setQuality(Checks.parseEnum(QualityLevel2.class, value, QualityLevel2.MEDIUM));
      }
      if (value == null) {
        Log.logger.warn(strings[41]);

        // Legacy mapping, traced through the two setters. medium true with high false gives
        // MEDIUM. medium false with high false gives HIGH, then NONE. medium false with high true
        // gives HIGH. Both true give HIGH.
        setLegacyMediumQuality(Boolean.parseBoolean((String)this.store.get(strings[86])));
        boolean legacyHigh = Boolean.parseBoolean((String)this.store.get(strings[186]));
        if (legacyHigh || getQuality() != QualityLevel2.MEDIUM) {
          setLegacyHighQuality(legacyHigh);
        }
        Object legacyError = this.store.get(strings[42]);
        if (legacyError instanceof String) {
          String errMessage = (String)legacyError;
          Log.logger.error(new StringBuilder().append(strings[136]).append(errMessage).toString());
        }
      }

			// Boolean.parseBoolean returns false for a null or non-"true" value, so a flag whose
			// key is missing becomes off rather than keeping its default. A non-String value makes
			// the cast throw, which ends the load.
			legacyHighQuality = Boolean.parseBoolean((String)this.store.get(strings[162]));
			fogEnabled = Boolean.parseBoolean((String)this.store.get(strings[178]));
			cloudsEnabled = Boolean.parseBoolean((String)this.store.get(strings[163]));
			bloomEnabled = Boolean.parseBoolean((String)this.store.get(strings[69]));
			lensDirt = Boolean.parseBoolean((String)this.store.get(strings[14]));
			legacyHighQuality = Boolean.parseBoolean((String)this.store.get(strings[160]));
			// The chained assignments keep the field and the matching RenderContext static equal.
			shadowsOn = RenderContext.shadowsOn = Boolean.parseBoolean((String)this.store.get(strings[61]));
			grassEnabled = RenderContext.grassEnabled = Boolean.parseBoolean((String)this.store.get(strings[85]));
			particlesEnabled = RenderContext.particlesEnabled = Boolean.parseBoolean((String)this.store.get(strings[47]));
			treesEnabled = RenderContext.treesEnabled = Boolean.parseBoolean((String)this.store.get(strings[73]));
			lensFlare = RenderContext.lensFlare = Boolean.parseBoolean((String)this.store.get(strings[107]));
			softShadows = RenderContext.softShadows = Boolean.parseBoolean((String)this.store.get(strings[180]));
			ambientOcclusion = RenderContext.ambientOcclusion = Boolean.parseBoolean((String)this.store.get(strings[48]));
			// Tessellation is switched on in both places whatever the stored value.
			RenderContext.tessellation = true;
			tessellation = true;
			motionBlur = RenderContext.motionBlur = Boolean.parseBoolean((String)this.store.get(strings[17]));
			dynamicLights = RenderContext.dynamicLights = Boolean.parseBoolean((String)this.store.get(strings[194]));
			decals = RenderContext.decals = Boolean.parseBoolean((String)this.store.get(strings[128]));
			instancing = RenderContext.instancing = Boolean.parseBoolean((String)this.store.get(strings[148]));
			postProcess = RenderContext.postProcess = Boolean.parseBoolean((String)this.store.get(strings[22]));
			sunShafts = RenderContext.sunShafts = Boolean.parseBoolean((String)this.store.get(strings[21]));
			godRays = RenderContext.godRays = Boolean.parseBoolean((String)this.store.get(strings[66]));
			hdrEnabled = RenderContext.hdrEnabled = Boolean.parseBoolean((String)this.store.get(strings[18]));
			reflectionsOn = RenderContext.reflectionsOn = Boolean.parseBoolean((String)this.store.get(strings[49]));
			edgesEnabled = RenderContext.edgesEnabled = Boolean.parseBoolean((String)this.store.get(strings[94]));
			labelsEnabled = RenderContext.labelsEnabled = Boolean.parseBoolean((String)this.store.get(strings[106]));
			waterReflections = RenderContext.waterReflections = Boolean.parseBoolean((String)this.store.get(strings[133]));
			terrainDetail = RenderContext.terrainDetail = Boolean.parseBoolean((String)this.store.get(strings[93]));
			colorGrading = ColorGrading.enabled = Boolean.parseBoolean((String)this.store.get(strings[28]));
      tiledRendering = Boolean.parseBoolean((String)this.store.get(strings[149]));
      clipmaps = Boolean.parseBoolean((String)this.store.get(strings[156]));
			subsurface = Boolean.parseBoolean((String)this.store.get(strings[27]));
      streaming = Boolean.parseBoolean((String)this.store.get(strings[20]));
      autoRun = Boolean.parseBoolean((String)this.store.get(strings[190]));

      if (this.store.containsKey(strings[172])) {
        autoRunOnStart = Boolean.parseBoolean((String)this.store.get(strings[16]));
      }

      fxaaEnabled = Boolean.parseBoolean((String)this.store.get(strings[117]));

      // These three use getString with a fallback from the table, so a missing key gives the
      // fallback text instead of null.
      autoExposure = Boolean.parseBoolean(this.store.getString(strings[31], strings[68]));
      depthPrepass = Boolean.parseBoolean(this.store.getString(strings[191], strings[185]));
      volumetricFog = Boolean.parseBoolean(this.store.getString(strings[140], strings[185]));

			// The slider limits keep their current value when the key is absent. Text that is not
			// an integer throws NumberFormatException.
			sliderA = Integer.parseInt(this.store.getString(strings[1], String.valueOf(sliderA)));
			sliderB = Integer.parseInt(this.store.getString(strings[147], String.valueOf(sliderB)));
			sliderAAlt = Integer.parseInt(this.store.getString(strings[51], String.valueOf(sliderAAlt)));
			sliderBAlt = Integer.parseInt(this.store.getString(strings[71], String.valueOf(sliderBAlt)));
        // Integer.parseInt throws on a missing (null) entry, so this and the following plain
        // get-and-parse lines end the load when their key is absent.
        ColorGrading.level = Integer.parseInt((String)this.store.get(strings[127]));

        WindowSize.set(false, Integer.parseInt((String) this.store.get(strings[101])));
        WindowSize.set(true, Integer.parseInt((String) this.store.get(strings[115])));

      String cc = this.store.getString(strings[119], null);
        if (cc != null) {
            // CameraMode.valueOf throws IllegalArgumentException for an unknown name, which ends
            // the load.
            CameraMode cameraMode1 = CameraMode.valueOf(cc);
            Log.logger.warn(Checks.format(strings[179], new Object[] { cc }));

            // A stored mode other than NOP is kept only when FeatureFlags is enabled and mode is
            // not 0. Every other case falls back to LOOKAT.
            if (FeatureFlags.isEnabled() && cameraMode1 != CameraMode.NOP) {
              Log.logger.info(strings[161]);
              cameraMode = cameraMode1;
              if (mode == 0) {
                Log.logger.info(strings[143]);
                cameraMode = CameraMode.LOOKAT;
              }
            } else {
              Log.logger.info(strings[143]);
              cameraMode = CameraMode.LOOKAT;
            }
        }

      UiSettings.themeName = this.store.getString(strings[13], UiSettings.themeName);

      showHints = Boolean.parseBoolean((String)this.store.get(strings[34]));

			firstMin = Integer.parseInt((String)this.store.get(strings[58]));
			firstMax = Integer.parseInt((String)this.store.get(strings[80]));

			// The file holds slider percents. For example, offset entry 50 gives firstOffset 0.5,
			// scale entry 20 gives firstScale 1.2, and zoom entry -50 gives zoomLevel 0.5.
			int i = Integer.parseInt((String)this.store.get(strings[91]));
			int j = Integer.parseInt((String)this.store.get(strings[108]));
			firstOffset = offsetFromPercent(i);
			firstScale = scaleFromPercent(j);
			secondMin = Integer.parseInt((String)this.store.get(strings[39]));
			secondMax = Integer.parseInt((String)this.store.get(strings[33]));
			int m = Integer.parseInt((String)this.store.get(strings[193]));
			int k = Integer.parseInt((String)this.store.get(strings[32]));
			int zoomPercent = Integer.parseInt((String)this.store.get(strings[36]));
			secondOffset = offsetFromPercent(m);
			secondScale = scaleFromPercent(k);
			zoomLevel = zoomFromPercent(zoomPercent);

			// Records the freshly loaded slider values so that restoreSliderValues returns to them
			// instead of the static-block starting values.
			intDefaults[0] = firstMin;
            intDefaults[1] = firstMax;
            intDefaults[2] = secondMin;
            intDefaults[3] = secondMax;
            floatDefaults[0] = secondOffset;
            floatDefaults[1] = secondScale;
            floatDefaults[2] = zoomLevel;
            floatDefaults2[0] = firstOffset;
            floatDefaults2[1] = firstScale;

			// The defaults 10.0 and 0.1 match those used for the same keys in populateStore.
			renderContext.setFirstMaximum(this.store.getDouble(strings[170], 10.0d), false);
			renderContext.setSecondMaximum(this.store.getDouble(strings[141], 10.0d), false);
			renderContext.setSecondMinimum(this.store.getDouble(strings[45], 0.1d), false);
			renderContext.setFirstMinimum(this.store.getDouble(strings[76], 0.1d), false);

			// These use the store's typed getters and fall back to the current value of each
			// field.
			ViewSettings.gridSize = this.store.getInt(strings[72], ViewSettings.gridSize);
			PlotSettings.scale = this.store.getFloat(strings[57], PlotSettings.scale);
			PlotSettings.marginX = this.store.getInt(strings[84], PlotSettings.marginX);
			PlotSettings.marginY = this.store.getInt(strings[166], PlotSettings.marginY);
			HistorySettings.limit = this.store.getInt(strings[37], HistorySettings.limit);
			SnapSettings.interval = this.store.getInt(strings[90], SnapSettings.interval);
			UiFlags.showTooltips = this.store.getBoolean(strings[173], UiFlags.showTooltips);

            showFps = this.store.getBoolean(strings[15], showFps);
			invertY = Boolean.parseBoolean((String)this.store.get(strings[9]));
			baseOffset = Parser.parseNumber(this.store.getString(strings[43], "")).floatValue();
			// Falls back to METRE, and the unit read here is then applied to
			// MeasureKind.PIPE_DIAM.
			distanceUnit = Checks.parseEnum(LengthUnit.class, this.store.getString(strings[56], strings[130]), LengthUnit.METRE);
			MeasureKind.PIPE_DIAM.setUnit(distanceUnit, false);

			viewDistance = this.store.getInt(strings[158], viewDistance);
			eyeHeight = this.store.getFloat(strings[113], eyeHeight);
			moveSpeed = this.store.getFloat(strings[144], moveSpeed);
			overlayEnabled = this.store.getBoolean(strings[118], false);
		}
		catch (Exception e1)
		{
			String str = new StringBuilder().append(LocalizedMessage.format(strings[181], new Object[0])).append(path).append("\n").append(strings[131]).append(currentLine).append(strings[145]).append(entry).append("").toString();
			String title = LocalizedMessage.format(strings[40], new Object[0]);

			JFrame localJFrame = null;
			// Parents the dialog to the active render frame when there is one. With null,
			// JOptionPane uses a default frame.
			if (RenderContext.getActive() != null) {
				localJFrame = RenderContext.getActive().getFrame();
			}

			// Message type 0 is JOptionPane.ERROR_MESSAGE. The call blocks until the user closes
			// the dialog.
			JOptionPane.showMessageDialog(localJFrame, str, title, 0);

      if (Log.logger != null) {
			Log.logger.error(new StringBuilder().append(strings[125]).append(path).append(strings[75]).append(currentLine).append(strings[53]).append(entry).append("").toString());

			Log.logger.error(Log.formatException(e1));
      }
		}

      // Logs each key and value in the store, whether or not the parsing succeeded.
      Log.logger.info(strings[135]);
      Log.logger.info(strings[168]);
      Object[] arrayOfObject = this.store.keys();
      int index = 0;
      if (mode == 0 || arrayOfObject.length > 0) {
        do {
          Object key = arrayOfObject[index];
          Log.logger.info(String.format(strings[103], key, this.store.get(key)));

          // One key with one specific value gets an extra log line after its entry.
          if (key.equals(strings[153]))
              if (this.store.get(key).equals(strings[185]))
                  Log.logger.info(strings[146]);
          index++;
        } while (index < arrayOfObject.length);
      }

		// Counter is raised by populateStore when the flags were 0. If it is nonzero, the flags
		// are set to mode + 1.
		if (Counter.get() != 0)
		{
			mode++;
			Debug.setFlags(mode);
		}
	}

	/**
	 * Writes five lines to a file in the working directory. Each line holds a key from the table,
	 * a separator and a value from the render context preferences, read with defaults 10.0, 10.0,
	 * 0.1, 0.1 and true. The file is truncated and rewritten. An IOException is logged, not
	 * thrown.
	 */
	public void writeConfigFile(RenderContext renderContext) {
		Path path = AppBase.getInstance().getWorkingDir().resolve(strings[171]);
		try (FileWriter fileWriter = new FileWriter(path.toFile());
				PrintWriter printWriter = new PrintWriter(fileWriter)) {
			String str = strings[96];
			printWriter.println(new StringBuilder().append(strings[67]).append(str).append(renderContext.getPreferences().getDouble(strings[44], 10.0d)).toString());
			printWriter.println(new StringBuilder().append(strings[154]).append(str).append(renderContext.getPreferences().getDouble(strings[99], 10.0d)).toString());
			printWriter.println(new StringBuilder().append(strings[183]).append(str).append(renderContext.getPreferences().getDouble(strings[110], 0.1d)).toString());
			printWriter.println(new StringBuilder().append(strings[88]).append(str).append(renderContext.getPreferences().getDouble(strings[109], 0.1d)).toString());
			printWriter.println(new StringBuilder().append(strings[188]).append(str).append(renderContext.getPreferences().getBoolean(strings[15], true)).toString());

			printWriter.close();
		}
		catch (IOException localIOException) {
			Log.logger.error(new StringBuilder().append(strings[5]).append(Log.formatException(localIOException)).toString());
		}
	}

	/**
	 * Copies back the slider snapshot taken by the static block or by the latest load that got
	 * that far. It does not touch the store or the file.
	 */
	public static void restoreSliderValues()
	{
		firstMin = intDefaults[0];
		firstMax = intDefaults[1];
		secondMin = intDefaults[2];
		secondMax = intDefaults[3];


		secondOffset = floatDefaults[0];
		secondScale = floatDefaults[1];
		zoomLevel = floatDefaults[2];


		firstOffset = floatDefaults2[0];
		firstScale = floatDefaults2[1];
	}

	private String readFile(File paramFile)
	{
		return Parser.readInto(paramFile, this.store);
	}

	/**
	 * Moves an offset by one slider percent and then moves the matching scale by the same number
	 * of percents. isSelected picks the second pair, otherwise the first. When the step flags are
	 * nonzero, the first offset is read, an increase is cancelled and both offsets are written.
	 * Example with flags 0: firstOffset 0.5 and firstScale 1.2 stepped up give offset 0.51 and
	 * scale 1.21.
	 */
	public static void adjustSlider(boolean isIncrease, boolean isSelected) {
		int fn = Debug.getStepFlags();

		int previous;
		if (isSelected) {
			previous = percentFromOffset(secondOffset);
			if (fn != 0) previous = percentFromOffset(firstOffset); }
		else {
			previous = percentFromOffset(firstOffset);
		}
		int value = previous;
		if (isIncrease) {
			value++;
			if (fn != 0) value--; }
		else {
			value--;
		}

		// Clamps to the slider range. At a bound the change becomes 0, so the scale is left alone.
		if (value < -100)
			value = -100;
		if (value > 100)
			value = 100;
		if (isSelected) {
			secondOffset = offsetFromPercent(value);
			if (fn != 0) firstOffset = offsetFromPercent(value); }
		else {
			firstOffset = offsetFromPercent(value);
		}

		// Only the change actually applied to the offset is passed on to the scale.
		int i = value - previous;
		int i2;
		if (i != 0) {
			int i1 = isSelected ? percentFromScale(secondScale) : percentFromScale(firstScale);

			if ((i2 = i1 + i) < -100)
				i2 = -100;
			if (i2 > 100)
				i2 = 100;
			// A scale that would land on percent 0 (scale 1) is set to the change instead. For
			// example, percent -1 plus 1 becomes 1, giving scale 1.01.
			if (i2 == 0) {
				i2 = i;
			}

			if (isSelected) {
				secondScale = scaleFromPercent(i2);
				// With flags 0, a selected step changes only the second scale. Otherwise the code
				// falls through and the first scale gets the same value.
				if (fn == 0) return; }
			firstScale = scaleFromPercent(i2);
		}
	}



	/**
	 * Steps the zoom by 3 slider percents, clamped to -100..100. From zoom 1 (percent 0), up gives
	 * 1 + 4 * 0.03 = 1.12 and down gives 0.97. Nonzero step flags cancel an increase.
	 */
	public static void adjustDetail(boolean isIncrease) {
		int fn = Debug.getStepFlags();
		int val = percentFromZoom(zoomLevel);

		if (isIncrease) {
			val += 3;
			if (fn != 0) val -= 3;
		}
		else
		{
			val -= 3;
		}
		if (val > 100)
			val = 100;
		if (val < -100)
			val = -100;
		zoomLevel = zoomFromPercent(val);
	}

@NonNull
	public static QualityLevel2 getQuality()
	{
		return quality;
	}

	/**
	 * Throws NullPointerException for null, so quality stays non-null. Otherwise it always returns
	 * true.
	 */
	public static boolean setQuality(@NonNull QualityLevel2 qualityLevel)
	{
		quality = Objects.requireNonNull(qualityLevel, strings[196]);
		return true;
	}

	@Deprecated
	public static void setLegacyHighQuality(boolean paramBoolean) {
		// true gives HIGH and false gives NONE.
		setQuality(paramBoolean ? QualityLevel2.HIGH : QualityLevel2.NONE);
	}

	@Deprecated
	public static void setLegacyMediumQuality(boolean paramBoolean) {
		// true gives MEDIUM and false gives HIGH. load relies on this ordering for its legacy
		// mapping.
		setQuality(paramBoolean ? QualityLevel2.MEDIUM : QualityLevel2.HIGH);
	}

  public static boolean isOriginalMode()
  {
    // Compares the base variant of the current quality level.
    if (getQuality().getBaseVariant() == PatchVariant.ORIG) {
      return true;
    }
    return false;
  }

  /**
   * Unlike isOriginalMode, this compares the variant itself rather than the base variant.
   */
  public static boolean isZMode() { if (getQuality().getVariant() == PatchVariant.Z) {
      return true;
    }
    return false;
  }

	public static final String configFileName;
	private static final String[] strings;

	static {
		// decodes the string table: two encoded blocks of length-prefixed chunks, each chunk xor-masked
		String[] temp_strs = new String[197];
		int builderIndex = 0;
		String enc = "";
		int loopMax = enc.length();
		char chunkLength = '\u0012';
		int key = 121;
		int loopIndex = -1;
		boolean secondBlock = false;

		while (true) {
			loopIndex++;
			char[] chars = enc.substring(loopIndex, loopIndex + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 48;
						break;
					case 1:
						mask = 102;
						break;
					case 2:
						mask = 121;
						break;
					case 3:
						mask = 76;
						break;
					case 4:
						mask = 8;
						break;
					case 5:
						mask = 124;
						break;
					default:
						mask = 68;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			temp_strs[builderIndex++] = new String(chars).intern();

			if ((loopIndex += chunkLength) < loopMax) {
				chunkLength = enc.charAt(loopIndex);
				continue;
			}
			if (secondBlock) {
				break;
			}
			enc = "";
			loopMax = enc.length();
			chunkLength = '\u001e';
			key = 9;
			loopIndex = -1;
			secondBlock = true;
		}

		strings = temp_strs;
		// The file name that load resolves in each of the three directories.
		configFileName = strings[89];

		alternateLimits = false;
		legacyHighQuality = false;
		compactMode = false;
		depthOfField = false;
		antialiasing = true;
		// These flags start equal to RenderContext's statics, the same ones load writes back to
		// with its chained assignments.
		shadowsOn = RenderContext.shadowsOn;
		grassEnabled = RenderContext.grassEnabled;
		particlesEnabled = RenderContext.particlesEnabled;
		treesEnabled = RenderContext.treesEnabled;
		lensFlare = RenderContext.lensFlare;
		softShadows = RenderContext.softShadows;
		ambientOcclusion = RenderContext.ambientOcclusion;
		tessellation = RenderContext.tessellation;
		motionBlur = RenderContext.motionBlur;
		dynamicLights = RenderContext.dynamicLights;
		decals = RenderContext.decals;
		instancing = RenderContext.instancing;
		postProcess = RenderContext.postProcess;
		sunShafts = RenderContext.sunShafts;
		godRays = RenderContext.godRays;
		hdrEnabled = RenderContext.hdrEnabled;
		reflectionsOn = RenderContext.reflectionsOn;
		waterReflections = RenderContext.waterReflections;
		terrainDetail = RenderContext.terrainDetail;
		edgesEnabled = RenderContext.edgesEnabled;
		labelsEnabled = RenderContext.labelsEnabled;
		fogEnabled = true;
		fxaaEnabled = true;
		bloomEnabled = true;
		// Starting quality is HIGH, so getQuality is non-null before any load.
		quality = QualityLevel2.HIGH;
		cloudsEnabled = true;
		lensDirt = true;
		colorGrading = ColorGrading.enabled;
		shadowMaps = true;
		tiledRendering = false;
		autoExposure = true;
		depthPrepass = true;
		volumetricFog = true;
		clipmaps = false;
		subsurface = false;
		streaming = true;
		sliderA = 50;
		sliderB = 12;
		sliderAAlt = 100;
		sliderBAlt = 20;
		autoRun = false;
		autoRunOnStart = false;
		showFps = true;
		showHints = true;
		invertY = false;
		baseOffset = 0.0F;
		distanceUnit = LengthUnit.METRE;
		firstMin = 0;
		firstMax = 255;
		secondMin = 0;
		secondMax = 255;
		secondOffset = 0.0F;
		firstOffset = 0.0F;
		secondScale = 1.0F;
		firstScale = 1.0F;
		zoomLevel = 1.0F;
		cameraMode = CameraMode.LOOKAT;
		// The snapshot arrays are built after the slider values above, so restoreSliderValues
		// before any load gives mins 0, maxes 255, offsets 0, scales 1 and zoom 1.
		intDefaults = new int[] { firstMin, firstMax, secondMin, secondMax };
		floatDefaults = new float[] { secondOffset, secondScale, zoomLevel };
		floatDefaults2 = new float[] { firstOffset, firstScale };
		cameraLocked = false;
		viewDistance = 500;
		eyeHeight = 1.6F;
		moveSpeed = 25.0F;
		overlayEnabled = false;
	}


	/**
	 * Returns the given exception itself, without wrapping it.
	 */
	private static Exception wrapException(Exception paramException) {
		return paramException;
	}

  /** The panorama switches: deferred context loading, mono images, map images, panoramas, recolouring. */
  public static boolean DEFERRED_LOADING;
  /**
   * FORCE_MONO and RECOLOR_ENABLED start false by Java's default, and the map and panorama
   * switches start true.
   */
  public static boolean FORCE_MONO;
  public static boolean MAP_IMAGE_ENABLED = true;
  public static boolean PANORAMA_ENABLED = true;
  public static boolean RECOLOR_ENABLED;
}
