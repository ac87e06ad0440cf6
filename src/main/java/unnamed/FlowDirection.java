/*
 * Two constants for top-down and bottom-up order.
 */
package unnamed;

public enum FlowDirection {
    TOP_DOWN,
    BOTTOM_UP
}
