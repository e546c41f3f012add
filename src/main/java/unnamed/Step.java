/*
 * Represents one step of a history record, made of a kind, a target and a label, and reads and
 * writes them as JSON. readJson picks the target from a type string: it is either a PropertyName
 * value or a Binding created with this step. writeJson writes the type back according to whether
 * the target is an EntryTypeRegistry. HistoryRecord builds steps through the JSON constructor and
 * drops any step whose writeJson fails.
 */
package unnamed;

import annotations.NonNull;

import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class Step implements JsonConvertible {
    public Step(JsonObject jsonObject) {
        // The boolean result is ignored, so after an unrecognized type the step keeps the kind it
        // read, a null target and an empty label.
        this.readJson(jsonObject);
    }

    public Step() {
    }

    public void setTarget(EntryType2 target) {
        this.target = target;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setKind(Kind2 kind) {
        this.kind = kind;
    }

    public Step(@NonNull EntryType2 target) {
        this.target = target;
    }

    public Step(Kind2 kind, @NonNull EntryType2 target, String label) {
        this.target = target;
        this.label = label;
        this.kind = kind;
    }

    public EntryType2 getTarget() {
        return target;
    }

    public String getLabel() {
        return label;
    }

    public Kind2 getKind() {
        return kind;
    }

    @Override
    public String toString() {
        return target + " " + kind + " " + label;
    }

    @Override
    public boolean readJson(JsonObject json) {
        // Kind2.valueOf throws for a name that is not a constant, and it runs before any other
        // field is set.
        this.kind = Kind2.valueOf(json.getString(strings[13]));
        String objectType = json.getString(strings[4]);
        String type = json.getString(strings[7]);
        if (type.equals(strings[8])) {
            this.target = PropertyName.valueOf(objectType);
        } else if (type.equals(strings[12])) {
            // The Binding receives this step while it is only partly set up: kind is already read
            // but label is not.
            this.target = new Binding(this, objectType);
        } else {
            Log.logger.error(strings[2]);
            return false;
        }
        this.label = json.getString(strings[1]);
        return true;
    }

    @Override
    public boolean writeJson(JsonObjectBuilder json) {
        try {
            // Any exception while adding, such as from a null target, is logged and turned into
            // false, which makes HistoryRecord skip this step.
            json
                    .add(strings[11],
                            (getTarget() instanceof EntryTypeRegistry) ? strings[0] : strings[9])
                    .add(strings[3], getTarget().toString())
                    .add(strings[10], getLabel())
                    .add(strings[6], getKind().name());
            return true;
        }catch (Exception ex){
            Log.logger.error(strings[5]);
            return false;
        }
    }

    private static final String[] strings;
    private EntryType2 target;
    /**
     * Steps built without JSON or a label keep these defaults: an empty label and Kind2.NONE.
     */
    private String label = "";
    private Kind2 kind = Kind2.NONE;

    private static Exception passThrough(Exception ex){
        return ex;
    }

    // Decodes the XOR-encrypted string table, stored as two blocks of length-prefixed chunks
    static {
        // Fourteen slots, matching the indices 0 to 13 that readJson and writeJson use.
        String[] strings0 = new String[14];
        int i = 0;
        String str = "";
        int length = str.length();
        int chunkLength = 14;
        int position = -1;
        int key = 12;
        boolean secondBlock = false;
        int[] masks = {100, 70, 55, 95, 12, 126, 74};
        while (true) {
            position++;
            char[] charArray = str.substring(position, position + chunkLength).toCharArray();
            int k = 0;
            do {
                charArray[k] = (char) (charArray[k] ^ (key ^ masks[k % 7]));
                k++;
            } while (k < charArray.length);
            strings0[i++] = new String(charArray).intern();
            if ((position += chunkLength) < length) {
                chunkLength = str.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            str = "";
            length = str.length();
            chunkLength = 14;
            position = -1;
            key = 31;
            secondBlock = true;
        }
        strings = strings0;
    }
}
