package unnamed;

import java.math.BigInteger;
import java.util.NoSuchElementException;
import java.util.function.Supplier;

/**
 * Bit-packed values of one column: each value takes {@code bits} bits, read lowest bit first from words
 * of {@code width} bits. Bits left over at the end of a packet carry over to the next packet's series.
 */
class SampleSeries extends LazySamples {

    private final int bits;
    private final Supplier<Number> words;
    private final int width;
    private final double bias;
    private final double scale;
    private final BigInteger mask;
    /**
     * The bits taken from words but not yet returned, lowest first.
     */
    private BigInteger pending = BigInteger.ZERO;
    /** Bits read but not yet used. */
    int bitOffset;

    SampleSeries(int bits, Supplier<Number> words, int limit, int width, SampleSeries previous, double bias,
            double scale) {
        super(null, limit);
        this.bits = bits;
        this.words = words;
        this.width = width;
        this.bias = bias;
        this.scale = scale;
        // Example: bits 5 gives mask 31, binary 11111.
        this.mask = BigInteger.ONE.shiftLeft(bits).subtract(BigInteger.ONE);
        if (previous != null) {
            // Takes over the earlier series' leftover bits, so a value split across two packets
            // reads whole.
            pending = previous.pending;
            bitOffset = previous.bitOffset;
        }
    }

    private BigInteger word() {
        Number n = words.get();
        BigInteger value = n instanceof BigInteger big ? big : BigInteger.valueOf(n.longValue());
        // Keeps only the low width bits, so a negative word adds no sign-extended high bits.
        return value.and(BigInteger.ONE.shiftLeft(width).subtract(BigInteger.ONE));
    }

    @Override
    public Number next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Reads words until one value's bits are pending. Example: width 8, bits 12 reads two
        // words, 16 bits, and 4 are left over.
        while (bitOffset < bits) {
            pending = pending.or(word().shiftLeft(bitOffset));
            bitOffset += width;
        }
        long raw = pending.and(mask).longValue();
        pending = pending.shiftRight(bits);
        bitOffset -= bits;
        taken++;
        // Example: raw 10, scale 0.5, bias 1 gives 6.
        return raw * scale + bias;
    }
}
