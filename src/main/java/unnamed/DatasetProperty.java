package unnamed;

/** The properties of a dataset that observers can follow. */
public enum DatasetProperty {
    /** The path of the dataset's image or page. */
    IMAGE_PATH
}
