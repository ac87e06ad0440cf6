package unnamed;

/**
 * A mutable holder whose single public Object field callers read and write directly.
 */
public final class ValueBox extends AppHelpers {
  public Object value;
}
