package unnamed;

import java.util.List;

/** A manifest that can give a copy of itself holding only the tracks that the keys name. */
public interface ManifestTransform {
    Object transform(List keys);
}
