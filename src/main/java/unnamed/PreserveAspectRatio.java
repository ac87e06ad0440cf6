/*
 * Pairs an alignment with a mode number and compares two values by both fields; NONE and MEET are
 * shared ready-made values, and toString writes the alignment, a space, then a word for the mode.
 */
package unnamed;

public final class PreserveAspectRatio {

  public static final PreserveAspectRatio NONE =
      new PreserveAspectRatio(AspectRatioAlign.none, 0);
  public static final PreserveAspectRatio MEET =
      new PreserveAspectRatio(AspectRatioAlign.xMidYMid, 1);

  public final AspectRatioAlign alignment;
  public final int mode;

  public PreserveAspectRatio(AspectRatioAlign alignment, int mode) {
    this.alignment = alignment;
    this.mode = mode;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null || PreserveAspectRatio.class != other.getClass()) {
      return false;
    }

    PreserveAspectRatio that = (PreserveAspectRatio) other;
    return this.alignment == that.alignment && this.mode == that.mode;
  }

  @Override
  public final String toString() {
    String state;
    StringBuilder sb = new StringBuilder();
    sb.append(this.alignment).append(" ");
    int snapshot = this.mode;
    // Mode 1 prints "meet" and mode 2 prints "slice"; any other value, such as the 0 of NONE,
    // prints "null".
    state = snapshot != 1 ? (snapshot != 2 ? "null" : "slice") : "meet";
    sb.append(state);
    return sb.toString();
  }
}
