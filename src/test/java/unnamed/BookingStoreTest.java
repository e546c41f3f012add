/*
 * Checks three rules. covers includes both ends of an enabled booking and is false for a disabled
 * one. A span given end first is stored in order by both Booking and Reservation. Adding the same
 * entry twice to a DataStore keeps one entry.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The booking rules that the booking windows and a task's blocking test rely on. */
class BookingStoreTest {

    @Test
    void enabledBookingBlocksItsSpanOnly() {
        Booking booking = new Booking("1", "service", 0L, true, 1_000L, 2_000L);

        assertTrue(booking.covers(1_000L));
        // Both ends count: 1000 and 2000 are covered, while 999 and 2001 are not.
        assertTrue(booking.covers(2_000L));
        assertFalse(booking.covers(999L));
        assertFalse(booking.covers(2_001L));
        assertFalse(new Booking("2", "off", 0L, false, 1_000L, 2_000L).covers(1_500L));
    }

    @Test
    void spanPickedEndFirstIsKeptInOrder() {
        // Start 5000 and end 3000 are swapped into 3000 to 5000, so 4000 falls inside.
        Booking booking = new Booking("1", "late", 0L, true, 5_000L, 3_000L);
        Reservation reservation = new Reservation("1", "crane", null, 0L, true, 9_000L, 7_000L);

        assertEquals(3_000L, booking.getStartTime());
        assertEquals(5_000L, booking.getEndTime());
        assertTrue(booking.covers(4_000L));
        assertEquals(7_000L, reservation.getStart());
        assertEquals(9_000L, reservation.getEnd());
    }

    @Test
    void editedEntryStaysTheStoresOneEntry() {
        DataStore store = new DataStore();
        TimeRange entry = new TimeRange();
        entry.setLabel("shift");

        store.add(entry);
        entry.setLabel("late shift");
        // The second add passes the same object after its label changed; the store still counts
        // one entry and returns that very object.
        store.add(entry);

        assertEquals(1, store.getCount());
        assertSame(entry, store.getEntry());
    }
}
