package unnamed;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Works out the values of a module's parameter form. A parameter is shown only while every
 * parameter that it belongs to (belongTo) holds one of the listed values; a shown parameter
 * takes its saved value, else its declared default, else the first of its options. An instance
 * carries one value for the code that hands results around (a preload session, a push observer,
 * an immediate activity result).
 */
public final class ComputeSupport {
    public static final ComputeSupport DEFAULT = new ComputeSupport(null);

    public final Object value;

    public ComputeSupport(Object value) {
        this.value = value;
    }

    /** The saved values with the defaults of every parameter that has none yet. */
    public static LinkedHashMap resolveValues(List fields, Map values) {
        LinkedHashMap result = new LinkedHashMap(values);
        for (Object item : fields) {
            FormField field = (FormField) item;
            if (!result.containsKey(field.key)) {
                String initial = initialValue(field);
                if (initial != null) {
                    result.put(field.key, initial);
                }
            }
        }
        return result;
    }

    /**
     * The values of the parameters that are shown for the given values, in declaration order.
     * A parameter that depends on a hidden one is hidden too, since its condition is checked
     * against the values computed so far.
     */
    public static LinkedHashMap evaluate(ComputeSupport support, List fields, Map values, int page, int offset, int mask) {
        LinkedHashMap shown = new LinkedHashMap();
        for (Object item : fields) {
            FormField field = (FormField) item;
            if (!isVisible(field, shown)) {
                continue;
            }
            Object value = values.get(field.key);
            if (value == null) {
                value = initialValue(field);
            }
            if (value != null) {
                shown.put(field.key, value);
            }
        }
        return shown;
    }

    public static boolean isVisible(FormField field, Map values) {
        for (Object item : field.belongTo) {
            FieldDependency dependency = (FieldDependency) item;
            Object current = values.get(dependency.paramName);
            if (current == null || !((Set) dependency.values).contains(current.toString())) {
                return false;
            }
        }
        return true;
    }

    private static String initialValue(FormField field) {
        if (field.value != null) {
            return field.value;
        }
        List options = field.enumOptions;
        return options.isEmpty() ? null : ((Category) options.get(0)).value;
    }

    /**
     * A server address as the danmaku client joins paths to it: trimmed, an http or https URL
     * without query or fragment, and without the trailing '/'. Throws IllegalArgumentException
     * for anything else.
     */
    public static String normalizeBaseUrl(String input) {
        HttpUrlBuilder builder = new HttpUrlBuilder().parse(null, input.trim());
        builder.queryNamesAndValues = null;
        builder.fragment = null;
        String url = builder.build().url;
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
}
