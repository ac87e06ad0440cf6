package unnamed;

/**
 * A function reference of one argument, bound to its receiver, whose target is picked by kind.
 * Kind 7 is DownloadRepository.decodeIndex, the reader of the download index file. The arity,
 * owner, name, signature and flags describe the reference as Kotlin would.
 */
public final class MethodRef implements Callback2 {
    public final Object receiver;
    public final String name;
    public final byte kind;

    public MethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        this.receiver = receiver;
        this.name = name;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            default:
                return DownloadRepository.decodeIndex((String) value);
        }
    }
}
