package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.util.Strings;

public class FileInfoWindow implements Supplier<JFrame> {

  private JPanel contentPanel;
  private JLabel textLabel;
  final JFrame frame;
  private JLabel fileLabel;

  public FileInfoWindow(Component parent, FileItem file) {
    frame = new JFrame(strings[3] + file.getName() + strings[6]);
    contentPanel = new JPanel();
    frame.setContentPane(contentPanel);
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    MainWindow.getArgument();
    contentPanel.setLayout(new MigLayout("", strings[14], strings[1]));
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    JPanel headPanel = new JPanel();
    headPanel.setLayout(new MigLayout("", strings[0], strings[17]));
    contentPanel.add(headPanel, strings[7]);
    textLabel = new JLabel(strings[4]);
    headPanel.add(textLabel, strings[13]);
    Path fileName = file.getPath().getFileName();
    fileLabel = new JLabel(strings[2] + fileName + strings[8] + strings[9]);
    fileLabel.setToolTipText(file.getPath().toString());
    headPanel.add(fileLabel, strings[5]);
    fileLabel.addMouseListener(new PathMouseListener(FileInfoWindow.this, file));
    JPanel mainPanel = new JPanel();
    JScrollPane scrollPane = new JScrollPane(mainPanel);
    scrollPane.setViewportBorder(new LineBorder(new Color(0, 0, 0)));
    scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    JScrollBar vert = scrollPane.getVerticalScrollBar();
    vert.setUnitIncrement(vert.getUnitIncrement() * 10);
    mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
    setMessage(strings[11] + file.getName());
    addCategories(file.getGroups(), mainPanel);
    mainPanel.add(Box.createVerticalGlue());
    contentPanel.add(scrollPane, strings[12]);
    JLabel header = new JLabel(strings[16]);
    header.setHorizontalAlignment(SwingConstants.CENTER);
    scrollPane.setColumnHeaderView(header);
    JPanel buttonPanel = new JPanel();
    contentPanel.add(buttonPanel, strings[15]);
    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
    buttonPanel.add(Box.createHorizontalGlue());
    JButton button = new JButton(LocalizedMessage.format(strings[10], new Object[0]));
    button.addActionListener(e -> {
      frame.setVisible(false);
    });
    buttonPanel.add(button);
    frame.pack();
    frame.setLocationRelativeTo(parent);
    frame.setSize(new Dimension(screen.width / 3, 2 * screen.height / 3));
    if (Counter.getCount() != 0)
      MainWindow.setArgument("");
  }

  public void show() {
    frame.setVisible(true);
    frame.toFront();
    frame.repaint();
    frame.requestFocus();
  }

  private void addCategories(ItemGroups groups, JPanel mainPanel) {
    for (final Category category : Category.values()) {
      if (groups == null) {
        Log.logger.error(strings[18]);
        return;
      }
      final List<Item> items = groups.getItems(category);
      final List<Item> itemsVisible = new ArrayList<>();
      int count = 0;
      for (Item item : items) {
        if (!item.isHidden()) {
          count += 1;
          itemsVisible.add(item);
        }
      }
      if (count != 0)
        addEntries(mainPanel, category, count, itemsVisible);
    }
    return;
  }

  private void addEntries(JPanel mainPanel, final Category category, int count, List<Item> items) {
    final CategoryRow categoryRow;
    StringBuilder builder;
    categoryRow = new CategoryRow(category);
    builder = new StringBuilder();
    List<Integer> indices = new ArrayList<>();
    builder.append(CategoryRow.countPrefix(count));
    String key = "";
    for (Item item : items) {
      if (!Strings.isEmpty(key) && !key.equals(item.getKey())) {
        if (Strings.isNotEmpty(key)) {
          builder.append(CategoryRow.formatKey(key));
          builder.append(CategoryRow.formatValues(indices));
        }
        indices.clear();
      }
      indices.add(item.getIndex());
      key = item.getKey();
    }
    builder.append(CategoryRow.formatKey(key));
    builder.append(CategoryRow.formatValues(indices));
    categoryRow.setText(builder.toString());
    mainPanel.add(categoryRow);
  }

  public void setMessage(String message) {
    setMessages(new String[] { message });
  }

  public String getMessage() {
    return textLabel.getText();
  }

  public void setMessages(String[] messages) {
    StringBuilder builder = new StringBuilder("");
    for (String message : messages)
      builder.append(message + "\n");
    textLabel.setText(builder.toString());
    textLabel.repaint();
  }

  @Override
  public JFrame get() {
    return frame;
  }

  // Constant strings pool

  private static final String[] strings;

  static {
    String[] table = new String[19];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char chunkLength = '\b';
    int index = -1;
    int key = 101;
    boolean secondPart = false;
    // Each chunk is prefixed by its length; two encoded blocks with different keys
    for (;;) {
      index++;
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        switch (pos % 7) {
          case 0:
            mask = 66;
            break;
          case 1:
            mask = 123;
            break;
          case 2:
            mask = 37;
            break;
          case 3:
            mask = 90;
            break;
          case 4:
            mask = 2;
            break;
          case 5:
            mask = 91;
            break;
          default:
            mask = 6;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        pos++;
      } while (pos < chars.length);
      table[count++] = new String(chars).intern();
      if ((index += chunkLength) < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = data.length();
      chunkLength = '\u0002';
      index = -1;
      key = 123;
      secondPart = true;
    }
    strings = table;
  }
}
