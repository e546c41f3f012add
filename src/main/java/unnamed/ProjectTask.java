package unnamed;

import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Point2f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Point3f;
import org.jogamp.vecmath.Vector3f;

import annotations.Api;
import annotations.NonNull;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProjectTask extends Base implements Comparable<ProjectTask>, EditableItem, Described {

   public static final long UNIT_MILLIS = 10;
   
   public Definition getResource() {
      return resource;
   }

   public void setResource(Definition resource) {
      this.resource = resource;
   }

   /**
    * API accessor for the resource name
    */
   @Api
   public String getResourceName() {
      return (resource != null) ? resource.getName() : "";
   }

   private long startOffset = -1;

   public long getStartOffset() {
      return startOffset;
   }

   private long tag = -1;
   
   public long getTag() {
      return tag;
   }

   /**
    * API accessor for the task type; depends on the summary flag.
    */
   @Api
   public String getType()
   {
      return summary ? strings[30] : strings[46];
   }
   
   private Definition resource;
   
   private Group3 work;
   
   public Group3 getWork() {
      return work;
   }
   
   public void setWork(Group3 work) {
      this.work = work;
   }

   /** The task as its reservation list selects a resource from it (see {@link #getSelectedResource()}). */
   public ProjectTask getSelection() {
      return this;
   }

   /** The pose of the resource that the task's reservations take: its work's placement; null without work. */
   public geometry.Matrix42 getSelectedResource() {
      return work == null ? null : work.getPlacement();
   }

   /**
    * API accessor for the work name
    */
   @Api
   public String getWorkName() {
      return (work != null) ? work.getName() : "";
   }

   private int index;

   public int getIndex() {
      return index;
   }

   /**
    * Tasks that are linked to this task as their parent.
    */
   private ArrayList<ProjectTask> children = new ArrayList<ProjectTask>();
   
   public ArrayList<ProjectTask> getChildren() {
      return children;
   }

   private ProjectTask parent = null;
   
   public ProjectTask getParent() {
      return parent;
   }

   /**
    * Set parent; this task is removed from the children of the old parent
    * @param parent
    */
   public void setParent(ProjectTask parent)
   {
      if (this.parent != null) {
         if (this.parent.getChildren() != null) {
            this.parent.getChildren().remove(this);
         }
      }
      this.parent = parent;
   }

   private geometry.Matrix42 parentTransform = null;
   
   public void setParentTransform(geometry.Matrix42 parentTransform) {
      this.parentTransform = parentTransform;
   }

   private geometry.Matrix42 localTransform = null;
   
   public void setLocalTransform(geometry.Matrix42 localTransform) {
      this.localTransform = localTransform;
   }

   private geometry.Matrix42 inverseTransform = null;
   
   public void setInverseTransform(geometry.Matrix42 inverseTransform) {
      this.inverseTransform = inverseTransform;
   }

   /**
    * Currently active constraint
    */
   private Usage constraint;

   public void setConstraint(Usage constraint)
   {
      this.constraint = constraint;
   }
   
   /**
    * All constraints of this task
    */
   private ArrayList<Usage> constraints = new ArrayList<Usage>();

   public ArrayList<Usage> getConstraints()
   {
      return this.constraints;
   }

   public Usage findConstraint(String targetName)
   {
      for (Usage usage : this.constraints)
      {
         if (usage.getTargetName().equals(targetName))
         {
            return usage;
         }
      }
      return null;
   }

   private ArrayList<Booking> blockers = new ArrayList<Booking>();
   
   public ArrayList<Booking> getBlockers() {
      return blockers;
   }
   
   private ArrayList<Reservation> annotations = new ArrayList<Reservation>();
   
   public ArrayList<Reservation> getAnnotations() {
      return this.annotations;
   }

   /** The reservations listed with the task (its annotations). */
   public ArrayList<Reservation> getReservations() {
      return getAnnotations();
   }

   /** The store that the task belongs to (its container), or null. */
   public Base getDataStore() {
      return getParentTask();
   }

   /** The task's date: its start. */
   public Calendar getDate() {
      return getStart();
   }
   
   @Api
   public String getNote()
   {
      return "";
   }

   /**
    * Return the finish calendar: start time plus work duration
    */
   @Override
   public Calendar getFinish() {
      long workTimeMillis = 0;
      if (work != null)
      {
         workTimeMillis = work.getDuration();
      }
      long offsetMillis = 0;
      if (startCalendar != null) {
         offsetMillis = startCalendar.getTimeInMillis();
      }
      finishCalendar.setTimeInMillis(offsetMillis + workTimeMillis);
      return finishCalendar;
   }
   
   private long lag;
   
   public long getLag() {
      return lag;
   }
   
   public void setLag(long lag) {
      this.lag = lag;
      updateDates();
   }

   public void addLag(long lag) {
      this.lag += lag;
      updateDates();
   }

   /**
    * Return display value of lag
    */
   public String getLagText() {
      return Formatter.formatDuration(lag);
   }

   public Matrix4f getTransform() {
      return transform;
   }

   public void setTransform(Matrix4f transform) {
      this.transform = transform;
      updateTransform();
   }
   
   public void updateTransform() {
      this.worldTransform = (pendingStatus != null) ? new Matrix4f(pendingStatus.getWorldMatrix())
            : AngleConverter.identityMatrix();
      if (transform != null) {
         this.worldTransform.mul(transform);
      }
   }
   
   /**
    * Return calendar reference or null if none exists
    */
   public TreeItemRef getCalendar()
   {
      return (pendingStatus != null) ? pendingStatus.getTreeItemRef() : null;
   }
   
   private boolean summary;

   public void setSummary(boolean summary) {
      this.summary = summary;
   }
   
   private CountedMap properties;
   
   public void setProperties(CountedMap properties)
   {
      this.properties = properties;
   }
   
   public CountedMap getProperties() {
      return this.properties;
   }

   /** Whether the task is a summary of its child tasks. */
   public boolean getSummary() {
      return summary;
   }

   /** The value of one of the task's properties, or null. */
   public Object getAttribute(String key) {
      return properties == null ? null : properties.get(key);
   }

   /** Whether one of the task's properties is set to true. */
   public boolean getFlag(String key) {
      return Boolean.parseBoolean(String.valueOf(getAttribute(key)));
   }
   
   private Matrix4f anchorTransform;
   
   public void setAnchorTransform(@NonNull Matrix4f anchorTransform) {
      this.anchorTransform = anchorTransform;
   }
   
   public Matrix4f getAnchorTransform()
   {
      return this.anchorTransform;
   }
   
   /**
    * Return a new matrix from anchorTransform or null
    */
   public geometry.Matrix42 getAnchorMatrix() {
      return anchorTransform == null ? null : new geometry.Matrix42(anchorTransform);
   }
   
   private CountedMap dataSet;
   
   public void setDataSet(CountedMap dataSet)
   {
      this.dataSet = dataSet;
   }

   private Matrix4f baseTransform;
   
   /**
    * Build the property map from the base transform
    */
   public void initFromBase()
   {
      if (this.baseTransform == null) return;

      Log.logger.debug(strings[53]);
      Definition def = this.getResource();
      if (def instanceof ChangeTarget)
      {
         ChangeTarget type3 = (ChangeTarget) def;
         Point3f translate = new Point3f();
         this.baseTransform.transform(translate);
         
         this.properties = type3.translate(type3.extractProperties(), translate);
         return;
      }

      this.properties = new CountedMap();
      this.properties.setValue(strings[5], baseTransform);
   }

   /**
    * Read the transform stored in the given property map
    */
   @Deprecated
   public static Matrix4f extractTransform(CountedMap properties, Definition def)
   {
      if (properties == null)
      {
         return null;
      }
      
      Matrix4f transform = null;
      if ((def instanceof Entity) || (def instanceof Flags))
      {
         transform = new Matrix4f((Matrix4f) properties.getValue(strings[28]));
      }
      else
      {
         Set entries = properties.entries();
         if (entries.size() > 1)
         {
            Log.logger.error(strings[38]);
         }
         for (Object entry : entries)
         {
            CountedMap attributes = (CountedMap) ((Map.Entry) entry).getValue();
            transform = new Matrix4f((Matrix4f) attributes.getValue(strings[28]));
            break;
         }
      }
      return transform;
   }
   
   private Argument dateConstraint;
   
   public void setDateConstraint(@NonNull Argument dateConstraint)
   {
      this.dateConstraint = dateConstraint;
   }

   public boolean hasDateConstraint()
   {
      return (this.dateConstraint != null);
   }

   @Api
   public String getDateConstraintName()
   {
      return (dateConstraint != null) ? dateConstraint.getName() : "";
   }
   
   public Point3d getConstraintPoint()
   {
      if (this.dateConstraint == null)
      {
         return new Point3d();
      }
      Point3d target = new Point3d(dateConstraint.resolve(resource));
      return target;
   }

   private ExtraData extras;
   
   public ExtraData getExtras() {
      return extras;
   }
   
   public ProjectTask(Base parent) {
      super(parent, parent.getSlot());
      this.index = -1;
      this.children = new ArrayList<ProjectTask>();
      this.parent = null;
      this.parentTransform = null;
      this.localTransform = null;
      this.inverseTransform = null;
      this.constraint = null;
      this.constraints = new ArrayList<Usage>();
      this.blockers = new ArrayList<Booking>();
      this.annotations = new ArrayList<Reservation>();
      this.active = true;
      this.lag = 0;
      this.summary = false;
      this.baseTransform = new Matrix4f();
      this.anchorTransform = AngleConverter.identityMatrix();
      this.flags = new boolean[1];
      this.flags[0] = false;
      this.dateConstraint = new Argument();
      this.extras = new ExtraData();
   }

   /**
    * Recompute start and finish of the task from the calendar or the
    * predecessors, the lag and the work duration.
    */
   public void updateDates() {
      Calendar origin;
      if (this.getCalendar() == null)
      {
         return;
      }
      commitWork();
      clearPath();

      origin = getStart();
      if (predecessors.size() == 0)
      {
         origin.setTimeInMillis(this.getCalendar().getStartDate().getTimeInMillis()
                + this.getLag());
      }
      else
      {
         origin.setTimeInMillis(getEarliestStart().getTimeInMillis() + this.getLag());
      }

      Group3 work = this.getWork();
      if (work != null) {
         Calendar finish = getFinish();
         finish.setTimeInMillis(getEarliestStart().getTimeInMillis()
                + this.getLag() + work.getDuration());
      }

      computeRange();
      fireStartChanged(getStart());
      fireFinishChanged(getFinish());
      applyRange(computeRange());
   }

   /**
    * Set the vertical position of the row
    */
   @Override
   public boolean setY(int y) {
      this.y = y;
      return true;
   }

   /**
    * Check that start and finish lie within the calendar; returns true if
    * an error has been recorded.
    */
   public boolean validateDates() {
      boolean result = false;
      lastError.clear();
      if (getCalendar() == null) {
         return result;
      }
      if (pendingStatus.getState() != 0) {
         return result;
      }

      boolean leftError = false;
      boolean rightError = false;
      if (startCalendar != null) {
         if (getCalendar() != null) {
            leftError = (startCalendar.compareTo(getCalendar().getStartDate()) < 0);
         }
      }
      if (getFinish() != null) {
         if (getCalendar() != null) {
            rightError = (getFinish().compareTo(getCalendar().getEndDate()) > 0);
         }
      }

      if (leftError) {
         String msg = strings[10] + DateFormats.format(startCalendar.getTime(), strings[48]);
         msg = msg + strings[17] + DateFormats.format(getCalendar().getStartDate().getTime(), strings[25]);
         lastError.add(strings[31], msg);
         result = true;
      }
      if (rightError) {
         String msg = strings[11] + DateFormats.format(getFinish().getTime(), strings[25]);
         msg = msg + strings[19] + DateFormats.format(getCalendar().getEndDate().getTime(), strings[25]);
         lastError.add(strings[12], msg);
         result = true;
      }

      return result;
   }

   private boolean active;
   private static final String[] strings;
   
   // Decodes the packed string table
   static {
      String[] values = new String[55];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0004';
      int pos = -1;
      int key = 55;
      boolean lastBlock = false;
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
         int k = 0;
         do {
            int mask;
            switch (k % 7) {
               case 0:
                  mask = 45;
                  break;
               case 1:
                  mask = 59;
                  break;
               case 2:
                  mask = 101;
                  break;
               case 3:
                  mask = 122;
                  break;
               case 4:
                  mask = 103;
                  break;
               case 5:
                  mask = 63;
                  break;
               default:
                  mask = 103;
                  break;
            }
            chars[k] = (char) (chars[k] ^ (key ^ mask));
            k++;
         } while (k < chars.length);
         values[count++] = new String(chars).intern();
         if ((pos += chunkLength) < packedLength) {
            chunkLength = packed.charAt(pos);
            continue;
         }
         if (lastBlock) {
            break;
         }
         packed = "";
         packedLength = "".length();
         chunkLength = '\u0013';
         pos = -1;
         key = 32;
         lastBlock = true;
      }
      strings = values;
   }

   /**
    * Paint the label cell of the task
    */
   @Override
   public boolean drawLabel(boolean paint, Point2f colRef, Graphics2D g, Calendar t, TimeScale runDef, PaintState paintState, int transform)
   {
      if (this.getSlot() == null)
      {
         return false;
      }
      boolean isMarked = false;

      Stroke frameStroke = null;
      Color frameColor = new Color(0, 0, 200);
      Color fillColor = new Color(0, 0, 200);
      Stroke hatchStroke = new BasicStroke(2);
      Composite fillComposite = null;
      Composite labelC = null;
      FillStyle style = FillStyle.FILLED;
      AffineTransform innerTransform = new AffineTransform();
      innerTransform.setToIdentity();
      
      Slot slot = this.getSlot();
      
      int height = slot.height;
      int x = slot.x;
      Color boxColor = new Color(255, 255, 255);
      Color textColor = new Color(0, 0, 0);
      Color backColor = null;
      if (this.changed)
      {
         backColor = new Color(200, 100, 0);
      }
      else
      if (this.hasErrors())
      {
         backColor = new Color(255, 0, 0);
      }
      else
      {
         backColor = new Color(0, 0, 0);
      }

      int iconWidth = 30;
      if (paintState.selected == this)
      {
         if (enabled)
         {
            boxColor = new Color(200, 200, 200);
         }
         else
         {
            boxColor = new Color(200, 200, 200);
         }
      }
      
      if (Environment.drawBox(paint, colRef, g, new Point2d(iconWidth, y), x - iconWidth, height, style, boxColor, frameColor, frameStroke, hatchStroke, fillComposite, labelC))
      {
         isMarked = true;
         paintState.hovered = this;
         if ((paintState.eventId == 500) && (paintState.clickCount == 1))
         {
            paintState.selected = this;
         }
      }

      int xIcon = 0;
      if (paint)
      {
         String emptyIcon = "";
         int iconHeight = slot.iconSize;
         int iconSpan = iconHeight;
         String defaultIcon = strings[3];
         String fc;

         if (this.getCalendar() != null)
         {
            if (summary)
            {
               fc = strings[23];
            }
            else
            {
               fc = strings[52];
            }
            if (((DataStore) pendingStatus).isIndented())
            {
               xIcon = iconWidth;
            }
         }
         else
         {
            fc = "";
         }
         BufferedImage ic = (fc != null) ? AppConfig2.getImage(fc) : null;
         if (ic != null)
         {
            g.drawImage(ic, xIcon, (int) (y + 0.5 * height - 0.5 * iconHeight), iconSpan, iconHeight, null);
         }
         String labelText = "" + parentComponent;
         Font labelFont = new Font(strings[33], Font.PLAIN, 14);
         float fontheight = Environment.textHeight(g, labelText, labelFont);

         Environment.drawText(g, labelText, new Point2d(xIcon + iconWidth, y + 0.5 * height + 0.5 * fontheight), labelFont, false, backColor, backColor, 2f, 0.5f, innerTransform);
      }
      return isMarked;
   }
   
   /**
    * Paint the bar of the task
    */
   @Override
   public boolean drawBar(boolean paint, Point2f colRef, Graphics2D g, Calendar referenceCal, TimeScale runDef, PaintState paintState, int xStart)
   {
      if (this.getCalendar() == null)
      {
         return false;
      }
      boolean isMarked = false;
      Slot slot = this.getSlot();
      if (slot == null)
      {
         return false;
      }
      xStart -= slot.x;
      if (drawSpan(paint, colRef, g, paintState, referenceCal, runDef, xStart))
      {
         isMarked = true;
         paintState.hovered = this;
         if ((paintState.eventId == 500) && (paintState.clickCount == 1))
         {
            paintState.selected = this;
         }
      }
      return isMarked;
   }
   
   private boolean drawSpan(boolean paint, Point2f ax, Graphics2D g, PaintState paintState, Calendar now, TimeScale timeDef, int transform)
   {
      boolean hovered = (paintState.hovered == this) ? true : false;
      boolean selected = (paintState.selected == this) ? true : false;
      
      Slot slot = this.getSlot();
      
      if (slot == null)
      {
         return false;
      }
      int height = slot.height;
      int x = slot.x;
      Color selectionColor = new Color(0, 0, 200);
      Color errorColor = new Color(200, 0, 0);
      FillStyle fillStyle = FillStyle.FILLED_AND_HEDGE;
      Stroke offsetStroke = null;
      Stroke hatchStroke = (hovered) ? new BasicStroke(4) : ((selected) ? new BasicStroke(2) : new BasicStroke(1));
      Stroke validStroke = (hovered) ? new BasicStroke(8) : ((selected) ? new BasicStroke(4) : new BasicStroke(2));
      Composite fillComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (hovered || selected) ? 0.3f : 0.5f);
      Composite labelC = null;
      Color textColor = (hovered) ? new Color(0, 0, 255) : new Color(0, 0, 200);
      Color backgroundColor = (hovered) ? new Color(0, 0, 100) : new Color(0, 0, 100);
      if (!this.enabled)
      {
         textColor = (hovered) ? new Color(120, 120, 120) : new Color(100, 100, 100);
         backgroundColor = (hovered) ? new Color(60, 60, 60) : new Color(50, 50, 50);
      }

      if (this.hasErrors())
      {
         textColor = (hovered) ? new Color(255, 0, 0) : new Color(255, 0, 0);
         selectionColor = new Color(255, 0, 0);
      }
      
      int border = 10;
      int innerHeight = ((hovered == false) && (selected == false)) ? (height - 2 * border) : (int) (1.5 * (height - 2 * border));
      int innerYRef = (int) (y + 0.5f * height - 0.5 * innerHeight);
      
      /* Project the task and work bounds onto the pane and clip against it */
      double tMin = 0;
      double tMax = transform;
      double tTaskA = TimeScale.toPixel(startCalendar, now, timeDef.scale, transform);
      double tTaskZ = TimeScale.toPixel(getFinish(), now, timeDef.scale, transform);
      double tWorkA = 0;
      double tWorkZ = 0;
      if (getCalendar() != null)
      {
         tWorkA = TimeScale.toPixel(getCalendar().getStartDate(), now, timeDef.scale, transform);
         tWorkZ = TimeScale.toPixel(getCalendar().getEndDate(), now, timeDef.scale, transform);
      }
      /* Clip left span end */
      double tStartPos = Math.max(tTaskA, tMin);
      /* Clip right span end */
      double tEndPos = Math.min(tTaskZ, tMax);
      
      boolean marked = false;
      if ((tEndPos - tStartPos) < 0)
      {
         return marked;
      }
      
      double barLeft = x + (tTaskA - tMin);
      double blockWidth = (x + tTaskZ - tMin) - barLeft;
      
      double blockLeft = tWorkZ - (x + (tWorkA - tMin));
      
      Color fillColor = textColor;
      
      if (Environment.drawBox(paint, ax, g, new Point2d(barLeft, innerYRef), (int) blockWidth, innerHeight, fillStyle, fillColor, selectionColor, offsetStroke, validStroke, fillComposite, labelC))
      {
         marked = true;
      }
      return marked;
   }

   /**
    * Paint a time range of the task
    */
   public boolean drawRange(boolean paint, Point2f ax, Graphics2D g, TimeSlot range, PaintState paintState, Calendar now, TimeScale timeDef, int refY, Calendar absTS, Calendar absTE)
   {
      if (this.getCalendar() == null)
      {
         return false;
      }
      
      boolean hovered = (paintState.selection != null) ? paintState.selection.contains(range) : false;
      
      Color lineColor = new Color(0, 0, 0);
      Stroke offset = null;
      Stroke lineStroke = (hovered) ? new BasicStroke(3) : new BasicStroke(1);
      Composite fillComposite = null;
      Composite labelC = null;
      Color fillColor = (hovered) ? new Color(250, 150, 0) : new Color(200, 100, 0);
      int border = 10;
      
      Slot slot = this.getSlot();
      
      if (slot == null)
      {
         return false;
      }
      int height = slot.height;
      int innerHeight = ((hovered == false)) ? (height - 2 * border) : (int) (1.5 * (height - 2 * border));
      int innerYRef = (int) (y + 0.5f * height - 0.5 * innerHeight);
      
      /* Project the range onto the pane and clip against it */
      double tMin = 0;
      double tMax = refY - this.getSlot().x;
      double tStart = TimeScale.toPixel(absTS, now, timeDef.scale, refY - this.getSlot().x);
      double tEnd = TimeScale.toPixel(absTE, now, timeDef.scale, refY - this.getSlot().x);
      
      /* Clip left span end */
      double tStartPos = Math.max(tStart, tMin) - tMin;
      /* Clip right span end */
      double tEndPos = Math.min(tEnd, tMax) - tMin;
      
      boolean marked = false;
      if ((tEndPos - tStartPos) < 0)
      {
         return marked;
      }
      
      Color backgroundColor = fillColor;
      if (Environment.drawBox(paint, ax, g, new Point2d(this.getSlot().x + (tStart - tMin), innerYRef), (int) (tEnd - tStart), innerHeight, FillStyle.FILLED_AND_HEDGE, backgroundColor, lineColor, offset, lineStroke, fillComposite, labelC))
      {
         marked = true;
      }
      return marked;
   }
   
   @Override
   public boolean writeTo(DataOutputStream writer) {
      boolean result = false;
      if (!this.changed)
      {
         return result;
      }
      
      try {
         writer.writeBytes("");
      } catch (Exception ex) {
         Log.logger.debug(ex.toString());
      }
      result = true;
      return result;
   }

   /**
    * Activate or deactivate the resource
    * @param state
    */
   public void setResourceActive(boolean state) {
      if (resource instanceof Entity) {
         Entity d = (Entity) resource;
         if (state) {
            d.activate();
         } else {
            d.deactivate();
         }
      }
      if (resource instanceof Document3) {
         DocumentWrapper dqm = ((Document3) resource).getWrapper();
         if (state)
         {
            dqm.activate();
         }
         else
         {
            dqm.deactivate();
         }
      }
   }

   public void commitWork() {
      if (work != null) {
         work.commit();
      }
   }
   
   @Deprecated
   public void writeRecord(DataOutputStream dos, String type, boolean b32, List<Definition> c, Path path) {
      commitWork();
      try {
         super.writeLegacy(dos, type, b32, path);
         String resourceName = (this.resource != null) ? this.resource.getName() : "";
         dos.writeUTF(resourceName);
         boolean flag = (this.work != null);
         dos.writeBoolean(flag);
         if (this.work != null) {
            this.work.write(dos, type, b32, path);
         }
         dos.writeLong(this.lag);
         dos.writeFloat(this.worldTransform.m00);
         dos.writeFloat(this.worldTransform.m01);
         dos.writeFloat(this.worldTransform.m02);
         dos.writeFloat(this.worldTransform.m03);
         dos.writeFloat(this.worldTransform.m10);
         dos.writeFloat(this.worldTransform.m11);
         dos.writeFloat(this.worldTransform.m12);
         dos.writeFloat(this.worldTransform.m13);
         dos.writeFloat(this.worldTransform.m20);
         dos.writeFloat(this.worldTransform.m21);
         dos.writeFloat(this.worldTransform.m22);
         dos.writeFloat(this.worldTransform.m23);
         dos.writeFloat(this.worldTransform.m30);
         dos.writeFloat(this.worldTransform.m31);
         dos.writeFloat(this.worldTransform.m32);
         dos.writeFloat(this.worldTransform.m33);
         int cnt = this.constraints != null ? this.constraints.size() : 0;
         dos.writeInt(cnt);
         if (this.constraints != null) {
            if (this.constraints.size() > 0) {
               for (Usage con : this.constraints) {
                  con.writeLegacy(dos, type, b32, path);
               }
            }
         }
         this.extras.writeLegacy(dos, type, b32, path);

         Matrix4f inputTransform = ProjectTask.extractTransform(this.getProperties(), this.getResource());
         boolean suppliedMatrix = (inputTransform != null);
         dos.writeBoolean(suppliedMatrix);
         if (suppliedMatrix) {
            dos.writeFloat(inputTransform.m00);
            dos.writeFloat(inputTransform.m01);
            dos.writeFloat(inputTransform.m02);
            dos.writeFloat(inputTransform.m03);
            dos.writeFloat(inputTransform.m10);
            dos.writeFloat(inputTransform.m11);
            dos.writeFloat(inputTransform.m12);
            dos.writeFloat(inputTransform.m13);
            dos.writeFloat(inputTransform.m20);
            dos.writeFloat(inputTransform.m21);
            dos.writeFloat(inputTransform.m22);
            dos.writeFloat(inputTransform.m23);
         }
      } catch (Exception ex) {
      }
   }

   private boolean[] flags;

   @Override
   public void writeData(DataOutputStream dos, String target, boolean b32, Path path) {
      commitWork();
      super.writeData(dos, target, b32, path);
      String refType = (target != null) ? target : strings[4];
      refType = refType.trim().toLowerCase();
      try {
         int type = (this.work != null) ? this.work.getTypeId() : -1;
         dos.writeInt(type);

         // Add the kind of resource for these targets
         if (strings[18].equals(target) || strings[39].equals(target)) {
            int entity_type_ID = 0;
            if (this.resource instanceof Entity) {
               entity_type_ID = 0;
               dos.writeInt(entity_type_ID);
            } else if (this.resource instanceof Document3) {
               entity_type_ID = 1;
               dos.writeInt(entity_type_ID);
            } else if (this.resource instanceof Flags) {
               entity_type_ID = 2;
               dos.writeInt(entity_type_ID);
            } else {
               entity_type_ID = -1;
               dos.writeInt(entity_type_ID);
            }
         }

         long resourceChecksum = (resource != null) ? resource.getChecksum() : 0;

         dos.writeLong(resourceChecksum);
         dos.writeLong(this.lag);
         dos.writeFloat(this.worldTransform.m00);
         dos.writeFloat(this.worldTransform.m01);
         dos.writeFloat(this.worldTransform.m02);
         dos.writeFloat(this.worldTransform.m03);
         dos.writeFloat(this.worldTransform.m10);
         dos.writeFloat(this.worldTransform.m11);
         dos.writeFloat(this.worldTransform.m12);
         dos.writeFloat(this.worldTransform.m13);
         dos.writeFloat(this.worldTransform.m20);
         dos.writeFloat(this.worldTransform.m21);
         dos.writeFloat(this.worldTransform.m22);
         dos.writeFloat(this.worldTransform.m23);
         dos.writeFloat(this.worldTransform.m30);
         dos.writeFloat(this.worldTransform.m31);
         dos.writeFloat(this.worldTransform.m32);
         dos.writeFloat(this.worldTransform.m33);
         dos.writeDouble(this.getConstraintPoint().x);
         dos.writeDouble(this.getConstraintPoint().y);
         dos.writeDouble(this.getConstraintPoint().z);

         if (refType.equals(strings[14])
               || refType.equals(strings[50])
               || refType.equals(strings[20])
               || refType.equals(strings[8])) {
            int num = (this.constraints != null) ? this.constraints.size() : 0;
            dos.writeInt(num);
            if (this.constraints != null) {
               if (this.constraints.size() > 0) {
                  for (Usage con : this.constraints) {
                     con.write(dos, target, b32, path);
                  }
               }
            }
         }

         if (refType.equals(strings[50])
               || refType.equals(strings[20])
               || refType.equals(strings[8])) {
            extras.write(dos, target, b32, path);
         }

         if (refType.equals(strings[20])
               || refType.equals(strings[8])) {
            Matrix4f inputTransform = ProjectTask.extractTransform(
                  this.getProperties(), this.getResource());
            boolean suppliedMatrix = (inputTransform != null);
            dos.writeBoolean(suppliedMatrix);
            if (suppliedMatrix) {
               dos.writeFloat(inputTransform.m00);
               dos.writeFloat(inputTransform.m01);
               dos.writeFloat(inputTransform.m02);
               dos.writeFloat(inputTransform.m03);
               dos.writeFloat(inputTransform.m10);
               dos.writeFloat(inputTransform.m11);
               dos.writeFloat(inputTransform.m12);
               dos.writeFloat(inputTransform.m13);
               dos.writeFloat(inputTransform.m20);
               dos.writeFloat(inputTransform.m21);
               dos.writeFloat(inputTransform.m22);
               dos.writeFloat(inputTransform.m23);
            }
         }
      }
      catch (Exception ex) {
      }
   }

   @Override
   public void readData(DataInputStream dis, String interplant_type) {

      super.readData(dis, interplant_type);

      if (dis == null) {
         return;
      }

      try {
         index = dis.readInt();
         
         if (interplant_type.equals(strings[20]) || interplant_type.equals(strings[8])) {
            tag = dis.readInt();
         }
         
         startOffset = dis.readLong();
         this.lag = dis.readLong();
         this.worldTransform.m00 = dis.readFloat();
         this.worldTransform.m01 = dis.readFloat();
         this.worldTransform.m02 = dis.readFloat();
         this.worldTransform.m03 = dis.readFloat();
         this.worldTransform.m10 = dis.readFloat();
         this.worldTransform.m11 = dis.readFloat();
         this.worldTransform.m12 = dis.readFloat();
         this.worldTransform.m13 = dis.readFloat();
         this.worldTransform.m20 = dis.readFloat();
         this.worldTransform.m21 = dis.readFloat();
         this.worldTransform.m22 = dis.readFloat();
         this.worldTransform.m23 = dis.readFloat();
         this.worldTransform.m30 = dis.readFloat();
         this.worldTransform.m31 = dis.readFloat();
         this.worldTransform.m32 = dis.readFloat();
         this.worldTransform.m33 = dis.readFloat();
         double dx = dis.readDouble();
         double dy = dis.readDouble();
         double dz = dis.readDouble();
         
         Argument pointConstraint = new Argument(ArgumentKind.STRUCTURE, "", 0L, dx, dy, dz, false, "", true);
         this.setDateConstraint(pointConstraint);
         
         if (interplant_type.equals(strings[32]) || interplant_type.equals(strings[50]) || interplant_type.equals(strings[20])
               || interplant_type.equals(strings[8])) {
            int num = dis.readInt();
            for (int ii = 0; ii < num; ii++) {
               Usage const_ = new Usage();
               const_.read(dis, interplant_type);
               this.constraints.add(const_);
            }
         }
         
         if (interplant_type.equals(strings[50])
               || interplant_type.equals(strings[20])
               || interplant_type.equals(strings[8])) {
            this.extras.read(dis, interplant_type);
         }
         
         if (interplant_type.equals(strings[20])
               || interplant_type.equals(strings[8])) {
            boolean suppliedMatrix = dis.readBoolean();
            if (suppliedMatrix) {
               this.baseTransform.m00 = dis.readFloat();
               this.baseTransform.m01 = dis.readFloat();
               this.baseTransform.m02 = dis.readFloat();
               this.baseTransform.m03 = dis.readFloat();
               this.baseTransform.m10 = dis.readFloat();
               this.baseTransform.m11 = dis.readFloat();
               this.baseTransform.m12 = dis.readFloat();
               this.baseTransform.m13 = dis.readFloat();
               this.baseTransform.m20 = dis.readFloat();
               this.baseTransform.m21 = dis.readFloat();
               this.baseTransform.m22 = dis.readFloat();
               this.baseTransform.m23 = dis.readFloat();
               this.baseTransform.m30 = 0f;
               this.baseTransform.m31 = 0f;
               this.baseTransform.m32 = 0f;
               this.baseTransform.m33 = 1f;
            }
         }
      }
      catch (Exception ex) {
      }
   }

   @Override
   public String describe()
   {
      String result1 = strings[21] + parentComponent + strings[15];
      String result2 = result1 + strings[6];
      if ((this.getFinish() != null) && (startCalendar != null))
      {
         result2 += strings[54] + DateFormats.format(startCalendar.getTime(), strings[26]);
         result2 += strings[43];
         result2 += DateFormats.format(this.getFinish().getTime(), strings[27]);
         result2 += strings[0];
      }
      String result3 = result2 + strings[13] + getStatus() + strings[22];

      if ((successors != null) && (successors.size() > 0))
      {
         result3 += strings[24];
         for (Base p : getSuccessors())
         {
            result3 += strings[37] + p.parentComponent + strings[22];
         }
      }
      if ((predecessors != null) && (predecessors.size() > 0))
      {
         result3 += strings[49];
         for (Base c : getPredecessors())
         {
            result3 += strings[34] + c.parentComponent + strings[22];
         }
      }
      if (this.resource != null)
      {
         result3 += strings[29];
         result3 += strings[7] + this.resource.getName() + strings[22];
      }
      if (this.work != null)
      {
         result3 += strings[40];
         result3 += strings[7] + this.work.getName() + strings[22];
      }
      result3 += strings[36];
      result3 += strings[7] + Formatter.formatDuration(lag) + strings[22];
      result3 += strings[44];
      result3 += strings[7] + this.getConstraintPoint().toString() + strings[22];
      if (this.hasErrors())
      {
         result3 += strings[51];
         result3 += this.getErrorInfo().format(strings[45], true);
      }
      return result3;
   }

   @Override
   public List<MenuItem> findItems(MenuContext menuDefContext) {
      MenuItemFactory mf = (EventBus.getCurrent() != null) ? EventBus.getCurrent().getMenuFactory() : null;
      if (mf != null) {
         Resolver menuSlaveDef = new Resolver(strings[1], mf);
         if (menuSlaveDef.resolve(mf, menuDefContext) != null) {
            List<MenuItem> l = (List<MenuItem>) menuSlaveDef.getItems(menuDefContext);
            return l;
         }
      }
      return null;
   }

   /**
    * Compare two tasks by their start time
    * @param t2
    * @return
    */
   @Override
   public int compareTo(ProjectTask t2) {
      if ((startCalendar != null) && (t2.getStart() != null)) {
         return startCalendar.compareTo(t2.getStart());
      }
      return 0;
   }

   public void refreshProperties() {
      this.properties = (resource != null) ? this.resource.extractProperties() : null;
   }

   @Override
   public String getKind() {
      return strings[42];
   }

   /**
    * Transform of the work at the given time, or of the active aligned constraint.
    */
   @Deprecated
   private geometry.Matrix42 computeStartTransform(long perMillis, boolean[] flags) {
      geometry.Matrix42 transform = null;

      if ((perMillis >= this.finishCalendar.getTimeInMillis())
            && (perMillis <= this.pendingStatus.getFinish().getTimeInMillis())) {
         int num = work.getPoints().size();
         transform = work.getTransformAt(num - 1, 1.0f);
      } else {
         if ((constraint != null) && (constraint.isAligned())) {
            Matrix4f constTransform = Formatter.lookAt(this.constraint.getPosition(),
                  this.constraint.getTargetPosition(), new Vector3f(0.0f, 0.0f, 1.0f),
                  new Vector3f(0.0f, 1.0f, 0.0f), constraint.getOffset(), parent
                        .getWork().getEndPosition(), constraint.isLocked());
            transform = new geometry.Matrix42(constTransform);
         } else {
            transform = work.interpolate(getStart().getTimeInMillis(), perMillis, flags);
         }
      }
      return transform;
   }

   @Deprecated
   private geometry.Matrix42 computeParentTransform(long perMillis, boolean[] flags) {
      geometry.Matrix42 transform = null;
      if (this.parent == null) {
         return transform;
      }
      transform = new geometry.Matrix42();
      transform.setIdentity();
      geometry.Matrix42 pt = this.parent.computeTransform(perMillis, flags);
      if (pt != null) {
         transform.mul(new geometry.Matrix42(pt));
      }
      return transform;
   }

   private geometry.Matrix42 computeTransform(long perMillis, boolean[] flags) {
      geometry.Matrix42 transform = null;
      if ((parent == null) && (constraint == null)) {
         transform = this.computeStandaloneTransform(perMillis, flags);
      } else {
         transform = this.computeLinkedTransform(perMillis, flags);
      }
      return transform;
   }

   /**
    * Transform for a task without parent and constraint
    */
   private geometry.Matrix42 computeStandaloneTransform(long perMillis, boolean[] flags) {
      geometry.Matrix42 transform = null;

      if ((perMillis >= this.finishCalendar.getTimeInMillis())
            && (perMillis <= this.pendingStatus.getFinish().getTimeInMillis())) {
         transform = work.getEndTransform();
      } else {
         transform = work.interpolate(getStart().getTimeInMillis(), perMillis, flags);
      }
      if (transform == null) {
         transform = AngleConverter.identity();
      }
      return transform;
   }

   /**
    * Transform for a task with parent or constraint
    */
   @Deprecated
   private geometry.Matrix42 computeLinkedTransform(long perMillis, boolean[] flags) {
      Log.logger.error(strings[16]);
      geometry.Matrix42 parentTransformG = null;
      Matrix4f constParentTransform = null;

      if (parent != null) {
         parentTransformG = this.computeParentTransform(perMillis, flags);
         constParentTransform = ProjectTask.extractTransform(
               parent.getProperties(), parent.getResource());
      }
      
      geometry.Matrix42 workTransform = this.computeStartTransform(perMillis, flags);
      Matrix4f dateTransform = null;
      Matrix4f postTransform = null;
      if ((this.constraint != null) && (this.constraint.isAttached())) {
         dateTransform = this.constraint.getPreTransform();
         postTransform = this.constraint.getPostTransform();
      }

      geometry.Matrix42 finalTransform = new geometry.Matrix42();
      finalTransform.setIdentity();
      if (parentTransformG != null) {
         geometry.Matrix42 pretransform = new geometry.Matrix42(parentTransformG);

         if (constParentTransform != null) {
            geometry.Matrix42 corr1G = new geometry.Matrix42(constParentTransform);
            corr1G.invert();
            if (corr1G != null) {
               pretransform.mul(corr1G);
            }
         }
         if ((constraint != null) && (constraint.isAligned())) {
            geometry.Matrix42 parentTransformSmall = new geometry.Matrix42();
            parentTransformSmall.setIdentity();
            finalTransform.mul(new geometry.Matrix42(pretransform));
         } else {
            finalTransform.mul(new geometry.Matrix42(pretransform));
         }

         if (constParentTransform != null) {
            finalTransform.mul(new geometry.Matrix42(constParentTransform));
         }
      }

      if ((constraint != null) && (constraint.isAttached())) {
         if (dateTransform != null) {
            finalTransform.mul(new geometry.Matrix42(dateTransform));
         }
      }

      if ((constraint != null) && (!constraint.isAttached())) {
         if (constParentTransform != null) {
            geometry.Matrix42 corr2G = new geometry.Matrix42(constParentTransform);
            corr2G.invert();
            finalTransform.mul(corr2G);
         }
         if (this.parentTransform != null) {
            geometry.Matrix42 corr3G = new geometry.Matrix42(parentTransform);
            corr3G.invert();
            finalTransform.mul(corr3G);
         }
      }
      
      if ((constraint == null) || (!constraint.isAttached())) {
         Matrix4f dataTransform = ProjectTask
               .extractTransform(this.dataSet, this.resource);
         if (dataTransform != null) {
            finalTransform.mul(new geometry.Matrix42(dataTransform));
         }
      }

      if (workTransform != null) {
         geometry.Matrix42 augmentationTransform = new geometry.Matrix42();
         augmentationTransform.setIdentity();
         if ((constraint != null) && (constraint.isAligned())) {
            Matrix4f constTransform = Formatter.lookAt(constraint.getPosition(), constraint.getTargetPosition(),
                  new Vector3f(0.0f, 0.0f, 1.0f), new Vector3f(0.0f, 1.0f, 0.0f),
                  constraint.getOffset(), parent.getWork().getEndPosition(), constraint.isLocked());
            if ((localTransform != null) && (!constraint.isLocked()))
            {
               augmentationTransform.mul(localTransform);
            }
            augmentationTransform.mul(new geometry.Matrix42(constTransform));
         } else {
            augmentationTransform.mul(workTransform);
         }
         if (((constraint == null) || (!constraint.isLocked())) && (inverseTransform != null)) {
            geometry.Matrix42 dt = new geometry.Matrix42(inverseTransform);
            dt.invert();
            augmentationTransform.mul(dt);
         }
         if ((constraint != null) && (constraint.isAttached())) {
            if (postTransform != null) {
               augmentationTransform.mul(new geometry.Matrix42(postTransform));
            }
         }

         finalTransform.mul(new geometry.Matrix42(augmentationTransform));
      }
      
      return finalTransform;
   }

   /**
    * Apply the recorded path point for the given time
    */
   private boolean isBlockedAt(long l)
   {
      boolean result = false;
      if ((pathPoints == null) || !pathCached) {
         return result;
      }
      
      int len = pathPoints.size();
      DataStore parent = (DataStore) this.getParentTask();
      if ((parent != null) && (parent.getStart() != null))
      {
         double relPos = (double) (((double) (l - parent.getStart().getTimeInMillis())) / (double) UNIT_MILLIS);
         int index = (int) relPos;
         double ratio = relPos - index;
         int index2 = index + 1;
         if (index < 0)
         {
            index = 0;
            index2 = 0;
            ratio = 0.0;
         }
         if (index >= len)
         {
            index2 = len - 1;
            index = len - 1;
            ratio = 0.0;
         }
         if (index2 >= len)
         {
            index2 = len - 1;
         }
         Matrix4f matrix1G = pathPoints.get(index);
         Matrix4f matrix2G = pathPoints.get(index2);
         
         geometry.Matrix42 finalTransform = new geometry.Matrix42(matrix1G);
         resource.placeAt(finalTransform, dataSet, true, true);
               
         result = true;
      }
      
      return result;
   }

   @Deprecated
   public boolean renderAt(long l1, long l2, DataOutputStream object, boolean renderPath)
   {
      if ((this.work == null) || (this.resource == null))
      {
         return false;
      }
      if (renderPath && pathCached)
      {
         return isBlockedAt(l2);
      }
      
      updateActive(l2);
             
      Matrix4f augmentationTransform = null;
      
      augmentationTransform = computeResultTransform(l2);

      if ((object != null) || (renderPath))
      {
         Log.logger.error(strings[41]);
         Matrix4f matrix = (augmentationTransform != null) ? augmentationTransform
               : this.resource.getTransform();
         if (object != null)
         {
            AngleConverter.write(matrix, object, strings[9], "");
         }
         if (renderPath)
         {
            addPathPoint(matrix);
         }
      }
      return true;
   }

   public Matrix4f computeResultTransform(long l)
   {
      Matrix4f result = null;
      geometry.Matrix42 matrix = this.computeTransform(l, this.flags);
      if ((constraint != null) && (constraint.isAttached()))
      {
         result = this.resource.placeAt(matrix, this.dataSet, true, true);
      }
      else
      {
         if (this.resource instanceof ChangeTarget)
         {
            Editor.move((ChangeTarget) this.resource, matrix, false);
            return result;
         }
         geometry.Matrix42 drawMatrix = AngleConverter.combine(this.anchorTransform, matrix);
         result = this.resource.applyTransform(drawMatrix, this.properties, false, true, true);
      }
      return result;
   }

   /**
    * Return false if any booking covers the given time
    */
   private boolean isBlocked(long time) 
   {
      boolean blocked = false;
      for (Booking booking : blockers) {
         blocked = booking.covers(time);
         if (blocked) {
            break;
         }
      }
      return !blocked;
   }
   
   private void updateActive(long time) {
      if (!(resource instanceof Selection)) {
         return;
      }
      boolean new_active = isBlocked(time);
      if (active == (!new_active)) {
         ((Selection) resource).setVisible(new_active, true);
         active = new_active;
      }
   }

   /**
    * Link this task to the target of the constraint that is active at the given time
    */
   @Deprecated
   public boolean attachToParent(long startTime, long time2)
   {
      if (constraints.size() == 0)
      {
         if (parent != null)
         {
            parent.getChildren().remove(this);
            parent = null;
            this.setConstraint(null);
         }
         return false;
      }
      if ((constraint != null) && (constraint.isActiveAt(time2)))
      {
         return true;
      }
      if (constraint != null)
      {
         this.inverseTransform = this.computeStartTransform(time2, this.flags);
         this.dataSet = this.getResource().extractProperties();
      }
      for (Usage candidate : constraints)
      {
         if (candidate.isActiveAt(time2))
         {
            if (parentComponent.equals(strings[35]))
            {
               System.out.println("");
            }
            if (parent != null)
            {
               parent.getChildren().remove(this);
            }
            this.setConstraint(candidate);
            parent = constraint.target;
            Matrix4f dataTransform = ProjectTask.extractTransform(parent.getProperties(), parent.getResource());
            Matrix4f dataTransformInverse = new Matrix4f(dataTransform);
            dataTransformInverse.invert();
            
            parentTransform = parent.computeTransform(time2, this.flags);

            parentTransform.mul(new geometry.Matrix42(dataTransformInverse));
            
            localTransform = this.computeStartTransform(time2, this.flags);
            
            parent.getChildren().add(this);
            
            return true;
         }
      }
      
      if (parent != null)
      {
         this.parentTransform = null;
         this.localTransform = null;
         this.inverseTransform = this.computeStartTransform(time2, this.flags);
         this.dataSet = this.getResource().extractProperties();
      }
      parent = null;
      this.setConstraint(null);
      
      return false;
   }

   /**
    * Recorded path
    */
   private List<Matrix4f> pathPoints;
   private boolean pathCached;
   
   public void clearPath()
   {
      this.pathPoints = null;
      this.pathCached = false;
   }
   
   public void enablePath()
   {
      this.pathCached = true;
   }
   
   private void addPathPoint(Matrix4f matrix)
   {
      if (this.pathPoints == null)
      {
         this.pathPoints = new ArrayList<Matrix4f>();
      }
      this.pathPoints.add(matrix);
   }
   
   public void initialize(long startLag, String label, Group3 work, Definition resource, @NonNull CountedMap newProperties, geometry.Matrix42 matrix, List<ProjectTask> preDependencies)
   {
      this.setName(label);
      this.setResource(resource);
      this.setWork(work);
      this.setLag(startLag);
      this.properties = newProperties;
      this.anchorTransform = (matrix != null) ? new Matrix4f(matrix) : AngleConverter.identityMatrix();
      if (!CollectionUtils.isEmpty(preDependencies))
      {
         // Remove all predecessors not in the new list
         for (Base predecessor : this.getPredecessors())
         {
            if (!preDependencies.contains(predecessor))
            {
               predecessor.removeSuccessor(this);
               removePredecessor(predecessor);
            }
         }
         // Add all predecessors not yet in the old list
         for (ProjectTask t : preDependencies)
         {
            if (!this.getPredecessors().contains(t))
            {
               addPredecessor(t);
               t.addSuccessor(this);
            }
         }
         updateDates();
      }
   }

   public void applyMode(@NonNull String modeName) {
      geometry.Matrix42 transform = null;

      if (resource == null)
      {
         return;
      }

      String mode = modeName.toLowerCase();
      if (mode.equals(strings[2]))
      {
         transform = AngleConverter.identity();
      }
      else if (mode.equals(strings[47]))
      {
         transform = this.getAnchorMatrix();
      }
      else
      {
         return;
      }
      applyTransform(this.resource, transform, this.properties);
   }

   public static void applyTransform(Definition definition, geometry.Matrix42 linkTransform, CountedMap properties) {

      if (definition == null) {
         return;
      }

      if (definition instanceof Document3)
      {
         Document3 doc = (Document3) definition;

         if (doc.isModified())
         {
            doc.rebuild();
         }

         /* Combine the geometry transform with the given transform */
         geometry.Matrix42 entityTransform = AngleConverter.toMatrix(doc.getGeometry());

         geometry.Matrix42[] transform = {linkTransform, entityTransform};

         geometry.Matrix42 finalTransform = AngleConverter.multiplySkippingNulls(transform);

         Editor.place(doc, finalTransform, true);

         return;
      }
      definition.applyTransform(linkTransform, properties, false, true, true);
   }

   /** The window that shows a target's transform (see {@link #showTransform}), while one is shown */
   private static javax.swing.JDialog transformWindow;

   /**
    * Shows the transform of a target's step in a small window, the rows of its matrix one a line; a null
    * transform closes the window.
    *
    * @param matrices the matrices that placed the target when the step was set
    */
   public static void showTransform(Command target, geometry.TransformMatrix transform, CountedMap matrices) {
      if (transformWindow != null) {
         transformWindow.dispose();
         transformWindow = null;
      }
      if (transform == null) {
         return;
      }
      StringBuilder text = new StringBuilder();
      for (int row = 0; row < 4; row++) {
         for (int col = 0; col < 4; col++) {
            text.append(String.format("%10.4f", transform.getElement(row, col)));
         }
         text.append('\n');
      }
      javax.swing.JTextArea area = new javax.swing.JTextArea(text.toString());
      area.setEditable(false);
      area.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12));
      transformWindow = new javax.swing.JDialog(MainApp.getInstance().getFrame(), target == null ? "" : target.getName());
      transformWindow.getContentPane().add(area);
      transformWindow.pack();
      transformWindow.setVisible(true);
   }

   /** The task's id: its name (a camera path numbers its keyframes by name). */
   public String getId() {
      return getName();
   }

   /** What the task is, as text. */
   public String getDescription() {
      return describe();
   }

   /** Forgets the transforms taken from the task's parent, so that they are taken again after the parent moved. */
   public void resetState() {
      parentTransform = null;
      inverseTransform = null;
   }
}
