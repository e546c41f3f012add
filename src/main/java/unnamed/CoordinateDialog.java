/*
 * A Swing dialog that collects a coordinate transform and applies it to a Definition, undoing it
 * if needed from snapshots. The constructor builds the position, offset, point, scale and
 * placement panels, then the button row. Each accept commit turns the fields into a matrix through
 * Converters.toMatrix and applies it on top of currentSnapshot. applyChanges returns the document
 * to savedSnapshot with an identity matrix. The mode sets the window's behaviour: FREE is a
 * modeless utility window with Apply and Accept buttons, while IMPORT and EXPORT are modal and
 * lock some controls.
 */
package unnamed;


import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

public class CoordinateDialog extends JDialog implements KeyHandler
{
	private static final long serialVersionUID= -2448291289378697311L;
	private static final String DEFAULT_LABEL;
	private PointInputPanel positionPanel;
	private JRadioButton relativeRadio;
	private JTextField offsetXField;
	private JTextField offsetYField;
	private JTextField offsetZField;
	private JLabel offsetXLabel;
	private JLabel offsetYLabel;
	private JLabel offsetZLabel;
	private JTextField pointXField;
	private JTextField pointYField;
	private JTextField pointZField;
	private JRadioButton noScaleRadio;
	private JRadioButton scaledRadio;
	private JRadioButton unitConversionRadio;
	private JTextField scaleXField;
	private JTextField scaleYField;
	private JTextField scaleZField;
	private JLabel scaleLabel;
	private JLabel scaleYLabel;
	private JLabel scaleZLabel;
	private JComboBox<ListItem> sourceItemCombo;
	private JComboBox<ListItem> targetItemCombo;
	private JComboBox<LengthUnit> unitXCombo;
	private JComboBox<LengthUnit> unitYCombo;
	/**
	 * Starts at 2 and is set to 0 by the OK button, commit and markClean; getStatus exposes it to
	 * the caller after the dialog closes.
	 */
	private int status=2;
	private JLabel unitXLabel;
	private JLabel unitYLabel;
	/**
	 * May stay null when the constructor gets no definition; every method that applies a transform
	 * checks for that first.
	 */
	private Definition document;
	/**
	 * The state the next commit applies its matrix on top of; commit retakes it after each apply
	 * so transforms build on each other.
	 */
	private CountedMap currentSnapshot;
	/**
	 * The state applyChanges returns the document to; it moves forward only through markClean.
	 */
	private CountedMap savedSnapshot;
	private ConnectionSettings context;
	private DialogMode mode;

	/**
	 * Bound to Escape in the constructor; it goes through applyAndClose, so the document is put
	 * back to savedSnapshot before the window closes.
	 */
	ActionListener escapeListener=event ->
	{
		applyAndClose();
	};
	
	private JButton applyButton;
	private JButton okButton;
	private static final String[] STRINGS;

	// Decodes the encrypted string table
	static
	{
		String[] decoded=new String[92];
		int index=0;
		String source="";
		int sourceLength="".length();
		char ch='\r';
		int pos=-1;
		l1: while (true)
		{
			int key=83;
			pos++;
			String segment=source.substring(pos, pos+ch);
			int mode=-1;
			while (true)
			{
				int phase=mode;
				int mark=mode;
				char[] chars=segment.toCharArray();
				int charCount=chars.length;
				int j=0;
				int end=charCount;
				char[] chars1=chars;
				int keyCopy=key;
				int looping;
				if (charCount<=1)
					looping=0;
				else
					looping=1;
				while (true)
				{
					if (looping!=0)
					{
						int end1=end;
						char[] chars2=chars1;
						int idx=keyCopy;
						end=end1;
						if (end1>j)
						{
							looping=0;
							continue;
						}
						String str=new String(chars1).intern();
						int end2=end;
						switch (phase)
						{
							case 0:
								decoded[index++]=str;
								if ((pos+=ch)<sourceLength)
								{
									ch=source.charAt(pos);
									break;
								}
								STRINGS=decoded;
								DEFAULT_LABEL=STRINGS[9];
								break l1;
							default:
								decoded[index++]=str;
								if ((pos+=ch)<sourceLength)
								{
									ch=source.charAt(pos);
									continue l1;
								}
								source="";
								sourceLength="".length();
								ch=7;
								pos=-1;
								break;
						}
						key=97;
						pos++;
						segment=source.substring(pos, pos+ch);
						mode=0;
						break;
					}
					int end1=keyCopy;
					char[] chars2=chars1;
					int idx=j;
					while (true)
					{
						char[] chars3=chars2;
						int idx2=idx;
						int keyCopy2=end1;
						char ch1=chars2[idx];
						int mask;
						switch (j%7)
						{
							case 0:
							default:
								mask=79;
								break;
							case 1:
								mask=126;
								break;
							case 2:
								mask=90;
								break;
							case 3:
								mask=93;
								break;
							case 4:
								mask=79;
								break;
							case 5:
								mask=85;
								break;
							case 6:
								mask=13;
								break;
						}
						chars3[idx2]=(char)(ch1 ^ (keyCopy2 ^ mask));
						j++;
						if (keyCopy!=0)
						{
							looping=1;
							break;
						}
						end1=keyCopy;
						chars2=chars1;
						idx=keyCopy;
					}
				}
			}
		}
	}

	public CoordinateDialog(Window window, Definition definition, ConnectionSettings settings, DialogMode dialogMode)
	{
		// FREE opens a modeless dialog so the user can keep working while it is open; the other
		// modes block the whole application until it closes.
		super(window, dialogMode==DialogMode.FREE ? Dialog.ModalityType.MODELESS : Dialog.ModalityType.APPLICATION_MODAL);
		String[] strings=DialogMode.getStrings();
		this.mode=dialogMode;
		if (this.mode==DialogMode.FREE)
			setType(Window.Type.UTILITY);
		this.context=settings;
		if (definition!=null)
		{
			this.document=definition;
			// Both snapshots come from the document as it is at open, so applyChanges before any
			// save puts back the opening state.
			this.currentSnapshot=this.document.takeSnapshot();
			this.savedSnapshot=this.document.takeSnapshot();
		}
		// Key code 27 is VK_ESCAPE, and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape works
		// whichever child has focus.
		KeyStroke keyStroke=KeyStroke.getKeyStroke(27, 0);
		this.rootPane.registerKeyboardAction(this.escapeListener, keyStroke, 2);
		// The document name plus a separator from the table forms the title prefix; it is empty
		// when there is no document or the name is null.
		String namePrefix=(this.document==null || this.document.getName()==null ? "" : new StringBuilder(String.valueOf(this.document.getName())).append(STRINGS[36]).toString());
		StringBuilder builder=new StringBuilder(String.valueOf(namePrefix));
		String[] strings1=STRINGS;
		setTitle(builder.append(LocalizedMessage.format(strings1[38], new Object[0])).toString());
		setResizable(false);
		// 2 is DISPOSE_ON_CLOSE, so closing from the title bar frees the window rather than hiding
		// it.
		setDefaultCloseOperation(2);
		addWindowListener(new WindowCloser2(this));
		JPanel panel=new JPanel();
		getContentPane().setLayout(new BorderLayout());
		panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(panel, strings1[81]);
		panel.setLayout(new MigLayout("", strings1[75], strings1[25]));
		// Panels are built in this order because createScalePanel may call updateVisibility, which
		// reads relativeRadio and the offset labels made by createOffsetPanel.
		JPanel panel1=createPositionPanel();
		panel.add(panel1, strings1[48]);
		JPanel panel2=createOffsetPanel();
		panel.add(panel2, strings1[84]);
		JPanel panel3=createPointPanel();
		panel.add(panel3, strings1[87]);
		JPanel panel4=createScalePanel();
		panel.add(panel4, strings1[33]);
		JPanel panel5=createPlacementPanel();
		panel.add(panel5, strings1[30]);
		JPanel panel6=createButtonPanel();
		getContentPane().add(panel6, strings1[3]);
		// Runs once every panel exists so the scale and unit rows match the default radio choice,
		// and pack comes after so the size fits only the visible rows.
		updateVisibility();
		pack();
		if (strings!=null)
		{
			int count=Counter.getCount();
			count++;
			Counter.setCount(count);
		}
	}

	private JPanel createPlacementPanel()
	{
		String[] strings=DialogMode.getStrings();
		JPanel panel=new JPanel();
		String[] strings1=strings;
		String[] strings2=STRINGS;
		// Used as the border title through LabelBorder rather than added to the panel; setOpaque
		// lets it paint its own background over the etched line.
		JLabel label=new JLabel(strings2[47]);
		label.setOpaque(true);
		panel.setBorder(new LabelBorder(label, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings2[64], strings2[13]));
		JLabel label2=new JLabel(LocalizedMessage.format(strings2[63], new Object[0]));
		panel.add(label2, strings2[11]);
		// In EXPORT the source combo is locked, and in IMPORT the target combo is locked; FREE
		// leaves both editable.
		boolean exportFlag=this.mode==DialogMode.EXPORT;
		boolean importFlag=this.mode==DialogMode.IMPORT;
		this.sourceItemCombo=ComboFactory.createDefaultFormatCombo();
		this.sourceItemCombo.setEnabled(!exportFlag);
		JComboBox sourceCombo=this.sourceItemCombo;
		String[] strings3=STRINGS;
		panel.add(sourceCombo, strings3[1]);
		JLabel label3=new JLabel(LocalizedMessage.format(strings3[91], new Object[0]));
		panel.add(label3, strings3[17]);
		this.targetItemCombo=ComboFactory.createDefaultFormatCombo();
		this.targetItemCombo.setEnabled(!importFlag);
		panel.add(this.targetItemCombo, STRINGS[8]);
		// A non-null context item preselects both combos; when the context has no item both combos
		// end up disabled.
		ListItem item=this.context.getItem();
		if (item!=null)
		{
			setSourceItem(item);
			setTargetItem(item);
			if (strings1==null)
				return panel;
		}
		this.sourceItemCombo.setEnabled(false);
		this.targetItemCombo.setEnabled(false);
		return panel;
	}

	private JPanel createButtonPanel()
	{
		JPanel panel=new JPanel();
		String[] strings=STRINGS;
		panel.setLayout(new MigLayout("", strings[24], strings[7]));
		// The close button's label depends on the mode, and it gets an icon only outside FREE; it
		// runs applyAndClose, which reverts to savedSnapshot.
		JButton closeButton=new JButton(LocalizedMessage.format(this.mode==DialogMode.FREE ? strings[31] : STRINGS[35], new Object[0]));
		if (this.mode!=DialogMode.FREE)
		{
			String[] strings1=STRINGS;
			closeButton.setIcon(IconLoader.loadIconFromFile(strings1[10], strings1[49], 16));
		}
		closeButton.addActionListener(event ->
		{
			applyAndClose();
		});
		String[] strings1=STRINGS;
		panel.add(closeButton, strings1[0]);
		// Apply runs applyChanges, which brings back savedSnapshot; the button is shown only in
		// FREE mode.
		this.applyButton=new JButton(LocalizedMessage.format(strings1[27], new Object[0]));
		this.applyButton.setIcon(IconLoader.loadIconFromFile(strings1[61], strings1[54], 16));
		this.applyButton.addActionListener(event ->
		{
			applyChanges();
		});
		this.applyButton.setVisible(this.mode==DialogMode.FREE);
		JButton applyRef=this.applyButton;
		String[] strings2=STRINGS;
		panel.add(applyRef, strings2[14]);
		// Accept runs commit(true) and is shown only in FREE mode; it enables Apply afterwards so
		// the change can be undone.
		JButton acceptButton=new JButton(LocalizedMessage.format(strings2[39], new Object[0]));
		acceptButton.setIcon(IconLoader.loadIconFromFile(strings2[61], strings2[43], 24));
		acceptButton.addActionListener(event ->
		{
			onAccept();
		});
		panel.add(acceptButton, strings2[71]);
		acceptButton.setVisible(this.mode==DialogMode.FREE);
		this.okButton=new JButton(LocalizedMessage.format(this.mode==DialogMode.FREE ? STRINGS[42] : STRINGS[90], new Object[0]));
		JButton okRef=this.okButton;
		String[] strings3=STRINGS;
		okRef.setIcon(IconLoader.loadIconFromFile(strings3[61], strings3[86], 16));
		// OK marks success and, in FREE mode with a document, applies the default transform on
		// currentSnapshot before closing. wrapError returns the same exception, so a failure only
		// prints its message and dispose still runs.
		this.okButton.addActionListener(event ->
		{
			try
			{
				try
				{
					this.status=0;
					if (this.mode==DialogMode.FREE && this.document!=null)
						this.document.apply(AngleConverter.getDefaultTransform(), this.currentSnapshot, false, true, false);
				}
				catch (Exception ex)
				{
					throw wrapError(ex);
				}
			}
			catch (Exception ex)
			{
				System.err.println(ex.getMessage());
			}
			dispose();
		});
		panel.add(this.okButton, strings3[4]);
		// Makes Enter press OK.
		getRootPane().setDefaultButton(this.okButton);
		// The buttons start disabled because there is nothing to undo yet; outside FREE,
		// setButtonsEnabled leaves OK alone, so it stays enabled.
		setButtonsEnabled(false);
		return panel;
	}

	private JPanel createPositionPanel()
	{
		JPanel panel=new JPanel();
		String[] strings=STRINGS;
		String key=strings[20];
		JLabel label=new JLabel(LocalizedMessage.format(key, new Object[0]));
		label.setOpaque(true);
		panel.setToolTipText(LocalizedMessage.format(new StringBuilder(String.valueOf(key)).append(strings[16]).toString(), new Object[0]));
		panel.setLayout(new MigLayout(strings[12], strings[15], strings[22]));
		// The position can be edited only in FREE mode; in other modes the panel only shows the
		// value.
		ActionState state=this.mode==DialogMode.FREE ? ActionState.ENABLED : ActionState.READ_ONLY;
		this.positionPanel=new PointInputPanel(new LocalizedMessage(key), true, PositionFormat.POSITION3, state, null);
		// Must run after positionPanel is assigned, because refreshPosition writes into it.
		refreshPosition();
		panel.add(this.positionPanel, STRINGS[28]);
		return panel;
	}

	private void refreshPosition()
	{
		String[] strings=DialogMode.getStrings();
		if (this.mode!=DialogMode.FREE)
		{
			this.positionPanel.setValue(new Point3d());
			if (strings==null)
				return;
		}
		// With no document the camera position defaults to the origin; the raw point is then
		// mapped through the connection settings under the current projection before it is shown.
		Point3d origin=this.document==null ? new Point3d() : this.document.getCamera().getPosition();
		Point3d position=this.context.toPosition(origin.x, origin.y, origin.z, AppContext2.getInstance().getProjection());
		this.positionPanel.setValue(position);
	}

	private JPanel createOffsetPanel()
	{
		JPanel panel=new JPanel();
		String[] strings=STRINGS;
		JLabel label=new JLabel(LocalizedMessage.format(strings[50], new Object[0]));
		label.setOpaque(true);
		panel.setBorder(new LabelBorder(label, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[51], strings[32]));
		// Default and relative share one group, so just one offset mode is selected; both radios
		// call updateVisibility to refresh the axis labels.
		JRadioButton defaultRadio=new JRadioButton(LocalizedMessage.format(strings[2], new Object[0]));
		defaultRadio.addActionListener(event ->
		{
			updateVisibility();
		});
		ButtonGroup radioGroup=new ButtonGroup();
		radioGroup.add(defaultRadio);
		defaultRadio.setSelected(true);
		panel.add(defaultRadio, strings[58]);
		this.relativeRadio=new JRadioButton(LocalizedMessage.format(strings[89], new Object[0]));
		this.relativeRadio.addActionListener(event ->
		{
			updateVisibility();
		});
		// Relative offsets can be chosen only in FREE mode; commit refreshes the position panel
		// after a relative transform.
		this.relativeRadio.setEnabled(this.mode==DialogMode.FREE);
		radioGroup.add(this.relativeRadio);
		this.relativeRadio.setSelected(false);
		JRadioButton relativeButton=this.relativeRadio;
		String[] strings1=STRINGS;
		panel.add(relativeButton, strings1[18]);
		// The axis labels start empty because updateVisibility sets their text.
		this.offsetXLabel=new JLabel("");
		panel.add(this.offsetXLabel, strings1[17]);
		this.offsetXField=new JTextField("");
		panel.add(this.offsetXField, strings1[85]);
		this.offsetYLabel=new JLabel("");
		panel.add(this.offsetYLabel, strings1[26]);
		this.offsetYField=new JTextField("");
		panel.add(this.offsetYField, strings1[59]);
		this.offsetZLabel=new JLabel("");
		panel.add(this.offsetZLabel, strings1[77]);
		this.offsetZField=new JTextField("");
		panel.add(this.offsetZField, strings1[52]);
		return panel;
	}

	private JPanel createPointPanel()
	{
		JPanel panel=new JPanel();
		String[] strings=STRINGS;
		JLabel label=new JLabel(LocalizedMessage.format(strings[34], new Object[0]));
		label.setOpaque(true);
		panel.setBorder(new LabelBorder(label, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[68], strings[32]));
		JLabel label2=new JLabel(LocalizedMessage.format(strings[66], new Object[0]));
		label2.setHorizontalAlignment(0);
		panel.add(label2, strings[80]);
		JLabel label3=new JLabel(strings[76]);
		label3.setHorizontalAlignment(0);
		panel.add(label3, strings[65]);
		JLabel label4=new JLabel("");
		panel.add(label4, strings[53]);
		this.pointXField=new JTextField();
		this.pointXField.setText("");
		panel.add(this.pointXField, strings[29]);
		JLabel label5=new JLabel("");
		panel.add(label5, strings[69]);
		this.pointYField=new JTextField();
		this.pointYField.setText("");
		panel.add(this.pointYField, strings[60]);
		JLabel label6=new JLabel("");
		panel.add(label6, strings[55]);
		this.pointZField=new JTextField();
		this.pointZField.setText("");
		panel.add(this.pointZField, strings[19]);
		// EXPORT disables every child of the panel; the title label sits on the border, not in the
		// panel, so it is disabled separately.
		if (this.mode==DialogMode.EXPORT)
		{
			label.setEnabled(false);
			EventDispatch.setEnabledRecursive(panel, false);
		}
		return panel;
	}

	private JPanel createScalePanel()
	{
		JPanel panel=new JPanel();
		String[] strings=STRINGS;
		JLabel label=new JLabel(LocalizedMessage.format(strings[5], new Object[0]));
		label.setOpaque(true);
		panel.setBorder(new LabelBorder(label, panel, BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[83], strings[56]));
		// One group holds the three scale choices: no scale uses the X field for all axes, scaled
		// uses X, Y and Z separately, and unit conversion fills X from the unit combos.
		ButtonGroup radioGroup=new ButtonGroup();
		this.noScaleRadio=new JRadioButton(LocalizedMessage.format(strings[73], new Object[0]));
		this.noScaleRadio.addActionListener(event ->
		{
			updateVisibility();
		});
		this.noScaleRadio.setSelected(true);
		JRadioButton noScale=this.noScaleRadio;
		String[] strings1=STRINGS;
		panel.add(noScale, strings1[88]);
		radioGroup.add(this.noScaleRadio);
		this.scaledRadio=new JRadioButton(LocalizedMessage.format(strings1[45], new Object[0]));
		this.scaledRadio.addActionListener(event ->
		{
			updateVisibility();
		});
		panel.add(this.scaledRadio, strings1[79]);
		radioGroup.add(this.scaledRadio);
		this.unitConversionRadio=new JRadioButton(LocalizedMessage.format(strings1[41], new Object[0]));
		this.unitConversionRadio.addActionListener(event ->
		{
			updateVisibility();
		});
		JRadioButton unitRadio=this.unitConversionRadio;
		String[] strings2=STRINGS;
		panel.add(unitRadio, strings2[79]);
		radioGroup.add(this.unitConversionRadio);
		this.scaleLabel=new JLabel(LocalizedMessage.format(strings2[37], ""));
		panel.add(this.scaleLabel, strings2[82]);
		// X starts with a default text from the table, and computeScale falls back to 1.0 when the
		// text can't be parsed.
		this.scaleXField=new JTextField(strings2[70]);
		panel.add(this.scaleXField, strings2[23]);
		this.scaleYLabel=new JLabel(LocalizedMessage.format(strings2[9], ""));
		panel.add(this.scaleYLabel, strings2[74]);
		this.scaleYField=new JTextField(strings2[40]);
		panel.add(this.scaleYField, strings2[67]);
		this.scaleZLabel=new JLabel(LocalizedMessage.format(strings2[9], ""));
		panel.add(this.scaleZLabel, strings2[62]);
		this.scaleZField=new JTextField(strings2[40]);
		panel.add(this.scaleZField, strings2[21]);
		this.unitXLabel=new JLabel(LocalizedMessage.format(strings2[57], new Object[0]));
		panel.add(this.unitXLabel, strings2[6]);
		this.unitXCombo=new JComboBox<>();
		this.unitXCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		// The selection is set before the listener is attached, because applyUnitConversion reads
		// unitYCombo, which has not been created yet at this point.
		this.unitXCombo.setSelectedItem(LengthUnit.METRE);
		this.unitXCombo.addActionListener(event ->
		{
			applyUnitConversion();
		});
		panel.add(this.unitXCombo, strings2[46]);
		this.unitYLabel=new JLabel(LocalizedMessage.format(strings2[44], new Object[0]));
		panel.add(this.unitYLabel, strings2[72]);
		this.unitYCombo=new JComboBox<>();
		this.unitYCombo.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		this.unitYCombo.setSelectedItem(LengthUnit.METRE);
		this.unitYCombo.addActionListener(event ->
		{
			applyUnitConversion();
		});
		// The from-unit is locked in EXPORT and the to-unit in IMPORT, the same split as the
		// source and target combos.
		this.unitXLabel.setEnabled(this.mode!=DialogMode.EXPORT);
		this.unitXCombo.setEnabled(this.mode!=DialogMode.EXPORT);
		this.unitYLabel.setEnabled(this.mode!=DialogMode.IMPORT);
		this.unitYCombo.setEnabled(this.mode!=DialogMode.IMPORT);
		panel.add(this.unitYCombo, STRINGS[78]);
		// Outside FREE, unit conversion is forced and the other two radios are disabled;
		// updateVisibility then hides the Y and Z rows and computes the X factor.
		if (this.mode!=DialogMode.FREE)
		{
			this.noScaleRadio.setEnabled(false);
			this.scaledRadio.setEnabled(false);
			this.unitConversionRadio.setSelected(true);
			updateVisibility();
		}
		return panel;
	}

	private void applyUnitConversion()
	{
		// The factor is one from-unit expressed in the to-unit; it is written as Double.toString
		// text, so a factor of 1000 shows as 1000.0 and is parsed back by computeScale.
		LengthUnit fromUnit=(LengthUnit)this.unitXCombo.getSelectedItem();
		LengthUnit toUnit=(LengthUnit)this.unitYCombo.getSelectedItem();
		Measure converted=new Measure<>(fromUnit, 1.0).convertTo(toUnit);
		this.scaleXField.setText(Double.toString(converted.doubleValue()));
	}

	private void updateVisibility()
	{
		String[] strings=DialogMode.getStrings();
		boolean relativeSelected=this.relativeRadio.isSelected();
		String[] strings1=strings;
		String text=relativeSelected ? "" : "";
		this.offsetXLabel.setText(new StringBuilder(String.valueOf(text)).append("").toString());
		this.offsetYLabel.setText(new StringBuilder(String.valueOf(text)).append("").toString());
		this.offsetZLabel.setText(new StringBuilder(String.valueOf(text)).append("").toString());
		boolean scaledSelected=this.scaledRadio.isSelected();
		boolean unitConversionSelected=this.unitConversionRadio.isSelected();
		// Under unit conversion the X factor is computed, so its field and label are disabled; the
		// Y and Z rows appear only when per-axis scaling is chosen.
		this.scaleXField.setEnabled(!unitConversionSelected);
		this.scaleLabel.setEnabled(!unitConversionSelected);
		this.scaleYField.setVisible(scaledSelected);
		this.scaleYLabel.setVisible(scaledSelected);
		this.scaleZField.setVisible(scaledSelected);
		this.scaleZLabel.setVisible(scaledSelected);
		this.unitXLabel.setVisible(unitConversionSelected);
		this.unitXCombo.setVisible(unitConversionSelected);
		this.unitYLabel.setVisible(unitConversionSelected);
		this.unitYCombo.setVisible(unitConversionSelected);
		// Recomputes the factor whenever unit conversion becomes active, so the X field always
		// matches the current combos.
		if (unitConversionSelected)
			applyUnitConversion();
		if (!scaledSelected)
		{
			this.scaleLabel.setText(LocalizedMessage.format(STRINGS[9], ""));
			if (strings1==null)
				return;
		}
		this.scaleLabel.setText(LocalizedMessage.format(STRINGS[9], ""));
	}

	@Override
	public void setVisible(boolean visible)
	{
		String[] strings=DialogMode.getStrings();
		// The dialog receives bus events only while shown: it registers and centers on the bus's
		// active window on show, and unregisters on hide.
		if (visible)
		{
			EventBus.getInstance().register(this);
			setLocationRelativeTo(EventBus.getInstance().getActiveWindow());
			if (strings!=null)
				EventBus.getInstance().unregister(this);
		}
		else
			EventBus.getInstance().unregister(this);
		super.setVisible(visible);
	}

	public int getStatus()
	{
		return this.status;
	}

	/**
	 * Saves the transform as an undoable step: commit(true) enables Apply so the change can be
	 * taken back.
	 */
	protected void onAccept()
	{
		commit(true);
	}

	protected void applyChanges()
	{
		// An identity matrix applied with savedSnapshot puts the document back to that snapshot.
		// currentSnapshot then points to it, so the next commit starts from the restored state.
		try
		{
			geometry.Matrix42 matrix=new geometry.Matrix42();
			try
			{
				matrix.setIdentity();
				if (this.document!=null)
				{
					this.document.apply(matrix, this.savedSnapshot, false, true, true);
					this.currentSnapshot=this.savedSnapshot;
				}
			}
			catch (Exception ex)
			{
				throw wrapError(ex);
			}
			// Skipped if the apply fails, so the buttons stay enabled and the user can try again.
			setButtonsEnabled(false);
		}
		catch (Exception ex)
		{
			System.err.println(ex.getMessage());
		}
	}

	protected void applyAndClose()
	{
		// The revert comes before dispose, so closing this way drops any change made since the
		// last markClean.
		applyChanges();
		dispose();
	}

	/**
	 * Applies the current fields as a non-accept commit, which marks the result as saved, and then
	 * closes.
	 */
	protected void cancelAndClose()
	{
		commit(false);
		dispose();
	}

	private void setButtonsEnabled(boolean enabled)
	{
		this.applyButton.setEnabled(enabled);
		// Outside FREE, OK is left enabled, so those modes can always be closed with OK.
		if (this.mode==DialogMode.FREE)
			this.okButton.setEnabled(enabled);
	}

	private void commit(boolean accept)
	{
		try
		{
			// Status turns to 0 even when there is no document and nothing is applied.
			this.status=0;
			if (this.document==null)
				return;
			geometry.Matrix42 matrix=buildTransform();
			try
			{
				// The matrix is applied on top of currentSnapshot, and the snapshot is retaken so
				// a second commit adds to the first, not to the opening state.
				this.document.apply(matrix, this.currentSnapshot, false, true, accept);
				this.currentSnapshot=this.document.takeSnapshot();
				// accept=true leaves Apply enabled for undo; accept=false calls markClean, which
				// makes the new state the revert target and disables the buttons again.
				setButtonsEnabled(accept);
				if (!accept)
					markClean();
			}
			catch (Exception ex)
			{
				throw wrapError(ex);
			}
			// After a relative transform the camera has moved, so the position panel is read
			// again; this is skipped if the apply threw.
			if (this.relativeRadio.isSelected())
				refreshPosition();
		}
		catch (Exception ex)
		{
			System.err.println(ex.getMessage());
		}
	}

	protected void markClean()
	{
		// After this, applyChanges and applyAndClose revert only to this state, not to the state
		// at open.
		this.savedSnapshot=this.currentSnapshot;
		this.status=0;
		setButtonsEnabled(false);
	}

	protected geometry.Matrix42 buildTransform()
	{
		// Passes the target item before the source item; swapping them would reverse the placement
		// conversion.
		return Converters.toMatrix(this.relativeRadio.isSelected(), getPositionPoint(), getOffset(), getPoint(), computeScale(), this.context, getTargetItem(), getSourceItem());
	}

	protected Point3d getPositionPoint()
	{
		return this.positionPanel.getValue();
	}

	public void setOffset(Vector3d offset)
	{
		this.offsetXField.setText(Double.toString(offset.x));
		this.offsetYField.setText(Double.toString(offset.y));
		this.offsetZField.setText(Double.toString(offset.z));
	}

	public Vector3d getOffset()
	{
		// A null parse result for any axis becomes 0.0, so blank fields give a zero offset, for
		// example "5", "" and "" give (5, 0, 0).
		Vector3d vector=new Vector3d();
		Double xValue=LengthUnit.parseValue(this.offsetXField.getText());
		vector.x=xValue==null ? 0.0 : xValue.doubleValue();
		Double yValue=LengthUnit.parseValue(this.offsetYField.getText());
		vector.y=yValue==null ? 0.0 : yValue.doubleValue();
		Double zValue=LengthUnit.parseValue(this.offsetZField.getText());
		vector.z=zValue==null ? 0.0 : zValue.doubleValue();
		return vector;
	}

	public void setPoint(Vector3d point)
	{
		this.pointXField.setText(Double.toString(point.x));
		this.pointYField.setText(Double.toString(point.y));
		this.pointZField.setText(Double.toString(point.z));
	}

	/**
	 * Reads the point fields the same way as getOffset, with 0.0 for any null parse result.
	 */
	public Vector3d getPoint()
	{
		String[] strings=DialogMode.getStrings();
		Vector3d vector=new Vector3d();
		Double xValue=LengthUnit.parseValue(this.pointXField.getText());
		String[] strings1=strings;
		vector.x=xValue==null ? 0.0 : xValue.doubleValue();
		Double yValue=LengthUnit.parseValue(this.pointYField.getText());
		vector.y=yValue==null ? 0.0 : yValue.doubleValue();
		Double zValue=LengthUnit.parseValue(this.pointZField.getText());
		vector.z=zValue==null ? 0.0 : zValue.doubleValue();
		if (Counter.getTotal()==0)
			DialogMode.setStrings(new String[4]);
		return vector;
	}

	/**
	 * Returns whatever the combo holds, which may be null when nothing is selected.
	 */
	public ListItem getSourceItem()
	{
		return (ListItem)this.sourceItemCombo.getSelectedItem();
	}

	public ListItem getTargetItem()
	{
		return (ListItem)this.targetItemCombo.getSelectedItem();
	}

	public void setSourceItem(ListItem item)
	{
		this.sourceItemCombo.setSelectedItem(item);
	}

	public void setTargetItem(ListItem item)
	{
		this.targetItemCombo.setSelectedItem(item);
	}

	public LengthUnit getUnitX()
	{
		return (LengthUnit)this.unitXCombo.getSelectedItem();
	}

	public LengthUnit getUnitY()
	{
		return (LengthUnit)this.unitYCombo.getSelectedItem();
	}

	public void setUnitX(LengthUnit unit)
	{
		this.unitXCombo.setSelectedItem(unit);
	}

	public void setUnitY(LengthUnit unit)
	{
		this.unitYCombo.setSelectedItem(unit);
	}

	private Vector3d computeScale()
	{
		// Unless per-axis scaling is chosen, Y and Z copy X: X "2" gives (2, 2, 2). With per-axis
		// scaling, an empty Y field falls back to 1.0 on its own, for example (2, 1, 3).
		Double scaleX=LengthUnit.parseValue(this.scaleXField.getText());
		if (scaleX==null)
			scaleX=1.0;
		Double scaleY=!this.scaledRadio.isSelected() ? scaleX : LengthUnit.parseValue(this.scaleYField.getText());
		if (scaleY==null)
			scaleY=1.0;
		Double scaleZ=!this.scaledRadio.isSelected() ? scaleX : LengthUnit.parseValue(this.scaleZField.getText());
		if (scaleZ==null)
			scaleZ=1.0;
		Projection projection=AppContext2.getInstance().getProjection();
		// The factors are mapped through the projection and connection settings, and the absolute
		// values keep every component non-negative, for example -2 becomes 2.
		Vector3d scale=Entity.transform(new Vector3d(scaleX.doubleValue(), scaleY.doubleValue(), scaleZ.doubleValue()), projection, context);
		scale.x=Math.abs(scale.x);
		scale.y=Math.abs(scale.y);
		scale.z=Math.abs(scale.z);
		return scale;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event)
	{
		// Reports the key as handled only while this dialog is the active window.
		return isActive();
	}

	/**
	 * Returns the exception unchanged, so each throw wrapError(ex) sends it on to the outer catch,
	 * which prints its message.
	 */
	private static Exception wrapError(Exception ex)
	{
		return ex;
	}
}
