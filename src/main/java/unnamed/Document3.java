package unnamed;

import java.awt.Color;

/**
 * A document of the program's document tree: a named, coloured node that holds items and child
 * documents.
 */
public class Document3 {

    private String name = "";

    private Color color = Color.GRAY;

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    private long id;

    private String title;

    private String description;

    private ElementType kind = ElementType.DacElements;

    private int rank;

    private int count;

    private java.util.Date created = new java.util.Date();

    private java.util.Date modified;

    private Document3 parent;

    private boolean flagged;

    /** Id of the store that holds the document. */
    private long storeId;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ElementType getKind() {
        return kind;
    }

    public int getRank() {
        return rank;
    }

    public int getCount() {
        return count;
    }

    public java.util.Date getCreated() {
        return created;
    }

    /** When the document was last changed, or null if never. */
    public java.util.Date getModified() {
        return modified;
    }

    public Document3 getParent() {
        return parent;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public long getStoreId() {
        return storeId;
    }

    /** The document's stored fields by name, as its database record holds them. */
    public CountedMap toMap() {
        CountedMap map = new CountedMap();
        map.put("id", id);
        map.put("name", name);
        map.put("title", title);
        map.put("description", description);
        map.put("kind", kind.name());
        map.put("rank", rank);
        map.put("count", count);
        map.put("color", color.getRGB());
        map.put("created", new java.sql.Timestamp(created.getTime()));
        map.put("modified", modified == null ? null : new java.sql.Timestamp(modified.getTime()));
        map.put("parent", parent == null ? 0L : parent.getId());
        map.put("flagged", flagged ? 1 : 0);
        map.put("store", storeId);
        return map;
    }

    /** A document from its stored fields (see {@link #toMap()}); the parent is left unset. */
    public static Document3 fromMap(CountedMap map) {
        Document3 document = new Document3();
        document.id = ((Number) map.getOrDefault("id", 0L)).longValue();
        document.name = (String) map.getOrDefault("name", "");
        document.title = (String) map.get("title");
        document.description = (String) map.get("description");
        if (map.get("kind") != null) {
            document.kind = ElementType.valueOf((String) map.get("kind"));
        }
        document.rank = ((Number) map.getOrDefault("rank", 0)).intValue();
        document.count = ((Number) map.getOrDefault("count", 0)).intValue();
        if (map.get("color") != null) {
            document.color = new Color(((Number) map.get("color")).intValue());
        }
        if (map.get("created") != null) {
            document.created = new java.util.Date(((java.util.Date) map.get("created")).getTime());
        }
        if (map.get("modified") != null) {
            document.modified = new java.util.Date(((java.util.Date) map.get("modified")).getTime());
        }
        document.flagged = ((Number) map.getOrDefault("flagged", 0)).intValue() != 0;
        document.storeId = ((Number) map.getOrDefault("store", 0L)).longValue();
        return document;
    }

    /** The text that lists and trees show for this document: its name. */
    public String getDisplayText() {
        return name;
    }
}
