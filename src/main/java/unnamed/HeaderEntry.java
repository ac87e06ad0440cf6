package unnamed;

/**
 * One HPACK header field. size is what the field counts against the dynamic table: 32 bytes of
 * overhead plus the name and value lengths.
 */
public final class HeaderEntry {
    public final ByteSegment name;
    public final ByteSegment value;
    public final int size;

    public HeaderEntry(ByteSegment name, ByteSegment value) {
        this.name = name;
        this.value = value;
        this.size = name.size() + 32 + value.size();
    }
}
