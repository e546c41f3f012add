package unnamed;

/** The program's main window, as the tools reach it: the progress display it shows work in. */
public interface AppFrame {

    /**
     * The display that long-running tools report their progress in.
     */
    ProgressDialog getProgressDialog();

    /** The window that the main window's dialogs are opened over. */
    ChildWindow getChildWindow();
}
