/*
 * Tree node whose data comes from an optional ContentSource: the payload, children and count text
 * are all read from that source. It never creates children and accepts no items. The static create
 * returns null when the parent or content is missing, and copy and empty both give a node with no
 * parent and no content.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.List;

public class SourcedNode extends EntryHolder {

    @Nullable2
    private ContentSource content;

    private static final String[] TEXTS;

    // Decodes the length-prefixed encoded texts used by this class.
    static {
        // Same segment scheme as other classes here, with one source, seed 34 and two decoded
        // texts.
        String[] decoded = new String[2];
        int count = 0;
        String source = "";
        int length = source.length();
        char segmentLength = '"';
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = source.substring(pos, pos + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 6;
                        break;
                    case 2:
                        mask = 45;
                        break;
                    case 3:
                        mask = 123;
                        break;
                    case 4:
                        mask = 83;
                        break;
                    case 5:
                        mask = 69;
                        break;
                    default:
                        mask = 19;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (34 ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += segmentLength) >= length) {
                break;
            }
            segmentLength = source.charAt(pos);
        }
        TEXTS = decoded;
    }

    @Override
	public HierarchyNode createChild(@NonNull EntryHolder target, int subDivisionKind) {
        // Every call throws, so this node type cannot grow children through createChild.
        throw new UnsupportedOperationException(TEXTS[0]);
    }

    @NonNull
    public Payload getPayload() {
        // Needs non-null content; the source's data is cast to Payload.
        return (Payload) content.getData();
    }

    @Nullable2
    public ContentSource getContent() {
        return content;
    }

    @Nullable2
    public List<ContentItem> getChildren() {
        // Returns null instead of an empty list when there is no content.
        return (content == null) ? null : content.getItems();
    }

    protected SourcedNode(EntryHolder parent, @Nullable2 ContentSource content) {
        super(parent);
        this.content = content;
    }

    @Override
    protected boolean accepts(EditableItem2 item) {

        // Rejects every item.
        return false;
    }

    public static EntryHolder create(@NonNull EntryHolder parentNode, @Nullable2 ContentSource content) {
        // A null parent or content returns null instead of throwing, even though the parent is
        // marked NonNull.
        if ( (parentNode == null) || (content == null)) return null;

        return new SourcedNode(parentNode, content);
    }

    @Override
    public String toString()
    {
        // The count is passed only when content exists, so getPayload is never called on a node
        // without content.
        return String.format(TEXTS[1],
                content,
                (content == null) ? null : getPayload().getCount());
    }
      
    @Override
    public SourcedNode copy() {
        // The copy keeps neither parent nor content.
        return empty();
    }
    
    public static SourcedNode empty() {
        return new SourcedNode(null, null);
    }

}
