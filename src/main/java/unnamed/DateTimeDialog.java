package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXDatePicker;

/**
 * A popup dialog window for selecting a Date and Time with different modes,
 * including Date, Time, or both.
 *
 */
public class DateTimeDialog extends JDialog {
	private boolean confirmed;
	private Calendar calendar;
	private JSpinner hourSpinner, minuteSpinner, secondSpinner;

	public final static int MODE_DATE = 0;
	public final static int MODE_TIME = 1;
	public final static int MODE_DATE_TIME = 2;

	private static final String[] strings;

	// decodes the string table: length-prefixed chunks, each one XOR-masked
	static {
		final int[] mask = { 60, 46, 11, 120, 86, 107, 106 };
		String[] decoded = new String[ 23 ];
		int count = 0;
		String source = "";
		int chunkLength = 6;
		int key = 75;
		int position = -1;
		boolean secondSource = false;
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
				chunkLength = 14;
				key = 80;
				position = -1;
			} else {
				break;
			}
		}
		strings = decoded;
	}

	/**
	 * Prompts a DateTimeDialog with initial set to current time and a variable "mode" for the dialog 
	 *  
	 * @param mode
	 * 	An integer constant that determines the dialog's mode. Can be one of:<br>
	 * 	- DateTImeDialog.MODE_DATE (0) for Date mode<br>
	 *  - DateTImeDialog.MODE_TIME (1) for Time mode<br>
	 *  - DateTimeDialog.MODE_DATE_TIME (2) for mixed Date and Time mode<br>
	 */
	public DateTimeDialog(int mode) {
		this(mode, new Date());
	}
	
	/**
	 * Prompts a DateTimeDialog with initial set to current time and a variable "mode" for the dialog.
	 * 
	 * @param mode
	 * 	An integer constant that determines the dialog's mode. Can be one of:<br>
	 * 	- DateTImeDialog.MODE_DATE (0) for Date mode<br>
	 *  - DateTImeDialog.MODE_TIME (1) for Time mode<br>
	 *  - DateTimeDialog.MODE_DATE_TIME (2) for mixed Date and Time mode<br>
	 * @param setVisible whether to show dialog
	 */
	public DateTimeDialog(int mode, boolean setVisible) {
		this(mode, new Date(), setVisible);
	}
	
	/**
	 * Prompts a DateTimeDialog with initial set to given date/time and a variable "mode" for the dialog. 
	 * 
	 * @param mode
	 * 	An integer constant that determines the dialog's mode. Can be one of:<br>
	 * 	- DateTImeDialog.MODE_DATE (0) for Date mode<br>
	 *  - DateTImeDialog.MODE_TIME (1) for Time mode<br>
	 *  - DateTimeDialog.MODE_DATE_TIME (2) for mixed Date and Time mode<br>
	 * @param initialDate
	 * 	The date to initially display in the dialog window.
	 * 	Use new Date() to show current time.
	 */
	public DateTimeDialog(int mode, Date initialDate) {

        this(mode, initialDate, true);
    }

    /**
     * Prompts a DateTimeDialog with initial set to given date/time and a variable "mode" for the dialog. 
     *
     * @param mode
     * 	An integer constant that determines the dialog's mode. Can be one of:<br>
     * 	- DateTImeDialog.MODE_DATE (0) for Date mode<br>
     *  - DateTImeDialog.MODE_TIME (1) for Time mode<br>
     *  - DateTimeDialog.MODE_DATE_TIME (2) for mixed Date and Time mode<br>
     * @param initialDate
     * 	The date to initially display in the dialog window.
     * 	Use new Date() to show current time.
     * @param setVisible whether to show dialog
     */
    public DateTimeDialog(int mode, Date initialDate, boolean setVisible) {

	    final int locState = BookingFrame.getMode();
	    confirmed = false;
	    if (mode == MODE_DATE)
		    setTitle( strings[ 13 ] );
	    else if (mode == MODE_TIME)
		    setTitle( strings[ 10 ] );
	    else
		    setTitle( strings[ 12 ] );
	    // with a non-zero state the date and time modes fall back to the combined title
	    if (locState != 0 && (mode == MODE_DATE || mode == MODE_TIME))
		    setTitle( strings[ 12 ] );
	    
	    setModal(true);
	     
	    JPanel contentPanel = new JPanel();
	    contentPanel.setLayout(new MigLayout( "", strings[ 0 ], strings[ 15 ] ));
	    setContentPane(contentPanel);

	    /* The Date Panel*/
	    JPanel calPanel = new JPanel();
	    contentPanel.add(calPanel, strings[ 8 ]);
	    @SuppressWarnings ( "unused" )
		JButton currentButton = new JButton( strings[ 20 ] );
 	    calPanel.setLayout(new MigLayout( "", strings[ 22 ], strings[ 16 ] ));
 	    calPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[ 17 ], TitledBorder.CENTER, TitledBorder.TOP, null, null));
 	    calendar = Calendar.getInstance();
 	  
 	    calendar.setTime(initialDate);
 	    
 	    final JPanel datePickPanel = new JPanel();
 	    JXDatePicker datePicker = new JXDatePicker();
 	    datePicker.setDate( calendar.getTime() );
 	    datePicker.setFormats( new DateFormat [] { new SimpleDateFormat( strings[ 4 ] ) } );

 	    datePickPanel.add( datePicker );
 	    if (mode != MODE_TIME)
 	    	calPanel.add(datePickPanel, strings[ 5 ]);
 	    
 	    /* The Time Panel */
 	    JPanel timePanel = new JPanel();
 	    timePanel.setLayout(new FlowLayout(FlowLayout.CENTER));
 	    
 	    timePanel.add(new JLabel( strings[ 2 ] ));
 	    hourSpinner = new JSpinner(new HourSpinnerModel( this, calendar.get(Calendar.HOUR_OF_DAY) ));
        timePanel.add(hourSpinner);
        
        timePanel.add(new JLabel( strings[ 11 ] ));
        minuteSpinner = new JSpinner(new MinuteSpinnerModel( this, calendar.get(Calendar.MINUTE) ));
        timePanel.add(minuteSpinner);
        
        timePanel.add(new JLabel( strings[ 9 ] ));
        secondSpinner = new JSpinner(new SecondSpinnerModel( this, calendar.get(Calendar.SECOND) ));
        timePanel.add(secondSpinner);
        if (mode != MODE_DATE)
        	calPanel.add(timePanel, strings[ 21 ]);
        
      /* The OK and Cancel buttons Panel*/
 	    JPanel buttonsPanel = new JPanel();
 	    contentPanel.add(buttonsPanel, strings[ 18 ]);
	
 	    
 	    JButton okButton = new JButton( strings[ 1 ] );
        okButton.addActionListener ( AE -> {
        	
        	confirmed = true;
        	
        	Calendar selectedCal = Calendar.getInstance();
        	selectedCal.setTime(datePicker.getDate() != null ? datePicker.getDate() : calendar.getTime());
        	calendar.set(selectedCal.get(Calendar.YEAR),
	                     selectedCal.get(Calendar.MONTH),
	                     selectedCal.get(Calendar.DAY_OF_MONTH),
	                    ((Number)hourSpinner.getValue()).intValue(),
	                    ((Number)minuteSpinner.getValue()).intValue(),
	                    ((Number)secondSpinner.getValue()).intValue());
        	
                dispose();
         });
        buttonsPanel.setLayout(new MigLayout( "", strings[ 3 ], strings[ 7 ] ));
 	    buttonsPanel.add(okButton, strings[ 6 ]);
 	   
 	    JButton cancelButton = new JButton( strings[ 14 ] );
        cancelButton.addActionListener ( AE -> {
        	
        	confirmed = false;
                dispose();
         });
 	    buttonsPanel.add(cancelButton, strings[ 19 ]);
 	    
 	    pack();
 	    
 	   Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    this.setLocation( (screenSize.width - this.getWidth()) / 2, (screenSize.height - this.getHeight()) / 2 );
	    this.setAlwaysOnTop( true );
	    this.setVisible( setVisible );
	    
	    if (Counter.readState() != 0) BookingFrame.setMode ( locState + 1 );
    }
    
    public boolean isConfirmed() {
    	return confirmed;
    }

    public Date getDate() {

        return calendar.getTime();
    }
}
