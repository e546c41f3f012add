/*
 * Serves as the common base for image resources that report a file reference and a URL. It binds
 * the managed resource type to Resource and passes the engine up to ManagedResource. Static
 * helpers check whether the working directory has a fixed name and open the content stream of a
 * source through a handler.
 */
package app.image;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Paths;

import annotations.NonNull;
import unnamed.EntryFilter;

public abstract class ResourceBase extends ManagedResource<Resource> {
	
	private static final String appDirName=
			decode("".toCharArray());
	
	public static boolean isAppDirectory() {
		// Normalizing the absolute form of "." resolves dot segments first, so the comparison sees
		// the real last directory name.
		boolean isAppDir = Paths.get(".").toAbsolutePath().normalize()
				.getFileName().toString().equals(appDirName);
		return isAppDir;
	}

	@Override
	public abstract SourceKey<? extends Object> createSource();
	
	@Override
	public ResourceBase filter(Listener<? super Resource> listener) {
		// Narrows the inherited return type so subclasses can chain calls; this relies on the
		// parent returning a ResourceBase.
		return (ResourceBase) super.filter(listener);
	}
	
	public abstract EntryFilter getFileRef();
	
	public abstract String getUrl();
	
	/**
	 * Create a new instance of {@code ResourceBase}.
	 */
	protected ResourceBase(@NonNull Engine engine) {
		super(Resource.class, engine);
	}

	/**
	 * Wraps the source in a key, has the handler create a resource for it with the default engine,
	 * and opens that resource's content; the caller must close the returned stream.
	 */
	public static <K> InputStream openStream(ResizeHandler<K> engine, K source)
			throws IOException {
		SourceKey<K> s = new SourceKey<>(engine, source);
		return engine.create(Engine.DEFAULT, s.getSource())
				.getContent().openStream();
	}
	
	/**
	 * Unmasks an encoded constant character by character.
	 */
	private static String decode(char[] chars) {
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 3;
				break;
			case 1:
				mask = 68;
				break;
			case 2:
				mask = 16;
				break;
			case 3:
				mask = 84;
				break;
			case 4:
				mask = 93;
				break;
			case 5:
				mask = 119;
				break;
			default:
				mask = 90;
				break;
			}
			// Same cyclic unmasking as in JarResource, but with its own mask table and combining
			// constant.
			chars[index] = (char) (chars[index] ^ (126 ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
