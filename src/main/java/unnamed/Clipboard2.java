package unnamed;

/**
 * The program's own text clipboard: the text last copied inside the program (empty at the start). An instance
 * is a colour swatch (the capture dialog's colour buttons) that picks its colour in a colour chooser when
 * clicked, then tells its action listeners.
 */
public class Clipboard2 extends javax.swing.JPanel {
    private static final long serialVersionUID = 1L;

    /**
     * Volatile, so text set on one thread is seen by any thread reading getText.
     */
    private static volatile String text = "";

    private java.awt.Color color = java.awt.Color.BLACK;
    private final java.util.List<java.awt.event.ActionListener> actionListeners = new java.util.ArrayList<>();

    /** A colour swatch. */
    public Clipboard2() {
        setPreferredSize(new java.awt.Dimension(24, 24));
        setBorder(javax.swing.BorderFactory.createRaisedBevelBorder());
        addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent e) {
                // A disabled swatch ignores clicks, so its colour stays as set.
                if (isEnabled()) {
                    choose();
                }
            }
        });
    }

    public java.awt.Color getColor() {
        return color;
    }

    public void setColor(java.awt.Color color) {
        this.color = color;
        repaint();
    }

    public void addActionListener(java.awt.event.ActionListener listener) {
        actionListeners.add(listener);
    }

    /** Lets the user pick the colour; a picked colour is set and the action listeners are told. */
    private void choose() {
        java.awt.Color chosen = javax.swing.JColorChooser.showDialog(this, getToolTipText(), color);
        // Null means the chooser was cancelled, and then colour and listeners are left alone.
        if (chosen != null) {
            setColor(chosen);
            // The event carries no command; the swatch itself is the source.
            java.awt.event.ActionEvent event = new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, null);
            for (java.awt.event.ActionListener l : actionListeners) {
                l.actionPerformed(event);
            }
        }
    }

    @Override
    protected void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        // setColor accepts null, and then only the panel background is painted.
        if (color != null) {
            g.setColor(color);
            // A 4-pixel margin keeps the bevel border visible: at 24 x 24 the fill is 16 x 16.
            g.fillRect(4, 4, getWidth() - 8, getHeight() - 8);
        }
    }

    public static String getText() {
        return text;
    }

    public static void setText(String value) {
        text = value;
    }
}
