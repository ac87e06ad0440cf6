/*
 * Base for immutable maps that builds a copy from a HashMap and serves its values view lazily from
 * a delegate.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

public abstract class ImmutableMapBase extends ImmutableMap {

	public static ImmutableMapBase copyOf(HashMap map) {
		Set entrySet = map.entrySet();
		int size = entrySet != null ? entrySet.size() : 4;
		MapBuilder builder = new MapBuilder(size);
		builder.putAll(entrySet);
		return builder.build();
	}

	@Override
	public final Collection values() {
		// Every subclass is assumed to be an ArrayBackedMap. The values list is created on first
		// use and cached on the delegate, so values and valuesView return the same object.
		ArrayBackedMap delegate = ((ArrayBackedMap) this).delegate;
		ValueList values = delegate.cachedValues;
		if (values == null) {
			values = delegate.createValues();
			delegate.cachedValues = values;
		}
		return values;
	}

	@Override
	public final ValueCollection valuesView() {
		ArrayBackedMap delegate = ((ArrayBackedMap) this).delegate;
		ValueList values = delegate.cachedValues;
		if (values == null) {
			values = delegate.createValues();
			delegate.cachedValues = values;
		}
		return values;
	}
}
