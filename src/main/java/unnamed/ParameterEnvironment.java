/*
 * Snapshots the default locale's language tag and the default time-zone ID at construction, with
 * userId and configId fixed at empty strings, and compares, hashes and prints all four fields.
 */
package unnamed;

import java.util.Locale;
import java.util.TimeZone;

public final class ParameterEnvironment {
    public final String language;
    public final String timezone;
    public final String userId;
    public final String configId;

    public ParameterEnvironment() {
        String locale = Locale.getDefault().toLanguageTag();
        // getClass() throws NullPointerException on null, so a missing tag fails construction here
        // rather than later in equals or hashCode.
        locale.getClass();
        TimeZone timeZone = TimeZone.getDefault();
        String timezone = timeZone.getID();
        timezone.getClass();

        this.language = locale;
        this.timezone = timezone;
        // With this constructor, two instances differ only when the default locale or time zone
        // changed between their constructions.
        this.userId = "";
        this.configId = "";
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ParameterEnvironment) {
                ParameterEnvironment o = (ParameterEnvironment) obj;
                return this.language.equals(o.language) &&
                        this.timezone.equals(o.timezone) &&
                        this.userId.equals(o.userId) &&
                        this.configId.equals(o.configId);
            } else return false;
        } else return true;
    }

    public final int hashCode() {
        // Standard 31-multiplier chain in field order; every field is non-null here, so no null
        // guard is needed.
        int result = this.language.hashCode();
        result = 31 * result + this.timezone.hashCode();
        result = 31 * result + this.userId.hashCode();
        result = 31 * result + this.configId.hashCode();
        return result;
    }

    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ParameterEnvironment(language=");
        sb.append(this.language);
        sb.append(", timezone=");
        sb.append(this.timezone);
        sb.append(", userId=");
        sb.append(this.userId);
        sb.append(", configId=");
        sb.append(this.configId);
        sb.append(')');
        return sb.toString();
    }
}
