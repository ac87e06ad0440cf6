package unnamed;

import android.view.View;

/**
 * Both kinds refresh the item at position, so kind does not change the behavior.
 */
public final class IndexedClickListener implements View.OnClickListener {

	public final BrowseHomeView owner;
	public final int position;
	public final byte kind;

	public IndexedClickListener (BrowseHomeView owner, int position, byte convention) {
		this.kind = convention;
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		switch (this.kind) {
			case 0:
				owner.refreshItem(position);
				return;
			default:
				owner.refreshItem(this.position);
		}
	}
}
