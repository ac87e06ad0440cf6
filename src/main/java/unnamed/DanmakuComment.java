/*
 * Value holder for one timed comment: time in milliseconds, text, mode and color, compared and
 * hashed over all four.
 */
package unnamed;

public final class DanmakuComment {

  public final long timeMs;

  public final String text;

  public final int mode;

  public final int color;

  /**
   * Arguments arrive as mode, color, time, text, unlike the field order.
   */
  public DanmakuComment(int mode, int color, long timeMs, String text) {
    this.timeMs = timeMs;
    this.text = text;
    this.mode = mode;
    this.color = color;
  }

  /**
   * text must be non-null, because equals calls text.equals on it.
   */
  @Override
  public final boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof DanmakuComment)) return false;
    DanmakuComment that = (DanmakuComment) o;
    return timeMs == that.timeMs
        && text.equals(that.text)
        && mode == that.mode
        && color == that.color;
  }

  @Override
  public final int hashCode() {
    return (StringFormat.combineHash(Long.hashCode(timeMs) * 31, text, 31) + mode) * 31 + color;
  }

  @Override
  public final String toString() {
    return "DanmakuComment(timeMs=" + timeMs + ", text=" + text + ", mode=" + mode
        + ", color=" + color + ")";
  }
}
