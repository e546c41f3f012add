package unnamed;

/** The item properties that the item forms and history steps name. */
public enum PropertyName implements EntryTypeRegistry {
    /**
     * The constant names are what the forms and history steps name.
     */
    NAME,
    CREATOR,
    DATE_CREATED,
    EXPORT
}
