package unnamed;

/**
 * Two shared instances. Subclasses copy or reset a field addressed by its raw offset.
 */
public abstract class MemoryAccessor {
    public static final MemoryAccessor UNSAFE_ACCESSOR = new zu0(null);
    public static final MemoryAccessor SAFE_ACCESSOR = new xu0(null);

    public MemoryAccessor(vu0 access) {
    }

    public abstract <L> void copyField(Object target, Object source, long offset);

    public abstract void resetField(Object target, long offset);
}
