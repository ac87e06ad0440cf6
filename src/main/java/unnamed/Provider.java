/*
 * Single-method interface that supplies a TextLayer each time resolve is called.
 */
package unnamed;

public interface Provider {
    public TextLayer resolve();
}
