package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * 启动信息窗口：显示产品信息、路径、语言、版本、状态文本和进度条。
 */
public class AboutWindow extends JFrame implements Handler, KeyHandler {

	/**
	 * Default serialization ID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Define the application context
	 */
	private AppContext app;

	/**
	 * Shared resource locator, created when the class is loaded
	 */
	static ResourceLocator images;
	
	static boolean ready;
	

	/**
	 * Progress bar holder
	 */
	private ProgressDialog progress;

	/**
	 * Status message label
	 */
	private JLabel statusLabel;
	
	/**
	 * Define the XY-Location of the startup message, which will be used when the window move.
	 */
	static Point dragOrigin;

	/**
	 * Encoded text constants, decoded once when the class is loaded
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[50];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char segmentLength = '\u0016';
		int offset = -1;
		outer: while (true) {
			int key = 38;
			offset++;
			String segment = packed.substring(offset, offset + segmentLength);
			int pass = -1;
			while (true) {
				int currentPass = pass;
				char[] chars = segment.toCharArray();
				int index = 0;
				boolean checkEnd = chars.length > 1;
				while (true) {
					if (checkEnd) {
						if (chars.length <= index) {
							String value = new String(chars).intern();
							switch (currentPass) {
							case 0:
								decoded[count++] = value;
								if ((offset += segmentLength) < packedLength) {
									segmentLength = packed.charAt(offset);
									break;
								}
								strings = decoded;
								images = new ResourceLocator();
								break outer;
							default:
								decoded[count++] = value;
								if ((offset += segmentLength) < packedLength) {
									segmentLength = packed.charAt(offset);
									continue outer;
								}
								packed = "";
								packedLength = ""
										.length();
								segmentLength = '\u0003';
								offset = -1;
								break;
							}
							key = 126;
							offset++;
							segment = packed.substring(offset, offset + segmentLength);
							pass = 0;
							break;
						}
						checkEnd = false;
						continue;
					}
					int charIndex = index;
					while (true) {
						int mask;
						switch (index % 7) {
						case 0:
							mask = 101;
							break;
						case 1:
							mask = 42;
							break;
						case 2:
							mask = 103;
							break;
						case 3:
							mask = 6;
							break;
						case 4:
							mask = 19;
							break;
						case 5:
							mask = 17;
							break;
						default:
							mask = 15;
							break;
						}
						chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
						index++;
						if (key != 0) {
							checkEnd = true;
							break;
						}
						charIndex = key;
					}
				}
			}
		}
	}

	@Override
	public void setStatus(String message) {
		this.statusLabel.setText(message + " ");
	}

	@Override
	public void setProgress(double progressDone) {
		int max = this.progress.getBar().getMaximum();
		int min = this.progress.getBar().getMinimum();
		int value = (int) (min + (max - min) * progressDone);

		this.progress.getBar().setValue(value);
	}

	@Override
	public void dismiss() {
		setVisible(false);

	}

	/**
	 * Builds the undecorated startup window; exits the application if no source is given.
	 * @param ctx
	 * @param windowTitle
	 * @param src
	 */
	public AboutWindow(AppContext ctx, String windowTitle, ActivationSource src) {
		super();
		
		try {
			
			setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getDefaultUrl()));
			
			this.app = ctx;

			Container content = getContentPane();
			setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
			setTitle(windowTitle);
			setUndecorated(true);
			dragOrigin = null;

			addMouseListener(new WindowClickListener(this));
			addMouseMotionListener(new WindowDragListener(this));

			getContentPane().setLayout(new MigLayout("", strings[35], strings[43]));
			
			JPanel panel_1 = new JPanel();
			panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel_1.setBackground(UIManager.getColor(strings[5]));
			content.add(panel_1, strings[45]);
			panel_1.setLayout(new MigLayout("", strings[9], strings[21]));
			{
				
				JPanel panel_contents = new JPanel();
				panel_1.add(panel_contents, strings[29]);
				panel_contents.setLayout(new MigLayout("", strings[19], strings[12]));
				

				
				if(src == null) {
					Log.logger.error(strings[34]);
					System.exit(1);
				}

				JLabel lblNewLabel = new JLabel(src.getProductName());
				panel_contents.add(lblNewLabel, strings[25]);
				lblNewLabel.setHorizontalAlignment(SwingConstants.CENTER);
				lblNewLabel.setFont(new Font(strings[7], Font.BOLD, 14));

				JLabel lblNewLabel_1 = new JLabel(src.getVersion() + strings[10] + src.getEdition());
				panel_contents.add(lblNewLabel_1, strings[0]);
				lblNewLabel_1.setHorizontalAlignment(SwingConstants.CENTER);
				lblNewLabel_1.setFont(new Font(strings[42], Font.BOLD, 14));

				JLabel lblNewLabel_2 = new JLabel(SwingLocalizedMessage.getMarked(strings[49]) + strings[38] + src.getEdition());
				panel_contents.add(lblNewLabel_2, strings[16]);
				lblNewLabel_2.setHorizontalAlignment(SwingConstants.CENTER);
				lblNewLabel_2.setFont(new Font(strings[42], Font.BOLD, 14));
			}

			{
				JPanel panel_2 = new JPanel();
				panel_1.add(panel_2, strings[20]);
				panel_2.setLayout(new MigLayout("", strings[1], strings[24]));
				JLabel lblNewLabel_4 = new JLabel(SwingLocalizedMessage.getMarked(strings[2]));
				
				panel_2.add(lblNewLabel_4, strings[31]);
				
				lblNewLabel_4.setFont(new Font(strings[36], Font.PLAIN,10));
				
				JLabel lblNewLabel_5 = new JLabel(this.app.getLicenseInfo());
				panel_2.add(lblNewLabel_5, strings[30]);
				
				lblNewLabel_5.setFont(new Font(strings[8], Font.PLAIN, 10));
				
				JLabel lblNewLabel_6 = new JLabel(SwingLocalizedMessage.getMarked(strings[15]));
				panel_2.add(lblNewLabel_6, strings[27]);
				lblNewLabel_6.setFont(new Font(strings[8], Font.PLAIN, 10));
				
				JLabel lblNewLabel_9 = new JLabel(src.getDataDir());
				panel_2.add(lblNewLabel_9, strings[6]);
				lblNewLabel_9.setToolTipText(lblNewLabel_9.getText());
				lblNewLabel_9.setFont(new Font(strings[8], Font.PLAIN, 10));
				lblNewLabel_9.setMaximumSize(new Dimension(430, 20));
				ChangeBinder.bind(this, lblNewLabel_9, src.getDataPath());

				JLabel labelP = new JLabel(SwingLocalizedMessage.getMarked(strings[28]));
				panel_2.add(labelP, strings[26]);
				labelP.setFont(new Font(strings[8], Font.PLAIN, 10));
				
				Path appPath = this.app.pathFor(src, false);
				
				JLabel lblNewLabel_7 = new JLabel(appPath.toString());
				panel_2.add(lblNewLabel_7, strings[13]);
				lblNewLabel_7.setToolTipText(lblNewLabel_7.getText());
				lblNewLabel_7.setFont(new Font(strings[8], Font.PLAIN, 10));
				lblNewLabel_7.setMaximumSize(new Dimension(430, 20));
				ChangeBinder.bind(this, lblNewLabel_7, appPath);
			}
			
			JPanel panel_2 = new JPanel();
			panel_2.setBorder(null);
			getContentPane().add(panel_2, strings[17]);
			
			panel_2.setLayout(new MigLayout("", strings[46], strings[41]));
			
			JLabel lblNewLabel_1 = new JLabel((String) "");
			lblNewLabel_1.setIcon(ResourceLocator.getVariantIcon(false));
			
			panel_2.add(lblNewLabel_1, strings[47]);
	
			
			Locale currentLocale = SwingLocalizedMessage.getLocale();
			String language = currentLocale.getDisplayLanguage(currentLocale);
			JLabel langLabel = new JLabel();
			langLabel.setText(language);
			langLabel.setHorizontalAlignment(SwingConstants.LEFT);
			langLabel.setFont(new Font(strings[42], Font.ITALIC, 9));
			panel_2.add(langLabel, strings[32]);
			
			JLabel lblNewLabel_3 = new JLabel();
			String versionText = new StringBuilder()
					.append(LocalizedMessage.format(strings[40]))
					.append(this.app.getProfile().getSettings().getName()).append(strings[48])
					.append(BuildInfo.getVersionName()).append(strings[48]).append(BuildInfo.getBuildDate())
					.toString();
			if (FeatureFlags2.SafeMode.isEnabled()) {
				versionText = versionText + strings[23] + LocalizedMessage.format(strings[3]) + "";
			}
			
			lblNewLabel_3.setText(versionText);
			lblNewLabel_3.setHorizontalAlignment(SwingConstants.RIGHT);
			lblNewLabel_3.setFont(new Font(strings[42], Font.ITALIC, 9));
			panel_2.add(lblNewLabel_3, strings[33]);
			
			JPanel panel = new JPanel();
			getContentPane().add(panel, strings[37]);
			panel.setLayout(new MigLayout(strings[39], strings[4], strings[11]));
								
			{
				this.statusLabel = new JLabel(strings[14]);
				this.statusLabel.setFont(new Font(strings[8], Font.ITALIC, 10));
				panel.add(this.statusLabel, strings[18]);
			}

			{
				progress = new ProgressDialog();
				progress.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				{
					progress.getBar().setBounds(10, 260, 348, 18);
					panel.add(progress.getBar(), strings[44]);
				}

			}
			
			setSize(508, 375);
			pack();
			
			setLocationRelativeTo(null);
			if(FeatureFlags2.TOUCH_SCREEN.isEnabled()) {
				setAlwaysOnTop(true);
				toFront();
			}
		}
		
		catch (IllegalArgumentException | SecurityException ex) {
			Log.logger.error(ex.getMessage());
			Log.logger.info(strings[22]);
			System.exit(0);
		}
	}

	@Override
	public boolean handleKey(KeyEvent evt) {
		return true;
	}
}
