package unnamed;

/**
 * A ResultUtils that passes 0 to its constructor and adds nothing else.
 */
public final class FontLoader extends ResultUtils {
  public FontLoader() {
    super(0);
  }
}
