/*
 * Swing table model that fills itself from a tab-separated resource named by texts[0], taking
 * column names from the first line and one row from each later line. When reading fails it falls
 * back to a generated grid of 6 columns and 11 rows. The constructor adds no data, so loadData
 * must be called afterwards.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.URL;

import javax.swing.table.DefaultTableModel;

class TsvTableModel extends DefaultTableModel {
   private static final String[] texts;
   private static final long serialVersionUID = 1L;

   TsvTableModel(TableFrame owner) {
      this.owner = owner;
   }

   void loadData() {
      try {
         this.readTable(TsvTableModel.class.getResource(texts[0]));
      } catch (Exception e) {
         e.printStackTrace();
         this.fillPlaceholders();
      }

   }

   private void readTable(URL url) {
      String title = TableFrame.getTitle();

      // An exception here, including a null URL or a failure while opening the resource, is caught
      // below and leads to the placeholder grid.
      try (InputStream stream = url.openStream()) {
         LineNumberReader reader = new LineNumberReader(new InputStreamReader(stream));
         String line = reader.readLine();
         // An empty stream leaves line null, so this split throws and placeholders are used; split
         // also drops trailing empty fields, so a line ending in tabs yields fewer cells.
         String[] headers = line.split("\t");
         for (String header : headers) {
            this.addColumn(header);
         }

         // the header line is also kept as a row when a title is set
         if (title != null) {
            this.addRow(line.split("\t"));
         }

         while((line = reader.readLine()) != null) {
            this.addRow(line.split("\t"));
         }
      } catch (Exception e) {
         Log.logger.error(new StringBuilder(texts[2]).append(Log.describe(e)).toString());
         this.fillPlaceholders();
      }

   }

   private void fillPlaceholders() {
      int columnCount = 6;
      // The bound is inclusive: rows 0 through 10 give 11 rows.
      int lastRow = 10;

      for (int column = 0; column < columnCount; column++) {
         this.addColumn(new StringBuilder(texts[4]).append(column + 1).toString());
      }

      for (int row = 0; row <= lastRow; row++) {
         String[] cells = new String[columnCount];
         for (int column = 0; column < columnCount; column++) {
            // E.g. row 0 and column index 2 give texts[1] + "0" + texts[3] + "3", since rows are
            // numbered from 0 but columns from 1.
            cells[column] = new StringBuilder(texts[1]).append(row).append(texts[3]).append(column + 1).toString();
         }

         this.addRow(cells);
      }
   }

   final TableFrame owner;

   static {
      // decodes the texts from two packed strings of length-prefixed chunks
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = 47;
      int position = -1;
      int key = 12;
      boolean secondPart = false;

      while(true) {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch(index % 7) {
            case 0:
               mask = 106;
               break;
            case 1:
               mask = 87;
               break;
            case 2:
               mask = 99;
               break;
            case 3:
               mask = 72;
               break;
            case 4:
               mask = 28;
               break;
            case 5:
               mask = 6;
               break;
            default:
               mask = 127;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
         } while(++index < chars.length);

         decoded[count++] = new String(chars).intern();
         // The chunk layout matches PropertyTableModel's labels: a 47-char first chunk, then each
         // length read from the char after the previous chunk; the second string starts over with
         // 7-char chunks and key 98.
         position += chunkLength;
         if (position < packedLength) {
            chunkLength = packed.charAt(position);
            continue;
         }

         if (secondPart) {
            break;
         }

         packed = "";
         packedLength = packed.length();
         chunkLength = 7;
         position = -1;
         key = 98;
         secondPart = true;
      }

      texts = decoded;
   }
}
