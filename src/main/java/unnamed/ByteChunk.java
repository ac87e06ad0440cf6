/*
 * Wraps a byte array with a CallbackBinder built around this instance, plus mutable sink and
 * header slots; the static block sets the three FIELD constants to the base-36 strings "0", "1"
 * and "2".
 */
package unnamed;

public final class ByteChunk {
    public final byte[] data;
    public final CallbackBinder reader;
    public VodApiClient sink;
    public ChunkHeader header;

    public static final String FIELD_ZERO;
    public static final String FIELD_ONE;
    public static final String FIELD_TWO;

    public ByteChunk(byte[] data) {
        this.data = data;
        this.reader = new CallbackBinder(this);
    }

    static {
        String MEDIA_PLAYBACK = EngineUtil.a;
        FIELD_ZERO = Integer.toString(0, 36);
        FIELD_ONE = Integer.toString(1, 36);
        FIELD_TWO = Integer.toString(2, 36);
    }
}
