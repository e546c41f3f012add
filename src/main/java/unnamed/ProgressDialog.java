package unnamed;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

/** A progress display: a progress bar that a window shows while work runs. */
public class ProgressDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    /**
     * The range is 0 to 100, so shares from 0 to 1 are scaled by 100 before they are set.
     */
    private final JProgressBar bar = new JProgressBar(0, 100);

    /** Set by EnableFlagAction (the dialog's button) to ask the running work to stop. */
    public volatile boolean flagEnabled;

    public ProgressDialog() {
        // This form adds only the bar; the message label is never placed, so setMessage changes
        // nothing on screen.
        super();
        getContentPane().add(bar);
    }

    /** The line under the bar that tells what the work does now; shown by the dialogs made with a message. */
    private final javax.swing.JLabel messageLabel = new javax.swing.JLabel();

    /**
     * A dialog over a window for a job: its title, whether the bar and the message line show, and the first
     * message.
     */
    public ProgressDialog(java.awt.Window owner, java.awt.Dialog.ModalityType modality, String title, boolean showBar,
            boolean showMessage, String message) {
        super(owner, title, modality);
        getContentPane().add(bar);
        bar.setVisible(showBar);
        messageLabel.setText(message);
        messageLabel.setVisible(showMessage);
        // The label goes north, above the bar, which add placed in the centre of the content
        // pane's border layout.
        getContentPane().add(messageLabel, java.awt.BorderLayout.NORTH);
        // Packed before placing, so the centring uses the final size; a null owner centres it on
        // the screen.
        pack();
        setLocationRelativeTo(owner);
    }

    public javax.swing.JLabel getMessageLabel() {
        return messageLabel;
    }

    /** Shows a message above the bar. */
    public void setMessage(String message) {
        messageLabel.setText(message);
    }

    /** Sets the part done, 0 to 1. */
    public void setProgress(float done) {
        // 0.374 gives 37; values outside 0 to 1 are clamped by the bar's model to 0 or 100.
        bar.setValue(Math.round(done * 100));
    }

    public JProgressBar getBar() {
        return bar;
    }

    /** The dialog's button, made when an action is first set. */
    private javax.swing.JButton button;

    /** Sets the action of the dialog's button (a job's stop action). */
    public void setAction(javax.swing.Action action) {
        // The button is made and added once; later calls only swap its action.
        if (button == null) {
            button = new javax.swing.JButton();
            getContentPane().add(button, java.awt.BorderLayout.SOUTH);
        }
        button.setAction(action);
    }

    /**
     * Opens or closes the dialog for a job: with or without its bar and its button, a message and the percent done.
     */
    public void showProgress(boolean open, boolean showBar, boolean showButton, String message, int percent) {
        // Everything runs on the event thread, so worker threads can call this.
        java.awt.EventQueue.invokeLater(() -> {
            // Opening for a new job clears a stop request left by the last one.
            flagEnabled = false;
            // The message becomes the window title; the label under the bar is left as it was.
            setTitle(message);
            bar.setVisible(showBar);
            bar.setValue(percent);
            // Until setAction has been called there is no button, and showButton has no effect.
            if (button != null) {
                button.setVisible(showButton);
            }
            pack();
            setVisible(open);
        });
    }

    /** Opens or closes the dialog. */
    public void setOpen(boolean open) {
        java.awt.EventQueue.invokeLater(() -> setVisible(open));
    }

    /** Whether the bar only shows that work runs, not how far it is. */
    public void setIndeterminate(boolean indeterminate) {
        bar.setIndeterminate(indeterminate);
    }

    /** Shows a dialog (if any) with a title and the part done, 0 to 1. */
    public static void show(ProgressDialog dialog, String title, double done) {
        if (dialog != null) {
            // Unlike showProgress, this runs on the caller's thread, so the caller must be on the
            // event thread.
            dialog.flagEnabled = false;
            dialog.setTitle(title);
            // 0.375 gives 37.5, which rounds to 38.
            dialog.bar.setValue((int) Math.round(done * 100));
            dialog.pack();
            dialog.setVisible(true);
        }
    }

    public static void close(ProgressDialog dialog) {
        if (dialog != null) {
            dialog.setVisible(false);
        }
    }

    /** Whether the user asked the dialog's work to stop. */
    public static boolean isCancelled(ProgressDialog dialog) {
        // Without a dialog there is no way to ask for a stop, so the answer is false.
        return dialog != null && dialog.flagEnabled;
    }

    /** A progress dialog over the view's frame. */
    public ProgressDialog(ComponentBuilder view) {
        // A null view gives a dialog with no owner; bar and message line both show, empty at
        // first.
        this(view == null ? null : view.frame, java.awt.Dialog.ModalityType.MODELESS, "", true, true, "");
    }

    /** The dialog's heading (its title). */
    public void setHeading(String heading) {
        setTitle(heading);
    }

    /** The line that tells what the work does now. */
    public void setStatus(String status) {
        messageLabel.setText(status);
    }

    /** Shows the dialog without blocking. */
    public void display() {
        pack();
        setVisible(true);
    }
}
