/*
 * Checks AppContext5.checkCriteria against the selection held in the shared AppContext2. With no
 * criteria a mode is allowed. With a comma-separated list of kind ids it is allowed only when the
 * selected kind is in the list. The selection is cleared after each test because AppContext2 is
 * shared.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The rule that the creation-mode panel (OptionsPanel2.isAllowed) asks the views' context. */
class CreationCriteriaTest {

	@AfterEach
	void clearSelection() {
		AppContext2.getInstance().setSelectedKind(null);
	}

	@Test
	void aModeWithCriteriaNeedsASelectedItemOfOneOfItsTypes() {
		AppContext5 context = new AppContext5();
		assertTrue(context.checkCriteria(3408, null));
		assertFalse(context.checkCriteria(3408, "3202"));

		ClassKind selected = new ClassKind();
		selected.setKindId(3202);
		AppContext2.getInstance().setSelectedKind(selected);
		assertTrue(context.hasSelection());
		assertTrue(context.checkCriteria(3408, "3201,3202"));
		assertFalse(context.checkCriteria(3408, "3204"));
	}
}
