package unnamed;

/**
 * Holds a single value.
 */
public final class Value {
  public static final ChannelFailed EMPTY = new ChannelFailed();
  public final Object value;

  public Value(Object o) {
    this.value = o;
  }

  @Override
  public final boolean equals(Object o) {
    if (o instanceof Value) {
      Object other = ((Value) o).value;
      // Two Values are equal when CoreHelpers.a accepts their contents.
      return CoreHelpers.a(value, other);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // A null value hashes to 0.
    if (value == null) return 0;
    return value.hashCode();
  }

  @Override
  public final String toString() {
    Object value = this.value;
    // ChannelClosed values print as themselves, without the Value(...) wrapper.
    if (value instanceof ChannelClosed) {
      return ((ChannelClosed) value).toString();
    }

    {
      return "Value(" + value + ')';
    }
  }
}
