package unnamed;

import android.view.View;

/**
 * Both kinds retry the home section at position (its failed or still loading row), so kind does
 * not change the behavior.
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
				owner.retrySection(position);
				return;
			default:
				owner.retrySection(this.position);
		}
	}
}
