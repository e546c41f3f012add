package unnamed;

import java.util.List;

import options.Option;

/** The unit settings of the options panel: the unit distances are shown in (Config3.distanceUnit). */
public final class Unit2 {

    private Unit2() {
    }

    public static String getTitle() {
        return "Units";
    }

    public static List<Option> getOptions() {
        // Changing the text form changes what the options panel shows and accepts.
        return List.of(new Option("Distance unit",
                () -> Config3.distanceUnit == null ? LengthUnit.getDefault().name() : Config3.distanceUnit.name(),
                text -> Config3.distanceUnit = LengthUnit.valueOf(text.trim().toUpperCase(java.util.Locale.ROOT)),
                text -> Checks.parseEnum(LengthUnit.class, text, null) != null));
    }
}
