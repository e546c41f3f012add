package unnamed;

import java.io.File;

/** One file of a conversion: the source file, its kind and page, and the progress of its job. */
public class FileJob {

    private File file;
    private String name;
    private FileType fileType;
    private final int pageIndex;
    private final ImageFormat format;
    /**
     * Volatile so that progress and message written by the job's thread are seen by the thread
     * that reads them.
     */
    private volatile int progress;
    private volatile String message = "";

    public FileJob(File file, FileType fileType, int pageIndex) {
        this.file = file;
        // The name is the file name without its extension: "scan.tif" gives "scan".
        this.name = org.apache.commons.io.FilenameUtils.getBaseName(file.getName());
        this.fileType = fileType;
        this.pageIndex = pageIndex;
        this.format = ImageFormat.fromFile(file);
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return name;
    }

    public FileType getFileType() {
        return fileType;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /** The image format of the source file. */
    public ImageFormat getFormat() {
        return format;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int value) {
        progress = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        message = value;
    }

    /** The row of the job in a conversion list: its id, output name, position, status, state and comment. */
    private int id;
    private String outputName = "";
    private String position = "";
    private int status;
    private int state;
    private String comment = "";

    public FileType getType() {
        return fileType;
    }

    public void setType(FileType type) {
        fileType = type;
    }

    /** The folder of the source file. */
    public String getPath() {
        // This is null for a file with no folder.
        return file.getParent();
    }

    /** Moves the source file's name to another folder. */
    public void setPath(String path) {
        // The file name is kept: "/out" with "a.png" gives "/out/a.png".
        file = new File(path, file.getName());
    }

    /** Renames the source file, keeping its extension. */
    public void setName(String name) {
        // The extension is read before the name changes. "a.png" renamed to "b" becomes "b.png",
        // and a file with no extension becomes just "b".
        String ext = getExt();
        this.name = name;
        file = new File(file.getParent(), ext.isEmpty() ? name : name + "." + ext);
    }

    /** The extension of the source file. */
    public String getExt() {
        return org.apache.commons.io.FilenameUtils.getExtension(file.getName());
    }

    public void setExt(String ext) {
        // This uses the stored name, not the file's current base name. A null or empty extension
        // leaves the file without one.
        file = new File(file.getParent(), ext == null || ext.isEmpty() ? name : name + "." + ext);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOutputName() {
        return outputName;
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
