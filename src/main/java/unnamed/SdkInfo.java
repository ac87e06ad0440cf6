package unnamed;

/**
 * The Android SDK level, read by reflection so that code running off Android sees null.
 */
public final class SdkInfo {
    public static final Integer sdkInt = readSdkInt();

    private SdkInfo() {
    }

    private static Integer readSdkInt() {
        try {
            Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            return value instanceof Integer ? (Integer) value : null;
        } catch (Throwable e) {
            return null;
        }
    }
}
