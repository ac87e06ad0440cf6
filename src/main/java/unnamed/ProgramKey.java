/*
 * Key that matches programmes by format, title and subtitle, where the stored format copy has its
 * id and extra cleared.
 */
package unnamed;

import java.util.Objects;

public final class ProgramKey {
    public final Format template;
    public final String title;
    public final String subtitle;

    public ProgramKey(Format streamData, String programTitle, String episodeTitle) {
        // Clearing id and extra on a rebuilt copy makes two formats that differ only in those
        // fields compare equal as keys.
        FormatBuilder builder = streamData.buildUpon();
        builder.id = null;
        builder.extra = null;
        template = new Format(builder);
        title = programTitle;
        subtitle = episodeTitle;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other instanceof ProgramKey) {
            ProgramKey programKey = (ProgramKey) other;
            return template.equals(programKey.template) && Objects.equals(title, programKey.title) && Objects.equals(subtitle, programKey.subtitle);
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal keys hash alike.
        return Objects.hash(template, title, subtitle);
    }
}
