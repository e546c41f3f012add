package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UrlFormat {

  private static final String[] strings;

  static {
    // decodes the string table from two encoded sources
    String[] decoded = new String[7];
    int count = 0;
    String source = "";
    int sourceLength = source.length();
    char partLength = '\u0005';
    int pos = -1;
    int key = 103;
    boolean lastSource = false;
    while (true) {
      pos++;
      char[] chars = source.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 55;
            break;
          case 1:
            mask = 2;
            break;
          case 2:
            mask = 28;
            break;
          case 3:
            mask = 118;
            break;
          case 4:
            mask = 72;
            break;
          case 5:
            mask = 123;
            break;
          default:
            mask = 63;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((pos += partLength) < sourceLength) {
        partLength = source.charAt(pos);
        continue;
      }
      if (lastSource)
        break;
      source = "";
      sourceLength = source.length();
      partLength = '\t';
      pos = -1;
      key = 123;
      lastSource = true;
    }
    strings = decoded;
  }

  public static String formatIndexed(String urlPrefix, int idx) {
    return String.format(strings[2] + idx + "", urlPrefix);
  }

  public static String formatNamed(String urlPrefix, int idx) {
    return String.format(strings[4] + idx + "", urlPrefix);
  }

  public static String formatEncoded(String urlPrefix, String nodeModule,
                                     String nodeType) {
    String out = "";
    try {
      if (urlPrefix == null || urlPrefix.isEmpty())
        return out;
      String format = strings[5];

      if (nodeModule != null && !nodeModule.isEmpty())
        format = format.concat(strings[3]);

      if (nodeType != null && !nodeType.isEmpty())
        format = format.concat(strings[6]);

      out = String.format(format, urlPrefix, urlEncode(nodeModule),
              urlEncode(nodeType));
    } catch (UnsupportedEncodingException ex) {
      Log.logger.error(Log.describe(ex));
    }
    return out;
  }

  /**
   *
   * @param rawUrlPart part to encode
   * @return rawUrlPart encoded for URL transfer, <code>""</code> for
   *         <code>null</code> or empty input
   * @throws java.io.UnsupportedEncodingException
   */
  private static String urlEncode(String rawUrlPart)
          throws UnsupportedEncodingException {
    if (rawUrlPart == null || rawUrlPart.isEmpty())
      return "";
    return URLEncoder.encode(rawUrlPart, strings[0])
            .replace("", strings[1]);
  }
}
