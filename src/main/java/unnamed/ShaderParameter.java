package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/** A shader parameter of a node: besides being set, it takes updates that leave it as it is when they hold none. */
public class ShaderParameter extends ShaderParam {

    ShaderParameter(ShaderAttributeValue attribute) {
        super(attribute);
    }

    /** Sets the value, unless there is none (null). */
    public void update(Object value) {
        // A null leaves the value as it is, whereas set(null) would store EMPTY_PARAMETER.
        if (value != null) {
            set(value);
        }
    }
}
