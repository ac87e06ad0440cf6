/*
 * Parses with two patterns held by MediaType. c must match at the start of the text to give the
 * type and subtype. Then d is applied again and again, each time from where the last match ended,
 * collecting one name and value per match until the text is used up.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;

/**
 * Reads a content type such as "text/html; charset=utf-8" into a MediaType. Text that is not
 * type/subtype followed by name=value parameters fails with IllegalArgumentException.
 */
public abstract class Compare {
    public static MediaType parse(String text) {
        Matcher typeSubtype = MediaType.c.matcher(text);
        if (!typeSubtype.lookingAt()) {
            throw new IllegalArgumentException("No subtype found for: \"" + text + '"');
        }
        // Locale.US keeps the lowercasing independent of the device's locale, where some letters
        // would otherwise map differently.
        String type = typeSubtype.group(1).toLowerCase(Locale.US);
        String subtype = typeSubtype.group(2).toLowerCase(Locale.US);
        ArrayList<String> namesAndValues = new ArrayList<>();
        Matcher parameter = MediaType.d.matcher(text);
        // Each pass limits the matcher to the rest of the text, and the next pass starts at this
        // match's end.
        for (int s = typeSubtype.end(); s < text.length(); s = parameter.end()) {
            parameter.region(s, text.length());
            // lookingAt is anchored at the region's start, so any text that d cannot match fails
            // the whole parse.
            if (!parameter.lookingAt()) {
                throw new IllegalArgumentException("Parameter is not formatted correctly: \"" + text.substring(s) + "\" for: \"" + text + '"');
            }
            String name = parameter.group(1);
            // A match without a name adds no pair, and the loop goes on from its end.
            if (name == null) {
                continue;
            }
            String value = parameter.group(2);
            // When group 2 is null, group 3 holds the value. A single-quoted value longer than two
            // characters loses its quotes: 'utf-8' becomes utf-8, while '' stays as it is.
            if (value == null) {
                value = parameter.group(3);
            } else if (value.startsWith("'") && value.endsWith("'") && value.length() > 2) {
                value = value.substring(1, value.length() - 1);
            }
            namesAndValues.add(name);
            namesAndValues.add(value);
        }
        // The array alternates name and value: name, value, name, value.
        return new MediaType(text, type, subtype, namesAndValues.toArray(new String[0]));
    }
}
