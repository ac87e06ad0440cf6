/*
 * Extractor that walks the top-level atoms of a stream, skipping each one until it meets the atom
 * type tested in read. It then exposes that atom's content as one image/heic track and hands
 * further parsing to an AtomParser. State moves from NOT_READY to BODY_MISSING to skip an atom, or
 * to BOX_HEADER_PARSED and then READING_BOX_CONTENT for the matching one; BODY_PARSED is reached
 * at end of input or when the parser's probe fails. init must supply the output before read
 * reaches the matching atom or the end of input, and seek(0) restarts the whole walk.
 */
package unnamed;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

public final class HeifExtractor
  implements Extractor2 {

  public final BitReader scratch;
  public AtomParser atomParser;
  public ChunkReader chunkReader;
  public ExtractorOutput output;
  public byte state;

  public long atomSize;
  public int atomType;
  public StreamInput input;
  public int headerSize;
  public long startPosition;

  /** Creates a new instance. */
  public HeifExtractor() {
      this.scratch = new BitReader(16);
      this.state = NOT_READY;
      this.startPosition = -1;
  }

  @Override
  public boolean sniff(StreamInput streamInput)  {
    return ArrayConstants.sniff(streamInput, true);
  }

  @Override
  public void init(ExtractorOutput output) {
    this.output = output;
  }

  @Override
  public int read(StreamInput input, LongMatcher seekPosition)
      throws IOException {
    while (true) {
      switch (state) {
        case NOT_READY:
          if (headerSize == 0) {
            // Read an atom header.
            if (!input.tryPeekFully(scratch.data, 0, ATOM_HEADER_SIZE, true)) {
              // We've reached the end of the stream.
                Objects.requireNonNull(this.output);
                this.output.endTracks();
                output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
                state = BODY_PARSED;
              return -1;
            }
            input.skipFully(ATOM_HEADER_SIZE);
            headerSize = ATOM_HEADER_SIZE;
            scratch.setPosition(0);
            atomSize = scratch.readUnsignedInt();
            atomType = scratch.readInt();
          }
          // A size of 1 means the real size follows as 64 bits. The scratch position is already 8
          // after the two reads, so readLong takes bytes 8 to 15 and headerSize grows to 16.
          if (atomSize == 1) {
            // The extended atom size is contained in the next 8 bytes.
            input.readFully(
                scratch.data, /* offset= */ ATOM_HEADER_SIZE, ATOM_HEADER_SIZE_EXTENDED - ATOM_HEADER_SIZE);
              this.headerSize += 8;
              this.atomSize = this.scratch.readLong();
          }
          // Atom type "mpvd".
          if (atomType == 1836086884) {
            // startPosition is the absolute offset of the atom's content, just past its header;
            // every later ChunkReader is anchored there.
            startPosition = input.getPosition();

            // For example, an extended atom of size 1000 has 16 header bytes, leaving 984 content
            // bytes; startPosition - headerSize, passed to the seek map, is where the atom itself
            // begins.
            long contentSize = atomSize - headerSize;
            SingleSampleSeekMap seekMap =
                    new SingleSampleSeekMap(
                            0,
                            startPosition - headerSize,
                            -9223372036854775807L,
                            startPosition,
                            contentSize);

            TrackOutput trackOutput = Objects.requireNonNull(this.output).track(1024, 4);
            FormatBuilder format = new FormatBuilder();
            format.sampleMime = MimeTypes.normalizeMimeType("image/heic");
            format.decodeResult = new DecodeResult(new MetadataEntry[]{seekMap});

            CommonUtils2.registerWrapped(format, trackOutput);
            state = BOX_HEADER_PARSED;
          } else {
            state = BODY_MISSING;
          }
          break;
        case BODY_MISSING:
          // Skips the rest of a non-matching atom (size 24 with an 8-byte header skips 16), then
          // clears headerSize so the next pass reads a fresh header.
          input.skipFully((int) (atomSize - headerSize));
          headerSize = 0;
          state = NOT_READY;
          break;
        case READING_BOX_CONTENT:
          // On the first entry this.input is still null, so the reader that probe used in
          // BOX_HEADER_PARSED is replaced here.
          if (chunkReader == null || input != this.input) {
            // We're reading this input for the first time, or we have switched inputs.
            this.input = input;
            chunkReader = new ChunkReader(input, startPosition);
          }
          int readResult = Objects.requireNonNull(this.atomParser).read(chunkReader, seekPosition);
          // The parser counts its seek target from the content start, so startPosition is added: a
          // target of 100 with startPosition 40 becomes 140.
          if (readResult == 1) {
            // We need to seek in the stream.
            seekPosition.expectedValue += startPosition;
          }
          return readResult;
        case BODY_PARSED:
          return -1;
        case BOX_HEADER_PARSED:
          // The parser is kept across re-entries; seek(0) and release drop it.
          if (this.atomParser == null) {
            this.atomParser = new AtomParser(ResultSource.DEFAULT_KEY, 8);
          }

          this.chunkReader = new ChunkReader(input, this.startPosition);
          // If probe rejects the content, no samples are produced and reading ends just as it does
          // at end of input.
          if (this.atomParser.probe(this.chunkReader)) {
            this.atomParser.addReader(
                    new ChunkReader((byte) 7, this.startPosition, Objects.requireNonNull(this.output)));
            this.state = READING_BOX_CONTENT;
          } else {
              Objects.requireNonNull(this.output);
              this.output.endTracks();
              this.output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
            this.state = BODY_PARSED;
            return -1;
          }
          break;
        default:
            ErrorThrower.throwNewIllegalState();
            return 0;
      }
    }
  }

  @Override
  public void seek(long position, long timeUs) {
    if (position == 0) {
      // Seeking to 0 restarts from the first atom header and drops the parser. Other positions are
      // forwarded only while content is being read and are ignored in any other state.
      state = NOT_READY;
      headerSize = 0;
      startPosition = -1;
      if (atomParser != null) {
        atomParser = null;
      }
    } else if (state == READING_BOX_CONTENT) {
      AtomParser parser = Objects.requireNonNull(this.atomParser);
      parser.seek(position, timeUs);
    }
  }

  @Override
  public List getDetails() {
    return ImmutableArrayList.EMPTY;
  }

  @Override
  public void release() {
    if (atomParser != null) {
      atomParser = null;
    }
  }

  @Override
  public Extractor2 getUnderlyingImplementation() {
    return this;
  }

  private static final int ATOM_HEADER_SIZE = 8;
  private static final int ATOM_HEADER_SIZE_EXTENDED = 16;

  /**
   * State codes held in the byte field state; BODY_PARSED stays final until seek(0).
   */
  private static final byte NOT_READY = 0;
  private static final byte BODY_MISSING = 1;
  private static final byte BOX_HEADER_PARSED = 2;
  private static final byte READING_BOX_CONTENT = 3;
  private static final byte BODY_PARSED = 4;
}
