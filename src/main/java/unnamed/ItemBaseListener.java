/*
 * Base item listener that only stores a target, name and component for subclasses. Its
 * itemStateChanged does nothing, so subclasses such as DividerToggleListener override it.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class ItemBaseListener implements ItemListener {

	protected Object target = null;
	protected String name;
	protected Component component;

	public ItemBaseListener(final Object target, final String name, final Component component) {
		this.target = target;
		this.name = name;
		this.component = component;
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
	}
}
