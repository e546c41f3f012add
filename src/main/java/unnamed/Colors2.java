/*
 * Holds the colours, attribute tables and cached Java 3D Appearance objects used to draw scene
 * nodes as plain, selected or hovered. applySettings loads static settings from an EventBus:
 * shininess, line widths, scale, alpha test values, the selection colour and the axis colours. The
 * constructor reads shininess, the alpha test values and the axis vectors as they stand when it
 * runs, and fills per-instance attribute maps keyed by string-table entries. getStateAppearance
 * picks a SelectionState and asks getAppearance for a cached Appearance built by AppearanceBuilder
 * from those maps, cloning it only to change transparency or switch to wireframe. Static resolve
 * helpers turn a state, name, colour and optional appearance into a colour vector or Color.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

import colors.ColorPalette;
import colors.Position3;

/**
 * Static state is shared by every instance: colour constants, settings and the named vector maps.
 * The attribute maps and the appearance cache belong to each instance.
 */
public class Colors2 {


   /**
    * Each palette colour is taken once at class load together with its vector form;
    * vectorToNamedColor maps such a vector back to the palette Color.
    */
   public static final Color whiteColor=ColorPalette.COLOR_WHITE.getColor();
   public static final Position3 whiteVector=ColorPalette.COLOR_WHITE.getVector();
   public static final Color redColor=ColorPalette.COLOR_RED.getColor();
   public static final Position3 redVector=ColorPalette.COLOR_RED.getVector();
   public static final Color greenColor=ColorPalette.COLOR_GREEN.getColor();
   public static final Position3 greenVector=ColorPalette.COLOR_GREEN.getVector();
   public static final Color blueColor=ColorPalette.COLOR_BLUE.getColor();
   public static final Position3 blueVector=ColorPalette.COLOR_BLUE.getVector();
   public static final Color yellowColor=ColorPalette.COLOR_YELLOW.getColor();
   public static final Position3 yellowVector=ColorPalette.COLOR_YELLOW.getVector();
   public static final Color lightGrayColor=ColorPalette.COLOR_LIGHT_GRAY.getColor();
   public static final Position3 lightGrayVector=ColorPalette.COLOR_LIGHT_GRAY.getVector();
   public static final Color darkGrayColor=ColorPalette.COLOR_DARK_GRAY.getColor();
   public static final Position3 darkGrayVector=ColorPalette.COLOR_DARK_GRAY.getVector();
   public static final Color blackColor=ColorPalette.COLOR_BLACK.getColor();
   public static final Position3 blackVector=ColorPalette.COLOR_BLACK.getVector();

   /**
    * Appearance for an unselected node under a fixed name with yellow colour, built at the end of
    * the constructor after every attribute map is filled.
    */
   public Appearance unselectedAppearance;

   // Font attributes, filled once the string table is decoded
   public static final Hashtable<TextAttribute, Object> fontAttributes=new Hashtable<TextAttribute, Object>();

   // Appearance definitions
   public static final int textureMode=5;
   public static final int defaultMode=0;

   // Alpha composites
   public static final Composite halfAlphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f);
   /**
    * SRC_OVER draws the source over what is already there, scaled by the given alpha, so these
    * three give half, one-fifth and one-tenth opacity.
    */
   public static final Composite lowAlphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.2f);
   public static final Composite faintAlphaComposite=AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);

   public static final int segmentCount=12;
   public static final int smallCount=6;
   public static final int mediumCount=4;
   public static final int largeCount=12;

   private static final boolean debugFlag=false;

   // Color and vector for selected vertices
   public static Color selectedColor=whiteColor;
   /**
    * applySettings replaces selectedVector and recomputes selectedColor from it, so the pair stays
    * in step. resolveVector and resolveColor return them for SELECTED_VERTEX, and
    * resolveFallbackVector may too.
    */
   public static Position3 selectedVector=whiteVector;
   /**
    * Returned by resolveFallbackVector when no fallback entry matches and the colour is null.
    */
   public static Position3 defaultVector=blueVector;

   // Scale and line settings
   private static float baseScale=1;
   /**
    * applySettings writes these in order: baseScale together with all three axes, then a uniform
    * value for the axes, then separate X and Z values; Y changes only with the first two.
    */
   private static float scaleX=1;
   private static float scaleY=1;
   private static float scaleZ=1;
   /**
    * All three widths are passed to AppearanceBuilder on every build, and applySettings always
    * leaves lineWidthLarge at twice lineWidth.
    */
   private static float lineWidthBase=1;
   private static float lineWidth=1;
   private static float lineWidthLarge=1;

   // Alpha testing settings
   private static int alphaTestFunction=2;
   /**
    * Like shininess, the alpha test values are copied into the rendering attributes by the
    * constructor. A later applySettings call therefore affects only instances built after it.
    */
   private static float alphaTestValue=1.00f;

   // Material shininess
   private static float shininess=64.0f;

   public static float pointScale=1;

   public static float edgeWidth=2f;
   public static float handleSize=5f;

   /**
    * These maps are static, so every instance shares them, and each constructor run puts the same
    * keys again, overwriting earlier entries. namedVectors feeds resolveVector and resolveColor.
    */
   public static Map<String, Position3> namedVectors=new HashMap<String, Position3>();
   /**
    * Filled through putDiffuseVector and read by resolveDiffuseVector.
    */
   public static Map<String, Position3> namedDiffuseVectors=new HashMap<String, Position3>();
   /**
    * Filled by the constructor and read by resolveFallbackVector, which checks it before the
    * selection state or the colour.
    */
   public static Map<String, Position3> namedFallbackVectors=new HashMap<String, Position3>();

   // Appearance parameters
   private LineAttributes lineAttributes=null;
   /**
    * The constructor configures all four. The rendering attributes and the lineAttributes field
    * are passed to every buildAppearance call.
    */
   private Material material=null;
   private ColoringAttributes coloringAttributes=null;
   private RenderingAttributes renderingAttributes=null;
   private TextureAttributes textureAttributes=null;

   /**
    * Set by applySettings, which falls back to red, green and blue. They start null, so an
    * instance constructed before applySettings runs stores null fallback vectors under the three
    * axis names.
    */
   private static Position3 axisXVector;
   private static Position3 axisYVector;
   private static Position3 axisZVector;

   private CountedMap settings=new CountedMap();

   /**
    * Each key holds its own deep copy made by the put methods, so the attributes for one name can
    * change without touching another's.
    */
   private Map<String, TransparencyAttributes> transparencyAttributesMap=new HashMap<String, TransparencyAttributes>();
   private Map<String, PolygonAttributes> polygonAttributesMap=new HashMap<String, PolygonAttributes>();
   private Map<String, LineAttributes> lineAttributesMap=new HashMap<String, LineAttributes>();
   private Map<String, PointAttributes> pointAttributesMap=new HashMap<String, PointAttributes>();
   private Map<String, Material> materialMap=new HashMap<String, Material>();

   // Appearance cache
   private Map<String, Appearance> appearanceCache=new HashMap<String, Appearance>();

   public static Appearance newAppearance() {

      return(new Appearance());
   }

   /**
    * Returns the palette Color whose vector equals the argument, otherwise a Color built from the
    * scaled channels.
    */
   public static Color vectorToNamedColor(Position3 vector) {

      String label=RuntimeFlag.getValue();
      ColorPalette[] items=ColorPalette.values();
      boolean flag=label!=null;

      // Walks the palette in declaration order and returns the first entry whose vector equals the
      // argument.
      for(int index=0; flag||index<items.length; index++, flag=false) {

         ColorPalette item=items[index];

         Position3 vector0=item.getVector();

         if(vector0.equals(vector)) {

            return(item.getColor());
         }
      }

      // With no palette match, each channel is scaled to 0–255 and truncated. For example, (1.0,
      // 0.5, 0.0) gives Color(255, 127, 0).
      int intensity=(int)(255*vector.x);
      int intensity1=(int)(255*vector.y);
      int intensity2=(int)(255*vector.z);

      return(new Color(intensity, intensity1, intensity2));
   }

   /**
    * cloneNodeComponent(true) stores a full copy. This method and the four put methods below
    * therefore let the constructor reconfigure one attribute object for many keys without the
    * stored entries sharing state.
    */
   private void putMaterial(Material material, String name) {

      materialMap.put(name, (Material)material.cloneNodeComponent(true));
   }

   private void putPointAttributes(PointAttributes attributes, String name) {

      pointAttributesMap.put(name, (PointAttributes)attributes.cloneNodeComponent(true));
   }

   private void putLineAttributes(LineAttributes attributes, String name) {

      lineAttributesMap.put(name, (LineAttributes)attributes.cloneNodeComponent(true));
   }

   private void putTransparencyAttributes(TransparencyAttributes attributes, String name) {

      transparencyAttributesMap.put(name, (TransparencyAttributes)attributes.cloneNodeComponent(true));
   }

   private void putPolygonAttributes(PolygonAttributes attributes, String name) {

      polygonAttributesMap.put(name, (PolygonAttributes)attributes.cloneNodeComponent(true));
   }

   /**
    * Sets the same transparency on every stored transparency copy, skipping keys whose value is
    * null.
    */
   private void setAllTransparency(float transparency) {
      String label=RuntimeFlag.getValue();
      boolean flag=label!=null;

      // Loop through all entries in the transparency attributes map
      for(Iterator<Map.Entry<String, TransparencyAttributes>> iterator=transparencyAttributesMap.entrySet().iterator();
                  flag||iterator.hasNext();
                  flag=false) {

         Map.Entry<String, TransparencyAttributes> current=iterator.next();

         TransparencyAttributes attributes=current.getValue();

         if(attributes!=null) {

            attributes.setTransparency(transparency);
         }
      }
   }

   /**
    * Stores the given reference, so later changes to that vector show through every lookup of the
    * name.
    */
   private static void putNamedVector(Position3 v, String name) {

      namedVectors.put(name, v);
   }

   public static void putDiffuseVector(Position3 v, String name) {

      namedDiffuseVectors.put(name, v);
   }

   /**
    * Picks a diffuse colour in three steps. First it copies the appearance material's diffuse
    * colour into a new Position3. Next it tries a vector registered under name in
    * namedDiffuseVectors, returned as the stored instance. Last it scales the colour to 0–1 per
    * channel, e.g. (255, 128, 0) gives (1.0, 0.502, 0.0). color must be non-null when the first
    * two steps find nothing.
    */
   public static Position3 resolveDiffuseVector(SelectionState state, String name, Color color,
               Appearance appearance) {
      // Check if appearance material is available and use it if present
      if(appearance!=null) {
         // Retrieve material from appearance
         Material material=appearance.getMaterial();

         // If material is not null, get the diffuse color from it
         if(material!=null) {
            Position3 color0=new Position3();	// Create a new Position3 to store the color
            material.getDiffuseColor(color0);	// Get the diffuse color from the material
            return(color0);		// Return the diffuse color
         }
      }

      Position3 v=null;	// Initialize a Position3 variable

      // Check if name exists in namedDiffuseVectors and retrieve the vector if it does
      if(namedDiffuseVectors.containsKey(name)) {
         v=namedDiffuseVectors.get(name);
      }

      // If v is not null, return it
      if(v!=null) {
         return(v);
      }

      // If no diffuse color or vector found, create a new vector from the provided color values
      return(new Position3((float)color.getRed()/255, (float)color.getGreen()/255, (float)color.getBlue()/255));
   }

   /**
    * Same order as resolveDiffuseVector, but SELECTED_VERTEX wins first and names are looked up in
    * namedVectors. A named vector comes back as the shared map instance, so callers that change it
    * change the map entry.
    */
   public static Position3 resolveVector(SelectionState state, String name, Color color, Appearance appearance) {
      // Check if state is SELECTED_VERTEX and return selectedVector if true
      if(state==SelectionState.SELECTED_VERTEX) {
         return(selectedVector);
      }

      // Check if appearance material is available and use it if present
      if(appearance!=null) {
         // Retrieve material from appearance
         Material material=appearance.getMaterial();

         // If material is not null, get the diffuse color from it
         if(material!=null) {
            Position3 color0=new Position3();	// Create a new Position3 to store the color
            material.getDiffuseColor(color0);	// Get the diffuse color from the material
            return(color0);		// Return the diffuse color
         }
      }

      Position3 v=null;	// Initialize a Position3 variable

      // Check if name exists in namedVectors and retrieve the vector if it does
      if(namedVectors.containsKey(name)) {
         v=namedVectors.get(name);
      }

      // If v is not null, return it
      if(v!=null) {
         return(v);
      }

      // If no diffuse color or vector found, create a new vector from the provided color values
      return(new Position3((float)color.getRed()/255, (float)color.getGreen()/255, (float)color.getBlue()/255));
   }

   /**
    * Follows resolveVector's order but returns Color objects. The material and named-vector
    * results pass through vectorToNamedColor, and the last step returns the given color unchanged,
    * null included.
    */
   public static Color resolveColor(SelectionState state, String name, Color color, Appearance appearance) {
      // Check if state is SELECTED_VERTEX and return selectedColor if true
      if(state==SelectionState.SELECTED_VERTEX) {
         return(selectedColor);
      }

      // Check if appearance material is available and use it to generate the color
      if(appearance!=null) {
         Material material=appearance.getMaterial();	// Retrieve material from appearance

         // If material is not null, get the diffuse color and convert it to named color
         if(material!=null) {
            Position3 color0=new Position3();	// Create a new Position3 to store the color
            material.getDiffuseColor(color0);	// Get the diffuse color from material
            // An exact palette match gives the palette's Color; any other diffuse colour is
            // truncated to 0–255 channels.
            return(vectorToNamedColor(color0));		// Convert the color to named color and return
         }
      }

      Position3 v=null;	// Initialize a Position3 variable

      // Check if name exists in namedVectors and retrieve the vector if it does
      if(namedVectors.containsKey(name)) {
         v=namedVectors.get(name);
      }

      // If v is not null, return the named color representation of v
      if(v!=null) {
         return(vectorToNamedColor(v));
      }

      // If no material or vector found, return the default color
      return(color);
   }

   private static void putFallbackVector(Position3 v, String name) {

      namedFallbackVectors.put(name, v);
   }

   /**
    * Truncates rather than rounds, so 0.999 becomes 254. A component outside 0–1 gives a channel
    * outside 0–255, which the Color constructor rejects with IllegalArgumentException.
    */
   public static Color vectorToColor(Position3 vector) {

      int intensity=(int)(255*vector.x);
      int intensity1=(int)(255*vector.y);
      int intensity2=(int)(255*vector.z);

      return(new Color(intensity, intensity1, intensity2));
   }

   /**
    * Inverse scaling that divides each channel by 255 and drops the alpha, e.g. Color(0, 51, 255)
    * gives (0.0, 0.2, 1.0).
    */
   public static Position3 colorToVector(Color color) {

      Position3 vector=new Position3(((float)color.getRed())/255, ((float)color.getGreen())/255,
                  ((float)color.getBlue())/255);

      return(vector);
   }

   /**
    * Copies the optional values from the bus settings into the static fields. Each value is
    * written only when its key is present, and later blocks override earlier ones. Instances built
    * before this call keep the shininess and alpha test values they read.
    */
   public static void applySettings(EventBus bus) {

      // A null bus is replaced by a fresh CountedMap so the lookups below run without a separate
      // null path.
      CountedMap settings=bus==null ? new CountedMap() : bus.getSettings();

      if(settings.has(stringTable[56])) {

         // Numeric settings are stored as Double and narrowed to float; a value of another type
         // throws ClassCastException.
         shininess=(float)(double)((Double)settings.get(stringTable[30]));
      }

      if(settings.has(stringTable[89])) {

         selectedVector=(Position3)settings.get(stringTable[37]);
         // The Color is derived from the new vector so the two selection fields agree.
         selectedColor=vectorToNamedColor(selectedVector);
      }

      if(settings.has(stringTable[94])) {

         lineWidthLarge=(float)(double)((Double)settings.get(stringTable[40]));
         // One base value sets all three widths; the blocks below may then override lineWidth.
         lineWidth=lineWidthBase=lineWidthLarge;
      }

      if(settings.has(stringTable[38])) {

         lineWidth=lineWidthLarge=(float)(double)((Double)settings.get(stringTable[73]));
      }

      if(settings.has(stringTable[34])) {

         lineWidth=(float)(double)((Double)settings.get(stringTable[35]));
      }

      // Always applied, discarding any earlier value of lineWidthLarge. For example, a lineWidth
      // of 1.5 gives 3.0, and with no line settings at all the width of 1 gives 2.
      lineWidthLarge=2*lineWidth;

      if(settings.has(stringTable[23])) {

         // Sets the base scale and all three axes at once; the next blocks can override them.
         scaleX=scaleY=scaleZ=baseScale=(float)(double)((Double)settings
                     .get(stringTable[93]));
      }

      if(settings.has(stringTable[20])) {

         scaleX=scaleY=scaleZ=(float)(double)((Double)settings.get(stringTable[48]));
      }

      if(settings.has(stringTable[64])) {

         // Per-axis values applied last win over the uniform values above; there is no separate Y
         // override.
         scaleX=(float)(double)((Double)settings.get(stringTable[9]));
      }

      if(settings.has(stringTable[31])) {

         scaleZ=(float)(double)((Double)settings.get(stringTable[5]));
      }

      if(settings.has(stringTable[86])) {

         // Stored as Integer and unboxed, unlike the Double settings.
         alphaTestFunction=(Integer)settings.get(stringTable[95]);
      }

      if(settings.has(stringTable[79])) {

         alphaTestValue=(float)(double)((Double)settings.get(stringTable[3]));
      }

      // The axis colours are read on every call and default to red, green and blue when missing.
      axisXVector=(Position3)settings.get(stringTable[103]);
      axisYVector=(Position3)settings.get(stringTable[6]);
      axisZVector=(Position3)settings.get(stringTable[29]);

      if(axisXVector==null) {

         axisXVector=new Position3(Color.red);
      }

      if(axisYVector==null) {

         axisYVector=new Position3(Color.green);
      }

      if(axisZVector==null) {

         axisZVector=new Position3(Color.blue);
      }

   }

   /**
    * Builds this instance's attribute tables. Every map must be filled before unselectedAppearance
    * is built at the end, because buildKey and buildAppearance read them.
    */
   public Colors2() {

      // This sets the lineAttributes field. The local declared further down shadows it, so the
      // field keeps this width-1 solid setup with width writes allowed.
      lineAttributes=new LineAttributes(1f, LineAttributes.PATTERN_SOLID, true);

      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setCapability(LineAttributes.ALLOW_WIDTH_WRITE);

      material=new Material();
      // These capabilities allow the material's colours to be read and changed after it becomes
      // part of a live scene.
      material.setCapability(Material.ALLOW_COMPONENT_READ);
      material.setCapability(Material.ALLOW_COMPONENT_WRITE);
      material.setLightingEnable(true);
      // Captures shininess as it stands now; later applySettings calls do not change this
      // material.
      material.setShininess(shininess);
      coloringAttributes=new ColoringAttributes();
      coloringAttributes.setShadeModel(ColoringAttributes.NICEST);
      renderingAttributes=new RenderingAttributes();
      renderingAttributes.setCapability(3);
      renderingAttributes.setCapability(11);
      renderingAttributes.setCapability(1);
      renderingAttributes.setCapability(13);
      renderingAttributes.setCapability(10);
      // Captures the static alpha test values as they stand now.
      renderingAttributes.setAlphaTestFunction(alphaTestFunction);
      renderingAttributes.setAlphaTestValue(alphaTestValue);

      textureAttributes=new TextureAttributes();
      textureAttributes.setTextureMode(textureMode);

      PointAttributes pointAttributes=new PointAttributes();

      pointAttributes.setPointSize(20);
      pointAttributes.setPointAntialiasingEnable(false);

      // A single point-attribute entry, size 20 without antialiasing.
      putPointAttributes(pointAttributes, stringTable[7]);

      putNamedVector(redVector, stringTable[26]);

      // A local that shadows the field. Each block below creates a fresh object and stores it
      // under one or more keys.
      LineAttributes lineAttributes=new LineAttributes();

      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(2);
      lineAttributes.setLinePattern(2);

      putLineAttributes(lineAttributes, stringTable[83]);

      lineAttributes=new LineAttributes();

      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(1.5f);

      // One object is stored under three keys, but each put clones it, so the three entries are
      // independent copies.
      putLineAttributes(lineAttributes, stringTable[1]);
      putLineAttributes(lineAttributes, stringTable[44]);
      putLineAttributes(lineAttributes, stringTable[65]);

      lineAttributes=new LineAttributes();

      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(1.0f);
      lineAttributes.setLinePattern(LineAttributes.PATTERN_SOLID);
      putLineAttributes(lineAttributes, stringTable[62]);
      putLineAttributes(lineAttributes, stringTable[10]);
      putLineAttributes(lineAttributes, stringTable[80]);
      putLineAttributes(lineAttributes, stringTable[59]);

      lineAttributes=new LineAttributes();
      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(2);
      lineAttributes.setLinePattern(LineAttributes.PATTERN_SOLID);
      putLineAttributes(lineAttributes, stringTable[100]);

      lineAttributes=new LineAttributes();
      // Read once here and used only at the end to bump Counter.
      String serverType=RuntimeFlag.getValue();

      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(2);
      lineAttributes.setLinePattern(2);
      putLineAttributes(lineAttributes, stringTable[36]);
      putLineAttributes(lineAttributes, stringTable[52]);

      lineAttributes=new LineAttributes();
      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(1.0f);
      lineAttributes.setLinePattern(2);

      putLineAttributes(lineAttributes, stringTable[96]);
      putLineAttributes(lineAttributes, stringTable[77]);

      lineAttributes=new LineAttributes();
      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(1.0f);
      putLineAttributes(lineAttributes, stringTable[4]);
      putLineAttributes(lineAttributes, stringTable[70]);
      putLineAttributes(lineAttributes, stringTable[67]);
      putLineAttributes(lineAttributes, stringTable[39]);

      lineAttributes=new LineAttributes();
      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(3.0f);
      putLineAttributes(lineAttributes, stringTable[21]);
      putLineAttributes(lineAttributes, stringTable[33]);
      putLineAttributes(lineAttributes, stringTable[25]);
      putLineAttributes(lineAttributes, stringTable[101]);

      lineAttributes=new LineAttributes();
      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(2);
      putLineAttributes(lineAttributes, stringTable[98]);

      lineAttributes=new LineAttributes();
      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(6);
      putLineAttributes(lineAttributes, stringTable[75]);

      lineAttributes=new LineAttributes();
      lineAttributes.setLineAntialiasingEnable(true);
      lineAttributes.setLineWidth(2);
      putLineAttributes(lineAttributes, stringTable[81]);
      putLineAttributes(lineAttributes, stringTable[22]);

      // CULL_NONE draws both sides, and the back-face normal flip lets back faces be lit using
      // reversed normals.
      PolygonAttributes attributes=new PolygonAttributes();

      attributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
      attributes.setCullFace(PolygonAttributes.CULL_NONE);
      attributes.setBackFaceNormalFlip(true);
      putPolygonAttributes(attributes, stringTable[13]);
      putPolygonAttributes(attributes, stringTable[102]);
      putPolygonAttributes(attributes, stringTable[85]);
      putPolygonAttributes(attributes, stringTable[47]);
      putPolygonAttributes(attributes, stringTable[53]);
      putPolygonAttributes(attributes, stringTable[66]);
      putPolygonAttributes(attributes, stringTable[42]);
      putPolygonAttributes(attributes, stringTable[74]);

      attributes=new PolygonAttributes();
      attributes.setPolygonMode(PolygonAttributes.POLYGON_FILL);
      // CULL_BACK hides polygons facing away from the viewer.
      attributes.setCullFace(PolygonAttributes.CULL_BACK);
      putPolygonAttributes(attributes, stringTable[82]);
      putPolygonAttributes(attributes, stringTable[15]);
      putPolygonAttributes(attributes, stringTable[43]);

      attributes=new PolygonAttributes();
      // POLYGON_LINE draws polygon outlines only.
      attributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);
      attributes.setCullFace(PolygonAttributes.CULL_NONE);
      putPolygonAttributes(attributes, stringTable[97]);

      // In Java 3D, transparency 0 is opaque and 1 is fully transparent, so 0.1 is nearly opaque.
      TransparencyAttributes attributes2=new TransparencyAttributes();
      attributes2.setTransparencyMode(TransparencyAttributes.FASTEST);
      attributes2.setTransparency(0.1f);
      putTransparencyAttributes(attributes2, stringTable[8]);

      attributes2=new TransparencyAttributes();
      attributes2.setTransparencyMode(TransparencyAttributes.FASTEST);
      attributes2.setTransparency(0.3f);

      putTransparencyAttributes(attributes2, stringTable[87]);
      putTransparencyAttributes(attributes2, stringTable[61]);
      putTransparencyAttributes(attributes2, stringTable[32]);
      putTransparencyAttributes(attributes2, stringTable[24]);
      putTransparencyAttributes(attributes2, stringTable[54]);
      putTransparencyAttributes(attributes2, stringTable[45]);
      putTransparencyAttributes(attributes2, stringTable[69]);
      putTransparencyAttributes(attributes2, stringTable[84]);
      putTransparencyAttributes(attributes2, stringTable[47]);
      putTransparencyAttributes(attributes2, stringTable[53]);
      putTransparencyAttributes(attributes2, stringTable[66]);
      putTransparencyAttributes(attributes2, stringTable[60]);
      putTransparencyAttributes(attributes2, stringTable[27]);
      putTransparencyAttributes(attributes2, stringTable[0]);
      putTransparencyAttributes(attributes2, stringTable[51]);
      putTransparencyAttributes(attributes2, stringTable[2]);
      putTransparencyAttributes(attributes2, stringTable[28]);
      putTransparencyAttributes(attributes2, stringTable[14]);
      putTransparencyAttributes(attributes2, stringTable[91]);
      putTransparencyAttributes(attributes2, stringTable[63]);
      putTransparencyAttributes(attributes2, stringTable[17]);
      putTransparencyAttributes(attributes2, stringTable[16]);

      attributes2=new TransparencyAttributes();
      attributes2.setTransparencyMode(TransparencyAttributes.FASTEST);
      attributes2.setTransparency(0.7f);
      putTransparencyAttributes(attributes2, stringTable[76]);

      attributes2=new TransparencyAttributes();
      attributes2.setTransparencyMode(TransparencyAttributes.FASTEST);
      // Fully transparent: objects using these keys are not visible.
      attributes2.setTransparency(1.0f);

      putTransparencyAttributes(attributes2, stringTable[50]);
      putTransparencyAttributes(attributes2, stringTable[102]);
      putTransparencyAttributes(attributes2, stringTable[19]);
      putTransparencyAttributes(attributes2, stringTable[88]);

      // Fallback vectors store references. The three axis entries hold whatever the axis fields
      // contain at this moment, null before applySettings has run.
      putFallbackVector(whiteVector, stringTable[8]);
      putFallbackVector(whiteVector, stringTable[12]);
      putFallbackVector(whiteVector, stringTable[57]);
      putFallbackVector(axisXVector, stringTable[18]);
      putFallbackVector(axisYVector, stringTable[11]);
      putFallbackVector(axisZVector, stringTable[68]);
      putFallbackVector(redVector, stringTable[58]);
      putFallbackVector(blueVector, stringTable[78]);
      putFallbackVector(greenVector, stringTable[41]);
      putFallbackVector(redVector, stringTable[46]);
      putFallbackVector(yellowVector, stringTable[71]);
      putFallbackVector(yellowVector, stringTable[104]);
      putFallbackVector(yellowVector, stringTable[102]);
      putFallbackVector(greenVector, stringTable[47]);
      putFallbackVector(greenVector, stringTable[53]);
      putFallbackVector(redVector, stringTable[66]);
      putFallbackVector(whiteVector, stringTable[72]);
      putFallbackVector(redVector, stringTable[92]);

      // Built last because AppearanceBuilder reads the maps filled above.
      String key=buildKey(SelectionState.UNSELECTED, stringTable[55], "", "", yellowColor, null, false);

      unselectedAppearance=buildAppearance(key);

      // The Counter bump happens only when the runtime flag is set.
      if(serverType!=null) {

         int count=Counter.getCount();

         Counter.setCount(count+1);
      }
   }

   /**
    * Prefers the namedFallbackVectors entry for name. Without one and with the flag unset, it
    * returns selectedVector for SELECTED_VERTEX, then defaultVector for a null colour, and
    * otherwise scales the colour's channels to 0–1.
    */
   public static Position3 resolveFallbackVector(SelectionState state, String name, Color color) {

      String serverType=RuntimeFlag.getValue();

      Position3 v=null;

      if(namedFallbackVectors.containsKey(name)) {

         v=namedFallbackVectors.get(name);
      }

      if(v!=null) {

         return(v);
      }

      // For SELECTED_VERTEX with the flag unset, selectedVector is returned immediately; all other
      // states go on to the colour checks.
      switch(state) {
         case SELECTED_VERTEX: {

            v=selectedVector;

            if(serverType==null) {

               return(v);
            }

            break;
         }
         default:
            break;
      }

      // A null colour yields defaultVector, which is blue, when the flag is unset.
      if(color==null) {

         v=defaultVector;

         if(serverType==null) {

            return(v);
         }
      }

      v=new Position3((float)color.getRed()/255, (float)color.getGreen()/255, (float)color.getBlue()/255);

      return(v);
   }

   /**
    * Delegates to AppearanceBuilder with this instance's five attribute maps. getAppearance uses
    * the result as its cache key, and buildAppearance turns the key back into an Appearance.
    */
   private String buildKey(SelectionState state, String nodeName, String lightingMode, String colorKey, Color color,
               CaptureTarget captureTarget, boolean isTextured) {

      return(AppearanceBuilder.buildKey(state, nodeName, lightingMode, colorKey, color, captureTarget, isTextured,
                  transparencyAttributesMap, polygonAttributesMap, lineAttributesMap, pointAttributesMap,
                  materialMap));
   }

   /**
    * Passes the static line widths and shininess as they are at call time, together with this
    * instance's line and rendering attributes.
    */
   private Appearance buildAppearance(String key) {
      return(AppearanceBuilder.buildAppearance(key, transparencyAttributesMap, polygonAttributesMap, lineAttributesMap,
                  pointAttributesMap, materialMap, lineAttributes, renderingAttributes, lineWidthBase, lineWidth,
                  lineWidthLarge, shininess));
   }

   /**
    * Builds a lit material that is not stored anywhere. For example, (255, 128, 0) gives a diffuse
    * colour of (1.0, 0.502, 0.0), with black ambient, mid-grey specular and the given shininess.
    */
   public static Material createMaterial(int r, int g, int b, float shininess) {
      // Convert RGB to Position3 format
      Position3 diffuseColor=new Position3(r/255.0f, g/255.0f, b/255.0f);

      // Initialize Material with read/write capabilities
      Material material=new Material();
      material.setCapability(Material.ALLOW_COMPONENT_READ);
      material.setCapability(Material.ALLOW_COMPONENT_WRITE);

      // Set lighting mode and shininess
      material.setLightingEnable(true);
      material.setShininess(shininess);

      // Set diffuse color and other default color settings
      material.setDiffuseColor(diffuseColor);
      material.setAmbientColor(new Position3(0.0f, 0.0f, 0.0f));
      material.setSpecularColor(new Position3(0.5f, 0.5f, 0.5f));

      return(material);
   }

   /**
    * Returns one shared Appearance per distinct key. Callers with equal arguments receive the same
    * object, so changing it affects all of them.
    */
   public Appearance getAppearance(SelectionState state, String nodeName, String lightingMode, String colorKey,
               Color color, CaptureTarget captureTarget, boolean isTextured) {

      String key=buildKey(state, nodeName, lightingMode, colorKey, color, captureTarget, isTextured);

      Appearance appearance=appearanceCache.get(key);

      if(appearance==null) {

         appearance=buildAppearance(key);
         appearanceCache.put(key, appearance);

         // Logs the cache size each time it reaches a multiple of ten: 10, 20 and so on.
         if(appearanceCache.size()%10==0)
            Log.logger.debug(new StringBuilder(stringTable[49]).append(appearanceCache.size()).toString());
      }

      return(appearance);
   }

   /**
    * Chooses a SelectionState, gets the cached appearance for it, and clones it only when
    * transparency or wireframe must differ, so the cached instance is never altered here.
    */
   public Appearance getStateAppearance(String nodeName, boolean isSelected, boolean isHovered, float alpha,
               String lightingMode, String colorKey, Color color, CaptureTarget captureTarget, boolean isTextured) {

      Appearance currentAppearance;

      String serverType=RuntimeFlag.getValue();

      SelectionState selectionState=SelectionState.UNSELECTED;

      if(isSelected) {

         selectionState=SelectionState.SELECTED;
      }

      // With the flag unset, selection takes priority over hover; with the flag set, a hovered
      // node reports HOVERED even when selected.
      if(!isSelected||serverType!=null) {

         if(isHovered) {

            selectionState=SelectionState.HOVERED;
         }
      }

      // colorKey is always passed as null here, whatever the caller supplied.
      Appearance appearance=getAppearance(selectionState, nodeName, lightingMode, null, color, captureTarget,
                  isTextured);

      // For this lighting mode, selected or hovered nodes, or an alpha of -1, the shared cached
      // instance is returned directly and no transparency is applied.
      if(stringTable[90].equals(lightingMode)||isSelected||isHovered||alpha==-1) {

         currentAppearance=appearance;
      }
      else {
         // Create a cloned copy of the base appearance for modifications
         currentAppearance=(Appearance)appearance.cloneNodeComponent(true);

         // Set transparency attributes
         TransparencyAttributes currentTransparencyAttributes=new TransparencyAttributes();
         // The given alpha is used as Java 3D transparency, so 0 means opaque and 1 fully
         // transparent.
         currentTransparencyAttributes.setTransparencyMode(TransparencyAttributes.FASTEST);
         currentTransparencyAttributes.setTransparency(alpha);

         // Apply updated appearance settings
         currentAppearance.setTransparencyAttributes(currentTransparencyAttributes);
      }

      // In wireframe mode the result is cloned again and its polygons are drawn as outlines,
      // leaving the cached instance and the earlier copy untouched.
      if(!(EventBus.getCurrent()==null)&&EventBus.getCurrent().isWireframe()) {

         appearance=currentAppearance;

         currentAppearance=(Appearance)appearance.cloneNodeComponent(true);

         PolygonAttributes wireframeAttributes=new PolygonAttributes();
         wireframeAttributes.setPolygonMode(PolygonAttributes.POLYGON_LINE);

         currentAppearance.setPolygonAttributes(wireframeAttributes);
      }

      return(currentAppearance);
   }

   /**
    * Every stringTable index in the class refers into this array, so it must be filled before the
    * constructor, applySettings or the font block use it.
    */
   private static final String[] stringTable;
   static {
      // Holds the 105 decoded strings in the order the parts appear.
      String[] stringTable1=new String[105];
      int ptr1=0;
      String str="";
      int ptr3=str.length();
      // delim is the length of the part being read. The first length is given here, and each later
      // length is the character that follows the previous part.
      char delim=14;
      // Starting one position early lets the increment at the top of the loop step past each
      // length character, including this initial position.
      int ptr2=-1;
      int key=55;
      boolean secondPart=false;

      while(true) {

         ptr2+=1;

         char[] cs=str.substring(ptr2, ptr2+delim).toCharArray();

         int j=0;

         // Each character is xored with the part's key and a mask repeating every seven characters
         do {

            int deck;

            switch(j%7) {
               case 0:
                  deck=77;
                  break;
               case 1:
                  deck=119;
                  break;
               case 2:
                  deck=47;
                  break;
               case 3:
                  deck=30;
                  break;
               case 4:
                  deck=34;
                  break;
               case 5:
                  deck=64;
                  break;
               default:
                  deck=59;
            }

            cs[j]=(char)(cs[j]^(key^deck));

            j+=1;

         }
         while(j<cs.length);

         // intern() makes each entry the canonical instance, so equal strings share one object.
         stringTable1[ptr1++]=new String(cs).intern();

         ptr2+=delim;

         // While text remains, the character at ptr2 gives the next part's length.
         if(ptr2<ptr3) {

            delim=str.charAt(ptr2);
            continue;
         }

         // The second packed text is the last one, so the loop ends after it.
         if(secondPart) {

            break;
         }

         // The remaining strings are packed separately with their own key
         secondPart=true;
         str="";
         ptr3=str.length();
         // Resetting the length, position and key lets the same loop body read the second packed
         // text.
         delim=31;
         ptr2=-1;
         key=42;
      }

      // Published only after both texts are decoded.
      stringTable=stringTable1;
   }

   static {
      // Static initializers run in textual order, so this block must stay after the one that fills
      // stringTable, or it would read a null array.
      fontAttributes.put(TextAttribute.FAMILY, stringTable[99]);
      fontAttributes.put(TextAttribute.FOREGROUND, Color.WHITE);
      fontAttributes.put(TextAttribute.SIZE, new Float(15.0F));
   }
}
