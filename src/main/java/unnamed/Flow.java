package unnamed;

/**
 * A lazily walked sequence (a Kotlin Sequence, for the library's sequence functions):
 * each call to iterator() starts a new walk.
 */
public interface Flow extends kotlin.sequences.Sequence {
}
