/*
 * A live Collection of the values held by an IndexedMap: queries, iteration and removals act on
 * the source each time, while adds throw UnsupportedOperationException. Values are reached by
 * index through indexOfValue and valueAt, and the size is the source's count.
 */
package unnamed;

public final class IndexedCollectionView implements java.util.Collection {

	public final IndexedMap source;

	public IndexedCollectionView( final IndexedMap source ) {
		this.source = source;
	}

	@Override
	public final boolean add( final Object element ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean addAll( final java.util.Collection c ) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final void clear() {
		// Empties the source itself, not a copy.
		source.clear();
	}

	@Override
	@SuppressWarnings( "SuspiciousMethodCalls" )
	public final boolean contains( final Object element ) {
		return source.indexOfValue( element ) >= 0;
	}

	@Override
	public final boolean containsAll( final java.util.Collection c ) {
		// An empty argument gives true.
		for ( final var element : c ) if ( !contains( element ) ) return false;
		return true;
	}

	@Override
	public final boolean isEmpty() {
		return source.isEmpty();
	}

	@Override
	public final java.util.Iterator iterator() {
		return new ArraySetIterator( source, ( byte ) 1 );
	}

	@Override
	@SuppressWarnings( "SuspiciousMethodCalls" )
	public final boolean remove( final Object element ) {
		final var iter = source;
		// Removes one matching slot per call, even when the value occurs more than once.
		final var index = iter.indexOfValue( element );
		if ( index >= 0 ) {
			iter.removeAt( index );
			return true;
		} else return false;
	}

	@Override
	public final boolean removeAll( final java.util.Collection c ) {
		final var iter = source;
		var size = iter.count;
		var ret = false;
		// After removeAt(i) the loop steps i back and shrinks size, so slot i is read again and
		// the loop ends at the new count. Example, with values shifting down: a, b, c where c
		// holds a and b; i=0 removes a, i=0 removes b, and c stays.
		for ( var i = 0; i < size; i++ )
			if ( c.contains( iter.valueAt( i ) ) ) {
				iter.removeAt( i );
				i--;
				size--;
				ret = true;
			}
		return ret;
	}

	@Override
	public final boolean retainAll( final java.util.Collection c ) {
		final var iter = source;
		var size = iter.count;
		var ret = false;
		// Same stepping as removeAll, but removes the values that c does not contain.
		for ( var i = 0; i < size; i++ )
			if ( !c.contains( iter.valueAt( i ) ) ) {
				iter.removeAt( i );
				i--;
				size--;
				ret = true;
			}
		return ret;
	}

	@Override
	public final int size() {
		return source.count;
	}

	@Override
	public final Object[] toArray( final Object[] a ) {
		final var iter = source;
		var size = iter.count;
		final Object[] array;
		// A too-small array is replaced by a new one of the same component type sized to count; a
		// larger one gets null right after the last value, as the Collection contract requires.
		if ( a.length < size ) {
			//noinspection unchecked
			array = ( Object[] ) java.lang.reflect.Array.newInstance( a.getClass().getComponentType(), size );
		} else array = a;
		for ( var i = 0; i < size; i++ ) array[ i ] = iter.valueAt( i );
		if ( array.length > size ) array[ size ] = null;
		return array;
	}

	@Override
	public final Object[] toArray() {
		final var iter = source;
		final var array = new Object[iter.count];
		for ( var i = 0; i < array.length; i++ ) array[ i ] = iter.valueAt( i );
		return array;
	}
}
