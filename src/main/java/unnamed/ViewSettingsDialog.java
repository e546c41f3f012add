package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

public class ViewSettingsDialog extends JDialog implements KeyHandler {

    private static int selectedTab;
    private static final long serialVersionUID = 1L;
    @NonNull
    private AppContext5 model;
    private JPanel contentPane;
    private JTabbedPane tabs;
    private JPanel generalPanel;
    private JRadioButton radioFixed;
    private JRadioButton radioFloating;
    private JRadioButton radioNone;
    private JPanel radioPanel;
    private JPanel floatingPanel;
    private JPanel settingsPanel;
    private JPanel extentPanel;
    private JPanel heightPanel;
    private JPanel viewPanel;
    private ToolPanel toolPanel;
    private JPanel fixedPanel;
    private SelectionComboBox locationCombo;
    private JCheckBox secondCheck;
    private JCheckBox firstCheck;
    private JComboBox<Object> unitCombo;
    private JSlider widthSlider;
    private JSlider depthSlider;
    private JSlider spacingSlider;
    private JSlider offsetSlider;
    private JSlider scaleSlider;
    private JSlider distanceSlider;
    private JSlider rangeSlider;
    private JSlider lineWidthSlider;
    private JSlider marginSlider;
    private JSlider gapSlider;
    JSlider topSlider;
    private JSlider middleSlider;
    private JSlider bottomSlider;
    JSlider cutSlider;
    JSlider metreMaxSlider;
    JSlider metreMinSlider;
    private boolean updating = false;
    private ActionListener escapeAction = e -> dispose();
    private PreviewPanel previewPanel;
    private JLabel statusLabel;
    private static Counter[] flags;
    private static final String[] strings;

    static {
        String[] table = new String[165];
        Counter[] flagArray = new Counter[4];
        int index = 0;
        String source = "";
        int endIndex = source.length();
        char partLength = '\u000e';
        int position = -1;
        int key = 44;
        boolean lastPart = false;
        setFlags(flagArray);
        // Decodes the string table from two length-prefixed encoded parts
        while (true) {
            position++;
            char[] chars = source.substring(position, position + partLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 42;
                        break;
                    case 1:
                        mask = 93;
                        break;
                    case 2:
                        mask = 110;
                        break;
                    case 3:
                        mask = 121;
                        break;
                    case 4:
                        mask = 94;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 119;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            table[index++] = new String(chars).intern();
            if ((position += partLength) < endIndex) {
                partLength = source.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            source = "";
            endIndex = source.length();
            partLength = '\u0019';
            position = -1;
            key = 108;
            lastPart = true;
        }
        strings = table;
        selectedTab = 0;
    }

    @Override
    public void doLayout() {
        this.setMinimumSize(new Dimension(430, 450));
        super.doLayout();
    }

    @NonNull
    private AppContext3 getContext() {
        return this.model.getAppContext();
    }

    public ViewSettingsDialog(JFrame parent, @NonNull AppContext5 model) {
        super(parent);
        String[] stringList = strings;
        this.model = Objects.requireNonNull(model, stringList[49]);
        this.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
        KeyStroke escapeKey = KeyStroke.getKeyStroke(27, 0);
        this.getRootPane().registerKeyboardAction(this.escapeAction, escapeKey, 2);
        try {
            this.setSize(437, 500);
            this.setLocationRelativeTo(model.getMainWindow());
            this.setTitle(SwingLocalizedMessage.getMarked(stringList[59]));
            this.setDefaultCloseOperation(2);
            this.setResizable(true);
            this.contentPane = new JPanel();
            this.contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
            this.contentPane.setLayout(new BorderLayout(0, 0));
            this.setContentPane(this.contentPane);
            this.tabs = new JTabbedPane(1);
            this.tabs.setBorder(null);
            this.contentPane.add(this.tabs, stringList[117]);
            this.radioFixed = new JRadioButton(SwingLocalizedMessage.getMarked(stringList[127]));
            this.radioFloating = new JRadioButton(SwingLocalizedMessage.getMarked(stringList[84]));
            this.radioNone = new JRadioButton(SwingLocalizedMessage.getMarked(stringList[7]));
            this.radioPanel = new JPanel();
            this.radioPanel.setBorder(null);
            this.buildGeneralTab();
            this.buildDisplayTab();
            if (!FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
                this.addView3DTab();
                this.addSegmentationTab();
                this.addComponentTab();
                this.addPocTab();
            }
            this.addMapTab();
            this.addToolTab();
            this.tabs.addChangeListener(this::onTabChanged);
            this.refreshControls();
            this.updateVisibility();
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    public static JColorChooser createColorChooser() {
        Counter[] flagSet = ViewSettingsDialog.getFlags();
        JColorChooser chooser = new JColorChooser();
        chooser.setPreviewPanel(new JPanel());
        AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
        int panelCount = panels.length;
        int j = 0;
        boolean checkBounds = flagSet != null;
        while (true) {
            if (checkBounds && j >= panelCount) {
                return chooser;
            }
            AbstractColorChooserPanel panel = panels[j];
            String string = panel.getDisplayName();
            switch (string.hashCode()) {
                case 71841:
                    if (string.equals(strings[90])) {
                        chooser.removeChooserPanel(panel);
                    }
                    break;
                case 71851:
                    if (string.equals(strings[77])) {
                        chooser.removeChooserPanel(panel);
                    }
                    break;
                case 83373:
                    if (string.equals(strings[27])) {
                        chooser.removeChooserPanel(panel);
                    }
                    break;
                case 83383:
                    if (string.equals(strings[130])) {
                        chooser.removeChooserPanel(panel);
                    }
                    break;
                case 2072828:
                    if (string.equals(strings[114])) {
                        chooser.removeChooserPanel(panel);
                    }
                    break;
                default:
                    break;
            }
            ++j;
            checkBounds = true;
        }
    }

    private void buildGeneralTab() {
        this.generalPanel = new JPanel();
        this.generalPanel.setBorder(null);
        this.tabs.addTab(SwingLocalizedMessage.getMarked(strings[82]), null, this.generalPanel, null);
        this.generalPanel.setLayout(new MigLayout(strings[65], strings[140], strings[100]));
        this.settingsPanel = new JPanel();
        this.settingsPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), SwingLocalizedMessage.getMarked(strings[51]), 4, 2, null));
        this.generalPanel.add(this.settingsPanel, strings[146]);
        this.settingsPanel.setLayout(new MigLayout("", strings[128], strings[19]));
        this.settingsPanel.add(this.radioPanel, strings[158]);
        ButtonGroup radioButtonGroup = new ButtonGroup();
        this.radioPanel.setLayout(new MigLayout(strings[87], strings[149], strings[126]));
        this.radioPanel.add(this.radioFixed, strings[115]);
        this.radioFixed.setSelected(true);
        radioButtonGroup.add(this.radioFixed);
        this.radioPanel.add(this.radioFloating, strings[163]);
        radioButtonGroup.add(this.radioFloating);
        this.radioPanel.add(this.radioNone, strings[81]);
        radioButtonGroup.add(this.radioNone);
        this.fixedPanel = new JPanel();
        this.settingsPanel.add(this.fixedPanel, strings[142]);
        this.fixedPanel.setBorder(new EtchedBorder(1, null, null));
        this.fixedPanel.setLayout(new MigLayout("", strings[91], strings[0]));
        JLabel widthLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[148]));
        this.fixedPanel.add(widthLabel, strings[38]);
        widthLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[132]));
        this.widthSlider = new JSlider(20, 250);
        this.widthSlider.addChangeListener(new WidthSliderListener(this));
        SliderFormatter.installLabels(this.widthSlider, value -> new Measure<LengthUnit>(LengthUnit.CENTIMETER, value).format(0));
        this.fixedPanel.add(this.widthSlider, strings[52]);
        JLabel unitLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[61]));
        this.fixedPanel.add(unitLabel, strings[24]);
        this.unitCombo = new JComboBox<>();
        this.fixedPanel.add(this.unitCombo, strings[15]);
        this.unitCombo.addItem(SwingLocalizedMessage.getMarked(strings[22]));
        this.unitCombo.addItem(SwingLocalizedMessage.getMarked(strings[136]));
        this.unitCombo.addActionListener(e -> this.syncToModel());
        this.heightPanel = new JPanel();
        this.settingsPanel.add(this.heightPanel, strings[138]);
        this.heightPanel.setBorder(null);
        this.heightPanel.setLayout(new MigLayout("", strings[63], strings[110]));
        JCheckBox snapCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[33]));
        snapCheckBox.setEnabled(false);
        this.heightPanel.add(snapCheckBox, strings[106]);
        JCheckBox lockOrientationCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[72]));
        lockOrientationCheckBox.setEnabled(true);
        lockOrientationCheckBox.setSelected(WalkViewer.isOrientationLocked());
        this.heightPanel.add(lockOrientationCheckBox, strings[96]);
        lockOrientationCheckBox.addActionListener(e -> WalkViewer.setOrientationLocked(lockOrientationCheckBox.isSelected()));
        JLabel distanceLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[133]));
        distanceLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[54]));
        this.heightPanel.add(distanceLabel, strings[4]);
        this.distanceSlider = new JSlider(10, 300);
        this.distanceSlider.addChangeListener(new DistanceSliderListener(this));
        SliderFormatter.installLabels(this.distanceSlider, value -> new Measure<LengthUnit>(LengthUnit.METRE, value.intValue() * 0.1f).format(1));
        this.heightPanel.add(this.distanceSlider, strings[93]);
        JLabel rangeLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[137]));
        rangeLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[47]));
        this.heightPanel.add(rangeLabel, strings[160]);
        this.rangeSlider = new JSlider(0, 40);
        this.rangeSlider.addChangeListener(new RangeSliderListener(this));
        SliderFormatter.installLabels(this.rangeSlider, value -> new Measure<LengthUnit>(LengthUnit.METRE, value).format(1));
        this.heightPanel.add(this.rangeSlider, strings[88]);
        this.floatingPanel = new JPanel();
        this.floatingPanel.setBorder(new EtchedBorder(1, null, null));
        this.settingsPanel.add(this.floatingPanel, strings[8]);
        this.floatingPanel.setLayout(new MigLayout("", strings[152], strings[43]));
        this.locationCombo = new SelectionComboBox();
        this.locationCombo.setEditable(false);
        this.locationCombo.loadItems(strings[62]);
        this.locationCombo.setSelectedIndex(0);
        this.locationCombo.setFont(new Font(strings[129], 1, 12));
        this.locationCombo.addActionListener(e -> this.syncToModel());
        this.floatingPanel.add(this.locationCombo, strings[164]);
        this.firstCheck = new JCheckBox(SwingLocalizedMessage.getMarked(strings[10]));
        this.firstCheck.addChangeListener(new FirstCheckListener(this));
        this.floatingPanel.add(this.firstCheck, strings[34]);
        this.secondCheck = new JCheckBox(SwingLocalizedMessage.getMarked(strings[16]));
        this.secondCheck.setHorizontalAlignment(11);
        this.secondCheck.addChangeListener(new SecondCheckListener(this));
        this.floatingPanel.add(this.secondCheck, strings[28]);
        JCheckBox autoCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[11]));
        this.floatingPanel.add(autoCheckBox, strings[76]);
        autoCheckBox.setVisible(false);
        JLabel scaleLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[118]));
        scaleLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[125]));
        this.floatingPanel.add(scaleLabel, strings[60]);
        this.scaleSlider = new JSlider(1, 100);
        this.scaleSlider.addChangeListener(new ScaleSliderListener(this));
        SliderFormatter.installLabels(this.scaleSlider, value -> new Measure<LengthUnit>(LengthUnit.CENTIMETER, 10 * value.intValue()).format(0));
        this.floatingPanel.add(this.scaleSlider, strings[40]);
        this.radioNone.addActionListener(e -> this.setMode(false));
        this.radioFloating.addActionListener(e -> this.setMode(true));
        this.radioFixed.addActionListener(e -> this.setMode(true));
        this.extentPanel = new JPanel();
        this.extentPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), SwingLocalizedMessage.getMarked(strings[75]), 4, 2, null));
        this.generalPanel.add(this.extentPanel, strings[124]);
        this.extentPanel.setLayout(new MigLayout("", strings[89], strings[68]));
        JLabel spanLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[17]));
        spanLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[139]));
        this.extentPanel.add(spanLabel, strings[101]);
        JLabel originLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[98]));
        originLabel.setHorizontalAlignment(2);
        this.extentPanel.add(originLabel, strings[64]);
        originLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[1]));
        this.depthSlider = new JSlider(20, 250);
        SliderFormatter.installLabels(this.depthSlider, value -> new Measure<LengthUnit>(LengthUnit.CENTIMETER, value).format(0));
        this.extentPanel.add(this.depthSlider, strings[131]);
        this.depthSlider.addChangeListener(new DepthSliderListener(this));
        this.spacingSlider = new JSlider(1, 10);
        SliderFormatter.installDefaultLabels(this.spacingSlider);
        this.extentPanel.add(this.spacingSlider, strings[80]);
        this.spacingSlider.addChangeListener(new SpacingSliderListener(this));
        JLabel automaticLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[92]));
        automaticLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[12]));
        this.extentPanel.add(automaticLabel, strings[83]);
        this.offsetSlider = new JSlider(1, 10);
        SliderFormatter.installDefaultLabels(this.offsetSlider);
        this.offsetSlider.addChangeListener(new OffsetSliderListener(this));
        this.extentPanel.add(this.offsetSlider, strings[108]);
        this.generalPanel.setBounds(0, 0, 425, 500);
    }

    private void setMode(boolean floating) {
        this.updateVisibility();
        this.model.applyLayoutMode(floating);
        this.model.updateLayoutMode(floating);
        this.syncToModel();
    }

    private void buildDisplayTab() {
        JPanel displayPanel = new JPanel();
        this.tabs.addTab(SwingLocalizedMessage.getMarked(strings[31]), null, displayPanel, null);
        displayPanel.setLayout(new MigLayout(strings[141], strings[50], strings[97]));
        JPanel leftFiller = new JPanel();
        displayPanel.add(leftFiller, strings[45]);
        JPanel zoomPanel = new JPanel();
        zoomPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), SwingLocalizedMessage.getMarked(strings[120]), 4, 2, null));
        displayPanel.add(zoomPanel, strings[102]);
        zoomPanel.setLayout(new MigLayout("", strings[85], strings[145]));
        JLabel maxLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[103]));
        maxLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[23]));
        zoomPanel.add(maxLabel, strings[101]);
        JLabel minLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[66]));
        minLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[104]));
        minLabel.setHorizontalAlignment(2);
        zoomPanel.add(minLabel, strings[64]);
        this.metreMaxSlider = new JSlider(1, Config3.getPrimaryLimit());
        SliderFormatter.installLabels(this.metreMaxSlider, value -> new Measure<LengthUnit>(LengthUnit.METRE, value).format(0));
        this.metreMaxSlider.addChangeListener(new MetreMaxSliderListener(this));
        zoomPanel.add(this.metreMaxSlider, strings[131]);
        this.metreMinSlider = new JSlider(1, Config3.getSecondaryLimit());
        SliderFormatter.installLabels(this.metreMinSlider, value -> new Measure<LengthUnit>(LengthUnit.METRE, value).format(0));
        this.metreMinSlider.addChangeListener(new MetreMinSliderListener(this));
        zoomPanel.add(this.metreMinSlider, strings[111]);
        JPanel radioPanel = new JPanel();
        displayPanel.add(radioPanel, strings[123]);
        radioPanel.setLayout(new MigLayout("", strings[48], strings[94]));
        CountedMap appSettings = this.getContext().getPreferenceMap();
        DisplayMode mode = DisplayMode.DEFAULT;
        if (appSettings != null) {
            mode = CaptureSource.parseDisplayMode(appSettings.getString((Object) strings[37], DisplayMode.DEFAULT.toString()));
        }
        boolean enableAdvancedModes = false;
        Formats formats = AppContext2.getFormats();
        if (formats.getActive() != null) {
            enableAdvancedModes = formats.getActive().isEnabled();
        }
        if (!enableAdvancedModes && (mode == DisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS || mode == DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
            mode = DisplayMode.DEFAULT;
        }
        String[] stringList = strings;
        JLabel modeLabel = new JLabel(SwingLocalizedMessage.getMarked(stringList[3]));
        radioPanel.add(modeLabel, stringList[107]);
        if (!enableAdvancedModes) {
            modeLabel.setText(SwingLocalizedMessage.getMarked(stringList[58]));
        }
        JRadioButton[] modeButtons = new JRadioButton[4];
        stringList = strings;
        JRadioButton remapModeButton = new JRadioButton(SwingLocalizedMessage.getMarked(stringList[156]));
        radioPanel.add(remapModeButton, stringList[112]);
        remapModeButton.setEnabled(true);
        modeButtons[0] = remapModeButton;
        JRadioButton remapAlternativeModeButton = new JRadioButton(SwingLocalizedMessage.getMarked(stringList[161]));
        radioPanel.add(remapAlternativeModeButton, stringList[46]);
        remapAlternativeModeButton.setEnabled(true);
        modeButtons[1] = remapAlternativeModeButton;
        JRadioButton renderModeButton = new JRadioButton(SwingLocalizedMessage.getMarked(stringList[41]));
        radioPanel.add(renderModeButton, stringList[69]);
        renderModeButton.setEnabled(enableAdvancedModes);
        modeButtons[2] = renderModeButton;
        JRadioButton renderAlternativeModeButton = new JRadioButton(SwingLocalizedMessage.getMarked(stringList[70]));
        radioPanel.add(renderAlternativeModeButton, stringList[147]);
        renderAlternativeModeButton.setEnabled(enableAdvancedModes);
        modeButtons[3] = renderAlternativeModeButton;
        ButtonGroup modeGroup = new ButtonGroup();
        modeGroup.add(remapModeButton);
        modeGroup.add(remapAlternativeModeButton);
        modeGroup.add(renderModeButton);
        modeGroup.add(renderAlternativeModeButton);
        if (mode.getIndex() > 0) {
            modeButtons[mode.getIndex() - 1].setSelected(true);
        }
        JPanel positionPanel = new JPanel();
        positionPanel.setLayout(null);
        positionPanel.setBorder(new TitledBorder(new EtchedBorder(1, null, null), SwingLocalizedMessage.getMarked(strings[29]), 4, 2, null));
        displayPanel.add(positionPanel, strings[67]);
        positionPanel.setVisible(false);
        JLabel decorationPreviewLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[162]));
        decorationPreviewLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[113]));
        decorationPreviewLabel.setBounds(10, 77, 64, 14);
        positionPanel.add(decorationPreviewLabel);
        SelectionComboBox relativeLocationCombo = new SelectionComboBox();
        relativeLocationCombo.setSelectedIndex(0);
        relativeLocationCombo.loadItems(strings[150]);
        relativeLocationCombo.setFont(new Font(strings[151], 1, 12));
        relativeLocationCombo.setEditable(false);
        relativeLocationCombo.setBounds(10, 20, 218, 20);
        positionPanel.add(relativeLocationCombo);
        JCheckBox relativeFirstCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[25]));
        relativeFirstCheckBox.setBounds(253, 20, 58, 23);
        positionPanel.add(relativeFirstCheckBox);
        JCheckBox relativeSecondCheckBox = new JCheckBox(SwingLocalizedMessage.getMarked(strings[86]));
        relativeSecondCheckBox.setHorizontalAlignment(11);
        relativeSecondCheckBox.setBounds(313, 20, 70, 23);
        positionPanel.add(relativeSecondCheckBox);
        JLabel lineWidthLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[121]));
        lineWidthLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[79]));
        lineWidthLabel.setBounds(10, 54, 55, 14);
        positionPanel.add(lineWidthLabel);
        this.lineWidthSlider = new JSlider(1, 100);
        this.lineWidthSlider.setBounds(70, 51, 330, 20);
        SliderFormatter.installDefaultLabels(this.lineWidthSlider);
        positionPanel.add(this.lineWidthSlider);
        this.marginSlider = new JSlider(1, 30);
        this.marginSlider.setBounds(70, 74, 330, 20);
        SliderFormatter.installDefaultLabels(this.marginSlider);
        positionPanel.add(this.marginSlider);
        this.gapSlider = new JSlider(1, 10);
        this.gapSlider.setBounds(70, 97, 330, 20);
        SliderFormatter.installDefaultLabels(this.gapSlider);
        positionPanel.add(this.gapSlider);
        JLabel capPredictionLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[99]));
        capPredictionLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[57]));
        capPredictionLabel.setBounds(10, 100, 64, 14);
        positionPanel.add(capPredictionLabel);
        JSlider capPredictionSlider = new JSlider(1, 100);
        capPredictionSlider.setBounds(70, 120, 330, 20);
        positionPanel.add(capPredictionSlider);
        SliderFormatter.installDefaultLabels(capPredictionSlider);
        JLabel labelDistanceLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[143]));
        labelDistanceLabel.setBounds(10, 123, 64, 14);
        positionPanel.add(labelDistanceLabel);
        labelDistanceLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[157]));
        JPanel lowZoomPanel = new JPanel();
        lowZoomPanel.setLayout(null);
        lowZoomPanel.setBorder(new TitledBorder(new EtchedBorder(0, null, null), SwingLocalizedMessage.getMarked(strings[35]), 4, 2, null));
        displayPanel.add(lowZoomPanel, strings[39]);
        JLabel topLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[159]));
        topLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[2]));
        topLabel.setHorizontalAlignment(2);
        topLabel.setBounds(10, 53, 58, 14);
        lowZoomPanel.add(topLabel);
        this.topSlider = new JSlider(1, 100);
        this.topSlider.setBounds(70, 50, 330, 20);
        SliderFormatter.installDefaultLabels(this.topSlider);
        lowZoomPanel.add(this.topSlider);
        this.topSlider.addChangeListener(new TopSliderListener(this));
        this.middleSlider = new JSlider(1, 10);
        this.middleSlider.setEnabled(false);
        this.middleSlider.setVisible(true);
        this.middleSlider.setBounds(70, 73, 330, 20);
        SliderFormatter.installDefaultLabels(this.middleSlider);
        lowZoomPanel.add(this.middleSlider);
        this.middleSlider.setVisible(false);
        this.bottomSlider = new JSlider(1, 10);
        this.bottomSlider.setEnabled(false);
        this.bottomSlider.setVisible(true);
        this.bottomSlider.setBounds(70, 96, 330, 20);
        SliderFormatter.installDefaultLabels(this.bottomSlider);
        lowZoomPanel.add(this.bottomSlider);
        this.bottomSlider.setVisible(false);
        JLabel centerLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[153]));
        centerLabel.setToolTipText(SwingLocalizedMessage.getMarked(strings[13]));
        centerLabel.setHorizontalAlignment(2);
        centerLabel.setBounds(10, 30, 58, 14);
        lowZoomPanel.add(centerLabel);
        this.cutSlider = new JSlider(1, 100);
        this.cutSlider.setVisible(true);
        SliderFormatter.installDefaultLabels(this.cutSlider);
        this.cutSlider.setBounds(70, 27, 330, 20);
        lowZoomPanel.add(this.cutSlider);
        this.cutSlider.addChangeListener(new CutSliderListener(this));
    }

    private void addView3DTab() {
        if (FeatureFlags2.view3D.isAvailable() && !QualityLevel.VERY_LOW.matches(this.getContext().getQualityLevel())) {
            ColorSettingsPanel panel = new ColorSettingsPanel(this.model);
            this.tabs.addTab(SwingLocalizedMessage.getMarked(strings[122]), null, panel, null);
        }
    }

    private void addMapTab() {
        this.viewPanel = this.createMapPanel();
        this.tabs.addTab(SwingLocalizedMessage.getMarked(strings[6]), null, this.viewPanel, null);
    }

    private void addToolTab() {
        this.toolPanel = this.createToolPanel();
        this.tabs.addTab(SwingLocalizedMessage.getMarked(strings[18]), null, this.toolPanel, null);
    }

    private void addSegmentationTab() {
        if (!FeatureFlags2.DEMOL_VIEW.isEnabled() && !FeatureFlags2.CloudSegmentation.isEnabled()) {
            return;
        }
        try {
            DeviceListPanel list = new DeviceListPanel();
            this.tabs.addTab(strings[55], null, this.wrapInScrollPane(list), null);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    private void addComponentTab() {
        if (!FeatureFlags2.anyEnabled(FeatureFlags2.ObjectConstruction, FeatureFlags2.DebugMode, FeatureFlags2.AutoDetection)) return;
        try {
            JComponent panel = PanelFactory.createPanel(Settings8.getInstance());
            JPanel wrappedPanel = new JPanel();
            wrappedPanel.setLayout(new MigLayout(strings[73], strings[32], strings[95]));
            if (panel != null) {
                wrappedPanel.add(panel);
            }
            this.tabs.addTab(strings[30], null, wrappedPanel, null);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
        }
    }

    private void addPocTab() {
        if (!FeatureFlags2.POCFeatures.isEnabled() && !FeatureFlags2.DebugMode.isEnabled()) {
            return;
        }
        this.previewPanel = this.createSettingsPanel();
        this.tabs.addTab(SwingLocalizedMessage.getMarked(strings[154]), null, this.previewPanel, null);
    }

    private void addNbTab() {
        SettingsPanel3 panel = new SettingsPanel3();
        this.tabs.addTab(SwingLocalizedMessage.getMarked(strings[44]), null, this.wrapInScrollPane(panel), null);
    }

    private void onTabChanged(ChangeEvent e) {
        Component component = this.tabs.getSelectedComponent();
        selectedTab = this.tabs.getSelectedIndex();
        if (component != null) {
            component.validate();
        }
    }

    private JScrollPane wrapInScrollPane(Component component) {
        JScrollPane scrollPane = new JScrollPane(component);
        scrollPane.setHorizontalScrollBarPolicy(31);
        scrollPane.setVerticalScrollBarPolicy(20);
        return scrollPane;
    }

    private PreviewPanel createSettingsPanel() {
        ColorModeState previewAssembler = new ColorModeState(this);
        String[] stringList = strings;
        LabeledSlider modelSlider = new LabeledSlider(SwingLocalizedMessage.getMarked(stringList[71]), 0, 255, Config3.grayModelValue);
        LabeledSlider viewSlider = new LabeledSlider(SwingLocalizedMessage.getMarked(stringList[53]), 0, 255, Config3.grayViewValue);
        Runnable applyParams = () -> {
            Counter[] flagSet = ViewSettingsDialog.getFlags();
            Iterator iterator = this.getContext().getCaptureSources().iterator();
            // Without flags the first source is taken before hasNext is checked
            boolean checkNext = flagSet != null;
            while (true) {
                if (checkNext && !iterator.hasNext()) {
                    return;
                }
                ((CaptureSource) iterator.next()).setValid(false);
                checkNext = true;
            }
        };
        JRadioButtonMenuItem viewAButton = new JRadioButtonMenuItem(SwingLocalizedMessage.getMarked(stringList[26]));
        JRadioButtonMenuItem viewBButton = new JRadioButtonMenuItem(SwingLocalizedMessage.getMarked(stringList[116]));
        ButtonGroup viewGroup = new ButtonGroup();
        viewGroup.add(viewAButton);
        viewGroup.add(viewBButton);
        ActionListener sliderListener = e -> {
            Counter[] arrcounter = ViewSettingsDialog.getFlags();
            if (viewAButton.isSelected()) {
                Config3.colorModelValue = modelSlider.getValue();
                Config3.colorViewValue = viewSlider.getValue();
                if (arrcounter == null) {
                    Config3.grayModelValue = modelSlider.getValue();
                    Config3.grayViewValue = viewSlider.getValue();
                }
            } else {
                Config3.grayModelValue = modelSlider.getValue();
                Config3.grayViewValue = viewSlider.getValue();
            }
            Retry.schedule(applyParams, 500000000L, 50L);
        };
        modelSlider.setEnabled(true);
        viewSlider.setEnabled(true);
        modelSlider.addActionListener(sliderListener);
        viewSlider.addActionListener(sliderListener);
        int a1Value = Config3.firstToSlider(Config3.colorFirstValue);
        LabeledSlider a1Slider = new LabeledSlider(SwingLocalizedMessage.getMarked(stringList[105]), -100, 100, a1Value);
        int a2Value = Config3.secondToSlider(Config3.colorSecondValue);
        LabeledSlider a2Slider = new LabeledSlider(SwingLocalizedMessage.getMarked(stringList[42]), -100, 100, a2Value);
        int b1Value = Config3.thirdToSlider(Config3.thirdValue);
        LabeledSlider b1Slider = new LabeledSlider(SwingLocalizedMessage.getMarked(stringList[134]), -100, 100, b1Value);
        ChangeListener modeListener = e -> {
            Counter[] arrcounter = ViewSettingsDialog.getFlags();
            if (viewAButton.isSelected()) {
                a1Slider.setValue(Config3.firstToSlider(Config3.colorFirstValue));
                a2Slider.setValue(Config3.secondToSlider(Config3.colorSecondValue));
                b1Slider.setValue(Config3.thirdToSlider(Config3.thirdValue));
                modelSlider.setValue(Config3.colorModelValue);
                viewSlider.setValue(Config3.colorViewValue);
                modelSlider.setEnabled(false);
                viewSlider.setEnabled(false);
                b1Slider.setEnabled(true);
                if (arrcounter != null) {
                    return;
                }
            }
            a1Slider.setValue(Config3.firstToSlider(Config3.grayFirstValue));
            a2Slider.setValue(Config3.secondToSlider(Config3.graySecondValue));
            b1Slider.setValue(Config3.thirdToSlider(Config3.thirdValue));
            modelSlider.setValue(Config3.grayModelValue);
            viewSlider.setValue(Config3.grayViewValue);
            modelSlider.setEnabled(true);
            viewSlider.setEnabled(true);
            b1Slider.setEnabled(false);
        };
        Runnable applyMode = () -> {
            Counter[] arrcounter = ViewSettingsDialog.getFlags();
            boolean grayMode = false;
            block0: {
                if (previewAssembler.colored != null) {
                    grayMode = previewAssembler.colored;
                    if (arrcounter != null) break block0;
                }
                PovPanel pointOfView = PovPanel.findActive();
                if (pointOfView != null) {
                    grayMode = pointOfView.getRenderOptions().getColorMode() != ColorMode.GRAY;
                }
            }
            if (viewAButton.isSelected() != grayMode) {
                viewAButton.setSelected(grayMode);
                viewBButton.setSelected(!grayMode);
                if (arrcounter != null) {
                    return;
                }
            }
            modeListener.stateChanged(null);
        };
        PreviewPanel container = new PreviewPanel(this, 1, applyMode);
        container.addFocusListener(new PreviewFocusListener(this, applyParams, applyMode));
        container.addComponentListener(new PreviewComponentListener(this, applyParams, applyMode, viewAButton, viewBButton, previewAssembler));
        ActionListener paramSelection = e -> {
            float modelValue = Config3.firstFromSlider(a1Slider.getValue().intValue());
            Counter[] arrcounter = ViewSettingsDialog.getFlags();
            float viewValue = Config3.secondFromSlider(a2Slider.getValue().intValue());
            float colorValue = Config3.thirdFromSlider(b1Slider.getValue().intValue());
            if (viewAButton.isSelected()) {
                Config3.colorFirstValue = modelValue;
                Config3.colorSecondValue = viewValue;
                Config3.thirdValue = colorValue;
                if (arrcounter == null) {
                    Config3.grayFirstValue = modelValue;
                    Config3.graySecondValue = viewValue;
                }
            } else {
                Config3.grayFirstValue = modelValue;
                Config3.graySecondValue = viewValue;
            }
            applyParams.run();
        };
        viewAButton.addChangeListener(modeListener);
        a1Slider.addActionListener(paramSelection);
        a2Slider.addActionListener(paramSelection);
        b1Slider.addActionListener(paramSelection);
        Box modeRow = Box.createHorizontalBox();
        modeRow.add(viewAButton);
        modeRow.add(viewBButton);
        container.add(modeRow);
        Box sliderRow = Box.createHorizontalBox();
        sliderRow.add(modelSlider);
        sliderRow.add(viewSlider);
        container.add(sliderRow);
        container.add(new JSeparator(0));
        Box colorFormatRow = Box.createHorizontalBox();
        colorFormatRow.add(a1Slider);
        colorFormatRow.add(a2Slider);
        container.add(colorFormatRow);
        container.add(b1Slider);
        b1Slider.setMaximumSize(new Dimension(this.getMaximumSize().width, b1Slider.getMaximumSize().height));
        container.add(new JSeparator(0));
        JButton restoreButton = new JButton(stringList[5]);
        restoreButton.addActionListener(e -> {
            Config3.restoreSliderValues();
            applyParams.run();
            applyMode.run();
        });
        container.add(restoreButton);
        return container;
    }

    public void closePreview() {
        if (this.previewPanel != null && this.previewPanel.isVisible()) {
            this.previewPanel.refresh();
        }
    }

    private JPanel createMapPanel() {
        return new MapPanel(this.model);
    }

    private ToolPanel createToolPanel() {
        return new ToolPanel(EntryRegistry.getEntries());
    }

    public void selectTab(int index) {
        if (index < this.tabs.getTabCount()) {
            this.tabs.setSelectedIndex(index);
            this.tabs.getSelectedComponent().invalidate();
        }
    }

    private void updateVisibility() {
        boolean fixedMode = this.radioFixed.isSelected();
        boolean floatingMode = this.radioFloating.isSelected();
        this.fixedPanel.setVisible(fixedMode);
        this.floatingPanel.setVisible(floatingMode);
        this.fixedPanel.revalidate();
        this.floatingPanel.revalidate();
        this.settingsPanel.revalidate();
        this.tabs.setSelectedIndex(selectedTab);
        this.revalidate();
    }

    public static boolean isSupported(String[] modes) {
        return false;
    }

    private void applyDisplayScale(double scale, boolean updateProjection) {
        if (!this.updating) {
            this.updating = true;
            this.getContext().setDisplayScale(scale, updateProjection);
            this.updating = false;
        }
    }

    final void applyZoom(double value, boolean recompute) {
        if (!this.updating) {
            this.updating = true;
            this.getContext().setZoom(value, recompute);
            this.updating = false;
        }
    }

    final void applyOffset(double value, boolean immediate) {
        if (!this.updating) {
            this.updating = true;
            this.getContext().setOffset(value, immediate);
            this.updating = false;
        }
    }

    final void applyWidth(double value, boolean immediate) {
        if (!this.updating) {
            this.getContext().setWidth(value, immediate);
        }
    }

    final void syncToModel() {
        if (!this.updating) {
            if (this.model == null) return;
            Viewer3d viewer3d = this.model.getViewer3d();
            SceneHtmlPanel panel = viewer3d != null ? viewer3d.getScenePanel() : null;
            if (panel == null) {
                return;
            }
            WindowCaptureSource viewer = panel.getViewer();
            if (viewer == null) {
                return;
            }
            Dataset dataset = viewer.getDataset();
            if (dataset == null) {
                return;
            }
            Settings settings = dataset.getSettings();
            if (settings == null) {
                return;
            }
            this.writeSettings(dataset, settings);
        }
    }

    private void writeSettings(Dataset dataset, Settings settings) {
        if (this.updating) {
            return;
        }
        try {
            if (settings != null) {
                boolean showBorders = this.radioFixed.isSelected();
                boolean floatingMode = this.radioFloating.isSelected();
                settings.setShowBorders(showBorders);
                settings.setInvertColors(floatingMode);
                settings.setSnapToGrid(false);
                settings.setMode(this.unitCombo.getSelectedIndex());
                float fixedWidth = this.widthSlider.getValue();
                settings.setScale(new Measure<LengthUnit>(LengthUnit.CENTIMETER, fixedWidth).convertTo(LengthUnit.METRE).floatValue());
                float lineWidth = this.distanceSlider.getValue();
                settings.setLineWidth(new Measure<LengthUnit>(LengthUnit.DECIMETER, lineWidth).convertTo(LengthUnit.METRE).floatValue());
                float fontSize = this.rangeSlider.getValue();
                settings.setFontSize(new Measure<LengthUnit>(LengthUnit.METRE, fontSize).floatValue());
                float threshold = this.scaleSlider.getValue() * 10;
                settings.setThreshold(new Measure<LengthUnit>(LengthUnit.CENTIMETER, threshold).convertTo(LengthUnit.METRE).floatValue());
                float lineSpacing = this.depthSlider.getValue();
                settings.setZoom(1.0f);
                settings.setLineSpacing(new Measure<LengthUnit>(LengthUnit.CENTIMETER, lineSpacing).convertTo(LengthUnit.METRE).floatValue());
                float opacity = this.spacingSlider.getValue();
                settings.setOpacity(new Measure<LengthUnit>(LengthUnit.CENTIMETER, opacity).convertTo(LengthUnit.METRE).floatValue());
                float padding = this.offsetSlider.getValue() * 200;
                settings.setPadding(new Measure<LengthUnit>(LengthUnit.CENTIMETER, padding).convertTo(LengthUnit.METRE).floatValue());
                settings.setTitle((String) this.locationCombo.getSelectedValue());
                int colorIndex = 0;
                if (this.firstCheck.isSelected()) {
                    ++colorIndex;
                }
                if (this.secondCheck.isSelected()) {
                    colorIndex += 2;
                }
                settings.setColorIndex(colorIndex);
                this.refreshViews();
            }
        } catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
    }

    private void refreshViews() {
        Counter[] arrcounter = ViewSettingsDialog.getFlags();
        if (this.model == null) {
            return;
        }
        Viewer3d viewer3d = this.model.getViewer3d();
        SceneHtmlPanel panel = viewer3d != null ? viewer3d.getScenePanel() : null;
        if (panel == null) {
            return;
        }
        WindowCaptureSource viewer = panel.getViewer();
        Dataset dataset = viewer.getDataset();
        if (dataset == null) {
            return;
        }
        if (viewer != panel.getComponent()) return;
        viewer.refresh();
        Iterator iterator = this.getContext().getCaptureSources().iterator();
        boolean checkNext = arrcounter != null;
        while (true) {
            if (checkNext && !iterator.hasNext()) {
                return;
            }
            EditorPanel editor = ((CaptureSource) iterator.next()).getEditorPanel();
            if (editor != null) {
                WindowCaptureSource editorViewer = editor.getCanvas();
                if (editorViewer.getDataset() == dataset) {
                    editorViewer.refresh();
                }
            }
            checkNext = true;
        }
    }

    public int computeImageScale(Dataset dataset) {
        Counter[] arrcounter = ViewSettingsDialog.getFlags();
        float extent = 1000.0f;
        Counter[] arrcounter2 = arrcounter;
        if (dataset.hasImage() && dataset.getImage() != null) {
            String textureName = dataset.getImage().getFileName();
            Dimension size = ByteCodec.readImageSize(dataset.getDirectory().resolve(textureName).toFile());
            if (size.height > size.width) {
                extent = size.height;
                if (arrcounter2 == null) {
                    extent = size.width;
                }
            } else {
                extent = size.width;
            }
        }
        int scaleIndex = (int) (extent / 70.0f);
        if (scaleIndex <= 100) return scaleIndex;
        scaleIndex = 100;
        return scaleIndex;
    }

    public int scaleForKey(String key, int base) {
        Counter[] arrcounter = ViewSettingsDialog.getFlags();
        int half = base / 2;
        Counter[] arrcounter2 = arrcounter;
        String string = key;
        // Without flags every key falls back to the base value
        switch (string.hashCode()) {
            case -844695162: {
                if (!string.equals(strings[155])) break;
                int n = base;
                if (arrcounter2 == null) break;
                return n;
            }
            case 70682265: {
                if (!string.equals(strings[78])) break;
                int n = half;
                if (arrcounter2 == null) break;
                return n;
            }
            case 240797179: {
                if (!string.equals(strings[144])) break;
                int n = base * 3;
                if (arrcounter2 == null) break;
                return n;
            }
            case 983090333: {
                if (!string.equals(strings[56])) break;
                int n = half;
                if (arrcounter2 == null) break;
                return n;
            }
            case 1535055818: {
                if (!string.equals(strings[14])) break;
                int n = half;
                if (arrcounter2 == null) break;
                return n;
            }
            case 1553671612: {
                if (!string.equals(strings[36])) break;
                int n = half;
                if (arrcounter2 == null) break;
                return n;
            }
            case 1764510356: {
                if (!string.equals(strings[119])) break;
                int n = half;
                if (arrcounter2 == null) break;
                return n;
            }
            case 2076649480: {
                if (!string.equals(strings[21])) break;
                int n = base;
                if (arrcounter2 == null) break;
                return n;
            }
        }
        return base;
    }

    public void loadValues() {
        try {
            this.updating = true;
            double globalImageScale = (Double) this.getContext().getPreferenceMap().getValue(strings[20]);
            this.getContext().setGlobalImageScale(globalImageScale, false);
            double zoom = ((Double) this.getContext().getPreferenceMap().getValue(strings[109])) * 100.0;
            this.topSlider.setValue((int) zoom);
            double scale = ((Double) this.getContext().getPreferenceMap().getValue(strings[135])) * 100.0;
            this.cutSlider.setValue((int) scale);
            double scale2 = Math.min(((Double) this.getContext().getPreferenceMap().getValue(strings[9])).doubleValue(), Config3.getSecondaryLimit());
            this.metreMinSlider.setValue((int) scale2);
            double scale3 = Math.min(((Double) this.getContext().getPreferenceMap().getValue(strings[74])).doubleValue(), Config3.getPrimaryLimit());
            this.metreMaxSlider.setValue((int) scale3);
        }
        catch (Exception e) {
            Log.logger.debug(Log.describe(e));
        }
        finally {
            this.updating = false;
        }
        this.refreshControls();
    }

    @Override
    public void dispose() {
        this.getContext().removeKeyHandler(this);
        super.dispose();
    }

    @Override
    public void setVisible(boolean visible) {
        Counter[] arrcounter = ViewSettingsDialog.getFlags();
        if (visible) {
            this.loadValues();
            this.getContext().addKeyHandler(this);
            if (arrcounter == null) {
                this.getContext().removeKeyHandler(this);
            }
        } else {
            this.getContext().removeKeyHandler(this);
        }
        super.setVisible(visible);
    }

    private void refreshControls() {
        if (this.updating) {
            return;
        }
        this.updating = true;
        try {
            int mode = 0;
            SceneHtmlPanel session = this.getContext().getActiveScenePanel();
            if (session != null && session.getViewer().getOverlay() != null) {
                mode = session.getViewer().getOverlay().getModeIndex();
            }
            this.unitCombo.setSelectedIndex(mode);
            float scale = Settings.getInstance().getScale();
            int width = Math.round(new Measure<LengthUnit>(LengthUnit.METRE, scale).convertTo(LengthUnit.CENTIMETER).floatValue());
            this.widthSlider.setValue(width);
            float lineWidth = Settings.getInstance().getLineWidth();
            int distance = Math.round(new Measure<LengthUnit>(LengthUnit.METRE, lineWidth).convertTo(LengthUnit.DECIMETER).floatValue());
            this.distanceSlider.setValue(distance);
            float fontSize = Settings.getInstance().getFontSize();
            int range = Math.round(new Measure<LengthUnit>(LengthUnit.METRE, fontSize).floatValue());
            this.rangeSlider.setValue(range);
            float lineSpacing = Settings.getInstance().getLineSpacing();
            int depth = Math.round(new Measure<LengthUnit>(LengthUnit.METRE, lineSpacing).convertTo(LengthUnit.CENTIMETER).floatValue());
            this.depthSlider.setValue(depth);
            float padding = Settings.getInstance().getPadding();
            int offset = Math.round(new Measure<LengthUnit>(LengthUnit.METRE, padding).convertTo(LengthUnit.CENTIMETER).floatValue());
            this.offsetSlider.setValue(offset / 200);
            float threshold = Settings.getInstance().getThreshold();
            int scaleValue = Math.round(new Measure<LengthUnit>(LengthUnit.METRE, threshold).convertTo(LengthUnit.CENTIMETER).floatValue());
            this.scaleSlider.setValue(scaleValue / 10);
            this.findSettings().ifPresent(settings -> {
                Counter[] arrcounter = ViewSettingsDialog.getFlags();
                boolean colorIndex = settings.getShowBorders();
                Counter[] arrcounter2 = arrcounter;
                boolean floatingMode = settings.getInvertColors();
                if (colorIndex) {
                    this.radioFixed.setSelected(true);
                    if (arrcounter2 != null) return;
                }
                if (floatingMode) {
                    this.radioFloating.setSelected(true);
                    if (arrcounter2 != null) return;
                }
                this.radioNone.setSelected(true);
            });
        }
        finally {
            this.updating = false;
        }
    }

    private Optional<Settings> findSettings() {
        return Optional.ofNullable(this.model.getViewer3d()).map(Viewer3d::getScenePanel).map(SceneHtmlPanel::getViewer).map(WindowCaptureSource::getDataset).map(Dataset::getSettings);
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        return this.isActive();
    }

    public static void setFlags(Counter[] arrcounter) {
        flags = arrcounter;
    }

    public static Counter[] getFlags() {
        return flags;
    }

    /** The limit of the options panel's timing section: positive while the limit is used, negative while not. */
    private static int flagValue;

    public static void setFlags(int value) {
        flagValue = value;
    }

    public static int getFlagValue() {
        return flagValue;
    }

    /** The title of the view settings' section of the options panel. */
    public static String getOptionsTitle() {
        return "View";
    }

    /** The view settings the options panel shows: the 3D view's distance. */
    public static java.util.List<options.Option> getOptions() {
        return java.util.List.of(options.Option.ofInt("View distance", () -> Config3.viewDistance,
                value -> Config3.viewDistance = value, 0, 100000));
    }
}
