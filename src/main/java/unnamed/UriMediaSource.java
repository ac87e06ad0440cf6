package unnamed;

import android.net.Uri;

import java.util.ArrayList;

public final class UriMediaSource extends zr1 {

    public final wo1 byteRange;

    public final gz0 dataSource;

    @Override
    public final String a() {
        return null;
    }

    @Override
    public final jw d() {
        return this.dataSource;
    }

    @Override
    public final wo1 e() {
        return this.byteRange;
    }

    public UriMediaSource(Format format, kl0 tracks, oz1 source, ArrayList initSegments) {
        super(format, tracks, source, initSegments);
        Uri.parse(((rd) tracks.get(0)).a);
        long length = source.e;
        wo1 range;
        // A non-positive length means there is no byte range. Exactly one of byteRange and
        // dataSource ends up non-null.
        if (length <= 0L) {
            range = null;
        }
        else {
            range = new wo1(source.d, length, null);
        }
        this.byteRange = range;
        if (this.byteRange == null) {
            // Without a byte range, this falls back to an open-ended range that starts at 0, with
            // -1 as its length.
            this.dataSource = new gz0(new wo1(0L, -1L, null), (byte) 19);
        }
        else {
            this.dataSource = null;
        }
    }
}
