package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

public class DetailsPanel extends JPanel implements ChangeListener2 {
	
	private static final String title;

	private ImageIcon iconInfo, iconOk, iconWarning, iconError, iconPending, iconIdle;
	private ImageIcon iconNone=null;
	
	private JPanel contentPanel = new JPanel();
	private ItemInfo source=null;
	private HTMLEditorKit htmlKit=new HTMLEditorKit();
	private ModeProvider provider=null;
	private ImageIcon statusIcon=iconError;
	private ImageIcon aspectIcon=iconError;
	private ImageIcon ratingIcon=iconInfo;

	private ImageIcon pageIcon=iconInfo;
	private ImageIcon checkIcon=iconInfo;

	private String summaryText;

	private static final String[] stringTable;
	
	public DetailsPanel(String str, SettingsHolder lu, ModeProvider l) {
		super();
		
		provider=l;
		
		EventBus.getInstance().register(this);
		if (provider!=null) provider.addListener(this);
		
		String iconPath=stringTable[152];
		try {
			iconPending = IconLoader.loadIconFromFile(iconPath, stringTable[168], 16);
			iconInfo = IconLoader.loadIconFromFile(iconPath, stringTable[18], 16);
			iconOk = IconLoader.loadIconFromFile(iconPath, stringTable[48], 16);
			iconWarning = IconLoader.loadIconFromFile(iconPath, stringTable[81], 16);
			iconError = IconLoader.loadIconFromFile(iconPath, stringTable[53], 16);
			iconIdle = IconLoader.loadIconFromFile(iconPath, stringTable[30], 16);

		} catch (Exception e) {
			Log.logger.error(stringTable[37] + e.getMessage());
		}		

		this.setLayout(new MigLayout(stringTable[79]));
		this.add(contentPanel, stringTable[143]);
		source=null;
		
		this.addComponentListener(new ResizeListener(this));
		
		try {
			rebuild();
		} catch (Exception e1) {
			Log.logger.error(Log.getStackTrace(e1));
		}
	}
	
	public void refresh() {
		rebuild();
	}
	
	public void setSource(ItemInfo source){
		this.source=source;
		rebuild();		
	}
	
	private void addBasicRows() {
		try {

			addRow(stringTable[165], source.getId());
			addRow(stringTable[62], source.getItemType());
			if (source.getProperty(stringTable[146])!=null) addRow(Messages.format(stringTable[142], new Object[0]), source.getProperty(stringTable[146]).toString());
			
			if (source.getProperty(stringTable[47])!=null) addTextRow(Messages.format(stringTable[92], new Object[0]), source.getProperty(stringTable[47]).toString(), 2, true);
		

			addIconCell(Messages.format(stringTable[59], new Object[0]), statusIcon);
			addIconCell(Messages.format(stringTable[80], new Object[0]), aspectIcon);
			addIconCell(Messages.format(stringTable[163], new Object[0]), ratingIcon);

		
			addIconRow(Messages.format(stringTable[65], new Object[0]), pageIcon, 2, true);
		} catch (Exception e) {
			Log.logger.error(Log.getStackTrace(e));
		}
	
	}
	
	private void addSummaryRows() {

		addRow(stringTable[165], source.getId());
		addRow(stringTable[62], source.getItemType());

		if (source.getProperty(stringTable[146])!=null) addRow(Messages.format(stringTable[142], new Object[0]), source.getProperty(stringTable[146]).toString());
		if (source.getProperty(stringTable[47])!=null) addTextRow(Messages.format(stringTable[92], new Object[0]), source.getProperty(stringTable[47]).toString(), 2, true);
		addIconCell(Messages.format(stringTable[59], new Object[0]), statusIcon);
		addFlaggedIconRow(Messages.format(stringTable[65], new Object[0]), pageIcon, true);
		
	}
	
	private void addDetailRows() {
		
		addRow(stringTable[165], source.getId());
		addRow(stringTable[62], source.getItemType());
		if (source.getProperty(stringTable[146])!=null) addRow(Messages.format(stringTable[142], new Object[0]), source.getProperty(stringTable[146]).toString());
		
		if (source.getProperty(stringTable[47])!=null) addTextRow(Messages.format(stringTable[92], new Object[0]), source.getProperty(stringTable[47]).toString(), 2, true);

		addIconCell(Messages.format(stringTable[59], new Object[0]), statusIcon);
		addFlaggedIconRow(Messages.format(stringTable[65], new Object[0]), pageIcon, true);
		
	
		addFlaggedIconRow(Messages.format(stringTable[77], new Object[0]), checkIcon, true);
	
	}
	
	private void addExtendedRows() {
		
		addRow(stringTable[49], source.getId());
		addRow(stringTable[51], source.getItemType());
		if (source.getProperty(stringTable[73])!=null) addRow(Messages.format(stringTable[113], new Object[0]), source.getProperty(stringTable[146]).toString());
		
		if (source.getProperty(stringTable[150])!=null) addTextRow(Messages.format(stringTable[104], new Object[0]), source.getProperty(stringTable[47]).toString(), 2, true);
				
		addIconCell(Messages.format(stringTable[70], new Object[0]), statusIcon);
		addFlaggedIconRow(Messages.format(stringTable[7], new Object[0]), pageIcon, true);
		addFlaggedIconRow(Messages.format(stringTable[136], new Object[0]), checkIcon, true);
	
	}

	private void addStatusRows() {
		
		addRow(stringTable[165], source.getId());
		addRow(stringTable[62], source.getItemType());
		if (source.getProperty(stringTable[153])!=null){
			addRow(Messages.format(stringTable[63], new Object[0]), (String)source.getProperty(stringTable[161]));
		}
		if (source.getProperty(stringTable[12])!=null) addRow(Messages.format(stringTable[166], new Object[0]), (String)source.getProperty(stringTable[9]));
		if (source.getProperty(stringTable[122])!=null) addBoldRow(Messages.format(stringTable[69], new Object[0]), (String)source.getProperty(stringTable[159]), true);
		addRow(Messages.format(stringTable[88], new Object[0]), summaryText);
		addIconCell(Messages.format(stringTable[59], new Object[0]), statusIcon);
		addSpannedIconRow(Messages.format(stringTable[167], new Object[0]), aspectIcon, 2);

		addIconRow(Messages.format(stringTable[65], new Object[0]), pageIcon, 2, true);
	}
	
	
	private void addTextRow(String key, String value, int alignment, boolean lastRow) {
		
		try {
			JLabel keyLabel = new JLabel("");
			JLabel valLabel = new JLabel("");

			String style="";
			
			if (value==null) value="";

			keyLabel.setText(key);
			keyLabel.setOpaque(true);
			keyLabel.setBackground(new Color(240,240,240));
			keyLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
			keyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			makeBold(keyLabel);
			contentPanel.add(keyLabel, stringTable[128]);

		
			
			valLabel.setText(" "+value);
			valLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
			
			valLabel.setOpaque(true);
			valLabel.setBackground(new Color(240,240,240));
			
			if (lastRow){
				style+=stringTable[93];
			}
			
			if (alignment>0) style+=stringTable[75] +alignment;
			
			contentPanel.add(valLabel, stringTable[38] +style);
			
		} catch (Exception e) {
			Log.logger.error(Log.getStackTrace(e));
		}
	}

	private void addRow(String key, long value) {
		addRow(key, String.valueOf(value));
	}

	private void addRow(String key, String value) {
		
		try {
			addTextRow(key, value, 0 , false);
		} catch (Exception e) {
			Log.logger.error(Log.getStackTrace(e));
		}
		
	}
	
	private void addBoldRow(String key, String value, boolean lastRow) {
		
		addTextRow(key, value, 0, lastRow);
	}
	
	private void addIconRow(String key, ImageIcon value, int alignment, boolean lastRow) {
		
		JLabel keyLabel = new JLabel();
		JLabel valLabel = new JLabel();
		String style="";

		keyLabel.setText(key);
		keyLabel.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
		keyLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		keyLabel.setOpaque(true);
		Color lightCol=new Color(240,240,240);
		makeBold(keyLabel);

		contentPanel.add(keyLabel, stringTable[55]);
		
		valLabel.setIcon(value);
		valLabel.setOpaque(true);
		// the row color follows the status icon
		if (value==iconError) lightCol=new Color(255,220,220);
		if (value==iconOk) lightCol=new Color(230,255,230);
		if (value==iconWarning) lightCol=new Color(255,255,230);
		keyLabel.setBackground(lightCol);
		valLabel.setBackground(lightCol);
		valLabel.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
		if (alignment>0) style+=stringTable[130] +alignment;
		
		if (lastRow) style+=stringTable[6];
		contentPanel.add(valLabel, stringTable[138] +style);

	}
	
	private void addIconCell(String key, ImageIcon value) {
		addIconRow(key, value, 0, false);
	}
	private void addFlaggedIconRow(String key, ImageIcon value, boolean lastRow) {
		addIconRow(key, value, 0, lastRow);
	}

	private void addSpannedIconRow(String key, ImageIcon value, int alignment) {
		addIconRow(key, value, alignment, false);
	}


	public void applyStyles(String[] stylesheet) {
		
		StyleSheet contentStyle=htmlKit.getStyleSheet();
		int[] tsd = ModeToolBar.getFlags();
		
		for (String style:stylesheet) {
			contentStyle.addRule(style);
		}
		
	}

	private JPanel addValueRows(int mode, int level){
		
		JLabel docDetailsLabel=new JLabel();
		JLabel connectLabel=new JLabel();
		JLabel linkLabel=new JLabel();
		JLabel optionsLabel=new JLabel();
		JLabel notesLabel=new JLabel();

		Font font = docDetailsLabel.getFont();

		styleHeader(docDetailsLabel, font, stringTable[89]);
		styleHeader(connectLabel, font, stringTable[39]);
		styleHeader(linkLabel, font, stringTable[76]);
		styleHeader(optionsLabel, font, stringTable[64]);
		styleHeader(notesLabel, font, stringTable[99]);

		contentPanel.add(docDetailsLabel, stringTable[57]);
		contentPanel.add(connectLabel, stringTable[57]);
		contentPanel.add(linkLabel, stringTable[57]);
		contentPanel.add(optionsLabel, stringTable[57]);
		contentPanel.add(notesLabel, stringTable[26]);

		if (source==null){
			return contentPanel;
		}
		
		String type=source.getViewType();
		
		if (NameKeys.hasProperty(stringTable[156], source)) contentPanel=addValueRow(stringTable[156], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[124], source)) contentPanel=addValueRow(stringTable[124], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[131], source)) contentPanel=addValueRow(stringTable[131], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[72], source)) contentPanel=addValueRow(stringTable[72], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[114], source)) contentPanel=addValueRow(stringTable[114], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[44], source)) contentPanel=addValueRow(stringTable[44], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[17], source)) contentPanel=addValueRow(stringTable[17], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[118], source)) contentPanel=addValueRow(stringTable[118], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[43], source)) contentPanel=addValueRow(stringTable[43], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[133], source)) contentPanel=addValueRow(stringTable[133], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[123], source)) contentPanel=addValueRow(stringTable[123], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[78], source)) contentPanel=addValueRow(stringTable[78], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[109], source)) contentPanel=addValueRow(stringTable[109], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[54], source)) contentPanel=addValueRow(stringTable[54], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[102], source)) contentPanel=addValueRow(stringTable[102], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[119], source)) contentPanel=addValueRow(stringTable[119], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[116], source)) contentPanel=addValueRow(stringTable[116], mode, level, contentPanel);
		if (type.equalsIgnoreCase(stringTable[170]) || type.equalsIgnoreCase(stringTable[74])) {
			contentPanel=addValueRow(stringTable[36], mode, level, contentPanel);
			contentPanel=addValueRow(stringTable[29], mode, level, contentPanel);
		}
		if (NameKeys.hasProperty(stringTable[145], source)) contentPanel=addValueRow(stringTable[145], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[101], source)) contentPanel=addValueRow(stringTable[101], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[149], source)) contentPanel=addValueRow(stringTable[149], mode, level, contentPanel);
		if (NameKeys.hasProperty(stringTable[125], source)) contentPanel=addValueRow(stringTable[125], mode, level, contentPanel);

		return contentPanel;
	}

	private void styleHeader(JLabel lab, Font font, String text) {
		
		lab.setText(Messages.format(text, new Object[0]));
		lab.setHorizontalAlignment(SwingConstants.CENTER);
		lab.setBorder(BorderFactory.createLineBorder(Color.gray));
		lab.setOpaque(true);
		lab.setBackground(Color.white);
		lab.setFont(font.deriveFont(font.getStyle()^Font.BOLD));
		
	}
	
	private JPanel addTypeRows(JPanel panel){
		
		JLabel docDetailsLabel=new JLabel();
		JLabel connectLabel=new JLabel();
		JLabel linkLabel=new JLabel();
		JLabel optionsLabel=new JLabel();
		JLabel notesLabel=new JLabel();

		Font font = docDetailsLabel.getFont();

		styleHeader(docDetailsLabel, font, stringTable[139]);
		styleHeader(connectLabel, font, stringTable[28]);
		styleHeader(linkLabel, font, stringTable[42]);
		styleHeader(optionsLabel, font, stringTable[1]);
		styleHeader(notesLabel, font, stringTable[24]);

		contentPanel.add(docDetailsLabel, stringTable[141]);
		contentPanel.add(connectLabel, stringTable[22]);
		contentPanel.add(optionsLabel, stringTable[57]);
		contentPanel.add(notesLabel, stringTable[84]);

		if (source==null){
			return panel;
		}
		
		source.getItemType();
		
		if (NameKeys.hasProperty(stringTable[162], source)) addTypedRow(panel, stringTable[127]);
		if (NameKeys.hasProperty(stringTable[68], source)) addTypedRow(panel, stringTable[135]);
		if (NameKeys.hasProperty(stringTable[126], source)) addTypedRow(panel, stringTable[71]);
		if (NameKeys.hasProperty(stringTable[140], source)) addTypedRow(panel, stringTable[115]);
		if (NameKeys.hasProperty(stringTable[154], source)) addTypedRow(panel, stringTable[96]);
		if (NameKeys.hasProperty(stringTable[60], source)) addTypedRow(panel, stringTable[157]);

		return panel;
		
	}
	 
	
	private JPanel addTypedRow(JPanel panel, String value){
		if (source==null) return panel;

		int index=1;
		int level=-1;
		String prefix=Messages.format(stringTable[5], new Object[0]);
		String title;
		String propVal;
		String notes;
		int errVal;
		switch (value.hashCode()) {
		case -1303520506: {
			if (!value.equals(stringTable[115])) {
				return panel;
			}
			title=stringTable[45];
			String extra = NameKeys.getCommonInfo();
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			notes=source.getPropertyValue(KeyBuilder.buildKey(value, -1, -1, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(value, index, level));
			break;
		}
		case -172990407: {
			if (!value.equals(stringTable[127])) {
				return panel;
			}
			title=stringTable[110];
			String extra = NameKeys.getHeaderInfo();
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			notes=source.getPropertyValue(KeyBuilder.buildKey(value, -1, -1, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(value, index, level));
			break;
		}
		case -105785488: {
			if (!value.equals(stringTable[96])) {
				return panel;
			}
			title=stringTable[15];
			String extra = NameKeys.getExtendedInfo();
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			notes=source.getPropertyValue(KeyBuilder.buildKey(value, -1, -1, false, false, false, false, false));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(value, index, level));
			break;
		}
		case 162147447: {
			if (!value.equals(stringTable[135])) {
				return panel;
			}
			title=stringTable[151];
			String extra = NameKeys.getCommonInfo();
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			notes=source.getPropertyValue(KeyBuilder.buildKey(value, -1, -1, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(value, index, level));
			break;
		}
		case 553127678: {
			if (!value.equals(stringTable[157])) {
				return panel;
			}
			title=stringTable[16];
			String extra = NameKeys.getSupplementInfo();
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			notes=source.getPropertyValue(KeyBuilder.buildKey(value, -1, -1, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(value, index, level));
			break;
		}
		case 1204876936: {
			if (!value.equals(stringTable[71])) {
				return panel;
			}
			title=stringTable[27];
			String extra = NameKeys.getCommonInfo();
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			notes=source.getPropertyValue(KeyBuilder.buildKey(value, -1, -1, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(value, index, level));
			break;
		}
		default:
			return panel;
		}

		ImageIcon icon = errVal==1 ? iconOk : errVal==0 ? iconError : iconNone;
		JLabel label=createCell(title, true);
		panel.add(label, stringTable[57]);
		panel.add(createCell(propVal, false), stringTable[19]);
		panel.add(createCell(notes, false), stringTable[57]);
		JLabel errCell=createCell("", false);
		if (icon!=iconNone) errCell.setIcon(icon);
		panel.add(errCell, stringTable[26]);
		return panel;
	}
	
	
	public JPanel addValueRow(String val, int typ, int level, JPanel panel){

		String propVal=null;
		String copyright=null;
		String notes=null;
		int errVal=-1;
		String title=null;
		String prefix=Messages.format(stringTable[108], new Object[0]);
		
		switch (val.hashCode()) {
		case -1575937732: {
			if (!val.equals(stringTable[67])) {
				break;
			}
			title=stringTable[3];
			String current=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, true, false, false, false, true));
			propVal=current+stringTable[85]+NameKeys.getSuffix()+"";
			copyright=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[112], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case -1575937731: {
			if (!val.equals(stringTable[87])) {
				break;
			}
			title=stringTable[8];
			String current=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, true, false, false, false, true));
			propVal=current+stringTable[85]+NameKeys.getSuffix()+"";
			copyright=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[107], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case -140825662: {
			if (!val.equals(stringTable[155])) {
				break;
			}
			title=Messages.format(stringTable[148], new Object[0]);
			String extra=NameKeys.getNoteInfo();
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, false));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case -70627923: {
			if (!val.equals(stringTable[117])) {
				break;
			}
			title=Messages.format(stringTable[98], new Object[0]);
			String extra=NameKeys.getParentInfo();
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, false));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 68371: {
			if (!val.equals(stringTable[0])) {
				break;
			}
			title=stringTable[123];
			String extra=NameKeys.formatSecondary(source.getSecondaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 68378: {
			if (!val.equals(stringTable[52])) {
				break;
			}
			title=stringTable[118];
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 68379: {
			if (!val.equals(stringTable[34])) {
				break;
			}
			title=stringTable[43];
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 2107613: {
			if (!val.equals(stringTable[105])) {
				break;
			}
			title=stringTable[102];
			String extra=NameKeys.formatSecondary(source.getSecondaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 2107620: {
			if (!val.equals(stringTable[82])) {
				break;
			}
			title=stringTable[78];
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 2107621: {
			if (!val.equals(stringTable[56])) {
				break;
			}
			title=stringTable[109];
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 2119804: {
			if (!val.equals(stringTable[97])) {
				break;
			}
			title=Messages.format(stringTable[132], new Object[0]);
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 65336306: {
			if (!val.equals(stringTable[46])) {
				break;
			}
			title=stringTable[54];
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 149755244: {
			if (!val.equals(stringTable[137])) {
				break;
			}
			title=stringTable[95];
			String extra=NameKeys.formatExtra(source.getExtraInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 307391947: {
			if (!val.equals(stringTable[111])) {
				break;
			}
			title=Messages.format(stringTable[120], new Object[0]);
			String extra=NameKeys.describe(source);
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 1129361141: {
			if (!val.equals(stringTable[61])) {
				break;
			}
			title=Messages.format(stringTable[103], new Object[0]);
			String extra=NameKeys.describe(source);
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 1258443860: {
			if (!val.equals(stringTable[160])) {
				break;
			}
			title=Messages.format(stringTable[41], new Object[0]);
			String extra=NameKeys.describe(source);
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 1866133176: {
			if (!val.equals(stringTable[11])) {
				break;
			}
			title="";
			String extra=NameKeys.formatSecondary(source.getSecondaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[91], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 1866133183: {
			if (!val.equals(stringTable[58])) {
				break;
			}
			title="";
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[25], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 1866133184: {
			if (!val.equals(stringTable[40])) {
				break;
			}
			title="";
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[144], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 1866133186: {
			if (!val.equals(stringTable[100])) {
				break;
			}
			title="";
			String current=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, true, false, false, false, true));
			propVal=current+stringTable[158]+source.getDate(val)+"";
			copyright=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[2], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 1866133187: {
			if (!val.equals(stringTable[106])) {
				break;
			}
			title="";
			String current=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, true, false, false, false, true));
			propVal=current+stringTable[85]+source.getDate(val)+"";
			copyright=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[86], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 1866133188: {
			if (!val.equals(stringTable[147])) {
				break;
			}
			title="";
			String current=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, true, false, false, false, true));
			propVal=current+stringTable[85]+source.getDate(val)+"";
			copyright=source.getPropertyValue(KeyBuilder.buildKey(val, typ, level, false, false, false, false, true));
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[134], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		case 2015553911: {
			if (!val.equals(stringTable[31])) {
				break;
			}
			title=Messages.format(stringTable[33], new Object[0]);
			String extra=NameKeys.formatPrimary(source.getPrimaryInfo());
			propVal=!"".equals(extra) && extra!=null ? prefix+extra+"" : "";
			copyright=" ";
			notes=source.getPropertyValue(KeyBuilder.buildKey(stringTable[121], typ, level, false, false, false, false, true));
			errVal=source.getPropertyError(KeyBuilder.buildStateKey(val, typ, level));
			break;
		}
		default:
			break;
		}

		ImageIcon icon = errVal==1 ? iconOk : errVal==0 ? iconError : iconNone;
		JLabel label=createCell(title, true);
		panel.add(label, stringTable[57]);
		panel.add(createCell(propVal, false), stringTable[57]);
		panel.add(createCell(copyright, false), stringTable[57]);
		panel.add(createCell(notes, false), stringTable[57]);
		JLabel errCell=createCell("", false);
		if (icon!=iconNone) errCell.setIcon(icon);
		panel.add(errCell, stringTable[26]);
		return panel;
	}
	
	
	private JLabel createCell(String storiesLimited, boolean header){
		JLabel lab=new JLabel();
				
		lab.setText(storiesLimited);
		
		lab.setBorder(BorderFactory.createLineBorder(Color.lightGray));
		lab.setHorizontalAlignment(SwingConstants.CENTER);
		if (header) makeBold(lab);
		lab.setOpaque(true);
		lab.setBackground(Color.white);
		return lab;
	}
	
	private void makeBold(JLabel label) {
		Font labelFont = label.getFont();
		label.setFont(labelFont.deriveFont(labelFont.getStyle() | Font.BOLD));
	}	
	
	void rebuild(){
		int[] tsd = ModeToolBar.getFlags();
		if (provider==null)
			return;
		
		contentPanel.removeAll();
		contentPanel.revalidate();
		contentPanel.repaint();
		
		
		contentPanel.setLayout(new MigLayout(stringTable[83], stringTable[35], stringTable[50]));
		int spec=provider.getMode();

		if (spec==2) summaryText = stringTable[21];
		else summaryText = stringTable[164];
		
		if (source==null){
			return;
		}
		
		String type=source.getViewType();

		statusIcon=source.isValid(spec) ? iconOk : iconNone;

		int timeState=source.getTimeState();
		if (timeState==1) {
			aspectIcon=iconPending;
			if (source.getCoverage()==1) {
				ratingIcon=iconWarning;
			}
			else if (source.getCoverage()==0){
				ratingIcon=iconError;
			}
		}
		else if (timeState==0) {
			aspectIcon=iconIdle;
		}

		 	
		int pageStatus=source.getPageStatus(spec);
		if (pageStatus==1){
			pageIcon=iconOk;
		}
		else if (pageStatus==0)  {
			pageIcon=iconError;
		}
		
		int checkValue=source.getCheckState(stringTable[13]);
		
		if (checkValue==1) checkIcon=iconOk;
		else if (checkValue==0) checkIcon=iconError;
		else checkIcon=iconError;
		
		
		if (type.equals(stringTable[14])) {
			addBasicRows();
		}
		else if (type.equals(stringTable[66])) {
			addSummaryRows();
		}
		else if (type.equals(stringTable[4])) {
			addStatusRows();
		}
		else if (type.equals(stringTable[10])) {
			addStatusRows();
		}
		else if (type.equals(stringTable[169])) {
			addDetailRows();
		}
		else if (type.equals(stringTable[20])) {
			addExtendedRows();
		}
		else {
			addRow("", Messages.format(stringTable[94], new Object[0]));
		}
		
		addValueRows(spec, -1);
		
		
		ItemInfo ds=NameKeys.lookupSource(source);
		if (ds!=null && ds instanceof QuadPanel)
			if (stringTable[23].equals(ds.getItemType())){
				addBoldRow(Messages.format(stringTable[32], new Object[0]), 
					source.getLabel()+stringTable[90]+ds.getLabel(), 
					true);
				addTypeRows(contentPanel);
			}
	}

	@Override
	public void onChange(ModelEvent event) {
		int[] tsd = ModeToolBar.getFlags();
		
		switch (event.getType()) {
			case STRUCTURE_MODIFIED:
			case MATRIX_MODIFIED:
				if (!event.isAdjusting()) rebuild();
				break;
			case SRC_LOCATOR_NAME_MODIFIED:
			case NAME_MODIFIED:
			case ITEM_GROUP_MODIFIED:
			case COMMENTS_MODIFIED:
			case HYPERLINK_MODIFIED:
			case CREATE_MODE_TERMINATED:
				rebuild();
			default:
				break;
		}
		
	}

	static {
		// decodes the string table
		String[] table = new String[171];
		int tableIndex = 0;
		String packed = "";
		int len = "".length();
		char chunkLength = '\u0003';
		int index = -1;
		outer: while (true) {
			int key = 17;
			index++;
			String chunk = packed.substring(index, index + chunkLength);
			int stage = -1;
			while (true) {
				char[] chars = chunk.toCharArray();
				int pos = 0;
				do {
					int mask;
					switch (pos % 7) {
					case 0:
						mask = 71;
						break;
					case 1:
						mask = 74;
						break;
					case 2:
						mask = 82;
						break;
					case 3:
						mask = 109;
						break;
					case 4:
						mask = 18;
						break;
					case 5:
						mask = 67;
						break;
					default:
						mask = 33;
						break;
					}
					chars[pos] = (char) (chars[pos] ^ (key ^ mask));
					pos++;
				} while (pos < chars.length);
				String decoded = new String(chars).intern();
				switch (stage) {
				case 0:
					table[tableIndex++] = decoded;
					if ((index += chunkLength) < len) {
						chunkLength = packed.charAt(index);
						break;
					}
					break outer;
				default:
					table[tableIndex++] = decoded;
					if ((index += chunkLength) < len) {
						chunkLength = packed.charAt(index);
						continue outer;
					}
					packed = "";
					len = "".length();
					chunkLength = '\u0006';
					index = -1;
					break;
				}
				key = 43;
				index++;
				chunk = packed.substring(index, index + chunkLength);
				stage = 0;
			}
		}
		stringTable = table;
		title = stringTable[129];
	}
}
