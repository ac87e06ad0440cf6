/*
 * Immutable programme entry with value equality over all eight fields. equals compares source and
 * channel with a null-tolerant check; the other strings are dereferenced directly and must be
 * non-null.
 */
package unnamed;

public final class ProgrammeEntry {
    public final String key;
    public final String token;
    public final String source;
    public final String channel;
    public final String name;
    public final String programme;
    public final long start;
    public final long stop;

    public ProgrammeEntry(String key, String token, String source, String channel, String name, String programme, long start, long stop) {
        this.key = key;
        this.token = token;
        this.source = source;
        this.channel = channel;
        this.name = name;
        this.programme = programme;
        this.start = start;
        this.stop = stop;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ProgrammeEntry) {
                ProgrammeEntry programmeEntry = (ProgrammeEntry) obj;
                if (!this.key.equals(programmeEntry.key) || !this.token.equals(programmeEntry.token) || !Intrinsics.areEqual(this.source, programmeEntry.source) || !Intrinsics.areEqual(this.channel, programmeEntry.channel) || !this.name.equals(programmeEntry.name) || !this.programme.equals(programmeEntry.programme) || this.start != programmeEntry.start || this.stop != programmeEntry.stop) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Chains the six string fields through mixHash in field order, starting from key's hash
        // times 31.
        int m2 = StringFormat.mixHash(StringFormat.mixHash(StringFormat.mixHash(StringFormat.mixHash(StringFormat.mixHash(((key.hashCode() * 31)), token, 31), source, 31), channel, 31), name, 31), programme, 31);
        long j2 = this.start;
        // Each long is folded to an int by XOR of its high and low halves; for example, start =
        // 2^32 + 5 contributes 1 ^ 5 = 4. start is added directly, and only that sum is multiplied
        // by 31 before stop is added.
        int i2 = (m2 + ((int) (j2 ^ (j2 >>> 32))));
        long j3 = this.stop;
        return (i2 * 31) + (int) (j3 ^ (j3 >>> 32));
    }

    @Override
    public final String toString() {
        StringBuilder sb = StringFormat.startBuilder("Entry(key=", this.key, ", token=", this.token, ", source=");
        StringFormat.appendFields(sb, this.source, ", channel=", this.channel, ", name=");
        StringFormat.appendFields(sb, this.name, ", programme=", this.programme, ", start=");
        sb.append(this.start);
        sb.append(", stop=");
        sb.append(this.stop);
        sb.append(")");
        return sb.toString();
    }
}
