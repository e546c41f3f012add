package unnamed;

import java.util.List;

/** Keeps the camera paths of a project (see {@link CameraPathDialog}). */
public interface PathHandler {

	List<DataStore> getCameraPaths();

	/** The name a new camera path starts from. */
	String getDefaultName();

	void addCameraPath(DataStore path);

	void removeCameraPath(DataStore path);
}
