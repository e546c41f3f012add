package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

public class ItemGroup {

  private static final String label;

  static {
    // decodes the label
    char[] chars = "".toCharArray();
    int j = 0;
    do {
      int mask;
      switch (j % 7) {
        case 0:
          mask = 15;
          break;
        case 1:
          mask = 4;
          break;
        case 2:
          mask = 8;
          break;
        case 3:
          mask = 120;
          break;
        case 4:
          mask = 106;
          break;
        case 5:
          mask = 119;
          break;
        default:
          mask = 48;
          break;
      }
      chars[j] = (char) (chars[j] ^ (52 ^ mask));
      j++;
    } while (j < chars.length);
    label = new String(chars).intern();
  }

  public void addItem(@Nullable2 EditableItem2 owner,
                      @Nullable2 LocalizedMessage label) {
    createItem(owner, label, null);
  }

  public MenuEntry createItem(@Nullable2 EditableItem2 owner,
                              @Nullable2 LocalizedMessage label,
                              @Nullable2 Icon icon) {
    final MenuEntry item = new MenuEntry(label, false, icon, null);
    item.setOwner(owner);
    addEntry(item);
    return item;
  }

  /**
   *
   * @param item
   * @return <code>true</code> if <code>item</code> was added
   */
  public boolean addEntry(@Nullable2 MenuItem item) {
    if (item == null)
      return false;
    items.add(item);
    return true;
  }

  public void addEntries(@NonNull Collection<MenuItem> items) {
    if (items != null)
      this.items.addAll(items);
  }

  public ItemGroup setActive(boolean active) {
    this.active = active;
    return this;
  }

  public boolean isActive() {
    return active;
  }

  public boolean hasItems() {
    return !items.isEmpty();
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   *
   * @return <code>label</code>+<code>items</code>
   */
  @Override
  public String toString() {
    return label + items;
  }

  /**
   *
   * @return copy of {@link #items list of member items}
   */
  public List<MenuItem> getItems() {
    return new ArrayList<MenuItem>(items);
  }

  public boolean sharesSingleOwner() {
    int[] lcfg = FieldConfig.flags();
    EditableItem2 found = null;
    for (MenuItem item : items) {
      if (found == null) {
        found = item.getOwner();
        if (lcfg != null)
          continue;
      }

      if (found != item.getOwner())
        return false;
    }

    return true;
  }

  /**
   * @param owningNodes owners to compare with
   * @return <code>true</code> if <code>owningNodes</code> has as many
   *         elements as {@link #distinctOwners()} and all of them are
   *         contained in it
   */
  public boolean sameNodes(@Nullable2 List<ClassKind> owningNodes) {
    if (owningNodes == null)
      return false;
    final List<EditableItem2> distinctOwners = distinctOwners();

    final int size = distinctOwners.size();
    if (owningNodes.size() != size)
      return false;

    if (distinctOwners.containsAll(owningNodes))
      return true;
    return false;
  }

  /**
   *
   * @return first non-null {@link MenuItem#getOwner() owner} of the items or
   * <code>null</code> if no item has one
   */
  @Nullable2
  private Object firstOwner() {
    int[] lcfg = FieldConfig.flags();
    Iterator<MenuItem> iterator = items.iterator();
    // without flags the first element is taken before the hasNext check
    boolean checkNext = lcfg != null;
    while (!checkNext || iterator.hasNext()) {
      final MenuItem item = iterator.next();
      if (item.getOwner() != null)
        return item.getOwner();
      checkNext = true;
    }
    return null;
  }

  /**
   *
   * @return distinct non-null owners of the items in item order
   */
  @NonNull
  public List<EditableItem2> distinctOwners() {
    int[] lcfg = FieldConfig.flags();
    final List<EditableItem2> owners = new ArrayList<EditableItem2>();
    Iterator<MenuItem> iterator = items.iterator();
    // without flags the first element is taken before the hasNext check
    boolean checkNext = lcfg != null;
    while (!checkNext || iterator.hasNext()) {
      final MenuItem item = iterator.next();
      if (item.getOwner() != null && !owners.contains(item.getOwner())) {
        owners.add(item.getOwner());
      }
      checkNext = true;
    }

    return owners;
  }

  @NonNull
  final private List<MenuItem> items = new ArrayList<MenuItem>();

  private boolean active = false;
  private boolean visible;

}
