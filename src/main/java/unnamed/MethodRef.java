package unnamed;

/**
 * A function reference of one argument, bound to its receiver, whose target is picked by kind.
 * Kind 7 is DownloadRepository.decodeIndex, the reader of the download index file.
 */
public final class MethodRef extends FunctionReference implements Callback2 {
    public final byte kind;

    public MethodRef(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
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
