/*
 * Holds a titled, dated list of Step objects and converts it to and from JSON through the
 * JsonConvertible methods. writeJson emits the title, the date formatted with the per-record
 * pattern, and an array of the steps that write themselves without failure. readJson sets the
 * title and date and appends a Step built from each array element. Key names and the date pattern
 * come from the static string table, which is filled before any instance field is initialized.
 */
package unnamed;

import annotations.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class HistoryRecord implements JsonConvertible {

    private String title;

    private Date date;

    /**
     * The record owns this final list: setItems copies into it rather than replacing it, and
     * getItems returns this same list, so changes made through the returned list change the
     * record.
     */
    private final List<Step> items;

    public HistoryRecord() {
        this.items = new ArrayList<>();
    }

    public HistoryRecord(@NonNull String title, Date date, List<Step> items) {
        this();
        this.title = title;
        this.date = date;
        setItems(items);
    }

    public String getTitle() {
        return title;
    }

    public Date getDate() {
        return date;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public List<Step> getItems() {
        return items;
    }

    public void setItems(List<Step> items) {
        this.items.clear();
        // The list stays cleared when CollectionUtils reports the argument empty.
        if (!CollectionUtils.isEmpty(items))
            this.items.addAll(items);
    }

    @Override
    public String toString() {
        return title;
    }

    @Override
    public boolean writeJson(JsonObjectBuilder json) {
        JsonArrayBuilder jsonArray = Json.createArrayBuilder();
        for (Step item : getItems()) {
            JsonObjectBuilder jsonItem = Json.createObjectBuilder();
            // A step whose writeJson returns false is left out of the array, so the written array
            // can be shorter than items.
            if(item.writeJson(jsonItem))
                jsonArray.add(jsonItem);
        }//end for
        // A null title or date is written as an empty string rather than left out.
        json.add(strings[4], getTitle() == null ? "" : getTitle())
                .add(strings[2], getDate() == null ? "" : dateFormat.format(getDate()))
                .add(strings[6], jsonArray.build());
        return true;
    }

    @Override
    public boolean readJson(JsonObject json) {
        this.title = json.getString(strings[1]);
        try {
            // On a parse failure the error is logged and the previous date is kept.
            this.date = dateFormat.parse(json.getString(strings[0]));
        } catch (ParseException e) {
            Log.logger.error(e.getMessage());
        }
        JsonArray jsonArray = json.getJsonArray(strings[5]);
        List<JsonObject> jsonObjects =  jsonArray.getValuesAs(JsonObject.class);
        // Steps are appended without clearing items, so reading into a record that already has
        // steps adds to them.
        for (JsonObject jsonObject : jsonObjects){
            Step item= new Step(jsonObject);
            items.add(item);
        }//end for
        return true;
    }

    /**
     * Each record gets its own formatter, so records do not share SimpleDateFormat's mutable
     * state.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(strings[3]);
    private static final String[] strings;

    // Decodes the XOR-encrypted string table, stored as two blocks of length-prefixed chunks
    static {
        String[] strings0 = new String[7];
        int i = 0;
        String str = "";
        int length = str.length();
        int chunkLength = 8;
        int position = -1;
        int key = 106;
        boolean secondBlock = false;
        int[] masks = {25, 92, 62, 47, 12, 11, 107};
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
            chunkLength = 11;
            position = -1;
            key = 8;
            secondBlock = true;
        }
        strings = strings0;
    }
}
