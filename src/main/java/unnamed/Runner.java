package unnamed;

/**
 * Run for each listener once a batch of player events has been sent: flags holds the event codes
 * of the batch.
 */
public interface Runner {
    void subscribe(Object listener, PolicyKey flags);
}
