package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Resolves a property path ("a.b.c") on an object: each step reads a map entry, a getter
 * ({@code getB()}, {@code isB()}, {@code b()}) or a public field.
 */
public class Resolver {

	private Resolver() {
	}

	/** The value of the property path {@code key} on {@code target}, or null when a step is missing. */
	public static Object resolve(String key, Object target) {
		if (key == null || key.isEmpty()) return target;
		Object current = target;
		for (String step : key.split("\\.")) {
			if (current == null) return null;
			current = step(current, step);
		}
		return current;
	}

	/** Same as {@link #resolve(String, Object)}, with the path first. */
	public static Object lookup(String path, Object target) {
		return resolve(path, target);
	}

	private static Object step(Object target, String name) {
		if (target instanceof Map<?, ?> map) return map.get(name);
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (String candidate : new String[] { "get" + cap, "is" + cap, name }) {
			try {
				Method m = target.getClass().getMethod(candidate);
				return m.invoke(target);
			} catch (NoSuchMethodException e) {
				// try the next form
			} catch (ReflectiveOperationException | RuntimeException e) {
				Log.logger.debug("cannot read " + name + " of " + target.getClass().getName(), e);
				return null;
			}
		}
		try {
			Field f = target.getClass().getField(name);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
