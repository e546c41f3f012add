/*
 * Checks that the list and menu variants of the invoke action each call their controller exactly
 * once when performed; the controller given is a method reference that counts its calls.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ControllerInvokeActionsTest {

    @Test
    void listActionInvokesItsController() {
        AtomicInteger calls = new AtomicInteger();
        new ListControllerInvokeAction(calls::incrementAndGet, "run").actionPerformed(null);
        assertEquals(1, calls.get());
    }

    @Test
    void menuActionInvokesItsController() {
        AtomicInteger calls = new AtomicInteger();
        new MenuControllerInvokeAction(calls::incrementAndGet, "run").actionPerformed(null);
        assertEquals(1, calls.get());
    }
}
