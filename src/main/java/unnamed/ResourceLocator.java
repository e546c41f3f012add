/*
 * Resolves class-path resources under a shared base path and wraps some of them as Swing icons,
 * choosing resource names by index from a string table that the static initializer fills. Most
 * lookups go resolveUrl to findResource, which prefixes basePath and asks the class loader of
 * getAnchorClass. The deprecated locateUrl and getFileUrl also try the name as a file path. They
 * check that the file name matches its canonical form and, on a mismatch or an I/O error, return
 * the base-path fallback resource. The static basePath and fallbackMode are shared by all callers;
 * locateUrl can flip fallbackMode and getFileUrl can bump Counter's error count.
 */
package unnamed;

import annotations.Nullable2;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ResourceLocator
{
	/**
	 * Prepended by resolveUrl and used to build the fallback resource name; it starts as
	 * strings[13] and can be replaced through setBasePath.
	 */
	private static String basePath;
	
    private static final String resourceEntry20;
    private static final String resourceEntry22;
    private static final String resourceEntry0;
    private static final String fallbackResourceName;
    private static final String resourceEntry18;
    private static final String resourceEntry5;
    private static final String resourceEntry1;
    private static final String resourceEntry14;
    private static final String resourceEntry10;

	/**
	 * Set to true at class initialization; locateUrl reads it on entry and may flip it on exit.
	 */
	private static boolean fallbackMode;

	/**
	 * The decoded table of 36 entries; callers pick resources by fixed index.
	 */
	private static final String[] strings;
	
    public static String getBasePath(){
    	return basePath;
    }

	public static void setBasePath(String basePath) {
		ResourceLocator.basePath = basePath;
	}

	
    /**
     * Three cases: strings[26] when there is no EventBus instance, strings[21] in alternate mode,
     * and strings[30] otherwise; the result is null if the class loader lacks the resource.
     */
    public static URL getDefaultUrl() {
    	EventBus eventBus = EventBus.getInstance();
    	if(eventBus == null) {
    		return resolveUrl(strings[26]);
    	}
    	else if(eventBus.isAlternateMode()) {
    		return resolveUrl(strings[21]);
    	}
    	else {
    		return resolveUrl(strings[30]);
    	}
    }
    
    /**
     * A new ImageIcon is built on every call, so a change of EventBus mode shows in the next icon.
     */
    public static Icon getDefaultIcon() {
    	ImageIcon image = new ImageIcon(getDefaultUrl());
    	return image;
    }
    
	/**
	 * A null EventBus is treated like normal mode, so only a live bus in alternate mode selects
	 * strings[9] or strings[6]; otherwise the choice is strings[3] or strings[19].
	 */
	public static URL getVariantUrl(boolean isNormal) {
    	EventBus eventBus = EventBus.getInstance();
    	if(eventBus != null && eventBus.isAlternateMode()) {
    		if(isNormal) {
    			return resolveUrl(strings[9]);
    		}
			else {
				return resolveUrl(strings[6]);
			}
    	}
    	else {
    		if(isNormal) {
    			return resolveUrl(strings[3]);    			
    		}
			else {
    			return resolveUrl(strings[19]);			
			}
    	}
	}
	
    public static Icon getVariantIcon(boolean isNormal) {
    	ImageIcon image = new ImageIcon(getVariantUrl(isNormal));
    	return image;
    }
    
    
    public static URL getFixedUrl() {
    	return resolveUrl(strings[12]);
    }
    
    /** The name of the licence file in the install folder, with its leading separator. */
    public static String getLicenceFileName() {
        // On a system whose separator is "/", this gives "/license.lic".
        return File.separator + "license.lic";
    }

    /** The icon that a message about the project's error shows. */
    public static Icon projectErrorDetail() {
        return getVariantIcon(false);
    }

    /** The icon that a message about the licence's error shows. */
    public static Icon licenceErrorDetail() {
        return getVariantIcon(false);
    }

    public static Icon getFixedIcon() {
    	ImageIcon image = new ImageIcon(getFixedUrl());
    	return image;
    }
    
	/**
	 * Returns the raw table entry, without basePath and without lookup, unlike getFixedUrl, which
	 * resolves strings[12].
	 */
	public static final String getFixedPath() {
		return strings[11];
	}
	
	public static Class<ResourceLocator> getAnchorClass()
	{
		Class<ResourceLocator> decodedClass = unnamed.ResourceLocator.class; 
		return decodedClass; 
	} 

	
	/**
	 * Plain concatenation with no separator added: "img" and "a.png" become "imga.png" before
	 * basePath is prepended.
	 */
	public static URL getJoinedUrl(String subPath, String resource) {
		return resolveUrl(subPath + resource);
	}
	
	
	@Nullable2
	public static URL findResource(String url) { 
		// No basePath is prepended here. Null input and names the class loader cannot find both
		// yield null. In debug mode, names containing strings[7] are logged as errors.
		if (url == null)
		{
			return null; 
		}
		if(FeatureFlags.isDebug())
		{
			if (url.contains(strings[7]))
				Log.logger.error(strings[23] + url); 
		}
		if (url.startsWith(""))
		{
			url = url.substring(1);
		}
		URL locatedUrl = getAnchorClass().getClassLoader().getResource(url);
 		return locatedUrl;
	} 
	

	@Nullable2
	/** Same as {@link #resolveUrl(String)}. */
	public static URL getResource(String url) {
		return resolveUrl(url);
	}

	/**
	 * Null stays null. Otherwise, for example, basePath "res/" and "x.png" give "res/x.png", which
	 * goes to findResource.
	 */
	public static URL resolveUrl(String url)
	{ 
		if (url == null)
		{
			return null; 
		}
		String finalUrl = basePath + url; 
		return ResourceLocator.findResource(finalUrl);
	}

	@Nullable2
	public static URL resolvePathUrl(Path path)
	{ 
		// The Path is turned into a resource name by BasePaths and resolved under basePath;
		// findPathResource below skips basePath.
		return resolveUrl(BasePaths.toResourceName(path));
	}
	
	@Nullable2
	public static URL findPathResource(Path path)
	{ 
		return findResource(BasePaths.toResourceName(path));
	}
	
	
	@Deprecated
	public static URL getLoggedUrl(String url) {
		return locateUrl(url, true);
	}

	/**
	 * The fallback mode is captured on entry. A class-path hit passes the canonical-name check and
	 * is returned at once in fallback mode. Otherwise the name is retried as a file path, then
	 * replaced by the base resource, with logging and a stack dump.
	 */
	@Deprecated
	public static URL locateUrl(String url, boolean isDiagLogged) { 
		URL finalUrl = null; 
		boolean isOriginalFallbackMode = isFallbackMode();
		finalUrl = resolveUrl(url); 
		// Leaving this block with break skips the fallback and the stack dump, but the mode toggle
		// after it still runs.
		search:
		{
			if (finalUrl != null)
			{
				finalUrl = checkCanonicalUrl(basePath, url, finalUrl, isDiagLogged);
				if (isOriginalFallbackMode)
				{
					break search;
				} 
			}
			try { 
				if(url != null) {
					// File.toURI does not require the file to exist, so any non-null url gives a
					// non-null file URL here.
					finalUrl = new File(url).toURI().toURL(); 
				}			
			} catch (MalformedURLException e) { 
				Log.logger.debug(Log.describe(e));
			} 
			if (finalUrl != null) 
			{
				// A protocol other than strings[2] is returned as is, without the canonical check.
				if (!strings[2].equals(finalUrl.getProtocol()))
				{
					break search;
				}
				finalUrl = checkCanonicalUrl(basePath, url, finalUrl, true); 
				if (isOriginalFallbackMode)
				{
					break search;
				} 
			}
			
			// Reached only when no earlier step broke out, and it discards any earlier result.
			finalUrl = getBaseResource(); 
			 
			if (isDiagLogged)
			{
				if (url == null)
					Log.logger.error(strings[34] + basePath);
				else
				{
					Log.logger.error(strings[25] + basePath + url);
					if (!isOriginalFallbackMode)
					{
						Log.logger.error(strings[34] + basePath);
					}
				}
			} 

			StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
			
			// Outside fallback mode the first frame is printed without a bounds check
			for (int i = 0; (!isOriginalFallbackMode && i == 0) || (i < stackTrace.length); i++)
			{ 
				String stackLine = stackTrace[i].toString();
				int index = stackLine.indexOf(""); 
				if (index > -1)
				{
					stackLine = stackLine.substring(stackLine.indexOf(""), stackLine.length());
				} 
				if (Log.logger != null)
				{
					Log.logger.log(Log.traceLevel, strings[17] + stackLine);
					if (!isOriginalFallbackMode)
						System.err.println(strings[31] + stackLine); 
				}
				else
					System.err.println(strings[31] + stackLine); 
			} 
		}
		
		// The toggle is relative to the mode captured on entry, not to the current value.
		if (Counter.across() != 0)
			setFallbackMode(!isOriginalFallbackMode); 
		return finalUrl; 
	}

	@Deprecated
	private static URL checkCanonicalUrl(final String basePath, final String relPath, URL canonicalUrl, boolean isDiagEnabled) {
		try {
			final File file = new File(canonicalUrl.getFile());
			final File filePath = new File(canonicalUrl.getFile()).getCanonicalFile();

			if (!file.getName().equals(filePath.getName())) {
				if (isDiagEnabled) {
					Log.logger.error(strings[28]
							+ basePath + relPath + strings[8] + filePath.getName());
				}
				return getAnchorClass().getClassLoader()
						.getResource(basePath + strings[16]);
			}
		} catch (IOException e) {
			if (isDiagEnabled) {
				Log.logger.error(strings[24]
						+ basePath + relPath + strings[35] + e.getMessage());
			}
			return getAnchorClass().getClassLoader()
					.getResource(basePath + strings[16]);
		}
		
		return canonicalUrl;
	}


	/**
	 * The same fallback resource that checkCanonicalUrl returns; it may be null.
	 */
	public static URL getBaseResource() {
		return getAnchorClass().getClassLoader().getResource(basePath + strings[16]);
	}

	@Deprecated
	public static URL getFileUrl(String url) {
		{
			boolean isOriginalStandardMode = isStandardMode();
			URL finalUrl = null;

			try { 
				if (url != null) {
					finalUrl = new File(url).toURI().toURL();
				}			
			} catch (MalformedURLException e) { 
				Log.logger.debug(Log.describe(e));
			}

			if (finalUrl != null) {
				if (!strings[4].equals(finalUrl.getProtocol())) {
					return finalUrl;
				}
				try {
					final File file = new File(finalUrl.getFile());
					final File filePath = new File(finalUrl
							.getFile()).getCanonicalFile();
					if (!file.getName().equals(filePath.getName())) {						
						Log.logger.error(strings[33] + url
								+ strings[32] + filePath.getName());
						finalUrl = resolveUrl(strings[16]);
					}
					return finalUrl;				
				} catch (IOException e) {											
					Log.logger.error(strings[27] + url
							+ strings[15] + e.getMessage());
					finalUrl = resolveUrl(strings[16]);
					if (!isOriginalStandardMode)
					{
						return finalUrl;
					} 
					// A read, increment and write with no synchronization, so concurrent callers
					// can lose counts.
					int errorCount = Counter.getErrorCount();
					errorCount++;
					Counter.setErrorCount(errorCount);
				}
			}
			
			finalUrl = resolveUrl(strings[16]); 
			if (url != null)
				Log.logger.error(strings[29] + basePath + url);
			return finalUrl;
		}
	}
	

	public ResourceLocator() {
	}
	
	
	/**
	 * A plain static field with no synchronization, shared by every caller.
	 */
	public static void setFallbackMode(boolean bFallbackMode) {
		fallbackMode = bFallbackMode;
	}

	public static boolean isFallbackMode() {
		return fallbackMode;
	}
	
	public static boolean isStandardMode() {
		return !isFallbackMode();
	}
	
	// Decodes the string table: two blocks, each a sequence of length-prefixed entries
	static
	{ 
	    // Sized for exactly 36 entries; a longer table would overflow the array.
	    final String[] decoded = new String[36]; 
	    int decodedCount = 0; 
		String encodedEntry = ""; 
		int stringLength = encodedEntry.length();
		// at holds the length of the next entry. The first block starts with length 19 and key 65,
		// the second with 50 and 107.
		char at = 19;
		int pos = -1;
		int key = 65;
		boolean secondBlock = false;
		setFallbackMode(true); 
		for (;;) { 
			pos++;
			// The entry occupies the at characters after pos; pos is then moved to the length
			// character of the next entry.
			char[] processString = encodedEntry.substring(pos, pos + at).toCharArray(); 
			int length = processString.length; 
			int i = 0;
			do { 
				int mask;
				// The mask cycles with period 7 over the entry's positions and is combined with
				// the block key by XOR.
				switch (i % 7) { 
				case 0: 
					mask = 76; 
					break; 
				case 1: 
					mask = 98; 
					break; 
				case 2: 
					mask = 84; 
					break; 
				case 3: 
					mask = 87; 
					break; 
				case 4: 
					mask = 12; 
					break; 
				case 5: 
					mask = 70; 
					break; 
				default: 
					mask = 4;
				} 
				processString[i] = (char) (processString[i] ^ (key ^ mask)); 
				i++;
			} while (i < length); 
			String unencodedString = new String(processString).intern();
			decoded[decodedCount++] = unencodedString;
			pos += at;
			// While pos is still inside the block, the character there gives the next entry's
			// length.
			if (pos < stringLength) { 
				at = encodedEntry.charAt(pos);
				continue; 
			}
			if (secondBlock)
			{
				break;
			}
			secondBlock = true;
			encodedEntry = "";
			stringLength = encodedEntry.length();
			at = 50;
			pos = -1;
			key = 107;
		} 
		// The named fields and the initial basePath are taken from fixed table slots.
		strings = decoded;
		resourceEntry0 = strings[0];
		resourceEntry20 = strings[20];
		resourceEntry10 = strings[10];
		resourceEntry22 = strings[22];
		fallbackResourceName = strings[16];
		resourceEntry18 = strings[18];
		resourceEntry5 = strings[5];
		resourceEntry1 = strings[1];
		resourceEntry14 = strings[14];
		basePath = strings[13];
	}
	

	/** Same as {@link #findResource(String)}. */
	public static URL find(String url) {
		return findResource(url);
	}
}
