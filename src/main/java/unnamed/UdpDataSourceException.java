package unnamed;

/**
 * A failure of UdpDataSource; errorCode 2001 a network failure, 2002 a receive timeout, 2006 a
 * denied socket.
 */
public final class UdpDataSourceException extends ErrorCodeException {
    public UdpDataSourceException(Exception cause, int errorCode) {
        super(cause, errorCode);
    }
}
