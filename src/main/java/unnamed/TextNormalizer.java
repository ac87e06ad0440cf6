package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;

/** Language codes as track selection compares them. */
public final class TextNormalizer {
    private static HashMap twoLetterCodes;

    private TextNormalizer() {
    }

    /**
     * The language tag in lower case with '-' between its parts, and the two-letter code where the
     * language has one: "eng" gives "en", "pt_BR" gives "pt-br". Null stays null.
     */
    public static String normalize(String language) {
        if (language == null) {
            return null;
        }
        String tag = language.replace('_', '-').toLowerCase(Locale.ROOT);
        int split = tag.indexOf('-');
        String main = split < 0 ? tag : tag.substring(0, split);
        if (main.length() == 3) {
            String shorter = (String) twoLetterCodes().get(main);
            if (shorter != null) {
                main = shorter;
            }
        }
        return split < 0 ? main : main + tag.substring(split);
    }

    private static synchronized HashMap twoLetterCodes() {
        if (twoLetterCodes == null) {
            HashMap codes = new HashMap();
            for (String code : Locale.getISOLanguages()) {
                try {
                    codes.put(new Locale(code).getISO3Language(), code);
                } catch (MissingResourceException e) {
                    // A language without a three-letter code keeps its own.
                }
            }
            twoLetterCodes = codes;
        }
        return twoLetterCodes;
    }
}
