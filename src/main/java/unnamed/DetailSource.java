package unnamed;

/** An item whose details a panel shows ({@link PanelFactory#createPanel}). */
public interface DetailSource {
}
