/*
 * Immutable value describing an import: the source kind, the parsed entries, an ignored count and
 * a playlist summary. The constructor takes a bit mask that replaces chosen arguments with
 * defaults. equals and hashCode cover all four fields, with nulls allowed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ImportDocument {

   public final SourceType kind;
   public final List entries;
   public final int ignored;
   public final PlaylistSummary m3u;

   public ImportDocument(SourceType kind, ArrayList entries, int ignored, PlaylistSummary m3u, int mask) {
      // Each mask bit resets one argument: 1 kind, 2 entries, 4 ignored to 0, 8 m3u. For example,
      // mask 6 keeps kind and m3u but stores null entries and 0 ignored.
      kind = (mask & 1) != 0 ? null : kind;
      entries = (mask & 2) != 0 ? null : entries;
      ignored = (mask & 4) != 0 ? 0 : ignored;
      m3u = (mask & 8) != 0 ? null : m3u;

      this.kind = kind;
      this.entries = entries;
      this.ignored = ignored;
      this.m3u = m3u;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof ImportDocument)) {
         return false;
      }

      ImportDocument that = (ImportDocument) other;
      // kind is compared by reference, not with equals.
      if (this.kind != that.kind) {
         return false;
      }
      if (!CoreHelpers.a(this.entries, that.entries)) {
         return false;
      }
      if (this.ignored != that.ignored) {
         return false;
      }
      if (!CoreHelpers.a(this.m3u, that.m3u)) {
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      SourceType kindHash = this.kind;
      int kindResult = kindHash == null ? 0 : kindHash.hashCode();
      List entriesHash = this.entries;
      int entriesResult;
      if (entriesHash == null) {
         entriesResult = 0;
      } else {
         entriesResult = entriesHash.hashCode();
      }

      // Fields are combined with multiplier 31 and null counts as 0. For example, kind, entries
      // and m3u all null with ignored 2 gives ((0*31+0)*31+2)*31+0 = 62.
      kindResult = (kindResult * 31 + entriesResult) * 31 + this.ignored;
      PlaylistSummary m3uHash = this.m3u;
      if (m3uHash == null) {
         // entriesResult is reused here to hold the m3u hash.
         entriesResult = 0;
      } else {
         entriesResult = m3uHash.hashCode();
      }

      return kindResult * 31 + entriesResult;
   }

   @Override
   public final String toString() {
      return "ImportDocument(kind="
            + this.kind
            + ", entries="
            + this.entries
            + ", ignored="
            + this.ignored
            + ", m3u="
            + this.m3u
            + ")";
   }
}
