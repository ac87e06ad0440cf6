/*
 * Immutable value naming a uri and a kind with a byteRange flag, with equality over all three
 * fields and a hash built from all three.
 */
package unnamed;

public final class  Reference2 {
    public final String uri;
    public final String kind;
    public final boolean byteRange;

    public Reference2(String uri, String kind, boolean byteRange) {
        this.uri = uri;
        this.kind = kind;
        this.byteRange = byteRange;
    }

    /**
     * Equality needs uri to match through CoreHelpers.a, kind by equals and byteRange exactly; kind must
     * be non-null here.
     */
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Reference2) {
                Reference2 o = (Reference2) obj;
                if (CoreHelpers.a(uri, o.uri) &&
                        kind.equals(o.kind) &&
                        byteRange == o.byteRange) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hash is (uri.hashCode()*31 + kind.hashCode())*31 plus 1231 for byteRange true or 1237
        // for false; uri and kind must be non-null here.
        int result = uri.hashCode();
        result = 31 * result + kind.hashCode();
        result = result * 31;
        return result + (byteRange ? 1231 : 1237);
    }

    public final String toString() {
         final StringBuilder sb = new StringBuilder();
         // Output reads Reference(uri=..., kind=..., byteRange=true or false).
         sb.append("Reference(uri=");
         sb.append(uri);
         sb.append(", kind=");
         sb.append(kind);
         sb.append(", byteRange=");
         sb.append(byteRange);
         sb.append(")");
         return sb.toString();
    }
}
