package unnamed;

import java.io.IOException;

/**
 * A track output that forwards to whichever output it is currently bound to (e). While unbound it
 * is bound to c, which drops everything. Samples at or after f, the end time, are dropped too.
 * a is the track type, d the latest format.
 */
public final class BindingTrackOutput implements TrackOutput {
    public final int id;
    public final int a;
    public final TrackOutput c;
    public Format d;
    public TrackOutput e;
    public long f;

    public BindingTrackOutput(int id, int type, Format manifestFormat) {
        this.id = id;
        this.a = type;
        this.d = manifestFormat;
        this.c = new Discarding();
        this.e = this.c;
        this.f = -9223372036854775807L;
    }

    @Override
    public void format(Format format) {
        this.d = format;
        this.e.format(format);
    }

    @Override
    public int sampleData(StreamInput input, int length, boolean allowEndOfInput) throws IOException {
        return this.e.sampleData(input, length, allowEndOfInput);
    }

    @Override
    public void sampleData(BitReader data, int length, int sampleDataPart) {
        this.e.sampleData(data, length, sampleDataPart);
    }

    @Override
    public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        long endTimeUs = this.f;
        if (endTimeUs != -9223372036854775807L && timeUs >= endTimeUs) {
            this.e = this.c;
        }
        this.e.sampleMetadata(timeUs, flags, size, offset, cryptoData);
    }

    /** Consumes and drops whatever it is given. */
    public static final class Discarding implements TrackOutput {
        public final byte[] skipBuffer = new byte[4096];

        @Override
        public void format(Format format) {
        }

        @Override
        public int sampleData(StreamInput input, int length, boolean allowEndOfInput) throws IOException {
            int read = input.read(this.skipBuffer, 0, Math.min(this.skipBuffer.length, length));
            if (read == -1) {
                if (allowEndOfInput) {
                    return -1;
                }
                throw new java.io.EOFException();
            }
            return read;
        }

        @Override
        public void sampleData(BitReader data, int length, int sampleDataPart) {
            data.skipBytes(length);
        }

        @Override
        public void sampleMetadata(long timeUs, int flags, int size, int offset, Object cryptoData) {
        }
    }
}
