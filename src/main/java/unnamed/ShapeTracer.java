package unnamed;

import geometry.Vector32;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.util.Pair;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * Detects profiles from the items of a {@link Target}, optionally grows their ends slice by slice
 * and optionally turns them into layered groups.
 */
public class ShapeTracer {

	// Option flags
	public static final boolean PRIMARY_OPTION = false;
	public static final boolean SECONDARY_OPTION = true;
	public static final boolean TERTIARY_OPTION = false;

	// Mode configuration
	public static boolean useGrid = false;
	public static boolean useRadial = false;

	// Segment parameters
	public static final double NEAR_SPACING = 0.08;
	public static final double NEAR_RATIO = 0.2;
	public static final double FAR_SPACING = 0.08;
	public static final double FAR_RATIO = 0.2;

	private static final String[] encodedStrings;

	static {
		String[] array = new String[91];

		int index = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\n';
		int pos = -1;
		int key = 93;
		boolean secondBlock = false;
		while (true) {
			// The character in front of each chunk holds the chunk's length
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask = switch (i % 7) {
					case 0 -> 37;
					case 1 -> 95;
					case 2 -> 63;
					case 3 -> 47;
					case 4 -> 89;
					case 5 -> 15;
					default -> 77;
				};
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			array[index++] = new String(chars).intern();

			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// The second block is decoded with another key
			data = "";
			dataLength = ""
					.length();
			chunkLength = '\u0014';
			pos = -1;
			key = 80;
			secondBlock = true;
		}

		encodedStrings = array;
	}

	/**
	 * Builds the outline of a shape from the items of the target and reports its progress.
	 *
	 * @param p Target containing items, settings, and configuration
	 * @param item2 Number appended to the default label
	 * @param cache Cache shared by the item searches
	 * @return Status message if the options ask for it, else null
	 */
	public static String buildOutline(Target p, int item2, Map<ItemRef, ItemRef> cache) {
		List items = p.items;

		geometry.Point32 seedPoint = p.seedPoint;
		ConnectionSettings cs = p.settings;

		boolean includeMarkers = p.includeMarkers;
		int direction = p.direction;

		Path debugFolder = p.debugFolder;
		Object options = p.extension;
		DocumentWrapper model = p.model;

		// Initialize context with detection parameters
		boolean toleranceEnabled = Settings8.toleranceEnabled;
		double toleranceMin = Settings8.toleranceMin;
		double toleranceMax = Settings8.toleranceMax;
		Context ctx = new Context(p, toleranceEnabled, toleranceMin, toleranceMax);
		ctx.setSeed(seedPoint, cs);
		ctx.setItems(items);
		ctx.debugFolder = debugFolder;

		ctx.result = null;
		ctx.active = true;

		String label = encodedStrings[80] + item2;
		ctx.existingProfile = null;
		ctx.result = null;
		ctx.growCaps = false;
		ctx.buildLayers = false;

		boolean finishIds = true;

		assert options instanceof TraceOptions : encodedStrings[43];
		TraceOptions extension = options instanceof TraceOptions ? (TraceOptions) options : null;
		if (extension != null) {
			// Configure fitting mode flags
			ctx.growCaps = extension.growCaps;
			ctx.buildLayers = extension.buildLayers;

			// Building layers needs the grown caps as well
			if (ctx.buildLayers) {
				ctx.growCaps = true;
			}

			if (toleranceEnabled) {
				ctx.tolerance.configure(toleranceEnabled, toleranceMin, toleranceMax);
			}

			// Configure the preferred direction if provided
			if (extension.preferredDirection != null) {
				ctx.preferredDirection = extension.preferredDirection;
				ctx.directionSettings = extension.directionSettings;
			}

			// Configure the axis if both ends are provided
			if (extension.axisStart != null && extension.axisEnd != null) {
				ctx.axisStart = extension.axisStart;
				ctx.axisEnd = extension.axisEnd;
				ctx.axisStartOption = extension.axisStartOption;
				ctx.axisEndOption = extension.axisEndOption;
			}
		}

		String statusMessage = "";

		// Submit initial progress status
		LeveledEffect prog = new LeveledEffect(p);
		prog.setStage(Stage.DETECT);
		if (p.isCancelled()) {
			prog.setStatus(Status.DONE_FAIL);
			statusMessage = encodedStrings[27];
			Task2 prog2 = new Task2(prog);
			Dispatcher.post(prog2);
			return extension.reportStatus ? statusMessage : null;
		}
		prog.setStatus(Status.ONGOING);
		Task2 prog2 = new Task2(prog);
		Dispatcher.post(prog2);

		ctx.log.addWithLog(encodedStrings[82], encodedStrings[42], true);

		// Execute segment detection
		List segments = null;
		Stopwatch stopwatch = new Stopwatch();
		ClassKind shapeGroup = buildGroup(ctx, segments, includeMarkers, direction, model, cache, extension.finishShapes,
				finishIds, extension.visible, extension.shaded, extension.transparent, "\t");
		ctx.log.addWithLog(encodedStrings[82], encodedStrings[12] + Log.formatDuration(stopwatch.elapsed()), true);

		// Process the shape segments
		LeveledEffect prog3 = new LeveledEffect(p);
		prog3.setStage(Stage.DETECT);
		if (shapeGroup == null) {
			prog3.setStatus(Status.DONE_FAIL);
			statusMessage = encodedStrings[58];
		} else {
			ctx.log.addWithLog(encodedStrings[82], encodedStrings[85], true);
			Stopwatch stopwatch2 = new Stopwatch();

			Cost c = shapeGroup.computeCost(ctx.getTasks(), segments, includeMarkers, direction);
			if (c != null) {
				String cstr = c.toString();
				shapeGroup.setProperty(encodedStrings[77], (Object) cstr, false);
				ctx.log.addWithLog(encodedStrings[82], encodedStrings[83] + cstr, true);
			}
			ctx.log.addWithLog(encodedStrings[82], encodedStrings[81] + Log.formatDuration(stopwatch2.elapsed()), true);

			// Use the target's name if one is given
			if (!Checks.isBlank(p.nameFormat)) {
				label = p.nameFormat;
			}

			if (shapeGroup instanceof Profile) {
				// Format the label with the width in inches
				float width = ((Profile) shapeGroup).getWidth(false);
				Measure lengthMeasure = new Measure<>(LengthUnit.METRE, width);
				String defaultName = p.nameFormat != null ? p.nameFormat : "";
				label = MessageFormat.format(defaultName, lengthMeasure.convertTo(LengthUnit.INCH).valueRounded(1));
			}

			// Set the group name and notify the document
			shapeGroup.setName(label, true);
			if (shapeGroup.getSettings() != null) {
				if (shapeGroup.getSettings().getEvents() != null) {
					shapeGroup.getSettings().getEvents().fire(ChangeType.GROUP_MODIFIED, model, false);
				}
			}

			if (extension.registerResult) {
				AppContext2.getInstance().register(shapeGroup);
			}

			prog3.setStatus(Status.DONE_SUCCESS);

			double amount = shapeGroup instanceof Layer ? ((Layer) shapeGroup).getTotalLength()
					: ((Profile) shapeGroup).getLength(false);
			int level = shapeGroup instanceof Layer ? ((Layer) shapeGroup).getLayerCount() - 1 : 1;
			prog3.setAmount(amount);
			prog3.setLevel(level);
			prog3.setResult(shapeGroup);

			statusMessage = encodedStrings[26];
		}
		Task2 prog4 = new Task2(prog3);
		Dispatcher.post(prog4);

		Log.logger.debug(encodedStrings[7] + statusMessage);

		return (extension.reportStatus ? statusMessage : null);
	}

	/**
	 * Core shape group building method.
	 *
	 * <p>Detects a profile, optionally grows its ends, and optionally turns it into a layered group.
	 */
	public static ClassKind buildGroup(@NonNull Context ctx, List<Marker> segments, boolean includeMarkers,
			int direction, DocumentWrapper model, Map<ItemRef, ItemRef> cache,
			boolean finishShapes, boolean finishIds, boolean viewDefaultVisible, boolean viewDefaultShaded,
			boolean viewDefaultTransparent, @NonNull String prefix) {

		// Start timing
		Stopwatch stopwatch = new Stopwatch();

		// Fetch the model from the clipboard if not provided
		DocumentWrapper resolvedModel = model;
		if (resolvedModel == null) {
			Entity kernel = AppContext2.getKernel();
			Clipboard3 cbManager = (kernel != null ? kernel.getClipboard() : null);
			resolvedModel = (cbManager != null && cbManager.getActive() != null
					? cbManager.getActive().getDocument() : null);
		}

		ConnectionSettings settings = resolvedModel != null ? resolvedModel.getSettings() : null;

		// Build the segment
		ctx.log.addWithLog(encodedStrings[78], prefix + encodedStrings[21], true);
		Profile segment = buildItem(ctx, segments, includeMarkers, direction, -1.0, false, false,
				resolvedModel, cache, finishIds, viewDefaultVisible, viewDefaultShaded, viewDefaultTransparent,
				prefix + "\t");
		ctx.log.addWithLog(encodedStrings[82], prefix + encodedStrings[40] + Log.formatDuration(stopwatch.elapsed()),
				true);

		if (segment == null) {
			return null;
		}

		// Check for user cancellation
		if (ctx.isCancelled()) {
			return null;
		}

		// Add the segment to the document if requested
		if (finishShapes && settings != null) {
			if (settings.getAssembler() != null) {
				if (settings.getEvents() != null) {
					settings.getAssembler().add(segment, resolvedModel,
							new PageSpec(viewDefaultVisible, viewDefaultShaded, viewDefaultTransparent),
							finishIds, -1, null);
					settings.getEvents().fire(ChangeType.ITEM_ADDED, model, false, segment);
				}
			}
		}

		// Grow both ends if requested
		if (ctx.growCaps) {
			Stopwatch stopwatch2 = new Stopwatch();

			Path debugFolderTmp = ctx.debugFolder;
			Path debugFolder = null;
			if (debugFolderTmp != null) {
				debugFolder = debugFolderTmp.resolve(encodedStrings[51]);
			}

			for (int i = 0; i < 2; i++) {
				Path debugFolderI = null;
				if (debugFolder != null) {
					debugFolderI = debugFolder.resolve(encodedStrings[4] +
							i).resolve(encodedStrings[61]);
				}
				growSurface(i, segment, segments, ctx.getTasks(), ctx.tolerance, includeMarkers, direction,
						finishShapes,
						debugFolderI,
						ctx, prefix + "\t");
			}

			// Log timing
			ctx.log.addWithLog(encodedStrings[82], prefix + encodedStrings[59] + Log.formatDuration(stopwatch2.elapsed()),
					true);
			String areaInfo = encodedStrings[22] + Checks.join(segment.getCenter(false), " ") +
					encodedStrings[74] + Checks.toText(Float.valueOf(segment.getThickness(false))) +
					encodedStrings[29] + Checks.toText(Float.valueOf(segment.getLength(false)));
			ctx.log.addWithLog(encodedStrings[82], prefix + areaInfo, true);
		}

		// Return early if no layered group is requested
		if (!ctx.buildLayers) {
			return segment;
		}

		// Check for user cancellation
		if (ctx.isCancelled()) {
			return null;
		}

		ctx.log.addWithLog(encodedStrings[82], prefix + encodedStrings[79], true);
		Stopwatch stopwatch3 = new Stopwatch();

		// Build the layered group on both ends of the segment
		Layer group = new Layer(null, segment.getSettings());
		List poles = new ArrayList<>();
		poles.add(segment.getEnd(0, false));
		poles.add(segment.getEnd(1, false));
		group.setPoles(poles, 0.5F * segment.getWidth(false));
		group.finish();

		// The group replaces the segment
		List shapes = new ArrayList<>();
		shapes.add(segment);
		if (Editor.getCurrent() != null) {
			Editor.getCurrent().perform(EditAction.DELETE_ITEMS, shapes);
		}

		// Add the group to the document
		if (settings != null) {
			if (model != null) {
				if (settings.getAssembler() != null) {
					if (settings.getEvents() != null) {
						settings.getAssembler().add(group, model,
								new PageSpec(segment.isVisible(),
										segment.isShaded(),
										segment.isTransparent()),
								finishIds, -1, null);
						settings.getEvents().fire(ChangeType.GROUP_MODIFIED, model, false);
					}
				}
			}
		}

		int detected = SegmentRouter.processLayerPairs(ctx, group, segments, includeMarkers, direction, cache,
				true, true, true, prefix);
		if (detected == -1) {
			List layers = new ArrayList<>();
			layers.add(group);
			if (Editor.getCurrent() != null) {
				Editor.getCurrent().perform(EditAction.DELETE_ITEMS, layers);
			}
			group = null; // Layer is faulty
		}

		if (group != null) {
			group.setDirty(false);
			group.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
		}

		return group;
	}

	public static Profile buildItem(@NonNull Context ctx, List<Marker> segments, boolean includeMarkers,
			int direction, double imposedHalfWidth, boolean detectOnly, boolean autoAssembly,
			DocumentWrapper model, Map<ItemRef, ItemRef> cache,
			boolean finishIds, boolean viewDefaultVisible, boolean viewDefaultShaded,
			boolean viewDefaultTransparent,
			@NonNull String prefix) {

		Profile shape = ctx.existingProfile;

		// Fetch the model from the existing shape or from the clipboard
		if (model == null) {
			if (shape != null && shape.getOwner() != null) {
				model = shape.getOwner().getDocument();
			} else {
				Entity kernel = AppContext2.getKernel();
				if (kernel != null) {
					Clipboard3 cbManager = kernel.getClipboard();
					model = (cbManager != null && cbManager.getActive() != null
							? cbManager.getActive().getDocument() : null);
				}
			}
		}
		ConnectionSettings shapeSettings = (model != null ? model.getSettings() : null);

		// The existing shape must belong to the same settings
		if (shape != null && shape.getSettings() != shapeSettings) {
			String error = prefix + encodedStrings[64];
			ctx.log.addWithLog(encodedStrings[82], error, true);
			LeveledEffect.apply(ctx.job, Stage.DETECT, Status.DONE_FAIL, null, error);
			return null;
		}

		// Position
		geometry.Point32 position = ctx.getSeed(shapeSettings);

		String message = encodedStrings[14] + (position != null ? Checks.join(position, " ") : encodedStrings[72]);
		ctx.log.addWithLog(encodedStrings[82], prefix + message, true);
		Stopwatch stopwatch = new Stopwatch();

		Profile region = buildRegion(ctx, segments, includeMarkers, direction, shapeSettings,
				Settings8.regionLength,
				imposedHalfWidth,
				useRadial,
				cache, prefix + "\t");
		String time = encodedStrings[36] + Log.formatDuration(stopwatch.elapsed());
		ctx.log.addWithLog(encodedStrings[82], prefix + time, true);
		if (region == null) {
			return null;
		}

		// Check for user cancellation
		if (ctx.isCancelled()) {
			return null;
		}

		// Clip the region to the start and end bounds
		geometry.Point32 w3dStart = ctx.getStartBound(shapeSettings);
		geometry.Point32 w3dEnd = ctx.getEndBound(shapeSettings);
		if (w3dStart != null && w3dEnd != null && !detectOnly) {
			geometry.Point32 innerOrigin = region.getEnd(0, false);
			geometry.Vector3 gridAxis = region.getAxis(false);
			Frame3 innerFrame = new Frame3();
			innerFrame.setOrigin((Tuple3d) innerOrigin);
			innerFrame.setAxis(new Vector32(gridAxis), false);

			double dMin = innerFrame.projectZ(w3dStart.x, w3dStart.y, w3dStart.z);
			double dMax = innerFrame.projectZ(w3dEnd.x, w3dEnd.y, w3dEnd.z);

			// Move the ends of the region onto the bounds
			geometry.Point32 h0 = innerFrame.toWorld(0.0, 0.0, dMin);
			geometry.Point32 h1 = innerFrame.toWorld(0.0, 0.0, dMax);
			double ad = region.getWidth(false);
			region.setEnds(h0, h1, 0.5 * ad);
			region.rebuild();
			region.updateBounds();
		}

		// Check for user cancellation
		if (ctx.isCancelled()) {
			return null;
		}

		if (shape != null) {
			// Update the existing shape from the region
			shape.setEnds(region.getEnd(0, false),
					region.getEnd(1, false),
					0.5 * region.getWidth(false));
			shape.rebuild();
			shape.updateBounds();
			if (autoAssembly) {
				shape.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
				shape.notifyChange(ChangeType.STRUCTURE_MODIFIED, false);
			}
		} else {
			PageSpec props = new PageSpec(viewDefaultVisible,
					viewDefaultShaded, viewDefaultTransparent);
			region.setDisplay(props);

			// Add the region to the document if requested
			if (autoAssembly && shapeSettings != null) {
				if (shapeSettings.getAssembler() != null) {
					if (shapeSettings.getEvents() != null) {
						shapeSettings.getAssembler().add(region, model,
								props, finishIds, -1, null);
						shapeSettings.getEvents().fire(ChangeType.ITEM_ADDED, model, false, region);
					}
				}
			}
		}

		shape = (shape != null ? shape : region);
		if (!detectOnly) {
			return shape;
		}

		// Grow both ends of the shape
		{
			Stopwatch stopwatch2 = new Stopwatch();

			Path debugFolderTmp = ctx.debugFolder;
			Path debugFolder = null;
			if (debugFolderTmp != null) {
				debugFolder = debugFolderTmp.resolve(encodedStrings[8]);
			}
			for (int i = 0; i < 2; i++) {
				if (ctx.isCancelled()) {
					return null;
				}
				Path debugFolderI = null;
				if (debugFolder != null) {
					debugFolderI = debugFolder.resolve(encodedStrings[19] + i).resolve(encodedStrings[88]);
				}

				growSurface(i, shape, segments, ctx.getTasks(), ctx.tolerance, includeMarkers, direction, autoAssembly,
						debugFolderI,
						ctx, prefix + "\t");
			}

			// Log timing
			String message2 = encodedStrings[13] + Log.formatDuration(stopwatch2.elapsed());
			ctx.log.addWithLog(encodedStrings[82], prefix + message2, true);
		}

		return shape;
	}

	private static List<Frame3> sampleFacePoints(@NonNull Vector32 cutNormal, geometry.Point32 zeroPoint, double spacing,
			double conicalRadialFraction, int minGridSegments, boolean generatePerpendicular,
			boolean applyGridToDiameters) {
		List<Vector32> cutNormals = new ArrayList<>();
		cutNormals.add(cutNormal);
		return sampleNormalPoints(cutNormals, zeroPoint, spacing, conicalRadialFraction, minGridSegments,
				generatePerpendicular, applyGridToDiameters);
	}

	private static List<Frame3> sampleNormalPoints(@Nullable2 List<Vector32> cutNormals, geometry.Point32 zeroPoint,
			double spacing, double conicalRadialFraction, int minGridSegments,
			boolean generatePerpendicular, boolean generatePolesAndDiameters) {

		int nonNullCount = 0;
		for (Vector32 n : cutNormals) {
			if (n != null) {
				nonNullCount++;
			}
		}

		List<Vector32> baseNormals = new ArrayList<>();

		// Start with the given normals
		if (nonNullCount > 0) {
			for (Vector32 n : cutNormals) {
				if (n == null) {
					continue;
				}
				Normals.addDistinct(n, baseNormals, false);
			}
		}

		// Add the coordinate axes if requested
		if (generatePerpendicular) {
			Normals.addDistinct(new Vector32(0.0F, 0.0F, 1.0F), baseNormals, false);
			Normals.addDistinct(new Vector32(0.0F, 0.0F, -1.0F), baseNormals, false);
			Normals.addDistinct(new Vector32(-1.0F, 0.0F, 0.0F), baseNormals, false);
			Normals.addDistinct(new Vector32(1.0F, 0.0F, 0.0F), baseNormals, false);
			Normals.addDistinct(new Vector32(0.0F, -1.0F, 0.0F), baseNormals, false);
			Normals.addDistinct(new Vector32(0.0F, 1.0F, 0.0F), baseNormals, false);
		}

		// Add normals sampled on a cone around each given normal
		if (generatePolesAndDiameters) {
			if (!Checks.isNullOrEmpty((Collection<?>) cutNormals)) {
				for (Vector32 n : cutNormals) {
					if (n == null) {
						continue;
					}
					Vector32[] dcNormals = Normals.sampleCone(minGridSegments, n, conicalRadialFraction, true);
					for (Vector32 dNormal : dcNormals) {
						Normals.addDistinct(dNormal, baseNormals, true);
					}
				}
			} else {
				// Without a base direction, sample without an axis
				Vector32[] dcNormals = Normals.sampleCone(minGridSegments, null, conicalRadialFraction, true);
				for (Vector32 dNormal : dcNormals) {
					Normals.addDistinct(dNormal, baseNormals, true);
				}
			}
		}

		List<Frame3> planes = new ArrayList<>();

		// One plane per normal, moved along it by the spacing
		for (Vector32 normal : baseNormals) {
			Frame3 plane = new Frame3();
			plane.setNormal(normal, true);
			plane.setOrigin((Tuple3d) MathUtil.offset(zeroPoint, plane.getNormal(), spacing));
			planes.add(plane);
		}

		return planes;
	}

	public static boolean growSurface(int planeIdx, @NonNull Profile profile,
			List<Marker> allItems, List<Task> tasks, Tolerance tolerance,
			boolean useConvexHull, int tracerMode,
			boolean capSlices, Path debugFolder, BaseContext ctx,
			@NonNull String prefix) {

		ConnectionSettings settings = profile.getSettings();
		double currentThickness = profile.getThickness(false);
		double layerSpacing = SliceMath.growLimit(currentThickness);
		geometry.Point32 start = profile.getEnd(0, false);
		geometry.Point32 end = profile.getEnd(1, false);
		geometry.Vector3 axis = profile.getAxis(false);
		geometry.Point32 w0 = planeIdx == 0 ? start : end; // End that is grown
		geometry.Vector3 axDir = (planeIdx == 0) ? new geometry.Vector3(-axis.x, -axis.y, -axis.z) : new geometry.Vector3(axis);

		// Create frame for growing cap
		Frame3 nextFrame = new Frame3();
		nextFrame.setOrigin((Tuple3d) w0);
		nextFrame.setAxis(new Vector32(axDir), true);

		double wCur = 0;
		boolean stopped = false;
		int layerIdx = 0;
		String softStatus = prefix + encodedStrings[68] + planeIdx;
		if (ctx != null) {
			if (ctx.log != null) {
				ctx.log.addWithLog(encodedStrings[82], softStatus, true);
			}
		}

		// Track all points to construct a 3D cloud
		List<geometry.Point32> cloudPts = new ArrayList<>();
		cloudPts.add(start);
		cloudPts.add(end);

		Stopwatch stopwatch = new Stopwatch();
		while (!stopped) {
			if (BaseContext.checkCancelled(ctx)) {
				return false;
			}
			CapResult cap = sliceLayers(nextFrame, currentThickness, settings, wCur, layerSpacing,
					layerIdx, allItems, tasks, useConvexHull, tracerMode, debugFolder,
					ctx != null ? ctx.log : null, prefix);
			if (cap == null) {
				break;
			}

			// Add to point cloud
			for (Object item : cap.sections) {
				cloudPts.add(((SliceSection) item).getCenter());
			}

			// Frame fitted to the cloud
			Frame3 center = FrameFit.fit(cloudPts);

			// Stop once the cap did not reach its last possible slice
			int h0 = cap.getSlices();
			int h1 = cap.getMaxSlices();
			stopped = (h0 != h1 - 1);

			nextFrame = new Frame3(cap.getFrame());

			// Move the fitted frame back to the level of the grown end
			if (center != null && cap.sections != null) {
				if (cap.sections.size() > 0) {
					Frame3 reAligned = new Frame3(center);
					double dTangent = reAligned.localZ(w0);
					reAligned.setOrigin((Tuple3d) MathUtil.offset(
							reAligned.getOrigin(), reAligned.getAxis(), dTangent
					));
					nextFrame = reAligned;
				}
			}

			wCur += cap.getLength();

			// Stretch the shape across the new layer
			profile.setEnd(planeIdx, MathUtil.offset(w0, nextFrame.getAxis(), wCur));
			profile.rebuild();

			// Option: rebuild all data to match the new end position
			if (capSlices) {
				profile.updateBounds();
				profile.notifyChange(ChangeType.RECALCULATE_SHAPE, false);
				profile.setDirty(false);
			}

			layerIdx++;
		}

		// Log timing
		long dt = stopwatch.elapsed();
		String msg = prefix + encodedStrings[50] +
				planeIdx + encodedStrings[6] +
				Checks.round(Double.valueOf(wCur), 2) +
				encodedStrings[48] +
				Log.formatDuration(dt);
		if (wCur != 0) {
			double velocity = (float) dt / (float) wCur;
			msg += encodedStrings[23] +
					Log.formatDuration((long) velocity) +
					encodedStrings[28];
		}
		if (ctx != null) {
			if (ctx.log != null) {
				ctx.log.addWithLog(encodedStrings[82], msg, true);
			}
		}

		if (wCur != 0) {
			return true;
		}
		return false;
	}

	private static CapResult sliceLayers(
			@NonNull Frame3 frame, double diameter, ConnectionSettings settings, double tStart, double lengthLimit,
			int sliceIndex, List<Marker> allItems, List<Task> tasks,
			boolean includeMarkers, int direction, Path debugFolder, LogCollector status, @NonNull String prefix) {

		// Calculate slice counts from the slice thickness
		double wUnitThickness = SliceMath.unitThickness(diameter);
		Frame3 subFrame = new Frame3(frame);
		int minSlices = (int) (SliceMath.minLength(diameter) / wUnitThickness);
		if (minSlices < Settings8.minSlices) {
			minSlices = Settings8.minSlices;
		}
		int maxSlices = (int) (lengthLimit / wUnitThickness);

		subFrame.getOrigin();

		// Collect nearby item edges
		List<Item3> edges = collectEdges(subFrame, settings, diameter, tStart, lengthLimit,
				allItems, tasks, includeMarkers, direction, wUnitThickness, 1);
		if (Checks.isNullOrEmpty((Collection<?>) edges)) {
			return null;
		}

		Frame3 slicePlane = new Frame3(subFrame);
		slicePlane.setOrigin((Tuple3d) MathUtil.offset(subFrame.getOrigin(), subFrame.getAxis(), tStart));

		// Based on the samples, determine the number of slices
		int wTotalSlices = countSlices(slicePlane, diameter, sliceIndex,
				edges, lengthLimit, wUnitThickness, wUnitThickness, minSlices, Settings8.bandFactor,
				debugFolder, status, prefix + "\t");
		if (wTotalSlices == 0) {
			return null;
		}
		int wSlices = wTotalSlices;
		if (wSlices == -1) {
			wSlices = maxSlices - 1;
		}
		double wLength = wSlices * wUnitThickness;

		double cellSize = SliceMath.cellSize(diameter);

		double wMaxDisplacement = SliceMath.bandWidth(diameter);

		double wSpanLimit = (lengthLimit - wMaxDisplacement - wMaxDisplacement) / 6;

		int layerCount = (int) ((wLength - wMaxDisplacement) / wSpanLimit);
		List<SliceSection> dimensions = new ArrayList<>();
		for (int layer = 0; layer < layerCount; layer++) {
			double wLaneLimit = wSpanLimit * layer;
			List<PlanePoint> pts = new ArrayList<>();
			List<Integer> wEdges = new ArrayList<>();
			for (int i = 0; i < edges.size(); i++) {
				geometry.Point32 edge = edges.get(i).getPosition();
				double dAxis = slicePlane.localZ(edge);
				if (dAxis > wLaneLimit && dAxis < wLaneLimit + wMaxDisplacement) {
					double u = slicePlane.localX((Tuple3d) edge);
					double v = slicePlane.localY(edge);
					pts.add(new PlanePoint(u, v));
					wEdges.add(i);
				}
			}

			Frame3 levFrame = new Frame3(slicePlane);
			levFrame.setOrigin((Tuple3d) MathUtil.offset(slicePlane.getOrigin(), slicePlane.getAxis(), wLaneLimit));

			double gridTolerance = Settings8.sliceTolerance;
			String gridID_lane = encodedStrings[65] + sliceIndex + encodedStrings[54] + layer;
			SliceGrid dim = SliceGrid.build(levFrame, cellSize, cellSize, pts, wEdges, gridTolerance, diameter,
					debugFolder, gridID_lane, false, null, SliceMath.unitThickness(diameter),
					SliceMath.midDepth(diameter), SliceMath.farDepth(diameter), Settings8.sliceFilter);
			SliceSection dimensions_lane = dim != null ? dim.sectionAt(0.0, 0.0) : null;
			if (dimensions_lane != null) {
				dimensions.add(dimensions_lane);
			}
		}

		return new CapResult(subFrame, tStart, wLength, wUnitThickness, maxSlices, wSlices, dimensions);
	}

	public static SliceTracer createTracer(Frame3 frame, double radius, double halfWidth, List<Item3> items,
			String gridID, double wUnitThickness, double distance, double beamDepth,
			Tuple3d centerline, boolean oldWay, Path debugFolder, double cleanialBlur, double cleanialOffset) {

		if (Checks.isNullOrEmpty((Collection<?>) items)) {
			return null;
		}

		double voxel = SliceMath.unitThickness(wUnitThickness);

		// Create tracer with search parameters
		SliceTracer slice = new SliceTracer(frame, gridID,
				radius, halfWidth, voxel, cleanialBlur, items);

		slice.setLegacy(oldWay);
		slice.configure(wUnitThickness, distance, beamDepth, debugFolder, cleanialOffset, centerline);
		slice.run(centerline);

		// Save grids to files if requested
		if (debugFolder != null) {
			BasePaths.createDirectories(debugFolder);

			String filePath1 = debugFolder.resolve(encodedStrings[56]).toString();
			slice.saveGrid(filePath1, 0);
			String filePath2 = debugFolder.resolve(encodedStrings[34]).toString();
			slice.saveGrid(filePath2, 1);

			String filePath3 = debugFolder.resolve(encodedStrings[3]).toString();
			slice.saveImage(filePath3, 0);

			String filePath4 = debugFolder.resolve(encodedStrings[57]).toString();
			slice.saveImage(filePath4, 1);
		}

		return slice;
	}

	public static Profile createSegmentItem(geometry.Point32 _A, geometry.Point32 _B, ConnectionSettings settings,
			double radius) {
		Profile fitness = new Profile(null, settings);
		fitness.setEnds(_A, _B, radius);
		fitness.finish();
		return fitness;
	}

	public static Profile buildSegment(geometry.Point32 o1, geometry.Point32 o2, double radius, ConnectionSettings settings,
			DocumentWrapper model, @NonNull Context _ctx,
			List<Marker> _allItems, boolean includeMarkers, int direction, Map<ItemRef, ItemRef> _cache,
			int sliceIndex, Path debugFolder, @NonNull String prefix) {
		Profile sp = null;

		// Compute delta vector and establish evaluation frame
		geometry.Vector3 separation = MathUtil.direction(o2, o1);

		Frame3 sliceFrame = new Frame3();
		geometry.Vector3 axDir = MathUtil.direction(o1, o2);
		sliceFrame.setAxis(new Vector32(axDir), false);
		sliceFrame.setOrigin((Tuple3d) o1);

		String gridID = "";

		String message = encodedStrings[67] + sliceIndex + encodedStrings[41] + Checks.join(o1, " ");
		_ctx.log.addWithLog(encodedStrings[82], prefix + message, true);
		if (!useGrid) {
			// Sample candidate face planes around the segment direction
			geometry.Point32 startPoint = MathUtil.offset(o1, separation, 1.0 * radius);
			Vector32 midNormal = new Vector32(separation);
			midNormal.normalize();

			List<Frame3> pts = sampleFacePoints(midNormal, startPoint, 1.5 * radius, 1.5707963267948966,
					1, true, true);
			List<Frame3> goodPts = new ArrayList<>();
			for (Frame3 p : pts) {
				double dp = MathUtil.dot((geometry.FloatDirection) p.getNormal(), (geometry.FloatDirection) midNormal);
				if (dp < -Settings8.normalTolerance) {
					continue;
				}
				goodPts.add(p);
			}

			sp = finishSegment(
					goodPts, settings, _ctx, _allItems, includeMarkers, direction, radius,
					o1, false, false, gridID,
					debugFolder, _cache, _ctx.log, "\t" + prefix);
		} else {
			// Search along the segment direction around the start point
			double wSearchSize = 5.0;
			double wGridSpan = 2.0 * wSearchSize;
			int wDensity = 5;
			double wGridSpacing = wGridSpan / wDensity;
			for (int ix = 0; ix < wDensity; ix++) {
				double ixLerp = (-wSearchSize + ix * wGridSpacing) * radius;
				geometry.Point32 ixOrigin = MathUtil.offset(o1, separation, ixLerp);
				sp = Mesh.search(
						ixOrigin,
						separation,
						0.7853981633974483,
						radius,
						_ctx.getTasks(),
						_allItems,
						settings,
						model,
						includeMarkers,
						direction,
						debugFolder,
						gridID,
						_ctx.tolerance,
						_ctx.log,
						prefix);
				if (sp != null) {
					// The first working solution found is used
					break;
				}
			}
		}

		return (sp);
	}

	private static Profile finishSegment(List<Frame3> planes, ConnectionSettings settings, @NonNull Context ctx,
			List<Marker> segments, boolean includeMarkers, int direction, double radius,
			@NonNull geometry.Point32 origin, boolean useCenterline, boolean keepNormals, String gridID,
			Path debugFolder, Map<ItemRef, ItemRef> cache, LogCollector status, @NonNull String prefix) {
		List<Task> tasks = ctx.getTasks();
		int minInliers = Settings8.minInliers;
		double unitThickness = SliceMath.unitThickness(radius);
		double boxDepth = SliceMath.boxDepth(radius);
		double cellSize = SliceMath.cellSize(radius);
		Path gridFolder = debugFolder != null ? debugFolder.resolve(gridID + encodedStrings[62]) : null;
		if (gridFolder != null) {
			BasePaths.createDirectories(gridFolder);
		}
		BasePaths.prepare(gridFolder, false);

		SliceTracer best = null;
		int planeIndex = -1;
		for (Frame3 plane : planes) {
			if (ctx.isCancelled()) {
				return null;
			}
			planeIndex++;

			Vector32 normal;
			if (keepNormals) {
				normal = plane.getNormal();
			} else {
				// Turn the normal towards the origin
				double side = MathUtil.dot(MathUtil.subtract(origin, plane.getOriginF()), plane.getNormal());
				normal = new Vector32(plane.getNormal());
				if (side < 0.0) {
					normal.negate();
				}
			}

			String planeID = encodedStrings[1] + planeIndex + "" + Checks.join(plane.getNormal(), "");
			Path planeFolder = gridFolder != null ? gridFolder.resolve(planeID) : null;

			Frame3 planeFrame = new Frame3();
			planeFrame.setNormal(normal, true);
			planeFrame.moveTo((Tuple3f) plane.getOriginF());

			// Collect the items inside a box around the plane
			BoxRegion box = BoxRegion.create(planeFrame, settings, cellSize / 2.0, cellSize / 2.0, boxDepth / 2.0);
			List constraints = new ArrayList<>();
			constraints.add(new d.Constraint(box));
			List<Item3> planeItems = Search.collect(constraints, tasks, segments, settings, includeMarkers, direction,
					null, 0, Candidate::new, cache, unitThickness, 1);
			if (ctx.isCancelled()) {
				return null;
			}
			if (planeFolder != null) {
				Checks.prepareFolder(planeFolder, planeID, true);
			}

			SliceTracer tracer = solveTracer(planeFrame, planeItems, radius, useCenterline ? origin : null,
					keepNormals, planeFolder, planeID);
			if (tracer == null) {
				continue;
			}
			Pair result = tracer.getResult();
			List inliers = tracer.getInliers();
			if (result == null || inliers == null) {
				continue;
			}
			MathUtil.direction(((geometry.Point32[]) result.getKey())[0], ((geometry.Point32[]) result.getKey())[1]);

			// Keep the tracer with the most inliers
			if (best == null || inliers.size() > best.getInliers().size()) {
				best = tracer;
			}
			if (best.getInliers().size() >= minInliers) {
				break;
			}
		}

		if (best != null && best.getResult() != null && best.getInliers().size() >= minInliers) {
			String msg = prefix + encodedStrings[49] + best.getInliers().size() + encodedStrings[32];
			if (status != null) {
				status.addWithLog(encodedStrings[82], msg, true);
			}
			return createSegmentItem(((geometry.Point32[]) best.getResult().getKey())[0],
					((geometry.Point32[]) best.getResult().getKey())[1], settings,
					radius > 0.0 ? radius : ((Double) best.getResult().getValue()).doubleValue());
		}
		return null;
	}

	private static Pair<Frame3, Shell2D> findBestCut(@NonNull geometry.Point32 w,
			ConnectionSettings settings, List<Item3> items, double searchRadius,
			Path debugFolder) {
		double searchEdgePadding = 0.02 * searchRadius;

		NormalEstimate ch = NormalEstimate.estimate(w, settings, 100, searchRadius, items);
		if (ch == null || ch.normal == null) {
			Log.logger.debug(encodedStrings[25]);
			return null;
		}

		// Create frame aligned with the normal
		final Frame3 frm = new Frame3();
		frm.setOrigin((Tuple3d) w);
		frm.setAxis((geometry.FloatDirection) ch.normal, false);

		double maxX = 0, maxY = 0;
		List<geometry.Point2> limitedEdges = new ArrayList<>();
		for (Item3 tri : items) {
			double distance = frm.projectZ(tri.getX(), tri.getY(), tri.getZ());
			if (Math.abs(distance) > searchEdgePadding) {
				continue;
			}
			double xProj = frm.projectX(tri.getX(), tri.getY(), tri.getZ());
			double yProj = frm.projectY(tri.getX(), tri.getY(), tri.getZ());

			limitedEdges.add(new geometry.Point2(xProj, yProj));

			// Update max projection extents
			if (Math.abs(xProj) > maxX) {
				maxX = Math.abs(xProj);
			}
			if (Math.abs(yProj) > maxY) {
				maxY = Math.abs(yProj);
			}
		}

		// Create a 2D grid that covers the projected points with a margin
		double wSize = 2.0 * maxX;
		double hSize = 2.0 * maxY;
		geometry.Vector2 gOffset = new geometry.Vector2(-(float) maxX - 2.0F * (float) searchRadius,
				-(float) maxY - 2.0F * (float) searchRadius);
		int gWidth = (int) Math.ceil(wSize / searchRadius) + 3;
		int gHeight = (int) Math.ceil(hSize / searchRadius) + 3;
		ContourGrid contourGrid = new ContourGrid(gOffset, gWidth, gHeight, searchRadius, false);
		contourGrid.addPoints(limitedEdges, 1, null, false, true);
		contourGrid.trace();
		geometry.Color4 originPixel = contourGrid.cellAt(0.0, 0.0);
		int borderWidth = 1;
		List contourStartPts = contourGrid.findContours(originPixel.x, originPixel.y, borderWidth, borderWidth);
		if (Checks.isNullOrEmpty((Collection<?>) contourStartPts)) {
			Log.logger.debug(encodedStrings[46]);
			return null;
		}

		// Collect the points of all contours found
		List<geometry.Point2> points3D = new ArrayList<>();
		for (Object contourStartPt : contourStartPts) {
			List contour = (List) contourGrid.getContours().get((Integer) contourStartPt);
			if (Checks.isNullOrEmpty((Collection<?>) contour)) {
				continue;
			}
			for (Object ppt : contour) {
				List indexes = ((ContourPath) ppt).getIndices();
				if (Checks.isNullOrEmpty((Collection<?>) indexes)) {
					continue;
				}
				for (Object index : indexes) {
					points3D.add(limitedEdges.get(((Integer) index).intValue()));
				}
			}
		}

		if (Checks.isNullOrEmpty((Collection<?>) points3D)) {
			Log.logger.debug(encodedStrings[9]);
			return null;
		}
		Shell2D sRn = new Shell2D(points3D);

		// Save debug image of the grid
		if (debugFolder != null) {
			int dX = contourGrid.getWidth();
			int gridHeight = contourGrid.getHeight();

			BufferedImage canvas = contourGrid.render(contourGrid.getContours(), dX, gridHeight, 50);
			BufferedImage debugImage = new BufferedImage(dX, gridHeight, canvas.getType());
			Graphics2D cGfx = debugImage.createGraphics();
			cGfx.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			cGfx.drawImage(canvas, 0, 0, dX, gridHeight, null);

			geometry.Point2 sRt = sRn.getAxisStart();
			geometry.Point2 srB = sRn.getAxisEnd();

			geometry.Color4 sRp = contourGrid.cellAt(sRt.x, sRt.y);
			geometry.Color4 sRbp = contourGrid.cellAt(srB.x, srB.y);

			geometry.Point2 sRpPt = new geometry.Point2(sRp.x, gridHeight - 1 - sRp.y);  // Flip Y coordinate for display
			geometry.Point2 sRbPt = new geometry.Point2(sRbp.x, gridHeight - 1 - sRbp.y);  // Flip Y coordinate for display

			geometry.Point2 edLeft = sRn.getEdgeStart();
			geometry.Point2 edRight = sRn.getEdgeEnd();
			geometry.Color4 edLeftSnap = contourGrid.cellAt(edLeft.x, edLeft.y);
			geometry.Color4 edRightSnap = contourGrid.cellAt(edRight.x, edRight.y);

			geometry.Point2 edLeftPt = new geometry.Point2(edLeftSnap.x, gridHeight - 1 - edLeftSnap.y);  // Flip Y coordinate for display
			geometry.Point2 edRightPt = new geometry.Point2(edRightSnap.x, gridHeight - 1 - edRightSnap.y);  // Flip Y coordinate for display

			Environment.drawLine(cGfx, sRpPt, sRbPt, Color.GREEN, null, null);
			Environment.drawLine(cGfx, edLeftPt, edRightPt, Color.RED, null, null);

			cGfx.dispose();
			String dG = String.format(encodedStrings[53], Double.valueOf(searchRadius * 1000.0));
			ByteCodec.write(debugImage, debugFolder.resolve(encodedStrings[87] + dG + ImageFormat.JPG.extension()),
					ImageFormat.JPG);
		}

		return new Pair<>(frm, sRn);
	}

	private static List<Item3> collectEdges(Frame3 wFrame, ConnectionSettings settings, double frameXY_R,
			double wStart, double wEnd, List<Marker> allItems, List<Task> tasks, boolean includeMarkers,
			int direction, double wUnitThickness, int searchMode) {
		double halfWidth = frameXY_R * Settings8.edgeRadiusFactor;

		// Lower bound of the searched span
		geometry.Point32 lowBound = MathUtil.offset(wFrame.getOrigin(), wFrame.getAxis(), wStart);

		// Upper bound of the searched span
		geometry.Point32 highBound = MathUtil.offset(lowBound, wFrame.getAxis(), wEnd);

		// Search the items inside a profile spanning both bounds
		Profile fitCap = new Profile(null, settings);
		fitCap.setEnds(lowBound, highBound, halfWidth);
		fitCap.finish();

		List customEvaluators = new ArrayList<>();
		customEvaluators.add(new d.Constraint(fitCap));
		return Search.collect(customEvaluators, tasks,
				allItems, settings, includeMarkers, direction, null, 0, Candidate::new, null,
				wUnitThickness, searchMode);
	}

	private static int countSlices(@NonNull Frame3 frame, double diameter, int index,
			@NonNull List<Item3> items, double length, double unitThickness,
			double lengthLimit, int wTotalSlices, double beamDepth, Path debugFolder,
			LogCollector status, @NonNull String prefix) {
		Stopwatch stopwatch = new Stopwatch();

		double exclusionZone = beamDepth * diameter;

		// Histograms of the item positions along the axis
		int widthInSlices = (int) (length / unitThickness);
		Histogram dNegative = new Histogram(widthInSlices, unitThickness, 0.0);
		Histogram dPositive = new Histogram(widthInSlices, unitThickness, 0.0);

		for (Item3 edge : items) {
			// Translate to frame
			geometry.Point32 edgePt = edge.getPosition();
			double u = frame.localX((Tuple3d) edgePt); // side-side
			double w = frame.localY(edgePt); // top-bottom
			double v = frame.localZ(edgePt); // down-up

			// Distance from the radius
			double ballDistance = Math.sqrt(u * u + w * w) - diameter;

			// Classify edge by its side of the radius
			if (ballDistance < -exclusionZone) {
				dNegative.add(v);
				continue;
			}
			if (ballDistance < exclusionZone) {
				dPositive.add(v);
			}
		}

		if (status != null) {
			status.addWithLog(encodedStrings[82], prefix + encodedStrings[16] + index + encodedStrings[31]
					+ Log.formatDuration(stopwatch.elapsed()), true);
		}

		int solidBeams = -1;
		double minHall = wTotalSlices * SliceMath.minOpenCount(diameter, unitThickness);
		double openCellMin = SliceMath.maxBlockedCount(diameter, unitThickness);
		if (status != null) {
			status.addWithLog(encodedStrings[82], encodedStrings[86] + diameter + encodedStrings[33] + unitThickness,
					true);
			status.addWithLog(encodedStrings[82], encodedStrings[45] + minHall + encodedStrings[73] + openCellMin,
					true);
			status.addWithLog(encodedStrings[82], encodedStrings[52] + wTotalSlices, true);
		}

		int openLanes = 0;
		int firstOpenLane = -1;
		int wNumSlices = widthInSlices - wTotalSlices;

		Stopwatch stopwatch2 = new Stopwatch();
		for (int i = 0; i < wNumSlices; i++) {
			int minHallBeams = 0;
			int openCells = 0;
			int topBeam = -1;
			for (int j = 0; j < wTotalSlices; j++) {
				if (i + j < dPositive.size()) {
					minHallBeams += dPositive.get(i + j);
				}

				if (i + j < dNegative.size()) {
					int fv = dNegative.get(i + j);
					openCells += fv;
					if (fv > 0) {
						topBeam = i + j;
					}
				}
			}

			if (minHallBeams < minHall) {
				if (firstOpenLane == -1) {
					firstOpenLane = i;
				}
				openLanes++;
			}

			if (openCells > openCellMin) {
				String msg = prefix + encodedStrings[38] + index
						+ encodedStrings[63] + i + encodedStrings[66] + openCells + encodedStrings[75]
						+ openCellMin + "";
				if (status != null) {
					status.addWithLog(encodedStrings[82], msg, true);
				}
				solidBeams = topBeam > -1 ? (topBeam + i - 1) / 2 : i - 1;
				solidBeams = Math.max(solidBeams, 0);
				break;
			}

			if (openLanes == wTotalSlices) {
				String msg = prefix + encodedStrings[38] + index
						+ encodedStrings[60] + i + encodedStrings[89] + minHallBeams + encodedStrings[39]
						+ minHall + "";
				if (status != null) {
					status.addWithLog(encodedStrings[82], msg, true);
				}
				solidBeams = Math.max(firstOpenLane - 1, 0);
				break;
			}

			// For the last index, use the first open lane found
			if (i == wNumSlices - 1 && firstOpenLane != -1) {
				solidBeams = Math.max(firstOpenLane - 1, 0);
				break;
			}
		}
		if (status != null) {
			status.addWithLog(encodedStrings[82], prefix + encodedStrings[38] + index
					+ encodedStrings[11] + encodedStrings[37] + solidBeams
					+ "" + encodedStrings[30] + Log.formatDuration(stopwatch2.elapsed()), true);
		}
		if (debugFolder != null) {
			int tw = Math.max(dNegative.getMax(), dPositive.getMax());
			int th = widthInSlices;
			String filePrefix = encodedStrings[5] + index + "" + Checks.join(frame.getNormal(), "");
			dNegative.plot(th, tw, debugFolder.resolve(filePrefix).toString(), List.of(solidBeams));
			filePrefix = encodedStrings[70] + index + "" + Checks.join(frame.getNormal(), "");
			dPositive.plot(th, tw, debugFolder.resolve(filePrefix).toString(), List.of(solidBeams));
		}

		return solidBeams;
	}

	private static SliceTracer solveTracer(Frame3 frame, List<Item3> items, double halfWidth,
			Tuple3d centerline, boolean oldWay, Path debugFolder, String gridID) {
		if (debugFolder != null) {
			Checks.prepareFolder(debugFolder, gridID, true);
		}
		if (Checks.isNullOrEmpty((Collection<?>) items)) {
			return null;
		}

		final geometry.Point32 zeroPoint = frame.getOrigin();
		geometry.Vector3 alignedNormal = new geometry.Vector3(frame.getAxis());
		final Frame3 alignedFrame = new Frame3();
		alignedFrame.setOrigin((Tuple3d) zeroPoint);
		alignedFrame.setAxis(new Vector32(alignedNormal), false);

		final double sliceCoefficient = SliceMath.cellSize(halfWidth);
		final double dMid = SliceMath.midDepth(halfWidth);
		final double dFar = SliceMath.farDepth(halfWidth);

		final double[] candidateDepths;
		if (halfWidth == -1) {
			// Try every depth
			candidateDepths = SliceMath.allDepths();
		} else {
			candidateDepths = new double[] { SliceMath.bandWidth(halfWidth) };
		}

		// Results and completion flags of the workers, by depth index
		final Map<Integer, SliceTracer> layerSolutions = new HashMap<>();
		final Map<Integer, AtomicBoolean> doneFlags = new HashMap<>();

		for (int i = 0; i < candidateDepths.length; i++) {
			doneFlags.put(i, new AtomicBoolean(false));
		}

		// One background worker per depth
		for (int i = 0; i < candidateDepths.length; i++) {
			double displacement = candidateDepths[i];
			TraceWorker taskTracer = new TraceWorker(
					null,
					debugFolder,
					displacement,
					alignedFrame,
					sliceCoefficient,
					items,
					gridID,
					halfWidth,
					dMid,
					dFar,
					centerline,
					oldWay,
					doneFlags,
					i,
					layerSolutions);
			taskTracer.execute();
		}

		// Wait until all workers are done
		boolean allDone = false;
		while (!allDone) {
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				Log.logger.error(encodedStrings[18]);
				Log.logger.error(Log.stackTrace(e));
			}

			int pending = 0;
			for (AtomicBoolean layerThreads : doneFlags.values()) {
				if (!layerThreads.get()) {
					pending++;
				}
			}
			if (pending == 0) {
				allDone = true;
			}
		}

		// Keep the result with the most inliers
		SliceTracer best = null;
		for (int idx = 0; idx < candidateDepths.length; idx++) {
			SliceTracer sliceFit = layerSolutions.get(idx);
			if (sliceFit == null || sliceFit.getInliers() == null) {
				continue;
			}
			if (best != null && sliceFit.getInliers().size() <= best.getInliers().size()) {
				continue;
			}
			best = sliceFit;
		}

		if (best == null || best.getResult() == null) {
			return null;
		}
		geometry.Point32 fitA = ((geometry.Point32[]) best.getResult().getKey())[0];
		geometry.Point32 fitB = ((geometry.Point32[]) best.getResult().getKey())[1];
		return (fitA != null && fitB != null ? MathUtil.direction(fitA, fitB) : null) != null ? best : null;
	}

	/**
	 * Gathers the candidate planes around a point, either from the given direction or from
	 * the directions found in the surrounding items.
	 */
	private static List<Frame3> gatherCandidates(geometry.Point32 w,
			ConnectionSettings settings, double dzone, geometry.Vector3 fastDirection,
			ConnectionSettings settings2, double facingDegrees, List<Task> tasks,
			List<Marker> allItems, boolean includeMarkers, int direction,
			Map<ItemRef, ItemRef> cache, Path debugFolder) {
		List<Frame3> nodes = new ArrayList<>();
		List<Vector32> candidateNormals = new ArrayList<>();

		if (fastDirection != null) {
			// No discovery step needed, use the given direction
			geometry.Vector3 fastAlt = FrameConverter.transform(fastDirection, settings2, settings);
			geometry.Vector3 fdAxis = new geometry.Vector3(fastAlt);
			fdAxis.normalize();

			Vector32 preferred = new Vector32(fdAxis);
			Frame3 pNode = new Frame3();
			pNode.setOrigin((Tuple3d) w);
			pNode.setNormal(preferred, true);
			nodes.add(pNode);
			return nodes;
		}

		// Tolerance for parallel directions: cosine of two degrees
		double facing = Math.cos(MathUtil.toRadians(2.0F));

		List<Item3> grid = Search.collectAround(w,
				settings, SliceMath.searchRadius(dzone), null, tasks,
				allItems, includeMarkers, direction, Candidate::new, 2, cache);

		List<geometry.Vector3> axes = collectDirections(dzone, w, settings, grid, facing, debugFolder);
		if (!Checks.isNullOrEmpty((Collection<?>) axes)) {
			for (geometry.Vector3 axis : axes) {
				Vector32 axisV = axis != null ? new Vector32(axis) : null;
				if (axisV == null) {
					continue;
				}
				axisV.normalize();
				candidateNormals.add(axisV);
			}
		}
		nodes = sampleNormalPoints(candidateNormals, w, 0.0, facingDegrees, 2, true, false);

		return nodes;
	}

	/**
	 * Collects the distinct directions towards the farthest shell points found around a point.
	 *
	 * @return The directions, or null if there are no items
	 */
	public static List<geometry.Vector3> collectDirections(double dzone,
			@NonNull geometry.Point32 w, ConnectionSettings settings, List<Item3> grid, double facingDegrees,
			Path debugFolder) {
		if (Checks.isNullOrEmpty((Collection<?>) grid)) {
			return null;
		}
		double[] dzones = SliceMath.searchScales(dzone);
		List<geometry.Vector3> axes = new ArrayList<>();

		for (double p : dzones) {
			Pair<Frame3, Shell2D> searchPlane = findBestCut(w, settings, grid, 2.0 * p, debugFolder);
			Frame3 plane = searchPlane != null ? searchPlane.getKey() : null;
			Shell2D shell2d = searchPlane != null ? searchPlane.getValue() : null;

			if (plane == null || shell2d == null) {
				continue;
			}

			// Direction to the shell's farthest point, in world space
			geometry.Point2 outerBoundaryPoint = shell2d.getFarthestPoint();
			geometry.Vector3 directionHat = plane.toWorldVector(outerBoundaryPoint.x, outerBoundaryPoint.y, 0.0);

			boolean aligned = false;
			for (geometry.Vector3 face : axes) {
				if (MathUtil.isParallel(directionHat, face, facingDegrees, true)) {
					aligned = true;
					break;
				}
			}

			if (!aligned) {
				axes.add(directionHat);
			}
		}

		return axes;
	}

	public static Profile buildRegion(@NonNull Context ctx, List<Marker> segments, boolean includeMarkers,
			int direction, ConnectionSettings settings, double length, double length2, boolean fourier,
			Map<ItemRef, ItemRef> cache,
			@NonNull String prefix) {

		geometry.Point32 w = ctx.getSeed(settings);
		if (w == null) {
			String error = prefix + encodedStrings[71];
			ctx.log.addWithLog(encodedStrings[82], error, true);
			LeveledEffect.apply(ctx.job, Stage.DETECT, Status.DONE_FAIL, null, error);
			return null;
		}

		String status = prefix + encodedStrings[17];
		ctx.log.addWithLog(encodedStrings[82], status, true);

		if (ctx.preferredDirection != null) {
			String detailed = prefix + encodedStrings[2] + Checks.join(ctx.preferredDirection, " ");
			ctx.log.addWithLog(encodedStrings[82], detailed, true);
		}
		if (ctx.axisStart != null) {
			String detailed = prefix + encodedStrings[76] + Checks.join(ctx.axisStart, " ");
			ctx.log.addWithLog(encodedStrings[82], detailed, true);
		}
		if (ctx.axisEnd != null) {
			String detailed = prefix + encodedStrings[15] + Checks.join(ctx.axisEnd, " ");
			ctx.log.addWithLog(encodedStrings[82], detailed, true);
		}

		// Candidate planes within 30 degrees
		List<Frame3> nodes = gatherCandidates(w,
				settings, length2, ctx.preferredDirection, ctx.directionSettings,
				0.5235987755982988, ctx.getTasks(), segments,
				includeMarkers, direction, cache, ctx.debugFolder);

		String firstModelScan = prefix + encodedStrings[55];
		ctx.log.addWithLog(encodedStrings[82], firstModelScan, true);

		Profile fV = finishSegment(
				nodes, settings, ctx, segments, includeMarkers, direction, length2, w, true, true, encodedStrings[24],
				ctx.debugFolder, cache, ctx.log,
				"\t" + prefix);

		if (fV == null) {
			String error = prefix + encodedStrings[44];
			ctx.log.addWithLog(encodedStrings[82], error, true);
			LeveledEffect.apply(ctx.job, Stage.DETECT, Status.DONE_FAIL, null, error);
			return null;
		}
		{
			String detailed = prefix + encodedStrings[69] + Checks.join(fV.getCenter(false), " ") +
					encodedStrings[47] + Checks.toText(Float.valueOf(fV.getThickness(false)));
			ctx.log.addWithLog(encodedStrings[82], detailed, true);
		}

		return fV;
	}

	/**
	 * Grows both ends of a profile using the task of the request.
	 *
	 * @return true if either end was grown
	 */
	@Deprecated
	public static boolean growFromSurface(
			Profile fV, TraceRequest targetRotation, Tolerance frame, boolean includeMarkers,
			Map<ItemRef, ItemRef> cache, int direction,
			BaseContext ctx, @NonNull String prefix) {

		if (targetRotation == null || targetRotation.getTarget() == null
				|| targetRotation.getTarget().getTask() == null) {
			return false;
		}

		List<Task> axItems = new ArrayList<>();
		axItems.add(targetRotation.getTarget().getTask());

		List<Marker> layers = targetRotation.getSegments();

		boolean b = ShapeTracer.growSurface(0, fV, layers, axItems, frame, false, 0,
				includeMarkers, null, ctx, prefix);
		boolean c = ShapeTracer.growSurface(1, fV, layers, axItems, frame, false, 0,
				includeMarkers, null, ctx, prefix);

		if (b || c) {
			return true;
		}
		return false;
	}

	/**
	 * Fits a plane to the items along the given direction.
	 */
	@Deprecated
	private static PlaneFit fitPlane(List<Item3> grid, geometry.Vector3 faxis, double maxPlaneBowing, double minAreaSize,
			PlaneFit ignore) {
		if (Checks.isNullOrEmpty((Collection<?>) grid)) {
			return null;
		}
		if (faxis == null || faxis.lengthSquared() == 0) {
			return null;
		}

		geometry.Vector3 gNorm = new geometry.Vector3(faxis);
		gNorm.normalize();
		Frame3 gFrame = new Frame3();
		gFrame.setAxis(new Vector32(gNorm), false);

		Group2 dv = new Group2(gFrame);
		dv.addAll(grid);
		double plane_size_a = dv.getWidth();
		double plane_size_b = dv.getHeight();
		double area = dv.getArea();

		if (area < minAreaSize) {
			return null;
		}

		double plane_size = 0.5 * Math.max(plane_size_a, plane_size_b);
		double p1x = dv.getMin().x;
		double p1y = dv.getMin().y;
		double p1z = dv.getMin().z;
		double p2z = dv.getMax().z;
		geometry.Point32 w0 = gFrame.toWorld(p1x + plane_size, p1y + plane_size, p1z);
		geometry.Point32 w1 = gFrame.toWorld(p1x + plane_size, p1y + plane_size, p2z);

		CostBase colPrev = (ignore != null ? ignore.cost : null);

		Cost col = PlaneFitter.fit(w0, w1, plane_size,
				grid, false);

		if (col == null) {
			return null;
		}

		// Check the fit error
		if (col.getError() > Settings8.maxPlaneError) {
			return null;
		}

		if (col.getParameters()[4] > maxPlaneBowing) {
			return null;
		}

		// The fit must not be worse than the previous one
		if (colPrev != null && col.getError() > colPrev.getError()) {
			return null;
		}

		PlaneFit val = new PlaneFit();
		val.cost = col;
		val.start = w0;
		val.end = w1;
		return val;
	}

	/**
	 * Fits a plane between two axis points and returns its extent along the fitted normal.
	 */
	@Deprecated
	private static PlaneFit fitPlaneRange(List<Item3> grid, Group2 dv, geometry.Point32 pV, geometry.Point32 eU,
			double initialRadius, double minBowing, double maxBowing, double minAreaSize, PlaneFit ignore) {
		if (Checks.isNullOrEmpty((Collection<?>) grid)) {
			return null;
		}

		PlaneFit retVal = null;

		Cost colPrev = (ignore != null ? ignore.cost : null);
		geometry.Point32 hint_pV = (ignore != null ? ignore.start : null);
		geometry.Point32 hint_eU = (ignore != null ? ignore.end : null);

		if (pV == null || eU == null || initialRadius == 0) {
			// No initial axis: try the fixed directions
			PlaneFit current = ignore;
			for (Object axis : Directions.CARDINAL) {
				PlaneFit fit = fitPlane(grid, (geometry.Vector3) axis, maxBowing, minAreaSize, current);
				if (fit != null) {
					current = fit;
				}
			}
			return (retVal);
		}

		Cost col_2 = PlaneFitter.fit(pV, eU, initialRadius,
				grid, false);
		if (col_2 != null && col_2.getError() < Settings8.maxPlaneError && col_2.getParameters()[4] < maxBowing
				&& col_2.getParameters()[4] > minBowing && (colPrev == null || col_2.getError() < colPrev.getError())) {
			Cost c_1 = col_2;
			geometry.Vector3 vUAdjust = MathUtil.direction(pV, eU);
			geometry.Vector3 vUSlice = PlaneFitter.normalOf(c_1.getParameters());

			// Point the fitted normal along the axis
			double alignFact = vUSlice.dot(vUAdjust);
			if (alignFact < 0) {
				vUSlice.negate();
			}

			// Extent of the points along the fitted normal
			double vUShellAMin = Double.POSITIVE_INFINITY;
			double vUShellAMax = Double.NEGATIVE_INFINITY;
			for (geometry.Point3f tri : dv.getPoints(false)) {
				double align = MathUtil.dotComponents(tri.x, tri.y, tri.z, vUSlice.x, vUSlice.y, vUSlice.z);
				if (align < vUShellAMin) {
					vUShellAMin = align;
				}
				if (align > vUShellAMax) {
					vUShellAMax = align;
				}
			}

			double plane_size = vUShellAMax - vUShellAMin;
			geometry.Point32 midpoint_pV = MathUtil.midpoint(pV, eU);
			geometry.Point32 newEu = MathUtil.offset(midpoint_pV, vUSlice, -0.5 * plane_size);
			geometry.Point32 newPv = MathUtil.offset(midpoint_pV, vUSlice, 0.5 * plane_size);

			retVal = new PlaneFit();
			retVal.cost = c_1;
			retVal.start = newEu;
			retVal.end = newPv;
			return retVal;
		}

		return retVal;
	}

	/**
	 * Grows a region of cells from a point and fits planes to the collected items.
	 */
	@Deprecated
	public static ResultMap buildFit(
			@NonNull Context ctx,
			@NonNull List<Item3> segItems,
			geometry.Point32 pV,
			ConnectionSettings settings,
			double minAreaSize,
			geometry.Point32 axV,
			geometry.Point32 beU,
			double initialRadius,
			@NonNull String prefix) {
		final double tol = 0.01F;
		final double dRb = 10.0 * tol;

		CellIndex i = new CellIndex(100, tol, segItems, settings);
		final Cell eA = i.findCell(pV.x, pV.y, pV.z, dRb);
		if (eA == null) {
			Log.logger.debug(prefix + encodedStrings[35]);
			return null;
		}

		CellGrower fwA = new CellGrower(i, eA);

		PlaneFit fV = new PlaneFit();
		geometry.Point32 fitStart = null;
		geometry.Point32 fitEnd = null;
		Cost colFirst = null;
		Cost colBest = null;
		int best = 0;
		int visit = 0;
		boolean blockB = false;
		boolean endProc = false;

		Group2 dv = new Group2();
		List<Item3> layerItems = new ArrayList<>();
		List<Item3> newItems = new ArrayList<>();
		List<Cell> layers = new ArrayList<>();

		geometry.Point32 sVCloned = (axV != null ? new geometry.Point32(axV) : null);
		geometry.Point32 eUCloned = (beU != null ? new geometry.Point32(beU) : null);

		double radius = initialRadius;
		int depth = 0;
		while (!endProc) {
			if (ctx.isCancelled()) {
				return null;
			}

			List<Cell> next = fwA.grow(Settings8.growStep);
			if (fwA.isExhausted()) {
				endProc = true;
				break;
			}

			if (next != null) {
				layers.addAll(next);
				for (Cell k : next) {
					List<Item3> tris = k.getItems();
					if (tris != null) {
						newItems.addAll(tris);
					}
				}
			}

			// Fit only after enough new items were collected
			int tSum = visit + newItems.size();
			if (tSum > visit + Settings8.minNewItems) {
				visit = tSum;
				layerItems.addAll(newItems);
				dv.addAll(newItems);
				newItems.clear();
				depth++;

				PlaneFit val = fitPlaneRange(layerItems, dv, sVCloned, eUCloned, radius,
						ctx.tolerance.getMin(), ctx.tolerance.getMax(), minAreaSize, fV);
				if (val == null) {
					continue;
				}
				Cost col = val.cost;
				fitStart = val.start;
				fitEnd = val.end;
				fV = val;

				boolean blockA = false;
				if (colFirst == null) {
					colFirst = col;
					colBest = colFirst;
					best = depth;
				} else if (col.getError() < colBest.getError()) {
					colBest = col;
				}
				sVCloned = fitStart;
				eUCloned = fitEnd;
				radius = (float) col.getParameters()[4];

				if (depth > best + Settings8.maxStepsSinceBest || depth >= Settings8.maxSteps) {
					blockA = true;
				}

				if (blockA) {
					blockB = true;
					endProc = true;
					break;
				}
			}

			if (!blockB && depth <= Settings8.maxSteps) {
				continue;
			}
			endProc = true;
			break;
		}

		ResultMap fit = new ResultMap();
		String[] strings = encodedStrings;
		fit.put(strings[0], colBest);
		fit.put(strings[10], i);
		fit.put(strings[20], fitStart);
		fit.put(strings[84], fitEnd);
		fit.put(strings[90], Double.valueOf(radius));

		return fit;
	}
}
