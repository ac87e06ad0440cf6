/*
 * Callback that takes a Map and pairs a copy of each stored MediaEntry with an ItemRequest
 * carrying title. It builds a "module" LiveCatalogSession from config.source, source.head and
 * those pairs, with the stored index, and opens it through activity.openLink.
 */
package unnamed;

import kotlin.Unit;

import dev.belsara.app.MainActivity;

import java.util.ArrayList;
import java.util.Map;

public final class ModuleCreator implements Callback2 {
	public final ArrayList items;
	public final MainActivity activity;
	public final String title;
	public final ActivityHolder config;
	public final ChannelList source;
	public final int index;

	public ModuleCreator(ArrayList items, MainActivity activity, String title, ActivityHolder config, ChannelList source, int index) {
		this.items = items;
		this.activity = activity;
		this.title = title;
		this.config = config;
		this.source = source;
		this.index = index;
	}

	@Override
	public final Object invoke(Object obj) {
		Map map = (Map) obj;
		int i = MainActivity.BASE_MARGIN_DP;
		map.getClass();
		ArrayList entries = this.items;
		ArrayList requests = new ArrayList(CollectionUtils2.sizeOrDefault(entries, 10));
		int position = 0;
		for (Object item : entries) {
			int next = position + 1;
			// The position counter can only go negative by overflowing on an enormous list, and in
			// that case the code throws instead of going on with a bad index.
			if (position < 0) {
				CollectionUtils.throwIndexOverflow();
			}
			MediaEntry it = (MediaEntry) item;
			// a single entry takes the channel's title
			MediaEntry copy = MediaEntry.copy(
					it, null, items.size() == 1 ? source.head.title : it.title, null, null, null, null, null, false, 524283);
			int index = this.index;
			// Only the entry at the stored index receives the incoming map; every other request
			// gets EmptyMap2.INSTANCE.
			ItemRequest request = new ItemRequest(
					title, it, position == index ? map : EmptyMap2.INSTANCE);
			requests.add(new Pair2(copy, request));
			position = next;
		}
		LiveCatalogSession session = ArrayConstants.createSession(
				"module", title, config.source, source.head,
				requests, index);
		activity.openLink(session);
		return Unit.INSTANCE;
	}
}
