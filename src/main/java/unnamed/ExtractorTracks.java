/*
 * Sits between an extractor and a per-load track provider. The extractor registers tracks through
 * track(), reports its seek map, then calls endTracks(). Each track output is bound either to a
 * track the provider creates or, when there is no provider, to the output's own c field. start()
 * initialises the extractor on the first call; later calls seek it and rebind every known track,
 * so one extractor serves several loads. Once endTracks() has frozen the formats, track() refuses
 * unknown ids.
 */
package unnamed;

import android.util.SparseArray;
import java.util.Objects;

public final class ExtractorTracks implements ExtractorOutput {
    public static final LongMatcher DUMMY_TRACK_OUTPUT = new LongMatcher();
    public final int formatTrackType;
    public final Extractor2 output;
    public final Format format;
    /**
     * Keyed by the extractor's track id. Iteration runs in ascending id order, which also sets the
     * order of the formats array.
     */
    public final SparseArray tracks;
    /**
     * Holds nowUs from the latest start() and is stamped into track outputs created or rebound
     * afterwards.
     */
    public long positionUs;
    public ActionHost trackProvider;
    public boolean initialized;
    public SeekMap seekMap;
    public Format[] formats;

    public ExtractorTracks(Extractor2 output, int formatTrackType, Format format) {
        this.output = output;
        this.formatTrackType = formatTrackType;
        this.format = format;
        tracks = new SparseArray<>();
    }

    @Override
    public final TrackOutput track(int id, int type) {
        // A repeated id returns the existing output unchanged, so the extractor may ask for the
        // same id more than once.
        BindingTrackOutput trackOutput = (BindingTrackOutput) this.tracks.get(id);
        if (trackOutput == null) {
            // New track ids are accepted only until endTracks() has fixed the formats array.
            Checks.checkState(formats == null);
            // Only a track whose type equals formatTrackType gets the preset format when it is
            // created.
            trackOutput = new BindingTrackOutput(id, type, type == formatTrackType ? format : null);
            // Bind to the current provider, or to the placeholder output while there is none.
            ActionHost trackProvider = this.trackProvider;
            long positionUs = this.positionUs;
            if (trackProvider == null) {
                trackOutput.e = trackOutput.c;
            } else {
                trackOutput.f = positionUs;
                TrackOutput boundOutput = trackOutput.e = trackProvider.createTrack(type);
                Format sampleFormat = trackOutput.d;
                if (sampleFormat != null) {
                    boundOutput.format(sampleFormat);
                }
            }
            tracks.put(id, trackOutput);
        }
        return trackOutput;
    }

    @Override
    public final void seekMap(SeekMap seekMap) {
        this.seekMap = seekMap;
    }

    /**
     * Returns the seek map as a ChunkIndex, unwrapping it from a WrappedSeekMap. Any other kind of
     * seek map gives null, as does calling this before seekMap().
     */
    public final ChunkIndex getSeekMap() {
        SeekMap seekMap = this.seekMap;
        if (seekMap instanceof ChunkIndex) {
            return (ChunkIndex) seekMap;
        }
        if (seekMap instanceof WrappedSeekMap) {
            return ((WrappedSeekMap) seekMap).chunkIndex;
        }
        return null;
    }

    /**
     * trackProvider may be null, in which case every track is bound to its c output instead.
     */
    public final void start(ActionHost trackProvider, long seekPositionUs, long nowUs) {
        this.trackProvider = trackProvider;
        this.positionUs = nowUs;
        if (!initialized) {
            output.init(this);
            // On the first call, the extractor seeks only when the position is not the sentinel
            // -9223372036854775807L. Later calls always seek, and map that sentinel to position 0.
            if (seekPositionUs != -9223372036854775807L) {
                output.seek(0, seekPositionUs);
            }
            initialized = true;
        } else {
            output.seek(0, seekPositionUs == -9223372036854775807L ? 0 : seekPositionUs);
            for (int i = 0; i < tracks.size(); i++) {
                BindingTrackOutput trackOutput = (BindingTrackOutput) tracks.valueAt(i);
                // Rebind every known track to the new provider.
                if (trackProvider == null) {
                    trackOutput.e = trackOutput.c;
                } else {
                    trackOutput.f = nowUs;
                    TrackOutput boundOutput = trackOutput.e = trackProvider.createTrack(trackOutput.a);
                    // A format the track already holds is pushed into the newly created provider
                    // track, which has not seen it yet.
                    Format sampleFormat = trackOutput.d;
                    if (sampleFormat != null) {
                        boundOutput.format(sampleFormat);
                    }
                }
            }
        }
    }

    @Override
    public final void endTracks() {
        // Entry i of formats matches tracks.valueAt(i), so the formats follow ascending track id.
        Format[] sampleFormats = new Format[tracks.size()];
        for (int i = 0; i < tracks.size(); i++) {
            Format format = ((BindingTrackOutput) tracks.valueAt(i)).d;
            // Every track must have a format by now, so endTracks() has to run after all formats are
            // known.
            Objects.requireNonNull(format);
            sampleFormats[i] = format;
        }
        formats = sampleFormats;
    }
}
