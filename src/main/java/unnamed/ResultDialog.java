/*
 * Builds a modal dialog for a job's result. The owner window is worked out from the given
 * component. The dialog holds a heading label, a message label, a scrolled read-only log area and
 * an OK button that disposes it. The heading starts empty and is filled in later through
 * setTitleText.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A modal dialog that shows the result of a job: a heading, a message and the job's log text. */
public class ResultDialog extends JDialog {

    private final JLabel titleLabel = new JLabel();

    public ResultDialog(String title, String message, String text, Component owner) {
        // The owner is the component's window ancestor, or the component itself when it is a
        // Window. With no component, or neither of those, the dialog has no owner.
        super(owner == null ? null : SwingUtilities.getWindowAncestor(owner) != null
                ? SwingUtilities.getWindowAncestor(owner) : owner instanceof Window ? (Window) owner : null,
                title, ModalityType.APPLICATION_MODAL);
        // A null log text shows as an empty area.
        JTextArea area = new JTextArea(text == null ? "" : text);
        area.setEditable(false);
        JPanel top = new JPanel(new BorderLayout(4, 4));
        top.add(titleLabel, BorderLayout.NORTH);
        top.add(new JLabel(message), BorderLayout.CENTER);
        JButton close = new JButton("OK");
        close.addActionListener(e -> dispose());
        JPanel bottom = new JPanel();
        bottom.add(close);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(top, BorderLayout.NORTH);
        JScrollPane scroll = new JScrollPane(area);
        scroll.setPreferredSize(new Dimension(600, 400));
        content.add(scroll, BorderLayout.CENTER);
        content.add(bottom, BorderLayout.SOUTH);
        setContentPane(content);
        // pack runs before setLocationRelativeTo so the dialog is placed using its final size.
        pack();
        setLocationRelativeTo(owner);
    }

    public void setTitleText(String text) {
        titleLabel.setText(text);
    }
}
