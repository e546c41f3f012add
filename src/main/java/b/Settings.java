package b;

/** A level (0 to 6) and four options, edited by unnamed.SettingsPanel. */
public class Settings {

    /**
     * The highest level that setLevel keeps when clamping.
     */
    public static final int MAX_LEVEL = 6;

    private int level;
    private boolean firstOption;
    private boolean secondOption;
    private boolean thirdOption;
    private boolean fourthOption;
    private boolean modified;

    public int getLevel() {
        return level;
    }

    /**
     * Sets the level.
     *
     * @param clamp        keep the level within 0..MAX_LEVEL
     * @param markModified record that the settings changed since they were last saved
     */
    public void setLevel(int level, boolean clamp, boolean markModified) {
        // Without clamp, any int is kept, even outside 0..MAX_LEVEL. With clamp, for example, 9
        // becomes 6 and -2 becomes 0.
        this.level = clamp ? Math.max(0, Math.min(MAX_LEVEL, level)) : level;
        if (markModified) {
            // This class only ever sets the flag, and none of the option setters mark it.
            modified = true;
        }
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isFirstOption() {
        return firstOption;
    }

    public void setFirstOption(boolean value) {
        firstOption = value;
    }

    public boolean isSecondOption() {
        return secondOption;
    }

    public void setSecondOption(boolean value) {
        secondOption = value;
    }

    public boolean isThirdOption() {
        return thirdOption;
    }

    public void setThirdOption(boolean value) {
        thirdOption = value;
    }

    public boolean isFourthOption() {
        return fourthOption;
    }

    public void setFourthOption(boolean value) {
        fourthOption = value;
    }
}
