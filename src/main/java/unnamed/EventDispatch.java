package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Hands events of the Swing controls on to their listeners.
 */
public final class EventDispatch {

    private EventDispatch() {
    }

    /** The layout of a single form row: label and field, the field growing. */
    public static FormLayoutBuilder defaultLayout() {
        return new FormLayoutBuilder("insets 0", "[][grow,fill]", "").componentConstraints("growx");
    }

    /** The layout of the display section of an item's form: its rows one under the other. */
    public static FormLayoutBuilder displaySectionLayout() {
        return new FormLayoutBuilder("wrap 1, insets 0", "[grow,fill]", "");
    }

    /** The layout of the option section of an item's form: its rows side by side. */
    public static FormLayoutBuilder optionSectionLayout() {
        return new FormLayoutBuilder("insets 0", "[][]", "");
    }

    /** Grid-bag constraints for the cell at column x, row y. */
    public static java.awt.GridBagConstraints constraints(int x, int y) {
        // Every other field keeps the GridBagConstraints defaults, so the cell neither grows nor
        // fills.
        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
        constraints.gridx = x;
        constraints.gridy = y;
        return constraints;
    }

    /** Enables or disables a component and every component inside it. */
    public static void setTreeEnabled(java.awt.Component component, boolean enabled) {
        // Every component in the tree gets the same state, so a child disabled on its own before
        // is enabled with the rest. The recursion goes as deep as the containers nest.
        component.setEnabled(enabled);
        if (component instanceof java.awt.Container) {
            for (java.awt.Component child : ((java.awt.Container) component).getComponents()) {
                setTreeEnabled(child, enabled);
            }
        }
    }

    /** A check box showing the text in the colour. */
    public static javax.swing.JCheckBox create(java.awt.Color color, String text) {
        javax.swing.JCheckBox box = new javax.swing.JCheckBox(text);
        box.setForeground(color);
        return box;
    }

    /** A titled border drawn as a line of the colour and thickness, its title in the font. */
    public static javax.swing.border.TitledBorder createTitledBorder(String title, java.awt.Color color, int thickness,
            java.awt.Font font) {
        javax.swing.border.TitledBorder border = javax.swing.BorderFactory.createTitledBorder(
                javax.swing.BorderFactory.createLineBorder(color, thickness), title);
        border.setTitleFont(font);
        return border;
    }

    /** Tells every change listener of the list of the change, the last added first (as Swing does). */
    public static void fireStateChanged(EventListenerList listeners, ChangeEvent event) {
        ChangeListener[] all = listeners.getListeners(ChangeListener.class);
        // getListeners returns a fresh array, so listeners added or removed by a listener during
        // this loop only take effect from the next event. An empty list calls nothing.
        for (int i = all.length - 1; i >= 0; i--) {
            all[i].stateChanged(event);
        }
    }

    /** Enables or disables a component and all the components inside it (as {@link #setTreeEnabled}). */
    public static void setEnabledRecursive(java.awt.Component component, boolean enabled) {
        setTreeEnabled(component, enabled);
    }

    /** Tells {@code listener} of every edit of the text of a field or text area. */
    public static void bindChanges(javax.swing.text.JTextComponent text, javax.swing.event.ChangeListener listener) {
        // The listener is bound to the document held now; after setDocument on the component,
        // edits of the new document go unreported. Each call adds one more listener, so binding
        // twice reports every edit twice.
        text.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                // A replacement, such as setText on a non-empty field, arrives as a removal
                // followed by an insertion, so the listener hears of it twice, once with the text
                // still empty.
                listener.stateChanged(new javax.swing.event.ChangeEvent(text));
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                listener.stateChanged(new javax.swing.event.ChangeEvent(text));
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                // Attribute changes come here, so the listener may be told even though the text is
                // unchanged.
                listener.stateChanged(new javax.swing.event.ChangeEvent(text));
            }
        });
    }

    /** Tells {@code listener} of every edit of the field's text. */
    public static void bind(javax.swing.JTextField field, javax.swing.event.ChangeListener listener) {
        field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            private void changed() {
                listener.stateChanged(new javax.swing.event.ChangeEvent(field));
            }

            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent e) {
                changed();
            }
        });
    }

    /** Hands every change of the field's text to the listener. */
    public static void addChangeListener(javax.swing.text.JTextComponent field,
            java.util.function.Consumer<javax.swing.event.DocumentEvent> listener) {
        field.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            @Override
            public void insertUpdate(javax.swing.event.DocumentEvent event) {
                // All three kinds of change reach the same consumer; event.getType() tells them
                // apart.
                listener.accept(event);
            }

            @Override
            public void removeUpdate(javax.swing.event.DocumentEvent event) {
                listener.accept(event);
            }

            @Override
            public void changedUpdate(javax.swing.event.DocumentEvent event) {
                listener.accept(event);
            }
        });
    }
}
