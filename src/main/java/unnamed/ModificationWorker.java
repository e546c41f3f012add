/*
 * Runs in the background over point, direction and settings entries, asking Generator.generate for
 * a shape for each entry that is still uncovered. One Config2 request is built in the constructor;
 * each pass only updates its position and direction. A returned shape replaces any obsolete node
 * the result names. The shape is optionally traced into a group, built, named, dated, stored in
 * the project, and announced by a change event. Later entries lying within tolerance of the new
 * shape's markers are marked covered and skipped. Progress flows to a ProgressDialogs token and an
 * optional dialog, which stop() closes on cancellation.
 */
package unnamed;

import d.Constraint;
import d.ConstraintMode;
import geometry.Point32;
import geometry.Vector3;
import unnamed.Generator.Result;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class ModificationWorker extends Event
{

	/**
	 * Returns the worker's own copy, which grows with the EXCLUDE groups added during a run.
	 */
	public List<Marker> getOutputs()
	{
		return outputs;
	}

	/**
	 * outputs must not be null, because ArrayList.addAll throws NullPointerException on a null
	 * collection. skipSave takes the recordInHistory argument and later decides whether an
	 * enclosing group is added. The request is configured once here from the flags, the defaults
	 * and the project path, then shared by every pass.
	 */
	public ModificationWorker(ConnectionSettings project, List<Triple<Point32, Vector3, ConnectionSettings>> itemsEntries, List<Marker> outputs, boolean forward, int mode, boolean recordInHistory, boolean removeAllSpaces, boolean replaceOnManifold, boolean useAlternateAlgorithm, 
			boolean addToEntityGroup, boolean distinctCurves, ProgressDialog dialog)
	{
		super(dialog);
		this.project = project;
		if (RenderContext.getInstance() != null)
			progressController = RenderContext.getInstance().getProgressDialogs();
		else
			progressController = ProgressDialogs.getInstance();
		itemEntries = new ArrayList<Triple<Point32, Vector3, ConnectionSettings>>();
		itemEntries.addAll(itemsEntries);
		this.outputs = new ArrayList<Marker>();
		this.outputs.addAll(outputs);
		covered = new boolean[this.itemEntries.size()];
		failed = new boolean[this.itemEntries.size()];
		skipSave = recordInHistory;
		this.recordHistory = replaceOnManifold;
		this.useAlternate = useAlternateAlgorithm;
		this.addToGroup = addToEntityGroup;
		request = new Config2(null, replaceOnManifold, false, addToEntityGroup, distinctCurves);
		request.removeSpaces = removeAllSpaces;
		request.apply(AppContext4.getDefaults());
		request.path = Paths.get(project.getPath());
		request.distinctCurves = distinctCurves;
		this.forward = forward;
		this.mode = mode;
		// When Counter reports zero, Event's flags are replaced with a new five-element array
		// whose entries are all null.
		if (Counter.getValue() == 0)
		{
			String flags[] = new String[5];
			Event.setFlags(flags);
		}
	}

	@Override
	public Integer doInBackground()
	{
		super.doInBackground();
		boolean errorOccured = false;
		setProgress(0);
		progressToken = progressController.post(new Object[] {
				stringTable[5], Integer.valueOf(0)
		});
		if (app != null)
		{
			app.showProgress(true, true, true, LocalizedMessage.format(stringTable[6], new Object[0]), 0);
			WorkerAction action = new WorkerAction(this, "");
			app.setAction(action);
		}
		RenderContext renderContext = RenderContext.getInstance();
		Document3 document = project.getStore().getDocument(true);
		ExpandedContext projectContext = project.getContext();
		DocumentWrapper content = projectContext.find(document.getId());
		String valueName;
		Triple curveFrame;
		Shape item;
		Selection vertexList;
		int countZeroColLines = 0;
		int id2 = 0;
		// Starts at 1 and is incremented whenever generate yields a shape, even if tracing later
		// produces nothing to store.
		int countZeroIndexedCpls = 1;
		int outputCount = itemEntries.size();
		int processIndex = 0;
		int existingCount = 0;
		int errorCount = 0;
		int count3 = 0;
		do
		{
			if (errorOccured)
				break;
			// Checked once per entry before any work. Returning here leaves the dialog and token
			// to stop().
			if (isStopped())
			{
				setBusy(true);
				return null;
			}
			setBusy(false);
			valueName = (new StringBuilder(stringTable[0])).append(countZeroIndexedCpls).toString();
			curveFrame = (Triple) itemEntries.get(processIndex);
			// Only position and direction change per entry; every other request setting carries
			// over from the constructor.
			request.setPosition((Point32) curveFrame.getFirst(), (ConnectionSettings) curveFrame.getThird());
			request.direction = (Vector3) curveFrame.getSecond();
			// The shared outputs list is passed in, so EXCLUDE groups added for earlier entries
			// affect later generations.
			Result result = Generator.generate(request, 2, outputs, forward, mode, useAlternate, false, content, (new StringBuilder(stringTable[3])).append(valueName).toString());
			// The obsolete node named by the result is deleted through the render context before
			// the new shape is stored.
			if (result != null && result.obsolete != null)
			{
				List<Node> nodes = new ArrayList<Node>();
				nodes.add(result.obsolete);
				RenderContext.getInstance().execute(Command.DELETE_ITEMS, nodes);
			}
			if (result != null)
				item = result.shape;
			else
				item = null;
			if (item != null)
			{
				// The preview is built without a render context and is used only to obtain the
				// registry string that is later stored on the built item.
				ClassKind preview = item.build(true, null, content.getFrame(), false, false);
				EffectRegistry builder = null;
				if (preview instanceof GeneratedItem)
				{
					Map<String, TrackedValue> jsonMap = new HashMap<String, TrackedValue>();
					builder = ((GeneratedItem) preview).createRegistry(request.getSource(), outputs, forward, mode);
					Iterator<Map.Entry<String, TrackedValue>> it;
					Map.Entry<String, TrackedValue> mapEl;
					TrackedValue beatControl;
					for (it = jsonMap.entrySet().iterator(); it.hasNext();)
					{
						mapEl = (Map.Entry<String, TrackedValue>) it.next();
						beatControl = (TrackedValue) mapEl.getValue();
						if (beatControl != null)
							beatControl.release();
					}

				}
				Holder shellBuilder = item;
				// With addToGroup set, the shape is traced into a holder first. A null holder
				// means nothing is stored, no later entries are covered, and failed is not set for
				// this entry.
				if (addToGroup)
					shellBuilder = ShapeTracer2.trace(item, content.getFrame(), request, false);
				if (shellBuilder != null)
				{
					// The holder's cache is cleared so the build below recomputes from the current
					// shape.
					if (shellBuilder.cache != null)
						shellBuilder.cache.clear();
					ClassKind built = shellBuilder.build(true, renderContext, content.getFrame(), false, true);
					if (addToGroup && built instanceof Node)
						((Node) built).setGrouped(true);
					built.setName(valueName, false);
					built.setDate(new Date());
					if (builder != null)
						built.setProperty(stringTable[8], (Object) builder.toString(), false);
					// The item is stored before fireChange, so listeners notified of
					// GROUP_MODIFIED can already find it.
					project.getStore().addItem(built, content, new SaveOptions(true, true, false), true, -1, null);
					projectContext.fireChange(ChangeType.GROUP_MODIFIED, content, false);
					List<Marker> items = item.getMarkers(false);
					// The enclosing group is padded by twice the tolerance; a tolerance of 0.01
					// gives a margin of 0.02. Its property links the group back to the built item
					// before it joins outputs as an EXCLUDE constraint.
					if (skipSave && Lines.find(items, false) != null)
					{
						Group cornerControl = Ruler.enclose(items, 2.0D * Debug.TOLERANCE, content.getFrame());
						cornerControl.setProperty(stringTable[2], built, false);
						outputs.add(new Constraint(cornerControl, ConstraintMode.EXCLUDE));
					}
					vertexList = new Selection(items, false);
					Point32 nextVertex;
					// Items already near the new shape no longer need their own pass
					for (int i = processIndex + 1; i < outputCount; i++)
						if (!covered[i])
						{
							// Each later entry is mapped into the content frame and marked covered
							// if it lies within TOLERANCE of any of the new shape's markers.
							nextVertex = AppContext4.toLocal(itemEntries.get(i).getFirst(), itemEntries.get(i).getThird(), content.getFrame());
							if (vertexList.isNear(nextVertex.getX(), nextVertex.getY(), nextVertex.getZ(), Debug.TOLERANCE))
								covered[i] = true;
						}

					failed[processIndex] = false;
				}
				countZeroIndexedCpls++;
			} else
			{
				failed[processIndex] = true;
				errorCount++;
			}
			// Marked covered whether it succeeded or failed, so the forward scan never revisits
			// it.
			covered[processIndex] = true;
			processIndex++;
			setBusy(true);
			boolean processingComplete = true;
			int processNext;
			// Moves processIndex to the first uncovered entry after the current one. If there is
			// none, processingComplete stays true and the loop ends.
			for (processNext = processIndex; processNext < outputCount && processingComplete; processNext++)
				if (!covered[processNext])
				{
					processingComplete = false;
					processIndex = processNext;
				}

			if (processingComplete)
			{
				errorOccured = true;
				continue;
			}
			// Based on the index of the next entry: at entry 3 of 4 this gives 100 * 3 / 4 = 75.
			int percentage = (int) ((100F * (float) processIndex) / (float) outputCount);
			if (percentage % 1 == 0 && percentage != 0)
			{
				updateProgress(Math.min(percentage, 100));
				publish(new Integer[] {
						Integer.valueOf(Math.min(percentage, 100))
				});
			}
			updateProgress(Math.min(percentage, 100));

			errorOccured = processIndex >= outputCount;
		} while (true);
		// On completion the dialog is closed, the token is marked finished at 100, the token is
		// removed, and a final message is posted.
		setProgress(Math.min(100, 100));
		if (app != null)
			app.setOpen(false);
		ActionListener closeButtonEvent = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt)
			{
			}

		};
		progressController.update(progressToken, new Object[] {
				stringTable[1], Integer.valueOf(100)
		});
		progressController.remove(progressToken);
		progressController.postMessage(stringTable[4], closeButtonEvent);
		return null;
	}

	@Override
	public void stop()
	{
		// Cancellation path: closes the dialog, removes the token and posts a stop notice, because
		// doInBackground returns early without doing so.
		super.stop();
		if (app != null)
			app.setOpen(false);
		progressController.remove(progressToken);
		progressController.post(new Object[] {
										stringTable[7]
									});
	}

	/**
	 * Filled once by the static initializer and read by index for name prefixes, progress labels
	 * and property keys.
	 */
	private static final String stringTable[];
	private ProgressDialogs progressController;
	private ProgressTask progressToken;
	private ConnectionSettings project;
	private List<Triple<Point32, Vector3, ConnectionSettings>> itemEntries;
	private boolean covered[];
	private boolean failed[];
	private boolean skipSave;
	private boolean recordHistory;
	private boolean useAlternate;
	private boolean addToGroup;
	private boolean forward;
	private int mode;
	private List<Marker> outputs;
	private Config2 request;

	// Decodes the string table
	static
	{
		String table[] = new String[9];
		int count = 0;
		String data = "";
		int length = data.length();
		char size = '\006';
		int position = -1;
		int key = 31;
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
					mask = 78;
					break;

				case 1:
					mask = 64;
					break;

				case 2:
					mask = 59;
					break;

				case 3:
					mask = 96;
					break;

				case 4:
					mask = 61;
					break;

				case 5:
					mask = 120;
					break;

				default:
					mask = 95;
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
			size = '\032';
			position = -1;
			key = 25;
			lastPart = true;
		}
		stringTable = table;
	}

}
