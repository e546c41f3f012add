package core;

import java.util.Locale;

/** The demo render features that a patch can be set up for. */
public enum DemoFeature {
    VIRTUAL,
    DEMO_PATCH,
    DEMO_HQ_FLATTEN,
    AUGMENT;

    /** The feature's name as the windows show it ("Demo hq flatten"). */
    public String getDisplayName() {
        String text = name().toLowerCase(Locale.ROOT).replace('_', ' ');
        // Only the first character is raised; every later word stays lower case.
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
