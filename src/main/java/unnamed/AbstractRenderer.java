package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;

/**
 * Base for renderers that turn a node tree into a document and log counts.
 */
public abstract class AbstractRenderer {
    protected static boolean reuseCache = false;

    @NonNull
    protected Context context;

    public ConnectionSettings getDocumentNode() {
        return getContext().getConnectionSettings();
    }

    public EventBus getPalette() {
        return getContext().getEventBus();
    }

    @NonNull
    public Context getContext() {
        return context;
    }

    protected int done = 0;
    protected int failed = 0;
    public boolean verbose = false;
    public boolean traceEnabled = false;
    protected ColorPalette listener = null;
    protected BiConsumer<Long, Long> progressCallback = ProgressCallbacks.DEFAULT;
    private static final String[] strings;

    // Builds the string table at class load.
    static {
        String[] decoded = new String[22];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0002';
        int offset = -1;
        outer:
        while (true) {
            int key = 67;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 30;
                            break;
                        case 1:
                            mask = 87;
                            break;
                        case 2:
                            mask = 37;
                            break;
                        case 3:
                            mask = 29;
                            break;
                        case 4:
                            mask = 43;
                            break;
                        case 5:
                            mask = 75;
                            break;
                        default:
                            mask = 38;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String value = new String(chars).intern();
                switch (mode) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        packed = "";
                        packedLength = "".length();
                        chunkLength = '\f';
                        offset = -1;
                        break;
                }
                key = 62;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                mode = 0;
            }
        }
    }

    public void setListener(ColorPalette g) {
        this.listener = g;
    }

    /**
     * Returns output file.
     */
    public File getOutputFile() {
        return getContext().getOutputFile();
    }

    public int getDone() {
        return done;
    }

    public int getFailed() {
        return failed;
    }

    public LogCollector getLayout() {
        return getContext().getLogCollector();
    }

    public ErrorReporter getSink() {
        return getContext().getErrorReporter();
    }

    public boolean isPaused() {
        return false;
    }

    protected void bindProgress(Context context) {
        Event bar = context.getProgressEvent();
        if (bar != null) {
            setProgressCallback((done, total) -> {
                int progress = (int) (100.0F * done.longValue() / total.longValue());
                bar.setPercent(progress);
            });
        }
    }

    void setProgressCallback(BiConsumer<Long, Long> callback) {
        if (callback != null) {
            this.progressCallback = callback;
        } else {
            this.progressCallback = ProgressCallbacks.DEFAULT;
        }
    }

    protected void logCounts() {
        logMessage(LogCollector.debugLevel, new LocalizedMessage(strings[5]).toString() + done);
        logMessage(LogCollector.debugLevel, new LocalizedMessage(strings[1]).toString() + (done - failed));
        logMessage(LogCollector.debugLevel, new LocalizedMessage(strings[12]).toString() + failed);
    }

    public void logMessage(String level, String message) {
        getSink().report(level, message);
    }

    public AbstractRenderer(Context context) {
        this.context = context;
    }

    protected static Document3 buildNodeTree(TreeNode2 tn, Document3 parent,
                                               LogCollector log, CountedMap counts) {
        if (tn == null) return null;
        CountedMap nd = tn.getAttributes();
        int nodeId = (Integer) nd.get(strings[15]);
        Document3 node = new Document3(null);
        node.setName(tn.getName(), false);
        node.setId(nodeId);
        Color c = (Color) tn.getAttributes().get(strings[7]);
        if (c != null) {
            node.setColor(c);
        }
        if (parent != null) parent.addChild(node);
        counts.put(tn.getAttributes().get(strings[17]), node);
        if (tn.getChildren() != null) {
            for (Object child : tn.getChildren()) {
                buildNodeTree((TreeNode2) child, node, log, counts);
            }
        }
        return node;
    }

    protected static DocumentWrapper buildTreeRecursive(TreeNode2 tn, DocumentTree tree,
                                                         DocumentWrapper parent, Color color,
                                                         LogCollector log, CountedMap counts,
                                                         int[] tc, int step) {
        if (tn == null) return null;

        Document3 doc = new Document3(null);
        doc.setName(tn.getName(), false);

        // each node advances the shared counter by step
        int id = tc[0] + step;
        doc.setId(id);
        tc[0] = id;

        // color
        if (color != null) {
            doc.setColor(color);
        } else {
            doc.setColor(ColorPalette.DEFAULT_COLOR);
        }

        doc.setState(0);
        Date now = new Date();
        doc.setCreated(now);
        doc.setModified(now, false);

        // Build DocumentWrapper tree mirror
        if (parent != null) {
            parent.getDocument().addChild(doc);
        }
        DocumentWrapper node = new DocumentWrapper(tree);
        node.setDocument(doc);
        if (parent != null) parent.addChild(node);

        counts.putPair(tn, doc, node);

        // Recurse children
        if (tn.getChildren() != null) {
            for (Object child : tn.getChildren()) {
                buildTreeRecursive((TreeNode2) child, tree, node, color, log, counts, tc, step);
            }
        }

        return node;
    }

    public static DocumentTree buildTree(TreeNode2 tn, Color color,
                                         LogCollector log, CountedMap counts,
                                         int[] tc, int step) {
        DocumentTree tree = new DocumentTree(false, null);
        if (tn == null) return null;
        buildTreeRecursive(tn, tree, tree.getRoot(), color, log, counts, tc, step);
        return tree;
    }

    public static void exportTree(Document3 tree, String file) throws IOException {
        Log.logger.info(strings[20]);
        ElementParser.write(tree, new File(file));
    }

    public static void waitForEnter() {
        Console c = System.console();
        if (c != null) {
            c.format(strings[14]);
            c.readLine();
        }
    }

    @SuppressWarnings("unchecked")
    public Document3 render(EventBus palette, TreeNode2 rootTN,
                              DocumentWrapper treeNode, Color color,
                              boolean deep, boolean shallow,
                              @NonNull ErrorReporter sink,
                              int[] tc, boolean respectQuarantine,
                              PageSpec export) {

        Log.logger.debug(strings[19]);

        CountedMap counts = new CountedMap();
        Entity uc = AppContext4.findEntity(treeNode);

        // Build root node
        Document3 docRoot = PackageLoader.buildTree(
                null, rootTN, palette, treeNode, color, deep, shallow, sink, counts);

        if (deep) {
            Log.logger.debug(strings[4]);
        } else {
            Log.logger.debug(strings[2]);
        }

        CountedMap ec2 = new CountedMap();
        AtomicInteger instCounter = new AtomicInteger(0);

        rootTN.visit(tn -> {
            List<ClassKind> instances = tn.getInstances();
            if (instances == null) return;

            Document3 nodeDoc;
            DocumentWrapper nodeExp;

            if (!reuseCache) {
                nodeDoc = (Document3) counts.get(tn);
                nodeExp = (DocumentWrapper) counts.getSecond(tn);
            } else {
                nodeDoc = docRoot;
                nodeExp = docRoot.getWrapper();
            }

            for (ClassKind inst : instances) {
                int cnt = instCounter.incrementAndGet();

                if (deep && uc != null && uc.getHandler() != null) {
                    uc.getHandler().handle(inst, nodeExp, export, shallow, -1, null);
                } else {
                    nodeDoc.addInstance(inst);
                }

                // Instance type count
                ec2.put(Integer.valueOf(inst.getTypeId()),
                        Integer.valueOf(ec2.getInt(Integer.valueOf(inst.getTypeId()), 0) + 1));

                if (cnt % 5000 == 0) {
                    Log.logger.debug(cnt + strings[3]);
                }
            }
        });

        // Structural stats
        if (tc != null) {
            logMessage(LogCollector.debugLevel,
                    new LocalizedMessage(strings[16]) + strings[8] + tc[0]);
            for (int i = 1; i < tc.length; i++) {
                if (tc[i] > 0) {
                    logMessage(LogCollector.debugLevel,
                            new LocalizedMessage(strings[10]) + strings[0] + i + strings[11] + tc[i]);
                }
            }
        }

        // Content stats
        logMessage(LogCollector.debugLevel,
                new LocalizedMessage(strings[9]) + strings[18] + instCounter.get());

        for (Object item : ec2.entries()) {
            Map.Entry e = (Map.Entry) item;
            int id = (Integer) e.getKey();
            int count = (Integer) e.getValue();
            logMessage(LogCollector.debugLevel,
                    new LocalizedMessage(strings[6]) + strings[13] + ClassKind.typeName(id) + strings[21] + count);
        }

        return docRoot;
    }

    public abstract Document3 createDocument();
}
