package unnamed;

/** The seven lateral positions of a track, from far left to far right (Settings7.cornerFrame). */
public record Frame2(float farLeft, float midLeft, float nearLeft, float center, float nearRight, float midRight,
        float farRight) {
}
