package unnamed;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.utils.geometry.GeometryInfo;
import org.jogamp.java3d.utils.geometry.NormalGenerator;

import geometry.Point3f;

/** Builds Java3D geometry from points. */
public final class GeometryBuilder {

	private GeometryBuilder() {
	}

	/** A flat polygon through the points, in order, with its normals; null for fewer than three points. */
	public static GeometryArray createPolygon(Point3f[] points) {
		if (points == null || points.length < 3) {
			return null;
		}
		GeometryInfo info = new GeometryInfo(GeometryInfo.POLYGON_ARRAY);
		info.setCoordinates(points);
		// A single strip of all the points makes one polygon.
		info.setStripCounts(new int[] { points.length });
		// Normals come from the coordinates and strip counts set above, so this must follow them.
		new NormalGenerator().generateNormals(info);
		return info.getGeometryArray();
	}
}
