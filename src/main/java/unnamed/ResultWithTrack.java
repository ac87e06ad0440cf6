/*
 * Exposes a value of any type together with a RendererSet.
 */
package unnamed;

public interface ResultWithTrack {
    Object getValue();

    RendererSet getTrack();
}
