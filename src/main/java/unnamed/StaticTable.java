package unnamed;

/**
 * HPACK's static header table (RFC 7541, appendix A), in index order, taken from OkHttp's copy.
 */
public abstract class StaticTable {
    public static final HeaderEntry[] entries;

    static {
        okhttp3.internal.http2.Header[] table = okhttp3.internal.http2.Hpack.INSTANCE.getSTATIC_HEADER_TABLE();
        entries = new HeaderEntry[table.length];
        for (int i = 0; i < table.length; i++) {
            entries[i] = new HeaderEntry(new ByteSegment(table[i].name.toByteArray()), new ByteSegment(table[i].value.toByteArray()));
        }
    }
}
