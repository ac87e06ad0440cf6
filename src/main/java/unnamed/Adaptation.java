/*
 * Holds one manifest adaptation set as fixed data: an id, a type code and four lists that are set
 * once in the constructor and cannot be changed through these fields.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** One group of interchangeable streams in a manifest period (type 2 is video), with its descriptors. */
public final class Adaptation {
    public final long id;
    public final int type;
    public final List variants;
    public final List descriptors;
    public final List essentialProperties;
    public final List supplementalProperties;

    public Adaptation(long id, int type, List variants, List descriptors, List essentialProperties, List supplementalProperties) {
        this.id = id;
        this.type = type;
        // The lists are wrapped rather than copied, so later changes to the caller's lists still
        // show through these read-only views.
        this.variants = Collections.unmodifiableList(variants);
        this.descriptors = Collections.unmodifiableList(descriptors);
        this.essentialProperties = Collections.unmodifiableList(essentialProperties);
        this.supplementalProperties = Collections.unmodifiableList(supplementalProperties);
    }
}
