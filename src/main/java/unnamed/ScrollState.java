package unnamed;

import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Set;

/**
 * What a browse screen keeps while its view is rebuilt, so that filters, loaded items and the
 * scroll position survive. The movie grid uses the filters (category, starting at "trending",
 * genre, year, country, sort, query), the loaded items, the last loaded page and whether more
 * remain; syncMode 1 lets a restored grid keep loading near its end. The home feed uses its last
 * result, the categories it was fetched for, and when and for which settings revision it was
 * fully refreshed, with the selected hero banner page. Both keep the list's saved layout state.
 */
public final class ScrollState {
    public String category = "trending";
    public String genre = "";
    public String year = "";
    public String country = "";
    public String sort = "";
    public String query = "";
    public final ArrayList items = new ArrayList();
    public int page;
    public boolean hasMore = true;
    public int syncMode;
    public Parcelable layoutState;
    public SearchQuery result;
    public Set targetedCategories;
    public long refreshedAt;
    public long settingsRevision;
    public int bannerIndex;
}
