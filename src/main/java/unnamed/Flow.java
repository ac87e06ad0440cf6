package unnamed;

/**
 * A lazily walked sequence (b02, and a Kotlin Sequence for the library's sequence functions):
 * each call to iterator() starts a new walk.
 */
public interface Flow extends b02, kotlin.sequences.Sequence {
}
