/*
 * Resets the transform center to the active kind's center anchor. The panel's origin gets a
 * Point32 copy and the transform adopts it. Any listener is then updated with the target and then
 * the origin, and tracking restarts.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.jogamp.vecmath.Tuple3f;

import geometry.Point32;

class ResetCenterAction extends AbstractAction {
	
	final TransformHandlePanel owner;

	ResetCenterAction(TransformHandlePanel owner, String text) {
		super(text);
		this.owner=owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		final ClassKind u = AppContext2.getActiveKind();
		owner.origin = new Point32((Tuple3f)u.getPoint(Anchor.CENTER));
		u.getTransform().setCenter(owner.origin, false);
		if (owner.listener != null) {
			owner.listener.update(owner.target);
			owner.listener.update(owner.origin);
		}
		owner.startTracking();
	}
}
