package unnamed;

/** The controller of an import that the display runs. */
public class ImportController {
}
