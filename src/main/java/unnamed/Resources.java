package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.image.Shader;

/** The render resources of the program: the shaders the kernels colour with, and the ray stages of the scene. */
public final class Resources extends javax.swing.JPanel {

	private static final long serialVersionUID = 1L;

	/** The registered resource names; null while none is registered. */
	private static volatile String[] registry;

	private javax.swing.JComboBox<String> comboBox;
	private javax.swing.JPanel resultPanel;
	private javax.swing.JScrollPane scrollPane;
	private javax.swing.JButton button;

	/** A search bar: a value combo and a clear button over a scrolled result list (see {@link #createPanel}). */
	public Resources() {
		super(new java.awt.BorderLayout());
	}

	/** The registered resource names, or null while none is registered. */
	public static String[] load() {
		return registry;
	}

	public static void register(String[] names) {
		// A copy is stored, so later changes to the caller's array do not reach the registry. Null
		// clears the registry.
		registry = names == null ? null : names.clone();
	}

	/** The bar's value combo. */
	public javax.swing.JComboBox<String> createComboBox() {
		if (comboBox == null) {
			comboBox = new javax.swing.JComboBox<>();
		}
		return comboBox;
	}

	/** The bar's result list: its entries one under the other, in a scroll pane. */
	public javax.swing.JPanel createResultPanel() {
		if (resultPanel == null) {
			resultPanel = new javax.swing.JPanel();
			resultPanel.setLayout(new javax.swing.BoxLayout(resultPanel, javax.swing.BoxLayout.Y_AXIS));
			// The scroll pane is made together with the result panel, which is why getScrollPane
			// calls createResultPanel first.
			scrollPane = new javax.swing.JScrollPane(resultPanel);
		}
		return resultPanel;
	}

	/** The bar's clear button. */
	public javax.swing.JButton getButton() {
		if (button == null) {
			button = new javax.swing.JButton("\u2715");
		}
		return button;
	}

	public javax.swing.JScrollPane getScrollPane() {
		createResultPanel();
		return scrollPane;
	}

	/** The bar laid out at the size: the combo and the clear button on top, the result list below. */
	public javax.swing.JComponent createPanel(java.awt.Dimension size) {
		// Earlier contents are removed, so calling this again does not add the bar twice. The
		// combo, button and list are the same objects every time.
		removeAll();
		javax.swing.JPanel top = new javax.swing.JPanel(new java.awt.BorderLayout());
		top.add(createComboBox(), java.awt.BorderLayout.CENTER);
		top.add(getButton(), java.awt.BorderLayout.EAST);
		add(top, java.awt.BorderLayout.NORTH);
		add(getScrollPane(), java.awt.BorderLayout.CENTER);
		setPreferredSize(size);
		return this;
	}

	/**
	 * The shared instance, built when the class loads.
	 */
	private static final Resources instance = new Resources();

	/**
	 * Copy-on-write lists can be read while others add to them, and each iteration sees a fixed
	 * snapshot.
	 */
	private final List<Shader> shaders = new CopyOnWriteArrayList<>();
	private final List<RayStage> stages = new CopyOnWriteArrayList<>();

	public static Resources getInstance() {
		return instance;
	}

	public List<Shader> getShaders() {
		return shaders;
	}

	public List<RayStage> getStages() {
		return stages;
	}
}
