/*
 * Loads a license file named by an activation source and runs a chain of checks on it: holder
 * name, presence of license text and expiry date, validation status, days to expiry, volume
 * serial, install path and key entry. Each failed check shows a modal dialog and returns early, so
 * initialized becomes true only when every applicable check passes, or when the source has no
 * license file at all. loadLicense reads and parses the file for the product, requires a completed
 * or not-required activation status, and fills a LicenseManager from the license fields. A static
 * initializer fills the message table, product and file filter before any instance exists, and
 * dialog text is assembled from that table by index.
 */
package unnamed;

import com.license4j.ActivationStatus;
import com.license4j.License;
import com.license4j.ValidationStatus;

import annotations.Nullable;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileStore;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;

//// Class declaration
public class LicenseChecker
{
	//// Members
	
	private final long gracePeriodDays = 10;
	/**
	 * Assigned in the static block and passed to both LicenseReader and LicenseManager in
	 * loadLicense.
	 */
	private static final ProductType product;
	public static final boolean testMode = false;
	/**
	 * Stays false unless the main constructor runs to its last line.
	 */
	private boolean initialized = false;	
	private LicenseManager license;
	/**
	 * Built in the static block from a message entry and used by findFirstFile to pick the license
	 * file.
	 */
	public static final EntryFilter fileFilter;
	
	public boolean isInitialized()
	{
		return initialized;	
	}
	
	/** Marks whether all license checks have passed */
	private void setInitialized(boolean initialized)
	{
		this.initialized = initialized;	
	}
	
	public LicenseManager getLicense()
	{
		return license;	
	}
	
	public void setLicense(LicenseManager value)
	{
		license = value;
	}
	
	//// Methods
	
	public LicenseChecker(Window parent, AppBase app, ActivationSource actSrc)
	{
		// Whether counters is null changes later branches: which holder-name message is shown,
		// whether the day count appears, and whether a license inside the grace window is refused.
		Counter[] counters = Profile2.getCounters();
		if (parent == null)
		{
			// Gives the dialogs an owner window when the caller passes none.
			parent = new JFrame();
		}
		setInitialized(false);
		
		// Do we even have a license file for our checker at this point?
		if (actSrc.hasLicenseFile())
		{
			Path path = actSrc.getLicensePath();
			// Only the first match of the filter in that directory is used; any further matches
			// are ignored.
			File f = findFirstFile(path.toFile());
			
			// make sure license file exists
			if (f == null)
			{
				JOptionPane.showMessageDialog(parent, messages[5] + messages[13] + path + messages[14]
					+ messages[45], messages[38], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFixedIcon());
				return;
			}
			
			// make sure we can read it OK
			license = loadLicense(parent, f);				
			
			// loadLicense has already shown its own error dialog, so no second message is needed.
			if (license == null)
			{
				// nothing to do here
				return;
			}
			// Compare specified name with actual license holder name
			if (license.getHolderName() == null || !license.getHolderName().equals(actSrc.getHolderName()))
			{
				String message = messages[6] + messages[20];
				// Both branches end in a return; a null holder with null counters gets the shorter
				// message without the holder name.
				if (license.getHolderName() == null)
				{
					message += messages[10];
					if(counters==null)
					{
						JOptionPane.showMessageDialog(parent, message, messages[18], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFixedIcon());
						return;
					}
				}
				message += license.getHolderName() + messages[7];
				JOptionPane.showMessageDialog(parent, message, messages[18], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFixedIcon());
				return;
				
			}
			
			// Validate license
			License licObj = license.getLicense();
			// The expiry date must exist because daysBetween below reads it unconditionally.
			if (licObj.getLicenseText() == null || licObj.getLicenseText().getLicenseExpireDate() == null)
			{
				String message = messages[27] + messages[19];
				JOptionPane.showMessageDialog(parent, message, messages[3], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFixedIcon());
				return;
			}
			long licId = licObj.getLicenseText().getLicenseID();
			
			ValidationStatus validationStatus = licObj.getValidationStatus();
			// Any status other than LICENSE_VALID is refused.
			if (!validationStatus.equals(ValidationStatus.LICENSE_VALID))
			{
				String cause = messages[17] + licId + messages[40] + messages[32] + messages[32];
				JOptionPane.showMessageDialog(parent, cause + messages[39], messages[0], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFixedIcon());	
				return;
			}
					
			Date expDate = licObj.getLicenseText().getLicenseExpireDate();
			int daysLeft = daysBetween(new Date(), expDate);
			// Days left
			if (daysLeft <= gracePeriodDays)
			{
				if (daysLeft >= 0)
				{
					// Warn if their license is about to expire
					String expMessage = messages[4] + licId + messages[24] + messages[32] + messages[32];
					if (daysLeft == 1)
					{
						expMessage += messages[12];
					}
					if (daysLeft != 1 || counters != null)
					{
						expMessage += messages[16] + daysLeft + messages[28] + messages[32];
					}
					JOptionPane.showMessageDialog(parent, expMessage, messages[35], JOptionPane.WARNING_MESSAGE, ResourceLocator.getFixedIcon());
				}
				if (daysLeft < 0 || counters != null)
				{
					// Tell them their license is expired and refuse to start
					JOptionPane.showMessageDialog(parent, messages[36] + licId + messages[9] + messages[32] +  messages[32] + messages[8], messages[1], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFixedIcon());	
					return;
				}
			}
			
			
			// Now check against required properties	
			if (license.getPrimaryFile() != null && !license.getPrimaryFile().equals("") 
				&& !license.getPrimaryFile().equals(messages[23]))
			{
				actSrc.getKeyPrefix().substring(0, 2);
				String vol = getVolumeSerial(actSrc.getVolumePath());
				if (vol == null || !license.getPrimaryFile().equals(vol))
				{
					String message = messages[43] + messages[31];
					JOptionPane.showMessageDialog(parent, message, messages[33], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFixedIcon());
					return;
				}
			}		

			// A null application location becomes "", so it fails against any non-empty required
			// path. The comparison ignores case.
			if (license.getRequiredPath() != null && !license.getRequiredPath().equals("") 
				&& !license.getRequiredPath().equals(messages[44]))
			{
				String appPath = app.getLocation();
				if(appPath == null)
				{
					appPath = "";
				}
				
				if(!license.getRequiredPath().equalsIgnoreCase(appPath))
				{
					String message = messages[22] + messages[42];
					JOptionPane.showMessageDialog(parent, message, messages[41], JOptionPane.ERROR_MESSAGE, ResourceLocator.getFixedIcon());	
					return;
				}
			}
			
			//prompt for key entry if needed
			if (license.requiresKey())
			{
				// A cancelled or empty entry returns with initialized still false; otherwise the
				// key is stored on the license.
				String key = "";
				KeySourceDialog pd = new KeySourceDialog(parent);
				key = pd.promptKey();
				if (key == null || key.equals(""))
				{
					return;
				}
				else
				{
					license.setKey(key);
				}
			}
		}
		// Also reached directly when the activation source reports no license file.
		setInitialized(true);
	}
	
	/**
	 * Only loads the license, with no dialog parent, and runs none of the checks, so initialized
	 * stays false.
	 */
	public LicenseChecker(File f)
	{
		license = loadLicense(null, f);	
	}
	
	public int daysBetween(Date earlier, Date later)
	{
		// The result rounds partial days up. For example, 36 hours gives 1.5, which becomes 2.
		// Twelve hours in the past gives -0.5, and ceil yields -0.0, which casts to 0, so a
		// license that has just expired still takes the warning path. The divisor 86,400,000 fits
		// in an int.
		double diffMillis = later.getTime() - earlier.getTime();
		int days = (int) Math.ceil(diffMillis / (1000 * 60 * 60 * 24));
		return days;
	}

	/** Searches a directory for the first file accepted by the license file filter */
	private static File findFirstFile(File dir)
	{
		List<File> files = BasePaths.findFiles(dir, fileFilter, false);
		if(files.isEmpty())
		{
			return null;	
		}
		return files.get(0);
	}

	/** Creates and returns a License Manager instance by reading a file */
	public static LicenseManager loadLicense(Component parent, File licFile)
	{
		License licObj = null;
		if(licFile != null)
		{		
			try
			{
				String text = "";
				// FileUtils.readFileToString(File) decodes with the platform default charset.
				text = FileUtils.readFileToString(licFile);
				licObj = new LicenseReader(text, product).parse();
				if (licObj != null)
				{
					text = licObj.getActivationStatus().toString();
				}
				else
				{
					// When parsing yields no license, this message entry takes the status text's
					// place in the comparison and in the dialog.
					text = messages[25];
				}
				if(!text.equals(ActivationStatus.ACTIVATION_COMPLETED.toString())
					&& !text.equals(ActivationStatus.ACTIVATION_NOT_REQUIRED.toString()))
				{
					JOptionPane.showMessageDialog(parent, messages[37] + text + messages[32], messages[34], JOptionPane.ERROR_MESSAGE); 
					return null;		
				}
			}
			catch (IOException ioEx)
			{
				// Caught before the general Exception so read failures get their own dialog; any
				// other failure shows the stack trace.
				JOptionPane.showMessageDialog(parent, messages[2], messages[30], JOptionPane.ERROR_MESSAGE);
				return null;	
			}
			catch (Exception ex)
			{
				JOptionPane.showMessageDialog(parent, messages[21] + Log.stackTraceOf(ex), messages[15], JOptionPane.ERROR_MESSAGE);
				return null;	
			}
		}
		
		LicenseManager lm = null;

		// These fields are read before the license-text check and are used only when a manager is
		// built.
		String pid = LicenseReader.fieldValue(licObj, LicenseField.PROJECTID.name());
		String licc = LicenseReader.fieldValue(licObj, LicenseField.LICCODE.name());
		String dns = LicenseReader.fieldValue(licObj, LicenseField.LICDNS.name());
		String hwid = LicenseReader.fieldValue(licObj, LicenseField.LICHWID.name());
		String ks = LicenseReader.fieldValue(licObj, LicenseField.KEYSTRING.name());
			
		licObj.getValidationStatus().toString();
		if (licObj.getLicenseText() != null)
		{
			lm = new LicenseManager(product, licObj, licFile);
			lm.setProjectId(pid);
			boolean isDemo = false;
			// The license is flagged as a demo when its code matches either of two message
			// entries, ignoring case.
			if (licc.equalsIgnoreCase(messages[11]) || licc.equalsIgnoreCase(messages[46]))
			{
				isDemo = true;	
			}
			lm.setFlag(isDemo);
			// Hardware id and DNS are set only when the license carries them.
			if(hwid != null)
			{
				lm.setHwid(hwid);
			}
			if(dns != null)
			{
				lm.setDns(dns);
			}
			ks = padKey(ks);
			lm.setKeyString(ks);
			
		}
		// Runs whether or not a manager was built.
		LicenseReader.setRequired(licObj, false);
		return lm;
	}
	
	/** Pads the key string to at least 44 characters */
	public static String padKey(String k)
	{
		// A null key passes through unchanged.
		if(k == null)
		{
			return null;
		}
		while(k.length() < 44)
		{
			k = k + "";
		}
		return k;
	}

	/** returns the volume number of the specified path, as an uppercase String of hex digits, null if not found */
	@Nullable
	public static String getVolumeSerial(Path vol)
	{
		// Excluded paths return null without touching the file system.
		if (Collections.isExcluded(vol))
		{
			return null;
		}
		try
		{
			// The attribute is read from the store holding the root of the given path.
			FileStore store = Files.getFileStore(vol.getRoot());
			if (store == null)
			{
				return null;
			}
			String serial = store.getAttribute(messages[26]).toString();
			if (serial == null)
			{
				return null;
			}
			// The value is parsed as a decimal int and rendered as uppercase hex, so "255" becomes
			// "FF". A NumberFormatException from parseInt is not caught here and reaches the
			// caller.
			String vhex = Integer.toHexString(Integer.parseInt(serial.trim())).toUpperCase();
			while (vhex.length() < 8)
			{
				vhex = "" + vhex;
			}
			return vhex;
		}
		catch (IOException ioEx)
		{
			// Only I/O errors are logged here, and they yield null like the other not-found cases.
			Log.logger.error(ioEx);
			return null;
		}
	}

	/**
	 * Filled once in the static block, then read by fixed index throughout the class.
	 */
	private static final String[] messages;

	static
	{
		// Holds 47 entries; count advances by one per decoded chunk across both blocks.
		String[] decoded = new String[47];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		int chunkLength = 28;
		// Starting at -1 lets the pre-increment land on index 0 for the first chunk. On later
		// passes it steps over the length character in front of each chunk.
		int start = -1;
		int base = 93;
		boolean lastBlock = false;
		while (true)
		{
			start++;
			char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++)
			{
				int key;
				// The key cycles through seven values by a character's position in its chunk, and
				// each character is XORed with base^key.
				switch (i % 7)
				{
					case 0: key = 119; break;
					case 1: key = 114; break;
					case 2: key = 116; break;
					case 3: key = 11; break;
					case 4: key = 13; break;
					case 5: key = 65; break;
					default: key = 86; break;
				}
				chars[i] = (char) (chars[i] ^ (base ^ key));
			}
			decoded[count++] = new String(chars).intern();
			start += chunkLength;
			// Further chunks follow while the position is still inside the current string.
			if (start < length)
			{
				// each following chunk length is stored in front of the chunk
				chunkLength = encoded.charAt(start);
				continue;
			}
			if (lastBlock)
			{
				break;
			}
			// the second block has its own first length and key
			encoded = "";
			length = encoded.length();
			chunkLength = 64;
			start = -1;
			base = 104;
			lastBlock = true;
		}
		messages = decoded;
		// Assigned after messages because the filter is built from messages[29].
		product = ProductType.MYSURVEYPROJECT;
		fileFilter = new Handler2(messages[29]);
	}

}
