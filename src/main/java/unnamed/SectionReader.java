package unnamed;

/**
 * Reads the payload of one kind of MPEG-TS section. initReader gives it the timestamp shifter,
 * the output to create its track in and the id generator for that track; consume then gets each
 * complete section.
 */
public interface SectionReader {
    void initReader(TimestampShifter timestampShifter, ExtractorOutput output, IdGenerator idGenerator);

    void consume(BitReader sectionData);
}
