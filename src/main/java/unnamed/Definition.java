package unnamed;

/** A resource definition of the project: an element with attributes that tasks animate. */
public class Definition {
}
