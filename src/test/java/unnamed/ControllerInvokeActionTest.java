/*
 * Checks that performing a ControllerInvokeAction for the "run" command on a Controller notifies
 * each registered observer through modelRefreshed, counted here as exactly one call.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class ControllerInvokeActionTest {

    @Test
    void invokingTheControllerRefreshesItsObservers() {
        Controller controller = new Controller();
        AtomicInteger refreshed = new AtomicInteger();
        controller.addObserver(new Observer2() {
            @Override
            public void modelRefreshed(PanelEvent event) {
                refreshed.incrementAndGet();
            }
        });
        new ControllerInvokeAction(controller, "run").actionPerformed(null);
        assertEquals(1, refreshed.get());
    }
}
