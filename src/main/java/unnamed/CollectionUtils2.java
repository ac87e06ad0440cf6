package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The starting capacity for a list built from an iterable (its size when it is a collection, else
 * the given default), removing by a predicate, and a module's request parameters.
 */
public final class CollectionUtils2 {
    private CollectionUtils2() {
    }

    public static int sizeOrDefault(Iterable items, int fallback) {
        return items instanceof Collection ? ((Collection) items).size() : fallback;
    }

    public static int collectionSizeOrDefault(Iterable items, int fallback) {
        return sizeOrDefault(items, fallback);
    }

    public static int collectionSize(Iterable items, int fallback) {
        return sizeOrDefault(items, fallback);
    }

    public static int capacityFor(Iterable items, int fallback) {
        return sizeOrDefault(items, fallback);
    }

    public static int Z(Iterable items, int fallback) {
        return sizeOrDefault(items, fallback);
    }

    // Removes every element that the predicate accepts; true when any was removed.
    public static boolean removeAll(Iterable items, Function1 predicate) {
        boolean removed = false;
        Iterator iterator = items.iterator();
        while (iterator.hasNext()) {
            if ((Boolean) predicate.invoke(iterator.next())) {
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * The argument object of a module call: the stored and explicit field values (explicit ones
     * already merged over the stored ones by the caller) with the page number and item offset
     * that every paged call receives. The fields are the declarations those values belong to.
     */
    public static Map buildParams(List fields, Map values, int page, int offset) {
        LinkedHashMap params = new LinkedHashMap(values);
        params.put("page", page);
        params.put("offset", offset);
        return params;
    }
}
