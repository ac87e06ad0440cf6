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

    @Override
    public boolean equals(Object other) {
        return other instanceof HeaderEntry && this.name.equals(((HeaderEntry) other).name) && this.value.equals(((HeaderEntry) other).value);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public String toString() {
        return this.name.utf8() + ": " + this.value.utf8();
    }
}
