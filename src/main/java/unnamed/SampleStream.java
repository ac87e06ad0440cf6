package unnamed;

/** The samples of one selected track of a media period, read in order. */
public interface SampleStream {
}
