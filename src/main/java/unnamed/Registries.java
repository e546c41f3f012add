package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The program's registry of open item groups: one registry, holding its entries in order. */
public final class Registries {

    private static final Registries REGISTRY = new Registries();

    private final List<RegistryEntry> entries = new ArrayList<>();

    public static Registries getRegistry() {
        return REGISTRY;
    }

    public synchronized void register(RegistryEntry entry) {
        // Null and entries already held (by equals) are ignored. Each entry is held once, in
        // first-registration order.
        if (entry != null && !entries.contains(entry)) {
            entries.add(entry);
        }
    }
}
