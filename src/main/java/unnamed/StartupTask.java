package unnamed;

/** Starts the station editor on its own: a new project with one new station (see {@link ObjectPlacementFrame#main}). */
public class StartupTask implements Runnable {

	@Override
	public void run() {
		Controller project = new Controller();
		Group3 station = new Group3();
		// The station joins the project before the frame is built over both.
		project.addStation(station);
		ObjectPlacementFrame frame = new ObjectPlacementFrame(project, station);
		frame.setVisible(true);
	}
}
