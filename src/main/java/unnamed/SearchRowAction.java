package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * The actions of a source's row in the search results, by kind. 0: retry the source's search
 * after a failure or a pause. 1: show everything that the source found for the query, in the
 * aggregate browse grid. 2: the results listener, which keeps the empty state in step with the
 * list that the results view actually shows.
 */
public final class SearchRowAction implements Task, ListDiffState.Listener {
    public final byte kind;
    public final SearchResultsView view;
    public final ChannelState channel;

    public SearchRowAction(SearchResultsView view, ChannelState channel) {
        this.kind = 0;
        this.view = view;
        this.channel = channel;
    }

    public SearchRowAction(ChannelState channel, SearchResultsView view) {
        this.kind = 1;
        this.view = view;
        this.channel = channel;
    }

    public SearchRowAction(SearchResultsView view) {
        this.kind = 2;
        this.view = view;
        this.channel = null;
    }

    @Override
    public final Object run() {
        SearchResultsView view = this.view;
        ChannelState channel = this.channel;
        // findSourceFor ignores rows of an earlier search and tells the user when the source has
        // been removed since.
        Identifiable source = view.findSourceFor(channel);
        if (source == null) {
            return Unit.INSTANCE;
        }
        if (this.kind == 0) {
            channel.session = source;
            view.startSearches(Collections.singletonList(channel), false);
            view.refreshViews();
        } else {
            view.hideKeyboard();
            view.activityAction.apply(source, view.query, channel.source);
        }
        return Unit.INSTANCE;
    }

    @Override
    public final void onCurrentListChanged(List current) {
        // 0 is VISIBLE and 8 is GONE.
        this.view.emptyStateRow.setVisibility(current.isEmpty() ? 0 : 8);
    }
}
