package unnamed;

import java.awt.Color;
import org.jogamp.vecmath.Matrix4f;

/**
 * A document of the program's document tree: a named, coloured node that holds items and child
 * documents.
 */
public class Document3 implements Command, EditableItem2 {

    private String name = "";

    private Color color = Color.GRAY;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    private long id;

    private String title;

    private String description;

    private ElementType kind = ElementType.DacElements;

    private int rank;

    private int count;

    private java.util.Date created = new java.util.Date();

    private java.util.Date modified;

    private Document3 parent;

    private boolean flagged;

    /** Id of the store that holds the document. */
    private long storeId;

    private final EntryRegistry registry = new EntryRegistry();

    public Document3() {
    }

    /** Where the document's frame sits in the scene. */
    private final geometry.Point32 origin = new geometry.Point32();

    public geometry.Point32 getOrigin() {
        return origin;
    }

    /** The well-known kind of the document (null for none). */
    private Charset2 category;

    public Charset2 getCategory() {
        return category;
    }

    public void setCategory(Charset2 category) {
        this.category = category;
    }

    /** Where the document's items are drawn. */
    private final java.util.Set<PropertyKind> properties = java.util.EnumSet.noneOf(PropertyKind.class);

    /** Sets whether the document has a property; with notify set, the registered windows refresh. */
    public void setProperty(PropertyKind kind, boolean value, boolean notify) {
        if (value) {
            properties.add(kind);
        } else {
            properties.remove(kind);
        }
        if (notify) {
            // Notifying fires one change for everything on the bus, not just this document.
            EventBus.getInstance().fireChanged();
        }
    }

    /** Whether the document's items may be drawn see-through: every document's may. */
    public boolean supportsTransparency() {
        return true;
    }

    /** The options of the document that its form toggles (transparency, propagation to the children). */
    private final java.util.Set<ActionKind> options = java.util.EnumSet.noneOf(ActionKind.class);

    @Override
    public Object getValue(PropertyKey key) {
        // The key's type is checked before the named keys; any other key gives null.
        if (key instanceof PropertyKind) {
            return properties.contains(key);
        }
        if (key instanceof ActionKind) {
            return options.contains(key);
        }
        if (key == PropertyName.NAME) {
            return getName();
        }
        if (key == PropertyName.DATE_CREATED) {
            return getCreated();
        }
        return null;
    }

    @Override
    public void setValue(PropertyKey key, Object value) {
        // Only Boolean.TRUE turns a key on; null, the text "true" or any other value turns it off.
        boolean on = Boolean.TRUE.equals(value);
        if (key instanceof PropertyKind) {
            setProperty((PropertyKind) key, on, true);
        } else if (key instanceof ActionKind) {
            if (on) {
                options.add((ActionKind) key);
            } else {
                options.remove(key);
            }
        } else if (key == PropertyName.NAME) {
            // A null name becomes empty. Keys other than the ones handled here, such as the
            // creation date, are ignored.
            setName(value == null ? "" : String.valueOf(value), true);
        }
    }

    public boolean isDrawnIn3D() {
        return properties.contains(PropertyKind.DRAWN_IN_3D);
    }

    public boolean isDrawnInMap() {
        return properties.contains(PropertyKind.DRAWN_IN_MAP);
    }

    /** Whether the document's items are drawn in the view: a 3D (walk) view or a map view. */
    public boolean isDrawnIn(CaptureSource view) {
        if (view instanceof WalkViewer) {
            return isDrawnIn3D();
        }
        // Any other view is never drawn in.
        return view instanceof WindowCaptureSource && isDrawnInMap();
    }

    /** Whether the document is loaded: a loader read it and it is still open. */
    public boolean isLoaded() {
        return getLoader() != null;
    }

    /** A document under {@code parent} (a top document if null). */
    public Document3(Document3 parent) {
        if (parent != null) {
            // Building a document with a parent already adds it to the parent's children, so
            // callers must not add it again.
            parent.addChild(this);
        }
    }

    /** The document's named entries. */
    public EntryRegistry getRegistry() {
        return registry;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ElementType getKind() {
        return kind;
    }

    public int getRank() {
        return rank;
    }

    public int getCount() {
        return count;
    }

    public java.util.Date getCreated() {
        return created;
    }

    /** When the document was last changed, or null if never. */
    public java.util.Date getModified() {
        return modified;
    }

    public Document3 getParent() {
        return parent;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public long getStoreId() {
        return storeId;
    }

    /** The document's stored fields by name, as its database record holds them. */
    public CountedMap toMap() {
        CountedMap map = new CountedMap();
        map.put("id", id);
        map.put("name", name);
        map.put("title", title);
        map.put("description", description);
        map.put("kind", kind.name());
        map.put("rank", rank);
        map.put("count", count);
        // Stored as one packed ARGB int.
        map.put("color", color.getRGB());
        // A Timestamp is a Date, so fromMap's casts accept the values written here.
        map.put("created", new java.sql.Timestamp(created.getTime()));
        map.put("modified", modified == null ? null : new java.sql.Timestamp(modified.getTime()));
        // 0 stands for no parent; fromMap does not set a parent from it.
        map.put("parent", parent == null ? 0L : parent.getId());
        map.put("flagged", flagged ? 1 : 0);
        map.put("store", storeId);
        return map;
    }

    /** A document from its stored fields (see {@link #toMap()}); the parent is left unset. */
    public static Document3 fromMap(CountedMap map) {
        Document3 document = new Document3();
        // Going through Number accepts an Integer or a Long for any numeric field. A key that is
        // present with a null value is returned as null rather than the default.
        document.id = ((Number) map.getOrDefault("id", 0L)).longValue();
        document.name = (String) map.getOrDefault("name", "");
        document.title = (String) map.get("title");
        document.description = (String) map.get("description");
        if (map.get("kind") != null) {
            // An unknown kind name throws IllegalArgumentException.
            document.kind = ElementType.valueOf((String) map.get("kind"));
        }
        document.rank = ((Number) map.getOrDefault("rank", 0)).intValue();
        document.count = ((Number) map.getOrDefault("count", 0)).intValue();
        if (map.get("color") != null) {
            // A Color built from an int keeps only the RGB bits, so the colour comes back opaque
            // whatever alpha was stored.
            document.color = new Color(((Number) map.get("color")).intValue());
        }
        if (map.get("created") != null) {
            document.created = new java.util.Date(((java.util.Date) map.get("created")).getTime());
        }
        if (map.get("modified") != null) {
            document.modified = new java.util.Date(((java.util.Date) map.get("modified")).getTime());
        }
        // Any non-zero value reads as flagged.
        document.flagged = ((Number) map.getOrDefault("flagged", 0)).intValue() != 0;
        document.storeId = ((Number) map.getOrDefault("store", 0L)).longValue();
        return document;
    }

    /** The text that lists and trees show for this document: its name. */
    public String getDisplayText() {
        return name;
    }

    /** Where the document's geometry is placed in the scene. */
    private Matrix4f placement = AngleConverter.identityMatrix();

    /** Whether the placement changed since the geometry was last rebuilt. */
    private boolean placementChanged;

    private final DocumentWrapper wrapper = new DocumentWrapper();

    {
        // An instance initializer runs in both constructors, so every document is linked to its
        // wrapper before either constructor body runs.
        wrapper.setDocument(this);
    }

    public Matrix4f getGeometry() {
        return placement;
    }

    public void setPlacement(Matrix4f placement) {
        // The matrix is kept as given, not copied, so changing it later does not set the flag.
        this.placement = placement;
        placementChanged = true;
    }

    public boolean isModified() {
        return placementChanged;
    }

    /** Rebuilds the geometry at its placement. */
    public void rebuild() {
        // Only clears the flag, so isModified is false until the next setPlacement.
        placementChanged = false;
    }

    public DocumentWrapper getWrapper() {
        return wrapper;
    }

    /** The document's item pairs (item, entry) that one can be selected from. */
    private final java.util.List<javafx.util.Pair<Integer, Integer>> pairs = new java.util.ArrayList<>();

    /** The selected pair; null while none is. */
    private javafx.util.Pair<Integer, Integer> activePair;

    public java.util.List<javafx.util.Pair<Integer, Integer>> getPairs() {
        return pairs;
    }

    public javafx.util.Pair<Integer, Integer> getActivePair() {
        return activePair;
    }

    /** Selects one of the document's pairs; null selects none. */
    public void setSelection(javafx.util.Pair<Integer, Integer> pair) {
        this.activePair = pair;
    }

    /** The child documents, the items and the entries read into the document, and its load state. */
    private final java.util.List<Document3> children = new java.util.ArrayList<>();
    private final java.util.List<ClassKind> instances = new java.util.ArrayList<>();
    private final java.util.List<ClassKind> entries = new java.util.ArrayList<>();
    private int state;
    private ConnectionSettings settings = new ConnectionSettings();
    private BaseLoader loader;

    public void setName(String name, boolean notify) {
        this.name = name;
        if (notify) {
            EventBus.getInstance().fireChanged();
        }
    }

    public void setId(long id) {
        this.id = id;
    }

    public void addChild(Document3 child) {
        // Nothing is removed from an earlier parent, and a child added twice is listed twice.
        child.parent = this;
        children.add(child);
    }

    public java.util.List<Document3> getChildren() {
        return children;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public void setModified(java.util.Date modified, boolean notify) {
        this.modified = modified;
        if (notify) {
            EventBus.getInstance().fireChanged();
        }
    }

    /** Places an item of the scene in the document. */
    public void addInstance(ClassKind item) {
        instances.add(item);
        item.setParent(this);
    }

    public java.util.List<ClassKind> getInstances() {
        return instances;
    }

    /** Adds an item read from a package file. */
    public void addEntry(ClassKind entry) {
        entries.add(entry);
        entry.setParent(this);
    }

    public java.util.List<ClassKind> getEntries() {
        return entries;
    }

    /** The settings the document's items were read with. */
    public ConnectionSettings getSettings() {
        return settings;
    }

    /** The loader that read the document, kept while the document is open. */
    public void attachLoader(BaseLoader loader) {
        this.loader = loader;
    }

    public BaseLoader getLoader() {
        return loader;
    }

    /**
     * Reads a group record of a package file: its fields as a header holds them (see
     * {@link Formatter#readHeader}); null at the end of the file.
     */
    public static CountedMap readDocument(DataSource source, String edition, String elementTrial)
            throws java.io.IOException {
        // When no byte is left, null marks the end of the file.
        if (source.available() <= 0) {
            return null;
        }
        return Formatter.readHeader(source);
    }

    /**
     * Reads a package file of the older layout: one document, named {@code name} (else {@code title}), under
     * {@code parent}, holding every item of the file. Counts the items read, those that failed and those of each
     * kind; at most {@link Defaults#limit} items are read.
     */
    public static Document3 load(DataSource source, String edition, String elementTrial, Document3 parent,
            String name, String title, Color color, DocumentWrapper config, boolean verbose, boolean strict,
            boolean collapse, java.nio.file.Path dataPath, geometry.Matrix4 matrix, PageSpec pageSpec,
            java.io.File baseFile, java.util.Map<String, java.util.List<ArchiveEntry>> groupMap, ErrorSink log,
            java.nio.file.Path licensePath, long[] timings, CountedMap kindCounts,
            java.util.concurrent.atomic.AtomicInteger processed, java.util.concurrent.atomic.AtomicInteger failed,
            TimingStats timing) throws java.io.IOException {
        Document3 document = new Document3(parent);
        // With no name given, the title names the document, even when that is null too.
        document.setName(name != null ? name : title, false);
        if (color != null) {
            document.setColor(color);
        }
        // The count is shared with other calls and checked before each read, so it limits the
        // items read across all of them. With a limit of 100 and the count starting at 0, a read
        // still runs at 100, so 101 items can be added.
        while (source.available() > 0 && processed.get() <= Defaults.limit) {
            long start = System.nanoTime();
            ClassKind entry = FileReader2.read(source, document.getSettings(), edition, elementTrial, dataPath);
            // A null entry ends the file even if bytes remain.
            if (entry == null) {
                break;
            }
            // Counts every entry read, valid or not; timings only gather the time of entries that
            // were added, reading included.
            timing.increment();
            // Invalid entries are counted as failed but never added. Without strict they are
            // skipped, and with strict the whole document is given up and null is returned.
            if (!entry.isValid()) {
                failed.incrementAndGet();
                if (strict) {
                    log.error(String.valueOf(entry));
                    // The constructor already put the document under the parent, so a rejected
                    // document has to be taken out of the parent's children again.
                    if (parent != null) {
                        parent.getChildren().remove(document);
                    }
                    return null;
                }
                continue;
            }
            if (matrix != null) {
                entry.applyTransform(matrix);
            }
            document.addEntry(entry);
            processed.incrementAndGet();
            if (kindCounts != null) {
                // Counts are kept per kind id; a kind seen for the first time starts at 1.
                kindCounts.put(entry.getKindId(), kindCounts.getInt(entry.getKindId(), 0) + 1);
            }
            if (timings != null) {
                timings[0] += System.nanoTime() - start;
            }
        }
        return document;
    }

    /** The group of 3D items the document is linked to, or null */
    private Group3 linkedDefinition;

    public Group3 getLinkedDefinition() {
        return linkedDefinition;
    }

    public void setLinkedDefinition(Group3 group) {
        this.linkedDefinition = group;
    }

    /** The items of a document (none for another command). */
    public static java.util.List<ClassKind> childrenOf(Command document) {
        // Another command gets a new empty list, and changes to it go nowhere.
        return document instanceof Document3 ? ((Document3) document).wrapper.getItems() : new java.util.ArrayList<>();
    }

    /** Hands each item of the document to the action. */
    public void forEachChild(java.util.function.Consumer<? super ClassKind> action) {
        wrapper.getItems().forEach(action);
    }

    @Override
    public java.util.Date getCreatedDate() {
        return getCreated();
    }

    @Override
    public java.util.Date getModifiedDate() {
        return getModified();
    }

    /** Numbers the document and the documents under it, in tree order, from the counter in steps of {@code step}. */
    public void start(java.util.concurrent.atomic.AtomicLong counter, int step) {
        // The id is the counter after the step, in pre-order. With the counter at 0 and step 10,
        // the root gets 10, its first child 20, that child's first child 30, and the next child of
        // the root 40.
        setId(counter.addAndGet(step));
        for (Document3 child : getChildren()) {
            child.start(counter, step);
        }
    }

    /** Hands each item of the document to the action (the items of a document are all its children). */
    public void forEachItem(java.util.function.Consumer<? super ClassKind> action) {
        forEachChild(action);
    }

    /** The names of the document's parents and its own, from the root down. */
    public DocumentReference getReference() {
        java.util.LinkedList<String> path = new java.util.LinkedList<>();
        // Walking up and adding at the front yields the root first; a document C under B under A
        // gives [A, B, C].
        for (Document3 d = this; d != null; d = d.getParent()) {
            path.addFirst(d.getName());
        }
        return new DocumentReference(path);
    }

    /**
     * The prefix that names an item of a document in reports: the names of the document's parents and its own,
     * each followed by '_'; in the 3D view mode the root's name is left out.
     */
    public String prefix(Command document, boolean viewMode3D) {
        java.util.List<String> path = getReference().path();
        StringBuilder text = new StringBuilder();
        // Starting at 1 leaves out the root, but only when there is more than one name. For the
        // path A, B, C this gives "A_B_C_", or "B_C_" in 3D mode; a lone root "A" gives "A_"
        // either way.
        for (int i = viewMode3D && path.size() > 1 ? 1 : 0; i < path.size(); i++) {
            text.append(path.get(i)).append('_');
        }
        return text.toString();
    }

    /** A new part under this document, in its open form. */
    public DocumentWrapper newPart() {
        DocumentWrapper part = new DocumentWrapper();
        part.setDocument(new Document3(this));
        return part;
    }

    /** Hands each of the document's records (its items) to the action. */
    public void forEachRecord(java.util.function.Consumer<Object> action) {
        forEachItem(action);
    }

    /** The document's named properties (its file path, version ...: see {@link PropertyKeys}). */
    private final java.util.Map<String, Object> namedProperties = new java.util.HashMap<>();
    private ConnectionSettings connectionSettings;
    private Charset2 workflow = Charset2.Subscriptions;
    private String statusText;

    public Object getProperty(String key) {
        return namedProperties.get(key);
    }

    /** The property as text; null when it is not set. */
    public String getPropertyText(String key) {
        Object value = namedProperties.get(key);
        return value == null ? null : value.toString();
    }

    public void setProperty(String key, Object value) {
        // A null value removes the key, so an unset key and a null value read the same.
        if (value == null) {
            namedProperties.remove(key);
        } else {
            namedProperties.put(key, value);
        }
    }

    /** Whether the document was saved to a file, which can be removed. */
    public boolean isRemovable() {
        return !Checks.isNullOrEmpty(getPropertyText(PropertyKeys.PATH));
    }

    public ConnectionSettings getConnectionSettings() {
        return connectionSettings;
    }

    public void setConnectionSettings(ConnectionSettings connectionSettings) {
        this.connectionSettings = connectionSettings;
    }

    /** Sets the date of the last change (as {@link #setModified}). */
    public void setModifiedDate(java.util.Date modified, boolean notify) {
        setModified(modified, notify);
    }

    /** The workflow the document goes through. */
    public Charset2 getWorkflow() {
        return workflow;
    }

    public void setWorkflow(Charset2 workflow) {
        this.workflow = workflow;
    }

    /** The document's status in the workflow, as text; null when it has none. */
    public String getStatusText() {
        return statusText;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    private ProcessNode process;
    private java.util.Date savedDate;
    private final java.util.Map<GroupProperty, Object> groupProperties = new java.util.EnumMap<>(GroupProperty.class);

    public ProcessNode getProcess() { return process; }
    public void setProcess(ProcessNode process) { this.process = process; }

    /** When the document was last saved; its last change while it never was. */
    public java.util.Date getSavedDate() { return savedDate != null ? savedDate : getModified(); }
    public void setSavedDate(java.util.Date savedDate) { this.savedDate = savedDate; }

    public int getChildCount() { return getChildren().size(); }
    public Document3 getChild(int index) { return getChildren().get(index); }

    /** The document's size: its entries, and those of the documents below it. */
    public long getSize() {
        // Adds the stored count field, not the size of the entries list; counts of 5, 2 and 3 give
        // 10.
        long size = getCount();
        for (Document3 child : getChildren()) size += child.getSize();
        return size;
    }

    /** Marks the document changed now. */
    public void markChanged() { setModified(new java.util.Date(), true); }

    public Object getProperty(GroupProperty property) { return groupProperties.get(property); }
    public void setProperty(GroupProperty property, Object value, boolean notify) {
        groupProperties.put(property, value);
        // The property is stored even when null; only a light modified event is posted, to this
        // document alone.
        if (notify) fireEvent(EventKind.GROUP_MODIFIED_LIGHT, false, Propagation.locally);
    }

    /** The document below {@code group} whose names, from it down, are the path's parts; null if none is. */
    public static Document3 findByPath(Document3 group, java.nio.file.Path path) {
        Document3 current = group;
        // An empty path gives the group itself. Names are matched exactly, and among children of
        // the same name the first one wins.
        for (java.nio.file.Path part : path) {
            Document3 next = null;
            for (Document3 child : current.getChildren())
                if (part.toString().equals(child.getName())) { next = child; break; }
            if (next == null) return null;
            current = next;
        }
        return current;
    }

    /** Tells the event bus of a change of the document; globally, the documents above it are told as well. */
    public void fireEvent(EventKind kind, boolean undoable, Propagation propagation) {
        EventBus bus = EventBus.getInstance();
        // Without a bus the event is dropped and the parents are not told either.
        if (bus == null) return;
        bus.post(new Object[] { kind, this, undoable });
        // Each parent posts an event of its own, with itself as the source, up to the top
        // document; locally only this document's event is posted.
        if (propagation == Propagation.globally && getParent() != null)
            getParent().fireEvent(kind, undoable, propagation);
    }

    private final Settings3 exportSettings = new Settings3();
    /** The settings of the document's export: where it was written. */
    public Settings3 getExportSettings() { return exportSettings; }

    /** The session that holds the document locked for editing (null: none), and the read-only and archived marks. */
    private Object lock;
    private boolean readOnly;
    private boolean archived;
    public Object getLock() { return lock; }
    public boolean isReadOnly() { return readOnly; }
    public boolean isArchived() { return archived; }

    /** Whether the document or one of its parents is held locked. */
    public boolean isLocked() {
        // The lock of any parent, up to the top document, counts.
        return lock != null || (parent != null && parent.isLocked());
    }

    /** Whether the document allows an access; 4 asks to change it, which a read-only or archived one does not allow. */
    public boolean hasAccess(int access) {
        // Any access other than 4 is always allowed.
        return access != 4 || !(readOnly || archived);
    }

    /** Whether the document can be deleted: it is not the top document, not locked and may be changed. */
    public boolean isDeletable() {
        // The top document is never deletable.
        return parent != null && !isLocked() && hasAccess(4);
    }

    /** Hands the document and every document under it to the visitor. */
    public void visit(java.util.function.Consumer<Document3> visitor) {
        visitor.accept(this);
        for (Document3 child : getChildren()) {
            child.visit(visitor);
        }
    }

    /** The document's key in its store: its id. */
    public long getKey() { return id; }

    /** The store of the document's tree: a store over its top document. */
    public ProjectStore getStore() {
        Document3 top = this;
        // The store is looked up by the top document, so every document of a tree gets the store
        // of the same top.
        while (top.parent != null) {
            top = top.parent;
        }
        return ProjectStore.of(top);
    }

    /** The file the document was saved to, or null (see {@link #isRemovable()}). */
    public java.nio.file.Path getSavedFile() {
        String path = getPropertyText(PropertyKeys.PATH);
        // A relative path is resolved against the working directory.
        return Checks.isNullOrEmpty(path) ? null : java.nio.file.Paths.get(path).toAbsolutePath();
    }
}
