/*
 * Table model over the owner's route whose setValueAt pushes cell edits into the matching Sample.
 * The WaypointEditor's columnIndexes map each labels entry to a column number, and each edit is
 * compared against those numbers to pick the Sample field. Flags2.isFlagSet() decides whether some
 * branches return early or fall through.
 */
package unnamed;

import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

class PropertyTableModel extends DefaultTableModel {
   private static final String[] labels;

   PropertyTableModel(WaypointEditor owner, Object[][] data, Object[] columnNames) {
      super(data, columnNames);
      this.owner = owner;
   }

   @Override
   public boolean isCellEditable(int row, int column) {
      // Every column is editable except the two looked up under labels[5] and labels[11]; unboxing
      // a lookup throws NullPointerException if its key is absent from the map.
      return (column == (Integer)this.owner.columnIndexes.get(labels[5]) || column == (Integer)this.owner.columnIndexes.get(labels[11])) != true;
   }

   @Override
   public void setValueAt(Object value, int row, int column) {
      boolean flag = Flags2.isFlagSet();
      // The table row index is used directly as an index into route.poses, so rows must stay in
      // pose order.
      Sample sample = (Sample)this.owner.route.poses.get(row);

      if (column == (Integer)this.owner.columnIndexes.get(labels[1]) || column == (Integer)this.owner.columnIndexes.get(labels[9]) || column == (Integer)this.owner.columnIndexes.get(labels[6]) || column == (Integer)this.owner.columnIndexes.get(labels[13])) {
         // The value must be a Double here; a NaN leaves both the cell and the Sample unchanged.
         if (Double.isNaN((Double)value) != true) {
            super.setValueAt(value, row, column);
            float number = (float)((Double)value).doubleValue();
            if (column == (Integer)this.owner.columnIndexes.get(labels[3])) {
               // The stored x is the negated entry, e.g. entering 2.5 shows 2.5 in the cell but
               // sets x to -2.5.
               sample.getPosition().x = -number;
            }

            if (column == (Integer)this.owner.columnIndexes.get(labels[8])) {
               sample.getPosition().z = number;
            }

            if (column == (Integer)this.owner.columnIndexes.get(labels[0])) {
               sample.getPosition().y = number;
            }

            // Only the column under labels[2] reaches the angle update, e.g. 90 becomes 90*π/180
            // rounded to float, about 1.5707964.
            if (column != (Integer)this.owner.columnIndexes.get(labels[2])) {
               return;
            }

            // the angle is edited in degrees and stored in radians
            sample.setAngle((double)(float)(number * 3.141592653589793D / 180.0D));
         }

         return;
      }

      // Text that passes the check is stored in the cell and as the Sample name, returning unless
      // the flag is set; rejected text, or any text when the flag is set, leads to an information
      // dialog titled labels[10] showing labels[14].
      if (column == (Integer)this.owner.columnIndexes.get(labels[12])) {
         String text = (String)value;
         if (text.equals("") || text.equals("") || text.equals("")) {
            super.setValueAt(value, row, column);
            sample.setName((String)value);
            if (!flag) {
               return;
            }
         }

         JOptionPane pane = new JOptionPane();
         JOptionPane.showMessageDialog(this.owner, labels[14], labels[10], 1);
         return;
      }

      // With the flag set, this branch and the note branch fall through to the final super call,
      // which writes the same cell again.
      if (column == (Integer)this.owner.columnIndexes.get(labels[7])) {
         super.setValueAt(value, row, column);
         if (!flag) {
            return;
         }
      }

      if (column == (Integer)this.owner.columnIndexes.get(labels[4])) {
         super.setValueAt(value, row, column);
         sample.setNote((String)value);
         if (!flag) {
            return;
         }
      }

      super.setValueAt(value, row, column);
   }

   static {
      // decodes the labels from two packed strings of length-prefixed chunks
      String[] decoded = new String[15];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 13;
      int position = -1;
      int key = 18;
      boolean secondPart = false;

      while(true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 68;
               break;
            case 1:
               mask = 46;
               break;
            case 2:
               mask = 43;
               break;
            case 3:
               mask = 10;
               break;
            case 4:
               mask = 38;
               break;
            case 5:
               mask = 2;
               break;
            default:
               mask = 3;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
         } while(++index < chars.length);

         decoded[count++] = new String(chars).intern();
         position += chunkLength;
         if (position < packedLength) {
            // The char after each chunk holds the next chunk's length; position points at it and
            // the increment at the loop top steps past it, so a 13-char first chunk spans 0 to 12,
            // its successor's length sits at 13 and that chunk starts at 14.
            chunkLength = packed.charAt(position);
            continue;
         }

         // Once the first packed string is used up, the loop restarts on the second with 12-char
         // chunks and key 104, and ends when that one is used up too.
         if (secondPart) {
            break;
         }

         packed = "";
         packedLength = packed.length();
         chunkLength = 12;
         position = -1;
         key = 104;
         secondPart = true;
      }

      labels = decoded;
   }

   final WaypointEditor owner;

}
