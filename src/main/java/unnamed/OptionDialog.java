/*
 * Builds an application-modal options dialog with three check boxes and two mutually exclusive
 * radio buttons, whose title, labels and layout constraints come from a string table filled once
 * by the static initializer. A caller constructs it and calls showDialog, which blocks until
 * confirm or cancel hides the dialog. The caller then reads the returned code and queries the
 * controls through isOptionSelected and isFirstRadioSelected. The OK button is the root pane's
 * default button, so pressing Enter confirms.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class OptionDialog extends JDialog {

	private final JPanel mainPanel = new JPanel();
	private JCheckBox firstCheckBox;
	private JCheckBox secondCheckBox;
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	/**
	 * Starts at 2, the cancel code, so closing the window without either button reports cancel;
	 * showDialog never resets it, so a reused dialog closed that way returns the previous outcome.
	 */
	private int result = 2;

	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JCheckBox thirdCheckBox;

	private static final String[] strings;

	// decodes the string table: length-prefixed chunks, each one XOR-masked
	static {
		final int[] mask = { 4, 6, 88, 89, 40, 47, 121 };
		String[] decoded = new String[ 29 ];
		int count = 0;
		String source = "";
		int chunkLength = 4;
		int key = 34;
		int position = -1;
		boolean secondSource = false;
		// Each pass reads chunkLength chars starting one past position and XORs each with key and
		// a mask entry that cycles every 7 chars (index 8 uses mask[1], giving 34 ^ 6 = 36). The
		// char after each chunk is the next chunk's length; at the end of the first source the
		// loop switches to the second with a new length and key, and it stops at the end of the
		// second. More than 29 chunks would overflow decoded, and a zero-length chunk would fail
		// at chars[0] because the do-while runs at least once.
		while ( true ) {
			position++;
			char[] chars = source.substring( position, position + chunkLength ).toCharArray();
			int index = 0;
			do {
				chars[ index ] ^= key ^ mask[ index % 7 ];
				index++;
			} while ( index < chars.length );
			decoded[ count++ ] = new String( chars ).intern();
			position += chunkLength;
			if ( position < source.length() ) {
				chunkLength = source.charAt( position );
			} else if ( !secondSource ) {
				secondSource = true;
				source = "";
				chunkLength = 13;
				key = 102;
				position = -1;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// With a null owner, setLocationRelativeTo centers the dialog on the screen; any
			// failure is logged rather than thrown.
			OptionDialog dialog = new OptionDialog( null );
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.logger.error ( Log.formatException ( e ) );
		}
	}
	
	public boolean isOptionSelected ( String name ) {
	
		// option keys are matched by their hash first, then by equality
		switch ( name.hashCode() ) {
		
			case -1846435544: if ( name.equals( strings[4] ) ) return secondCheckBox.isSelected(); break;
			case -1103457724: if ( name.equals( strings[6] ) ) return thirdCheckBox.isSelected(); break;
			case 93087508: if ( name.equals( strings[7] ) ) return firstCheckBox.isSelected(); break;
			default: break;
		
		}
		return false;
	}
	
	public boolean isFirstRadioSelected () {
	
		// The constructor preselects firstRadio and both radios share buttonGroup, so false here
		// means secondRadio is the selected one.
		return firstRadio.isSelected();
	}

	/**
	 * Create the dialog.
	 */
	public OptionDialog(Window owner) {
		super( owner, ModalityType.APPLICATION_MODAL );
		// The dialog has no size until pack, so this early placement is only rough; showDialog
		// positions it again once it is sized.
		this.setLocationRelativeTo( owner );
		setTitle( LocalizedMessage.format ( strings[ 8 ], new Object[0] ) );
		getContentPane().setLayout(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(mainPanel, strings[ 3 ] );
		mainPanel.setLayout(new MigLayout( "", strings[ 17 ], strings[ 0 ] ));
		
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(null, new LocalizedMessage ( strings[24] ).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
		Counter[] counters = CounterStore.getCounters();
		mainPanel.add( panel, strings[16] );
		panel.setLayout(new MigLayout("", strings[25], strings[1]));
	
		this.firstCheckBox = new JCheckBox ( new LocalizedMessage ( strings[10] ).toString() );
		panel.add ( firstCheckBox, strings[5] );
	
		this.secondCheckBox = new JCheckBox ( new LocalizedMessage ( strings[28] ).toString() );
		panel.add ( secondCheckBox, strings[26] );
		
		this.thirdCheckBox = new JCheckBox ( new LocalizedMessage ( strings[22] ).toString() );
		panel.add ( thirdCheckBox, strings[19] );
		
		JPanel panel2 = new JPanel();
		mainPanel.add( panel2, strings[27] );
		panel2.setLayout(new MigLayout("", strings[21], strings[11]));
		
		this.firstRadio = new JRadioButton ( new LocalizedMessage ( strings[15] ).toString() );
		buttonGroup.add(firstRadio);
		panel2.add ( firstRadio, strings[2] );
		
		this.secondRadio = new JRadioButton ( new LocalizedMessage ( strings[13] ).toString() );
		buttonGroup.add(secondRadio);
		panel2.add ( secondRadio, strings[12] );
		
		firstRadio.setSelected( true );
		
		JPanel panel3 = new JPanel();
		panel3.setLayout(new FlowLayout(FlowLayout.RIGHT));
		getContentPane().add(panel3, strings[18] );

		JButton okButton = new JButton( strings[23] );
		okButton.addActionListener( AE -> this.confirm() );
		okButton.setActionCommand( strings[14] );
		panel3.add(okButton);
		getRootPane().setDefaultButton(okButton);
		
		JButton cancelButton = new JButton( strings[20] );
		cancelButton.addActionListener( AE -> this.cancel() );
		cancelButton.setActionCommand( strings[9] );
		panel3.add(cancelButton);
		
		pack();
		
		if ( Counter.readValue() == 0 ) CounterStore.setCounters ( new Counter[5] );
	
	}
	
	public int showDialog ( Component comp ) {
	
		this.setLocationRelativeTo( comp );
		// Because the dialog is modal, this call returns only after confirm or cancel hides it.
		setVisible(true);
		return result;
	}
	
	public void confirm () {
	
		result = 0;
		// Hiding instead of disposing keeps the controls readable afterwards and lets the same
		// dialog be shown again.
		setVisible( false );
	}
	
	public void cancel () {
	
		result = 2;
		setVisible( false );
	}

}
