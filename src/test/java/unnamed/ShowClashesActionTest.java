/*
 * Checks that performing ShowClashesAction notifies the CLASHES view's show listeners exactly
 * once. The listener is removed in finally because the view is shared.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ShowClashesActionTest {

    @Test
    void showsTheClashesView() {
        AtomicInteger shown = new AtomicInteger();
        Runnable host = shown::incrementAndGet;
        Views.View.CLASHES.addShowListener(host);
        try {
            new ShowClashesAction(new Owner() { }, "clashes").actionPerformed(null);
        } finally {
            Views.View.CLASHES.removeShowListener(host);
        }
        assertEquals(1, shown.get());
    }
}
