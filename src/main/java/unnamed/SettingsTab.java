/*
 * Names the settings dialog's tabs, each with a title and an icon name; an index maps back to a
 * tab by the order the constants are declared in.
 */
package unnamed;

import javax.swing.Icon;

/** The tabs of the program's settings dialog (SettingsDialog2), in their order. */
public enum SettingsTab {
    GENERAL("General", "settings_general"),
    SHARING("Sharing", "settings_sharing"),
    BINDINGS("Key bindings", "settings_bindings"),
    INTERFACE("Interface", "settings_interface"),
    SYSTEM("System", "settings_system");

    private final String title;
    private final String iconName;

    SettingsTab(String title, String iconName) {
        this.title = title;
        this.iconName = iconName;
    }

    public String getTitle() {
        return title;
    }

    public String getIconName() {
        return iconName;
    }

    public Icon getIcon() {
        // Asks IconLoader for the icon at 24 pixels on each call.
        return IconLoader.loadIconForName(iconName, 24);
    }

    /** The tab at an index, or null. */
    public static SettingsTab fromIndex(int index) {
        SettingsTab[] tabs = values();
        // Returns null when the index is out of range: with five tabs, -1 and 5 both give null,
        // and 4 gives SYSTEM.
        return index >= 0 && index < tabs.length ? tabs[index] : null;
    }
}
