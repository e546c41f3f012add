/*
 * Read-only Swing table model in which every column reports String cells and the same header
 * title, both fixed for all indexes; the title is built once in the static initializer and the
 * owner passed to the constructor is only stored.
 */
package unnamed;

import javax.swing.table.DefaultTableModel;

class HeaderTableModel extends DefaultTableModel {
   /**
    * Returned by getColumnName for every column index, so all header cells show the same text.
    */
   private static final String columnTitle;
   private static final long serialVersionUID = 1L;

   HeaderTableModel(TableOwner owner, Object[][] data, Object[] columnNames) {
      super(data, columnNames);
      this.owner = owner;
   }

   @Override
   public Class<?> getColumnClass(int column) {
      return String.class;
   }

   @Override
   public boolean isCellEditable(int row, int column) {
      return false;
   }

   @Override
   public String getColumnName(int column) {
      return columnTitle;
   }

   static {
      // decodes the column title
      char[] chars = "".toCharArray();
      int index = 0;
      do {
         int mask;
         switch(index % 7) {
         case 0:
            mask = 103;
            break;
         case 1:
            mask = 29;
            break;
         case 2:
            mask = 86;
            break;
         case 3:
            mask = 124;
            break;
         case 4:
            mask = 60;
            break;
         case 5:
            mask = 38;
            break;
         default:
            mask = 81;
         }

         // Each char is XORed with 8 combined with a mask chosen by index mod 7, so index 7 reuses
         // the mask of index 0.
         chars[index] = (char)(chars[index] ^ (8 ^ mask));
      } while(++index < chars.length);

      columnTitle = new String(chars).intern();
   }

   final TableOwner owner;
}
