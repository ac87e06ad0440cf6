/*
 * A segment index whose initialization and media addresses are filled from URI templates using
 * each representation's format id and bitrate. The segment count comes from an explicit timeline
 * when one exists, otherwise from the last segment number, otherwise from the period duration
 * divided by the fixed segment duration, and is -1 when none is known. A segment's start time is
 * read from the timeline, or else computed as its offset from startNumber times the fixed
 * duration.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.List;

public final class TemplateSegmentIndex extends SegmentIndexBase {
   public final ConfigStore initializationTemplate;
   public final ConfigStore mediaTemplate;
   public final long lastSegmentNumber;

   public TemplateSegmentIndex(ByteRange initialization, long timescale, long presentationTimeOffset, long startNumber, long endNumber, long duration, List segmentTimeline, long periodStartUs, ConfigStore initializationTemplate, ConfigStore mediaTemplate, long availabilityStartTime, long periodDurationUs) {
      super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline, periodStartUs, availabilityStartTime, periodDurationUs);
      this.initializationTemplate = initializationTemplate;
      this.mediaTemplate = mediaTemplate;
      this.lastSegmentNumber = endNumber;
   }

   @Override
   public final RangedSource copy() {
      long availableStart = this.availableStartUs;
      long availableEnd = this.availableEndUs;
      // The copy passes 0 as presentationTimeOffset and feeds availableStartUs and availableEndUs
      // into the constructor's availabilityStartTime and periodDurationUs parameters.
      return new TemplateSegmentIndex(this.initRange, this.timescale, 0L, this.startNumber, this.lastSegmentNumber, this.duration, this.timelines, this.periodStartUs, this.initializationTemplate, this.mediaTemplate, availableStart, availableEnd);
   }

   @Override
   public final ByteRange getInitialization(MediaSource3 representation) {
      ConfigStore template = this.initializationTemplate;
      // Without an initialization template, the fixed initialization range is returned.
      if (template != null) {
         TrackFormat format = representation.format;
         String url = template.buildUri(format.id, 0L, format.bitrate, 0L);
         return new ByteRange(0L, -1L, url);
      }
      return this.initRange;
   }

   @Override
   public final long getSegmentCount(long periodDurationUs) {
      List timelines = this.timelines;
      if (timelines != null) {
         return timelines.size();
      }
      long lastSegmentNumber = this.lastSegmentNumber;
      if (lastSegmentNumber != -1L) {
         // The bounds are inclusive. For example, numbers 1 to 10 give 10 segments.
         return lastSegmentNumber - this.startNumber + 1L;
      }
      // -9223372036854775807L marks an unset duration
      if (periodDurationUs != -9223372036854775807L) {
         BigInteger numerator = BigInteger.valueOf(periodDurationUs).multiply(BigInteger.valueOf(this.timescale));
         BigInteger denominator = BigInteger.valueOf(this.duration).multiply(BigInteger.valueOf(1000000L));
         RoundingMode mode = RoundingMode.CEILING;
         // BigInteger keeps the products from overflowing. For example, 10,000,000 us with
         // timescale 1000 and duration 4000 gives 1e10 / 4e9 = 2.5, rounded up to 3 segments.
         return new BigDecimal(numerator).divide(new BigDecimal(denominator), 0, mode).toBigIntegerExact().longValue();
      }
      return -1L;
   }

   @Override
   public final ByteRange getSegmentUrl(RecurrenceTimeline representation, long segmentNumber) {
      List timelines = this.timelines;
      long startNumber = this.startNumber;
      // The timeline is indexed from startNumber. For example, start 1 and segment 3 read entry 2,
      // and without a timeline the time is 2 * duration, in timescale units.
      long time = timelines != null
            ? ((TimelineEntry) timelines.get((int) (segmentNumber - startNumber))).startTime
            : (segmentNumber - startNumber) * this.duration;
      TrackFormat format = representation.format;
      String id = format.id;
      int bitrate = format.bitrate;
      String url = this.mediaTemplate.buildUri(id, segmentNumber, bitrate, time);
      return new ByteRange(0L, -1L, url);
   }
}
