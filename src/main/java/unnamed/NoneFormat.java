/*
 * Describes a file format of kind NONE that is disabled, reports that it can neither read nor
 * write, and opens nothing. Its export only logs a message and returns false. The format name, the
 * label from toString and the single handler's label all come from a string table that the static
 * initializer fills once.
 */
package unnamed;

import java.io.File;

public final class NoneFormat implements FileFormat {
  /**
   * Holds one handler built from the first table entry, and getHandlers returns this same array
   * instance on every call.
   */
  protected final static FormatHandler[] handlers;
  private static final String[] S;

  static {
    String[] strings = new String[5];
    // The second call starts writing at the index the first call returns, so the two runs fill
    // consecutive slots of the five-entry table.
    int next = decodeStrings("", 9, 31, strings, 0);
    decodeStrings("", 6, 41, strings, next);
    S = strings;
    // This must come after S is assigned, because the handler reads S[0].
    handlers = new FormatHandler[] { new FormatHandler(S[0]) };
  }

  @Override
  public String getExtension() { return null; }
  
  @Override
  public LocalizedMessage getOptions() { return DEFAULT_OPTIONS; }

  @Override
  public FormatHandler[] getHandlers() { return handlers; }

  @Override
  public String getFormatName() { return S[2]; }

  @Override
  public Kind getKind() { return Kind.NONE; }
  
  @Override
  public boolean isReadOnly() { return false; };
  
  
  @Override
  public boolean isEnabled() { return false; }
  
  @Override
  public String toString() { return S[1]; }
  
  @Override
  public boolean canWrite(EntryFilter opt) { return false; }

  @Override
  public boolean canRead(EntryFilter opt) { return false; }
  
  @Override
  public OpenedDocument open(Context context) { return null; }
  
  @Override
  public boolean export(File container, Command commands, LogCollector log, Diagnostics.Settings settings) { 
    // Logs two table entries and reports failure whatever the arguments are.
    log.add2(S[3], S[4]);
    return false;
  }

  // Decodes the length-prefixed chunks of data into the table, starting at index
  private static int decodeStrings(String data, int firstLength, int key, String[] into, int index) {
    // Each chunk is XORed with key ^ maskFor(j). The character after a chunk gives the next
    // chunk's length, and the method returns the next free index. A chunk length must be at least
    // 1, because the do-while touches chars[0] before testing.
    int length = firstLength;
    int pos = 0;
    while (true) {
      char[] chars = data.substring(pos, pos + length).toCharArray();
      int j = 0;
      do {
        chars[j] = (char) (chars[j] ^ (key ^ maskFor(j)));
        j++;
      } while (j < chars.length);
      into[index++] = new String(chars).intern();
      pos += length;
      if (pos >= data.length()) return index;
      length = data.charAt(pos);
      pos++;
    }
  }

  private static int maskFor(int position) {
    // The masks repeat every seven positions, so position 8 uses the same mask as position 1.
    switch (position % 7) {
      case 0: return 57;
      case 1: return 80;
      case 2: return 57;
      case 3: return 54;
      case 4: return 87;
      case 5: return 109;
      default: return 109;
    }
  }
}
