package unnamed;

/** Binds controls of a panel to settings: {@link #load()} shows the settings, {@link #save()} stores the controls. */
public class Binding2 {

    private final Runnable loader;
    private final Runnable saver;

    /**
     * Neither runnable is checked here; load and save just run them, in whatever order the caller
     * asks.
     */
    public Binding2(Runnable loader, Runnable saver) {
        this.loader = loader;
        this.saver = saver;
    }

    public void load() {
        loader.run();
    }

    public void save() {
        saver.run();
    }
}
