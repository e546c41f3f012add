package unnamed;

/** A shape of the Java3D scene that draws an item's mesh. */
public class MeshLeaf extends org.jogamp.java3d.Shape3D {

    /**
     * Takes the geometry and appearance as Shape3D does and adds no state of its own.
     */
    public MeshLeaf(org.jogamp.java3d.Geometry geometry, org.jogamp.java3d.Appearance appearance) {
        super(geometry, appearance);
    }
}
