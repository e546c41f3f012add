package unnamed;

/**
 * What an editor entry or a history step targets: a named property, an action, a binding or a group of
 * the item form. Its string form is the name it is stored under.
 */
public interface EntryType2 {
}
