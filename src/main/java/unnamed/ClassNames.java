/*
 * Resolves class descriptors, method names and field names to stored replacement names, using a
 * table keyed by message-digest hashes of lookup keys. populateMappings feeds strings from
 * decodeString into loadEntries, which fills hashToName with encrypted names keyed by BigInteger
 * hash. The public map methods build a key from an internal class name, the separator and member
 * details, then lookupMapped hashes it, finds the encrypted entry, decrypts it with decryptString
 * and caches the outcome. Member lookups that miss on the class itself retry with each superclass
 * and interface name from getHierarchyNames. While digest is null, each public method returns its
 * input unchanged.
 */
package unnamed;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Provides deobfuscated class/member names based on an encoded name mapping.
 */
public class ClassNames {

    private static int counter;

    /**
     * Appended to the lookup key before hashing in decryptString, so the decryption mask differs
     * from the hash used to find the entry.
     */
    private static String salt;

    /**
     * Encoding used to turn lookup keys into bytes for the digest; it must match the encoding used
     * to build the stored hashes, or no key will ever match.
     */
    private static String charsetName;
    /**
     * Shared hasher for both lookups and decryption; while it is null, mapDescriptor,
     * mapMethodName and mapFieldName return their input unchanged.
     */
    private static MessageDigest digest;

    /**
     * Maps a BigInteger hash of a lookup key to the still-encrypted replacement name, as loaded by
     * loadEntries.
     */
    private static ConcurrentHashMap hashToName;
    /**
     * Optional per-Class replacement names used by mapClassName when parameter types are encoded
     * into a method key.
     */
    private static ConcurrentHashMap classNames;

    private static final boolean debug = false;

    /**
     * Placed between the class name, member name and each parameter type when keys are built, so
     * differently split keys do not collide.
     */
    private static String separator;
    /**
     * Remembers each looked-up key: the decrypted name on a hit, or the empty-string literal on a
     * miss, so the digest runs once per key.
     */
    private static ConcurrentHashMap resultCache;

    /**
     * Caches, by Class.getName(), the ordered list of ancestor internal names produced by
     * collectHierarchy.
     */
    private static ConcurrentHashMap hierarchyCache;

    /**
     * Loads the two encoded tables at decodeString indexes 1 and 0; with key -2603, (-2603 ^
     * 0xfffff5d4) & 0xffff is 1, and with key -2604 it is 0.
     */
    private static void populateMappings(ConcurrentHashMap map) {
        loadEntries(map, decodeString(-2603, 5147));
        loadEntries(map, decodeString(-2604, -6825));
    }

    private static void populateMappings2(ConcurrentHashMap map) {
    }

    private static void populateMappings3(ConcurrentHashMap map) {
    }

    private static void populateMappings4(ConcurrentHashMap map) {
    }

    private static void populateMappings5(ConcurrentHashMap map) {
    }

    private static void populateMappings6(ConcurrentHashMap map) {
    }

    private static void populateMappings7(ConcurrentHashMap map) {
    }

    private static void populateMappings8(ConcurrentHashMap map) {
    }

    private static void populateMappings9(ConcurrentHashMap map) {
    }

    private static void populateMappings10(ConcurrentHashMap map) {
    }

    private static void populateMappings11(ConcurrentHashMap map) {
    }

    // Each entry is a length-prefixed name followed by a length-prefixed base-36 hash.
    private static void loadEntries(ConcurrentHashMap map, String data) {
        // Each length is read as the raw char value, so a name or hash can be up to 65535
        // characters long.
        int length, pos, nameLength, hashLength;
        String name, hash;
        length = data.length();
        pos = 0;
        // The do-while reads at least one entry, so an empty data string makes charAt(0) throw
        // rather than loading nothing.
        do {
            // For example, data made of char 3, "Foo", char 2, "a1" yields name "Foo" and hash
            // "a1", stored under 10*36+1 = 361.
            nameLength = data.charAt(pos++);
            name = data.substring(pos, pos + nameLength);
            pos += name.length();
            hashLength = data.charAt(pos++);
            hash = data.substring(pos, pos + hashLength);
            pos += hash.length();
            // A later entry with the same hash replaces the earlier one; the stored name is still
            // encrypted and is only decoded by decryptString after a lookup hits.
            map.put(new BigInteger(hash, 36), name);
        } while (pos < length);
    }

    /**
     * Maps a type descriptor or class name, keeping its array brackets, L...; wrapper and dot or
     * slash style; any name without a mapping, or any failure, returns the input as given.
     */
    public static String mapDescriptor(String desc) {
        if (digest == null) {
            return desc;
        }
        try {
            int dimensions, objectFlag, dotted;
            String core, mapped;

            // Counts leading brackets: for "[[Ljava/lang/String;", lastIndexOf("[") is 1, so
            // dimensions is 2 and core is "Ljava/lang/String;".
            dimensions = desc.lastIndexOf("[") + 1;
            core = desc.substring(dimensions);
            // An array of a primitive, such as "[I", has a one-character core and nothing to map,
            // so it is returned at once.
            if (dimensions > 0 && core.length() == 1) {
                return desc;
            }
            objectFlag = 0;
            // Strips the object wrapper so only the class name is hashed; "Ljava/lang/String;"
            // becomes "java/lang/String" and objectFlag records that the wrapper must be put back.
            if (core.charAt(0) == 'L' && core.charAt(core.length() - 1) == ';') {
                objectFlag = 1;
                core = core.substring(1, core.length() - 1);
            }
            // Dotted names such as "java.lang.String" are switched to slash form because keys are
            // always hashed in internal slash form; dotted records that the result needs
            // converting back.
            dotted = core.indexOf('.') > -1 ? 1 : 0;
            if (dotted != 0) {
                core = core.replace('.', '/');
            }
            // A class key is the internal name followed by one separator, which keeps it apart
            // from field keys that carry a member name after the separator.
            mapped = lookupMapped(new StringBuilder().append(core).append(separator).toString());
            if (mapped == null) {
                return desc;
            }
            // Restores the caller's dotted style so "java.lang.String" in gives a dotted result
            // out.
            if (dotted != 0) {
                mapped = mapped.replace('/', '.');
            }
            StringBuilder builder = new StringBuilder();
            int dim = 0;
            while (dim < dimensions) {
                builder.append('[');
                dim++;
            }
            if (objectFlag != 0) {
                builder.append('L');
            }
            builder.append(mapped);
            if (objectFlag != 0) {
                builder.append(';');
            }
            return builder.toString();
        } catch (Throwable ex) {
            return desc;
        }
    }

    /**
     * Maps a method name given its declaring class and parameter types, trying the class itself
     * first and then each ancestor; a null digest or type, a miss everywhere, or any thrown error
     * returns the name unchanged.
     */
    public static String mapMethodName(String name, Class type, Class[] paramTypes) {
        String typeName, suffix, direct, inherited;
        if (digest == null || type == null) {
            return name;
        }
        try {
            // Class.getName() gives dotted names and "[Ljava.lang.String;" style for arrays;
            // swapping dots for slashes yields the internal form used when the keys were hashed.
            typeName = type.getName().replace('.', '/');
            StringBuilder builder = new StringBuilder();
            builder.append(separator);
            builder.append(name);
            builder.append(separator);
            // The suffix has the shape separator, name, separator, then each parameter name
            // followed by a separator; with no parameters, or a null array, it ends right after
            // the name.
            if (paramTypes != null && paramTypes.length > 0) {
                for (int i = 0; i < paramTypes.length; i++) {
                    builder.append(mapClassName(paramTypes[i]));
                    builder.append(separator);
                }
            }
            suffix = builder.toString();
            // Exact class first: for String.valueOf(int) the key is "java/lang/String", separator,
            // "valueOf", separator, "int", separator.
            direct = lookupMapped(new StringBuilder().append(typeName).append(suffix).toString());
            if (direct != null) {
                return direct;
            }
            // Only when the declaring class has no entry is the same suffix tried against
            // superclasses and interfaces, so a mapping on the class itself takes priority over
            // one inherited.
            inherited = lookupInHierarchy(type, suffix);
            if (inherited == null) {
                return name;
            }
            return inherited;
        } catch (Throwable ex) {
            return name;
        }
    }

    /**
     * Maps a field name the same way as mapMethodName, but the key has no parameter part; misses,
     * a null digest or type, and errors all return the name unchanged.
     */
    public static String mapFieldName(Class type, String name) {
        String typeName, suffix, direct, inherited;
        if (digest == null || type == null) {
            return name;
        }
        try {
            typeName = type.getName().replace('.', '/');
            StringBuilder builder = new StringBuilder();
            builder.append(separator);
            builder.append(name);
            // The field suffix is just separator plus name with no trailing separator, so a field
            // key never ends the way a method key does.
            suffix = builder.toString();
            direct = lookupMapped(new StringBuilder().append(typeName).append(suffix).toString());
            if (direct != null) {
                return direct;
            }
            inherited = lookupInHierarchy(type, suffix);
            if (inherited == null) {
                return name;
            }
            return inherited;
        } catch (Throwable ex) {
            return name;
        }
    }

    /**
     * Hashes the key with digest, reads the signed big-endian value as a BigInteger to match the
     * base-36 keys stored by loadEntries, and decrypts any hit; returns null on a miss.
     */
    private static String lookupMapped(String key) {
        String result;
        BigInteger integer;
        byte[] hashBytes;
        result = (String) resultCache.get(key);
        // Only keys absent from the cache are hashed; a cached miss holds the empty literal rather
        // than null and so skips this block.
        if (result == null && result != "") {
            // The digest is shared with decryptString, so it is reset before every use to discard
            // any earlier input.
            digest.reset();
            try {
                digest.update(key.getBytes(charsetName));
            } catch (UnsupportedEncodingException ex) {
            }
            hashBytes = digest.digest();
            // The byte array is read as two's complement, so a digest whose first byte has its
            // high bit set gives a negative number, which the stored base-36 text must carry with
            // a leading minus.
            integer = new BigInteger(hashBytes);
            result = (String) hashToName.get(integer);
            if (result != null) {
                result = decryptString(key, result);
                resultCache.put(key, result);
            } else {
                // Misses are cached as the interned empty literal, so repeated lookups of unknown
                // keys skip the digest.
                resultCache.put(key, "");
            }
        }
        // Identity comparison against the same literal marks a cached miss; a decrypted name that
        // happens to be empty is a different String object and is still returned.
        if (result == "") {
            return null;
        }
        return result;
    }

    /**
     * Decrypts a stored name by XOR with the digest of key plus salt, so each lookup key yields
     * its own mask and one stored value decodes correctly only under its own key.
     */
    private static String decryptString(String key, String data) {
        digest.reset();
        byte[] saltBytes = null;
        try {
            // If charsetName is unsupported the exception is swallowed and saltBytes stays null
            // before being passed to update.
            saltBytes = new StringBuilder().append(key).append(salt).toString().getBytes(charsetName);
        } catch (UnsupportedEncodingException ex) {
        }
        digest.update(saltBytes);
        byte[] keyBytes = digest.digest();
        char[] chars = data.toCharArray();
        StringBuilder builder = new StringBuilder(chars.length);
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            byte mask;
            // Both branches pick byte i modulo the digest length, so the mask cycles; with a
            // 20-byte digest, char 20 uses byte 0 again.
            if (i < keyBytes.length - 1) {
                mask = keyBytes[i];
            } else {
                mask = keyBytes[i % keyBytes.length];
            }
            // Casting the signed byte to char sign-extends it, so a mask byte of -1 becomes 0xFFFF
            // and flips the high byte too; 'A' (0x41) becomes 0xFFBE.
            builder.append((char) (c ^ (char) mask));
        }
        return builder.toString();
    }

    /**
     * Tries the suffix against each ancestor name in the order collectHierarchy produced and
     * returns the first hit, so a nearer superclass wins over a farther one or an interface listed
     * later.
     */
    private static String lookupInHierarchy(Class type, String suffix) {
        ArrayList list;
        int size;
        String candidate, found;
        list = getHierarchyNames(type);
        size = list.size();
        for (int i = 0; i < size; i++) {
            candidate = (String) list.get(i);
            found = lookupMapped(new StringBuilder().append(candidate).append(suffix).toString());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Encodes a parameter type for a method key, preferring an entry in classNames and otherwise
     * using the internal slash form of its runtime name.
     */
    private static String mapClassName(Class type) {
        if (classNames.containsKey(type)) {
            return (String) classNames.get(type);
        }
        return type.getName().replace('.', '/');
    }

    /**
     * Returns the cached ancestor list for the class, building it once per class name; the class
     * itself is not in the list because callers already tried it directly.
     */
    private static ArrayList getHierarchyNames(Class type) {
        String name = type.getName();
        ArrayList list = (ArrayList) hierarchyCache.get(name);
        if (list != null) {
            return list;
        }
        ArrayList list1 = new ArrayList();
        collectHierarchy(type, list1, new ConcurrentHashMap());
        // The list is cached by name only, so later calls for any class with this name get the
        // same list object.
        hierarchyCache.put(name, list1);
        return list1;
    }

    private static void collectHierarchy(Class type, ArrayList list, ConcurrentHashMap visited) {
        Class superclass = type.getSuperclass();
        // The visited map keeps an interface reached along two paths from being listed twice;
        // interfaces report a null superclass, so only their super-interfaces are walked.
        if (superclass != null && !visited.containsKey(superclass)) {
            list.add(internalName(superclass));
            visited.put(superclass, superclass);
            collectHierarchy(superclass, list, visited);
        }
        Class[] interfaces = type.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            Class iface = interfaces[i];
            if (!visited.containsKey(iface)) {
                list.add(internalName(iface));
                visited.put(iface, iface);
                collectHierarchy(iface, list, visited);
            }
        }
    }

    private static String internalName(Class type) {
        return type.getName().replace('.', '/');
    }

    /**
     * Encoded source text for decodeString, indexed by the transformed key; every entry must be
     * non-empty because its first char selects the decoding base.
     */
    private static String[] encodedStrings;

    /**
     * Lazily filled cache parallel to encodedStrings; a null slot means that entry has not been
     * decoded yet.
     */
    private static String[] decodedStrings;

    // Decodes an entry of the encoded string table once and caches the result.
    private static String decodeString(int key, int seed) {
        char[] cs;
        int base, lo, hi, parity, pos, pos2;
        char c;
        // Folds the key into a 16-bit table index; for example -2604 gives 0 and -2603 gives 1,
        // since 0xfffff5d4 as an int is -2604.
        key = (key ^ 0xfffff5d4) & 0xffff;
        // Each entry is decoded only on its first request; later calls return the cached interned
        // String.
        if (decodedStrings[key] == null) {
            cs = encodedStrings[key].toCharArray();
            // The low eight bits of the first char pick a base value from a fixed 256-way table,
            // and that base offsets both seed bytes below.
            switch (cs[0] & 255) {
            case 0:
                base = 180;
                break;
            case 1:
                base = 111;
                break;
            case 2:
                base = 228;
                break;
            case 3:
                base = 177;
                break;
            case 4:
                base = 60;
                break;
            case 5:
                base = 120;
                break;
            case 6:
                base = 8;
                break;
            case 7:
                base = 131;
                break;
            case 8:
                base = 243;
                break;
            case 9:
                base = 166;
                break;
            case 10:
                base = 147;
                break;
            case 11:
                base = 43;
                break;
            case 12:
                base = 6;
                break;
            case 13:
                base = 208;
                break;
            case 14:
                base = 105;
                break;
            case 15:
                base = 233;
                break;
            case 16:
                base = 224;
                break;
            case 17:
                base = 242;
                break;
            case 18:
                base = 91;
                break;
            case 19:
                base = 238;
                break;
            case 20:
                base = 222;
                break;
            case 21:
                base = 51;
                break;
            case 22:
                base = 221;
                break;
            case 23:
                base = 76;
                break;
            case 24:
                base = 101;
                break;
            case 25:
                base = 199;
                break;
            case 26:
                base = 237;
                break;
            case 27:
                base = 86;
                break;
            case 28:
                base = 90;
                break;
            case 29:
                base = 59;
                break;
            case 30:
                base = 4;
                break;
            case 31:
                base = 251;
                break;
            case 32:
                base = 113;
                break;
            case 33:
                base = 58;
                break;
            case 34:
                base = 170;
                break;
            case 35:
                base = 135;
                break;
            case 36:
                base = 57;
                break;
            case 37:
                base = 140;
                break;
            case 38:
                base = 125;
                break;
            case 39:
                base = 78;
                break;
            case 40:
                base = 130;
                break;
            case 41:
                base = 53;
                break;
            case 42:
                base = 64;
                break;
            case 43:
                base = 115;
                break;
            case 44:
                base = 128;
                break;
            case 45:
                base = 213;
                break;
            case 46:
                base = 255;
                break;
            case 47:
                base = 34;
                break;
            case 48:
                base = 25;
                break;
            case 49:
                base = 207;
                break;
            case 50:
                base = 152;
                break;
            case 51:
                base = 136;
                break;
            case 52:
                base = 46;
                break;
            case 53:
                base = 176;
                break;
            case 54:
                base = 187;
                break;
            case 55:
                base = 212;
                break;
            case 56:
                base = 148;
                break;
            case 57:
                base = 38;
                break;
            case 58:
                base = 99;
                break;
            case 59:
                base = 186;
                break;
            case 60:
                base = 39;
                break;
            case 61:
                base = 12;
                break;
            case 62:
                base = 1;
                break;
            case 63:
                base = 15;
                break;
            case 64:
                base = 193;
                break;
            case 65:
                base = 138;
                break;
            case 66:
                base = 92;
                break;
            case 67:
                base = 23;
                break;
            case 68:
                base = 81;
                break;
            case 69:
                base = 184;
                break;
            case 70:
                base = 234;
                break;
            case 71:
                base = 171;
                break;
            case 72:
                base = 149;
                break;
            case 73:
                base = 174;
                break;
            case 74:
                base = 18;
                break;
            case 75:
                base = 94;
                break;
            case 76:
                base = 73;
                break;
            case 77:
                base = 200;
                break;
            case 78:
                base = 162;
                break;
            case 79:
                base = 203;
                break;
            case 80:
                base = 146;
                break;
            case 81:
                base = 142;
                break;
            case 82:
                base = 72;
                break;
            case 83:
                base = 211;
                break;
            case 84:
                base = 17;
                break;
            case 85:
                base = 75;
                break;
            case 86:
                base = 56;
                break;
            case 87:
                base = 220;
                break;
            case 88:
                base = 254;
                break;
            case 89:
                base = 42;
                break;
            case 90:
                base = 55;
                break;
            case 91:
                base = 185;
                break;
            case 92:
                base = 173;
                break;
            case 93:
                base = 190;
                break;
            case 94:
                base = 77;
                break;
            case 95:
                base = 192;
                break;
            case 96:
                base = 11;
                break;
            case 97:
                base = 103;
                break;
            case 98:
                base = 197;
                break;
            case 99:
                base = 95;
                break;
            case 100:
                base = 245;
                break;
            case 101:
                base = 133;
                break;
            case 102:
                base = 102;
                break;
            case 103:
                base = 209;
                break;
            case 104:
                base = 151;
                break;
            case 105:
                base = 65;
                break;
            case 106:
                base = 230;
                break;
            case 107:
                base = 122;
                break;
            case 108:
                base = 253;
                break;
            case 109:
                base = 2;
                break;
            case 110:
                base = 98;
                break;
            case 111:
                base = 47;
                break;
            case 112:
                base = 169;
                break;
            case 113:
                base = 183;
                break;
            case 114:
                base = 97;
                break;
            case 115:
                base = 9;
                break;
            case 116:
                base = 68;
                break;
            case 117:
                base = 40;
                break;
            case 118:
                base = 118;
                break;
            case 119:
                base = 50;
                break;
            case 120:
                base = 175;
                break;
            case 121:
                base = 88;
                break;
            case 122:
                base = 155;
                break;
            case 123:
                base = 127;
                break;
            case 124:
                base = 205;
                break;
            case 125:
                base = 218;
                break;
            case 126:
                base = 248;
                break;
            case 127:
                base = 160;
                break;
            case 128:
                base = 20;
                break;
            case 129:
                base = 29;
                break;
            case 130:
                base = 114;
                break;
            case 131:
                base = 107;
                break;
            case 132:
                base = 158;
                break;
            case 133:
                base = 129;
                break;
            case 134:
                base = 134;
                break;
            case 135:
                base = 10;
                break;
            case 136:
                base = 217;
                break;
            case 137:
                base = 219;
                break;
            case 138:
                base = 250;
                break;
            case 139:
                base = 16;
                break;
            case 140:
                base = 93;
                break;
            case 141:
                base = 240;
                break;
            case 142:
                base = 54;
                break;
            case 143:
                base = 36;
                break;
            case 144:
                base = 163;
                break;
            case 145:
                base = 121;
                break;
            case 146:
                base = 223;
                break;
            case 147:
                base = 48;
                break;
            case 148:
                base = 225;
                break;
            case 149:
                base = 247;
                break;
            case 150:
                base = 188;
                break;
            case 151:
                base = 41;
                break;
            case 152:
                base = 83;
                break;
            case 153:
                base = 24;
                break;
            case 154:
                base = 206;
                break;
            case 155:
                base = 117;
                break;
            case 156:
                base = 178;
                break;
            case 157:
                base = 181;
                break;
            case 158:
                base = 126;
                break;
            case 159:
                base = 21;
                break;
            case 160:
                base = 45;
                break;
            case 161:
                base = 215;
                break;
            case 162:
                base = 63;
                break;
            case 163:
                base = 61;
                break;
            case 164:
                base = 31;
                break;
            case 165:
                base = 189;
                break;
            case 166:
                base = 109;
                break;
            case 167:
                base = 87;
                break;
            case 168:
                base = 145;
                break;
            case 169:
                base = 161;
                break;
            case 170:
                base = 44;
                break;
            case 171:
                base = 32;
                break;
            case 172:
                base = 241;
                break;
            case 173:
                base = 132;
                break;
            case 174:
                base = 110;
                break;
            case 175:
                base = 116;
                break;
            case 176:
                base = 137;
                break;
            case 177:
                base = 232;
                break;
            case 178:
                base = 229;
                break;
            case 179:
                base = 179;
                break;
            case 180:
                base = 52;
                break;
            case 181:
                base = 182;
                break;
            case 182:
                base = 143;
                break;
            case 183:
                base = 249;
                break;
            case 184:
                base = 157;
                break;
            case 185:
                base = 150;
                break;
            case 186:
                base = 74;
                break;
            case 187:
                base = 168;
                break;
            case 188:
                base = 13;
                break;
            case 189:
                base = 0;
                break;
            case 190:
                base = 33;
                break;
            case 191:
                base = 191;
                break;
            case 192:
                base = 156;
                break;
            case 193:
                base = 80;
                break;
            case 194:
                base = 198;
                break;
            case 195:
                base = 195;
                break;
            case 196:
                base = 104;
                break;
            case 197:
                base = 89;
                break;
            case 198:
                base = 246;
                break;
            case 199:
                base = 96;
                break;
            case 200:
                base = 7;
                break;
            case 201:
                base = 236;
                break;
            case 202:
                base = 214;
                break;
            case 203:
                base = 37;
                break;
            case 204:
                base = 82;
                break;
            case 205:
                base = 108;
                break;
            case 206:
                base = 22;
                break;
            case 207:
                base = 227;
                break;
            case 208:
                base = 84;
                break;
            case 209:
                base = 210;
                break;
            case 210:
                base = 30;
                break;
            case 211:
                base = 27;
                break;
            case 212:
                base = 69;
                break;
            case 213:
                base = 119;
                break;
            case 214:
                base = 139;
                break;
            case 215:
                base = 70;
                break;
            case 216:
                base = 35;
                break;
            case 217:
                base = 244;
                break;
            case 218:
                base = 67;
                break;
            case 219:
                base = 231;
                break;
            case 220:
                base = 14;
                break;
            case 221:
                base = 153;
                break;
            case 222:
                base = 79;
                break;
            case 223:
                base = 252;
                break;
            case 224:
                base = 202;
                break;
            case 225:
                base = 226;
                break;
            case 226:
                base = 204;
                break;
            case 227:
                base = 112;
                break;
            case 228:
                base = 159;
                break;
            case 229:
                base = 66;
                break;
            case 230:
                base = 144;
                break;
            case 231:
                base = 235;
                break;
            case 232:
                base = 141;
                break;
            case 233:
                base = 164;
                break;
            case 234:
                base = 194;
                break;
            case 235:
                base = 196;
                break;
            case 236:
                base = 85;
                break;
            case 237:
                base = 216;
                break;
            case 238:
                base = 3;
                break;
            case 239:
                base = 172;
                break;
            case 240:
                base = 201;
                break;
            case 241:
                base = 165;
                break;
            case 242:
                base = 71;
                break;
            case 243:
                base = 124;
                break;
            case 244:
                base = 26;
                break;
            case 245:
                base = 123;
                break;
            case 246:
                base = 49;
                break;
            case 247:
                base = 154;
                break;
            case 248:
                base = 5;
                break;
            case 249:
                base = 62;
                break;
            case 250:
                base = 19;
                break;
            case 251:
                base = 106;
                break;
            case 252:
                base = 167;
                break;
            case 253:
                base = 100;
                break;
            case 254:
                base = 28;
                break;
            default:
                base = 239;
                break;
            }
            // lo is the seed's low byte minus base, wrapped into 0..255; for seed 5147 (0x141B)
            // the low byte is 27 before base is taken off.
            lo = (seed & 255) - base;
            if (lo < 0) {
                lo += 256;
            }
            // hi uses bits 8 to 15 of the seed, so for 5147 it starts from 20; negative seeds
            // still give a byte because of the 65535 mask.
            hi = ((seed & 65535) >>> 8) - base;
            if (hi < 0) {
                hi += 256;
            }
            // Every char, including the selector char at index 0, is XORed; even positions use the
            // lo stream and odd positions the hi stream.
            for (pos2 = 0; pos2 < cs.length; pos2++) {
                parity = pos2 % 2;
                pos = pos2;
                c = cs[pos];
                if (parity == 0) {
                    cs[pos] = (char) (c ^ lo);
                    // The byte is rotated right by three within eight bits and mixed with the char
                    // just decoded, so each mask depends on earlier plaintext; for lo = 0x81 the
                    // rotation gives 0x30 before the XOR.
                    lo = (((lo >>> 3) | (lo << 5)) ^ cs[pos2]) & 255;
                } else {
                    cs[pos] = (char) (c ^ hi);
                    hi = (((hi >>> 3) | (hi << 5)) ^ cs[pos2]) & 255;
                }
            }
            // Interning makes repeated decodes of equal text share one String object.
            decodedStrings[key] = new String(cs).intern();
        }
        return decodedStrings[key];
    }
}
