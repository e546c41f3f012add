package unnamed;

/** The survey categories that the program knows by itself. */
public final class SurveyType {

    /** Surveys in the 3DX format. */
    public static final SurveyCategory _3DX = new SurveyCategory("3DX");

    /** The user's own surveys. */
    public static final SurveyCategory MYSURVEY = new SurveyCategory("OWN");

    /**
     * The class holds constants only, so it cannot be instantiated.
     */
    private SurveyType() {
    }
}
