package unnamed;

/** A handle of a group of documents. */
public class GroupHandle {

    private String name;

    /** The name of the group. */
    public String getName() {
        return name;
    }

    /**
     * The group that a file was imported into, in the current entity's document of the kind: the child
     * document named as the file (ignoring case), or null when there is none.
     */
    public static GroupHandle find(java.nio.file.Path file, Charset2 kind) {
        Entity entity = AppContext4.getInstance().getCurrentEntity();
        Document3 document = entity == null ? null : entity.getItems().find(kind);
        if (document == null || file == null || file.getFileName() == null) {
            return null;
        }
        String fileName = file.getFileName().toString();
        for (Document3 child : document.getChildren()) {
            if (fileName.equalsIgnoreCase(child.getName())) {
                GroupHandle handle = new GroupHandle();
                handle.name = child.getName();
                return handle;
            }
        }
        return null;
    }

    private java.nio.file.Path path;
    private Charset2 kind;
    private ConnectionSettings connection;
    private Document3 item;
    private String notes = "";
    private Scope2 state;
    private java.util.Date modifiedDate;
    private String createdVersion = "";
    private String updatedVersion = "";
    private String author = "";
    private String footerTitle = "";
    private RowStatus rowStatus = RowStatus.NEW;

    /** A new handle of the group file at the path, of the kind, reached through the connection. */
    public static GroupHandle create(java.nio.file.Path path, Charset2 kind, ConnectionSettings connection) {
        GroupHandle handle = new GroupHandle();
        handle.path = path;
        handle.kind = kind;
        handle.connection = connection;
        handle.name = path.getFileName() == null ? "" : BasePaths.stripExtension(path.getFileName().toString());
        return handle;
    }

    /** The document item of the group; with create set, a new one named as the group when there is none. */
    public Document3 getItem(boolean create) {
        if (item == null && create) {
            item = new Document3();
            item.setName(name == null ? "" : name, false);
            if (path != null) {
                item.setProperty(PropertyKeys.PATH, path.toString());
            }
        }
        return item;
    }

    public java.nio.file.Path getPath() {
        return path;
    }

    public Charset2 getKind() {
        return kind;
    }

    public ConnectionSettings getConnection() {
        return connection;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The version the group was last saved with. */
    public String getVersion() {
        return updatedVersion;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes == null ? "" : notes;
    }

    public Scope2 getState() {
        return state;
    }

    /** Sets the workflow state; with notify set, the registered windows refresh. */
    public void setState(Scope2 state, boolean notify) {
        this.state = state;
        if (notify) {
            EventBus.getInstance().fireChanged();
        }
    }

    public void clearState() {
        state = null;
    }

    public java.util.Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(java.util.Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public String getCreatedVersion() {
        return createdVersion;
    }

    public void setCreatedVersion(String createdVersion) {
        this.createdVersion = createdVersion;
    }

    public void setUpdatedVersion(String updatedVersion) {
        this.updatedVersion = updatedVersion;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getFooterTitle() {
        return footerTitle;
    }

    public void setFooterTitle(String footerTitle) {
        this.footerTitle = footerTitle;
    }

    public RowStatus getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(RowStatus rowStatus) {
        this.rowStatus = rowStatus;
    }

    /** The reference of the group in the workflow: its file name. */
    public String getReference() {
        return path == null || path.getFileName() == null ? name : path.getFileName().toString();
    }

    /** Deletes the group's file; whether it is gone. */
    public boolean delete() {
        if (path == null) {
            return false;
        }
        try {
            java.nio.file.Files.deleteIfExists(path);
            return true;
        } catch (java.io.IOException e) {
            Log.logger.error(Log.describe(e));
            return false;
        }
    }

    private Entity entity;
    private ProcessNode process;
    private String origin;
    private long size;
    private java.util.Date createdDate;

    public Entity getEntity() { return entity; }
    public void setEntity(Entity entity) { this.entity = entity; }
    public ProcessNode getProcess() { return process; }
    public void setProcess(ProcessNode process) { this.process = process; }
    public String getOrigin() { return origin; }
    public void setOrigin(String origin) { this.origin = origin; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }

    /** The date the group was made; with {@code create}, now when none was set. */
    public java.util.Date getCreated(boolean create) {
        if (createdDate == null && create) createdDate = new java.util.Date();
        return createdDate;
    }

    /** The date the group was changed; with {@code create}, now when none was set. */
    public java.util.Date getModified(boolean create) {
        if (modifiedDate == null && create) modifiedDate = new java.util.Date();
        return modifiedDate;
    }
}
