package unnamed;

import com.sun.javafx.runtime.VersionInfo;
import com.sun.javafx.webkit.WebConsoleListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.concurrent.Worker.State;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class BrowserPane extends Region {
    private final WebView webView = new WebView();
    private final WebEngine webEngine = webView.getEngine();
    private static final Path pagePath;
    private static boolean loaded;
    private ReportClient bridge;
    private static String sessionToken;
    private static final String[] strings;

    public BrowserPane() {
        Log.logger.info(strings[42], pagePath);

        webEngine.getLoadWorker()
                .stateProperty()
                .addListener((value, oldState, newState) -> {
                    // Ignore any page other than the bundled one
                    var isPage = new File(webEngine.getLocation()).getName()
                            .equals(pagePath.getFileName().toString());
                    if (Boolean.FALSE.equals(isPage)) {
                        return;
                    }

                    // If the loaded page successfully finished
                    if (State.SUCCEEDED == newState) {
                        Log.logger.info(strings[13]);
                        final var window = (JSObject) webEngine.executeScript(strings[34]);
                        final var api = (JSObject) webEngine.executeScript(strings[16]);

                        try {
                            Log.logger.info(strings[36]);

                            // Pass runtime information to the page
                            var params = buildPageParams();
                            params.entrySet()
                                    .forEach(entry -> api.call(strings[68], entry.getKey(), entry.getValue()));

                            api.call(strings[8], strings[73], new String[] {
                                    LocalizedMessage.resolve(strings[17]),
                                    LocalizedMessage.resolve(strings[0]),
                            }, 1);

                            api.call(strings[38], strings[56], new String[] {
                                    LocalizedMessage.resolve(strings[31]),
                                    LocalizedMessage.resolve(strings[18]),
                                    LocalizedMessage.resolve(strings[48]),
                                    LocalizedMessage.resolve(strings[24]),
                            }, 2);

                            // Expose the bridge object to the page
                            bridge = new ReportClient();
                            window.setMember(strings[2], bridge);

                        } catch (IOException | JSException e) {
                            Log.logger.error(e.getMessage());
                        }
                    }
                });

        // Redirect JavaScript console messages to the application log.
        WebConsoleListener.setDefaultListener(
                (webView, message, lineNumber, sourceId) -> {
                    Log.logger.info(strings[4],
                            sourceId.replaceFirst(strings[54], ""),
                            lineNumber,
                            message);
                });

        // Load the page's URI
        webEngine.load(toPageUri(pagePath.toString()));

        // Log information about the runtime and platform
        Log.logger.info(strings[32], webEngine.getUserAgent());
        Log.logger.info(strings[55], VersionInfo.getVersion());
        Log.logger.info(strings[51], VersionInfo.getRuntimeVersion());

        // Set the content of the pane to the web view
        getChildren().add(webView);
    }

    /**
     * The local file URI of the specified file.
     *
     * @param fileName The root-relative page file name or path.
     * @return The page's local URI.
     */
    private static String toPageUri(final String fileName) {
        return Paths.get(AppBase.getInstance().getBaseDirectory())
                .resolve(fileName)
                .toUri()
                .toString();
    }

    @Override
    protected void layoutChildren() {
        var width = getWidth();
        var height = getHeight();
        layoutInArea(webView, 0, 0, width, height, 0, HPos.CENTER, VPos.CENTER);
    }

    @Override
    protected double computePrefWidth(final double height) {
        return 750;
    }

    @Override
    protected double computePrefHeight(final double width) {
        return 500;
    }

    /**
     * Retrieves runtime values that should be passed to the page.
     *
     * @return A set of key-value pairs to pass along.
     */
    private HashMap<String, String> buildPageParams() {
        var name = AppContext4.getInstance().getModel().getName();
        var version = BuildInfo.getVersionName();
        var directory = AppBase.getInstance().getDirectory();

        var params = new HashMap<String, String>();
        params.put(strings[28], name);
        params.put(strings[57], version);

        params.put(strings[52], LocalizedMessage.resolve(strings[50]));
        params.put(strings[1], LocalizedMessage.resolve(strings[3]));
        params.put(strings[58], LocalizedMessage.resolve(strings[33]));
        params.put(strings[9], LocalizedMessage.resolve(strings[39]));
        params.put(strings[44], directory);
        params.put(strings[37], LocalizedMessage.resolve(strings[35]));
        params.put(strings[5], LocalizedMessage.resolve(strings[15]));
        params.put(strings[69], LocalizedMessage.resolve(strings[43]));
        params.put(strings[40], LocalizedMessage.resolve(strings[22]));
        params.put(strings[7], LocalizedMessage.resolve(strings[6]));
        params.put(strings[64], LocalizedMessage.resolve(strings[45]));
        params.put(strings[11], LocalizedMessage.resolve(strings[20]));
        params.put(strings[26], LocalizedMessage.resolve(strings[74]));
        params.put(strings[10], LocalizedMessage.resolve(strings[66]));
        params.put(strings[53], LocalizedMessage.resolve(strings[60]));
        params.put(strings[72], LocalizedMessage.resolve(strings[47]));
        params.put(strings[61], LocalizedMessage.resolve(strings[67]));
        params.put(strings[25], LocalizedMessage.resolve(strings[30]));
        params.put(strings[49], LocalizedMessage.resolve(strings[12]));
        params.put(strings[21], LocalizedMessage.resolve(strings[23]));
        params.put(strings[14], LocalizedMessage.resolve(strings[59]));
        params.put(strings[62], LocalizedMessage.resolve(strings[63]));

        return params;
    }

    /**
     * Opens a page's localized version.
     */
    public static void openLocalizedPage() {
        var localeSuffix = LocalizedMessage.getLocale().getLanguage();
        var localizedPage = strings[29] + localeSuffix + strings[27];

        FileOpener.open(FileOpener.resolve(localizedPage, true));
    }

    /**
     * Closes the window.
     */
    public static void closeWindow() {
        WindowManager.getWindowListener().windowClosing(null);
    }

    /**
     * Issues a request to create a window for the page.
     */
    private static void createWindow() {
        var frame = WindowManager.getFrame();
        frame.setLocationRelativeTo(EventBus.getInstance().getWindow());
        Log.logger.info(strings[70]);

        final var panel = new JFXPanel();
        frame.add(panel);

        // Request the window be created on the JavaFX thread
        Platform.runLater(() -> {
            Log.logger.info(strings[71]);
            final var webLoader = new BrowserPane();
            panel.setScene(new Scene(webLoader, webLoader.computePrefWidth(-1), webLoader.computePrefHeight(-1)));
        });

        // Ensure the application does not close due to the JavaFX runtime
        Platform.setImplicitExit(false);
    }

    /**
     * Tests whether {@link ReportClient#fetchRemoteText()} succeeded during class initialization.
     *
     * @return true if it succeeded; false if not.
     */
    public static boolean isLoaded() {
        return loaded;
    }

    static {
        // Decode the string table
        String[] decoded = new String[75];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '%';
        int offset = -1;
        int seed = 88;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 5;
                        break;
                    case 2:
                        key = 79;
                        break;
                    case 3:
                        key = 78;
                        break;
                    case 4:
                        key = 88;
                        break;
                    case 5:
                        key = 69;
                        break;
                    default:
                        key = 97;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            data = "";
            dataLength = data.length();
            chunkLength = '\u000b';
            offset = -1;
            seed = 102;
            lastPart = true;
        }
        strings = decoded;

        try {
            sessionToken = ReportClient.fetchRemoteText();
            loaded = true;
        } catch (IOException e) {
            loaded = false;
            Log.logger.error(e.getMessage());
        }

        pagePath = Paths.get(strings[46], strings[65], strings[41], strings[19]);
    }
}
