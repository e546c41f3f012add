/*
 * Holds a keyed collection of project entries for one catalog, along with descriptive attributes
 * (title, key, description, category, flags and type), and moves those entries between memory and
 * XML files. Entries arrive through importDirectory, which lists files through fileFilter and
 * hands each one to importFile, or through findOrCreate, which builds one from a
 * MultiProjectSource. Either way, register stores the entry under its upper-cased key. save builds
 * a DOM document whose root carries build information and whose children come from appendEntry,
 * then writes it to a file named by fileName. The static initializer must fill the shared string
 * table before sortOrder and fileFilter are assigned, since element names, messages and the filter
 * argument are all read from it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Container for project entries.
 */
public final class EntryCatalog implements EntrySource
{
	/**
	 * Keyed by the upper-cased entry key that register writes, so a later entry with the same key
	 * replaces the earlier one.
	 */
	private Map<String, ProjectEntry> entries;	// set of entries.

	/**
	 * Orders entries by getModified in reversed natural order, so the newest come first; it is
	 * assigned in the static block.
	 */
	private static final Comparator<ProjectEntry> sortOrder;

	public List<ProjectEntry> getSortedEntries()
	{
		// Copies the values into a new list, so sorting never reorders anything inside the map.
		List<ProjectEntry> sortedEntries = new ArrayList<ProjectEntry>(entries.values());
		sortedEntries.sort(sortOrder);
		return sortedEntries;
	}

	/**
	 * Changed only through setDirty in this class; nothing here sets or clears it automatically.
	 */
	private boolean dirty;

	private String title;
	private String key;
	// Uniqueness check,
	private java.util.UUID uuid;
	private String description;
	private String category;
	private String subtitle;
	private String footer;

	private boolean sortable;
	private boolean required;

	private boolean hidden;
	private EntryType type;

	/** Decoded string table. */
	private static final String[] strings;

	/** Filter for the files read by importDirectory. */
	public static final EntryFilter fileFilter;

	/**
	 * Each part is read as a run of chunks. The first chunk's length is fixed (6 for the first
	 * part, 7 for the second), and each later chunk's length is the character stored just after
	 * the previous chunk, which the pre-increment of position then steps over. Each character is
	 * XORed with key ^ mask(index), where key is 58 for the first part and 95 for the second, and
	 * the result is interned into the next slot of decoded. The loop ends once the second part is
	 * used up.
	 */
	static
	{
		// Decode the packed string table.
		String[] decoded = new String[52];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 6;
		int position = -1;
		int key = 58;
		boolean lastPart = false;
		while (true)
		{
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				chars[index] = (char) (chars[index] ^ (key ^ mask(index)));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			if (lastPart)
				break;
			packed = "";
			packedLength = "".length();
			chunkLength = 7;
			position = -1;
			key = 95;
			lastPart = true;
		}
		strings = decoded;
		// Both fields depend on strings, so they are assigned only after the table has been
		// filled.
		sortOrder = Comparator.comparing(ProjectEntry::getModified).reversed();
		fileFilter = new Handler2(strings[37]);
	}

	/**
	 * Returns a per-position value that repeats every seven characters; the decode loop combines
	 * it with the current part's key.
	 */
	private static int mask(int index)
	{
		switch (index % 7)
		{
			case 0:
				return 30;
			case 1:
				return 69;
			case 2:
				return 58;
			case 3:
				return 89;
			case 4:
				return 119;
			case 5:
				return 121;
			default:
				return 100;
		}
	}

	/**
	 * Builds 15 catalogs through the seven-argument constructor, so each key is the normalized
	 * title. Catalogs 10 to 14 repeat the arguments of catalogs 5 to 9.
	 */
	private static EntryCatalog[] defaultCatalogs()
	{
		EntryCatalog[] catalogs = new EntryCatalog[15];
		String[] s = strings;
		catalogs[0] = new EntryCatalog(s[0], s[4], s[34], "", "", false, EntryType.EDFSTANDARD);
		catalogs[1] = new EntryCatalog(s[50], s[10], s[33], "", "", false, EntryType.EDFSTANDARD);
		catalogs[2] = new EntryCatalog(s[49], s[23], s[45], "", "", true, EntryType.EDFAVANCEE);
		catalogs[3] = new EntryCatalog(s[41], s[47], s[25], "", "", false, EntryType.EDFAVANCEE);
		catalogs[4] = new EntryCatalog(s[13], s[5], s[1], "", "", false, EntryType.EDFSTANDARD);
		catalogs[5] = new EntryCatalog(s[22], s[42], s[11], "", "", false, EntryType.EDFSTANDARD);
		catalogs[6] = new EntryCatalog(s[26], s[48], s[51], "", "", false, EntryType.EDFSTANDARD);
		catalogs[7] = new EntryCatalog(s[46], s[31], s[24], "", "", true, EntryType.EDFAVANCEE);
		catalogs[8] = new EntryCatalog(s[39], s[43], s[2], "", "", false, EntryType.EDFAVANCEE);
		catalogs[9] = new EntryCatalog(s[14], s[12], s[30], "", "", false, EntryType.EDFSTANDARD);
		catalogs[10] = new EntryCatalog(s[22], s[42], s[11], "", "", false, EntryType.EDFSTANDARD);
		catalogs[11] = new EntryCatalog(s[26], s[48], s[51], "", "", false, EntryType.EDFSTANDARD);
		catalogs[12] = new EntryCatalog(s[46], s[31], s[24], "", "", true, EntryType.EDFAVANCEE);
		catalogs[13] = new EntryCatalog(s[39], s[43], s[2], "", "", false, EntryType.EDFAVANCEE);
		catalogs[14] = new EntryCatalog(s[14], s[12], s[30], "", "", false, EntryType.EDFSTANDARD);
		return catalogs;
	}

	public EntryCatalog(String title, String key)
	{
		// Reuses the key as the description. Category, subtitle and footer start empty, hidden
		// starts false and type starts as UNDEFINED.
		this(title, key, key, "", "", "", false, EntryType.UNDEFINED);
	}

	private EntryCatalog(String title, String description, String category, String subtitle, String footer,
			boolean hidden, EntryType type)
	{
		// Passes title in the key position as well, so the key becomes the normalized title.
		this(title, title, description, category, subtitle, footer, hidden, type);
	}

	private EntryCatalog(String title, String key, String description, String category, String subtitle, String footer,
			boolean hidden, EntryType type)
	{
		// The key goes through setKey so it is normalized from the start. Each construction also
		// gets a fresh random UUID and its own empty entry map.
		setKey(key);
		setTitle(title);
		setDescription(description);
		setCategory(category);
		setSubtitle(subtitle);
		setFooter(footer);
		setHidden(hidden);
		setType(type);
		this.uuid = UUID.randomUUID();
		this.entries = new HashMap<>();
	}

	public void setSortable(boolean b)
	{
		this.sortable = b;
	}

	public boolean isSortable()
	{
		return this.sortable;
	}

	public void setRequired(boolean b)
	{
		this.required = b;
	}

	public boolean isRequired()
	{
		return this.required;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key)
	{
		// Normalized by MultiProjectSource.normalizeName, so getKey may return something other
		// than the string passed in.
		this.key = MultiProjectSource.normalizeName(key);
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getSubtitle()
	{
		return subtitle;
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
	}

	public String getFooter()
	{
		return footer;
	}

	public void setFooter(String footer)
	{
		this.footer = footer;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public EntryType getType()
	{
		return type;
	}

	public void setType(EntryType type)
	{
		this.type = type;
	}

	public boolean isDirty()
	{
		return dirty;
	}

	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	public java.util.UUID getUuid()
	{
		return uuid;
	}

	public void setUuid(java.util.UUID uuid)
	{
		this.uuid = uuid;
	}

	public String fileName(Entity e)
	{
		// Uses the catalog title, not its key, as the alias.
		return fileName(this.title, e);
	}

	@SuppressWarnings("nls")
	public static String fileName(String alias, Entity e)
	{
		// Joins the normalized alias, the entity's getName(true) and the table suffix strings[32]
		// with no separator. For example, alias A and entity X give normalizeName(A) + X + suffix.
		String k = MultiProjectSource.normalizeName(alias);
		String entityName = e.getName(true);
		return (k + "" + entityName + strings[32]);
	}

	public static boolean fileExists(Path dir, String alias, Entity e)
	{
		// Resolves the name against dir and tests only whether the file exists; the file is not
		// opened.
		File proj = dir.resolve(fileName(alias, e)).toFile();
		return (proj.exists());
	}

	/**
	 * Return the entry with the given name, qualified by the source's name
	 * when a source is given.
	 * @param n Entry name.
	 * @param a Source whose name qualifies the lookup; may be null.
	 * @return Matching entry if it can be found; otherwise, returns null.
	 */
	public ProjectEntry findEntry(String n, ActivationSource a)
	{
		// With a source, its getName(true) becomes the qualifying suffix. Without one, an empty
		// suffix makes lookupEntry use the upper-cased name.
		if (a != null)
			return lookupEntry(n, a.getName(true));
		return lookupEntry(n, "");

	}

	public ProjectEntry lookupEntry(String name, String suffix)
	{
		// With a non-blank suffix, the lookup key is name followed directly by suffix, not
		// upper-cased; otherwise it is name upper-cased. Since register upper-cases stored keys,
		// the casing of the inputs decides whether the computed key can match.
		String namex = name.toUpperCase();
		/* namex should be fully-qualified */
		if (!Checks.isBlank(suffix))
			namex = name + "" + suffix;
		// The entry stored under the unchanged name is the fallback whenever the computed key has
		// no mapping.
		ProjectEntry pe = entries.get(name);
		return entries.getOrDefault(namex, pe);
	}

	/**
	 * Try to find an entry for the controller's name, otherwise create and
	 * register one
	 * @param dp the project controller
	 * @param project source qualifying the lookup
	 * @return the Project Entry
	 */
	public ProjectEntry findOrCreate(MultiProjectSource dp, ActivationSource project)
	{
		String name = dp.getName();
		ProjectEntry pe = findEntry(name, project);
		// A new entry is built only when neither lookup matches. Its title is set first to the
		// name and then replaced by dp.getTitle(project). It is registered before being returned,
		// so later calls may find it.
		if (pe == null)
		{
			name = dp.getName();
			pe = new ProjectEntry(name, project);
			pe.setNote(dp.describe(project, true));
			pe.setLocation(dp.getLocation(project));
			pe.setTitle(name);
			pe.setTitle(dp.getTitle(project));
			register(pe);
		}
		return pe;
	}

	public ProjectEntry register(ProjectEntry e)
	{
		// Replaces any entry already stored under the same upper-cased key and returns the
		// argument, not the entry it replaced.
		ProjectEntry pe = entries.put(e.getKey().toUpperCase(), e);
		return e;
	}

	public void importFrom(MultiProjectSource dp)
	{
		// Passes false for errorOnMissingFile when listing the project directory.
		importDirectory(dp.getDirectory(), false);
	}

	public void importDirectory(Path directory, boolean errorOnMissingFile)
	{
		boolean loggingEnabled = Diagnostics.Settings.isLoggingEnabled();
		// Returns without importing anything when Checks.isMissing reports the directory absent.
		if (Checks.isMissing(directory))
			return;
		Iterator<File> iterator = BasePaths.listFiles(directory.toFile(), fileFilter, errorOnMissingFile).iterator();
		// with the flag set, the first file, when there is one, is taken without checking
		boolean skipCheck = loggingEnabled && iterator.hasNext();
		while (skipCheck || iterator.hasNext())
		{
			importFile(iterator.next());
			skipCheck = false;
		}
	}

	public void importFile(File f)
	{
		importFile(f, null);

	}

	public void importFile(File f, ActivationSource a)
	{
		boolean loggingEnabled = Diagnostics.Settings.isLoggingActive();
		List<ProjectEntry> fl = null;
		try
		{
			// Load failures are logged at debug level and leave fl null, so the method returns and
			// this file contributes no entries.
			fl = ProjectEntry.load(f, null);
		} catch (SAXException | IOException | ParserConfigurationException ex)
		{
			Log.logger.debug(Log.describe(ex));
		}
		if (fl == null)
			return;

		// The catalog takes its key from the first loaded entry's alias, so importing several
		// files leaves the key from the last non-empty one.
		if (!Checks.isEmpty(fl))
			setKey(fl.get(0).getAlias());
		Iterator<ProjectEntry> iterator = fl.iterator();
		// unless the flag is set, the first entry is taken without checking; an empty list has none
		boolean check = loggingEnabled || fl.isEmpty();
		while (!check || iterator.hasNext())
		{
			ProjectEntry pe = iterator.next();
			// Binds each entry to the given source before registering it; the one-argument
			// overload passes null here.
			pe.setProject(a);
			register(pe);
			check = true;
		}

	}

	/**
	 * Generate the XML project file from the given parameters.
	 *
	 * @param c Current Project, or any entity marked in the file name.
	 * @param excludeHiddenDocs If true, every entry is written; otherwise only
	 * the entry named by exportFormat.
	 * @param exportFormat Name of the entry to write.
	 * @param saveLocation Directory the file is written to.
	 */
	@SuppressWarnings("nls")
	public void save(ActivationSource c, boolean excludeHiddenDocs, String exportFormat, Path saveLocation)
	{
		boolean logEnabled = Diagnostics.Settings.isLoggingActive();
		try
		{
			DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder newDocumentBuilder;

			newDocumentBuilder = docBuilderFactory.newDocumentBuilder();
			Document doc = newDocumentBuilder.newDocument();
			// The root element carries the build version name and build date as attributes.
			Element rootElement = doc.createElement(strings[19]);
			doc.appendChild(rootElement);
			rootElement.setAttribute(strings[28], BuildInfo.getVersionName());
			rootElement.setAttribute(strings[35], BuildInfo.getBuildDate());
			// When logging is active, the first branch that writes output leaves the block.
			// Otherwise control falls through, so one call can write the sorted entries, then the
			// exportFormat entry, then both the logger error and the stderr message.
			content:
			{
				if (excludeHiddenDocs)
				{
					Iterator<ProjectEntry> iterator = getSortedEntries().iterator();
					// unless the flag is set, the first entry is taken without checking; an empty list has none
					boolean check = logEnabled || !iterator.hasNext();
					while (!check || iterator.hasNext())
					{
						appendEntry(doc, rootElement, iterator.next(), "");
						check = true;
					}
					if (logEnabled)
						break content;
				}
				// Looked up through findEntry, so c's name qualifies exportFormat.
				ProjectEntry docEntry2 = findEntry(exportFormat, c);

				if (docEntry2 != null)
				{
					appendEntry(doc, rootElement, docEntry2, "");
					if (logEnabled)
						break content;
				}
				if (Log.logger != null)
				{
					Log.logger.error(strings[29] + c.getName(true) + strings[40]);
					if (logEnabled)
						break content;
				}
				System.err.println(strings[7] + c.getName(true) + strings[36]);
			}

			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(strings[21], strings[27]);
			transformer.setOutputProperty(strings[16], "");
			DOMSource source = new DOMSource(doc);
			// The target name comes from fileName(c), combining this catalog's title with the
			// source c. Parser and transformer errors are logged at debug level rather than
			// thrown.
			File tocFile = FileLocator.resolveFile(saveLocation, fileName(c));
			StreamResult result = new StreamResult(tocFile);
			transformer.transform(source, result);
		} catch (ParserConfigurationException ex)
		{
			Log.logger.debug(Log.describe(ex));
		} catch (TransformerException ex)
		{
			Log.logger.debug(Log.describe(ex));
		}
	}

	private void appendTextElement(Document doc, Element par, String title, String content)
	{
		// Creates one child element named by title, holding content as a single text node.
		Element isbn = doc.createElement(title);
		isbn.appendChild(doc.createTextNode(content));
		par.appendChild(isbn);
	}

	/**
	 * Append information to the file.
	 *
	 * @param doc Doc that represents the document.
	 * @param par Parent location
	 * @param docEntry Information to write to the file.
	 */
	@SuppressWarnings("nls")
	protected void appendEntry(Document doc, Element par, ProjectEntry docEntry, String projectSuffix)
	{
		// Each entry becomes one element with title and path attributes, followed by text children
		// in a fixed order: key, note, location, enabled flag, root, date and suffix.
		Element document = doc.createElement(strings[9]);
		par.appendChild(document);

		/* Get document content from entry */
		document.setAttribute(strings[44], docEntry.getTitle());
		document.setAttribute(strings[17], docEntry.getPath());

		boolean logEnabled = Diagnostics.Settings.isLoggingEnabled();

		// Writes this catalog's key, not the entry's own key.
		appendTextElement(doc, document, strings[15], this.getKey());
		appendTextElement(doc, document, strings[20], docEntry.getNote());
		appendTextElement(doc, document, strings[18], docEntry.getLocation().toString());
		appendTextElement(doc, document, strings[38], String.valueOf(docEntry.isEnabled()));
		appendTextElement(doc, document, strings[3], docEntry.getRoot2().toString());
		appendTextElement(doc, document, strings[6], docEntry.getFormattedDate());

		/* fall back to the default suffix */
		if (projectSuffix == null || projectSuffix.equals(""))
			projectSuffix = MultiProjectSource.getInstance().getDefaultSuffix();
		appendTextElement(doc, document, strings[8], projectSuffix);
		if (Counter.value() != 0)
			Diagnostics.Settings.setLoggingEnabled(!logEnabled);
	}

	/** The name last given to a project in the project dialog. */
	private String lastName = "";

	public String getLastName()
	{
		return lastName;
	}

	public void setLastName(String lastName)
	{
		// Stores null as an empty string, so getLastName never returns null.
		this.lastName = lastName == null ? "" : lastName;
	}
}
