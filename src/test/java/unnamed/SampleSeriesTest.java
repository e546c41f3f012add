/*
 * Checks that SampleSeries unpacks 3-bit values from a byte source, lowest bit first, and stops at
 * its limit. A following series continues from the bit where the previous one stopped, and applies
 * bias and scale to each raw value.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

class SampleSeriesTest {

    private static SampleSeries series(byte[] bytes, int limit, SampleSeries previous, double bias, double scale) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        return new SampleSeries(3, () -> buffer.get() & 255, limit, 8, previous, bias, scale);
    }

    @Test
    void readsThreeBitValuesLowestBitFirstAcrossPackets() {
        // Eight 3-bit values fill 24 bits, with value i in bits 3i to 3i+2. The three bytes of
        // packed are split over two packets.
        int[] values = { 5, 3, 7, 1, 0, 6, 2, 4 };
        int packed = 0;
        for (int i = 0; i < values.length; i++) {
            packed |= values[i] << (3 * i);
        }
        byte[] first = { (byte) packed, (byte) (packed >> 8) };
        byte[] second = { (byte) (packed >> 16) };

        SampleSeries a = series(first, 5, null, 0, 1);
        for (int i = 0; i < 5; i++) {
            assertEquals(values[i], a.next().intValue());
        }
        assertFalse(a.hasNext());
        // Five values use 15 of the 16 bits read, leaving one bit of the second byte over. That
        // bit is the first bit of value 5, and b takes it from a.
        assertEquals(1, a.bitOffset);

        SampleSeries b = series(second, 3, a, 10, 2);
        for (int i = 5; i < 8; i++) {
            // b reports raw times scale plus bias. For example, 0 gives 10 and 6 gives 22.
            assertEquals(values[i] * 2 + 10, b.next().doubleValue(), 1e-9);
        }
    }
}
