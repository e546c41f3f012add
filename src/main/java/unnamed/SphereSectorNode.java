package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geometry.Point32;
import geometry.Vector32;

import app.image.Engine;
import app.image.ImageSource;
import app.image.Listener;
import app.image.Resource;
import app.image.SourceDescriptor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TriangleStripArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point2i;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple2i;

public class SphereSectorNode extends ShaderNode implements Listener<Texture>
{
    private static final TextureHandle defaultTexturePaths = TextureHandle.BLANK;

    private static final TexturePreset defaultAppearance = TexturePreset.TRANSP;

    // 2*Pi
    private static final double TWO_PI = 2.0 * Math.PI;

    // divided by the number of divisions to get the segment count
    private static final int SEGMENT_LIMIT = 50;

    // minimum number of segments
    private static final int MIN_SEGMENTS = 3;

    private static final boolean ENABLED = true;

    private static final boolean DISABLED = false;

    protected final ShaderParameter opacity;

    protected final ShaderParameter ambience;

    protected final ShaderParameter saturation;

    protected final ShaderParameter offset;

    protected final ShaderParameter brightness;

    protected final ShaderParameter contrast;

    static final int SLOT_COLOR = 0;

    static final int SLOT_DEPTH = 1;

    static final int SLOT_TEXTURE = 2;

    static final int SLOT_MASK_Z = 3;

    static final int SLOT_PATCH_COLOR_Z = 4;

    static final int SLOT_PATCH_DEPTH_Z = 5;

    private int index;

    private int level;

    @NonNull
    private final TilePaths tilePaths;

    // cached sphere sector geometries

    private static final HashMap<GeometryKey, Geometry> geometryCache = new HashMap<>();

    // image source for shader input

    private ImageSource textureSource;

    // scaling factor
    private final float radius;

    // shape that holds the geometry (and appearance) together

    private final Shape3D shape;

    // view state used to look up the tile
    private ViewState viewState;

    static
    {
        final String[] decoded = new String[17];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0006';
        int position = -1;
        int key = 83;
        boolean secondPart = false;
        while (true)
        {
            position++;
            final char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int index = 0;
            do
            {
                final int mask;
                switch (index % 7)
                {
                    case 0:
                        mask = 90;
                        break;
                    case 1:
                        mask = 88;
                        break;
                    case 2:
                        mask = 42;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 116;
                        break;
                    case 5:
                        mask = 43;
                        break;
                    default:
                        mask = 122;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < encodedLength)
            {
                partLength = encoded.charAt(position);
                continue;
            }
            if (secondPart)
            {
                break;
            }
            // the second encoded block uses another key
            encoded = "";
            encodedLength = "".length();
            partLength = '\n';
            position = -1;
            key = 55;
            secondPart = true;
        }
        lookupStrings = decoded;
    }

    private SphereSectorNode(final WindowSize sizeState, final int column, final int row, final Geometry geometry,
        final boolean lowerHemisphere, final float radius, final ViewState viewState,
        @NonNull final TilePaths tilePaths)
    {
        super(lookupStrings[5], sizeState);
        this.radius = radius;
        this.viewState = viewState;
        opacity = shaderFactory.createParameter(appearance, lookupStrings[14], Float.class);
        ambience = shaderFactory.createParameter(appearance, lookupStrings[15], Float.class);
        saturation = shaderFactory.createParameter(appearance, lookupStrings[0], Float.class);
        offset = shaderFactory.createParameter(appearance, lookupStrings[7], Point2i.class);
        brightness = shaderFactory.createParameter(appearance, lookupStrings[8], Float.class);
        contrast = shaderFactory.createParameter(appearance, lookupStrings[9], Float.class);

        opacity.set(0.0f);
        ambience.set(0.0f);
        saturation.set(0.0f);
        offset.set(new Point2i(0, 0));
        brightness.set(0.0f);
        contrast.set(0.0f);

        this.tilePaths = Objects.requireNonNull(tilePaths);
        this.shape = new Shape3D(geometry);
        this.shape.setAppearance(appearance);
        this.root.addChild(shape);
        this.index = column;
        this.level = row;

        Transform3D transform3D = new Transform3D();
        transform3D.rotY(Math.PI / 2.0);
        transform3D.setScale(radius);
        root.setTransform(transform3D);
    }

    public ImageSource getSource()
    {
        if (textureSource != null)
        {
            return textureSource;
        }
        if (tilePaths != null)
        {
            final ViewState effectiveViewState =
                tilePaths.settings().isDefaultViewForced() ? ViewState.DEFAULT : viewState;
            final ImagePaths imagePaths =
                tilePaths.imagePaths(effectiveViewState.tileKey(level, index));

            textureSource = Engine.instance
                .request(SourceDescriptor.of(imagePaths))
                .addListener(this);
        }
        return textureSource;
    }

    @Override
    public void updateValues(Float bias, Float intensity, Float contrast, Float gamma, Tuple2i position, Float opacity)
    {
        super.updateValues(bias, intensity, contrast, gamma, position, opacity);
        this.opacity.update(opacity);
        this.ambience.update(bias);
        this.saturation.update(intensity);
        this.offset.update(position);

        this.brightness.update(gamma);
        this.contrast.update(contrast);
    }

    public void applyStyles(final Map<StyleProperty, @NonNull Patch<TextureHandle>> patches,
        final Map<StyleProperty, ImageSource> colors)
    {
        shaderFactory.setTexture(appearance, SLOT_COLOR, pickColor(colors, StyleProperty.TEXT_COLOR));

        shaderFactory.setTexture(appearance, SLOT_DEPTH, pickColor(colors, StyleProperty.TEXT_DEPTH));

        shaderFactory.setTexture(appearance, SLOT_MASK_Z,
            pickTexture(patches, StyleProperty.TEXT_MASK_Z));

        shaderFactory.setTexture(appearance, SLOT_PATCH_COLOR_Z,
            pickTexture(patches, StyleProperty.TEXT_PATCH_COLOR_Z));

        shaderFactory.setTexture(appearance, SLOT_PATCH_DEPTH_Z,
            pickTexture(patches, StyleProperty.TEXT_PATCH_DEPTH_Z));
    }

    private ImageSource pickColor(final Map<StyleProperty, ImageSource> map, final StyleProperty propertyKey)
    {
        final ImageSource color = map.get(propertyKey);
        if (color != null && color.isLoaded())
        {
            return color;
        }
        return ImageSource.empty();
    }

    private TextureHandle pickTexture(final Map<StyleProperty, Patch<TextureHandle>> patchMap,
        final StyleProperty propertyKey)
    {
        final Patch<TextureHandle> patches = patchMap.get(propertyKey);
        if (patches != null)
        {
            final Object paths = patches.value();
            if (paths instanceof TextureHandle texture)
            {
                return texture;
            }
        }
        return defaultAppearance.texture;
    }

    @Override
    public void setState(@NonNull final VisibilityState newState)
    {
        boolean bFlag;
        bFlag = ControlFlags.shortCircuit();
        Objects.requireNonNull(newState);
        if (appearance != null && !disposed)
        {
            if (newState != state)
            {
                state = newState;

                switch (newState)
                {
                    case HIDDEN:
                        setTextureSource((ImageSource) null);
                        return;
                    case SHOWN:
                    {
                        // This node stops being ready while it waits for the new texture.
                        ready = false;
                        final ImageSource textureSrc = getSource();
                        if (textureSrc.isLoaded())
                        {
                            setTextureSource(textureSrc);
                            if (bFlag)
                            {
                                break; // we're done here
                            }
                        }
                        textureSrc.whenLoaded().thenAccept(this::onTextureReady);
                        return;
                    }
                    case DEBUG:
                        setEnabledFlag(WindowSize.DEBUG_FLAG);
                }
                return;
            }
        }
    }

    @Override
    public synchronized void dispose()
    {
        disposed = true;
        shaderFactory.release(appearance);
        if (textureSource != null)
        {
            textureSource.removeListener(this);
        }
        shaderFactory.setTexture(appearance, SLOT_TEXTURE, defaultTexturePaths);
    }

    public static SphereSectorNode create(final WindowSize sizeState,
        final int column, final int totalColumns, final int row,
        final float radius,
        final ViewState viewState,
        @NonNull final TilePaths tilePaths)
    {
        final int segments =
            Math.max(MIN_SEGMENTS, (int) Math.ceil(SEGMENT_LIMIT / row));

        final GeometryKey key =
            new GeometryKey(column, totalColumns, row, segments);

        final Geometry geometry;

        if (geometryCache.containsKey(key))
        {
            geometry = geometryCache.get(key);
        } else
        {
            // compute vertices, texture coordinates and colors
            geometry = buildGeometry(key);
        }

        return new SphereSectorNode(sizeState, totalColumns,
            2 * row - 1 - column, geometry, column >= row, radius, viewState,
            tilePaths);
    }

    private static Geometry buildGeometry(final GeometryKey key)
    {
        // compute vertices, texture coordinates and colors
        final var totalVertices = key.segments;

        final var indicesInStrip = 2 + 2 * totalVertices;

        final var reverseFaceCulling = ControlFlags.skipFirstCheck();

        final var arraySize1 = new int[totalVertices];

        Arrays.fill(arraySize1, indicesInStrip);

        final var totalCoordinates = indicesInStrip * totalVertices;

        final var numTexCoordSets = 2;

        var stripOpts = new int[3];
        stripOpts[2] = 1;

        final var startU = key.column / (2.0 * key.divisions);
        final var startV = 1.0 - key.row / (double) key.divisions;
        final var offsetV = 1.0 / key.divisions;

        var currentV = startV;

        var coordinate = new Point32();
        var normal = new Vector32();
        var texCoord0 = new TexCoord2f();
        var texCoord1 = new TexCoord2f();
        var tcNdx0 = 0;
        var tcNdx1 = 1;

        var geometry =
            new TriangleStripArray(totalCoordinates,
                GeometryArray.COORDINATES
                    | GeometryArray.TEXTURE_COORDINATE_2
                    | GeometryArray.COLOR_3
                    | GeometryArray.NORMALS,
                numTexCoordSets, stripOpts, arraySize1);

        var phi = Math.PI / 2.0 - currentV * Math.PI;

        var cosPhi = Math.sin(phi);
        var sinPhi = Math.cos(phi);

        final var colors =
            new Color3f[]{
                new Color3f(1, 0, 0.5f),
                new Color3f(0, 1, 0.5f),
                new Color3f(
                    0,
                    0.5f, 1),
                new Color3f(
                    0.5f,
                    1, 0)};

        var vrC = 0;

        var fZs = new float[totalVertices + 1]; // U coordinates of the last row

        var lZs = new float[totalVertices + 1]; // U coordinates of the first row

        var row = 1;

        for (boolean bFlag = reverseFaceCulling; bFlag || row <= totalVertices; bFlag = false)
        {
            var previousV = currentV;
            var previousPhi = phi;
            var previousCosPhi = cosPhi;
            var previousSinPhi = sinPhi;
            currentV = startV - row * offsetV / (double) totalVertices;

            phi = Math.PI / 2.0 - currentV * Math.PI;
            cosPhi = Math.sin(phi);
            sinPhi = Math.cos(phi);

            var column = 0;

            for (boolean fFlag = reverseFaceCulling; fFlag || column <= totalVertices; fFlag = false)
            {
                var currentU = startU + column * 0.5 * offsetV / totalVertices;

                var lambda = TWO_PI * currentU;
                var cosLambda = Math.sin(lambda);
                var sinLambda = Math.cos(lambda);

                coordinate.set(cosLambda * Math.abs(sinPhi), cosPhi,
                    -sinLambda * Math.abs(sinPhi));

                normal.set((float) -coordinate.x,
                    (float) -coordinate.y,
                    (float) -coordinate.z);

                texCoord0.x = (float) currentU;
                texCoord0.y = 1.0f - (float) currentV;
                if (row == 1)
                {
                    lZs[column] = texCoord0.x;
                }

                try
                {
                    if (row == totalVertices)
                    {
                        fZs[column] = texCoord0.x;
                    }
                } catch (Exception e)
                {
                    throw sneakyThrow(asThrowable(e));
                }

                texCoord1.x = 1.0f * column / totalVertices;
                texCoord1.y = 1.0f * row / totalVertices;

                var color = colors[vrC % colors.length];

                try
                {
                    geometry.setNormal(vrC, normal);
                    geometry.setCoordinate(vrC, coordinate);
                    geometry.setTextureCoordinate(tcNdx0, vrC, texCoord0);
                    geometry.setTextureCoordinate(tcNdx1, vrC, texCoord1);
                    geometry.setColor(vrC, color);
                } catch (Exception re)
                {
                    Log.logger.debug(Log.describe(re));
                }

                vrC++;

                // same column on the previous row
                coordinate.set(cosLambda * Math.abs(previousSinPhi), previousCosPhi,
                    -sinLambda * Math.abs(previousSinPhi));

                normal.set((float) -coordinate.x,
                    (float) -coordinate.y,
                    (float) -coordinate.z);

                texCoord0.y = 1.0f - (float) previousV;
                texCoord1.y = (float) (row - 1.0f) / totalVertices;

                color = colors[vrC % colors.length];

                try
                {
                    geometry.setNormal(vrC, normal);
                    geometry.setCoordinate(vrC, coordinate);
                    geometry.setTextureCoordinate(tcNdx0, vrC, texCoord0);
                    geometry.setTextureCoordinate(tcNdx1, vrC, texCoord1);
                    geometry.setColor(vrC, color);
                } catch (Exception re)
                {
                    Log.logger.debug(Log.describe(re));
                }

                vrC++;

                // Prepare vertices for next column
                column++;
            }

            // Prepare vertices for next row
            row++;
        }

        geometryCache.put(key, geometry);
        return geometry;
    }

    @Override
    public void setShaderFloats(float bias, float intensity, float contrast, float gamma, float opacity)
    {
        this.shaderFactory.setUniform(this.appearance, lookupStrings[13],
            bias, false);
        this.shaderFactory.setUniform(this.appearance, lookupStrings[10],
            intensity, false);
        this.shaderFactory.setUniform(this.appearance, lookupStrings[3],
            contrast, false);
        this.shaderFactory.setUniform(this.appearance, lookupStrings[12],
            gamma, false);
        this.shaderFactory.setUniform(this.appearance, lookupStrings[6],
            opacity, false);
    }

    public void setTextureSource(@Nullable2 final ImageSource o)
    {
        if (appearance == null || disposed)
        {
            return;
        }
        if (!Resource.isUsable(o))
        {
            ready = false;
            timestamp = 0L;
            sourceSlot.set(0.0f);
            shaderFactory.setTexture(appearance, SLOT_TEXTURE, ImageSource.empty());
            return;
        }
        ready = true;
        setEnabledFlag(o.isEnabled());
        shaderFactory.setTexture(appearance, SLOT_TEXTURE, o);
        updateStyles();
    }

    @Override
    public boolean isSourceVisible(final Resource<? extends Texture> r)
    {
        if (state == VisibilityState.HIDDEN || !root.isLive() ||
            r == null || !r.equals(textureSource))
        {
            return false;
        }
        return true;
    }

    void setTextFlag(@NonNull final StyleProperty text, final boolean bFlag)
    {
        boolean bFlag0;
        bFlag0 = ControlFlags.shortCircuit();
        var state = bFlag ? 1.0f : 0.0f;
        applyRemaining:
        {
            switch (text)
            {
                case TEXT_MASK_Z:
                    shaderFactory.setUniform(appearance, lookupStrings[1],
                        state, false);
                    if (!bFlag0)
                    {
                        break;
                    }
                    return;
                case TEXT_PATCH_COLOR_Z:
                    break;
                case TEXT_PATCH_DEPTH_Z:
                    break applyRemaining;
                default:
                    Log.logger.error(lookupStrings[4]);
                    return;
            }
            shaderFactory.setUniform(appearance, lookupStrings[2],
                state, false);
            if (bFlag0)
            {
                return;
            }
        }
        shaderFactory.setUniform(appearance, lookupStrings[11],
            state, false);
        if (bFlag0)
        {
            return;
        }
        Log.logger.error(lookupStrings[4]);
    }

    public void setEnabledFlag(final boolean bFlag)
    {
        shaderFactory.setUniform(appearance, lookupStrings[16],
            bFlag ? 1.0f : 0.0f, false);
    }

    private void onTextureReady(final Texture o)
    {
        if (state == VisibilityState.SHOWN)
        {
            setTextureSource(getSource());
        }
    }

    private static Throwable asThrowable(final Throwable e)
    {
        return e;
    }

    // rethrows without wrapping, also checked exceptions
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
    {
        throw (T) thrown;
    }

    private static final String[] lookupStrings;
}
