/*
 * Value record for a cached response. It holds the file, status, headers, URL and expiry as final
 * fields, plus a mutable users count and retired flag. copy builds a new record from an old one
 * under a bit mask. equals, hashCode and toString each cover all seven fields, so two records are
 * equal only when every field matches.
 */
package unnamed;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CacheEntry2 {
    public final File file;
    public final int status;
    public final Map headers;
    public final String url;
    public final long expires;
    public int users;
    public boolean retired;

    public CacheEntry2(File file, int status, Map headers, String url, long expires, int users, boolean retired) {
        this.file = file;
        this.status = status;
        this.headers = headers;
        this.url = url;
        this.expires = expires;
        this.users = users;
        this.retired = retired;
    }

    // Mask bits 1, 4 and 0x10 keep the entry's own file, headers and expiry;
    // otherwise the given file and headers are used and the expiry becomes 0.
    public static CacheEntry2 copy(CacheEntry2 entry, File file, LinkedHashMap headers, int mask) {
        // Example: mask 5 (bits 1 and 4) keeps the old file and headers. Bit 0x10 is clear, so the
        // expiry becomes 0 even if the old one was set. Status, URL, users and retired are carried
        // over whatever the mask.
        File newFile = (mask & 1) != 0 ? entry.file : file;
        int status = entry.status;
        Map newHeaders = (mask & 4) != 0 ? entry.headers : headers;
        String url = entry.url;
        long expires = (mask & 0x10) != 0 ? entry.expires : 0L;
        int users = entry.users;
        boolean retired = entry.retired;
        return new CacheEntry2(newFile, status, newHeaders, url, expires, users, retired);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof CacheEntry2) {
            CacheEntry2 data = (CacheEntry2) obj;
            // Object fields are compared with equals and primitives with ==, so this record's
            // file, headers and url must be non-null or the call throws.
            return this.file.equals(data.file) && this.status == data.status && this.headers.equals(data.headers) && this.url.equals(data.url) && this.expires == data.expires && this.users == data.users && this.retired == data.retired;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = (this.file.hashCode() * 31 + this.status) * 31;
        int hash = StringFormat.hashStep((this.headers.hashCode() + hashCode) * 31, this.url, 31);
        long expires = this.expires;
        // The long expiry is folded by xor of its high and low 32-bit halves, and retired adds
        // 1231 or 1237, the same values Boolean.hashCode uses.
        return ((hash + (int) (expires ^ (expires >>> 32))) * 31 + this.users) * 31 + (this.retired ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        File file = this.file;
        int status = this.status;
        Map headers = this.headers;
        String url = this.url;
        long expires = this.expires;
        int users = this.users;
        boolean retired = this.retired;
        // Prints under the label Data rather than the class name.
        StringBuilder sb = new StringBuilder("Data(file=");
        sb.append(file);
        sb.append(", status=");
        sb.append(status);
        sb.append(", headers=");
        sb.append(headers);
        sb.append(", url=");
        sb.append(url);
        sb.append(", expires=");
        sb.append(expires);
        sb.append(", users=");
        sb.append(users);
        sb.append(", retired=");
        sb.append(retired);
        sb.append(")");
        return sb.toString();
    }
}
