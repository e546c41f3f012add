package unnamed;

/** An item that a generator made (its preview): it keeps the record of how it was made. */
public class GeneratedItem extends Node {
}
