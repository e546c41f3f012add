package unnamed;

/** The selection that the display's actions work on. */
public interface ActionContext {
}
