package unnamed;

import com.jtattoo.plaf.aero.AeroLookAndFeel;
import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;
import com.jtattoo.plaf.fast.FastLookAndFeel;
import com.jtattoo.plaf.graphite.GraphiteLookAndFeel;
import com.jtattoo.plaf.hifi.HiFiLookAndFeel;
import com.jtattoo.plaf.mcwin.McWinLookAndFeel;
import com.jtattoo.plaf.noire.NoireLookAndFeel;
import com.jtattoo.plaf.texture.TextureLookAndFeel;

import java.awt.Color;
import java.util.Properties;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ColorUIResource;

/**
 * Keeps the theme lists and the current theme as static state, and switches the Swing look and
 * feel by internal name, by title or by LookAndFeelTheme constant.
 */
public class LookAndFeelManager {
	
	private static final String DEFAULT_THEME_KEY;
	/**
	 * applyTheme reads back themeNames[look.index()], so each constant's index() must equal its
	 * position in this array; themeTitles uses the same order.
	 */
	public static final String themeNames[];
	public static final String themeTitles[];
	/**
	 * Starts as the ALUMINIUM name and is overwritten by every applyTheme call that gets past the
	 * property setup, including one that ends in the default case and returns false.
	 */
	public static String currentTheme;
	
	private static String overrideTheme;

	/**
	 * Built lazily by getThemeOrdinalMap; volatile so a table stored by one thread is seen whole
	 * by the others.
	 */
	private static volatile int[] themeOrdinalMap;

	private static Properties createProperties() {
		return new Properties();
	}

	/**
	 * Only the empty string falls back to currentTheme, so a null override is returned as null.
	 */
	public static String getThemeName() {
		return "".equals(overrideTheme) ? getCurrentTheme() : overrideTheme;
	}

	private static String getCurrentTheme() {
		return currentTheme;
	}
	
	/**
	 * Tries internal names first and then titles; the first match applies the theme at that
	 * position and returns without searching further. A name that matches nothing changes nothing
	 * and logs nothing. Logging is skipped when Log.logger is null.
	 */
	public static void setThemeByName(String name) {
		Counter[] flags = ViewSettingsDialog.getFlags();
		int index = 0;
		for (String theme : themeNames) {
			if (theme.equals(name)) {
				if (applyThemeByIndex(index)) {
					if (Log.logger == null) {
						return;
					}
					Log.logger.info(SwingLocalizedMessage.getMarked(stringTable[27]) + name);
					if (flags != null) {
						return;
					}
				}
				if (Log.logger != null) {
					Log.logger.error(SwingLocalizedMessage.getMarked(stringTable[15]) + name);
				}
				return;
			}
			++index;
		}
		// Restarts at zero because themeTitles runs parallel to themeNames, so a title selects the
		// same position as its name.
		index = 0;
		for (String title : themeTitles) {
			if (title.equals(name)) {
				if (applyThemeByIndex(index)) {
					if (Log.logger != null) {
						Log.logger.info(SwingLocalizedMessage.getMarked(stringTable[2]) + name);
						if (flags != null) {
							return;
						}
					}
					if (Log.logger != null) {
						Log.logger.error(SwingLocalizedMessage.getMarked(stringTable[17]) + name);
					}
				}
				return;
			}
			++index;
		}
	}
	
	public static boolean applyThemeByIndex(int theme) {
		return applyTheme(LookAndFeelTheme.fromIndex(theme));
	}

	/**
	 * Returns false when the constant maps to no branch or when any step throws; exceptions are
	 * caught and logged here, not passed on to the caller.
	 */
	public static boolean applyTheme(LookAndFeelTheme look) {
		Counter[] flags = ViewSettingsDialog.getFlags();
		boolean status = true;
		try {
			// A fresh set is built on each call and handed to whichever JTattoo theme is chosen,
			// so every JTattoo branch gets the same settings.
			final Properties properties = createProperties();
			properties.put(stringTable[32], stringTable[4]);
			properties.put(stringTable[28], "");
			properties.put(stringTable[16], stringTable[11]);
			properties.put(stringTable[35], stringTable[20]);
			properties.put(stringTable[31], stringTable[20]);
			properties.put(stringTable[34], stringTable[18]);
			properties.put(stringTable[14], stringTable[10]);
			properties.put(stringTable[30], stringTable[20]);
			properties.put(stringTable[33], stringTable[21]);
			properties.put(stringTable[0], stringTable[22]);
			properties.put(stringTable[6], stringTable[21]);

			// without flags each case continues into the one below it
			switch (getThemeOrdinalMap()[look.ordinal()]) {

				case 1: {
					try {
						AeroLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(stringTable[24]);
						if (flags != null) {
							break;
						}
					} catch (Exception aeroLookAndFeelTheme) {
						// passThrough hands back the same exception, which the outer catch then
						// logs.
						throw passThrough(aeroLookAndFeelTheme);
					}
				}
				case 4: {
					try {
						AluminiumLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(stringTable[3]);
						if (flags != null) {
							break;
						}
					} catch (Exception aluminiumLookAndFeelTheme) {
						throw passThrough(aluminiumLookAndFeelTheme);
					}
				}
				case 2: {
					try {
						FastLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(stringTable[23]);
						if (flags != null) {
							break;
						}
					} catch (Exception fastLookAndFeelTheme) {
						throw passThrough(fastLookAndFeelTheme);
					}
				}
				case 5: {
					try {
						GraphiteLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(stringTable[7]);
						if (flags != null) {
							break;
						}
					} catch (Exception graphiteLookAndFeelTheme) {
						throw passThrough(graphiteLookAndFeelTheme);
					}
				}
				case 6: {
					try {
						HiFiLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(stringTable[5]);
						if (flags != null) {
							break;
						}
					} catch (Exception hiFiLookAndFeelTheme) {
						throw passThrough(hiFiLookAndFeelTheme);
					}
				}
				case 3: {
					try {
						McWinLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(stringTable[12]);
						if (flags != null) {
							break;
						}
					} catch (Exception mcWinLookAndFeelTheme) {
						throw passThrough(mcWinLookAndFeelTheme);
					}
				}
				case 7: {
					try {
						NoireLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(stringTable[9]);
						if (flags != null) {
							break;
						}
					} catch (Exception noireLookAndFeelTheme) {
						throw passThrough(noireLookAndFeelTheme);
					}
				}
				case 8: {
					try {
						TextureLookAndFeel.setTheme(properties);
						UIManager.setLookAndFeel(stringTable[26]);
						if (flags != null) {
							break;
						}
					} catch (Exception textureLookAndFeelTheme) {
						throw passThrough(textureLookAndFeelTheme);
					}
				}
				case 9: {
					try {
						// The one branch that calls no setTheme, so the properties built above do
						// not reach it.
						UIManager.setLookAndFeel(stringTable[19]);
						if (flags != null) {
							break;
						}
					} catch (Exception nimbusLookAndFeel) {
						throw passThrough(nimbusLookAndFeel);
					}
				}
				default: {
					// Marks the result as failed but does not return, so the name, current theme,
					// tree refresh and defaults below still run.
					status = false;
					break;
				}
			}
			AppBase.setLookAndFeelName(look.toString());
			currentTheme = themeNames[look.index()];

			// Only contexts that are at least INITIALIZED and have a root component are refreshed;
			// updateComponentTreeUI makes components that already exist pick up the new look and
			// feel.
			AppContext3.forEachContext((Consumer<AppContext3>) context -> {
				if (context.getLifecycleState().isAtLeast(LifecycleState.INITIALIZED) && context.getRootComponent() != null) {
					SwingUtilities.updateComponentTreeUI(context.getWindowManager().getRootComponent());
				}
			});

			// Written after the look and feel is installed, so these entries sit on top of what it
			// just set.
			UIDefaults defaults = UIManager.getDefaults();
			defaults.put(stringTable[1], stringTable[25]);
			UIManager.put(stringTable[29],
					new ColorUIResource(255, 247, 200));
			Border border = BorderFactory.createLineBorder(new Color(76, 79, 83));
			UIManager.put(stringTable[13], border);
			// 15000 ms keeps each tooltip up for 15 seconds; the shared instance makes this apply
			// to every tooltip in the application.
			ToolTipManager.sharedInstance().setDismissDelay(15000);
		} catch (Exception e) {
			Log.logger.error(e.getMessage());
			Log.logger.debug(Log.toStackTrace(e));
			status = false;
		}
		return status;
	}

	/**
	 * Maps each LookAndFeelTheme ordinal to its branch number in applyTheme, for example ALUMINIUM
	 * to 4 and NIMBUS to 9, and caches the table. Concurrent first calls may each build a table;
	 * the tables are identical and the last write is kept.
	 */
	static int[] getThemeOrdinalMap() {
		try {
			int[] map = themeOrdinalMap;
			if (map != null) {
				return map;
			}
		} catch (NoSuchFieldError e) {
			throw passThrough(e);
		}
		// entries whose constant is missing at runtime stay zero
		int[] table = new int[LookAndFeelTheme.values().length];
		try {
			table[LookAndFeelTheme.AERO.ordinal()] = 1;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			table[LookAndFeelTheme.ALUMINIUM.ordinal()] = 4;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			table[LookAndFeelTheme.FAST.ordinal()] = 2;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			table[LookAndFeelTheme.GRAPHITE.ordinal()] = 5;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			table[LookAndFeelTheme.HIFI.ordinal()] = 6;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			table[LookAndFeelTheme.MCWIN.ordinal()] = 3;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			table[LookAndFeelTheme.NIMBUS.ordinal()] = 9;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			table[LookAndFeelTheme.NOIRE.ordinal()] = 7;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		try {
			table[LookAndFeelTheme.TEXTURE.ordinal()] = 8;
		} catch (NoSuchFieldError noSuchFieldError) {
		}
		LookAndFeelManager.themeOrdinalMap = table;
		return table;
	}

	/**
	 * Returns its argument unchanged; the type parameter lets a caller write throw passThrough(e)
	 * and keep the caught exception type.
	 */
	private static <T extends Throwable> T passThrough(T exception) {
		return exception;
	}
	
	/**
	 * Holds the 36 values built in the static block: property keys and values, look-and-feel class
	 * names and log message keys.
	 */
	private static final String stringTable[];

	static {
		String encryptedValues[] = new String[36];
		int valueIndex = 0;
		String encryptedData = "";
		int dataLength = encryptedData.length();
		// Length of the first segment; after that, each segment's length is the character that
		// follows it.
		char toggleChar = '\n';
		int currentIndex = -1;
		int decryptBase = 121;
		boolean lastBlock = false;
		// each block holds length-prefixed segments masked with its own key
		while (true) {
			currentIndex++;
			String currentSegment = encryptedData.substring(currentIndex, currentIndex + toggleChar);
			char[] chars = currentSegment.toCharArray();
			int charIndex = 0;
			do {
				// Each character is XORed with the block's base and with one of seven fixed values
				// picked by its position mod 7.
				chars[charIndex] = (char) (chars[charIndex] ^ (decryptBase
						^ (switch (charIndex % 7) {
							case 0 -> 111;
							case 1 -> 86;
							case 2 -> 93;
							case 3 -> 25;
							case 4 -> 109;
							case 5 -> 92;
							default -> 42;
						})));
				charIndex++;
			} while (charIndex < chars.length);
			// Interned so equal values in the table share one instance.
			encryptedValues[valueIndex++] = new String(chars).intern();
			// Moves past the segment; if the block has more data, the next character becomes the
			// next length.
			if ((currentIndex += toggleChar) < dataLength) {
				toggleChar = encryptedData.charAt(currentIndex);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// Switches once to the second block, with its own base and a starting length of 20,
			// and sets lastBlock so the loop stops when that block runs out.
			encryptedData = "";
			dataLength = encryptedData.length();
			toggleChar = '\u0014';
			currentIndex = -1;
			decryptBase = 51;
			lastBlock = true;
		}
		stringTable = encryptedValues;
		DEFAULT_THEME_KEY = stringTable[8];
		// Order here decides which theme each index selects in setThemeByName and
		// applyThemeByIndex; it differs from the branch numbering in the ordinal map.
		themeNames = new String[] { LookAndFeelTheme.AERO.getThemeName(), LookAndFeelTheme.FAST.getThemeName(),
				LookAndFeelTheme.MCWIN.getThemeName(), LookAndFeelTheme.ALUMINIUM.getThemeName(),
				LookAndFeelTheme.GRAPHITE.getThemeName(), LookAndFeelTheme.HIFI.getThemeName(),
				LookAndFeelTheme.NOIRE.getThemeName(), LookAndFeelTheme.TEXTURE.getThemeName(),
				LookAndFeelTheme.NIMBUS.getThemeName() };
		themeTitles = new String[] { LookAndFeelTheme.AERO.getTitle(), LookAndFeelTheme.FAST.getTitle(),
				LookAndFeelTheme.MCWIN.getTitle(), LookAndFeelTheme.ALUMINIUM.getTitle(),
				LookAndFeelTheme.GRAPHITE.getTitle(), LookAndFeelTheme.HIFI.getTitle(),
				LookAndFeelTheme.NOIRE.getTitle(), LookAndFeelTheme.TEXTURE.getTitle(),
				LookAndFeelTheme.NIMBUS.getTitle() };
		// ALUMINIUM is the theme reported until applyTheme first runs.
		currentTheme = LookAndFeelTheme.ALUMINIUM.getThemeName();
		overrideTheme = "";
	}
}
