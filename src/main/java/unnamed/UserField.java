package unnamed;

/**
 * The user's details that a licence names.
 */
public enum UserField {
    /**
     * The licence's user details, one constant per field.
     */
    USER_NAME, USER_MAIL, USER_COMPANY
}
