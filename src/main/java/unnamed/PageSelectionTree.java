package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.TreeTableNode;

public class PageSelectionTree extends Guard 
implements Updatable, SelectionClearable, ActionListener, ActionMarker {
	
	public PageSelectionTree(final Host model, final ExpansionController controller,
            final ApplyRequest treeExpanded, boolean change, int hoverTimeout,
            final ApplyRequest treeRowClick, final ApplyRequest treeRowDblClick,
            final List<ApplyRequest> treeRowPopUp, final ApplyRequest mouseOut) {
		super(controller, treeExpanded, change, hoverTimeout, treeRowClick, treeRowDblClick,
		        treeRowPopUp, mouseOut);
		this.model = model;
		this.model.register(this);
	}

	@Override
	public void setUpdating(boolean updating) {
	    this.updating = updating;
	}
	
	@Override
	public boolean isUpdating() {
	    return updating;
	}
	
	protected void selectNode(final Described node) {
		if (isUpdating()) return;
		rebuild(model.getRootSource(), true, true, null);
		showSelection(node);
	}
	
	protected void showSelection(final Described c) {
	    final ExpansionController ctrl = getController();
	    final TreeSelectionModel model = getTreeSelectionModel();
	    model.removeSelectionPaths(model.getSelectionPaths());
	    final ResultNode node = ctrl.findNode(c, null);
	    if (node != null) {
		final TreeTableNode[] path = ctrl.getPathToRoot(node);
		model.addSelectionPath(new TreePath(path));
	    }
	}
	
	@Override
	public void valueChanged(final TreeSelectionEvent e) {
		this.leadPath = e.getNewLeadSelectionPath();
		if (leadPath == null) { 
			leadNode = null;
			return;
		}
		leadNode = (ResultNode)leadPath.getLastPathComponent();
		final Described c = leadNode.getItem().getDescribed();
		if (c == null) return;
		if (c instanceof ActionListProvider) {
			final ActionListProvider p = (ActionListProvider)c;
			final PropertyHolder tag = p.getSession();
			setUpdating(true);
			if (tag.getTarget() != null) {
				AppContext2.getInstance().openTarget(tag.getTarget());
			}
			setUpdating(false);
			return;
		}
		setUpdating(true);
		AppContext2.getInstance().refreshView();
		setUpdating(false);
	}
	
	@Override
	public void actionPerformed(final ActionEvent e) {
		Log.logger.debug(strings[0]);
	}

	@Override
	protected void refresh() {
	    if(AppContext2.getInstance() != null) {
                AppContext2.getInstance().refreshView();
            }
	}

	@Override
	public void handleEvent(final ChangeEvent2 e) {
		final ViewEventType eventType = e.getType();
        if (eventType == ViewEventType.SELECTION_CHANGED) {
                final Collection<ClassKind> toDeselectItems = e.getSelectedItems();
                final Collection<Document3> toSelectItems = e.getPreviousItems();
                final List<ActionListProvider> providers = new ArrayList<ActionListProvider>();
                if (!Checks.isEmpty(toSelectItems))
                    for (final Document3 toSelectItem : toSelectItems) {
                        final ActionListProvider provider = model.findProvider(toSelectItem);
                        if (provider != null) {
                            providers.add(provider);
                        }
                    }
                if (!Checks.isEmpty(toDeselectItems))
                    for (final ClassKind toDeselectItem : toDeselectItems) {
                        final ActionListProvider provider = model.findProvider(toDeselectItem);
                        if (provider != null) {
                            providers.add(provider);
                        }
                    }
                applyProviders(providers, null);
        }
	}

	@Override
	protected Runnable createTask() {
		return new Runnable() {
			@Override
			public void run() {
				Log.logger.debug(strings[1]);
			}
		};
	}

	public String getTitle() {
		return LocalizedMessage.format(strings[3]);
	}

	public String getDescription() {
		return LocalizedMessage.format(strings[4]);
	}

	@Override
	public void clearSelection(final ClearEvent e) {
		selectNode((Described)null);
	}


	private Host model = null;
	private boolean updating = false;
	
	private static final String[] strings;
	private final static String tag;

	// Decodes the string table stored in the class.
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u001f';
		int position = -1;
		int key = 37;
		boolean lastPart = false;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 9;
						break;
					case 1:
						mask = 41;
						break;
					case 2:
						mask = 23;
						break;
					case 3:
						mask = 34;
						break;
					case 4:
						mask = 119;
						break;
					case 5:
						mask = 74;
						break;
					default:
						mask = 100;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\u001c';
			position = -1;
			key = 1;
			lastPart = true;
		}
		strings = decoded;
		tag = strings[2];
	}
}
