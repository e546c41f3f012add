package unnamed;

/** The application context: where the running program keeps its settings and directories. */
public class AppContext4 {

    /**
     * Made when the class is initialised, so every accessor returns this same object. The static
     * fields declared below it (DEFAULTS, LOCATIONS, OPEN, ENTITIES) are still null while this
     * constructor runs, so instance initialisers must not use them.
     */
    private static final AppContext4 INSTANCE = new AppContext4();

    /** The running application context (as {@link #getInstance()}). */
    public static AppContext4 current() {
        return INSTANCE;
    }

    /**
     * Loads the project of a connection: its descriptor is read again from its folder. Gives the loaded
     * project, or null if there is none or it cannot be read.
     */
    public static Object loadProject(ConnectionSettings connection, AppContext3 context, EntrySource catalog) {
        // A null connection, or one without a source or a project folder, gives null the same way
        // as an unreadable project.
        ActivationSource source = connection == null ? null : connection.getSource();
        if (source == null || source.projectFolder() == null) {
            return null;
        }
        try {
            return ActivationSource.fromPath(source.projectFolder(), false);
        } catch (java.io.IOException e) {
            // A read failure is logged and not rethrown, so the caller cannot tell it apart from
            // having no project.
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /**
     * Imports files into a project: the user picks them in a file dialog with the given title, they are copied
     * into the project's folder and the project is read again.
     */
    public void importProject(ConnectionSettings project, LocalizedMessage title) {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        chooser.setDialogTitle(String.valueOf(title));
        chooser.setMultiSelectionEnabled(true);
        // A cancelled dialog copies nothing and skips the refresh.
        if (chooser.showOpenDialog(null) != javax.swing.JFileChooser.APPROVE_OPTION) {
            return;
        }
        java.nio.file.Path folder = project.getFolder(false);
        for (java.io.File file : chooser.getSelectedFiles()) {
            try {
                // A file with the same name already in the project folder is overwritten.
                java.nio.file.Files.copy(file.toPath(), folder.resolve(file.getName()),
                        java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            } catch (java.io.IOException e) {
                // A file that fails to copy is logged and the rest are still copied. The refresh
                // below runs even if some copies failed.
                Log.logger.error(Log.stackTrace(e));
            }
        }
        refresh(project);
    }

    /** Reads a project again from its folder (opens it anew while it can be read) and tells the views. */
    public void refresh(ConnectionSettings project) {
        AppContext3 app = AppContext3.getInstance();
        // The loaded project is only a check that the folder can still be read. The project that
        // is opened is the one from project.getSource().
        if (app != null && loadProject(project, app, null) != null) {
            app.openProject(project.getSource());
        }
        // The views are told even when nothing was reopened, for example when there is no
        // AppContext3.
        EventBus bus = EventBus.getInstance();
        if (bus != null) {
            bus.fireChanged();
        }
    }

    /** The application's defaults for tracing and generating shapes. */
    private static final TraceDefaults DEFAULTS = new TraceDefaults();

    public static TraceDefaults getDefaults() {
        return DEFAULTS;
    }

    /** A point given in the frame of the settings, in the coordinates of a document's frame (document to world). */
    public static geometry.Point32 toLocal(geometry.Point32 point, ConnectionSettings settings, geometry.Matrix4 frame) {
        // The settings' transform is applied before the inverse of the frame. If frame is only a
        // translation by (10,0,0), a world point (12,3,0) ends up as (2,3,0).
        geometry.Point32 result = new geometry.Point32(point);
        if (settings != null) {
            settings.getTransform().transform(result);
        }
        geometry.Matrix4 inverse = new geometry.Matrix4(frame);
        // The transform calls below return nothing that is used, so they change result in place.
        inverse.invert();
        inverse.transform(result);
        return result;
    }

    /** The bus of the session: the display's. */
    public static EventBus getSession() {
        return EventBus.getInstance();
    }

    public static AppContext4 getInstance() {
        return INSTANCE;
    }

    /** The folder the program starts its file choices in: the working folder. */
    public java.nio.file.Path getDefaultPath() {
        return AppBase.getInstance().getWorkingDir();
    }

    /** The running application context (as {@link #getInstance()}). */
    public static AppContext4 getApp() {
        return INSTANCE;
    }

    /** The entity at the root of what the user works on (as {@link #getCurrentEntity()}). */
    public Entity getRoot() {
        return getCurrentEntity();
    }

    /** Whether the views offer the axes option. */
    private volatile boolean axisOptionVisible = true;

    public boolean isAxisOptionVisible() {
        return axisOptionVisible;
    }

    public void setAxisOptionVisible(boolean visible) {
        axisOptionVisible = visible;
    }

    /** Whether the program has an entity open to work on. */
    public static boolean isReady() {
        return INSTANCE.getCurrentEntity() != null;
    }

    /** The services that parts of the program offer each other, by type. */
    private final java.util.Map<Class<?>, Object> services = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Each type holds one service, and registering again replaces the earlier one.
     * ConcurrentHashMap throws NullPointerException for a null type or service.
     */
    public <T> void registerService(Class<T> type, T service) {
        services.put(type, service);
    }

    /** The service of a type, or null when none is offered. */
    public <T> T getService(Class<T> type) {
        // Lookup is by the exact class. A service registered under a supertype is not found by
        // asking for its subtype.
        return type.cast(services.get(type));
    }

    /** The folder the user works in (the working directory). */
    private Workspace workspace;

    public synchronized Workspace getWorkspace() {
        // This is synchronized so that concurrent first calls share one Workspace. The working
        // folder is read only once, on first use.
        if (workspace == null) {
            workspace = new Workspace(AppBase.getInstance().getWorkingDir());
        }
        return workspace;
    }

    /** The application's directories (install, configuration and working directory). */
    public AppBase getSettings() {
        return AppBase.getInstance();
    }

    /** The known locations of the survey. */
    private static final java.util.List<Location> LOCATIONS = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * This is the live list. Copy-on-write lets callers iterate it while others add to it.
     */
    public static java.util.List<Location> getLocations() {
        return LOCATIONS;
    }

    /** The entities open in the site, the current one first. */
    private static final java.util.List<Entity> OPEN = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Opens an entity in the site and makes it the current one. */
    public static void openEntity(Entity entity) {
        // Removing first keeps each entity in the list once and moves it to the front. Opening C
        // in [A, B, C] gives [C, A, B].
        OPEN.remove(entity);
        OPEN.add(0, entity);
    }

    /** The entity the user works on, or null. */
    public Entity getCurrentEntity() {
        return OPEN.isEmpty() ? null : OPEN.get(0);
    }

    public static boolean hasMultipleEntities() {
        return OPEN.size() > 1;
    }

    /** Whether the dataset belongs to the entity's formats. */
    public static boolean contains(Entity entity, Dataset dataset) {
        return entity != null && dataset != null && entity.getFormats().getDatasets().contains(dataset);
    }

    /** The open entity that holds the dataset, or null. */
    public static Entity entityOf(Dataset dataset) {
        // Entities are searched from the front, so the most recently opened entity wins if several
        // hold the dataset.
        for (Entity entity : OPEN) {
            if (contains(entity, dataset)) {
                return entity;
            }
        }
        return null;
    }

    /** The open dataset with the site key, or null. */
    public static Dataset findDataset(String siteKey) {
        for (Entity entity : OPEN) {
            for (Dataset dataset : entity.getFormats().getDatasets()) {
                // A null siteKey matches nothing.
                if (dataset.getSiteKey().equals(siteKey)) {
                    return dataset;
                }
            }
        }
        return null;
    }

    /** The dataset that an element names (see {@link #writeDataset}), or null. */
    public Dataset findDataset(org.w3c.dom.Element element) {
        String key = XmlAttrs.getValue(element, "dataset");
        return key == null ? null : findDataset(key);
    }

    /** Names a dataset in an element, in a child element "dataset" holding its site key. */
    public void writeDataset(org.w3c.dom.Element element, Dataset dataset) {
        if (dataset != null) {
            // DOM requires the child to be created by the element's own document; a node from
            // another document is rejected.
            org.w3c.dom.Element child = element.getOwnerDocument().createElement("dataset");
            child.setTextContent(dataset.getSiteKey());
            element.appendChild(child);
        }
    }

    /** The entities open in the program, by the document they stand for. */
    private static final java.util.Map<Document3, Entity> ENTITIES = new java.util.concurrent.ConcurrentHashMap<>();

    /** The open entity of a document, or null if the document has none open. */
    public static Entity findEntity(Document3 document) {
        // The null check is needed because ConcurrentHashMap.get(null) throws.
        return document == null ? null : ENTITIES.get(document);
    }

    /** Notes the entity open for a document. */
    public static void putEntity(Document3 document, Entity entity) {
        // A null document or entity throws here. A later call for the same document replaces the
        // earlier entity. This does not add the entity to the open list.
        ENTITIES.put(document, entity);
    }

    /** The project model that is open. */
    private volatile Document2 model = new Document2();

    /**
     * The field starts as a new Document2, so this is not null until setModel(null) is called.
     * AppContext5.hasProject depends on that.
     */
    public Document2 getModel() {
        return model;
    }

    public void setModel(Document2 model) {
        this.model = model;
    }

    /** The views open in windows, that can be recorded or captured */
    private final java.util.List<CaptureSource> sources = new java.util.concurrent.CopyOnWriteArrayList<>();

    public java.util.List<CaptureSource> getSources() {
        return sources;
    }

    /** The application context (as {@link #getInstance()}). */
    public static AppContext4 getContext() {
        return INSTANCE;
    }

    /** The entity the user works on (as {@link #getCurrentEntity()}). */
    public Entity getEntity() {
        return getCurrentEntity();
    }

    /** The controller and the main window of the program. */
    private Object controller;
    private javax.swing.JFrame mainFrame;

    public void setController(Object controller) {
        this.controller = controller;
    }

    public javax.swing.JFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(javax.swing.JFrame frame) {
        this.mainFrame = frame;
    }

	/** Told when model objects change */
	private final java.util.List<ObjectListener> objectListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void addListener(ObjectListener listener) {
		objectListeners.add(listener);
	}

	/** Tells the listeners that an object changed. */
	public void fireObjectChanged(ObjectListener object) {
		// Copy-on-write means listeners added or removed during this loop do not affect it. A
		// listener that throws stops the rest.
		for (ObjectListener l : objectListeners) {
			l.onObjectChanged(object);
		}
	}

    /** The open entity of an open document's document, or null. */
    public static Entity findEntity(DocumentWrapper wrapper) {
        return wrapper == null ? null : findEntity(wrapper.getDocument());
    }

    /**
     * Whether documents can be loaded into the open form {@code config} with the settings: the settings (if given)
     * must not be bound to a store of another document.
     */
    public static boolean isCompatible(DocumentWrapper config, ConnectionSettings settings) {
        // Without a form nothing can be loaded.
        if (config == null) {
            return false;
        }
        ProjectStore store = settings != null ? settings.getStore() : null;
        Document3 stored = store != null ? store.getDocument(false) : null;
        // Documents are compared by identity. Missing settings, a missing store, or a store
        // without a document all count as compatible.
        return stored == null || config.getDocument() == null || stored == config.getDocument();
    }

    /** Whether the program has several projects open (as {@link #hasMultipleEntities()}). */
    public static boolean isMultiple() {
        return hasMultipleEntities();
    }

    /** The project (dataset) of a located document, or null. */
    public static Dataset findProject(Object locator) {
        // A null locator, or any non-Document2 one, gives null.
        return locator instanceof Document2 ? ((Document2) locator).getDataSet() : null;
    }

    /** The located documents of the program. */
    public static DocumentRegistry getDocuments() {
        return DocumentRegistry.getInstance();
    }

    /** The project overlays of the 3D views. */
    private final java.util.List<ProjectOverlay> overlays = new java.util.concurrent.CopyOnWriteArrayList<>();

    public java.util.List<ProjectOverlay> getOverlays() {
        return overlays;
    }
}
