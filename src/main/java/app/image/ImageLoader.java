/*
 * Loads image resources and caches one loader per namespace-plus-name key. Static factories
 * resolve a name through alias lists, reuse a cached loader or build a new one, and fall back to a
 * registry default. Loading is asynchronous: startLoad submits a LoadTask through BatchFetcher,
 * fallbackAsync clears that task and stores the result, and awaitResult blocks on the completion
 * future for up to ten seconds. A loader leaves the cache once it is loaded or evicted. Per-key
 * booleans in cachedFlags, filled by setFlag and registerAliases, answer usesDefaultFlag; a static
 * initializer builds the string table and the parallel name, alias and format arrays that all
 * other code indexes.
 */
package app.image;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.CollectionUtils;
import unnamed.EntryFilter;
import unnamed.Handler2;
import unnamed.Log;
import unnamed.ImageFormat;
import unnamed.StreamSource;
import unnamed.ReportExporter;
import unnamed.ViewState;
import unnamed.FileSource;

public class ImageLoader extends ResourceBase {
	private static final String DockLayout;
	private static final String status;
	private static final String directoryReady;
	private static final String primaryFile;
	private static final String backupFile;
	private static final String trialPath;
	private static final String holderName;
	private static final String licensePath;
	private static final String fileStatus;
	private static final String pendingStatus;
	private static final String currentStatus;
	private static final String generationChecked;
	private static final String generationMismatch;
	private static final String licenseContent;
	public static final String FileDropListener;
	public static final String productKey;
	public static final String holderCompany;
	public static final String lastError;
	/**
	 * Maps keyOf(namespace, name) to its loader. The constructor always puts itself here, while
	 * onLoaded and evictSelf remove an entry only if it still maps to this same instance.
	 */
	@Deprecated
	private static final Map<String, ImageLoader> cache;
	String namespace;
	String name;
	private long contentLength = 0L;
	private final String mimeType;
	/**
	 * Taken from isCacheable(name) at construction and passed as the mode to
	 * BatchFetcher.submitWithMode.
	 */
	private boolean remote;
	/**
	 * Written under the lock in startLoad and read under the lock in pendingFuture; both
	 * fallbackAsync callbacks set it back to null.
	 */
	private LoadTask pendingTask;
	private final StreamSource source;
	private FileSource factory;

	protected boolean isEmpty() {
		return false;
	}

	/**
	 * When the name is in knownNames, only its alias row is tried, in order, and the name itself
	 * is not. Each tried alias gets a cached loader, even one that is not loaded. The first loaded
	 * loader is returned, otherwise the default.
	 */
	public static ResourceBase load(String ns, String name, Object target) {
		String[] nameAlts={name};
		int idx=Arrays.asList(knownNames).indexOf(name);
		if(idx!=-1) {
			nameAlts=knownAliases[idx];
		}
		for(int i=0;i<nameAlts.length;i++){
			String fname=nameAlts[i];
			ResourceBase d=getOrCreate(ns,fname,target);
			if(d.isLoaded())
				return d;
		}
		return defaultLoader();
	}

	/**
	 * Checks run in order: an exact match of entry 31 gives false, an exact match of entry 7 gives
	 * true, and any other name is true unless it contains entry 19.
	 */
	private static boolean isCacheable(String s) {
		if(s.equals(stringTable[31]))
			return false;
		if(s.equals(stringTable[7]))
			return true;
		return !s.contains(stringTable[19]);
	}


	private static String mimeTypeOf(String name){
		return formatOf(name).mimeType();
	}

	/**
	 * The first matching test wins and JPG is the default. Entries 13 and 37 and the prefix 15
	 * also give JPG, but they stop the scan, so such a name stays JPG even if it contains entry
	 * 17, which otherwise selects PNG.
	 */
	private static EntryFilter formatOf(String name){
		EntryFilter fmt=ImageFormat.JPG;
		if (name.equals(stringTable[10])) {
			fmt=ReportExporter.columnForce;
		}else if(name.equals(stringTable[13])){
			fmt= ImageFormat.JPG;
		}else if(name.equals(stringTable[37])){
			fmt=ImageFormat.JPG;
		}else if(name.startsWith(stringTable[15])){
			fmt=ImageFormat.JPG;
		}
		else if(name.contains(stringTable[17])){
			fmt= ImageFormat.PNG;
		}
		return fmt;
	}

	/**
	 * Entry 37 returns DEFAULT before the table scan. Otherwise a match at knownNames[i] returns
	 * knownFormats[i].
	 */
	public static ViewState findKind(String name, ViewState dflt){
		if(name.equals(stringTable[37])) return ViewState.DEFAULT;
		for(int i=0;i<knownNames.length;i++) {
			if(name.equals(knownNames[i])){
				return knownFormats[i];
			}
		}
		return dflt;
	}

	/**
	 * A missing key or a null value both lead to a new loader. Its constructor stores it, so a
	 * second call with the same pair returns that instance.
	 */
	public static ImageLoader getOrCreate(String ns, String name, Object target) {
		String key=keyOf(ns,name);
		ImageLoader loader=null;
		if(cache.containsKey(key)) {
			loader=cache.get(key);
		}
		if(loader==null) {
			loader=new ImageLoader(ns,name,mimeTypeOf(name),isCacheable(name),target);
		}
		return loader;
	}

	/**
	 * Registering in the cache first replaces any loader already held under the same key; create
	 * depends on this. The source and factory are both adapted from the same target.
	 */
	public ImageLoader(String ns, String name, String mimeType,boolean remote,Object target) {
		super(Engine.defaultEngine);
		String key=keyOf(ns,name);
		cache.put(key,this);
		this.namespace=ns;
		this.name=name;
		this.mimeType=mimeType;
		this.remote=remote;
		this.factory = CollectionUtils.adapt(target, FileSource.class,false);
		this.source=CollectionUtils.adapt(target, StreamSource.class,false);
	}

	public static Request<ResourceData> newRequest() {return new ImageSupplier();}

	@Override
	protected CompletableFuture<ResourceData> fallbackAsync(Throwable e, Executor executor) {
		return startLoad().thenApply(d -> {
			this.pendingTask = null;
			setResult(d);
			return d;
		}).exceptionally(x -> {
			this.pendingTask = null;
			throw FailureHandler.wrap(this, x,e);
		});
	}

	/**
	 * If this loader is not loaded, the default resource's future is returned and nothing is
	 * submitted. The lock keeps pendingTask and the returned future matched.
	 */
	protected CompletableFuture<ResourceData> startLoad() {
		if (!this.isLoaded()) return defaultLoader().completionFuture();
		synchronized (this) {
			this.pendingTask = BatchFetcher.submitWithMode(this, this.remote);
			return this.pendingTask.future;
		}
	}

	@Override
	protected ResourceData awaitResult(int handle) throws IOException, OutOfMemoryError, RenderException {
		try {
			return completionFuture().get(10, TimeUnit.SECONDS);
		} catch (InterruptedException e) {// Restore interrupted state...
			Thread.currentThread().interrupt();
			var ex=new Exception(stringTable[21]);
			throw new RenderException(handle,ex);
		} catch (TimeoutException e){
			throw new RenderException(handle,e);
		} catch (ExecutionException e) {
			throw new RenderException(handle,e);
		} catch (Exception e) {
			throw new RenderException(handle,e);
		}
	}

	@Override
	protected synchronized CompletableFuture<ResourceData> pendingFuture() {
		return this.pendingTask != null? this.pendingTask.future : null;
	}

	@Override
	protected ResourceData unsupported() throws IOException{
		throw new UnsupportedOperationException(stringTable[3]);
	}

	@Override
	protected void evictSelf() {
		cache.remove(key(), this);
	}

	@Override
	public <G> boolean sameAs(ResourceRef<G> oth) {
		return (oth instanceof ImageLoader)&& namespace.equals(((ImageLoader)oth).namespace) &&name.equals(((ImageLoader) oth).name);
	}

	@Override
	public long contentLengthOf(boolean chunkedRead) {
		return currentSource() != null ? contentLength : 0L;
	}

	@Override
	public String toString() {
		return key()+mimeType;
	}

	/**
	 * No separator is added, so ("ab","c") and ("a","bc") both give "abc" and share one cache slot
	 * and one flag.
	 */
	private static String keyOf(String ns, String name) {
		return ns+""+name+"";
	}

	@Override
	public boolean usesDefaultFlag(boolean chunkedRead) {
		if(name.startsWith(stringTable[18])&&!name.equals(stringTable[32]))
			return true;
		if(name.equals(stringTable[10])||name.equals(stringTable[13]))
			return true;
		return name.equals(stringTable[37])?cachedFlags.getOrDefault(key(), Boolean.TRUE):cachedFlags.getOrDefault(key(), Boolean.FALSE);
	}

	@Override
	protected void onLoaded(ResourceData data) {
		cache.remove(key(), this);
		super.onLoaded(data);
	}

	public String key() {
		return keyOf(namespace,name);
	}

	public String rawKey() {
		return namespace+""+name;
	}

	/**
	 * Uses keyOf so that the entry matches the key() lookup in usesDefaultFlag.
	 */
	public static void setFlag(String ns, String name, boolean cacheable) {
		String key=keyOf(ns,name);
		cachedFlags.put(key, cacheable);
	}

	/**
	 * Asks the registry for the entry-41 resource on the default engine at every call.
	 */
	public static ResourceBase defaultLoader() {
		return ResourceRegistry.instance.readResource(Engine.defaultEngine, stringTable[41]);
	}

	/** The resource shown where there is none: the default one. */
	public static ResourceBase empty() {
		return defaultLoader();
	}

	/** The cached loader of the name, or a new one. */
	public static ImageLoader lookup(String ns, String name, Object target) {
		return getOrCreate(ns, name, target);
	}

	/** A new loader of the name, in place of a cached one. */
	public static ImageLoader create(String ns, String name, Object target) {
		return new ImageLoader(ns, name, mimeTypeOf(name), isCacheable(name), target);
	}

	/** Whether the loader's image is loaded. */
	public boolean isAvailable() {
		return isLoaded();
	}

	@Override
	public EntryFilter getFileRef() {
		return formatOf(name);
	}

	@Override
	public String getUrl() {
		return toString();
	}

	@Override
	public Nullable2 kind() {
		return Nullable2.STREAM;
	}

	/**
	 * The format comes from the name that Handler2 extracts from s, not from s itself.
	 */
	static EntryFilter formatOfSource(String s) {
		return formatOf(new Handler2(s).getName());
	}

	@Override
	public SourceHandle<?> createSource() {
		return source != null ? new SourceAdapter(this.source) : this.factory.create();
	}

	/**
	 * Pairs flags[i] with knownNames[i] for i below the shorter length. An empty string in flags
	 * gives true and any other text gives false. With 10 flags against 13 names, the mismatch is
	 * logged twice and the first 10 names are still set.
	 */
	public static void registerAliases(String type, String[] flags) {
		String[] default_flags=knownNames;
		int min = Integer.min(flags.length,default_flags.length);
		if(flags.length!=default_flags.length){
			Log.logger.error(String.format(stringTable[38],flags.length,default_flags.length));
			Log.logger.error(stringTable[5]+Arrays.toString(default_flags));
		}
		for(int i=0;i<min;i++){
			setFlag(type,default_flags[i], flags[i].equals(""));
		}
	}

	/**
	 * Cancels any pending future without interrupting it, clears the stored result, and then
	 * returns the completion future.
	 */
	public CompletableFuture<ResourceData> reload(){
		CompletableFuture<ResourceData> pending = pendingFuture();
		if (pending != null) pending.cancel(false);
		setResult(null);
		return completionFuture();
	}

	/**
	 * Uses reference comparison, so a finished task that has been replaced no longer matches.
	 */
	public boolean isPendingTask(LoadTask s) {
		return this.pendingTask == s;
	}

	/**
	 * Keyed like the cache and created with an initial capacity of 4096.
	 */
	static final Map<String, Boolean> cachedFlags;
	private static final boolean ENABLED = false;
	/**
	 * knownNames, knownAliases and knownFormats are parallel arrays of 13 entries; index i of each
	 * describes the same name.
	 */
	protected static final String[] knownNames;
	public static final String[][] knownAliases;
	public static final ViewState[] knownFormats;
	private static final String[] stringTable;

	// Decodes the string table: each chunk is XORed with the stride and a 7-step key cycle.
	static{
		// Holds 42 entries, indexes 0 to 41, which every stringTable reference must stay within.
		String[] strings=new String[42];
		int count=0;
		String source="";
		int srcPtr="".length();
		char chunkLen='\u0011';
		int chunkOffset=-1;
		int stride=92;
		boolean lastTable=false;
		// Runs over two tables. When the first is used up, the state is reset with stride 79 and
		// lastTable is set, so the loop ends after the second table.
		while(true) {
			chunkOffset++;
			String currentChunk=source.substring(chunkOffset,chunkOffset+chunkLen);
			char[] decipherBuffer=currentChunk.toCharArray();
			int offset=0;
			do {
				int keyCode;
				switch(offset%7) {
					case 0:
						keyCode=114;
						break;
					case 1:
						keyCode=30;
						break;
					case 2:
						keyCode=33;
						break;
					case 3:
						keyCode=50;
						break;
					case 4:
						keyCode=124;
						break;
					case 5:
						keyCode=61;
						break;
					default:
						keyCode=14;
						break;
				}
				decipherBuffer[offset]=(char)(decipherBuffer[offset]^(stride^keyCode));
				offset++;
			} while(offset<decipherBuffer.length);
			// Interning makes equal decoded strings share one instance.
			strings[count++]=new String(decipherBuffer).intern();
			// The char that follows each chunk gives the length of the next chunk.
			if((chunkOffset+=chunkLen)<srcPtr){
				chunkLen=source.charAt(chunkOffset);
				continue;
			}
			if(lastTable)
				break;
			source="";
			srcPtr="".length();
			chunkLen='\u0011';
			chunkOffset=-1;
			stride=79;
			lastTable=true;
		}
		// Every constant and array below reads stringTable, so these assignments must stay after
		// the decode loop.
		stringTable = strings;
		currentStatus = stringTable[30];
		FileDropListener = stringTable[37];
		productKey = stringTable[13];
		generationChecked = stringTable[14];
		status = stringTable[11];
		licensePath = stringTable[35];
		directoryReady = stringTable[26];
		holderCompany = stringTable[6];
		DockLayout = stringTable[34];
		lastError = stringTable[15];
		pendingStatus = stringTable[1];
		primaryFile = stringTable[8];
		backupFile = stringTable[23];
		trialPath = stringTable[9];
		fileStatus = stringTable[36];
		licenseContent = stringTable[10];
		holderName = stringTable[16];
		generationMismatch = stringTable[12];
		cache = new HashMap<String, ImageLoader>();
		knownNames = new String[]{stringTable[28],stringTable[0],stringTable[33],stringTable[39],stringTable[24],
		stringTable[40],stringTable[29],stringTable[2],stringTable[27],stringTable[4],
		stringTable[22],stringTable[20],stringTable[25],};
		knownFormats=new ViewState[]{ ViewState.FULL, ViewState.PARTIAL,ViewState.SINGLE,ViewState.NORMAL,ViewState.SHIFTED,ViewState.ALT_NORMAL,ViewState.DEFAULT,ViewState.DEFAULT
		,ViewState.SWAPPED,ViewState.REVERSED,ViewState.ALT_SWAPPED,ViewState.DEFAULT,ViewState.ALT_REVERSED};
		knownAliases=new String[][]{
				{stringTable[34],stringTable[12],stringTable[14]}
				,{stringTable[12],stringTable[14]}
				,{stringTable[14]}
				,{stringTable[30],stringTable[9],stringTable[1],stringTable[23]}
				,{stringTable[1],stringTable[23],stringTable[30],stringTable[9]}
				,{stringTable[36],stringTable[8],stringTable[16],stringTable[11]}
				,{stringTable[35],stringTable[26]}
				,{stringTable[16],stringTable[11],stringTable[36],stringTable[8]}
				,{stringTable[9],stringTable[30],stringTable[23],stringTable[1]}
				,{stringTable[23],stringTable[1],stringTable[9],stringTable[30]}
				,{stringTable[8],stringTable[36],stringTable[11],stringTable[16]}
				,{stringTable[26],stringTable[35]}
				,{stringTable[11],stringTable[16],stringTable[8],stringTable[36]}
		};

		cachedFlags = new HashMap<String, Boolean>(4096);
	}

}
