/*
 * An immutable value object that pairs an episode with its work, by id and title, and gives
 * value-based equality, hashing and a readable string form. The equality and hash logic allows a
 * null workId: equals compares it through CoreHelpers.a and hashCode maps null to 0. episodeId and
 * episodeTitle are dereferenced directly in both methods.
 */
package unnamed;

public final class DanmakuMatch {
   public final String episodeId;
   public final String episodeTitle;
   public final String workId;
   public final String workTitle;

   /**
    * Arguments come in the order episodeId, workId, workTitle, episodeTitle, which differs from
    * the order the fields are declared in.
    */
   public DanmakuMatch(String episodeId, String workId, String workTitle, String episodeTitle) {
      this.episodeId = episodeId;
      this.workId = workId;
      this.workTitle = workTitle;
      this.episodeTitle = episodeTitle;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      // The same reference returns true at once. Otherwise the labelled block is left by break
      // only when all four fields match, which falls through to the true result; any mismatch or a
      // non-DanmakuMatch argument returns false.
      if (this != other) {
         equal: {
            if (other instanceof DanmakuMatch) {
               DanmakuMatch match = (DanmakuMatch)other;
               if (this.episodeId.equals(match.episodeId) && CoreHelpers.a(this.workId, match.workId) && this.workTitle.equals(match.workTitle) && this.episodeTitle.equals(match.episodeTitle)) {
                  break equal;
               }
            }

            result = false;
            return result;
         }
      }

      result = true;
      return result;
   }

   @Override
   public final int hashCode() {
      // Folds the fields in with the multiplier 31, in the same order equals compares them, so
      // equal matches hash alike; workTitle is mixed in through StringFormat.mix.
      int hash = this.episodeId.hashCode() * 31;
      String workId = this.workId;
      int workIdHash;
      if (workId == null) {
         workIdHash = 0;
      } else {
         workIdHash = workId.hashCode();
      }

      return StringFormat.mix((hash + workIdHash) * 31, this.workTitle, 31) + this.episodeTitle.hashCode();
   }

   @Override
   public final String toString() {
      String episodeId = this.episodeId;
      String workId = this.workId;
      String workTitle = this.workTitle;
      String episodeTitle = this.episodeTitle;
      // openBuilder starts the text from the first five pieces, and the rest is appended to close
      // the DanmakuMatch(...) form.
      StringBuilder builder = StringFormat.openBuilder("DanmakuMatch(episodeId=", episodeId, ", workId=", workId, ", workTitle=");
      builder.append(workTitle);
      builder.append(", episodeTitle=");
      builder.append(episodeTitle);
      builder.append(")");
      return builder.toString();
   }
}
