package unnamed;

/**
 * A job that takes no argument and returns its result (null when it has none). The parcelable
 * custom session action that used this name is SessionAction.
 */
public interface Action {
    Object invoke();
}
