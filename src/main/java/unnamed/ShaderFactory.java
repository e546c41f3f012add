package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jogamp.java3d.Canvas3D;
import org.jogamp.java3d.GLSLShaderProgram;
import org.jogamp.java3d.Shader;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.ShaderAttribute;
import org.jogamp.java3d.ShaderAttributeObject;
import org.jogamp.java3d.ShaderAttributeSet;
import org.jogamp.java3d.ShaderAttributeValue;
import org.jogamp.java3d.ShaderProgram;
import org.jogamp.java3d.SourceCodeShader;
import org.jogamp.vecmath.Point2i;
import org.jogamp.vecmath.Point4f;

import geometry.Color4;

/**
 * Makes the shader appearances of the point views and sets their shader parameters (uniforms). A factory is
 * loaded by the name of its GLSL program, whose sources are the resources shaders/NAME.vert and
 * shaders/NAME.frag; where they are missing (or a canvas lacks GLSL) the appearance has no program and Java3D
 * draws it with its fixed pipeline, the parameters then being kept but unused.
 */
public class ShaderFactory {

    /** The value of a parameter that holds no data. */
    public static final Object EMPTY_PARAMETER = new Point4f();

    /**
     * One factory per program name. computeIfAbsent reads a name's sources once, even when load is
     * called from several threads.
     */
    private static final Map<String, ShaderFactory> LOADED = new ConcurrentHashMap<>();

    private final ShaderProgram program;

    private ShaderFactory(String name) {
        String vertex = read("shaders/" + name + ".vert");
        String fragment = read("shaders/" + name + ".frag");
        // Both sources are needed. With either one missing or unreadable, program stays null and
        // no appearance gets a shader program.
        if (vertex == null || fragment == null) {
            program = null;
            return;
        }
        GLSLShaderProgram glsl = new GLSLShaderProgram();
        glsl.setShaders(new Shader[] {
            new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_VERTEX, vertex),
            new SourceCodeShader(Shader.SHADING_LANGUAGE_GLSL, Shader.SHADER_TYPE_FRAGMENT, fragment)});
        program = glsl;
    }

    /** The factory of a shader program, loaded once. */
    public static ShaderFactory load(String name) {
        // The same name returns the same factory until reset is called.
        return LOADED.computeIfAbsent(name, ShaderFactory::new);
    }

    /** Forgets the loaded programs, so that they are read again. */
    public static void reset() {
        // Factories already handed out keep their programs; only later load calls read the sources
        // again.
        LOADED.clear();
    }

    private static String read(String resource) {
        // The class loader resolves the path from the classpath root, so it has no leading slash.
        try (InputStream in = ShaderFactory.class.getClassLoader().getResourceAsStream(resource)) {
            // A missing resource gives null, not an exception. Sources are read as UTF-8.
            return in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A read failure is logged and then treated like a missing source.
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    /** A new appearance with the program (where the canvas, if given, runs GLSL) and room for parameters. */
    public ShaderAppearance createAppearance(Canvas3D canvas) {
        ShaderAppearance appearance = new ShaderAppearance();
        // Capabilities must be set before the appearance is live or compiled. Without them, later
        // reads and writes of the attribute set or point attributes throw.
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_READ);
        appearance.setCapability(ShaderAppearance.ALLOW_SHADER_ATTRIBUTE_SET_WRITE);
        appearance.setCapability(ShaderAppearance.ALLOW_POINT_ATTRIBUTES_WRITE);
        ShaderAttributeSet attributes = new ShaderAttributeSet();
        // The set needs these capabilities too, so parameters can be added and changed after the
        // node is live.
        attributes.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_READ);
        attributes.setCapability(ShaderAttributeSet.ALLOW_ATTRIBUTES_WRITE);
        appearance.setShaderAttributeSet(attributes);
        // With no canvas, GLSL is assumed. With a canvas, only a property value of Boolean.TRUE
        // counts, so a missing key means no program.
        boolean glsl = canvas == null
                || Boolean.TRUE.equals(canvas.queryProperties().get("shadingLanguageGLSL"));
        // Without a program, Java3D uses its fixed pipeline. The attribute set is still attached,
        // so parameters can be bound either way.
        if (program != null && glsl) {
            appearance.setShaderProgram(program);
        }
        return appearance;
    }

    /** Binds a parameter of the appearance, starting at the zero value of its type. */
    public ShaderParam bindParameter(ShaderAppearance appearance, String name, Class<?> type) {
        Object initial;
        // Float starts at 0.0f. Integer and Boolean start at int 0, because toParameter stores
        // booleans as 0 or 1.
        if (type == Float.class) {
            initial = 0.0f;
        } else if (type == Integer.class || type == Boolean.class) {
            initial = 0;
        } else {
            try {
                // Any other type needs an accessible no-argument constructor (Point4f has one);
                // otherwise an IllegalArgumentException is thrown.
                initial = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no shader parameter of type " + type.getName(), e);
            }
        }
        // put reuses an attribute of the same name and value class, so binding a name twice leaves
        // one attribute.
        return new ShaderParam(put(appearance, name, initial));
    }

    /** Binds a parameter of a node's appearance (ShaderNode), starting at the zero value of its type. */
    public ShaderParameter createParameter(ShaderAppearance appearance, String name, Class<?> type) {
        bindParameter(appearance, name, type);
        // The cast holds because put always stores a ShaderAttributeValue under the name.
        return new ShaderParameter((ShaderAttributeValue) appearance.getShaderAttributeSet().get(name));
    }

    /** Sets a float parameter of the appearance; {@code now} applies the parameters at once. */
    public void setUniform(ShaderAppearance appearance, String name, float value, boolean now) {
        setParameter(appearance, name, value);
        if (now) {
            // The set is reapplied only when now is true; otherwise the value waits for a later
            // update call.
            update(appearance);
        }
    }

    /** Puts the texture of an image source in a texture slot of the appearance (none until it is loaded). */
    public void setTexture(ShaderAppearance appearance, int slot, app.image.ImageSource source) {
        // A source that is not loaded yet clears the slot. join is reached only after isLoaded has
        // returned true.
        setTexture(appearance, slot, source != null && source.isLoaded() ? source.whenLoaded().join() : null);
    }

    /** Puts the texture of a handle in a texture slot of the appearance. */
    public void setTexture(ShaderAppearance appearance, int slot, TextureHandle handle) {
        setTexture(appearance, slot, handle == null ? null : handle.getTexture());
    }

    private static void setTexture(ShaderAppearance appearance, int slot, org.jogamp.java3d.Texture texture) {
        org.jogamp.java3d.TextureUnitState[] units = appearance.getTextureUnitState();
        // The unit array grows to slot + 1 and keeps the old units. For example, one unit and slot
        // 2 give three units, with index 1 left null.
        if (units == null || units.length <= slot) {
            org.jogamp.java3d.TextureUnitState[] grown = new org.jogamp.java3d.TextureUnitState[slot + 1];
            if (units != null) {
                System.arraycopy(units, 0, grown, 0, units.length);
            }
            units = grown;
        }
        // A unit is created only for the slot addressed. ALLOW_STATE_WRITE lets its texture be
        // replaced later.
        if (units[slot] == null) {
            units[slot] = new org.jogamp.java3d.TextureUnitState();
            units[slot].setCapability(org.jogamp.java3d.TextureUnitState.ALLOW_STATE_WRITE);
        }
        units[slot].setTexture(texture);
        // The array is set back every time, which also installs a grown array. On a live
        // appearance this needs ALLOW_TEXTURE_UNIT_STATE_WRITE, which ShaderNode sets.
        appearance.setTextureUnitState(units);
    }

    /** Lets go of the appearance's textures. */
    public void release(ShaderAppearance appearance) {
        // Only the textures are cleared; the units stay, so the slots can be filled again.
        org.jogamp.java3d.TextureUnitState[] units = appearance.getTextureUnitState();
        if (units != null) {
            for (org.jogamp.java3d.TextureUnitState unit : units) {
                if (unit != null) {
                    unit.setTexture(null);
                }
            }
        }
    }

    /** Sets a parameter of the appearance, adding it if new. */
    public void setParameter(ShaderAppearance appearance, String name, Object value) {
        put(appearance, name, value);
    }

    private static ShaderAttributeValue put(ShaderAppearance appearance, String name, Object value) {
        Object parameter = toParameter(value);
        ShaderAttributeSet attributes = appearance.getShaderAttributeSet();
        ShaderAttribute existing = attributes.get(name);
        // An attribute is reused only when its value class equals the new value's class. A changed
        // type, such as Float to Point4f, replaces the attribute.
        if (existing instanceof ShaderAttributeValue
                && ((ShaderAttributeValue) existing).getValueClass() == parameter.getClass()) {
            ((ShaderAttributeValue) existing).setValue(parameter);
            return (ShaderAttributeValue) existing;
        }
        if (existing != null) {
            // The old attribute is removed before the new one is put under the same name.
            attributes.remove(existing);
        }
        ShaderAttributeValue attribute = new ShaderAttributeValue(name, parameter);
        // These capabilities let ShaderParam read and change the value after the scene is live.
        attribute.setCapability(ShaderAttributeObject.ALLOW_VALUE_READ);
        attribute.setCapability(ShaderAttributeObject.ALLOW_VALUE_WRITE);
        attributes.put(attribute);
        return attribute;
    }

    /** Makes a value one that a shader parameter holds: numbers as float or int, points as tuples. */
    public static Object toParameter(Object value) {
        if (value instanceof Boolean) {
            // Booleans become int 1 or 0.
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Double) {
            // Doubles are narrowed to float.
            return ((Double) value).floatValue();
        }
        if (value instanceof Color4) {
            // A Color4 becomes a Point2i of its x and y.
            return new Point2i(((Color4) value).x, ((Color4) value).y);
        }
        if (value instanceof float[]) {
            float[] data = (float[]) value;
            Point4f point = new Point4f();
            // Missing components are 0: {1, 2} gives (1, 2, 0, 0). Entries past the fourth are
            // dropped.
            point.set(data.length > 0 ? data[0] : 0, data.length > 1 ? data[1] : 0, data.length > 2 ? data[2] : 0,
                    data.length > 3 ? data[3] : 0);
            return point;
        }
        // Null becomes the shared EMPTY_PARAMETER. Any other value passes unchanged, so its class
        // must be one a shader attribute value accepts.
        return value == null ? EMPTY_PARAMETER : value;
    }

    /** Applies the appearance's parameters again (after its attribute set was changed as a whole). */
    public void update(ShaderAppearance appearance) {
        // Setting the same set again makes the appearance take up its current contents; this needs
        // ALLOW_SHADER_ATTRIBUTE_SET_WRITE, set in createAppearance.
        appearance.setShaderAttributeSet(appearance.getShaderAttributeSet());
    }
}
