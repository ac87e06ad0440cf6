package unnamed;

/** Holds the session client whose delegate is the steering loader that a loaded manifest goes to. */
public final class ClientHolder {
    public final VodApiClient client;

    public ClientHolder(VodApiClient client) {
        this.client = client;
    }
}
