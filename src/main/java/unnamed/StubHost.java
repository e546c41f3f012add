package unnamed;

import annotations.Api;
import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Window;
import java.nio.file.Path;
import java.util.Map;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * An event bus implementation that is disabled.
 * Its operations are no-ops.
 */
@Deprecated
public class StubHost extends EventBus {

    /**
     * isEnabled returns this field; it starts false, and this class never assigns it.
     */
    protected boolean enabled;

    private static final String[] labels;
    /**
     * Public and static, so every instance and any caller sees the same value; initPlatform sets
     * it and isPlatformReady reports it.
     */
    public static boolean platformInitialized;

    static {
        // Two slots, one each for getName (labels[0]) and getTitle (labels[1]).
        final String[] strings = new String[ 2 ];
        final String pool = "";
        int count = 0;
        int index = 0;
        // The first part has a fixed length of 10; each later part is preceded by one char holding
        // its length, which is read and then skipped.
        int length = 10;
        while (true) {
            strings[ count++ ] = decode( pool.substring( index, index + length ) );
            index += length;
            if (index >= pool.length()) {
                break;
            }
            length = pool.charAt( index );
            index++;
        }
        labels = strings;
        // Reset here so the JavaFX toolkit counts as not started until initPlatform runs.
        platformInitialized = false;
    }

    /**
     * XORs every char with a fixed seed and a salt that rotates with the position.
     */
    private static String decode( final String part ) {
        final char[] chars = part.toCharArray();
        int index = 0;
        do {
            int salt;
            switch (index % 7) {
            case 0:
                salt = 12;
                break;
            case 1:
                salt = 79;
                break;
            case 2:
                salt = 108;
                break;
            case 3:
                salt = 56;
                break;
            case 4:
                salt = 25;
                break;
            case 5:
                salt = 17;
                break;
            default:
                salt = 16;
                break;
            }
            // Each char is XORed with 76 ^ salt, where the salt repeats every seven positions; for
            // example, position 8 uses salt 79, so its mask is 76 ^ 79 = 3.
            chars[ index ] = (char) (chars[ index ] ^ (76 ^ salt));
            index++;
        } while (index < chars.length);
        // Interned, so equal decoded labels share one String instance.
        return new String( chars ).intern();
    }

    /**
     * Create a new disabled event bus instance.
     */
    @Api
    public StubHost() {}

    /**
     * Get current instance.
     * 
     * @return Current instance, or null if it is not a StubHost.
     */
    public static StubHost current() {
        final EventBus eb = EventBus.getInstance();
        // Null when the shared bus is null or is another EventBus subclass.
        return ( eb instanceof StubHost ? (StubHost) eb : null );
    }

    @Override
    @Deprecated
    public void onOpen() {
        // no-op
    }

    @Override
    @Deprecated
    public void onClose() {
        // no-op
    }

    @Override
    public boolean a( final ProjectLoader closable ) {
        // Reports acceptance without using the loader.
        return true;
    }

    @Override
    public void a( final Item4 item ) {
        // no-op
    }

    @Override
    public void b( @NonNull final Customizer customizer, @NonNull final ActionContext selection ) {
        // no-op
    }

    @Override
    public ButtonFactory a( final Customizer customizer, final ActionContext selection ) {
        return null;
    }

    @Override
    public boolean a( final Path path ) {
        // The only check in this class that depends on its argument; PathValidator decides the
        // answer.
        return PathValidator.isValid( path );
    }

    @Override
    public boolean a( ProcessNode processNode, final DataRecord data ) {
        return false;
    }

    @Override
    public ResultCode a( final DataFormat format, final DataRecord data, final Map<String, String> options ) {
        // Reports SUCCESS although no data is written.
        return ResultCode.SUCCESS;
    }

    @Override
    public DataRecord a( final Map<String, String> options, final DataFormat format, final EntrySource source ) {
        return null;
    }

    @Override
    public void d( final CaptureSource theme ) {
        // no-op
    }

    @Override
    public String getName() {
        // Filled once by the static initializer.
        return labels[ 0 ];
    }

    @Override
    public String getTitle() {
        return labels[ 1 ];
    }

    @Override
    public String getVersion() {
        // Version and build are both reported as empty strings.
        return "";
    }

    @Override
    public String getBuild() {
        return "";
    }

    @Override
    public void onLoad() {
        // no-op
    }

    @Override
    public void onRefresh() {
        // no-op
    }

    @Override
    public void onUpdate() {
        // no-op
    }

    @Override
    public void reset() {
        // no-op
    }

    @Override
    public boolean start() {
        // Runs the one-time JavaFX setup before reporting success; later calls find the flag set
        // and skip that work.
        initPlatform();
        return true;
    }

    @Override
    public void c( final Command command ) {
        // no-op
    }

    @Override
    public void a( final GroupHandle provider ) {
        // no-op
    }

    @Override
    public void a( final Object arg ) {
        // no-op
    }

    @Override
    public void b( final Object arg ) {
        // no-op
    }

    @Override
    public boolean a( final LocalizedMessage message, final LocalizedMessage reason,
                              final Severity severity ) {
        return true;
    }

    @Override
    public void a( final LocalizedMessage message, final LocalizedMessage reason,
                          final Severity severity, final Icon icon ) {
        // no-op
    }

    @Override
    public void a( final Window owner, final LocalizedMessage message, final LocalizedMessage reason, final String location ) {
        // no-op
    }

    @Override
    public Settings getResources() {
        // no-op
        return null;
    }

    @Override
    public ImportController getStatus() {
        // no-op
        return null;
    }

    @Override
    @Nullable2
    public Session getSession() {
        // no-op
        return null;
    }

    @Override
    public Options getSettings() {
        // no-op
        return null;
    }

    @Override
    public QualityLevel getPriority() {
        // A fixed priority that is the same for every caller.
        return QualityLevel.MEDIUM;
    }

    @Override
    public boolean b( final int domain, final ViewType command ) {
        // no-op
        return false;
    }

    @Override
    public Object b( final ActionType property, final Object defaultValue ) {
        // no-op
        return true;
    }

    @Override
    public JFrame getFrame() {
        // no-op
        return null;
    }

    @Override
    @Deprecated
    public JDialog getDialog() {
        // no-op
        return null;
    }

    @Override
    public JFrame getWindow() {
        return null;
    }

    @Override
    public void c( final ActionType property, final Object value ) {
        // no-op
    }

    @Override
    public NotificationListener getDialogState() {
        // no-op
        return null;
    }

    @Override
    public CaptureSource getTheme() {
        // no-op
        return null;
    }

    @Override
    public boolean isBusy() {
        // no-op
        return false;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean isVisible() {
        // no-op
        return false;
    }

    @Override
    public MenuItemFactory getLayoutInfo() {
        // no-op
        return null;
    }

    @Override
    public boolean isModal() {
        // no-op
        return false;
    }

    public static void initPlatform() {
        // The flag is checked and set before the toolkit starts, so later calls return at once.
        if (!StubHost.platformInitialized) {
            StubHost.platformInitialized = true;
            // Creating a JFXPanel starts the JavaFX toolkit from Swing code.
            new JFXPanel();
            // Keeps the JavaFX runtime alive after its last window closes, so the toolkit does not
            // exit between uses.
            Platform.setImplicitExit(false);
        }
    }

    public static void shutdownPlatform() {
        // Stops the JavaFX runtime; platformInitialized is left as it is.
        Platform.exit();
    }

    @Override
    public boolean isPlatformReady() {
        // Reads the shared static flag, so any instance's start makes this true.
        return StubHost.platformInitialized;
    }
}
