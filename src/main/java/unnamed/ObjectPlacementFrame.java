/*
 * Builds a Swing window that records measurement samples for a station. The user picks a scene
 * object, enters a distance, a unit and a comment, and each added sample stores the object's
 * position relative to the previously recorded point, plus an angle difference. The constructor
 * fills name lookup maps from the controller's definitions, loads the station's existing samples
 * into the table, and wires button lambdas that share the mutable origin and offsets fields. Save
 * writes the station back to the controller; save and cancel both reapply the transform maps
 * captured at construction, then hide the window.
 */
package unnamed;

import geometry.Matrix4;
import geometry.Matrix42;
import geometry.Vector3;
import geometry.Vector32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class ObjectPlacementFrame extends JFrame implements KeyHandler, MouseListener
{

    private JPanel panel;
    private JTextField distanceField;
    JTable table;
    Controller project;
    private DefaultTableModel tableModel;
    DataStore selection;
    private List<Definition> definitions;
    /**
     * Reference point for the next sample. Each added sample's position is stored relative to it,
     * and it then moves to the newly measured object.
     */
    private Vector32 origin = new Vector32();
    /**
     * Angles of the reference object, one entry per axis. A new sample's angle is taken against
     * these, and they are replaced by the measured object's angles after each sample.
     */
    private double[] offsets = new double[3];
    HashMap<String, Definition> objectsByName = new HashMap<>();
    /**
     * Transform map of each definition, captured once in the constructor so that applyTransforms
     * can hand the same maps back on save or cancel.
     */
    private HashMap<String, CountedMap> transformsByName = new HashMap<>();
    HashMap<String, Group3> stationsByName = new HashMap<>();
    private JTextField nameField;
    Group3 station = null;
	/**
	 * Filled once at class load; the constructor and showCoordinates read labels and layout
	 * constraints from it by index.
	 */
	private static final String[] strings = ObjectPlacementFrame.decodeStrings();

    /**
     * Hands startup to the Swing event thread instead of building UI on the main thread.
     */
    public static void main(String[] args)
    {
        EventQueue.invokeLater(new StartupTask());
    }

    public Controller getProject()
    {
        return project;
    }

    public void setProject(Controller project)
    {
        this.project = project;
    }

    public HashMap<String, Definition> getObjectsByName()
    {
        return objectsByName;
    }

    public HashMap<String, Group3> getStationsByName()
    {
        return stationsByName;
    }

    /**
     * This method and getStationList both return the controller's station list unchanged; they
     * throw if project is null.
     */
    public java.util.List<Group3> getStations()
    {
        return project.getStations();
    }

    public java.util.List<Group3> getStationList()
    {
        return project.getStations();
    }

    public ObjectPlacementFrame(Controller project, Group3 station)
    {
        boolean flag = Flags2.isSet();
        setTitle(ObjectPlacementFrame.strings[35]);
        this.project = project;
        this.station = station;
        // A null station falls back to the controller's current station, so project must be
        // non-null in that case.
        if(this.station == null)
            this.station = this.project.getCurrentStation();
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);
        panel = new JPanel();
        panel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(panel);
        panel.setLayout(new MigLayout("", ObjectPlacementFrame.strings[24], ObjectPlacementFrame.strings[10]));
        addWindowFocusListener(new FocusHandler4(this, project));
        JPanel stationPanel = new JPanel();
        panel.add(stationPanel, ObjectPlacementFrame.strings[12]);
        stationPanel.setLayout(new MigLayout("", ObjectPlacementFrame.strings[16], ObjectPlacementFrame.strings[27]));
        definitions = null;
        // Without a controller, definitions stays null, the object combo starts empty and no maps
        // are filled.
        if(project != null)
            definitions = project.getDefinitions();
        stationPanel.add(new JLabel(ObjectPlacementFrame.strings[5]), ObjectPlacementFrame.strings[8]);
        JTextField textField = new JTextField();
        textField.setText(this.station.getName());
        textField.setColumns(10);
        stationPanel.add(textField, ObjectPlacementFrame.strings[43]);
        String objectArray[] = null;
        if(definitions != null)
        {
            objectArray = new String[definitions.size()];
            // Maps are keyed by name, so two definitions with the same name leave only the later
            // one in each map, while the combo still lists both.
            for(int i = 0; i < definitions.size(); i++)
            {
                Definition definition = (Definition)definitions.get(i);
                objectArray[i] = definition.getName();
                objectsByName.put(definition.getName(), definition);
                transformsByName.put(definition.getName(), definition.getTransformMap());
            }

        }
        final JComboBox objectCombo = objectArray != null && objectArray.length > 0 ? new JComboBox(objectArray) : new JComboBox();
        // Changing the selected object resets the reference point and angles to that object, so
        // the next sample is measured from it rather than from the last sample.
        objectCombo.addActionListener(event -> {
            String name = (String)objectCombo.getSelectedItem();
            Definition definition = (Definition)objectsByName.get(name);
            if(definition instanceof Document3)
            {
                offsets = anglesOf(definition, origin);
                return;
            } else
            {
                Document3 linked3d = null;
                // For plain definitions the local transform is copied and its translation column
                // (m03, m13, m23) becomes the origin.
                Matrix42 m42 = new Matrix42(definition.getTransform());
                origin.set(m42.m03, m42.m13, m42.m23);
                offsets = AngleConverter.toAngles(new Matrix4(m42));
                return;
            }
        });
        stationPanel.add(new JLabel(ObjectPlacementFrame.strings[49]), ObjectPlacementFrame.strings[39]);
        stationPanel.add(objectCombo, ObjectPlacementFrame.strings[2]);
        JButton objectInfoButton = new JButton(ObjectPlacementFrame.strings[45]);
        final JComboBox objectCombo2 = objectCombo;
        objectInfoButton.addActionListener(event -> {
            String name = (String)objectCombo2.getSelectedItem();
            Definition definition = (Definition)objectsByName.get(name);
            MainFrame2.handleEvent(definition);
        });
        stationPanel.add(objectInfoButton, ObjectPlacementFrame.strings[22]);
        JButton btnCoords = new JButton(ObjectPlacementFrame.strings[11]);
        final JComboBox objectCombo3 = objectCombo;
        // Opens a separate read-only window for the currently selected object.
        btnCoords.addActionListener(event -> showCoordinates(objectCombo3));
        stationPanel.add(btnCoords, ObjectPlacementFrame.strings[9]);
        stationPanel.add(new JLabel(ObjectPlacementFrame.strings[26]), ObjectPlacementFrame.strings[56]);
        String directions[] = {
            "", "", ""
        };
        JComboBox directionCombo = new JComboBox(directions);
        stationPanel.add(directionCombo, ObjectPlacementFrame.strings[31]);
        stationPanel.add(new JLabel(ObjectPlacementFrame.strings[32]), ObjectPlacementFrame.strings[13]);
        distanceField = new JTextField();
        stationPanel.add(distanceField, ObjectPlacementFrame.strings[36]);
        distanceField.setColumns(10);
        distanceField.setText("");
        // The unit combo holds every Unit constant; the chosen one converts the typed distance
        // before storing.
        JComboBox unitCombo = new JComboBox(Unit.values());
        stationPanel.add(unitCombo, ObjectPlacementFrame.strings[57]);
        stationPanel.add(new JLabel(ObjectPlacementFrame.strings[7]), ObjectPlacementFrame.strings[0]);
        nameField = new JTextField();
        stationPanel.add(nameField, ObjectPlacementFrame.strings[48]);
        nameField.setColumns(10);
        JButton stationButton = new JButton(ObjectPlacementFrame.strings[50]);
        final JComboBox objectCombo4 = objectCombo;
        // Adds one sample: measures the selected object, stores it relative to origin and offsets,
        // appends a table row, then makes this object the new reference.
        stationButton.addActionListener(event -> {
            // The new sample's index is the current row count; with 3 rows the new sample gets
            // index 3.
            int count = tableModel.getRowCount();
            String name = (String)objectCombo4.getSelectedItem();
            Definition definition = (Definition)objectsByName.get(name);
            double angles[] = null;
            Document3 linked3d = null;
            Vector32 vector = new Vector32();
            if(definition instanceof Document3)
            {
                angles = anglesOf(definition, vector);
            } else
            {
                Matrix42 m42 = new Matrix42(definition.getTransform());
                vector.set(m42.m03, m42.m13, m42.m23);
                angles = AngleConverter.toAngles(new Matrix4(m42));
            }
            double parsedDistance;
            // A distance that does not parse, including an empty field, shows an error dialog and
            // returns before any sample is added or origin and offsets change.
            try {
                parsedDistance = Double.parseDouble(distanceField.getText());
            } catch (NumberFormatException e) {
                JOptionPane.showMessageDialog(this, e.getMessage(), ObjectPlacementFrame.strings[32], JOptionPane.ERROR_MESSAGE);
                return;
            }
            Unit unit = (Unit)unitCombo.getSelectedItem();
            // The converted value is cast to long, which drops any fraction toward zero; a
            // converted 12.9 is stored as 12.
            long distance = (long)Unit.convert(Double.valueOf(parsedDistance), unit);
            String comment = nameField.getText();
            String direction = (String)directionCombo.getSelectedItem();
            // Value stays 0 unless the chosen direction text matches a branch; a match takes that
            // axis's angle minus the stored offset.
            float value = 0.0F;
            if(direction.equalsIgnoreCase(""))
                value = (float)((float)angles[0] - offsets[0]);
            else if(direction.equalsIgnoreCase(""))
                value = (float)((float)angles[1] - offsets[1]);
            else if(direction.equalsIgnoreCase(""))
                value = (float)((float)angles[2] - offsets[2]);
            Vector32 vector2 = new Vector32();
            // Position is relative to the reference point: an object at (5, 2, 0) with origin (1,
            // 2, 0) is stored as (4, 0, 0).
            vector2.set(vector.x - origin.x, vector.y - origin.y, vector.z - origin.z);
            Sample sample = this.station.addSample(count, vector2, value, direction, distance, comment);
            double dx = sample.getPosition().x;
            double dy = sample.getPosition().y;
            double dz = sample.getPosition().z;
            Object data[] = {
                Integer.valueOf(count), Double.valueOf(dx), Double.valueOf(dy), Double.valueOf(dz), Double.valueOf(value * 180.0F / 3.141592653589793), direction, Formatter.format(distance), comment
            };
            tableModel.addRow(data);
            // Moving origin and offsets after the row is added chains the samples, so the next one
            // is measured from this object.
            origin.set(vector);
            offsets = angles;
        });
        stationPanel.add(stationButton, ObjectPlacementFrame.strings[4]);
        JScrollPane scrollPane = new JScrollPane();
        panel.add(scrollPane, ObjectPlacementFrame.strings[20]);
        String columnNames[] = {
            ObjectPlacementFrame.strings[30], ObjectPlacementFrame.strings[19], ObjectPlacementFrame.strings[52], ObjectPlacementFrame.strings[40], ObjectPlacementFrame.strings[21], ObjectPlacementFrame.strings[15], ObjectPlacementFrame.strings[46], ObjectPlacementFrame.strings[37]
        };
        // Rows are appended only after this model exists, so the sample button's listener depends
        // on it having been set here.
        tableModel = new RowTableModel(this, null, columnNames);
        // Existing samples are shown with their own stored index, position, angle, direction and
        // distance.
        if(this.station.getSamples().size() > 0)
        {
            for(Iterator iterator = this.station.getSamples().iterator(); iterator.hasNext();)
            {
                Sample sample1 = (Sample)iterator.next();
                double dx = sample1.getPosition().x;
                double dy = sample1.getPosition().y;
                double dz = sample1.getPosition().z;
                double value = sample1.getAngle();
                String direction = sample1.getDirection();
                long distance = sample1.getDistance();
                String comment = sample1.getComment();
                Object data[] = {
                    Integer.valueOf(sample1.getIndex()), Double.valueOf(dx), Double.valueOf(dy), Double.valueOf(dz), Double.valueOf(value), direction, Formatter.format(distance), comment
                };
                tableModel.addRow(data);
            }

        }
        table = new ScrollTable(this, tableModel);
        scrollPane.setViewportView(table);
        // Clicks on table rows are handled by a separate handler that receives this frame.
        table.addMouseListener(new TableMouseHandler3(this));
        JPanel stationButtonPanel = new JPanel();
        panel.add(stationButtonPanel, ObjectPlacementFrame.strings[3]);
        JButton stationSaveButton = new JButton(ObjectPlacementFrame.strings[41]);
        // Saves the edited station name, updates the station, pushes it to the controller, then
        // restores definition transforms and hides the window.
        stationSaveButton.addActionListener(event -> {
            this.station.setName(textField.getText());
            this.station.update();
            if(station == null)
            {
                if(getStationList() != null)
                {
                    project.addStation(this.station);
                }
            } else
            {
                this.project.updateStation(this.station);
            }
            applyTransforms();
            setVisible(false);
        });
        stationButtonPanel.setLayout(new MigLayout("", ObjectPlacementFrame.strings[29], ObjectPlacementFrame.strings[6]));
        stationButtonPanel.add(stationSaveButton, ObjectPlacementFrame.strings[42]);
        JButton stationCancelButton = new JButton(ObjectPlacementFrame.strings[54]);
        // Cancel keeps samples already added to the station but still restores transforms and
        // hides the window.
        stationCancelButton.addActionListener(event -> {
            applyTransforms();
            setVisible(false);
        });
        stationButtonPanel.add(stationCancelButton, ObjectPlacementFrame.strings[47]);
        // The flag read at the top of the constructor is inverted and stored back only when
        // Counter reports zero.
        if(Counter.getCount() == 0)
            Flags2.setFlag(!flag);
    }

    /**
     * Fills vector with the translation of the definition's world transform, but takes the angles
     * from the linked definition's transform. The definition must be a Document3.
     */
    private double[] anglesOf(Definition definition, Vector32 vector)
    {

        Matrix42 m42 = ((Document3)definition).getLinkedDefinition().getTransform();
        Matrix42 m = definition.getWorldTransform();
        vector.set(m.m03, m.m13, m.m23);
        return AngleConverter.toAngles(new Matrix4(m42));
    }

    /**
     * Unlike the object combo listener, plain definitions here use the world transform, not the
     * local one. The position is passed through Converters before display.
     */
    private void showCoordinates(JComboBox recorderCombo)
    {
        String recorderName = (String)recorderCombo.getSelectedItem();
        Definition definition = (Definition)objectsByName.get(recorderName);
        double angles[] = null;
        Document3 linked3d = null;
        Vector32 vector = new Vector32();
        if(definition instanceof Document3)
        {
            angles = anglesOf(definition, vector);
        } else
        {
            Matrix42 m42 = definition.getWorldTransform();
            vector.set(m42.m03, m42.m13, m42.m23);
            angles = AngleConverter.toAngles(new Matrix4(m42));
        }
        Vector3 vector3 = Converters.convertPosition(vector.x, vector.y, vector.z);
        JFrame frame = new JFrame(ObjectPlacementFrame.strings[51]);
        // Value 2 is JFrame.DISPOSE_ON_CLOSE, so closing this window frees it without affecting
        // the placement frame.
        frame.setDefaultCloseOperation(2);
        frame.getContentPane().setLayout(new MigLayout("", ObjectPlacementFrame.strings[14], ObjectPlacementFrame.strings[25]));
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout("", ObjectPlacementFrame.strings[14], ObjectPlacementFrame.strings[1]));
        panel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, null), ObjectPlacementFrame.strings[51], 2, 2, null, null));
        frame.getContentPane().add(panel, ObjectPlacementFrame.strings[44]);
        panel.add(new JLabel(ObjectPlacementFrame.strings[23]), ObjectPlacementFrame.strings[44]);
        JTextField txtX = new JTextField();
        txtX.setText((new StringBuilder()).append(Formatter.format(vector3.x)).toString());
        txtX.setColumns(10);
        panel.add(txtX, ObjectPlacementFrame.strings[34]);
        JTextField txtY = new JTextField();
        txtY.setText((new StringBuilder()).append(Formatter.format(vector3.y)).toString());
        txtY.setColumns(10);
        panel.add(txtY, ObjectPlacementFrame.strings[33]);
        JTextField txtZ = new JTextField();
        txtZ.setText((new StringBuilder()).append(Formatter.format(vector3.z)).toString());
        txtZ.setColumns(10);
        panel.add(txtZ, ObjectPlacementFrame.strings[55]);
        panel.add(new JLabel(ObjectPlacementFrame.strings[28]), ObjectPlacementFrame.strings[38]);
        JTextField txtRX = new JTextField();
        // Angles are converted from radians to degrees for display; angles[0] of 0.5 shows as
        // about 28.65.
        txtRX.setText((new StringBuilder()).append(Formatter.format((angles[0] * 180D) / 3.1415926535897931D)).toString());
        txtRX.setColumns(10);
        panel.add(txtRX, ObjectPlacementFrame.strings[18]);
        JTextField txtRY = new JTextField();
        txtRY.setText((new StringBuilder()).append(Formatter.format((angles[1] * 180D) / 3.1415926535897931D)).toString());
        txtRY.setColumns(10);
        panel.add(txtRY, ObjectPlacementFrame.strings[53]);
        JTextField txtRZ = new JTextField();
        txtRZ.setText((new StringBuilder()).append(Formatter.format((angles[2] * 180D) / 3.1415926535897931D)).toString());
        txtRZ.setColumns(10);
        panel.add(txtRZ, ObjectPlacementFrame.strings[17]);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * Rebuilds each definition's transform from an identity matrix and the map captured in the
     * constructor, so changes made while the window was open are replaced by those maps.
     */
    private void applyTransforms()
    {
        for(int i = 0; i < definitions.size(); i++)
        {
            Definition definition = (Definition)definitions.get(i);
            Document3 linked3d = null;
            // A definition added after construction has no captured map, so null is passed for it.
            CountedMap transformMap = (CountedMap)transformsByName.get(definition.getName());
            Matrix4 matrix = new Matrix4();
            matrix.setIdentity();
            definition.applyTransform(matrix, transformMap, true, true, true);
        }

    }

    @Override
    public boolean handleKey(KeyEvent arg0)
    {
        // Key code 17 is KeyEvent.VK_CONTROL; both paths return true, so every key is reported as
        // handled.
        switch(arg0.getKeyCode())
        {
        case 17: // '\021'
            return true;
        }
        return true;
    }

    @Override
    public void mouseClicked(MouseEvent arg0)
    {
    }

    @Override
    public void mouseEntered(MouseEvent arg0)
    {
    }

    @Override
    public void mouseExited(MouseEvent arg0)
    {
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
    }

	// Decodes the string table: length-prefixed chunks XOR-ed with a rotating key, in two parts
	private static String[] decodeStrings() {
		// Pool size 58 matches indices 0 to 57 used elsewhere in this class.
		final String[] pool = new String[58];
		int count = 0;
		String data = "";
		int dataLen = data.length();
		char chunkLen = 8;
		// Starting at -1 lets the pos++ at the top of the loop land on the first chunk, and later
		// skip each length character.
		int pos = -1;
		int rotor = 117;
		boolean secondPart = false;

		while (true) {
			pos++;
			// After a chunk, pos points at the character holding the next chunk's length; the
			// pos++ above steps past it so the chunk starts right after.
			char[] chars = data.substring(pos, pos + chunkLen).toCharArray();
			int index = 0;
			do {
				int key;
				// The seven constants repeat by character position within the chunk, so characters
				// 0 and 7 use the same constant.
				switch (index % 7) {
					case 0: key = 6; break;
					case 1: key = 98; break;
					case 2: key = 30; break;
					case 3: key = 118; break;
					case 4: key = 8; break;
					case 5: key = 101; break;
					default: key = 58; break;
				}
				// XOR with rotor ^ key is its own inverse, so applying it once restores the stored
				// character.
				chars[index] = (char) (chars[index] ^ (rotor ^ key));
				index++;
			} while (index < chars.length);

			// Interning makes equal entries share one instance; count advances once per chunk
			// across both parts.
			pool[count++] = new String(chars).intern();

			pos += chunkLen;
			// While data remains, the character at pos gives the next chunk's length and the loop
			// continues.
			if (pos < dataLen) {
				chunkLen = data.charAt(pos);
				continue;
			}
			// The second time data runs out, the pool is complete and returned.
			if (secondPart) {
				return pool;
			}
			// Switches to the second part with its own data, initial chunk length 14 and rotor 86,
			// restarting from position -1.
			secondPart = true;
			data = "";
			dataLen = data.length();
			chunkLen = 14;
			pos = -1;
			rotor = 86;
		}
	}
}
