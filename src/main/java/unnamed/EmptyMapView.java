/*
 * A map view over EmptyStorage.EMPTY with 0; EMPTY is a shared instance, and both accessors return
 * the inherited map field.
 */
package unnamed;

import java.util.Map;

public final class EmptyMapView extends BaseMapView {
	public static final EmptyMapView EMPTY = new EmptyMapView( EmptyStorage.EMPTY, 0 );

	@Override
	public final Map asMap() {
		return map;
	}

	@Override
	public final ReadOnlyMap getBackingMap() {
		return map;
	}

	public EmptyMapView( EmptyStorage emptyRead, int emptyWrite ) {
		super(emptyRead, emptyWrite);
	}
}
