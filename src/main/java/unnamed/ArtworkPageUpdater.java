/*
 * Bridges an index callback to a static page update on ArtworkActivity. The constructor captures
 * the activity, the item list and five TextViews. Each invoke call passes them unchanged to
 * ArtworkActivity.updatePage$shiftIndex, with the new index last.
 */
package unnamed;

import kotlin.Unit;
import android.widget.TextView;

import dev.belsara.app.ArtworkActivity;

import java.util.List;

/**
 * Receives a new gallery index and passes it, with the captured views, to
 * ArtworkActivity.updatePage$shiftIndex.
 */
public final class ArtworkPageUpdater implements Callback2 {
  /**
   * The activity comes last in the constructor but first in the updatePage$shiftIndex call, so
   * keep the two argument orders in step when changing either.
   */
  public final ArtworkActivity this$0;
  public final List $items;
  public final TextView $indicatorView;
  public final TextView $previousPreviewOverlay;
  public final TextView $previousPreviewView;
  public final TextView $nextPreviewOverlay;
  public final TextView $nextPreviewView;

  public ArtworkPageUpdater(
    TextView indicatorView,
    TextView previousPreviewOverlay,
    TextView previousPreviewView,
    TextView nextPreviewOverlay,
    TextView nextPreviewView,
    ArtworkActivity activity,
    List items
  ) {
    this.this$0 = activity;
    this.$items = items;
    this.$indicatorView = indicatorView;
    this.$previousPreviewOverlay = previousPreviewOverlay;
    this.$previousPreviewView = previousPreviewView;
    this.$nextPreviewOverlay = nextPreviewOverlay;
    this.$nextPreviewView = nextPreviewView;
  }

  @Override
  public final Object invoke(Object value) {
    // Unboxing throws NullPointerException on a null value and ClassCastException on a
    // non-Integer.
    int index = (Integer) value;
    ArtworkActivity.updatePage$shiftIndex(this.this$0, this.$items, this.$indicatorView, this.$previousPreviewOverlay, this.$previousPreviewView, this.$nextPreviewOverlay, this.$nextPreviewView, index);
    return Unit.INSTANCE;
  }
}
