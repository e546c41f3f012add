package unnamed;

/** A layer of a dataset: the dataset it belongs to and the selection of its elements. */
public class Layer implements DescribedItem {

	private final Dataset dataset;
	private final Selection selection = new Selection();

	public Layer(Dataset dataset) {
		this.dataset = dataset;
	}

	public Dataset getDataset() {
		return dataset;
	}

	public Selection getSelection() {
		return selection;
	}
}
