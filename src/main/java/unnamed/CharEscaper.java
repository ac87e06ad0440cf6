package unnamed;

public abstract class CharEscaper implements Predicate2 {

	/**
	 * Picks the matcher by length: empty gives the shared no-match instance, one or two characters
	 * get small fixed matchers, and longer strings get a set-based one.
	 */
	public static CharEscaper of(String str) {
		int length = str.length();
		if (length != 0) {
			if (length != 1) {
				if (length != 2) {
					return new CharSetEscaper(str);
				}
				char first = str.charAt(0);
				char second = str.charAt(1);
				return new TwoCharEscaper(first, second);
			}
			char only = str.charAt(0);
			return new SingleCharEscaper(only, (byte) 0);
		}
		return NoCharEscaper.INSTANCE;
	}

	public static String toUnicodeEscape(char c) {
		char[] chars = {'\\', 'u', 0, 0, 0, 0};
		int i = 0;
		while (i < 4) {
			chars[5 - i] = "0123456789ABCDEF".charAt(c & 15);
			i++;
			c = (char) (c >> 4);
		}
		return String.copyValueOf(chars);
	}

	public abstract boolean needsEscape(char c);

	@Override
	public boolean apply(Object item) {
		return needsEscape((Character) item);
	}

	public CharEscaper escaped() {
		return new CharSetEscaper(this);
	}
}
