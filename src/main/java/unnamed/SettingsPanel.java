package unnamed;

import b.Settings;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class SettingsPanel extends JPanel {
    private static final long serialVersionUID = -6351478280801270029L;

    private static final int DEFAULT_GAP = 6;

    private JLabel label;
    protected final Settings settings;

    protected JCheckBox firstCheck;
    protected JCheckBox secondCheck;
    protected JCheckBox thirdCheck;
    protected JCheckBox fourthCheck;
    protected JComboBox<String> levelCombo;
    @NonNull
    protected final Runnable onChange;
    private static final String[] STRINGS;

    // Decodes the obfuscated string table.
    static {
        String[] decoded = new String[14];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '\u0004';
        int offset = -1;
        outer: while (true) {
            int key = 109;
            offset++;
            String chunk = source.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                int currentMode = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int limit = charCount;
                char[] buffer = chars;
                int currentKey = key;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        if (limit <= index) {
                            String value = new String(buffer).intern();
                            switch (currentMode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        break;
                                    }
                                    STRINGS = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < sourceLength) {
                                        chunkLength = source.charAt(offset);
                                        continue outer;
                                    }
                                    source = "";
                                    sourceLength = "".length();
                                    chunkLength = '\u0017';
                                    offset = -1;
                                    break;
                            }
                            key = 64;
                            offset++;
                            chunk = source.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int xorKey = currentKey;
                    char[] target = buffer;
                    int position = index;
                    while (true) {
                        char original = target[position];
                        int mask;
                        switch (index % 7) {
                            case 0:
                                mask = 44;
                                break;
                            case 1:
                                mask = 124;
                                break;
                            case 2:
                                mask = 74;
                                break;
                            case 3:
                                mask = 81;
                                break;
                            case 4:
                                mask = 62;
                                break;
                            case 5:
                                mask = 64;
                                break;
                            default:
                                mask = 90;
                                break;
                        }
                        target[position] = (char) (original ^ (xorKey ^ mask));
                        index++;
                        if (currentKey != 0) {
                            decoding = 1;
                            break;
                        }
                        xorKey = currentKey;
                        target = buffer;
                        position = currentKey;
                    }
                }
            }
        }
    }

    @NonNull
    public Settings getSettings() {
        return settings;
    }

    SettingsPanel(@NonNull Settings settings, @NonNull String title, @Nullable2 Runnable onChange) {
        super(new MigLayout(STRINGS[6], STRINGS[8], STRINGS[2]));
        this.settings = Objects.requireNonNull(settings);
        this.onChange = onChange;
        buildUi(title);
    }

    protected final void buildUi(String title) {
        label = new JLabel(title);
        add(label, STRINGS[10]);
        add(createLevelCombo());

        firstCheck = new JCheckBox(STRINGS[7]);
        firstCheck.addActionListener(e -> notifyChanged());
        add(firstCheck);

        secondCheck = new JCheckBox(STRINGS[11]);
        secondCheck.addActionListener(e -> notifyChanged());
        add(secondCheck);

        thirdCheck = new JCheckBox(STRINGS[9]);
        thirdCheck.addActionListener(e -> notifyChanged());
        add(thirdCheck);

        fourthCheck = new JCheckBox(STRINGS[0]);
        fourthCheck.addActionListener(e -> notifyChanged());
        add(fourthCheck);

        loadSettings();
    }

    public final boolean loadSettings() {
        levelCombo.setSelectedIndex(settings.getLevel());
        firstCheck.setSelected(settings.isFirstOption());
        secondCheck.setSelected(settings.isSecondOption());
        thirdCheck.setSelected(settings.isThirdOption());
        fourthCheck.setSelected(settings.isFourthOption());
        return true;
    }

    public final boolean saveSettings() {
        settings.setLevel(levelCombo.getSelectedIndex(), true, true);
        settings.setFirstOption(firstCheck.isSelected());
        settings.setSecondOption(secondCheck.isSelected());
        settings.setThirdOption(thirdCheck.isSelected());
        settings.setFourthOption(fourthCheck.isSelected());
        return true;
    }

    protected void notifyChanged() {
        if (onChange != null) {
            onChange.run();
        }
    }

    private JComboBox<String> createLevelCombo() {
        levelCombo = new JComboBox<>();
        levelCombo.addItem(LocalizedMessage.format(STRINGS[12], new Object[0]));
        Counter[] flags = ViewSettingsDialog.getFlags();
        levelCombo.addItem(LocalizedMessage.format(STRINGS[13], new Object[0]));
        levelCombo.addItem(LocalizedMessage.format(STRINGS[5], new Object[0]));
        levelCombo.addItem(LocalizedMessage.format(STRINGS[3], new Object[0]));
        String baseLabel = LocalizedMessage.format(STRINGS[1], new Object[0]);
        for (int level = 4; level <= 6; level++) {
            levelCombo.addItem(String.format(STRINGS[4], baseLabel, Integer.valueOf(level)));
        }
        levelCombo.addActionListener(e -> notifyChanged());
        return levelCombo;
    }

    boolean isSameAs(@Nullable2 SettingsPanel other) {
        if (Objects.equals(this, other)) {
            return true;
        }
        if (other == null) {
            return false;
        }
        return levelCombo.getSelectedIndex() == other.levelCombo.getSelectedIndex()
            && firstCheck.isSelected() == other.firstCheck.isSelected()
            && secondCheck.isSelected() == other.secondCheck.isSelected()
            && thirdCheck.isSelected() == other.thirdCheck.isSelected()
            && fourthCheck.isSelected() == other.fourthCheck.isSelected();
    }

    public void setHighlighted(boolean highlighted) {
        label.setForeground(highlighted ? Color.RED : getForeground());
    }
}
