/*
 * Immutable value record of a file with start, end and expiry longs. Equality, hashing and the
 * string form are all based on those four fields.
 */
package unnamed;

import java.io.File;

public final class FileSpan {
    public final File file;
    public final long start;
    public final long end;
    public final long expires;

    public FileSpan(File file, long j, long j2, long j3) {
        this.file = file;
        this.start = j;
        this.end = j2;
        this.expires = j3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileSpan)) {
            return false;
        }
        FileSpan fileSpan = (FileSpan) obj;
        if (!Intrinsics.areEqual(this.file, fileSpan.file)) {
            return false;
        }
        long j = this.start;
        long j2 = fileSpan.start;
        return j == j2 && this.end == fileSpan.end && this.expires == fileSpan.expires;
    }

    @Override
    public final int hashCode() {
        int iHashCode = this.file.hashCode() * 31;
        long j = this.start;
        long j2 = this.end;
        long j3 = this.expires;
        // Uses the usual multiply-by-31 combination, folding each long into an int by xoring its
        // high and low halves. For example, a start of 2^32+1 folds to 0.
        return (((((iHashCode + ((int) (j ^ (j >>> 32)))) * 31) + ((int) (j2 ^ (j2 >>> 32)))) * 31) + ((int) (j3 ^ (j3 >>> 32))));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Span(file=");
        sb.append(this.file);
        sb.append(", start=");
        sb.append(this.start);
        StringUtils2.appendLabeled(sb, ", end=", this.end, ", expires=");
        return CommonUtils2.appendLongAndString(sb, this.expires, ")");
    }
}
