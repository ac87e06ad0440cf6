/*
 * Keeps a per-stream table of positions (timesUs) and unit counts (sizes) and turns a target time
 * into a pair of seek points. The constructor checks that the header's track type is 1 or 2, packs
 * the sequence number's two ASCII digits into flags, derives durationUs from the header fields and
 * allocates both 512-slot arrays. getSeekPoints treats a zero count as an empty table. Otherwise
 * it maps the time to an index of sizes and builds points through getSeekPoint.
 */
package unnamed;

import java.math.RoundingMode;

public final class ChunkSeekMap {
  public final AviStreamHeader format;
  public final boolean sampleNotSync;
  public final int timescale;
  public final long durationUs;
  public final int flags;
  public final TrackOutput track;
  public long lastPosition;
  public long[] timesUs;
  public int[] sizes;
  public int count;
  public int firstIndex;
  public int secondIndex;
  public int thirdIndex;
  public int fourthIndex;
  public int frameDuration;

  public ChunkSeekMap(int sequenceNumber, AviStreamHeader format, TrackOutput track, boolean sampleNotSync) {
    int timescale = format.d;
    this.format = format;
    this.sampleNotSync = sampleNotSync;
    int trackType = format.a();
    EngineAssertions.g(trackType == 1 || trackType == 2);
    // One of two constant bit patterns is chosen by track type, which the assertion above limits
    // to 1 or 2.
    int trackTypeBits = trackType == 2 ? 1667497984 : 1651965952;
    // The tens and units digits become ASCII codes in the low two bytes: sequenceNumber 7 gives
    // tens '0' (48) and units '7' (55), so flags ends with 55 << 8 | 48.
    int tens = (sequenceNumber / 10) + '0';
    int units = (sequenceNumber % 10) + '0';
    this.flags = trackTypeBits | (units << 8) | tens;
    // format.b is scaled by 1,000,000 and passed with format.d and format.c to EngineUtil.Z,
    // rounding down.
    long duration = format.b * 1000000L;
    long timescaleLong = format.c;
    this.durationUs = EngineUtil.Z(timescale, duration, timescaleLong, RoundingMode.DOWN);
    this.track = track;
    // Only track type 2 gets another constant pattern, with the same two digit bytes; any other
    // type stores -1.
    this.timescale = trackType == 2 ? 1650720768 | ((units << 8) | tens) : -1;
    this.lastPosition = -1;
    // Both arrays start with 512 slots and are read in parallel by getSeekPoint.
    this.timesUs = new long[512];
    this.sizes = new int[512];
    this.frameDuration = timescale;
  }

  /**
   * The time is durationUs / frameDuration times sizes[index], and the division runs first in long
   * arithmetic. For durationUs 10,000,000 and frameDuration 250 each unit is 40,000 us, so
   * sizes[index] 25 gives 1,000,000 us.
   */
  public SeekPointBase getSeekPoint(int index) {
    return new SeekPointBase(
      this.durationUs / this.frameDuration * (long) this.sizes[index],
      this.timesUs[index]);
  }

  public SeekPointsBase getSeekPoints(long timeUs) {
    // With no entries, both points are time 0 at lastPosition, which starts at -1.
    if (this.count == 0) {
      SeekPointBase entry = new SeekPointBase(0L, this.lastPosition);
      return new SeekPointsBase(entry, entry);
    }
    long firstTimeUs = this.durationUs / this.frameDuration;
    // The target becomes a truncated unit count: at 40,000 us per unit, 1,030,000 us gives 25.
    int targetSize = (int) (timeUs / firstTimeUs);
    int firstIndex = EngineUtil.e(this.sizes, targetSize, true, true);

    // An exact unit match returns the same point as both start and end.
    if (this.sizes[firstIndex] == targetSize) {
      SeekPointBase entry = getSeekPoint(firstIndex);
      return new SeekPointsBase(entry, entry);
    }
    SeekPointBase startPoint = getSeekPoint(firstIndex);
    // The following slot becomes the end point while it lies inside timesUs; at the last slot the
    // start point is used twice.
    int secondIndex = firstIndex + 1;
    if (secondIndex < this.timesUs.length) {
      SeekPointBase endPoint = getSeekPoint(secondIndex);
      return new SeekPointsBase(startPoint, endPoint);
    } else {
      return new SeekPointsBase(startPoint, startPoint);
    }
  }
}
