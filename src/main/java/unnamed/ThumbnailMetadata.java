/*
 * Value object holding only a presentation time: getFormat and getData return null and setListener
 * does nothing. equals and hashCode depend only on presentationTimeUs, and equals requires the
 * exact same class.
 */
package unnamed;

public final class ThumbnailMetadata implements MediaSource2 {

    public final long presentationTimeUs;

    public ThumbnailMetadata(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    @Override
    public final ImmutableConfig getFormat() {
        return null;
    }

    @Override
    public final void setListener(SampleSink2 output) {
    }

    @Override
    public final byte[] getData() {
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && ThumbnailMetadata.class == obj.getClass()) {
            return presentationTimeUs == ((ThumbnailMetadata) obj).presentationTimeUs;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Adding a constant to CommonUtils.hashLong of the time keeps equal times on equal hashes,
        // as equals requires.
        return CommonUtils.hashLong(this.presentationTimeUs) + 527;
    }

    @Override
    public final String toString() {
        return "ThumbnailMetadata: presentationTimeUs=" + presentationTimeUs;
    }
}
