/*
 * Holds one string; getType returns the same fixed constant for every instance.
 */
package unnamed;

public final class TextItem implements TypedItem {
	public final String text;

	public TextItem(String str) {
		this.text = str;
	}

	@Override
	public final int getType() {
		return 1852994675;
	}
}
