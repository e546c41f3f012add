/*
 * Shows a window that lists every FeatureFlags2 feature as a table row, with a keyword column, a
 * summary column and one column per EntryType, and lets the user hide entry-type columns with
 * checkboxes and save the table to a file. The constructor lays out only empty panels and the
 * buttons, so buildColumnModel must run afterwards to create the model, the checkboxes and the
 * column widths, and to enable export. The checkbox array is indexed by table column, and
 * setColumnWidths and the checkbox listeners share that numbering. main either writes the same
 * feature data to a file from command-line arguments through writeColumnsFile, or sets a look and
 * feel and starts the window through MainLauncher. All texts come from STRINGS, which a static
 * initializer fills once.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;
import org.jdesktop.swingx.JXTable;

public class ColumnExportFrame extends JFrame
{
   private static final long serialVersionUID = -1385175209613859822L;
   public Style styleTitle;
   public Style styleLabel;
   public Style styleText;
   
   private HeaderPanel headerPanel;

   private JPanel columnPanel;
   private JPanel checkboxPanel;
   private JButton exportButton;

   /**
    * Reset to CANCEL_OPTION each time closeWindow runs, whether from Escape or the cancel button.
    */
   public int dialogResult = JOptionPane.CANCEL_OPTION;
   public String statusText = "";

   /**
    * Bound to the Escape key on the root pane in the constructor, so Escape closes the window from
    * any focused child component.
    */
   ActionListener escapeListener = new ActionListener()
   {
      @Override
      public void actionPerformed(ActionEvent e)
      {
         closeWindow();
      }
   };

   private JXTable table;
   private JScrollPane tableScroll;
   /**
    * Holds this instance so that methods and listeners can call validate and toFront on the frame.
    */
   private ColumnExportFrame frame;

   /**
    * Indexed by table column: slots 0 and 1 (keyword and summary) stay null, and the entry-type
    * checkboxes sit at 2 through EntryType.values().length + 1.
    */
   private JCheckBox[] columnCheckBoxes;

   /**
    * Applied in the constructor, so closing through the title bar disposes the frame, whereas
    * closeWindow only hides it.
    */
   private final int defaultCloseOp = WindowConstants.DISPOSE_ON_CLOSE;

   /**
    * Filled once by the static initializer, and the indices used throughout the class run on
    * across both encoded blocks.
    */
   private static final String[] STRINGS;

   // the texts of this class are stored encoded and decoded once when the class is loaded
   static
   {
      // Decoding walks length-prefixed chunks. chunkLength gives the length of the first chunk,
      // and after each chunk the next character of packed gives the length of the following one.
      // position starts at -1 because the loop increments it before reading, and that same
      // increment steps past each length character. For example, with length 13 the chunk covers 0
      // to 12, position moves to 13 where the next length is read, and the next chunk starts at
      // 14.
      String[] decoded = new String[60];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      int chunkLength = '\r';
      int key = 85;
      boolean lastPart = false;
      int position = -1;
      while (true)
      {
         position++;
         char[] chars = packed.substring(position, position + chunkLength).toCharArray();
         int index = 0;
         do
         {
            // Each character is XORed with key XOR a mask chosen by index mod 7, so the mask
            // pattern repeats every seven characters and restarts with each chunk because index
            // resets to 0.
            int mask;
            switch (index % 7)
            {
               case 0:
                  mask = 37;
                  break;
               case 1:
                  mask = 30;
                  break;
               case 2:
                  mask = 28;
                  break;
               case 3:
                  mask = 6;
                  break;
               case 4:
                  mask = 76;
                  break;
               case 5:
                  mask = 125;
                  break;
               default:
                  mask = 81;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         }
         while (index < chars.length);
         // Strings are stored in decoding order, so the entries of the second block follow those
         // of the first, and interning lets equal texts share one instance.
         decoded[count++] = new String(chars).intern();

         position += chunkLength;
         if (position < packedLength)
         {
            chunkLength = packed.charAt(position);
            continue;
         }
         // Reached once packed is used up: on the first pass this switches to the second block,
         // and on the second pass it ends the loop.
         if (lastPart)
         {
            break;
         }

         // switch to the second encoded block
         lastPart = true;
         packed = "";
         packedLength = packed.length();
         chunkLength = '\b';
         // The second block has its own key and first chunk length, so its characters decode with
         // a different XOR pattern.
         key = 25;
         position = -1;
      }
      STRINGS = decoded;
   }

   /**
    * Create the frame.
    */
   public ColumnExportFrame()
   {
      setDefaultCloseOperation(defaultCloseOp);

      frame = this;

      KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

      // WHEN_IN_FOCUSED_WINDOW makes Escape fire escapeListener whichever component inside the
      // frame has focus.
      this.getRootPane().registerKeyboardAction(escapeListener, escapeKey, JComponent.WHEN_IN_FOCUSED_WINDOW);

      setIconImage(Toolkit.getDefaultToolkit().getImage(ColumnExportFrame.class.getResource(STRINGS[35])));
      this.addWindowListener(new WindowClosingAdapter(this));

      setTitle(STRINGS[37]);
      setSize(888, 795);
      // The content pane holds the header, the checkbox bar, the table scroll pane and the button
      // row, placed by the MigLayout constraints taken from STRINGS.
      getContentPane().setLayout(
         new MigLayout("", STRINGS[42], STRINGS[51]));

      headerPanel = new HeaderPanel();
      getContentPane().add(headerPanel, STRINGS[0]);

      checkboxPanel = new JPanel();
      checkboxPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      getContentPane().add(checkboxPanel, STRINGS[30]);
      // The checkboxes are added to this panel later by buildColumnModel, not by the constructor.
      checkboxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

      tableScroll = new JScrollPane();
      getContentPane().add(tableScroll, STRINGS[21]);

      // Starts with an empty model, which buildColumnModel replaces.
      table = new JXTable();
      tableScroll.setViewportView(table);

      columnPanel = new JPanel();
      columnPanel.setBorder(null);
      getContentPane().add(columnPanel, STRINGS[53]);

      columnPanel.setLayout(new MigLayout(STRINGS[10], STRINGS[45], STRINGS[55]));

      JPanel panel = new JPanel();
      columnPanel.add(panel, STRINGS[54]);

      panel.setLayout(new MigLayout(STRINGS[57], STRINGS[56], STRINGS[11]));

      JButton cancelButton = new JButton(STRINGS[17]);
      cancelButton.setActionCommand(STRINGS[3]);
      cancelButton.setIcon(IconLoader.loadIconFromFile(STRINGS[46], STRINGS[1], 16));
      cancelButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent e)
         {
            closeWindow();
         }
      });
      panel.add(cancelButton, STRINGS[16]);

      exportButton = new JButton(STRINGS[5]);
      exportButton.setFont(new Font(STRINGS[47], Font.BOLD, 11));
      exportButton.setActionCommand(STRINGS[19]);
      exportButton.setIcon(IconLoader.loadIconFromFile(STRINGS[15], STRINGS[12], 16));
      exportButton.addActionListener(new ActionListener()
      {
         @Override
         public void actionPerformed(ActionEvent arg0)
         {
            onExport();
         }
      });

      // Makes Enter inside the frame trigger export, just as clicking the button does.
      this.getRootPane().setDefaultButton(exportButton);

      panel.add(exportButton, STRINGS[20]);
   }

   /**
    * Must run after the constructor, because it fills checkboxPanel and table, which the
    * constructor creates. Each call adds another set of checkboxes to checkboxPanel.
    */
   final void buildColumnModel()
   {
      // init local variables
      DefaultTableModel model = new DefaultTableModel(0, 0);
      // The two extra slots match the keyword and summary columns, so checkbox indices equal model
      // column indices.
      columnCheckBoxes = new JCheckBox[EntryType.values().length + 2];
      int currentColumnIndex = 0;
      boolean checkBoxDefaultValue = true;

      // add column names
      model.addColumn(STRINGS[58]);
      // currentColumnIndex ends at 1 after the two fixed columns, and each entry type increments
      // it first, so the first entry type gets index 2.
      currentColumnIndex++;
      model.addColumn(STRINGS[38]);

      // array of entry types which will have their checkbox ticked by default
      EntryType[] defaultColumns =
         new EntryType[]
         {
            EntryType.DISCOVERPLUS,
            EntryType.STANDARD,
            EntryType.EXPERT,
            EntryType.EDFAVANCEE };

      // add columns for each entry types
      for (EntryType entryType : EntryType.values())
      {
         currentColumnIndex++;

         // Reset for each entry type and set true only when the type appears in defaultColumns,
         // compared with equals.
         checkBoxDefaultValue = false;

         // verify if entry type should be ticked by default
         for (EntryType defaultEntryType : defaultColumns)
         {
            if (entryType.equals(defaultEntryType))
            {
               checkBoxDefaultValue = true;
               break;
            }
         }

         columnCheckBoxes[currentColumnIndex] = new JCheckBox(entryType.getLabel());
         columnCheckBoxes[currentColumnIndex].setSelected(checkBoxDefaultValue);
         // Each listener receives its column index, so toggling the box refers to the matching
         // table column.
         columnCheckBoxes[currentColumnIndex].addActionListener(new ColumnToggleListener(this,
            currentColumnIndex));
         checkboxPanel.add(columnCheckBoxes[currentColumnIndex]);

         model.addColumn(entryType.getLabel());
      }

      // build row data for each item
      for (FeatureFlags2 feature : FeatureFlags2.values())
      {
         // The row width equals the model's column count: keyword, summary and one cell per entry
         // type, in the order the columns were added.
         String[] row = new String[EntryType.values().length + 2];
         currentColumnIndex = 0;

         // add keyword
         row[currentColumnIndex] = feature.getName();
         currentColumnIndex++;

         // add description
         row[currentColumnIndex] = feature.getSummary();

         // add a marker for each entry type where the feature is enabled by default
         for (EntryType entryType : EntryType.values())
         {
            Features.verify(entryType);

            // trace output only for the STEP export format of the expert entry type
            if (entryType.equals(EntryType.EXPERT))
            {
               if (feature == FeatureFlags2.ExportFormat_STEP)
               {
                  System.out.println(true);
               }
            }

            // add default value for the current entry type for the feature
            currentColumnIndex++;
            // Cells are filled in EntryType.values() order, matching the column order above, and
            // the marker depends on feature.isDefault().
            row[currentColumnIndex] = (feature.isDefault() ? STRINGS[39] : "");
         }

         // add row to table
         model.addRow(row);
      }

      // add data to table
      table.setModel(model);

      // config first and second columns
      TableColumn column = table.getColumnModel().getColumn(0);
      // The two fixed columns get bounded widths set directly, because they have no checkbox and
      // setColumnWidths would reject them.
      column.setMinWidth(100);
      column.setMaxWidth(200);
      column.setPreferredWidth(150);
      column = table.getColumnModel().getColumn(1);
      column.setMinWidth(150);
      column.setMaxWidth(250);
      column.setPreferredWidth(200);

      // configure entry type columns
      for (int columnIndex = 2; columnIndex < EntryType.values().length + 2; ++columnIndex)
      {
         // Checked columns get 70 to 100 pixels and unchecked ones get 0, so the types not in
         // defaultColumns start collapsed.
         setColumnWidths(columnIndex, 70, 100);
      }

      // enable export button after column initialization
      exportButton.setEnabled(true);
      // validate lays out the new checkboxes and model, and toFront raises the frame.
      frame.validate();
      frame.toFront();
   }

   /**
    * Shows or collapses one entry-type column according to its checkbox. An unchecked box sets
    * min, max and preferred width to 0, so the column stays in the model but takes no space. An
    * index with no checkbox, such as 0 or 1, prints an error and changes nothing. For example,
    * setColumnWidths(3, 70, 100) with box 3 cleared gives 0/0/0, and with the box ticked it gives
    * min 70, max 100 and preferred 70.
    */
   void setColumnWidths(int columnIndex, int columnWidth, int maxColumnWidth)
   {
      if (columnCheckBoxes[columnIndex] == null)
      {
         System.err.println(STRINGS[41] + columnIndex);
         return;
      }

      if (columnIndex > this.table.getColumnModel().getColumnCount())
      {
         System.err.println(STRINGS[9] + columnIndex);
         return;
      }

      // SetColumnWidth
      TableColumn column = this.table.getColumnModel().getColumn(columnIndex);
      if (!columnCheckBoxes[columnIndex].isSelected())
      {
         columnWidth = 0;
         maxColumnWidth = 0;
      }

      column.setMinWidth(columnWidth);
      column.setMaxWidth(maxColumnWidth);
      column.setPreferredWidth(columnWidth);
      frame.validate();
   }

   private void refreshColumn(int columnIndex, boolean visible)
   {
      this.table.getColumnModel().getColumn(columnIndex);
      columnCheckBoxes[columnIndex].isSelected();
      frame.validate();
   }

   /**
    * The boolean from exportTable is not used, so a cancelled or failed export leaves the window
    * open as it was.
    */
   private void onExport()
   {
      exportTable();
   }

   /**
    * Only hides the frame, so the frame and its table stay available to be shown again, unlike the
    * title-bar close, which disposes it.
    */
   final void closeWindow()
   {
      dialogResult = JOptionPane.CANCEL_OPTION;
      this.setVisible(false);
   };

   /**
    * Export columns to file.
    * 
    * @param filename name of file to export to.
    * @param optionalParameters list of column names to export.
    */
   public static void writeColumnsFile(String filename, ArrayList<String> optionalParameters)
      throws FileNotFoundException, IllegalArgumentException
   {
      // Turns the column names into entry types, writes a title line, then writes one line per
      // feature with a flag cell for each selected type. selectedEntries is sized to all entry
      // types and filled from the front, so unused slots stay null and both output loops stop at
      // the first null. The finally block closes the writer whether the writing finished or threw.
      File file = new File(filename);
      PrintWriter out = null;
      try
      {
         // Creates or truncates the file. If the file cannot be opened, FileNotFoundException
         // propagates to the caller before anything is written.
         out = new PrintWriter(file);

         EntryType[] selectedEntries = null;
         String delim = "";

         // Create list of EntryTypes to output (only selected entries)
         if (!optionalParameters.isEmpty())
         {
            selectedEntries = new EntryType[EntryType.values().length];
            int i = 0;
            int matches = 0;
            for (String optionalParameter : optionalParameters)
            {
               for (EntryType entryType : EntryType.values())
               {
                  if (optionalParameter.equals(entryType.getLabel()))
                  {
                     // entry matches it's name, add matching entry to list of
                     // selected entries.
                     selectedEntries[i] = entryType;
                     i++;
                     break;
                  }
               }
               // every column name given so far must have matched an entry type
               matches++;
               // For example, with names A and B where only A equals a label, after A i=1 and
               // matches=1, and after B i stays 1 while matches is 2, so B is reported. Matching
               // against getLabel() is exact and case-sensitive.
               if (matches != i)
               {
                  throw new IllegalArgumentException(optionalParameter + STRINGS[13]);
               }
            }
         }
         else
         {
            // if no column selected, export all entries.
            selectedEntries = EntryType.values();
         }

         // Generate titles
         String titles = STRINGS[52];
         // Titles follow the order of the given names, not the enum order, and feature lines use
         // the same order, so each cell lines up under its title.
         for (EntryType selectedEntry : selectedEntries)
         {
            // verify if entry is defined or if it's a all-entries selection
            if (selectedEntry == null)
            {
               break;
            }

            titles += delim + selectedEntry.getLabel();
         }
         titles += delim;

         // Write header information
         out.println(titles);

         // Generate one line per feature
         for (FeatureFlags2 feature : FeatureFlags2.values())
         {
            String line = "";
            line += feature.getName() + delim + feature.getSummary();
            for (EntryType entryType : selectedEntries)
            {
               // verify if entry is defined or if it's a all-entries selection
               if (entryType == null)
               {
                  break;
               }

               String flagValue = "";
               Features.verify(entryType);
               flagValue = (feature.isDefault() ? STRINGS[24] : "");

               // Assign flag value to current entry type
               line += delim + flagValue;
            }
            line += delim;
            out.println(line);
         }
      }
      finally
      {
         if (out != null)
         {
            out.close();
         }
      }
   }

   public static void main(String[] args)
   {
      // Command-line mode: args[1] is the output file and any further arguments are column names,
      // and in this mode no window is created.
      if ((args.length > 0) && (args[0].equals(STRINGS[50])))
      {
         if (args.length < 2)
         {
            throw new IllegalArgumentException(STRINGS[34]);
         }

         // get output file
         String filename = args[1];

         // from third args to last, assume column name
         ArrayList<String> optionalParameters = new ArrayList<String>();
         // i + 2 walks args from index 2 to the end, and names are upper-cased before being
         // stored, so only entry-type labels written in upper case can match them.
         for (int i = 0; i + 2 < args.length; ++i)
         {
            if (!optionalParameters.contains(args[i + 2]))
            {
               optionalParameters.add(args[i + 2].toUpperCase());
            }
         }

         // output them into a file
         try
         {
            writeColumnsFile(filename, optionalParameters);
            System.out.println(STRINGS[8] + filename);
         }
         catch (FileNotFoundException e)
         {
            System.err.println(STRINGS[14] + filename);
         }
         catch (IllegalArgumentException e)
         {
            // Unknown column names end up here, and the message starts with the name that failed.
            System.err.println(e.getMessage());
         }

         return;
      }

      // The theme properties go to AluminiumLookAndFeel before UIManager installs the look and
      // feel named by STRINGS[49].
      Properties props = new Properties();

      props.put(STRINGS[7], "");
      props.put(STRINGS[48], STRINGS[29]);
      props.put(STRINGS[22], STRINGS[32]);
      props.put(STRINGS[33], STRINGS[32]);
      props.put(STRINGS[25], STRINGS[27]);
      props.put(STRINGS[44], STRINGS[18]);
      props.put(STRINGS[40], STRINGS[23]);

      try
      {
         // Set Control Theme
         AluminiumLookAndFeel.setTheme(props);

         // Use new look and feel
         UIManager.setLookAndFeel(STRINGS[49]);
      }
      catch (Exception e)
      {
         // A failed theme or look-and-feel setup is only logged at debug level, and the window
         // still starts under whatever look and feel is active.
         Log.logger.debug(Log.stackTraceOf(e));
      }

      // start main loop
      EventQueue.invokeLater(new MainLauncher());
   }


   /**
    * Open a file-save dialog to let user choose location and name for the
    * outout file. Provided default name is already filled.
    * 
    * @param defaultPath
    *           name of the default path.
    * @param defaultFilename
    *           name of the default file name.
    * @param suffix
    *           suffix of the file to save
    * @return chosen file by user, or null if cancelled
    */
   private File chooseExportFile(Path defaultPath, String defaultFilename, String suffix)
   {
      // Preselects defaultPath/defaultFilename plus suffix in the chooser. After approval, the
      // suffix is appended when the chosen name's extension differs, compared case-insensitively.
      // For example, with suffix .abc, "report" has an empty extension, so "." differs and it
      // becomes report.abc, report.ABC is kept, and report.txt becomes report.txt.abc. Returns
      // null when the dialog is not approved.
      Path path = Paths.get(defaultFilename + suffix);
      File file = defaultPath.resolve(path).toFile();

      FileChooser2 fc = new FileChooser2(defaultPath.toFile());

      fc.setDialogTitle(SwingLocalizedMessage.getMarked(STRINGS[2]));


      // Show save dialog
      fc.setMultiSelectionEnabled(false);
      // With the accept-all filter off and FILES_ONLY set, the user can pick only files, not
      // directories.
      fc.setAcceptAllFileFilterUsed(false);
      fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
      fc.setDialogType(JFileChooser.SAVE_DIALOG);
      fc.setSelectedFile(file);

      File selectedFile = null;
      if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
      {
         selectedFile = fc.getSelectedFile();

         // replace extension if required
         if (!("." + FilenameUtils.getExtension(selectedFile.getName())).equalsIgnoreCase(suffix))
         {
            selectedFile = new File(selectedFile + suffix);
         }
      }

      return selectedFile;
   }

   /**
    * Asks for a target file, confirms and deletes an existing one, then writes the header and
    * every row as text. Returns false when the dialog is cancelled, the overwrite is declined, the
    * deletion fails or writing throws IOException, and returns true after a complete write.
    */
   private boolean exportTable()
   {
      // ask where to save file
      String startDirPath = System.getProperty(STRINGS[4]);
      Path defaultPath = Paths.get(startDirPath);
      String defaultFileName = STRINGS[26];
      File saveFile = chooseExportFile(defaultPath, defaultFileName, STRINGS[28]);

      // dialog cancelled
      if (saveFile == null)
      {
         return false;
      }

      // verify if file already exists
      boolean deleteSuccessful = true;
      if (saveFile.exists())
      {
         // ask to overwrite
         int userAction =
            JOptionPane.showConfirmDialog(this,
               STRINGS[43],
               STRINGS[59], JOptionPane.OK_CANCEL_OPTION);
         if (userAction != JOptionPane.OK_OPTION)
         {
            return false;
         }

         // delete file
         try
         {
            // Deleting first means the FileWriter starts on a fresh file, and a false return or an
            // exception both count as failure.
            deleteSuccessful = saveFile.delete();
         }
         catch (Exception e)
         {
            deleteSuccessful = false;
         }
      }

      // if deletion not successful, display warning and abort exportation
      if (deleteSuccessful == false)
      {
         JOptionPane.showMessageDialog(this, STRINGS[31] + defaultFileName
            + STRINGS[36],
            STRINGS[6], JOptionPane.ERROR_MESSAGE);

         return false;
      }

      // Save file to output file
      try
      {
         FileWriter fstream =
            new FileWriter(saveFile, false);
         PrintWriter out = new PrintWriter(fstream);
         String delim = "";
         String line = "";
         int totalColumns;
         // The counts come from the table, so columns collapsed to zero width by unchecked boxes
         // are still written.
         int totalRows = table.getRowCount();
         totalColumns = table.getColumnCount();

         Object[] columnNames = new Object[table.getColumnCount()];
         Object[] entryType = new Object[table.getRowCount()];

         // Generate header information
         line = "";
         for (int i = 0; i < totalColumns; i++)
         {
            columnNames[i] = table.getColumnName(i);
            line += columnNames[i] + delim;
         }
         out.println(line);

         // Generate information
         for (int i = 0; i < totalRows; i++)
         {
            line = "";
            for (int j = 0; j < totalColumns; j++)
            {
               // The cast holds for rows added by buildColumnModel, which are all String arrays.
               String cellData = (String) (table.getValueAt(i, j));
               line += cellData + delim;
            }
            out.println(line);
         }
         // Closing the PrintWriter flushes the buffered lines through to the file.
         out.close();
         fstream.close();
      }
      catch (IOException e)
      {
         Log.logger.debug(Log.stackTraceOf(e));
         return false;
      }

      return true;
   }

}
