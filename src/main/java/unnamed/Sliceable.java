package unnamed;

/**
 * A sequence (Flow) that can also produce sub-sequences from a count: its first i items
 * (takeHead) or all but its first i items (takeTail).
 */
public interface Sliceable extends Flow {
	Flow takeHead( int i );

	Flow takeTail( int i );
}
