package unnamed;

/** The settings that a Requester makes a job for a request with. */
public interface Config2 {
}
