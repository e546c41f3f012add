package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

/**
 * Base class for a file chooser dialog.
 *
 */
public abstract class FileChooserDialog extends JDialog {

	private static final long serialVersionUID = -5460344758856904363L;
	/** The event bus. */
	protected @NonNull EventBus context;

	/** Selected file(s). */
	protected @NonNull List<File> selectedFiles = new ArrayList<>();

	/**
	 * Gets the selected files.
	 *
	 * @return The selected files.
	 */
	public @NonNull List<File> getSelectedFiles() {
		return selectedFiles;
	}

	/**
	 * Constructor.
	 *
	 * @param parent The parent window.
	 * @param ctx    The event bus.
	 */
	protected FileChooserDialog(Window parent, EventBus ctx) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		context = Objects.requireNonNull(ctx);
	}

	/**
	 * Gets the extension filters for the dialog.
	 */
	public abstract @Nullable List<ExtensionFilter> getExtensionFilters();

	/**
	 * Gets the initial directory for the dialog.
	 */
	public abstract @NonNull DialogMode getInitialDirectory();

	/**
	 * Gets the initial file for the dialog.
	 *
	 * @return The initial file path.
	 */
	public abstract @Nullable File getInitialFile();

	/**
	 * Accept the final file resolved by the dialog.
	 *
	 * @param resolvedFile The resolved file to accept.
	 * @return True if the file is accepted, false otherwise.
	 */
	protected abstract boolean acceptFile(@Nullable File resolvedFile);

	/**
	 * Gets the extension filter selected by the dialog.
	 *
	 * @return The selected extension filter.
	 */
	public abstract @Nullable ExtensionFilter getSelectedFilter();

	/**
	 * Accept the extension filter selected by the dialog.
	 *
	 * @param selectedFilter The selected extension filter.
	 * @return True if the filter is accepted, false otherwise.
	 */
	protected abstract boolean acceptFilter(@Nullable ExtensionFilter selectedFilter);

	/**
	 * Gets a custom title for the dialog title bar.
	 *
	 * @return A custom title. Or null to use the default title.
	 */
	protected LocalizedMessage getCustomTitle() {
		return null;
	}

	/**
	 * Gets the flag indicating whether extension filters should be sorted.
	 *
	 * @return True if extension filters should be sorted, false otherwise.
	 */
	protected boolean isSortingEnabled() {
		return true;
	}

	/**
	 * Displays the dialog.
	 *
	 * @return True if the user selected file(s), false otherwise.
	 */
	public boolean chooseFiles() {
		List<ExtensionFilter> extensionFilters = getExtensionFilters();

		// Sort extension filters.
		if(isSortingEnabled()) {
			ListSorter.sort(extensionFilters);
		}

		DialogResult result = FileDialogs.show(
				getInitialDirectory(),
				getInitialFile(),
				// default file name
				"",
				extensionFilters,
				getSelectedFilter(),
				getCustomTitle());

		if((result == null) || !result.isConfirmed()) {
			return false;
		}

		selectedFiles = result.getFiles();

		// Set initial file from resolved file.
		File resolvedFile = getSelectedFiles().get(0);
		acceptFile(BasePaths.resolve(resolvedFile));

		// Set selected extension filter.
		ExtensionFilter selectedFilter = result.getSelectedFilter();
		acceptFilter(selectedFilter);

		return true;
	}

	/**
	 * Resolves the initial file.
	 *
	 * <p>If the initial file is null, a path is derived from the entity. If the file does not exist,
	 * a file is created for the entity and its path is returned.
	 *
	 * @param initialFile The initial file.
	 * @param context     The application context.
	 * @param entity      The entity.
	 * @return The resolved initial file.
	 */
	public static File resolveFile(@Nullable File initialFile, @NonNull AppContext context, @NonNull Entity entity) {
		// Set the initial file to the supplied initial file, if any.
		File resolvedFile = initialFile;
		if(Checks.isNull(resolvedFile)) {
			// If no initial file was supplied, determine it from the entity.
			resolvedFile = context.getPath(entity).toFile();
		}

		if(!resolvedFile.exists()) {
			// Initial path does not exist, so create one for the entity.
			resolvedFile = context.createPath(entity, false).toFile();
		}

		return resolvedFile;
	}
}
