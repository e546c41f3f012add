/*
 * Holds export settings as public mutable fields with defaults, and offers a copy constructor that
 * copies every declared field from another instance by plain assignment.
 */
package unnamed;

import java.awt.Color;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

/**
 * Option holder with a copy constructor.
 */
public class ExportOptions {
    public boolean compressed = false;
    public DocumentWrapper treeNode;
    public Color color;
    public PageSpec filter;
    public Path sourcePath = null;
    public Path targetPath = null;
    public Map<String, List<ArchiveEntry>> entriesByKey;
    public boolean showHeaders = true;
    public boolean showFooters = true;
    public File outputFile;
    public Document3 headerSection;
    public int maxDepth = Integer.MAX_VALUE - 1;
    public boolean flat = false;
    public boolean verbose = false;
    public boolean dryRun = false;

    public ExportOptions() {
    }

    /**
     * Copy constructor.
     */
    public ExportOptions(ExportOptions o) {
        // A null o throws NullPointerException on this first read, before any field is set.
        this.compressed = o.compressed;
        this.treeNode = o.treeNode;
        this.color = o.color;
        this.filter = o.filter;
        this.sourcePath = o.sourcePath;
        this.targetPath = o.targetPath;
        // Assignment copies the reference only, so the map, its lists, treeNode, headerSection and
        // filter stay shared with o, and changes to them show through both instances.
        this.entriesByKey = o.entriesByKey;
        this.showHeaders = o.showHeaders;
        this.showFooters = o.showFooters;
        this.outputFile = o.outputFile;
        this.headerSection = o.headerSection;
        this.maxDepth = o.maxDepth;
        this.flat = o.flat;
        this.verbose = o.verbose;
        this.dryRun = o.dryRun;
    }
}
