/*
 * Builds a table description from a DOM element and serves rows and matches from it. The
 * constructor reads start and end offsets from attributes, collects the element children of the
 * first nested columns element, and makes one SampleDescriptor per column while recording each
 * column's tag name at the same index. read and readInto copy exact condition values into a Row by
 * position. findMatch creates a Match and lets scan narrow its limit. Iteration opens a Cursor2 on
 * the context's reader and falls back to an EmptyIterator when that fails.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Table implements Iterable<Match>{
    final ByteUtils context;
    protected final List<String> names;
    public final Row row;
    long startOffset;
    long endOffset;
    int encodedSize;
    final SampleDescriptor[] columns;
    public long getStartOffset(){
        return startOffset;
    }
    public Table(ByteUtils context, Element element) throws IOException {
        this.context = context;
        // A non-numeric attribute makes parseLong throw NumberFormatException. The end offset is
        // parsed before the start offset.
        this.endOffset = Long.parseLong(element.getAttribute(strings[8]));
        this.startOffset = Long.parseLong(element.getAttribute(strings[0]));
        // Only the first descendant with this tag is used, even if several exist.
        Element columnsElement = (Element)element.getElementsByTagName(strings[5]).item(0);
        NodeList children = columnsElement.getChildNodes();
        if (children == null) {
            throw new IOException(strings[4]);
        } else {
            List<Node> elements = new ArrayList<>(children.getLength());
            int i = 0;
            while(i < children.getLength()) {
                Node child = children.item(i);
                // Text and comment nodes, such as whitespace between tags, are skipped, so column
                // i is the i-th child element.
                if (child.getNodeType() == Node.ELEMENT_NODE) {
                    elements.add(child);
                }
                ++i;
            }
            int count = elements.size();
            this.names = new ArrayList<>(count);
            // names and columns are filled in step and share index i.
            this.columns = new SampleDescriptor[count];
            i = 0;

            while(i < count) {
                Node columnNode = elements.get(i);
                this.columns[i] = new SampleDescriptor((Element)columnNode);
                String name = this.columns[i].tagName;
                this.names.add(name);
                i++;
            }

            // The Row is created only after columns is filled, because it is built from this
            // table.
            this.row = new Row(this);
            // For example, names "a" and "bc" joined by a one-character separator give 2 + 4 + 2 *
            // 7 = 20.
            this.encodedSize = 2 + String.join(strings[9], this.names).length() + this.getColumnCount() * 7;
        }
    }

    public Row read(Condition[] conditions) throws IOException {
        // Allocates a fresh Row on each call; readInto lets a caller reuse one.
        return this.readInto(new Row(this), conditions);
    }


    public Row readInto(Row target, Condition[] conditions) throws IOException {
        // This check only runs when assertions are enabled with -ea.
        assert conditions.length == this.columns.length : strings[2];

        for(int i = 0; i < conditions.length; ++i) {
            Condition condition = conditions[i];
            assert condition.isExact() : strings[6] + this.names.get(i) + strings[10] + condition.getDescription() + strings[1];
            Number value = condition.getValue();
            // Values are copied by column position, so conditions must follow column order.
            target.values[i] = value;
        }

        return target;
    }

    public Match findMatch(int startFromObject, Condition[] conditions) throws IOException {
        Match match = new Match(this, startFromObject);
        // scan stores its result in match.matchedLimit, so the returned Match carries the narrowed
        // limit.
        this.scan(match, conditions);
        return match;
    }

    private int scan(Match match, Condition[] conditions) throws IOException {
        assert conditions.length == this.columns.length : strings[3];

        // Every column's condition searches the range [0, limit). For example, with limit 100 and
        // a first-column bound of 40, later columns search [0, 40), and a later bound of 30
        // throws.
        int limit = match.limit;

        for(int i = 0; i < this.columns.length; ++i) {
            Condition condition = conditions[i];
            Number value = match.values[i];
            int bound = condition.findBound(value, 0, limit);
            if (bound < limit) {
                // only the first column may narrow the range
                if(i==0) {
                    limit=bound;
                }else{
                    throw new IOException(strings[7]);
                }
            }
        }
        match.matchedLimit=limit;
        return limit;
    }

    public int getColumnCount() {
        return this.columns.length;
    }

    public boolean hasName(String name) {
        // Linear search over the names, so the cost grows with the column count.
        return this.names.indexOf(name) != -1;
    }

    public Iterator<Match> iterateFrom(int startFromObject){
        try {
            // Each call opens a new Cursor2 with the buffer size taken from the context options.
            return new Cursor2(this.context.getReader(),this, this.context.options.bufferSize).iteratorFrom(startFromObject);
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so callers get an empty iterator instead
            // of an error.
            Log.logger.error(Log.format(e));
        }
        return new EmptyIterator(this);
    }
    @Override
    public Iterator<Match> iterator() {
        return iterateFrom(ByteUtils.defaultStart);
    }
    private static final String[] strings;
    // Decodes the length-prefixed, XOR-masked string table.
    static {
        // Holds 11 entries, matching indices 0 to 10 used above.
        String[] t = new String[11];
        int index = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        char partLength = 11;
        int position = -1;
        int key = 18;
        int stage = -1;
        while (true) {
            position++;
            char[] c = encoded.substring(position, position + partLength).toCharArray();
            int q = 0;
            do {
                int mask;
                // The mask repeats every seven characters and is combined with the current key.
                switch (q % 7) {
                    case 0:
                        mask = 121;
                        break;
                    case 1:
                        mask = 75;
                        break;
                    case 2:
                        mask = 49;
                        break;
                    case 3:
                        mask = 109;
                        break;
                    case 4:
                        mask = 114;
                        break;
                    case 5:
                        mask = 84;
                        break;
                    default:
                        mask = 117;
                        break;
                }
                c[q] = (char) (c[q] ^ (key ^ mask));
                q++;
            } while (q < c.length);
            String s = new String(c).intern();
            t[index++] = s;
            // After each part, the next character gives the length of the following part.
            if ((position += partLength) < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            if (stage == 0) {
                break;
            }
            // A second pass starts with its own key and part length, and stage 0 makes the loop
            // end after it.
            encoded = "";
            encodedLength = encoded.length();
            partLength = 2;
            position = -1;
            key = 126;
            stage = 0;
        }
        strings = t;
    }
}
