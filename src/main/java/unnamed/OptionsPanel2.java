/*
 * Builds a panel of radio buttons, each carrying an action command, a numeric code and optional
 * criteria, and decides whether a choice is allowed. The constructor reads the controller's
 * read-only flag before calling initialize, which takes one of two paths. In read-only mode,
 * addAllOptions creates a fixed set of buttons through createButton and joins them in a
 * ButtonGroup. Otherwise, loadButtons builds buttons from configured profiles and fills parallel
 * lists. refreshEnablement, setSelectedValue, updateSelection and resetSelection work on those
 * lists. isAllowed refuses a code equal to the current class kind's code and passes every other
 * case to the controller's criteria check.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class OptionsPanel2 extends BasePanel
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Set once in the constructor. It picks the initialize path and makes most add*Option methods
	 * return early.
	 */
	protected boolean  readOnly   = false;
	/**
	 * Created by initialize only in read-only mode, and replaced by removeAll. createButton adds
	 * to it, so it must exist before any createButton call.
	 */
	@Nullable2
    private ButtonGroup buttonGroup  = null;

    /**
     * Assigned by createDefaultButton. selectDefault dereferences it, so it must be created first.
     */
    private JRadioButton defaultButton;
    
    /** 
     * Parallel lists filled by loadButtons(), indexed like the buttons list.
     */
    @Deprecated
    private List<JRadioButton> buttons = new ArrayList<JRadioButton>();
    @Deprecated
    private	List<String> labels   = new ArrayList<String>();
    @Deprecated
	private	List<Integer> codes    = new ArrayList<Integer>();
	@Deprecated
	private	List<String> values = new ArrayList<String>();

    /**
     * Starts as the default command. setSelectedValue replaces it only with a non-default command
     * that survives the allowance check.
     */
    public	String       selectedValue = strings[33];
	
	public boolean isReadOnly()
	{
		return this.readOnly;
	}

    /**
     * readOnly is read before initialize because initialize branches on it. The layout is set
     * after the buttons have been added.
     */
    OptionsPanel2(AppContext5 context, int clientMask)
    {
        super(context, clientMask);

		this.readOnly  = getController().isReadOnlyMode();
		
		initialize();
		
        setLayout(new ButtonLayout(0));
    }

    /**
     * Runs the controller action before branching on mode. In read-only mode it returns right
     * after addAllOptions. Exceptions from either path are logged and swallowed, and the result is
     * true in every case.
     */
    @Override
	public final boolean initialize()
    {
    	if (readOnly)
    	{
    		buttonGroup = new ButtonGroup();
    	}

    	getController().performAction(ActionType.SET_ITEM_CREATE_MODE_CLASS, null);

    	try
    	{
    		if (isReadOnly())
	    	{
	    		Log.logger.info(this.strings[53]);
	    		
	    		this.addAllOptions();
	
	    		return true;
	    	}
	        loadButtons();	        
    	}
		catch (Exception x)
		{
			Log.logger.error(this.strings[50]);
			Log.logger.error(x.getLocalizedMessage());
		}
			
        return true;
    }
    /**
     * Skips entries with fewer than four parts. The fifth part is an integer code: it defaults to
     * -1, and an unparsable value drops the whole entry. The sixth part becomes the criteria, or
     * "" if absent. The button's initial selection is whether its command equals the default
     * command.
     */
    @Deprecated
    private void loadButtons() 
    {
    	for (String buttonProfile : context.getConfig().getList(this.strings[56]))
    	{
    		String parts[] = buttonProfile.split("");
    		if ((null == parts) || (parts.length < 4))
    		{
    			continue;
    		}
    		
    		final String label   = parts[0].trim();
    		String command = parts[1].trim();
    		// Three icon names: the base name and two suffixed variants, the same pattern
    		// createButton uses.
    		String iconName[] = { parts[2].trim(), parts[2].trim() + strings[23], parts[2].trim() + strings[36] };
    		final LocalizedMessage tooltip = new LocalizedMessage(null, parts[3].trim());
    		int     code = -1;
    		if (parts.length >= 5)
    		{
    			try
    			{
    				code = Integer.parseInt(parts[4].trim());
    			}
    			catch (Exception x)
    			{
    				continue;
    			}
    		}
    		
    		String certificationCriteria = "";
    		if (parts.length >= 6)
    		{
    			certificationCriteria = parts[5].trim();
    		}

    		List<String> iconNames = ButtonFactory.listOf(iconName);
    		JRadioButton button     = ButtonFactory.createRadioButton
    		(
    			LocalizedMessage.EMPTY,
    			iconNames,
    			this.getIconSize(),
    			command,
    			null,
    			tooltip,
    			this.getButtonStyle()
    		);

			try
			{
				button.addActionListener(context);
				button.setSelected(command.equals(strings[33]));
				// The four lists are appended together so one index addresses a button, its label,
				// code and criteria. selectIfAllowed depends on this alignment.
				buttons.add(button);
				labels .add(label);
				codes .add(code);
				values .add(certificationCriteria);
				// A code-3425 entry with the RFTAG flag off is still recorded in the lists but
				// never added to the panel.
				if ((3425 == code) && !FeatureFlags2.RFTAG.isEnabled())
				{
					continue;
				}

				add(button);
			}
			catch (Exception x)
			{
				throw x;
			}
    	}
    }

    /**
     * Gives a fresh ButtonGroup so buttons created after clearing are not grouped with the removed
     * ones.
     */
    @Override
	public void removeAll()
    {
    	buttonGroup = new ButtonGroup();
    	super.removeAll();
    }

    /**
     * Order matters: the default button is created before selectDefault uses it. Because this runs
     * only in read-only mode, any option with a readOnly guard returns early. That leaves the
     * default, fourth, fifth and sixteenth buttons, plus the eighteenth when the controller has a
     * selection.
     */
    private void addAllOptions() {
        this.createDefaultButton();
        this.selectDefault();
        this.addFirstOption();
        this.addSecondOption();
        this.addThirdOption();
        this.addFourthOption();
        this.addFifthOption();
        this.addSixthOption();
        this.addSeventhOption();
        this.addEighthOption();
        this.addNinthOption();
        this.addTenthOption();
        this.addEleventhOption();
        this.addTwelfthOption();
        this.addThirteenthOption();
        this.addFourteenthOption();
        this.addFifteenthOption();
        this.addSixteenthOption();
        this.addSeventeenthOption();
        this.addEighteenthOption();
	}

	public void createDefaultButton() {
		defaultButton = this.createButton(
	    		strings[13], 
	    		strings[33], 
	            0
	    );
	}

	public void addFirstOption() {
		if (readOnly) {
			return;
		}
		this.createButton(
	        strings[6], 
	        strings[15], 
	        3202
	    );
	}

	public void addSecondOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
	        strings[1], 
	        strings[0], 
	        3204
	    );
		
	}

	public void addThirdOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
	        strings[12], 
	        strings[42], 
	        3203
	    );
	}

	public void addFourthOption() {
		this.createButton(
	        strings[41], 
	        strings[30], 
	        3201
	    );
	}

	/**
	 * Code 3105 is shared with the sixth, seventh and eighth options. They differ only in command
	 * and criteria.
	 */
	public void addFifthOption() {
		this.createButton(
	        strings[16], 
	        strings[40], 
	        3105, 
	        strings[3]
	    );
	}

	public void addSixthOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
			strings[45], 
			strings[10], 
	        3105
	    );
	}

	public void addSeventhOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
	        strings[25], 
	        strings[59], 
	        3105, 
	        strings[44]
	    );
	}

	public void addEighthOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
	        strings[14], 
	        strings[55], 
	        3105, 
	        strings[38]
	    );
	}

	public void addNinthOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
	        strings[31], 
	        strings[29], 
	        3306
	    );
	}

	public void addTenthOption() {
		if (readOnly) {
			return;
		}
		// Options gated on VolumeObjectCreation are not created at all while the flag is off; they
		// are not created and then hidden.
		if (!FeatureFlags2.VolumeObjectCreation.isEnabled())
		{
			return;
		}
		this.createButton(
	        strings[20], 
	        strings[7], 
	        3430, 
	        strings[60]
	    );
	}

	public void addEleventhOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
	        strings[8], 
	        strings[2], 
	        3430, 
	        strings[9]
	    );
	}

	public void addTwelfthOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
	        strings[49], 
	        strings[43], 
	        3430, 
	        strings[51]
	    );
	}

	public void addThirteenthOption() {
		if (readOnly) {
			return;
		}
		if (!FeatureFlags2.VolumeObjectCreation.isEnabled())
		{
			return;
		}

		this.createButton(
	        strings[19], 
	        strings[11], 
	        3408
	    );
	}

	public void addFourteenthOption() {
		if (readOnly) {
			return;
		}

		this.createButton(
	        strings[22], 
	        strings[37], 
	        3424, 
	        strings[58]
	    );
	}

	public void addFifteenthOption() {
		if (readOnly) {
			return;
		}

		if (!FeatureFlags2.RFTAG.isEnabled())
		{
			return;
		}

		this.createButton(
	        strings[24], 
	        strings[46], 
	        3425, 
	        strings[28]
	    );
	}

	public void addSixteenthOption() {
		this.createButton(
	        strings[52], 
	        strings[48], 
	        1005
	    );
	}

	public void addSeventeenthOption() {
		if (readOnly) {
			return;
		}
		if (!getController().hasSelection())
		{
			return;
		}

		this.createButton(
	        strings[17], 
	        strings[34], 
	        3408, 
	        strings[47]
	    );
	}

	/**
	 * Unlike most options this has no readOnly guard. It depends only on the controller having a
	 * selection when the panel is built.
	 */
	public void addEighteenthOption() {
		final int code = 1002;

		if (!getController().hasSelection())
		{
			return;
		}

		this.createButton(
	        strings[32], 
	        strings[21], 
	        code
	    );
	}

	public void selectDefault() {
		defaultButton.setSelected(true);
	}
	    
     @NonNull
	public JRadioButton createButton(@NonNull final String buttonName, @NonNull final String command, final int code)
    {
		return this.createButton(buttonName, command, code, null);
	}

	/**
	 * The listener reads the selected class kind at click time, not at creation. The code and
	 * criteria it passes to isAllowed are captured when the button is made. Adding to buttonGroup
	 * keeps the created buttons mutually exclusive.
	 */
	@NonNull
	public JRadioButton createButton(@NonNull final String buttonName, @NonNull final String command, final int code, @Nullable2 String criteria)
    {
        LocalizedMessage   tooltip    = new LocalizedMessage(strings[18] + command);

        final List<String> iconNames = ButtonFactory.listOf(buttonName, buttonName + strings[54], buttonName + strings[57]);
    	final JRadioButton button = ButtonFactory.createRadioButton
    	(
    		LocalizedMessage.EMPTY,
    		iconNames,
    		getIconSize(),
    		command,
    		null,
    		tooltip,
    		getButtonStyle()
    	);
    	
        button.addActionListener((e) ->
        {
			int		selectedCode = -1;
			ClassKind fav  = getController().getSelectedClassKind();

			if (null != fav)
			{
				selectedCode = fav.getCode();
			}

	        isAllowed(selectedCode, code, criteria);
		});

    	buttonGroup.add(button);

		add(button);

		return button;
	}

	/**
	 * In read-only mode it delegates to updateReadOnlyState. Otherwise each listed button gets the
	 * same value for visible and enabled. When a command matches several prefixes, the last
	 * matching check wins.
	 */
	@Override
	public boolean refreshEnablement()
	{
		if (readOnly) {
			updateReadOnlyState();
			return true;
		}
		
		for (JRadioButton button : buttons)
		{
			String iconName = button.getActionCommand();
			boolean enabled = true;
			if (iconName.startsWith(strings[27]))
			{
				enabled = FeatureFlags2.CloudSegmentation.isEnabled();
			}
			if (iconName.startsWith(strings[61]))
			{
				enabled = FeatureFlags2.VolumeObjectCreation.isEnabled();
			}
			if (iconName.startsWith(strings[4]))
			{
				enabled = FeatureFlags2.VolumeObjectCreation.isEnabled();
			}
			if (iconName.startsWith(strings[35]))
			{
				enabled = FeatureFlags2.VolumeObjectCreation.isEnabled();
			}
			if (iconName.startsWith(strings[39]))
			{
				enabled = (getController().hasSelection());	
			}
			if (iconName.startsWith(strings[26]))
			{
				enabled = (getController().hasSelection());	
			}

			button.setVisible(enabled);
			button.setEnabled(enabled);
		}

		return true;
	}
	
    /**
     * If the matching button's allowance check fails, code falls back to the default command
     * before updateSelection. For example, a command whose code equals the current class kind's
     * code is refused, so the default is selected and selectedValue is kept.
     */
    @Deprecated
    public void setSelectedValue(String code)
    {
    	ClassKind fav  = getController().getSelectedClassKind();
    	int		  selectedCode = -1;
    	if (null != fav)
    	{
    		selectedCode = fav.getCode();
    	}
    	
    	for (int x = 0; x < buttons.size(); x++)
    	{
    		JRadioButton button = buttons.get(x);

    		if (code.equals(button.getActionCommand()))
    		{
    			if (!selectIfAllowed(selectedCode, x, button))
    			{
    				code = strings[33];
    			}
    		}
    	}
 		
 		updateSelection(code);

 		if ((null != code) && !(code.equals(strings[33])))
 		{
 			selectedValue = code;
 		}
	}

    /**
     * x indexes the parallel lists. The button is only ever selected here, never deselected.
     */
    @Deprecated
	public boolean selectIfAllowed(int selectedCode, int x, JRadioButton button) {
		int code = codes.get(x);
		String codeMatrix = values.get(x);
		
		boolean selected = isAllowed(selectedCode, code, codeMatrix);
		
		if(selected) {
			button.setSelected(true);
		}
		return selected;
	}

	/**
	 * Example: code 3105 with class kind code 3105 returns false. The default button's code 0 and
	 * a profile code of -1 skip this test because they are not positive.
	 */
	public boolean isAllowed(int selectedCode, int code, String codeMatrix) {
		if ((code > 0) && (code == selectedCode))
		{
			return false;
		}

		return getController().checkCriteria(code, codeMatrix);
	}
    
    /**
     * Read-only mode only reselects the default when given the default command. Rotate and
     * translate count only while a focused panel exists.
     */
    public void updateSelection(String code)
    {
		if(readOnly)
		{
			if (this.strings[33].equals(code))
			{
				selectDefault();
			}
			return;
		}

    	PickState    ep            = PickState.getInstance();
    	boolean panHasFocus = (null != AppContext2.getFocusedPanel());
    	boolean rotateMode = false;
    	boolean translateMode = false;
    	if (null != ep)
    	{
    		switch (ep.mode)
    		{
    		case TRANSLATE:
    			translateMode = panHasFocus;
    			break;
    		case ROTATE:
    			rotateMode = panHasFocus;
    			break;
    		default:
    			break;
    		}
    	}
    	
    	if (null == code)
    	{
    		return;
    	}

    	// enable is true only when the controller is unlocked, no rotate or translate is active,
    	// and the default command is chosen. For any other command, only that button and the
    	// default stay enabled.
    	boolean enable = (!getController().isLocked() && !rotateMode && !translateMode && code.equals(strings[33]));
    	for (JRadioButton button : buttons)
    	{
    		button.setSelected(button.getActionCommand().equals(code));
    		if (!button.getActionCommand().equals(strings[33]))
    		{
    			button.setEnabled(enable || button.getActionCommand().equals(code));
   			}
    		else
    		{
    			// The default button stays enabled so the user can always return to it.
    			button.setEnabled(true);
    		}
    	}
    }
    
    /**
     * Selects the button with the reset command and deselects and enables all others. The enable
     * state of the selected button is left as it was.
     */
    @Deprecated
    public void resetSelection()
    {
    	for (JRadioButton button : buttons)
    	{
    		if (button.getActionCommand().equals(strings[5]))
    		{
    			button.setSelected(true);
    		}
    		else
    		{
    			button.setSelected(false);
    			button.setEnabled (true);
   			}
    	}
    }

    /**
     * Filled once in the static block with 62 entries, and indexed by position throughout the
     * class.
     */
    private static final String[] strings;

    static {
    	// Unpacks two length-prefixed, XOR-masked string tables into one array
    	String[] unpacked = new String[62];
    	int count = 0;
    	String packed = "";
    	int packedLength = packed.length();
    	// The first segment's length is fixed here. Each later length is read from the character
    	// just after the previous segment, which is why pos is advanced past it.
    	char segmentLength = '\u0015';
    	int key = 18;
    	boolean secondTable = false;
    	int pos = -1;
    	while (true)
    	{
    		pos++;
    		char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
    		int index = 0;
    		do
    		{
    			int mask;
    			switch (index % 7)
    			{
    			case 0:
    				mask = 76;
    				break;
    			case 1:
    				mask = 103;
    				break;
    			case 2:
    				mask = 124;
    				break;
    			case 3:
    				mask = 55;
    				break;
    			case 4:
    				mask = 61;
    				break;
    			case 5:
    				mask = 96;
    				break;
    			default:
    				mask = 46;
    				break;
    			}
    			// The mask cycles through seven values by position in the segment and is combined
    			// with the table's key. The second table uses its own key and starting length.
    			chars[index] = (char) (chars[index] ^ (key ^ mask));
    			index++;
    		}
    		while (index < chars.length);
    		unpacked[count++] = new String(chars).intern();
    		if ((pos += segmentLength) < packedLength)
    		{
    			segmentLength = packed.charAt(pos);
    			continue;
    		}
    		// After the first table is used up, the loop switches to the second table once. It
    		// stops when the second table is used up.
    		if (secondTable)
    		{
    			break;
    		}
    		secondTable = true;
    		packed = "";
    		packedLength = packed.length();
    		segmentLength = '\u0011';
    		key = 60;
    		pos = -1;
    	}
    	strings = unpacked;
    }
}
