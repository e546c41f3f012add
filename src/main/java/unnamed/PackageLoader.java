/*
 * Loads a package from a DataSource into a Document3, after checking that the shared config exists
 * and is compatible with the options. A header is read first, and its flag entries choose options.
 * In the normal path, a counted list of group elements is read and linked by parent id into a
 * TreeNode2 tree under rootGroup. buildTree then creates one document per group, and processEntry
 * streams entries into those documents while updating shared atomic counters. When the header sets
 * the mismatch flag, two UTF markers are checked and the stream is handed to Document3.load
 * instead. indexArchive separately groups zip entries by a path segment.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import geometry.Matrix4;

/**
 * Holds per-load state: the group tree, the result groups and the processed and failed counters.
 * load resets the groups and the counters but adds to the same rootGroup instance each time.
 */
public class PackageLoader extends BaseLoader {
   public static final String KEY_PATH;
   public static final String KEY_ID;
   public static final String KEY_TITLE;
   public static final String KEY_NAME;
   public static final String KEY_TYPE;
   /**
    * These counters are passed by reference into processEntry and Document3.load, so those static
    * methods update this loader's totals directly.
    */
   private AtomicInteger processedCount = new AtomicInteger(0);
   private AtomicInteger failedCount = new AtomicInteger(0);
   public int[] pageCounts = new int[12];
   public int depth = 0;
   private EventBus context;
   protected TreeNode2 rootGroup = new TreeNode2();
   private String baseName = "";
   private ConnectionSettings options;
   private List<CountedMap> groups = new ArrayList<>();
   /**
    * Set only by the four-argument constructor: true when options is null or has no handler.
    */
   private boolean optionsMissing;
   private static String[] strings;
   /**
    * Filled once by the static initializer; the indexes below act as property keys and message
    * texts.
    */
   private static final String[] STRINGS;

   @Override
   public TreeNode2 getRootGroup() {
      return this.rootGroup;
   }

   public List<CountedMap> getGroups() {
      return this.groups;
   }

   public TreeNode2 getMainGroup() {
      return this.rootGroup;
   }

   public int getProcessedCount() {
      return this.processedCount.get();
   }

   public int getFailedCount() {
      return this.failedCount.get();
   }

   /**
    * Calls the superclass's no-argument constructor implicitly, and leaves baseName empty and
    * optionsMissing false.
    */
   public PackageLoader(EventBus context, ConnectionSettings options) {
      for(int i = 0; i < this.pageCounts.length; ++i) {
         this.pageCounts[i] = 0;
      }

      this.context = context;
      this.options = options;
   }

   public PackageLoader(EventBus context, ConnectionSettings options, String baseName, ErrorReporter reporter) {
      super(reporter);
      this.baseName = baseName;
      this.progress.set(0);
      Arrays.fill(this.pageCounts, 0);
      this.context = context;
      this.options = options;
      this.optionsMissing = this.options == null || this.options.getHandler() == null;
   }

   @Override
   public Document3 load(DataSource source) throws Exception {
      DocumentWrapper config = Defaults.config;
      if(config == null) {
         this.getLog().error(STRINGS[48]);
         return null;
      }

      if(!AppContext4.isCompatible(config, this.options)) {
         this.getLog().error(STRINGS[50]);
         return null;
      }

      long startTime = System.currentTimeMillis();
      source.available();
      // A new groups list and zeroed counters keep repeated loads on one loader from adding up.
      this.groups = new ArrayList<>();
      this.processedCount.set(0);
      this.failedCount.set(0);
      CountedMap kindCounts = new CountedMap();
      long[] timings = new long[10];
      CountedMap header = ElementParser.parseHeader(source, this.getLog());
      if(header == null) {
         return null;
      }

      this.edition = header.getString((Object)STRINGS[12], (String)null);
      boolean collapseRoot = false;
      boolean useBaseName = false;
      boolean versionMismatch = false;
      String flags = (String)header.get(STRINGS[10]);
      if(flags != null) {
         // Each flag entry's first part, trimmed and lowercased, is the flag name; a second part
         // is used only by the trial flag, and only when there are exactly two parts.
         String[] entries = flags.split("");

         for(int index = 0; index < entries.length; ++index) {
            String[] parts = entries[index].trim().split("");
            String flag = parts[0].trim().toLowerCase();
            // The hash only picks a candidate case and equals confirms it, so a colliding string
            // is not taken as a flag; unknown flags are ignored.
            switch(flag.hashCode()) {
            case -1863949868:
               if(flag.equals(STRINGS[2])) {
                  collapseRoot = true;
               }
               break;
            case -1673856326:
               if(flag.equals(STRINGS[9]) && parts.length == 2) {
                  this.elementTrial = parts[1].trim();
               }
               break;
            case -1043511661:
               if(flag.equals(STRINGS[29])) {
                  useBaseName = true;
               }
               break;
            case -403417231:
               if(flag.equals(STRINGS[13])) {
                  versionMismatch = true;
                  this.getLog().info(STRINGS[18]);
               }
               break;
            }
         }
      }

      // The header name value must be present, since it is lowercased without a null check.
      // Example: header " Pack" and baseName "pack " both become "pack", so collapse is true.
      boolean collapse = collapseRoot || ((String)header.get(STRINGS[26])).toLowerCase().trim().equals(this.baseName.toLowerCase().trim());
      Document3 parentDocument = Defaults.parentDocument;
      boolean strict = Defaults.strict;
      Color background = Defaults.background;
      PageSpec pageSpec = Defaults.pageSpec;
      Path basePath = Defaults.basePath;
      File baseFile = basePath != null?basePath.toFile():null;
      int limit = Defaults.limit;
      boolean verbose = Defaults.verbose;
      File dataFile = Defaults.dataFile;
      Path dataPath = dataFile != null?dataFile.toPath():null;
      TimingStats timingStats = new TimingStats();
      Document3 result;
      if(!versionMismatch) {
         // The root gets fresh properties holding the header, a sub-map and the collapse flag that
         // buildTree later reads under the same key.
         this.rootGroup.setProperties(new CountedMap());
         this.rootGroup.setName(this.baseName);
         CountedMap rootProperties = this.rootGroup.getProperties();
         rootProperties.put(STRINGS[24], header);
         CountedMap headerInfo = new CountedMap();
         headerInfo.put(STRINGS[46], header.get(STRINGS[4]));
         rootProperties.put(STRINGS[41], headerInfo);
         rootProperties.put(STRINGS[6], Boolean.valueOf(collapse));
         List<TreeNode2> nodes = new ArrayList<>();
         List<TreeNode2> topLevel = new ArrayList<>();
         Map<Integer, TreeNode2> nodesById = new HashMap<>();
         // Elements that read as null are skipped, so nodes can hold fewer than count entries.
         int count = source.readInt();

         for(int index = 0; index < count; ++index) {
            CountedMap element = Document3.readDocument(source, this.edition, this.elementTrial);
            if(element != null) {
               int id = ((Integer)element.get(STRINGS[25])).intValue();
               String name = (String)element.get(STRINGS[45]);
               int parentId;
               if(element.containsKey(STRINGS[39])) {
                  parentId = ((Integer)element.get(STRINGS[32])).intValue();
               } else {
                  parentId = Integer.MIN_VALUE;
               }

               TreeNode2 node = new TreeNode2();
               nodes.add(node);
               node.setProperties(new CountedMap());
               CountedMap properties = node.getProperties();
               properties.put(STRINGS[43], element);
               // With the base-name flag, every node gets baseName instead of its own name.
               String nodeName = useBaseName?this.baseName:name;
               node.setName(nodeName);
               // A duplicate id replaces the earlier node in the map, but both stay in nodes, so
               // both are attached in the next pass.
               nodesById.put(Integer.valueOf(id), node);
               if(parentId == Integer.MIN_VALUE) {
                  this.getLog().info(STRINGS[23] + node.getName() + STRINGS[5] + id);
                  topLevel.add(node);
               }
            }
         }

         // Linking needs a second pass because a child may be read before its parent. Example: id
         // 5 with parent 3 read before id 3 is only mapped at first, and here finds node 3. Nodes
         // with no parent or an unknown parent go under rootGroup.
         Iterator nodeIterator = nodes.iterator();

         while(nodeIterator.hasNext()) {
            TreeNode2 node = (TreeNode2)nodeIterator.next();
            CountedMap properties = node.getProperties();
            CountedMap element = (CountedMap)properties.get(STRINGS[43]);
            ((Integer)element.get(STRINGS[31])).intValue();
            int parentId = element.containsKey(STRINGS[32])?((Integer)element.get(STRINGS[32])).intValue():Integer.MIN_VALUE;
            TreeNode2 parent = parentId != Integer.MIN_VALUE?nodesById.get(Integer.valueOf(parentId)):null;
            if(parent != null) {
               parent.addChild(node);
            } else {
               this.rootGroup.addChild(node);
            }
         }

         CountedMap documents = new CountedMap();
         // buildTree fills documents with a Document3 and DocumentWrapper pair for each group,
         // which processEntry later uses to route entries.
         result = buildTree(parentDocument, this.rootGroup, this.context, config, background, verbose, strict, this.getLog(), documents);
         if(result != null) {
            result.attachLoader(this);
         }

         this.resultMap.put(STRINGS[44], result);
         this.rootGroup.setComplete(true);
         this.getLog().info(STRINGS[34]);
         // If the flag is true, an int count follows and exactly that many entries are read;
         // otherwise reading goes on while the source reports bytes available.
         boolean hasCount = source.readBoolean();
         int remaining = hasCount?source.readInt():0;
         if(hasCount) {
            this.getLog().log(MessageLevel.INFO, new LocalizedMessage(STRINGS[7], Integer.valueOf(remaining)));
         }

         // Reads entries until the announced count or the end of the stream is reached.
         while(hasCount?remaining-- > 0:source.available() > 0) {
            // The check comes before each read, so with limit 2 the counts 0, 1 and 2 pass and the
            // loop stops at 3. Up to limit plus one entries can be counted as processed.
            if(this.processedCount.get() > limit) {
               break;
            }

            prepareEntry(source, timingStats, this.licensePath, this.getLog());
            ClassKind entry = processEntry(source, this.edition, this.elementTrial, dataPath, this.matrix, pageSpec, baseFile, Defaults.groupMap, verbose, strict, null, this.options, nodesById, this.rootGroup, documents, this.getLog(), timings, kindCounts, this.processedCount, this.failedCount);
            // processEntry returns null only when reading threw or produced nothing, and either
            // case ends the loop; invalid or filtered entries keep it going.
            if(entry == null) {
               break;
            }
         }

         this.getLog().log(MessageLevel.INFO, new LocalizedMessage(STRINGS[35], this.processedCount));
         // Logs one line per kind id with its total from kindCounts.
         Iterator countIterator = kindCounts.entrySet().iterator();

         while(countIterator.hasNext()) {
            Map.Entry countEntry = (Map.Entry)countIterator.next();
            int kindId = ((Integer)countEntry.getKey()).intValue();
            int kindCount = ((Integer)countEntry.getValue()).intValue();
            this.getLog().log(MessageLevel.INFO, new LocalizedMessage(STRINGS[17], ClassKind.kindName(kindId), Integer.valueOf(kindCount)));
         }

         this.getLog().log(MessageLevel.INFO, new LocalizedMessage(STRINGS[33], Integer.valueOf(this.getFailedCount())));
         long elapsedSeconds = (System.currentTimeMillis() - startTime) / 1000L;
         long remainderSeconds = elapsedSeconds - 60L * (elapsedSeconds / 60L);
      } else {
         // Both markers must match fixed table values, ignoring case, before the rest of the
         // stream is trusted to Document3.load.
         String format = source.readUTF();
         if(!STRINGS[0].equalsIgnoreCase(format)) {
            return null;
         }

         String version = source.readUTF();
         if(!STRINGS[1].equalsIgnoreCase(version)) {
            return null;
         }

         // Attaching here lets the parent document see this loader before Document3.load runs.
         if(parentDocument != null) {
            parentDocument.attachLoader(this);
         }

         result = Document3.load(source, this.edition, this.elementTrial, parentDocument, useBaseName?this.baseName:null, this.rootGroup.getTitle(), background, config, verbose, strict, collapseRoot, dataPath, this.matrix, pageSpec, baseFile, Defaults.groupMap, this.getLog(), this.licensePath, timings, kindCounts, this.processedCount, this.failedCount, timingStats);
         this.resultMap.put(STRINGS[15], result);
      }

      if(result == null) {
         return null;
      }

      // Reached by both paths; a project store with format, trial and mismatch metadata is created
      // only when Defaults.dataFile is set.
      IFactory2 factory = IFactory2.of(config.getDocument());
      ConnectionSettings settings = result.getSettings();
      if(dataFile != null) {
         this.projectData = ProjectStore.create(dataFile.toPath(), factory, settings);
         this.projectData.exportFormat = ExportFormat.MSZ.toString();
         this.projectData.formatVersion = this.edition;
         this.projectData.trialVersion = this.elementTrial;
         this.projectData.hasVersionMismatch = versionMismatch;
      }

      return result;
   }

   /**
    * Reads one entry, checks it and optionally transforms it. It then routes the entry to its
    * group's document, either through the settings handler or by adding it directly. The timings
    * slots hold nanoseconds for reading, transform, group lookup, document lookup, attribute step
    * and handling, so the array needs at least six slots.
    */
   @Nullable2
   public static ClassKind processEntry(DataSource source, String edition, String elementTrial, @Nullable2 Path dataPath, Matrix4 matrix, PageSpec pageSpec, File baseFile, @Nullable2 Map<String, List<ArchiveEntry>> groupMap, boolean verbose, boolean strict, DocumentWrapper wrapper, ConnectionSettings settings, Map<Integer, TreeNode2> nodesById, TreeNode2 rootGroup, CountedMap documents, @NonNull ErrorSink log, long[] timings, CountedMap kindCounts, @NonNull AtomicInteger processedCount, @NonNull AtomicInteger failedCount) {
      long readStart = System.nanoTime();
      int reportInterval = 1000;

      ClassKind entry;
      try {
         entry = FileReader2.read(source, settings, edition, elementTrial, dataPath);
      } catch (Exception e) {
         log.exception(e);
         return null;
      }

      // A null read counts as failed and returns null, which ends the caller's loop.
      if(entry == null) {
         log.message(Severity2.ERROR, STRINGS[38]);
         failedCount.incrementAndGet();
         return entry;
      }

      // An invalid entry counts as failed but is returned non-null, so reading continues.
      if(!entry.isValid()) {
         log.warn(new LocalizedMessage(STRINGS[49], entry.toString()));
         failedCount.incrementAndGet();
         return entry;
      }

      // Entries of kinds not in the allowed set are skipped without touching either counter.
      if(EventBus.allowedKindIds != null && !EventBus.allowedKindIds.contains(entry.getKindId())) {
         log.warn(new LocalizedMessage(STRINGS[40], Integer.valueOf(entry.getKindId()), entry));
         return entry;
      }

      if(timings != null) {
         timings[0] += System.nanoTime() - readStart;
      }

      long transformStart = System.nanoTime();
      if(matrix != null) {
         entry.applyTransform(matrix);
      }

      if(timings != null) {
         timings[1] += System.nanoTime() - transformStart;
      }

      long stepStart = System.nanoTime();
      DocumentWrapper target;
      Document3 document;
      // A given wrapper bypasses group routing and the prefix and suffix attributes entirely.
      if(wrapper != null) {
         target = wrapper;
         document = target.getDocument();
      } else {
         // An unknown group id falls back to rootGroup. When the root has the marked property and
         // has children, it falls back to the root's first child instead.
         TreeNode2 group = nodesById.get(Integer.valueOf((int)entry.getGroupId()));
         if(group == null) {
            group = rootGroup;
            CountedMap properties = rootGroup.getProperties();
            if(properties != null && properties.containsKey(STRINGS[14]) && rootGroup.hasChildren()) {
               group = rootGroup.getChild(0);
            }
         }

         if(timings != null) {
            timings[2] += System.nanoTime() - stepStart;
         }

         long lookupStart = System.nanoTime();
         // documents must hold a pair for the chosen group, as buildTree places for every node it
         // visits.
         document = (Document3)documents.get(group);
         target = (DocumentWrapper)documents.getSecond(group);
         if(timings != null) {
            timings[3] += System.nanoTime() - lookupStart;
         }

         stepStart = System.nanoTime();
         CountedMap groupProperties = group.getProperties();
         // An empty prefix or suffix is skipped. A non-empty prefix is joined to the entry's
         // identifier, and a suffix is stored as is.
         String prefix = groupProperties.getString((Object)STRINGS[11], "");
         String suffix = group.getProperties().getString((Object)STRINGS[3], "");
         if(!Checks.isEmpty(prefix)) {
            entry.setAttribute(STRINGS[22], (Object)(prefix + "" + entry.getIdentifier()), false);
         }

         if(!Checks.isEmpty(suffix)) {
            entry.setAttribute(STRINGS[30], (Object)suffix, false);
         }
      }

      if(timings != null) {
         timings[4] += System.nanoTime() - stepStart;
      }

      long handleStart = System.nanoTime();
      int size = (int)entry.getSize();
      // Counted before handling, so an entry that reaches this point counts as processed even if
      // the handler then throws.
      processedCount.incrementAndGet();
      // The handler is used only when verbose is set and settings has a handler; otherwise the
      // entry goes straight into the group's document.
      if(verbose && settings != null && settings.getHandler() != null) {
         settings.getHandler().handle(entry, target, pageSpec, strict, size, baseFile, groupMap);
      } else {
         document.addEntry(entry);
      }

      entry.finish();
      if(timings != null) {
         timings[5] += System.nanoTime() - handleStart;
      }

      if(kindCounts != null) {
         // Adds one to the per-kind tally, starting from 0 for a kind not yet seen.
         kindCounts.put(Integer.valueOf(entry.getKindId()), Integer.valueOf(kindCounts.getInt(Integer.valueOf(entry.getKindId()), 0) + 1));
      }

      // Logs progress every 10 × 1000 = 10000 processed entries, for example at 10000 and 20000.
      if(processedCount.get() % (10 * reportInterval) == 0) {
         Log.logger.debug(STRINGS[28] + processedCount.get());
      }

      return entry;
   }

   @Override
   public void read(InputStreamReader reader) throws Exception {
   }

   /**
    * Recursively creates a DocumentWrapper for the group and each descendant and records each pair
    * in documents. It returns the document of the topmost group actually built, or null when group
    * or wrapper is null.
    */
   public static Document3 buildTree(Document3 parent, TreeNode2 group, EventBus context, DocumentWrapper wrapper, Color color, boolean verbose, boolean strict, @NonNull ErrorSink log, CountedMap documents) {
      if(group != null && wrapper != null) {
         boolean collapse = group.getProperties().getBoolean(STRINGS[6], false);
         boolean onlyChild = group.hasOnlyChild();
         // A collapsed group with one child is skipped, and its child is built in its place under
         // the same parent.
         if(collapse && onlyChild) {
            return buildTree(parent, (TreeNode2)group.getChildren().get(0), context, wrapper, color, verbose, strict, log, documents);
         }

         // Only a parentless group, such as the root, with a single child gets an extra setting
         // added to that child's element. The setting is serialized back under a separate key.
         if(onlyChild && group.getParent() == null) {
            CountedMap childProperties = ((TreeNode2)group.getChildren().get(0)).getProperties();
            CountedMap element = (CountedMap)childProperties.get(STRINGS[43]);
            String value = element != null?(String)element.get(STRINGS[16]):null;
            Settings3 settings = new Settings3();
            if(value != null) {
               settings.parse(value);
            }

            settings.add(STRINGS[8]);
            if(element != null) {
               element.put((Object)STRINGS[36], (Object)settings.serialize());
            }
         }

         DocumentWrapper created = DocumentWrapper.create(parent, (CountedMap)group.getProperties().get(STRINGS[43]), context, group.getName(), group.getTitle(), color, wrapper, verbose, strict);
         Document3 document = created.getDocument();
         documents.putPair(group, document, created);
         if(group.getChildren() != null) {
            Iterator iterator = group.getChildren().iterator();

            while(iterator.hasNext()) {
               // Children get a null parent document and nest under the wrapper just created
               // instead.
               buildTree(null, (TreeNode2)iterator.next(), context, created, color, verbose, strict, log, documents);
            }
         }

         return document;
      }

      return null;
   }

   /**
    * Returns null when file is null, the zip cannot be opened or no entry matched; otherwise it
    * maps group names to their entries in zip order.
    */
   public static Map<String, List<ArchiveEntry>> indexArchive(@NonNull File file) {
      if(file == null) {
         return null;
      }

      Map<String, List<ArchiveEntry>> index = null;
      ZipFile zipFile = BasePaths.openZip(file);
      if(zipFile == null) {
         return null;
      }

      Enumeration entries = zipFile.entries();

      while(entries.hasMoreElements()) {
         ZipEntry entry = (ZipEntry)entries.nextElement();
         Path path = Paths.get(entry.getName());
         String groupName = null;
         int start = -1;

         // Only the first segment equal to the marker counts. The segment after it is the group
         // name, and everything after that is the relative path. Example: segments a, M, g, b, c
         // with marker M give group g and path b/c.
         for(int i = 0; i < path.getNameCount(); ++i) {
            if(path.getName(i).toString().equals(STRINGS[21])) {
               if(i < path.getNameCount() - 1) {
                  groupName = path.getName(i + 1).toString();
               }

               start = i + 2;
               break;
            }
         }

         // Entries whose marker is the last or next-to-last segment have no path left and are
         // skipped.
         if(start != -1 && groupName != null && start < path.getNameCount()) {
            Path relativePath = path.subpath(start, path.getNameCount());
            List<ArchiveEntry> list = index != null?index.get(groupName):null;
            if(list == null) {
               if(index == null) {
                  index = new HashMap<>();
               }

               list = new ArrayList<>();
               index.put(groupName, list);
            }

            list.add(new ArchiveEntry(entry, relativePath));
         }
      }

      // A close failure is only logged, and the index built so far is still returned.
      try {
         zipFile.close();
      } catch (IOException e) {
         Log.logger.error(STRINGS[42]);
         Log.logger.error(Log.stackTraceOf(e));
      }

      return index;
   }

   public static void setStrings(String[] values) {
      // This field is separate from STRINGS, which these accessors never touch.
      strings = values;
   }

   public static String[] getStrings() {
      return strings;
   }

   private static Exception wrapException(Exception e) {
      // Returns the argument unchanged.
      return e;
   }

   // Decodes the string table.
   static {
      // The table has 51 slots, filled in two passes with different starting lengths and keys; the
      // loop stops after the second pass ends.
      String[] decoded = new String[51];
      int count = 0;
      setStrings(new String[5]);
      String data = "";
      int dataLength = "".length();
      int partLength = 15;
      int index = -1;
      int key = 8;
      boolean secondPart = false;

      while(true) {
         ++index;
         // Each chunk starts after a one-character length prefix; the first chunk of each pass
         // instead uses the preset length.
         char[] chars = data.substring(index, index + partLength).toCharArray();
         int position = 0;

         do {
            int mask;
            switch(position % 7) {
            case 0:
               mask = 86;
               break;
            case 1:
               mask = 68;
               break;
            case 2:
               mask = 64;
               break;
            case 3:
               mask = 31;
               break;
            case 4:
               mask = 37;
               break;
            case 5:
               mask = 127;
               break;
            default:
               mask = 115;
            }

            // Each character is XORed with the key combined with a mask that cycles through seven
            // values by position.
            chars[position] = (char)(chars[position] ^ (key ^ mask));
            ++position;
         } while(position < chars.length);

         decoded[count++] = new String(chars).intern();
         index += partLength;
         if(index < dataLength) {
            // The character right after a chunk gives the next chunk's length; continue then steps
            // past it with the pre-increment.
            partLength = data.charAt(index);
            continue;
         }

         if(secondPart) {
            break;
         }

         data = "";
         dataLength = "".length();
         partLength = 29;
         index = -1;
         key = 72;
         secondPart = true;
      }

      STRINGS = decoded;
      // These constants alias table entries, so they can only be assigned after the table is
      // filled.
      KEY_PATH = STRINGS[27];
      KEY_ID = STRINGS[47];
      KEY_TITLE = STRINGS[20];
      KEY_NAME = STRINGS[37];
      KEY_TYPE = STRINGS[19];
   }
}
