/*
 * Models a solid arc: an annular sector with a sweep angle, inner and outer radius and height,
 * placed by a transform. Text loading and binary loading both end in updateGeometry, which asks
 * ArcFactory for the arc's points and copies its end points, end normals, radii and two bounding
 * groups into the shape. buildGeometry and createShape turn the same factory output into Java 3D
 * geometry or a Shape3, and signedDistance measures a point against the stored end points, normals
 * and tube radius. Keys, labels and messages come from a string table filled once in the static
 * initializer.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geometry.FloatPoint;
import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Point3f;
import geometry.Vector32;

import app.benchmark.BufferIo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.utils.geometry.GeometryInfo;

public class ArcShape extends ShapeBase {
   /**
    * Same value that getTypeId returns; the two must stay equal.
    */
   public static final int TYPE_ID = 3412;
   /**
    * Held in internal units; getHeight multiplies by getScale unless asked for the internal value,
    * and setHeight divides by it.
    */
   private float height;
   /**
    * Copied from the factory result in updateGeometry and used as the tube radius in
    * signedDistance.
    */
   private float radius;
   private static final int SIDE_COUNT = 4;
   /**
    * Lazily filled ordinal-to-case table. It is volatile so an array published by one thread is
    * seen by others; threads racing in attributeSwitchMap each build identical contents.
    */
   private static volatile int[] switchMap;
   private static final String[] strings;

   static {
      // Both decode calls write into this one array; the second starts at the slot count the first
      // returns.
      String[] decoded = new String[35];
      int count = 0;
      count = decodeStrings("", '\n', 61, decoded, count);
      decodeStrings("", '\r', 115, decoded, count);
      strings = decoded;
   }

   // Decodes length-prefixed, XOR-masked chunks of the data into the target array.
   private static int decodeStrings(String data, int firstLength, int key, String[] target, int count) {
      int chunkLength = firstLength;
      // Starts at -1 so the first increment lands on 0; each later increment steps past the length
      // character just read.
      int position = -1;

      while(true) {
         ++position;
         char[] chars = data.substring(position, position + chunkLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles with period seven over the character's index within its chunk, and
            // each is combined with the caller's key.
            switch(index % 7) {
            case 0:
               mask = 3;
               break;
            case 1:
               mask = 38;
               break;
            case 2:
               mask = 37;
               break;
            case 3:
               mask = 126;
               break;
            case 4:
               mask = 69;
               break;
            case 5:
               mask = 33;
               break;
            default:
               mask = 78;
               break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            ++index;
         } while(index < chars.length);

         // Interned so equal entries share one instance.
         target[count++] = new String(chars).intern();
         position += chunkLength;
         // Stops at the end of the data and returns the next free slot, which the next call
         // continues from.
         if(position >= data.length()) {
            return count;
         }

         // The character after a chunk holds the length of the following chunk as its code.
         chunkLength = data.charAt(position);
      }
   }

   /**
    * Only sets the height; unlike the other constructor it skips setState and initialize.
    */
   public ArcShape() {
      this.height = 0.0F;
   }

   public ArcShape(EventBus bus, ConnectionSettings settings) {
      super(bus, settings);
      this.height = 0.0F;
      this.setState(0L, false);
      this.initialize();
   }

   @Override
   protected Matrix42 createBaseTransform() {
      return Converters.defaultTransform();
   }

   @Override
   public void updateGeometry() {
      FlowGuard.state();
      // Without a transform nothing is rebuilt and the previous geometry fields stay as they were.
      Matrix42 transform = this.getTransform();
      if(transform != null) {
         // A zero height becomes a tiny one so the solid is never flat; dividing by the scale
         // keeps it at 0.0001 after scaling, e.g. scale 2 stores 0.00005.
         if(this.height == 0.0F) {
            this.height = (float)(0.0001D / (double)this.getScale());
         }

         // Equal radii are pulled apart by the same scaled amount so the ring always has width.
         if(this.outerRadius == this.innerRadius) {
            this.outerRadius = (float)((double)this.outerRadius + 0.0001D / (double)this.getScale());
         }

         // Brings the sweep into [0, 2π); for example -π/2 becomes 3π/2, and exactly 2π becomes 0.
         double angle = (double)this.sweepAngle % 6.283185307179586D;
         if(angle < 0.0D) {
            angle += 6.283185307179586D;
         }

         ArcParams params = ArcFactory.create((float)angle, this.innerRadius, this.outerRadius, 0.1308997F, this.height);
         this.startPoint = params.startPoint;
         this.startNormal = params.startNormal;
         this.endPoint = params.endPoint;
         this.endNormal = params.endNormal;
         this.centerRadius = params.centerRadius;
         this.innerBound = params.innerBound;
         this.outerBound = params.outerBound;
         this.radius = params.radius;
         // New groups are made each time so extents from an earlier rebuild do not linger.
         this.localBounds = new Group2();
         this.worldBounds = new Group2();
         Point3f[] points = params.points;
         int pointCount = points.length;

         for(int index = 0; index < pointCount; ++index) {
            Point3f point = points[index];
            // Local bounds take the raw points, world bounds the same points passed through the
            // transform.
            this.localBounds.add((FloatPoint)point);
            Point3f transformed = new Point3f(point);
            transform.transform(transformed);
            this.worldBounds.add((FloatPoint)transformed);
         }

         if(this.worldBounds.isValid()) {
            // Uses min(extentX, max(extentY, extentZ)); extents 2, 1 and 0.5 give min(2, 1) = 1,
            // so the size is 1.1 times the scale.
            this.boundingSize = 1.1F * this.getScale() * (float)Math.min(this.localBounds.extentX(), Math.max(this.localBounds.extentY(), this.localBounds.extentZ()));
         }

         this.boundsChanged();
      }
   }

   @Override
   public Object buildGeometry() {
      FlowGuard.state();
      ArrayList geometries = new ArrayList();
      // Same sweep normalization as updateGeometry, so display geometry matches the stored bounds.
      double angle = (double)this.sweepAngle % 6.283185307179586D;
      if(angle < 0.0D) {
         angle += 6.283185307179586D;
      }

      // The margin multiplier is zero, so the start radius is the inner radius, clamped to be
      // non-negative.
      float start = this.innerRadius - 0.0F * (0.5F * (this.outerRadius - this.innerRadius));
      if(start < 0.0F) {
         start = 0.0F;
      }

      ArcParams params = ArcFactory.create((float)angle, start, this.outerRadius + 0.0F * (0.5F * (this.outerRadius - this.innerRadius)), 0.1308997F, this.height);
      // A closed arc gets two cap polygons: the first four points form the start cap, and the last
      // four points in reverse order form the end cap, so its winding runs opposite the start
      // cap's.
      if(this.closed) {
         Point3f[] startCap = new Point3f[4];

         for(int index = 0; index < 4; ++index) {
            startCap[index] = new Point3f(params.points[0 + index]);
         }

         GeometryArray capGeometry = GeometryBuilder.createPolygon(startCap);
         if(capGeometry != null) {
            geometries.add(capGeometry);
         }

         Point3f[] endCap = new Point3f[4];

         for(int index = 0; index < 4; ++index) {
            // With segmentCount 3 this reads points 15, 14, 13 and 12, the last cross-section.
            endCap[index] = new Point3f(params.points[params.segmentCount * 4 + 4 - 1 - index]);
         }

         capGeometry = GeometryBuilder.createPolygon(endCap);
         if(capGeometry != null) {
            geometries.add(capGeometry);
         }
      }

      // Each segment between two cross-sections yields four quads, so there are 4 × segmentCount
      // strips of four vertices and 16 indices per segment.
      int stripCount = params.segmentCount * 4;
      int indexCount = 4 * stripCount;
      int[] stripCounts = new int[stripCount];

      for(int index = 0; index < stripCounts.length; ++index) {
         stripCounts[index] = 4;
      }

      int[] coordinateIndices = new int[indexCount];
      int[] normalIndices = new int[indexCount];
      // Two extra slots after the factory normals hold the top and bottom face normals.
      Vector32[] normals = new Vector32[params.normals.length + 2];

      for(int index = 0; index < params.normals.length; ++index) {
         normals[index] = params.normals[index];
      }

      int lastNormal = -1 + params.normals.length;
      int bottomNormal = lastNormal + 2;
      int topNormal = lastNormal + 1;
      normals[topNormal] = MathUtil.unitZ();
      normals[bottomNormal] = MathUtil.unitZ();
      normals[bottomNormal].negate();

      // Cross-section k uses points 4k to 4k+3 and the next one 4k+4 to 4k+7. The first quad joins
      // corners 0 and 1 with the bottom normal, the second joins corners 2 and 3 with the top
      // normal, and the last two are side faces whose normal indices equal their point indices;
      // for segment 1 the bottom quad is 4, 8, 9, 5.
      for(int segment = 0; segment < params.segmentCount; ++segment) {
         coordinateIndices[16 * segment + 0] = segment * 4 + 0;
         coordinateIndices[16 * segment + 1] = segment * 4 + 4 + 0;
         coordinateIndices[16 * segment + 2] = segment * 4 + 4 + 1;
         coordinateIndices[16 * segment + 3] = segment * 4 + 1;
         normalIndices[16 * segment + 0] = bottomNormal;
         normalIndices[16 * segment + 1] = bottomNormal;
         normalIndices[16 * segment + 2] = bottomNormal;
         normalIndices[16 * segment + 3] = bottomNormal;
         coordinateIndices[16 * segment + 4] = segment * 4 + 3;
         coordinateIndices[16 * segment + 5] = segment * 4 + 2;
         coordinateIndices[16 * segment + 6] = segment * 4 + 4 + 2;
         coordinateIndices[16 * segment + 7] = segment * 4 + 4 + 3;
         normalIndices[16 * segment + 4] = topNormal;
         normalIndices[16 * segment + 5] = topNormal;
         normalIndices[16 * segment + 6] = topNormal;
         normalIndices[16 * segment + 7] = topNormal;
         coordinateIndices[16 * segment + 8] = segment * 4 + 0;
         coordinateIndices[16 * segment + 9] = segment * 4 + 3;
         coordinateIndices[16 * segment + 10] = segment * 4 + 4 + 3;
         coordinateIndices[16 * segment + 11] = segment * 4 + 4 + 0;
         normalIndices[16 * segment + 8] = segment * 4 + 0;
         normalIndices[16 * segment + 9] = segment * 4 + 3;
         normalIndices[16 * segment + 10] = segment * 4 + 4 + 3;
         normalIndices[16 * segment + 11] = segment * 4 + 4 + 0;
         coordinateIndices[16 * segment + 12] = segment * 4 + 4 + 1;
         coordinateIndices[16 * segment + 13] = segment * 4 + 4 + 2;
         coordinateIndices[16 * segment + 14] = segment * 4 + 2;
         coordinateIndices[16 * segment + 15] = segment * 4 + 1;
         normalIndices[16 * segment + 12] = segment * 4 + 4 + 1;
         normalIndices[16 * segment + 13] = segment * 4 + 4 + 2;
         normalIndices[16 * segment + 14] = segment * 4 + 2;
         normalIndices[16 * segment + 15] = segment * 4 + 1;
      }

      // Type 5 is GeometryInfo.POLYGON_ARRAY, which reads the strip counts as polygon vertex
      // counts.
      GeometryInfo info = new GeometryInfo(5);

      try {
         info.setCoordinates(params.points);
         info.setNormals(normals);
         info.setStripCounts(stripCounts);
         info.setCoordinateIndices(coordinateIndices);
         info.setNormalIndices(normalIndices);
      } catch (Exception exception) {
         Log.logger.error(strings[11] + this.getLabel());
      }

      if(info != null) {
         // The flags request by-reference and interleaved arrays without NIO buffers.
         GeometryArray geometry = info.getGeometryArray(true, true, false);
         if(geometry != null) {
            geometries.add(geometry);
         }
      }

      // The list holds the caps first when closed, then the arc body.
      return geometries;
   }

   @Override
   public void loadParameters(List<String> lines, Formats format) {
      // Radii and sweep reset to zero so keys missing from the lines leave them at zero; height is
      // not reset and keeps its previous value.
      this.innerRadius = 0.0F;
      FlowGuard.state();
      this.outerRadius = 0.0F;
      this.sweepAngle = 0.0F;
      Matrix42 transform = new Matrix42();
      transform.setIdentity();
      Iterator iterator = lines.iterator();

      while(iterator.hasNext()) {
         // The key is the first part; a value is taken only when the split gives exactly two
         // parts, otherwise it stays empty.
         String[] parts = ((String)iterator.next()).split(strings[10]);
         String key = parts[0];
         String value = "";
         if(parts.length == 2) {
            value = parts[1];
         }

         // Cases select on the key's hash, and each one checks equals against its table entry
         // before acting.
         switch(key.hashCode()) {
         case -1080687544:
            // Only a value of 0 changes the closed flag, and only to open; other values leave it
            // as it was.
            if(key.equals(strings[9]) && Integer.parseInt(value.trim()) == 0) {
               this.setClosed(false, false, false);
            }
            break;
         case -656682698:
            if(key.equals(strings[33])) {
               this.innerRadius = (float)Double.parseDouble(value.trim());
            }
            break;
         case -392480883:
            if(key.equals(strings[6])) {
               this.outerRadius = (float)Double.parseDouble(value.trim());
            }
            break;
         case 62423219:
            if(key.equals(strings[22])) {
               this.sweepAngle = (float)Double.parseDouble(value.trim());
            }
            break;
         // Four distinct keys all pass the whole split line to parseTransform, building one shared
         // matrix.
         case 312313489:
            if(key.equals(strings[19])) {
               Defaults.parseTransform(parts, transform);
            }
            break;
         case 1944420249:
            if(key.equals(strings[20])) {
               Defaults.parseTransform(parts, transform);
            }
            break;
         case 1944420250:
            if(key.equals(strings[7])) {
               Defaults.parseTransform(parts, transform);
            }
            break;
         case 1944420251:
            if(key.equals(strings[4])) {
               Defaults.parseTransform(parts, transform);
            }
            break;
         case 2127267111:
            if(key.equals(strings[23])) {
               this.height = (float)Double.parseDouble(value.trim());
            }
            break;
         }
      }

      // The transform is applied before updateGeometry, which needs it to compute world bounds.
      this.setTransform(transform);
      this.updateGeometry();
      this.setModified(true);
   }

   @Override
   public List<String> getParameterLines() {
      // Starts from the placement transform's lines and appends the shape's own values, with
      // height in internal units.
      List lines = Defaults.transformLines(this.getPlacementTransform());
      lines.add(strings[26] + this.innerRadius);
      lines.add(strings[31] + this.outerRadius);
      lines.add(strings[1] + this.sweepAngle);
      lines.add(strings[16] + this.height);
      // The open marker is written only for an open arc, matching loadParameters, which reacts
      // only to a 0 value.
      if(!this.closed) {
         lines.add(strings[32]);
      }

      return lines;
   }

   @Override
   public String getTypeName() {
      return strings[24];
   }

   @Override
   public int getTypeId() {
      return 3412;
   }

   @Override
   public double signedDistance(double x, double y, double z) {
      Point3f local = new Point3f((float)x, (float)y, (float)z);
      FlowGuard.state();
      // Works in the arc's local frame, where the arc lies around the z axis starting at angle 0.
      this.getInverseTransform().transform(local);
      float planarDistance = (float)Math.sqrt((double)(local.x * local.x + local.y * local.y));
      float cos = local.x / planarDistance;
      float sin = local.y / planarDistance;
      // acos yields [0, π]; the sign of the sine restores the lower half, and the shifts below
      // bring the angle into [0, 2π].
      float pointAngle = (float)Math.acos((double)cos);
      if(sin < 0.0F) {
         pointAngle = -pointAngle;
      }

      if(pointAngle < 0.0F) {
         pointAngle = (float)((double)pointAngle + 6.283185307179586D);
      }

      if((double)pointAngle > 6.283185307179586D) {
         pointAngle = (float)((double)pointAngle - 6.283185307179586D);
      }

      float sweep = this.sweepAngle % 6.2831855F;
      if(sweep < 0.0F) {
         sweep = (float)((double)sweep + 6.283185307179586D);
      }

      float distance = 0.0F;
      float halfHeight = this.height / 2.0F;
      if(pointAngle >= 0.0F && pointAngle <= sweep) {
         // inside the swept range: distance to the tube around the arc's centre line
         Point3f centre = new Point3f(this.centerRadius * cos, this.centerRadius * sin, 0.0F);
         Vector32 offset = new Vector32(local.x - centre.x, local.y - centre.y, local.z - centre.z);
         // Both excesses are negative inside; the branches below return 0 inside, a single excess
         // when only one is positive, and their hypotenuse when both are, e.g. radial 3 and axial
         // 4 give 5.
         float axial = Math.abs(offset.z) - halfHeight;
         float radial = (float)Math.sqrt((double)(offset.x * offset.x + offset.y * offset.y)) - this.radius;
         if(radial <= 0.0F) {
            if(axial > 0.0F) {
               distance = axial;
            } else {
               return 0.0D;
            }
         } else if(axial > 0.0F) {
            distance = (float)Math.sqrt((double)(axial * axial + radial * radial));
         } else {
            distance = radial;
         }
      } else {
         // outside the swept range: measure against the nearer end cap
         Vector32 normal;
         Point3f capPoint;
         // Splits the gap outside the sweep at its midpoint, sweep/2 + π. For a sweep of π/2 the
         // gap runs from π/2 to 2π with midpoint 5π/4; angles from there on are nearer angle 0 and
         // use the start cap, smaller ones the end cap.
         if((double)(sweep / 2.0F) + 3.141592653589793D <= (double)pointAngle) {
            normal = this.startNormal;
            capPoint = this.startPoint;
         } else {
            normal = this.endNormal;
            capPoint = this.endPoint;
         }

         Vector32 offset = new Vector32(local.x - capPoint.x, local.y - capPoint.y, local.z - capPoint.z);
         // Signed distance along the cap normal; removing the vertical part and the normal part
         // leaves the offset lying in the cap's plane.
         float along = offset.dot(normal);
         Vector32 vertical = new Vector32(0.0F, 0.0F, offset.z);
         Vector32 radialPart = new Vector32(offset);
         Vector32 normalPart = new Vector32(normal);
         normalPart.scale(along);
         radialPart.sub(vertical);
         radialPart.sub(normalPart);
         float radial = radialPart.length() - this.radius;
         float axial = Math.abs(offset.z) - halfHeight;
         if(radial <= 0.0F) {
            if(axial <= 0.0F) {
               distance = Math.abs(along);
            } else {
               distance = (float)Math.sqrt((double)(axial * axial + along * along));
            }
         } else if(axial <= 0.0F) {
            distance = (float)Math.sqrt((double)(radial * radial + along * along));
         } else {
            distance = (float)Math.sqrt((double)(radial * radial + axial * axial + along * along));
         }
      }

      // Only the length of the transformed x vector is used, so the result follows the placement
      // transform's scaling along local x.
      Vector32 scaled = new Vector32(distance, 0.0F, 0.0F);
      this.getPlacementTransform().transform(scaled);
      return (double)scaled.length();
   }

   @Override
   public Stream<PropertyKey> getAttributeKeys() {
      return Stream.concat(super.getAttributeKeys(), Stream.of(ShapeAttribute.values()));
   }

   @Override
   public Object getAttribute(PropertyKey key) {
      // Keys that are not shape attributes unwrap to null and go to the base class.
      ShapeAttribute attribute = key.unwrap(ShapeAttribute.class);
      if(attribute == null) {
         return super.getAttribute(key);
      } else {
         boolean internal = false;
         // Only HEIGHT maps to case 1; every other ordinal maps to 0 and reaches the logging
         // default.
         switch(attributeSwitchMap()[attribute.ordinal()]) {
         case 1:
            // The height is reported in scaled units, since internal is false.
            return LocaleManager.toMeasure(this.getHeight(internal));
         default:
            Log.logger.error(strings[3] + this.getClass().getSimpleName() + strings[34] + key + "");
            return null;
         }
      }
   }

   @Override
   public boolean setAttribute(PropertyKey key, Object value, boolean notify) {
      FlowGuard.state();
      ShapeAttribute attribute = key.unwrap(ShapeAttribute.class);
      if(attribute == null) {
         return super.setAttribute(key, value, notify);
      } else {
         boolean internal = false;
         // Captured before the change so the change event carries the previous value.
         Object oldValue = this.getAttribute(key);
         switch(attributeSwitchMap()[attribute.ordinal()]) {
         case 1:
            if(value instanceof Measure) {
               Measure measure = (Measure)value;
               // Only lengths are accepted; the value is converted to metres and then divided by
               // the scale inside setHeight. The geometry is not rebuilt here.
               if(measure.hasDimension(Dimension3.LENGTH)) {
                  this.setHeight(measure.valueIn(LengthUnit.METRE).doubleValue(), internal);
                  this.fireAttributeChanged(key, oldValue, true, notify, notify);
                  return true;
               }
            }

            return false;
         default:
            Log.logger.error(strings[0] + this.getClass().getSimpleName() + strings[30] + key + "");
            return false;
         }
      }
   }

   @Override
   public Map<PropertyKey, String> getAttributeLabels() {
      Map labels = super.getAttributeLabels();
      labels.put(ShapeAttribute.HEIGHT, LocalizedMessage.format(strings[13], new Object[0]));
      return labels;
   }

   @Override
   public Map<PropertyKey, String> getAttributeHints() {
      Map hints = super.getAttributeHints();
      addAttributeHint(ShapeAttribute.HEIGHT, hints);
      return hints;
   }

   @Override
   @Nullable
   public List<String> describe(@Nullable Matrix4 reference, String label, String suffix) {
      ArrayList lines = new ArrayList();
      // Header line, with the suffix appended only when present.
      lines.add(strings[25] + (suffix != null?" " + suffix:""));
      // The comment line is written only when the comment is not empty.
      if(!Checks.isEmpty(this.getComment())) {
         lines.add(strings[2] + ReportExporter.quote(this.getComment()) + "");
      }

      lines.add(strings[27] + formatTransform(this.getPlacement(), reference, null));
      lines.add(strings[15] + this.formatOrigin(reference));
      lines.add(strings[5] + ReportExporter.formatLength(this.getSizeX(false), reference));
      lines.add(strings[28] + ReportExporter.formatLength(this.getSizeY(false), reference));
      lines.add(strings[14] + ReportExporter.formatLength(this.getHeight(false), reference));
      lines.add(strings[12] + ReportExporter.formatValue(this.getRotation()));
      return lines;
   }

   @Override
   public void save(@NonNull SaveContext context) {
      try {
         DataOutputStream output = context.getOutput();
         // The field order here must match the reads in load.
         Defaults.writeTransform(this.getTransform(), output, context.getVersion(), context.getOptions());
         output.writeFloat(this.innerRadius);
         output.writeFloat(this.outerRadius);
         output.writeFloat(this.sweepAngle);
         output.writeFloat(this.height);
         output.writeBoolean(this.closed);
      } catch (Exception exception) {
         // Errors are logged and not rethrown, so the caller cannot tell that a save failed.
         Log.logger.error(Log.stackTrace(exception));
      }

   }

   @Override
   public boolean load(DataInputStream input, String version, String path) {
      try {
         // Reads fields in the order save writes them. On an exception the method returns false,
         // and fields assigned before it keep their new values.
         this.setTransform(Defaults.readTransform(input, false));
         this.innerRadius = input.readFloat();
         this.outerRadius = input.readFloat();
         this.sweepAngle = input.readFloat();
         this.height = input.readFloat();
         this.closed = input.readBoolean();
         // Rebuilds end points, normals and bounds from the loaded values.
         this.updateGeometry();
         this.setModified(true);
         return true;
      } catch (Exception exception) {
         Log.logger.debug(Log.stackTrace(exception));
         return false;
      }
   }

   @Override
   public Shape3 createShape(boolean forDisplay, boolean highQuality, double tolerance, int resolution, double margin, boolean hollow, boolean inverted) {
      // Same normalization and factory call as updateGeometry, but without the minimum height and
      // width adjustments; the transform is applied to the finished shape.
      double angle = (double)this.sweepAngle % 6.283185307179586D;
      if(angle < 0.0D) {
         angle += 6.283185307179586D;
      }

      Shape3 shape = ArcFactory.create((float)angle, this.innerRadius, this.outerRadius, 0.1308997F, this.height).toShape(this.closed);
      shape.applyTransform(new Matrix4(this.getTransform()));
      return shape;
   }

   @Override
   public int getParamCount() {
      // Must match the float count that writeToBuffer emits.
      return 16;
   }

   @Override
   public boolean writeToBuffer(ByteBuffer buffer) {
      // Writes the sweep, the mean radius and the half width; inner 1 and outer 3 give 2 and 1.
      // Half the height follows, then the start normal and point and the end normal and point.
      buffer.putFloat(this.sweepAngle).putFloat((this.innerRadius + this.outerRadius) / 2.0F);
      buffer.putFloat((this.outerRadius - this.innerRadius) / 2.0F).putFloat(this.height / 2.0F);
      BufferIo.put(buffer, this.startNormal);
      BufferIo.put(buffer, this.startPoint);
      BufferIo.put(buffer, this.endNormal);
      BufferIo.put(buffer, this.endPoint);
      return true;
   }

   /**
    * Stores the value as given, without dividing by the scale.
    */
   public void setHeightRaw(double value) {
      this.height = (float)value;
   }

   /**
    * An external value is divided by the scale; with scale 2, 0.4 is stored as 0.2 and
    * getHeight(false) returns 0.4 again.
    */
   public void setHeight(double value, boolean internal) {
      if(!internal) {
         value /= (double)this.getScale();
      }

      this.height = (float)value;
   }

   public float getHeight(boolean internal) {
      return this.height * (internal?1.0F:this.getScale());
   }

   @Override
   public int getDimensions() {
      return 3;
   }

   @Override
   public List<String> getDisplayLines() {
      // Sizes are multiplied by 1000 for display, while the sweep angle is formatted as stored.
      double sizeXMm = (double)(this.getSizeX(false) * 1000.0F);
      double sizeYMm = (double)(this.getSizeY(false) * 1000.0F);
      double heightMm = (double)(this.getHeight(false) * 1000.0F);
      ArrayList lines = new ArrayList();
      lines.add(strings[21] + String.format(Locale.US, strings[29], new Object[]{Double.valueOf(sizeXMm)}) + strings[17] + String.format(Locale.US, strings[18], new Object[]{Double.valueOf(sizeYMm)}) + strings[8] + String.format(Locale.US, strings[18], new Object[]{Double.valueOf(heightMm)}) + strings[8] + String.format(Locale.US, strings[18], new Object[]{Float.valueOf(this.sweepAngle)}));
      return lines;
   }

   /**
    * Built on first use and cached in switchMap; a HEIGHT constant missing at runtime leaves its
    * slot at 0, which the attribute switches treat as unknown.
    */
   static int[] attributeSwitchMap() {
      int[] map = switchMap;
      if (map != null) {
         return map;
      } else {
         map = new int[ShapeAttribute.values().length];

         try {
            map[ShapeAttribute.HEIGHT.ordinal()] = 1;
         } catch (NoSuchFieldError ignored) {
            // constant missing at runtime: leave it unmapped
         }

         switchMap = map;
         return map;
      }
   }

}
