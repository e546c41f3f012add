package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Clipboard transport for objects that can be transferred using
 * {@link DataFlavor#stringFlavor} (by returning the object's {toString} result)
 * or {@link #objectFlavor}.
 */
public class ObjectTransferable implements Transferable {


    private static final String[] names;
    /**
     * The <code>DataFlavor</code> of this transferable. If <code>null</code> then
     * only {@link #objectFlavor} and {@link DataFlavor#stringFlavor} are offered.
     */
    private DataFlavor flavor;
    /**
     * The value to be transferred. May be <code>null</code>.
     */
    private Object value;
    /**
     * The value source to be asked for. May be <code>null</code>.
     */
    private ValueSource source;
    /**
     * This static flavor indicates that the handled object should be
     * passed on "as-is" (and needs to be casted to appropriate type).
     * <p>
     * See {@link DataFlavor#DataFlavor(java.lang.Class, java.lang.String) }
     */
    public static final DataFlavor objectFlavor;
    public static final String flavorName;

    static {
        String string[] = new String[2];
        int integer = 0, integer1 = 0;
        char c;
        String string1;
        string1 = "";
        integer = ("").length();
        c = '0';
        integer1 = -1;
        while (true) {
            integer1 = integer1 + 1;
            char key[] = string1.substring(integer1, integer1 + c).toCharArray();
            int idx = 0;
            int check;
            do {
                switch (idx % 7) {
                    case 0:
                        check = 55;
                        break;
                    case 1:
                        check = 64;
                        break;
                    case 2:
                        check = 114;
                        break;
                    case 3:
                        check = 10;
                        break;
                    case 4:
                        check = 21;
                        break;
                    case 5:
                        check = 29;
                        break;
                    default:
                        check = 39;
                        break;
                }
                key[idx] = (char) (key[idx] ^ (81 ^ check));
                idx += 1;
            } while (idx < key.length);

            string[integer++] = new String(key).intern();

            integer1 = integer1 + c;
            if (integer1 < integer) {
                c = string1.charAt(integer1);
            } else {
                break;
            }
        }
        names = string;
        flavorName = names[0];
        objectFlavor = new DataFlavor(ObjectTransferable.class, names[1]);
    }

    /**
     * Make new <code>ObjectTransferable</code> including a <code>DataFlavor</code>
     * for objects of type <code>object.getClass</code>.
     *
     * @param object the value to be transferred
     */
    public ObjectTransferable(Object object) {
        this.value = object;
        this.flavor = new DataFlavor(object.getClass(), names[0]);
    }

    /**
     * Make new <code>ObjectTransferable<code> with a lazy load pattern and no
     * own <code>DataFlavor</code>. That is, only {@link DataFlavor#stringFlavor}
     * and {@link #objectFlavor} are supported.
     * <P>
     * This class can call {@link ValueSource#getValue()} multiple times (see
     * {@link #getTransferData(java.awt.datatransfer.DataFlavor) }}.
     *
     * @param source a value source to be called later
     */
    public ObjectTransferable(ValueSource source) {
        this.source = source;
    }

    /**
     * Make new lazy loading <code>ObjectTransferable<code>. See {@link #ObjectTransferable(ValueSource)
     * }}.
     *
     * @param objectType the type of object this class has to be able to deliver
     *          when asked for
     * @param source a value source to be called later
     */
    public ObjectTransferable(Class<?> objectType, ValueSource source) {
        this.source = source;
        this.flavor = new DataFlavor(objectType, names[0]);
    }

    /**
     * Return the <code>DataFlavor</code> of this transferable.
     * <p>
     * In case no <code>DataFlavor</code> is set in the scope of the constructor
     * invocation, returns this method <code>null</code>.
     *
     * @return the <code>DataFlavor</code> of this transferable
     */
    public DataFlavor getFlavor() {
        return this.flavor;
    }

    /**
     * Return the flavors this transferable offers. In addition to the
     * <code>DataFlavor</code> that was set at construction time, the
     * {@link DataFlavor#stringFlavor} and <code>objectFlavor</code> are listed.
     *
     * @return an array of offered flavors
     */
    @Override
    public DataFlavor[] getTransferDataFlavors() {
        if (flavor != null) {
            return new DataFlavor[]{flavor, objectFlavor, DataFlavor.stringFlavor};
        } else {
            return new DataFlavor[]{objectFlavor, DataFlavor.stringFlavor};
        }
    }

    /**
     * Return the stored object in the requested flavor. For <code>objectFlavor</code>
     * and the flavor of this transferable the object at hand is returned, which is either a lazy loaded object (see
     * {@link #ObjectTransferable(Class, ValueSource) }) or a conventionally
     * registered object; for {@link DataFlavor#stringFlavor} the result of its
     * <code>toString</code> method. Any other flavor is rejected.
     *
     * @param flavor the requested flavor
     * @return the transferable object
     * @throws UnsupportedFlavorException if the <code>DataFlavor</code> is unsupported
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
        /*
         * case: objectFlavor or the own flavor
         */
        if (flavor.equals(objectFlavor) || flavor.equals(this.flavor)) {
            /*
             * return either value or data from the value source
             */
            return source == null ? value : source.getValue();
        } /*
         * case: stringFlavor
         */ else if (flavor.equals(DataFlavor.stringFlavor)) {
            /*
             * retrieve either given value or object from given value source, run
             * its toString method and present the result.
             */
            return source == null ? value.toString() : source.getValue().toString();
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    /**
     * If the requested flavor is {@link DataFlavor#stringFlavor},
     * <code>objectFlavor</code> or the flavor of this transferable it is supported.
     *
     * @param flavor the requested flavor
     * @return whether or not the given flavor is supported
     */
    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavor.equals(objectFlavor) || flavor.equals(this.flavor)) {
            return true;
        } else if (flavor.equals(DataFlavor.stringFlavor)) {
            return true;
        } else {
            return false;
        }
    }
}
