package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/** Writes a data set to a file that the user chooses, in an export format. */
public final class Exporter {

    private Exporter() {
    }

    /** Asks for the file (the dialog titled with {@code title}) and writes the data set to it; false if not written. */
    public static boolean export(ExportFormat format, Dataset dataset, LocalizedMessage title) {
        // A plain Swing chooser with no parent window.
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setDialogTitle(String.valueOf(title));
        if (chooser.showSaveDialog(null) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return false;
        }
        File file = chooser.getSelectedFile();
        try {
            write(format, dataset, file);
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /**
     * Writes the data set in the format; CSV: a header, then one line a document of the data set and of the
     * data sets below it (data set, document, path).
     */
    public static void write(ExportFormat format, Dataset dataset, File file) throws IOException {
        // Only CSV is written. Any other format fails before a file is opened or created.
        if (format != ExportFormat.CSV) {
            throw new IOException("Cannot export a data set as " + format);
        }
        // Creates or truncates the file. PrintWriter does not throw on write errors, so only
        // opening the file fails with IOException.
        try (PrintWriter out = new PrintWriter(file, StandardCharsets.UTF_8)) {
            out.println("dataset,document,path");
            writeRows(dataset, out);
        }
    }

    private static void writeRows(Dataset dataset, PrintWriter out) {
        // A data set's own documents come before those of its children, depth first. Each line
        // names the data set that holds the document directly.
        for (Document2 document : dataset.getDocuments()) {
            // A document without a path gets an empty path field.
            out.println(csv(dataset.getLabel()) + "," + csv(document.getDisplayName()) + ","
                    + csv(document.getPath() == null ? "" : document.getPath().toString()));
        }
        for (Dataset child : dataset.getChildren()) {
            writeRows(child, out);
        }
    }

    /**
     * Writes the review window's items to {@code target} (the file chosen as {@code chosen}, made unique): a
     * header, then one CSV line an item (name, kind, group, value). Returns null when written, else the error.
     */
    public static String export(java.util.List<ItemInfo> items, String chosen, String target) {
        // target is the path written; chosen appears only in the error message.
        try (PrintWriter out = new PrintWriter(new File(target), StandardCharsets.UTF_8)) {
            out.println("name,kind,group,value");
            for (ItemInfo item : items) {
                out.println(csv(String.valueOf(item.getName())) + "," + csv(item.getKind()) + "," + csv(item.getGroup())
                        + "," + item.getValue());
            }
            return null;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            // The error comes back as text for the caller, prefixed by the name the user chose.
            return chosen + ": " + e.getMessage();
        }
    }

    /**
     * Writes a table of the items to {@code target}: the column names, then per item its values under them,
     * separated by {@code separator} (a comma where empty). False when it could not be written.
     */
    public static boolean exportTable(java.util.List<ItemInfo> items, String[] columns, String target, String separator) {
        // A null or empty separator means a comma.
        String sep = separator == null || separator.isEmpty() ? "," : separator;
        // No columns: an empty header line, then one empty line per item.
        String[] names = columns == null ? new String[0] : columns;
        try (PrintWriter out = new PrintWriter(new File(target), StandardCharsets.UTF_8)) {
            out.println(String.join(sep, names));
            for (ItemInfo item : items) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < names.length; i++) {
                    Object value = item.getValue(names[i]);
                    // A missing value gives an empty field.
                    line.append(i > 0 ? sep : "").append(csv(value == null ? "" : value.toString()));
                }
                out.println(line);
            }
            return true;
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return false;
        }
    }

    /** A CSV field: quoted when it holds a comma, a quote or a line break. */
    private static String csv(String value) {
        // Example: say "hi", x becomes "say ""hi"", x".
        if (value.contains(",") || value.contains("\"") || value.contains("\n")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * The transform of an imported file into the project: its lengths scaled to metres, then placed by the
     * source item's own transform where it has one.
     */
    public static geometry.Matrix4 buildTransform(ReportItem reader, java.nio.file.Path file, ListItem source,
            double scale, Entity entity) {
        // Without a source transform the result is the scale alone; reader, file and entity do not
        // change it.
        geometry.Matrix4 transform = new geometry.Matrix4();
        transform.setIdentity();
        transform.setScale(scale);
        // The result is placed only when the source is a DefaultItem that has a transform.
        if (source instanceof DefaultItem && ((DefaultItem) source).getTransform() != null) {
            geometry.Matrix4 placed = new geometry.Matrix4(((DefaultItem) source).getTransform());
            placed.mul(transform);
            return placed;
        }
        return transform;
    }
}
