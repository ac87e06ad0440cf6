package unnamed;

/**
 * An ElementSource that can also produce sub-sources from a count.
 */
public interface Sliceable extends ElementSource {
	ElementSource takeHead( int i );

	ElementSource takeTail( int i );
}
