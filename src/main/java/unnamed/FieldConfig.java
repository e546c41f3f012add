package unnamed;

/**
 * The shared field-configuration flags that the drop and list helpers read before they walk their
 * components; set up once, on first use.
 */
public class FieldConfig {

    /**
     * Volatile so that the array set up on one thread is seen by the others.
     */
    private static volatile int[] flags;

    /** The listener of a form's button that does nothing beyond its own toggle. */
    public static final java.awt.event.ActionListener DEFAULT_HANDLER = e -> { };

    private LocalizedMessage text;
    private LocalizedMessage tooltip;
    private ActionState state = ActionState.ENABLED;
    private Class<? extends javax.swing.text.JTextComponent> type = javax.swing.JTextField.class;
    private Integer columns = 0;
    private Boolean selectAll = false;

    public FieldConfig() {
    }

    /**
     * A form field: its text (shown as its tool tip when it has one), its tool tip, its state, the kind of text
     * component, its width in columns (0: as the layout gives) and whether focusing it selects its text.
     */
    public FieldConfig(LocalizedMessage text, LocalizedMessage tooltip, ActionState state,
            Class<? extends javax.swing.text.JTextComponent> type, Integer columns, Boolean selectAll) {
        this.text = text;
        this.tooltip = tooltip;
        this.state = state;
        this.type = type;
        this.columns = columns;
        this.selectAll = selectAll;
    }

    public FieldConfig(LocalizedMessage text, LocalizedMessage tooltip, ActionState state,
            Class<? extends javax.swing.text.JTextComponent> type) {
        this(text, tooltip, state, type, 0, false);
    }

    /** The field's text component, of the configured kind and state. */
    public javax.swing.text.JTextComponent createComponent() {
        javax.swing.text.JTextComponent field;
        try {
            // The component class needs a public no-argument constructor. If it has none, or
            // constructing fails, the field falls back to a plain JTextField.
            field = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            field = new javax.swing.JTextField();
        }
        // Only a JTextField takes a column count. A null or 0 leaves the width to the layout.
        if (field instanceof javax.swing.JTextField && columns != null && columns > 0) {
            ((javax.swing.JTextField) field).setColumns(columns);
        }
        // A non-empty tool tip wins, then a non-empty text; with neither, the field has no tool
        // tip.
        String tip = tooltip != null && !tooltip.toString().isEmpty() ? tooltip.toString()
                : text != null && !text.toString().isEmpty() ? text.toString() : null;
        field.setToolTipText(tip);
        // Any state other than ENABLED makes the field read-only. Only HIDDEN also hides it.
        field.setEditable(state == ActionState.ENABLED);
        field.setVisible(state != ActionState.HIDDEN);
        // A null selectAll counts as false.
        if (Boolean.TRUE.equals(selectAll)) {
            // The listener needs a variable that is never reassigned, which field is not because
            // of the fallback in the catch.
            javax.swing.text.JTextComponent f = field;
            field.addFocusListener(new java.awt.event.FocusAdapter() {
                @Override
                public void focusGained(java.awt.event.FocusEvent e) {
                    f.selectAll();
                }
            });
        }
        return field;
    }

    public static int[] flags() {
        // Never returns null: the first call sets an empty array.
        if (flags == null) {
            flags = new int[0];
        }
        return flags;
    }

    /** The same flags as {@link #flags()}, under the name the input panels use. */
    public static int[] current() {
        return flags();
    }
}
