/*
 * Resolves request objects into image resources by dispatching on their type. Image requests
 * produce a cache key made of a base label and a part chosen by color mode, flag, patch variant or
 * adjustment; the resource is then looked up in ImageLoader and created only if the lookup is not
 * available. Failures such as an empty location or no key give ImageLoader.empty(). All labels are
 * unmasked into one static array when the class loads, and every call reads from it.
 */
package app.image;

import annotations.NonNull;
import unnamed.CollectionUtils;
import unnamed.Log;
import unnamed.Document2;
import unnamed.ColorMode;
import unnamed.PatchVariant;
import unnamed.LocationSource;
import unnamed.ViewState;
import unnamed.ImageRequest;

public class ResourceResolver
implements ResizeHandler<Object> {
	
	/**
	 * Filled by the static block in two runs.
	 */
	private static final String[] labels= new String[11];
	
	static {
		// The second run starts at the index after the first run's last entry, so the two tables
		// land in one array without overlap.
		int next = unpack("", 2, 23, 0);
		unpack("", 4, 12, next);
	}
	
	public static ResourceResolver getInstance() {
		return ResolverHolder.INSTANCE;
	}

	public ResourceResolver() {
		// A static field shared by all managed resources is reset each time a resolver is built.
		ManagedResource.marker = -1;
	}

	@Override
	public ResourceBase create(Engine handler,
			Object source, Object... args) {
		// Checked in this order, so a source that matches several types is treated as an
		// ImageRequest first; unknown types give the empty resource.
		if (source instanceof ImageRequest) {
			ImageRequest ref = (ImageRequest) source;
			return createResource(ref.getDocument(), ref.getViewState());
		} else if (source instanceof DocumentRequest) {
			DocumentRequest ref = (DocumentRequest) source;
			return createHandle(ref.document);
		} else if (source instanceof LocationSource)
			return createFromSource((LocationSource) source);
		return ImageLoader.empty();
	}
	
	public ResourceBase createFromSource(
			LocationSource source) {
		String location = source.getLocation();
		if ("".equals(
				location))
			return ImageLoader.empty();
		// Every location source is looked up under one fixed label instead of a per-view key.
		return ImageLoader.lookup(
				location, labels[4], 
				source);
	}
	
	public ResourceBase createResource(
			Document2 source, 
			ViewState w) {
		
		String location = source.getLocation();
		if (CollectionUtils.isEmpty(
				location))
			return ImageLoader
					.empty();
		
		String key = buildKey(source, w);
		if (CollectionUtils.isEmpty(key))
			return ImageLoader
					.empty();
		
		@NonNull
		FileDropListener listener = 
				new FileDropListener<>(w);
		
		ImageRequest request = new ImageRequest(
				listener, source);
		ImageLoader resource = ImageLoader
				.lookup(location, key, 
						request);
		
		// Lookup comes first so an available cached resource is reused; otherwise a new one is
		// created with the same location, key and request.
		if (resource.isAvailable())
			return resource;
		
		resource = ImageLoader.create(
				location, key, request);
		return resource;
	}
	
	private String buildKey(
			Document2 source,
			ViewState w) {
		
		StringBuilder key = 
				new StringBuilder(labels[5]);
		// The document decides between the two key styles; a null part means no key and makes the
		// whole key null.
		String appendix = source.hasSuffixKey() ? 
				buildSuffix(w) : buildPrefix(w);
		
		if(appendix == null)
			return null;
		key.append(appendix);
		return key.toString();
	}
	
	private String buildPrefix(
			ViewState w) {
		
	    ColorMode mode = w.getColorMode();
	    PatchVariant variant = w.getPatchVariant();
		
		StringBuilder builder = new StringBuilder();
		
	    // A null mode throws NullPointerException here; a mode with no case is logged and
	    // rejected.
	    switch (mode) {
	    case GRAY:
	        builder.append("");
	        break;
	    case COLOR:
	        builder.append("");
	        break;
	    case DEPTH:
	        builder.append(labels[6]);
	        break;
	    default:
	        String msg = CollectionUtils.formatMessage(
	                labels[8],
	                new Object[] {variant,w});
	        Log.logger.error(msg);
	        throw new IllegalStateException(msg);
	    }
	    
	    // The flag part always sits between the mode part and the variant part.
	    if(w.isFlagged())
		builder.append(labels[9]);
	
	    switch (variant) {
	    case ORIG:
	        break;
	    case Z:
	        builder.append(labels[1]);
	        break;
	    // Z2 uses a separate label for depth mode, so its key differs from that of color and gray.
	    case Z2:
	        if (mode == ColorMode.DEPTH) {
	            builder.append(labels[3]);
	        } else {
	            builder.append(labels[0]);
	        }
	        break;
	    default:
	        String msg = CollectionUtils.formatMessage(
	                labels[7],
	                new Object[] {variant,w});
	        Log.logger.error(msg);
	        throw new IllegalStateException(msg);
	    }
	    
		return builder.toString();
	}
	
	private String buildSuffix(ViewState w) {
		StringBuilder builder = new StringBuilder(labels[10]);
        // The builder is created before the null check, but a null view still yields null.
        if(w == null)
        	return null;
        // Depth and gray views have no suffix key; only the other modes get one.
        if(w.getColorMode() == ColorMode.DEPTH ||
        		w.getColorMode() == ColorMode.GRAY)
        	return null;
        // When an adjustment is present, its low and high bounds are formatted into the suffix
        // after the base label.
        if(w.hasAdjustment())
        	builder.append(
        			CollectionUtils
        			.format(labels[2], 
        					new Object[] {w.getAdjustmentLow(),
        					w.getAdjustmentHigh()}));
        else builder.append("");
        return builder.toString();
	}
	
	@NonNull
	public static ResourceHandle
	createHandle(Document2 key) {
		// Every handle is bound to the shared resolver instance.
		return new ResourceHandle(
				getInstance(), key);
	}
	
	/**
	 * Splits a table of length-prefixed encoded constants, unmasks each entry
	 * and stores it in {@link #labels} from {@code start} on; returns the next
	 * free index.
	 */
	private static int unpack(String packed, int firstLength, int base,
			int start) {
		// Writes start at the given index; the returned count lets a following call continue right
		// after this run.
		int count = start;
		int length = packed.length();
		int chunk = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			labels[count++] = decode(
					packed.substring(pos, pos + chunk).toCharArray(), base);
			if ((pos += chunk) < length)
				chunk = packed.charAt(pos);
			else
				return count;
		}
	}
	
	private static String decode(char[] chars, int base) {
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 114;
				break;
			case 1:
				mask = 83;
				break;
			case 2:
				mask = 36;
				break;
			case 3:
				mask = 118;
				break;
			case 4:
				mask = 73;
				break;
			case 5:
				mask = 91;
				break;
			default:
				mask = 12;
				break;
			}
			// Unlike the other decoders, the combining constant comes from the caller, so each
			// table can use its own base.
			chars[index] = (char) (chars[index] ^ (base ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}
}
