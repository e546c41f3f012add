/*
 * Runs one texture load for a window as a chain of futures. The constructor captures the window,
 * tile paths and view state, and derives four variant states from them. start() builds the first
 * stage, which loads the Z-variant texture and then applies textures. loadPrimary, loadOriginal
 * and loadSecondary each append a fetch to the same pending future, so the loads run one after
 * another. finish() waits for that chain, logs any failure instead of passing it on, and reports
 * whether the window state is ready. start must run before the other methods, because they all
 * dereference pending.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import app.image.ImageFuture;
import app.image.ImageSource;
import app.image.ImageTask;
import app.image.VersionLevel;
import app.image.TileRequest;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

class TextureLoadTask {

   @NonNull
   private final WindowSize window;
   private final long startTime;
   private final String traceFormat;
   final ViewState primaryState;
   final ViewState secondaryState;
   @NonNull
   final ViewState zState;
   @NonNull
   final ViewState origState;
   final String name;
   @NonNull
   private final ViewState viewState;
   private final TilePaths tilePaths;
   boolean traced;
   private long serial;
   /**
    * Tail of the whole load chain. It is null until start assigns it. Each load method replaces it
    * with a longer chain, and finish waits on whatever it holds at that moment.
    */
   private CompletableFuture<Void> pending;
   private static final String[] strings;


   TextureLoadTask(@NonNull WindowSize window, @NonNull TilePaths tilePaths, @NonNull ViewState viewState, long serial) {
      this.window = Objects.requireNonNull(window);
      this.serial = serial;
      this.tilePaths = Objects.requireNonNull(tilePaths);
      this.name = tilePaths.getSource().getName();
      // Formatted once here with name and serial. The result is formatted again later with a stage
      // label, as in start, so each trace line carries all three.
      this.traceFormat = Checks.format(strings[3], new Object[]{this.name, Long.valueOf(serial)});
      this.viewState = Objects.requireNonNull(viewState);
      // The primary and secondary states come from the shared base and detail states, with
      // variants picked by the quality config. Unlike the Z and ORIG states below, they do not
      // depend on the viewState argument.
      this.primaryState = ViewState.base.withVariant(Config3.getQuality().primaryVariant());
      this.secondaryState = ViewState.detail.withVariant(Config3.getQuality().secondaryVariant());
      this.zState = viewState.withVariant(PatchVariant.Z);
      this.origState = viewState.withVariant(PatchVariant.ORIG);
      this.startTime = System.currentTimeMillis();
   }

   /**
    * Any failure in pending becomes a null result, so the async step still runs and returns the
    * window's readiness. Failures are logged here rather than returned to the caller.
    */
   CompletableFuture<Boolean> finish() {
      ArrayList stages = new ArrayList();
      stages.add(this.pending);
      // This log runs before the wait starts, so its elapsed time measures only up to the call to
      // finish.
      Log.elapsed(Checks.format(strings[4], new Object[]{this.name, Long.valueOf(this.serial), this.viewState.toString()}), this.startTime);
      return Checks.allOf(stages).exceptionally((error) -> {
         Log.elapsed(Checks.format(strings[6], new Object[]{this.name, Long.valueOf(this.serial)}), this.startTime);
         Log.logger.error(strings[9], this.name, Log.describe(error));
         return null;
      }).thenApplyAsync((ignored) -> {
         boolean ready = this.window.getState().isReady();
         Log.elapsed(Checks.format(strings[2], new Object[]{this.name, Long.valueOf(this.serial)}), this.startTime);
         return ready;
      });
   }

   /**
    * When progress is non-null, the chain also waits on it, unless debug mode swaps it for an
    * already-completed false. After the Z texture loads, progress advances by 5. applyTextures
    * runs only after both stages complete, and it may receive a null progress.
    */
   void start(ProgressFuture progress, LoadRequest request) {
      boolean debugMode = ClProjectionRenderer.isDebugMode();
      TilePaths paths = this.tilePaths;
      ViewState state = this.zState;
      ImageFuture image = paths.getImage(state);
      CompletableFuture texture = this.window.loadTexture(image);
      CompletableFuture progressStage;
      if(progress != null) {
         progressStage = this.traceStage(strings[10], progress);
         texture = texture.thenApply((loaded) -> {
            progress.advance(5.0F);
            return loaded;
         });
         if(debugMode) {
            progressStage = CompletableFuture.completedFuture(Boolean.valueOf(false));
         }
      } else {
         progressStage = CompletableFuture.completedFuture(Boolean.valueOf(false));
      }

      String format = this.traceFormat;
      String traceLabel = Checks.format(format, new Object[]{strings[7]});
      this.pending = CompletableFuture.allOf(this.traceStage(traceLabel, texture), progressStage).thenApply((ignored) -> {
         return this.window.applyTextures(request, this.viewState, progress, this.tilePaths);
      }).thenAccept((applied) -> {
         Log.elapsed(Checks.format(this.traceFormat, new Object[]{strings[8]}), this.startTime);
      }).exceptionally((error) -> {
         Log.logger.error(strings[0], Log.describe(error));
         return null;
      });
   }

   @Nullable
   ImageTask loadPrimary() {
      if (Config3.isQualityNone() && this.tilePaths.contains(this.primaryState)) {
         ImageTask task = this.createTask(this.primaryState, this.primaryState.getVersionLevel());
         String traceLabel = Checks.format(this.traceFormat, new Object[]{(new StringBuilder(strings[11])).append(this.primaryState.toString()).toString()});
         this.pending = this.pending.thenCompose((ignored) -> {
            return task.fetch();
         }).thenAccept((loaded) -> {
            this.window.getState().refresh(this.window);
         });
         this.tracePending(traceLabel);
         return task;
      } else {
         return null;
      }
   }

   @Nullable
   public ImageFuture loadOriginal() {
      if (Config3.qualityOriginal && this.tilePaths.contains(this.origState)) {
         String traceLabel = Checks.format(this.traceFormat, new Object[]{(new StringBuilder(strings[1])).append(this.origState).toString()});
         ImageFuture image = this.tilePaths.getImage(this.origState).bind(this.window);
         this.pending = this.pending.thenCompose((ignored) -> {
            if (this.window.accepts(image)) {
               return image.load();
            }
            return CompletableFuture.completedFuture(null);
         }).thenAccept((loaded) -> {
         });
         this.tracePending(traceLabel);
         return image;
      } else {
         return null;
      }
   }

   @Nullable
   public ImageFuture loadSecondary() {
      boolean release = ClProjectionRenderer.isRelease();
      if(this.window.getLights() != null) {
         this.window.getLights().detach(this.window);
      }

      this.window.getState().setLoaded(false);
      if(Config3.isQualityNone() && this.tilePaths.contains(this.secondaryState)) {
         ImageFuture tile = this.tilePaths.getTile(this.secondaryState);
         // The label is formatted twice: the second format call runs on the output of the first,
         // with the secondary state as its argument.
         String traceLabel = Checks.format(Checks.format(this.traceFormat, new Object[]{(new StringBuilder(strings[11])).append(this.secondaryState).toString()}), new Object[]{this.secondaryState.toString()});
         // Only an available tile joins the chain and can set loaded back to true. An unavailable
         // tile is still returned bound, but the flag stays false.
         if(tile.isAvailable()) {
            this.pending = this.pending.thenCompose((ignored) -> {
               return tile.load();
            }).thenAccept((loaded) -> {
               this.window.getState().setLoaded(true);
            });
            this.tracePending(traceLabel);
            // The debug log for an available tile is skipped in release builds. An unavailable
            // tile is always logged.
            if(!release) {
               Log.logger.debug(strings[5], tile);
            }
         } else {
            Log.logger.debug(strings[5], tile);
         }

         return tile.bind(this.window);
      } else {
         return null;
      }
   }

   /**
    * The path for the state and the requested version level together form the request. The task
    * comes from the factory held statically on WindowSize.
    */
   private ImageTask createTask(ViewState state, VersionLevel level) {
      TileRequest request = TileRequest.of(this.tilePaths.getPath(state), level);
      return WindowSize.taskFactory.create(request);
   }

   /**
    * Replaces pending with its traced form, so stages appended after this wait behind the timing
    * log.
    */
   private CompletableFuture<Void> tracePending(String label) {
      this.pending = this.traceStage(label, this.pending);
      return this.pending;
   }

   /**
    * When traced is false, the stage is returned unchanged. Otherwise, a pass-through step logs
    * the time elapsed since construction. An exceptional completion skips that log and propagates.
    */
   private <T extends Object> CompletableFuture<T> traceStage(String label, CompletableFuture<T> stage) {
      return this.traced? stage.thenApply((result) -> {
         Log.elapsed(label, this.startTime);
         return result;
      }):stage;
   }

   // Decodes the packed string table used for log messages and formats.
   static {
      String[] decoded = new String[12];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u001e';
      int offset = -1;
      outer: while (true) {
         int key = 115;
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int pass = -1;
         while (true) {
            int currentPass = pass;
            char[] chars = chunk.toCharArray();
            int charCount = chars.length;
            int index = 0;
            int limit = charCount;
            char[] buffer = chars;
            int currentKey = key;
            int checkEnd;
            if (charCount <= 1) {
               checkEnd = 0;
            } else {
               checkEnd = 1;
            }
            while (true) {
               if (checkEnd != 0) {
                  if (limit <= index) {
                     // Once index reaches the chunk's end, the transformed characters are interned
                     // and stored. The next chunk length is then read from the packed data at the
                     // new offset.
                     String value = new String(buffer).intern();
                     switch (currentPass) {
                        case 0:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              break;
                           }
                           strings = decoded;
                           break outer;
                        default:
                           decoded[count++] = value;
                           if ((offset += chunkLength) < packedLength) {
                              chunkLength = packed.charAt(offset);
                              continue outer;
                           }
                           packed = "";
                           packedLength = "".length();
                           chunkLength = '\r';
                           offset = -1;
                           break;
                     }
                     key = 74;
                     offset++;
                     chunk = packed.substring(offset, offset + chunkLength);
                     pass = 0;
                     break;
                  }
                  checkEnd = 0;
                  continue;
               }
               int mixKey = currentKey;
               char[] target = buffer;
               int position = index;
               while (true) {
                  char original = target[position];
                  int salt;
                  // Each character is XORed with the current key combined with a salt. The salt
                  // cycles through seven values by index mod 7, so index 8 uses the same salt as
                  // index 1.
                  switch (index % 7) {
                     case 0:
                        salt = 97;
                        break;
                     case 1:
                        salt = 109;
                        break;
                     case 2:
                        salt = 25;
                        break;
                     case 3:
                        salt = 82;
                        break;
                     case 4:
                        salt = 117;
                        break;
                     case 5:
                        salt = 20;
                        break;
                     default:
                        salt = 79;
                        break;
                  }
                  target[position] = (char) (original ^ (mixKey ^ salt));
                  index++;
                  if (currentKey != 0) {
                     checkEnd = 1;
                     break;
                  }
                  mixKey = currentKey;
                  target = buffer;
                  position = currentKey;
               }
            }
         }
      }
   }
}
