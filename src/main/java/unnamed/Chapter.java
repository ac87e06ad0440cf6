/*
 * An immutable chapter marker with start and end times, a hidden flag and an optional title,
 * compared by value; as a RuleGroupSource it supplies no format or data and ignores listeners.
 */
package unnamed;

import java.util.Objects;

public final class Chapter implements RuleGroupSource {
  public final long startTimeMs;
  public final long endTimeMs;
  public final boolean hidden;
  public final String title;

  public Chapter(long startTimeMs, long endTimeMs, boolean hidden, String title) {
    // -9223372036854775807L marks an unset time.
    Checks.checkGuard(
        startTimeMs == -9223372036854775807L
            || endTimeMs == -9223372036854775807L
            || startTimeMs <= endTimeMs);
    this.startTimeMs = startTimeMs;
    this.endTimeMs = endTimeMs;
    this.hidden = hidden;
    this.title = title;
  }

  // RuleGroupSource implementation.

  @Override
  public Format getFormat() {
    return null;
  }

  @Override
  public byte[] getData() {
    return null;
  }

  @Override
  public void setListener(SampleSink2 listener) {}

  // Object overrides.

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || Chapter.class != other.getClass()) {
      return false;
    }
    Chapter otherChapter = (Chapter) other;
    return startTimeMs == otherChapter.startTimeMs
        && endTimeMs == otherChapter.endTimeMs
        && hidden == otherChapter.hidden
        && Objects.equals(title, otherChapter.title);
  }

  @Override
  public int hashCode() {
    int result = 527 + CommonUtils.hashLong(startTimeMs);
    result = 31 * result + CommonUtils.hashLong(endTimeMs);
    result = 31 * result + (hidden ? 1 : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // An unset start prints as UNSET, while an unset end and a missing title are left out of the
    // text.
    return "Chapter: startTimeMs="
        + (startTimeMs == -9223372036854775807L ? "UNSET" : startTimeMs)
        + (endTimeMs == -9223372036854775807L ? "" : ", endTimeMs=" + endTimeMs)
        + (hidden ? ", hidden" : "")
        + (title != null ? (", title=" + title) : "");
  }
}
