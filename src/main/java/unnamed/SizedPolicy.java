package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

public class SizedPolicy {

    @NonNull
    protected FloatSize  size;

    @NonNull
    protected AbstractProgress        policy;

    private static final String FORMAT;

    // Decodes the encoded format used by toString().
    static {
        char[] chars = "".toCharArray();
        int index = 0;
        do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 71;
                    break;
                case 1:
                    mask = 61;
                    break;
                case 2:
                    mask = 49;
                    break;
                case 3:
                    mask = 6;
                    break;
                case 4:
                    mask = 94;
                    break;
                case 5:
                    mask = 126;
                    break;
                default:
                    mask = 91;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (98 ^ mask));
            index++;
        } while (index < chars.length);
        FORMAT = new String(chars).intern();
    }

    public SizedPolicy() {
        this(null, (AbstractProgress)null);
    }

    public SizedPolicy(@Nullable2 AbstractProgress policy) {
        this(null, policy);
    }

    public SizedPolicy(float textureWidth, float textureHeight) {
        this(textureWidth, textureHeight, null);
    }

    public SizedPolicy(float textureWidth, float textureHeight, int textureCacheSize) {
        this(textureWidth, textureHeight, new BoundedProgress(textureCacheSize));
    }

    public SizedPolicy(float textureWidth, float textureHeight, @Nullable2 AbstractProgress policy) {
        this(new FloatSize(textureWidth, textureHeight), policy);
    }

    public SizedPolicy(@Nullable2 FloatSize size)
    {
        this(size, null);
    }

    public SizedPolicy(@Nullable2 FloatSize size, @Nullable2 AbstractProgress policy)
    {
        setSize(size);
        setPolicy(policy);
    }

    /**
     * @return the policy, never null
     */
    public AbstractProgress getPolicy() {
        return policy;
    }

    /**
     * @return the size, never null
     */
    public FloatSize getSize() {
        return size;
    }

    /**
     * Changes the size; a null size is replaced by 0 x 100.
     * @param size FloatSize the new size
     * @return boolean false if the given size was null and the default was used
     */
    public final boolean setSize(@Nullable2 FloatSize size) {
        if (size == null) {
            this.size=new FloatSize(0.0F, 100.0F);
            return false;
        }

        this.size=size;
        return true;
    }

    /**
     * Changes the policy; a null policy is replaced by a bounded one of 1.
     * @param policy the new policy
     * @return boolean false if the given policy was null and the default was used
     */
    public final boolean setPolicy(@Nullable2 AbstractProgress policy)
    {
        if (policy == null) {
            this.policy = new BoundedProgress(1);
            return false;
        }

        this.policy = policy;
        return true;
    }

    @Override
    public String toString()
    {
        return String.format(FORMAT, size.getWidth(), size.getHeight(), policy.toString());
    }

}
