/*
 * Reads and writes programme lists keyed by an HTTP URL, with one shared converter.
 */
package unnamed;

import java.util.List;

public interface ProgrammeStore {
    public static final ByteBuffers CONVERTER = new ByteBuffers((byte) 4);

    public abstract List readProgrammes(HttpUrl url);

    public abstract void writeProgrammes(HttpUrl url, List list);
}
