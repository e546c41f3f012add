package unnamed;

import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.colorchooser.ColorSelectionModel;
import javax.swing.colorchooser.DefaultColorSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

class ColorSizePicker {
    private static final float LIGHTNESS_THRESHOLD = 0.5f;

    private ColorSelectionModel colorModel;
    private SpinnerNumberModel sizeModel;

    private EventListenerList listeners;
    private ColorSizePicker parent;

    private final ChangeListener changeListener;

    private boolean firing;
    final ComponentHost owner;

    private static final String[] TEXTS;

    static {
        // Decodes two blocks of length-prefixed, XOR-masked segments into the text table
        int[] mask = {56, 95, 33, 74, 34, 41, 125};
        String[] decoded = new String[6];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char segmentLength = '\u0005';
        int pos = -1;
        int key = 106;
        boolean lastBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < dataLength) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            segmentLength = '\u001f';
            pos = -1;
            key = 46;
            lastBlock = true;
        }
        TEXTS = decoded;
    }

    public void addChangeListener(ChangeListener changeListener) {
        this.listeners.add(ChangeListener.class, changeListener);
    }

    public void removeChangeListener(ChangeListener changeListener) {
        this.listeners.remove(ChangeListener.class, changeListener);
    }

    private void fireChange(ChangeEvent changeEvent) {
        if (this.firing) {
            return;
        }
        try {
            this.firing = true;
            EventDispatch.fireStateChanged(this.listeners, new ChangeEvent(this));
        } finally {
            this.firing = false;
        }
    }

    ColorSizePicker(ComponentHost owner, Measure<LengthUnit> size, Color c, ColorSizePicker parent) {
        this.owner = owner;
        this.listeners = new EventListenerList();
        this.changeListener = this::fireChange;
        this.colorModel = new DefaultColorSelectionModel(c);
        this.sizeModel = new SpinnerNumberModel(Float.valueOf(1.0f), Float.valueOf(1.0f), null, Float.valueOf(1.0f));
        setSize(size);
        this.sizeModel.addChangeListener(this.changeListener);
        this.colorModel.addChangeListener(this.changeListener);
        setParent(parent);
    }

    public void setSize(Measure<LengthUnit> size) {
        this.sizeModel.setValue(size.to(LengthUnit.MILLIMETER).floatValue());
    }

    private void setParent(ColorSizePicker parent) {
        if (this.parent != null) {
            this.parent.removeChangeListener(this.changeListener);
        }
        this.parent = parent;
        if (this.parent != null) {
            this.parent.addChangeListener(this.changeListener);
        }
    }

    public Color getColor() {
        return this.colorModel.getSelectedColor();
    }

    private Measure<LengthUnit> getTotalSize() {
        Measure<LengthUnit> ownSize = getOwnSize();
        if (this.parent == null) {
            return ownSize;
        }
        return LengthUnit.MILLIMETER.of(Float.valueOf(this.parent.getTotalSize().floatValue() + ownSize.floatValue()));
    }

    private Measure<LengthUnit> getParentSize() {
        if (this.parent == null) {
            return LengthUnit.MILLIMETER.of(Integer.valueOf(0));
        }
        return this.parent.getTotalSize();
    }

    final Measure<LengthUnit> getOwnSize() {
        float floatValue = this.sizeModel.getNumber().floatValue();
        return LengthUnit.MILLIMETER.of(Float.valueOf(floatValue));
    }

    public void addControls(JPanel panel, Runnable resetAction) {
        JLabel label = new JLabel("");
        Counter[] counterArr = CounterStore.getCounters();
        JSpinner jSpinner = new JSpinner(this.sizeModel);
        String[] texts = TEXTS;
        panel.add(jSpinner, texts[0]);
        panel.add(label);
        JButton jButton = new JButton(LocalizedMessage.format(texts[1], new Object[0]));
        jButton.addActionListener(actionEvent -> {
            pickColor();
        });
        panel.add(jButton);
        Counter[] counterArr2 = counterArr;
        refreshDisplay(label, jButton);
        addChangeListener(changeEvent -> {
            refreshDisplay(label, jButton);
        });
        JButton jButton2 = new JButton(LocalizedMessage.format(texts[3], new Object[0]));
        if (resetAction != null) {
            jButton2.addActionListener(actionEvent2 -> {
                resetAction.run();
            });
            if (counterArr2 == null) {
                jButton2.setEnabled(false);
            }
        } else {
            jButton2.setEnabled(false);
        }
        panel.add(jButton2, TEXTS[5]);
    }

    private void pickColor() {
        Color showDialog = JColorChooser.showDialog(ComponentHost.getDialogParent(this.owner), TEXTS[2], getColor());
        if (showDialog != null) {
            this.colorModel.setSelectedColor(showDialog);
        }
    }

    private void refreshDisplay(JLabel label, JButton button) {
        Counter[] counterArr = CounterStore.getCounters();
        Color color = getColor();
        button.setBackground(color);
        float[] RGBtoHSB = Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), null);
        Counter[] counterArr2 = counterArr;
        if (RGBtoHSB[2] > LIGHTNESS_THRESHOLD) {
            button.setForeground(Color.black);
            if (counterArr2 == null) {
                button.setForeground(Color.white);
            }
        } else {
            button.setForeground(Color.white);
        }
        Measure<LengthUnit> ownSize = getOwnSize().to(LengthUnit.CENTIMETER);
        Measure<LengthUnit> parentSize = getParentSize().to(LengthUnit.CENTIMETER);
        float floatValue = ownSize.floatValue() + parentSize.floatValue();
        label.setText(Checks.format(LocalizedMessage.format(TEXTS[4], new Object[0]), new Object[]{ownSize.format(1), parentSize.format(1), Float.valueOf(floatValue)}));
    }
}
