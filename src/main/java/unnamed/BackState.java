package unnamed;

/** The back gesture states that listeners are told of; NONE once no gesture is in progress. */
public enum BackState {
    NONE
}
