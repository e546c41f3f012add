package unnamed;

/** The options that SettingsDialog edits: switches, a value text, sizes and the rotation angle (radians). */
public class Settings5 {

    /**
     * Every switch starts false.
     */
    public boolean disableAll;
    public boolean checkA;
    public boolean checkB;
    public boolean checkD;
    public boolean checkE;
    public boolean checkF;
    public boolean checkJ;
    public boolean checkJ2;
    public boolean checkK;
    public boolean checkL;
    public boolean checkM;
    public boolean checkN;
    public boolean checkP2;
    public boolean checkR;
    public boolean checkS;
    public boolean checkU;
    public boolean checkV;
    public boolean checkW;
    public boolean checkX;
    public boolean enableSubCheck;
    /**
     * Starts empty, not null.
     */
    public String valueText = "";
    /** Sizes, starting at the values the dialog's spinners start from. */
    public int spinnerO = 512;
    public int spinnerK = 74;
    public int spinnerO2 = 255;
    public int spinnerR = 8192;
    public int bufferSize = 4096;
    /**
     * Radians, starting at 0.
     */
    public double angle;
}
