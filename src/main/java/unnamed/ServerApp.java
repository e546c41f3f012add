package unnamed;

import java.util.Map;

/**
 * The application of a server run: it shows no windows, answers no questions, logs its messages and
 * starts on the project prepared from the command line.
 */
public class ServerApp extends AppContext3 {

    /** The command-line switch of a server run. */
    public static final String SERVER_SWITCH = "-server";

    /** Whether the command line asks for a server run. */
    public static boolean isServerArgs(String[] args) {
        // A null command line is never a server run.
        if (args != null) {
            for (String arg : args) {
                // Accepts "-server" and "--server" in any case.
                if (SERVER_SWITCH.equalsIgnoreCase(arg) || ("-" + SERVER_SWITCH).equalsIgnoreCase(arg)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isGuiEnabled() {
        // false, so no windows are shown.
        return false;
    }

    @Override
    public ConnectionSettings connect(Map<String, String> parameters, AppContext3 context, EntrySource catalog) {
        ActivationSource prepared = ConnectionSettings.getPrepared();
        // Without a prepared project there is no connection, and the result is null.
        return prepared == null ? null : new ConnectionSettings(prepared, parameters);
    }
}
