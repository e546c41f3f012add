package unnamed;

import org.jogamp.vecmath.Matrix4f;

/**
 * A resource of the project that a task animates: it has a name and a checksum, gives its properties
 * and takes the transforms that place it in the scene.
 */
public interface Definition {

	/**
	 * By default the label is also this name.
	 */
	String getName();

	/** A checksum of the resource's data, to tell a changed resource. */
	long getChecksum();

	/** The resource's properties (its placement among them). */
	CountedMap extractProperties();

	/** The resource's current transform. */
	Matrix4f getTransform();

	/** Places the resource by the given transform, with the given properties; returns its new transform. */
	Matrix4f placeAt(geometry.Matrix42 transform, CountedMap properties, boolean update, boolean notify);

	/** Applies the given transform to the resource, with the given properties; returns its new transform. */
	Matrix4f applyTransform(geometry.Matrix42 transform, CountedMap properties, boolean relative, boolean update, boolean notify);

	/** The value of an attribute of the resource, or null. */
	Object getAttribute(String name);

	/** Sets an attribute of the resource; its views are told when {@code notify} is set. */
	void setAttribute(String name, Object value, boolean notify);

	/** The data set of the resource (its placement properties) that a task animates. */
	CountedMap getDataSet();

	/** The resource's transform in the scene's frame. */
	default geometry.Matrix42 getWorldTransform() {
		// Wraps the current transform freshly on each call.
		return new geometry.Matrix42(getTransform());
	}

	/** The resource's properties that its transform is applied with (see {@link #applyTransform}). */
	default CountedMap getTransformMap() {
		// Several defaults here (getTransformMap, getRequest, getParentGroup) return
		// extractProperties, so overriding it changes them all.
		return extractProperties();
	}

	/** A snapshot of the resource's properties, to put them back later (see {@link #apply}). */
	default CountedMap takeSnapshot() {
		CountedMap snapshot = new CountedMap();
		CountedMap properties = extractProperties();
		// Null properties give an empty snapshot.
		if (properties != null) {
			snapshot.putAll(properties);
		}
		return snapshot;
	}

	/** Applies a transform with the given properties (as {@link #applyTransform}). */
	default Matrix4f apply(geometry.Matrix42 transform, CountedMap properties, boolean relative, boolean update, boolean notify) {
		return applyTransform(transform, properties, relative, update, notify);
	}

	/** The camera that looks at the resource: placed where the resource is. */
	default ViewCamera getCamera() {
		geometry.Matrix42 world = getWorldTransform();
		// The position is the transform's translation column. The second point is made by the
		// no-argument constructor.
		return new ViewCamera(new geometry.Point32(world.m03, world.m13, world.m23), new geometry.Point32());
	}

	/** The name the resource is shown by. */
	default String getLabel() {
		return getName();
	}

	/** The properties that a transform of the resource is applied with. */
	default CountedMap getRequest() {
		return extractProperties();
	}

	/** The resource's parameters that a scenario can change: one record a property, by name. */
	default java.util.List<ChangeRecord> getChangeRecords() {
		java.util.List<ChangeRecord> records = new java.util.ArrayList<>();
		CountedMap properties = extractProperties();
		if (properties != null) {
			// Keys go through String.valueOf, so a null key is named "null". Sorting makes the
			// order independent of the map's.
			properties.forEach((key, value) -> records.add(new ChangeRecord(String.valueOf(key), value)));
			records.sort(java.util.Comparator.comparing(ChangeRecord::getName));
		}
		return records;
	}

	/** The bounds of the resource's items. */
	Group2 getGroup();

	/** Applies a transform carried over from a parent task's resource (as {@link #applyTransform}, not relative). */
	default Matrix4f applyChildTransform(geometry.Matrix42 transform, CountedMap properties, boolean update, boolean notify) {
		// The carried transform is always applied as absolute.
		return applyTransform(transform, properties, false, update, notify);
	}

	/** The properties of the group that holds the resource (those its pose is applied with). */
	default CountedMap getParentGroup() {
		return extractProperties();
	}

	/** Applies a pose to the resource within its group (as {@link #applyTransform}). */
	default Matrix4f applyPose(geometry.Matrix42 pose, CountedMap group, boolean relative, boolean update, boolean notify) {
		return applyTransform(pose, group, relative, update, notify);
	}

	/** The resource's pose in its structure: its current transform. */
	default Matrix4f getStructurePose() {
		return getTransform();
	}
}
