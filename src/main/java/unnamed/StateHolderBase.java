/*
 * An SvgNode carrying a preserveAspectRatio setting that starts out null.
 */
package unnamed;

public abstract class StateHolderBase extends SvgNode {
    public PreserveAspectRatio aspectRatio = null;
}
