/*
 * A Task whose byte selects its action on a SearchResultsView. 0 reconciles the view's locked
 * searches with the current source list and restarts them, and any other value submits a new
 * search. run always returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class SourceSyncTask implements Task {

	public final SearchResultsView searchView;
	public final byte invoke;

	public SourceSyncTask( SearchResultsView syncSourceItems, byte b ) {
		this.invoke = b;
		this.searchView = syncSourceItems;
	}

	@Override
	public Object run() {
		switch ( invoke ) {
			case 0: {
				final var sourceList = ( Iterable ) searchView.sourceProvider.compute();
				final var capacity = MapsKt.mapCapacity( CollectionsKt.collectionSizeOrDefault( sourceList, 10 ) );
				// Indexes the current sources by id in at least 16 slots, so each locked search
				// can find its source by its session's id.
				final var sources = new LinkedHashMap( capacity < 16 ? 16 : capacity );
				for ( Object source : sourceList )
					sources.put( ( ( Identifiable ) source ).id, source );
				final var lockedSearches = new ArrayList();
				for ( Object source : searchView.sourceItems )
					if ( ( ( ChannelState ) source ).locked ) lockedSearches.add( source );
				final var paused = new ArrayList();
				for ( Object s : lockedSearches ) {
					final var n = ( ChannelState ) s;
					final var current = ( Identifiable ) sources.get( n.session.id );
					// A search whose source is gone is unlocked, given the fixed title string and
					// not restarted; the others take the current source object and are restarted
					// together.
					if ( current == null ) {
						n.locked = false;
						n.title = "\u6765\u6e90\u5df2\u79fb\u9664";
						continue;
					}

					n.session = current;
					paused.add( s );
				}
				searchView.startSearches( paused, false );
				searchView.refreshViews();
				break;
			}

			default:
				searchView.submitSearch();
		}

		return Unit.INSTANCE;
	}

}
