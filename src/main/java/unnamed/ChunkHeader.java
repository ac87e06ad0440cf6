package unnamed;

/**
 * The header that a ByteChunk may carry next to its bytes. Nothing sets or reads one yet, so it
 * has no fields.
 */
public final class ChunkHeader {
}
