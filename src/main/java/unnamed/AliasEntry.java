package unnamed;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.util.Strings;

class AliasEntry implements ItemLine {
    private Category state;

    private int value;

    private int order;

    Integer previous;
    /**
     * The owning alias table
     */
    final AliasTable owner;

    public AliasEntry(AliasTable table, int value, String key, String abbrev, String name) {
        this.owner = table;

        this.state = Category.EQUIPMENTCHECK_DUPLICATED;
        this.order = -1;
        this.previous = null;
        this.value = value;
        
        /*
         * establish map for given key
         */
        Map<String, Integer> map = table.aliases.computeIfAbsent(
                key,
                k -> new HashMap<>()
        );

        /*
         * if abbreviation non empty add identifier
         */
        if (Strings.isNotEmpty(abbrev)) {
            /*
             * put in map, as previous candidate store replaced value (if any)
             */
            previous = map.put(abbrev, value);
        }
        /*
         * if name exists add to map
         */
        if (Strings.isNotEmpty(name)) {
            /*
             * put in map, as previous candidate store replaced value (if any) unless the abbreviation replaced one
             */
            Integer replaced = map.put(name, value);
            if (previous == null) {
                previous = replaced;
            }
        }
    }

    @Override
    public Category getState() {
        return this.state;
    }

    /**
     * Whether no earlier entry was replaced in the map by this one
     *
     * @return check state
     */
    @Override
    public boolean isValid() {
        return this.previous == null;
    }

    @Override
    public Map<String, EventListener> getListeners() {
        return new HashMap<>();
    }

    @Override
    public String getName() {
        return this.owner.name;
    }

    @Override
    public int getIndex() {
        return this.value;
    }
}
