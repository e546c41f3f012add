package unnamed;

import java.io.IOException;

/**
 * The program's console streams.
 */
public final class BufferIo {

    public static final BufferIo INSTANCE = new BufferIo();

    private final Console console = new Console();

    private BufferIo() {
    }

    public Console getConsole() {
        return console;
    }

    /** The console the program was started from. */
    public static final class Console {

        /** Waits until the user presses Enter (or the input ends). */
        public void pause() {
            System.out.println("Press Enter to continue...");
            try {
                int c;
                do {
                    // Reads up to a newline, or to end of input (-1), so closed input never blocks
                    // the loop.
                    c = System.in.read();
                } while (c != -1 && c != '\n');
            } catch (IOException e) {
                // A read failure only ends the wait; it is logged at debug level.
                Log.logger.debug(Log.stackTrace(e));
            }
        }
    }
}
