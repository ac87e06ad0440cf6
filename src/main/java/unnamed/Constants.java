package unnamed;

import java.util.UUID;

/** Fixed values of the DRM data. */
public final class Constants {
    // The nil UUID marks scheme data that applies to every DRM scheme.
    public static final UUID COMMON_UUID = new UUID(0L, 0L);
    // The ClearKey scheme's system id, e2719d58-a985-b3c9-781a-b030af78d30e.
    public static final UUID CLEARKEY = new UUID(0xE2719D58A985B3C9L, 0x781AB030AF78D30EL);

    private Constants() {
    }
}
