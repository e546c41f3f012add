/*
 * Checks that a demo patch's settings survive a round trip. AppBase is pointed at a temporary
 * folder. applySettings with persistence then writes a file at the path AppPaths gives, and a
 * PatchSettings read from that file must hold the same values. It also checks NumberParser's
 * trimming and bounds. After each test the shared AppBase instance is reset and the AppContext2
 * singleton is cancelled, so later tests start without this state.
 */
package core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.AppBase;
import unnamed.AppPaths;
import unnamed.NumberParser;

/** A demo patch's settings, applied with persistence, are what the patch dialog opens with next time. */
class PatchSettingsTest {

    @TempDir
    Path config;

    @AfterEach
    void reset() {
        AppBase.setInstance(null);
        AppContext2.getInstance().cancel();
    }

    @Test
    void appliedSettingsArePersistedAndReadBack() {
        // All three folders are the temporary directory, so the settings file lands there and is
        // removed with it.
        AppBase.setInstance(new AppBase(config, config, config));
        PatchSettings settings = new PatchSettings(DemoFeature.DEMO_PATCH);
        settings.setMode((byte) 2);
        settings.setPrimaryColor(new Color(10, 20, 30, 40));
        settings.setAmount(12.5f);
        settings.setScale(2.1f);
        settings.setStrength((byte) 100);

        AppContext2.getInstance().applySettings(settings, true);
        Path file = AppPaths.getInstance().settingsPath(DemoFeature.DEMO_PATCH);
        PatchSettings read = new PatchSettings(file);

        assertEquals(true, Files.isRegularFile(file));
        assertEquals(2, read.getMode());
        assertEquals(new Color(10, 20, 30, 40), read.getPrimaryColor());
        assertEquals(12.5f, read.getAmount());
        assertEquals(2.1f, read.getScale());
        assertEquals(100, read.getStrength());
        // With strength 100 stored, a search with 64 finds the patch and one with 101 finds none.
        assertEquals(1, AppContext2.getInstance().findPatches(null, 64).size());
        assertEquals(0, AppContext2.getInstance().findPatches(null, 101).size());
    }

    @Test
    void amountsOutsideTheirBoundsAreRefused() {
        // Surrounding spaces are accepted, while a value above the upper bound and a non-number
        // both raise NumberFormatException.
        assertEquals(0.25, NumberParser.parse(" 0.25 ", 0.0, 1.0));
        assertThrows(NumberFormatException.class, () -> NumberParser.parse("1.5", 0.0, 1.0));
        assertThrows(NumberFormatException.class, () -> NumberParser.parse("abc", 0.0, 100.0));
    }
}
