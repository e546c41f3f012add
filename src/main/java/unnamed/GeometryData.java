package unnamed;

public class GeometryData {
    private geometry.Position3[] nodes = null;
    private float[] weights = null;
    private float offsetX;
    private float offsetY;
    private float width;
    private float height;

    private static final String[] strings;

    public geometry.Position3[] getNodes() {
        return this.nodes;
    }

    public float[] getWeights() {
        return this.weights;
    }

    public float getOffsetX() {
        return this.offsetX;
    }

    public float getOffsetY() {
        return this.offsetY;
    }

    public float getWidth() {
        return this.width;
    }

    public float getHeight() {
        return this.height;
    }

    public void setData(final geometry.Position3[] nodes, final float[] weights, final boolean debug) {
        this.nodes = nodes;
        this.weights = weights;
        if (debug) {
            Log.logger.debug(GeometryData.strings[0]);
        }
    }

    public void setBounds(final float offsetX, final float offsetY, final float width, final float height, final boolean debug) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.width = width;
        final int baseValue = ProjectLoader.getBaseValue();
        this.height = height;
        if (debug) {
            Log.logger.debug(GeometryData.strings[1]);
        }
        if (Counter.current() != 0) {
            ProjectLoader.setCounter(baseValue + 1);
        }
    }

    static {
        final String[] decoded = new String[2];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        char chunkLength = '3';
        int position = -1;
        // each chunk is xor-ed with a fixed key and a mask that repeats every seven characters
        while (true) {
            position++;
            final char[] chars = source.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                final int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 74;
                        break;
                    }
                    case 1: {
                        mask = 73;
                        break;
                    }
                    case 2: {
                        mask = 61;
                        break;
                    }
                    case 3: {
                        mask = 16;
                        break;
                    }
                    case 4: {
                        mask = 94;
                        break;
                    }
                    case 5: {
                        mask = 71;
                        break;
                    }
                    default: {
                        mask = 18;
                        break;
                    }
                }
                chars[index] = (char)(chars[index] ^ (110 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < sourceLength) {
                chunkLength = source.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
