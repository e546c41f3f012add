/*
 * Builds an always-on-top Swing window that moves and resizes a project task's resource with six
 * sliders and, when the task has work, a time slider. The constructor reads slider specs from the
 * task's extras, creates the visible sliders and ends by centring them, which runs updateView
 * once. updateView combines the shared origin, angle and eye position with the root entity's
 * transform into a new matrix, applies it to the resource, then calls updateChildren.
 * updateChildren walks the child tasks recursively, may ask the user to release a required
 * constraint, and applies a derived transform to each child.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;
import org.jogamp.vecmath.Matrix4f;
import org.jogamp.vecmath.Point3d;
import org.jogamp.vecmath.Vector3d;

public class ViewControlFrame extends JFrame 
{
	
	private JPanel contentPanel;
	private JPanel controlsPanel;
	private JPanel actionPanel;
	private JPanel sliderPanel;
	private JPanel timePanel;
	Controller controller;
	ProjectTask task;
	/**
	 * Reset to zero by resetSliders and read by updateView as the translation before the root
	 * entity transforms it.
	 */
	Vector3d origin;
	/**
	 * Set by createSlider to the middle of the matching slider's range; the listener receives this
	 * frame, so these fields are package-visible.
	 */
	double lensX, lensY, lensZ;
	Vector3d eyePosition;
	double angle;
	double spanX, spanY, spanZ;

	/**
	 * Create the frame.
	 */
	public ViewControlFrame(MainFrame2 mainWin, ProjectTask selTask) 
	{
		
		origin = new Vector3d();
		lensX = lensY = lensZ = 0;
		eyePosition = MathUtil.createVector();
		angle = 0;
		spanX = spanY = spanZ = 0;
		// With no task the frame keeps only its zeroed fields and gets no content pane or
		// controls.
		if (selTask == null)
			return;
		
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// The bounds give a 300-pixel height, while the preferred size is 700 by 700.
		setBounds(100, 100, 700, 300);
		setPreferredSize(new Dimension(700, 700));
		
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", stringTable[15], stringTable[19]));
		setAlwaysOnTop(true);
		
		controller = mainWin.getController();
		task = selTask;
		// With no resource the window shows only the empty content panel, because the return comes
		// before any control is built.
		Definition res = task.getResource();
		if (res == null)
		{
			return;
		}
		if (task == null)
		{
			return;
		}
			
		controlsPanel = new JPanel();
		controlsPanel.setLayout(new MigLayout("", stringTable[20], stringTable[21]));
		contentPanel.add(controlsPanel, stringTable[12]);
		actionPanel = new JPanel();	
		actionPanel.setLayout(new MigLayout("", stringTable[20], stringTable[26]));
		actionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringTable[4], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(actionPanel, stringTable[12]);
		JLabel label = new JLabel(stringTable[9]);
		actionPanel.add(label, stringTable[10]);
		JLabel nameLabel = new JLabel(res.getLabel());
		actionPanel.add(nameLabel, stringTable[32]);
		JButton applyButton = new JButton(stringTable[14]);
		// Applies an identity matrix to the resource with its current request and then passes the
		// resource to MainFrame2.handleEvent.
		applyButton.addActionListener((event) ->
		{
			geometry.Matrix42 newTransform = new geometry.Matrix42();
			newTransform.setIdentity();
			res.applyTransform(newTransform, res.getRequest(), true, true, true);
			MainFrame2.handleEvent(res);
		});
		actionPanel.add(applyButton, stringTable[25]);
		JButton resetButton = new JButton(stringTable[13]);
		resetButton.addActionListener((event) ->
		{
			resetSliders();
		});
		actionPanel.add(resetButton, stringTable[1]);
		
		sliderPanel = new JPanel();	
		sliderPanel.setLayout(new MigLayout("", stringTable[20], stringTable[26]));
		sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringTable[30], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(sliderPanel, stringTable[11]);
		SliderSpec xRotSpec = task.getExtras().first;
		SliderSpec yRotSpec = task.getExtras().second;
		SliderSpec zRotSpec = task.getExtras().third;
		SliderSpec xSizeSpec = task.getExtras().fourth;
		SliderSpec ySizeSpec = task.getExtras().fifth;
		SliderSpec zSizeSpec = task.getExtras().sixth;
		// Shared row counter for the slider panel: each slider that is shown takes the current row
		// and then increments it, so hidden specs leave no gaps. If the first spec is hidden, the
		// second slider goes into row 0.
		TimingStats timing = new TimingStats(0);
		firstSlider = createSlider(xRotSpec, timing);
		secondSlider = createSlider(yRotSpec, timing);
		thirdSlider = createSlider(zRotSpec, timing);
		fourthSlider = createSlider(xSizeSpec, timing);
		fifthSlider = createSlider(ySizeSpec, timing);
		sixthSlider = createSlider(zSizeSpec, timing);
		timePanel = new JPanel();	
		timePanel.setLayout(new MigLayout("", stringTable[20], stringTable[26]));
		timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), stringTable[7], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		controlsPanel.add(timePanel, stringTable[29]);
		// Only tasks with work get the time slider, and the task's data set is replaced by its
		// properties before that slider is built.
		if (task.getWork() != null)
		{
			CountedMap dataSet = task.getProperties();
			task.setDataSet(dataSet);
			timeSlider = createTimeSlider();
		}
		task.refreshProperties();
		if (task.getWork() != null)
		{
			task.commitWork();
		}
		
		// Runs last, so every slider exists before the centring and the first updateView call.
		resetSliders();
	}
	
	@Deprecated
	private void resetSliders()
	{
		origin.set(0,0,0);
		angle = 0;
		if (firstSlider != null)
		{
			// Integer midpoint of the slider's range: a range of -180 to 180 gives 0, and 0 to 5
			// gives 2. Null checks cover specs that createSlider skipped.
			firstSlider.setValue((firstSlider.getMaximum() + firstSlider.getMinimum()) / 2);
		}
		if (secondSlider != null)
		{
			secondSlider.setValue((secondSlider.getMaximum() + secondSlider.getMinimum()) / 2);
		}
		if (thirdSlider != null)
		{
			thirdSlider.setValue((thirdSlider.getMaximum() + thirdSlider.getMinimum()) / 2);
		}
		if (fourthSlider != null)
		{
			fourthSlider.setValue((fourthSlider.getMaximum() + fourthSlider.getMinimum()) / 2);
		}
		if (fifthSlider != null)
		{
			fifthSlider.setValue((fifthSlider.getMaximum() + fifthSlider.getMinimum()) / 2);
		}
		if (sixthSlider != null)
		{
			sixthSlider.setValue((sixthSlider.getMaximum() + sixthSlider.getMinimum()) / 2);
		}
		if (timeSlider != null)
		{
			timeSlider.setValue(0);
		}
		// Both flags are true, so the transform is built against the task's properties with a
		// solid update.
		updateView(true, true);
	}
	
	private JSlider timeSlider;
	
	private JSlider createTimeSlider()
	{
		JSlider slider = null;
		JLabel delimLabel = new JLabel(stringTable[24]);
		timePanel.add(delimLabel, stringTable[28]);
		// The slider counts whole seconds from the task start. A span of 95,500 ms gives a range
		// of 0 to 95 with major ticks every 9. The start in milliseconds goes to the listener with
		// the frame.
		long offset = task.getStart().getTimeInMillis();
		long result = task.getFinish().getTimeInMillis() - offset;
		long size = (result / 1000);
		slider = new JSlider(JSlider.HORIZONTAL, 0, (int)size, 0);
		slider.addChangeListener(new TimeListener(this, offset));
		// Spans under ten seconds give a spacing of 0, and Swing then draws no major ticks.
		slider.setMajorTickSpacing((int)size / 10);
		slider.setPaintTicks(true);
		slider.setPaintLabels(true);
		timePanel.add(slider, stringTable[3]);
		return slider;
	}
	
	private JSlider firstSlider;
	private JSlider secondSlider;
	private JSlider thirdSlider;
	private JSlider fourthSlider;
	private JSlider fifthSlider;
	private JSlider sixthSlider;
	

	@Deprecated
	private JSlider createSlider(SliderSpec spec, TimingStats timing)
	{
		// The mode decides whether the label checks below stop at the first match (nonzero) or
		// test every label (zero).
		int trap = ControlFlags.getMode();
		JSlider slider = null;
		// Returns null for any spec that is disabled or hidden, and nothing is added to the panel
		// for it.
		if (spec.enabled && spec.visible)
		{
			JLabel delimLabel = new JLabel(spec.label);
			sliderPanel.add(delimLabel, stringTable[2] + timing.getCount() + stringTable[31]);
			// The cast applies to the sum before the integer division: a minimum of 0.0 and a
			// maximum of 7.0 give 3. The same value becomes the slider's start and the listener's
			// reference value.
			int initialValue = (int)(spec.minimum + spec.maximum) / 2;

			slider = new JSlider(JSlider.HORIZONTAL, (int)spec.minimum, (int)spec.maximum, initialValue);
			checks:
			{
				if (spec.label.equals(stringTable[17]))
				{
					lensX = initialValue;
					if (trap != 0)
					{
						break checks;
					}
				}
				if (spec.label.equals(stringTable[16]))
				{
					lensY = initialValue;
					if (trap != 0)
					{
						break checks;
					}
				}
				if (spec.label.equals(stringTable[23]))
				{
					lensZ = initialValue;
					if (trap != 0)
					{
						break checks;
					}
				}
				if (spec.label.equals(stringTable[18]))
				{
					spanX = initialValue;
					if (trap != 0)
					{
						break checks;
					}
				}
				if (spec.label.equals(stringTable[8]))
				{
					spanY = initialValue;
					if (trap != 0)
					{
						break checks;
					}
				}
				if (spec.label.equals(stringTable[22]))
				{
					spanZ = initialValue;
				}
			}
			slider.addChangeListener(new SliderListener(this, initialValue, spec));
			slider.setMajorTickSpacing((int)spec.tickSpacing);
			slider.setPaintTicks(true);
			slider.setPaintLabels(true);
			sliderPanel.add(slider, stringTable[0] + timing.getCount() + stringTable[6]);
	
			// Done only after both the label and the slider are placed, so they share the same row
			// number.
			timing.setCount(timing.getCount() + 1);
		}
		return slider;
	}
	
	/**
	 * Builds the transform from the current slider state, applies it
	 * to the task's resource and passes it on to the child tasks.
	 */
	@Deprecated
	void updateView(boolean solidUpdate, boolean baseUpdate)
	{
		/* Read adjustments from the view context. */
		Ent root = AppContext2.getContext().getRootEntity();
		// The origin and a unit vector are both mapped through the root entity. The span takes
		// absolute values so that a mirroring root cannot give negative scale factors.
		Vector3d tempOrigin = root.transformVector(origin, true);
		Vector3d tempSpan = root.transformVector(new Vector3d(1.0, 1.0, 1.0), true);
		tempSpan.x = Math.abs(tempSpan.x);
		tempSpan.y = Math.abs(tempSpan.y);
		tempSpan.z = Math.abs(tempSpan.z);
		geometry.Matrix42 transform = null;
		// The identity matrix makes the three translation arguments taken from it zero.
		Matrix4f rootTransform = new Matrix4f();
		rootTransform.setIdentity();
		/* Construct transformation. */
		geometry.Matrix42 newTransform = AngleConverter.createTransform(
				tempOrigin.x, tempOrigin.y, tempOrigin.z, 
				angle,
				eyePosition.x, eyePosition.y, eyePosition.z,
				rootTransform.m03, rootTransform.m13, rootTransform.m23,
				tempSpan.x, tempSpan.y, tempSpan.z);
		/* Extract the node if possible. */
		Definition node = task.getResource();
		if (node == null)
		{
			return;
		}
		Definition srcNode = null;
		CountedMap result = null;
		// Choosing the task's properties or the node's own request decides which map the transform
		// is written into and where the base transform is later read from.
		if (baseUpdate)
		{
			result = task.getProperties();
		} else
		{
			result = node.getRequest();
		}
		node.applyTransform(newTransform, result, true, solidUpdate, true);
		geometry.Matrix42 baseTransform = new geometry.Matrix42(ProjectTask.extractTransform(result, node));
		// Children receive the new transform and the base extracted after it was applied.
		updateChildren(task, newTransform, baseTransform, solidUpdate);
	}
	
	/**
	 * Recursively carries the parent's transformation over to its
	 * child tasks, asking whether a required constraint should be
	 * released.
	 */
	@Deprecated
	private void updateChildren(
			ProjectTask parent, 
			geometry.Matrix42 newParentTransform, 
			geometry.Matrix42 prevParentTransform,
			boolean solid)
	{
		int trap = ControlFlags.getMode();
		ArrayList children = parent.getChildren();
		// A null or empty child list ends the recursion.
		if (children == null 
				|| children.size() < 1)
		{
			return;
		}
		/* Compute the appropriate transform to take the child instance to
		 * where it ought to be. */
		Group2 parentGroup = parent.getResource().getGroup();
		// One matrix per call, reset for each child; recursive calls allocate their own.
		geometry.Matrix42 mat1 = new geometry.Matrix42();
		Iterator it = children.iterator(); 
		while (it.hasNext())
		{
			ProjectTask child = (ProjectTask)it.next();
			Usage constr = (Usage)child.getConstraints().get(0);
			boolean breakdown = constr.isRequired();
			Definition childNode = child.getResource();
			if (breakdown)
			{
				Point3d tempPos = childNode.getGroup().getPosition();
				// With a nonzero mode, a required child whose group lies more than 0.1 from the
				// parent group is skipped entirely and gets no transform.
				if (parentGroup.distanceTo(tempPos.x, tempPos.y, tempPos.z) > 0.1)
				{
					if (trap != 0)
					{
						continue;
					}
				}
				if (constr.isRequired())
				{
					// Answering Yes clears the required flag; any other answer keeps it, and the
					// child is still transformed.
					if (JOptionPane.showConfirmDialog(
							this, 
							stringTable[27], 
							stringTable[5], 
							JOptionPane.YES_NO_OPTION) 
							== JOptionPane.YES_OPTION)
					{
						constr.setRequired(false);
					}
				}
			}
			mat1.setIdentity();
			CountedMap request = childNode.getRequest();
			geometry.Matrix42 baseTransform = new geometry.Matrix42(ProjectTask.extractTransform(request, childNode));
			// mat1 becomes prev × new × prev⁻¹, which expresses the parent's change in the frame
			// of its previous transform.
			mat1.mul(prevParentTransform);
			mat1.mul(newParentTransform);
			geometry.Matrix42 inverse = new geometry.Matrix42(prevParentTransform);
			inverse.invert();
			if (inverse != null)
			{
				mat1.mul(inverse);
			}
			// The recursion happens before the child's base is multiplied in, so grandchildren get
			// the same conjugated matrix paired with this level's previous parent transform.
			updateChildren(child, mat1, prevParentTransform, solid);
			// The child's own base transform goes last, and the result is written into the child's
			// request.
			mat1.mul(baseTransform);
			childNode.applyChildTransform(mat1, request, solid, true);
		}
	}
	

	
	/**
	 * Holds the labels and MigLayout constraint strings, read by fixed index throughout the class.
	 */
	private static final String[] stringTable;

	/* Decodes the table of labels and layout constraints. */
	static
	{
		String[] strings = new String[33];
		int n = 0;
		String data = "";
		int length = "".length();
		int segment = 7;
		int salt = 34;
		boolean lastBlock = false;
		int off = -1;
		while (true)
		{
			off++;
			char[] chars = data.substring(off, off + segment).toCharArray();
			int p = 0;
			do
			{
				int key;
				switch (p % 7)
				{
				case 0:
					key = 37;
					break;
				case 1:
					key = 79;
					break;
				case 2:
					key = 71;
					break;
				case 3:
					key = 112;
					break;
				case 4:
					key = 107;
					break;
				case 5:
					key = 89;
					break;
				default:
					key = 97;
					break;
				}
				// Each character is XORed with the block's salt combined with one of seven keys,
				// picked by position modulo 7.
				chars[p] = (char)(chars[p] ^ (salt ^ key));
				p++;
			} while (p < chars.length);
			strings[n++] = new String(chars).intern();
			off += segment;
			if (off < length)
			{
				// The character after a segment gives the next segment's length. When a block
				// ends, a second block with its own salt and first length is read once, and then
				// the loop stops.
				segment = data.charAt(off);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			data = "";
			length = "".length();
			segment = 5;
			salt = 54;
			lastBlock = true;
			off = -1;
		}
		stringTable = strings;
	}
    
	
}
