/*
 * An enum of three outcomes, VALID, EXPIRED and CLOCK_ERROR, with no fields or methods.
 */
package unnamed;

public enum TokenValidity {
    VALID,
    EXPIRED,
    CLOCK_ERROR;
}
