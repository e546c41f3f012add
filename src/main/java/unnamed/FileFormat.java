package unnamed;

import java.io.File;
import java.util.List;

/** A file format that documents are opened from or exported to; {@link #FORMATS} is their registry. */
public interface FileFormat {

    /** The options text of a format that has no options of its own. */
    LocalizedMessage DEFAULT_OPTIONS = LocalizedMessage.EMPTY;

    /** The registered formats; the first is the "no format" entry. */
    List<FileFormat> FORMATS = List.of(new NoneFormat());

    /**
     * FORMATS is built with List.of, so it cannot be changed at run time. A new format has to be
     * added where that list is built.
     */
    String getExtension();

    LocalizedMessage getOptions();

    FormatHandler[] getHandlers();

    String getFormatName();

    Kind getKind();

    boolean isReadOnly();

    boolean isEnabled();

    boolean canWrite(EntryFilter opt);

    boolean canRead(EntryFilter opt);

    /** Opens the document of the context's file; null when the format cannot. */
    OpenedDocument open(Context context);

    /** Writes the commands into the container; false, with the reason logged, when it could not. */
    boolean export(File container, Command commands, LogCollector log, Diagnostics.Settings settings);
}
