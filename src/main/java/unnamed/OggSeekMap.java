package unnamed;

/**
 * The seek map of an Ogg stream searched by OggPageSeeker: positions are estimated by assuming a constant
 * bitrate between the start of the payload and the end of the stream, and OggPageSeeker refines them.
 */
public final class OggSeekMap implements SeekMapBase {
    public final OggPageSeeker seeker;

    public OggSeekMap(OggPageSeeker seeker) {
        this.seeker = seeker;
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public SeekPointsBase e(long timeUs) {
        OggPageSeeker seeker = this.seeker;
        long targetGranule = seeker.dataSource.convertTimeToGranule(timeUs);
        long start = seeker.start;
        long end = seeker.end;
        // Aims 30000 bytes early, so that the page holding the granule is not skipped.
        long position = start + targetGranule * (end - start) / seeker.lastGranule - 30000L;
        position = Math.max(start, Math.min(position, end - 1));
        SeekPoint point = new SeekPoint(timeUs, position);
        return new SeekPoints(point, point);
    }

    @Override
    public long g() {
        return this.seeker.dataSource.convertGranuleToTime(this.seeker.lastGranule);
    }
}
