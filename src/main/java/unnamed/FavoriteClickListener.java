/*
 * Click handler for a favourite toggle. It runs the view model's toggle task, then refreshes the
 * label's text, icon and accessibility description from the favourite-state task.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class FavoriteClickListener implements View.OnClickListener {
   public final EpisodeDetailView viewModel;
   public final TextView label;
   public final boolean compact;

   public FavoriteClickListener(EpisodeDetailView viewModel, TextView label, boolean compact) {
      this.viewModel = viewModel;
      this.label = label;
      this.compact = compact;
   }

   @Override
   public final void onClick(View view) {
      EpisodeDetailView viewModel = this.viewModel;
      Task toggleFavorite = viewModel.toggleFavorite;
      Task isFavorite = viewModel.favoriteState;
      toggleFavorite.invoke();
      // isFavorite is invoked after the toggle for each attribute, so text, icon and description
      // all show the new state. Compact labels get empty text and rely on the icon.
      String text = compact ? "" : ((Boolean) isFavorite.invoke()).booleanValue() ? "已收藏" : "收藏";
      TextView label = this.label;
      label.setText(text);
      PlaybackUtils.setLeadingIcon(label, ((Boolean) isFavorite.invoke()).booleanValue() ? "heart-filled" : "heart");
      label.setContentDescription(((Boolean) isFavorite.invoke()).booleanValue() ? "取消收藏影片" : "收藏影片");
   }
}
