package app.image;

import java.util.function.Supplier;

/** A request that supplies a value of type T. */
public interface Request<T> extends Supplier<T> {
}
