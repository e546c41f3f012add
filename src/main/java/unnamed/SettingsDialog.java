package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog {
    public Settings5 getSettings() {
        return this.settings;
    }

    private static final long serialVersionUID = 1L;
    ActionListener closeListener = e -> cancel();
    private final JPanel mainPanel = new JPanel();
    private Settings5 settings = new Settings5();
    private JCheckBox checkD;
    private JCheckBox checkE;
    private JCheckBox checkF;
    private JPanel optionsPanel;
    private JPanel advancedPanel;
    private JSpinner bufferSizeSpinner;
    private JCheckBox checkJ;
    private JCheckBox checkK;
    private JCheckBox checkL;
    private JCheckBox checkM;
    private JCheckBox checkN;
    private JSpinner spinnerO;
    private JCheckBox checkP;
    private JSpinner disabledSpinnerQ;
    private JCheckBox checkR;
    private JCheckBox disableAllCheck;
    private JCheckBox enableSubCheck;
    private JCheckBox checkU;
    private JCheckBox checkV;
    private JCheckBox checkW;
    private JCheckBox checkX;
    private JTextField valueField;
    private JLabel valueLabel;
    private JCheckBox checkA;
    private JCheckBox checkB;
    private JPanel radioPanel;
    private JRadioButton radioMinus90;
    private JRadioButton radioZero;
    private JLabel radioLabel;
    private JRadioButton radioPlus90;
    private JRadioButton radioPi;
    private final ButtonGroup angleGroup = new ButtonGroup();
    private JCheckBox checkJ2;
    private JSpinner spinnerK;
    private JCheckBox disabledCheckL;
    private JSpinner disabledSpinnerM;
    private JLabel labelN;
    private JSpinner spinnerO2;
    private JCheckBox checkP2;
    private JLabel labelQ;
    private JSpinner spinnerR;
    private JCheckBox checkS;
    private JCheckBox disabledCheckT;
    private JSpinner spinnerU;
    private static final String[] STRINGS;

    // Decodes the packed string table used for all labels, tooltips and layout constraints
    static {
        String[] decoded = new String[138];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0005';
        int position = -1;
        outer: while (true) {
            int key = 58;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                int previousMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int checkEnd;
                if (charCount <= 1) {
                    checkEnd = 0;
                } else {
                    checkEnd = 1;
                }
                while (true) {
                    if (checkEnd != 0) {
                        int savedLimit = limit;
                        char[] savedBuffer = buffer;
                        int savedKey = currentKey;
                        limit = savedLimit;
                        if (savedLimit <= index) {
                            String value = new String(buffer).intern();
                            int finalLimit = limit;
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(position);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = ' ';
                                    position = -1;
                                    break;
                            }
                            key = 124;
                            position++;
                            chunk = packed.substring(position, position + chunkLength);
                            mode = 0;
                            break;
                        }
                        checkEnd = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int offset = index;
                    while (true) {
                        char[] output = target;
                        int slot = offset;
                        int slotKey = xorKey;
                        char original = target[offset];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 18;
                                break;
                            case 1:
                                mask = 7;
                                break;
                            case 2:
                                mask = 74;
                                break;
                            case 3:
                                mask = 3;
                                break;
                            case 4:
                                mask = 123;
                                break;
                            case 5:
                                mask = 105;
                                break;
                            default:
                                mask = 19;
                                break;
                        }
                        output[slot] = (char) (original ^ (slotKey ^ mask));
                        index++;
                        if (currentKey != 0) {
                            checkEnd = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        offset = currentKey;
                    }
                }
            }
        }
    }

    public SettingsDialog(Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        this.addComponentListener(new DialogComponentListener(this));
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.rootPane.registerKeyboardAction(this.closeListener, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
        this.setBounds(100, 100, 642, 779);
        this.getContentPane().setLayout(new BorderLayout());
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        String[] strings = STRINGS;
        getContentPane().add(mainPanel, strings[129]);
        mainPanel.setLayout(new MigLayout(strings[26], strings[38], strings[128]));
        optionsPanel = new JPanel();
        optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[90]), strings[99], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        mainPanel.add(optionsPanel, strings[131]);
        optionsPanel.setLayout(new MigLayout("", strings[50], strings[22]));
        disableAllCheck = new JCheckBox(strings[60]);
        disableAllCheck.setToolTipText(strings[51]);
        disableAllCheck.addActionListener(e -> {
            boolean flagSet = Flags.isSet();
            settings.disableAll = disableAllCheck.isSelected();

            final boolean enableThings = !settings.disableAll;
            checkD.setEnabled(enableThings);
            checkE.setEnabled(enableThings);
            checkF.setEnabled(enableThings);
            checkK.setEnabled(enableThings);
            checkL.setEnabled(enableThings);
            checkM.setEnabled(enableThings);
            checkN.setEnabled(enableThings);
            enableSubCheck.setEnabled(enableThings);
            checkW.setEnabled(enableThings);
            checkX.setEnabled(enableThings);

            if (settings.disableAll) {
                settings.checkD = false;
                settings.checkE = false;
                settings.checkX = false;
                settings.checkF = false;
                settings.checkK = false;
                settings.checkL = false;
                settings.checkU = false;
                settings.checkM = false;
                settings.enableSubCheck = false;
                settings.checkW = false;
                if (!flagSet) {
                    return;
                }
            }

            settings.checkD = checkD.isSelected();
            settings.checkE = checkE.isSelected();
            settings.checkX = checkX.isSelected();
            settings.checkF = checkF.isSelected();
            settings.checkW = checkW.isSelected();
            settings.checkK = checkK.isSelected();
            settings.checkL = checkL.isSelected();
            settings.checkU = checkU.isSelected();
            settings.checkM = checkM.isSelected();
            settings.enableSubCheck = enableSubCheck.isSelected();
            settings.checkV = checkV.isSelected();
            settings.checkB = checkB.isSelected();
            settings.checkP2 = checkP2.isSelected();
            settings.checkS = checkS.isSelected();
        });
        optionsPanel.add(disableAllCheck, strings[84]);
        checkB = new JCheckBox(strings[64]);
        checkB.setToolTipText(strings[13]);
        optionsPanel.add(checkB, strings[116]);
        checkK = new JCheckBox(strings[10]);
        optionsPanel.add(checkK, strings[63]);
        checkD = new JCheckBox(strings[42]);
        checkD.setForeground(new Color(25, 25, 112));
        checkD.setToolTipText(strings[4]);
        optionsPanel.add(checkD, strings[23]);
        checkE = new JCheckBox(strings[48]);
        optionsPanel.add(checkE, strings[45]);
        checkE.setSelected(true);
        checkP2 = new JCheckBox(strings[101]);
        String tooltipWrap = strings[18] + strings[74] + strings[114] + strings[17];
        checkP2.setToolTipText(wrapTooltip(tooltipWrap));
        checkP2.setSelected(false);
        optionsPanel.add(checkP2, strings[78]);
        checkS = new JCheckBox(strings[85]);
        checkS.setToolTipText(strings[98]);
        checkS.setSelected(false);
        optionsPanel.add(checkS, strings[1]);
        radioPanel = new JPanel();
        radioPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(radioPanel, strings[75]);
        radioPanel.setLayout(new MigLayout("", strings[73], strings[3]));
        checkX = new JCheckBox(strings[46]);
        radioPanel.add(checkX, strings[56]);
        checkX.setSelected(true);
        valueField = new JTextField();
        radioPanel.add(valueField, strings[123]);
        valueField.setHorizontalAlignment(SwingConstants.CENTER);
        valueField.setText(strings[117]);
        valueField.setColumns(10);
        radioLabel = new JLabel(strings[19]);
        radioPanel.add(radioLabel, strings[14]);
        radioMinus90 = new JRadioButton(strings[107]);
        angleGroup.add(radioMinus90);
        boolean flag = Flags.isSet();
        radioPanel.add(radioMinus90, strings[39]);
        radioZero = new JRadioButton(strings[126]);
        angleGroup.add(radioZero);
        radioZero.setSelected(true);
        radioPanel.add(radioZero, strings[16]);
        radioPlus90 = new JRadioButton(strings[2]);
        angleGroup.add(radioPlus90);
        radioPanel.add(radioPlus90, strings[44]);
        radioPi = new JRadioButton(strings[0]);
        angleGroup.add(radioPi);
        radioPanel.add(radioPi, strings[96]);
        checkF = new JCheckBox(strings[9]);
        checkF.setSelected(true);
        optionsPanel.add(checkF, strings[124]);
        checkW = new JCheckBox(strings[77]);
        checkW.setForeground(Color.BLACK);
        optionsPanel.add(checkW, strings[81]);
        checkL = new JCheckBox(strings[5]);
        checkL.setToolTipText(strings[61]);
        checkL.setSelected(true);
        optionsPanel.add(checkL, strings[67]);
        checkU = new JCheckBox(strings[6]);
        checkU.setForeground(Color.BLACK);
        checkU.setToolTipText(strings[66]);
        optionsPanel.add(checkU, strings[113]);
        checkM = new JCheckBox(strings[104]);
        checkM.setToolTipText(strings[111]);
        optionsPanel.add(checkM, strings[118]);
        disabledCheckL = new JCheckBox(strings[136]);
        disabledCheckL.setEnabled(false);
        disabledCheckL.setToolTipText(strings[70]);
        optionsPanel.add(disabledCheckL, strings[92]);
        disabledCheckT = new JCheckBox(strings[106]);
        disabledCheckT.setToolTipText(strings[11]);
        disabledCheckT.setEnabled(false);
        optionsPanel.add(disabledCheckT, strings[86]);
        checkN = new JCheckBox(strings[132]);
        checkN.setToolTipText(strings[11]);
        optionsPanel.add(checkN, strings[31]);
        spinnerO = new JSpinner();
        spinnerO.setModel(new SpinnerNumberModel(512, 512, 4096, 512));
        spinnerO.setToolTipText(strings[15]);
        optionsPanel.add(spinnerO, strings[130]);
        enableSubCheck = new JCheckBox(strings[21]);
        enableSubCheck.setForeground(new Color(25, 25, 112));
        enableSubCheck.addActionListener(e -> checkA.setEnabled(enableSubCheck.isSelected()));
        enableSubCheck.setToolTipText(strings[125]);
        enableSubCheck.setSelected(true);
        optionsPanel.add(enableSubCheck, strings[79]);
        checkA = new JCheckBox(strings[122]);
        checkA.setEnabled(false);
        checkA.setSelected(false);
        optionsPanel.add(checkA, strings[47]);
        checkV = new JCheckBox(strings[103]);
        checkV.setForeground(new Color(25, 25, 112));
        optionsPanel.add(checkV, strings[69]);
        valueLabel = new JLabel(strings[27]);
        valueLabel.setForeground(new Color(25, 25, 112));
        optionsPanel.add(valueLabel, strings[29]);
        checkJ2 = new JCheckBox(strings[93]);
        checkJ2.setToolTipText(strings[58]);
        optionsPanel.add(checkJ2, strings[33]);
        spinnerK = new JSpinner();
        spinnerK.setModel(new SpinnerNumberModel(Integer.valueOf(74), Integer.valueOf(0), null, Integer.valueOf(1)));
        spinnerK.setToolTipText(strings[53]);
        optionsPanel.add(spinnerK, strings[43]);
        disabledSpinnerM = new JSpinner();
        disabledSpinnerM.setEnabled(false);
        disabledSpinnerM.setModel(new SpinnerNumberModel(Integer.valueOf(8192), Integer.valueOf(2048), null, Integer.valueOf(1024)));
        disabledSpinnerM.setToolTipText(strings[53]);
        optionsPanel.add(disabledSpinnerM, strings[110]);
        labelN = new JLabel(strings[80]);
        optionsPanel.add(labelN, strings[7]);
        spinnerO2 = new JSpinner();
        spinnerO2.setModel(new SpinnerNumberModel(255, 0, 255, 1));
        spinnerO2.setToolTipText(strings[53]);
        optionsPanel.add(spinnerO2, strings[105]);
        spinnerU = new JSpinner();
        spinnerU.setToolTipText(strings[53]);
        optionsPanel.add(spinnerU, strings[28]);
        advancedPanel = new JPanel();
        advancedPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[20]), strings[134], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        mainPanel.add(advancedPanel, strings[25]);
        advancedPanel.setLayout(new MigLayout("", strings[12], strings[89]));
        checkR = new JCheckBox(strings[49]);
        checkR.setSelected(true);
        advancedPanel.add(checkR, strings[108]);
        checkJ = new JCheckBox(strings[52]);
        checkJ.setSelected(true);
        advancedPanel.add(checkJ, strings[54]);
        bufferSizeSpinner = new JSpinner();
        bufferSizeSpinner.setToolTipText(strings[32]);
        bufferSizeSpinner.setModel(new SpinnerNumberModel(4096, 1024, 20480, 1024));
        advancedPanel.add(bufferSizeSpinner, strings[127]);
        checkP = new JCheckBox(strings[76]);
        checkP.setEnabled(false);
        checkP.setSelected(true);
        advancedPanel.add(checkP, strings[71]);
        disabledSpinnerQ = new JSpinner();
        disabledSpinnerQ.setEnabled(false);
        disabledSpinnerQ.setModel(new SpinnerNumberModel(1024, 512, 4096, 512));
        disabledSpinnerQ.setToolTipText(strings[53]);
        advancedPanel.add(disabledSpinnerQ, strings[91]);
        labelQ = new JLabel(strings[82]);
        advancedPanel.add(labelQ, strings[40]);
        spinnerR = new JSpinner();
        spinnerR.setModel(new SpinnerNumberModel(8192, 4096, 16384, 512));
        spinnerR.setToolTipText(strings[57]);
        advancedPanel.add(spinnerR, strings[112]);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        getContentPane().add(buttonPanel, strings[36]);
        JButton okButton = new JButton(strings[95]);
        okButton.addActionListener(e -> saveSettings());
        okButton.setActionCommand(strings[55]);
        buttonPanel.add(okButton);
        getRootPane().setDefaultButton(okButton);
        JButton cancelButton = new JButton(strings[59]);
        cancelButton.addActionListener(e -> cancel());
        cancelButton.setActionCommand(strings[87]);
        buttonPanel.add(cancelButton);
        loadSettings();
        if (flag) {
            int value = Counter.get();
            value++;
            Counter.set(value);
        }
    }

    final void loadSettings() {
        checkD.setSelected(settings.checkD);
        checkE.setSelected(settings.checkE);
        checkX.setSelected(settings.checkX);
        valueField.setText(settings.valueText);
        checkF.setSelected(settings.checkF);
        checkW.setSelected(settings.checkW);
        checkK.setSelected(settings.checkK);
        checkL.setSelected(settings.checkL);
        checkU.setSelected(settings.checkU);
        checkM.setSelected(settings.checkM);
        spinnerO.setValue(settings.spinnerO);
        spinnerR.setValue(settings.spinnerR);
        checkP2.setSelected(settings.checkP2);
        checkS.setSelected(settings.checkS);

        enableSubCheck.setSelected(settings.enableSubCheck);

        checkJ2.setSelected(settings.checkJ2);
        spinnerO2.setValue(settings.spinnerO2);

        checkR.setSelected(settings.checkR);
        checkJ.setSelected(settings.checkJ);
        bufferSizeSpinner.setValue(settings.bufferSize);
        checkB.setSelected(settings.checkB);
    }

    private void saveSettings() {
        settings.checkD = checkD.isSelected();
        settings.checkE = checkE.isSelected();
        settings.checkX = checkX.isSelected();
        settings.valueText = valueField.getText();
        settings.checkF = checkF.isSelected();
        settings.checkW = checkW.isSelected();
        settings.checkK = checkK.isSelected();
        settings.checkL = checkL.isSelected();
        settings.checkU = checkU.isSelected();
        settings.checkM = checkM.isSelected();
        settings.checkP2 = checkP2.isSelected();
        settings.checkS = checkS.isSelected();
        settings.checkN = checkN.isSelected();
        settings.spinnerO = (Integer) spinnerO.getValue();
        settings.spinnerR = (Integer) spinnerR.getValue();
        settings.enableSubCheck = enableSubCheck.isSelected();
        settings.checkA = checkA.isSelected();
        settings.checkJ2 = checkJ2.isSelected();
        settings.spinnerK = (Integer) spinnerK.getValue();
        settings.spinnerO2 = (Integer) spinnerO2.getValue();
        settings.checkV = checkV.isSelected();
        settings.checkR = checkR.isSelected();
        settings.checkJ = checkJ.isSelected();
        settings.bufferSize = (Integer) bufferSizeSpinner.getValue();
        settings.checkB = checkB.isSelected();
        settings.angle = 0.0;
        if (radioMinus90.isSelected()) {
            settings.angle = -1.5707963267948966;
        }
        if (radioPlus90.isSelected()) {
            settings.angle = 1.5707963267948966;
        }
        if (radioPi.isSelected()) {
            settings.angle = 3.141592653589793;
        }
        setVisible(false);
    }

    private void cancel() {
        setVisible(false);
    }

    private static String wrapTooltip(String text) {
        String[] strings = STRINGS;
        return strings[97] + strings[133] + strings[119] + strings[109] + strings[121] + strings[34]
                + strings[120] + strings[65] + strings[24] + strings[68] + strings[137] + strings[41]
                + strings[30] + strings[8] + strings[35] + strings[37] + strings[83] + strings[135]
                + strings[100] + strings[102] + strings[72] + strings[94] + text + strings[88]
                + strings[62] + strings[115];
    }
}
