package unnamed;

import org.jogamp.java3d.ShaderAttributeValue;

/** A bound shader parameter (uniform) of an appearance: setting it changes the value the shader sees. */
public class ShaderParam {

    private final ShaderAttributeValue attribute;

    ShaderParam(ShaderAttributeValue attribute) {
        this.attribute = attribute;
    }

    public void set(Object value) {
        // The value is converted as ShaderFactory converts it: null becomes EMPTY_PARAMETER, and a
        // boolean becomes 0 or 1.
        attribute.setValue(ShaderFactory.toParameter(value));
    }
}
