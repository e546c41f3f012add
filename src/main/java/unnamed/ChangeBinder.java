package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/** Binds Swing components of a form together. */
public final class ChangeBinder {

    /**
     * Only static helpers, so there are no instances.
     */
    private ChangeBinder() {
    }

    /** A model of a length edited through a slider that starts at {@code value}; the listener, if any, hears its changes. */
    public static MeasureModel createModel(PositionFormat format, LengthUnit unit, float value, String label,
            javax.swing.event.ChangeListener listener) {
        return createModel(format, unit, null, value, label, listener);
    }

    /** A model of an angle edited through a slider that starts at {@code value}. */
    public static MeasureModel createModel(PositionFormat format, AngleUnit unit, float value, String label,
            javax.swing.event.ChangeListener listener) {
        return createModel(format, null, unit, value, label, listener);
    }

    private static MeasureModel createModel(PositionFormat format, LengthUnit lengthUnit, AngleUnit angleUnit,
            float value, String label, javax.swing.event.ChangeListener listener) {
        // A slider's upper end is π for angles and 10 for lengths.
        Slider slider = new Slider(label, value, angleUnit != null ? (float) Math.PI : 10.0f);
        if (listener != null) {
            slider.addChangeListener(listener);
        }
        // Exactly one of the two units is non-null, which tells the model whether it measures a
        // length or an angle.
        return new MeasureModel(format, lengthUnit, angleUnit, slider);
    }

    /** Lays out and redraws every window of the program. */
    public static void refresh() {
        // AWT lists every window the program created, hidden ones included.
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            window.revalidate();
            window.repaint();
        }
    }

    /** Marks a component by level: 0 plain, 1 notice, 2 warning, 3 error (its text colour). */
    public static void highlight(JComponent component, int level) {
        // Level 0 uses the look-and-feel's label colour rather than a fixed one.
        java.awt.Color[] colors = {javax.swing.UIManager.getColor("Label.foreground"), java.awt.Color.BLUE,
                new java.awt.Color(0xC0, 0x70, 0x00), java.awt.Color.RED};
        // Out-of-range levels are clamped, so -1 gives plain and 7 gives error.
        component.setForeground(colors[Math.max(0, Math.min(colors.length - 1, level))]);
    }

    /** Enables or disables the component and every component inside it. */
    public static void setTreeEnabled(Component root, boolean enabled) {
        // The root changes along with its descendants.
        root.setEnabled(enabled);
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                setTreeEnabled(child, enabled);
            }
        }
    }

    /** Gives the context menu to the component and to every component inside it. */
    public static void bind(Component root, JPopupMenu menu) {
        // Only JComponents can hold a popup menu. Plain AWT containers are still walked for their
        // children.
        if (root instanceof JComponent) {
            ((JComponent) root).setComponentPopupMenu(menu);
        }
        if (root instanceof Container) {
            for (Component child : ((Container) root).getComponents()) {
                bind(child, menu);
            }
        }
    }

    /** Makes the label open the folder it names when it is clicked. */
    public static void bind(Component owner, javax.swing.JLabel label, java.nio.file.Path path) {
        // Without a path, the label gets no cursor and no click action.
        if (path == null) {
            return;
        }
        label.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
        label.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                try {
                    java.awt.Desktop.getDesktop().open(path.toFile());
                } catch (java.io.IOException | UnsupportedOperationException ex) {
                    Log.logger.error(Log.stackTrace(ex));
                    javax.swing.JOptionPane.showMessageDialog(owner, ex.getMessage());
                }
            }
        });
    }
}
