package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.function.Supplier;

/** The values of one column in one data packet, decoded when they are asked for. */
class LazySamples implements Iterator<Number> {

    private final Supplier<Number> source;
    protected final int count;
    protected int taken;

    LazySamples(Supplier<Number> source, int count) {
        this.source = source;
        this.count = count;
    }

    @Override
    public boolean hasNext() {
        // Exactly count values are given, whatever the source could still supply.
        return taken < count;
    }

    @Override
    public Number next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // The value is counted before decoding, so a decode that throws still uses up its place.
        taken++;
        return source.get();
    }
}
