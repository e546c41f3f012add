package unnamed;

/** A measured sample of a component group ({@link GroupEntry#getSamples()}). */
public class Sample implements Described {
}
