package unnamed;

import java.util.UUID;

/** Fixed values of the DRM data. */
public final class Constants {
    // The nil UUID marks scheme data that applies to every DRM scheme.
    public static final UUID COMMON_UUID = new UUID(0L, 0L);

    private Constants() {
    }
}
