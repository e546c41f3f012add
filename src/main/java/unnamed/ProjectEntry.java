package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * An entry of the project catalogue: a project opened before, with its title, note, folder and the time it
 * was last opened.
 */
public class ProjectEntry {

    /** The format of the entry's date in the catalogue file. */
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Never null: a null name gives an empty key, and the title starts as the key.
     */
    private final String key;
    private String alias = "";
    private String title;
    private String note = "";
    private Path location;
    private String path = "";
    private Path root;
    private boolean enabled = true;
    private long modified;
    private String projectId = "";
    private ActivationSource project;
    private Path tempDirectory;

    /**
     * setProject runs before the date is set, so a project with a folder fills the root and path
     * at once.
     */
    public ProjectEntry(String name, ActivationSource project) {
        this.key = name == null ? "" : name;
        this.title = this.key;
        setProject(project);
        this.modified = System.currentTimeMillis();
    }

    /**
     * Reads the entries of a catalogue file: the root element holds one element per entry, with the title
     * and path as its attributes and its key, note, location, enabled flag, root, date and suffix as child
     * elements, in that order.
     */
    public static List<ProjectEntry> load(File file, ActivationSource project)
            throws SAXException, IOException, ParserConfigurationException {
        List<ProjectEntry> entries = new ArrayList<>();
        // Depth 1 is the root element, 2 an entry and 3 one of the entry's fields.
        SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
            private int depth;
            private String[] attributes;
            private final List<String> fields = new ArrayList<>();
            private final StringBuilder text = new StringBuilder();

            @Override
            public void startElement(String uri, String localName, String qName, Attributes attrs) {
                depth++;
                // The text is reset at each start tag, so a field's text holds only that field's
                // characters.
                text.setLength(0);
                if (depth == 2) {
                    // Only the first two attributes are read, in the order they are given; a
                    // missing one counts as empty.
                    attributes = new String[] {attrs.getLength() > 0 ? attrs.getValue(0) : "",
                            attrs.getLength() > 1 ? attrs.getValue(1) : ""};
                    fields.clear();
                }
            }

            @Override
            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            @Override
            public void endElement(String uri, String localName, String qName) {
                if (depth == 3) {
                    // Fields are kept in document order; their position is the index that setField
                    // reads.
                    fields.add(text.toString());
                } else if (depth == 2 && attributes != null) {
                    // the writer may order the two attributes by name: the path is the one naming the root
                    String root = fields.size() > 4 ? fields.get(4) : null;
                    // For example, attributes ("/work/p", "Site") with root field "/work/p" give
                    // key "Site" and path "/work/p".
                    boolean swapped = root != null && root.equals(attributes[0]) && !root.equals(attributes[1]);
                    ProjectEntry entry = new ProjectEntry(attributes[swapped ? 1 : 0], project);
                    // This is set after construction, so the file's path wins over the one taken
                    // from the project's folder.
                    entry.path = attributes[swapped ? 0 : 1];
                    for (int i = 0; i < fields.size(); i++) {
                        entry.setField(i, fields.get(i));
                    }
                    entries.add(entry);
                    // Cleared so that each entry element builds exactly one entry.
                    attributes = null;
                }
                // Decremented last, so the checks above see the depth of the element that is
                // ending.
                depth--;
            }
        });
        return entries;
    }

    /**
     * Fields past the sixth are ignored. An empty location or root becomes null.
     */
    private void setField(int index, String value) {
        switch (index) {
            case 0:
                alias = value;
                break;
            case 1:
                note = value;
                break;
            case 2:
                location = value.isEmpty() ? null : Paths.get(value);
                break;
            case 3:
                // Any text other than "true" (in any case) reads as false.
                enabled = Boolean.parseBoolean(value);
                break;
            case 4:
                root = value.isEmpty() ? null : Paths.get(value);
                break;
            case 5:
                try {
                    // A new formatter is made on every call, since SimpleDateFormat is not
                    // thread-safe. A date that cannot be parsed keeps the time of construction.
                    modified = new SimpleDateFormat(DATE_FORMAT).parse(value).getTime();
                } catch (ParseException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
                break;
            default:
                break;
        }
    }

    public String getKey() {
        return key;
    }

    /** The key of the catalogue the entry was read from. */
    public String getAlias() {
        return alias;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Path getLocation() {
        // Falls back to the root when no location is set; both may be null.
        return location == null ? getRoot2() : location;
    }

    public void setLocation(Path location) {
        this.location = location;
    }

    public String getPath() {
        return path;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The project's root folder. */
    public Path getRoot2() {
        return root;
    }

    public long getModified() {
        return modified;
    }

    public String getFormattedDate() {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(modified));
    }

    public ActivationSource getProject() {
        return project;
    }

    /** Ties the entry to a project: its folder becomes the entry's root and path. */
    public void setProject(ActivationSource project) {
        this.project = project;
        // A null project, or one with no folder, leaves the root and path as they were.
        if (project != null && project.projectFolder() != null) {
            root = project.projectFolder();
            path = root.toString();
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId == null ? "" : projectId;
    }

    /** Marks the entry as opened now and makes its temporary folder. */
    public void register() {
        modified = System.currentTimeMillis();
        try {
            // A new folder is made on every call; a folder made earlier is no longer referenced.
            tempDirectory = Files.createTempDirectory(MultiProjectSource.normalizeName(key) + "_");
            // deleteOnExit removes the folder only if it is empty when the program ends.
            tempDirectory.toFile().deleteOnExit();
        } catch (IOException e) {
            // On failure the temporary folder stays as it was, which is null if the entry was
            // never registered.
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** The entry's temporary folder, once registered. */
    public Path getTempDirectory() {
        return tempDirectory;
    }

    /** Whether the project is stored at the default location, and the folder chosen instead. */
    private boolean defaultLocation = true;
    private String customPath = "";

    public void setPath(Path path) {
        this.path = path == null ? "" : path.toString();
    }

    public boolean isDefaultLocation() {
        return defaultLocation;
    }

    public void setDefaultLocation(boolean defaultLocation) {
        this.defaultLocation = defaultLocation;
    }

    public String getCustomPath() {
        return customPath;
    }

    public void setCustomPath(String customPath) {
        this.customPath = customPath == null ? "" : customPath;
    }
}
