/*
 * Checks that ListenerTitleFactory stores a listener only once even when it is added twice, so a
 * single removeListener leaves none.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ListenerTitleFactoryTest {

    @Test
    void keepsEachListenerOnce() {
        ListenerTitleFactory factory = new ListenerTitleFactory();
        TitleListener listener = new TitleListener() { };
        factory.addListener(listener);
        factory.addListener(listener);
        assertEquals(1, factory.getListeners().length);
        factory.removeListener(listener);
        assertEquals(0, factory.getListeners().length);
    }
}
