package unnamed;

import java.math.RoundingMode;

public final class ChunkSeekMap {
  public final fc format;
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

  public ChunkSeekMap(int sequenceNumber, fc format, TrackOutput track, boolean sampleNotSync) {
    int timescale = format.d;
    this.format = format;
    this.sampleNotSync = sampleNotSync;
    int trackType = format.a();
    nf2.g(trackType == 1 || trackType == 2);
    int trackTypeBits = trackType == 2 ? 1667497984 : 1651965952;
    // Two ASCII digits assume sequenceNumber is 0..99. For 7, the low byte becomes '0' and the
    // next byte '7'.
    int tens = (sequenceNumber / 10) + '0';
    int units = (sequenceNumber % 10) + '0';
    this.flags = trackTypeBits | (units << 8) | tens;
    long duration = format.b * 1000000L;
    long timescaleLong = format.c;
    this.durationUs = mf2.Z(timescale, duration, timescaleLong, RoundingMode.DOWN);
    this.track = track;
    // Only type-2 tracks get this value. Other tracks get -1.
    this.timescale = trackType == 2 ? 1650720768 | ((units << 8) | tens) : -1;
    this.lastPosition = -1;
    this.timesUs = new long[512];
    this.sizes = new int[512];
    this.frameDuration = timescale;
  }

  public dz1 getSeekPoint(int index) {
    return new dz1(
      this.durationUs / this.frameDuration * (long) this.sizes[index],
      this.timesUs[index]);
  }

  public az1 getSeekPoints(long timeUs) {
    // With no entries, both seek points are time 0 at lastPosition.
    if (this.count == 0) {
      dz1 entry = new dz1(0L, this.lastPosition);
      return new az1(entry, entry);
    }
    long firstTimeUs = this.durationUs / this.frameDuration;
    int targetSize = (int) (timeUs / firstTimeUs);
    int firstIndex = mf2.e(this.sizes, targetSize, true, true);

    // An exact match returns one point as both the start and the end.
    if (this.sizes[firstIndex] == targetSize) {
      dz1 entry = getSeekPoint(firstIndex);
      return new az1(entry, entry);
    }
    dz1 startPoint = getSeekPoint(firstIndex);
    int secondIndex = firstIndex + 1;
    if (secondIndex < this.timesUs.length) {
      dz1 endPoint = getSeekPoint(secondIndex);
      return new az1(startPoint, endPoint);
    } else {
      return new az1(startPoint, startPoint);
    }
  }
}
