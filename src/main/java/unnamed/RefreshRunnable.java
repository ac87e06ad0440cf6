/*
 * Runs one of three updates on a BrowseGridLayout, chosen by mode. Mode 0, and any mode above 2,
 * marks a running load as finishing and schedules a scroll check. Mode 1 refreshes the adapter
 * from browse state, and mode 2 only schedules a scroll check.
 */
package unnamed;

import java.util.ArrayList;

public final class RefreshRunnable implements Runnable {
  public final byte mode;
  public final BrowseGridLayout target;

  public RefreshRunnable(BrowseGridLayout target, byte mode) {
    this.mode = mode;
    this.target = target;
  }

  @Override
  public final void run() {
    BrowseGridLayout browseGridLayout;
    switch (this.mode) {
      case (byte) 0:
        browseGridLayout = this.target;
        // With no loadJob, nothing happens, so finishing is only set while a load exists.
        if (browseGridLayout.loadJob != null) {
          browseGridLayout.finishing = true;
          browseGridLayout.scheduleScrollCheck();
        }
        break;
      case (byte) 1:
        browseGridLayout = this.target;
        // The grid follows browseState.items only while the view's scope is active. items must
        // be an ArrayList.
        if (MediaUtils.isScopeActive(browseGridLayout.scope)) {
          ContentAdapter adapter = browseGridLayout.adapter;
          ArrayList paths = (ArrayList)browseGridLayout.browseState.items;
          // The span count is recalculated from the new items before notifyDataSetChanged rebinds
          // the grid.
          browseGridLayout.updateSpanCount(paths);
          adapter.notifyDataSetChanged();
        }
        break;
      case (byte) 2:
        this.target.scheduleScrollCheck();
        break;
      default:
        browseGridLayout = this.target;
        if (browseGridLayout.loadJob != null) {
          browseGridLayout.finishing = true;
          browseGridLayout.scheduleScrollCheck();
        }
        break;
    }
  }
}
