/*
 * Swing action that flips the window's include-selection flag on each event, then refreshes the
 * window's selection.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FlagToggleAction
    extends AbstractAction {
  final MainWindow2 model;

  FlagToggleAction(MainWindow2 window, String name) {
    super(name);
    model = window;
  }

  @Override
  public void actionPerformed(ActionEvent event) {
    model.setIncludeSelection(!model.isIncludeSelection());
    // Runs after the flip, so the refresh sees the new flag value.
    model.refreshSelection(false);
  }
}
