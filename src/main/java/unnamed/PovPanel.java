/*
 * Shows panorama images for one locator document at a time and keeps a back/forward navigation
 * history of the entries it displayed. display() resolves the requested document and viewer state,
 * skips a request that repeats the current history entry, creates a PovRenderer and starts loading
 * it; onEntryDisplayed later moves the locator handle, pushes the history entry, updates markers,
 * context and listeners, and sets the panel loaded again. A static list of all panels and a static
 * active panel let other code find the panel that new actions are aimed at. The panel also builds
 * view-cone and camera-marker overlays for a map window, saves and restores its state as XML, and
 * turns dropped layers or image files into display or import requests.
 */
package unnamed;

import annotations.Api;
import annotations.NonNull;
import annotations.Nullable;

import geometry.BasePoint;
import geometry.BaseVector;
import geometry.Color4;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point3;
import geometry.Point32;
import geometry.Position;
import geometry.Vector3;
import geometry.Vector32;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import core.AppContext2;

import org.apache.commons.io.FilenameUtils;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;
import org.jogamp.java3d.utils.geometry.Stripifier;
import org.jogamp.java3d.utils.geometry.Triangulator;
import org.jogamp.vecmath.Tuple3d;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

import ref.Handle;

/**
 * Panel that displays panorama images and keeps a navigation history of the
 * displayed locators.
 */
public class PovPanel extends CaptureSource implements ActionListener, MenuItemFactory {

	/**
	 * Assigned in the static block from the decoded string table, so these are not compile-time
	 * constants and only have values once class initialisation has run.
	 */
	public static final String EXPORTED_NAME;
	public static final String EXPORTED_KEY;
	/** View cone mode that draws an upper and a lower arc. */
	public static final String CONE_MODE_TWIN_ARC;

	/**
	 * Decoded table that every log text, property key, XML name and command argument key in the
	 * class is read from by index; changing the order or count of decoded entries changes which
	 * key each index refers to.
	 */
	private static final String[] strings;

	static {
		// The table holds 76 slots; the second decode call starts at the index the first call
		// returns, so both calls together must fill no more than 76 entries.
		final String[] decoded = new String[76];
		// The char argument is the length of the first segment, used by its numeric value; each
		// later segment length is read from the packed text itself.
		final int count = decodeInto( "", '\t', 56, decoded, 0);
		decodeInto( "", '#', 97, decoded, count);
		strings = decoded;
		CONE_MODE_TWIN_ARC = strings[75];
		EXPORTED_NAME = strings[48];
		EXPORTED_KEY = strings[32];
	}

	/**
	 * Decodes a packed sequence of length-prefixed, XOR-masked strings into the
	 * target array.
	 * 
	 * @return the next free index in the target array
	 */
	private static int decodeInto( final String packed, final char firstLength, final int key
									, final String[] target, int index) {
		// Each character is XORed with the call's key and with this seven-value mask chosen by its
		// position in the segment (j % 7), so the mask starts over at j = 0 for every segment.
		final int[] mask = { 27, 59, 7, 18, 68, 60, 31 };
		// Packed layout: the first segment has no length prefix because its length comes from
		// firstLength; every later segment is one length character followed by that many masked
		// characters.
		int length = firstLength;
		int pos = 0;
		for ( ;;) {
			// Worked case: with firstLength 3 the first segment is characters 0..2, pos becomes 3,
			// the length of the next segment is the char at index 3, and that segment starts at
			// index 4.
			final char[] chars = packed.substring( pos, pos + length).toCharArray();
			int j = 0;
			do {
				// XOR with the same key and mask value is its own inverse, so applying the same
				// step to the decoded text would restore the packed characters.
				chars[j] ^= key ^ mask[j % 7];
				j++;
			} while ( j < chars.length);
			// Interning makes every decoded entry share the single JVM instance of an equal
			// string, so later equals() checks on these keys also match by reference.
			target[index++] = new String( chars).intern();
			pos += length;
			// Decoding stops once the read position reaches the end of the packed text; the
			// returned index is the next free slot, which the caller passes on to the next decode
			// call.
			if ( pos >= packed.length())
				return index;
			length = packed.charAt( pos);
			pos++;
		}
	} // private static int decodeInto

	/**
	 * Handle that onEntryDisplayed registers on the displayed locator and that is removed again
	 * when the locator changes, is cleared or is reloaded; usesLocator tests documents for it.
	 */
	Handle<Document2> locatorRef = Handle.of( this);
	
	/**
	 * Checks whether the given locator is referenced by this panel.
	 * 
	 * @param md1
	 * @return
	 */
	public boolean usesLocator( Document2 md1) {
		// True only while the document's handle set contains this panel's handle, which means this
		// panel is displaying it.
		return md1.hasHandle( locatorRef);
	} // public boolean usesLocator

	private static final int MaxHistorySize = 1000;
	private static final int MaxHistoryPreview = 200;

	/** Object serial uid. */
	private static final long serialVersionUID = 1L;

	/**
	 * Creates a panorama panel for the given locator.
	 */
	public PovPanel( final Document2 locator, final EventBus window, final boolean editable, final boolean embedded) {
		// The superclass is constructed first so getCanvas() and the window-level state are
		// available to every later step in this constructor.
		super( window, embedded, true, ViewType.POV);
		// The image view is the small mode icon drawn over the canvas; componentResized keeps it
		// pinned to the top-right corner and setMapMode swaps its image.
		this.imageView = new ImageView( null);
		this.add( this.imageView);
		this.getCanvas().setAutoRotate( false);
		this.displayMode = DisplayMode.DEFAULT;
		if ( null != window) {
			final ApplyRequest properties = window.getProperties();
			if ( null != properties) {
				// Display mode, field of view and status are read from the window properties only
				// when both the window and its property set exist; otherwise the field defaults
				// stay in place.
				this.displayMode = this.parseDisplayMode( (String) properties.get( strings[14]));
				this.fieldOfView = properties.getDouble( strings[27], this.fieldOfView);
				if ( properties.contains( strings[54])) {
					final double value = (Double) properties.get( strings[54]);
					// Exactly 0.0 selects BASIC and any other value selects EXTENDED, so 0.5 or
					// 1.0 both give EXTENDED; the cast expects the property to be stored as a
					// Double.
					this.currentStatus = 0.0 == value ? ViewState.BASIC : ViewState.EXTENDED;
				}
			}
		}
		this.getCanvas().setPanEnabled( true);
		this.setCompassVisible( false);
		this.getCanvas().setZoomEnabled( true);
		this.setScaleVisible( true);
		this.setToolbarVisible( true);
		this.setStatusVisible( true);
		this.enableAction( PanelAction.CHANGE_CAMERA_FIELD_OF_VIEW);
		this.getCanvas().setRollEnabled( false);
		this.getCanvas().setLookAround( true);
		this.getCanvas().setProjection( Projection.SPHERICAL);
		// The layout is switched to BorderLayout after the image view was added, and the canvas is
		// then added under a constraint name taken from the string table.
		this.setLayout( new BorderLayout());
		this.add( strings[68], this.getCanvas());
		// The selection renderer is built from the constructor's locator with the current status
		// and the title, which is still empty here, and the canvas takes both its selection and
		// transform from it.
		this.renderer = new Selection2( locator, this.currentStatus, this.title, editable);
		this.getCanvas().setSelection( this.renderer);
		this.getCanvas().setTransform( this.renderer.getTransform()
										, null != locator ? locator.getContext() : null, false);
		this.setSelection( (Selection) null);
		// The canvas is moved to the locator's position, copied into a new point, only when
		// getLocator() returns a document.
		if ( null != this.getLocator()) {
			final Point3 position = new Point3( this.getLocator().getPosition());
			this.getCanvas().setPosition( position, this.getLocator().getContext());
		}
		// A failure to load the icon or to attach the overlay mouse handler is logged and
		// construction carries on without them.
		try {
			this.imageView.setImage( ResourceLocator.find( strings[50]));
			this.imageView.addMouseListener( new OverlayMouseHandler( this, this, window));
		} catch ( final Exception e) {
			Log.logger.error( strings[74]);
			Log.logger.error( Log.format( e));
		}
		// SCANUHD mode is offered when either the scan or the UHD flag is set; each single mode
		// follows its own flag.
		this.setModeAvailable( ScanMode.SCAN, EventBus.scanAvailable, false);
		this.setModeAvailable( ScanMode.UHD, EventBus.uhdAvailable, false);
		this.setModeAvailable( ScanMode.SCANUHD, EventBus.scanAvailable || EventBus.uhdAvailable, false);
		this.getCanvas().setShowGrid( false);
		this.getCanvas().initialize();
		// Markers are set up only when the panel has a marker panel, the canvas selection has a
		// document, a window was given and that document has a layer.
		if ( null != this.getMarkers()) {
			final Document2 current = this.getCanvas().getSelection().getDocument();
			if ( null != current && null != window) {
				final Layer layer = current.getLayer();
				if ( null != layer) {
					this.getMarkers().setBounds( CaptureSource.markerLocation.x, CaptureSource.markerLocation.y, 200, 200);
					this.getMarkers().setDataset( layer.getDataset());
					this.getMarkers().setLocation( current.getPosition(), current.getContext(), 3.0f, 5.0f);
					this.getMarkers().loadDataset( layer.getDataset());
				}
			}
			// The marker panel is visible only when the panel is at least 500 pixels in both
			// directions; for example 600 by 400 hides it.
			if ( this.getWidth() >= 500 && this.getHeight() >= 500)
				this.getMarkers().setVisible( true);
			else
				this.getMarkers().setVisible( false);
		}
		// Registers the panel in the static list that findActive and getAllInstances read.
		PovPanel.instances.add( this);
		// Renderer changes from the canvas are routed to onRendererChanged, which updates the
		// colour state.
		this.getCanvas().addRendererListener( (RendererListener) this::onRendererChanged);
		this.setMotionMode( MotionMode.STATIONNARY);
		// finishInit runs last, after every canvas setting, the selection renderer and the marker
		// panel have been set up.
		this.finishInit();
	} // public PovPanel

	/**
	 * Returns the panorama panel that (probably) has the focus. If this
	 * method returns null, no panel is active.
	 * 
	 * @return
	 */
	public static PovPanel findActive() {
		// Returns, in order of preference: the panel marked active, the first open panel in
		// creation order, the first panel created, or null when no panel exists.
		if( PovPanel.activeInstance != null) 
			return PovPanel.activeInstance;
		for ( final PovPanel panel : PovPanel.instances)
			if ( panel.isOpen())
				return panel;
		if ( PovPanel.instances.size() > 0)
			return PovPanel.instances.get( 0);
		return null;
	} // public static PovPanel findActive


	public List<HistoryEntry> getHistory() {
		return history;
	} // public List<HistoryEntry> getHistory
	
	/**
	 * 
	 * @return The current position in the history stack, using zero-based indexing.
	 */
	public int getHistoryIndex() { return historyIndex; } // public int getHistoryIndex

	/**
	 * Appends a new entry after the given history position, dropping all
	 * entries beyond that position.
	 * 
	 * @param nextIndex
	 * @param oldEntry
	 * @param newEntry
	 */
	public void pushHistory(final int nextIndex, final HistoryEntry oldEntry, final HistoryEntry newEntry) {
		// Only acts when the caller's index still equals the current history index, so a stale
		// caller changes nothing, and an entry equal to the previous one is not added twice.
		if ( historyIndex != nextIndex || newEntry.sameAs( oldEntry))
			return;
		// Truncates the forward part: with five entries and nextIndex 2, entries 4 and 3 are
		// removed and three remain; the new entry is then appended at index 3, which becomes the
		// current index.
		while ( history.size() > nextIndex + 1 && history.size() > 0)
			history.remove( history.size() - 1);
		historyIndex = history.size();
		history.add( newEntry);
	} // public void pushHistory


	/**
	 * Completion callback for a displayed entry: it moves this panel's handle to the new locator,
	 * applies the stored view, attaches the renderer, records history and then notifies listeners
	 * and the event bus.
	 */
	@Override
	public void onEntryDisplayed(	final HistoryEntry historyEntry, final ViewState status,
					final PovRenderer renderer, final Transition transition) {
		final Document2 locator = historyEntry.getDocument();
		// When a transition was passed in, it is started before any panel state changes.
		if ( null != transition) {
			new Transition( this, TransitionKind.FADE_IN, 200, true);
			transition.start();
		}
		// On a switch to a different locator the handle is removed from the old locator and from
		// its companion document, if it has one.
		if ( null != this.locator && this.locator != locator) {
			this.locator.removeHandle( locatorRef);
			final Document2 parent = this.locator.getCompanion();
			if ( null != parent)
				parent.removeHandle( locatorRef);
		}
		if ( null != locator) {
			locator.addHandle( locatorRef);
			// Position and field of view are taken from the history entry so that revisiting an
			// entry restores the same view.
			applyView( locator, historyEntry.getPosition(), historyEntry.getFieldOfView());
			getCanvas().getRendererHost().attach( renderer);
			linkLayer( locator.getLayer());
			final HistoryEntry lastEntry = getCurrentHistoryEntry();
			// The entry at the current index serves as the previous entry, so displaying the same
			// view again does not add a duplicate.
			pushHistory( historyIndex, lastEntry, historyEntry);
		} // then (locator != null)
		// The previous locator is kept so that onLocatorSwitched and the event bus can be told
		// both the old and the new document.
		final Document2 old = this.locator;
		this.locator = locator;
		this.povRenderer = renderer;
		// The locator field is assigned before these steps on purpose: updateMarkers and
		// connectContext both read this.locator.
		this.renderer.setContent( locator, this.getTitle(), isInteractive(), status);
		this.resetRendererView();
		this.updateMarkers();
		this.connectContext();
		this.onLocatorSwitched( old, locator);
		// Marks the render state as changed so the next render pass redraws, and then reports the
		// panel as loaded, matching setLoaded(false) in display.
		getRenderFlags().changed = true;
		this.setLoaded( true);
		this.updateColorState( renderer.isColored());
		this.fireEvent( ViewEventType.EVT_TYPE_IMAGE_OK);
		// The bus callback runs only when an event bus instance exists; it receives the locator
		// change and then the after-change command.
		EventBus.ifAvailable( bus -> {
			bus.onLocatorChanged( this, old, locator);
			bus.fire( CommandType.AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW, this);
		});
		stateOrdinal.setStatic( false);
		scheduleRepaint();
		checkMemory();
	} // public void onEntryDisplayed


	/**
	 * Shows the given layer in the main window, if linking is enabled and the
	 * map source is open.
	 * 
	 * @param layer
	 * @return True if the layer was shown; false if not eligible.
	 */
	public boolean linkLayer( @Nullable final Layer layer) {
		// A layer is shown only when the panel has a window, the layer is not null, the link
		// threshold is above 0 and the window's map source is open; a threshold of 0 or less
		// always returns false.
		if ( null == windowPublic)
			return false;
		final WindowCaptureSource activeMrt = this.windowPublic.getMapSource();
		if ( null != layer && !( Settings.getInstance().getLinkThreshold() <= 0.0f)
				&& null != activeMrt && activeMrt.isOpen())
			return this.windowPublic.showLayer( layer, false, false);
		return false;
	} // public boolean linkLayer

	/**
	 * @return the history entry at the current history position, or null
	 */
	private HistoryEntry getCurrentHistoryEntry() {
		// Returns null when the index is out of range, for example 0 on an empty history or -1
		// after the last entry was removed.
		HistoryEntry backEntry = null;
		if ( this.history.size() > this.historyIndex && this.historyIndex >= 0)
			backEntry = this.history.get( this.historyIndex);
		return backEntry;
	} // private HistoryEntry getCurrentHistoryEntry

	/**
	 * Shows a notice and runs the garbage collector if the amount of free memory is too low.
	 */
	@Deprecated
	private void checkMemory() {
		if ( null == this.windowPublic)
			return;
		// Reads the JVM heap figures: maxMemory is the upper limit, totalMemory the heap reserved
		// so far and freeMemory the unused part of that reserved heap.
		final long maxMem = Runtime.getRuntime().maxMemory();
		final long totalMem = Runtime.getRuntime().totalMemory();
		final long freeMem = Runtime.getRuntime().freeMemory();
		// Acts only when the reserved heap exceeds 80% of the maximum and less than 20% of it is
		// free; for example max 1000 MB, total 900 MB and free 150 MB qualifies, since 150 is
		// under 180.
		if ( ( (double) totalMem / maxMem ) > 0.8 && freeMem < 0.2 * totalMem) {
			final JFrame mainFrame = this.windowPublic.getFrame();
			// The notice dialog is non-modal and owned by the main frame, so creating it does not
			// block the thread that runs this check.
			final JDialog warningDialog = new JDialog( mainFrame, strings[15], false);
			final String messageTemplate = strings[8];
			final String message = messageTemplate + LocalizedMessage.format( strings[2]).replaceAll( strings[45], strings[29]) + strings[22];
			final JLabel label = new JLabel( message);
			final JPanel panel = new JPanel( new FlowLayout());
			panel.add( label);
			warningDialog.add( panel);
			label.setMaximumSize( new Dimension( 400, 1000));
			panel.setMaximumSize( new Dimension( 400, 1000));
	        warningDialog.setLocationRelativeTo( this.windowPublic.getFrame());
	        // The undecorated dialog cannot be closed by the user; it stays visible only while
	        // System.gc() runs on this thread and is then hidden and disposed.
	        warningDialog.setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE);
	        warningDialog.setUndecorated( true);
	        warningDialog.pack();
	        warningDialog.setVisible( true);
	        System.gc();
	        warningDialog.setVisible( false);
	        warningDialog.dispose();
		} // then (memory allocation is very high)
	} // private void checkMemory

	/**
	 * Replaces the history entries by the matching documents of the given index.
	 * 
	 * @param ic
	 */
	public boolean remapHistory(final DocumentIndex ic) {
		// The history is copied under its lock, remapped without holding the lock, and written
		// back only if the index did not move in the meantime.
		final List<HistoryEntry> localHistory = new ArrayList<>();
		final int originalHistoryIndex;
		synchronized ( this.history) {
			localHistory.addAll( this.history);
			originalHistoryIndex = this.historyIndex;
		}
		int localHistoryIndex = originalHistoryIndex;
		
		// look up matching documents in new index:
		final List<HistoryEntry> remappedHistory = new ArrayList<>();
		if ( null != ic) {
			int removedCnt = 0;
			for ( final HistoryEntry entry : localHistory) {
				// The loop body always ends in a break, so each history entry is handled exactly
				// once; the break just ends work on an entry early.
				for ( ;;) {
					final Document2 doc = entry.getDocument();
					// Matching by name uses the parent document when there is one, otherwise the
					// entry's own document.
					Document2 coregdDoc = entry.getDocument().getParentDocument();
					if ( null == coregdDoc)
						coregdDoc = doc;
					final boolean springIsSelected = doc.isMapImage();
					final Document2 fatherCandidate = null != coregdDoc ? ic.findByName( coregdDoc.getName()) : null;
					// An id match in the new index wins; failing that the parent-name candidate is
					// used, replaced by its map image when the original entry showed a map image.
					Document2 bestMatch = ic.findById( doc.getId());
					if ( null == bestMatch && null != fatherCandidate) {
						bestMatch = fatherCandidate;
						if ( springIsSelected)
							bestMatch = bestMatch.getMapImage();
					}
					if ( null == bestMatch) {
						// An unmatched entry is dropped, and the index moves back one when the
						// entry lies at or before the original position: for [A,B,C] at index 2
						// with A unmatched, the result is [B',C'] at index 1, still pointing at
						// C'.
						if ( localHistoryIndex > 0 && removedCnt <= originalHistoryIndex)
							--localHistoryIndex;
						break;
					}
					remappedHistory.add( new HistoryEntry( this, bestMatch, entry.getFieldOfView(), entry.getStatus()));
					break;
				}	// for ( ;;)
				// Counts entries processed so far, matched or not, so it is the position of the
				// next entry in the old history.
				++removedCnt;
			}	// for
		}	// then (target index is available)
		else
			localHistoryIndex = 0;
		// Update history - if the index is still the one that was used when transfering
		// the index contents.
		synchronized ( this.history) {
			// An empty result or an index past its end leaves the history untouched and returns
			// false.
			if ( remappedHistory.isEmpty())
				return false;
			if ( historyIndex != originalHistoryIndex || localHistoryIndex >= remappedHistory.size())
				return false;	// remapping did not work, because the history was apparently in
								// a different state
			this.history.clear();
			this.history.addAll( remappedHistory);
			this.historyIndex = localHistoryIndex;
		}
		return true;
	} // public boolean remapHistory


	public boolean isUsable() {
		// A linked panel is usable only if it has depth data; an unlinked panel is always usable.
		if ( this.isLinked() && !this.hasDepthData())
			return false;
		return true;
	} // public boolean isUsable


	/**
	 * Returns the mode of the window as defined in the WindowMode enumeration.
	 * 
	 * @return name of the mode.
	 */
	@Override
	@Api
	public String getModeName() {
		return WindowMode.POV.name();
	} // public String getModeName

	@Override
	public boolean isReady() {
		// Ready only when the superclass is ready and a locator is shown that is not a map image
		// and whose viewer support returns a viewer; map images always give false.
		if ( !super.isReady())
			return false;
		if ( null != this.getLocator() && ! this.getLocator().isMapImage()) {
			final ViewerSupport currentStatus = this.getLocator().getViewerSupport();
			if ( null == currentStatus) {
				Log.logger.error( strings[3]);
				return false;
			}
			if ( null != currentStatus.getViewer( true))
				return true;
			return false;
		} // then (panorama panel with definitive locator)
		return false;
	} // public boolean isReady()

	/**
	 * Checks whether the corresponding panel can be linked to the current panel.
	 * 
	 * @param panel
	 * @return
	 */
	@Override
	public boolean acceptsPanel( @Nullable final CaptureSource panel) {
		if ( null == panel)
			return false;
		// Another panorama panel is accepted, this panel itself is not, a top view is accepted
		// when its dataset contains this panel's locator, and every other view type is refused.
		switch ( panel.getViewType()) {
			case POV :
				if ( panel != this)
					return true;
				return false;
			case TOP_VIEW :
				return this.acceptsDataset( panel.getDataset());
			case VIEW3D :
				return false;
			default:
				return false;
		} // switch ( panel.getViewType())
	} // public boolean acceptsPanel

	/**
	 * Checks whether the given dataset contains the current locator of this
	 * panorama panel.
	 * 
	 * @param ny
	 * @return
	 */
	private boolean acceptsDataset( @Nullable final Dataset ny) {
		if ( null == ny)
			return false;
		final Document2 locator = this.getLocator();
		if ( null == locator)
			return false;
		// Membership is decided by the document registry, not by the dataset itself.
		return DocumentRegistry.getInstance().contains( ny, locator);
	} // private boolean acceptsDataset

	@Override
	public BranchGroup createOverlay( final CaptureSource source, final BranchGroup parent) {
		// Overlays are only built for window capture sources; any other source gets null.
		if ( !( source instanceof WindowCaptureSource))
			return null;
		return this.createViewCone( (WindowCaptureSource) source, parent);
	} // public BranchGroup createOverlay

	/**
	 * Marks the camera in the global 3D view.
	 */
	public BranchGroup createViewMarker() {
		// The scene is read before the checks, so a window must be present when this is called.
		final Scene3D scene = this.windowPublic.getScene3D();
		// No marker for a missing locator, a hidden marker or a map image.
		if ( null == this.locator || !this.showMarker || !this.isMarkerVisible() || this.locator.isMapImage())
			return null;
		if ( !this.windowPublic.hasView3D() && !this.windowPublic.hasMapView())
			return null;
		// The tracker position is read first but used only if the tracker reports itself valid.
		final Point3 w = viewContext.tracker.getPosition();
		if ( !viewContext.tracker.isValid())
			return null;
		final BranchGroup overlay = scene.createCameraMarker( this.getPanelColor(), this.getCanvas().getViewTransform( null), w);
		overlay.setCapability( 17);
		return overlay;
	} // public BranchGroup createViewMarker
	
	
	/**
	 * Start node for the camera-specific view cone.
	 * 
	 * @param mrt
	 * @param initialConfig
	 * @return
	 */
	public BranchGroup createViewCone( final WindowCaptureSource mrt, final BranchGroup initialConfig) {
		// A hidden or collapsed panel, or one without a locator, draws no cone.
		if ( ! this.isVisible() || this.getLocator() == null || this.isCollapsed())
			return null;
		final Settings config = mrt.getSettings();
		if ( null == config)
			return null;
		// A cone is built only when the map settings show either the view cone or the footprint.
		if ( !config.showsViewCone() && !config.showsFootprint())
			return null;
		Document2 locator = this.getLocator();
		// The parent document, when present, supplies the layer and so the highlight state of the
		// cone.
		if ( null != locator.getParentDocument())
			locator = locator.getParentDocument();
		Layer layer = locator.getLayer();
		if ( ! this.acceptsPanel( mrt))
			return null;
		final double nominalDistance = this.windowPublic.getProperties().getDouble( strings[35]
											, 25.0);	// default value
		// A configured distance of -1 means unset and falls back to the window property, which
		// defaults to 25; for example settings -1 with no property gives 25.
		final double distance = config.getConeDistance() != -1 ? config.getConeDistance() : nominalDistance;
		// Without its own layer the locator's parent document's layer is tried; with neither there
		// is no cone.
		if ( null == layer) {
			if ( null != locator.getParentDocument())
				layer = locator.getParentDocument().getLayer();
			if ( null == layer)
				return null;
		}
		final Selection targets = layer.getSelection();
		// Selection takes priority over hover, which takes priority over the unselected state.
		HighlightState state = HighlightState.UNSELECTED;
		if ( targets.isSelected())
			state = HighlightState.SELECTED;
		else if ( targets.isHovered())
			state = HighlightState.HOVERED;
		final Vector32 normal = MathUtil.defaultAxis();
		final int w = this.getCanvas().getWidth();
		final int h = this.getCanvas().getHeight();
		// A zero-sized canvas would make the aspect ratio below divide by zero, so no cone is
		// built yet.
		if ( 0 == w || 0 == h)	// no canvas yet
			return null;
		final BranchGroup cone = new BranchGroup();
		cone.setCapability( 17);
		final Vector3 viewDirection = new Vector3();
		final Point3 cameraPosition = new Point3();
		final Vector3 up = new Vector3();
		// Fills the view direction, camera position and up vector from the canvas camera; these
		// define the cone's frame.
		this.getCanvas().getCamera( viewDirection, cameraPosition, up, null);
		final double fov = this.getCanvas().getFieldOfView();
		// Half the cone height is distance × sin(fov/2) divided by the aspect ratio width/height,
		// with Math.sin taking radians; for distance 25, fov π/2 and an 800×400 canvas: 25 × 0.707
		// / 2 ≈ 8.84.
		final double halfHeight = distance * Math.sin( (float) ( 0.5 * fov))
										/ ( (double) w / h);
		// The sideways axis of the cone frame is the cross product of up and view direction.
		final Vector3 distanceVec = MathUtil.cross( up, viewDirection);
		final Frame pos = new Frame();
		// The frame origin is the camera position raised by 100 units on the y axis.
		pos.setOrigin( (Tuple3d) new Point3( cameraPosition.x, cameraPosition.y + 100.0, cameraPosition.z));
		pos.setAxes( distanceVec, up, false, false);
		final Matrix4 transform = pos.toMatrix();
	    // Set shape position.
		final TransformGroup root = new TransformGroup();
		// Every cone shape is a child of this transform group, so all of them are placed by the
		// one camera frame.
		root.setTransform( new Transform3D( transform));
		// The panel is stored as user data on the group and the pickable branch so a pick on the
		// cone can be traced back to this panel.
		root.setUserData( this);
		cone.setPickable( true);
	    cone.setUserData( this);
	    cone.addChild( root);

	    final Color baseColor = this.getPanelColor();
	    
	    // Two appearances in the same colour and highlight state: the first, built with true, is
	    // for filled surfaces and the second, built with false, for outlines.
	    final Appearance shapeAppearance = CaptureTarget.createAppearance( state, strings[64]
													, "", null
													, baseColor, mrt.getCanvas(), true);
	    final Appearance lineAppearance = CaptureTarget.createAppearance( state, "", "", null
	    												, baseColor, mrt.getCanvas(), false);
		// The cone mode comes from the window properties with a default from the string table;
		// only an exact match with CONE_MODE_TWIN_ARC builds the two-arc shape.
		final String mode = this.windowPublic.getProperties().getString( strings[59]
														, strings[60]);
	    if ( mode.equals( CONE_MODE_TWIN_ARC)) {
		    // The upper and lower arcs are centred on directions tilted up and down by halfHeight
		    // at the cone distance.
		    final Vector3 middleLine = new Vector3( 0, halfHeight, distance);
		    middleLine.normalize();
		    final Vector3 upLine = MathUtil.crossWith( normal, middleLine);
		    final Vector3 lowerMiddle = new Vector3( 0, -halfHeight, distance);
		    middleLine.normalize();
		    final Vector3 lowerLine = MathUtil.crossWith( normal, lowerMiddle);
			// Each arc starts at the local origin, spans half the field of view at the cone
			// distance and is made of 180 segments.
			final Point32[] arcUp = ShapeUtil.arc( new Point32(), true
										, new Vector32( middleLine), new Vector32( upLine)
										, (float) ( 0.5 * fov), (float) distance, 180);
			final Point32[] arcDown = ShapeUtil.arc( new Point32(), true
											, new Vector32( lowerMiddle), new Vector32( lowerLine)
											, (float) ( 0.5 * fov), (float) distance, 180);
			// Either arc missing means no cone at all.
			if ( null == arcDown || null == arcUp)
				return null;
			final Shape3D arcUpShape = new Shape3D();
		    final GeometryInfo arcUpInfo = new GeometryInfo( 5);
		    arcUpInfo.setCoordinates( arcUp);
		    arcUpInfo.setStripCounts( new int[] { arcUp.length});
		    // The arc points form one polygon outline (one strip of all points); triangulation
		    // turns it into triangles, from which normals and then strips are derived.
		    new Triangulator().triangulate( arcUpInfo);
		    new NormalGenerator().generateNormals( arcUpInfo);
		    new Stripifier().stripify( arcUpInfo);
		    arcUpShape.addGeometry( arcUpInfo.getGeometryArray());
		    arcUpShape.setAppearance( shapeAppearance);
		    
		    // The outline shape repeats the arc points as lines in the panel colour, drawn with
		    // the line appearance.
		    final Shape3D arcUpLines = new Shape3D( ShapeUtil.outline( arcUp, true
		    														, new Color4( baseColor)
		    														, 0.0f ));
		    arcUpLines.setAppearance( lineAppearance);
		    
			final Shape3D arcDownShape = new Shape3D();
		    final GeometryInfo arcDownInfo = new GeometryInfo( 5);
		    arcDownInfo.setCoordinates( arcDown);
		    arcDownInfo.setStripCounts( new int[] { arcDown.length});
		    new Triangulator().triangulate( arcDownInfo);
		    new NormalGenerator().generateNormals( arcDownInfo);
		    new Stripifier().stripify( arcDownInfo);
		    arcDownShape.addGeometry( arcDownInfo.getGeometryArray());
		    arcDownShape.setAppearance( shapeAppearance);
		    
		    final Shape3D arcDownLines = new Shape3D( ShapeUtil.outline( arcDown, true
			    														, new Color4( baseColor)
			    														, 0.0f ));
		    arcDownLines.setAppearance( lineAppearance);

		    final Shape3D leftSideShape = new Shape3D();
		    final GeometryInfo leftSideInfo = new GeometryInfo( 5);
		    // The left side closes the gap between the arcs with a triangle made of the last upper
		    // point and the first points of both arcs.
		    final Point32[] leftSide = new Point32[] {	arcUp[ arcUp.length - 1]
	    													,
    												arcDown[ 0], arcUp[ 0]
		    									};
		    leftSideInfo.setCoordinates( leftSide);
		    leftSideInfo.setStripCounts( new int[] { leftSide.length});
		    leftSideShape.addGeometry( leftSideInfo.getGeometryArray());
		    leftSideShape.setAppearance( shapeAppearance);
		    
		    final Shape3D leftSideLines = new Shape3D( ShapeUtil.outline( leftSide, true
																	, new Color4( baseColor)
																	, 0.0f));
		    leftSideLines.setAppearance( lineAppearance);
			
		    final Shape3D rightSideShape = new Shape3D();
		    final GeometryInfo rightSideInfo = new GeometryInfo( 5);
		    // The right side is a triangle made of the last two upper points and the
		    // second-to-last lower point.
		    final Point32[] rightSide = new Point32[] {
    												arcUp[ arcUp.length - 1], arcUp[ arcUp.length - 2]
                                                    			, arcDown[ arcDown.length - 2]
					 								};
		    rightSideInfo.setCoordinates( rightSide);
		    rightSideInfo.setStripCounts( new int[] { rightSide.length});
		    rightSideShape.addGeometry( rightSideInfo.getGeometryArray());
		    rightSideShape.setAppearance( shapeAppearance);
		    
		    final Shape3D rightSideLines = new Shape3D( ShapeUtil.outline( rightSide, true
														, new Color4( baseColor)
														, 0.0f));
		    rightSideLines.setAppearance( lineAppearance);
		    
		    // Add objects to shape
		    root.addChild( arcUpShape);
		    root.addChild( arcUpLines);
		    root.addChild( arcDownShape);
		    root.addChild( arcDownLines);
		    
		    root.addChild( leftSideShape);
		    root.addChild( leftSideLines);
		    root.addChild( rightSideShape);
		    root.addChild( rightSideLines);
		    return cone;
	    } // then (twin arc mode)
	    // any other mode: a single arc
		final Vector3 middleLine = new Vector3( 0, 0, distance);
		middleLine.normalize();
		final Vector3 upLine = MathUtil.crossWith( normal, middleLine);
		final Point32[] arcUp = ShapeUtil.arc( new Point32(), true
										, new Vector32( middleLine), new Vector32( upLine)
										, (float) ( 0.5 * fov), (float) distance, 180);
		if ( null == arcUp)
			return null;

		final Shape3D arcUpShape = new Shape3D();
	    final GeometryInfo arcUpInfo = new GeometryInfo( 5);
	    arcUpInfo.setCoordinates( arcUp);
	    arcUpInfo.setStripCounts( new int[] { arcUp.length});
	    new Triangulator().triangulate( arcUpInfo);
	    new NormalGenerator().generateNormals( arcUpInfo);
	    new Stripifier().stripify( arcUpInfo);
	    arcUpShape.addGeometry( arcUpInfo.getGeometryArray());
	    arcUpShape.setAppearance( shapeAppearance);
	    
	    final Shape3D arcUpLines = new Shape3D( ShapeUtil.outline( arcUp, true
	    														, new Color4( baseColor)
	    														, 0.0f ));
	    arcUpLines.setAppearance( lineAppearance);

    	root.addChild( arcUpShape);
		return cone;
	} // public BranchGroup createViewCone
	
	/**
	 * Starts locked; while locked, isActionEnabled refuses one command from the string table.
	 */
	private boolean locked = true;
	
	/**
	 * Information if the panorama-window is locked.
	 * 
	 * @return
	 */
	public boolean isLocked() { return this.locked; } // public boolean isLocked

	/**
	 * @param locked
	 */
	public void setLocked( final boolean locked) {
		// Changing the lock refreshes the canvas and schedules a repaint so the change shows at
		// once.
		this.locked = locked;
		this.getCanvas().refresh();
		this.scheduleRepaint();
	} // public void setLocked

	/**
	 * Is the displayed image a monocular view?
	 * 
	 * @return
	 */
	public boolean isMono() {
		// Without a renderer the PovRenderer default is reported.
		return this.povRenderer != null ? this.povRenderer.isMono() : PovRenderer.MONO_DEFAULT;
	} // public boolean isMono

	public void setMuted( final boolean muted) {
		// The field is read once into a local so the null check and the call use the same
		// renderer.
		final PovRenderer povRenderer = this.povRenderer;
		if ( null != povRenderer)
			povRenderer.setMuted( muted);
		// The panel's sound flag is updated whether or not a renderer exists.
		this.getPanelState().sound.enabled = !muted;
	} // public void setMuted

	public ShaderAttributeValue getShaderValue( final String name) {
		return null;
	} // public ShaderAttributeValue getShaderValue

	/** Set when a map image is requested instead of a panorama. */
	private boolean interactive = false;
	
	public boolean isInteractive() {
		return this.interactive;
	} // public boolean isInteractive

	public void setInteractive( final boolean interactive) {
		this.interactive = interactive;
	} // public void setInteractive

	/**
	 * Default field of view, replaced by the window property in the constructor when that property
	 * exists.
	 */
	private double fieldOfView = 135;
	public double getFieldOfView() { return this.fieldOfView; } // public double getFieldOfView
	
	protected boolean active;
	
	/**
	 * @param b
	 */
	public void setActive( final boolean b) { this.active = b; }// public void setActive
	
	/**
	 * @return
	 */
	public boolean isActive() { return this.active; } // public boolean isActive

	private String title = "";
	
	@Override
	public String getTitle() { return this.title; } // public String getTitle

	@Override
	public void setStatus( final ViewState currentStatus, final boolean force, final boolean debug) {
		// A null status is logged and ignored.
		if ( null == currentStatus) {
			Log.logger.error( strings[17]);
			return;
		}
		// An unchanged status is skipped unless force is set.
		if ( !force && null != this.getStatus() && this.getStatus().equals( currentStatus))
			return;
		this.currentStatus = currentStatus;
		// In debug mode the status is only stored and nothing is redisplayed.
		if ( debug)
			return;
		// A grey status with depth data is stored without redisplaying.
		if ( this.hasDepthData() && currentStatus.getColorMode() == ColorMode.GRAY)
			return;
		synchronized ( this) {
			// The mono flag of the current renderer is captured under the panel lock before
			// display releases that renderer.
			if ( null != this.povRenderer)
				this.generationChecked.mono = this.povRenderer.isMono();
		}

		// The view is overwritten when there is no locator or the locator does not support the new
		// status.
		final boolean overwrite = null == this.locator || !this.locator.supportsStatus( currentStatus, false);
		
		// Redisplays the same locator at the current canvas field of view with the new status.
		this.display( this.locator, null, null, overwrite
					, this.getCanvas().getFieldOfView(), currentStatus, null
					, true);
	} // public void setStatus

	/**
	 * Connects the panorama panel to the context of the currently displayed locator.
	 */
	private void connectContext() {
		// Clears the locator's preview image; this needs a current locator.
		this.getLocator().setPreview( (BufferedImage) null, false);
		
		final AppContext2 application = AppContext2.getInstance();
		if ( !application.isEnabled())
			return;
		// The context is looked up for the current locator; a missing context or render thread is
		// logged and the panel stays unconnected.
		final Context2 context = DocumentRegistry.lookup( this.locator, Context2.class);
		if ( null == context) {
			Log.logger.error( strings[70]);
			return;
		}
		final RenderThread mrt = context.getRenderThread();
		if ( null == mrt) {
			Log.logger.error( strings[53]);
			return;
		}
		// Connects with a true flag only when the event bus reports a map viewer and the render
		// thread is running; without an event bus the flag defaults to false.
		application.connect( this, (Boolean) EventBus.getOrDefault( EventBus::hasMapViewer, false)
											&& mrt.isRunning());
	} // private void connectContext

	/**
	 * @param radius
	 */
	public void setRadius( final double radius) {
		// Only emits a warning, and only in verbose mode.
		if ( !EventBus.verbose)
			return;
		Log.logger.warn( strings[30]);
	} // public void setRadius

	/**
	 * The located panorama renderer.
	 */
	private PovRenderer povRenderer = null;

	/**
	 * Selection renderer built in the constructor and given to the canvas; onEntryDisplayed and
	 * clearLocation set its content.
	 */
	private Selection2 renderer = null;

	protected ImageView imageView = null;
	
	/**
	 * Ordered navigation entries, oldest first; historyIndex marks the entry on screen.
	 */
	private final List<HistoryEntry> history = new ArrayList<>();

	/**
	 * Zero-based current position; removeFromHistory can bring it to -1, so readers check the
	 * range before using it.
	 */
	private int historyIndex = 0;

	/** The image which is currently displayed. */
	private Document2 locator;

	private int frameCount = 0;

	public Document2 getLocator() { return this.locator; } // public Document2 getLocator

	/**
	 * All panels created so far, in creation order.
	 */
	private static final ArrayList<PovPanel> instances = new ArrayList<>();

	@Override
	protected boolean onRenderPhase( final RenderPhase phase) {
		// Before rendering, the renderer prepares its frame.
		if ( null != this.povRenderer && phase == RenderPhase.PRE_RENDER)
			this.povRenderer.prepareFrame();
		// After rendering, and only with POST_RENDER_UPDATE enabled, a true result from the
		// renderer update returns at once without calling the superclass.
		if ( PovRenderer.POST_RENDER_UPDATE && phase == RenderPhase.POST_RENDER && null != this.povRenderer)
			return this.povRenderer.update( this.getCanvas(), false) || super.onRenderPhase( phase);
		return super.onRenderPhase( phase);
	} // protected boolean onRenderPhase

	/**
	 * Moves through the history by the given number of steps.
	 */
	@Override
	public void navigateHistory( final int steps) {
		// Nothing happens on an empty history.
		if ( Checks.isEmpty( this.history))
			return;
		// The target is clamped to the list: with four entries at index 1, -3 steps gives 0 and
		// +10 steps gives 3.
		int target = this.historyIndex + steps;
		if ( target < 0)
			target = 0;
		if ( target >= this.history.size())
			target = this.history.size() - 1;
		HistoryEntry entry = null;
		if ( this.history.size() > target)
			entry = this.history.get( target);
		if ( null != entry) {
			// Navigation goes through the window's set-panel command with the panel, document,
			// position and field of view of the entry.
			final ApplyRequest application = new ApplyRequest();
			application.put( strings[0], this);
			application.put( strings[71], entry.getDocument());
			application.put( strings[52], true);
			application.put( strings[39], entry.getPosition());
			application.put( strings[57], entry.getFieldOfView());
			// The index moves only when the command returns a result, so a refused navigation
			// keeps the old position.
			if ( null != this.windowPublic.execute( CommandType.SET_POV_PANEL, application))
				this.historyIndex = target;
		}
	} // public void navigateHistory

	@Override
	public String[] getBackHistory() {
		synchronized ( this) {
			// Back labels run from newest to oldest: at index 3 they are entries 2, 1 and 0; a
			// negative index gives none.
			int count = this.historyIndex;
			if ( count <= 0)
				count = 0;
			final String[] labels = new String[count];
			for ( int i = 0; i < count; i++)
				labels[i] = this.history.get( count - i - 1).getLabel();
			return labels;
		}
	} // public String[] getBackHistory

	@Override
	public String[] getForwardHistory() {
		synchronized ( this) {
			// Forward labels are the entries after the current one: five entries at index 2 give
			// entries 3 and 4.
			int count = this.history.size() - ( this.historyIndex + 1);
			if ( count <= 0)
				count = 0;
			final String[] labels = new String[count];
			for ( int i = 0; i < count; i++)
				labels[i] = this.history.get( this.historyIndex + i + 1).getLabel();
			return labels;
		}
	} // public String[] getForwardHistory

	/**
	 * Removes all history entries that show the given locator.
	 */
	public void removeFromHistory( final Document2 image) {
		boolean removed = false;
		// Walks backwards so removing an entry does not shift entries still to be checked.
		for ( int i = this.history.size() - 1; i >= 0; i--) {
			if ( this.history.get( i).getDocument().matches( image)) {
				// The index moves down when an entry at or before it goes: [A,B,A] at index 2
				// without A becomes [B] at index 0, and [A] at index 0 ends at -1.
				if ( this.historyIndex >= i)
					this.historyIndex--;
				this.history.remove( i);
				removed = true;
			}
		}
		// A history-change event fires only if at least one entry was removed.
		if ( removed)
			this.fireEvent( ViewEventType.EVT_TYPE_HISTORY_CHANGE);
	} // public void removeFromHistory

	@Override
	public boolean isFeatureEnabled() {
		return this.isFeatureEnabled( this.getLocator());
	} // public boolean isFeatureEnabled

	private boolean isFeatureEnabled( final Document2 image) {
		// Map images follow the map-image feature flag; panoramas and a null document follow the
		// panorama flag.
		if ( null != image && image.isMapImage())
			return Config3.MAP_IMAGE_ENABLED;
		return Config3.PANORAMA_ENABLED;
	} // private boolean isFeatureEnabled

	/**
	 * Switches the window icon between map mode and panorama mode.
	 * 
	 * @param mapMode
	 */
	@Override
	public void setMapMode( final boolean mapMode) {
		if ( null == this.imageView)
			return;
		URL url;
		// Map mode gets its own icon; otherwise the icon depends on whether the panel has depth
		// data.
		if ( mapMode)
			url = ResourceLocator.find( strings[47]);
		else {
			if ( this.hasDepthData())
				url = ResourceLocator.find( strings[67]);
			else
				url = ResourceLocator.find( strings[4]);
		} // else (image mode)
		// only load if it actually changes:
		if ( this.imageView.getImage() != url)
			this.imageView.setImage( url);
	} // public void setMapMode

	@Override
	public void actionPerformed( final ActionEvent action) {
		// The one recognised command does nothing here.
		if ( action.getActionCommand().equals( strings[55])) {
			// nothing to do for this command
		}
	} // public void actionPerformed

	@Override
	public Vector3 getUpVector() {
		// Defaults to +Y and is replaced by the up vector of the canvas selection's document when
		// there is one.
		Vector3 upVector = new Vector3( 0, 1, 0);
		if ( this.getCanvas().getSelection() != null && this.getCanvas().getSelection().getDocument() != null)
			upVector = this.getCanvas().getSelection().getDocument().getUpVector();
		return upVector;
	} // public Vector3 getUpVector

	@Override
	public void onClose() {
		// The renderer is closed before the superclass tears down the panel.
		if ( null != this.povRenderer)
			this.povRenderer.close();
		super.onClose();
	} // public void onClose
	
	/** Set when loading the context was deferred. */
	private boolean deferred = false;
	
	public boolean isDeferred() { return this.deferred; } // public boolean isDeferred

    /** A timed repaint action for the panorama window */
	private Runnable repaintTask = this::repaintNow;

	private boolean repaintPending;
	
	/**
	 * Waits a specified amount of time before this window draws itself again.
	 */
	@Override
	public void scheduleRepaint() {
		// The pending flag keeps a nested call during Poller.schedule from scheduling a second
		// repaint.
		if ( this.repaintPending)
			return;
		this.repaintPending = true;
		final int deltaT = 150;
		try {
			// Schedules repaintNow with 150 × 1,000 × 1,000 = 150,000,000 as the delay argument,
			// and 1000 as the last argument.
			Poller.schedule( this.repaintTask, deltaT * 1000 * 1000, 1000);
		} finally {
			this.repaintPending = false;
		}
	} // public void scheduleRepaint

	protected void repaintNow() {
		// && binds tighter than ||: map mode is used when the panel is not linked, or when
		// generationChecked exists and is in map mode.
		this.setMapMode( !this.isLinked() || null != this.generationChecked && this.generationChecked.mapMode);
		// Recolouring needs the recolour flag, a renderer, a non-map generation state and the
		// feature enabled for the current locator.
		final boolean doRecolor = Config3.RECOLOR_ENABLED && null != this.povRenderer
										&& null != this.generationChecked
										&& !this.generationChecked.mapMode && this.isFeatureEnabled();
		if ( doRecolor)
			this.povRenderer.recolor();
		// The superclass repaint is requested after the icon and colours are up to date.
		super.scheduleRepaint();
	} // protected void repaintNow

	@Override
	public void reload( final boolean refresh) {
		// Hidden panels are not reloaded.
		if ( !this.isVisible())
			return;
		// The handle is removed from the current locator; onEntryDisplayed adds it again once an
		// entry is shown.
		if ( null != this.locator)
			this.locator.removeHandle( this.locatorRef);
		// With refresh, setStatus is forced with the same status, which runs display again.
		if ( refresh)
			this.setStatus( this.getStatus(), true, false);
		if ( this.povRenderer != null)
			this.povRenderer.setStatus( this.getStatus());
	} // public void reload

	@Override
	public void setOpen( final boolean visible) {
		// The old open state is read before the superclass changes it, so transitions can be
		// detected below.
		final boolean wasVisible = this.isOpen();
		super.setOpen( visible);
		// An opened panel becomes active only if no panel is active; a closing panel gives up the
		// active role only if it holds it.
		if ( visible && null == PovPanel.activeInstance)
			PovPanel.activeInstance = this;
		if ( !visible && PovPanel.activeInstance == this)
			PovPanel.activeInstance = null;
		this.fireEvent( visible ? ViewEventType.EVT_TYPE_OPEN
						: ViewEventType.EVT_TYPE_CLOSE);
		// Closing an open panel clears its location through display(null); reopening a closed
		// panel redisplays its locator.
		if ( !visible && wasVisible)
			this.display( null, null, null, false, 0.0, null, null, true);
		if ( visible && !wasVisible)
			this.display( this.locator, null, null, false, null, null, null, true);
	} // public void setOpen

	/** The current panel at which new actions are directed. */
	private static PovPanel activeInstance = null;

	@Override
	public void onRemove() {
		if ( PovPanel.activeInstance == this)
			PovPanel.activeInstance = null;
		super.onRemove();
	} // public void onRemove

	// --------------------------------------------------------------
	// ++ PERSISTENCE ++
	// --------------------------------------------------------------
	
	public void loadFromXml( final Element xml, final Event2 refs) {
		// Nothing is restored without an element or without a window.
		if ( xml == null || this.windowPublic == null)
			return;
		this.setPanelId( XmlAttrs.getInt( xml, strings[62]));
		final String file = XmlAttrs.getString( xml, strings[33]);
		final String type = XmlAttrs.getString( xml, strings[46]);
		// camx is parsed as a double and applied as the canvas field of view.
		final double camx = Double.parseDouble( XmlAttrs.getString( xml, strings[18]));
		// The direction attribute is split on single spaces into three numbers: for "1 2 3", camy
		// is -1, camview is 2 and camz is 3.
		final String[] dir = XmlAttrs.getString( xml, strings[6]).split( " ");
		final double camy = -Double.parseDouble( dir[0].trim());
		final double camz = Double.parseDouble( dir[2].trim());
		final double camview = Double.parseDouble( dir[1].trim());
		final String ufn = XmlAttrs.getString( xml, strings[73]);
		this.getCanvas().setFieldOfView( camx);
		// The renderer is updated with the new field of view before anything is displayed.
		if ( this.povRenderer != null)
			this.povRenderer.update( this.getCanvas(), true);
		// A type equal to the expected table entry opens the panel and restores its view; any
		// other type closes it.
		if ( type.equals( strings[61])) {
			setOpen( true);
			// A view is restored only when a non-blank file path is stored.
			if ( file != null && !file.trim().equals( "")) {
				// The overlay file is set with false before the document is displayed and again
				// with true afterwards.
				if ( ufn != null)
					setOverlayFile( ufn, false);
				final Document2 ref = DocumentRegistry.getInstance().findByPath( file);
				this.interactive = false;
				// The panel becomes interactive only when the restored document is a map image.
				if ( null != ref && ref.isMapImage())
					this.interactive = true;
				Point3 pos = null;
				if ( null != ref) {
					// The stored direction (camy, camz, camview) is converted from the document's
					// context to world space and added to the document's position to give the
					// camera position.
					final Vector3 direction = ref.getContext().toWorld( new Vector3( camy, camz, camview));
					pos = MathUtil.add( (BasePoint) ref.getPosition(), (BaseVector) direction);
				}
				// With no matching document, ref is null and display clears the panel.
				this.display( ref, pos, null, false, camx, null, null, true);
			}
			if ( ufn != null)
				setOverlayFile( ufn, true);
		} // then (image is valid)
		else {
			setOpen( false);
		}
	} // public void loadFromXml

	public void saveToXml( final Document mainDoc, final Element layerNode) {
		// Writes one child element under the layer node holding id, optional title, file path,
		// open state, angle and direction elements.
		final Element actUnitNode = mainDoc.createElement( strings[56]);
		layerNode.appendChild( actUnitNode);
		final Document2 current = this.getCanvas().getSelection().getDocument();
		
		final Element uidUnitNode = mainDoc.createElement( strings[25]);
		uidUnitNode.appendChild( mainDoc.createTextNode( String.valueOf( this.panelId)));
		actUnitNode.appendChild( uidUnitNode);

		if ( null != this.getTitle() && !this.getTitle().equals("")) {
			final Element titleUnitNode = mainDoc.createElement( strings[10]);
			titleUnitNode.appendChild( mainDoc.createTextNode( String.valueOf( this.getTitle())));
			actUnitNode.appendChild( titleUnitNode);
		}
		// A panel without a selection document stores an empty path.
		final String fileName = null != current 
				? DocumentRegistry.getInstance().getPath( current)
				: "";
		final Element fileUnitNode = mainDoc.createElement( strings[69]);
		fileUnitNode.appendChild( mainDoc.createTextNode( fileName));
		actUnitNode.appendChild( fileUnitNode);

		final String largeVal = this.isOpen()
											? strings[43]
											: strings[28];
		final Element typeUnitNode = mainDoc.createElement( strings[19]);
		typeUnitNode.appendChild( mainDoc.createTextNode( largeVal));
		actUnitNode.appendChild( typeUnitNode);

		// Rounds the field of view to three decimals: 1.2345678 becomes 1235 / 1000 = 1.235.
		final float angle = (float) ( Math.round( this.getCanvas().getFieldOfView() * Math.pow( 10, 3)) / Math.pow( 10, 3));
		final Element angleUnitNode = mainDoc.createElement( strings[42]);
		final Text M1Text = mainDoc.createTextNode( Float.toString( angle));
		angleUnitNode.appendChild( M1Text);
		actUnitNode.appendChild( angleUnitNode);

		final Vector3 direction = new Vector3();
		final Vector3 tf = new Vector3();
		final Point3 pos = new Point3();
		this.getCanvas().getCamera( direction, pos, tf, null);
		// Direction components are rounded to three decimals, e.g. 0.70716 becomes 0.707.
		final float scaler = 1000f;
		final float x = Math.round( direction.x * scaler) / scaler;
		final float y = Math.round( direction.y * scaler) / scaler;
		final float z = Math.round( direction.z * scaler) / scaler;
		// The components are passed in the order -x, z, y.
		final String d = MessageFormat.format( strings[34], String.valueOf( -x), String.valueOf( z), String.valueOf( y));	// -x z y
		final Element dirUnitNode = mainDoc.createElement( strings[51]);
		dirUnitNode.appendChild( mainDoc.createTextNode( d));
		actUnitNode.appendChild( dirUnitNode);
	} // public void saveToXml

	/**
	 * 
	 * @param command
	 * @return
	 */
	@Override
	public boolean isActionEnabled( final String command) {
		// Only the one command from the table is blocked, and only while the panel is locked.
		if ( command.equals( strings[12]) && this.locked)
			return false;
		return true;
	} // public boolean isActionEnabled
	
	@Override
	protected boolean doRefresh( final boolean doCes) {
		// Without a window the selection's document is redisplayed with overwrite set and isMain
		// false; false is returned when there is nothing to show.
		if ( null == this.windowPublic) {
			final Selection currentStatus = null != this.viewContext ? this.viewContext.selection : null;
			if ( null != currentStatus) {
				this.display( currentStatus.getDocument(), null, null, true
								, this.getCanvas().getFieldOfView(), this.getStatus() ,null, false);
				return true;
			}
			return false;
		}
		// On the event dispatch thread the refresh is handed to the executor and true is returned
		// at once; on any other thread it runs inline.
		if ( SwingUtilities.isEventDispatchThread()) {
			this.getExecutor().submit( () -> super.doRefresh( doCes));
			return true;
		}
		return super.doRefresh( doCes);
	} // protected boolean doRefresh

	@Override
	public void componentResized( final ComponentEvent e) {
		super.componentResized( e);
		// Pins the icon to the top-right corner: a width of 800, image width 32 and margin 8 put
		// it at x 760, y 8.
		if ( null != this.imageView)
			this.imageView.setBounds( this.getWidth() - this.imageView.imageWidth - this.imageView.margin, this.imageView.margin
										, this.imageView.imageWidth, this.imageView.imageHeight);
		// The renderer is updated for the new canvas size.
		if ( null != this.povRenderer)
			this.povRenderer.update( this.getCanvas(), true);
	} // public void componentResized

	public void onStart() {
	} // public void onStart

	private void prepareContext( final Document2 image) {
		// With deferred loading the context is loaded lazily and the deferred flag is set;
		// otherwise the flag is cleared and the context cleared.
		if ( Config3.DEFERRED_LOADING) {
			this.deferred = true;
			this.loadContext( (Context2) null);
			return;
		}
		this.deferred = false;
		this.clearContext( (Context2) null);
	} // private void prepareContext

	/**
	 * @param newLocator
	 * @param cameraPosition
	 * @param displacement
	 * @param transition
	 * @param fov
	 * @param status
	 * @param mainProgress
	 * @param isMain
	 */
	public void display( final Document2 newLocator, @Nullable final Point3 cameraPosition
					, final Transformer displacement, final boolean transition
					, final Double fov, @Nullable final ViewState status
					, final Progress mainProgress, final boolean isMain) {
		// Main entry point for showing a document; a null document clears the panel instead.
		final Document2 oldLocator = this.locator;
		if ( null == newLocator) {
			this.clearLocation();
			return;	// no image to show
		}
		// The non-short-circuit | evaluates both sides; a change is forced when isMain is set or
		// nothing was shown before.
		boolean fireChange = isMain | null == oldLocator;
		// Without a status the interactive flag decides whether the map image is resolved; with a
		// status the map image is used only for a map-image document in MAP_VIEW.
		final Document2 newMapImage = Document2.resolve( newLocator, null == status ? this.isInteractive()
												: newLocator.isMapImage()
														&& ViewState.MAP_VIEW.equals( status));
		// Switching between a map image and a panorama also forces a change.
		if ( null != oldLocator)
			fireChange |= oldLocator.isMapImage() ^ newMapImage.isMapImage();
		// The requested status, or the current one, is adjusted by the document's viewer support;
		// a null result means no compatible viewer and shows an error dialog.
		ViewState fit = null == status ? this.currentStatus : status;
		final ViewerSupport mapStatus = null != newMapImage ? newMapImage.getStatusSupport() : null;
		if ( null != mapStatus)
			fit = mapStatus.fit( fit);
		if ( null == fit) {
			showError( newMapImage);
			return;
		} // then (require compatible viewer)
		HistoryEntry lastEntry = null;
		if ( this.history.size() > this.historyIndex && this.historyIndex >= 0)
			lastEntry = this.history.get( this.historyIndex);
		final HistoryEntry historyEntry = new HistoryEntry( this, newMapImage, fov, fit);
		// An unforced request equal to the current history entry is logged and dropped, so a
		// display that triggers the same display again stops here.
		if ( !fireChange && historyEntry.sameAs( lastEntry)) {
			Log.logger.debug( String.format( strings[9]
											, this.getPanelName()
											, null != newMapImage ? newMapImage.getName() : strings[31]));
			return;
		}	// then skip limit cycles
		// Without a camera position, the current camera direction, optionally displaced, is added
		// to the new image's origin.
		Point3 registration = cameraPosition;
		if ( null == registration) {
			final Vector3 direction = new Vector3();
			this.getCanvas().getCamera( direction, null, null, displacement);
			registration = MathUtil.add( (BasePoint) newMapImage.getOrigin(), (BaseVector) direction);
		}
		historyEntry.setPosition( registration);
		// Status, renderer swap, loading and the active panel are changed under the panel lock,
		// the same lock setStatus and clearLocation use for the renderer.
		synchronized ( this) {
			this.currentStatus = fit;
			// The generation state releases the old renderer before the new one is created.
			this.generationChecked.release( this.povRenderer);
			final boolean mono = this.isFeatureEnabled( newMapImage) && Config3.FORCE_MONO;
			final PovRenderer renderer = this.createRenderer( newMapImage, mono);	// instantiate renderer
			Transition panoramaTransition = null;
			// A requested transition fades out over 1000 before the new image appears.
			if ( transition)
				panoramaTransition = new Transition( this, TransitionKind.FADE_OUT, 1000, false);
			// load returns the time it consumed, which is logged with the old and new document
			// names.
			final long consumedTime = renderer.load( historyEntry, fit, mono
												, panoramaTransition);
			final String old = Checks.map( oldLocator, Document2::getName, strings[37]);
			final String fresh = Checks.map( newMapImage, Document2::getName, strings[24]);
			Log.timed( Checks.format( strings[41]
				, new Object[] { old, fresh, consumedTime })
				, System.currentTimeMillis());
			// The panel counts as not loaded until onEntryDisplayed sets it loaded again.
			this.setLoaded( false);
			this.setMapMode( true);
			PovPanel.activeInstance = this;
		} // synchronized ( this)
	} // public void display

	/**
	 * Creates a new 3D renderer for the given image.
	 * 
	 * @return
	 */
	private PovRenderer createRenderer( final Document2 image
												, final boolean mono) {
		// The document decides which renderer type it gets.
		return image.createRenderer( this, mono);
	} // private PovRenderer createRenderer

	/**
	 * Shows an error message for an image that cannot be displayed.
	 * 
	 * @param image
	 */
	public static void showError( final Document2 image) {
		// Logs the message and shows it as a modal information dialog, parented to the main frame
		// when an event bus exists.
		final String message = LocalizedMessage.format( strings[7],
												image.getName());
		final String caption = LocalizedMessage.format( strings[63]);
		Log.logger.error( message);
		JOptionPane.showMessageDialog( EventBus.getInstance() == null ? null
											: EventBus.getInstance().getFrame(), message, caption
										, JOptionPane.INFORMATION_MESSAGE);
	} // public static void showError

	private void clearLocation() {
		Log.logger.debug( String.format( strings[1]
							, this));
		// The renderer is released under the panel lock so display cannot swap it at the same
		// time.
		synchronized ( this) {
			if ( null != this.povRenderer) {
				this.povRenderer.release();
				this.povRenderer = null;
			}
		}
		// The selection is disconnected and emptied but keeps the title, interactive flag and
		// status.
		final Selection2 s2 = this.getCanvas().getSelection();
		if ( null != s2) {
			s2.disconnect();
			s2.setContent( null, this.title, isInteractive(), this.getStatus());
		}
		// The handle is removed before the locator is forgotten; the history is left as it is.
		if ( null != this.locator) {
			this.locator.removeHandle( this.locatorRef);
		}
		this.locator = null;
	} // private void clearLocation

	@Override
	public void mouseReleased( final MouseEvent e) {
		// Clicking a panel makes it the active panel before the base class handles the click.
		PovPanel.activeInstance = this;
		super.mouseReleased( e);
	} // public void mouseReleased

	/**
	 * @param on
	 */
	@Override
	public void setColoring( final boolean on) {
		// Records that colouring was requested explicitly, then updates the local state before the
		// superclass applies it.
		this.generationChecked.requested = true;
		this.updateColorState( on);
		super.setColoring( on);
	} // public void setColoring

	@Override
	public void onRendererChanged( @NonNull final PovRenderer renderer) {
		// Renderer changes are ignored while the generation state is suppressed or inactive.
		if ( this.generationChecked.suppressed)
			return;
		if ( !this.generationChecked.active)
			return;
		this.updateColorState( renderer.isColored());
	} // public void onRendererChanged

	/**
	 * Accessor to lists of active instances.
	 * 
	 * @return
	 */
	public static PovPanel[] getAllInstances() {
		// Returns a copy, so later additions to the panel list do not show up in the array.
		final PovPanel[] slots = new PovPanel[PovPanel.instances.size()];
		for ( int i = 0; i < PovPanel.instances.size(); i++)
			slots[i] = PovPanel.instances.get( i);
		return slots;
	} // public static PovPanel[] getAllInstances

	@Override
	public List<MenuItem> pickAt( final MenuContext context) {
		// Without a window or menu provider there are no menu items.
		if ( null == this.windowPublic)
			return null;
		final MenuProvider factory = this.windowPublic.getMenuProvider();
		if ( null == factory)
			return null;
		return factory.getItems( context.createQuery( this.getMousePosition()));
	}	// public List<MenuItem> pickAt


	/**
	 * Closes this panel if the changed document is the one currently displayed.
	 * 
	 * @param event
	 */
	public void onLocatorChanged( final DocumentEvent event) {
		// Objects.equals allows either key to be null; only a change to the displayed document
		// closes the panel.
		if ( !Objects.equals( DocumentRegistry.getKey( this.getLocator()), event.getKey()))
			return;
		this.closeIfSelected();
	}

	
	private void closeIfSelected() {
		// The window first runs the before-close command, whose boolean result can veto the close
		// command that follows.
		final ApplyRequest application = new ApplyRequest();
		application.put( strings[20], this);
		if ( (boolean) this.windowPublic.execute( CommandType.BEFORE_CLOSE_POV_WINDOW, application))
			this.windowPublic.execute( CommandType.CLOSE_POV_WINDOW, application);
	} // private void closeIfSelected

	@Override
	public Waypoint pick( final int x, final int y, final Scope selection
	, final boolean mPressed, final boolean rmbPressed, final int snap
	, final boolean uhd) {
		// The base class picks on the map first; the panorama pick then casts the screen ray into
		// the locator's local context.
		final Waypoint mapPoint = super.pick( x, y, selection, mPressed
						, rmbPressed, snap, uhd);
		Waypoint panoramaPoint = null;
		final Point2 s = null;
		final Point2 t = new Point2( x, y);
		final PickInput request = new PickInput( this.stateOrdinal, s, t, null);

		final Document2 root = this.getLocator();
		if ( null != root) {
			final Vector3 direction = Transformer.toLocal( request.ray
																	, root.getContext());
			// A hit is converted to global coordinates and returned as a panoramic waypoint
			// carrying the view angles of the ray.
			final Point3 ecs = RayCaster.intersect( root, direction, selection);
			if ( ecs != null) {
				final Point3 gcs = Transformer.toGlobal( ecs, root.getContext());
				final Point2 rotation = root.toAngles( direction, Math.PI);
				final Candidate causer = new Candidate( gcs);
				panoramaPoint = new Waypoint( causer);
				panoramaPoint.setSource( root, PickKind.PANORAMIC);
				panoramaPoint.angles = rotation;
			}
		}
		// If only one pick hit it is returned; if neither hit the result is null.
		if( null == panoramaPoint && null == mapPoint)
			return null;	// neither picked
		if( null == panoramaPoint)
			return mapPoint;	// only map
		if( null == mapPoint)
			return panoramaPoint;	// only panorama
		// With two hits, the one nearer the screen point wins; equal distances go to the map
		// point.
		final double panoramaDistace = MathUtil.distance( (Position) request.screenPoint
																			, (Position) panoramaPoint.getPosition());
		final double mapDistance = MathUtil.distance( (Position) request.screenPoint, (Position) mapPoint.getPosition());
		return panoramaDistace < mapDistance
					? panoramaPoint	// panorama: closer
					: mapPoint;	// panorama: farther
	} // public Waypoint pick

	public Document2 getCurrentLocator() { return this.locator; } // public Document2 getCurrentLocator

	/** The band of the image that the panel shows. */
	private Band band = Band.DEFAULT_BAND;

	/**
	 * getBand and getRenderOptions return the same field.
	 */
	public Band getBand() { return this.band; }

	/** How the panel renders its image: its band (colour mode and overlay). */
	public Band getRenderOptions() { return this.band; }

	/** Shows another band of the image: its colour mode, and its overlay. */
	public void setBand( final Band band) {
		// Colouring is switched on only for COLOR bands, then reload(true) reapplies the status.
		this.band = band;
		this.setColoring( band.getColorMode() == ColorMode.COLOR);
		this.reload( true);
	}

	/** Shows the document (none: clears the panel). */
	public void setDocument( final Document2 document) {
		// A null document clears the panel, as in display.
		this.display( document, null, null, false, null, null, null, true);
	}

	/**
	 * 
	 * @return
	 */
	@Override
	public boolean onFinished() {
		// Clears the busy flag and schedules a repaint once the current request has finished.
		this.getRenderFlags().busy = false;
		this.scheduleRepaint();

		// Free memory, if necessary:
		final long freeMemory = Runtime.getRuntime().freeMemory();
		final long maxMemory = Runtime.getRuntime().maxMemory();
		final long totalMemory = Runtime.getRuntime().maxMemory();
		if ( totalMemory > 0.8 * maxMemory && freeMemory < 0.3 * totalMemory)
			System.gc();
		// The colour state follows the renderer, and is false when there is none.
		this.updateColorState( null != this.povRenderer
											&& this.povRenderer.isColored());
		
		this.fireEvent( ViewEventType.EVT_TYPE_FINISHED);	// notify other threads: the current request has been processed
		return true;
	} // public boolean onFinished

	/**
	 * Updates the markers when a new location is loaded.
	 */
	private void updateMarkers() {
		// Markers need both an event bus and a marker panel.
		final MarkerPanel markers = this.getMarkers();
		if ( null == EventBus.getInstance() || null == markers)
			return;
		final Layer layer = this.getCurrentPlace();
		final Dataset ny = null != layer ? layer.getDataset() : null;
		// The dataset is replaced and reloaded only when it differs by reference from the one the
		// marker panel holds.
		final boolean mapChanged = markers.getDataset() != ny;
		if ( mapChanged)
			markers.setDataset( ny);
		if ( mapChanged)
			markers.loadDataset( ny);
		// The marker location follows the current locator whenever there is one.
		if ( null != this.getCurrentLocator())
			markers.setLocation( this.getCurrentLocator().getPosition()
										, this.getCurrentLocator().getContext()
										, 3, 10);
	} // private void updateMarkers

	/**
	 * 
	 * @return
	 */
	@Nullable
	private Layer getCurrentPlace() {
		// Returns null when there is no locator.
		return Checks.map( this.locator, Document2::getLayer, null);
	} // private Layer getCurrentPlace

	/**
	 * Releases the resources of this panel after the locator has changed.
	 * 
	 * @param old
	 * @param fresh
	 */
	public synchronized void onLocatorSwitched( final Document2 old, final Document2 fresh) {
		// Resources are unloaded only for an attached panel that is rendering.
		if ( !this.isAttached() || !this.isRendering())
			return;
		try {
			// A failure is logged with the panel name and does not stop the locator switch.
			this.unloadResources( (Context2) null);
		} catch ( final Exception e) {
			Log.logger.error( strings[21] + this.getPanelName());
			Log.logger.error( Log.format( e));
		}
	} // public synchronized void onLocatorSwitched

	/**
	 * Returns a distance measure between the given image and the current
	 * mouse position.
	 * 
	 * @param image
	 * @return
	 */
	public double distanceToMouse( @NonNull final Document2 image) {
		// Unprojects the mouse position into the image's context and measures the image's distance
		// to that point.
		final Point mousePosition = new Point( this.getMousePosition());
		return image.distanceTo( this.getCanvas().unproject( mousePosition.x
													, mousePosition.y
													, image.getContext()));
	} // public double distanceToMouse

	/**
	 * Teleports the camera to the designated position.
	 */
	@Override
	protected void teleport( final Point3 teleportTarget
								, final Displacement displacement
								, final boolean land) {
		// The superclass always teleports without displacement or landing; the displacement is
		// applied afterwards, and only when landing.
		super.teleport( teleportTarget, null, false);
		if ( land)
			this.applyDisplacement( displacement);
	} // protected void teleport

	@Override
	protected boolean handleDrop( final DropTargetDropEvent event) {
	    final Transferable transferable = event.getTransferable();
	    Item2 items;
	    try {
	      // Unreadable transfer data refuses the drop; invalid items and a missing event bus also
	      // return false.
	      items = (Item2) transferable.getTransferData( Item2.FLAVOR);
	    } catch( final Exception e) {
	    	Log.logger.debug( Log.format( e));
	      return false;
	    } // catch
	    if( !items.isValid())
	    	return false;
	    final EventBus ms = EventBus.getInstance();
	    if( null == ms)
	    	return false;
		final DescribedItem redirect = items.getItem();
		// A dropped layer becomes a set-panel request for its selection and document, refused
		// silently by a non-panorama panel or a before-command veto.
		if ( redirect instanceof Layer) {
			if ( this.getViewType() != ViewType.POV)
				return true;
			final Layer layer = (Layer) redirect;
			final Selection status = layer.getSelection();
			final ApplyRequest application = new ApplyRequest();
			application.put( strings[20], this);
			application.put( strings[26], status);
			application.put( strings[66], status.getDocument());
			application.put( strings[49], null);
			application.put( strings[65], null);
			// Whether the drop links the panel comes from the global link-on-drop setting.
			final boolean linked = EventBus.linkOnDrop;
			application.put( strings[11], linked);
			if ( !(boolean) ms.execute( CommandType.BEFORE_SET_POV_PANEL
													, application))
				return true;
			ms.execute( CommandType.SET_POV_PANEL, application);
			return true;
	    } // then (process for object targets)
		// Drop actions handle themselves; any other item is accepted without action.
		if ( redirect instanceof DropAction) {
			((DropAction) redirect).dropOn( this);
			return true;
		} // then
		return true;
	} // protected boolean handleDrop

	@Override
	protected boolean handleFileDrop( final DropTargetDropEvent event
			, final List<File> files, @NonNull final ProgressTask p) {
		// Only files whose extensions are in the filter are imported.
		final FileNameExtensionFilter filter = new FileNameExtensionFilter( 
				strings[40], strings[44], strings[36], strings[23]
																, strings[13], strings[16]);
		final Context2 context2 = ContextRegistry.getActive();
		final ImageSet panorama = new ImageSet( this.getWorkspace(), context2);
		// The placement target comes from the drop location projected through the canvas.
		final DropPlacement targetTransformation =
				Poller.computePlacement( event.getLocation().x, event.getLocation().y
							, panorama, this.getWorkspace()
							, this.getCanvas(), true, false
							, this.getCanvas().getOrigin(), true);
		final Document2 imageToFollow = this.getLocator();
		panorama.setDate( new Date());
		String groupName = "";
		for ( final File f : files) {
			if ( !filter.accept( f))
				continue;
			// The group takes the base name of the first accepted file: for a.jpg and b.jpg it is
			// "a"; with no accepted files it stays empty.
			if ( groupName.equals( ""))
				groupName = FilenameUtils.getBaseName( f.getName());
			panorama.addImage( f.toPath(), false, true);
		} // for
		panorama.setName( groupName, false);
		// The set is placed at the drop target, converted to the set's local context, relative to
		// the currently shown locator.
		panorama.setPlacement( Transformer.toLocal( targetTransformation.getTarget()
												, panorama.getContext())
									, imageToFollow, true);
		final SaveContext progress = ContextRegistry.getCurrent( true).createSaveContext();
		// The new set is stored in the active context, and a group-modified event is fired through
		// the save context.
		context2.getStorage().store( panorama, progress, new SaveOptions( false, true, false)
								, true, -1, null);
		progress.getNotifier().fire( EventKind.GROUP_MODIFIED, progress, false);
		return true;
	} // protected boolean handleFileDrop

	/**
	 * 
	 */
	@Override
	public void resetView() {
		// Resets the renderer's view, then moves the camera one unit along +Z.
		this.resetRendererView();
		this.lookAlong( new Vector3( 0, 0, 1));
	} // public void resetView

	/**
	 * Moves the camera from its current position along the given vector.
	 * 
	 * @param vector
	 */
	public void lookAlong( final Vector3 vector) {
		final Point3 locator = new Point3();
		// Only the camera position is read; the target is that position plus the vector.
		this.getCanvas().getCamera( null, locator, null, null);
		this.teleport( MathUtil.add( (BasePoint) locator, (BaseVector) vector), null, false);
	} // public void lookAlong

	@Override
	protected List<ItemType> buildToolbar() {
		final List<ItemType> items = new ArrayList<>();
		items.add( ItemType.ZOOM);
		items.add( ItemType.RESET_VIEW);
		items.add( ItemType.SEPARATOR);
		items.add( ItemType.DISPLAY_STATIONS);
		items.add( ItemType.FOREIGN_STATIONS);
		items.add( ItemType.LOCALIZE_ON_2D);
		// On touch screens the screenshot and station switch items are left out.
		if( !FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
			items.add( ItemType.SCREENSHOT);
			items.add( ItemType.SWITCH_STATIONS);
		}
		return items;
	} // protected List<ItemType> buildToolbar

	/**
	 * 
	 */
	@Override
	public void resetCamera() {
		// Restores the canvas default field of view; the camera position is not changed.
		this.getCanvas().setFieldOfView( this.getCanvas().getDefaultFieldOfView());
	} // public void resetCamera

	public void resetRendererView() {
		if ( null == this.povRenderer)
			return;
		this.povRenderer.resetView();
	} // public void resetRendererView

	public void switchMap() {
		if ( null != this.povRenderer)
			this.povRenderer.switchMap();
	} // public void switchMap

	@Override
	public void handleMessage( final Message message) {
		// Only request messages with a request are handled; the scene they carry is added to the
		// panel state.
		if ( message instanceof RequestMessage request) {
			final ApplyRequest application = request.getRequest();
			if ( null == application)
				return;
			final Scene3D scene = (Scene3D) application.get( strings[72]);
			this.stateOrdinal.addScene( scene);
		}
	} // public void handleMessage

	/**
	 * Asks the main window to switch the locator of this panel.
	 * 
	 * @param currentPosition
	 */
	public void switchLocator( Point3 currentPosition) {
		// Only a linked panel with a window can ask for a locator switch; the position is passed
		// only when given.
		if ( null == this.windowPublic)
			return;
		if ( !this.isLinked())
			return;
		final ApplyRequest application = new ApplyRequest();
		application.put( strings[20], this);
		
		if ( null != currentPosition) {
			application.put( strings[58], currentPosition);
		}	
		this.windowPublic.execute( CommandType.SWITCH_LOCATOR_SCANUHDMODE, application);
	} // public void switchLocator

	/**
	 * Passes a landmark image to the renderer.
	 * @param waypoint
	 * @param previousImage
	 * @param resetOnly
	 */
	public void setLandmark( @Nullable final Landmark waypoint
					, @Nullable final BufferedImage previousImage, final boolean resetOnly) {
		// Waypoints for another locator and null waypoints are ignored.
		if ( null != waypoint && waypoint.getDocument() != this.getLocator())
			return;	// This waypoint references a different locator
		if ( null == waypoint)
			return;	// Missing waypoint
		if ( null != this.povRenderer)
			this.povRenderer.setLandmark( waypoint, previousImage, resetOnly);
		// resetOnly also clears the canvas marker, even without a renderer.
		if ( resetOnly)
			this.getCanvas().setMarker( null);
	} // public void setLandmark

	@Override
	protected Context2 getContext() {
		// The locator's context is used when one is shown; otherwise the superclass context is
		// returned.
		final Document2 locator = this.getLocator();
		if ( null != locator)
			return locator.getContext();
		return super.getContext();
	} // protected Context2 getContext

	@Override
	public Document2 getLocatorDocument() {
		return this.locator;
	} // public Document2 getLocatorDocument

	public synchronized void setDisplacements( final List<Transformer> displacement, final boolean render) {
		// Rendering displacements applies them first and then hides the mesh group; otherwise the
		// mesh group is shown first and the displacements applied without rendering.
		this.meshVisible = render;	
		if ( render) {
			this.applyDisplacements( displacement, true);
			this.showMeshGroup( false);
			return;
		}
		this.showMeshGroup( true);
		this.applyDisplacements( displacement, false);
	} // public synchronized void setDisplacements

	
	/**
	 * Toggles visibility of the renderer's mesh group within the 3D scene.
	 * 
	 * @param show
	 */
	private synchronized void showMeshGroup( final boolean show) {
		final BranchGroup group = Checks.map(	this.povRenderer, v -> v.meshGroup, null);
		if ( null == group)
			return;
		if ( show) {
			// A group that already has a parent is not added again; Java 3D refuses a second
			// parent for a live branch group.
			if ( null != group.getParent())
				return;
			this.stateOrdinal.getRoot().addChild( group);
			return;
		}
		// Hiding detaches the group from the scene graph.
		group.detach();
	} // private void showMeshGroup

} // public class PovPanel
