/*
 * Supplies menu entries and property lookups for one session held by a PropertyHolder. buildItems
 * first adds a header that toggles the session mode and a footer that posts the session target on
 * the EventBus, then appends entries fetched from the target and kept by key. fetchItems handles
 * only Document3 and ClassKind targets. The lookup and invoke methods pass calls on to the session
 * or its target and return null or an empty string when either is missing. Message texts come from
 * the static initializer and are used by array index.
 */
package unnamed;

import annotations.Api;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Api
public class ActionListProvider implements ListUtil, Evaluable, Presentable, Described {

	private Host context;
	private PropertyHolder session;

	public ActionListProvider(Host context, PropertyHolder session) {
		this.context = context;
		this.session = session;
	}

	public PropertyHolder getSession() {
		return session;
	}

	public boolean isAvailable() {
		return true;
	}

	public Command getDataSource() {
		// Returns null when there is no session or the session has no target.
		return session != null ? session.getTarget() : null;
	}

	@Api
	public Object lookupValue(String attributePath) {
		if (session == null) {
			return null;
		}
		return Resolver.lookup(attributePath, session);
	}

	public Object lookupText(String sAttribute) {
		Object value = lookupValue(sAttribute);
		// A missing value becomes an empty string rather than null.
		return value == null ? "" : value.toString();
	}

	public Object resolveObject(String sAttribute) {
		return session != null && session.getTarget() != null
			? session.getTarget().get(sAttribute)
			: null;
	}

	public String resolveName(String sContent) {
		return session != null && session.getTarget() != null
			? session.getTarget().getName(sContent)
			: "";
	}

	@Override
	public List<MenuItem> buildItems(MenuContext menuContext) {
		Counter[] registry = PropertyHolder.getRegistry();
		List<MenuItem> results = new ArrayList<MenuItem>();

		// Without a session the list stays empty, with no header or footer.
		if (session == null) {
			return results;
		}

		// Header and footer go in first, so they come before the fetched entries; three kept
		// entries give a list of five.
		addHeaderItem(results);
		addFooterItem(results, menuContext);

		List<MenuItem> items = fetchItems(menuContext);
		List<String> requested = new ArrayList<>();

		requested.add(LocalizedMessage.format(messages[3]));
		requested.add(LocalizedMessage.format(messages[11]));
		requested.add(LocalizedMessage.format(messages[10]));
		requested.add(LocalizedMessage.format(messages[5]));
		requested.add(LocalizedMessage.format(messages[2]));

		List<MenuItem> filtered = new ArrayList<>();

		// without a registry every entry is kept
		boolean skipCheck = registry == null && !items.isEmpty();
		for (int i = 0; skipCheck || i < items.size(); i++) {
			skipCheck = false;
			MenuItem item = items.get(i);
			if (item != null) {
				String key = item.getKey();

				// With a registry, an entry is kept only if its key equals one of the five
				// requested formatted messages; without one, every non-null entry is kept and its
				// index is logged as a warning.
				if (requested.contains(key) || registry == null) {
					filtered.add(item.render(false));
					if (registry == null) {
						Log.logger.warn(messages[7], i);
					}
				}
			} else {
				// Null entries are dropped and their index is logged.
				Log.logger.warn(messages[7], i);
			}
		}

		results.addAll(filtered);
		return results;
	}

	protected List<MenuItem> fetchItems(MenuContext menuContext) {
		Command target = session.getTarget();

		if (target instanceof Document3) {
			Document3 document = (Document3) target;
			return document.buildEntries(menuContext.sourceOf(document));
		} else if (target instanceof ClassKind) {
			ClassKind classKind = (ClassKind) target;
			return classKind.buildEntries(menuContext.sourceOf(classKind));
		} else {
			// Any other target, null included, logs its class and yields an empty list, so
			// buildItems returns just the header and footer.
			Log.logger.error(messages[12], (target == null) ? null : target.getClass());
			return Collections.emptyList();
		}
	}

	protected void addHeaderItem(List<MenuItem> results) {
		Counter[] registry = PropertyHolder.getRegistry();
		// CLASH mode uses messages 8 and 4, other modes use 1 and 9; the action toggles the mode,
		// so the next build shows the other pair.
		boolean clash = session.getMode() == Mode.CLASH;
		String value = clash ? messages[8] : messages[1];
		String key = clash ? messages[4] : messages[9];
		Runnable action = () -> session.toggleMode();
		LocalizedMessage header = new LocalizedMessage(value);
		results.add(new MenuEntry(header,key,action));
		if (registry == null) {
			Counter.setCount(1 + Counter.getCount());
		}
	}

	protected void addFooterItem(List<MenuItem> results, MenuContext menuContext) {
		String key = messages[6];
		// getDataSource runs when the action fires, so it posts the target the session has at that
		// moment.
		Runnable action = () -> EventBus.getInstance().post(getDataSource());
		results.add(new MenuEntry(new LocalizedMessage(messages[0]),key,action));
	}

	@Override
	public Object invoke(String method, String... parameters) {
		if (session == null) {
			return "";
		}
		return session.getProperty(method, parameters);
	}

	@Override
	public boolean equals(Object o) {
		// A PropertyHolder counts as equal only if it is the exact session instance; anything else
		// falls back to Object identity.
		if (o instanceof PropertyHolder holder) {
			return holder == session;
		}
		return super.equals(o);
	}

	private static final String[] messages;

	static {
		// Fills 13 slots from two encoded blocks, each segment's length read from the character
		// before it and each character XORed with a per-block base and a key that cycles every
		// seven positions.
		String[] decoded = new String[13];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char segmentLength = '4';
		int pos = -1;
		int base = 48;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char)(chars[j] ^ (base ^ (j % 7 == 1 ? 114 : j % 7 == 2 ? 8 : j % 7 == 3 ? 9 : j % 7 == 4 ? 56 : j % 7 == 5 ? 27 : j % 7 == 6 ? 123 : 119)));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < dataLength) {
				segmentLength = data.charAt(pos);
				continue;
			}
			// The loop ends when the second block runs out; after the first, position, length and
			// base are reset.
			if (secondPart) {
				break;
			}
			// continue with the second encoded block
			secondPart = true;
			data = "";
			dataLength = "".length();
			segmentLength = '%';
			pos = -1;
			base = 38;
		}
		messages = decoded;
	}
}
