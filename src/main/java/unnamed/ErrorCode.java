/*
 * Playback error kinds, each paired with a numeric code: 1000s for general failures, 2000s for
 * input and output failures; getDescription reports the constant's name.
 */
package unnamed;

/**
 * The playback error codes that the loaders report.
 */
public enum ErrorCode implements Describable {
    UNSPECIFIED(1000),
    REMOTE_ERROR(1001),
    BEHIND_LIVE_WINDOW(1002),
    TIMEOUT(1003),
    FAILED_RUNTIME_CHECK(1004),
    IO_UNSPECIFIED(2000),
    IO_NETWORK_CONNECTION_FAILED(2001),
    IO_NETWORK_CONNECTION_TIMEOUT(2002),
    IO_INVALID_HTTP_CONTENT_TYPE(2003),
    IO_BAD_HTTP_STATUS(2004),
    IO_FILE_NOT_FOUND(2005),
    IO_NO_PERMISSION(2006),
    IO_CLEARTEXT_NOT_PERMITTED(2007),
    IO_READ_POSITION_OUT_OF_RANGE(2008);

    /**
     * Differs from the ordinal; for example, IO_UNSPECIFIED has ordinal 5 but code 2000.
     */
    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    /** The constant's name, for example IO_BAD_HTTP_STATUS. */
    @Override
    public String getDescription() {
        return name();
    }
}
