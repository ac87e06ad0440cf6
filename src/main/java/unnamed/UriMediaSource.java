/*
 * Describes a single-segment DASH representation. If the source's length is positive, e returns a
 * RangedUri built from the source's start and that length and d returns null; otherwise e returns
 * null and d returns a SingleSegmentIndex over a range starting at 0 with length -1. a always
 * returns null.
 */
package unnamed;

import android.net.Uri;

import java.util.ArrayList;

public final class UriMediaSource extends DashRepresentation {

    public final RangedUri byteRange;

    public final SingleSegmentIndex dataSource;

    @Override
    public final String a() {
        return null;
    }

    @Override
    public final DashSegmentIndex d() {
        return this.dataSource;
    }

    @Override
    public final RangedUri e() {
        return this.byteRange;
    }

    public UriMediaSource(Format format, EngineImmutableList tracks, SingleSegmentBase source, ArrayList initSegments) {
        super(format, tracks, source, initSegments);
        Uri.parse(((DashBaseUrl) tracks.get(0)).a);
        long length = source.e;
        RangedUri range;
        // Zero or a negative length leaves no explicit range.
        if (length <= 0L) {
            range = null;
        }
        else {
            range = new RangedUri(source.d, length, null);
        }
        this.byteRange = range;
        if (this.byteRange == null) {
            this.dataSource = new SingleSegmentIndex(new RangedUri(0L, -1L, null), (byte) 19);
        }
        else {
            this.dataSource = null;
        }
    }
}
