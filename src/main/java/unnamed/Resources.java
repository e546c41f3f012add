package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.image.Shader;

/** The render resources of the program: the shaders the kernels colour with, and the ray stages of the scene. */
public final class Resources {

	private static final Resources instance = new Resources();

	private final List<Shader> shaders = new CopyOnWriteArrayList<>();
	private final List<RayStage> stages = new CopyOnWriteArrayList<>();

	public static Resources getInstance() {
		return instance;
	}

	public List<Shader> getShaders() {
		return shaders;
	}

	public List<RayStage> getStages() {
		return stages;
	}
}
