/*
 * Edits a three-component point with three unbounded number spinners inside a titled, optionally
 * empty-bordered panel, with an optional three-state icon toggle beside them. Every spinner change
 * runs onValueChanged, which reads all three spinners into a new Point32 for each registered
 * consumer. setValue writes all three spinners, so one call can notify listeners up to three times
 * with partly updated points. Listeners live in a copy-on-write list, so adding or removing one
 * during notification does not disturb the running iteration.
 */
package unnamed;

import geometry.Point32;

import java.awt.Insets;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

public class Vector3Panel extends JPanel {
    private static final long serialVersionUID = 1L;

    private SpinnerNumberModel createSpinnerModel() {
        // Starts at 0 with null minimum and maximum, so values are unbounded, and steps by
        // defaultStep; each model notifies onValueChanged, which ties all three spinners to the
        // listeners.
        SpinnerNumberModel m = new SpinnerNumberModel(0f, null, null, defaultStep);
        m.addChangeListener(this::onValueChanged);
        return m;
    }

    /**
     * Shared by every spinner of every panel, since it is static; changing it affects only models
     * created afterwards.
     */
    private static float defaultStep = 0.5f;

    private String title = "";

    /**
     * Adds 5 pixels on the left of each axis label, combined with the label's own border.
     */
    private EmptyBorder indent = new EmptyBorder(0, 5, 0, 0);

    /**
     * One border instance is reused; setTitle changes its text and reinstalls it rather than
     * making a new border.
     */
    private TitledBorder border = new TitledBorder(null, labels[3], TitledBorder.LEADING,
            TitledBorder.TOP, null, null);
    private JSpinner xSpinner;
    private JSpinner ySpinner;
    private JSpinner zSpinner;

    private JToggleButton iconToggle;

    private JPanel spinnerPanel;

    /**
     * Copy-on-write, so iteration in onValueChanged sees a snapshot and never throws
     * ConcurrentModificationException when listeners change.
     */
    private final List<Consumer<Point32>> listeners = new CopyOnWriteArrayList<>();

    private static final String[] labels;

    // Decodes the string table
    static {
        final String[] t = new String[19];
        int i = 0;
        String name = "";
        int length = name.length();
        char n = ',';
        int p = -1;
        decode:
        while (true) {
            int q = 64;
            p++;
            String chunk = name.substring(p, p + n);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 20;
                            break;
                        case 1:
                            mask = 33;
                            break;
                        case 2:
                            mask = 39;
                            break;
                        case 3:
                            mask = 100;
                            break;
                        case 4:
                            mask = 84;
                            break;
                        case 5:
                            mask = 12;
                            break;
                        default:
                            mask = 22;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (q ^ mask));
                    index++;
                } while (index < chars.length);

                String result = new String(chars).intern();
                switch (stage) {
                    case 0:
                        t[i++] = result;
                        if ((p += n) < length) {
                            n = name.charAt(p);
                            break;
                        }
                        labels = t;
                        break decode;
                    default:
                        t[i++] = result;
                        if ((p += n) < length) {
                            n = name.charAt(p);
                            continue decode;
                        }
                        name = "";
                        length = name.length();
                        n = '\u001e';
                        p = -1;
                        break;
                }
                q = 49;
                p++;
                chunk = name.substring(p, p + n);
                stage = 0;
            }
        }
    }

    public Vector3Panel(String title, boolean iconToggle) {
        setTitle(title);

        setLayout(new MigLayout(labels[8], labels[16], ""));

        spinnerPanel = new JPanel();
        spinnerPanel.setLayout(new MigLayout(labels[15], labels[0], labels[10]));
        add(spinnerPanel, labels[13]);

        // Axis labels start with empty text; only their border and constraints are set here.
        JLabel lblX = new JLabel("");
        spinnerPanel.add(lblX, labels[7]);
        lblX.setBorder(new CompoundBorder(lblX.getBorder(), indent));

        int[] fields = FieldConfig.current();
        xSpinner = new JSpinner();
        spinnerPanel.add(xSpinner, labels[9]);
        xSpinner.setModel(createSpinnerModel());

        JLabel lblY = new JLabel("");
        lblY.setBorder(new CompoundBorder(lblY.getBorder(), indent));
        spinnerPanel.add(lblY, labels[1]);

        ySpinner = new JSpinner();
        spinnerPanel.add(ySpinner, labels[18]);
        ySpinner.setModel(createSpinnerModel());

        JLabel lblZ = new JLabel("");
        lblZ.setBorder(new CompoundBorder(lblZ.getBorder(), indent));
        spinnerPanel.add(lblZ, labels[4]);

        zSpinner = new JSpinner();
        spinnerPanel.add(zSpinner, labels[2]);
        zSpinner.setModel(createSpinnerModel());

        // The toggle is always created, but it is given icons and added to the panel only when
        // iconToggle is true.
        this.iconToggle = new JToggleButton("");
        if (iconToggle) {
            this.iconToggle.setToolTipText(labels[17]);

            int size = 16;
            String basePath = labels[5];
            // Normal, selected and rollover icons come from one base path plus a suffix each,
            // loaded at size 16.
            URL url = ResourceLocator.resolveUrl(basePath + labels[14]);
            this.iconToggle.setIcon(Environment.loadIcon(url, size));

            url = ResourceLocator.resolveUrl(basePath + labels[12]);
            this.iconToggle.setSelectedIcon(Environment.loadIcon(url, size));

            url = ResourceLocator.resolveUrl(basePath + labels[11]);
            this.iconToggle.setRolloverIcon(Environment.loadIcon(url, size));

            // Negative top and bottom insets keep the toggle from making the spinner row taller.
            this.iconToggle.setMargin(new Insets(-2, 0, -2, 0));

            spinnerPanel.add(this.iconToggle, labels[6]);
        }
        if (fields == null) {
            int count = Counter.getCount();
            ++count;
            Counter.setCount(count);
        }
    }

    public boolean addListener(Consumer<Point32> l) {
        // Duplicates are allowed, so a consumer added twice is called twice for each change.
        return listeners.add(l);
    }

    public boolean removeListener(Consumer<Point32> l) {
        return listeners.remove(l);
    }

    private void onValueChanged(ChangeEvent evt) {
        int[] idx = FieldConfig.current();
        Iterator<Consumer<Point32>> iterator = listeners.iterator();
        boolean check = idx != null;
        while (true) {
            if (check) {
                if (!iterator.hasNext()) {
                    return;
                }
                check = false;
                continue;
            }
            // getValue runs once per listener, so each consumer gets its own new Point32 and
            // cannot alter what the next one sees.
            iterator.next().accept(getValue());
            check = true;
        }
    }

    public Vector3Panel(String title) {
        this(title, true);
    }

    private void setTitle(String title) {
        int[] idx = FieldConfig.current();
        // A null title is treated like an empty one; a non-empty title is shown in the shared
        // titled border.
        this.title = title == null ? "" : title;
        if (this.title.equals("")) {
            this.title = "";
            setBorder(null);
            if (idx == null) {
                border.setTitle(this.title);
                setBorder(border);
            }
        } else {
            border.setTitle(this.title);
            setBorder(border);
        }
        // Revalidates so the layout picks up the new border insets.
        revalidate();
    }

    private float readSpinner(JSpinner s) {
        // Reads any Number the model holds as a float, and a missing spinner reads as 0.
        return s == null ? 0.0F : ((Number)s.getValue()).floatValue();
    }

    public Point32 getValue() {
        return new Point32(readSpinner(xSpinner), readSpinner(ySpinner), readSpinner(zSpinner));
    }

    public void setValue(Point32 value) {
        // A null value sets the point (0, 0, 0) instead of throwing.
        if (value == null) {
            value = new Point32(0.0D, 0.0D, 0.0D);
        }
        // Each setValue that changes a spinner notifies listeners at once, so they may briefly see
        // a new x with the old y and z.
        xSpinner.setValue(value.getX());
        ySpinner.setValue(value.getY());
        zSpinner.setValue(value.getZ());
    }
}
