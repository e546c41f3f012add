package unnamed;

/**
 * The Swing message texts under the name that some dialogs use: the same as {@link SwingLocalizedMessage}.
 */
public class Strings2 extends SwingLocalizedMessage {
}
