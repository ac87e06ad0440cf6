package unnamed;

/**
 * Why an extractor turned a stream down while sniffing it, such as AtomSizeTooSmall; the failures
 * are collected into the error that says no extractor could read the stream.
 */
public interface SniffFailure {
}
