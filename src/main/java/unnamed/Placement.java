/*
 * Placement holds a label, numeric settings and an optional offset vector, and converts them to
 * and from text. describeLines writes one labelled line per setting, describeSummary writes every
 * value into a single line, and parseFields reads the same values back from a field array. The
 * field order parseFields reads is the order describeSummary writes, including a presence flag
 * before the three offset components. The offset is written as -x, z, y and parsed back the same
 * way, so a round trip restores it; for example, x=2, y=3, z=5 is written as -2.0, 5.0, 3.0 and
 * read back as x=2, z=5, y=3.
 */
package unnamed;

import geometry.Point32;
import geometry.Vector3;
import java.util.List;

class Placement {
   final double getWeight() { return this.weight; }
   final double[] getRange() { return this.range; }
   final int getMode() { return this.mode; }
   final int getLimit() { return this.limit; }
   private Point32 getModel() { return this.model; }
   final int getCount() { return this.count; }
   final int[] getSteps() { return this.steps; }
   final int getPhase() { return this.phase; }
   final int getDelay() { return this.delay; }
   final String getLabel() { return this.label; }
   final Vector3 getOffset() { return this.offset; }
   public void setWeight(double weight) { this.weight = weight; }

   public void setRange(double[] range) { this.range = range; }

   public void setMode(int mode) { this.mode = mode; }

   public void setLimit(int limit) { this.limit = limit; }

   public void setModel(Point32 model) { this.model = model; }

   public void setCount(int count) { this.count = count; }

   public void setSteps(int[] steps) { this.steps = steps; }

   public void setPhase(int phase) { this.phase = phase; }

   public void setDelay(int delay) { this.delay = delay; }

   public void setLabel(String label) { this.label = label; }

   public void setOffset(Vector3 offset) { this.offset = offset; }

   /**
    * Starts from the class defaults; the literals 0.10 and 10 equal defaultWeight and
    * defaultCount. The range and steps arrays are the static ones, shared by every instance until
    * setRange or setSteps replaces them, so parseFields installs new arrays instead of writing
    * into them.
    */
   public Placement(String label) {
      this.setWeight(0.10D);
      this.setCount(10);
      this.setRange(defaultRange);
      this.setSteps(defaultSteps);
      this.setMode(defaultMode);
      this.setPhase(defaultPhase);
      this.setLimit(defaultLimit);
      this.setDelay(defaultDelay);
      this.setModel((Point32)null);
      this.setOffset((Vector3)null);
      this.setLabel(label);
   }

   /**
    * Needs range and steps to hold at least two elements each. A null label is printed as empty
    * text, and the offset line appears only when an offset is set, so the number of lines added is
    * either 11 or 12.
    */
   public void describeLines(List<String> lines) {
      lines.add(texts[5]);
      lines.add(new StringBuilder(texts[1]).append(this.label != null ? this.label : "").toString());
      lines.add(new StringBuilder(texts[0]).append(this.weight).toString());
      lines.add(new StringBuilder(texts[2]).append(this.range[0]).append(" ").append(this.range[1]).toString());
      lines.add(new StringBuilder(texts[8]).append(String.valueOf(this.mode)).toString());
      lines.add(new StringBuilder(texts[9]).append(String.valueOf(this.limit)).toString());
      // The axes are written in the order -x, z, y, which is the order parseFields negates and
      // reads them back.
      if(this.offset != null) {
         lines.add(new StringBuilder(texts[6]).append(String.valueOf(-this.offset.x)).append(" ").append(String.valueOf(this.offset.z)).append(" ").append(String.valueOf(this.offset.y)).toString());
      }

      lines.add(new StringBuilder(texts[3]).append(String.valueOf(this.count)).toString());
      lines.add(new StringBuilder(texts[7]).append(String.valueOf(this.steps[0])).append(" ").append(String.valueOf(this.steps[1])).toString());
      lines.add(new StringBuilder(texts[4]).append(String.valueOf(this.phase)).toString());
      lines.add(new StringBuilder(texts[11]).append(String.valueOf(this.delay)).toString());
      lines.add(texts[10]);
   }

   public void describeSummary(List<String> lines) {
      // The values are appended in exactly the order parseFields consumes them.
      String line = "" + (this.label != null ? this.label : "");
      line = line + "" + String.valueOf(this.weight);
      line = line + "" + String.valueOf(this.range[0]);
      line = line + "" + String.valueOf(this.range[1]);
      line = line + "" + String.valueOf(this.mode);
      line = line + "" + String.valueOf(this.limit);
      // placeholder for the field that parseFields reads and discards
      line = line + "" + String.valueOf(0);
      line = line + "" + String.valueOf(this.count);
      line = line + "" + String.valueOf(this.steps[0]);
      line = line + "" + String.valueOf(this.steps[1]);
      line = line + "" + String.valueOf(this.phase);
      line = line + "" + String.valueOf(this.delay);
      // The presence flag is 1 or 0 and decides whether parseFields reads the three offset
      // components that follow.
      line = line + "" + String.valueOf(this.offset != null ? 1 : 0);
      if(this.offset != null) {
         line = line + "" + String.valueOf(-this.offset.x);
         line = line + "" + String.valueOf(this.offset.z);
         line = line + "" + String.valueOf(this.offset.y);
      }

      lines.add(line);
   }

   /**
    * Returns the index just past the last field consumed, so consecutive records can be parsed
    * from one array. It consumes 13 fields without an offset and 16 with one; for example, start=0
    * with flag 0 returns 13. Setters run as each field is read, so a parse exception or a short
    * array leaves the fields read before it already changed.
    */
   public int parseFields(String[] fields, int start) {
        int index = start;
        this.setLabel(fields[index++]);
        this.setWeight(Double.parseDouble(fields[index++]));
        this.setRange(new double[]{Double.parseDouble(fields[index++]), Double.parseDouble(fields[index++])});
        this.setMode(Integer.parseInt(fields[index++]));
        this.setLimit(Integer.parseInt(fields[index++]));
        // The value read here is discarded, and flag is reassigned below.
        int flag = Integer.parseInt(fields[index++]);
        this.setCount(Integer.parseInt(fields[index++]));
        this.setSteps(new int[]{Integer.parseInt(fields[index++]), Integer.parseInt(fields[index++])});
        this.setPhase(Integer.parseInt(fields[index++]));
        this.setDelay(Integer.parseInt(fields[index++]));
        flag = Integer.parseInt(fields[index++]);
        // Any flag other than 1 leaves the current offset untouched rather than clearing it.
        if(flag == 1) {
           Vector3 offset = new Vector3();
           offset.x = -Double.parseDouble(fields[index++]);
           offset.z = Double.parseDouble(fields[index++]);
           offset.y = Double.parseDouble(fields[index++]);
           this.setOffset(offset);
        }

        return index;
    }

   private double weight;
   private double[] range;
   private static final double[] defaultRange;
   private int[] steps;
   private static final int[] defaultSteps;
   private int mode;
   private int phase, delay, limit;
   private int count;
   private Point32 model;
   private Vector3 offset;
   private String label;

   private static final String[] texts;

   private static final double defaultWeight = 0.1D;

   private static final int defaultCount = 10;

   private static final int defaultLimit = 200;

   private static final int defaultDelay = 100;

   private static final int defaultMode = 1;

   private static final int defaultPhase = 5;

   static {
       // Holds twelve entries, matching the indices 0 through 11 that describeLines reads.
       String[] decoded = new String[12];
       int count = 0;
       String encoded = "";
       int length = encoded.length();
       char chunkLength = '\u0015';
       // Starts at -1 so that the increment at the top of the loop skips over the length character
       // that precedes the chunk.
       int pos = -1;
       int key = 89;
       boolean lastPart = false;
       // the texts come in two XOR-encoded parts, each a run of length-prefixed chunks
       while(true) {
          pos++;
          char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
          int index = 0;
          do {
             int mask;
             // The mask cycles through seven values by position within the chunk and is combined
             // with the key of the current part.
             switch(index % 7) {
             case 0:
                mask = 111;
                break;
             case 1:
                mask = 123;
                break;
             case 2:
                mask = 122;
                break;
             case 3:
                mask = 51;
                break;
             case 4:
                mask = 97;
                break;
             case 5:
                mask = 117;
                break;
             default:
                mask = 29;
             }

             chars[index] = (char)(chars[index] ^ (key ^ mask));
             index++;
          } while(index < chars.length);

          decoded[count++] = new String(chars).intern();
          // While data remains, the character after the chunk gives the length of the next chunk.
          if((pos += chunkLength) < length) {
             chunkLength = encoded.charAt(pos);
             continue;
          }

          // Once the second part runs out, decoding ends; otherwise the loop restarts on the
          // second part with its own key and first chunk length.
          if(lastPart) {
             break;
          }

          lastPart = true;
          encoded = "";
          length = encoded.length();
          chunkLength = '\u0011';
          pos = -1;
          key = 12;
       }

       texts = decoded;
       // These arrays are assigned here, after the texts, and the constructor hands them out by
       // reference.
       defaultRange = new double[]{0.2D, 0.2D};
       defaultSteps = new int[]{10, 10};
    }
}
