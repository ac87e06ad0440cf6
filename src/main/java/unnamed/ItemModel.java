package unnamed;

import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What a rule site's catalogue screen (BrowseView) keeps while its view is rebuilt: the selected
 * category tab or the search keyword, the loaded entries, the last loaded page and whether more
 * remain, the failure of the last load with the site's check page (verifyUrl, when the site asked
 * for one), the grid's saved layout state, and syncMode (1 lets a restored grid keep loading near
 * its end).
 */
public final class ItemModel {
    public int categoryIndex;
    public String keyword = "";
    public final ArrayList items = new ArrayList();
    public int page;
    public boolean hasMore = true;
    public FetchGate error;
    public String verifyUrl;
    public Parcelable gridState;
    public int syncMode;
}
