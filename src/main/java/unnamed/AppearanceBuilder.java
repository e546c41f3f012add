package unnamed;

import java.awt.Color;
import java.util.Map;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.NodeComponent;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TextureAttributes;
import org.jogamp.java3d.TransparencyAttributes;

/**
 * Builds the Java3D appearances of the scene's nodes (see {@link Colors2}): a key names an appearance (the
 * node's selection state, node name, lighting mode, colour key, colour and texturing), and the appearance is
 * built from the attributes kept for the node's name.
 */
public final class AppearanceBuilder {

    /**
     * Must not occur in node names, lighting modes or colour keys, or the key splits into more
     * parts and the fields shift.
     */
    private static final String SEPARATOR = "|";

    private AppearanceBuilder() {
    }

    /**
     * The key of a node's appearance. The capture target draws with the same appearance as the views, so it
     * does not change the key; the attribute maps are those the appearance will be built from.
     */
    public static String buildKey(SelectionState state, String nodeName, String lightingMode, String colorKey,
            Color color, CaptureTarget captureTarget, boolean isTextured,
            Map<String, TransparencyAttributes> transparencies, Map<String, PolygonAttributes> polygons,
            Map<String, LineAttributes> lines, Map<String, PointAttributes> points, Map<String, Material> materials) {
        // Fields in order: state, name, lighting mode, colour key, ARGB colour in hex, texturing.
        // Null text and empty text give the same key. Opaque red gives "ffff0000".
        return String.join(SEPARATOR, state.name(), text(nodeName), text(lightingMode), text(colorKey),
                color == null ? "" : Integer.toHexString(color.getRGB()), Boolean.toString(isTextured));
    }

    /**
     * The appearance a key names: the node's own material, line, point, polygon and transparency attributes
     * (copies), else the shared ones; the colour as the material's diffuse colour, brighter when hovered and
     * glowing when selected; selected lines drawn wide, hovered ones in the middle width.
     */
    public static Appearance buildAppearance(String key, Map<String, TransparencyAttributes> transparencies,
            Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines,
            Map<String, PointAttributes> points, Map<String, Material> materials, LineAttributes lineAttributes,
            RenderingAttributes renderingAttributes, float lineWidthBase, float lineWidth, float lineWidthLarge,
            float shininess) {
        // A limit of -1 keeps trailing empty fields, so a key with empty parts still yields all
        // six.
        String[] parts = key.split("\\" + SEPARATOR, -1);
        SelectionState state = SelectionState.valueOf(parts[0]);
        String name = parts[1];
        // Parsed as a long because "ffff0000" is beyond Integer.parseInt. The cast restores the
        // same 32 bits, and the alpha is kept.
        Color color = parts[4].isEmpty() ? null : new Color((int) Long.parseLong(parts[4], 16), true);
        boolean textured = Boolean.parseBoolean(parts[5]);

        // Capabilities can only be set before the appearance goes live. They let the material,
        // transparency and lines be read and replaced later.
        Appearance appearance = new Appearance();
        appearance.setCapability(Appearance.ALLOW_MATERIAL_READ);
        appearance.setCapability(Appearance.ALLOW_MATERIAL_WRITE);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_TRANSPARENCY_ATTRIBUTES_WRITE);
        appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_READ);
        appearance.setCapability(Appearance.ALLOW_LINE_ATTRIBUTES_WRITE);

        // Copied so that changing this appearance leaves the node's shared material untouched. A
        // node without one gets plain white.
        Material material = copy(materials.get(name));
        if (material == null) {
            material = Colors2.createMaterial(255, 255, 255, shininess);
        }
        if (color != null) {
            // Only a hovered node is brightened. A selected vertex glows like a selected node.
            Color shown = state == SelectionState.HOVERED ? color.brighter() : color;
            material.setDiffuseColor(new colors.Position3(shown));
            if (state == SelectionState.SELECTED || state == SelectionState.SELECTED_VERTEX) {
                material.setEmissiveColor(new colors.Position3(shown.darker()));
            }
        }
        appearance.setMaterial(material);

        LineAttributes line = copy(lines.get(name));
        if (line == null) {
            // A deep clone, so setting its width leaves the shared attributes alone. The width
            // follows the state only for nodes without their own lines; a selected vertex gets the
            // base width.
            line = (LineAttributes) lineAttributes.cloneNodeComponent(true);
            line.setLineWidth(state == SelectionState.SELECTED ? lineWidthLarge
                    : state == SelectionState.HOVERED ? lineWidth : lineWidthBase);
        }
        appearance.setLineAttributes(line);
        // A node without its own attributes gets null here, so Java3D's defaults apply.
        appearance.setPointAttributes(copy(points.get(name)));
        appearance.setPolygonAttributes(copy(polygons.get(name)));
        TransparencyAttributes transparency = copy(transparencies.get(name));
        // The node's own transparency wins. Otherwise a colour alpha of 128 gives 1 - 128/255,
        // about 0.5.
        if (transparency == null && color != null && color.getAlpha() < 255) {
            transparency = new TransparencyAttributes(TransparencyAttributes.BLENDED, 1f - color.getAlpha() / 255f);
        }
        appearance.setTransparencyAttributes(transparency);
        // The rendering attributes are shared by every appearance, not copied.
        appearance.setRenderingAttributes(renderingAttributes);
        if (textured) {
            TextureAttributes texture = new TextureAttributes();
            // MODULATE multiplies the texture by the lit material colour.
            texture.setTextureMode(TextureAttributes.MODULATE);
            appearance.setTextureAttributes(texture);
        }
        return appearance;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @SuppressWarnings("unchecked")
    private static <T extends NodeComponent> T copy(T component) {
        // A deep copy; null passes through as null.
        return component == null ? null : (T) component.cloneNodeComponent(true);
    }
}
