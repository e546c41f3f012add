/*
 * Builds a modal utility dialog that offers ways to report a problem. The constructor stores the
 * error text in info. buildContent then lays out a header label, two grouped radio options with
 * their links and labels, and an OK button. One path copies profile-supplied text to the system
 * clipboard and opens the profile's support URL in a browser. The other builds a subject and a
 * body from the profile, build data, counters and the stored error text, then opens them as an
 * encoded URL. All visible text and layout constraints come from the strings table, which the
 * static initializer fills when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SupportDialog extends JDialog
{
  /**
   * Set to this instance in the constructor, so the OK listener and copyAndBrowse close or hide
   * this dialog itself.
   */
  private JDialog dialog;
  private static final long serialVersionUID = 1L;
  protected final JPanel contentPanel = new JPanel();
  /**
   * Error text from the constructor, read by buildReportBody only when the send button is pressed.
   */
  public String info = "";
  /**
   * Holds both option radio buttons, so selecting one clears the other.
   */
  protected final ButtonGroup radioGroup = new ButtonGroup();

  protected void buildContent(boolean server, String errorTitle, Profile2 errorMessage)
  {
     // This size is replaced by the pack() call in the constructor, which fits the dialog to its
     // content.
     setBounds(100, 100, 672, 425);
     getContentPane().setLayout(new BorderLayout());
     this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
     getContentPane().add(this.contentPanel, strings[60]);
     this.contentPanel.setLayout(new MigLayout("", strings[38], strings[28]));
     String dLabelText = "";
     // The first text is for server mode; non-server mode swaps in another localized text.
     dLabelText = SwingLocalizedMessage.getMarked(strings[9]);
     if (!server)
     {
        dLabelText = SwingLocalizedMessage.getMarked(strings[49]);
     }
     JLabel reportLabel = new JLabel(dLabelText);
     this.contentPanel.add(reportLabel, strings[7]);
    
     buildMainPanel(server, errorTitle, errorMessage);
    
     addButtonPanel();
  }

  protected void addButtonPanel()
  {
     JPanel buttonPane = new JPanel();
     getContentPane().add(buttonPane, strings[41]);
    
     JButton okButton = new JButton(SwingLocalizedMessage.getMarked(strings[30]));
     okButton.setActionCommand(strings[39]);
     // dialog refers to this instance, so OK disposes this dialog.
     okButton.addActionListener(e -> dialog.dispose());
    
     buttonPane.setLayout(new MigLayout("", strings[27], strings[29]));
     okButton.setIcon(IconLoader.loadIconFromFile(strings[56], strings[10], 16));
     buttonPane.add(okButton, strings[59]);
     // Pressing Enter anywhere in the dialog triggers OK.
     getRootPane().setDefaultButton(okButton);
  }

  public SupportDialog(JDialog dialog, boolean server, String errorTitle, String errorMessage, Profile2 profile)
  {
     super(dialog);
     setResizable(false);
     setType(Type.UTILITY);
     setTitle(SwingLocalizedMessage.getMarked(strings[43]));
     this.dialog = this;
     setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
     // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window releases it the same way the
     // OK button does.
     setDefaultCloseOperation(2);
     // Stored before buildContent; the report body reads it later, at click time.
     this.info = errorMessage;
     buildContent(server, errorTitle, profile);
     // pack() must run after the content exists, and centering over the owner relies on that final
     // size.
     pack();
     setLocationRelativeTo(dialog);
  }
  private void buildMainPanel(boolean server, String errorTitle, Profile2 profile)
  {
     JLabel optionsLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[17]));
     this.contentPanel.add(optionsLabel, strings[34]);
     addOptions(server, profile);
     addActions(server, errorTitle, profile);
  }

  /*
   *  Option 1
   */
  protected void addOptions(boolean server, Profile2 profile)
  {
     JRadioButton o1Button = new JRadioButton(
        SwingLocalizedMessage.getMarked(strings[55]));
     // The first option starts as the group's selection.
     o1Button.setSelected(true);
     radioGroup.add(o1Button);
     this.contentPanel.add(o1Button, strings[31]);
     /*
      *  Option 2
      */
     URL gitHubURL = profile.getSupportUrl(server);
     // Only the host of the support URL appears in the button text; the full URL is what gets
     // opened on click.
     String linkText = strings[35] + SwingLocalizedMessage.getMarked(strings[40]) + strings[2] + gitHubURL.getHost() +  strings[19];
     JButton gitHubLink = new JButton(linkText);
     gitHubLink.setVerticalAlignment(SwingConstants.TOP);
     // The clipboard text is requested from the profile at click time, not when the dialog is
     // built.
     gitHubLink.addActionListener(e -> copyAndBrowse(gitHubURL, profile.getClipboardText(server)));
     this.contentPanel.add(gitHubLink, strings[26]);
     JLabel lblNewLabel_1 = new JLabel(SwingLocalizedMessage.getMarked(strings[8]));
     this.contentPanel.add(lblNewLabel_1, strings[50]);
     /*
      *  Option 3
      */
     JLabel emailLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[32]));
     this.contentPanel.add(emailLabel, strings[16]);
     String messageE = SwingLocalizedMessage.getMarked(strings[23]);
     // Same server/non-server switch as the header label: server mode keeps the first text.
     if (!server)
     {
        messageE = SwingLocalizedMessage.getMarked(strings[53]);
     }
     JLabel emailLink = new JLabel(messageE);
     this.contentPanel.add(emailLink, strings[3]);
     JLabel lblNewLabel_3 = new JLabel(SwingLocalizedMessage.getMarked(strings[0]));
     this.contentPanel.add(lblNewLabel_3, strings[20]);
     String myLS = SwingLocalizedMessage.getMarked(strings[36]);
     // Again, non-server mode replaces the localized text.
     if (!server)
     {
        myLS = SwingLocalizedMessage.getMarked(strings[42]);
     }
     JLabel semicolon = new JLabel(myLS);
     this.contentPanel.add(semicolon, strings[24]);
  }
  protected void copyAndBrowse(URL gitHubURL, String errorTitle)
  {
     StringSelection stringSelection = new StringSelection(errorTitle);
     Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
     // A null owner means no callback when another application later replaces the clipboard
     // content.
     clipboard.setContents(stringSelection, null);
     try
     {
        URI uri = gitHubURL.toURI();
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        // Without browse support the text stays on the clipboard, the dialog stays visible and
        // nothing is logged.
        if (desktop == null || !desktop.isSupported(Desktop.Action.BROWSE)) return;
        desktop.browse(uri);
        // The dialog is hidden, not disposed, and only after browse returned without an exception.
        this.dialog.setVisible(false);
     } catch (Exception e1)
     {
        // Any failure, such as a URL that cannot become a URI, is only logged; the clipboard was
        // already set.
        Log.logger.error(strings[6] + e1.getMessage());
     }
  }

  protected void addActions(boolean server, String errorTitle, Profile2 profile)
  {
     JRadioButton o2Button = new JRadioButton(
        SwingLocalizedMessage.getMarked(strings[48]));
     radioGroup.add(o2Button);
     this.contentPanel.add(o2Button, strings[54]);
    
     JLabel lblNewLabel_2 = new JLabel(SwingLocalizedMessage.getMarked(strings[15]));
     this.contentPanel.add(lblNewLabel_2, strings[51]);
     String buttonText = SwingLocalizedMessage.getMarked(strings[1]);
     if (!server)
     {
        buttonText = SwingLocalizedMessage.getMarked(strings[4]);
     }
     JButton sendButton = new JButton(buttonText);
     // The send button forwards the arguments given when the dialog was built.
     sendButton.addActionListener(e -> sendReport(server, errorTitle, profile));
     this.contentPanel.add(sendButton, strings[45]);
     JLabel infoLabel = new JLabel(SwingLocalizedMessage.getMarked(strings[21]));
     this.contentPanel.add(infoLabel, strings[12]);
  }

  protected void sendReport(boolean server, String errorTitle, Profile2 profile)
  {
     Counter data[] = Profile2.getCounters();
     String body;
     String subject;
     try
     {
        String recipient = strings[22];
        subject = "";
        // Subject choice: server mode without counters uses strings[18]; server mode with counters
        // overwrites it with strings[14]; non-server mode always uses strings[14].
        if (server)
        {
           subject = String.format(
              SwingLocalizedMessage.getMarked(strings[18]),
              profile.getDisplayName());
           if (data != null)
           {
              subject = String.format(
                 SwingLocalizedMessage.getMarked(strings[14]),
                 profile.getDisplayName());
           }
        }
        else
        {
           subject = String.format(
              SwingLocalizedMessage.getMarked(strings[14]),
              profile.getDisplayName());
        }
        // The body is built independently and follows the same server and counter cases as the
        // subject.
        body = buildReportBody(server, errorTitle, profile);
        openUrlWithParams(recipient, subject, body);
     } catch (IOException e1)
     {
        // Errors are only logged; the dialog stays open so the user can pick the other option.
        Log.logger.error(strings[46] + e1.getMessage());
     } catch (URISyntaxException e1)
     {
        Log.logger.error(strings[58] + e1.getMessage());
     }
  }

  protected String buildReportBody(boolean server, String errorTitle, Profile2 profile)
  {
     Counter data[] = Profile2.getCounters();

    StringBuilder builder = new StringBuilder();
    if (server)
    {
       builder.append(String.format(
          SwingLocalizedMessage.getMarked(strings[25]),
          profile.getDisplayName()));
       // With server mode and counters present, both texts are appended: first the strings[25]
       // text, then the strings[44] text. The subject, by contrast, uses only strings[14].
       if (data != null)
       {
          builder.append(String.format(
             SwingLocalizedMessage.getMarked(strings[44]),
             profile.getDisplayName()));
       }
    }
    else
    {
       builder.append(String.format(
          SwingLocalizedMessage.getMarked(strings[44]),
          profile.getDisplayName()));
    }
    // Each following section ends with strings[37]: build version and date, system info, settings
    // info, error title, then the stored info.
    builder.append(strings[11]).append(strings[57]).append(BuildInfo.getVersionName()).append("").append(BuildInfo.getBuildDate()).append(strings[37]);

    builder.append(profile.getSystemInfo()).append(strings[37]);
    builder.append(profile.getSettingsInfo()).append(strings[37]);

    builder.append(strings[5]).append(errorTitle).append(strings[37]);

    builder.append(strings[47]).append(info).append(strings[37]);

   return builder.toString();
  }
        
  public static void openUrlWithParams(String REC, String Subj, String Body) throws IOException,
     URISyntaxException {
     
     // The recipient is inserted as given, while subject and body are encoded so they can sit
     // inside the URL.
     String url = String.format(strings[52],
                                 REC,
                                 encode(Subj),
                                 encode(Body));
     
    // IOException and URISyntaxException from here propagate to sendReport, which logs them.
    Desktop.getDesktop().browse(new URI(url));
  }
  private static final String encode(String text)
  {
    try
    {
      return URLEncoder.encode(text, strings[13]).replace("", strings[33]);
    } catch (UnsupportedEncodingException e1)
    {
      // Wraps the checked exception as unchecked so callers need no handler.
      throw new RuntimeException(e1);
    }
  }

  /**
   * Decodes the XOR-obfuscated string table. The data holds chunks, each
   * preceded by its length; the first part is decoded with key 41, the
   * second part with key 75.
   */
  private static String[] strings;
  static {
    // Holds 61 entries, filled in chunk order.
    String[] strings = new String[61];
    int strcount = 0;
    String serial = "";
    int last = ("").length();
    char stopchar = (char)37; // Length of the first chunk
    int seed = 41;
    boolean secondPart = false;
    int i = -1;
    while (true) {
       i++;
       // Reads the stopchar characters that follow the length character at position i.
       char[] chars = serial.substring(i, i + stopchar).toCharArray();
       int n = 0;
       do {
          // Each character is XORed with the part's seed combined with a value picked by its
          // position modulo 7, so the key pattern repeats every seven characters.
          chars[n] ^= (seed ^ ((n % 7) == 5 ? 11 :
                               (n % 7) == 4 ?  15 :
                               (n % 7) == 3 ?  38 :
                               (n % 7) == 2 ?  41 :
                               (n % 7) == 1 ? 75 :
                               (n % 7) == 0 ? 111 : 107));
       } while (++n < chars.length);
       strings[strcount++] = new String(chars).intern();
       // Afterwards i points at the next chunk's length character.
       i += stopchar; // Move index to the next length char
       if (i < last) {
          stopchar = serial.charAt(i);
       } else if (!secondPart) {
          serial = ""; // Second part of the data
          last = ("").length();
          stopchar = (char)33;
          i = -1;
          seed = 75;
          secondPart = true;
       } else {
          break;
       }
   }
   // The field is assigned only after every chunk has been decoded.
   SupportDialog.strings = strings;
 }
}
