package unnamed;

public class VodApiClient {
}
