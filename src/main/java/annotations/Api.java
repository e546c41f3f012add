package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a type or member that is part of the public API, for readers and checkers; it has no effect at run time. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Api {
}
