package unnamed;

/** A handle of a group of documents. */
public class GroupHandle {

    private String name;

    /** The name of the group. */
    public String getName() {
        return name;
    }

    /**
     * The group that a file was imported into, in the current entity's document of the kind: the child
     * document named as the file (ignoring case), or null when there is none.
     */
    public static GroupHandle find(java.nio.file.Path file, Charset2 kind) {
        Entity entity = AppContext4.getInstance().getCurrentEntity();
        Document3 document = entity == null ? null : entity.getItems().find(kind);
        if (document == null || file == null || file.getFileName() == null) {
            return null;
        }
        String fileName = file.getFileName().toString();
        for (Document3 child : document.getChildren()) {
            if (fileName.equalsIgnoreCase(child.getName())) {
                GroupHandle handle = new GroupHandle();
                handle.name = child.getName();
                return handle;
            }
        }
        return null;
    }
}
