/*
 * Declares one callback per kind of change, each handed a PanelEvent and returning nothing. Every
 * method has an empty default body, so an implementer overrides just the kinds it follows and the
 * rest stay no-ops. Adding a method with a default body here leaves existing implementations
 * valid. The interface keeps no state and sets no order of calls; any order comes from the code
 * that fires the events.
 */
package unnamed;

/**
 * Observer of the {@link Controller}: each method is told of one kind of change, with the details in a
 * {@link PanelEvent}. The models and views each take the kinds they follow; the others do nothing.
 */
public interface Observer2 {

	/**
	 * The event object is the only input, and with a void return an observer cannot answer the
	 * caller or stop the change through this method.
	 */
	default void componentsLoaded(PanelEvent event) {
	}

	default void controllerAttached(PanelEvent event) {
	}

	default void controllerDetached(PanelEvent event) {
	}

	default void modelChanged(PanelEvent event) {
	}

	default void modelRefreshed(PanelEvent event) {
	}

	default void selectionChanged(PanelEvent event) {
	}

	default void selectionCleared(PanelEvent event) {
	}

	/**
	 * An override that throws sends the exception up to whoever invoked it; nothing in this
	 * interface catches it.
	 */
	default void propertyChanged(PanelEvent event) {
	}

	default void componentMoved(PanelEvent event) {
	}

	default void componentRenamed(PanelEvent event) {
	}

	default void componentsReordered(PanelEvent event) {
	}

	default void componentsReloaded(PanelEvent event) {
	}

	default void componentAdded(PanelEvent event) {
	}

	default void componentChanged(PanelEvent event) {
	}

	default void componentRemoved(PanelEvent event) {
	}

	default void layoutChanged(PanelEvent event) {
	}

	default void viewChanged(PanelEvent event) {
	}

	default void documentOpened(PanelEvent event) {
	}

	default void documentSaved(PanelEvent event) {
	}

	default void documentClosed(PanelEvent event) {
	}

	default void editStarted(PanelEvent event) {
	}

	default void editFinished(PanelEvent event) {
	}

	default void editCancelled(PanelEvent event) {
	}

	/**
	 * The letter-suffixed callbacks carry no meaning in this interface beyond their names; what
	 * each one signals is fixed by the code that calls it.
	 */
	default void onEventA(PanelEvent event) {
	}

	default void onEventC(PanelEvent event) {
	}

	default void onEventD(PanelEvent event) {
	}

	default void onEventI(PanelEvent event) {
	}

	default void onEventJ(PanelEvent event) {
	}

	default void onEventK(PanelEvent event) {
	}

	default void onEventL(PanelEvent event) {
	}

	default void onEventV(PanelEvent event) {
	}

	default void onEventW(PanelEvent event) {
	}

	default void onEventB(PanelEvent event) {
	}

	default void onEventN(PanelEvent event) {
	}

	default void onEventO(PanelEvent event) {
	}

	default void onEventP(PanelEvent event) {
	}

	default void onEventQ(PanelEvent event) {
	}

	default void onEventR(PanelEvent event) {
	}

	default void onEventS(PanelEvent event) {
	}

	default void onEventT(PanelEvent event) {
	}

	default void onEventU(PanelEvent event) {
	}

	default void onEventM(PanelEvent event) {
	}

	default void onEventE(PanelEvent event) {
	}

	default void onEventF(PanelEvent event) {
	}

	default void onEventG(PanelEvent event) {
	}

	default void onEventH(PanelEvent event) {
	}

	/**
	 * Like the others, these defaults ignore the event, so an observer that needs it must override
	 * the method; Observer2.super.onLoad(event) still reaches the empty default.
	 */
	default void onLoad(PanelEvent event) {
	}

	default void onRestore(PanelEvent event) {
	}

	default void onSkipU(PanelEvent event) {
	}

	default void onSkipS(PanelEvent event) {
	}

	default void onSkipT(PanelEvent event) {
	}

	default void onOpen(PanelEvent event) {
	}

	default void onClose(PanelEvent event) {
	}

	default void onSave(PanelEvent event) {
	}

	default void onSelect(PanelEvent event) {
	}

	default void onDeselect(PanelEvent event) {
	}

	default void onExpand(PanelEvent event) {
	}

	default void onCollapse(PanelEvent event) {
	}

	default void onMove(PanelEvent event) {
	}

	default void onRename(PanelEvent event) {
	}

	default void onEdit(PanelEvent event) {
	}

	default void onCancel(PanelEvent event) {
	}

	default void onInit(PanelEvent event) {
	}

	default void onPrepare(PanelEvent event) {
	}

	default void onRefresh(PanelEvent event) {
	}

	default void onUpdate(PanelEvent event) {
	}

	default void onRemove(PanelEvent event) {
	}

	default void onAdd(PanelEvent event) {
	}

	default void onDelete(PanelEvent event) {
	}

	/**
	 * A class that implements this and another interface declaring a default with the same
	 * signature must override that method itself, or it fails to compile.
	 */
	default void onItemCreated(PanelEvent event) {
	}

	default void onItemDeleted(PanelEvent event) {
	}

	default void onItemChanged(PanelEvent event) {
	}

	default void onItemRefreshed(PanelEvent event) {
	}

	default void onItemUpdated(PanelEvent event) {
	}

	default void onItemStarted(PanelEvent event) {
	}

	default void onItemEnded(PanelEvent event) {
	}

	default void onItemResized(PanelEvent event) {
	}

	default void onItemMoved(PanelEvent event) {
	}

	default void onItemLocked(PanelEvent event) {
	}

	default void onItemUnlocked(PanelEvent event) {
	}

	default void onItemRemoved(PanelEvent event) {
	}

	default void onItemSaved(PanelEvent event) {
	}

	default void onItemLoaded(PanelEvent event) {
	}

	default void onItemFocused(PanelEvent event) {
	}

	default void onItemReset(PanelEvent event) {
	}

	default void onItemHidden(PanelEvent event) {
	}

	default void onItemShown(PanelEvent event) {
	}

	default void onItemExpanded(PanelEvent event) {
	}

	default void onItemCollapsed(PanelEvent event) {
	}

	default void onItemMerged(PanelEvent event) {
	}

	default void onItemSplit(PanelEvent event) {
	}

	/**
	 * A callback added after this one needs an empty default body too, or every implementer that
	 * does not override it stops compiling.
	 */
	default void onItemCleared(PanelEvent event) {
	}
}
