/*
 * Checks that building an AliasEntry registers its names in its table's alias map under its key,
 * each name giving the index of the entry that last registered it. It also checks which entries
 * report themselves valid.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AliasEntryTest {

    @Test
    void registersAliasesPerKeyAndFlagsAReplacedOne() {
        AliasTable table = new AliasTable("units");
        AliasEntry metre = new AliasEntry(table, 1, "length", "m", "metre");
        AliasEntry mile = new AliasEntry(table, 2, "length", "m", "mile");

        assertTrue(metre.isValid());
        // Both entries register "m", and the later one, index 2, holds it.
        assertEquals(2, table.aliases.get("length").get("m"));
        assertEquals(1, table.aliases.get("length").get("metre"));
        assertEquals("units", mile.getName());
        assertEquals(2, mile.getIndex());
        assertFalse(new AliasEntry(table, 3, "length", "", "mile").isValid());
        assertFalse(new AliasEntry(table, 4, "length", "m", "meter").isValid());
    }
}
