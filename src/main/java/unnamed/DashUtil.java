/*
 * Checks a JSON description of a DASH track before it is used. parseTrack logs any unknown keys,
 * then tests the URL, size, bandwidth, key id, byte ranges, dimensions and codec in that order,
 * and builds a DashTrack only when all of them pass. Each rejection logs a MEDIA_CENC_DASH_* code
 * and returns null, while a missing required field throws JSONException instead.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;
import kotlin.ranges.LongRange;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DashUtil {

   /**
    * Logs only the first key outside allowedKeys and returns nothing, so the caller carries on
    * either way.
    */
   public static void validateKeys(JSONObject object, Set allowedKeys) {
      Set<String> keys = object.keySet();
      if (!keys.isEmpty()) {
         Iterator<String> iterator = keys.iterator();
         while (iterator.hasNext()) {
            if (!allowedKeys.contains(iterator.next())) {
               Logger2.error("MEDIA_CENC_DASH_FIELD_INVALID");
               return;
            }
         }
      }
   }

   public static byte[] hexToBytes(String hex) {
      // Uses two hex digits per byte and drops an odd trailing digit, so "0aff" gives {10, -1}; a
      // non-hex pair makes parseInt throw.
      int length = hex.length() / 2;
      byte[] bytes = new byte[length];

      for (int index = 0; index < length; ++index) {
         int offset = index * 2;
         String pair = hex.substring(offset, offset + 2);
         ControlUtils.checkRadix(16);
         bytes[index] = (byte) Integer.parseInt(pair, 16);
      }

      return bytes;
   }

   public static LongRange parseRange(long size, String value) {
      // Allows at most twelve digits on each side, so parseLong never overflows.
      Pattern pattern = Pattern.compile("([0-9]{1,12})-([0-9]{1,12})");
      Matcher matcher = pattern.matcher(value);
      MatcherMatchResult match;
      if (!matcher.matches()) {
         match = null;
      } else {
         match = new MatcherMatchResult(matcher, value);
      }

      if (match != null) {
         long start = Long.parseLong((String) ((List) match.a()).get(1));
         long end = Long.parseLong((String) ((List) match.a()).get(2));
         // Both ends are inclusive, and the range must end before size and span under 4194304
         // bytes. With size 1000, "0-99" passes, while "100-50" and "900-1000" fail.
         if (start >= 0L && end >= start && end < size && end - start < 4194304L) {
            return new LongRange(start, end);
         }

         Logger2.error("MEDIA_CENC_DASH_RANGE_INVALID");
         return null;
      }

      Logger2.error("MEDIA_CENC_DASH_RANGE_INVALID");
      return null;
   }

   public static DashTrack parseTrack(JSONObject object, Set allowedKids, boolean video) throws JSONException {
      validateKeys(object, ArraysKt.toSet(new String[]{"url", "size", "bandwidth", "kid", "initRange", "indexRange", "codecs", "width", "height"}));
      String url = object.getString("url");
      HttpUrl parsedUrl = null;
      try {
         HttpUrlBuilder builder = new HttpUrlBuilder();
         builder.parse(null, url);
         parsedUrl = builder.build();
      } catch (IllegalArgumentException e) {
         // An unparseable URL is rejected below.
      }

      // The URL must be at most 8192 characters and parseable, with no user name or password.
      if (url.length() <= 8192 && parsedUrl != null && parsedUrl.username.length() == 0 && parsedUrl.password.length() == 0) {
         long size = object.getLong("size");
         int bandwidth = object.getInt("bandwidth");
         String rawKid = object.getString("kid");
         Locale locale = Locale.ROOT;
         // The id is lower-cased before lookup, so allowedKids must hold lower-case ids.
         String kid = rawKid.toLowerCase(locale);
         if (8L <= size && size < 1073741825L && 1 <= bandwidth && bandwidth < 100000001 && allowedKids.contains(kid)) {
            String rangeValue = object.getString("initRange");
            LongRange initRange = parseRange(size, rangeValue);
            rangeValue = object.getString("indexRange");
            LongRange indexRange = parseRange(size, rangeValue);
            // The init range must start at 0, and the index range must start after the init range
            // ends.
            if (initRange != null && indexRange != null && initRange.getFirst() == 0L && indexRange.getFirst() > initRange.getLast()) {
               // optInt gives 0 when the field is absent, so a video track without width or height
               // fails the next check.
               int width = object.optInt("width");
               int height = object.optInt("height");
               if (video && (1 > width || width >= 8193 || 1 > height || height >= 8193)) {
                  Logger2.error("MEDIA_CENC_DASH_DIMENSIONS_INVALID");
                  return null;
               }

               String codecs = object.getString("codecs");
               // Matching examples are "avc1.64001f" for video and "mp4a.40.2" for audio; the
               // audio number is 1 to 999 with no leading zero.
               Pattern pattern = Pattern.compile(video ? "avc[13]\\.[a-fA-F0-9]{6}" : "mp4a\\.40\\.[1-9][0-9]{0,2}");
               if (pattern.matcher(codecs).matches()) {
                  return new DashTrack(parsedUrl.url, size, bandwidth, kid, initRange, indexRange, codecs, width, height);
               }

               Logger2.error("MEDIA_CENC_DASH_CODEC_INVALID");
               return null;
            }

            Logger2.error("MEDIA_CENC_DASH_RANGE_INVALID");
            return null;
         }

         Logger2.error("MEDIA_CENC_DASH_TRACK_INVALID");
         return null;
      }

      Logger2.error("MEDIA_CENC_DASH_URL_INVALID");
      return null;
   }

   public static String escapeXml(String value) {
      // & is replaced first; replaced last, it would turn the "&lt;" made here into "&amp;lt;".
      // Single quotes stay as they are.
      return StringUtils.replace(StringUtils.replace(StringUtils.replace(StringUtils.replace(value, "&", "&amp;"), "<", "&lt;"), ">", "&gt;"), "\"", "&quot;");
   }
}
