/*
 * Runs in the background over a list of point and settings pairs, turning each pair that is still
 * uncovered into a named shape through ShapeTracer.buildGroup. A single Context is set up once and
 * repositioned for each pair. When createMirrors is set, each new shape also gets an enlarged
 * Curve or Profile mirror. The mirror is added to outputs as an EXCLUDE constraint, and every
 * later pair whose point lies inside it is marked covered, so the forward scan skips it. Progress
 * is reported both to a ProgressDialogs token and to the optional ProgressDialog, and stop() tears
 * both down if the run is cancelled.
 */
package unnamed;

import d.Constraint;
import d.ConstraintMode;
import geometry.Point32;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

@Deprecated
public class GenerationWorker extends Event
{

	/**
	 * Returns the worker's own list. After a run it also holds the EXCLUDE constraints added for
	 * mirrors, not just the outputs handed to the constructor.
	 */
	public List<Marker> getOutputs()
	{
		return outputs;
	}

	/**
	 * Copies itemPairs and outputs into new lists, so the run never changes the caller's lists,
	 * and a null outputs simply starts empty. covered and failed are sized to the pair list and
	 * indexed in step with it. The progress sink comes from the RenderContext when one exists,
	 * otherwise from the ProgressDialogs singleton.
	 */
	public GenerationWorker(ConnectionSettings project, List<Pair<Point32, ConnectionSettings>> itemPairs, List<Marker> outputs, boolean forward, int mode, boolean createMirrors, boolean keepTransformSettings, boolean ignoreSurfaceIntersections, boolean addToProfileGroup, ProgressDialog app)
	{
		super(app);
		this.project = project;
		if (RenderContext.getInstance() != null)
			progressController = RenderContext.getInstance().getProgressDialogs();
		else
			progressController = ProgressDialogs.getInstance();
		this.itemPairs = new ArrayList<Pair<Point32, ConnectionSettings>>();
		this.itemPairs.addAll(itemPairs);
		this.outputs = new ArrayList<Marker>();
		if (outputs != null)
			this.outputs.addAll(outputs);
		covered = new boolean[this.itemPairs.size()];
		failed = new boolean[this.itemPairs.size()];
		results = new ArrayList<Marker>();
		this.forward = forward;
		this.mode = mode;
		this.createMirrors = createMirrors;
		this.keepSettings = keepTransformSettings;
		this.ignoreErrors = ignoreSurfaceIntersections;
		this.addToGroup = addToProfileGroup;
	}

	@Override
	public Integer doInBackground()
	{
		super.doInBackground();
		int count2 = 0;
		setProgress(0);
		// The token posted here is updated and removed when the loop completes, or removed by
		// stop() on cancellation.
		progressToken = progressController.post(new Object[] {
				stringTable[4], Integer.valueOf(0)
		});
		if (super.app != null)
		{
			super.app.showProgress(true, true, true, LocalizedMessage.format(stringTable[5], new Object[0]), 0);
			GenerationAction action = new GenerationAction(this, "");
			super.app.setAction(action);
		}
		Document3 document = project.getStore().getDocument(true);
		DocumentWrapper docObj = project.getContext().find(document.getId());
		if (false)
		{
			Log.logger.error(stringTable[3]);
			updateProgress(Math.min(100, 100));
			publish(new Integer[] {
					Integer.valueOf(Math.min(100, 100))
			});
			if (super.app != null)
				super.app.setOpen(false);
			return null;
		}
		// An empty pair list starts out as finished, so the loop exits at once and only the
		// closing progress steps run.
		boolean errorOccured = itemPairs.isEmpty();
		// Starts at 1 and rises only when a shape is built, so names run 1, 2, 3 with no gaps left
		// by failed pairs.
		int countZeroColLines = 1;
		int valueCount = itemPairs.size();
		int count3 = 0;
		int count4 = 0;
		int count5 = 0;
		// This one Context is configured here and reused for every pair; only its position changes
		// on each pass.
		Context ctx = new Context(null, true, 0.0D, 0.5D);
		ctx.apply(AppContext4.getDefaults());
		ctx.path = Paths.get(project.getPath());
		ctx.target = null;
		ctx.enabled = false;
		ctx.target = null;
		ctx.keepTransform = keepSettings;
		ctx.ignoreIntersections = ignoreErrors;
		int offset = 0;
		int count1 = 0;
		do
		{
			if (errorOccured)
				break;
			// Cancellation is checked once per pair, before any work. Returning here skips the
			// closing progress steps, which stop() handles instead.
			if (isStopped())
			{
				setBusy(true);
				return null;
			}
			setBusy(false);
			String valueName = (new StringBuilder(stringTable[8])).append(countZeroColLines).toString();
			Pair valuePoint = (Pair) itemPairs.get(offset);
			ctx.setPosition((Point32) valuePoint.getKey(), (ConnectionSettings) valuePoint.getValue());
			// The same outputs list is passed on every call, so constraints added for earlier
			// mirrors are seen by later builds.
			ClassKind item = ShapeTracer.buildGroup(ctx, outputs, forward, mode, docObj, null, addToGroup, true, true, true, false, "");
			if (item != null)
			{
				EffectRegistry builder = item.createRegistry(ctx.getSource(), outputs, forward, mode);
				if (builder != null)
					item.setProperty(stringTable[0], (Object) builder.toString(), false);
				item.setName(valueName, true);
				results.add(new ItemMarker(item, item.getFrame()));
				if (createMirrors)
				{
					ClassKind mirrorItem = null;
					// Any item that is not a Curve is handled as a Profile. The curve mirror
					// reuses the curve's points with its length scaled by 1 + MARGIN; a margin of
					// 0.1 and a length of 20 give 22.
					if (item instanceof Curve)
					{
						Curve curve = (Curve) item;
						double mirrorLength = (1.0D + Debug.MARGIN) * curve.getLength(false);
						Curve mirrorCurve = new Curve(null, project);
						mirrorCurve.define(curve.getPoints(false), mirrorLength);
						mirrorItem = mirrorCurve;
					} else
					{
						Profile profile = (Profile) item;
						// The diameter is scaled and then halved, giving a radius: a margin of 0.1
						// and a diameter of 4 give 1.1 * 4 / 2 = 2.2.
						double mirrorLength = ((1.0D + Debug.MARGIN) * profile.getDiameter(false)) / 2D;
						Profile mirrorProfile = new Profile(null, project);
						mirrorProfile.define(profile.getEnd(0, false), profile.getEnd(1, false), mirrorLength);
						mirrorItem = mirrorProfile;
					}
					if (mirrorItem != null)
					{
						mirrorItem.prepare();
						mirrorItem.setProperty(stringTable[1], item, false);
						outputs.add(new Constraint(mirrorItem, ConstraintMode.EXCLUDE));
						// Items inside the mirror no longer need their own pass
						for (int i = offset + 1; i < valueCount; i++)
							if (!covered[i])
							{
								Pair coveredPair = (Pair) itemPairs.get(i);
								// Each later point is first mapped into the mirror's frame,
								// because contains takes local coordinates.
								Point32 coveredPoint = AppContext4.toLocal((Point32) coveredPair.getKey(), (ConnectionSettings) coveredPair.getValue(), mirrorItem.getFrame());
								if (mirrorItem.contains(coveredPoint.getX(), coveredPoint.getY(), coveredPoint.getZ()))
									covered[i] = true;
							}

					}
				}
				failed[offset] = false;
				countZeroColLines++;
			} else
			{
				failed[offset] = true;
			}
			// The current pair is marked covered whether or not it succeeded, so the forward scan
			// below never returns to it.
			covered[offset] = true;
			setBusy(true);
			offset++;
			// Finds the first uncovered index after the current one. With four pairs where pair
			// 0's mirror covered pair 1, offset goes from 0 to 1 and the scan settles on 2.
			boolean noCovered = true;
			for (int i = offset; i < valueCount && noCovered; i++)
				if (!covered[i])
				{
					noCovered = false;
					offset = i;
				}

			if (noCovered)
			{
				errorOccured = true;
				continue;
			}
			// Based on the index of the next pair to do: in the example above, 100 * 2 / 4 = 50.
			int percentage = (int) ((100F * (float) offset) / (float) valueCount);
			if (percentage % 1 == 0 && percentage != 0)
			{
				updateProgress(Math.min(percentage, 100));
				publish(new Integer[] {
						Integer.valueOf(Math.min(percentage, 100))
				});
			}
			updateProgress(Math.min(percentage, 100));
			Log.logger.debug((new StringBuilder(stringTable[9])).append(offset).toString());

			errorOccured = offset >= valueCount;
		} while (true);
		// On completion the dialog is closed, the token is marked finished at 100, the token is
		// removed, and then a final message is posted.
		setProgress(Math.min(100, 100));
		if (super.app != null)
			super.app.setOpen(false);
		ActionListener closeButtonEvent = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt)
			{
			}

		};
		progressController.update(progressToken, new Object[] {
				stringTable[2], Integer.valueOf(100)
		});
		progressController.remove(progressToken);
		progressController.postMessage(stringTable[7], closeButtonEvent);
		return null;
	}

	@Override
	public void stop()
	{
		// Closes the dialog and removes the token here, because doInBackground returns early on
		// cancellation without doing either.
		super.stop();
		if (super.app != null)
			super.app.setOpen(false);
		progressController.remove(progressToken);
		progressController.post(new Object[] {
				stringTable[6]
		});
	}

	private ProgressDialogs progressController;
	private ProgressTask progressToken;
	private ConnectionSettings project;
	private List<Pair<Point32, ConnectionSettings>> itemPairs;
	private boolean covered[];
	private boolean failed[];
	private boolean createMirrors;
	private boolean keepSettings;
	private boolean ignoreErrors;
	private boolean addToGroup;
	private boolean forward;
	private int mode;
	private List<Marker> results;
	private List<Marker> outputs;
	/**
	 * Filled once by the static initializer and read by index for progress labels, name prefixes
	 * and property keys.
	 */
	private static final String stringTable[];

	// Decodes the string table
	static
	{
		String table[] = new String[10];
		int count = 0;
		String data = "";
		int length = data.length();
		char size = '\027';
		int position = -1;
		int key = 16;
		boolean lastPart = false;
		while (true)
		{
			char chars[] = data.substring(++position, position + size).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
				case 0:
					mask = 85;
					break;

				case 1:
					mask = 54;
					break;

				case 2:
					mask = 121;
					break;

				case 3:
					mask = 111;
					break;

				case 4:
					mask = 5;
					break;

				case 5:
					mask = 41;
					break;

				default:
					mask = 101;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((position += size) < length)
			{
				size = data.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			data = "";
			length = data.length();
			size = '\t';
			position = -1;
			key = 56;
			lastPart = true;
		}
		stringTable = table;
	}
}
