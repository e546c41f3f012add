package unnamed;

/** The application context: where the running program keeps its settings and directories. */
public class AppContext4 {

    private static final AppContext4 INSTANCE = new AppContext4();

    public static AppContext4 getInstance() {
        return INSTANCE;
    }

    /** The application's directories (install, configuration and working directory). */
    public AppBase getSettings() {
        return AppBase.getInstance();
    }

    /** The project model that is open. */
    private volatile Document2 model = new Document2();

    public Document2 getModel() {
        return model;
    }

    public void setModel(Document2 model) {
        this.model = model;
    }
}
