package unnamed;

/**
 * Describes a motion photo: where the still image and the embedded video lie in the file, and the
 * presentation time of the image in the video (-9223372036854775807L when unknown).
 */
public final class SingleSampleSeekMap implements MetadataEntry {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    public SingleSampleSeekMap(long photoStartPosition, long photoSize, long photoPresentationTimestampUs, long videoStartPosition, long videoSize) {
        this.photoStartPosition = photoStartPosition;
        this.photoSize = photoSize;
        this.photoPresentationTimestampUs = photoPresentationTimestampUs;
        this.videoStartPosition = videoStartPosition;
        this.videoSize = videoSize;
    }

    @Override
    public Format getFormat() {
        return null;
    }

    @Override
    public byte[] getData() {
        return null;
    }

    @Override
    public void setListener(SampleSink2 listener) {
    }

    @Override
    public String toString() {
        return "Motion photo metadata: photoStartPosition=" + this.photoStartPosition + ", photoSize=" + this.photoSize
                + ", photoPresentationTimestampUs=" + this.photoPresentationTimestampUs + ", videoStartPosition="
                + this.videoStartPosition + ", videoSize=" + this.videoSize;
    }
}
