/*
 * Builds the context menu for one ItemInfo and routes item events back to the host. buildMenu
 * first asks a Resolver found in the host context to supply the whole list. Otherwise it assembles
 * groups for the target, its optional pair, editing, and either a feature-flagged block of add,
 * name and visibility entries or a single status entry. The three event handlers call
 * host.selectItem only when the event payload holds this same target instance. Every label comes
 * from the static labels array, which the static initializer fills when the class loads, and the
 * property accessors read through target with null guards.
 */
package unnamed;

import annotations.Api;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the context menu entries for a single item and forwards
 * matching item events to the host.
 */
@Api
public class ItemMenuProvider implements MenuProvider,
        ListUtil, Evaluable, Presentable, Described {

    /**
     * Returned by formatValue when there is no target and used as the empty secondary text of the
     * pair entry.
     */
    private static final String EMPTY_STRING = "";

    /**
     * Set only by the constructor; supplies the context, owner and selection used by buildMenu and
     * the event handlers.
     */
    private Group3 host;

    /**
     * May be null; the accessors and buildMenu check for null before using it.
     */
    private ItemInfo target;

    public Group3 getHost() {
        return host;
    }

    public ItemInfo getTarget() {
        return target;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Returns null without consulting Resolver when there is no target; otherwise the lookup is
     * resolved against target.
     */
    @Api
    public Object getProperty(String p) {
        if (target == null)
            return null;
        return Resolver.resolve(p, target);
    }

    /**
     * Unlike getProperty this never returns null: a missing property becomes a new empty string,
     * anything else its toString.
     */
    public Object getPropertyText(String p) {
        Object data = getProperty(p);
        if (data == null)
            return new String("");
        return data.toString();
    }

    /**
     * Returns null when either the target or its attributes are absent, so callers cannot tell a
     * missing target from a missing attribute.
     */
    public Object getValue(String name) {
        if (target == null)
            return null;
        if (target.getAttributes() == null)
            return null;
        return target.getAttributes().get(name);
    }

    /**
     * String counterpart of getValue that yields "" in the same two missing cases and reads
     * through getText instead of get.
     */
    public String getStringValue(String name) {
        if (target == null)
            return "";
        if (target.getAttributes()==null)
            return "";
        return target.getAttributes().getText(name);
    }

    public ItemMenuProvider(Group3 control, ItemInfo target) {
        host = control;
        this.target = target;
    }

    @Override
    public List<MenuItem> buildMenu(MenuContext context) {
        // Read once here and only tested against null later, when choosing the visibility label.
        int[] flags = ModeToolBar.getFlags();
        List<MenuItem> list = null;
        // a resolver registered in the host context may supply the whole menu
        Resolver resolver = new Resolver(labels[5],host.getContext());
        if (resolver.lookup(host.getContext()) != null) {
            Object source = resolver.getResult();
            if (source != null) {
                resolver = new Resolver(labels[12], source);
                if (resolver.lookup(source, context) != null) {
                    list = (List<MenuItem>) resolver.execute(context.collect(this));
                    return list;
                }
            }
        }

        list = new ArrayList<>();

        // Without a target only the resolver path can produce entries, so the caller gets an empty
        // list.
        if(target == null) {
                return list;
            }

        // A null pair skips the whole pair group below.
        ItemInfo pair = Settings7.findPair(target);
        EventBus x = target.getBus();
        WalkViewer root = x.getWalkViewer();

        String label;
        String text;
        CountedMap map;
        Runnable r;
        LocalizedMessage l;
        MenuEntry ml;
        label = labels[27];
        text = labels[16];
        map = new CountedMap();
        map.record(labels[26], target);
        // The lambdas run only when an entry is chosen, but they capture x, target, pair and root
        // as they were when the menu was built.
        r = () -> {
            x.activate(target, null, false, Config3.cameraMode);
        };
        l = new LocalizedMessage(label);
        ml = new MenuEntry(l, text, r);
        list.add(ml);
        // Appends the target's extra actions right after its activate entry and before the walk
        // entry.
        ActionHelper.addActions(target, false, list);
        // The walk entry needs both walking enabled and a root viewer, because the action passes
        // root to activate.
        if (x.isWalkEnabled() && (root != null)) {
            label = labels[10];
            text = labels[29];
            r = () -> {
                x.activate(target, root, null);
            };
            l = new LocalizedMessage(label);
            ml = new MenuEntry(l, text, r);
            list.add(ml);
            list.add(new SeparatorItem());
        }


        if(pair != null) {
            label = labels[11];
            text = EMPTY_STRING;
            r = () -> {
                AppContext2.getInstance().openItem(pair);
            };
            // The pair's name is passed into the message, so the pair entries carry it while the
            // target entries use plain labels.
            l = new LocalizedMessage(label, pair.getName());
            ml = new MenuEntry(l, text, r);
            list.add(ml);

            label = labels[17];
            text = labels[14];
            map = new CountedMap();
            map.record(labels[24], pair);
            r = () -> {
                x.activate(pair, null, false, Config3.cameraMode);
            };
            l = new LocalizedMessage(label, pair.getName());
            ml = new MenuEntry(l, text, r);

            list.add(ml);

            ActionHelper.addActions(pair, false, list);

            if(x.isWalkEnabled() && (root != null)) {
                label = labels[25];
                text = labels[1];
                r = () -> {
                    x.activate(pair, root, null);
                };
                l = new LocalizedMessage(label, pair.getName());
                ml = new MenuEntry(l, text, r);
                list.add(ml);
            }
            // Closes the pair group whether or not its walk entry was added.
            list.add(new SeparatorItem());
        }

        // Only editable targets get an editor entry and its separator.
        if (target.isEditable()) {
            label = labels[21];
            text = labels[4];
            ml = new MenuEntry(new LocalizedMessage(label), text, () -> {
                target.openEditor();
            });
            list.add(ml);

            list.add(new SeparatorItem());
        }

        // The flag chooses between the full add, name and visibility block and just the status
        // entry from addStatusItem.
        if (FeatureFlags2.PLATINE_DETECTION.isEnabled()) {
            // A one-element list, so the action hands the owner exactly this target.
            List<ItemInfo> llist = new ArrayList<>();
            llist.add(target);
            label = labels[15];
            text = labels[30];
             ml = new MenuEntry(new LocalizedMessage(label), text, () -> {
                 host.getOwner().addItems(llist);
             });
             ml.setStyle(target.getStyle((byte) 2));
             list.add(ml);

            if (target.isEditable()) {
                label = labels[20];
                text = labels[23];
                ml = new MenuEntry(new LocalizedMessage(label), text,
                        () -> {
                            host.getOwner().addItem(target);
                        });
                ml.setStyle(target.getStyle((byte) 2));
                list.add(ml);
            }

            list.add(new SeparatorItem());
            addNameItems(list);
            list.add(new SeparatorItem());
            // Captured at build time: the toggle sets visibility to the opposite of this value,
            // even if the state changes before the entry is chosen.
            boolean vstate = target.isActive();

            LocalizedMessage item = null;
            // labels[3] appears only when the target is active and flags is non-null; active with
            // null flags, or inactive, both give labels[6].
            if(vstate) {
                if(flags != null) {
                    item = new LocalizedMessage(labels[3]);
                }else{
                    item = new LocalizedMessage(labels[6]);
                }
            } else {
                item = new LocalizedMessage(labels[6]);
            }

           r = () -> {
                target.setVisible(!vstate, true);
            };
            ml = new MenuEntry(item, null, r);
            list.add(ml);

        }
        else {
            addStatusItem(list);
        }

        return list;
    }

    /**
     * Adds one entry: the labels[19] prefix plus the trimmed label. For a label of "  A " the text
     * is labels[19] followed by "A". Adds nothing when the target is null or its label is blank.
     */
    private void addStatusItem(List<MenuItem> list) {
        String label;

        if (target!= null && !Checks.isBlank(target.getLabel())) {
            label = labels[19]+target.getLabel().trim();
        } else
            return;
        LocalizedMessage lab = new LocalizedMessage(label);
        MenuEntry me = new MenuEntry(lab,true,
                labels[22], null);
        list.add(me);
    }

    /**
     * Adds one entry per ItemInfo.tags value, styled like the other flagged entries; nothing when
     * tags is null.
     */
    private void addNameItems(List<MenuItem> list){
        int[] flags = ModeToolBar.getFlags();
        String label="";
        if (ItemInfo.tags!=null){
            String[] tags = ItemInfo.tags;
            boolean isok = false;
            String tec = "";
	for(String name:tags){

            // Empty tags are skipped only when flags is non-null; otherwise they still get an
            // entry.
            if (name.equals("") && flags != null) {
                continue;
            }

	    label = labels[7]+name.trim();
            LocalizedMessage lab = new LocalizedMessage(label);

            isok = false;
            tec = labels[8];
            // An entry whose text equals the current label is logged. It is marked with isok true
            // and labels[18] only when its tag is not blank; every other entry keeps false and
            // labels[8].
            if (lab.toString().equals(target.getLabel())) {
                Log.logger.debug(labels[28],
                        target.getLabel());
                        if (name.trim().equals(EMPTY_STRING)){

                        }else{
                            isok = true;
                            tec = labels[18];
                        }

            }
            MenuEntry me = new MenuEntry(lab,isok, tec,
                    () -> {
                        // Choosing an entry renames the target to that entry's message text.
                        target.setName(lab.toString());
                    });
            me.setStyle(target.getStyle((byte) 2));
            list.add(me);

        }
        }
    }

        @Override
        public void onSelectionChanged(AB btn) {
        // The selection handler reads the event under labels[13] and the item under labels[2],
        // while the add and remove handlers use labels[0] and labels[9]. The item must be the same
        // instance as target, not merely equal.
        Event evt = (Event) btn.getContext().get(labels[13]);
        if (evt== null)
            return;
        CountedMap cm = evt.getPayload();
        if (cm == null)
            return;
        ItemInfo item = (ItemInfo) cm.get(labels[2]);
        if (item!=target)
            return;
        host.selectItem(target);
    }

    @Override
    public void onItemRemoved(AB btn) {
        // Same steps as onItemAdded: both end by reselecting the target.
        Event evt = (Event)btn.getContext().get(labels[0]);
        if (evt== null)
            return;
        CountedMap cm = evt.getPayload();
        if(cm==null)
            return;
        ItemInfo item = (ItemInfo)cm.get(labels[9]);
        if (item!=target)
            return;
        host.selectItem(target);
    }

    @Override
    public void onItemAdded(AB btn) {
        Event evt = (Event) btn.getContext().get(labels[0]);
        if (evt== null)
            return;
        CountedMap cm = evt.getPayload();
        if (cm== null)
            return;
        ItemInfo item = (ItemInfo) cm.get(labels[9]);
        if (item!=target)
            return;
        host.selectItem(target);
    }

    /**
     * The close, open and focus callbacks do nothing.
     */
    @Override
    public void onClosed(AB btn) {}
    @Override
    public void onOpened(AB btn) {}
    @Override
    public void onFocusGained(AB btn) {}
    @Override
    public void onFocusLost(AB btn) {}


    @Override
    public Object formatValue(String name, String... fmt) {
        if (target== null)
            return EMPTY_STRING;
        return target.format(name, fmt);
    }

    @Override
    public boolean equals(Object obj) {
        // Returns true for the same ItemInfo instance as target and false for any other ItemInfo;
        // any other argument falls back to Object identity.
        if (obj instanceof ItemInfo) {
            if(target == (ItemInfo)obj)
                return true;
            else
                return false;
        }
        return super.equals(obj);
    }

    /**
     * Filled once by the static block; buildMenu and the helpers use indices 0 to 30.
     */
    private static final String[] labels;

    // Decodes the menu labels from two length-prefixed blocks.
    static {
        // Holds 31 entries, the highest index used being 30.
        String[] decoded = new String[31];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // The first chunk's length is fixed; each later length is read from the character that
        // follows the previous chunk.
        int chunkLength = 4;
        int pos = -1;
        // Each block has its own key, 2 for the first and 85 for the second.
        int key = 2;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by character position, and each character
                // is XORed with key ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 54;
                        break;
                    case 1:
                        mask = 9;
                        break;
                    case 2:
                        mask = 94;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    case 4:
                        mask = 52;
                        break;
                    case 5:
                        mask = 13;
                        break;
                    default:
                        mask = 99;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so equal labels share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves pos onto the length character; the pos++ at the top of the loop then steps
            // past it to the next chunk.
            pos += chunkLength;
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            // When the first block runs out, the state is reset for the second block with a chunk
            // length of 31 and key 85; the loop ends once the second block runs out.
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = ""
                    .length();
            chunkLength = 31;
            pos = -1;
            key = 85;
            secondBlock = true;
        }
        labels = decoded;
    }
}
