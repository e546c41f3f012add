package unnamed;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class BaseDialog extends JFrame implements FileChooserListener, MouseListener, SelectionListener {

	protected JPanel contentPanel;

	protected MainFrame2 model;

	protected Controller handler = null;

	protected RenderContext config = null;

	protected JPanel headerPanel = new JPanel();

	protected JPanel bodyPanel = new JPanel();

	protected JPanel footerPanel = new JPanel();

	protected static final byte HEADER_FLAG = 1 << 0;

	protected static final byte BODY_FLAG = 1 << 1;

	protected static final byte FOOTER_FLAG = 1 << 2;

	protected byte flags = 0;

	protected JButton okButton;

	protected JButton cancelButton;

	private final EventListenerList listeners = new EventListenerList();

	private JScrollPane scrollPane;

	/**
	 * Launch the application.
	 */
	public static void main (String[] args) {
		EventQueue.invokeLater (new LauncherTask ());
	}

	public MainFrame2 getModel () {
		return model;
	}

	public Controller getHandler () {
		return handler;
	}

	public RenderContext getConfig () {
		return config;
	}

	protected boolean hasFlag (byte b) {
		if ((flags & b) != 0) {
			return true;
		}
		return false;
	}

	public void addListener (SelectionListener listener) {
		this.listeners.add (SelectionListener.class, listener);
	}

	public void removeListener (SelectionListener listener) {
		this.listeners.remove (SelectionListener.class, listener);
	}

	public SelectionListener[] getListeners () {
		return this.listeners.getListeners (SelectionListener.class);
	}

	/**
	 * Create the frame.
	 */
	public BaseDialog (String title, MainFrame2 model, byte flags) {
		this.model = model;
		this.handler = this.model.getController ();
		this.config = this.handler.getRenderContext ();

		setTitle (title);
		setAlwaysOnTop (true);
		setBounds (100, 100, 450, 300);

		this.flags = flags;

		addFocusHandler ();
	}

	public void buildLayout () {
		contentPanel = new JPanel ();
		scrollPane = new JScrollPane (contentPanel);
		setContentPane (scrollPane);
		contentPanel.setBorder (new EmptyBorder (5, 5, 5, 5));
		contentPanel.setLayout (new MigLayout ("", strings[11], strings[2]));

		if (hasFlag (HEADER_FLAG)) {
			initHeaderPanel ();
		}

		if (hasFlag (BODY_FLAG)) {
			initBodyPanel ();
		}

		if (hasFlag (FOOTER_FLAG)) {
			initFooterPanel ();
		}

		validate ();
		repaint (50L);
	}

	protected void initHeaderPanel () {
		headerPanel.setLayout (new MigLayout ("", strings[11], strings[15]));
		contentPanel.add (headerPanel, strings[9]);
		// Delegate header-building to subclasses
		onHeaderReady ();
	}

	/**
	 * Called after headerPanel created. Subclasses override to add controls.
	 */
	protected void onHeaderReady () {
		// empty default
	}

	protected void initBodyPanel () {
		bodyPanel.setLayout (new MigLayout ("", strings[20], strings[12]));
		contentPanel.add (bodyPanel, strings[14]);
		// Delegate body-building to subclasses
		onBodyReady ();
	}

	/**
	 * Called after bodyPanel created. Subclasses override to add the main content.
	 */
	protected void onBodyReady () {
		// empty default
	}

	protected void initFooterPanel () {
		footerPanel.setLayout (new MigLayout ("", strings[16], strings[1]));
		contentPanel.add (footerPanel, strings[10]);

		// Add the standard buttons to the footer
		initButtons ();
		// Add the help button
		initHelpButton ();
	}

	// build standard buttons
	protected void initButtons () {
		initOkButton ();
		initCancelButton ();
	}

	private void initOkButton () {
		okButton = new JButton (strings[19]);
		okButton.addActionListener (e -> {
			onOk ();
			setVisible (false);
		});
		footerPanel.add (okButton, strings[21]);
	}

	protected void onOk () {
		// empty default
	}

	protected void initCancelButton () {
		cancelButton = new JButton (strings[17]);
		cancelButton.addActionListener (e -> {
			onCancel ();
			setVisible (false);
		});
		footerPanel.add (cancelButton, strings[18]);
	}

	protected void onCancel () {
		// empty default
	}

	private void initHelpButton () {
		LocalizedMessage messages = new LocalizedMessage (null, buildHelpUrl ());
		JButton helpButton = ButtonFactory.createButton (null, strings[7], strings[7], strings[7], strings[7], strings[13], null, new ToggleButtonAction (this, ""), messages, 32);
		helpButton.setSelected (false);
		footerPanel.add (helpButton, strings[3]);
	}

	public String buildHelpUrl () {
		String helpPage = strings[8];
		String baseUrl = strings[0];
		baseUrl += strings[5];
		if (helpPage != null) {
			baseUrl += strings[22] + helpPage + strings[6];
		}
		baseUrl += strings[4];
		return baseUrl;
	}

	private void addFocusHandler () {
		addWindowFocusListener (new WindowFocusHandler (this));
	}

	@Override
	public boolean handleKey (KeyEvent e) {
		boolean result = false;
		switch (e.getKeyCode ()) {
		case KeyEvent.VK_CONTROL:
			result = true;
			break;
		default:
			result = true;
			break;
		}
		return result;
	}

	public void mouseClicked (MouseEvent e) {
	}

	public void mouseEntered (MouseEvent e) {
	}

	public void mouseExited (MouseEvent e) {
	}

	public void mousePressed (MouseEvent e) {
	}

	public void mouseReleased (MouseEvent e) {
	}

	@Override
	public void forwardEventA (TreeVisitor l) {
	}

	@Override
	public void forwardEventB (TreeVisitor l) {
	}

	@Override
	public void forwardEventC (TreeVisitor l) {
	}

	@Override
	public void forwardEventD (TreeVisitor l) {
	}

	@Override
	public void forwardEventE (TreeVisitor l) {
	}

	@Override
	public void forwardEventF (TreeVisitor l) {
	}

	@Override
	public void forwardEventG (TreeVisitor l) {
	}

	@Override
	public void forwardEventH (TreeVisitor l) {
	}

	@Override
	public void forwardEventI (TreeVisitor l) {
	}

	@Override
	public void forwardEventJ (TreeVisitor l) {
	}

	@Override
	public void forwardEventK (TreeVisitor l) {
	}

	@Override
	public void forwardEventL (TreeVisitor l) {
	}

	@Override
	public void forwardEventM (TreeVisitor l) {
		for (SelectionListener listener: getListeners ()) {
			listener.forwardEventM (l);
		}
	}

	@Override
	public void forwardEventN (TreeVisitor l) {
	}

	@Override
	public void forwardEventO (TreeVisitor l) {
		for (SelectionListener listener: getListeners ()) {
			listener.forwardEventO (l);
		}
	}

	@Override
	public void forwardEventP (TreeVisitor l) {
		if (getListeners () != null) {
			if (getListeners ().length > 0) {
				for (SelectionListener listener: getListeners ()) {
					listener.forwardEventP (l);
				}
			}
		}
	}

	@Override
	public void forwardEventQ (TreeVisitor l) {
	}

	@Override
	public void forwardEventR (TreeVisitor l) {
		if (getListeners () != null) {
			if (getListeners ().length > 0) {
				for (SelectionListener listener: getListeners ()) {
					listener.forwardEventR (l);
				}
			}
		}
	}

	@Override
	public void forwardEventS (TreeVisitor l) {
	}

	@Override
	public void forwardEventT (TreeVisitor l) {
	}

	@Override
	public void forwardEventU (TreeVisitor l) {
	}

	@Override
	public void forwardEventV (TreeVisitor l) {
	}

	@Override
	public void forwardEventW (TreeVisitor l) {
	}

	// --- Begin string decryption ---
	private static final String[] strings;

	static
	{
		String[] decoded = new String[ 23 ];
		int count = 0;
		String data = "";
		int dataLength = data.length ( );
		char chunkLength = '\u0006';
		int pos = -1;

		outer:
		while ( true )
		{
			int key = 1;
			pos++;
			String chunk = data.substring ( pos, pos + chunkLength );
			int mode = -1;

			while ( true )
			{
				char[] chars = chunk.toCharArray ( );
				int index = 0;

				// This goes over all characters of the current string.
				do
				{
					int cryptKey;
					switch ( index % 7 )
					{
						case 0: cryptKey = 110; break;
						case 1: cryptKey = 95; break;
						case 2: cryptKey = 10; break;
						case 3: cryptKey = 13; break;
						case 4: cryptKey = 109; break;
						case 5: cryptKey = 59; break;
						default: cryptKey = 99; break;
					}
					chars[ index ] = (char) ( chars[ index ] ^ ( key ^ cryptKey ) );
					index++;
				}
				while ( index < chars.length );

				String result = new String ( chars ).intern ( );

				switch ( mode )
				{
					case 0:
						decoded[ count++ ] = result;
						if ( ( pos += chunkLength ) < dataLength )
						{
							chunkLength = data.charAt ( pos );
							break;
						}
						strings = decoded;
						break outer;
					default:
						decoded[ count++ ] = result;
						if ( ( pos += chunkLength ) < dataLength )
						{
							chunkLength = data.charAt ( pos );
							continue outer;
						}
						// Switch over to the second encoded block
						data = "";
						dataLength = data.length ( );
						chunkLength = '\u0019';
						pos = -1;
						break;
				}

				key = 48;
				pos++;
				chunk = data.substring ( pos, pos + chunkLength );
				mode = 0;
			}
		}
	}
	// --- End string decryption ---

}
