/*
 * Checks that Profile2 refuses licences it cannot verify: a missing file, an unparseable file,
 * blank embedded text, and any certificate or activation key offered to it. Each case must leave
 * the profile unlicensed. The file cases also report different statuses: UNDEFINED when nothing
 * could be read, and INVALID when content was read but rejected.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenceCheckTest {

    @TempDir
    Path folder;

    @Test
    void missingLicenceFileIsRefused() {
        Profile2 profile = new Profile2(null, ProductType.MYSURVEYAPPLICATION,
                folder.resolve("none.lic").toString(), true);

        assertFalse(profile.isValid());
        assertFalse(profile.isLicensed());
        assertEquals(LicenseStatus.UNDEFINED, profile.getLicenseStatus());
        // A refusal must still explain itself, so the load error message is expected to be
        // non-empty.
        assertFalse(profile.getLoadErrorMessage().isEmpty());
    }

    @Test
    void malformedLicenceFileIsRefused() throws Exception {
        Path file = Files.write(folder.resolve("bad.lic"), "not a licence".getBytes(StandardCharsets.UTF_8));

        Profile2 profile = new Profile2(null, ProductType.MYSURVEYAPPLICATION, file.toString(), true);

        assertFalse(profile.isValid());
        assertFalse(profile.isLicensed());
        assertEquals(LicenseStatus.INVALID, profile.getLicenseStatus());
    }

    @Test
    void emptyEmbeddedLicenceGivesNoLicence() {
        // Whitespace-only embedded text counts as no licence at all, so getLicense stays null
        // rather than holding a rejected licence.
        Profile2 profile = new Profile2(null, "  ");

        assertFalse(profile.isLicensed());
        assertNull(profile.getLicense());
    }

    @Test
    void certificatesAndKeysAreRefused() {
        Profile2 profile = new Profile2(null, ProductType.MYSURVEYAPPLICATION);

        // Neither a certificate nor a key changes the profile. Each call reports false, and
        // isLicensed is still false afterwards.
        assertFalse(profile.applyCertificate("forged certificate"));
        assertFalse(profile.activateKey("AAAA-BBBB-CCCC"));
        assertFalse(profile.isLicensed());
    }
}
