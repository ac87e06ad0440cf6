/*
 * Declares what a browse screen exposes: clear and refresh, a state snapshot, its grid, and
 * restore-generation control.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public interface BrowseScreen {
    void clearBrowse();
    BrowseSnapshot getBrowseState();
    void refreshBrowse();
    RecyclerView getBrowseGrid();
    int getBrowseRestoreGeneration();
    void setBrowseRestoreActive(boolean value);
}
