/*
 * Turns one XML element into a sample description: its type, bit width, offset, count, scale, bias
 * and an initial value. read then builds lazy number suppliers over a ByteBuffer from that
 * description. Floating types map to float or double views, and 8, 16, 32 and 64 bit integers map
 * to matching buffer views. Every other width is handed to SampleSeries with a container reader
 * from readLoop. scale and applyBias are applied to each value as it is pulled.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.DoubleBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.function.Supplier;

import org.w3c.dom.Element;

class SampleDescriptor {
  /**
   * Derived from ByteUtils' assertion status. When assertions are on, read throws on an
   * unsupported float width.
   */
  static final boolean assertionsDisabled;
  private static final String[] S;

  static {
    String[] strings = new String[24];
    int next = decodeStrings("", 6, 23, strings, 0);
    decodeStrings("", 7, 28, strings, next);
    S = strings;
    assertionsDisabled = !ByteUtils.class.desiredAssertionStatus();
  }

  public Number getValue() { return this.value; }
  /**
   * Stays 0 unless the constructor parses a value.
   */
  private Number value;
  
  String tagName;
  private String type;
  /**
   * Stays 0 for unknown types and when the required attributes are missing.
   */
  private int bits = 0; 
  double scale = 1;
  long offset = 0;
  long count = 0;
  private double bias = 0;
  private boolean partial = false;


  public SampleDescriptor(Element sample) {
    this.tagName = sample.getNodeName();
    this.value = 0;
    // Without this attribute the constructor returns early and type stays null, so read must not
    // be called on such an instance.
    if ( !sample.hasAttribute(S[15]) ) return;
    this.type = sample.getAttribute(S[2]);
    final String trimmed_value = sample.getTextContent();
    
    if (sample.hasAttribute(S[12])) {
      bias = Double.valueOf(sample.getAttribute(S[0]));
    }
    
    if (this.type.equals(S[22])) {
      if ( sample.hasAttribute(S[3]) && sample.hasAttribute(S[21]) ) {
        this.offset = Long.parseLong( sample.getAttribute(S[18]) );
        this.count = Long.parseLong( sample.getAttribute(S[19]) );        
        // The width comes from ByteUtils.bitsFor over offset and count.
        this.bits = ByteUtils.bitsFor(this.offset, this.count);
        // A negative offset marks the sample partial, which adds one slot to the packed-read
        // limit.
        if (Long.parseLong( sample.getAttribute(S[18]))  < 0) this.partial = true;
      }
      if (trimmed_value != null && trimmed_value.length() > 0)
        this.value = Long.parseLong(trimmed_value);
    } else if (this.type.equals(S[23])) {
      if ( sample.hasAttribute(S[17]) ) {
        final String format = sample.getAttribute( S[16] );
        // 32 and 64 are the only accepted widths; an unknown format falls back to 64 and is
        // logged.
        if ( format.equals(S[7]) ) this.bits = 32; 
        else if ( format.equals( S[20] ) ) this.bits = 64;
        else {
          this.bits = 64;
          Log.logger.warn( S[8] + format );
        }
      } else this.bits = 64;
      this.value = ByteUtils.parseBits(trimmed_value, this.tagName+"" +S[1], false);
      this.partial = true;
    } else if (this.type.equals(S[10])) {
      if ( sample.hasAttribute(S[18]) && 
           sample.hasAttribute(S[19]) && 
           sample.hasAttribute(S[4])) {
        this.offset = Long.parseLong( sample.getAttribute(S[18]) );
        this.count  = Long.parseLong( sample.getAttribute(S[19]) );
        if (offset < 0) this.partial = true;
        this.scale = Double.parseDouble( sample.getAttribute(S[14]) );
        this.bits = ByteUtils.bitsFor(this.offset, this.count);
        if (trimmed_value != null && trimmed_value.length() > 0){
          // For example, a bias of 2, a raw value of 5 and a scale of 0.5 give 5.0.
          this.value = this.bias * Long.parseLong(trimmed_value) * this.scale;
        }
      } else {
        Log.logger.warn( 
         S[11] + sample.toString() );
      }
    } else {
      // bits stays 0 here.
      Log.logger.warn( S[9] + this.type );
    }
  }
  
  
  public LazySamples read(ByteBuffer bb, LazySamples last) throws IOException {
    // The float and double views follow bb's current byte order, and the sample count is the
    // view's capacity.
    if (type.equals(S[1])) {
      if ( this.bits == 32 ) {
        final FloatBuffer floatBuffer = bb.asFloatBuffer();
        return new LazySamples(() -> { return this.scale( floatBuffer.get() ); }, floatBuffer.capacity() );
      } else if ( this.bits == 64 ) {
        final DoubleBuffer doubleBuffer = bb.asDoubleBuffer();
        return new LazySamples(() -> { return this.scale( doubleBuffer.get() ); }, doubleBuffer.capacity() );
      }
      if (!SampleDescriptor.assertionsDisabled) throw new AssertionError(S[6]);
      return null;
    }
    if (!type.equals(S[13]) && !type.equals(S[5])) {
      return null;
    }
    Supplier<Number> read;
    int limit;
    switch (this.bits) {
    case 64:
      LongBuffer longBuffer = bb.asLongBuffer();
      read = () -> { return longBuffer.get(); };
      limit = longBuffer.limit();
      break;
    case 32:
      // order() changes bb itself, so the caller's buffer stays little-endian afterwards.
      IntBuffer intBuffer = bb.order(ByteOrder.LITTLE_ENDIAN).asIntBuffer();
      // Treated as unsigned, so the bits 0xFFFFFFFF read as 4294967295.
      read = () -> Integer.toUnsignedLong(intBuffer.get()); 
      limit = intBuffer.limit();
      break;
    case 16: 
      ShortBuffer shortBuffer = bb.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
      // Unlike the 8-bit case, these values stay signed.
      read = () -> { return shortBuffer.get(); };
      limit = shortBuffer.limit();
      break;
    case 8: 
      // Reads bb directly and advances its position.
      read = () -> { return bb.get() & 255; };
      limit = bb.limit();
      break;
    default:
      // Other widths are packed; they are read from the next larger container
      int width = this.bits < 8 ? 8 : this.bits < 16 ? 16 : this.bits < 32 ? 32 : 64;
      SampleSeries previous = null;
      if ( last instanceof SampleSeries ) {
        previous = (SampleSeries) last;
        // For example, a 10-byte buffer with 12-bit samples and a previous bitOffset of 4 gives
        // (80 + 4) / 12 = 7, plus 1 when partial. bits must be nonzero here.
        limit = (this.partial ? 1 : 0) + ((8 * bb.limit()) + previous.bitOffset) / this.bits;
      } else limit = (this.partial ? 1 : 0) + (8 * bb.limit()) / this.bits;
      
      return new SampleSeries(this.bits, readLoop(bb, this.bits), limit, width, previous, 
              this.bias, this.scale);
    }
    
    if (S[13].equals(this.type)) {
      // Scaling comes first and bias is added after.
      return new LazySamples(() -> { return this.applyBias( this.scale( read.get() ) ); }, limit);
    }
    return new LazySamples(() -> { return this.scale( read.get() ); }, limit);
  }



  public Number scale(Number value) {
    // For example, an offset of 10, a value of 5 and a scale of 2 give 30.0.
    return (offset + value.doubleValue()) * scale;
  }
  
  public Number applyBias(Number value) {
    return value.doubleValue() + bias;
  }
  
  // Reader for the smallest container that holds the given number of bits
  private Supplier<Number> readLoop(final ByteBuffer bytes, int bits) {
    // 32 bits or more are read as 64-bit longs and widened to an unsigned BigInteger, so -1
    // becomes 18446744073709551615. Only the 16-bit path forces little-endian; the others keep
    // bb's current order.
    if (bits >= 8) {
      if ( bits >= 16 ) {
        if ( bits >= 32 ) {
          final LongBuffer longBuffer = bytes.asLongBuffer();
          return () -> { return new BigInteger( Long.toUnsignedString( longBuffer.get() ) ); };
        }
        IntBuffer intBuffer = bytes.asIntBuffer();
        return () -> { return intBuffer.get() & 0xFFFFFFFFL; };
      }
      ShortBuffer shortBuffer = bytes.order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
      return () -> { return shortBuffer.get() & 0xFFFF; };
    }
    return () -> { return bytes.get() & 255; };
  }

  // Decodes the length-prefixed chunks of data into the table, starting at index
  private static int decodeStrings(String data, int firstLength, int key, String[] into, int index) {
    // Same scheme as the sibling table loader: each chunk is XORed with key ^ maskFor(j) and the
    // next length is read inline. It returns the next free index.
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
    // The masks repeat every seven positions.
    switch (position % 7) {
      case 0: return 48;
      case 1: return 66;
      case 2: return 31;
      case 3: return 89;
      case 4: return 124;
      case 5: return 6;
      default: return 116;
    }
  }
}
