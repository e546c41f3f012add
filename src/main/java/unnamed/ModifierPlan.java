package unnamed;

import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

/** The saved form of the modifier lists: a version and, for each target, its steps. */
public class ModifierPlan {

	private final int version;
	private final List<ToolRegistry> groups;

	public ModifierPlan(int version, List<ToolRegistry> groups) {
		this.version = version;
		// The list is kept as given and not copied, so later changes to it show up in toJson.
		this.groups = groups;
	}

	public int getVersion() {
		return version;
	}

	public List<ToolRegistry> getGroups() {
		return groups;
	}

	/** The plan as JSON: {"version": n, "groups": [{"target": name, "steps": [step, ...]}, ...]}. */
	public JsonObject toJson() {
		JsonArrayBuilder groupArray = Json.createArrayBuilder();
		for (ToolRegistry group : groups) {
			JsonArrayBuilder steps = Json.createArrayBuilder();
			for (Manipulation m : group.getItems()) {
				JsonObjectBuilder step = Json.createObjectBuilder();
				// Each step writes its own fields into a fresh object.
				m.writeJson(step);
				steps.add(step);
			}
			// A group without a target is written with an empty target name.
			groupArray.add(Json.createObjectBuilder()
					.add("target", group.getTarget() == null ? "" : group.getTarget().getName())
					.add("steps", steps));
		}
		// Groups keep the list's order, and steps keep each group's item order.
		return Json.createObjectBuilder().add("version", version).add("groups", groupArray).build();
	}
}
