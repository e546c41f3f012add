package unnamed;

/** An item whose properties an editor form shows and edits. */
public interface EditableItem2 {

    /** The type of the form nodes that group other nodes. */
    EntryType2 GROUP = new EntryType2() {
        @Override
        public String toString() {
            return "GROUP";
        }
    };
}
