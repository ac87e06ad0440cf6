package unnamed;

import java.io.IOException;

/**
 * Finds positions in an Ogg stream. readPosition returns a byte position to continue reading
 * from, -1 when nothing needs to be read, or -(granule + 2) once a seek has ended on that granule.
 */
public interface SeekTarget {
    SeekMapBase createSeekMap();

    long readPosition(StreamInput input) throws IOException;

    void seekTo(long targetGranule);
}
