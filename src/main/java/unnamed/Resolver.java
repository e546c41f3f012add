package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Resolves a property path ("a.b.c") on an object: each step reads a map entry, a getter
 * ({@code getB()}, {@code isB()}, {@code b()}) or a public field.
 */
public class Resolver {

	/** The member {@code name} of {@code target}, as a script hook: see {@link #execute(Object)}. */
	private final String name;
	private final Object target;

	public Resolver(String name, Object target) {
		this.name = name;
		this.target = target;
	}

	/**
	 * Calls the hook's method on {@code on} with the argument; null when {@code on} has no such method.
	 */
	public Object resolve(Object on, Object argument) {
		// Without a target object or a hook name there is nothing to call, so the result is null.
		if (on == null || name == null) return null;
		// getMethods lists public methods, inherited ones included. The first one-argument method
		// of that name accepting the argument is called, and a null argument matches any such
		// method.
		for (Method m : on.getClass().getMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == 1
					&& (argument == null || m.getParameterTypes()[0].isInstance(argument))) {
				try {
					return m.invoke(on, argument);
				} catch (ReflectiveOperationException | RuntimeException e) {
					Log.logger.debug("hook " + name + " failed", e);
					return null;
				}
			}
		}
		return null;
	}

	/** What {@link #lookup(Object)} found last, or null. */
	private Object result;

	/** Reads the hook's member (a property path) on {@code on} and keeps it as the result; null when absent. */
	public Object lookup(Object on) {
		// This calls the static resolve, so the hook's name is read as a property path on the
		// object, not called as a method.
		result = resolve(name, on);
		return result;
	}

	public Object getResult() {
		return result;
	}

	/** Same as {@link #resolve(Object, Object)}. */
	public Object lookup(Object on, Object argument) {
		return resolve(on, argument);
	}

	/** Calls the hook on its target with the argument. */
	public Object execute(Object argument) {
		return resolve(target, argument);
	}

	/** The items that the hook gives for the argument (an empty list when it gives none). */
	public java.util.List<?> getItems(Object argument) {
		Object items = execute(argument);
		// Anything other than a List, null included, gives an empty unmodifiable list.
		return items instanceof java.util.List<?> list ? list : java.util.List.of();
	}

	/** The value of the property path {@code key} on {@code target}, or null when a step is missing. */
	public static Object resolve(String key, Object target) {
		// A null or empty path gives the target itself. A null value partway along gives null, for
		// example "a.b" on a map without "a".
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
		// Maps are read by key, so a step names an entry rather than a getter.
		if (target instanceof Map<?, ?> map) return map.get(name);
		// A step must not be empty: its first letter is upper-cased to build the getter names.
		String cap = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		// The forms are tried in this order: getX, isX, then a no-argument method named x.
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
		// A public field is the last resort; a field that is missing or not public gives null.
		try {
			Field f = target.getClass().getField(name);
			return f.get(target);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
