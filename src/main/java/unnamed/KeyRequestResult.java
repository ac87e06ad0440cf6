package unnamed;

/** A key request to send to the licence server: its body, the server it names, and its type. */
public final class KeyRequestResult {
    public final byte[] data;
    public final String licenseServerUrl;
    public final int requestType;

    public KeyRequestResult(byte[] data, String licenseServerUrl, int requestType) {
        this.data = data;
        this.licenseServerUrl = licenseServerUrl;
        this.requestType = requestType;
    }
}
