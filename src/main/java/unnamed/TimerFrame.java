/*
 * Runs an always-on-top frame where the user picks an amount and a time unit, and passes both to
 * the ShortcutHandler model. The unit selector, a SliderSpinnerPanel over the Unit names, resets
 * the amount to 1 and changes its maximum. The amount selector sends its value to the model. Both
 * selectors rewrite the status label, using getUnitLabel for the unit wording. A toolbar of six
 * ButtonFactory buttons each carries a tool action bound to this frame. Captions, map keys and
 * layout constraints all come from the static texts table, which is decoded once when the class
 * loads.
 */
package unnamed;

import annotations.NonNull;

import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class TimerFrame
extends JFrame
{
	public static void main(final String[] UNUSED1)
	{
		// Startup is queued on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new AppStarter());
	}

	private final JPanel contentPanel = new JPanel();
	private final JPanel toolPanel = new JPanel();
	private final Map<String, String> labels;
	private final Map<String, String> icons;
	/**
	 * Buttons one, two, four and five are package-private, so other classes in this package can
	 * read them; buttons three and six are private.
	 */
	JButton	toolButtonOne	= null;
	JButton	toolButtonTwo	= null;
	private JButton	toolButtonThree	= null;
	JButton	toolButtonFour	= null;
	JButton	toolButtonFive	= null;
	private JButton	toolButtonSix	= null;
	final ShortcutHandler model;
	/**
	 * prefix and suffix hold texts[33] and texts[48], the same entries the amount listener reads
	 * directly from texts.
	 */
	final String prefix = texts[33];
	final String suffix = texts[48];
	private JLabel statusLabel;
	private SliderSpinnerPanel unitCombo;
	private SliderSpinnerPanel amountSpinner;

	/**
	 * createToolBar runs inside this constructor and reads the labels and icons maps through these
	 * fields, so the maps must be filled before construction. A missing key hands a null label or
	 * icon to ButtonFactory.
	 */
	public TimerFrame(@NonNull final ShortcutHandler shortcutHandler, final String title,
			final Map<String, String> actionNames, final Map<String, String> icons)
	{
		this.model = shortcutHandler;
		this.labels = actionNames;
		this.icons = icons;
		setAlwaysOnTop(true);
		setTitle(title);
		addCloseListener();
		// DISPOSE_ON_CLOSE releases only this window. CloseHandler has already been registered
		// just above.
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", texts[15], texts[21]));

		{
			final JPanel buttonPanel = new JPanel();
			contentPanel.add(buttonPanel, texts[26]);
			buttonPanel.setLayout(new MigLayout("", texts[43], texts[29]));

			JToolBar toolBar = createToolBar();
			toolPanel.add(toolBar);
			contentPanel.add(toolPanel, texts[16]);
			// Unit names are listed in enum declaration order, so an index picked in unitCombo
			// maps back through values[index].
			Unit[] values = Unit.values();
			String[] list = new String[values.length];
			for (int i = 0;; ++i)
			{
				if (i >= values.length)
				{
					break;
				}
				list[i] = values[i].name();
			}
			{
				amountSpinner = new SliderSpinnerPanel(texts[1], 1, 60, 1);
				amountSpinner.addActionListener(event -> {
					int amount = amountSpinner.getValue();
					model.setValue(amount);
					// When the unit index is 0 the amount is shown divided by 1000.0, so 250 reads
					// as 0.25. For any other index the integer amount is shown.
					String text = new StringBuilder(texts[33])
						.append(unitCombo.getValue().intValue() == 0 ?
								amount / 1000.0 :
								amount)
						.append(" ")
						.append(getUnitLabel())
						.append(" ")
						.append(texts[48])
						.toString();
					statusLabel.setText(text);
				});
				contentPanel.add(amountSpinner, texts[8]);
			}
			{
				unitCombo = new SliderSpinnerPanel(texts[6], list, Unit.SECONDS.ordinal());
				// The model is set to SECONDS at once, the same unit the selector starts on, so
				// the two agree before any event fires.
				model.setUnit(Unit.SECONDS);
				unitCombo.addActionListener(event -> {
					Unit unit = values[(unitCombo.getValue().intValue())];
					// Resetting to 1 first keeps an amount that was valid under the old unit, such
					// as 45, from sitting above a new maximum such as 24 for HOURS.
					amountSpinner.setSliderValue(1);
					if (unit == Unit.MILLISECONDS)
					{
						amountSpinner.setMaximum(1000);
					}
					// SECONDS and MINUTES share a maximum of 60. Any unit not matched by these
					// checks keeps the previous maximum.
					if (unit == Unit.SECONDS || unit == Unit.MINUTES)
					{
						amountSpinner.setMaximum(60);
					}
					if (unit == Unit.HOURS)
					{
						amountSpinner.setMaximum(24);
					}
					if (unit == Unit.DAY)
					{
						amountSpinner.setMaximum(31);
					}
					model.setUnit(unit);
					// This text is framed by texts[46] and texts[31], not the entries 33 and 48
					// that the amount listener uses.
					String text = new StringBuilder(texts[46])
						.append(unitCombo.getValue().intValue() == 0 ?
								amountSpinner.getValue().intValue() / 1000.0 :
								amountSpinner.getValue().intValue())
						.append(" ")
						.append(getUnitLabel())
						.append(" ")
						.append(texts[31])
						.toString();
					statusLabel.setText(text);
				});
				contentPanel.add(unitCombo, texts[40]);
			}
			{
				final String text = texts[17];
				statusLabel = new JLabel(text);
				contentPanel.add(statusLabel, texts[2]);
			}
		}
		{
			final JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(buttonPane, texts[11]);
			{
				JButton okButton = new JButton(texts[30]);
				okButton.setActionCommand(texts[32]);
				// Each change already reached the model from the slider listeners, so OK and
				// Cancel both only hide the frame. Neither one disposes it or undoes the changes.
				okButton.addActionListener(event -> {
					setVisible(false);
				});
				buttonPane.add(okButton);
				// As the root pane's default button, OK fires when Enter is pressed.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton(texts[34]);
				cancelButton.setActionCommand(texts[41]);
				cancelButton.addActionListener(event -> {
					setVisible(false);
				});
				buttonPane.add(cancelButton);
			}
		}
	}

	/**
	 * 关闭
	 */
	protected void addCloseListener()
	{
		addWindowListener(new CloseHandler(this));
	}

	/**
	 * Builds six buttons in the same way: the label comes from labels and the icon from icons,
	 * both under keys taken from texts. The same label fills all four text arguments of
	 * ButtonFactory.create, and every button gets size 32.
	 */
	private JToolBar createToolBar()
	{
		JToolBar toolbar = new JToolBar(javax.swing.JToolBar.HORIZONTAL);
		toolbar.setFloatable(false);
		String toolKey = "";
		String menuKey = "";
		int size = 32;
		{
			final String label = labels.get(texts[10]);
			final String icon = icons.get(texts[0]);
			final ToolActionOne a = new ToolActionOne(TimerFrame.this, "");
			final LocalizedMessage description = new LocalizedMessage(texts[18]);
			toolButtonOne = ButtonFactory.create(null, label, label, label,
					label, icon, null, a, description, size
			);
			toolButtonOne.setSelected(false);
			toolbar.add(toolButtonOne);
		}
		{
			final String label = labels.get(texts[36]);
			final String icon = icons.get(texts[25]);
			final ToolActionTwo a = new ToolActionTwo(TimerFrame.this, "");
			final LocalizedMessage description = new LocalizedMessage(texts[27]);
			toolButtonTwo = ButtonFactory.create(null, label, label, label,
					label, icon, null, a, description, size
			);
			toolButtonTwo.setSelected(false);
			toolbar.add(toolButtonTwo);
		}
		{
			final String label = labels.get(texts[4]);
			final String icon = icons.get(texts[20]);
			final ToolActionThree a = new ToolActionThree(TimerFrame.this, "");
			final LocalizedMessage description = new LocalizedMessage(texts[45]);
			toolButtonThree = ButtonFactory.create(null, label, label, label,
					label, icon, null, a, description, size
			);
			toolButtonThree.setSelected(false);
			toolbar.add(toolButtonThree);
		}
		{
			final String label = labels.get(texts[12]);
			final String icon = icons.get(texts[5]);
			final ToolActionFour a = new ToolActionFour(TimerFrame.this, "");
			final LocalizedMessage description = new LocalizedMessage(texts[13]);
			toolButtonFour = ButtonFactory.create(null, label, label, label,
					label, icon, null, a, description, size
			);
			toolButtonFour.setSelected(false);
			toolbar.add(toolButtonFour);
		}
		{
			final String label = labels.get(texts[19]);
			final String icon = icons.get(texts[35]);
			final ToolActionFive a = new ToolActionFive(TimerFrame.this, "");
			final LocalizedMessage description = new LocalizedMessage(texts[14]);
			toolButtonFive = ButtonFactory.create(null, label, label, label,
					label, icon, null, a, description, size
			);
			// Button five is the only one that starts selected.
			toolButtonFive.setSelected(true);
			toolbar.add(toolButtonFive);
		}
		{
			final String label = labels.get(texts[7]);
			final String icon = icons.get(texts[3]);
			final ToolActionSix a = new ToolActionSix(TimerFrame.this, "");
			final LocalizedMessage description = new LocalizedMessage(texts[28]);
			toolButtonSix = ButtonFactory.create(null, label, label, label,
					label, icon, null, a, description, size
			);
			toolButtonSix.setSelected(false);
			toolbar.add(toolButtonSix);
		}
		return toolbar;
	}

	/**
	 * Independent checks on unit indices 0 to 4 each pick the first of two texts when the amount
	 * is exactly 1, and the second otherwise. For example, index 2 gives texts[44] for amount 1
	 * and texts[9] for amount 5. Any other index returns the empty result.
	 */
	public String getUnitLabel()
	{
		String result = "";
		if (unitCombo.getValue().intValue() == 0)
		{
			result = amountSpinner.getValue().intValue() == 1 ? texts[23] : texts[47];
		}
		if (unitCombo.getValue().intValue() == 1)
		{
			result = amountSpinner.getValue().intValue() == 1 ? texts[22] : texts[42];
		}
		if (unitCombo.getValue().intValue() == 2)
		{
			result = amountSpinner.getValue().intValue() == 1 ? texts[44] : texts[9];
		}
		if (unitCombo.getValue().intValue() == 3)
		{
			result = amountSpinner.getValue().intValue() == 1 ? texts[24] : texts[37];
		}
		if (unitCombo.getValue().intValue() == 4)
		{
			result = amountSpinner.getValue().intValue() == 1 ? texts[38] : texts[39];
		}
		return result;
	}

	private static final String[] texts;

	// decodes the string table: length-prefixed segments, each XORed with a key and a rotating mask
	static
	{
		// Uses the same scheme as MessageFrame, with key 9 and a first length of 9, then key 115
		// and a first length of 8. A first-segment char is XORed with 9 ^ 32 = 41, and one in the
		// second part with 115 ^ 32 = 83.
		String[] strings = new String[49];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int segmentLength = 9;
		int key = 9;
		int offset = -1;
		boolean lastPart = false;
		final int[] mask = {32, 123, 10, 107, 38, 50, 103};
		while (true)
		{
			offset++;
			char[] chars = encoded.substring(offset, offset + segmentLength).toCharArray();
			int cursor = 0;
			do
			{
				chars[cursor] = (char) (chars[cursor] ^ (key ^ mask[cursor % 7]));
				cursor++;
			}
			while (cursor < chars.length);
			// Every segment takes the next slot, so the table's 49 slots must hold every segment
			// of both parts.
			strings[count++] = new String(chars).intern();
			if ((offset += segmentLength) < encodedLength)
			{
				segmentLength = encoded.charAt(offset);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			lastPart = true;
			encoded = "";
			encodedLength = encoded.length();
			segmentLength = 8;
			key = 115;
			offset = -1;
		}
		texts = strings;
	}
}
