package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdesktop.swingx.treetable.TreeTableNode;

public class PageTreeTable extends Guard 
implements NodeListener, SelectionClearable, ActionListener, ActionMarker {

	public PageTreeTable(final PageModel model, final ExpansionController controller, 
                final ApplyRequest treeExpanded, boolean change, int hoverTimeout,
                final ApplyRequest treeRowClick, final ApplyRequest treeRowDblClick,
                final List<ApplyRequest> treeRowPopUp, final ApplyRequest mouseOut) {
		super(controller, treeExpanded, change, hoverTimeout, treeRowClick, treeRowDblClick,
		        treeRowPopUp, mouseOut);
		this.model = null;
		updating = false;
		headerColumn = -1;
		final String[] headers = controller.getHeaderNames();
		if (headers != null) {
			for (int i = 0; i < headers.length; i++ ) {
				if (headers[i].equals(strings[3])) {
					headerColumn = i;
				}
			}
		}
		this.model = model;
		final int headerColumnIndex = getHeaderColumn();
		if (headerColumnIndex != -1)
		{
		    final CellRenderer renderer = new CellRenderer(this);
		    try {
		        getColumnModel().getColumn(headerColumnIndex).setCellRenderer(renderer);
		    } catch (Exception ex) {
		        Log.logger.debug(Log.formatError(ex));
		    }
		}

	}

	/** The form the scan window builds it with: its requests as counted maps. */
	public PageTreeTable(final PageModel model, final ExpansionController controller, final CountedMap treeExpanded,
			boolean change, int hoverTimeout, final CountedMap treeRowClick, final CountedMap treeRowDblClick,
			final List<ApplyRequest> treeRowPopUp, final CountedMap mouseOut) {
		this(model, controller, request(treeExpanded), change, hoverTimeout, request(treeRowClick),
				request(treeRowDblClick), treeRowPopUp, request(mouseOut));
	}

	private static ApplyRequest request(CountedMap map) {
		if (map == null) {
			return null;
		}
		ApplyRequest request = new ApplyRequest();
		map.forEach((key, value) -> request.put(String.valueOf(key), value));
		return request;
	}

	@Override
	public void setUpdating(boolean updating) {
		this.updating = updating;
	}
	
	@Override
	public boolean isUpdating() {
		return updating;
	}
	
	@Override
	public void onNodeAdded(final NodeEvent e) {
		if (isUpdating()) return;
		rebuild(model.getSource(), true, true);
		final TreeSelectionModel model = getTreeSelectionModel();	
		model.removeSelectionPaths(model.getSelectionPaths());
	}

	@Override
	public void onNodeUpdated(final NodeEvent e) {
		if (isUpdating()) return;
		repaint();
	}

	@Override
	public void onNodeSelected(final NodeEvent e) {
		if (isUpdating()) return;
		final ClassKind key = (ClassKind)e.getData().getValue(strings[4]);
		if (key == null) return;
		rebuild(model.getSource(), true, true);
		final ExpansionController ctrl = getController();
		final TreeSelectionModel model = getTreeSelectionModel();
		model.removeSelectionPaths(model.getSelectionPaths());
		final ResultNode node = ctrl.findNode(key, null);
		if (node != null) {
			final TreeTableNode[] path = ctrl.getPathToRoot(node);
			model.addSelectionPath(new TreePath(path));
		}
	}

	@Override
	public void onNodeRemoved(final NodeEvent e) {
		if (isUpdating()) return;
            final ClassKind node = 
                (ClassKind) e.getData().getValue(strings[0]);
            if (node != null) {
                    rebuild(model.getSource(), true, true);
                    final TreeSelectionModel model = getTreeSelectionModel();	
                    model.removeSelectionPaths(model.getSelectionPaths());
            }
	}

	@Override
	public void onNodeChanged(final NodeEvent e) {
	    if (isUpdating()) return;
	    repaint();
	}

	@Override
	public void valueChanged(final TreeSelectionEvent e) {
		leadPath = e.getNewLeadSelectionPath();
		if (leadPath == null) { 
			leadNode = null;
			return;
		}
		leadNode = (ResultNode)leadPath.getLastPathComponent();
		final Described c = leadNode.getItem().getDescribed();
		if (c == null) {
			return;
		}
		if (c instanceof KindDescribed) {
			final KindDescribed tag = (KindDescribed)c;
			final ClassKind kind = tag.getKind();
			setUpdating(true);
			AppContext2.getInstance().openTarget(kind);
			setUpdating(false);
		} else {
			setUpdating(true);
			AppContext2.getInstance().refreshView();
			setUpdating(false);
		}
	}
	
	@Override
	public void keyPressed(final KeyEvent e) {
	}

	@Override
	public void keyReleased(final KeyEvent e) {
	}

	@Override
	public void keyTyped(final KeyEvent e) {
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
	}

	@Override
	protected void refresh() {
	    if(AppContext2.getInstance() != null) {
                AppContext2.getInstance().refreshView();
            }
	}
    @Override
    public void mousePressed(final MouseEvent e) {
        final ResultNode prevLead = leadNode;
        super.mousePressed(e);
        if (SwingUtilities.isLeftMouseButton(e)) {
            if (prevLead == leadNode) {
                final int col = getSelectedColumn();
                if (col > -1
                        && col < (getColumnCount() - 1)) {
                    final TableColumn tableColumn = getColumnModel().getColumn(
                                                           col);
                    if (((String) tableColumn.getHeaderValue())
                            .equals(LocalizedMessage.format(strings[1]))) {
                        final ItemMenuProvider provider = (ItemMenuProvider) ((Item2) leadNode
                                .getUserObject()).getDescribed();
                        ClassKind t = provider != null ? provider
                                .getTarget() : null;
                        if (t != null) {
                            t.setLastAccess(new Date(), false);
                            t.setPinned(false);
                            repaint();
                        }
                    }
                }
            }
        }
    }
	@Override
	public void handleEvent(final ChangeEvent2 e) {
        final ViewEventType eventType = e.getType();
        switch (eventType) {
            case SELECTION_CHANGED:
                ScrollableView.dispatchEvent(e, this, null, null);
                break;
            default:
                break;
        }
		
	}

    @Override
    protected Runnable createTask() {
        return new Runnable() {
            @Override
            public void run() {
            }
        };
    }
    
	public int getHeaderColumn() {
		return headerColumn;
	}
	

	private PageModel model = null;
	private boolean updating = false;
	private int headerColumn = -1;
	
	private static final String[] strings;
	private final static String tag;

	// Decodes the string table stored in the class.
	static {
		final String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int position = -1;
		int key = 73;
		boolean lastPart = false;
		while (true) {
			position++;
			final char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
					case 0:
						mask = 100;
						break;
					case 1:
						mask = 29;
						break;
					case 2:
						mask = 73;
						break;
					case 3:
						mask = 87;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 98;
						break;
					default:
						mask = 6;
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
			chunkLength = '\u000f';
			position = -1;
			key = 62;
			lastPart = true;
		}
		strings = decoded;
		tag = strings[2];
	}
}
