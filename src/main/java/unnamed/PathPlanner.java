/*
 * Builds a route through the tool's waypoints. The points come from the items' locations, or from
 * samples gathered by collect when the static reuse flag is set. The points go to RouteSolver, and
 * the result becomes a Route added to the current import item. When alternates is on, the tool
 * also looks for candidates in a band from 0.9 to 1.1 times the solved radius and re-solves around
 * them, keeping whichever route has the lower cost. begin starts the session guard and a fresh
 * collected list and end clears both, so reuse-mode collection and routing belong between those
 * calls.
 */
package unnamed;

import d.Constraint;
import d.EdgeMode;
import geometry.Point32;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import javax.swing.JToolBar;

public class PathPlanner extends BaseTool {

	/**
	 * Started in begin and stopped in end; every constructor builds it with this tool and an entry
	 * from the string table.
	 */
	private TaskGuard session;

	/**
	 * True if alternate routes are tried as well
	 */
	private boolean alternates = true;

	/**
	 * Static, so it is shared by every instance; the static initializer sets it to false. It
	 * switches the column set, what collect does and where computeRoute takes its points.
	 */
	static boolean reuse;
	/**
	 * Non-null only between begin and end, because begin creates it and end sets it back to null.
	 */
	List<PointSample> collected;

	public PathPlanner() {
		session = new TaskGuard(this, strings[2]);
		setActive(false);
	}

	public PathPlanner(int width, List<ButtonFactory> buttons) {
		super(width, buttons);
		session = new TaskGuard(this, strings[22]);
		setActive(false);
	}

	public PathPlanner(List<MenuItem> items, int dummy) {
		this(items, dummy, true);
	}

	public PathPlanner(List<MenuItem> items, int dummy, boolean usesel) {
		super(items, dummy);
		session = new TaskGuard(this, strings[22]);
		// The two-argument items constructor passes true here, so alternates stay on unless a
		// caller opts out.
		alternates = usesel;
		setActive(false);
	}

	public PathPlanner(JToolBar container, int width) {
		super(container, width);
		session = new TaskGuard(this, strings[22]);
		setActive(false);
	}

	@Override
	public List<ColumnSpec> getColumns() {
		// Reuse mode shows two columns, and both modes share the strings[20] column.
		if (reuse) {
			return Checks.listOf(
					new ColumnSpec(Waypoint.class, new LocalizedMessage(strings[4]), null),
					new ColumnSpec(Waypoint.class, new LocalizedMessage(strings[20]), null) );
		}
		else {
			return Checks.listOf(
					new ColumnSpec(Waypoint.class, new LocalizedMessage(strings[6]), null),
					new ColumnSpec(Waypoint.class, new LocalizedMessage(strings[27]), null),
					new ColumnSpec(Waypoint.class, new LocalizedMessage(strings[20]), null),
					new ColumnSpec(Waypoint.class, new LocalizedMessage(strings[26]), null) );
		}
	}

	@Override
	public LocalizedMessage getLabel() {
		return new LocalizedMessage(strings[7]);
	}

	@Override
	public String getDescription() {
		return strings[14];
	}

	@Override
	public boolean isAddable(Object source0) {
		if (!super.isAddable(source0)) {
			return false;
		}
		// Checks the new location against each of the first itemCount items with Point32.equals,
		// so a repeated location is logged and refused.
		Waypoint new2 = (Waypoint) source0;
		Point32 newP = new2.getLocation();
		for (int i = 0; i < itemCount; i++) {
			Waypoint old2 = getItem(i);
			Point32 oldP = old2.getLocation();
			if (oldP.equals(newP)) {
				Log.logger.error(strings[8]);
				// Do not allow places with the same location on the route
				return false;
			}
		}
		return true;
	}

	@Override
	protected boolean isAddableItem(Node2 entry) {
		if (!super.isAddableItem(entry)) {
			return false;
		}
		return true;
	}

	@Override
	protected boolean isEnabled() {
		return true;
	}

	@Override
	public void begin(Object dataHint, Function<Object, Result> callback) {
		super.begin(dataHint, callback);
		session.start();
		collected = new ArrayList<>();
	}

	@Override
	protected void end() {
		super.end();
		session.stop();
		collected = null;
	}

	@Override
	protected boolean addEntry(Waypoint entry) {
		try {
			// A failure inside insert is only logged, and the method reports true either way.
			insert((Node2) entry);
		}
		catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return true;
	}

	@Override
	protected boolean collect(Waypoint entry) {
		// Without reuse nothing is kept and false is returned. With reuse, a sample is kept and
		// the entry's view released only while the tool already holds items, and true is returned
		// in both cases.
		if (!reuse) {
			return false;
		}
		if (getCount() > 0) {
			PointSample pt = entry.toSample();
			collected.add(pt);
			if (entry.view != null) {
				entry.view.release();
			}
		}
		return true;
	}

	@Override
	public Object computeRoute() {
		List<PointSample> allPoints = new ArrayList<>();
		if (!reuse) {
			Log.logger.debug(strings[16]);
			for (int pi = 0; pi < getCount(); pi++) {
				Waypoint newItem = getItem(pi);
				Point32 newCoords = newItem.getLocation();
				allPoints.add(new LocationSample(newCoords));
			}
		}
		else {
			// Points to the session list itself rather than a copy.
			allPoints = collected;
		}
		Route route = buildRoute(allPoints);
		return route;
	}

	private Route buildRoute(List<PointSample> allPoints) {
		// status is null when there is no main frame, and the ProgressDialog static helpers are
		// called with that null.
		ProgressDialog status = EventBus.getMainFrame() != null ? EventBus.getMainFrame().getProgressDialog() : null;
		ProgressDialog.show(status, LocalizedMessage.format(strings[15]), 0.0);
		if (status != null) {
			status.setIndeterminate(true);
		}
		Log.logger.debug(strings[1]);
		RouteSolver solver = new RouteSolver();
		boolean solved = solver.solve(allPoints);
		Log.logger.debug(strings[13]);
		// Each early exit applies the failure effect, closes the dialog and returns null.
		if (!solved) {
			Log.logger.debug(strings[21]);
			ThresholdEffect.applyFailure((AppFrame) null);
			ProgressDialog.close(status);
			return null;
		}
		if (ProgressDialog.isCancelled(status)) {
			ThresholdEffect.applyFailure((AppFrame) null);
			ProgressDialog.close(status);
			return null;
		}
		// Slots 0 to 2 hold the start coordinates and slot 3 holds the distance, which is used as
		// the radius.
		double[] routeResults = solver.getResult();
		Point32 startPt = new Point32(routeResults[0], routeResults[1], routeResults[2]);
		double fixedDistance = routeResults[3];
		if (fixedDistance > Debug.maxDistance) {
			Log.logger.debug(strings[19]);
			ThresholdEffect.applyFailure((AppFrame) null);
			ProgressDialog.close(status);
			return null;
		}
		ImportItem eld = AppContext2.getCurrentItem();
		if (eld == null) {
			ThresholdEffect.applyFailure((AppFrame) null);
			ProgressDialog.close(status);
			return null;
		}
		ConnectionSettings sett = eld.getSettings();
		// Only the center goes through the settings transform; solveAround later receives the
		// untransformed startPt.
		Point32 center = Entity.transform(startPt, sett);
		Log.logger.debug(strings[11]);
		List<Location> fts = AppContext4.getLocations();

		Route route = new Route(null, sett);
		route.setCenter(center, sett, false);
		route.setRadius(fixedDistance, false);
		route.setName(strings[18], false);
		route.setVisible(true, false);
		route.update();
		// orig may be null, and then no score property is set.
		Cost orig = route.evaluate(fts, null, false, 0);
		if (orig != null) {
			route.setProperty(strings[24], (Object) orig.toString(), false);
		}

		Log.logger.debug(strings[9]);

		if (alternates) {
			Log.logger.debug(strings[5]);

			Route routeMax = new Route(null, sett);
			routeMax.setCenter(center, sett, false);
			// For a distance of 100, the preferred route has radius 110 and the excluded one has
			// radius 90.
			routeMax.setRadius(fixedDistance * 1.1, false);
			routeMax.update();

			Route routeMin = new Route(null, sett);
			routeMin.setCenter(center, sett, false);
			routeMin.setRadius(fixedDistance * 0.9, false);
			routeMin.update();

			List<Constraint> preferred = new ArrayList<>();
			preferred.add(new Constraint(routeMax));
			List<Constraint> avoided = new ArrayList<>();
			avoided.add(new Constraint(routeMin, EdgeMode.EXCLUDE));
			List<Candidate> newLocs = Search.findCandidates(preferred, fts, avoided, sett, 2, false, 0, null, 0,
					Candidate::new, null);

			List<PointSample> newLocsMoved = new ArrayList<>();
			for (Candidate scp : newLocs) {
				// Also drops any candidate that routeMin contains, so only points outside the
				// inner circle reach the solver.
				if (routeMin.contains(scp.getPosition())) {
					continue;
				}
				newLocsMoved.add(scp);
			}

			if (ProgressDialog.isCancelled(status)) {
				ThresholdEffect.applyFailure((AppFrame) null);
				ProgressDialog.close(status);
				return null;
			}
			Log.logger.debug(strings[3]);
			// Re-solves from the first solution's start point and distance with the filtered
			// candidates; a null result keeps the first route.
			RouteSolution newRoute = RouteSolver.solveAround(startPt, fixedDistance, newLocsMoved, null);
			if (newRoute != null) {
				Log.logger.debug(strings[12]);
				double[] newResults = newRoute.getResult();
				Point32 newStart = new Point32(newResults[0], newResults[1], newResults[2]);
				double newFixedDistance = newResults[3];

				Route newFixedRoute = new Route(null, sett);
				newFixedRoute.setCenter(newStart, sett, false);
				newFixedRoute.setRadius(newFixedDistance, false);
				newFixedRoute.setName(route.getName(), false);
				newFixedRoute.setVisible(true, false);
				newFixedRoute.update();

				Log.logger.debug(strings[10]);
				Cost score = newFixedRoute.evaluate(fts, null, false, 0);
				if (orig != null) {
					// Stores the first route's cost under a second key; the new route's own score
					// is not stored.
					newFixedRoute.setProperty(strings[25], (Object) orig.toString(), false);
				}

				// If there is no original score, or the new score is lower, use the new route
				if ((orig == null) || ((score != null) && (score.getValue() < orig.getValue()))) {
					Log.logger.debug(strings[23]);
					route = newFixedRoute;
				}
				else {
					Log.logger.debug(strings[17]);
				}
			}
		}

		Log.logger.debug(strings[0]);
		// The chosen route is attached to the current item, and the success effect strength is
		// twice its size, so a size of 3.5 gives 7.0.
		route.addTo(eld, (String) null);
		float score = route.getSize(false);
		ThresholdEffect.applySuccess(null, 2.0f * score);
		ProgressDialog.close(status);
		return route;
	}

	public Waypoint getItem(int k) {
		// Returns null for any entry that is not a Waypoint.
		Node2 entry = items.get(k);
		return entry instanceof Waypoint ? (Waypoint) entry : null;
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Filled once by the static initializer and read by index throughout the class.
	 */
	private static final String[] strings;

	// Decodes the string table in two parts, each with its own key
	static {
		// Each chunk is XORed character by character with the key XORed with a mask picked by
		// position modulo 7. After the first chunk, each chunk's length is the character that
		// follows the previous chunk. When one part runs out, the loop switches to the second
		// part's length and key, and it stops after that part.
		String[] decoded = new String[28];
		int index = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0019';
		int pos = -1;
		int key = 49;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 2;
						break;
					case 1:
						mask = 84;
						break;
					case 2:
						mask = 21;
						break;
					case 3:
						mask = 13;
						break;
					case 4:
						mask = 37;
						break;
					case 5:
						mask = 60;
						break;
					default:
						mask = 69;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[index++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u001e';
			pos = -1;
			key = 4;
			secondPart = true;
		}
		strings = decoded;
		// Runs after the table is built, so reuse starts false for every instance.
		reuse = false;
	}
}
