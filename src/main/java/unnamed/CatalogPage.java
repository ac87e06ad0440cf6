/*
 * Immutable value holding one page of catalog items with its page number and hasMore and offline
 * flags, compared and hashed over all four fields.
 */
package unnamed;

import java.util.List;

public final class CatalogPage {
	public final List items;
	public final int page;
	public final boolean hasMore;
	public final boolean offline;

	public CatalogPage(int page, List items, boolean hasMore, boolean offline) {
		this.items = items;
		this.page = page;
		this.hasMore = hasMore;
		this.offline = offline;
	}

	public final boolean equals(Object obj) {
		if (this != obj) {
			if (obj instanceof CatalogPage) {
				CatalogPage o = (CatalogPage) obj;
				if (this.items.equals(o.items) &&
						this.page == o.page &&
						this.hasMore == o.hasMore &&
						this.offline == o.offline) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public final int hashCode() {
		int result = this.items.hashCode();
		result = result * 31 + this.page;
		result = result * 31;
		// Booleans add 1231 or 1237, as Boolean.hashCode does; for page 2, hasMore true and
		// offline false the result is ((h*31+2)*31+1231)*31+1237, where h is the items hash.
		result += (this.hasMore ? 1231 : 1237);
		result = result * 31;
		result += (this.offline ? 1231 : 1237);
		return result;
	}

	public final String toString() {
		return "CatalogPage(items=" + this.items + ", page=" + this.page + ", hasMore=" + this.hasMore + ", offline=" + this.offline + ')';
	}
}
