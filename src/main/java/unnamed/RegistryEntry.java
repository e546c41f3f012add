package unnamed;

/** Something kept in the {@link Registries} registry while its window is open. */
public interface RegistryEntry {
}
