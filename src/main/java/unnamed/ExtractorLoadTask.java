/*
 * Runs an extractor over one data source in a resumable way. Each load opens the request from the
 * saved byte position and feeds the input to the extractor until reading ends or the task is
 * canceled. It then records how far it got.
 */
package unnamed;

import java.io.IOException;

public final class ExtractorLoadTask extends ChunkLoadable {
    /**
     * Volatile, so a cancelLoad call from another thread is seen by the read loop.
     */
    public volatile boolean canceled;
    public ActionHost extractorOutput;
    public final ExtractorTracks outputHolder;
    public long position;

    @Override
    public final void cancelLoad() {
        this.canceled = true;
    }

    @Override
    public final void load() throws IOException {
        // Start is called only on the first load; a resumed load does not call it again.
        if (this.position == 0L) {
            this.outputHolder.start(this.extractorOutput, -9223372036854775807L, -9223372036854775807L);
        }
        try {
            DataSpec subDataSpec = this.dataSpec.subrange(this.position);
            CountingDataSource source = this.dataSource;
            DefaultStreamInput input = new DefaultStreamInput(source, subDataSpec.position, source.open(subDataSpec));
            try {
                while (!this.canceled) {
                    int result = this.outputHolder.output.read(input, ExtractorTracks.DUMMY_TRACK_OUTPUT);
                    // A read result of 1 fails the state check, 0 reads again, and any other value
                    // ends the loop.
                    ControlUtils.checkStateFlag(result != 1);
                    if (result != 0) {
                        break;
                    }
                }
            } finally {
                // Kept relative to the request start, e.g. a request at 1000 and input at 1500
                // store 500, so the next load resumes there even after an error or cancel.
                this.position = input.position - this.dataSpec.position;
                this.outputHolder.getSeekMap();
            }
        } finally {
            AppUtils.closeQuietly(this.dataSource);
        }
    }

    public ExtractorLoadTask(ChunkSource upstream, DataSpec dataSpec, TrackFormat trackFormat, int selectionReason, Object selectionData, ExtractorTracks outputHolder) {
        super(upstream, dataSpec, 2, trackFormat, selectionReason, selectionData, -9223372036854775807L, -9223372036854775807L, null);
        this.outputHolder = outputHolder;
    }
}
