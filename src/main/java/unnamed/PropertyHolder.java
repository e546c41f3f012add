package unnamed;

import annotations.NonNull;

import java.nio.file.Path;
import java.util.Iterator;
import java.util.Map;

public class PropertyHolder {
    private final Entity context;
    private double zoom;
    private int priority;
    private boolean enabled;
    private Path path;
    private Command target;
    private Mode mode;

    private static final String decodedText15;
    private static final String decodedText6;
    private static final String decodedText7;
    private static final String decodedText3;
    private static final String decodedText13;
    private static final String decodedText1;
    private static final String decodedText14;
    private static final String decodedText2;
    private static Counter[] registry;

    private static final String[] strings;

    public PropertyHolder(@NonNull final Command target) {
        this.priority = (int)target.getPriority();
        this.enabled = (target instanceof ClassKind);
        this.path = null;
        this.target = target;
        this.context = target.getContext();
        this.mode = Mode.CLASH;
        this.zoom = Theme.getInstance().getZoom();
    }

    public PropertyHolder(final Map<String, Object> properties, @NonNull final Entity context) {
        this.context = context;
        this.applyProperties(properties);
    }

    protected void applyProperties(final Map<String, Object> map) {
        final Counter[] registry = getRegistry();
        final Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
        // without a registry the first entry is read before checking for one
        boolean checkNext = registry != null;
        while (!checkNext || iterator.hasNext()) {
            checkNext = true;
            final Map.Entry<String, Object> entry = iterator.next();
            final String key = entry.getKey();
            final Object value = entry.getValue();
            // without a registry each setter falls through to the ones after it
            toPath: {
                toZoom: {
                    toMode: {
                        switch (key.hashCode()) {
                            case -1545477013: {
                                if (!key.equals(strings[8])) {
                                    continue;
                                }
                                break toZoom;
                            }
                            case -1111864265: {
                                if (!key.equals(strings[10])) {
                                    continue;
                                }
                                break toPath;
                            }
                            case 3355: {
                                if (!key.equals(strings[17])) {
                                    continue;
                                }
                                break;
                            }
                            case 853619891: {
                                if (!key.equals(strings[0])) {
                                    continue;
                                }
                                this.setEnabled(Boolean.TRUE.equals(value));
                                if (registry != null) {
                                    continue;
                                }
                                break;
                            }
                            case 1963210064: {
                                if (!key.equals(strings[16])) {
                                    continue;
                                }
                                break toMode;
                            }
                            default: {
                                continue;
                            }
                        }
                        this.setPriority((int)value);
                        if (registry != null) {
                            continue;
                        }
                    }
                    this.setMode((boolean)value ? Mode.CLASH : Mode.NONE);
                    if (registry != null) {
                        continue;
                    }
                }
                this.setZoom((double)value);
                if (registry != null) {
                    continue;
                }
            }
            this.setPath(value);
        }
        this.initTarget();
    }

    private void initTarget() {
        final Counter[] registry = getRegistry();
        final ResourceManager manager = this.context.getResources().getManager();
        if (this.isEnabled()) {
            this.setPath(manager.resolveByIndex(this.getPriority()));
            if (registry != null) {
                return;
            }
        }
        this.setPath(manager.resolveById((long)this.getPriority()));
    }

    public Command getTarget() {
        return this.target;
    }

    private void setTarget(final Command target) {
        this.target = target;
    }

    public double getZoom() {
        return this.zoom;
    }

    private void setZoom(final double zoom) {
        this.zoom = zoom;
    }

    public boolean isClash() {
        return this.mode == Mode.CLASH;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    private void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    private int getPriority() {
        return this.priority;
    }

    private void setPriority(final int priority) {
        this.priority = priority;
    }

    private Path getPath() {
        return this.path;
    }

    private void setPath(final Object o) {
        this.path = Numbers.toPath(o);
    }

    public Mode getMode() {
        return this.mode;
    }

    private void setMode(final Mode mode) {
        this.mode = mode;
    }

    public String getLabel() {
        String label = "";
        if (this.target != null) {
            label = this.target.getLabel();
        }
        return label;
    }

    public Object getProperty(final String s, final String... array) {
        switch (s.hashCode()) {
            case -892481550: {
                if (!s.equals(strings[5])) {
                    break;
                }
                return (this.getMode() == Mode.CLASH) ? Boolean.TRUE : Boolean.FALSE;
            }
            case 3373707: {
                if (!s.equals(strings[11])) {
                    break;
                }
                return this.getLabel();
            }
            case 3575610: {
                if (!s.equals(strings[4])) {
                    break;
                }
                return this.target.getDetails();
            }
            case 224519530: {
                if (!s.equals(strings[12])) {
                    break;
                }
                return this.getDescription();
            }
            case 1706859993: {
                if (!s.equals(strings[9])) {
                    break;
                }
                return this.describeMode();
            }
            default: {
                break;
            }
        }
        Object value = null;
        if (this.target != null) {
            value = this.target.getProperty(s, array);
        }
        return value;
    }

    private Object describeMode() {
        String s = "";
        if (this.getMode() != null) {
            s = this.getMode().toString();
        }
        return s;
    }

    private String getDescription() {
        if (this.target == null) {
            return null;
        }
        if (this.target instanceof Document3 doc) {
            doc.getDescription();
        }
        return this.target.getDescription();
    }

    public void toggleMode() {
        final Counter[] registry = getRegistry();
        if (this.getMode() == Mode.CLASH) {
            this.setMode(Mode.NONE);
            if (registry == null) {
                this.setMode(Mode.CLASH);
            }
        }
        else {
            this.setMode(Mode.CLASH);
        }
        Theme.getInstance().refresh();
        Theme.getInstance().update(this);
    }

    public static void setRegistry(final Counter[] registry) {
        PropertyHolder.registry = registry;
    }

    public static Counter[] getRegistry() {
        return PropertyHolder.registry;
    }

    static {
        final String[] decoded = new String[18];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0007';
        final Counter[] initialRegistry = new Counter[3];
        int position = -1;
        setRegistry(initialRegistry);
        // the strings come in two blocks, each xor-ed with its own key and a mask that repeats every seven characters
        int key = 2;
        boolean secondBlock = false;
        while (true) {
            position++;
            final char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 40;
                        break;
                    }
                    case 1: {
                        mask = 25;
                        break;
                    }
                    case 2: {
                        mask = 31;
                        break;
                    }
                    case 3: {
                        mask = 6;
                        break;
                    }
                    case 4: {
                        mask = 19;
                        break;
                    }
                    case 5: {
                        mask = 23;
                        break;
                    }
                    default: {
                        mask = 113;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u000b';
            position = -1;
            key = 72;
            secondBlock = true;
        }
        strings = decoded;
        final String[] table = PropertyHolder.strings;
        decodedText6 = table[6];
        decodedText2 = table[2];
        decodedText14 = table[14];
        decodedText7 = table[7];
        decodedText3 = table[3];
        decodedText13 = table[13];
        decodedText15 = table[15];
        decodedText1 = table[1];
    }
}
