/*
 * Holds an ordering of the values 0 to n-1 with its inverse, and builds larger orderings by
 * inserting new values at random places.
 */
package unnamed;

import java.util.Arrays;
import java.util.Random;

public final class Permutation {

	public final int[] order;
	public final java.util.Random random;
	public final int[] inverse;

	public Permutation( final int[] order, java.util.Random random ) {
		this.order = order;
		this.random = random;
		this.inverse = new int[order.length];
		// Each value must appear exactly once in range 0 to length-1; a value out of range throws.
		for ( int i = 0; i < order.length; i++ ) inverse[ order[ i ] ] = i;
	}

	public Permutation insertRandom( final int base, final int n ) {
		// random insertion positions, sorted ascending below
		final var pos = new int[n];
		// the inserted values base .. base + n - 1 in random order
		final var toks = new int[n];
		for ( int i = 0; i < n; i++ ) {
			pos[ i ] = random.nextInt( order.length + 1 );
			// Inside-out shuffle: value base + i takes a random slot, and the value already there
			// moves to slot i.
			final int swap = random.nextInt( i + 1 );
			toks[ i ] = toks[ swap ];
			toks[ swap ] = base + i;
		}
		Arrays.sort( pos );

		final var mut = new int[order.length + n];
		// Merges the old order with the sorted insert points: a new value goes in without
		// advancing source, and old values of at least base move up by n. Example: order 1,0 with
		// base 0, n 1 and pos 0 gives 0,2,1.
		for ( int source = 0, target = 0, insert = 0; target < mut.length; target++ ) {
			if ( insert < n && source == pos[ insert ] ) mut[ target ] = toks[ insert++ ];
			else {
				mut[ target ] = order[ source++ ];
				if ( mut[ target ] >= base ) mut[ target ] += n;
			}
		}

		return new Permutation( mut, new Random( random.nextLong() ) );
	}

	public Permutation() {
		this( new Random() );
	}

	public Permutation( Random random ) {
		this( new int[] {}, random );
	}

}
