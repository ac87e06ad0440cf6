package unnamed;

public class HttpUrlBuilder {
}
