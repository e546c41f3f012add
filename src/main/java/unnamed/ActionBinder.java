package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.TooManyListenersException;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * Installs a file drop listener on a component, optionally on all of its
 * children, and removes it again.
 *
 * @see FileDropListener
 */
public class ActionBinder {
  transient Border border;
  /**
   * Listener attached to the component(s)
   */
  transient DropTargetListener dropListener;
  /**
   * Translucent blue used for the default highlight border
   */
  private static Color highlightColor = new Color(0f, 0f, 1f, .25f);

  /**
   * Uses a blue highlight border and recurses into children.
   *
   * @param hostComponent
   */
  public ActionBinder(Component hostComponent, DropHost host) {
    this(null, hostComponent, BorderFactory.createMatteBorder(2, 2, 2, 2,
            highlightColor), true, host);
  }

  /**
   * Uses a blue highlight border.
   *
   * @param hostComponent
   * @param recurseChildren also attach to the children of containers
   */
  public ActionBinder(Component hostComponent, boolean recurseChildren,
                      DropHost host) {
    this(null, hostComponent, BorderFactory.createMatteBorder(2, 2, 2, 2,
            highlightColor), recurseChildren, host);
  }

  /**
   * Uses a blue highlight border without recursing into children.
   *
   * @param debugStream
   * @param hostComponent
   */
  public ActionBinder(PrintStream debugStream, Component hostComponent,
                      DropHost host) {
    this(debugStream, hostComponent, BorderFactory.createMatteBorder(2, 2, 2, 2,
            highlightColor), false, host);
  }

  /**
   * Uses a blue highlight border.
   *
   * @param debugStream
   * @param hostComponent
   * @param recurseChildren also attach to the children of containers
   */
  public ActionBinder(PrintStream debugStream, Component hostComponent,
                      boolean recurseChildren, DropHost host) {
    this(debugStream, hostComponent, BorderFactory.createMatteBorder(2, 2, 2, 2,
            highlightColor), recurseChildren, host);
  }

  /**
   * Uses the given border without recursing into children.
   *
   * @param hostComponent
   * @param acceptMarker    border handed to the drop listener
   */
  public ActionBinder(Component hostComponent, Border acceptMarker,
                      DropHost host) {
    this(null, hostComponent, acceptMarker, false, host);
  }

  /**
   * Uses the given border.
   *
   * @param hostComponent
   * @param acceptMarker    border handed to the drop listener
   * @param recurseChildren also attach to the children of containers
   */
  public ActionBinder(Component hostComponent, Border acceptMarker,
                      boolean recurseChildren, DropHost host) {
    this(null, hostComponent, acceptMarker, recurseChildren, host);
  }

  /**
   * Uses the given border without recursing into children.
   *
   * @param debugStream  for debugging; <code>null</code> to disable
   * @param hostComponent component receiving the drop events
   * @param acceptMarker  border handed to the drop listener
   */
  public ActionBinder(PrintStream debugStream, Component hostComponent,
                      Border acceptMarker, DropHost host) {
    this(debugStream, hostComponent, acceptMarker, false, host);
  }

  /**
   * Creates the drop listener and attaches it to <code>hostComponent</code>;
   * logs a message instead if drag and drop is unavailable.
   *
   * @param debugStream        output debug messages
   * @param hostComponent      component receiving the drop events
   * @param acceptMarker       border handed to the drop listener
   * @param recurseAll         also attach to the children of containers
   */
  public ActionBinder(PrintStream debugStream, Component hostComponent,
                      Border acceptMarker, boolean recurseAll, DropHost host) {
    int[] lcfg = FieldConfig.flags();
    if (isDragDropAvailable()) {
      dropListener = new FileDropListener(this, debugStream,
              hostComponent, acceptMarker
              , host);
      addListeners(debugStream, hostComponent,
              recurseAll);
      if (lcfg != null)
        return;
    }
    log(debugStream, strings[0]);
  }

  /**
   * Whether a required class can be loaded; checked only once.
   *
   * @return <code>true</code> if drag and drop is available
   */
  private static boolean isDragDropAvailable() {
    if (available == null) {
      boolean loaded;
      try {
        Class.forName(strings[4]);
        loaded = true;
      } catch (Exception e) {
        loaded = false;
      }
      available = new Boolean(loaded);
    }
    return available;
  }

  /**
   * Reads one URI per line and returns them as {@link File}s
   *
   * @param reader      source of the URI lines
   * @param debugStream output
   * @return {@link File}s parsed from <code>reader</code>
   */
  static File[] readFileList(BufferedReader reader,
                                     PrintStream debugStream) {
    int[] lcfg = FieldConfig.flags();
    try {
      List<File> files = new ArrayList<File>();
      String line;

      while ((line = reader.readLine()) != null) {
        try {
          if (blankLine.equals(line) && lcfg != null)
            continue;

          files.add(new File(new URI(line)));
        } catch (Exception ex) {
          log(debugStream, strings[5] + line + strings[3] + ex.getMessage());
        }
      }
      return (File[]) files.toArray(new File[files.size()]);
    } catch (IOException ex) {
      log(debugStream, strings[7]);
      return new File[]{};
    }
  }

  /**
   * Attaches the drop listener to the target component now and on
   * hierarchy changes, optionally recursing into children
   */
  private void addListeners(PrintStream debugStream, Component eventTarget,
                            boolean recurseAll) {
    int[] lcfg = FieldConfig.flags();
    DropTarget dropTarget = new DropTarget();
    try {
      dropTarget.addDropTargetListener(dropListener);
    } catch (TooManyListenersException ex) {
      Log.logger.debug(Log.describe(ex));
      log(debugStream, strings[6]);
    }

    eventTarget.addHierarchyListener(new HierarchyWatcher(this, debugStream,
            eventTarget));

    if (eventTarget.getParent() != null) {
      new DropTarget(eventTarget, dropListener);
    }

    if (!recurseAll || !(eventTarget instanceof Container))
      return;

    Component[] components = ((Container) eventTarget).getComponents();
    int i = 0;
    // without flags the first element is visited before the bounds check
    boolean checkBounds = lcfg != null;
    while (!checkBounds || i < components.length) {
      addListeners(debugStream, components[i], recurseAll);
      i++;
      checkBounds = true;
    }
  }

  /**
   * <code>true</code> if one of the event's flavours is the file list flavour
   * or is represented by a reader; all flavours are logged to
   * <code>debugStream</code>
   *
   * @param debugStream output
   * @param dtde        to get the drop flavours from
   */
  boolean hasFileFlavor(PrintStream debugStream,
                                DropTargetDragEvent dtde) {
    int[] lcfg = FieldConfig.flags();
    boolean found = false;
    DataFlavor[] flavors = dtde.getCurrentDataFlavors();
    int i = 0;
    // without flags the first element is visited before the bounds check
    boolean checkBounds = lcfg != null;
    while (!checkBounds || (!found && i < flavors.length)) {
      DataFlavor flavor = flavors[i];

      if (flavor.equals(DataFlavor.javaFileListFlavor)
              || flavor.isRepresentationClassReader())
        found = true;
      i++;
      checkBounds = true;
    }

    if (debugStream != null) {
      if (flavors.length == 0)
        log(debugStream, strings[2]);

      int j = 0;
      checkBounds = lcfg != null;
      while (!checkBounds || j < flavors.length) {
        log(debugStream, flavors[j].toString());
        j++;
        checkBounds = true;
      }
    }

    return found;
  }

  /**
   * Prints <code>msg</code> unless <code>debugStream</code> is <code>null</code>
   *
   * @param debugStream
   * @param msg
   */
  private static void log(PrintStream debugStream, String msg) {
    if (debugStream != null)
      debugStream.println(msg);
  }

  /**
   * @param dropTarget component to disable file dropping on, recursively
   * @return see {@link #uninstallRecursive(PrintStream, Component, boolean)}
   */
  public static boolean uninstall(Component dropTarget) {
    return uninstallRecursive(null, dropTarget, true);
  }

  /**
   * Removes the drop target from <code>dropTarget</code> and, if
   * <code>recursive</code> is set, from its children
   *
   * @param debugStream output
   * @param dropTarget  component to disable file dropping on
   * @param recursive   also remove from the children of containers
   * @return <code>true</code> after recursing into a container,
   *         <code>false</code> otherwise or if dnd is unavailable
   */
  public static boolean uninstallRecursive(PrintStream debugStream,
                                           Component dropTarget, boolean recursive) {
    int[] lcfg = FieldConfig.flags();
    if (isDragDropAvailable()) {
      log(debugStream, strings[1]);
      dropTarget.setDropTarget(null);

      if (recursive && dropTarget instanceof Container) {
        Component[] components = ((Container) dropTarget).getComponents();

        int i = 0;
        // without flags the first element is visited before the bounds check
        boolean checkBounds = lcfg != null;
        while (!checkBounds || i < components.length) {
          uninstallRecursive(debugStream, components[i], recursive);
          i++;
          checkBounds = true;
        }
        return true;
      }

      return false;
    }
    return false;
  }

  private static final String[] strings;

  static {
    // decodes the string table from two encoded sources
    String[] decoded = new String[8];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    char partLength = '6';
    int pos = -1;
    int key = 112;
    boolean lastSource = false;
    while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 107;
            break;
          case 1:
            mask = 121;
            break;
          case 2:
            mask = 65;
            break;
          case 3:
            mask = 27;
            break;
          case 4:
            mask = 53;
            break;
          case 5:
            mask = 49;
            break;
          default:
            mask = 113;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < sourceLength) {
        partLength = source.charAt(pos);
        continue;
      }
      if (lastSource)
        break;
      source = "";
      sourceLength = source.length();
      partLength = 'Z';
      pos = -1;
      key = 81;
      lastSource = true;
    }
    strings = decoded;
  }

  private static Boolean available;
  private static String blankLine =
		  "";
}
