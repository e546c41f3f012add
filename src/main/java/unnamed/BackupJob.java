/*
 * Runs one backup of a project: run() builds a header text, then performs the backup on a
 * CompletableFuture and blocks until it returns a result. The background step writes the project's
 * content into a folder named after the source file and copies mapped or collected files into that
 * folder. It then hands the folder to an exporter, whose output is moved next to the source file,
 * and the folder is removed. The header is a list of name/value fields that updateField and
 * getFieldValue edit and read, and every setHeader call re-filters it against the project. The
 * static initializer fills the strings table and tempDir once.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

/**
 * Holds the settings needed to run one backup job.
 */
public class BackupJob {
   /**
    * Set by the static initializer from entry 1 of the strings table; collectMappings passes it to
    * every collect call.
    */
   public static final Path tempDir;
   public AppBase session;
   @NonNull
   public File sourceFile;
   @Nullable2
   public File targetDir;
   public Command project;
   public Transform options;
   /**
    * When this is null at backup time, performBackup replaces it with logger before handing it to
    * ElementParser.build.
    */
   @Deprecated
   public BiConsumer<Float, String> progressListener;
   public boolean verbose;
   @Nullable2
   public String label;
   public String author;
   public String title;
   public String version;
   public Date startDate;
   public String host;
   /**
    * Passed through isFinished() to ElementParser.build when content has to be built.
    */
   private boolean finished;
   @Nullable2
   public Diagnostics.Settings extraInfo;
   /**
    * Stays null until prepareHeader or setHeader runs; once set, prepareHeader only re-filters it
    * and never rebuilds it.
    */
   private String header;
   public boolean dryRun;
   @NonNull
   public ErrorReporter logger;
   /**
    * When null, performBackup builds these bytes and stores them here, so a later run writes the
    * stored bytes instead of building them again.
    */
   private byte[] content;
   /**
    * Turns the file-copy step of performBackup on; the no-arg constructor sets it to true.
    */
   private boolean copyFiles;
   /**
    * Passed as the last argument of each collect call in collectMappings.
    */
   private boolean includeMeta;
   /**
    * Filled by addMapping; when non-empty it replaces the mappings the project would collect, and
    * only the parent of each target path is used.
    */
   private Map<Path, Path> fileMap;
   /**
    * Filled by the static initializer; all the log messages and header field names below are read
    * from it by index.
    */
   private static final String[] strings;

   public void setLogger(ErrorReporter logger) {
      this.logger = logger;
   }

   public byte[] getContent() {
      return this.content;
   }

   public void setContent(byte[] content) {
      this.content = content;
   }

   /**
    * A HashMap put, so adding the same source twice keeps only the later target.
    */
   public void addMapping(@NonNull Path source, Path target) {
      this.fileMap.put(source, target);
   }

   /**
    * Every other constructor calls this one first, so these defaults apply before their own
    * assignments overwrite title and the other settings.
    */
   public BackupJob() {
      this.dryRun = false;
      this.title = ScanSettings.getHelpUrl();
      this.fileMap = new HashMap();
      // The default logger comes from ProgressDialogs.create, with no owner and a progress value
      // of -1.
      this.logger = (ErrorReporter) ProgressDialogs.create(null, strings[31], Float.valueOf(-1.0F));
      this.copyFiles = true;
      this.includeMeta = true;
   }

   /**
    * requireNonNull makes a null sourceFile fail here rather than later inside performBackup.
    */
   public BackupJob(Command project, AppBase session, File sourceFile, File targetDir, Transform options, BiConsumer<Float, String> progressListener, boolean verbose, String label, String title, String author, String version, Date startDate, String host, boolean finished, Diagnostics.Settings calibrationOptions) {
      this();
      this.project = project;
      this.session = session;
      this.sourceFile = Objects.requireNonNull(sourceFile);
      this.targetDir = targetDir;
      this.options = options;
      this.progressListener = progressListener;
      this.verbose = verbose;
      this.label = label;
      this.title = title;
      this.author = author;
      this.version = version;
      this.startDate = startDate;
      this.host = host;
      this.setFinished(finished);
      this.extraInfo = calibrationOptions;
   }

   /**
    * Unlike the other full constructor, this one takes prebuilt content and leaves author null and
    * finished false.
    */
   public BackupJob(Command project, byte[] content, AppBase session, File sourceFile, File targetDir, Transform options, BiConsumer<Float, String> progressListener, boolean verbose, String label, String title, String version, Date startDate, String host, Diagnostics.Settings calibrationOptions) {
      this();
      this.project = project;
      this.content = content;
      this.session = session;
      this.sourceFile = Objects.requireNonNull(sourceFile);
      this.targetDir = targetDir;
      this.options = options;
      this.progressListener = progressListener;
      this.verbose = verbose;
      this.label = label;
      this.title = title;
      this.version = version;
      this.startDate = startDate;
      this.host = host;
      this.extraInfo = calibrationOptions;
   }

   /**
    * Returns false when the backup fails, when it is interrupted, or when the background step
    * throws.
    */
   public boolean run() {
      String state = ByteUtils.state();
      if (this.project instanceof Document3) {
         Document3 collection = (Document3) this.project;
         collection.start(new AtomicLong(0L), 1);
      }

      // The header has to exist before the async step starts, because performBackup ends by
      // passing getHeader() to finalizeOutput.
      this.prepareHeader();
      CompletableFuture<Boolean> future = this.runAsync();
      boolean success = false;

      try {
         // Blocks the calling thread until performBackup finishes; an exception thrown there
         // arrives as the ExecutionException below.
         success = future.get();
         if (this.logger != null) {
            if (success) {
               this.logger.info(strings[9]);
            } else {
               this.logger.info(strings[6]);
            }
         }
      } catch (InterruptedException e) {
         String err = Arrays.toString(e.getStackTrace());
         if (this.logger != null) {
            this.logger.error(err);
         }

         // Restores the interrupt flag that get() cleared, so callers can still see the interrupt;
         // success stays false.
         Thread.currentThread().interrupt();
      } catch (ExecutionException e) {
         if (this.logger != null) {
            this.logger.error(Log.stackTrace(e));
         }
      }

      return success;
   }

   /**
    * The first call builds the header and appends the settings descriptions; later calls only
    * re-run filterHeader on the existing text.
    */
   private void prepareHeader() {
      String state = ByteUtils.state();
      if (this.header == null) {
         this.header = this.createHeader();
         // Runs only on first creation, so the settings descriptions are appended once per header.
         this.appendExtraInfo();
         return;
      }

      this.header = filterHeader(this.header, this.project);
   }

   /**
    * Rewrites the header field strings[5]; the flag tells whether the project,
    * or one of its items, is an ItemInfo.
    *
    * @param data    header text
    * @param project project the header belongs to
    * @return adjusted header text
    */
   public static String filterHeader(@NonNull String data, Command project) {
      String state = ByteUtils.state();

      // A holder rather than a local boolean, because the lambda below cannot assign a captured
      // local.
      Flag mixed = new Flag(false);
      if (project instanceof Document3) {
         Document3 items = (Document3) project;
         items.forEachItem(item -> {
            // Once one ItemInfo has been found, the remaining items are skipped.
            if (mixed.isSet()) {
               return;
            }

            if (item instanceof ItemInfo) {
               mixed.set(true);
            }

         });
         // A Document3 returns here, so the ItemInfo check below only applies to a project that is
         // not a collection.
         return updateField(data, strings[5], mixed.isSet() ? "" : "");
      }

      if (project instanceof ItemInfo) {
         mixed.set(true);
      }

      return updateField(data, strings[5], mixed.isSet() ? "" : "");
   }

   /**
    * Appends descriptions of the imported settings and of the extra settings to the header.
    */
   public void appendExtraInfo() {
      // Each description is added through appendHeader, which calls setHeader, so the header is
      // filtered again after each append.
      Diagnostics.Settings imported = this.options != null ? this.options.getSettings(false) : null;
      if (imported != null) {
         this.appendHeader(new StringBuilder(strings[12])
               .append(AngleConverter.describe(imported)).append(strings[7]).toString());
      }

      if (this.extraInfo != null) {
         this.appendHeader(new StringBuilder(strings[37])
               .append(AngleConverter.describe(this.extraInfo)).append(strings[7]).toString());
      }

   }

   /**
    * buildReport reads the session, so a missing one is created here first; the report is then
    * passed through filterHeader.
    */
   @NonNull
   private String createHeader() {
      if (this.session == null) {
         this.session = AppBase.create();
      }

      return filterHeader(this.buildReport(), this.project);
   }

   /**
    * Builds the header text describing the session, the options and the project.
    */
   protected String buildReport() {
      String state = ByteUtils.state();
      // Each header field is a prefix from the table, a value and the separator strings[7]; the
      // project must be non-null because its values are read unconditionally.
      String appName = this.session.getAppName();
      // In debug mode the app name stands in for the user name and the version, and debugHeader
      // replaces the host.
      String userName = FeatureFlags.isDebug() ? appName : this.session.getUserName();
      Date date = this.startDate == null ? new Date() : this.startDate;
      String dateStr = DateFormats.format(date, strings[8]);
      String hostInfo = FeatureFlags.isDebug() ? this.debugHeader() : this.host;
      StringBuilder builder = new StringBuilder();
      builder.append(strings[33]).append(hostInfo)
            .append(strings[22]).append(ScanSettings.getFooterTitle()).append(strings[2]);
      builder.append(strings[16]).append(Features.get().describe()).append(strings[7]);
      builder.append(strings[24]).append(appName).append(strings[7]);
      builder.append(strings[23]).append(FeatureFlags.isDebug() ? appName : this.version).append(strings[7]);
      builder.append(strings[3]).append(userName).append(strings[7]);
      builder.append(strings[20]).append(dateStr).append(strings[7]);
      if (this.options != null) {
         builder.append(strings[17]).append(this.options.getDescription()).append(strings[7]);
         builder.append(strings[25]).append(this.options.getDetails(true)).append(strings[7]);
      }

      builder.append(strings[36]).append(this.project.getFirstValue()).append(strings[7]);
      builder.append(strings[13]).append(this.project.getSecondValue()).append(strings[7]);
      Date now = new Date();
      Date createdDate = this.project.getCreatedDate();
      // Missing created or modified dates fall back to the current time, and both are written as
      // epoch milliseconds.
      if (createdDate == null) {
         createdDate = now;
      }

      builder.append(strings[10]).append(createdDate.getTime()).append(strings[7]);
      Date editDate = this.project.getModifiedDate() != null ? this.project.getModifiedDate() : now;

      builder.append(strings[4]).append(editDate.getTime()).append(strings[7]);
      builder.append(strings[14]).append(FeatureFlags2.Sharing2All.getValue()).append(strings[7]);
      // A null label is written as the fixed table entry strings[18].
      builder.append(strings[11]).append(this.label == null ? strings[18] : this.label)
            .append(strings[7]);
      builder.append(strings[27]).append(this.title).append(strings[7]);
      String data = builder.toString();
      if (Counter.count() == 0) {
         ByteUtils.note("");
      }

      return data;
   }

   private String debugHeader() {
      return strings[29].concat(FeatureFlags.debugName());
   }

   /**
    * supplyAsync with no executor runs performBackup on the common fork-join pool.
    */
   private CompletableFuture<Boolean> runAsync() {
      return CompletableFuture.supplyAsync(() -> this.performBackup());
   }

   /**
    * Writes the project into a folder beside the source file (or inside targetDir),
    * copies the mapped files into it and exports the folder.
    *
    * @return true if the export succeeded
    */
   private boolean performBackup() {
      String state = ByteUtils.state();
      // Without a project there is nothing to build or collect, so the result is false and nothing
      // is written.
      if (this.project == null) {
         return false;
      }

      EventBus eventBus = EventBus.instance();
      if (this.progressListener == null) {
         this.progressListener = this.logger;
      }

      EntryFilter converter = ReportExporter.columnFlow;
      String fullPrefix = FilenameUtils.getBaseName(this.sourceFile.getName());
      // A source file with no extension resets ReportExporter.columnDensity, which finalizeOutput
      // uses as its fallback compressor.
      if (Checks.isBlank(FilenameUtils.getExtension(this.sourceFile.getName()))) {
         ReportExporter.columnDensity.reset();
      }

      // For example, a source /a/b/report.ext with targetDir null gives targetRoot /a/b and
      // targetFolder /a/b/report; an empty targetDir path is treated like null.
      File targetRoot = this.sourceFile.getParentFile();
      if (this.targetDir != null && !this.targetDir.getAbsolutePath().equals("")) {
         targetRoot = this.targetDir;
      }

      File targetFolder = new File(targetRoot, fullPrefix);
      BasePaths.ensureDir(targetFolder.toPath(), false);
      // Without prebuilt content the project is built into the folder; with content, the bytes are
      // written to a single file named by the converter.
      if (this.content == null) {
         this.content = ElementParser.build(this.project, true, this.project instanceof ClassKind,
               eventBus != null ? eventBus.getRootPath() : "", targetFolder.toPath(),
               fullPrefix, converter, this.title, this.author, eventBus, this.verbose,
               this.progressListener, this.dryRun, this.isFinished(), false);
         if (this.content == null) {
            if (this.logger != null) {
               this.logger.error(strings[34]);
            }

            Log.logger.error(strings[35]);
            return false;
         }
      } else {
         File filename = new File(targetFolder, converter.nameFor(fullPrefix, false));

         try {
            try (FileOutputStream outputStream = new FileOutputStream(filename)) {
               outputStream.write(this.content);
            }
         } catch (FileNotFoundException e) {
            if (this.logger != null) {
               this.logger.error(strings[30]);
            }

            Log.logger.error(Log.stackTrace(e));
            return false;
         } catch (IOException e) {
            if (this.logger != null) {
               this.logger.error(strings[26]);
            }

            Log.logger.error(Log.stackTrace(e));
            return false;
         }
      }

      try {
         if (this.copyFiles) {
            // explicit mappings win; otherwise the project collects its own
            if (this.fileMap.size() > 0) {
               for (Map.Entry<Path, Path> entry : this.fileMap.entrySet()) {
                  // Only the parent of each mapped target matters; the file keeps its own name,
                  // placed under that folder inside targetFolder.
                  Path parentFolder = entry.getValue().getParent();
                  copyToRelative(entry.getKey(), targetFolder.toPath(), parentFolder);
               }
            } else {
               // Without explicit mappings, the project, or each of its items, adds its own
               // source-to-target pairs to a fresh map.
               for (Map.Entry<Path, Path> entry : collectMappings(this.project, this.sourceFile, targetFolder, this.includeMeta).entrySet()) {
                  copyToRelative(entry.getKey(), targetFolder.toPath(), entry.getValue().getParent());
               }
            }
         }

         // Runs after the copies so that the files are already in the folder; any exception here
         // or in the copies ends the backup with false.
         ElementParser.build(this.project, targetFolder);
      } catch (Exception e) {
         if (this.logger != null) {
            this.logger.error(strings[21]);
         }

         Log.logger.error(Log.stackTrace(e));
         return false;
      }

      // Uses the header that run prepared before starting this step.
      return finalizeOutput(this.sourceFile, this.getHeader(), targetFolder, this.logger);
   }

   /**
    * Copies a file to a relative path within a target directory.
    * Creates the necessary directories if they don't exist and
    * then copies the file from the source to the target location.
    *
    * @param src        The path of the file to be copied.
    * @param targetRoot The root directory of the target location.
    * @param srcRel     The relative folder within the target
    *                   directory, or null for the root itself.
    * @return The relative path of the file within the target
    * directory if the source exists, otherwise null.
    */
   public static Path copyToRelative(@NonNull Path src, @NonNull Path targetRoot, Path srcRel) {
      // For example, src /x/img.png with srcRel media returns media/img.png and copies the file to
      // targetRoot/media/img.png; a missing src returns null and copies nothing.
      Path path = null;
      File srcFile = src.toFile();

      if (srcFile.exists()) {
         String name = srcFile.getName();
         if (srcRel != null) {
            path = srcRel.resolve(name);
         } else {
            path = Paths.get(name);
         }

         Path targetFile;
         Path targetPath;

         // A null srcRel places the file directly in targetRoot.
         targetPath = srcRel != null ? targetRoot.resolve(srcRel) : targetRoot;
         targetFile = targetRoot.resolve(path);

         try {
            BasePaths.createDirs(targetPath);
            // A failed copy is only logged, so the relative path is still returned.
            FileUtils.copyFile(srcFile, targetFile.toFile());
         } catch (Exception e) {
            Log.logger.error(new StringBuilder(strings[32])
                  .append(src).append(strings[0]).append(targetFile).toString());
         }

      }

      return path;
   }

   /**
    * Collects the path mappings of the project, or of each of its items, into a new map.
    *
    * @param project        The project whose mappings are collected.
    * @param srcFile        The source file associated with the project.
    * @param targetFile     The target folder for the mappings.
    * @param includeOptions Passed on to each collect call.
    * @return A map of paths from source to target.
    */
   private static Map<Path, Path> collectMappings(@NonNull Command project, @NonNull File srcFile, @NonNull File targetFile, boolean includeOptions) {
      String state = ByteUtils.state();
      // A new map on each call, so mappings from earlier runs never carry over.
      Map<Path, Path> map = new HashMap();
      // A project that is a ClassKind is collected as a whole and returns here, even if it is also
      // a Document3.
      if (project instanceof ClassKind) {
         ClassKind ent2 = (ClassKind) project;
         ent2.collect(map, srcFile, targetFile.toPath(), tempDir, includeOptions);
         return map;
      }

      if (project instanceof Document3) {
         Document3 items = (Document3) project;
         items.forEachItem(item -> item.collect(map, srcFile, targetFile.toPath(), tempDir, includeOptions));
      }

      return map;
   }

   /**
    * Exports the target folder, removes it and moves the exported file next to the source file.
    *
    * @param sourceFile  the file associated with the source entry
    * @param header      header metadata
    * @param targetDir   directory where it is stored
    * @param progressLog logging target for status changes
    * @return true if the process succeeded
    */
   public static boolean finalizeOutput(@NonNull File sourceFile, String header, @NonNull File targetDir, ErrorReporter progressLog) {
      // The compressor is chosen from the source file's extension; when Checks.isNone rejects it,
      // ReportExporter.columnDensity is used instead.
      Handler2 compressor = new Handler2(FilenameUtils.getExtension(sourceFile.getName()));
      if (Checks.isNone(compressor)) {
         compressor = ReportExporter.columnDensity;
      }

      File parentFolder = sourceFile.getParentFile();
      // The last argument tells the exporter whether a progress log exists.
      Boolean result = Settings6.export(targetDir.toPath().toAbsolutePath(), header, compressor, progressLog != null);
      // The working folder is cleaned whether or not the export succeeded.
      if (targetDir.exists()) {
         BasePaths.cleanDir(targetDir.toPath(), true);
      }

      if (!result) {
         if (progressLog != null) {
            progressLog.error(new StringBuilder(strings[19]).append(targetDir).toString());
         }

         return false;
      } else {
         // The exported file is the folder's absolute path with the compressor's text appended,
         // for example /out/report followed by that text, and it is moved into the source file's
         // folder.
         File xcfFile = new File(targetDir.getAbsolutePath() + compressor);
         boolean success = true;
         // If no such file exists, nothing is moved and the result is still true.
         if (xcfFile.exists()) {
            File outputFile = new File(parentFolder, xcfFile.getName());

            try {
               // REPLACE_EXISTING overwrites an earlier output of the same name; a failed move
               // makes the result false.
               Files.move(xcfFile.toPath(), outputFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
               success = false;
               if (progressLog != null) {
                  progressLog.error(new StringBuilder(strings[15])
                        .append(outputFile.toPath()).toString());
               }

               Log.logger.error(Log.stackTrace(e));
            }
         }

         return success;
      }
   }

   public boolean isFinished() {
      return this.finished;
   }

   public void setFinished(boolean finished) {
      this.finished = finished;
   }

   public String getHeader() {
      return this.header;
   }

   /**
    * The project is applied only when one is set; a header set before that is stored unfiltered.
    */
   public void setHeader(String header) {
      this.header = header;
      if (this.project != null) {
         this.header = filterHeader(this.header, this.project);
      }

   }

   public static String updateField(String data, @NonNull String fieldName, @NonNull String value) {
      String state = ByteUtils.state();
      String sep = strings[7];
      // Each field is written as the name, the name separator strings[28], a space, the value and
      // the field separator strings[7].
      String newField = fieldName + strings[28] + " " + value + sep;
      // Blank data yields just the new field.
      if (Checks.isBlank(data)) {
         return newField;
      } else {
         // split treats the separator as a regular expression and drops trailing empty pieces.
         String[] fields = data.split(sep);
         if (fields != null && fields.length != 0) {
            boolean inserted = true;
            String output = "";
            String[] items = fields;
            int fieldCount = fields.length;

            for (int i = 0; i < fieldCount; ++i) {
               String field = items[i];
               String[] tokens = field.split(strings[28]);
               // A field is recognized only when it splits into exactly two parts; a field whose
               // value contains the name separator is copied unchanged.
               String dataFieldName = tokens != null && tokens.length == 2 ? tokens[0].trim() : null;
               // Every field with a matching name is replaced. For example, with fields A, B and C
               // where B matches, the output is A, the new B, then C, each followed by the
               // separator.
               if (fieldName.equals(dataFieldName)) {
                  output = output + newField;
                  inserted = false;
               } else {
                  output = output + field + sep;
               }
            }

            // No field matched, so the new field is appended at the end.
            if (inserted) {
               output = output + newField;
            }

            return output;
         } else {
            // Reached when splitting leaves no pieces, for instance when data consists only of
            // separators.
            return data + newField;
         }
      }
   }

   /**
    * Returns null for null input, an empty split, or a first field that is unnamed or named
    * differently.
    */
   public static String getFieldValue(String data, String fieldName) {
      String state = ByteUtils.state();
      if (data != null && fieldName != null) {
         String[] parts = data.split(strings[7]);
         if (parts != null && parts.length != 0) {
            String[] fields = parts;
            if (parts.length != 0) {
               // only the first field is looked at
               String[] tokens = fields[0].split(strings[28]);
               if (tokens != null && tokens.length > 1) {
                  if (!fieldName.equals(tokens[0].trim())) {
                     return null;
                  }

                  String value = tokens[1];
                  // A value that itself contained the name separator is rejoined, so a value split
                  // into x and y comes back as x, the separator, and y.
                  for (int len = 2; len < tokens.length; ++len) {
                     value = value + strings[28] + tokens[len];
                  }

                  return value;
               }

               return null;
            } else {
               return null;
            }
         } else {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Goes through setHeader, so the combined text is filtered against the project again.
    */
   public void appendHeader(String txt) {
      this.setHeader(this.getHeader() + txt);
   }

   static {
      // Fills the 38-entry table in two passes over encoded chunks; each chunk's length is taken
      // from the character that follows the previous chunk.
      String[] table = new String[38];
      int index = 0;
      String data = "";
      int length = data.length();
      char count = 4;
      int start = -1;

      label104:
      while (true) {
         int key = 112;
         ++start;
         String temp = data.substring(start, start + count);
         int mode = -1;

         while (true) {
            char[] chars = temp.toCharArray();
            int charCount = chars.length;
            int charIndex = 0;

            do {
               int mask;
               switch (charIndex % 7) {
                  case 0:
                     mask = 66;
                     break;
                  case 1:
                     mask = 48;
                     break;
                  case 2:
                     mask = 97;
                     break;
                  case 3:
                     mask = 57;
                     break;
                  case 4:
                     mask = 114;
                     break;
                  case 5:
                     mask = 41;
                     break;
                  default:
                     mask = 19;
               }

               // Each character is XORed with the pass key combined with a mask that cycles
               // through seven values by position.
               chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
               ++charIndex;
            } while (charIndex < charCount);

            String decoded = new String(chars).intern();
            switch (mode) {
               case 0:
                  table[index++] = decoded;
                  if ((start += count) < length) {
                     count = data.charAt(start);
                     break;
                  }

                  // The table and tempDir are assigned only when the second pass runs out of data.
                  strings = table;
                  tempDir = Paths.get(strings[1]);
                  break label104;
               default:
                  table[index++] = decoded;
                  if ((start += count) < length) {
                     count = data.charAt(start);
                     continue label104;
                  }

                  data = "";
                  length = data.length();
                  count = 12;
                  start = -1;
            }

            key = 72;
            ++start;
            temp = data.substring(start, start + count);
            mode = 0;
         }
      }
   }
}
