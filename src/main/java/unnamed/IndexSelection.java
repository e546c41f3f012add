/*
 * Holds up to three lists of integer ids plus a label and an arbitrary payload; the add methods
 * create each list on first use, and the copy constructor copies the lists into new ArrayLists
 * while sharing the label and payload references.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class IndexSelection{

    public List<Integer> firstIds;
    public List<Integer> secondIds;
    public List<Integer> thirdIds;

    public String label;

    private Object payload;

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public IndexSelection() {
    }

    public IndexSelection(@NonNull IndexSelection other) {
        if (other.firstIds != null) {
            firstIds = new ArrayList<>();
            for (int i : other.firstIds) {
                firstIds.add(i);
            }
        }
        if (other.secondIds != null) {
            secondIds = new ArrayList<>();
            for (int i : other.secondIds) {
                secondIds.add(i);
            }
        }
        if (other.thirdIds != null) {
            thirdIds = new ArrayList<>();
            for (int i : other.thirdIds) {
                thirdIds.add(i);
            }
        }
        label = other.label;
        payload = other.getPayload();
        // When Counter's mode is 0, copying also replaces CounterStore's counters with a new
        // four-slot array.
        boolean b = Counter.getMode() != 0;
        if (!b) CounterStore.setCounters(new Counter[4]);
    }

    /**
     * Stores the given lists themselves, so later changes through either reference are seen by
     * both.
     */
    public IndexSelection(List<Integer> firstIds, List<Integer> secondIds, List<Integer> thirdIds, String label) {
        this.firstIds = firstIds;
        this.secondIds = secondIds;
        this.thirdIds = thirdIds;
        this.label = label;
    }

    public void addFirst(int v){
        if (firstIds ==null) firstIds = new ArrayList<>();
        firstIds.add(v);
    }

    public void addThird(int v){
        if (thirdIds==null) thirdIds = new ArrayList<>();
        thirdIds.add(v);
    }

    public void addSecond(int v){
        if (secondIds ==null) secondIds = new ArrayList<>();
        secondIds.add(v);
    }

    public boolean hasSecond() {
        // A first element of -1 marks the list as absent, so [-1, 4] reports false while [4]
        // reports true.
        return (secondIds != null && !secondIds.isEmpty() && secondIds.get(0)!=-1);
    }

    public boolean hasThird(){
        return (thirdIds !=null && !thirdIds.isEmpty() && thirdIds.get(0)!=-1);
    }

    public String getLabel() {
        return label;
    }
}
