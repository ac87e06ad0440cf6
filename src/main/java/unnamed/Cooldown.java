/*
 * Immutable record of a cooldown: the time it lasts until, a code and message, the
 * JsonRequestClient it applies to, and a cookie version. equals, hashCode and toString all cover
 * these five fields.
 */
package unnamed;

public final class Cooldown {
    public final String code;
    public final long cookieVersion;
    public final String message;
    public final JsonRequestClient network;
    /**
     * Compared by exact value in equals and folded into the hash like the cookie version.
     */
    public final long until;

    public Cooldown(long j, String str, String str2, JsonRequestClient jsonRequestClient, long j2) {
        this.until = j;
        this.code = str;
        this.message = str2;
        this.network = jsonRequestClient;
        this.cookieVersion = j2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Cooldown)) {
            return false;
        }
        Cooldown cooldown = (Cooldown) obj;
        // The strings are compared with equals, so code and message must be non-null. The network
        // is compared through CoreHelpers.a.
        return this.until == cooldown.until && this.code.equals(cooldown.code) && this.message.equals(cooldown.message) && CoreHelpers.a(this.network, cooldown.network) && this.cookieVersion == cooldown.cookieVersion;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        long j = this.until;
        // The long is folded as high 32 bits XOR low 32 bits, as Long.hashCode does. code and
        // message are then mixed in with multiplier 31.
        int iCombineHash = StringFormat.combineHash(StringFormat.combineHash(((int) (j ^ (j >>> 32))) * 31, this.code, 31), this.message, 31);
        long j2 = this.cookieVersion;
        // network.hashCode() is called directly, so hashing needs a non-null network even though
        // equals does not call it.
        return ((iCombineHash + this.network.hashCode()) * 31) + ((int) (j2 ^ (j2 >>> 32)));
    }

    @Override // java.lang.Object
    public final String toString() {
        long j = this.until;
        String str = this.code;
        String str2 = this.message;
        JsonRequestClient jsonRequestClient = this.network;
        long j2 = this.cookieVersion;
        return "Cooldown(until=" + j + ", code=" + str + ", message=" + str2 + ", network=" + jsonRequestClient
                + ", cookieVersion=" + j2 + ")";
    }
}
